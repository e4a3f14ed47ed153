/*
 * Handles ACRA crash reports in two steps. Each report is first appended to a per-day log in the
 * debug directory, then condensed into a plain-text body that is pushed over a raw TCP socket to
 * port 5025 of a fixed host. The send path tries a direct connection first; if that throws, it
 * asks ConnectivityManager for an internet-capable network and retries from the callback on a
 * socket bound to that network. Because that retry is asynchronous, sendReport reports failure in
 * that case, and send then appends the body to CrashReportData.log in the cache directory, which a
 * later successful callback deletes. Socket writes run on short-lived background threads.
 */
package com.melvilor.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.util.JSONReportBuilder;

public class CrashReportSender implements ReportSender
{
	/**
	 * Kept from construction for getSystemService in sendReport; send uses the context ACRA passes
	 * in instead, which shadows this field there.
	 */
	protected final Context		context;
	
	public CrashReportSender(Context ctx) 
	{
        context = ctx;
    }
	
	/**
	 * Appends one crash to <debugDir>/<yyyyMMdd>_Exception.log, so all crashes of a day share one
	 * file. Nothing is written when external storage is not mounted.
	 */
	private void writeLogFile(CrashReportData errorContent)
	{
		// 如果外存是否可用，可用保存到外存
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
	    if (!sdCardExist)
	    {
	    	return;
	    }	
		
		//默认目录
		String sTargetPath= ProjectManager.getInstance().getDebugDir();
		
		FileStorageUtils.ensureDirectory(sTargetPath);			
		
		String sDateTime = TextFormat.formatDate("yyyyMMdd", new Date(System.currentTimeMillis()));
		
		String sFileName = TextFormat.format2("%s/%s_Exception.log", sTargetPath, sDateTime);
		
		FileWriter writer = null;
		try
		{
			// Append mode keeps earlier crashes of the same day; if opening fails the writer stays
			// null and nothing more happens.
			writer = new FileWriter(sFileName, true);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		if (writer != null)
		{
			try
			{
				// The full JSON dump comes first; if toJSON throws, the JSONReportException skips
				// every field line after it, but the writer is still closed below.
				writer.write(TextFormat.format2("app_dump_data:%s\r\n\r\n", errorContent.toJSON().toString()));
				
				writer.write(TextFormat.format2("USER_COMMENT:%s\r\n", errorContent.getProperty(ReportField.USER_COMMENT)));
				writer.write(TextFormat.format2("BRAND:%s\r\n", errorContent.getProperty(ReportField.BRAND)));
				writer.write(TextFormat.format2("ANDROID_VERSION:%s\r\n", errorContent.getProperty(ReportField.ANDROID_VERSION)));
				writer.write(TextFormat.format2("DEVICE_ID:%s\r\n", errorContent.getProperty(ReportField.DEVICE_ID)));
				writer.write(TextFormat.format2("USER_APP_START_DATE:%s\r\n", errorContent.getProperty(ReportField.USER_APP_START_DATE)));
				writer.write(TextFormat.format2("APP_VERSION_NAME:%s\r\n", errorContent.getProperty(ReportField.APP_VERSION_NAME)));
				// Replacing "\n\tat" with "\r\n\t" puts each stack frame on its own CRLF line and
				// drops the word at, e.g. "\n\tat a.B.c(B.java:5)" becomes "\r\n\t
				// a.B.c(B.java:5)".
				writer.write(TextFormat.format2("STACK_TRACE:%s\r\n\r\n", errorContent.getProperty(ReportField.STACK_TRACE).replace("\n\tat", "\r\n\t")));
			}
			catch (JSONReportBuilder.JSONReportException e)
			{
			}
			catch (IOException e)
			{
			}
			try
			{
				writer.close();
				
				AppUtils.scanFile(sFileName);
			}
			catch (IOException e)
			{
			}
		}		
	}
	
	/**
	 * Writes the report as UTF-8 and closes the socket on a new thread, so the caller returns
	 * right after connecting. The thread owns the socket: it closes it after writing, and also
	 * when the output stream cannot be obtained.
	 */
	private void sendOverSocket(final Socket socket, String sReport)
	{
		final String sOutput = sReport;

		new Thread(new Runnable()
        {
            public void run()
            {
            	OutputStream output;
            	try
            	{
                    output = socket.getOutputStream();
            	}
            	catch (Exception e)
				{
            		try
					{
						socket.close();
					}
					catch (Exception e1)
					{
					}
	            	return;
				}
            	byte[] bytes = null;
            	try
				{
					bytes = sOutput.getBytes("UTF-8");
				}
				catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
            	
            	try
				{
	                output.write(bytes, 0, bytes.length);
	                output.flush();
				}
				catch (Exception e)
				{
				}
            	
            	try
				{
					// Waits one second after the flush before closing; an interrupt only cuts the
					// wait short.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
            	
            	try
            	{
	                // close out socket
	                output.close();
	                socket.close();            		
            	}
            	catch (Exception e)
				{
				}
            }
        }).start();

	}
	/**
	 * Returns true only when the direct connection succeeds; otherwise it registers a network
	 * callback that may still deliver the report later, and returns false.
	 */
	public boolean sendReport(String subject, String body)
	{
		if (subject.isEmpty())
		{
			subject = TextFormat.format2("CrashReport(%s)", SoftwareLicense.getInstance().getProductName());
		}
		
		// Turns each CRLF into the four characters backslash, r, backslash, n, so the whole body
		// fits on the single body: line of the report. The replacement needs four backslashes for
		// each one because both the Java literal and replaceAll treat backslash as an escape.
		String body1 = body.replaceAll("\r\n", "\\\\r\\\\n");
		
		final String sReport = TextFormat.format2("subject:%s\r\nbody:%s\r\naddress:debug@crashdesk.example\r\n\r\n", subject, body1);
		
		// The host name is built from the 20 bytes of this array and is shared with the network
		// callback below.
		final String host = new String(new byte[]{109, 97, 105, 108, 46, 120, 115, 117, 114, 118, 101, 121, 103, 110, 115, 115, 46, 99, 111, 109}, 0, 20);
		
        //打开socket连接
        final Socket socket = new Socket();
        
        try
		{
        	// Any failure here, including an unresolvable host, falls through to the network
        	// request.
        	socket.connect(new InetSocketAddress(host, 5025));
        	
        	sendOverSocket(socket, sReport);
        	
        	return true;
		}
		catch (Exception e)
		{
		}
		
	    final ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);	    

	    NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
	    networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	    networkRequestBuilder.addTransportType(0);
	    // The callback runs asynchronously, after this method has already returned false.
	    cMgr.requestNetwork(networkRequestBuilder.build(), new ConnectivityManager.NetworkCallback() {
	        @Override public void onAvailable(@NonNull Network network) {
	        	Socket osocket = null;
	        	try
				{
					osocket= new Socket();
					
					try
	        		{
						if(Build.VERSION.SDK_INT>=21) 
			        	{
			        		// Binding, together with network.getByName below, routes both the
			        		// connection and the host lookup through the requested network rather
			        		// than the default one.
			        		network.bindSocket(osocket);
			        	}
	        		}
	        		catch (Exception e)
					{
					}
	        		
	            	InetAddress osaddress = network.getByName(host);
	                //バインドしたSocketで接続
	                osocket.connect(new InetSocketAddress(osaddress, 5025));
	                sendOverSocket(osocket, sReport);
	                // Ownership passes to the sending thread here; clearing the variable stops the
	                // catch below from closing a socket that thread still uses.
	                osocket = null;

	    			//发送成功，删除日志文件
	        		String sTargetPath = ProjectManager.getInstance().getCacheDir();
	        		String sFileName = TextFormat.format2("%s/CrashReportData.log", sTargetPath);
	        		File file = new File(sFileName); 
	        		// The CrashReportData.log that send appends to when sendReport returns false
	        		// is deleted once sending over the requested network has started.
	        		if (file.delete()) 
	        		{
	        			file.delete();
	        		}
				}
	        	catch (Exception e)
	        	{
	        		if (osocket != null)
	        		{
	        			try
	        			{
	        				osocket.close();
	        			}
	        			catch (IOException e1)
	        			{
	        			}
	        		}
				}
	        	finally
	        	{
	        		// Unregistering in finally ends the request after the first onAvailable,
	        		// whether the send worked or not.
	        		cMgr.unregisterNetworkCallback(this);
	        	}
	        }
	    });
	    return false;
	}

	/**
	 * Called by ACRA for each crash. The local log is written first, and the body is appended to
	 * the cache file only when sendReport returns false.
	 */
	@Override
	public void send(Context context, CrashReportData errorContent) 
	{ 
		//先把错误日志保存到文件
        writeLogFile(errorContent);

        String body = "";
	    
		body = body + TextFormat.format2("AppID:%s\r\n", AppUtils.getAppInfo().getAppId());

		body = body + TextFormat.format2("Language:%s\r\n", AppUtils.getLanguage().toString());
		
        body = body + TextFormat.format2("USER_COMMENT:%s\r\n\r\n", errorContent.getProperty(ReportField.USER_COMMENT));
        body = body + TextFormat.format2("BRAND:%s\r\n", errorContent.getProperty(ReportField.BRAND));
        body = body + TextFormat.format2("ANDROID_VERSION:%s\r\n", errorContent.getProperty(ReportField.ANDROID_VERSION));
        body = body + TextFormat.format2("DEVICE_ID:%s\r\n", errorContent.getProperty(ReportField.DEVICE_ID));
        body = body + TextFormat.format2("USER_APP_START_DATE:%s\r\n", errorContent.getProperty(ReportField.USER_APP_START_DATE));
        body = body + TextFormat.format2("APP_VERSION_NAME:%s\r\n", errorContent.getProperty(ReportField.APP_VERSION_NAME));
		
		// Memory figures are optional: any exception here just leaves them out of the body.
		do
		{
		    try 
		    {
		    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    			    	
		    	ActivityManager.MemoryInfo mi =new ActivityManager.MemoryInfo();
		    	am.getMemoryInfo(mi);
		    	
		    	// Shifting right by 10 turns bytes into KiB, e.g. a totalMem of 2147483648 bytes
		    	// prints as 2097152k.
		    	body = body + TextFormat.format2("availMem/totalMem:" + (mi.availMem >> 10) + "k/" + (mi.totalMem >> 10) + "k\r\n");  
		    	body = body + TextFormat.format2("lowMemory:" + (mi.lowMemory) + "\r\n");
		    	body = body + TextFormat.format2("threshold:" + (mi.threshold >> 10) + "k\r\n");
		    	body = body + "\r\n";
			} 
		    catch (Exception e)
			{
			}
		}while(false);
		
        body = body + TextFormat.format2("STACK_TRACE:%s\r\n\r\n", errorContent.getProperty(ReportField.STACK_TRACE).replace("\n\tat", "\r\n\t"));
                
        String sLayoutError = errorContent.getProperty(ReportField.STACK_TRACE).replace("\n\tat", "\r\n\t");
        // A stack trace naming the google map layout or any com.google.android.gms class switches
        // the Google Map setting off and saves it, so it stays off after this crash.
        if (sLayoutError.indexOf("layout/layout_google_map:") >= 0 || sLayoutError.indexOf("com.google.android.gms") >= 0)
        {
	        SettingsStore.getInstance().setEnableGoogleMap(false);
	        SettingsStore.getInstance().saveConfig();
        }
        
        if (!sendReport("", body))
        {
        	//网络不通，暂时记录日志
    		String sTargetPath= ProjectManager.getInstance().getCacheDir();
    		
    		FileStorageUtils.ensureDirectory(sTargetPath);
    		try	
    		{
	    		String sFileName = TextFormat.format2("%s/CrashReportData.log", sTargetPath);			
	    		
    	        // Append mode lets several unsent reports pile up in one file; the finally block
    	        // closes the writer even when the write fails.
    	        FileWriter writer = new FileWriter(sFileName, true);
    	        try
    	        {
    	        	writer.write(body);
    	        }
    	        finally
    	        {
    	        	writer.close();
    	        }
    		}
			catch (IOException e)
			{
				e.printStackTrace();
			}
        }        
	}

}
