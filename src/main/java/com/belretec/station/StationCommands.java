/*
 * Holds command text as constants: fixed request lines ending in CR LF, templates to fill with
 * String.format, space-separated hex byte strings, and named numbers. Nothing here is computed
 * except LINE_END_FORMAT, built once when the class loads.
 */
package com.belretec.station;

/**
 * 测量指令集
 */
public class StationCommands {
    // general command
    public static final String CMD_SET_PARAM_TEMPLATE="PUT/21...4+%s0_\r\n";//设置参数模板
    /**
     * Each GET line asks for several fields, separated by "/", in one request.
     */
    public static final String CMD_GET_ENV_WI8X = "GET/M/WI82/WI81/WI83\r\n";
    public static final String CMD_GET_ANGLE_WI3X = "GET/M/WI31/WI32/WI33\r\n";
    /**
     * Needs four arguments in order: a char, a char, a string and a char.
     */
    public static final String RT_DATA_FORMAT="%cRT%c%s%c";   //实时返回数据值


    /**
     * Several of these share a value: the three ZERO names are 0, the three ONE names 1 and the
     * three TWO names 2.
     */
    public static final double DOUBLE_ONE=1;
    public static final double DOUBLE_TWO=2;
    public static final double DOUBLE_ZERO_A=0;
    public static final double DOUBLE_ZERO_B=0;
    public static final double DOUBLE_ONE_B=1;
    public static final double DOUBLE_TWO_B=2;
    public static final double DOUBLE_ZERO_C=0;
    public static final double DOUBLE_ONE_C=1;
    public static final double DOUBLE_TWO_C=2;
    public static final double DOUBLE_THREE=3;
    public static final int INT_FOUR=4;
    public static final int INT_FIVE=5;
    /**
     * MODE values run 0 to 7 and LEVEL values 0 to 2, equal to the number in each name.
     */
    public static final int   MODE_NONE=0;
    public static final int  MODE_ONE=1;
    public static final int   MODE_TWO=2;
    public static final int   MODE_THREE=3;
    public static final int  MODE_FOUR=4;
    public static final int  MODE_FIVE=5;
    public static final int  MODE_SIX=6;
    public static final int  MODE_SEVEN=7;
    public static final int  LEVEL_ZERO=0;
    public static final int LEVEL_ONE=1  ;
    public static final int  LEVEL_TWO=2;


    /**
     * Hex byte text as space-separated pairs, not raw bytes, so it must be converted before it is
     * written to a stream.
     */
    public  static final String CMD_CLOSE_LASER_HEX    ="5A 36 34 30 38 38 03 0d 0a 43 30 36 37 03 0d 0a";
    public static final String CMD_STATUS_HEX_A	    ="5A 33 34 30 39 33 03 0d 0a 43 30 36 37 03 0d 0a";
    public static final String CMD_STATUS_HEX_B		="5A 31 30 30 39 31 03 43 30 36 37 03 0d 0a";
    public static final String CMD_SHORT_HEX			="5A 36 34 30 38 38 03 0d 0a";
    public static final String CMD_TAIL_HEX 			="43 30 36 37 03 0d 0a";
    public  static final String CMD_QUERY_HEX			="06 30 30 36 03 0d 0a";
    //角度通道开关
    public static final String ANGLE_MODE_OFF = "TS,CRCL,ANGLE,0\r\n";
    /**
     * Each channel switch differs from its pair only in the last field, 1 or 0.
     */
    public static final String ANGLE_MODE_ON = "TS,CRCL,ANGLE,1\r\n";
    //距离通道开关
    public static final String DISTANCE_MODE_OFF = "TS,CRCL,DISTANCE,0\r\n";
    public static final String DISTANCE_MODE_ON = "TS,CRCL,DISTANCE,1\r\n";

    public static final String CMD_LASER_ON = "Ee\r\n";
    public static final String CMD_LASER_ALT = "Ea\r\n";
    public static final String CMD_LASER_OFF ="Ed\r\n";
    /**
     * One argument fills %s, e.g. "/Dc 5\r\n" for "5".
     */
    public static final String CMD_DC_FORMAT = "/Dc %s\r\n";
    public static final String CMD_GET_COORD = "GET/M/WI21/WI22\r\n";
    /**
     * Three characters: the 0x04 character, then CR LF.
     */
    public static final String LINE_END_FORMAT = String.format("%c\r\n", 0x04);	// <Ctrl>+D





}
