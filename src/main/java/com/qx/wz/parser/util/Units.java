package com.qx.wz.parser.util;

/**
 * Units of a length field, by their sentence character.
 */
public enum Units {
	METER('M'), FEET('f');

	private final char ch;

	Units(char ch) {
		this.ch = ch;
	}

	public char toChar() {
		return ch;
	}

	public static Units valueOf(char ch) {
		for (Units units : values()) {
			if (units.ch == ch) {
				return units;
			}
		}
		throw new IllegalArgumentException("Unknown unit: " + ch);
	}
}
