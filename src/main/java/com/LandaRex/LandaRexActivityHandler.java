/*
 * Dispatches on msg.what to one of three dialog layouts: a single OK button, OK/Cancel, or Yes/No.
 * The layout is filled from the DialogMessage in msg.obj and shown with the activity as its
 * context. The activity is held weakly, so a request that arrives after the activity is gone is
 * dropped. Every button listener passes a result code to the native showDialoghowMessageBoxReturn,
 * and those codes reuse the request constants, so only No has its own value of 4.
 */
package com.LandaRex;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Turns message-box requests into Android alert dialogs and reports the button pressed through
 * LandaRexUtils.showDialoghowMessageBoxReturn.
 */
public class LandaRexActivityHandler extends Handler {
	/**
	 * Payload each show method expects in msg.obj; the methods cast without checking, so any other
	 * object type throws ClassCastException.
	 */
	public static class DialogMessage{
		public DialogMessage(String _title,String _message) {
			title = _title;
			message = _message;
		}
		public String title;
		public String message;
	}
	/**
	 * Held weakly so that queued messages do not keep the activity alive; every show method must
	 * null-check get().
	 */
	private WeakReference<LandaRexActivity> mActivity;
	public LandaRexActivityHandler(LandaRexActivity _activity) {
		mActivity = new WeakReference<LandaRexActivity>(_activity);
	}
	public static final int kMBOK = 1;
	public static final int kMBOKCANCLE = 2;
	public static final int kMBYESNO = 3;
	/**
	 * Click results alias the request codes: OK click is 1, Cancel click is 2, Yes is 3, and only
	 * No (4) has no matching request layout.
	 */
	public static final int kMBCLICKOK = kMBOK;
	public static final int kMBCLICKCANCLE = kMBOKCANCLE;
	public static final int kMBYES = kMBYESNO;
	public static final int kMBNO  = 4;
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case kMBOK:
			showDialog(msg);
			break;
		case kMBOKCANCLE:
			showDialogOkCancle(msg);
			break;
		case kMBYESNO:
			showDialogOkYESNO(msg);
			break;
		// Any other what value, including kMBNO, is ignored and shows nothing.
		default:
		}
	}
	private void showDialog(Message msg)
	{
		LandaRexActivity theActivity = mActivity.get();
		// The activity may have been collected since the message was posted; then no dialog
		// appears and no result is reported.
		if (theActivity == null) return;
		DialogMessage dlgMsg = (DialogMessage)msg.obj;
		android.app.AlertDialog.Builder builder = 
			      new android.app.AlertDialog.Builder(theActivity);
		builder.setTitle(dlgMsg.title);  
		builder.setMessage(dlgMsg.message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {
			LandaRexUtils.showDialoghowMessageBoxReturn(kMBCLICKOK);
			}
        });
		builder.create().show();
	}
	private void showDialogOkCancle(Message msg)
	{
		LandaRexActivity theActivity = mActivity.get();
		if (theActivity == null) return;
		DialogMessage dlgMsg = (DialogMessage)msg.obj;
		android.app.AlertDialog.Builder builder = 
			      new android.app.AlertDialog.Builder(theActivity);
		builder.setTitle(dlgMsg.title);  
		builder.setMessage(dlgMsg.message);		
		// Negative button reports 2 (kMBCLICKCANCLE); the positive button below reports 1.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {  
				LandaRexUtils.showDialoghowMessageBoxReturn(kMBCLICKCANCLE);
			}
	    });
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {  
			LandaRexUtils.showDialoghowMessageBoxReturn(kMBCLICKOK);
				}
        });
		builder.create().show();
	}
	private void showDialogOkYESNO(Message msg)
	{
		LandaRexActivity theActivity = mActivity.get();
		if (theActivity == null) return;
		DialogMessage dlgMsg = (DialogMessage)msg.obj;
		android.app.AlertDialog.Builder builder = 
			      new android.app.AlertDialog.Builder(theActivity);
		builder.setTitle(dlgMsg.title);  
		builder.setMessage(dlgMsg.message);		
		// Negative button reports kMBNO (4) and the positive button reports kMBYES (3), so the
		// native side can tell this layout's answers from OK/Cancel.
		builder.setNegativeButton("否", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {  
				LandaRexUtils.showDialoghowMessageBoxReturn(kMBNO);
			}
	    });
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {
			LandaRexUtils.showDialoghowMessageBoxReturn(kMBYES);
				}
        });
		builder.create().show();  
	}
}
