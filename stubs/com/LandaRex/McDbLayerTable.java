package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbLayerTable (the engine is a native CAD system, not rebuilt here):
 * a database object kept on the Java side under its id.
 */
public class McDbLayerTable extends McDbObject {
    public McDbLayerTable(long lId) {
        super(lId);
    }
}
