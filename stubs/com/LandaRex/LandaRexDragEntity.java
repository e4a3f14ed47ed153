package com.LandaRex;

/**
 * Stand-in for the MxCAD engine's drag entity (the engine is a native CAD system, not rebuilt
 * here): the temporary entity drawn while the user drags, named by its engine pointer.
 */
public class LandaRexDragEntity {
    public long m_ptr;

    public LandaRexDragEntity(long ptr) {
        m_ptr = ptr;
    }
}
