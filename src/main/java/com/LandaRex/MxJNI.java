/*
 * Keeps the first MxJNIEvent given to Init, ignores any later Init calls, hands a new MxJNI to
 * native code through setJNIEnv, and passes each mxEvent call on to the stored receiver.
 */
package com.LandaRex;

public class MxJNI {
	private static MxJNI s_jin;
	private static MxJNIEvent s_instance;
	
	public static void Init(MxJNIEvent instance) {
		if(s_instance != null) return;
		s_instance = instance;
		s_jin = new MxJNI();
		setJNIEnv(s_jin);	
	}
	protected static native void setJNIEnv(MxJNI m);
	public static void mxEvent(int nEvent, String param) {
		// Reading the field into a local means the null check and the onEvent call use the same
		// receiver.
		MxJNIEvent instance = s_instance;
		if(instance == null) return;
		instance.onEvent(nEvent, param);
	}
}
