/*
 * Lists the kinds of element a curve design can contain: straight line, three kinds of circular
 * curve, and a spiral. Each kind carries an integer code, which is what CurveDesignData stores in
 * its text record. Codes 0, 16 and 32 are given outright, and each unlisted constant takes the
 * previous code plus one through a shared counter, giving 17 for CIRCLE_RADIUS and 18 for
 * CIRCLE_POINT. fromValue maps a code back to its constant.
 */
package com.melvilor.survey.curve;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

/**
 * 中桩放样设计曲线类型
 */
public enum CurveType {
    /**
     * 直线
     */
    CURVE_TYPE_LINE(0),

    /**
     * 圆曲线
     */
    CURVE_TYPE_CIRCLE_AZIMUTH(16),  //0x00000010

    /**
     * 圆曲线
     */
    CURVE_TYPE_CIRCLE_RADIUS,

    /**
     * 圆曲线
     */
    CURVE_TYPE_CIRCLE_POINT,

    /**
     * 缓和曲线
     */
    CURVE_TYPE_CURVE_SPIRAL(32);  //0x00000020

    /**
     * The counter sits in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class ValueCounter {
        private static int nextValue = 0;
    }

    /**
     * @param value the value to get
     * @return the enum item.
     */
    public static CurveType fromValue(int value) {
        // check the fast way
        CurveType[] c = CurveType.class.getEnumConstants();
        // The indexed lookup only hits when a constant's code equals its position, which here
        // holds for CURVE_TYPE_LINE alone. A code of 17 fails the check at index 17 of five
        // constants and is found by the loop instead. Any unmatched code yields CURVE_TYPE_LINE.
        if (value < c.length && value >= 0 && c[value].value == value) {
            return c[value];
        }

        // else check the slow way
        for (CurveType item : c) {
            if (item.value == value) {
                return item;
            }
        }

        // default value.
        return CurveType.CURVE_TYPE_LINE;
    }

    public String getDisplayName() {
        switch (this) {
            case CURVE_TYPE_LINE: {
                return AppUtils.getStringRes(R.string.string_element_straight_line);
            }
            case CURVE_TYPE_CIRCLE_AZIMUTH: {
                return AppUtils.getStringRes(R.string.string_curve_design_type_circle_1);
            }
            case CURVE_TYPE_CIRCLE_RADIUS: {
                return AppUtils.getStringRes(R.string.string_curve_design_type_circle_2);
            }
            case CURVE_TYPE_CIRCLE_POINT: {
                return AppUtils.getStringRes(R.string.string_curve_design_type_circle_3);
            }
            case CURVE_TYPE_CURVE_SPIRAL: {
                return AppUtils.getStringRes(R.string.string_curve_design_type_curve);
            }
        }

        return "";
    }

    /**
     * @return the integer value of this enum item.
     */
    public int getValue() {
        return this.value;
    }

    private final int value;

    /**
     * Takes the code after the previously declared constant.
     */
    CurveType() {
        value = ValueCounter.nextValue++;
    }

    CurveType(int value) {
        this.value = value;

        // next value
        ValueCounter.nextValue = value + 1;
    }
}
