package com.qx.wz.parser.sentence;

/**
 * Splits the address field of a sentence ("$GPGGA") into talker ("GP") and type ("GGA").
 */
final class SentenceIds {

	private SentenceIds() {
	}

	static String addressOf(String nmea) {
		int comma = nmea.indexOf(',');
		String address = comma < 0 ? nmea.substring(1) : nmea.substring(1, comma);
		int star = address.indexOf('*');
		return star < 0 ? address : address.substring(0, star);
	}

	static String talkerIdOf(String nmea) {
		String address = addressOf(nmea);
		return address.length() < 2 ? address : address.substring(0, 2);
	}

	static String sentenceIdOf(String nmea) {
		String address = addressOf(nmea);
		return address.length() < 2 ? "" : address.substring(2);
	}
}
