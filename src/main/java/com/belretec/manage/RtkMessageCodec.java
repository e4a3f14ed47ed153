/*
 * Turns text and coordinate values into space-separated hex byte strings for RTK station messages,
 * and computes the checks those messages carry. buildRtkMessage and buildRtkPacket wrap a payload
 * in a framed line with a one-character additive check. buildPositionMessage appends an XOR check
 * written as ASCII digits, and buildPutCommand adds no check. The builders pass strings of hex
 * tokens between helpers such as stringToHexCompact and xorChecksum, so each must keep the
 * single-space token format the others split on.
 */
package com.belretec.manage;

import com.belretec.coords.CoordinateConverter2;
import com.belretec.station.StationCommands;

/**
 * RTK communication message encoding/decoding utilities.
 */
public class RtkMessageCodec {

	/** Convert byte array to space-separated hex string */
	public static String bytesToHex(byte[] bytes, int length) {
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			bf.append(byteToHex(bytes[i]) + " ");
		}
		return bf.toString();
	}

	/** Convert hex string to character */
	public static String hexToChar(String str) {
		// Parses one hex token and casts it to a char, so "41" returns "A".
		int b = Integer.parseInt(str, 16);
		return String.valueOf((char) b);
	}

	/** Hash a hex-encoded string (multiplier 131, zero bytes count as 48) */
	public static int hashHexBytes(String str) {
		// Horner-style hash: each token is parsed as hex and folded in as hash*131 + value, with
		// int overflow wrapping. The final mask clears the sign bit, so the result is never
		// negative. For "01 02" the steps are 1, then 1*131+2 = 133.
		int hash = 0;
		int b = 0;
		String[] abtNuberArray = str.split(" ");
		for (int ti = 0; ti < abtNuberArray.length; ti++) {
			b = Integer.parseInt(abtNuberArray[ti], 16);
			hash = hash * 131;
			if (b == 0) {
				hash = hash + 48;
			} else {
				hash = hash + Integer.parseInt(abtNuberArray[ti], 16);
			}
		}
		return hash & 0x7FFFFFFF;
	}

	/** Calculate XOR checksum of hex-encoded string */
	public static String xorChecksum(String str) {
		// All tokens are parsed as hex and XOR-ed together. For "4a 2b" the value is 0x4a ^ 0x2b =
		// 97, which the rule below turns into "097" and returns as "30 39 37".
		int abc = 0;
		String[] strArr = str.split(" ");
		int[] intArr = new int[strArr.length];
		for (int ti = 0; ti < strArr.length; ti++) {
			intArr[ti] = Integer.parseInt(strArr[ti], 16);
		}
		for (int t : intArr) {
			abc = abc ^ t;
		}
		// The XOR value goes out as decimal ASCII text, not as a byte. Below 100 a "0" is
		// prefixed, so 7 becomes "07" = "30 37" and 50 becomes "050". From 100 up it keeps its
		// own three digits.
		if(abc>=100){
			return stringToHexCompact(String.valueOf(abc));
		}else{
			return stringToHexCompact(String.valueOf(0) + String.valueOf(abc));
		}
	}

	/** Build RTK message with checksum and settings header */
	public static String buildRtkMessage(String rtkMessage) {
		// The frame is 0x01, "RT", 0x02, the payload, then 0x03.
		String indicateSettingsRTK = String.format("%cRT%c%s%c", (char) 0x01, (char) 0x02, rtkMessage,
				(char) 0x03);
		byte[] bArr = indicateSettingsRTK.getBytes();
		String hexStr = bytesToHex(bArr, bArr.length);
		String[] ctArray = hexStr.split(" ");
		int v = 0;
		// Summation starts at index 1, so the leading 0x01 is left out while "RT", 0x02, the
		// payload and 0x03 count. v%64+32 keeps the check character within 32..95. An empty
		// payload sums 0x52+0x54+0x02+0x03 = 171, and 171%64+32 = 75, the character 'K'.
		for (int i = 1; i < ctArray.length; i++) {
			v += Integer.parseInt(ctArray[i], 16);
		}
		String fullString = String.format("%s%c%s", indicateSettingsRTK, (char) (v % 64 + 32),
				StationCommands.LINE_END_FORMAT);
		byte[] conmmectStationData = fullString.getBytes();
		// The result is in the lowercase, trailing-space token form of bytesToHex.
		return bytesToHex(conmmectStationData, conmmectStationData.length);
	}

	/** Build position coordinate message */
	public static String buildPositionMessage(double sourceCoord) {
		CoordinateConverter2 cc = new CoordinateConverter2();
		StringBuilder builder = new StringBuilder();
		builder.append("4a 2b ");
		String strPSD = cc.formatDms(sourceCoord, 2).replace(".", "");
		String psd_CSCS = RtkMessageCodec.stringToHexCompact(strPSD);
		builder.append(psd_CSCS);
		builder.append(" " + "64");
		String Hex_cmds = builder.toString();
		// indexOf finds the prefix at position 0, so realHex is the whole content so far. The XOR
		// therefore covers the prefix, the coordinate digits and the "64" token, but not the line
		// ending and trailer appended after it.
		String realHex = Hex_cmds.substring(Hex_cmds.indexOf("4a 2b "),
				Hex_cmds.length());
		String xorResult = RtkMessageCodec.xorChecksum(realHex);
		builder.append(" ");
		builder.append(xorResult);
		builder.append(" ");
		builder.append("0d 0a");
		builder.append(" ");
		builder.append("43 30 36 37 03 0d 0a");
		return builder.toString();
	}

	/** Build PUT command with coordinate data */
	public static String buildPutCommand(double sourceCoord) {
	    CoordinateConverter2 cc = new CoordinateConverter2();
	    String PU = "50 55 54 2F 32 31 2E 2E 2E 34 2B ";
	    String ll = "0d 0a";
	    String lastLetter = " 30 5F ";
	    // Uses formatDms precision 1 rather than the 2 of buildPositionMessage. The prefix already
	    // ends with a space, so the coordinate tokens join it directly.
	    String strPSD = cc.formatDms(sourceCoord, 1).replace(".", "");
	    String psd_CSCS = stringToHexCompact(strPSD);
	    PU += psd_CSCS + lastLetter + ll;
	    return PU;
	}

	/** Build RTK packet with checksum and settings header */
	public static String buildRtkPacket(String rtkMessage) {
		// Same framing and check-character steps as buildRtkMessage, so both return identical
		// output for the same payload.
		String indicateSettingsRTK = String.format("%cRT%c%s%c", (char) 0x01, (char) 0x02, rtkMessage,
				(char) 0x03);
		byte[] bArr = indicateSettingsRTK.getBytes();
		String hexStr = bytesToHex(bArr, bArr.length);
		String[] ctArray = hexStr.split(" ");
		int v = 0;
		for (int i = 1; i < ctArray.length; i++) {
			v += Integer.parseInt(ctArray[i], 16);
		}
		String fullString = String.format("%s%c%s", indicateSettingsRTK, (char) (v % 64 + 32),
				StationCommands.LINE_END_FORMAT);
		byte[] conmmectStationData = fullString.getBytes();
		return bytesToHex(conmmectStationData, conmmectStationData.length);
	}

	// ===== Utility methods =====

	public static String stringToHex(String s) {
		StringBuilder sb = new StringBuilder();
		byte[] bs = s.getBytes();
		for (int i = 0; i < bs.length; i++) {
			String str = toHexDigits(bs[i]);
			// Pads each byte to two digits and ends every token with a space; letters come out
			// uppercase from toHexDigits.
			if (str.length() < 2) str = "0" + str;
			sb.append(str);
			sb.append(" ");
		}
		return sb.toString();
	}

	public static String stringToHexCompact(String s) {
		// Unlike stringToHex, tokens are not zero-padded and there is no trailing space, so "07"
		// gives "30 37". Callers add their own separator before appending more tokens.
		StringBuilder sb = new StringBuilder();
		byte[] bs = s.getBytes();
		for (int i = 0; i < bs.length; i++) {
			if (i != (bs.length - 1)) {
				sb.append(toHexDigits(bs[i]));
				sb.append(" ");
			} else {
				sb.append(toHexDigits(bs[i]));
			}
		}
		return sb.toString();
	}

	public static String intToHexPair(int temp) {
		StringBuffer abc = new StringBuffer();
		int[] a = new int[3];
		// Writes temp as two hex digit characters, then gives each character's ASCII code as a hex
		// token. 60 is 0x3C, so '3' (51) becomes "33" and 'C' (67) becomes "43", giving "33 43".
		// Adding 55 maps 10..15 to 'A'..'F', and adding 48 maps 0..9 to '0'..'9'. Only 0..255 fit
		// in the two digits.
		int a1 = temp / 16;
		if (a1 > 9) {
			a1 = a1 + 55;
			a[0] = a1;
		} else {
			a1 = a1 + 48;
			a[0] = a1;
		}
		a1 = temp % 16;
		if (a1 > 9) {
			a1 = a1 + 55;
			a[1] = a1;
		} else {
			a1 = a1 + 48;
			a[1] = a1;
		}
		a[2] = 0;
		abc.append(toHexDigits(a[0]));
		abc.append(" ");
		abc.append(toHexDigits(a[1]));
		return abc.toString();
	}

	public static String toHexDigits(int i) {
		StringBuilder sb = new StringBuilder();
		int divisor = 16;
		// Recursion emits the higher digits first, then i%16, so 255 gives "F" then "F". The
		// result is uppercase with no padding, and 5 gives "5". Meant for non-negative i.
		int quotient = i / divisor;
		if (quotient == 0) {
			return digitToHexChar(i);
		}
		String str = toHexDigits(quotient);
		int upperDigit = i % divisor;
		sb.append(str).append(digitToHexChar(upperDigit));
		return sb.toString();
	}

	public static String byteToHex(byte b) {
		// Masking with 0xFF turns a signed byte such as -1 into 255 before formatting, giving
		// "ff". Single digits get a leading zero.
		String hex = Integer.toHexString(b & 0xFF);
		if (hex.length() == 1) {
			hex = '0' + hex;
		}
		return hex;
	}

	public static String digitToHexChar(int digit) {
		String valueStr = "";
		// Values 10..15 map to uppercase letters, and any other value is written in decimal. The
		// result is a single hex digit only for 0..15.
		switch (digit) {
		case 10:
			valueStr += "A";
			break;
		case 11:
			valueStr += "B";
			break;
		case 12:
			valueStr += "C";
			break;
		case 13:
			valueStr += "D";
			break;
		case 14:
			valueStr += "E";
			break;
		case 15:
			valueStr += "F";
			break;
		default:
			valueStr += digit;
		}
		return valueStr;
	}
}
