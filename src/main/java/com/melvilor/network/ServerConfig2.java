/*
 * Maps server ids to display names and "host:port" addresses. Id 0 is listed for every app, has
 * the localized default name, and has an empty address. Id 1 is listed for one app id only and has
 * a fixed name and address.
 */
package com.melvilor.network;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class ServerConfig2
{
	private static ServerConfig2 instance = null;
	
	public static ServerConfig2 getInstance()
	{
		if (instance == null)
		{
			instance = new ServerConfig2();
		}
		
		return instance;
	}
	
	/**
	 * 获得服务器名称
	 * @param nServerType	服务器编号
	 * @return	名称
	 */
	public String getServerName(int nServerType)
	{
		switch (nServerType)
		{
		case 1:
			return "PARTNER SERVER";
		default:
		}
		
		// Every id except 1 gets the localized default server name.
		return AppUtils.getStringRes(R.string.string_default_server);
	}
	
	/**
	 * 获得服务器列表
	 * @return 服务器列表
	 */
	public ArrayList<Integer> getServerIds()
	{
		ArrayList<Integer> serverList  = new ArrayList<Integer>();
		
		serverList.add(0);
		
		switch (AppUtils.getAppId())
		{
		case APP_ID_SURVEY_MERIDIAN:
			serverList.add(1);
			break;
		default:
			break;
		}
		
		return serverList;
	}
	
	/**
	 * 获得服务器地址
	 * @param nServerId 服务器编号
	 * @return host:port
	 */
	public String getServerAddress(int nServerId)
	{
		switch (nServerId)
		{
		case 1:
			return "partner-cloud.example:9000";
		default:
		}
		
		// Every id except 1 yields an empty address.
		return "";
	}
}
