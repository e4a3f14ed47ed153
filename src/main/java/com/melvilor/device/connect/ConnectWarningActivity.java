/*
 * Shows a connecting screen, calls DeviceConnectionManager.connect, and closes when a
 * ConnectResultEvent arrives or the user taps the waiting layout to cancel. isShowing is true from
 * onCreate until onDestroy. finish returns early while the waiting layout is visible, so each path
 * calls setWaitingVisible(false) before finishing.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.device.control.EventMessages;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.DeviceConnectionManager;

public class ConnectWarningActivity extends CommonEventBaseActivity
{	
	public static boolean isShowing = false;

       
	public void onEventMainThread(EventMessages.ConnectResultEvent event) 
	{
    	setWaitingVisible(false);
    	if (event.isSuccess())
    	{
    		// Auto-reconnect is turned on only after a successful connect.
    		DeviceConnectionManager.getInstance().setAutoReconnect(true);
    		finish();
    	}
    	else
    	{
    		// The failure message depends on whether the current connection type is the internal
    		// GPS.
    		if (DeviceConnectionManager.getInstance().getConnectionType().isInternalGps())
    		{
    			showToastMessage(getString(R.string.toast_internal_gps_not_enabled));
    		}
    		else
    		{
    			showToastMessage(getString(R.string.string_prompt_connection_failed));
    		}
    		finish();
    	}
	}

	
	@Override
	public boolean isExcludedFromTracking()
	{
		return true;
	}
	
	/**
	 * Intents delivered again to this running activity are ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// do nothing
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		isShowing = true;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_warning);
	    
		final CustomWaittingLayout waittingLayout = (CustomWaittingLayout) this.findViewById(R.id.waittingLayout);
		waittingLayout.setLabel(getString(R.string.string_prompt_connecting));
		waittingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	// A tap cancels the attempt: auto-reconnect is turned off before disconnecting.
		    	DeviceConnectionManager.getInstance().setAutoReconnect(false);
		    	// stop connection
		    	DeviceConnectionManager.getInstance().disconnect();

		    	setWaitingVisible(false);
		    	
				finish();
			}});
				
		DeviceConnectionManager.getInstance().connect();
	}

	@Override
	public void finish() 
	{
	    if (((CustomWaittingLayout) this.findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE)
	    {
	    	return;
	    }
	    
		super.finish();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) 
	{
		// On Android 8.0 orientation requests are dropped; other versions pass them on.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) 
		{
	        	
		}
		else 
		{
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	public void onDestroy() 
	{
		isShowing = false;
		super.onDestroy();
	}
}
