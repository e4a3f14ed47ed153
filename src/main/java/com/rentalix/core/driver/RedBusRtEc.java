/*
 * Integer constants for red-bus results: the RT group holds the codes IICRedbus.execute returns,
 * the EC group lists error categories, and REDBUS_TIMEOUT is the default timeout RegPara gives
 * each transfer.
 */
package com.rentalix.core.driver;

public class RedBusRtEc {
    public static final int REDBUS_RT_NO_ERR = 0;
    public static final int REDBUS_RT_COMM_ERR = 1;
    public static final int REDBUS_RT_ARG_ERR = 2;
    public static final int REDBUS_RT_BUSY_TIMEOUT = 3;


    /**
     * RT and EC values overlap, both starting at 0, so a code can only be read correctly when it
     * is known which group it came from.
     */
    public static final int REDBUS_EC_NONE = 0;
    public static final int REDBUS_EC_CMD = 1;
    public static final int REDBUS_EC_VERIFY = 2;
    public static final int REDBUS_EC_WRITE = 3;
    public static final int REDBUS_EC_READ = 4;
    public static final int REDBUS_EC_FMLEN = 5;
    public static final int REDBUS_EC_KEY = 6;



    public static final int REDBUS_TIMEOUT = 1000;




}
