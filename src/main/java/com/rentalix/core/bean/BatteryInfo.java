/*
 * Plain data with a public flag and a public capacity field, and no logic.
 */
package com.rentalix.core.bean;

public class BatteryInfo {
    public int mFlag;
    public int mBatteryCapacity;
}
