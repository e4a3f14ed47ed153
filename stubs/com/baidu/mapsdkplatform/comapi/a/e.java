package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

import com.baidu.mapapi.animation.Animation;

/**
 * Stand-in for the Baidu Map SDK's internal listener of the animator d (obfuscated comapi.a.e):
 * tells the Animation's listener set on d when the animator starts, ends, is cancelled or repeats.
 */
class e implements Animator.AnimatorListener {
    private final d owner;

    e(d owner) {
        this.owner = owner;
    }

    /** The Animation's listener set on the animator now (k_2 reads j_2's). */
    Animation.AnimationListener listener() {
        return owner.d;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Animation.AnimationListener listener = listener();
        if (listener != null) {
            listener.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Animation.AnimationListener listener = listener();
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Animation.AnimationListener listener = listener();
        if (listener != null) {
            listener.onAnimationCancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Animation.AnimationListener listener = listener();
        if (listener != null) {
            listener.onAnimationRepeat();
        }
    }
}
