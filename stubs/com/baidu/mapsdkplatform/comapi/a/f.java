package com.baidu.mapsdkplatform.comapi.a;

import android.animation.ObjectAnimator;

import com.baidu.mapapi.map.Marker;

/**
 * Stand-in for the Baidu Map SDK's internal animator of a RotateAnimation (obfuscated comapi.a.f):
 * turns the marker through the angles given (degrees).
 * Only the animator that d puts in its set; nothing calls c's other members on it.
 */
public abstract class f extends c {

	private final float[] g;

	public f(float... g) {
		this.g = g;
	}

	ObjectAnimator a(Marker target) {
		return ObjectAnimator.ofFloat(target, "rotate", g);
	}
}
