/*
 * A named point with latitude, longitude, height and accuracy, extended with antenna phase-centre
 * and offset values when it describes an antenna. toString writes the five core values as
 * comma-separated text and parseCsv reads them back in the same order, while toKey joins them with
 * underscores into an identifying key. The antenna geometry takes part only in copyFrom.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class NamedPosition
{

	/**
	 * id is not written by toKey, toString or parseCsv, and copyFrom leaves it as it was.
	 */
	public int id = -1;
	public String name = "";
	public double latitude = 0.0;
	public double longitude = 0.0;
	public double height = 0.0;
	public double accuracy = 0.0;

	// Antenna geometry, where the record describes an antenna.
	public double phaseOffset1 = 0.0;
	public double phaseOffset2 = 0.0;
	public double phaseCenterL = 0.0;
	public double heightOffset = 0.0;
	public double slantHeightOffset = 0.0;
	public double radius = 0.0;
	public double antennaRadius = 0.0;
	// Phase-centre eccentricity north/east/up as the receiver's @ANT_PARAM reports it.
	public double eccentricityN = 0.0;
	public double eccentricityE = 0.0;
	public double eccentricityU = 0.0;

	/**
	 * Returns "" for an unnamed position, so all unnamed positions share the same empty key
	 * whatever their coordinates.
	 */
	public String toKey()
    {
		if (this.name.isEmpty())
        {
			return "";
		}

        return TextFormat.format2("%s_%s_%s_%s_%s", this.name, TextFormat.formatFixed(this.latitude, 4),
                TextFormat.formatFixed(this.longitude, 4), TextFormat.formatFixed(this.height, 4),
                TextFormat.formatFixed(this.accuracy, 4));
	}

	/**
	 * Reads name, latitude, longitude, height and accuracy in the order toString writes them; id
	 * and the antenna fields keep their values. It returns false only for null or empty text and
	 * does not check how many fields were present.
	 */
	public boolean parseCsv(String csv)
    {
		if (csv == null || csv.isEmpty())
        {
			return false;
		}

		DelimitedRecord stringLine = new DelimitedRecord();
		stringLine.split(csv, ",");
		int i = 0;
		this.name = stringLine.getString(i);
		i++;
		this.latitude = stringLine.getDouble(i);
		i++;
        this.longitude = stringLine.getDouble(i);
        i++;
        this.height = stringLine.getDouble(i);
        i++;
        this.accuracy = stringLine.getDouble(i);
        return true;
    }

	public void copyFrom(NamedPosition source)
    {
		this.name = source.name;
		this.latitude = source.latitude;
		this.longitude = source.longitude;
		this.height = source.height;
		this.accuracy = source.accuracy;
		this.phaseOffset1 = source.phaseOffset1;
		this.phaseOffset2 = source.phaseOffset2;
		this.phaseCenterL = source.phaseCenterL;
		this.heightOffset = source.heightOffset;
		this.slantHeightOffset = source.slantHeightOffset;
		this.radius = source.radius;
		this.antennaRadius = source.antennaRadius;
		this.eccentricityN = source.eccentricityN;
		this.eccentricityE = source.eccentricityE;
		this.eccentricityU = source.eccentricityU;
    }

	/**
	 * A position at zero latitude, longitude and height counts as unset (as StationSetup treats
	 * its station and receivers report no base coordinate).
	 */
	public boolean isValid()
	{
		// The thresholds differ: both angles must be within 1e-10 of zero and the height within
		// 1e-4. A point at 0, 0 with height 0.00005 is unset; the same point with height 0.001
		// counts as valid.
		return !(Math.abs(latitude) < 1e-10 && Math.abs(longitude) < 1e-10 && Math.abs(height) < 1e-4);
	}

	public double getLatitude()
    {
		return latitude;
	}

	public void setLatitude(double latitude)
    {
		this.latitude = latitude;
	}

	public double getLongitude()
    {
		return longitude;
	}

	public void setLongitude(double longitude)
    {
		this.longitude = longitude;
	}

	public double getHeight()
    {
		return height;
	}

	public void setHeight(double height)
    {
		this.height = height;
	}

	/**
	 * Altitude is another name for height; both accessor pairs read and write the same field.
	 */
	public double getAltitude()
    {
		return height;
	}

	public void setAltitude(double altitude)
    {
		this.height = altitude;
	}

	@Override
	public String toString()
    {
		return TextFormat.format2("%s,%s,%s,%s,%s", name, TextFormat.formatFixed(latitude, 4),
                TextFormat.formatFixed(longitude, 4), TextFormat.formatFixed(height, 4),
                TextFormat.formatFixed(accuracy, 4));
	}
}
