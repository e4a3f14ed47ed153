/*
 * Static bridge between native code and Java views. Requests are forwarded only when the target
 * instance exists; showDialoghowMessageBoxReturn carries the pressed button's code back.
 */
package com.LandaRex;

import android.util.Log;

public class LandaRexUtils {
	private static void showDialoghowMessageBox(String title, String text,int iType)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity!=null)
			theActivity.showMessageBox(title,text,iType);
	}
	/**
	 * With no MxView instance the request is lost and only an error is logged.
	 */
	private static void onlineProcTzFile(String filePath,String fileName,String cmd)
	{
		MxView mxView = MxView.m_instance;
		if(mxView!=null)
			mxView.onlineProcTzFile(filePath,fileName, cmd);
		else
			Log.e("landarex","asser(0),MxView.m_instance == null");
	}
	public static native void showDialoghowMessageBoxReturn(int iRet);
}
