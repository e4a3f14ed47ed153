/*
 * Names the SDK variants as bare constants, with no codes or fields attached.
 */
package com.qx.wz.brtcm.ntrip;

public enum WzSdkType {
	ANDROID_LOCATION_SDK,
	ANDROID_RTCM_SDK,
	ANDROID_DEFORMATION_SDK,
	ANDROID_GLOCATION_SDK,
	ANDROID_VDR_SDK,
	ANDROID_FINDFOOD_SDK,
	ANDROID_PDR_SDK,
	ANDROID_LOCATIONS_SDK,
}
