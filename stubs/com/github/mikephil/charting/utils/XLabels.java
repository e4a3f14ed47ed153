package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart v1's XLabels (only on JitPack): how the x labels are drawn.
 */
public class XLabels {
    public enum XLabelPosition {
        TOP,
        BOTTOM,
        BOTH_SIDED
    }

    private XLabelPosition position = XLabelPosition.TOP;
    private int textColor = 0xFF000000;
    private float textSize = 10;
    private boolean centerXLabelText = false;
    private boolean avoidFirstLastClipping = false;
    private int spaceBetweenLabels = 4;

    public void setPosition(XLabelPosition position) {
        this.position = position;
    }

    public XLabelPosition getPosition() {
        return position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setCenterXLabelText(boolean center) {
        centerXLabelText = center;
    }

    public void setAvoidFirstLastClipping(boolean avoid) {
        avoidFirstLastClipping = avoid;
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
