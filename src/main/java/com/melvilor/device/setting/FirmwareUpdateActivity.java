/*
 * Shows a pending update's version, size and change log, all taken from the launching intent, and
 * lets the user start, abort or skip the download. FirmwareUpdateClient reports progress,
 * completion and the end of a transfer through the listener methods. Each method packs its data
 * into a Bundle and posts it to handler, which updates the views: what 0 shows progress, 1 returns
 * the file path to the caller and closes, and 2 shows the failure text. The downloading flag is
 * shared by handler and onClick. It decides whether the download button starts or aborts, and it
 * keeps the ignore button disabled while a transfer runs.
 */
package com.melvilor.device.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.network.FirmwareUpdateClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;

public class FirmwareUpdateActivity extends CommonBaseActivity implements TransferListener, View.OnClickListener
{
	//版本更新下载类
	private FirmwareUpdateClient downloader = null;
	
	//是否强制更新
	private boolean mustUpdate	= false;
	
	//下载标志
	private boolean downloading = false;
	
	private String versionName = "";
	
	@Override
	public void onError(ResultCode error)
	{
	}

	@Override
	public void onProgress(String fileName, int progress)
	{
		// Progress with an empty file name is dropped, so no message is posted for it.
		if (fileName.length() <= 0)
		{
			return;
		}
		
		Bundle data = new Bundle();
		data.putString("fileName", fileName);
		data.putInt("progress", progress);
		
		Message msg = new Message();
		// what 0 selects the progress branch of handler.
		msg.what = 0;
		msg.setData(data);
		
		if (null != handler)
		{
			handler.sendMessage(msg);
		}		
	}

	@Override
	public void onCompleted(String filePath, String fileName)
	{
		Bundle data = new Bundle();
		data.putString("filePath", filePath);
		data.putString("fileName", fileName);
		
		Message msg = new Message();
		msg.what = 1;
		msg.setData(data);
		
		if (null != handler)
		{
			handler.sendMessage(msg);
		}		
	}

	@Override
	public void onFinished()
	{
		Bundle data = new Bundle();
		
		Message msg = new Message();
		msg.what = 2;
		msg.setData(data);
		
		if (null != handler)
		{
			handler.sendMessage(msg);
		}		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Each progress message sets downloading to true and disables ignore again, so the
				// screen follows the client even after a local abort cleared the flag.
				case 0:// 执行下载过程
				{
					setViewVisibility(R.id.textView_info, View.VISIBLE);
					setViewVisibility(R.id.progressBar_Download, View.VISIBLE);
					downloading = true;
					setViewEnabled(R.id.button_ignore, false);
					
					// The info line is the downloading label followed directly by the file name,
					// with no separator added.
					setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoading), msg.getData().getString("fileName")));
					
					CustomProgressBar progressBar = (CustomProgressBar) findViewById(R.id.progressBar_Download);					
					progressBar.setProgress(msg.getData().getInt("progress"));
					
					setViewText(R.id.button_Download, getString(R.string.button_download_abort));
				}
					break;
				case 1:// 下载完成
				{		
					downloading = false;
					setViewEnabled(R.id.button_ignore, true);
					
					setViewText(R.id.button_Download, getString(R.string.button_download_again));
					((CustomProgressBar) findViewById(R.id.progressBar_Download)).setProgress(100);
					
					setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoad), msg.getData().getString("fileName")));
					Intent intent = new Intent();
					intent.putExtra("RootPath", msg.getData().getString("filePath"));
					// The caller receives the downloaded file's path in the RootPath extra, with
					// result code 998. finish then closes the screen and cancels the client's
					// transfers.
					setResult(998, intent);
					finish();
				}
					break;
				// Reached from onFinished: the code treats it as failure and offers a new
				// download.
				case 2:// 下载失败
				{
					downloading = false;
					setViewEnabled(R.id.button_ignore, true);
					
					setViewText(R.id.button_Download, getString(R.string.button_download_again));

					setViewText(R.id.textView_info, TextFormat.format2("%s", getString(R.string.string_downLoad_failed)));
				}
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void finish()
	{
		// downloader is created only on the first start click, so it is null if the user never
		// started a download.
		if (null != downloader)
		{
			downloader.cancelAll();
		}
		
		super.finish();
	}
	
    /**
     * 加载实际的xml文件并获得其中各个组件的实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);

		// A missing extra counts as not mandatory.
		mustUpdate 	= getIntent().getBooleanExtra("mustUpdate", false);
		
		versionName = getIntent().getStringExtra("versionName");
		setViewText(R.id.text_version_new, TextFormat.format2("V%s", versionName));
		setViewText(R.id.text_app_size, getIntent().getStringExtra("size"));
		
		String logString = getIntent().getStringExtra("log");
		// Replaces each occurrence of the literal text \\r\\n (with doubled backslashes, as the
		// Java literal encodes it) by a real CR LF line break.
		logString = logString.replace("\\\\r\\\\n", "\r\n");
		setViewText(R.id.text_update_log, logString);
		
		// 下载按钮
		bindClickListener(R.id.button_Download, this);
		// "取消"按钮
		bindClickListener(R.id.button_ignore, this);
		
		// For a mandatory update only the label of the ignore button changes; both branches of its
		// click handler close the activity.
		if(mustUpdate)
		{
			setViewText(R.id.button_ignore, getString(R.string.button_cancel));
		}
    }
    
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.button_Download)
		{
			//执行下载操作
			if (downloading)
			{// 如果正在进行下载，则结束
				// downloader is non-null here, because downloading only becomes true after a start
				// created the client or after the client reported progress.
				downloader.cancelAll();
				downloading = false;
				setViewText(R.id.button_Download, getString(R.string.button_download_again));
				
				setViewText(R.id.textView_info, TextFormat.format2("[%s]", getString(R.string.button_download_abort)));
			}
			else
			{
				// One client is created and then reused by later starts; the listener is set again
				// each time.
				if (null == downloader)
				{
					downloader = new FirmwareUpdateClient();
				}
				downloader.setUiListener(this);
				downloader.startVersionDownload();
				downloading = true;
				setViewText(R.id.button_Download, getString(R.string.button_download_abort));
				
				setViewText(R.id.textView_info, getString(R.string.string_waiting_downLoad));
			}
			
			// Ignore is usable only while no download runs, so after an abort it is enabled again.
			setViewEnabled( R.id.button_ignore, !downloading);
		}
		else if(v.getId() == R.id.button_ignore)
		{
			if(mustUpdate)
			{
				finish();
			}
			else
			{
				// 关闭窗口
				finish();
			}
		}
	}
}
