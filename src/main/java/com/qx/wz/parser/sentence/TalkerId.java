package com.qx.wz.parser.sentence;

/**
 * The source of a sentence: GP GPS, GN combined GNSS, BD/GB BeiDou, GL GLONASS, GA Galileo,
 * GQ QZSS.
 */
public enum TalkerId {
	GP, GN, BD, GB, GL, GA, GQ;

	/**
	 * The talker of a sentence ("$GNGGA,..." gives GN).
	 *
	 * @throws IllegalArgumentException for an unknown talker
	 */
	public static TalkerId parse(String nmea) {
		return valueOf(SentenceIds.talkerIdOf(nmea));
	}
}
