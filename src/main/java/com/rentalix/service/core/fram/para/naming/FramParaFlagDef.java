/*
 * Defines the byte flag values; the current flag is an alias of the single dated constant.
 */
package com.rentalix.service.core.fram.para.naming;

public class FramParaFlagDef {

    public static final byte ROBOT_FRAM_FLAG_VAL_DATE200713 = (byte)10;

    public static final byte ROBOT_CURR_FRAM_FLAG_VALUE = ROBOT_FRAM_FLAG_VAL_DATE200713;

}
