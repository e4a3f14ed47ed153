package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;

/**
 * Stand-in for the Baidu Map SDK's internal listener of the animator j_2 (obfuscated comapi.a.k_2):
 * tells the Animation's listener set on j_2 when the animator starts, ends, is cancelled or repeats.
 */
class k_2 implements Animator.AnimatorListener {
    private final j_2 owner;

    k_2(j_2 owner) {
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
