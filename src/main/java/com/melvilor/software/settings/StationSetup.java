/*
 * Keeps a station point's coordinate and three scale factors, with a one-line comma format for
 * storage. computeScales derives the factors from the coordinate-system settings and stamps keyId
 * with the current time. isValid decides whether the factors are worth keeping, and toString
 * writes nothing for an invalid setup. parse reads what toString writes, and commas in the point
 * name are escaped so the fields stay aligned.
 */
package com.melvilor.software.settings;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.util.Calendar;

public class StationSetup {

    public String        keyId;                 // 主键
    public String       pointName;             // 点名
    public tagBLHCoord stationCoord;
    public double          scaleFactor;           // 高程综合因子
    public double          gridScale;    // 格网因子
    public double          combinedScale;    // 综合因子

    /**
     * All factors start at 1.0, which isValid treats as not set.
     */
    public StationSetup() {
        keyId = "";
        pointName = "";
        stationCoord = new tagBLHCoord();
        scaleFactor = 1.0;
        gridScale = 1.0;
        combinedScale = 1.0;
    }

    public boolean computeScales() {
        // A coordinate with zero latitude, longitude and height counts as unset: the factors go
        // back to 1.0, keyId is kept, and false is returned.
        if (Math.abs(stationCoord.getLatitude()) < 1e-10
                && Math.abs(stationCoord.getLongitude()) < 1e-10
                && Math.abs(stationCoord.getAltitude()) < 1e-4) {
            scaleFactor = 1.0;
            gridScale = 1.0;
            combinedScale = 1.0;
            return false;
        }

        // The grid scale uses height 0 and the combined factor uses the real height, both through
        // getCorrectedHeight.
        scaleFactor = CoordSystemSetting.getInstance().getHeightCorrection(stationCoord.getAltitude());
        gridScale = CoordSystemSetting.getInstance()
                .getCorrectedHeight(stationCoord.getLatitude(), stationCoord.getLongitude(), 0.0);
        combinedScale = CoordSystemSetting.getInstance()
                .getCorrectedHeight(stationCoord.getLatitude(), stationCoord.getLongitude(), stationCoord.getAltitude());
        // keyId is the current time in yyyyMMddHHmmss form, refreshed only when the factors are
        // computed.
        keyId = StringUtils.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
        return isValid();
    }

    public void reset() {
        keyId = "";
        pointName = "";
        stationCoord.setLatitude(0);
        stationCoord.setLongitude(0);
        stationCoord.setAltitude(0);
        scaleFactor     = 1.0;
        gridScale       = 1.0;
        combinedScale   = 1.0;
    }

    public boolean isSameAs(StationSetup rhs) {
        // Tolerances are 1e-10 for latitude and longitude and 1e-4 for height; keyId and pointName
        // are not compared.
        if ((Math.abs(stationCoord.getLatitude() - rhs.stationCoord.getLatitude()) > 1e-10)
                || (Math.abs(stationCoord.getLongitude() - rhs.stationCoord.getLongitude()) > 1e-10)
                || (Math.abs(stationCoord.getAltitude() - rhs.stationCoord.getAltitude()) > 1e-4)) {
            return false;
        }

        if ((Math.abs(scaleFactor - rhs.scaleFactor) > 1e-10)
                || (Math.abs(gridScale - rhs.gridScale) > 1e-10)
                || (Math.abs(combinedScale - rhs.combinedScale) > 1e-8)) {
            return false;
        }

        return true;
    }

    public boolean isValid() {
        // All three factors must be non-zero, and at least one must differ from 1.0. For example,
        // 1.0, 1.0, 1.0 gives a deviation sum of 0 and is invalid, while 1.0, 0.9996, 0.9996 is
        // valid.
        if (Math.abs(scaleFactor) > 1e-4 && Math.abs(gridScale) > 1e-4 && Math.abs(combinedScale) > 1e-4) {
            return (Math.abs(scaleFactor - 1.0) + Math.abs(gridScale - 1.0) + Math.abs(combinedScale - 1.0) > 1e-10);
        }

        return false;
    }

    public void parse(String source) {
        reset();

        DelimitedRecord    record = new DelimitedRecord();
        // Fewer than five fields leaves the values set by reset.
        if (record.split(source, ",") < 5) {
            return;
        }

        keyId = record.getString(0);
        // Reverses the escaping done in toString, so "A//;//1" becomes "A,1".
        pointName = record.getString(1).replace("//;//", ",");
        stationCoord.setLatitude(record.getDouble(2));
        stationCoord.setLongitude(record.getDouble(3));
        stationCoord.setAltitude(record.getDouble(4));
        scaleFactor = record.getDouble(5);
        gridScale = record.getDouble(6);
        combinedScale = record.getDouble(7);
    }

    public void copyFrom(StationSetup rhs) {
        keyId = rhs.keyId;
        pointName = rhs.pointName;
        // Values are copied into this object's own coordinate, so the two setups do not share a
        // tagBLHCoord.
        stationCoord.setLatitude(rhs.stationCoord.getLatitude());
        stationCoord.setLongitude(rhs.stationCoord.getLongitude());
        stationCoord.setAltitude(rhs.stationCoord.getAltitude());
        scaleFactor = rhs.scaleFactor;
        gridScale = rhs.gridScale;
        combinedScale = rhs.combinedScale;
    }

    @Override
    public String toString() {
        // An invalid setup serialises to an empty string.
        if (!isValid()) {
            return "";
        }

        // Eight fields in the order parse reads them; latitude, longitude and the factors keep ten
        // decimals, and height keeps four.
        return StringUtils.format2("%s,%s,%.10f,%.10f,%.4f,%.10f,%.10f,%.10f",
                keyId,
                pointName.replace(",", "//;//"),
                stationCoord.getLatitude(),
                stationCoord.getLongitude(),
                stationCoord.getAltitude(),
                scaleFactor,
                gridScale,
                combinedScale);
    }
}
