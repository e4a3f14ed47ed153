/*
 * Static helpers for raw byte frames. The two boolean checks accept any non-empty array whose
 * first byte is 0x00. parseStatusFrame turns a status frame of exactly 20 bytes into an ImageInfo,
 * and returns null for a null array or any other length.
 */
package com.melvilor.device.ota;

import java.util.Locale;

public class OtaPacketUtil {
	public static boolean isOkFrame(byte[] datas) {
		if (datas == null || datas.length == 0) {
			return false;
		}
		if (datas[0] == (byte) 0x00) {
			return true;
		}
		return false;
	}

	public static boolean isOkReply(byte[] datas) {
		if (datas == null || datas.length == 0) {
			return false;
		}
		if (datas[0] == (byte) 0x00) {
			return true;
		}
		return false;
	}

	public static ImageInfo parseStatusFrame(byte[] datas) {
		if (datas == null || datas.length != 20) {
			return null;
		}
		ImageInfo info = new ImageInfo();
		if (datas[0] == (byte) 0x01) {
			info.setHardwareRevision(HardwareRevision.A);
		} else if (datas[0] == (byte) 0x02) {
			info.setHardwareRevision(HardwareRevision.B);
		} else {
			info.setHardwareRevision(HardwareRevision.UNKNOWN);
		}
		// The version is only byte 7, shown as two uppercase hex digits, so 0x0A becomes "0A".
		info.setVersion(String.format(Locale.ENGLISH, "%02X", datas[7]));
		int size = ByteUtil.readIntLe(datas, 1);
		info.setFileSize(size);
		// Bytes 5 and 6 form a little-endian 16-bit value, and masking with 0xff stops sign
		// extension: 0x00,0x01 gives 256, and 0xFF,0x00 gives 255 rather than -1.
		int packetSize = (datas[5] & 0xff) + 256 * (datas[6] & 0xff);
		info.setPacketSize(packetSize);
		return info;
	}
}
