/*
 * Sends license activation, application and rental query requests to a server and applies its
 * replies. Each send builds a pipe-delimited body for sendText; onMessage splits the reply,
 * applies the key and settings, and posts connection or session events.
 */
package com.melvilor.network;

import app.device.control.NetworkEventDispatcher;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.ntrip.CmccNtripSource;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;

/**
 * RegisterNetworkClient
 * 软件激活客户端
 */
public class RegisterNetworkClient extends ProtocolClient
{
	protected DelimitedRecord		parser = new DelimitedRecord();
	
	public RegisterNetworkClient()
	{
		// The connect result is posted as an enabled event.
		setListener(new IoListener() 
		{
			@Override
			public void onConnectResult(boolean result)
			{
				NetworkEventDispatcher.postEnabled(result);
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
		// Upload replies are refused here so another handler can take them.
		if (messageCode == MessageCode.CODE_APP_REG_UPLOAD_BACK)
			return false;
		
		parser.split(containt, "\\|");
		ResultCode resultCode = ResultCode.fromCode(parser.getInt(0));
		
		// Query replies are posted together with their text whatever their result code.
		if (messageCode == MessageCode.CODE_TPS_RENTALIX_QUERY_BACK)
		{
			NetworkEventDispatcher.postConnectionMessage(resultCode, parser.getString(1));
			return true;
		}
		else
		{
			// Failures are consumed: those with text post a session message, the others a
			// connection event.
			if (resultCode != ResultCode.SUCCESS)
			{
				// result codes with the 0xE0 bits set carry a message text in field 1
				if ((resultCode.getCode() & 0xE0) == 0xE0)
					NetworkEventDispatcher.postSessionMessage(resultCode, parser.getString(1));
				else
					NetworkEventDispatcher.postConnection(resultCode);
				
				return true;
			}
		}
		
		switch(messageCode)
		{
			// All three replies share one layout: field 1 is the key, fields 3 and 2 are passed in
			// that order, and fields 4 and 5 are the key id and remark.
			case CODE_APP_REG_ACTIVATE_BACK:
			case CODE_APP_REG_GET_CODE_BACK:
			case CODE_APP_REG_APPLY_BACK:
				SoftwareLicense.getInstance().getKeyValue(parser.getString(1), parser.getInt(3), parser.getInt(2));
				SoftwareSettings.getInstance().setSoftwareRegisterKeyId(parser.getString(4));
				SoftwareSettings.getInstance().setSoftwareRegisterRemark(parser.getString(5));
				SoftwareSettings.getInstance().saveConfig();
				
				// Registration is reported only after an activation reply.
				if (messageCode == MessageCode.CODE_APP_REG_ACTIVATE_BACK)
					CmccNtripSource.reportRegistration(false);
				
				NetworkEventDispatcher.postReset();
				
				NetworkEventDispatcher.postConnection(resultCode);
				return true;
				
			default:
				break;
		}

		// Unhandled successful codes return false.
		return false;
	}
	
	public void sendActivate(String strCode)
	{
		// The sixth field is md5Hex of the product name joined with the code.
		final String strSendBody = TextFormat.format2("%d|%d|%s|%s|%s|%s", SoftwareLicense.getInstance().getLicenseType(), AppUtils.getAppId().getModelCode(), SoftwareLicense.getInstance().getProductName(), strCode, md5Hex(SoftwareLicense.getInstance().getProductName() + strCode), AppUtils.getAppVersion());
		sendText(MessageCode.CODE_APP_REG_ACTIVATE, strSendBody);
	}

	public void sendApply(String strUserName, String strCompany, String strPhone, int nCount, String strFrom)
	{
		final String strSendBody = TextFormat.format2("%d|%d|%s|%s|%s|%s|%d|%s", 
				SoftwareLicense.getInstance().getLicenseType(), 
				AppUtils.getAppId().getModelCode(), 
				SoftwareLicense.getInstance().getProductName(), 
				strUserName, 
				strCompany, 
				strPhone, 
				nCount, 
				strFrom);
		sendText(MessageCode.CODE_APP_REG_APPLY, strSendBody);
	}

	public void sendQuery(String strUserKey, String strPassword)
	{
		// The key and password are joined as given, so a '|' inside either would add a field.
		final String strSendBody = TextFormat.format2("%s|%s", strUserKey, strPassword);
		sendText(MessageCode.CODE_TPS_RENTALIX_QUERY, strSendBody);
	}	
}
