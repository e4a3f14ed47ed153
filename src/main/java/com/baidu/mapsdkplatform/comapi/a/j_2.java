/*
 * Builds one ObjectAnimator that scales a marker on X when h is 1, or on Y when h is 2, through
 * the constructor's float values. It uses the stored repeat count, repeat mode, duration and
 * interpolator. a(Marker, Animation) builds the animator and adds the k_2 listener, a() starts it
 * and b() cancels it. a(Marker) alone returns an unstarted animator with no listener.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

public class j_2 extends c {
	
	private Animator a = null;
	
	private float[] g ; 

	private long b = 0;

	private Interpolator c = null;

	Animation.AnimationListener d = null;

	// repeat mode applied to the animator
	private int e = 1;

	private int f = 0;
	
	// 1: scaleX, 2: scaleY
	private int h = 1;
	
	public j_2(int h, float... g) {
		this.g = g;
		this.h = h;
	}

	@Override
	public void b(int repeatCount) {
		// Only positive counts or -1 (ValueAnimator.INFINITE) are kept. 0 or -5 leave the earlier
		// count, which starts at 0, meaning one play.
		if (repeatCount > 0 || repeatCount == -1) {
			this.f = repeatCount;
		}

	}
	
	public int c() {
		return e;
	}
	
	@Override
	public void a(long d) {
		// Negative values become 0. This duration is always applied, so 0 gives an instant
		// animation.
		b = d < 0 ? 0 : d;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void b() {
		if (a != null) {
			a.cancel();
			a = null;
		}

	}

	@Override
	public void a(TypeEvaluator value) {
		
	}

	@Override
	public void a(Interpolator value) {
		c = value;

	}

	@Override
	public void a(int value) {
		e = value;
	}



	@Override
	public void c(int repeatMode) {
		
	}
	

	@Override
	public void a(Animation.AnimationListener listener) {
		this.d = listener;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a(Marker target, Animation animation) {

		a = a(target);
		a(a);

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a() {
		if (a == null) {
			return;
		}
		a.start();

	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	ObjectAnimator a(Marker target) {
		ObjectAnimator objAnimation = null;
		// Any other h leaves null. a() then returns early because the stored animator is null.
		if (h == 1) {
			objAnimation = ObjectAnimator.ofFloat(target, "scaleX",
					g);
		} else if (h == 2) {
			objAnimation = ObjectAnimator.ofFloat(target, "scaleY",
					g);
		}

		if (objAnimation != null) {
			objAnimation.setRepeatCount(f);
			// c() returns e, which starts at 1 (ValueAnimator.RESTART).
			objAnimation.setRepeatMode(c());
			objAnimation.setDuration(b);
			if (c != null) {
				objAnimation.setInterpolator(c);
			}
		}
		return objAnimation;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void a(Animator animator) {
		if (animator == null) {
			return;
		}
		animator.addListener(new k_2(this));
	}

}
