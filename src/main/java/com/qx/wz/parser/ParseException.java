package com.qx.wz.parser;

/**
 * A sentence or one of its fields could not be read.
 */
public class ParseException extends RuntimeException {

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
