package com.melvilor.survey.photo.tersus;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Shows the receiver's camera stream: the H.264 data fed to it is decoded by the platform's video
 * decoder straight onto a preview surface, and the frame callback is told each frame's time stamp (the
 * caller matches the receiver's pose to it).
 */
public class TersusPhotoCamera
{
	public interface FrameCallback
	{
		void onFrame(long timestamp);
	}

	private static final long TIMEOUT_US = 10000;

	private MediaCodec codec = null;
	private FrameCallback frameCallback = null;
	private long frameTime = 0;

	public void setFrameCallback(FrameCallback callback)
	{
		frameCallback = callback;
	}

	/** Starts decoding pictures of the given size and rotation onto surface. */
	public void start(int width, int height, int rotation, Surface surface)
	{
		try
		{
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
			format.setInteger(MediaFormat.KEY_ROTATION, rotation);
			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			codec.configure(format, surface, null, 0);
			codec.start();
		}
		catch (Exception e)
		{
			codec = null;
		}
	}

	/** Hands length bytes of the stream to the decoder; each picture it finishes is shown and reported. */
	public void feedData(byte[] data, int length)
	{
		if (codec == null)
		{
			return;
		}
		try
		{
			int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
			if (inputIndex >= 0)
			{
				ByteBuffer input = codec.getInputBuffer(inputIndex);
				input.clear();
				input.put(data, 0, length);
				codec.queueInputBuffer(inputIndex, 0, length, frameTime, 0);
				frameTime += 33333;
			}

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
			if (outputIndex >= 0)
			{
				codec.releaseOutputBuffer(outputIndex, true);
				if (frameCallback != null)
				{
					frameCallback.onFrame(info.presentationTimeUs);
				}
			}
		}
		catch (Exception ignored)
		{
		}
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
