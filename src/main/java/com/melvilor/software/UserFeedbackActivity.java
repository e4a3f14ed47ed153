/*
 * Collects feedback text, a contact, an email and optional attached files, and sends them to each
 * configured feedback address together with a generated report on the app, its license, the phone
 * and the connected host. submitFeedback validates the input and rejects a repeat of the last sent
 * draft. It then calls sendFeedbackEmail, which uses one of two transports: without attachments, a
 * raw TCP connection writes one text record per address; with attachments, a MailSender on a
 * background thread sends one mail per address. Both paths report back through the Handler with
 * start, success or failure codes; these toggle the busy state, and on success the activity
 * closes. The attachment list is shared with AttachFileAdapter, which reports removals back so the
 * list height can be recomputed.
 */
package com.melvilor.software;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.AttachFileAdapter.OnFileListChangedListener;

import net.tools.mail.MailSender;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UserFeedbackActivity extends CommonBaseActivity
		implements OnClickListener, OnFileListChangedListener {

	/**
	 * Codes posted from network callbacks and worker threads to the handler, which runs them on
	 * the thread that created it.
	 */
	private final static int MSG_START = 0;
	private final static int MSG_SUCCESS = 1;
	private final static int MSG_FAILURE = 2;

	private AttachFileAdapter attachAdapter = null;
	/**
	 * Shared with attachAdapter by reference, so the adapter's removals and the additions in
	 * onActivityResult act on the same list.
	 */
	private ArrayList<File> attachFiles = new ArrayList<File>();
	/**
	 * Snapshot of the last successfully sent feedback. Before the first send, its text fields are
	 * empty and its file list is null.
	 */
	private FeedbackDraft draft = new FeedbackDraft();
	/**
	 * Volatile because the worker thread clears it while the UI thread reads it in submitFeedback.
	 * Only the attachment path sets it.
	 */
	private volatile boolean submitting = false;

	@Override
	protected boolean needsDeviceReconnect() {
		return true;
	}

	/**
	 * Created during field initialisation, so it is bound to the activity's main thread. Messages
	 * from the TCP callback and from the worker thread are therefore handled there, where the
	 * views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START: {
				onAdjustStateChanged(true);
			}
				break;

			case MSG_SUCCESS: {
				showMessage(getString(R.string.toast_feedback_succeed));
				onAdjustStateChanged(false);
				finish();
			}
				break;

			case MSG_FAILURE: {
				showMessage(getString(R.string.toast_feedback_fail));

				onAdjustStateChanged(false);
			}
				break;

			default:
				break;
			}
		}

	};

	private class FeedbackDraft {
		String content = "";
		String contact = "";
		ArrayList<File> files = null;

		/**
		 * Copies each attached path into a new File inside a new list, so later edits to
		 * attachFiles do not change the snapshot.
		 */
		void saveSnapshot() {
			content = getTextValue(R.id.edit_content);
			contact = getTextValue(R.id.edit_contact);
			files = new ArrayList<File>();
			for (File file : attachFiles) {
				File fileNew = new File(file.getAbsolutePath());
				files.add(fileNew);
			}

		}

		/**
		 * The email field is not compared. The null file list is never reached before the first
		 * snapshot: submitFeedback has already rejected empty content, so the empty snapshot
		 * content cannot match the current text, and the check stops before reading files.
		 */
		boolean isUnchanged() {
			String s1 = getTextValue(R.id.edit_content);
			String s2 = getTextValue(R.id.edit_contact);
			if (contact.equals(s2) && content.equals(s1)) {
				// After the count matches, every snapshot path must also appear in the current
				// list.
				if (files.size() != attachFiles.size()) {
					return false;
				}

				for (File fileNew : files) {
					boolean b = false;
					for (File fileOld : attachFiles) {
						if (fileNew.getAbsolutePath().equals(fileOld.getAbsolutePath())) {
							b = true;
						}
					}

					if (!b) {
						return false;
					}
				}

				return true;
			}

			return false;
		}
	}

	/**
	 * Builds the text report with lines ending in CRLF. When b_logo is false, only the license
	 * expiry is included. When it is true, the report adds the license timestamps, hardware
	 * identifiers, display metrics and the build fingerprint.
	 */
	private String buildFeedbackBody(String softwareContent, String softwareContact, String softwareEmail,
			boolean b_logo) {
		String sMail = "";

		sMail += StringUtils.format2("软件名称: %s(%s)\r\n", AppUtils.getAppConfig().getSoftwareName(),
				AppUtils.getLocale().getLanguage());
		sMail += StringUtils.format2("软件版本: %s\r\n", AppUtils.getVersionName());

		if (b_logo) {
			sMail += StringUtils.format2("到期时间: %d:%d:%d:%d\r\n", SoftwareLicense.getInstance().getExpireTime(),
					SoftwareLicense.getInstance().getActivateTime(),
					SoftwareLicense.getInstance().getCheckTime(), SoftwareLicense.getInstance().getUpdateTime());
		} else {
			sMail += StringUtils.format2("到期时间: %d\r\n", SoftwareLicense.getInstance().getExpireTime());
		}

		sMail += StringUtils.format2("安装设备: %s\r\n", DeviceModel.getDeviceModel());

		sMail += StringUtils.format2("设备厂家: %s\r\n", android.os.Build.BRAND);

		sMail += StringUtils.format2("系统版本: %s(%d)\r\n", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

		sMail += StringUtils.format2("设备ID: %s\r\n", SoftwareLicense.getInstance().getDeviceId());

		if (b_logo) {
			sMail += StringUtils.format2("设备信息: %s,%s,%s,%s\r\n",
					SoftwareLicense.getInstance().getHardwareId(),
					SoftwareLicense.getInstance().getSerialNumber(),
					SoftwareLicense.getInstance().getAndroidId(),
					AppUtils.getDeviceInfo());

			sMail += StringUtils.format2("设备尺寸: %.2f,%d,%d,%d\r\n",
					getResources().getDimension(R.dimen.label_test_size),
					getResources().getDisplayMetrics().densityDpi,
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);

			sMail += StringUtils.format2("FINGERPRINT: %s\r\n", android.os.Build.FINGERPRINT);
		}

		sMail += "\r\n";

		// Host details come from the TPS singletons in TPS mode and from DeviceCommandBase
		// otherwise. The serial and firmware lines are added only when their values are non-null
		// and non-empty.
		if (AppUtils.isTpsMode()) {
			sMail += StringUtils.format2("主机类型: %s\r\n", TpsDeviceManager.getInstance().getDeviceType().toString());

			if (null != TpsCommand.getInstance().tpsData.serialNumber
					&& !TpsCommand.getInstance().tpsData.serialNumber.isEmpty()) {
				sMail += StringUtils.format2("主机串号: %s\r\n", TpsCommand.getInstance().tpsData.serialNumber);
			}

			if (null != TpsCommand.getInstance().tpsData.extraInfo
					&& !TpsCommand.getInstance().tpsData.extraInfo.isEmpty()) {
				sMail += StringUtils.format2("固件版本: %s\r\n", TpsCommand.getInstance().tpsData.extraInfo);
			}
		} else {
			sMail += StringUtils.format2("主机类型: %s\r\n",
					DeviceCommandBase.getInstance().getDeviceType().toString());

			if (null != DeviceCommandBase.getInstance().deviceInfo.serialNumber
					&& !DeviceCommandBase.getInstance().deviceInfo.serialNumber.isEmpty()) {
				sMail += StringUtils.format2("主机串号: %s\r\n", DeviceCommandBase.getInstance().deviceInfo.serialNumber);
			}

			if (null != DeviceCommandBase.getInstance().deviceInfo.firmwareVersion
					&& !DeviceCommandBase.getInstance().deviceInfo.firmwareVersion.isEmpty()) {
				sMail += StringUtils.format2("固件版本: %s\r\n",
						DeviceCommandBase.getInstance().deviceInfo.firmwareVersion);
			}
		}

		// The user's content follows a header line, then contact and email close the report.
		sMail += "\r\n反馈内容:\r\n";
		sMail += softwareContent;
		sMail += "\r\n\r\n\r\n";

		sMail += StringUtils.format2("联系人: %s\r\n", softwareContact);
		sMail += StringUtils.format2("电子邮箱: %s\r\n\r\n", softwareEmail);

		return sMail;
	}

	private void updateAttachListHeight() {
		ListView listView = (ListView) findViewById(R.id.list_attach_file);

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Allows 48 dp per row so that all rows show without scrolling. For example, three files
		// give 144 dp converted to pixels, and an empty list gives a height of 0.
		params.height = (int) AppUtils.dpToPx(48 * attachFiles.size());
		listView.setLayoutParams(params);
	}

	private void openFileSelector() {
		Intent intent = new Intent(UserFeedbackActivity.this, FileSelectActivity.class);
		intent.putExtra("InputNameEnable", false);
		// The button id doubles as the request code, and onActivityResult matches on it.
		startActivityForResult(intent, R.id.button_add_file);
	}

	/**
	 * Checks run in order: busy, empty content, empty email, no network, draft unchanged,
	 * attachments too large. The first check that fails shows its message and nothing is sent.
	 */
	private void submitFeedback() {
		if (submitting) {
			showMessage(getString(R.string.button_submiting));
			return;
		}

		String softwareContent = getTextValue(R.id.edit_content);
		String softwareContact = getTextValue(R.id.edit_contact);
		String softwareEmail = getTextValue(R.id.edit_email);

		if (softwareContent.isEmpty()) {
			showMessage(getString(R.string.toast_feedback_content_empty));
			return;
		}

		if (softwareEmail.isEmpty()) {
			showMessage(getString(R.string.toast_feedback_email_empty));
			return;
		}

		if (!isNetworkConnected()) {
			showMessage(getString(R.string.string_prompt_connect_server_failed));
			return;
		}

		if (draft.isUnchanged()) {
			showMessage(getString(R.string.toast_feedback_content_same));
			return;
		}

		if (isAttachmentsOverSize()) {
			showMessage(getString(R.string.toast_feedback_file_over_size));
			return;
		}

		// Both bodies are built here; in both transports, only the last configured address
		// receives the detailed one.
		sendFeedbackEmail(
				AppUtils.getAppName() + "意见反馈-----" + SoftwareLicense.getInstance().getDeviceId(),
				buildFeedbackBody(softwareContent, softwareContact, softwareEmail, false),
				buildFeedbackBody(softwareContent, softwareContact, softwareEmail, true));
	}

	private void sendFeedbackEmail(final String strSubject, final String strBodyNoLogo,
			final String strBodyWithLogo) {
		// TCP path, used when there are no attachments. MSG_START is posted right after open(),
		// and the outcome arrives later through onConnectResult.
		if (attachFiles.size() <= 0) {
			TcpSocketIo tcpSmtpClient = new TcpSocketIo();
			tcpSmtpClient.parseAddress(new String(
					new byte[] { 0x6D, 0x61, 0x69, 0x6C, 0x2E, 0x66, 0x65, 0x65, 0x64, 0x62, 0x61, 0x63, 0x6B,
							0x2E, 0x65, 0x78, 0x61, 0x6D, 0x70, 0x6C, 0x65, 0x3A, 0x35, 0x30, 0x32, 0x35 },
					0,
					26));

			IoListener ioListener = new IoListener() {
				@Override
				public void onConnectResult(boolean connected) {
					if (connected) {
						try {
							DelimitedRecord sEmailArray = new DelimitedRecord();
							sEmailArray.split(AppUtils.getAppConfig().getFeedbackAddresses(), ",");
							sEmailArray.removeEmptyFields();

							for (int i = 0; i < sEmailArray.getCount(); ++i) {
								// The last address in the list gets the detailed body and all
								// earlier ones get the short one.
								String szBody = i == sEmailArray.getCount() - 1 ? strBodyWithLogo : strBodyNoLogo;
								// Each CRLF inside the body becomes a literal backslash-r
								// backslash-n text, so the real CRLFs stay as record delimiters
								// between the subject, body and address fields.
								String szSendData = StringUtils.format2(
										"subject:%s\r\nbody:%s\r\naddress:%s\r\n",
										strSubject,
										szBody.replaceAll("\r\n", "\\\\r\\\\n"),
										sEmailArray.getString(i));

								// An extra CRLF after the final record leaves a blank line, which
								// marks the end of the batch.
								if (i == (sEmailArray.getCount() - 1)) {
									szSendData += "\r\n";
								}

								try {
									byte[] sendBuf = szSendData.getBytes("UTF-8");
									tcpSmtpClient.writeBytes(sendBuf.length, sendBuf);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							// Any other failure stops the remaining addresses, closes the
							// connection and reports failure.
							e.printStackTrace();
							tcpSmtpClient.close();
							handler.sendEmptyMessage(MSG_FAILURE);
							return;
						}

						try {
							// Gives the socket a second to flush before closing.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						tcpSmtpClient.close();

						handler.sendEmptyMessage(MSG_SUCCESS);
					} else {
						handler.sendEmptyMessage(MSG_FAILURE);
					}
				}

				@Override
				public void onDisconnected() {
				}
			};

			tcpSmtpClient.setListener(ioListener);

			tcpSmtpClient.open();

			handler.sendEmptyMessage(MSG_START);
		} else {
			// Attachment path. StrictMode is configured first: disk and network use on this thread
			// is logged, and leaked closables are logged or, in debuggable builds, kill the
			// process.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork() // or .detectAll() for all detectable
										// problems
					.penaltyLog()
					.build());

			StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects()
					.penaltyLog();
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				vmBuilder.penaltyDeath();
			}
			StrictMode.setVmPolicy(vmBuilder.build());

			final String strSmtpServer = new String(
					new byte[] { 0x73, 0x6D, 0x74, 0x70, 0x2E, 0x65, 0x78, 0x6D, 0x61, 0x69, 0x6C, 0x2E, 0x71, 0x71,
							0x2E, 0x63, 0x6F, 0x6D },
					0,
					18);
			final String strSender = new String(
					new byte[] { 0x73, 0x75, 0x70, 0x70, 0x6F, 0x72, 0x74, 0x40, 0x66, 0x65, 0x65, 0x64, 0x62,
							0x61, 0x63, 0x6B, 0x2E, 0x65, 0x78, 0x61, 0x6D, 0x70, 0x6C, 0x65 },
					0,
					24);
			final String strPassword = new String(
					new byte[] { 0x53, 0x4D, 0x54, 0x50, 0x5F, 0x50, 0x41, 0x53, 0x53, 0x57, 0x4F, 0x52, 0x44 },
					0,
					13);

			// The sender string is also passed as the from address for every mail below.
			final MailSender sender = new MailSender(
					strSmtpServer,
					strSender,
					strPassword,
					true);
			try {
				// The paths are gathered on the UI thread before the worker starts, so the worker
				// does not read attachFiles while it sends.
				final ArrayList<String> sFileName = new ArrayList<String>();

				for (File file : attachFiles) {
					sFileName.add(file.getAbsolutePath());
				}

				// Set before the thread starts so that a second tap during sending is rejected by
				// submitFeedback.
				submitting = true;
				new Thread() {
					@Override
					public void run() {
						try {

							handler.sendEmptyMessage(MSG_START);

							DelimitedRecord sEmailArray = new DelimitedRecord();
							sEmailArray.split(AppUtils.getAppConfig().getFeedbackAddresses(), ",");
							sEmailArray.removeEmptyFields();

							// One sendMail call per address; an exception skips the addresses that
							// remain and posts failure.
							for (int i = 0; i < sEmailArray.getCount(); ++i) {
								if (i != (sEmailArray.getCount() - 1)) {
									sender.sendMail(
											strSubject,
											strBodyNoLogo,
											sFileName,
											strSender,
											sEmailArray.getString(i));
								} else {
									sender.sendMail(
											strSubject,
											strBodyWithLogo,
											sFileName,
											strSender,
											sEmailArray.getString(i));
								}

							}

							handler.sendEmptyMessage(MSG_SUCCESS);

							// The snapshot is taken only after every address succeeded, so a
							// failed send can be retried with the same content.
							draft.saveSnapshot();
						} catch (Exception e) {
							e.printStackTrace();

							handler.sendEmptyMessage(MSG_FAILURE);
						} finally {
							// Cleared on both success and failure so that a later submit is
							// allowed.
							submitting = false;
						}
					};
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				submitting = false;

				handler.sendEmptyMessage(MSG_FAILURE);
			}
		}
	}

	private boolean isAttachmentsOverSize() {
		long totalSize = 0L;
		// 20 MiB is 20,971,520 bytes. A total exactly at the limit is still allowed, and
		// File.length counts a missing file as 0.
		final long limitSize = 20L * 1024L * 1024L;

		for (File file : attachFiles) {
			totalSize += file.length();
		}

		if (totalSize > limitSize) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true if any network reports the CONNECTED state, and false when the service or the
	 * network list is unavailable.
	 */
	private boolean isNetworkConnected() {
		Context context = getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}

		NetworkInfo[] info = connectivity.getAllNetworkInfo();

		if (info != null && info.length > 0) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onFileListChanged() {
		updateAttachListHeight();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 998 is the result code this screen accepts from FileSelectActivity, and the chosen path
		// comes in the "RootPath" extra.
		if (requestCode == R.id.button_add_file && resultCode == 998) {
			if (data == null) {
				return;
			}

			String filePath = data.getStringExtra("RootPath");
			File add_file = new File(filePath);
			// Only existing files are added. The same path can be added more than once, since
			// there is no duplicate check.
			if (add_file.exists()) {
				attachFiles.add(add_file);

				updateAttachListHeight();

				attachAdapter.notifyDataSetChanged();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add_file: {
			openFileSelector();
		}
			break;

		case R.id.button_submit: {
			submitFeedback();
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_feedback);

		bindClickListener(R.id.button_submit, this);
		bindClickListener(R.id.button_add_file, this);
		// The attachment section starts hidden.
		setViewVisibility(R.id.linearLayout_File, View.GONE);

		// The adapter shares attachFiles, and this activity listens for its removals to resize the
		// list.
		attachAdapter = new AttachFileAdapter(this, attachFiles);
		attachAdapter.setOnFileListChangedListener(this);

		ListView lv = (ListView) findViewById(R.id.list_attach_file); // 获得ListView
		lv.setAdapter(attachAdapter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		String action = intent.getAction();
		// Each NDEF record adds one line with its payload decoded using the platform charset, and
		// one line with the payload as two-digit hex bytes separated by spaces. The combined text
		// replaces the content field.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			NdefMessage[] msgs = null;
			String strInfo = "";

			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (rawMsgs != null) {
				msgs = new NdefMessage[rawMsgs.length];

				for (int i = 0; i < rawMsgs.length; i++) {
					msgs[i] = (NdefMessage) rawMsgs[i];

					NdefRecord[] rr = msgs[i].getRecords();
					for (NdefRecord r : rr) {

						byte[] b = r.getPayload();
						strInfo += "[Nfc]:" + new String(b) + "\r\n";

						strInfo += "[X2]:";
						for (int k = 0; k < b.length; k++) {
							strInfo += StringUtils.format2("%02X ", b[k]);
						}
						strInfo += "\r\n";

					}
				}
			}

			setViewText(R.id.edit_content, strInfo);
		}
	}
}
