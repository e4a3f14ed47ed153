/*
 * Asks a server to transfer out this device's license and, on success, applies any returned key
 * and opens a result screen showing the code. onMessage splits the pipe-delimited reply, posts a
 * session event for failures and successes, and starts the activity with field 1 as the
 * ActivationCode extra.
 */
package com.melvilor.network;

import android.content.Intent;

import app.device.control.NetworkEventDispatcher;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.ntrip.CmccNtripSource;
import com.melvilor.software.RegisterTransOutResultActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;

/**
 * RegisterTransOutClient
 * 软件迁出客户端
 */
public class RegisterTransOutClient extends ProtocolClient
{
	protected DelimitedRecord		parser = new DelimitedRecord();
	
	public RegisterTransOutClient()
	{
		// The connect result is posted as a state event.
		setListener(new IoListener() 
		{
			@Override
			public void onConnectResult(boolean result)
			{
				NetworkEventDispatcher.postState(result);
			}
			
			@Override
			public void onDisconnected()
			{
			}
		});
	}
	
	@Override
	protected boolean onMessage(MessageCode messageCode, String containt)
	{		
		parser.split(containt, "\\|");
		ResultCode resultCode = ResultCode.fromCode(parser.getInt(0));
		
		// Failures are consumed: those with text post a session message, the others a session
		// event.
		if (resultCode != ResultCode.SUCCESS)
		{
			// result codes with the 0xE0 bits set carry a message text in field 1
			if ((resultCode.getCode() & 0xE0) == 0xE0)
				NetworkEventDispatcher.postSessionMessage(resultCode, parser.getString(1));
			else
				NetworkEventDispatcher.postSession(resultCode);
			
			return true;
		}
		
		switch(messageCode)
		{
			case CODE_APP_REG_TRANS_OUT_BACK:
				SoftwareLicense.getInstance().isActivated();
				CmccNtripSource.reportRegistration(false);
                String activatePass = parser.getString(2);
                // A key is applied only when field 2 is not empty, using 0 and field 3.
                if(activatePass.length()>0)
                SoftwareLicense.getInstance().getKeyValue(activatePass,0,parser.getInt(3));
				// Field 1 is both saved as the key id and shown on the result screen.
				SoftwareSettings.getInstance().setSoftwareRegisterKeyId(parser.getString(1));
				
				NetworkEventDispatcher.postSession(resultCode);
				
				Intent intent = new Intent(AppUtils.context, RegisterTransOutResultActivity.class);
	            intent.putExtra("ActivationCode", parser.getString(1));
	            
	            AppUtils.startActivity(intent);
	            
				return true;
				
			default:
				break;
		}

		return false;
	}
	
	public void sendTransOut()
	{
		// The fourth field is md5Hex of the product name, and the fifth is always empty.
		final String strSendBody = TextFormat.format2("%d|%d|%s|%s|%s", 
				SoftwareLicense.getInstance().getLicenseType(), 
				AppUtils.getAppId().getModelCode(), 
				SoftwareLicense.getInstance().getProductName(), 
				md5Hex(SoftwareLicense.getInstance().getProductName()), 
				"");
		sendText(MessageCode.CODE_APP_REG_TRANS_OUT, strSendBody);
	}
}
