package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbAttribute (the engine is a native CAD system, not rebuilt here):
 * an attribute text of a block reference.
 */
public class McDbAttribute extends McDbText {
    public McDbAttribute(long lId) {
        super(lId);
    }
}
