package com.melvilor.survey.photo;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Decodes the H.264 frames a device's camera sends (one access unit at a time) into YUV images with
 * the platform's video decoder. decodeToYuv answers the next decoded picture, or null while the
 * decoder has none ready yet (or cannot run).
 */
public class VideoDecoder
{
	private static final long TIMEOUT_US = 10000;

	private MediaCodec codec = null;
	private int width = 0;
	private int height = 0;
	private long frameTime = 0;

	/** Starts a decoder for pictures of the given size; rotation is the orientation the frames are shot in. */
	public void configure(int width, int height, int rotation)
	{
		this.width = width;
		this.height = height;
		try
		{
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
			format.setInteger(MediaFormat.KEY_ROTATION, rotation);
			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			codec.configure(format, null, null, 0);
			codec.start();
		}
		catch (Exception e)
		{
			codec = null;
		}
	}

	/** Hands length bytes from offset of data to the decoder and returns the next decoded picture, if any. */
	public byte[] decodeToYuv(byte[] data, int offset, int length)
	{
		if (codec == null)
		{
			return null;
		}
		try
		{
			int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
			if (inputIndex >= 0)
			{
				ByteBuffer input = codec.getInputBuffer(inputIndex);
				input.clear();
				input.put(data, offset, length);
				codec.queueInputBuffer(inputIndex, 0, length, frameTime, 0);
				frameTime += 33333;
			}

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
			if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
			{
				MediaFormat format = codec.getOutputFormat();
				width = format.getInteger(MediaFormat.KEY_WIDTH);
				height = format.getInteger(MediaFormat.KEY_HEIGHT);
				return null;
			}
			if (outputIndex < 0)
			{
				return null;
			}
			ByteBuffer output = codec.getOutputBuffer(outputIndex);
			byte[] yuv = new byte[info.size];
			output.position(info.offset);
			output.get(yuv, 0, info.size);
			codec.releaseOutputBuffer(outputIndex, false);
			return yuv;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void release()
	{
		if (codec != null)
		{
			try
			{
				codec.stop();
				codec.release();
			}
			catch (Exception ignored)
			{
			}
			codec = null;
		}
	}
}
