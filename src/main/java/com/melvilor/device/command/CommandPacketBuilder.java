package com.melvilor.device.command;

import java.util.zip.CRC32;

/**
 * Base of the own-brand binary command sets (SingularP2Commands), and the packet helpers the
 * device screens use for that receiver's binary messages. A packet has the frame the receiver's own
 * messages arrive in (as the screens' parsers read them): a 20-byte header starting AA 44 18, the
 * header length at 3, the message id (little-endian 16 bits) at 4, the body length (little-endian
 * 32 bits) at 12, then the body and a CRC-32 of header and body (little-endian). In a command the
 * header also carries the access mode (0 read, 2 write) at 6 and the output rate (little-endian
 * 32 bits) at 8. The command text is the packet as space-separated hex bytes ("AA 44 18 ..."),
 * which the link turns back into bytes when it sends a command (AbstractDeviceIo.decodeHex).
 */
public abstract class CommandPacketBuilder extends DeviceCommand2
{
	public static final int HEADER_LENGTH = 20;

	/**
	 * The command packet for message id with the body data (all of it), as hex text.
	 */
	public static String buildPacket(short id, byte[] data, int mode, int rate)
	{
		int bodyLength = data != null ? data.length : 0;
		byte[] packet = new byte[HEADER_LENGTH + bodyLength + 4];
		packet[0] = (byte) 0xAA;
		packet[1] = (byte) 0x44;
		packet[2] = (byte) 0x18;
		packet[3] = (byte) HEADER_LENGTH;
		writeIntLE(id & 0xFFFF, packet, 4, 2);
		packet[6] = (byte) mode;
		writeIntLE(rate, packet, 8, 4);
		writeIntLE(bodyLength, packet, 12, 4);
		if (bodyLength > 0)
		{
			System.arraycopy(data, 0, packet, HEADER_LENGTH, bodyLength);
		}
		writeIntLE((int) calcCrc32(packet, 0, HEADER_LENGTH + bodyLength), packet, HEADER_LENGTH + bodyLength, 4);

		StringBuilder text = new StringBuilder(packet.length * 3);
		for (int i = 0; i < packet.length; i++)
		{
			if (i > 0)
			{
				text.append(' ');
			}
			text.append(String.format("%02X", packet[i] & 0xFF));
		}
		return text.toString();
	}

	/**
	 * The CRC-32 of length bytes from offset, as the packets carry it after header and body.
	 */
	public static long calcCrc32(byte[] buffer, int offset, int length)
	{
		CRC32 crc = new CRC32();
		crc.update(buffer, offset, length);
		return crc.getValue();
	}

	private static void writeIntLE(int value, byte[] buffer, int offset, int count)
	{
		for (int i = 0; i < count; i++)
		{
			buffer[offset + i] = (byte) (value >>> (8 * i));
		}
	}
}
