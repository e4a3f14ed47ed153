/*
 * Shows a new version's details from the intent and downloads the package on request. With a URL,
 * downloadFile runs on a worker thread, streams into a temp file, renames it to its final name and
 * hands it to the installer. With no URL, the shared activation client is resumed instead, and
 * this activity becomes its TransferListener callback. Progress, completion and failure travel as
 * handler messages 0, 1 and 2, so views change on the main thread. The inputStream field is shared
 * between threads: while it is set, finish refuses to leave, and Abort closes it to end the read
 * loop.
 */
package com.melvilor.software;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.network.VersionChecker;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckUpdateActivity extends CommonBaseActivity implements TransferListener, View.OnClickListener {
	/**
	 * Read from the intent; when true, the ignore button reads as cancel and only closes the
	 * screen.
	 */
	private boolean							mustUpdate				= false;
	/**
	 * Decides whether the download button starts or aborts; true from the moment a start is
	 * requested, not only while bytes flow.
	 */
	private boolean							downloading				= false;

	private String							versionName				= "";
	/**
	 * Empty means no address is known and the activation client is used instead; downloadFile also
	 * empties it when the connection cannot be opened.
	 */
	private String							downloadUrl				= "";
	/**
	 * Non-null only while a download stream is open; finish checks it to block leaving, and
	 * closeInputStream clears it.
	 */
	private InputStream						inputStream				= null;

	// 监听主线程的实例化对象
	@SuppressLint("HandlerLeak")
	private Handler							handler					= new Handler() {
																		public void handleMessage(
																				Message msg) {
																			// what 0 is progress, 1 is completion and 2 is
																			// failure; each case sets downloading and the ignore
																			// button so the controls match the state.
																			switch (msg.what) {
																			case 0:
																				setViewVisibility(
																						R.id.textView_info,
																						View.VISIBLE);
																				setViewVisibility(
																						R.id.progressBar_Download,
																						View.VISIBLE);
																				downloading = true;
																				setViewEnabled(
																						R.id.button_ignore,
																						false);

																				setViewText(
																						R.id.textView_info,
																						TextFormat
																								.format2(
																										"%s%s",
																										getString(R.string.string_downLoading),
																										msg
																												.getData()
																												.getString(
																														"fileName"))

																				);
																				((CustomProgressBar) findViewById(R.id.progressBar_Download))
																						.setProgress(msg
																								.getData()
																								.getInt(
																										"progress"));
																				setViewText(
																						R.id.button_Download,
																						getString(R.string.button_download_abort));

																				break;

																			// Progress is forced to 100 because the computed
																			// value may end lower, for example 0 throughout when
																			// the length was unknown.
																			case 1:
																				downloading = false;
																				setViewEnabled(
																						R.id.button_ignore,
																						true);
																				setViewText(
																						R.id.button_Download,
																						getString(R.string.button_download_again));
																				((CustomProgressBar) findViewById(R.id.progressBar_Download))
																						.setProgress(100);

																				setViewText(
																						R.id.textView_info,
																						TextFormat
																								.format2("%s%s",
																										getString(R.string.string_downLoad),
																										msg.getData()
																												.getString(
																														"fileName")));
																				break;

																			case 2:
																				// 下载失败
																				downloading = false;
																				setViewEnabled(
																						R.id.button_ignore,
																						true);
																				setViewText(
																						R.id.button_Download,
																						getString(R.string.button_download_again));

																				setViewText(
																						R.id.textView_info,
																						TextFormat
																								.format2("%s",
																										getString(R.string.string_downLoad_failed)));
																				break;

																			}
																		}
																	};

	// 下载文件
	private void downloadFile() {
		boolean b_over = false;
		int iContentLength = 0;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(downloadUrl);
			// 通过url.openConnection返回一个HttpURLConnection对象
			conn = (HttpURLConnection) url.openConnection();

			// 连接（获取资源长度）
			iContentLength = conn.getContentLength();
			conn.connect();

			inputStream = conn.getInputStream();
		} catch (Exception ex) {
		}

		// Opening failed: the URL is cleared and the activation client is resumed with this
		// activity as callback, so the next button press also goes through the client.
		if (inputStream == null) {
			downloadUrl = "";
			ActivateNetworkClient.getInstance().setCallback(this);
			ActivateNetworkClient.getInstance().resumeClient();
			if (conn != null) {
				conn.disconnect();
			}
			return;
		}

		String filePath;
        String fileName;
        // The file name is everything after the last slash, e.g. a URL ending in /app/survey.apk
        // saves survey.apk under the installation directory.
        filePath = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);

		// 本地保存路径
        fileName = filePath;
        filePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getInstallationDir(), filePath);

		// 开始下载
		onProgress(fileName, 0);

		File tempfile = null; // 临时文件
		FileOutputStream outputStream = null;
		try {
			// 下载完毕后，重命名目标文件名
			tempfile = new File(filePath + ".temp");
			if (tempfile.exists()) {
				tempfile.delete();
			}
			tempfile.createNewFile();

			outputStream = new FileOutputStream(tempfile);

			byte[] buffer = new byte[2048];
			int len = 0;
			int totalLen = 0;
			// Ends at end of stream; if Abort closes the stream from the UI thread, read throws,
			// the catch runs and b_over stays false.
			while (inputStream != null) {
				len = inputStream.read(buffer);
				if (len <= 0) {
					// 读到流末尾，下载完成
					b_over = true;
					break;
				}
				// 输出
				outputStream.write(buffer, 0, len);

				totalLen += len;
				// 输出下载进度
				onProgress(fileName, iContentLength > 0 ? (int) (totalLen * 100.0 / iContentLength) : 0);
			}

			outputStream.flush();
			outputStream.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}

		// Only a read that reached end of stream is renamed and installed; otherwise
		// closeInputStream sends the failure message.
		if (b_over) {
			// 下载完成
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception ex) {
			}

			try {
				// 目标文件
				tempfile = new File(filePath);
				if (tempfile.exists()) {
					tempfile.delete();
				}

				tempfile = new File(filePath + ".temp");
				tempfile.renameTo(new File(filePath));
			} catch (Exception ex) {
			}

			onCompleted(filePath, fileName);

			// 下载完毕，启动安装
			VersionChecker.installApk(filePath);

		} else {
			closeInputStream();
		}
		conn.disconnect();
	}

	// 关闭输入流
	private void closeInputStream() {
		// Reports failure only when a stream was still open, so a second call after Abort has
		// closed it sends no message.
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception ex) {
			}

			onFinished();
		}
	}

	@Override
	public void onError(ResultCode result_code) {

	}

	@Override
	public void onProgress(String fileName, int iProgress) {
		// An empty name suppresses the update entirely.
		if (fileName.length() <= 0) {
			return;
		}

		// 发送消息更新界面
		Bundle bundle = new Bundle();
		bundle.putString("fileName", fileName);
		bundle.putInt("progress", iProgress);
		Message msg = new Message();
		msg.what = 0;
		msg.setData(bundle);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFinished() {
		// 发送消息更新界面
		Bundle bundle = new Bundle();
		Message msg = new Message();
		msg.what = 2;
		msg.setData(bundle);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void finish() {
		// 正在下载会话，不可以退出
		if (inputStream != null) {
			return;
		}

		// Detaches this activity so the shared client stops calling into a finished screen.
		ActivateNetworkClient.getInstance().setCallback(null);
		super.finish();
	}

	@Override
	protected boolean needsBackgroundService() {
		return true;
	}

	@Override
	public void onClick(View v) {
		int iViewId = v.getId();
		if (iViewId == R.id.button_Download) {
			// Abort: with no URL the activation client is restarted, otherwise the open stream is
			// closed.
			if (downloading) {
				if (downloadUrl.isEmpty()) {
					ActivateNetworkClient.getInstance().restartClient();
				} else {
					//停止下载
					closeInputStream();
				}
				downloading = false;
				setViewText(R.id.button_Download, getString(R.string.button_download_again));

				// 终止下载
				setViewText(R.id.textView_info,
						TextFormat.format2("[%s]", getString(R.string.button_download_abort)));
			} else {
				// 开始下载
				if (downloadUrl.isEmpty()) {
					ActivateNetworkClient.getInstance().resumeClient();
				} else {
					//启动线程开始下载
					Thread thread = new Thread(new Runnable() {
						public void run() {
							downloadFile();
						}
					});
					thread.start();
				}

				SoftwareSettings.getInstance().setIgnoreVersion(false, "");
				SoftwareSettings.getInstance().saveConfig();

				downloading = true;
				setViewText(R.id.button_Download, getString(R.string.button_download_abort));
				setViewText(R.id.textView_info, getString(R.string.string_waiting_downLoad));

			}
			// Ignoring is only possible while nothing is downloading.
			setViewEnabled(R.id.button_ignore, !downloading);
		} else if (iViewId == R.id.button_ignore) {
			if (mustUpdate) {
				finish();
				return;
			}

			LinearLayout ignoreView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_ignore_update_version,
					null);
			// Restores a saved ignore-all choice in the dialog.
			if (SoftwareSettings.getInstance().isIgnoreAllVersion()) {
				RadioButton radioButtonIgnoreAll = (RadioButton) ignoreView.findViewById(R.id.radio_button_ignore_all);
				radioButtonIgnoreAll.setChecked(true);
			}
			MessageDialog messageDialog = new MessageDialog(CheckUpdateActivity.this, ignoreView,
					getString(R.string.string_prompt), getString(R.string.button_ok),
					getString(R.string.button_cancel), false);
			messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
				@Override
				public void onPositiveClick(View rootView, DialogInterface dialog, int which) {
					RadioButton radioButtonIgnoreAll = (RadioButton) ignoreView
							.findViewById(R.id.radio_button_ignore_all);
					// Saves either ignore-all or an ignore for just this versionName, then closes.
					SoftwareSettings.getInstance().setIgnoreVersion(radioButtonIgnoreAll.isChecked(), versionName);
					SoftwareSettings.getInstance().saveConfig();

					finish();
				}

				@Override
				public void onNegativeClick(View rootView, DialogInterface dialog, int which) {
				}
			});
			messageDialog.showQuietly();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_update);

		mustUpdate = getIntent().getBooleanExtra("mustUpdate", false);
		versionName = getIntent().getStringExtra("versionName");
		downloadUrl = getIntent().getStringExtra("versionUrl");
		if (downloadUrl == null) {
			downloadUrl = "";
		}

		// Without a URL, results of the version check come back through the activation client to
		// this activity.
		if (downloadUrl.isEmpty()) {
			// 版本检查
			ActivateNetworkClient.getInstance().setCallback(this);
		}

		setViewText(R.id.text_version_new, TextFormat.format2("V%s", versionName));
		setViewText(R.id.text_app_size, getIntent().getStringExtra("size"));
		// Replaces the escaped line-break sequence as it appears in the log text with a real CRLF
		// so the log shows on separate lines.
		setViewText(R.id.text_update_log, getIntent().getStringExtra("log").replace("\\\\r\\\\n", "\r\n"));

		bindClickListener(R.id.button_Download, this);
		bindClickListener(R.id.button_ignore, this);

		// 强制升级，忽略按钮显示为取消
		if (mustUpdate) {
			setViewText(R.id.button_ignore, getString(R.string.button_cancel));
		}
	}

	@Override
	public void onCompleted(String strFileFullName, String strFileName) {
		// 发送消息更新界面
		Bundle bundle = new Bundle();
		bundle.putString("fileName", strFileName);
		Message msg = new Message();
		msg.what = 1;
		msg.setData(bundle);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}
