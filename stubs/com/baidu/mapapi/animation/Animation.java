package com.baidu.mapapi.animation;

import com.baidu.mapsdkplatform.comapi.a.c;

/**
 * Stand-in for the Baidu Map SDK's marker Animation (vendor SDK, not served): the public face of a
 * marker animation; bdAnimation is the SDK-internal animator that builds and runs it.
 */
public abstract class Animation {
    public c bdAnimation;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
