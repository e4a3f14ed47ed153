package com.LandaRex;

/**
 * Stand-in for the MxCAD engine's MxResbuf (the engine is a native CAD system, not rebuilt here):
 * a result-buffer chain (filters, extended data) named by its engine pointer.
 */
public class MxResbuf {
    public long m_ptr;

    public MxResbuf() {
    }

    public MxResbuf(long ptr) {
        m_ptr = ptr;
    }
}
