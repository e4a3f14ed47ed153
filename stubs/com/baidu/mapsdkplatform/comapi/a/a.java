package com.baidu.mapsdkplatform.comapi.a;

import android.animation.ObjectAnimator;

import com.baidu.mapapi.map.Marker;

/**
 * Stand-in for the Baidu Map SDK's internal animator of an AlphaAnimation (obfuscated comapi.a.a):
 * fades the marker through the alpha values given.
 * Only the animator that d puts in its set; nothing calls c's other members on it.
 */
public abstract class a extends c {

	private final float[] g;

	public a(float... g) {
		this.g = g;
	}

	ObjectAnimator a(Marker target) {
		return ObjectAnimator.ofFloat(target, "alpha", g);
	}
}
