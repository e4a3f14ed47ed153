package com.LandaRex;

/**
 * Stand-in for the MxCAD engine's MxJNIEvent (the engine is a native CAD system, not rebuilt
 * here): the listener MxJNI hands the engine's events to.
 */
public interface MxJNIEvent {
    void onEvent(int nEvent, String param);
}
