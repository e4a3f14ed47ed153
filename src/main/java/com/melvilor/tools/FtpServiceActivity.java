/*
 * Lets the user run an FTP server on a chosen port, user name, password and home directory, and
 * shows the device's local IP so a client can connect. The start button toggles the server.
 * Starting builds one user with write permission and one listener through Apache FtpServer's
 * factories, then locks the inputs on success; stopping unlocks them. The running flag and
 * ftpServer field are shared by the button, the back handlers and onDestroy. The back handlers ask
 * for confirmation while the server runs, and onDestroy stops it.
 */
package com.melvilor.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.ProjectManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpServiceActivity extends CommonBaseActivity implements View.OnClickListener
{
	private FtpServer 		ftpServer;
	private boolean			running = false;
		
	private String getFtpRootPath()
	{
		return ProjectManager.getInstance().getDefaultDir();
	}
	
	/** 
	 * 将得到的int类型的IP转换为String类型 
	 */  
	public static String ipToString(int ip) 
	{   
	    return (ip & 0xFF) + "." +   
	    ((ip >> 8) & 0xFF) + "." +   
	    ((ip >> 16) & 0xFF) + "." +   
	    (ip >> 24 & 0xFF);   
	} 

	/**
	 * Locks the settings while the server runs, because the running server keeps the values it was
	 * built with.
	 */
	private void setInputsEnabled(boolean enabled)
	{
		setViewEnabled(R.id.edit_ftp_path, enabled);
		setViewEnabled(R.id.edit_user, enabled);
		setViewEnabled(R.id.edit_password, enabled);
		setViewEnabled(R.id.edit_ftp_port, enabled);
	}
	
	/**
	 * Only the positive button acts. Finishing leads to onDestroy, which stops the server.
	 */
	private void showCloseConfirm()
	{
		MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt), 
			getString(R.string.toast_whether_close_ftp),
			getString(R.string.button_ok),
			getString(R.string.button_cancel));
			
		messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int id)
			{
				finish();				
			}
			
			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int id) 
			{
			}
		});
			
		messageDialog.showQuietly();
	}
	
	/**
	 * Returns false without building a server when the user name is blank or the port is 1024 or
	 * lower. An FtpException from the Apache FtpServer calls before start propagates to onClick.
	 */
	private boolean startFtpServer() throws FtpException
	{		
		//用户名
		String	userName = getTextValue(R.id.edit_user);
		if(userName.trim().isEmpty())
		{
			showMessageById(R.string.toast_error_user_name_empty);
			return false;
		}

		//密码
		String	password = getTextValue(R.id.edit_password);

		//服务器端口:1025~65535
		int currntProt = getIntText(R.id.edit_ftp_port);
		// Ports 1024 and lower are refused, so the default 2222 passes.
		if(currntProt <= 1024)
		{
			showMessageById(R.string.toast_error_ftp_port);
			return false;
		}

		//文件路径
		String	ftpPath = ((CustomTextViewLayoutFilePath)findViewById(R.id.edit_ftp_path)).getText();
		
		FtpServerFactory serverFactory = new FtpServerFactory();

		BaseUser user = new BaseUser();
		user.setName(userName);
		user.setPassword(password);
		user.setHomeDirectory(ftpPath);
		List<Authority> authorities = new ArrayList<Authority>();              
		// Gives the user write access under the home directory set above.
		authorities.add(new WritePermission()); // 给用户添加权限    
		user.setAuthorities(authorities);   

		serverFactory.getUserManager().save(user); // 保存用户 
		
		//java代码配置
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(currntProt);
		Listener l = listenerFactory.createListener();
		serverFactory.addListener("default", l);

		ftpServer = serverFactory.createServer();	

		try {                 
			// start the ftp server    
			ftpServer.start();      
		} catch (Exception e) {      
			e.printStackTrace();
			// A failed start clears ftpServer so the next attempt builds a new one. stopFtpServer
			// does nothing when the field is already null, so repeated calls are harmless.
			stopFtpServer();
			return false;	
		}     

		return true;
	}

	private void stopFtpServer()
	{
		if(null != ftpServer)
		{
			ftpServer.stop();
			ftpServer = null;
		}
	}
	
	/**
	 * Returns null when no network is connected or the active one is neither mobile nor Wi-Fi. On
	 * mobile it returns the first non-loopback IPv4 address found while enumerating all
	 * interfaces.
	 */
	public String getLocalIpAddress(Context mContext)
	{
	    //Given a Context object
	    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (info != null && info.isConnected())
	    {
	        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
	        { //当前使用2G/3G/4G网络

	            try
	            {
	                Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
	                while (en.hasMoreElements()) {
	                    NetworkInterface networkinterface = en.nextElement();
	                    Enumeration<InetAddress> enumIpAddress = networkinterface.getInetAddresses();
	                    while (enumIpAddress.hasMoreElements()) {
	                        InetAddress inetAddress = enumIpAddress.nextElement();
	                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
	                            return inetAddress.getHostAddress();
	                        }
	                    }
	                }
	            } catch (SocketException e) {
	                e.printStackTrace();
	            }
	             
	        } else if (info.getType() == ConnectivityManager.TYPE_WIFI)
	        { //当前使用无线网络
	            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            return ipToString(wifiInfo.getIpAddress());
	        }
	    }
	    return null;
	} 

	/**
	 * 实现点击按钮接口
	 * 
	 * @param view
	 *            被点击的按钮的视图
	 */
	@Override
	public void onClick(View view)
	{
		// The single button toggles the server: running decides between stop and start, and the
		// label is updated after either path.
		if (view.getId() == R.id.button_Start)
		{
			if(running)
			{
				stopFtpServer();

				setInputsEnabled(true);

				running = false;
			}
			else
			{
				try
				{
					if(!startFtpServer())
					{
						showMessageById(R.string.toast_ftp_open_fail);
						// Returning here skips the label update; running is still false, so the
						// label keeps its start text.
						return;
					}
					
					showMessageById(R.string.toast_ftp_open_succeed);
					
					running = true;
					
					setInputsEnabled(false);
					
				}
				catch (FtpException e)
				{
					e.printStackTrace();
					
					showMessageById(R.string.toast_ftp_open_fail);
					
					// Clears any partly built server so that running and ftpServer stay
					// consistent.
					stopFtpServer();

					running = false;
					
					setInputsEnabled(true);
				}
			}
			
			setViewText(R.id.button_Start, getString(running ? R.string.button_stop :R.string.button_ftp_on));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ftp_service);

		CustomActivityTitle theActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
		theActivityTitle.setOnBackClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view)
			{
				if(running)
				{
					showCloseConfirm();
				}
				else
				{
					finish();
				}
			}
		});
		
		bindClickListener(R.id.button_Start, this);
		
		setViewText(R.id.edit_user, "admin");
		// The IP is read once, when the screen is created.
		setViewText(R.id.edit_ftp_ip, getLocalIpAddress(this));
		setViewText(R.id.edit_ftp_port, "2222");
		setViewText(R.id.edit_ftp_path, getFtpRootPath());
	}

	@Override
	protected void onDestroy()
	{
		// Stopping here covers every way the screen closes, including a confirmed back.
		stopFtpServer();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back asks for confirmation only while the server runs. Otherwise the default handling
		// closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK && running)
		{
			showCloseConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
