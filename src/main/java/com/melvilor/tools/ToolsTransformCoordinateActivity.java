/*
 * Converts one point entered as grid north/east/height, geodetic latitude/longitude/altitude, or
 * Earth-centred X/Y/Z into the other two forms, using the project's coordinate system settings and
 * WGS84 helpers. Radio buttons pick the input form and show only its fields; each radio change or
 * OK press runs refreshCoordinates, which validates the input, fills the target list and writes
 * the derived values back into the hidden fields. The last input form and its values are kept in
 * the "TransformCoordinate_Config" preferences, written in finish() and read back in initViews().
 * A point can be pulled from the point library or passed to the point-add screen, and batch import
 * and export run on worker threads that report back through messageHandler.
 */
package com.melvilor.tools;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.format.CoordTransformFormat;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Handles its own clicks and radio-button changes, so onClick and onCheckedChanged are the entry
 * points for user actions after onCreate.
 */
public class ToolsTransformCoordinateActivity extends CommonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there; the batch worker threads post here instead of touching views
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		// Every branch first calls onAdjustStateChanged(false), so busy-state handling happens
		// before any prompt or follow-up screen.
		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 2 and 3 come from the import worker, 7 and 8 from the export worker in
			// onActivityResult; other codes are ignored.
			switch (msg.what) {
			// Sent right before each worker thread starts.
			case 1:
				onAdjustStateChanged(false);
				break;
			// Import failed, so the user gets a prompt and no export step follows.
			case 2:
				showMessageById(R.string.string_prompt_import_file_failed);
				onAdjustStateChanged(false);
				break;
			// Import succeeded, so the user is sent straight on to choose where to write the
			// converted results.
			case 3:
				onAdjustStateChanged(false);

				// The file picker's result comes back to onActivityResult under the
				// R.id.button_Export request code.
				Intent intent = new Intent(ToolsTransformCoordinateActivity.this, FileSelectActivity.class);

				// Only one format, a CSV of results, is offered in the picker.
				ArrayList<String> fileFormat = new ArrayList<String>();
				// Lets the user type a new file name, not only pick an existing file.
				intent.putExtra("InputNameEnable", true);
				fileFormat.add(TextFormat.format2("%s(*.csv)", getString(R.string.button_result)));
				// The geo variant of the app exports into the project's own export folder; every
				// other app ID uses the general export folder.
				if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
					intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
				} else {
					intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
				}
				// Hands the format list to the picker; it must be filled before
				// startActivityForResult.
				intent.putStringArrayListExtra("FileFormatList", fileFormat);
				startActivityForResult(intent, R.id.button_Export);
				break;
			// Export succeeded; the written path travels in the message bundle under
			// "FileSharePath".
			case 7:
				onAdjustStateChanged(false);
				// The bundle is built by the export worker with the write directory it was given.
				Bundle bundle = msg.getData();
				final String fileSharePath = bundle.getString("FileSharePath");
				// A null, empty or USB path gets only a success prompt, with no share offer. The
				// null test comes first so isUsbPath and length never see null.
				if (null == fileSharePath || UsbFileUtils.isUsbPath(fileSharePath) || fileSharePath.length() == 0) {
					showMessageById(R.string.string_prompt_export_file_succeed);
					return;
				}

				// Inflates a message-plus-checkbox layout to use as the body of the confirm
				// dialog.
				LinearLayout checkBoxLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
				((TextView) checkBoxLayout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);

				// The checkbox starts from the stored share preference, so the dialog reflects the
				// last choice made.
				final CheckBox affirmCheckBox = (CheckBox) checkBoxLayout.findViewById(R.id.checkBox_Affirm);
				// Reads the saved share setting to pre-set the box.
				affirmCheckBox.setChecked(SettingsStore.getInstance().isExportShareApp());
				affirmCheckBox.setText(getString(R.string.string_share_third_party_software));

				// Yes acts on the checkbox; No does nothing, so the file stays exported but
				// unshared.
				new MessageDialog(ToolsTransformCoordinateActivity.this, checkBoxLayout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int id) {
						// Writes the preference only when the box differs from the stored value,
						// which avoids a needless saveConfig call.
						if (SettingsStore.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
							SettingsStore.getInstance().setExportShareApp(affirmCheckBox.isChecked());
							SettingsStore.getInstance().saveConfig();
						}

						if (SettingsStore.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
							SettingsStore.getInstance().setExportShareApp(affirmCheckBox.isChecked());
							SettingsStore.getInstance().saveConfig();
						}

						// With the setting off, the file goes to the in-app upload screen as a
						// file-type share; with it on, the system share chooser is used instead.
						if (!SettingsStore.getInstance().isExportShareApp()) {
							Intent intent = new Intent();
							intent.setClass(ToolsTransformCoordinateActivity.this, ShareDataUploadActivity.class);
							intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
							intent.putExtra("ShareFilePath", fileSharePath);
							startActivity(intent);
						} else {
							// ACTION_SEND with EXTRA_STREAM hands the file to whatever app the
							// user picks from the chooser.
							Intent intent = new Intent(Intent.ACTION_SEND);
							// A .jpg path is offered as an image; any other path uses a wildcard
							// MIME type.
							intent.setType(fileSharePath.endsWith(".jpg") ? "image/*" : "*/*");
							intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
							// Adds FLAG_ACTIVITY_NEW_TASK so the target app starts in a task of
							// its own.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Wraps the file in a URI built by AppUtils.getShareUri, so the
							// receiving app gets a URI rather than a raw path.
							intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getShareUri(ToolsTransformCoordinateActivity.this, new File(fileSharePath)));
							startActivity(Intent.createChooser(intent, getTitle()));
						}
					}

					// Declining leaves settings untouched and starts no share.
					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int id) {
					}
				}).showQuietly();

				break;
			// Export failed; shows a prompt and ends the busy state.
			case 8:
				showMessageById(R.string.string_prompt_export_file_failed);
				onAdjustStateChanged(false);
				break;
			}
		}
	};

	/**
	 * Binds listeners and restores the last input. It runs from both onCreate and
	 * onConfigurationChanged, after setContentView, because it looks views up by ID.
	 */
	private void initViews() {
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Batch, this);
		bindClickListener(R.id.button_Save, this);

		// The source row hides its own value and uses only its right-side click to open the point
		// library.
		CustomTextViewListLayout layoutCoordinates = (CustomTextViewListLayout) findViewById(R.id.linearLayout_SourceCoordinate);
		layoutCoordinates.setValueVisibility(View.GONE);
		// Opens the point library in select mode; the chosen point's ID returns as "ObjectID" in
		// onActivityResult.
		layoutCoordinates.setOnRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the source row's view ID as the request code, which onActivityResult checks
				// first.
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsTransformCoordinateActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.linearLayout_SourceCoordinate);
			}
		});

		// The custom input panel is attached to all nine coordinate fields only when it exists in
		// this layout and the settings report support; otherwise the fields keep their default
		// input.
		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// Both the layout check and the setting must pass before any field is bound.
		if (null != customInputView && SettingsStore.getInstance().isSupported()) {
			bindInputView(R.id.editText_Latitude, customInputView);
			bindInputView(R.id.editText_Longitude, customInputView);
			bindInputView(R.id.editText_Altitude, customInputView);
			bindInputView(R.id.editText_North, customInputView);
			bindInputView(R.id.editText_East, customInputView);
			bindInputView(R.id.editText_Elevation, customInputView);
			bindInputView(R.id.editText_X, customInputView);
			bindInputView(R.id.editText_Y, customInputView);
			bindInputView(R.id.editText_Z, customInputView);
		}

		((RadioButton) findViewById(R.id.radioButton_Neh)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_BLH)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_XYZ)).setOnCheckedChangeListener(this);

		// Mode 0 is Context.MODE_PRIVATE. The same preference name is written in finish(), so the
		// two must stay in step.
		SharedPreferences settings = getSharedPreferences("TransformCoordinate_Config", 0);
		// 恢复上次退出时的界面
		if (settings.contains("CoordinateType")) {
			// The "CoordinateType" key is present only once finish() has run at least once; the
			// NEH default here is used only if that key is missing.
			CoordType nType = CoordType.fromValue(settings.getInt("CoordinateType", CoordType.TYPE_COORD_NEH.getValue()));

			// Only the three keys for the stored type are read back; keys for other types may
			// still hold older values but are ignored.
			switch (nType) {
			case TYPE_COORD_NEH:
				((RadioButton) findViewById(R.id.radioButton_Neh)).setChecked(true);
				// Stored distances are plain fixed-point strings; GeoMath.parseDouble turns them
				// back into numbers for setDistanceValue.
				setDistanceValue(R.id.editText_North, GeoMath.parseDouble(settings.getString("North", "")));
				setDistanceValue(R.id.editText_East, GeoMath.parseDouble(settings.getString("East", "")));
				setDistanceValue(R.id.editText_Elevation, GeoMath.parseDouble(settings.getString("Elevation", "")));
				break;

			case TYPE_COORD_BLH:
				((RadioButton) findViewById(R.id.radioButton_BLH)).setChecked(true);
				// Stored angles are plain numbers written with 10 decimals; they are shown again
				// with a hemisphere format.
				setAngleValueWithFormat(R.id.editText_Latitude, GeoMath.parseDouble(settings.getString("Latitude", "")), AngleFormat2.LATITUDE_FORMAT_HEMISPHERE);
				setAngleValueWithFormat(R.id.editText_Longitude, GeoMath.parseDouble(settings.getString("Longitude", "")), AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE);
				setDistanceValue(R.id.editText_Altitude, GeoMath.parseDouble(settings.getString("Altitude", "")));
				break;

			case TYPE_COORD_XYZ:
				((RadioButton) findViewById(R.id.radioButton_XYZ)).setChecked(true);
				setDistanceValue(R.id.editText_X, GeoMath.parseDouble(settings.getString("X", "")));
				setDistanceValue(R.id.editText_Y, GeoMath.parseDouble(settings.getString("Y", "")));
				setDistanceValue(R.id.editText_Z, GeoMath.parseDouble(settings.getString("Z", "")));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Starts the batch import screen with the coordinate-transform format type, so that screen
	 * knows which file layout to expect.
	 */
	private void startDataImport() {
		Intent dataImportIntent = new Intent();
		// Passes the format type as its numeric value.
		dataImportIntent.putExtra("DataFormatType", CoordTransformFormat.getInstance().getFormatType().getValue());
		// Full-menu app IDs use the V2 import screen; all other app IDs use the original one.
		if (AppUtils.getAppId().isFullMenuApp()) {
			dataImportIntent.setClass(this, DataFormatImportActivityV2.class);
		} else {
			dataImportIntent.setClass(this, DataFormatImportActivity.class);
		}
		// The result comes back to onActivityResult under R.id.button_Import as the request code.
		startActivityForResult(dataImportIntent, R.id.button_Import);
	}

	/**
	 * Back is intercepted twice: a visible custom input panel is hidden first, and only a later
	 * finish() saves state and closes the screen.
	 */
	@Override
	public void finish() {
		// The panel may be absent from the layout, hence the null test below.
		View inputView = findViewById(R.id.inputViewCustom);

		// Hiding the panel returns early, so no preferences are written and the activity stays
		// open.
		if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
			inputView.setVisibility(View.GONE);
			return;
		}

		// Falls back to XYZ when neither the NEH nor the BLH button is checked.
		CoordType nType = CoordType.TYPE_COORD_XYZ;
		if ((((RadioButton) findViewById(R.id.radioButton_Neh)).isChecked())) {
			nType = CoordType.TYPE_COORD_NEH;
		} else if ((((RadioButton) findViewById(R.id.radioButton_BLH)).isChecked())) {
			nType = CoordType.TYPE_COORD_BLH;
		}

		// Writes to the same "TransformCoordinate_Config" file that initViews reads.
		SharedPreferences.Editor preference = getSharedPreferences("TransformCoordinate_Config", 0).edit();
		preference.putInt("CoordinateType", nType.getValue());

		// Only the current type's fields are stored; the other types' keys keep whatever was
		// written last time.
		if (nType == CoordType.TYPE_COORD_NEH) {
			preference.putString("North", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_North), 4));
			preference.putString("East", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_East), 4));
			preference.putString("Elevation", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_Elevation), 4));

		} else if (nType == CoordType.TYPE_COORD_BLH) {
			// Angles keep 10 decimals; distances keep 4, so 12.345678 m is stored as "12.3457".
			preference.putString("Latitude", TextFormat.formatFixed(getAngleValue(R.id.editText_Latitude), 10));
			preference.putString("Longitude", TextFormat.formatFixed(getAngleValue(R.id.editText_Longitude), 10));
			preference.putString("Altitude", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_Altitude), 4));

		} else if (nType == CoordType.TYPE_COORD_XYZ) {
			preference.putString("X", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_X), 4));
			preference.putString("Y", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_Y), 4));
			preference.putString("Z", TextFormat.formatFixed(getProjectDoubleValue(R.id.editText_Z), 4));
		}

		// commit writes synchronously, so the values are on disk before super.finish() closes the
		// activity.
		preference.commit();

		// Reached only when the input panel was not visible.
		super.finish();
	}

	/**
	 * Picks the result branch by request code; every branch needs resultCode 998 and a non-null
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, including a cancel, or a missing intent, is ignored.
		if (998 != resultCode || null == data) {
			return;
		}

		// A point chosen in the point library fills the fields of the current input type, then
		// refreshes the results.
		if (R.id.linearLayout_SourceCoordinate == requestCode) {
			// The current type is read from the radio buttons, as in finish(); it falls back to
			// XYZ.
			CoordType nType = CoordType.TYPE_COORD_XYZ;
			if ((((RadioButton) findViewById(R.id.radioButton_Neh)).isChecked())) {
				nType = CoordType.TYPE_COORD_NEH;
			} else if ((((RadioButton) findViewById(R.id.radioButton_BLH)).isChecked())) {
				nType = CoordType.TYPE_COORD_BLH;
			}

			// A missing "ObjectID" gives -1; if no point matches, the method returns with no
			// change.
			PointRecord point = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
			if (null == point)
				return;

			// NEH input takes the point's grid coordinates as stored; BLH and XYZ start from its
			// latitude/longitude/altitude.
			if (nType == CoordType.TYPE_COORD_NEH) {
				tagNEhCoord neCoord = point.getNeCoord();

				setDistanceValue(R.id.editText_North, neCoord.getNorth());
				setDistanceValue(R.id.editText_East, neCoord.getEast());
				setDistanceValue(R.id.editText_Elevation, neCoord.getHeight());
			} else {
				// BLH and XYZ input both start from the point's geodetic coordinates.
				tagBLHCoord blhCoord = point.getBlhCoord();

				if (nType == CoordType.TYPE_COORD_BLH) {
					setAngleValueWithFormat(R.id.editText_Latitude, blhCoord.getLatitude(), AngleFormat2.LATITUDE_FORMAT_HEMISPHERE);
					setAngleValueWithFormat(R.id.editText_Longitude, blhCoord.getLongitude(), AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE);
					setDistanceValue(R.id.editText_Altitude, blhCoord.getAltitude());
				} else {
					// One-element arrays act as output parameters for GeoMath.
					double[] dX = new double[1];
					double[] dY = new double[1];
					double[] dZ = new double[1];

					// Converts the stored BLH to X/Y/Z with the WGS84 helper, not the project
					// ellipsoid used by refreshCoordinates.
					GeoMath.blhToXyzWgs84(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude(), dX, dY, dZ);

					setDistanceValue(R.id.editText_X, dX[0]);
					setDistanceValue(R.id.editText_Y, dY[0]);
					setDistanceValue(R.id.editText_Z, dZ[0]);
				}
			}

			// Rebuilds the target list so it matches the fields just filled.
			refreshCoordinates(nType);
			return;
		}

		// Keeps only the low 16 bits of the request code before comparing; for example 0x00020101
		// becomes 0x0101, which is 257.
		int requestCodeMain = requestCode & 0x0000FFFF;
		// A result with code 257 starts a background import of the chosen file.
		if (257 == requestCodeMain) {
			// The format key defaults to -1 when absent; the file path arrives under "RootPath".
			final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
			final String strSourceName = data.getStringExtra("RootPath");

			// Posted before the thread starts, so this busy-state update runs ahead of the
			// worker's result message.
			messageHandler.sendEmptyMessage(1);
			// Runs applyValue off the UI thread; its outcome goes back through messageHandler as 3
			// for success or 2 for failure.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// On success the handler opens the export file picker next.
					if (CoordTransformFormat.getInstance().applyValue(formatKeyId, strSourceName)) {
						messageHandler.sendEmptyMessage(3);
					} else {
						messageHandler.sendEmptyMessage(2);
					}
				}
			});
			t.start();
		}
		else if (243 == requestCodeMain) {
			// A result with code 243 writes the converted data to the path chosen in the picker.
			final String writeDirectory = data.getStringExtra("RootPath");

			// Posted before the export thread starts.
			messageHandler.sendEmptyMessage(1);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs validateValue with -1 as the key and the chosen path.
					boolean bRet = CoordTransformFormat.getInstance().validateValue(-1, writeDirectory);

					// The path goes in the bundle so case 7 of the handler can offer it for
					// sharing.
					Bundle bundle = new Bundle();
					bundle.putString("FileSharePath", writeDirectory);
					Message message = new Message();
					// 7 means success and 8 means failure, matching the handler's cases.
					message.what = bRet ? 7 : 8;
					message.setData(bundle);
					messageHandler.sendMessage(message);
				}
			});
			// The thread holds the activity's handler through its Runnable until it posts its
			// result.
			t.start();
		}
	}

	/**
	 * 保存当前坐标为点记录
	 */
	private void savePointFromCoordinate() {

		// Validates the active input, then opens the point-add screen with both geodetic and grid
		// coordinates filled in.
		CoordType nType = CoordType.TYPE_COORD_XYZ;
		if ((((RadioButton) findViewById(R.id.radioButton_Neh)).isChecked())) {
			nType = CoordType.TYPE_COORD_NEH;

			// Empty north or east returns with no prompt; an empty elevation is allowed.
			if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East)) {
				return;
			}

			{
				// A trial conversion checks that the grid values map to a real place before
				// anything is saved.
				tagBLHCoord BLHCoord = CoordSystemSetting.getInstance().nehToBlh(
						getProjectDoubleValue(R.id.editText_North), 
						getProjectDoubleValue(R.id.editText_East), 
						getProjectDoubleValue(R.id.editText_Elevation));
				// Latitude must lie in [-90, 90] and longitude in [-180, 360]; the range also
				// accepts longitudes given as 0 to 360.
				if (BLHCoord.getLatitude() < -90.0 || BLHCoord.getLatitude() > 90.0 || BLHCoord.getLongitude() < -180.0 || BLHCoord.getLongitude() > 360.0) {
					showMessageById(R.string.string_prompt_input_value_error);
					return;
				}
			}
		} else if ((((RadioButton) findViewById(R.id.radioButton_BLH)).isChecked())) {
			nType = CoordType.TYPE_COORD_BLH;
			// Empty latitude or longitude returns with no prompt; an empty altitude is allowed.
			if (isTextEmpty(R.id.editText_Latitude) || isTextEmpty(R.id.editText_Longitude)) {
				return;
			}

			// Text that does not parse as an angle gives an error prompt.
			if (!isAngleInputValid(R.id.editText_Latitude) || !isAngleInputValid(R.id.editText_Longitude)) {
				showMessageById(R.string.string_prompt_input_value_error);
				return;
			}

		} else { // XYZ 格式
			// XYZ input needs all three fields, unlike NEH and BLH where height may be empty.
			nType = CoordType.TYPE_COORD_XYZ;
			// Any empty X, Y or Z field returns with no prompt.
			if (isTextEmpty(R.id.editText_X) || isTextEmpty(R.id.editText_Y) || isTextEmpty(R.id.editText_Z)) {
				return;
			}

			{
				// Uses the project coordinate system's xyzToBlh for validation only; the values
				// saved below come from the WGS84 helper.
				tagXYZCoord tagXYZ = new tagXYZCoord();
				tagXYZ.setX(getProjectDoubleValue(R.id.editText_X));
				tagXYZ.setY(getProjectDoubleValue(R.id.editText_Y));
				tagXYZ.setZ(getProjectDoubleValue(R.id.editText_Z));

				// Checks the converted latitude and longitude against the same ranges as the NEH
				// branch.
				tagBLHCoord BLHCoord = CoordSystemSetting.getInstance().xyzToBlh(tagXYZ);
				if (BLHCoord.getLatitude() < -90.0 || BLHCoord.getLatitude() > 90.0 || BLHCoord.getLongitude() < -180.0 || BLHCoord.getLongitude() > 360.0) {
					showMessageById(R.string.string_prompt_input_value_error);
					return;
				}
			}
		}

		// Today's date is passed to the BLH/NEh conversions below as year, month and day; the time
		// fields are filled but not passed on.
		tagDateTime dateTime = new tagDateTime();
		Calendar calendar = Calendar.getInstance();
		// Builds the Calendar from a java.sql.Date copy of the current time.
		calendar.setTime(new Date(Calendar.getInstance().getTime().getTime()));

		dateTime.setYear(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so January (0) becomes 1.
		dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		dateTime.setMinute(calendar.get(Calendar.MINUTE));
		dateTime.setSecond(calendar.get(Calendar.SECOND));

		String strPointName;
		// The new name follows the last visible point name, stepped by the configured add step, so
		// a last name of "P5" with step 1 would suggest "P6" if nextSerial increments a trailing
		// number.
		strPointName = TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(), PointSurveyConfig.getInstance().getPointNameAddStep());

		// Clears any static pending point so the add screen builds from these extras instead.
		PointLibraryPointAddActivity.pendingPoint = null;
		Intent editIntent = new Intent();
		editIntent.setClass(this, PointLibraryPointAddActivity.class);
		// Every branch supplies the name plus latitude/longitude/altitude and north/east/height.
		editIntent.putExtra("PointName", strPointName);

		// Variables declared in the BLH case share the whole switch block, so later cases assign
		// fresh instances before using them.
		switch (nType) {
		case TYPE_COORD_BLH:
			// Builds BLH from the fields, then derives grid coordinates for the same date.
			tagBLHCoord	tagBLH = new tagBLHCoord();
			tagBLH.setLatitude(getAngleValue(R.id.editText_Latitude));
			tagBLH.setLongitude(getAngleValue(R.id.editText_Longitude));
			tagBLH.setAltitude(getProjectDoubleValue(R.id.editText_Altitude));

			// convertBlhToNeh fills this object in place.
			tagNEhCoord	tagNEh = new tagNEhCoord();
			CoordSystemSetting.getInstance().convertBlhToNeh(tagBLH, tagNEh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

			// BLH input and XYZ input both mark the point as BLH; the NEH case sets no
			// "CoordinateType" extra.
			editIntent.putExtra("CoordinateType", CoordType.TYPE_COORD_BLH.getValue());
			editIntent.putExtra("Latitude", tagBLH.getLatitude());
			editIntent.putExtra("Longitude", tagBLH.getLongitude());
			editIntent.putExtra("Altitude", tagBLH.getAltitude());

			editIntent.putExtra("PointNorth", tagNEh.getNorth());
			editIntent.putExtra("PointEast", tagNEh.getEast());
			editIntent.putExtra("PointHeight", tagNEh.getHeight());
			break;

		// Builds grid coordinates from the fields and derives BLH for the same date.
		case TYPE_COORD_NEH:
			tagNEh = new tagNEhCoord();
			tagNEh.setNorth(getProjectDoubleValue(R.id.editText_North));
			tagNEh.setEast(getProjectDoubleValue(R.id.editText_East));
			tagNEh.setHeight(getProjectDoubleValue(R.id.editText_Elevation));
			tagBLH = new tagBLHCoord();

			// convertNehToBlh fills tagBLH in place.
			CoordSystemSetting.getInstance().convertNehToBlh(tagNEh, tagBLH, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

			// The derived geodetic values go out beside the typed grid values.
			editIntent.putExtra("Latitude", tagBLH.getLatitude());
			editIntent.putExtra("Longitude", tagBLH.getLongitude());
			editIntent.putExtra("Altitude", tagBLH.getAltitude());

			editIntent.putExtra("PointNorth", tagNEh.getNorth());
			editIntent.putExtra("PointEast", tagNEh.getEast());
			editIntent.putExtra("PointHeight", tagNEh.getHeight());
			break;

		// Converts X/Y/Z to BLH with the WGS84 helper, then derives grid coordinates from that
		// BLH.
		case TYPE_COORD_XYZ:
			double[] pdLatitude = new double[1];
			double[] pdLongitude = new double[1];
			double[] pdAltitude = new double[1];

			// One-element arrays receive the results.
			GeoMath.xyzToBlhWgs84(getProjectDoubleValue(R.id.editText_X), getProjectDoubleValue(R.id.editText_Y), getProjectDoubleValue(R.id.editText_Z),
					pdLatitude, pdLongitude, pdAltitude);

			tagBLH = new tagBLHCoord();
			tagBLH.setLatitude(pdLatitude[0]);
			tagBLH.setLongitude(pdLongitude[0]);
			tagBLH.setAltitude(pdAltitude[0]);

			tagNEh = new tagNEhCoord();

			CoordSystemSetting.getInstance().convertBlhToNeh(tagBLH, tagNEh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

			// The point is handed over as BLH; its X/Y/Z values are not passed on.
			editIntent.putExtra("CoordinateType", CoordType.TYPE_COORD_BLH.getValue());
			editIntent.putExtra("Latitude", pdLatitude[0]);
			editIntent.putExtra("Longitude", pdLongitude[0]);
			editIntent.putExtra("Altitude", pdAltitude[0]);

			editIntent.putExtra("PointNorth", tagNEh.getNorth());
			editIntent.putExtra("PointEast", tagNEh.getEast());
			editIntent.putExtra("PointHeight", tagNEh.getHeight());

			break;

		default:
			break;
		}

		// Opened without a request code, so nothing about the saved point returns to this screen.
		startActivity(editIntent);
	}

	/**
	 * 根据当前选择的类型更新界面
	 * 
	 * @param nType
	 */
	private void refreshCoordinates(CoordType nType) {
		// Clears and refills the target list for the given input type, and writes derived values
		// into the fields of the other two types.
		CustomTextViewListLayout coordinatesLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_TargetCoordinate);

		// Cleared first, so an early return below leaves the list empty.
		coordinatesLayout.clearItems();

		// Each type has a guard that blanks the other types' fields and returns when the input is
		// empty or out of range.
		if (nType == CoordType.TYPE_COORD_NEH) {
			tagBLHCoord BLHCoord = CoordSystemSetting.getInstance().nehToBlh(getProjectDoubleValue(R.id.editText_North), getProjectDoubleValue(R.id.editText_East),
					getProjectDoubleValue(R.id.editText_Elevation));

			// A sum of absolute values under 1e-4 counts as no input, so all-empty fields parsed
			// as 0 blank the outputs; out-of-range latitude or longitude does the same.
			if (Math.abs(getProjectDoubleValue(R.id.editText_North)) + Math.abs(getProjectDoubleValue(R.id.editText_East)) + Math.abs(getProjectDoubleValue(R.id.editText_Elevation)) < 1e-4
					|| BLHCoord.getLatitude() < -90.0 || BLHCoord.getLatitude() > 90.0 || BLHCoord.getLongitude() < -180.0 || BLHCoord.getLongitude() > 360.0) {
				setAngleValue(R.id.editText_Latitude, 0.0);
				setAngleValue(R.id.editText_Longitude, 0.0);
				setViewText(R.id.editText_Altitude, "");
				setViewText(R.id.editText_X, "");
				setViewText(R.id.editText_Y, "");
				setViewText(R.id.editText_Z, "");
				return;
			}

		} else if (nType == CoordType.TYPE_COORD_BLH) {
			// BLH input needs both angles present and valid, and an absolute sum of at least
			// 1e-10, so 0, 0, 0 is treated as empty.
			if (isTextEmpty(R.id.editText_Latitude) || isTextEmpty(R.id.editText_Longitude) || (!isAngleInputValid(R.id.editText_Latitude))
					|| (!isAngleInputValid(R.id.editText_Longitude))
					|| Math.abs(getAngleValue(R.id.editText_Latitude)) + Math.abs(getAngleValue(R.id.editText_Longitude)) + Math.abs(getProjectDoubleValue(R.id.editText_Altitude)) < 0.0000000001) {
				setViewText(R.id.editText_North, "");
				setViewText(R.id.editText_East, "");
				setViewText(R.id.editText_Elevation, "");
				setViewText(R.id.editText_X, "");
				setViewText(R.id.editText_Y, "");
				setViewText(R.id.editText_Z, "");
				return;
			}
		} else { // XYZ 格式
			// The XYZ guard converts with the project ellipsoid and checks the same ranges as the
			// other branches.
			double[] pdLatitude = new double[1];
			double[] pdLongitude = new double[1];
			double[] pdAltitude = new double[1];

			// 获取当前椭球参数
			tagEllipsoidParameter ellipsoid = CoordSystemSetting.getInstance().getEllipsoidParameter();
			// Uses the current ellipsoid's semi-major axis and flattening, the same pair the XYZ
			// case below uses.
			GeoMath.xyzToBlh(getProjectDoubleValue(R.id.editText_X), getProjectDoubleValue(R.id.editText_Y), getProjectDoubleValue(R.id.editText_Z), ellipsoid.getSemiMajorAxis(),
					ellipsoid.getFlattening(), pdLatitude, pdLongitude, pdAltitude);

			// A sum of absolute values under 0.0001 m counts as no input.
			if (Math.abs(getProjectDoubleValue(R.id.editText_X)) + Math.abs(getProjectDoubleValue(R.id.editText_Y)) + Math.abs(getProjectDoubleValue(R.id.editText_Z)) < 0.0001
					|| pdLatitude[0] < -90.0 || pdLatitude[0] > 90.0 || pdLongitude[0] < -180.0 || pdLongitude[0] > 360.0) {
				setAngleValue(R.id.editText_Latitude, 0.0);
				setAngleValue(R.id.editText_Longitude, 0.0);
				setViewText(R.id.editText_Altitude, "");
				setViewText(R.id.editText_North, "");
				setViewText(R.id.editText_East, "");
				setViewText(R.id.editText_Elevation, "");
				return;
			}

		}

		// Distances below are converted from meters to the project unit and given its symbol;
		// angles use the project's angle format.
		UnitType		eUnit = ProjectManager.getInstance().getDistanceUnit();
		AngleFormat2	eAngleFormat = ProjectManager.getInstance().getAngleFormat();

		// The date is rebuilt on each refresh and passed to the BLH/NEh conversions.
		tagDateTime dateTime = new tagDateTime();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(Calendar.getInstance().getTime().getTime()));

		dateTime.setYear(calendar.get(Calendar.YEAR));
		dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		dateTime.setMinute(calendar.get(Calendar.MINUTE));
		dateTime.setSecond(calendar.get(Calendar.SECOND));

		// Cases differ in which conversions run, but each adds grid rows in the north-first order
		// chosen in settings, or shows BLH.
		switch (nType) {
		// BLH input: WGS84 X/Y/Z, then local BLH, then local-ellipsoid X/Y/Z, then grid
		// coordinates.
		case TYPE_COORD_BLH: {
			tagBLHCoord tagBLH = new tagBLHCoord();
			tagBLH.setLatitude(getAngleValue(R.id.editText_Latitude));
			tagBLH.setLongitude(getAngleValue(R.id.editText_Longitude));
			tagBLH.setAltitude(getProjectDoubleValue(R.id.editText_Altitude));

			double[] dX = new double[1];
			double[] dY = new double[1];
			double[] dZ = new double[1];

			// The input BLH is treated as WGS84 for these first three rows.
			GeoMath.blhToXyzWgs84(tagBLH.getLatitude(), tagBLH.getLongitude(), tagBLH.getAltitude(), dX, dY, dZ);

			// Each value is converted from meters, so in feet 100 m would show about 328.084 plus
			// the unit symbol.
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_wgs84_X), TextFormat.formatDefault(eUnit.convertFromMeters(dX[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_wgs84_Y), TextFormat.formatDefault(eUnit.convertFromMeters(dY[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_wgs84_Z), TextFormat.formatDefault(eUnit.convertFromMeters(dZ[0])) + eUnit.getSymbol());

			//转换为当地坐标系
			tagBLHCoord tempBLHCoord = CoordSystemSetting.getInstance().blhToLocal(tagBLH);
			// If blhToLocal returns null the local BLH rows are skipped, and the input BLH stands
			// in for the X/Y/Z below.
			if (null != tempBLHCoord) {
				coordinatesLayout.addTextItem(getString(R.string.string_target_latitude), eAngleFormat.formatWithMode(tempBLHCoord.getLatitude(), AngleFormat2.LATITUDE_FORMAT_HEMISPHERE));
				coordinatesLayout.addTextItem(getString(R.string.string_target_longitude), eAngleFormat.formatWithMode(tempBLHCoord.getLongitude(), AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE));
				coordinatesLayout.addTextItem(getString(R.string.string_target_altitude), TextFormat.formatDefault(eUnit.convertFromMeters(tempBLHCoord.getAltitude())) + eUnit.getSymbol());
			}

			// The current ellipsoid supplies the axis and flattening for the local X/Y/Z.
			tagEllipsoidParameter ellipsoid = CoordSystemSetting.getInstance().getEllipsoidParameter();
			// Substitutes the input BLH so blhToXyz below always gets a value.
			if (null == tempBLHCoord) {
				tempBLHCoord = tagBLH;
			}
			// Overwrites dX/dY/dZ, so the X/Y/Z fields set later hold local-ellipsoid values, not
			// the WGS84 ones shown above.
			GeoMath.blhToXyz(tempBLHCoord.getLatitude(), tempBLHCoord.getLongitude(), tempBLHCoord.getAltitude(),
					ellipsoid.getSemiMajorAxis(), ellipsoid.getFlattening(), dX, dY, dZ);

			// These rows show the local-ellipsoid X/Y/Z just computed.
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_X), TextFormat.formatDefault(eUnit.convertFromMeters(dX[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_Y), TextFormat.formatDefault(eUnit.convertFromMeters(dY[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_Z), TextFormat.formatDefault(eUnit.convertFromMeters(dZ[0])) + eUnit.getSymbol());

			// Grid coordinates come from the input BLH, not from the local BLH.
			tagNEhCoord tagNEh = new tagNEhCoord();

			// Fills tagNEh in place using today's date.
			CoordSystemSetting.getInstance().convertBlhToNeh(tagBLH, tagNEh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

			// The north-first setting only changes the row order; elevation always comes last.
			if (SettingsStore.getInstance().isDisplayNorthFirst()) {
				coordinatesLayout.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getNorth())) + eUnit.getSymbol());
				coordinatesLayout.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getEast())) + eUnit.getSymbol());
			} else {
				coordinatesLayout.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getEast())) + eUnit.getSymbol());
				coordinatesLayout.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getNorth())) + eUnit.getSymbol());
			}
			coordinatesLayout.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getHeight())) + eUnit.getSymbol());

			// Writes the results into the hidden NEH and XYZ fields, so switching input type
			// starts from this point.
			setDistanceValue(R.id.editText_North, tagNEh.getNorth());
			setDistanceValue(R.id.editText_East, tagNEh.getEast());
			setDistanceValue(R.id.editText_Elevation, tagNEh.getHeight());

			// Uses the local-ellipsoid values left in the arrays by blhToXyz.
			setDistanceValue(R.id.editText_X, dX[0]);
			setDistanceValue(R.id.editText_Y, dY[0]);
			setDistanceValue(R.id.editText_Z, dZ[0]);
			break;
		}

		// NEH input: geodetic coordinates first, then WGS84 X/Y/Z, then local-ellipsoid X/Y/Z.
		case TYPE_COORD_NEH: {
			tagNEhCoord tagNEh = new tagNEhCoord();
			tagNEh.setNorth(getProjectDoubleValue(R.id.editText_North));
			tagNEh.setEast(getProjectDoubleValue(R.id.editText_East));
			tagNEh.setHeight(getProjectDoubleValue(R.id.editText_Elevation));
			tagBLHCoord tagBLH = new tagBLHCoord();

			// Fills tagBLH in place using today's date.
			CoordSystemSetting.getInstance().convertNehToBlh(tagNEh, tagBLH, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

			coordinatesLayout.addTextItem(getString(R.string.string_latitude), eAngleFormat.formatWithMode(tagBLH.getLatitude(), AngleFormat2.LATITUDE_FORMAT_HEMISPHERE));
			coordinatesLayout.addTextItem(getString(R.string.string_longitude), eAngleFormat.formatWithMode(tagBLH.getLongitude(), AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE));
			coordinatesLayout.addTextItem(getString(R.string.string_altitude), TextFormat.formatDefault(eUnit.convertFromMeters(tagBLH.getAltitude())) + eUnit.getSymbol());

			double[] dX = new double[1];
			double[] dY = new double[1];
			double[] dZ = new double[1];

			// The same BLH feeds both the WGS84 and the local-ellipsoid X/Y/Z conversions.
			GeoMath.blhToXyzWgs84(tagBLH.getLatitude(), tagBLH.getLongitude(), tagBLH.getAltitude(), dX, dY, dZ);

			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_wgs84_X), TextFormat.formatDefault(eUnit.convertFromMeters(dX[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_wgs84_Y), TextFormat.formatDefault(eUnit.convertFromMeters(dY[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_wgs84_Z), TextFormat.formatDefault(eUnit.convertFromMeters(dZ[0])) + eUnit.getSymbol());

			// Fetched fresh here for the local X/Y/Z.
			tagEllipsoidParameter ellipsoid = CoordSystemSetting.getInstance().getEllipsoidParameter();
			// Overwrites the arrays, so the X/Y/Z fields receive local-ellipsoid values.
			GeoMath.blhToXyz(tagBLH.getLatitude(), tagBLH.getLongitude(), tagBLH.getAltitude(),
					ellipsoid.getSemiMajorAxis(), ellipsoid.getFlattening(), dX, dY, dZ);

			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_X), TextFormat.formatDefault(eUnit.convertFromMeters(dX[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_Y), TextFormat.formatDefault(eUnit.convertFromMeters(dY[0])) + eUnit.getSymbol());
			coordinatesLayout.addTextItem(getString(R.string.label_point_detail_Z), TextFormat.formatDefault(eUnit.convertFromMeters(dZ[0])) + eUnit.getSymbol());

			// Fills the hidden BLH and XYZ fields from the derived values.
			setAngleValueWithFormat(R.id.editText_Latitude, tagBLH.getLatitude(), AngleFormat2.LATITUDE_FORMAT_HEMISPHERE);
			setAngleValueWithFormat(R.id.editText_Longitude, tagBLH.getLongitude(), AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE);
			setDistanceValue(R.id.editText_Altitude, tagBLH.getAltitude());

			// These are the local-ellipsoid results from the blhToXyz call above.
			setDistanceValue(R.id.editText_X, dX[0]);
			setDistanceValue(R.id.editText_Y, dY[0]);
			setDistanceValue(R.id.editText_Z, dZ[0]);
			break;
		}

		// XYZ input: geodetic coordinates on the current ellipsoid, then grid coordinates derived
		// from them.
		case TYPE_COORD_XYZ: {
			double[] pdLatitude = new double[1];
			double[] pdLongitude = new double[1];
			double[] pdAltitude = new double[1];

			// Uses the same ellipsoid as the XYZ guard above, so both read the input the same way.
			tagEllipsoidParameter ellipsoid = CoordSystemSetting.getInstance().getEllipsoidParameter();
			GeoMath.xyzToBlh(getProjectDoubleValue(R.id.editText_X), getProjectDoubleValue(R.id.editText_Y), getProjectDoubleValue(R.id.editText_Z), 
					ellipsoid.getSemiMajorAxis(),
					ellipsoid.getFlattening(), 
					pdLatitude, pdLongitude, pdAltitude);

			// Shows the geodetic result with hemisphere formatting.
			coordinatesLayout.addTextItem(getString(R.string.string_latitude), eAngleFormat.formatWithMode(pdLatitude[0], AngleFormat2.LATITUDE_FORMAT_HEMISPHERE));
			coordinatesLayout.addTextItem(getString(R.string.string_longitude), eAngleFormat.formatWithMode(pdLongitude[0], AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE));
			coordinatesLayout.addTextItem(getString(R.string.string_altitude), TextFormat.formatDefault(eUnit.convertFromMeters(pdAltitude[0])) + eUnit.getSymbol());

			tagBLHCoord tagBLH = new tagBLHCoord();
			tagBLH.setLatitude(pdLatitude[0]);
			tagBLH.setLongitude(pdLongitude[0]);
			tagBLH.setAltitude(pdAltitude[0]);

			// Fills tagNEh in place using today's date.
			tagNEhCoord tagNEh = new tagNEhCoord();

			CoordSystemSetting.getInstance().convertBlhToNeh(tagBLH, tagNEh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

			// Row order follows the north-first setting, as in the BLH case.
			if (SettingsStore.getInstance().isDisplayNorthFirst()) {
				coordinatesLayout.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getNorth())) + eUnit.getSymbol());
				coordinatesLayout.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getEast())) + eUnit.getSymbol());
			} else {
				coordinatesLayout.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getEast())) + eUnit.getSymbol());
				coordinatesLayout.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getNorth())) + eUnit.getSymbol());
			}
			coordinatesLayout.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(eUnit.convertFromMeters(tagNEh.getHeight())) + eUnit.getSymbol());

			// Fills the hidden BLH and NEH fields so switching type keeps the point.
			setAngleValueWithFormat(R.id.editText_Latitude, pdLatitude[0], AngleFormat2.LATITUDE_FORMAT_HEMISPHERE);
			setAngleValueWithFormat(R.id.editText_Longitude, pdLongitude[0], AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE);
			setDistanceValue(R.id.editText_Altitude, pdAltitude[0]);

			setDistanceValue(R.id.editText_North, tagNEh.getNorth());
			setDistanceValue(R.id.editText_East, tagNEh.getEast());
			setDistanceValue(R.id.editText_Elevation, tagNEh.getHeight());
			break;
		}

		default:
			break;
		}
	}

	/**
	 * The layout is rebuilt on a configuration change, so initViews refills fields from the stored
	 * preferences, not from the views being replaced.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Creates fresh views; listeners and input bindings must be attached again, which
		// initViews does.
		setContentView(R.layout.activity_tools_coordinate_transform);

		// Done before initViews, in the same order as onCreate, so both paths give the same field
		// arrangement.
		swapViewsById(R.id.editText_North, R.id.editText_East);

		// Re-binds listeners and restores the last saved type and values.
		initViews();
	}

	/**
	 * Builds the screen, swaps the north and east input views, then restores the last saved state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must exist before any findViewById call in initViews.
		setContentView(R.layout.activity_tools_coordinate_transform);

		swapViewsById(R.id.editText_North, R.id.editText_East);

		initViews();
	}

	/**
	 * Shows only the fields for the checked type, then recomputes the results for it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When the selection moves, the button losing its check also calls back; only the newly
		// checked one acts.
		if (!isChecked) {
			return;
		}

		// Each group of three fields is visible only for its own radio button.
		setViewVisibility(R.id.editText_North, (buttonView.getId() == R.id.radioButton_Neh) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_East, (buttonView.getId() == R.id.radioButton_Neh) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_Elevation, (buttonView.getId() == R.id.radioButton_Neh) ? View.VISIBLE : View.GONE);

		setViewVisibility(R.id.editText_Latitude, (buttonView.getId() == R.id.radioButton_BLH) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_Longitude, (buttonView.getId() == R.id.radioButton_BLH) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_Altitude, (buttonView.getId() == R.id.radioButton_BLH) ? View.VISIBLE : View.GONE);

		setViewVisibility(R.id.editText_X, (buttonView.getId() == R.id.radioButton_XYZ) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_Y, (buttonView.getId() == R.id.radioButton_XYZ) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_Z, (buttonView.getId() == R.id.radioButton_XYZ) ? View.VISIBLE : View.GONE);

		// Any button other than NEH or BLH maps to XYZ.
		refreshCoordinates((buttonView.getId() == R.id.radioButton_Neh) ? CoordType.TYPE_COORD_NEH : buttonView.getId() == R.id.radioButton_BLH ? CoordType.TYPE_COORD_BLH : CoordType.TYPE_COORD_XYZ);
	}

	/**
	 * Dispatches the three action buttons; other IDs are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_OK:
			// Recomputes for the checked type, falling back to XYZ as elsewhere.
			refreshCoordinates(((RadioButton) findViewById(R.id.radioButton_Neh)).isChecked() ? CoordType.TYPE_COORD_NEH
					: ((RadioButton) findViewById(R.id.radioButton_BLH)).isChecked() ? CoordType.TYPE_COORD_BLH : CoordType.TYPE_COORD_XYZ);
			break;
		// Validates the input and opens the point-add screen.
		case R.id.button_Save:
			savePointFromCoordinate();
			break;
		// Starts a batch import; its result arrives in onActivityResult.
		case R.id.button_Batch:
			startDataImport();
			break;

		default:
			break;
		}
	}
}
