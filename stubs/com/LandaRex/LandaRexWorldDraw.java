package com.LandaRex;

/**
 * Stand-in for the MxCAD engine's world-draw context (the engine is a native CAD system, not
 * rebuilt here): the drawing target of a dynamic draw, named by its engine pointer.
 */
public class LandaRexWorldDraw {
    public long m_ptr;

    public LandaRexWorldDraw(long ptr) {
        m_ptr = ptr;
    }
}
