/*
 * Holds a named coordinate system choice and round-trips it through a "name,code" string.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class CoordinateInfo {
    public String coordinateName = "";
    public CoordinateSystem coordinateSystem = CoordinateSystem.TYPE_WGS84;

    public void setFromString(String inputString) {
        // Null or empty input leaves both fields unchanged.
        if ((null != inputString) && (!inputString.isEmpty())) {
            DelimitedRecord sectionArray = new DelimitedRecord();
            sectionArray.split(inputString, ",");

            // toString writes commas in the name as "//;//", so they are restored after splitting;
            // "A//;//B,<code>" yields the name "A,B".
            coordinateName = sectionArray.getString(0).replace("//;//", ",");
            coordinateSystem = CoordinateSystem.fromCode(sectionArray.getInt(1));
        }
    }

    public void copyFrom(CoordinateInfo coordinateInfo) {
        coordinateName = coordinateInfo.coordinateName;
        coordinateSystem = coordinateInfo.coordinateSystem;
    }

    @Override
    public String toString() {
        return TextFormat.format2("%s,%d", coordinateName.replace(",", "//;//"), coordinateSystem.getCode());
    }
}
