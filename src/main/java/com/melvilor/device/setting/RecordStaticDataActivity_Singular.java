/*
 * Screen that reads, starts and stops static data recording on a connected receiver. onCreate
 * sends query commands 50 and 98, and the record selector starts a one-second polling loop on the
 * handler that sends command 21. Replies come in as ConfigEvent and are routed by command id to
 * handler messages 3, 4 and 5, which fill the form. Start and Stop pack the form into byte
 * payloads, hand the command list to CodeValueItem and run the waiting layout, whose successful
 * dismissal posts message 2. retryCount is shared by the polling loop, the selector listener and
 * the ConfigEvent handler.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.AppContext2;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.control.ConfigEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

public class RecordStaticDataActivity_Singular extends CommonEventBaseActivity implements View.OnClickListener {
	/**
	 * Counts ticks of the command 21 polling loop; 0 restarts it, and -1 is written when a 21
	 * reply arrives so the next tick stops.
	 */
	private int retryCount = 0;
	/**
	 * Set in onCreate for the listed models; it removes the Record2 choice, leaves a single data
	 * format and pins the record name to a fixed, disabled value.
	 */
	private boolean  limitedDevice = false;

	/**
	 * Loaded from SettingsStore in onCreate and overwritten from the form when start commands
	 * include the antenna block; finish compares it with the stored value.
	 */
	private double extendPoleLength = 0;

	/**
	 * Attached to the waiting layout just before each command run; only a dismissal reporting
	 * success reaches the handler, as message 2.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		@Override
		public void onStopped() {
		}

		@Override
		public void onDismissed(boolean bIsOK) {
			if (bIsOK && messageHandler != null) {
				messageHandler.sendEmptyMessage(2);
			}
		}
	};
	/**
	 * Message codes: 1 polls record status, 2 reports command success, 3 applies a status reply, 4
	 * applies an antenna reply and 5 applies a recorded time reply. Codes 3 to 5 carry the reply
	 * text under the "ConfigParam" key.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// query record config, retried until a response arrives
				{
					// A negative count is the stop signal: onEventMainThread(ConfigEvent) sets -1
					// once a 21 reply arrives, which ends this polling loop.
					if (retryCount < 0) {
						break;
					}

					// Sends on every third tick only, so ticks 0, 3, 6 and 9 send a query while
					// the others just wait a second for a reply.
					if ((retryCount % 3) == 0) {
						CustomTextViewLayoutSelect selectBox = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);

						byte[] btSendData = new byte[2];
						// Byte 0 is the selected record id (1 or 2) and byte 1 stays zero; the
						// same id is also checked against status replies in applyRecordStatus.
						btSendData[0] = (byte) selectBox.getSelectedId();
						DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 21, btSendData, 0, 0));
					}

					retryCount++;
					// If no reply has stopped the loop, the count passes 10 on the eleventh tick
					// (four queries sent, about ten seconds), then the failure toast shows and no
					// further tick is scheduled.
					if (retryCount > 10) {
						showToast(R.string.string_prompt_message_get_failed);
						showWaiting(false);
					} else {
						messageHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}
				break;
			case 2:
				// commands succeeded
				{
					// Hides the custom input panel once the queued commands succeed.
					setViewVisibility(R.id.inputViewCustom, View.GONE);
					showToast(R.string.string_prompt_message_succeeded);
				}
				break;

			case 3:
				// get record status
				{
					applyRecordStatus(msg.getData().getString("ConfigParam"));
					showWaiting(false);
				}
				break;

			case 4:
				// get antenna config
				{
					applyAntennaConfig(msg.getData().getString("ConfigParam"));
				}
				break;

			case 5:
				// get recorded time
				{
					DelimitedRecord tmpDelimitRecord = new DelimitedRecord();
					// Replies with fewer than four fields are dropped; Record2 reads field 3 and
					// any other record reads field 2.
					if (tmpDelimitRecord.split(msg.getData().getString("ConfigParam"), ";") < 4) {
						return;
					}

					CustomTextViewLayoutSelect selectBox = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
					int nTimeCount = tmpDelimitRecord.getInt(selectBox.getSelectedId() == 2 ? 3 : 2);
					// Counts above 86400 become -1, so they hide the bar the same way as zero or
					// negative counts; for example 3600 shows the bar at 3600.
					if (nTimeCount > 86400) {
						nTimeCount = -1;
					}
					CustomProgressBar progressBar_TimeCount = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
					progressBar_TimeCount.setVisibility(nTimeCount <= 0 ? View.GONE : View.VISIBLE);
					progressBar_TimeCount.setProgress(nTimeCount);
				}
				break;


			default:
				break;
			}
		}
	};

	/**
	 * Runs after each setContentView, in onCreate and in onConfigurationChanged, because both
	 * calls replace every view this method fills. It depends on limitedDevice and extendPoleLength
	 * already being set.
	 */
	private void initViews() {
		setViewVisibility(R.id.editText_RecordName, View.VISIBLE);
		setViewVisibility(R.id.editText_DiskSize, View.GONE);
		setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
		// Limited devices get the fixed record name, with the field disabled so the user cannot
		// change it.
		if (limitedDevice) {
			// record name limit XYZ suffix
			setTextValue(R.id.editText_RecordName, "XYZ");
			setViewEnabled(R.id.editText_RecordName, false);
		}
		setDoubleValue(R.id.editText_ExtendPoleLength, extendPoleLength, 3);

		CustomProgressBar progressBar_TimeCount = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
		progressBar_TimeCount.setMaxTimeCount(0);

		((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setStaticSetting(true);

		CustomTextViewLayoutSelect selectBox = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
		selectBox.addLabelWithId("Record1", 1);

		// A limited device keeps Record1 as its only entry, and this code does not change the
		// selector's visibility.
		if (!limitedDevice) {
			selectBox.addLabelWithId("Record2", 2);
			selectBox.setVisibility(View.VISIBLE);
		}

		selectBox.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

			@Override
			public void onSelected(View v, String strText, int nSelectID) {
				// Resets the counter and clears any queued message 1 before posting a new one, so
				// only one polling chain runs; without removeMessages an old delayed tick would
				// keep its own chain going.
				retryCount = 0;
				showWaiting(true);
				messageHandler.removeMessages(1);
				messageHandler.sendEmptyMessage(1);
			}
		});
		selectBox.selectById(1);

		setClickListener(R.id.button_Start, this);
		setClickListener(R.id.button_Stop, this);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && SettingsStore.getInstance().isCustomInputEnabled()) {
			bindCustomInput(R.id.editText_RecordName, inputViewCustom);
			bindCustomInput(R.id.editText_Name, inputViewCustom);
			bindCustomInput(R.id.editText_RecordSpace, inputViewCustom);
			bindCustomInput(R.id.editText_MeasureHeight, inputViewCustom);
			bindCustomInput(R.id.editText_ExtendPoleLength, inputViewCustom);
		}

		CustomTextViewLayoutSelect selectBoxDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
		selectBoxDataFormat.addLabelWithId("XYZ", 0);
		if (!limitedDevice) {
			selectBoxDataFormat.addLabelWithId("Rinex2.10", 4);
			selectBoxDataFormat.addLabelWithId("Rinex3.02", 2);
		}
		selectBoxDataFormat.selectById(0);

		// With only the single format, as on limited devices, the selector is disabled.
		if (selectBoxDataFormat.size() <= 1) {
			selectBoxDataFormat.setEnabled(false);
		}

		CustomTextViewLayoutSelect selectBoxRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		// Positive ids are rates in Hz and negative ids are periods in seconds. They are sent as
		// one signed byte, so "5S" (-5) goes out as 0xFB, which applyRecordStatus maps back by
		// subtracting 256.
		selectBoxRecordInterval.addLabelWithId("20Hz",  20);
		selectBoxRecordInterval.addLabelWithId("10Hz",  10);
		selectBoxRecordInterval.addLabelWithId("5Hz",   5);
		selectBoxRecordInterval.addLabelWithId("2Hz",   2);
		selectBoxRecordInterval.addLabelWithId("1Hz",   1);
		selectBoxRecordInterval.addLabelWithId("2S",   -2);
		selectBoxRecordInterval.addLabelWithId("5S",   -5);
		selectBoxRecordInterval.addLabelWithId("10S",  -10);
		selectBoxRecordInterval.addLabelWithId("15S",  -15);
		selectBoxRecordInterval.addLabelWithId("30S",  -30);
		selectBoxRecordInterval.selectById(1);

		CustomTextViewLayoutSelect selectBoxRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		// -1 means no limit, 0 means 15 minutes and the other ids are hours. -1 is sent as byte
		// 0xFF and read back as 255 - 256 = -1.
		selectBoxRecordTime.addLabelWithId(getString(R.string.string_not_limit), -1);
		selectBoxRecordTime.addLabelWithId("15 min", 0);
		selectBoxRecordTime.addLabelWithId("1 hour", 1);
		selectBoxRecordTime.addLabelWithId("2 hour", 2);
		selectBoxRecordTime.addLabelWithId("4 hour", 4);
		selectBoxRecordTime.addLabelWithId("24 hour", 24);
		selectBoxRecordTime.selectById(1);

		CustomTextViewLayoutSelect selectBoxMeasureType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
		// The listener is attached before the labels are added; id 4 is the only choice that shows
		// the extend pole length field.
		selectBoxMeasureType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

			@Override
			public void onSelected(View v, String strText, int nSelectID) {
				setViewVisibility(R.id.editText_ExtendPoleLength, nSelectID == 4 ? View.VISIBLE : View.GONE);
			}
		});
		selectBoxMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), 1);
		selectBoxMeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), 2);
		selectBoxMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), 3);
		selectBoxMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), 4);
		selectBoxMeasureType.selectById(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());
		// This later call wins, so id 1 is the one left selected.
		selectBoxMeasureType.selectById(1);
	}

	/**
	 * Builds the start sequence in a fixed order: an optional antenna set and query pair (command
	 * 50), then the record set with status 1 and a record status query (command 21). Each item
	 * waits for its response header with waitMode 3 and timeout 9.
	 */
	private void sendStartRecordCommands() {
		CustomTextViewLayoutSelect selectBoxRecord = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
		CustomTextViewLayoutSelect selectBoxDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
		CustomTextViewLayoutSelect selectBoxRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		CustomTextViewLayoutSelect selectBoxRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);

		ArrayList<CommandItem> tmpCommandList = new ArrayList<CommandItem>();

		// The antenna block is sent only after applyAntennaConfig has shown the antenna layout in
		// response to a 50 reply.
		if (getViewVisibility(R.id.linearLayout_Antenna) == View.VISIBLE) {
			extendPoleLength = getDoubleValue(R.id.editText_ExtendPoleLength);

			// Payload: a little-endian float antenna height at offset 0, the measure type byte at
			// 4 and a little-endian float extend pole length at 5 to 8. Bytes 9 to 11 stay zero.
			byte[] btSendData = new byte[12];
			ByteUtils.writeFloatLE((float) getDoubleValue(R.id.editText_MeasureHeight), btSendData, 0);
			btSendData[4] = (byte) ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType)).getSelectedId();
			ByteUtils.writeFloatLE((float) extendPoleLength, btSendData, 5);

			CommandItem tmpCommand1 = new CommandItem();
			tmpCommand1.command = CommandPacketBuilder.buildPacket((short) 50, btSendData, 2, 0);
			tmpCommand1.responseHeader = "@GECN32;";
			tmpCommand1.waitMode = 3;
			tmpCommand1.timeout = 9;
			tmpCommand1.description = AppUtils.getStringRes(R.string.string_device_param);
			tmpCommandList.add(tmpCommand1);

			// An all-zero 2-byte payload with the query flags re-reads the antenna settings after
			// they are written.
			byte[] btSendData2 = new byte[2];
			CommandItem tmpCommand2 = new CommandItem();
			tmpCommand2.command = CommandPacketBuilder.buildPacket((short) 50, btSendData2, 0, 0);
			tmpCommand2.responseHeader = "@GECN32;";
			tmpCommand2.waitMode = 3;
			tmpCommand2.timeout = 9;
			tmpCommand2.description = AppUtils.getStringRes(R.string.string_device_param);
			tmpCommandList.add(tmpCommand2);
		}

		// Layout: 0 record id, 2 auto record, 3 record status, 4 format, 5 loop, 8 to 23 record
		// name, 26 to 27 record space, 28 interval, 30 zero, 31 record time, 38 to 49 name. All
		// other bytes stay zero.
		byte[] byteDataSend = new byte[50];
		byteDataSend[0] = (byte) selectBoxRecord.getSelectedId();
		byteDataSend[2] = (byte) (getCheckValue(R.id.checkButtonStaticRecordAutoRec) ? 1 : 0);
		byteDataSend[3] = 1;	// record status
		byteDataSend[4] = (byte) selectBoxDataFormat.getSelectedId();	// record format
		byteDataSend[5] = (byte) (getCheckValue(R.id.checkButtonLoop) ? 1 : 0);

		byte[] data = getTextValue(R.id.editText_RecordName).getBytes();
		// getBytes uses the platform default charset; names longer than 16 bytes are cut at 16,
		// and shorter ones leave the rest of the field zero.
		System.arraycopy(data, 0, byteDataSend, 8, Math.min(data.length, 16));

		// The record space is cast to short and written little-endian, so values outside the short
		// range wrap.
		ByteUtils.writeShortLE((short) getIntValue(R.id.editText_RecordSpace), byteDataSend, 26);
		byteDataSend[28] = (byte) selectBoxRecordInterval.getSelectedId();
		byteDataSend[30] = 0;
		byteDataSend[31] = (byte) selectBoxRecordTime.getSelectedId();

		data = getTextValue(R.id.editText_Name).getBytes();
		System.arraycopy(data, 0, byteDataSend, 38, Math.min(data.length, 12));

		CommandItem tmpCommand = new CommandItem();
		tmpCommand.command = CommandPacketBuilder.buildPacket((short) 21, byteDataSend, 2, 0);
		tmpCommand.responseHeader = "@GECN15;";
		tmpCommand.waitMode = 3;
		tmpCommand.timeout = 9;
		tmpCommand.description = AppUtils.getStringRes(R.string.string_device_param);
		tmpCommandList.add(tmpCommand);

		byteDataSend = new byte[2];
		byteDataSend[0] = (byte) selectBoxRecord.getSelectedId();
		CommandItem tmpCommandQuery = new CommandItem();
		tmpCommandQuery.command = CommandPacketBuilder.buildPacket((short) 21, byteDataSend, 0, 0);
		tmpCommandQuery.responseHeader = "@GECN15;";
		tmpCommandQuery.waitMode = 3;
		tmpCommandQuery.timeout = 9;
		tmpCommandQuery.description = AppUtils.getStringRes(R.string.string_device_param);
		tmpCommandList.add(tmpCommandQuery);

		// The listener is set before start so that the dismissal of this run reports back to the
		// handler.
		CodeValueItem.getInstance().addCommands(tmpCommandList);
		CustomCommandWaittingLayout tmpDialog = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		tmpDialog.setOnCommandListener(commandListener);
		tmpDialog.start();
	}

	/**
	 * Sends the same 50-byte record payload as start, but with auto record and record status both
	 * 0, followed by the same status query. It sends no antenna commands.
	 */
	private void sendStopRecordCommands() {
		CustomTextViewLayoutSelect selectBoxRecord = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
		CustomTextViewLayoutSelect selectBoxDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
		CustomTextViewLayoutSelect selectBoxRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		CustomTextViewLayoutSelect selectBoxRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);

		byte[] byteDataSend = new byte[50];
		byteDataSend[0] = (byte) selectBoxRecord.getSelectedId();
		byteDataSend[2] = 0;	// auto record off
		byteDataSend[3] = 0;	// record status off
		byteDataSend[4] = (byte) selectBoxDataFormat.getSelectedId();	// record format
		byteDataSend[5] = (byte) (getCheckValue(R.id.checkButtonLoop) ? 1 : 0);

		byte[] data = getTextValue(R.id.editText_RecordName).getBytes();
		System.arraycopy(data, 0, byteDataSend, 8, Math.min(data.length, 16));

		ByteUtils.writeShortLE((short) getIntValue(R.id.editText_RecordSpace), byteDataSend, 26);
		byteDataSend[28] = (byte) selectBoxRecordInterval.getSelectedId();
		byteDataSend[30] = 0;
		byteDataSend[31] = (byte) selectBoxRecordTime.getSelectedId();

		data = getTextValue(R.id.editText_Name).getBytes();
		System.arraycopy(data, 0, byteDataSend, 38, Math.min(data.length, 12));

		ArrayList<CommandItem> tmpCommandItems = new ArrayList<CommandItem>();

		CommandItem tmpCommand = new CommandItem();
		tmpCommand.command = CommandPacketBuilder.buildPacket((short) 21, byteDataSend, 2, 0);
		tmpCommand.responseHeader = "@GECN15;";
		tmpCommand.waitMode = 3;
		tmpCommand.timeout = 9;
		tmpCommand.description = AppUtils.getStringRes(R.string.string_device_param);
		tmpCommandItems.add(tmpCommand);

		data = new byte[2];
		data[0] = (byte) selectBoxRecord.getSelectedId();
		CommandItem tmpCommandQuery = new CommandItem();
		tmpCommandQuery.command = CommandPacketBuilder.buildPacket((short) 21, data, 0, 0);
		tmpCommandQuery.responseHeader = "@GECN15;";
		tmpCommandQuery.waitMode = 3;
		tmpCommandQuery.timeout = 9;
		tmpCommandQuery.description = AppUtils.getStringRes(R.string.string_device_param);
		tmpCommandItems.add(tmpCommandQuery);

		CodeValueItem.getInstance().addCommands(tmpCommandItems);
		CustomCommandWaittingLayout tmpDialog = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		tmpDialog.setOnCommandListener(commandListener);
		tmpDialog.start();
	}

	/**
	 * Handles command 50 replies with the fields height;measure type;extend pole length. Showing
	 * the antenna layout here is what makes start checks and start commands include the antenna
	 * block.
	 */
	private void applyAntennaConfig(String strRespond) {
		DelimitedRecord tmpDelimitRecord = new DelimitedRecord();
		int nCount = tmpDelimitRecord.split(strRespond, ";");
		if (nCount < 2)
			return;

		setViewVisibility(R.id.linearLayout_Antenna, View.VISIBLE);
		setDoubleValue(R.id.editText_MeasureHeight, tmpDelimitRecord.getDouble(0), 3);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType)).selectById(tmpDelimitRecord.getInt(1));

		// A length of 0.0001 or less leaves the field with its current value, which is
		// extendPoleLength from settings or an earlier edit.
		if (tmpDelimitRecord.getDouble(2) > 0.0001) {
			setDoubleValue(R.id.editText_ExtendPoleLength, tmpDelimitRecord.getDouble(2), 3);
		}
	}

	/**
	 * Handles command 21 replies. Fields used: 0 record id, 2 auto record, 3 recording, 4 format,
	 * 5 loop, 6 record name, 7 record space, 8 interval, 10 record time and 11 name. Replies with
	 * fewer than five fields are dropped.
	 */
	private void applyRecordStatus(String strRespond) {
		DelimitedRecord tmpDelimitRecord = new DelimitedRecord();
		int nCount = tmpDelimitRecord.split(strRespond, ";");
		if (nCount < 5)
			return;

		CustomTextViewLayoutSelect selectBox = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Record);
		// A reply for the record not currently selected is ignored, so switching records while a
		// reply is pending cannot fill the form with the other record.
		if (tmpDelimitRecord.getInt(0) != selectBox.getSelectedId()) {
			return;
		}

		boolean bIsRecording = tmpDelimitRecord.getBoolean(3);

		// While recording, only Stop shows and the settings are locked; once stopped, only Start
		// shows.
		setViewVisibility(R.id.button_Start, bIsRecording ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.button_Stop, bIsRecording ? View.VISIBLE : View.GONE);

		setViewEnabled(R.id.editText_RecordName, !bIsRecording);
		setViewEnabled(R.id.editText_Name, !bIsRecording);
		setViewEnabled(R.id.layoutSelect_RecordInterval, !bIsRecording);
		setViewEnabled(R.id.layoutSelect_RecordTime, !bIsRecording);
		setViewEnabled(R.id.layoutSelect_DataFormat, !bIsRecording);
		setViewEnabled(R.id.checkButtonLoop, !bIsRecording);
		setViewEnabled(R.id.editText_RecordSpace, !bIsRecording);
		setViewEnabled(R.id.checkButtonStaticRecordAutoRec, !bIsRecording);

		int nRecordCycle = tmpDelimitRecord.getInt(7);
		// Record space has a floor of 50; for example a reply of 20 shows 50.
		setNumberText(R.id.editText_RecordSpace, (nRecordCycle < 50) ? 50 : nRecordCycle, 0);

		setCheckedState(R.id.checkButtonStaticRecordAutoRec, tmpDelimitRecord.getBoolean(2));

		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat)).selectById(tmpDelimitRecord.getInt(4));
		setCheckedState(R.id.checkButtonLoop, tmpDelimitRecord.getBoolean(5));

		if (limitedDevice) {
			// record name limit XYZ suffix
			setTextValue(R.id.editText_RecordName, "XYZ");
			setViewEnabled(R.id.editText_RecordName, false);
		} else {
			setTextValue(R.id.editText_RecordName, tmpDelimitRecord.getString(6));
		}

		CustomTextViewLayoutSelect selectBoxRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		int nRecordFrequency = tmpDelimitRecord.getInt(8);
		// Field 8 carries an unsigned byte, and values above 128 map back to negative period ids,
		// for example 251 becomes -5 ("5S"). A value of -1 selects id 1 (1Hz).
		if (nRecordFrequency > 128) {
			nRecordFrequency -= 256;
		}

		selectBoxRecordInterval.selectById(nRecordFrequency != -1 ? nRecordFrequency : 1);

		CustomTextViewLayoutSelect selectBoxRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		nRecordFrequency = tmpDelimitRecord.getInt(10);
		// The same unsigned-to-signed mapping is applied to the record time, so 255 becomes -1 (no
		// limit).
		if (nRecordFrequency > 128) {
			nRecordFrequency -= 256;
		}

		selectBoxRecordTime.selectById(nRecordFrequency);

		setTextValue(R.id.editText_Name, tmpDelimitRecord.getString(11));
	}

	/**
	 * Back first closes the custom input panel, is ignored while a command run is visible, and
	 * detaches the listener before the screen closes.
	 */
	@Override
	public void finish() {
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
			inputViewCustom.setVisibility(View.GONE);
			return;
		}

		CustomCommandWaittingLayout tmpDialog = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if (tmpDialog.getVisibility() == View.VISIBLE) {
			return;
		}
		tmpDialog.setOnCommandListener(null);

		// The settings are saved only when extendPoleLength is within 0.0001 of the stored value.
		if (Math.abs(extendPoleLength - SettingsStore.getInstance().getExtendPoleLength()) < 0.0001) {
            SettingsStore.getInstance().save();
        }

		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Start:
			// start receiver static record
			{
				double dAntennaHeight = getDoubleValue(R.id.editText_MeasureHeight);

				// With the antenna block shown, a height below 0 or at least 3.0 (for example 3.2)
				// asks for confirmation first; Yes sends the start commands anyway and No sends
				// nothing.
				if (getViewVisibility(R.id.linearLayout_Antenna) == View.VISIBLE && (dAntennaHeight < 0.0
						|| dAntennaHeight >= 3.0)) {
					new MessageDialog(RecordStaticDataActivity_Singular.this, R.string.string_prompt,
							R.string.dialog_message_prompt_antenna_height, R.string.button_yes,
							R.string.button_no)
					.setListener(new MessageDialog.OnDialogButtonListener(){

						@Override
						public void onPositiveClick(View dialogLayout, DialogInterface dialog, int which) {
							sendStartRecordCommands();
						}

						@Override
						public void onNegativeClick(View dialogLayout, DialogInterface dialog, int which) {
						}

					}).showQuietly();
				} else {
					sendStartRecordCommands();
				}
			}
			break;

		case R.id.button_Stop:
			// Stop sends without confirmation.
			sendStopRecordCommands();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloads the layout, so initViews must refill every view and reattach every listener.
		setContentView(R.layout.activity_record_static_data_comnav);

		initViews();


		// The counter is reset and the antenna config is queried again; the recorded time query
		// (98) is not sent again here.
		retryCount = 0;
		byte[] btSendData = new byte[2];
		DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 50, btSendData, 0, 0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_static_data_comnav);

		// Read before initViews because initViews writes this value into the extend pole length
		// field.
		extendPoleLength = SettingsStore.getInstance().getExtendPoleLength();
		// get device type limit
		String strDeviceVersion = AppContext2.getInstance().deviceInfo.deviceModel;
		// The model name is compared ignoring case; any listed model sets limitedDevice before the
		// views are built.
		if (strDeviceVersion.equalsIgnoreCase("Z1") || strDeviceVersion.equalsIgnoreCase("Z1 LITE") ||
				strDeviceVersion.equalsIgnoreCase("E1 LITE") || strDeviceVersion.equalsIgnoreCase("X1-Z") ||
				strDeviceVersion.equalsIgnoreCase("S1") || strDeviceVersion.equalsIgnoreCase("S2")) {
			limitedDevice = true;
		}

		initViews();

		// One zero 2-byte buffer serves both the antenna query (50) and the recorded time query
		// (98).
		byte[] btSendData = new byte[2];
		DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 50, btSendData, 0, 0));

		DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 98, btSendData, 0, 0));
	}

	/**
	 * Refreshes the title's power display on each title event.
	 */
	public void onEventMainThread(TitleRefreshEvent event) {
		CustomSurveyTitle surveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		surveyTitle.refreshPower();
	}

	/**
	 * Refreshes the title's status display on each location update.
	 */
	public void onEventMainThread(LocationUpdateEvent event) {
		if (event == null)
			return;

		CustomSurveyTitle surveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		surveyTitle.refreshStatus();
	}

	/**
	 * Routes reply ids to handler codes: 98 to 5, 21 to 3 and 50 to 4. Other ids are ignored. A 21
	 * reply also sets retryCount to -1, which stops the polling loop on its next tick.
	 */
	public void onEventMainThread(ConfigEvent event) {
		if (event == null)
			return;

		if (event.getCommandId() == 21 || event.getCommandId() == 50 || event.getCommandId() == 98) {
			if (event.getCommandId() == 21) {
				retryCount = -1;
			}

			Message msg = new Message();
			msg.what = (event.getCommandId() == 98) ? 5 : ((event.getCommandId() == 21) ? 3 : 4);
			Bundle data = new Bundle();
			data.putString("ConfigParam", event.getContent());
			msg.setData(data);
			if (messageHandler != null) {
				messageHandler.sendMessage(msg);
			}
		}
	}
}
