package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbXrecord (the engine is a native CAD system, not rebuilt here):
 * a database object kept on the Java side under its id.
 */
public class McDbXrecord extends McDbObject {
    public McDbXrecord(long lId) {
        super(lId);
    }
}
