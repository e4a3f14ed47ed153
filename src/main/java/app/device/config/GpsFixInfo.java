/*
 * Every field starts at a no-fix default (unusable, FIX_TYPE_INVALID, zero counts, empty strings),
 * so an unfilled instance reads as no fix.
 */
package app.device.config;

import com.melvilor.nmeaparse.FixType;

/**
 * Stores GPS fix information.
 */
public class GpsFixInfo {
    public boolean usable = false;

    public double precision = 0.0;

    public String time = "";

    public int satelliteCount = 0;

    public int qualityIndex = 0;

    public FixType fixType = FixType.FIX_TYPE_INVALID;

    public String message = "";

    public int ageCount = 0;

    public int count = 0;
}
