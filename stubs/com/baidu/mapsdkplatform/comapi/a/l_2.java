package com.baidu.mapsdkplatform.comapi.a;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's internal animator of a Transformation (obfuscated comapi.a.l_2):
 * moves the marker through the positions given, in a straight line between each two.
 * Only the animator that d puts in its set; nothing calls c's other members on it.
 */
public abstract class l_2 extends c {

	private final LatLng[] g;

	public l_2(LatLng... g) {
		this.g = g;
	}

	ObjectAnimator a(Marker target) {
		return ObjectAnimator.ofObject(target, "position", new TypeEvaluator<LatLng>() {
			@Override
			public LatLng evaluate(float fraction, LatLng from, LatLng to) {
				return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
						from.longitude + (to.longitude - from.longitude) * fraction);
			}
		}, (Object[]) g);
	}
}
