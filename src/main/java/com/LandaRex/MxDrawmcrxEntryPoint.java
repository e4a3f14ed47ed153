/*
 * Each method null-checks the activity and, when it is missing, logs an error and returns a
 * neutral value: nothing, false, 0 or an empty string. Otherwise it delegates to the activity
 * method with the same name. A few methods do work of their own: returnStart clears the renderer
 * first, dynWorldDraw wraps its raw arguments, and objectGripEdit narrows its data argument to
 * int.
 */
package com.LandaRex;

import android.util.Log;

import app.common.util.log.AppContext;

/**
 * Static entry points that forward each event to LandaRexActivity.instance, which is read once per
 * call so a later change does not split a call.
 */
public class MxDrawmcrxEntryPoint {
	/**
	 * The verbose log line is written only after a successful forward, not on the null path.
	 */
	public static void mcrxEntryPoint(int iFlag)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.mcrxEntryPoint(iFlag);
		Log.v("MxDrawmcrxEntryPoint","mcrxEntryPoint");
	}
	/**
	 * The verbose log writes the literal text iCommand, not the command value.
	 */
	public static void doCommand(int iCommand)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.commandEvent(iCommand);
		Log.v("MxDrawmcrxEntryPoint","iCommand");
	}
	/**
	 * The renderer is cleared only when an activity exists and before its returnStart runs, so it
	 * is cleared even when that call returns false; with no activity, false comes back and nothing
	 * is cleared.
	 */
	public static boolean returnStart()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return false;
		}
		MxFunction.rendererClear();
		return theActivity.returnStart();
	}
	public static void willBeReturnStart()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.willBeReturnStart();
	}
	/**
	 * Forwards completion of initialisation; with no activity the notice is lost, not queued.
	 */
	public static void initComplete()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.initComplete();
	}
	/**
	 * The success flag is passed through unchanged; nothing here retries a failed open.
	 */
	public static void openComplete(boolean bOk)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.openComplete(bOk);
	}
	public static void regenStart()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.regenStart();
	}
	/**
	 * The cast keeps only the low 32 bits of data, so 0x100000005 arrives as 5 and 0xFFFFFFFF
	 * arrives as -1; objectId is passed at full width.
	 */
	public static void objectGripEdit(long objectId,long data)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.objectGripEdit(objectId,(int)data);
	}
	public static void regenComplete()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.regenComplete();
	}

	public static void onKeyReleased(int iChar)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.onKeyReleased(iChar);
	}
	public static void selectModified(long objectId)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.selectModified(objectId);
	}
	public static void commandEnded(String szCommand)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.commandEnded(szCommand);
	}
	public static void savePreviewFileComplete(boolean bOk)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.savePreviewFileComplete(bOk);
	}
	/**
	 * Package-private, unlike its siblings; returns 0 without touching the activity when none
	 * exists.
	 */
	static int touchesEvent(int iAction,double iX,double iY)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return 0;
		}
		return theActivity.touchesEvent(iAction,iX,iY);
	}
	/**
	 * The folder and file name are passed as given, with no check for null or empty.
	 */
	public static void fastDrawComplete(boolean bOk,String szTzFloder,String tzFileName)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.fastDrawComplete(bOk,szTzFloder,tzFileName);
	}
	public static void displayScaleChange()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.displayScaleChange();
	}
	public static void displayOutOfRange()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.displayOutOfRange();
	}
	/**
	 * Position and maximum are passed raw; no ratio is computed here, so a zero maximum reaches
	 * the activity unchanged.
	 */
	public static void onOpenFileProgressEvent(int iPos,int iMax,String szFileName)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.onOpenFileProgressEvent(iPos,iMax,szFileName);
	}
	/**
	 * False from the null path looks the same as the activity refusing, so callers cannot tell the
	 * two apart.
	 */
	public static boolean showMxCAD()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return false;
		}
		return theActivity.showMxCAD();
	}
	public static boolean hideMxCAD()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return false;			
		}
		return theActivity.hideMxCAD();
	}
	/**
	 * Returns an empty string without calling the activity when none exists; otherwise the
	 * activity's reply is returned unchanged.
	 */
	public static String onCustomEvent(String szCallbackName,String szContext)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return "";			
		}
		return theActivity.onCustomEvent(szCallbackName,szContext);
	}
	/**
	 * Both raw values are wrapped in new objects on every call, and only after the null check, so
	 * no wrapper is built when the call will fail.
	 */
	public static boolean dynWorldDraw(long lWorldDraw,long lDragDraw)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return false;			
		}
		LandaRexWorldDraw worldDraw = new LandaRexWorldDraw(lWorldDraw);
        LandaRexDragEntity dragEntity = new LandaRexDragEntity(lDragDraw);
		return theActivity.dynWorldDraw(worldDraw, dragEntity);
	}
	/**
	 * With no activity, false is returned and the activity is never asked.
	 */
	public static boolean isBuyExecution(int iIndexRun,String szVendor)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return false;			
		}
		return theActivity.isBuyExecution(iIndexRun,szVendor);
	}
	/**
	 * Called for idle-time work; a missing activity just logs, so idle calls before the activity
	 * exists are skipped.
	 */
	public static void idleTimeCall()
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.idleTimeCall();
	}
	/**
	 * Copies the named asset through the activity; the copy itself and any failure are handled
	 * there.
	 */
	public static void copyAssetsShxFile(String szShxFile)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.copyAssetsShxFile(szShxFile);
	}
	/**
	 * Both names are passed straight through to the activity, which performs the copy.
	 */
	public static void copyAssetsDwgFileToSdcard(String szDwgFile,String szTargetName)
	{
		LandaRexActivity theActivity = LandaRexActivity.instance;
		if(theActivity==null)
		{
			String szText = "LandaRexActivity.instance == null";
			AppContext.logger.error(szText, "");
			return;
		}
		theActivity.copyAssetsDwgFileToSdcard(szDwgFile,szTargetName);
	}
}
