package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbDictionary (the engine is a native CAD system, not rebuilt here):
 * a database object kept on the Java side under its id.
 */
public class McDbDictionary extends McDbObject {
    public McDbDictionary(long lId) {
        super(lId);
    }
}
