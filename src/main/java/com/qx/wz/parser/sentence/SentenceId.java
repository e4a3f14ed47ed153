package com.qx.wz.parser.sentence;

/**
 * The sentence type after the talker id, e.g. "GGA" in "$GPGGA".
 */
public enum SentenceId {
	GGA, RMC, V;

	/**
	 * The type of a sentence ("$GPGGA,..." gives GGA), or null when it is none of these.
	 */
	public static SentenceId parse(String nmea) {
		String id = SentenceIds.sentenceIdOf(nmea);
		for (SentenceId sentenceId : values()) {
			if (sentenceId.name().equals(id)) {
				return sentenceId;
			}
		}
		return null;
	}
}
