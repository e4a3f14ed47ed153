/*
 * Provides stateless helpers that read and write Android system settings, query the battery and
 * power services, and keep an auto-boot value in the "localShare" preferences. Most setters write
 * straight to Settings.System or Settings.Global, so callers need the matching write permissions.
 */
package com.rentalix.serial

import android.app.Activity
import android.content.Context
import android.os.BatteryManager
import android.provider.Settings
import com.rentalix.core.para.LocalSharePara

/**
 * a set of interfaces to manage the interface of power
 */
object PowerUtils {
    private val FILE_SINGLE_SCREEN = "/sys/bus/i2c/devices/6-0020/single_mode"
    private val FILE_KEY_BRIGHTNESS = "/sys/class/leds/button-backlight/brightness"

    const val SCREEN_ON_MODE = 2
    const val SCREEN_OFF_MODE = 0

    /**
     *
     * set automatic Time signal
     */
    fun autoTime(value: Boolean, mContext: Context) {
        // Writes 1 to enable AUTO_TIME or 0 to disable it; writing Global settings needs a
        // privileged permission, otherwise the platform throws SecurityException.
        Settings.Global.putInt(mContext.contentResolver, Settings.Global.AUTO_TIME, if (value) 1 else 0)
    }

    /**
     * get automatic boot times
     */
    fun getAutoBootTime(context: Context): Int {
        // Mode 0 is MODE_PRIVATE; setAutoBootTime uses the same file name, so both helpers reach
        // the same stored value.
        val sp = context.getSharedPreferences("localShare", 0)
        return LocalSharePara(sp).autoBoot
    }

    /**
     * get the time which should be after no operate
     */
    @Throws(Settings.SettingNotFoundException::class)
    fun getScreenOffTime(context: Context): Int {
        // Returns the timeout in milliseconds and throws when the setting is absent, unlike the
        // brightness getter, which falls back to 0.
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
    }

    /**
     * get system screen brightness
     */
    fun getSystemScreenBrightness(activity: Activity): Int {
        var nowBrightnessValue = 0
        try {
            // If the setting is missing, the stack trace is printed and 0 is returned.
            nowBrightnessValue = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

        return nowBrightnessValue
    }

    /**
     * set brightness scope of screen
     * [birghtessValue]: brightness values
     */
    fun modifySettingsScreenBrightness(context: Context, birghtessValue: Int) {
        // The value is written as given, with no range check.
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, birghtessValue)
    }

    fun powerOff(context: Context) {
        try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE)
            if (powerManager != null) {
                val clazz = powerManager.javaClass
                // Looks up shutdown(Boolean, String, Boolean) by reflection and calls it with
                // false, null, false. Any failure, such as a missing method or a denied
                // permission, is only printed, so the caller cannot tell whether shutdown started.
                val shutdown = clazz.getMethod("shutdown", Boolean::class.java, String::class.java, Boolean::class.java)
                shutdown.invoke(powerManager, false, null, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * [activity]
     * return battery percent
     */
    fun powerPercentAge(activity: Activity): Int {
        val manager = activity.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CAPACITY reports the remaining charge as an integer percent.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * [context]
     * [time]:set boot times
     */
    fun setAutoBootTime(context: Context, time: Int) {
        val sp = context.getSharedPreferences("localShare", 0)
        LocalSharePara(sp).autoBoot = time
    }

    /**
     * switch screen brightness from automatic to manual mode
     */
    fun setScreenManualMode(context: Context) {
        val contentResolver = context.contentResolver
        try {
            val mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            // Changes the mode only when it is currently automatic; if the mode setting is
            // missing, nothing is written.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

    }

    fun setScreenOffTime(context: Context, time: Int) {
        // time is in milliseconds, the unit SCREEN_OFF_TIMEOUT uses.
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, time)
    }
}
