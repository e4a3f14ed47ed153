package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

/**
 * Stand-in for the Baidu Map SDK's internal animator of a ScaleAnimation (obfuscated comapi.a.h):
 * scales the marker on both axes through the factors given.
 */
public class h extends c {

	private Animator a = null;

	private float[] g;

	private long b = 0;

	private Interpolator c = null;

	Animation.AnimationListener d = null;

	// repeat mode applied to the animator
	private int e = ValueAnimator.RESTART;

	// repeat count; 0 plays once
	private int f = 0;

	public h(float... g) {
		this.g = g;
	}

	@Override
	public void a() {
		if (a == null) {
			return;
		}
		a.start();
	}

	@Override
	public void b() {
		if (a != null) {
			a.cancel();
			a = null;
		}
	}

	@Override
	public void a(long d) {
		b = d < 0 ? 0 : d;
	}

	@Override
	public void a(int value) {
		e = value;
	}

	@Override
	public void b(int repeatCount) {
		if (repeatCount > 0 || repeatCount == -1) {
			f = repeatCount;
		}
	}

	@Override
	public void c(int mode) {
	}

	@Override
	public void a(Interpolator value) {
		c = value;
	}

	@Override
	public void a(TypeEvaluator value) {
	}

	@Override
	public void a(Animation.AnimationListener listener) {
		d = listener;
	}

	@Override
	public void a(Marker target, Animation animation) {
		a = a(target);
		a(a);
	}

	ObjectAnimator a(Marker target) {
		ObjectAnimator objAnimation = ObjectAnimator.ofPropertyValuesHolder(target,
				PropertyValuesHolder.ofFloat("scaleX", g), PropertyValuesHolder.ofFloat("scaleY", g));
		objAnimation.setRepeatCount(f);
		objAnimation.setRepeatMode(e);
		objAnimation.setDuration(b);
		if (c != null) {
			objAnimation.setInterpolator(c);
		}
		return objAnimation;
	}

	@Override
	protected void a(Animator animator) {
		if (animator == null) {
			return;
		}
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				if (d != null) {
					d.onAnimationStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (d != null) {
					d.onAnimationEnd();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				if (d != null) {
					d.onAnimationCancel();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				if (d != null) {
					d.onAnimationRepeat();
				}
			}
		});
	}
}
