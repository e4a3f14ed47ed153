/*
 * Shows the about screen: app name and version, a logo or QR image, license expiry dates, the
 * product or device id, and buttons for activation, license transfer-out, code application,
 * feedback, copying the id and new versions. onCreate and onConfigurationChanged each inflate one
 * of two layouts, wire the title's share button and call setupViews. setupViews applies per-app-id
 * visibility and text, then calls updateDeviceInfo, which fills the license rows from
 * SoftwareLicense, LocationManager2 and ActivateNetworkClient. updateDeviceInfo runs again when
 * the activation or apply screen returns and on network events, so it must be safe to repeat on a
 * filled layout. The bluetoothServer and registerManager fields are shared by the click handlers
 * and finish, which closes both.
 */
package com.melvilor.software;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoRecorder;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.network.RegisterTransOutClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.VersionChecker;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.setting.NewVersionWarningActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.splash.WebHttpActivity;

import java.io.FileInputStream;
import java.util.ArrayList;

import app.device.control.NetworkEvents;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutProgramActivity  extends CommonEventBaseActivity implements OnClickListener
{
	/**
	 * Debug echo server started by a long press on the feedback button. Null means none is
	 * running; startDebugServer checks this so it never opens a second one, and the dialog buttons
	 * reset it to null.
	 */
	private IoRecorder	bluetoothServer	= null;
	/**
	 * Sends the transfer-out request when the transfer-out dialog is confirmed; finish closes it.
	 */
	private RegisterTransOutClient	registerManager = new RegisterTransOutClient();

	/**
	 * Must run after setContentView, because every findViewById here targets the newly inflated
	 * views. strText starts as "name Vversion" and a few app ids replace it before it is written,
	 * e.g. APP_ID_SURVEY_PING_GIS shows only "V" plus the version.
	 */
	private void setupViews() 
	{
		String strText = TextFormat.format2("%s V%s", AppUtils.getAppName(), AppUtils.getAppVersion());
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
			strText = TextFormat.format2("V%s", AppUtils.getAppVersion());
		}

		//所有需要绑定监听器的按钮必须定义ID
		bindClickListener(R.id.button_New_Version, this);
		bindClickListener(R.id.button_Activation, this);
		bindClickListener(R.id.button_Activation_Trans_out, this);
		bindClickListener(R.id.button_Feedback, this);
		bindClickListener(R.id.button_Copy, this);
		bindClickListener(R.id.button_Apply, this);
		bindClickListener(R.id.textViewDeviceId, this);


		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD)
		{
			setViewVisibility(R.id.button_Feedback, View.GONE);
		}

		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN && AppUtils.isPromptEnabled())
		{
			setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
		}

		// The long press that starts the debug server is offered only when the device model has a
		// model code. Returning true consumes the press.
		if (DeviceModel.hasModelCode())
		{
			((Button)findViewById(R.id.button_Feedback)).setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) 
				{	
					startDebugServer();
					
					return true;
				}
			});
		}

		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO)
		{
			setViewVisibility(R.id.textView_Company, View.GONE);
			setViewVisibility(R.id.button_DownloadQuickStart, View.VISIBLE);
			setViewVisibility(R.id.button_DownloadManual, View.VISIBLE);
			setViewVisibility(R.id.button_DownloadReleaseNote, View.VISIBLE);
			bindClickListener(R.id.button_DownloadQuickStart, new OnClickListener() {
				@Override
				public void onClick(View view)
				{
					// 指定Uri
					Uri uri = Uri.parse( "https://dealer.example/landing/receiver" );
					// 创建Intent
					Intent intent = new Intent( Intent.ACTION_VIEW, uri );
					// 显示Intent
					startActivity( intent );
				}
			});

			bindClickListener(R.id.button_DownloadManual, new OnClickListener() {
				@Override
				public void onClick(View view)
				{
					// 指定Uri
					Uri uri = Uri.parse( "https://dealer.example/landing/receiver" );
					// 创建Intent
					Intent intent = new Intent( Intent.ACTION_VIEW, uri );
					// 显示Intent
					startActivity( intent );
				}
			});

			bindClickListener(R.id.button_DownloadReleaseNote, new OnClickListener() {
				@Override
				public void onClick(View view)
				{
					// 指定Uri
					Uri uri = Uri.parse( "https://dealer.example/files/manuals/ReleaseNote_on4go.pdf" );
					// 创建Intent
					Intent intent = new Intent( Intent.ACTION_VIEW, uri );
					// 显示Intent
					startActivity( intent );
				}
			});
		}

		// Long press on the version text shows the device model as a toast. Returning false leaves
		// the event unconsumed.
		findViewById(R.id.textView_Version).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {



				AppUtils.showToast(DeviceModel.getDeviceModel(), true);
				return false;
			}
		});
		
		String strCompany = AppUtils.getAppId().getCompanyName();
		
		ImageView logoImage = (ImageView) findViewById(R.id.imageView_logo);
		try
		{
			// The image is a cached QR code file in the project cache directory, or the tenant
			// logo path for APP_ID_SURVEY_CLOUD_MAP. The app id's bundled QR resource is used
			// instead if the file is missing, cannot be read or does not decode to a bitmap.
			String strImageFile = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), ".app_qr_code.png");

			strImageFile = AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP ? TenantConfig.getInstance().getLogoImagePath() : strImageFile;

			FileInputStream fileInputStream = new FileInputStream(strImageFile);
			Bitmap logoBitmap = BitmapFactory.decodeStream(fileInputStream);
			fileInputStream.close();
			if (logoBitmap != null)
				logoImage.setImageBitmap(logoBitmap);
			else
				logoImage.setImageResource(AppUtils.getAppId().getQrCodeRes());
		}
		catch(Exception e)
		{
			logoImage.setImageResource(AppUtils.getAppId().getQrCodeRes());
		}

		// Per-app-id overrides. The VERTAX ids move the version into the company line, so the
		// title shows just the app name and the company line reads "Version" plus the version.
		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_TOKNAV)
		{
			((TextView)findViewById(R.id.textView_Version)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.control_layout_label_text_size));
			strText = TextFormat.format2("%s For Android V%s", AppUtils.getAppName(), AppUtils.getAppVersion());
		}
		else if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_SURVPAD)
		{
			setViewVisibility(R.id.linearLayout_Button, View.GONE);
		}
		else if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_VERTAX_NAV || AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_VERTAX_NAV)
		{
			setViewVisibility(R.id.linearLayout_Button, View.GONE);
			strText = AppUtils.getAppName();
			strCompany = TextFormat.format2("Version %s" ,AppUtils.getAppVersion());
		}

		// The texts are written only after all overrides above, so the last chosen strText and
		// strCompany are the ones shown.
		setViewText(R.id.textView_Version, strText);
		setViewText(R.id.textView_Company, strCompany);
		setViewText(R.id.textView_Copyright, AppUtils.getAppId().getCopyright());
		
		TextView website = (TextView) findViewById(R.id.textView_Web);
		// With an empty website the row keeps the layout's own visibility. Otherwise tapping it
		// opens the address inside WebHttpActivity through the HttpUrl extra.
		if(!AppUtils.getAppId().getWebsite().isEmpty())
		{
			website.setVisibility(View.VISIBLE);
			website.setText(AppUtils.getAppId().getWebsite());
			website.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					Intent it = new Intent(AboutProgramActivity.this, WebHttpActivity.class);
					it.putExtra("HttpUrl", AppUtils.getAppId().getWebsite());
					startActivity(it);
				}
			});
		}
		
		// The new-version label is set first, then read back and passed through bulletLabel. This
		// order makes the decoration apply to the new label rather than to the layout's text.
		if (VersionChecker.hasNewerVersion()) {
			Button button = (Button) findViewById(R.id.button_New_Version);

			setViewText(R.id.button_New_Version, getString(R.string.label_new_version));

			button.setText(TextFormat.bulletLabel(button.getText().toString()));
		}
		
		// Cloud-map ids other than APP_ID_SURVEY_CLOUD_MAP hide the whole button row.
		if (AppUtils.getAppId().isCloudMap() && AppUtils.getAppId() != AppId.APP_ID_SURVEY_CLOUD_MAP) {
			setViewVisibility(R.id.linearLayout_Button, View.GONE);
		}

		// The license rows are filled last, so updateDeviceInfo can overwrite textView_Company and
		// textView_Telephone set above.
		updateDeviceInfo();

		// For the JalreZa family, online activation starts only when no limit date is known yet
		// and a device id is available.
		if(AppUtils.isLicensed() && !AppUtils.isExpired() && SoftwareLicense.getInstance().getDateField(1)<29990101)
		{
			if(AppUtils.getAppId().isJalreZaFamily())
			{
				if(ActivateNetworkClient.limitDate<= 0 && !DeviceCommandBase.getInstance().deviceInfo.deviceId.isEmpty())
				{
					ActivateNetworkClient.getInstance().startActivation();
				}
			}
		}
	}

	/**
	 * Opens an IoRecorder and echoes each received chunk back with its length as a prefix, e.g. 3
	 * bytes "abc" are sent back as "Rev(3):abc". A successful connection shows a non-cancelable
	 * dialog, and either of its buttons closes the recorder and clears the field so a later long
	 * press can start it again. A failed connection shows a toast and clears the field as well.
	 */
	private void startDebugServer()
	{
		if (bluetoothServer != null)
			return;

		bluetoothServer = new IoRecorder();

		bluetoothServer.setListener(new IoListener() {
			@Override
			public void onConnectResult(boolean success) 
			{
				if(success) {
					// runOnUiThread is used because the dialog must be built on the UI thread,
					// whichever thread delivers the connection result.
					AppUtils.currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new MessageDialog(AboutProgramActivity.this,
									getString(R.string.string_prompt),
									AboutProgramActivity.this.getString(R.string.string_prompt_blueTooth_server_debug),
									AboutProgramActivity.this.getString(R.string.button_cancel), null)
									.setCancelable(false)
									.setListener(new MessageDialog.OnDialogButtonListener() {

										@Override
										public void onPositiveClick(View view, DialogInterface dialog, int which) {
											bluetoothServer.close();
											bluetoothServer = null;
										}

										@Override
										public void onNegativeClick(View view, DialogInterface dialog, int which) {
											bluetoothServer.close();
											bluetoothServer = null;
										}
									}).showQuietly();
						}
					});
				}
				else {
					AppUtils.showToast(getString(R.string.string_prompt_survey_failed), true);

					bluetoothServer = null;
				}
			}

			@Override
			public void onDisconnected() {

			}
		});

		bluetoothServer.setReceiver(new ReceiveCallback() {
			@Override
			public void onReceiverCallBack(int len, byte[] buffer) {
				// Only the first len bytes of the buffer are valid. They are decoded with the
				// platform default charset.
				String str = TextFormat.format2("Rev(%d):", len) + new String(buffer, 0, len);

				bluetoothServer.sendText(str);
			}
		});

		//开启蓝牙
		bluetoothServer.open();
	}

	/**
	 * Shares the configured app URL as plain text through ACTION_SEND. The title's share button
	 * that calls this is enabled only when the URL is non-empty.
	 */
	private void shareText()
	{

		String strText = SoftwareSettings.getInstance().getSoftwareAppUrl();
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
		i.putExtra(Intent.EXTRA_TEXT, strText);
		startActivity(i);
	}

	/**
	 * Converts a JSON geoid-height grid into a binary grid file. The file holds a header of six
	 * little-endian doubles followed by (rows+1)*(cols+1) little-endian doubles in row order. Data
	 * goes to a temp file in the debug directory, and saveAs stores it as romgeo.grd whether or
	 * not reading and parsing succeeded. After a parse error the file keeps only what was written
	 * before the error.
	 */
	private void exportGeoidGrid(String strFile)
	{
		byte[]	doubleBufer = new byte[8];

		SafeFileWriter dataFile = new SafeFileWriter(ProjectManager.getInstance().getDebugDir() + "/123456.GRD.temp");

		// 清除老文件
		dataFile.deleteFile();

		// 以可读写方式打开文件
		if (!dataFile.openForWrite())
			return;

		String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		// The whole input is read through a 3 MiB buffer. detectCharset receives the configured
		// default text encoding before the text is taken as a JSON string.
		ByteBufferReader	fileReader = new ByteBufferReader(3 * 1024 * 1024);
		if(fileReader.open(strFile, true))
		{
			Log.d("debugd", "parseValue: "+fileReader.available());

			fileReader.detectCharset(strEncoding);
			String strJson = fileReader.toString();

			try
			{
				JSONObject jsonObject = new JSONObject(strJson);
				JSONObject jsonObjectGeoidHeights = jsonObject.getJSONObject("grids").getJSONObject("geoid_heights");

				JSONObject jsonObjectMetadata = jsonObjectGeoidHeights.getJSONObject("metadata");
				double minla = jsonObjectMetadata.getDouble("minla");
				double maxla = jsonObjectMetadata.getDouble("maxla");
				double minphi = jsonObjectMetadata.getDouble("minphi");
				double maxphi = jsonObjectMetadata.getDouble("maxphi");
				int cols = jsonObjectMetadata.getInt("ncols");
				int rows = jsonObjectMetadata.getInt("nrows");
				double stepla = jsonObjectMetadata.getDouble("stepla");
				double stepphi = jsonObjectMetadata.getDouble("stepphi");

				// The header is written in this fixed order, 8 bytes per value and 48 bytes in
				// total. Readers of the file depend on this order.
				ByteUtils.writeDoubleLE(minla, doubleBufer, 0);
				dataFile.writeBytes(doubleBufer, 8);
				ByteUtils.writeDoubleLE(maxla, doubleBufer, 0);
				dataFile.writeBytes(doubleBufer, 8);
				ByteUtils.writeDoubleLE(minphi, doubleBufer, 0);
				dataFile.writeBytes(doubleBufer, 8);
				ByteUtils.writeDoubleLE(maxphi, doubleBufer, 0);
				dataFile.writeBytes(doubleBufer, 8);
				ByteUtils.writeDoubleLE(stepla, doubleBufer, 0);
				dataFile.writeBytes(doubleBufer, 8);
				ByteUtils.writeDoubleLE(stepphi, doubleBufer, 0);
				dataFile.writeBytes(doubleBufer, 8);

				Log.d("debugd", "parseValue: "+minphi + "," +maxphi + "," +minla + "," +maxla + "," +stepphi + "," +stepla + "," +cols + "," +rows);

				JSONArray jsonArrayGrid = jsonObjectGeoidHeights.getJSONArray("grid");
				// A grid wrapped in one extra array level, such as [[[row0],[row1]]], is unwrapped
				// to its row list before the rows are collected.
				if(jsonArrayGrid.length() == 1)
				{
					jsonArrayGrid = jsonArrayGrid.getJSONArray(0);
				}

				ArrayList<JSONArray>	arrayRows = new ArrayList<>();
				for(int i=0; i<jsonArrayGrid.length(); ++i)
				{

					arrayRows.add(jsonArrayGrid.getJSONArray(i));
				}
				// Both loops run up to rows and cols inclusive. This adds a zero at the end of
				// each row and a final row of zeros. For example, rows=2 and cols=3 write 3 rows
				// of 4 doubles, 12 values in all. If rows exceeds the number of JSON rows,
				// arrayRows.get throws and the catch stops writing.
				for(int i=0; i<=rows; ++i)
				{
					JSONArray arrayCols = null;
					if(i != rows) {
						arrayCols = arrayRows.get(i);
					}
					for(int n=0; n<=cols; ++n) {
						double value = 0.0f;

						if(i != rows && n!= cols) {
							value = arrayCols.getDouble(n);
						}

						ByteUtils.writeDoubleLE(value, doubleBufer, 0);
						dataFile.writeBytes(doubleBufer, 8);
					}
				}
			}
			catch(Exception error)
			{
				Log.d("debugd", "parseValue: "+error.toString());
			}
		}

		dataFile.saveAs(ProjectManager.getInstance().getDebugDir() + "/romgeo.grd");
	}

	/**
	 * 显示消息
	 */
	public static void showNotification(final  String strText, final  int nIcon) {
		// Posts a notification that reopens this activity, built on the UI thread of
		// AppUtils.currentActivity, which must be non-null at call time. Every call uses
		// notification id 0, so a new message replaces the previous one instead of adding another.
		AppUtils.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Context context = AppUtils.currentActivity.getApplicationContext();

				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent intent = new Intent(context, AboutProgramActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
						intent, 0);

				final long[] nVibrate = {0, 500, 1000, 1500};
				// From API 26 a notification needs a channel. The channel id is the package name,
				// and the platform allows a channel with an existing id to be created again on
				// each call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Notification.Builder builder = new Notification.Builder(context)
							.setContentTitle("您有一条新消息")
							.setContentText(strText)
							.setWhen(System.currentTimeMillis())
							.setSmallIcon(nIcon)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), nIcon))
							.setVibrate(nVibrate)
							.setContentIntent(pendingIntent)
							.setPriority(Notification.PRIORITY_HIGH)
							.setDefaults(Notification.DEFAULT_ALL)
							.setChannelId(context.getPackageName())
							.setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
					NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "会话消息(掌嗨)", NotificationManager.IMPORTANCE_DEFAULT);
					manager.createNotificationChannel(notificationChannel);
					manager.notify(0, builder.build());
				} else {
					// Before API 26 the small icon is the app logo resource, and nIcon is used
					// only as the decoded large icon.
					Notification notification = new Notification.Builder(context)
							.setContentTitle("您有一条新消息")
							.setContentText(strText)
							.setWhen(System.currentTimeMillis())
							.setSmallIcon(AppUtils.getAppId().getAppLogoRes())
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), nIcon))
							.setVibrate(nVibrate)
							.setContentIntent(pendingIntent)
							.setWhen(System.currentTimeMillis())
							.setPriority(Notification.PRIORITY_HIGH)
							.setDefaults(Notification.DEFAULT_ALL)
							.setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)
							.build();

					manager.notify(0, notification);
				}
			}
		});
	}

	/**
	 * Fills the license area. SoftwareLicense dates are packed yyyymmdd ints split with /10000,
	 * %10000/100 and %100, and they are shown without zero padding, so month 3 appears as "3".
	 * There are three parts: upgrade and remote expiries for special-mode apps without a model
	 * code, a P-version row shown only when bShowP is set, and the main expiry in
	 * textViewDateTime, which can be lowered to the trial expiry. The last block then adjusts the
	 * activation controls for online activation.
	 */
	private void updateDeviceInfo()
	{
		//device info
		int nMenuFlag = SoftwareLicense.getInstance().getMenuFlags(MenuType.MENU_TYPE_NULL);

		boolean bShowP = false;
		// Special-mode apps without a model code show an Upgrade row from whichever expiry differs
		// from the primary one, with the trial expiry checked before the maintenance expiry. They
		// also show a Remote row from the support expiry.
		if(AppUtils.getAppId().needsSpecialMode())
		{
			if(!DeviceModel.hasModelCode())
			{
				int nID = -1;
				if(SoftwareLicense.getInstance().getPrimaryExpiry() != SoftwareLicense.getInstance().getTrialExpiry())
				{
					setViewVisibility(R.id.linearLayout_Upgrade, View.VISIBLE);

					nID = SoftwareLicense.getInstance().getTrialExpiry();
					setViewText(R.id.labelUpgradeDateTime, TextFormat.format2("%s[%s]", "Advanced", "GNSS"));
				}
				else if(SoftwareLicense.getInstance().getPrimaryExpiry() != SoftwareLicense.getInstance().getMaintenanceExpiry())
				{
					setViewVisibility(R.id.linearLayout_Upgrade, View.VISIBLE);

					setViewText(R.id.labelUpgradeDateTime, TextFormat.format2("%s[%s]", "Advanced", "TPS"));
					nID = SoftwareLicense.getInstance().getMaintenanceExpiry();
				}
				else
				{
					setViewVisibility(R.id.linearLayout_Upgrade, View.GONE);
				}

				// nID stays -1 when neither expiry differs. In that case, as with any zero date,
				// the not-enabled string is shown.
				if(nID > 0)
				{
					setViewText(R.id.textViewUpgradeDateTime, "" + (nID / 10000) + "-" + (nID % 10000 / 100) + "-" + (nID % 100));
				}
				else
				{
					setViewText(R.id.textViewUpgradeDateTime, getString(R.string.SYS_FS_NOT_ENABLED));
				}

				setViewVisibility(R.id.linearLayout_Remote, View.VISIBLE);
				setViewText(R.id.labelRemoteDateTime, "Remote");

				nID = SoftwareLicense.getInstance().getSupportExpiry();
				if(nID > 0)
				{
					setViewText(R.id.textViewRemoteDateTime, "" + (nID / 10000) + "-" + (nID % 10000 / 100) + "-" + (nID % 100));
				}
				else
				{
					setViewText(R.id.textViewRemoteDateTime, getString(R.string.SYS_FS_NOT_ENABLED));
				}
			}
		}
		else
		{
			// Outside special mode, the P-version row appears only when the trial expiry differs
			// from the primary one, the app is licensed, there is a valid fix, and the position
			// lies outside the region tested by isInChinaRegion.
			if(SoftwareLicense.getInstance().getPrimaryExpiry() != SoftwareLicense.getInstance().getTrialExpiry() && AppUtils.isLicensed() && LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
			{
				bShowP = !SoftwareLicense.getInstance().isInChinaRegion(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
			}
		}


		if(bShowP)
		{
			// update ui item
			setViewVisibility(R.id.linearLayout_PVersion, View.VISIBLE);

			int nPDate = SoftwareLicense.getInstance().getTrialExpiry();
			int nYear = nPDate / 10000;
			int nMonth = (nPDate % 10000) / 100;
			int nDate = nPDate % 100;
			// A year below 2000 or a zero month or day counts as no date.
			if(nYear < 2000 || nMonth == 0 || nDate == 0)
			{
				setViewText(R.id.textViewPDateTime, getString(R.string.SYS_FS_NOT_ENABLED));
			}
			else
			{
				setViewText(R.id.textViewPDateTime, "" + nYear + "-" + nMonth + "-" + nDate);
			}
			
			// The apply button needs all of these: the feature-flag bit with value 2 clear, a
			// trial expiry less than 100 above the apply base date in packed yyyymmdd units, a
			// primary expiry later than the trial one, and the menu-flag bit with value 1 clear.
			if(((SoftwareLicense.getInstance().getLicenseFeatureFlags() & 2) <= 0) && (nPDate - SoftwareLicense.getInstance().getApplyBaseDate() < 100) && (SoftwareLicense.getInstance().getPrimaryExpiry() - nPDate) > 0 && (nMenuFlag & 1) <= 0)
			{
				setViewVisibility(R.id.button_Apply, View.VISIBLE);
			}
			else
			{
				setViewVisibility(R.id.button_Apply, View.GONE);
			}
			
		}
		else {
			setViewVisibility(R.id.linearLayout_PVersion, View.GONE);
		}
		
		setViewText(R.id.textViewDeviceId, SoftwareLicense.getInstance().getProductName());

		boolean bPSetting = bShowP;

		// nDeviceDate starts at the primary expiry. It is capped by the trial expiry when the
		// P-version row is off, the menu or feature flag with value 2 is set, and the trial expiry
		// differs. The app must also be either unlicensed, or licensed with a valid fix outside
		// the tested region.
		int nDeviceDate = SoftwareLicense.getInstance().getPrimaryExpiry();
		if(!AppUtils.getAppId().needsSpecialMode())
		{
			if(!bPSetting)
			{
				// 可以显示P版
				if(((nMenuFlag & 2) > 0 || (SoftwareLicense.getInstance().getLicenseFeatureFlags() & 2) > 0))
				{
					// not trial version.
					if(nDeviceDate != SoftwareLicense.getInstance().getTrialExpiry())
					{
						// device has been registered.
						if(AppUtils.isLicensed())
						{
							if(LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
							{
								boolean bChinaPosition = SoftwareLicense.getInstance().isInChinaRegion(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
								if(!bChinaPosition) {
									// 不在中国境内
									nDeviceDate = Math.min(nDeviceDate, SoftwareLicense.getInstance().getTrialExpiry());
								}
							}
						}
						else {
							nDeviceDate = Math.min(nDeviceDate, SoftwareLicense.getInstance().getTrialExpiry());
						}
					}
				}
			}
		}

		// The support phone line is shown only for the two licensed app ids checked here. The
		// remark branch below can still overwrite it and make it visible.
		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS && AppUtils.isLicensed())
		{
			setViewVisibility(R.id.textView_Telephone, View.VISIBLE);
			setViewText(R.id.textView_Telephone, "服务热线：400-000-0000");
		}
		else if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS_BEIDOU && AppUtils.isLicensed())
		{
			setViewVisibility(R.id.textView_Telephone, View.VISIBLE);
			setViewText(R.id.textView_Telephone, "服务热线：0000-00000000");
		}
		else {
			setViewVisibility(R.id.textView_Telephone, View.GONE);
		}


		int nPrimeYear = nDeviceDate / 10000;
		int nPrimeMonth = (nDeviceDate % 10000) / 100;
		int nPrimeDate = nDeviceDate % 100;
		// A primary expiry of year 2000, month 0 or 1, day 1 marks a transferred-out license, and
		// the date text shows the trans-out string. For register keys starting with "00", tapping
		// the date opens RegisterTransOutResultActivity with the key as ActivationCode.
		if(nPrimeYear == 2000 && (nPrimeMonth == 0 || nPrimeMonth == 1) && nPrimeDate == 1)
		{
			setViewText(R.id.textViewDateTime, getString(R.string.string_trans_out));

			setViewVisibility(R.id.linearLayoutAuthorization, View.GONE);

			if (SoftwareSettings.getInstance().getSoftwareRegisterKeyId().indexOf("00") == 0)
			{
				bindClickListener(R.id.textViewDateTime, new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(AppUtils.currentActivity, RegisterTransOutResultActivity.class);
						//注册码
						intent.putExtra("ActivationCode", SoftwareSettings.getInstance().getSoftwareRegisterKeyId());

						AppUtils.startIntent(intent);
					}
				});
			}

		}
		else if(nPrimeYear < 2000 || nPrimeMonth == 0 || nPrimeDate == 0)
		{
			setViewText(R.id.textViewDateTime, getString(R.string.SYS_FS_NOT_ENABLED));

			setViewVisibility(R.id.linearLayoutAuthorization, View.GONE);
		}
		else
		{
			// Binds null in place of the transfer-out handler that an earlier run of this method
			// may have set on the same view.
			bindClickListener(R.id.textViewDateTime, null);

			String strDatetTime = "" + nPrimeYear + "-" + nPrimeMonth + "-" + nPrimeDate;

			String strRegisterKey = SoftwareSettings.getInstance().getSoftwareRegisterKeyId();
			// Keys longer than 8 characters are masked to their first 2 and last 6 characters. For
			// example, a 12-character key ABCDEFGHIJKL adds "(AB***GHIJKL)" to the date. The mask
			// is skipped for APP_ID_SURVEY_SUNNAV_QX, and also when an online limit date exists
			// and date field 1 is at most 29990101.
			if(strRegisterKey.length() > 8)
			{
				setViewVisibility(R.id.linearLayoutAuthorization, View.GONE);

				if(AppUtils.getAppId() != AppId.APP_ID_SURVEY_SUNNAV_QX && !(ActivateNetworkClient.limitDate > 0 && SoftwareLicense.getInstance().getDateField(1) <= 29990101)) {
					strDatetTime += TextFormat.format2("(%s***%s)", strRegisterKey.substring(0, 2), strRegisterKey.substring(strRegisterKey.length() - 6));
				}
			}
			else
			{
				setViewVisibility(R.id.linearLayoutAuthorization, View.GONE);
			}

			setViewText(R.id.textViewDateTime, strDatetTime);

			// A remark such as "Name+Phone" or "Name,Phone" supplies the company and phone. Plus
			// signs become commas, and a comma after the first character splits the remark into
			// field 0 for the company and field 1 for the telephone.
			String strRemark = SoftwareSettings.getInstance().getSoftwareRegisterRemark().replace("+", ",");
			if(strRemark.indexOf(",") > 0)
			{
				DelimitedRecord	record = new DelimitedRecord();
				record.split(strRemark, ",");
				setViewText(R.id.textView_Company, record.getString(0));
				setViewText(R.id.textView_Telephone, record.getString(1));
				setViewVisibility(R.id.textView_Telephone, View.VISIBLE);

			}
		}


		// Applies only to a licensed, unexpired license. A known online limit date replaces the
		// product name with the device's own id when one is available, and hides all activation
		// controls. Without a limit date, the JalreZa family with no connected device gets a "not
		// connected" date text and hidden activation controls, and the factory-calibration id
		// blanks the date.
		if(AppUtils.isLicensed() && !AppUtils.isExpired() && SoftwareLicense.getInstance().getDateField(1)<29990101)
		{
			if(ActivateNetworkClient.limitDate > 0)
			{
				if(!DeviceCommandBase.getInstance().deviceInfo.deviceId.isEmpty())
				{
					setViewText(R.id.textViewDeviceId, DeviceCommandBase.getInstance().deviceInfo.deviceId)	;
				}

				setViewVisibility(R.id.linearLayout_Activation, View.GONE);
				setViewVisibility(R.id.button_Activation_Trans_out, View.GONE);
				setViewVisibility(R.id.button_Activation, View.GONE);
			}
			else if(AppUtils.getAppId().isJalreZaFamily())
			{
				if(DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS)
				{
					setViewText(R.id.textViewDateTime, "未连接设备！");
					setViewVisibility(R.id.linearLayout_Activation, View.GONE);

					setViewVisibility(R.id.button_Activation_Trans_out, View.GONE);
					setViewVisibility(R.id.button_Activation, View.GONE);
				}
			}
			else if(AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION)
			{
				setViewText(R.id.textViewDateTime, "");
				setViewVisibility(R.id.linearLayout_Activation, View.GONE);
			}
		}
	}

	/**
	 * Closes the register client and any running debug server before the activity finishes, so
	 * neither stays open after the screen is gone.
	 */
	@Override
	public void finish() {

		registerManager.close();

		if (bluetoothServer != null) {
			bluetoothServer.close();
			bluetoothServer = null;
		}

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the activation and apply screens, started with their button ids as request codes,
		// trigger a refresh. resultCode is not checked, so a cancelled screen refreshes too.
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == R.id.button_Activation || requestCode == R.id.button_Apply)
		{
			updateDeviceInfo();
		}
	}

	@Override
	public void onClick(View view) {

		// Button ids double as request codes for startActivityForResult, which lets
		// onActivityResult tell the two screens apart.
		switch (view.getId()) {
			case R.id.button_Activation: {
				startActivityForResult(new Intent(this, SoftwareActivateActivity.class), R.id.button_Activation);
			}
			break;

			case R.id.button_Activation_Trans_out :
				// Transfer-out is offered only when the feature flags are non-zero. Confirming
				// calls onAdjustStateChanged(true) before sending; the ConnectionEvent handler
				// below calls onAdjustStateChanged(false).
				if (SoftwareLicense.getInstance().getLicenseFeatureFlags() > 0)
				{
					new MessageDialog(this,
							getString(R.string.string_prompt),
							getString(R.string.string_trans_out_register),
							getString(R.string.button_ok),
							getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {

							onAdjustStateChanged(true);
							registerManager.sendTransOut();
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {

						}
					}).showQuietly();
				}
				else
				{
					showMessage(getString(R.string.string_no_trans_out_register_info));
				}
				break;

			case R.id.button_Apply: {
				startActivityForResult(new Intent(this, ApplyForRegisterCodeActivity.class), R.id.button_Apply);
			}
			break;
			case R.id.button_Feedback: {
				startActivity(new Intent(this, UserFeedbackActivity.class));
			}
			break;
			// Copies whatever textViewDeviceId shows at the time. That is the product name, or the
			// device id once an online limit date is known.
			case R.id.button_Copy: {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cmb.setPrimaryClip(ClipData.newPlainText("id", getTextValue(R.id.textViewDeviceId)));
				showMessage(getString(R.string.toast_copy_finish));
			}
			break;
			case R.id.button_New_Version: {
				// For APP_ID_SURVEY_ON4GO the download page opens in a browser, and the return
				// skips NewVersionWarningActivity.
				if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO)
				{
					// 指定Uri
					Uri uri = Uri.parse( "https://dealer.example/downloads/receiver" );
					// 创建Intent
					Intent intent = new Intent( Intent.ACTION_VIEW, uri );
					// 显示Intent
					startActivity( intent );
					return;
				}

				startActivity(new Intent(this, NewVersionWarningActivity.class));
			}
			break;
			// Shows the product name as a 1000x250 CODE_128 barcode with the text beneath it. The
			// UTF-8 bytes are reinterpreted as ISO-8859-1, so each byte becomes one char for the
			// encoder; ASCII text passes through unchanged. Any failure shows no dialog.
			case R.id.textViewDeviceId:
				try
				{
					//生成条形码
					String text = SoftwareLicense.getInstance().getProductName();

					MultiFormatWriter writer = new MultiFormatWriter();
					String targetText = new String(text.getBytes("UTF-8"), "ISO-8859-1");
					BitMatrix matrix = writer.encode(targetText, BarcodeFormat.CODE_128, 1000, 250);
					BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
					Bitmap bitmap = barcodeEncoder.createBitmap(matrix);

					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					TextView textView = new TextView(this);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setText(text);
					textView.setTextSize(20);
					ImageView imageView = new ImageView(this);
					imageView.setAdjustViewBounds(true);
					imageView.setImageBitmap(bitmap);
					linearLayout.addView(imageView);
					linearLayout.addView(textView);

					//点击屏幕，显示弹窗
					MessageDialog qrCodeDialog = new MessageDialog(this,
							linearLayout,
							getString(R.string.dialog_scan_code_128_title),
							null,
							getString(
								R.string.button_ok));

					qrCodeDialog.setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {

						}

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {

						}
					}).showQuietly();


				} catch (WriterException e)
				{
					e.printStackTrace();
				}
				catch (Exception exception)
				{

				}

				break;
			default:
				break;
		}
	}

	/**
	 * Re-inflating the layout replaces all views, so the title listener and setupViews must be
	 * applied again, in the same order as in onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		// The layout is chosen by app tag or app id. Both layouts need every id that setupViews
		// and updateDeviceInfo look up.
		if(AppUtils.getAppId().getAppTag().equals("Android_Survey_Tersus") || AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS_BEIDOU) {
			setContentView(R.layout.activity_program_about_tersus);
		}else{
			setContentView(R.layout.activity_program_about);
		}

		CustomActivityTitle	activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		// The share button is enabled only when an app URL is configured, because shareText would
		// otherwise send empty text.
		activityTitle.setRightButtonEnable(!SoftwareSettings.getInstance().getSoftwareAppUrl().isEmpty());
		activityTitle.setOnRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareText();
			}
		});

		setupViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(AppUtils.getAppId().getAppTag().equals("Android_Survey_Tersus") || AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS_BEIDOU) {
			setContentView(R.layout.activity_program_about_tersus);
		}else{
			setContentView(R.layout.activity_program_about);
		}

		CustomActivityTitle	activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		activityTitle.setRightButtonEnable(!SoftwareSettings.getInstance().getSoftwareAppUrl().isEmpty());
		activityTitle.setOnRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareText();
			}
		});


		setupViews();
	}

	/**
	 * Refreshes the license rows after a network reset, since the online activation state they
	 * read may have changed.
	 */
	public void onEventMainThread(NetworkEvents.ResetNetworkEvent event)
	{
		updateDeviceInfo();
	}

	/**
	 * Shows the result's message only on failure. It always ends the busy state started for
	 * transfer-out and refreshes the license rows.
	 */
	public void onEventMainThread(NetworkEvents.ConnectionEvent event)
	{
		if(event.getConnection() != ResultCode.SUCCESS)
		{
			showMessage(event.getConnection().getMessage());
		}

		onAdjustStateChanged(false);
		updateDeviceInfo();
	}
}
