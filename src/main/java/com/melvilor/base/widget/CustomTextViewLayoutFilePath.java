/*
 * Lets the user pick a folder through FolderSelectActivity and shows it in display form. The
 * stored path is converted with FileStorageUtils.toDisplayPath when shown and converted back with
 * fromDisplayPath in getText. Because of this, onClicked hands the activity the stored form as
 * "RootPath" along with the USB-storage flag. The returned "RootPath" extra goes through
 * handleIntent into isValidText, which accepts any value.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.custom.FolderSelectActivity;

public class CustomTextViewLayoutFilePath extends CustomTextViewLayout {
	private boolean supportUsbStorage = false;

	public CustomTextViewLayoutFilePath(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutFilePath(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextViewLayoutFilePath(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getSelectedId() {
		return -1;
	}

	@Override
	public boolean handleIntent(Intent data) {
		if (data == null) {
			return false;
		}

		// A result missing the extra passes null on to isValidText.
		return isValidText(data.getStringExtra("RootPath"));
	}

	@Override
	public boolean isValidText(String text) {

		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		textView.setText(FileStorageUtils.toDisplayPath(text));

		return true;
	}

	@Override
	public void onClicked() {
		Intent intent = new Intent();
		intent.putExtra("RootPath", getText());
		intent.setClass(context, FolderSelectActivity.class);
		// The flag is whatever setSupportUsbStorage last stored before the click.
		intent.putExtra("SupportUsbStorage", supportUsbStorage);

		int requestId = (CustomTextViewLayoutFilePath.this).requestCode;
		if (requestId == -1) {
			requestId = rootView.getId() & 0xFFFF;
		}
		
		// Records which view launched this request code so the returned result can be matched back
		// to it.
		mappedValues.put(requestId, (CustomTextViewLayoutFilePath.this).rootView.getId());
		((Activity) context).startActivityForResult(intent, requestId);
	}

	@Override
	public String getText() {
		String strSelectedItemName = ((TextView) rootView.findViewById(R.id.textView_Value)).getText().toString();
		return FileStorageUtils.fromDisplayPath(strSelectedItemName);
	}

	public void setSupportUsbStorage(boolean supportUsbStorage) {
		this.supportUsbStorage = supportUsbStorage;
	}
}
