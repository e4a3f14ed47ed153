/*
 * Shows a firmware version and its release notes from intent extras, and downloads the firmware
 * file when the button is pressed. `downloadFirmware` runs on a worker thread and streams into a
 * ".temp" file in the installation directory. It posts messages to `handler`: what 0 for progress,
 * 1 for completion and 2 for failure. On completion it renames the file and returns its path with
 * result code 998. The `inputStream` field doubles as the "download running" marker: the button
 * starts or aborts depending on it, and `finish()` refuses to close while it is set.
 */
package com.melvilor.device.ota;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckDeviceUpdateActivity extends CommonBaseActivity implements View.OnClickListener {
	private String	versionName = "";
	private String	downloadUrl = "";
	
	/**
	 * Written by the worker thread and read and nulled by the UI thread in `onClick` and `finish`.
	 */
	private InputStream inputStream = null;
	
    /**
     * Created with the no-argument constructor on the UI thread, so messages posted by the worker
     * are handled on the UI thread's looper.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {    
        @Override
        public void handleMessage(Message msg) {   
            switch (msg.what) 
            {  
                // Progress update; the button switches to its abort label while bytes arrive.
                case 0:    
                    Bundle b = msg.getData();    
                    CheckDeviceUpdateActivity.this.setViewVisibility(R.id.textView_info, View.VISIBLE);
            		CheckDeviceUpdateActivity.this.setViewVisibility(R.id.progressBar_Download, View.VISIBLE);        
            		CheckDeviceUpdateActivity.this.setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoading), b.getString("fileName"))); 
            		((CustomProgressBar)findViewById(R.id.progressBar_Download)).setProgress(b.getInt("progress"));       			
            		
            		CheckDeviceUpdateActivity.this.setViewText(R.id.button_Download, getString(R.string.button_download_abort));
                	break;  
                // `finish()` below closes the activity only if the worker has already cleared
                // `inputStream` before posting this message.
                case 1:    
                	CheckDeviceUpdateActivity.this.setViewText(R.id.button_Download, getString(R.string.button_download_again));
                	
                	((CustomProgressBar)findViewById(R.id.progressBar_Download)).setProgress(100);
            		
            		Intent intent = new Intent();
            		intent.putExtra("RootPath", msg.getData().getString("fileName"));
            		setResult(998, intent);            		
            		finish();
            		
                	break;   
                // Failure; the button offers a new download.
                case 2:
                	CheckDeviceUpdateActivity.this.setViewVisibility(R.id.textView_info, View.VISIBLE);
            		
            		CheckDeviceUpdateActivity.this.setViewText(R.id.button_Download, getString(R.string.button_download_again));
            		CheckDeviceUpdateActivity.this.setViewText(R.id.textView_info, TextFormat.format2("%s", getString(R.string.string_downLoad_failed)));
                	break;   
                default:    
                    break;    
            }    
        }    
    }; 
	
	/**
	 * Reports every outcome only through `handler` messages, never through a return value.
	 */
	private void downloadFirmware()   
	{
		boolean bCompleted = false;
		
		int totalLength = 0;
		try 
		{
			URL url = new URL(downloadUrl);
			HttpURLConnection httpHttpURLConnection = (HttpURLConnection) url.openConnection();
			// The length is -1 when the server gives none, and progress is then reported as 0.
			totalLength = httpHttpURLConnection.getContentLength();
		    httpHttpURLConnection.connect();
		    
		    inputStream = httpHttpURLConnection.getInputStream();
		}
		catch(Exception e)
		{
		}
		
		// Any exception while opening the connection ends up here with a toast and a failure
		// message.
		if(null == inputStream)
		{
			AppUtils.showToast(getString(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);

			this.handler.sendEmptyMessage(2);
			return;
		}
		
		// Example: ".../ABC_1.2.bin" gives "ABC_1.2.bin", is cut at the last '.' to "ABC_1.2", and
		// becomes "ABC_1.2.hex"; a name without a dot just gets ".hex" appended.
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/')+1);
		fileName = (fileName.lastIndexOf('.') >= 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName) + ".hex";
		String filePath =  TextFormat.format2("%s/%s", ProjectManager.getInstance().getInstallationDir(), fileName) ;
		//download
		Bundle bundle = new Bundle();
		bundle.putString("fileName", fileName);
		bundle.putInt("progress", 0);
		Message msg = new Message();    
		msg.what = 0;    
		msg.setData(bundle);    
		if(handler != null) handler.sendMessage(msg);    
		
        FileOutputStream fileOutputStream = null;    
        try    
        {    
            // Writing to a ".temp" file means an unfinished download never overwrites an existing
            // file of the final name.
            File file = new File(filePath + ".temp"); 
            if(file.exists())
            {
            	file.delete();
            }
            file.createNewFile();
            
            fileOutputStream = new FileOutputStream(file);    
           
            byte[] buffer = new byte[2048];    
            
            int iRead = 0;
            int iDownloadLength = 0;
            
            while ((iRead > 0) || (!bCompleted) )
            {    
            	// An abort from the UI thread nulls the field between reads; this check then posts
            	// a failure and leaves the loop with `bCompleted` false.
            	if(null == inputStream)
            	{
            		handler.sendEmptyMessage(2);
            		
            		break;
            	}

                iRead = inputStream.read(buffer);
                if(iRead <= 0)
                {
                	// `read` returns -1 at the end of the stream, which marks the download
                	// complete.
                	bCompleted = true;
                	break;
                }
                else
                {
                    fileOutputStream.write(buffer, 0, iRead);   
                    iDownloadLength += iRead;
                    
                    bundle = new Bundle();
                    bundle.putString("fileName", fileName);
        			// Example: 51200 of 204800 bytes gives `(int)(51200 * 100.0 / 204800)` = 25.
        			bundle.putInt("progress", totalLength > 0 ? (int) (iDownloadLength * 100.0 / totalLength) : 0);
        			msg = new Message();    
        			msg.what = 0;    
        			msg.setData(bundle);    
        			if(handler != null) 
        				handler.sendMessage(msg);   
                }
            }    
            fileOutputStream.flush();
            fileOutputStream.close();
        }  
        catch (MalformedURLException e)    
        {    
            e.printStackTrace();    
        }   
        catch (IOException e)    
        {    
            e.printStackTrace();    
        }   
        catch (Exception e)    
        {    
            e.printStackTrace();    
        }    
        
        finally
        {
        	// Closes the file even after an exception; the earlier close in the try block has
        	// already run on the normal path.
        	if(fileOutputStream != null)
        	{
        		try
        		{
        			fileOutputStream.close();
        		}
        		catch (IOException e)
        		{
        		}
        	}
        }
        // Only a complete download replaces the final file, and message 1 carries the full path
        // rather than the bare name.
        if(bCompleted)
        {  
        	try
        	{
        		inputStream.close();
        		inputStream = null;
        	}
        	catch (Exception e)
        	{
			}  
        	
        	try
        	{
		        File fileFW = new File(filePath);    
	            if (fileFW.exists())
	            {
	                fileFW.delete();
	            }
	            
	            File newFileFW = new File(filePath + ".temp");    
	            // The result of `renameTo` is not checked, so message 1 is still posted if the
	            // rename does not happen.
	            newFileFW.renameTo(fileFW);
        	}
        	catch (Exception e)
        	{
			}  
         
            Bundle b = new Bundle();
            b.putString("fileName", filePath);
            msg = new Message();    
            msg.what = 1;    
            msg.setData(b);    
            if(handler != null) handler.sendMessage(msg);   
        }
        else
        {
        	// An exception or abort mid-read leaves `bCompleted` false; the stream is closed here
        	// and a failure is posted if it was still open.
        	closeInputStream();
        }
	}
	
	/**
	 * Does nothing when the stream is already null, so an abort that already posted a failure does
	 * not post a second one from here.
	 */
	private void closeInputStream()
	{
		if(inputStream != null)
	    {
			try
	    	{
	    		inputStream.close();
	    		inputStream = null;
	    	}
	    	catch (Exception e) 
	    	{
			}    	
			handler.sendEmptyMessage(2);
	    }
	}
    
	@Override
	public void finish() 
	{
		// While a download is open, every call to `finish()` is ignored, including the one in the
		// completion handler.
		if(inputStream != null)
		{
			return;
		}
		super.finish();
	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
    	{
    	case R.id.button_Download:
    		// Without a URL the button closes with result code 100; `onCreate` gave it the
    		// firmware-update label for this case.
    		if(downloadUrl == null || downloadUrl.isEmpty())
    		{
        		setResult(100);
        		finish();
    		}
    		else
    		{
    			// A second press during a download aborts it.
    			if(inputStream != null)
    	        {
    	        	closeInputStream();
    	        }
    			else
    			{
		            new Thread(new Runnable() 
	    			{
	    				@Override
	    				public void run() 
	    				{
	    					downloadFirmware();
	    				}
	    			}).start();
    			}
    		}
    		break;
		default:
			break;
    	}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        
        this.setViewVisibility(R.id.text_app_size, View.GONE);
        this.setViewVisibility(R.id.button_ignore, View.GONE);
      
        versionName = getIntent().getStringExtra("Version");
        // Adds a "V" prefix when none is present: "1.2.3" becomes "V1.2.3", while "V1.2" stays
        // unchanged.
        if(versionName.indexOf("V") < 0) versionName = TextFormat.format2("V%s", versionName);
        downloadUrl = getIntent().getStringExtra("DownloadUrl");
        if(downloadUrl == null || downloadUrl.isEmpty())
        {
        	this.setViewText(R.id.button_Download, getString(R.string.string_firmware_update));
        }
        this.setViewText(R.id.text_version_new, versionName);
        this.setViewText(R.id.text_update_log, getIntent().getStringExtra("UpdateInfo"));
        
        this.bindClickListener(R.id.button_Download, this);
    }
}
