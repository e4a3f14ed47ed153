/*
 * Lists the kinds of downward laser device an instrument can report through
 * getDownLaserDeviceType.
 */
package com.rentalix.android.aidl.para;

public class CSV {
    public enum DownLaserDeviceType{
        DOWN_LASER_DEVICE_NULL,           /**< 无激光装置  */
        DOWN_LASER_DEVICE_LASER,          /**< 有激光装置  */
        DOWN_LASER_DEVICE_LASER_DIST,     /**< 有激光装置，且激光装置带测距功能 */
        DOWN_LASER_DEVICE_LASER2,         /**< 有激光装置2 */
    }
}
