package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbTextStyleTable (the engine is a native CAD system, not rebuilt here):
 * a database object kept on the Java side under its id.
 */
public class McDbTextStyleTable extends McDbObject {
    public McDbTextStyleTable(long lId) {
        super(lId);
    }
}
