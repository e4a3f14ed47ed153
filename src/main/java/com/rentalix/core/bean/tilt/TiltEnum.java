/*
 * Nested enum of tilt reading states: two error codes, a not-steady state, and limits exceeded on
 * x, on y, or on both combined.
 */
package com.rentalix.core.bean.tilt;

public class TiltEnum {
	public enum ArtTilt {
		kArtTiltErr00, //错误码0                                            
		kArtTiltErr01, //错误码1                                            
		kArtTiltNotSteady, //未稳定                                             
		kArtTiltErrXover, //角度超过tilK_x_max                                  
		kArtTiltErrYover, //角度超过tilK_y_max                                  
		kArtTiltErrXYover
		; //角度超过sqrt(tilK_x_max^2+tilK_y_max^2)      
	}
}
