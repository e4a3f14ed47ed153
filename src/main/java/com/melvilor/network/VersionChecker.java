/*
 * Checks the server for a newer app version, offers it to the user, and downloads and installs the
 * package. onTick counts down and sends a version request, repeating every 60 ticks while no reply
 * arrives in automatic mode. onMessage parses the '|'-separated reply and stores the server
 * version and app URL. It then starts a download, shows a toast, or posts an update dialog through
 * the handler. A download runs on this connection, or on a second FileTransferClient when the
 * server names a host:port. Both report through m_forwardListener, which relays events to the
 * setCallback listener and installs the APK on completion.
 */
package com.melvilor.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoListener;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.CheckUpdateActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;

import app.device.control.NetworkEventDispatcher;

public class VersionChecker extends FileTransferClient {
	/**
	 * Second client for downloads served from another host; isBusy, close and stop all take it
	 * into account.
	 */
	private FileTransferClient m_clientDownload = null;
	/**
	 * Tick countdown: 6 delays the first automatic request, and -1 stops the countdown.
	 */
	private int		m_nTimer = 6;

	private static final int MSG_NOTIFY_DONE = 1;
	private static final int MSG_SHOW_UPDATE = 2;
	private static final int MSG_NO_NEW_VERSION = 3;
	
	/**
	 * True while checking silently in the background. A manual requestVersion or downloadVersion
	 * sets it false, which lets connection results reach the UI and keeps ignored versions from
	 * being suppressed.
	 */
	private boolean m_bAutoCheck = true;

	private TransferListener TransferCallback = null;

	// 将传输事件转发给界面，下载完成后安装
	private TransferListener m_forwardListener = new TransferListener() {
		@Override
		public void onProgress(String strFileName, int nProgress) {
			if (TransferCallback != null) {
				TransferCallback.onProgress(strFileName, nProgress);
			}
		}

		@Override
		public void onFinished() {
			if (TransferCallback != null) {
				TransferCallback.onFinished();
			}
		}

		@Override
		public void onError(ResultCode resultCode) {
			if (TransferCallback != null) {
				TransferCallback.onError(resultCode);
			}
		}

		@Override
		public void onCompleted(String strPathName, String strFileName) {
			if (TransferCallback != null) {
				TransferCallback.onCompleted(strPathName, strFileName);
			}
			// The install is tried after the callback, whichever client finished the download.
			installApk(strPathName);
		}
	};

	public VersionChecker() {
		setTransferListener(m_forwardListener);

		//将本地socket状态通知给界面
	    setListener(new IoListener() {
			@Override
			public void onConnectResult(boolean result) {
				// Only manual checks report connection state. A failed connect also posts
				// MSG_NOTIFY_DONE, so the waiting UI receives onFinished.
				if(!m_bAutoCheck) {
					NetworkEventDispatcher.postState(result) ;
					
					if(!result) {
						handler.sendEmptyMessage(MSG_NOTIFY_DONE);
					}
				}
			}
			@Override
			public void onDisconnected() {
				// A disconnect reports onFinished only while a transfer is active.
				if(isBusy() && TransferCallback != null) {
					TransferCallback.onFinished();
				}
			}
		});
	}

	@Override
	public void initHost() {
		// The alternate server's host is built from a fixed byte array with port 6000; otherwise
		// the superclass default is used.
		if(AppUtils.getAppConfig().useAlternateServer()) {
			byte[] bt = { 0x61, 0x73, 0x69, 0x61, 0x63, 0x61, 0x73, 0x74, 0x65, 0x72, 0x31, 0x2E, 0x74, 0x65, 0x72, 0x73,
					0x75, 0x73, 0x2D, 0x67, 0x6E, 0x73, 0x73, 0x2E, 0x63, 0x6F, 0x6D};
			host	= new String(bt, 0, 27);
			port		= 6000;
		} else {
			super.initHost();
		}
	}
	
	@Override
	public void onTick() {
		// Starting at 6, the request fires on the seventh tick, when the value drops below zero.
		// Auto mode then rearms at 60; manual mode stays at -1.
		if(m_nTimer >= 0) {
			if(--m_nTimer < 0) {
				if(m_bAutoCheck) {
					m_nTimer = 60;
					requestVersion(true);
				} else {
					m_nTimer = -1;
				}
			}
		}
		super.onTick();
	}

