/*
 * Groups several marker animations into one Android AnimatorSet. Animations are collected through
 * a(Animation). a(Marker, Animation) turns each one into an ObjectAnimator through its
 * bdAnimation, applies the stored duration and interpolator to the whole set, and picks together
 * or sequential play from the mode set by c(int). a() then starts the set and b() cancels and
 * drops it, so a() does nothing before the set is built or after b().
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.RotateAnimation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.animation.SingleScaleAnimation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

public class d extends c {

	private Animator a = null;

	private long b = 0;

	private Interpolator c = null;

	Animation.AnimationListener d = null;

	// 0: play together, 1: play sequentially
	private int e = 0;
	private ArrayList<Animation> f;

	public d() {
		f = new ArrayList<Animation>();
	}

	public void a(Animation animation) {
		// This uses equals, so adding the same Animation twice keeps a single entry and it plays
		// once.
		if (!f.contains(animation)) {
			f.add(animation);
		}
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
	public void a(long d) {
		// Negative durations are stored as 0, and 0 later leaves the set's own duration unchanged,
		// so a(-5) acts as if no duration was set.
		b = d < 0 ? 0 : d;
	}

	@Override
	public void c(int mode) {
		e = mode;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private ObjectAnimator b(Marker marker, Animation ani) {
		// Each branch casts bdAnimation to the converter class paired with that Animation type. An
		// unlisted type gives null, which the caller skips.
		if (ani instanceof AlphaAnimation) {
			a alphaAnimator = (a) ((AlphaAnimation) ani).bdAnimation;

			return alphaAnimator.a(marker);
		} else if (ani instanceof RotateAnimation) {
			f rotateAnimator = (f) ((RotateAnimation) ani).bdAnimation;

			return rotateAnimator.a(marker);
		} else if (ani instanceof Transformation) {
			l_2 transformAnimator = (l_2) ((Transformation) ani).bdAnimation;

			return transformAnimator.a(marker);
		} else if (ani instanceof ScaleAnimation) {
			h scaleAnimator = (h) ((ScaleAnimation) ani).bdAnimation;

			return scaleAnimator.a(marker);
		} else if (ani instanceof SingleScaleAnimation) {
			j_2 singleScaleAnimator = (j_2) ((SingleScaleAnimation) ani).bdAnimation;

			return singleScaleAnimator.a(marker);
		} else {
			return null;
		}
	}

	@Override
	public void a(Interpolator value) {
		c = value;
	}

	@Override
	public void b(int repeatCount) {

	}


	@Override
	public void a(Animation.AnimationListener listener) {
		this.d = listener;
	}

	@Override
	public void a(TypeEvaluator value) {

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a(Marker marker, Animation animation) {
		a = new AnimatorSet();
		ArrayList<Animation> animationList = f;
		ArrayList<Animator> animatorList = new ArrayList<Animator>();
		animatorList.clear();
		Animation ani;
		for (int i = 0; i < animationList.size(); i++) {
			ani = animationList.get(i);
			if (ani != null) {
				ObjectAnimator objAnimator = b(marker, ani);
				if (objAnimator != null) {
					animatorList.add(objAnimator);
				}
			}
		}
		if (b != 0) {
			// A duration set on an AnimatorSet applies to every child and overrides any duration
			// the converters gave them.
			a.setDuration(b);
		}
		if (c != null) {
			a.setInterpolator(c);
		}

		if (animatorList.size() != 0) {
			// A mode other than 0 or 1 adds no children, so the set starts with nothing to play.
			if (e == 0) {
				((AnimatorSet) a).playTogether(animatorList);
			} else if (e == 1) {
				((AnimatorSet) a).playSequentially(animatorList);
			}
		}

		a(a);
	}
	
	@Override
	public void a(int repeatMode) {
		
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void a() {
		if (a == null) {
			return;
		}

		a.start();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void a(Animator animator) {
		if (animator == null) {
			return;
		}
		animator.addListener(new e(this));
	}
}
