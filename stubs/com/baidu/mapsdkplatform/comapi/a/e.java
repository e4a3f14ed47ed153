package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

/**
 * Stand-in for the Baidu Map SDK's internal listener of the animator d (obfuscated comapi.a.e):
 * tells the Animation's listener set on d when the animator starts, ends, is cancelled or repeats.
 */
class e implements Animator.AnimatorListener {
    private final d owner;

    e(d owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (owner.d != null) {
            owner.d.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.d != null) {
            owner.d.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (owner.d != null) {
            owner.d.onAnimationCancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (owner.d != null) {
            owner.d.onAnimationRepeat();
        }
    }
}
