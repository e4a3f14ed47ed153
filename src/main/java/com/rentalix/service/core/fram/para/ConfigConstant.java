package com.rentalix.service.core.fram.para;

/**
 * Ranges used by the parameter annotations. Angle values are integers where one arc-minute is 600,
 * so one degree is 36000 and a full circle is 12960000.
 */
public class ConfigConstant {
    /**
     * The constant MIN_COORDINATE.
     */
    public static final double MIN_COORDINATE = -9.99999999999E11;
    /**
     * The constant MAX_COORDINATE.
     */
    public static final double MAX_COORDINATE = 9.99999999999E11;

    /**
     * The constant MIN_SCALE.
     */
    public static final double MIN_SCALE = 0.990;
    /**
     * The constant MAX_SCALE.
     */
    public static final double MAX_SCALE = 1.010;

    /**
     * The constant MIN_TEMPERATURE_C.
     */
    public static final double MIN_TEMPERATURE_C = -41.0;
    /**
     * The constant MAX_TEMPERATURE_C.
     */
    public static final double MAX_TEMPERATURE_C = 60.0;

    /**
     * The constant MIN_PRESSURE_HPA.
     */
    public static final double MIN_PRESSURE_HPA = 559.0;
    /**
     * The constant MAX_PRESSURE_HPA.
     */
    public static final double MAX_PRESSURE_HPA = 1066.0;

    /**
     * The constant MIN_INST.
     */
    public static final double MIN_INST = -1E07;
    /**
     * The constant MAX_INST.
     */
    public static final double MAX_INST = 1E07;

    /**
     * The constant MIN_PRISM_HEIGHT.
     */
    public static final double MIN_PRISM_HEIGHT = -1E07;
    /**
     * The constant MAX_PRISM_HEIGHT.
     */
    public static final double MAX_PRISM_HEIGHT = 1E07;

    /**
     * The constant MIN_PRISM_CON.
     */
    public static final int MIN_PRISM_CON = -1000;
    /**
     * The constant MAX_PRISM_CON.
     */
    public static final int MAX_PRISM_CON = +1000;

    /**
     * The constant MIN_TILT_VALUE.
     */
    public static final int MIN_TILT_VALUE = -2400;
    /**
     * The constant MAX_TILT_VALUE.
     */
    public static final int MAX_TILT_VALUE = 2400;

    /**
     * The constant MIN_ATTITUDE.
     */
    public static final double MIN_ATTITUDE = -9.999E07;
    /**
     * The constant MAX_ATTITUDE.
     */
    public static final double MAX_ATTITUDE = 9.999E07;

    /**
     * The constant MIN_PS_DIST.
     */
    public static final int MIN_PS_DIST = 0;
    /**
     * The constant MAX_PS_DIST.
     */
    public static final int MAX_PS_DIST = 6000000;

    /**
     * The constant MIN_ROTATION_ACCURACY.
     */
    public static final int MIN_ROTATION_ACCURACY = 10;
    /**
     * The constant MAX_ROTATION_ACCURACY.
     */
    public static final int MAX_ROTATION_ACCURACY = 600;


    /**
     * 弧分的角度单位
     */
    public static final int lC01 = 600;
    /**
     * 度的角度单位
     */
    public static final double d1 = lC01 * 60.0;
    /**
     * 直角的角度单位
     */
    public static final int lC90 = 3240000;
    /**
     * 整圆的角度单位
     */
    public static final int lC360 = 12960000;

}
