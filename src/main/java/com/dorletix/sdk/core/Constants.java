/*
 * Fixed integer codes: a negative value for a failed TCP step, positive values for successes, and
 * a stop reason.
 */
package com.dorletix.sdk.core;

public class Constants {
    public static final int DORLETIX_SDK_STAT_TCP_FAIL = -101;
    public static final int DORLETIX_SDK_STAT_TCP_SUCC = 100;
    public static final int DORLETIX_SDK_STAT_AUTH_SUCC = 1000;

    // stop reasons.
    public static final int DORLETIX_SDK_STOP = 1;
}
