package com.baidu.mapsdkplatform.comapi.a;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.baidu.mapapi.map.Marker;

/**
 * Stand-in for the Baidu Map SDK's internal animator of a ScaleAnimation (obfuscated comapi.a.h):
 * scales the marker on both axes through the factors given.
 * Only the animator that d puts in its set; nothing calls c's other members on it.
 */
public abstract class h extends c {

	private final float[] g;

	public h(float... g) {
		this.g = g;
	}

	ObjectAnimator a(Marker target) {
		return ObjectAnimator.ofPropertyValuesHolder(target,
				PropertyValuesHolder.ofFloat("scaleX", g), PropertyValuesHolder.ofFloat("scaleY", g));
	}
}
