package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

/**
 * Stand-in for the Baidu Map SDK's internal marker animator base (obfuscated comapi.a.c): what each
 * animator behind an Animation offers; the SDK's shrunk names are kept.
 */
public abstract class c {
    /** Starts the animator built by a(Marker, Animation). */
    public abstract void a();

    /** Cancels the running animator. */
    public abstract void b();

    /** Duration in milliseconds. */
    public abstract void a(long duration);

    /** Repeat mode. */
    public abstract void a(int repeatMode);

    /** Repeat count. */
    public abstract void b(int repeatCount);

    /** Play order of a set (0 together, 1 one after another). */
    public abstract void c(int mode);

    public abstract void a(Interpolator interpolator);

    public abstract void a(TypeEvaluator evaluator);

    public abstract void a(Animation.AnimationListener listener);

    /** Builds the animator for the marker. */
    public abstract void a(Marker marker, Animation animation);

    /** Attaches the listener forwarding to the Animation's listener. */
    protected abstract void a(Animator animator);
}
