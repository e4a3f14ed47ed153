/*
 * Wraps an enum whose only constant is kArtTpUndef.
 */
package com.rentalix.core.bean.tp;

public class TPEnum {

	public enum ArtTP {
		kArtTpUndef//  未检测到环境参数仪器                                   
		}
		;
}
