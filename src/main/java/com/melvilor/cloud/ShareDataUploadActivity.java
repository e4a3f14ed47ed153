/*
 * Shares one piece of content or one file passed in the launch intent in one of three ways: as a
 * QR code, through a share code obtained from ShareUploadClient, or over the local network.
 * loadShareInfo starts each share: it resets the view, may draw small content straight into a QR
 * code, then asks shareController for a code. Transfer callbacks and a one-second LAN tick are
 * posted as numbered messages to messageHandler, which updates the view on the main thread. In LAN
 * mode a MulticastReceiver waits for requests naming the file's MD5. A background thread answers
 * each one with a ServerSocket port and hands every accepted socket to a FileDownloadClient.
 * finish tears down, in order, the controller, the listener, the server socket and the sessions.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.device.io.IoListener;
import com.melvilor.base.AppIdType;
import com.melvilor.network.FileDownloadClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.ShareUploadClient;
import com.melvilor.network.TransferListener;
import com.melvilor.project.ProjectManager;

import app.device.control.NetworkEvents.ActiveEvent;
import app.device.control.NetworkEvents.ConfigEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

import com.google.zxing.MultiFormatWriter;

public class ShareDataUploadActivity extends CommonEventBaseActivity 
	implements TransferListener, View.OnClickListener, MulticastReceiver.DataListener
{
	/**
	 * The QR image on screen. It is built at most once per share, because showQrCode returns early
	 * while it is set. loadShareInfo clears it, and onDestroy recycles it.
	 */
	private Bitmap			qrBitmap = null;

	/**
	 * Receives this activity as its listener, so the upload progress, completion and error
	 * callbacks below come from it.
	 */
	private ShareUploadClient shareController = new ShareUploadClient(this);

	/**
	 * Non-null only while a LAN share is listening. Handler case 4 keeps re-posting its tick only
	 * while this is set.
	 */
	private MulticastReceiver shareTask = null;
	/**
	 * Created lazily by the background thread on the first matching LAN request. It is read on the
	 * main thread, and finish closes it and sets it to null, which ends the accept loop.
	 */
	private ServerSocket shareServerSocket = null;
	/**
	 * Sessions are added from the session's connect callback on the accept thread, and pruned each
	 * tick once isConnected turns false.
	 */
	private ArrayList<FileDownloadClient> connectedSessions = new ArrayList<FileDownloadClient>();

	/**
	 * Validity choices in seconds that are longer than the current one. They are rebuilt on each
	 * successful ConfigEvent and offered by extendEffectiveTime.
	 */
	private ArrayList<Integer> effectiveTimes = new ArrayList<Integer>();

	/**
	 * Encodes "<type hex>:<code>" as a 512x512 QR bitmap and shows it with the Save button. On any
	 * exception qrBitmap stays null and the image stays hidden.
	 */
	private void showQrCode(FunctionType type, String strCode)
	{
		// The first QR drawn for a share wins. For example, when loadShareInfo already drew the
		// content, a later ConfigEvent does not replace it with the share-code QR.
		if (qrBitmap != null)
		{
			return;
		}

		MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
		try
		{
			String      str_value = StringUtils.format2("%s:%s", type.getCodeHex(), strCode);
			// Each UTF-8 byte becomes one ISO-8859-1 char, so the writer's default ISO-8859-1
			// encoding puts the original UTF-8 bytes into the code.
			str_value = new String(str_value.getBytes("UTF-8"),"ISO-8859-1");
			int WIDTH = 512;
			int HEIGHT = 512;
			BitMatrix bitMatrix = qrCodeWriter.encode(str_value, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
			BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
			qrBitmap = barcodeEncoder.createBitmap(bitMatrix);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}
		catch (Exception e)
		{

		}

		if(qrBitmap != null)
		{
			ImageView imageView = (ImageView)findViewById(R.id.imageView_QR);
			imageView.setImageBitmap(qrBitmap);
			imageView.setVisibility(View.VISIBLE);
			setViewVisibility(R.id.button_Save, View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_data_upload);

		setupViews();
	}

	/**
	 * setupViews ends in loadShareInfo, so a configuration change re-inflates the layout and also
	 * restarts the share, closing the controller and requesting a new code.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_share_data_upload);
		setupViews();
	}
	
	/**
	 * Binds the five buttons to onClick and the long-press share on the QR image, then starts the
	 * share. This runs again on every configuration change.
	 */
	private void setupViews()
	{
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Restart, this);
		bindClickListener(R.id.button_Save, this);
		bindClickListener(R.id.button_Cancel, this);
		bindClickListener(R.id.button_Extend, this);

		ImageView imageView = (ImageView) findViewById(R.id.imageView_QR);
		
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				// Returning false leaves the long press unconsumed. The share sheet is only
				// offered once a QR bitmap exists.
				if (qrBitmap == null)
				{
					return false;
				}

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Writes the current QR to a fixed temp file in the cache dir, overwriting any
				// earlier one, and shares that file's URI.
				File qrCodeFile = new File(saveQrToTempFile());
				Uri uri = AppUtils.getUriForFile(ShareDataUploadActivity.this, qrCodeFile);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, getTitle()));
				
				return false;
			}
		});

		loadShareInfo();
	}

	/**
	 * Asks the user for a longer validity and passes the choice to shareController.extendCode. It
	 * needs at least one option, a visible share-code text and at least six characters in that
	 * text.
	 */
	private void extendEffectiveTime()
	{
		if (effectiveTimes.size() <= 0)
		{
			return;
		}

		TextView textView_ShareCode = (TextView) findViewById(R.id.textView_ShareCode);
		if (textView_ShareCode.getVisibility() != View.VISIBLE)
		{
			return;
		}

		String strCode  = textView_ShareCode.getText().toString();
		if(strCode.length() < 6)
		{
			return;
		}

		int nCode = 0;
		try
		{
			// The last six characters are read as hex. For example, "Share code:00A1B2" gives
			// 0xA1B2 = 41394. If they are not hex, nCode stays 0.
			nCode = Integer.parseInt(strCode.substring(strCode.length() - 6), 16);
		}catch(Exception e)
		{

		}

		ArrayList<String> valueList = new ArrayList<>();
		ArrayList<Integer> indexList = new ArrayList<>();
		for(int i = 0; i < effectiveTimes.size(); i++)
		{
			int nSecond = effectiveTimes.get(i);
			// Labels are whole hours: 3600 shows as "1" plus the hour string, and 21600 as "6".
			// indexList carries each option's seconds alongside its label.
			String strSecond = StringUtils.format2("%d%s", nSecond/3600, getString(R.string.string_hour));
			indexList.add(nSecond);
			valueList.add(strSecond);
		}

		final int nShareCode = nCode;
		CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.appContext);
		builder.setTitle(AppUtils.getStringRes(R.string.string_effective_time)).setMode(2)
				.setValueList(valueList)
				.setIndexList(indexList)
				.setResultListener(new CustomInputActivity.ResultListener() {
					@Override
					public void onResult(String value, int index) {
						// The index reported by the picker is passed unchanged as the new validity
						// for this code.
						shareController.extendCode(nShareCode, index);
					}
				}).startActivity();

	}

	/**
	 * Starts or restarts a share from the intent extras. For file types, a visible and checked LAN
	 * box selects LAN mode. The box stays disabled until a completion, failure or ConfigEvent
	 * re-enables it.
	 */
	private void loadShareInfo()
	{
		FunctionType shareDataType = FunctionType.fromCode(getIntent().getIntExtra("ShareFunctionType", 0));
		if (shareDataType == FunctionType.TYPE_FUNCTION_FILE || shareDataType == FunctionType.TYPE_FUNCTION_FILE_LAN)
		{
			CheckBox checkBox = (CheckBox)findViewById(R.id.checkButton_LAN_Share);

			if (checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked())
			{
				shareDataType = FunctionType.TYPE_FUNCTION_FILE_LAN;
			}
			else
			{
				shareDataType = FunctionType.TYPE_FUNCTION_FILE;
			}

			setViewEnabled(R.id.checkButton_LAN_Share, false);
		}

		setViewVisibility(R.id.textView_ShareCode, View.INVISIBLE);
		setViewVisibility(R.id.linearLayout_EffectiveTime, View.GONE);

		setViewVisibility(R.id.imageView_QR, View.INVISIBLE);
		setViewVisibility(R.id.textView_Prompt, View.GONE);
		setViewVisibility(R.id.button_Save, View.GONE);

		// Must be cleared before showQrCode below; otherwise its early return would keep the
		// previous share's image.
		qrBitmap = null;

		String  strShareContent = getIntent().getStringExtra("ShareContent");
		String  strShareFilePath = getIntent().getStringExtra("ShareFilePath");
		String  strUploadFilePath = "";

		if (strShareContent == null)
		{
			strShareContent = "";
		}

		if (strShareFilePath == null)
		{
			strShareFilePath = "";
		}

		// Small content with no file (under 500 chars) is drawn directly as a QR. If it is
		// non-empty it is still also sent for a share code below.
		if (strShareFilePath.isEmpty() && strShareContent.length() < 500)
		{
			showQrCode(shareDataType, strShareContent);

			setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_scan_code_get_data));
			setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
			setViewVisibility(R.id.progressBar_Upload, View.GONE);
		}

		if (!strShareFilePath.isEmpty() || !strShareContent.isEmpty())
		{
			if (shareDataType == FunctionType.TYPE_FUNCTION_FILE_LAN)
			{
				File shareFile = new File(strShareFilePath);
				// The LAN QR carries "name,md5,length". For example, a 1024-byte a.dat gives
				// "a.dat,<md5>,1024". Receivers later ask for the file by that MD5.
				strShareContent = StringUtils.format2("%s,%s,%d", shareFile.getName() , shareController.computeMd5(strShareFilePath), shareFile.length());

				showQrCode(shareDataType, strShareContent);

				setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_scan_code_get_data));
				setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
				setViewVisibility(R.id.progressBar_Upload, View.GONE);

				if (shareTask == null)
				{
					shareTask = new MulticastReceiver();

					shareTask.setListener(this);
					shareTask.startListening();
				}

				// Starts the one-second tick of handler case 4, which prunes and ticks LAN
				// sessions.
				messageHandler.sendEmptyMessageDelayed(4, 1000);
			}
			else
			{
				if (shareTask != null)
				{
					shareTask.stopListening();
					shareTask = null;
				}

				// only non-LAN shares upload the file itself
				strUploadFilePath = strShareFilePath;
			}

			// Ends any earlier request before a new share code is made. In LAN mode the upload
			// path stays empty, so only the name/MD5/length text is sent.
			shareController.close();

			shareController.makeShareCode(shareDataType, strShareContent, strUploadFilePath);
		}

		onAdjustStateChanged(true);
	}
	
	/**
	 * Saves the QR as a quality-100 JPEG at a fixed cache path. It returns the path even if
	 * writing failed, and returns "" only when there is no bitmap.
	 */
	private String saveQrToTempFile()
	{
		if (qrBitmap == null)
		{
			return "";
		}
		
		String strFilePath = StringUtils.format2("%s/.share_data_temp", ProjectManager.getInstance().getCacheDir());
		
		File file = new File(strFilePath);
		if (file.exists())
		{
			file.delete();
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return strFilePath;
		
	}
	
	/**
	 * Saves the QR as "<code>.jpg" in the debug dir and announces the new file. The saved message
	 * appears only if writing succeeded.
	 */
	private void saveQrToFile(String strCode)
	{
		if (qrBitmap == null)
		{
			return ;
		}
		
		String strFilePath = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getDebugDir(), strCode);
		
		File file = new File(strFilePath);
		if (file.exists())
		{
			file.delete();
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			
			AppUtils.notifyFileCreated(strFilePath);
			
			showMessageById(R.string.string_prompt_scan_code_saved);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Recycling frees the bitmap's pixels. The null check keeps a second call from touching a
		// bitmap that is already recycled.
		if(qrBitmap != null && !qrBitmap.isRecycled())
		{
			qrBitmap.recycle();
			qrBitmap = null;
		}

	}

	/**
	 * Message codes are 0 progress, 1 completed, 2 finished, 3 error and 4 LAN tick. Progress with
	 * an empty file name is dropped.
	 */
	@Override
	public void onProgress(String fileName, int progress) 
	{
		if (fileName.length() <= 0)
		{
			return;
		}

		Bundle data = new Bundle();		
		data.putString("fileName", fileName);
		data.putInt("progress", progress);
		Message message = new Message();
		message.what = 0;
		message.setData(data);
		messageHandler.sendMessage(message);
	}

	@Override
	public void onCompleted(String fileName, String info) 
	{
		Bundle data = new Bundle();		
		// The handler shows this value after the success label, so the info text is stored under
		// "fileName", not the file name.
		data.putString("fileName", info);
		Message message = new Message();
		message.what = 1;
		message.setData(data);
		messageHandler.sendMessage(message);
	}

	@Override
	public void onFinished() 
	{
		// Case 2 of the handler renders this as the share-failed state.
		messageHandler.sendEmptyMessage(2);
	}

	@Override
	public void onError(ResultCode errorCode)
	{
		// Every error code maps to message 3, which shows the file-limit text.
		messageHandler.sendEmptyMessage(3);
	}

	/**
	 * Answers LAN requests. A packet, decoded as GB18030, must be exactly 32 chars and match the
	 * shared file's MD5, ignoring case. Otherwise the do/while(false) breaks out and nothing is
	 * sent.
	 */
	@Override
	public void onPacketReceived(String hostAddress, byte[] packet, int length)
	{
		String strData;
		try
		{
			strData = new String(packet, 0, length, "GB18030");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return;
		}
		final String receivedData = strData;

		final String filePath = getIntent().getStringExtra("ShareFilePath");

		do
		{
			// a request carries the MD5 of the shared file
			if (receivedData.length() != 32)
			{
				break;
			}

			String md5 = shareController.computeMd5(filePath);
			if (!receivedData.equalsIgnoreCase(md5))
			{
				break;
			}

			if (shareServerSocket == null)
			{
				// The first matching request starts the server thread. Later ones only re-announce
				// the existing port.
				Thread th = new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						// Binds the multicast port plus one once; if that fails (port in use, or
						// the share already stopped) the thread ends, and the next request tries again.
						while (shareServerSocket == null)
						{
							try
							{
								shareServerSocket = new ServerSocket(shareTask.getPort() + 1);
							} catch (Exception e)
							{
								e.printStackTrace();
								shareServerSocket = null;
								break;
							}
						}

						if (shareServerSocket != null)
						{
							MulticastSender multicastSender = new MulticastSender();

							// The reply is "md5,path,port", with backslashes turned into '/'. For
							// example, if the multicast port is 5000, the reply ends in ",5001".
							String dataSend = StringUtils.format2("%s,%s,%d", receivedData, filePath.replace("\\", "/"), shareServerSocket.getLocalPort());
							multicastSender.sendMessage(dataSend);
						}

						// Runs until finish sets the field to null. After the socket is closed,
						// accept throws, and the loop re-checks the field.
						while (shareServerSocket != null)
						{
							Socket socket;
							try
							{
								socket = shareServerSocket.accept();
								if (socket == null)
								{
									continue;
								}
							} catch (Exception e)
							{
								e.printStackTrace();
								continue;
							}

							final FileDownloadClient session = new FileDownloadClient();
							session.setSocket(socket);
							// Each session serves files from the directory that holds the shared
							// file.
							session.setShareDir(new File(filePath).getParent());

							session.setListener(new IoListener()
							{
								@Override
								public void onConnectResult(boolean bConnectResult)
								{
									// The session is added whatever bConnectResult is. The tick
									// drops it once isConnected is false.
									connectedSessions.add(session);
								}

								@Override
								public void onDisconnected()
								{
								}
							});

							session.open();
						}

					}
				});

				th.start();
			} else
			{
				MulticastSender multicastSender = new MulticastSender();
				String dataSend = StringUtils.format2("%s,%s,%d", receivedData, filePath.replace("\\", "/"), shareServerSocket.getLocalPort());
				multicastSender.sendMessage(dataSend);
			}

		} while (false);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the main thread and
	 * may touch views posted from any thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					//progress
					setViewVisibility(R.id.textView_info, View.VISIBLE);
					setViewVisibility(R.id.progressBar_Upload, View.VISIBLE);
					setViewText(R.id.textView_info, StringUtils.format2("%s%s", getString(R.string.string_share_uploading), msg.getData().getString("fileName")));
					((CustomProgressBar)findViewById(R.id.progressBar_Upload)).setProgress(msg.getData().getInt("progress"));

					setViewVisibility(R.id.button_Cancel, View.VISIBLE);
					setViewVisibility(R.id.button_Restart, View.GONE);
					setViewVisibility(R.id.button_OK, View.GONE);

					return;
				case 1:
					//completed
					setViewEnabled(R.id.checkButton_LAN_Share, true);

					setViewText(R.id.textView_info, StringUtils.format2("%s%s", getString(R.string.string_share_upload_succeed), msg.getData().getString("fileName")));
					setViewVisibility(R.id.progressBar_Upload, View.GONE);

					setViewVisibility(R.id.button_Cancel, View.GONE);
					CheckBox checkBox = (CheckBox)findViewById(R.id.checkButton_LAN_Share);
					// Restart is offered only when the LAN box is visible, since only then is
					// there a mode to switch.
					setViewVisibility(R.id.button_Restart, checkBox.getVisibility());
					setViewVisibility(R.id.button_OK, View.VISIBLE);

					return;
				case 2:
					//share failed
				{
					setViewEnabled(R.id.checkButton_LAN_Share, true);

					setViewText(R.id.textView_info, AppUtils.getStringRes(R.string.string_prompt_network_share_failed));

					setViewVisibility(R.id.button_Cancel, View.GONE);
					setViewVisibility(R.id.button_Restart, View.VISIBLE);
					setViewVisibility(R.id.button_OK, View.VISIBLE);
				}
					return;
				case 3:
					//file limit exceeded
				{
					setViewEnabled(R.id.checkButton_LAN_Share, true);

					setViewText(R.id.textView_info, AppUtils.getStringRes(R.string.string_prompt_network_share_failed_file_limit));
					setViewVisibility(R.id.progressBar_Upload, View.GONE);

					setViewVisibility(R.id.button_Cancel, View.GONE);
					setViewVisibility(R.id.button_Restart, View.GONE);
					setViewVisibility(R.id.button_OK, View.VISIBLE);
				}
				return;
				case 4:
					//drop closed LAN sessions and tick the open ones
					if (shareTask != null)
					{
						// Walks backwards so that removing an entry does not skip the next one.
						for (int i = connectedSessions.size() - 1; i >=0; i--)
						{
							if (!connectedSessions.get(i).isConnected())
							{
								connectedSessions.remove(i);
							}
							else
							{
								connectedSessions.get(i).onIdleTick();
							}
						}

						// Re-posts itself only while shareTask is set. Nulling it in finish or in
						// a non-LAN restart stops the tick.
						messageHandler.sendEmptyMessageDelayed(4, 1000);
					}
					return;
				default:
					return;
			}
		}
	};

	/**
	 * Teardown order matters. Stopping the listener ends the tick, and closing the server socket
	 * ends the accept loop before the sessions are closed. Exceptions are ignored so super.finish
	 * always runs.
	 */
	@Override
	public void finish()
	{
		shareController.close();


		if (shareTask != null)
		{
			shareTask.stopListening();
			shareTask = null;
		}

		try
		{
			if (shareServerSocket != null)
			{
				shareServerSocket.close();
				shareServerSocket = null;
			}

			for(int i = 0; i < connectedSessions.size(); i++)
			{
				connectedSessions.get(i).close();
			}
			connectedSessions.clear();
		} catch (Exception e)
		{
		}

		// When DeleteShareFile is true the shared file is removed. Any exception, including one
		// from a missing path, is ignored.
		boolean bDeleteFile = getIntent().getBooleanExtra("DeleteShareFile", false);
		if (bDeleteFile)
		{
			String strFilePath  = getIntent().getStringExtra("ShareFilePath");
			try
			{
				File file = new File(strFilePath);
				file.delete();
			}catch(Exception e)
			{

			}
		}

		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_Cancel)
		{
			shareController.cancelUpload();
		}
		else if (v.getId() == R.id.button_Save)
		{
			TextView textView_ShareCode = (TextView)findViewById(R.id.textView_ShareCode);
			String strFileName = "";
			if (textView_ShareCode.getVisibility() == View.VISIBLE)
			{
				String strCode = textView_ShareCode.getText().toString();
				if (strCode.length() >= 0)
				{
					// Names the saved QR after the code's last six characters. When the code is
					// hidden it falls back to a yyyyMMddHHmmss timestamp.
					strFileName = strCode.substring(strCode.length() - 6);
				}
			}

			if (strFileName.isEmpty())
			{
				Calendar ca = Calendar.getInstance();
				strFileName = StringUtils.formatDate("yyyyMMddHHmmss", ca.getTime());
			}

			saveQrToFile(strFileName);
		}
		else if (v.getId() == R.id.button_Restart)
		{
			loadShareInfo();
		}
		else if (v.getId() == R.id.button_Extend)
		{
			extendEffectiveTime();
		}
		else if (v.getId() == R.id.button_OK)
		{
			finish();
		}
	}
	
	public void onEventMainThread(ActiveEvent event)
	{
		onAdjustStateChanged(false);
	}

	/**
	 * On success this shows the code text, the share-code QR (as "hex,index"), the validity and
	 * the extend options. On failure it re-enables the LAN box and shows the failure text.
	 */
	public void onEventMainThread(ConfigEvent event)
	{
		if (event.getConnection() == ResultCode.SUCCESS)
		{
			setViewText(R.id.textView_ShareCode, StringUtils.format2("%s:%s", getString(R.string.string_share_code), event.getHexCode()));

			setViewVisibility(R.id.textView_ShareCode, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_EffectiveTime, View.VISIBLE);

			setViewVisibility(R.id.progressBar_Upload, View.GONE);

			showQrCode(FunctionType.TYPE_FUNCTION_SHARE_CODE, StringUtils.format2("%s,%s", event.getHexCode(), event.getIndex()));

			setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_input_share_code_or_scan_code));
			setViewVisibility(R.id.textView_Prompt, View.VISIBLE);

			setViewEnabled(R.id.checkButton_LAN_Share, true);
			if (getCheckedState(R.id.checkButton_LAN_Share))
			{
				setViewText(R.id.textView_info, StringUtils.format2("%s%s", getString(R.string.string_share_upload_succeed), new File(getIntent().getStringExtra("ShareFilePath")).getName()));
			}

			int nSecond = event.getIndex();
			String strTime = "";
			// getIndex is treated as seconds. Under an hour it shows in minutes (1800 gives 30).
			// Otherwise it shows whole hours, rounded down (5400 gives 1).
			if (nSecond < 3600)
			{
				strTime = StringUtils.formatInt(nSecond/60) + getString(R.string.string_minute);
			}
			else
			{
				strTime = StringUtils.formatInt(nSecond/3600) + getString(R.string.string_hour);
			}

			setViewText(R.id.editText_DateTime, StringUtils.format2("%s:%s", getString(R.string.string_effective_time), strTime));

			if (event.isEnabled())
			{
				// Only validities longer than the current one are offered. For example, 7200 gives
				// 10800, 21600, 43200 and 86400, while 86400 or more gives none and hides Extend.
				effectiveTimes.clear();

				if (nSecond < 3600)
				{
					effectiveTimes.add(3600);
				}

				if (nSecond < 7200)
				{
					effectiveTimes.add(7200);
				}

				if (nSecond < 10800)
				{
					effectiveTimes.add(10800);
				}

				if (nSecond < 21600)
				{
					effectiveTimes.add(21600);
				}

				if (nSecond < 43200)
				{
					effectiveTimes.add(43200);
				}

				if (nSecond < 86400)
				{
					effectiveTimes.add(86400);
				}

				setViewVisibility(R.id.button_Extend, effectiveTimes.size() <= 0 ? View.GONE : View.VISIBLE);
			}
		}
		else
		{
			setViewEnabled(R.id.checkButton_LAN_Share, true);

			setViewText(R.id.textView_info, AppUtils.getStringRes(R.string.string_prompt_network_share_failed));
			setViewVisibility(R.id.textView_info, View.VISIBLE);
		}
	}
	
}
