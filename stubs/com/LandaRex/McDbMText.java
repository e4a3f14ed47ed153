package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbMText (the engine is a native CAD system, not rebuilt here):
 * a multi-line text entity kept on the Java side.
 */
public class McDbMText extends McDbEntity {
    public McDbMText(long lId) {
        super(lId);
    }

    public McGePoint3d location() {
        return (McGePoint3d) val("location", new McGePoint3d());
    }

    public void setLocation(McGePoint3d pt) {
        set("location", pt);
    }

    public String contents() {
        return (String) val("contents", "");
    }

    public double textHeight() {
        return (Double) val("height", 0.0);
    }

    public void setTextHeight(double height) {
        set("height", height);
    }

    public double width() {
        return (Double) val("width", 0.0);
    }

    public void setWidth(double width) {
        set("width", width);
    }

    public double rotation() {
        return (Double) val("rotation", 0.0);
    }

    public void setRotation(double angle) {
        set("rotation", angle);
    }

    public int attachment() {
        return (Integer) val("attachment", 1);
    }
}
