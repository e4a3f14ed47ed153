package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbText (the engine is a native CAD system, not rebuilt here):
 * a single-line text entity kept on the Java side.
 */
public class McDbText extends McDbEntity {
    public McDbText(long lId) {
        super(lId);
    }

    public McGePoint3d position() {
        return (McGePoint3d) val("position", new McGePoint3d());
    }

    public void setPosition(McGePoint3d pt) {
        set("position", pt);
    }

    public String textString() {
        return (String) val("textString", "");
    }

    public double height() {
        return (Double) val("height", 0.0);
    }

    public void setHeight(double height) {
        set("height", height);
    }

    public double widthFactor() {
        return (Double) val("widthFactor", 1.0);
    }

    public void setWidthFactor(double factor) {
        set("widthFactor", factor);
    }

    public double rotation() {
        return (Double) val("rotation", 0.0);
    }

    public void setRotation(double angle) {
        set("rotation", angle);
    }

    public int horizontalMode() {
        return (Integer) val("horizontalMode", 0);
    }

    public void setHorizontalMode(int mode) {
        set("horizontalMode", mode);
    }

    public int verticalMode() {
        return (Integer) val("verticalMode", 0);
    }

    public void setVerticalMode(int mode) {
        set("verticalMode", mode);
    }
}
