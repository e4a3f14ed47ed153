package com.qx.wz.parser;

import com.qx.wz.parser.sentence.SentenceId;
import com.qx.wz.parser.sentence.TalkerId;
import com.qx.wz.parser.util.Position;

import java.util.Locale;

/**
 * A sentence with latitude "ddmm.mmmm" and longitude "dddmm.mmmm" fields, each followed by its
 * hemisphere (N/S, E/W).
 */
public class PositionParser extends SentenceParser {

	public PositionParser(String nmea, SentenceId expected) {
		super(nmea, expected);
	}

	public PositionParser(TalkerId talkerId, SentenceId sentenceId, int size) {
		super(talkerId, sentenceId, size);
	}

	protected Position parsePosition(int latIndex, int latHemIndex, int lonIndex, int lonHemIndex) {
		double lat = parseDegrees(getStringValue(latIndex), 2);
		double lon = parseDegrees(getStringValue(lonIndex), 3);
		char latHem = getCharValue(latHemIndex);
		char lonHem = getCharValue(lonHemIndex);
		if (latHem != 'N' && latHem != 'S') {
			throw new ParseException("Invalid latitude hemisphere: " + latHem);
		}
		if (lonHem != 'E' && lonHem != 'W') {
			throw new ParseException("Invalid longitude hemisphere: " + lonHem);
		}
		return new Position(latHem == 'S' ? -lat : lat, lonHem == 'W' ? -lon : lon);
	}

	protected void setPositionValues(Position position, int latIndex, int latHemIndex, int lonIndex, int lonHemIndex) {
		double lat = position.getLatitude();
		double lon = position.getLongitude();
		setStringValue(latIndex, formatDegrees(Math.abs(lat), 2));
		setCharValue(latHemIndex, lat < 0 ? 'S' : 'N');
		setStringValue(lonIndex, formatDegrees(Math.abs(lon), 3));
		setCharValue(lonHemIndex, lon < 0 ? 'W' : 'E');
	}

	private static double parseDegrees(String value, int degreeDigits) {
		if (value.length() <= degreeDigits) {
			throw new ParseException("Invalid coordinate: " + value);
		}
		try {
			int degrees = Integer.parseInt(value.substring(0, degreeDigits));
			double minutes = Double.parseDouble(value.substring(degreeDigits));
			return degrees + minutes / 60.0;
		} catch (NumberFormatException e) {
			throw new ParseException("Invalid coordinate: " + value, e);
		}
	}

	private static String formatDegrees(double value, int degreeDigits) {
		int degrees = (int) value;
		double minutes = (value - degrees) * 60.0;
		if (Math.round(minutes * 1e6) >= 60_000_000L) {
			degrees += 1;
			minutes = 0;
		}
		return String.format(Locale.US, "%0" + degreeDigits + "d%09.6f", degrees, minutes);
	}
}
