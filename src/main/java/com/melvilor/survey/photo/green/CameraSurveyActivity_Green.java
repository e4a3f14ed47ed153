/*
 * Shows live frames from a CameraDevice2 connection and saves one frame to the project photo
 * folder each time the capture button is pressed. onCreate registers a frame listener, and every
 * frame goes to onFrameReceived. If a capture is pending, that method writes the frame bytes to a
 * file named from the current UTC time and posts message 10 on success or 11 on failure. Message
 * 10 opens the save screen with the frame's timestamp, id and path. Each frame is also decoded on
 * the UI thread for display, and frames that arrive while a decode is still running are not shown.
 * finish stops SLAM and removes the listener before closing.
 */
package com.melvilor.survey.photo.green;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.CameraDevice2;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.slam.SlamBridge;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.survey.photo.CameraImageBitmapView;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.io.File;
import java.io.FileOutputStream;

public class CameraSurveyActivity_Green extends CommonEventBaseActivity
		implements View.OnClickListener, ItemClickListener {

	/**
	 * Reused decode buffer. It grows only when a frame is larger than it, and frameLength marks
	 * how many of its bytes are valid.
	 */
	private byte[] frameBytes = null;
	private int frameLength = 0;
	/**
	 * Volatile so that a value set by the click handler is seen by whichever thread delivers
	 * frames.
	 */
	private volatile boolean capturePending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera_survey_green);

		updateAntennaValue();

		SlamBridge.setEnabled(true);

		DeviceIo io = DeviceConnectionManager.getInstance().getDeviceIo();
		// Only a CameraDevice2 connection gets a listener. With any other device no frames arrive,
		// so there is no preview and capture does nothing.
		if (io instanceof CameraDevice2) {
			((CameraDevice2) io).setFrameListener(new CameraDevice2.FrameListener() {
				@Override
				public void onFrame(double timeStamp, String frameId, int frameLength, byte[] frameData) {
					onFrameReceived(frameData, 0, frameLength, timeStamp, frameId);
				}
			});
		}

		handler.sendEmptyMessage(msgInit);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Codes resolve to 3 through 7. The literal cases -1, 10 and 11 in the handler do not collide
	 * with them.
	 */
	private final int msgInit = 3;
	private final int msgStart = msgInit + 1;
	private final int msgDone = msgStart + 1;
	private final int msgFsError = msgDone + 1;
	private final int msgFinish = msgFsError + 1;

	/**
	 * True from when a decode is queued until it ends. Frames skip display while it is set, but
	 * they can still be captured.
	 */
	private volatile boolean decoding = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * case below runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					((CameraImageBitmapView) findViewById(R.id.drawPanelPhotoView)).invalidate();
					break;
				case msgInit:
					break;
				case msgStart:
					break;
				case msgDone:
					onAdjustStateChanged(false);
					break;
				case msgFsError:
					showMessageById(R.string.SYS_FS_INTI_ERROR);
					onAdjustStateChanged(false);
					break;
				case msgFinish:
					closeActivity();
					break;
				case 10:
				{
					onAdjustStateChanged(false);
					// Request code 220 comes back to onActivityResult, which takes no action for
					// it.
					Intent intent = new Intent(getBaseContext(), CameraTaskPointSaveActivity_Green.class);
					intent.putExtra("ImageTimeStamp", msg.getData().getDouble("TimeStamp"));
					intent.putExtra("ImageFrameId", msg.getData().getString("FrameId"));
					intent.putExtra("ImageFilePath", msg.getData().getString("FilePath"));
					startActivityForResult(intent, 220);
					break;
				}
				case 11:
					onAdjustStateChanged(false);
					showMessageById(R.string.string_prompt_survey_failed);
					break;
			}
		}
	};

	public void onEventMainThread(TitleRefreshEvent event) {
		CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		title.refreshPower();
	}

	public void onEventMainThread(LocationUpdateEvent event) {
		if (null == event) {
			return;
		}

		CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		title.refreshStatus();
	}

	/**
	 * Besides the antenna text, binds the click listeners for the antenna row and the capture
	 * button. The text is either height, unit symbol and measure-type name, or height plus the
	 * offset from antenna height to total height, then the unit symbol.
	 */
	private void updateAntennaValue() {
		bindClickListener(R.id.linearLayout_AntennaSetting, this);
		bindClickListener(R.id.button_Capture, this);

		// 天线高
		UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
		setViewText(R.id.textView_AntennaValue,
				AppUtils.getInstance().isAntennaTypeDisplayed()
						? StringUtils.format("%s%s[%s]",
								StringUtils.formatValue(
										unitType.convertFromMeters(
												AntennaConfig.getInstance().getAntennaHeight()),
										true),
								unitType.getSymbol(), AntennaConfig.getInstance().getMeasureType().getName())
						: StringUtils.format("%s+%s%s",
								StringUtils.formatValue(
										unitType.convertFromMeters(
												AntennaConfig.getInstance().getAntennaHeight()),
										true),
								StringUtils.formatOffset(unitType.convertFromMeters(
										AntennaConfig.getInstance().getTotalHeight() - AntennaConfig.getInstance().getAntennaHeight())),
								unitType.getSymbol()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_Capture:
				startCapture();
				break;
		}
	}

	/**
	 * Nothing is grabbed here. The next non-null frame delivered is the one that gets saved.
	 */
	private void startCapture() {
		capturePending = true;
		onAdjustStateChanged(true);
	}

	private void closeActivity() {
		// Calls the superclass finish directly, skipping the SLAM and listener cleanup in this
		// class's finish.
		super.finish();
	}

	protected void onFrameReceived(byte[] frameData, int offset, int length, double timeStamp, String frameId) {
		if (null == frameData) {
			return;
		}

		// Capture is handled before the decoding check, so a busy preview never blocks a capture.
		if (capturePending) {
			// Cleared before writing, so one press saves exactly one frame.
			capturePending = false;

			tagDateTime utcClock = LocationManager2.getInstance().getUtcTime();
			// Produces HHMMSS.cc, with cc in hundredths of a second. For example, 14:05:09.237
			// gives 140509.23. Two captures in the same hundredth overwrite each other, because
			// the stream opens with append set to false.
			String szFileName = StringUtils.format("%02d%02d%02d.%02d", utcClock.getHour(),
					utcClock.getMinute(),
					utcClock.getSecond(),
					utcClock.getMillisecond() / 10);

			String szPicturePath = StringUtils.format("%s/%s.jpg", ProjectManager.getInstance().getPhotoPath(), szFileName);

			boolean saved = false;
			try (FileOutputStream fw = new FileOutputStream(new File(szPicturePath), false)) {
				fw.write(frameData, offset, length);
				saved = true;
			} catch (Exception e) {
				// Any exception, including failure to open the path, leads to message 11 and the
				// failure prompt.
				saved = false;
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putDouble("TimeStamp", timeStamp);
			bundle.putString("FrameId", frameId);
			bundle.putString("FilePath", szPicturePath);
			// Message 10 (11 when the write failed) runs on the handler's thread. On success it
			// passes the timestamp, frame id and path to the save screen.
			msg.what = saved ? 10 : 11;
			msg.setData(bundle);
			if (null != handler) {
				handler.sendMessage(msg);
			}
		}

		if (decoding) {
			return;
		}

		decoding = true;

		// For example, a 200000-byte buffer is kept for a 150000-byte frame, and frameLength of
		// 150000 bounds the decode.
		if (null == frameBytes || frameBytes.length < length) {
			frameBytes = new byte[length];
		}

		// Copied so that the later decode on the UI thread reads bytes held by this activity
		// rather than the caller's array.
		System.arraycopy(frameData, offset, frameBytes, 0, length);
		frameLength = length;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameLength);
				if (null == bitmap) {
					// Reset on a failed decode as well; otherwise the flag would stay set and no
					// later frame would be shown.
					decoding = false;
					return;
				}

				showBitmap(bitmap);
				// Message -1 invalidates the photo view so the new bitmap is drawn.
				handler.sendEmptyMessage(-1);

				decoding = false;
			}
		});
	}

	protected void showBitmap(Bitmap bitmap) {
		CameraImageBitmapView imageBitmapView = (CameraImageBitmapView) findViewById(
				R.id.drawPanelPhotoView);
		imageBitmapView.setImageBitmap(bitmap);
		imageBitmapView.setCentered(true);
		imageBitmapView.setScaleToFit(false);
	}

	@Override
	public void onItemClick(View view, int nIndex) {
	}

	@Override
	public void finish() {
		SlamBridge.stopSlam();

		DeviceIo io = DeviceConnectionManager.getInstance().getDeviceIo();
		if (io instanceof CameraDevice2) {
			((CameraDevice2) io).setFrameListener(null);
		}

		// closeActivity calls the superclass finish, so this override is not entered again.
		closeActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Keeps only the low 16 bits, so results whose request code has higher bits set still
		// match 220 or 1774.
		switch (requestCode & 0xFFFF) {
			case 220:
				break;

			// Rebuilds the antenna text in the same way as updateAntennaValue, without rebinding
			// the click listeners.
			case 1774:
			{
				// 天线高
				UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
				setViewText(R.id.textView_AntennaValue,
						AppUtils.getInstance().isAntennaTypeDisplayed()
								? StringUtils.format("%s%s[%s]",
										StringUtils.formatValue(
												unitType.convertFromMeters(
														AntennaConfig.getInstance().getAntennaHeight()),
												true),
										unitType.getSymbol(),
										AntennaConfig.getInstance().getMeasureType().getName())
								: StringUtils.format("%s+%s%s",
										StringUtils.formatValue(
												unitType.convertFromMeters(
														AntennaConfig.getInstance().getAntennaHeight()),
												true),
										StringUtils.formatOffset(unitType.convertFromMeters(
												AntennaConfig.getInstance().getTotalHeight()
														- AntennaConfig.getInstance().getAntennaHeight())),
										unitType.getSymbol()));
			}
				break;
		}
	}
}
