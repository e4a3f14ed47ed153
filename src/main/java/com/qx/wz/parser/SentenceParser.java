package com.qx.wz.parser;

import com.qx.wz.parser.sentence.SentenceId;
import com.qx.wz.parser.sentence.TalkerId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One NMEA 0183 sentence, "$" + talker + type + "," + fields + optional "*" + checksum. Field
 * indexes start at 0 with the first field after the type.
 */
public class SentenceParser {

	private TalkerId talkerId;
	private final SentenceId sentenceId;
	private final List<String> fields = new ArrayList<>();

	/**
	 * Reads a sentence of the expected type.
	 *
	 * @throws ParseException when it is not a sentence, has the wrong type or a wrong checksum
	 */
	public SentenceParser(String nmea, SentenceId expected) {
		if (nmea == null) {
			throw new ParseException("Sentence is null");
		}
		String sentence = nmea.trim();
		if (sentence.length() < 7 || sentence.charAt(0) != '$' || sentence.indexOf(',') < 0) {
			throw new ParseException("Invalid sentence: " + nmea);
		}
		int star = sentence.indexOf('*');
		String body = star < 0 ? sentence.substring(1) : sentence.substring(1, star);
		if (star >= 0) {
			String checksum = sentence.substring(star + 1);
			if (!checksum.equalsIgnoreCase(calculateChecksum(body))) {
				throw new ParseException("Checksum mismatch: " + nmea);
			}
		}
		SentenceId id = SentenceId.parse(sentence);
		if (id != expected) {
			throw new ParseException(String.format("Sentence type %s is not %s", id, expected));
		}
		try {
			this.talkerId = TalkerId.parse(sentence);
		} catch (IllegalArgumentException e) {
			throw new ParseException("Unknown talker: " + nmea, e);
		}
		this.sentenceId = id;
		String[] values = body.split(",", -1);
		fields.addAll(Arrays.asList(values).subList(1, values.length));
	}

	/**
	 * An empty sentence of the given type with size empty fields.
	 */
	public SentenceParser(TalkerId talkerId, SentenceId sentenceId, int size) {
		this.talkerId = talkerId;
		this.sentenceId = sentenceId;
		for (int i = 0; i < size; i++) {
			fields.add("");
		}
	}

	/**
	 * XOR of all characters between "$" and "*", as two upper-case hex digits.
	 */
	public static String calculateChecksum(String body) {
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			sum ^= body.charAt(i);
		}
		return String.format(Locale.US, "%02X", sum);
	}

	public TalkerId getTalkerId() {
		return talkerId;
	}

	public void setTalkerId(TalkerId talkerId) {
		this.talkerId = talkerId;
	}

	public SentenceId getSentenceId() {
		return sentenceId;
	}

	public int getFieldCount() {
		return fields.size();
	}

	public boolean hasValue(int index) {
		return index < fields.size() && fields.get(index) != null && !fields.get(index).isEmpty();
	}

	public String getStringValue(int index) {
		if (index >= fields.size()) {
			throw new ParseException("No field " + index + " in " + sentenceId);
		}
		return fields.get(index);
	}

	public char getCharValue(int index) {
		String value = getStringValue(index);
		if (value.length() != 1) {
			throw new ParseException(String.format("Field %d is not a character: '%s'", index, value));
		}
		return value.charAt(0);
	}

	public int getIntValue(int index) {
		try {
			return Integer.parseInt(getStringValue(index));
		} catch (NumberFormatException e) {
			throw new ParseException("Field " + index + " is not an integer", e);
		}
	}

	public double getDoubleValue(int index) {
		try {
			return Double.parseDouble(getStringValue(index));
		} catch (NumberFormatException e) {
			throw new ParseException("Field " + index + " is not a number", e);
		}
	}

	protected void setStringValue(int index, String value) {
		fields.set(index, value == null ? "" : value);
	}

	protected void setCharValue(int index, char value) {
		setStringValue(index, String.valueOf(value));
	}

	/**
	 * The sentence text with its checksum.
	 */
	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		body.append(talkerId).append(sentenceId);
		for (String field : fields) {
			body.append(',').append(field);
		}
		return "$" + body + "*" + calculateChecksum(body.toString());
	}
}