	//消息处理
	@Override
	protected boolean onMessage(MessageCode messageCode, String strDataBuffer) {
		// Messages the base class already handled are not parsed again here.
		if (super.onMessage(messageCode, strDataBuffer)) {
			return true;
		}
		
		fieldParser.split(strDataBuffer, "\\|");
		// Field 0 of every reply is the result code; unknown values become ERROR_UNKNOWN.
		ResultCode resultCode = ResultCode.fromCode(fieldParser.getInt(0));

		switch (messageCode) {
		case CODE_MESS_VERSION_GET_BACK: {
			// Any version reply stops the countdown, so automatic polling repeats only while
			// replies are missing.
			m_nTimer = -1;

			String strVersion = fieldParser.getString(1);
			int nSizeKB = Integer.valueOf(fieldParser.getInt(2));
			String strAppUrl = fieldParser.getString(3);
			// The literal text backslash-t backslash-t is turned back into '|', since a raw '|'
			// would have split the field.
			strAppUrl = strAppUrl.replaceAll("\\\\t\\\\t", "\\|");
			String strLogUrl = fieldParser.getString(4);
			strLogUrl = strLogUrl.replaceAll("\\\\t\\\\t", "\\|");
			
			SettingsStore.getInstance().setSoftwareAppUrl(strAppUrl);
			SettingsStore.getInstance().setServerSoftwareVersion(strVersion);
			
			
			// During automatic checks an optional update counts as SUCCESS, so no dialog shows,
			// when the user ignores all versions or this exact version (case-insensitive).
			if (resultCode == ResultCode.ERROR_EXIST_NEW_VERSION_1 && m_bAutoCheck) {
				if(SettingsStore.getInstance().isIgnoreAllVersion() || strVersion.equalsIgnoreCase(SettingsStore.getInstance().getIgnoreVeVersion())) {
					resultCode = ResultCode.SUCCESS;
				}
			}
			
			// 下载版本升级包
			if (resultCode == ResultCode.ERROR_EXIST_NEW_VERSION_3) {
				// Code 45 skips the dialog and requests the package straight away.
				downloadVersion();
			} else if (resultCode == ResultCode.ERROR_NO_NEW_VERSION) {
				handler.sendEmptyMessage(MSG_NO_NEW_VERSION);
			}
			else {// 新版本的版本信息
				// Every other code except SUCCESS, including ERROR_UNKNOWN, opens the update
				// dialog; only ERROR_EXIST_NEW_VERSION_2 marks it as mandatory.
				if (resultCode != ResultCode.SUCCESS) {
					//弹出版本升级对话框
					Bundle bundle = new Bundle();
					bundle.putBoolean("mustUpdate", resultCode == ResultCode.ERROR_EXIST_NEW_VERSION_2);
					bundle.putString("versionName", strVersion);
					bundle.putString("versionUrl", strAppUrl);
					// Size arrives in KB and is shown in MB; 3584 KB gives "3.50M".
					bundle.putString("size", TextFormat.format2("%.2fM",  (double)nSizeKB / 1024.0));
					bundle.putString("log", strLogUrl);

					Message msg = new Message();
					msg.what = MSG_SHOW_UPDATE;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
			return true;
		}	
		case CODE_MESS_VERSION_DOWNLOAD_BACK:
			if (resultCode == ResultCode.SUCCESS) {
				String strUrl = fieldParser.getString(1);
				String strFileName = fieldParser.getString(2);
				
				// Any earlier secondary client is closed first, so only one download client exists
				// at a time.
				if(m_clientDownload != null) {
					m_clientDownload.close();
					m_clientDownload = null;
				}
				
				// A host:port URL means a new client fetches the file from that server into the
				// installation directory; otherwise this connection downloads it.
				if(strUrl.indexOf(':') > 0 && !isBusy()) {
					DelimitedRecord addressParser = new DelimitedRecord();
					addressParser.split(strUrl, ":");

					m_clientDownload = new FileTransferClient();
					m_clientDownload.setTransferListener(m_forwardListener);
					m_clientDownload.setServer(addressParser.getString(0), addressParser.getInt(1));
					m_clientDownload.startDownload(strFileName, ProjectManager.getInstance().getInstallationDir(), "", false);
				} else {
					startDownload(strFileName, ProjectManager.getInstance().getInstallationDir(), "", false);
				}
			} 
			// Returns true for this code whatever the result, so the reply is not passed on.
			return true;
		default:
			break;
		}

		return false;
	}
	
	@Override
	public void close() {
		super.close();
		// A secondary client that is still transferring is left open so its download can finish.
		if(m_clientDownload != null && !m_clientDownload.isBusy()) {
			m_clientDownload.close();
		}
		
		
	}
	
	@Override
	public boolean isBusy() {
		// Busy if either this connection or the secondary download client is transferring.
		if(m_clientDownload != null && m_clientDownload.isBusy()) {
			return true;
		}
		return super.isBusy();
	}

	//请求服务器版本列表
	public void requestVersion(boolean bAutoCheck) {
		// With more than one configured server, the target comes from the cloud server setting in
		// host:port form, or falls back to the default host.
		if(ServerConfig2.getInstance().getServerIds().size() > 1) {
			String strAddress = SettingsStore.getInstance().getCloudServerUrl();
			if(strAddress.indexOf(':') > 0)
			{
				DelimitedRecord addressParser = new DelimitedRecord();
				addressParser.split(strAddress, ":");

				host = addressParser.getString(0);
				port = addressParser.getInt(1);
			} else {
				super.initHost();
			}
		}
		
		m_bAutoCheck = bAutoCheck;
		
		// Request fields, '|'-separated with a trailing '|': license type, channel code, app name,
		// version name, language, product name, and 1 for automatic or 0 for manual.
		String strMessage = TextFormat.format2("%d|%d|%s|%s|%s|%s|%d|", SoftwareLicense.getInstance().getLicenseType(), 
				AppUtils.getAppConfig().getChannelCode(), 
				AppUtils.getAppConfig().getAppName(), 
				AppUtils.getVersionName(), 
				AppUtils.getLocale().getLanguage(), 
				SoftwareLicense.getInstance().getProductName(),
				bAutoCheck ? 1 : 0);

		sendText(MessageCode.CODE_MESS_VERSION_GET, strMessage);
	}

	// 下载最新版本
	public void downloadVersion() {
		// Marks the flow as manual before the busy check, so this holds even when the request is
		// skipped.
		m_bAutoCheck = false;
		
		if(isBusy()) {
			return;
		}
		
		if(m_clientDownload != null) {
			m_clientDownload.close();
			m_clientDownload = null;
		}
		
		String strMessage = TextFormat.format2("%s|%s|%s| ", AppUtils.getAppConfig().getAppName(), SoftwareLicense.getInstance().getProductName(), AppUtils.getLocale().getLanguage());
		sendText(MessageCode.CODE_MESS_VERSION_DOWNLOAD, strMessage);
	}

	public void setCallback(final TransferListener callback) {
		TransferCallback = callback;
	}

	// 版本比对
	private static boolean isOlderVersion(final String strVersion1, final String strVersion2) {
		DelimitedRecord elements1 = new DelimitedRecord();
		DelimitedRecord elements2 = new DelimitedRecord();

		elements1.split(strVersion1, "\\.");
		elements2.split(strVersion2, "\\.");

		if (elements1.getInt(0) < elements2.getInt(0)) {
			return true;
		}

		if (elements1.getInt(0) > elements2.getInt(0)) {
			return false;
		}

		if (elements1.getInt(1) < elements2.getInt(1)) {
			return true;
		}

		if (elements1.getInt(1) > elements2.getInt(1)) {
			return false;
		}

		if (elements1.getInt(2) < elements2.getInt(2)) {
			return true;
		}

		if (elements1.getInt(2) > elements2.getInt(2)) {
			return false;
		}

		if (elements1.getInt(3) < elements2.getInt(3)) {
			return true;
		}

		return false;
	}

	// 检查是否有新版本
	public static boolean hasNewerVersion() {
		String strNewestVersion = SettingsStore.getInstance().getServerSoftwareVersion();

		// An empty stored server version leaves nothing to compare, so the result is false.
		if (!strNewestVersion.isEmpty()) {
			return isOlderVersion(AppUtils.getVersionName(), strNewestVersion);
		}

		return false;
	}

	// 停止接收
	public void stop() {
		// Unlike close, this closes the secondary client even during a transfer.
		super.close();
		if(m_clientDownload != null) {
			m_clientDownload.close();
		}
	}
			
	public static void installApk(final String strPathName) {
		File file = new File(strPathName);
		// A missing file is skipped without any notice.
		if (!file.exists())
			return;
		
	   try {
		   //调用系统安装程序。
			  final Intent intent = new Intent(Intent.ACTION_VIEW);
			  // Read permission lets the installer open the file through the URI from
			  // AppUtils.getFileUri.
			  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			  intent.setDataAndType(AppUtils.getFileUri(AppUtils.context, file), "application/vnd.android.package-archive");
			  AppUtils.startActivity(intent);
	   } catch (Exception e) {
		   
	   }
	}

	/* 消息处理流程 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_UPDATE:
				// 弹出版本选择对话框
				Intent intent = new Intent(AppUtils.context, CheckUpdateActivity.class);
				// Extras are copied under the same keys; a missing size becomes an empty string.
				String strSize = msg.getData().getString("size");
				String strVersionName = msg.getData().getString("versionName");
				String strVersionUrl = msg.getData().getString("versionUrl");
				String strLog = msg.getData().getString("log");
				
				intent.putExtra("mustUpdate", msg.getData().getBoolean("mustUpdate", false));
				intent.putExtra("versionName", strVersionName);
				intent.putExtra("versionUrl", strVersionUrl);
				intent.putExtra("size", strSize != null ? strSize : "");
				intent.putExtra("log", strLog);				
				AppUtils.startActivity(intent);
				break;
			case MSG_NO_NEW_VERSION:
				AppUtils.showToast(AppUtils.getStringRes(R.string.toast_latest_version));
				break;
				
			case MSG_NOTIFY_DONE:
				// Signals the end of a manual check after a failed connection.
				if (TransferCallback != null) {
					TransferCallback.onFinished();
				}
				break;
			}
		}
	};

}
