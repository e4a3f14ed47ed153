/*
 * Unbound service that, on creation, registers itself with FloatWindowManager, listens for
 * close-system-dialogs broadcasts through HomeWatcherReceiver, and creates an OverlayWatcher from
 * the manager's current state. On destruction the watcher is stopped before super.onDestroy(),
 * released after it, and the receiver is unregistered.
 */
package com.melvilor.device.laser;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class FloatMonkService extends Service implements WindowStateListener
{
	private OverlayWatcher watcher = null;
	private HomeWatcherReceiver homeReceiver = null;
	
	/**
	 * 启动窗口监视程序
	 */
	private void startWatcher()
	{
		watcher = OverlayWatcher.create(this, FloatWindowManager.instance().getState());
	}

	@Override
	public IBinder onBind(final Intent intent)
	{
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		FloatWindowManager.instance().setService(this);

		homeReceiver = new HomeWatcherReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeReceiver, intentFilter);
		
		startWatcher();
	}

	@Override
	public void onDestroy()
	{
		if (watcher != null)
		{
			watcher.stop();
		}
		
		super.onDestroy();
		
		if (watcher != null)
		{
			watcher.release();
			watcher = null;
		}
		
		if (homeReceiver != null)
		{
			unregisterReceiver(homeReceiver);
		}
	}

	@Override
	public void onStateChanged(final int state)
	{

	}
}
