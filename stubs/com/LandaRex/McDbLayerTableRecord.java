package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbLayerTableRecord (the engine is a native CAD system, not rebuilt here):
 * a layer record (name, color, off and locked flags) kept on the Java side.
 */
public class McDbLayerTableRecord extends McDbObject {
    public McDbLayerTableRecord(long lId) {
        super(lId);
    }

    public String getName() {
        return (String) val("name", "");
    }

    public int[] getColor() {
        return (int[]) val("color", new int[]{255, 255, 255});
    }

    public void setColor(int r, int g, int b) {
        set("color", new int[]{r, g, b});
    }

    public boolean isOff() {
        return (Boolean) val("off", false);
    }

    public void setIsOff(boolean off) {
        set("off", off);
    }

    public boolean isLocked() {
        return (Boolean) val("locked", false);
    }

    public void setIsLocked(boolean locked) {
        set("locked", locked);
    }
}
