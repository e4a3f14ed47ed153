package com.melvilor.device.command;

import com.melvilor.base.ByteUtils;

import java.util.zip.CRC32;

/**
 * The own-brand receivers' command set (TYPE_COMMAND_SINGULAR) and the base of the later one
 * (SingularP2Commands): its own command lists are those of DefaultCommand (none are known), and the
 * command frames the sets send, in the layout the
 * receiver's own binary replies use (the AA 44 18 frames the survey and camera screens parse):
 *
 * <pre>
 * 0..2   AA 44 18        sync
 * 3      14              header length (20)
 * 4..5   message id      little endian
 * 6      message type    (the callers' third argument: 0, or 2 where a reply is asked for)
 * 7      0
 * 8..11  rate            little endian int (the fourth argument: output rate, positive in Hz,
 *                        negative as a period in seconds; 0 for none)
 * 12..15 body length     little endian
 * 16..19 0
 * body
 * CRC-32 of everything before it, little endian
 * </pre>
 *
 * A frame goes out as space-separated hex text ("AA 44 18 14 ..."), which the links turn back
 * into bytes before writing (AbstractDeviceIo.decodeHex).
 */
public class CommandPacketBuilder extends DefaultCommand
{
	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_SINGULAR;
	}

	public static String buildPacket(short messageId, byte[] data, int messageType, int rate)
	{
		int bodyLength = (data == null) ? 0 : data.length;
		byte[] frame = new byte[20 + bodyLength + 4];

		frame[0] = (byte) 0xAA;
		frame[1] = (byte) 0x44;
		frame[2] = (byte) 0x18;
		frame[3] = (byte) 20;
		ByteUtils.writeShortLE(messageId, frame, 4);
		frame[6] = (byte) messageType;
		ByteUtils.writeIntLE(rate, frame, 8);
		ByteUtils.writeIntLE(bodyLength, frame, 12);
		if (bodyLength > 0)
		{
			System.arraycopy(data, 0, frame, 20, bodyLength);
		}
		ByteUtils.writeIntLE((int) calcCrc32(frame, 0, 20 + bodyLength), frame, 20 + bodyLength);

		StringBuilder text = new StringBuilder(frame.length * 3);
		for (int i = 0; i < frame.length; ++i)
		{
			if (i > 0)
			{
				text.append(' ');
			}
			text.append(String.format("%02X", frame[i] & 0xFF));
		}
		return text.toString();
	}

	public static String build(short messageId, byte[] data, int messageType, int rate)
	{
		return buildPacket(messageId, data, messageType, rate);
	}

	public static String buildCommand(short messageId, byte[] data, int messageType, int rate)
	{
		return buildPacket(messageId, data, messageType, rate);
	}

	/** CRC-32 (the zip polynomial) of length bytes from offset, as the frames carry it. */
	public static long calcCrc32(byte[] buffer, int offset, int length)
	{
		CRC32 crc = new CRC32();
		crc.update(buffer, offset, length);
		return crc.getValue();
	}

	public static long calculateCrc(byte[] buffer, int offset, int length)
	{
		return calcCrc32(buffer, offset, length);
	}

	public static long computeChecksum(byte[] buffer, int offset, int length)
	{
		return calcCrc32(buffer, offset, length);
	}

	public static long computeCrc(byte[] buffer, int offset, int length)
	{
		return calcCrc32(buffer, offset, length);
	}
}
