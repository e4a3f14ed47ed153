package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbDatabase (the engine is a native CAD system, not rebuilt here):
 * the drawing database; its block table is kept on the Java side.
 */
public class McDbDatabase extends McDbObject {
    public McDbDatabase(long lId) {
        super(lId);
    }

    public McDbBlockTable getBlockTable() {
        Long id = (Long) get("blockTable");
        if (id == null) {
            id = newObject("McDbBlockTable");
            set("blockTable", id);
        }
        return new McDbBlockTable(id);
    }
}
