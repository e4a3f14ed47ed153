package com.baidu.mapsdkplatform.comapi.a;

import com.baidu.mapapi.animation.Animation;

/**
 * Stand-in for the Baidu Map SDK's internal listener of the animator j_2 (obfuscated comapi.a.k_2):
 * e's forwarding, to the Animation's listener set on j_2.
 */
class k_2 extends e {
    private final j_2 owner;

    k_2(j_2 owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    Animation.AnimationListener listener() {
        return owner.d;
    }
}
