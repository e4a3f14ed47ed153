/*
 * Shows a colour choice as a swatch, painting both the background and the text colour of the value
 * TextView with the chosen colour. getText reports that text colour as an integer string. Clicking
 * opens a ColorPickerDialog seeded with defaultColor, and its callback onColorSelected paints the
 * swatch and passes the colour on to the optional listener. colorDialog holds the open dialog so
 * that closeDialog can dismiss it, and it is cleared once a colour is picked.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.ColorPickerDialog;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;

public class CustomTextViewLayoutColor extends CustomTextViewLayout implements ColorPickerDialog.ColorListener {
	private View extraView = null;
	private int defaultColor = Color.BLACK;
	private ColorPickerDialog colorDialog = null;
	private ColorPickerDialog.ColorListener colorChangeListener = null;

	public CustomTextViewLayoutColor(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutColor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextViewLayoutColor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		// Clears the layout's text so only the colour shows; because the text colour is later set
		// equal to the background, any text would be hidden anyway.
		textView.setText("");
	}

	@Override
	protected int getLayoutView() {
		return R.layout.layout_color_layoutview;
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

		// Returns false whether or not data is present, because colour results arrive through
		// onColorSelected rather than as an activity result.
		return false;
	}

	@Override
	public void onColorSelected(int color, int dialogId) {
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);

		textView.setBackgroundColor(color);
		textView.setTextColor(color);

		if (null != colorChangeListener) {
			colorChangeListener.onColorSelected(color, dialogId);
		}

		colorDialog = null;
	}

	@Override
	public boolean isValidText(String text) {
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);

		// Parses the text as an int colour and paints the swatch the same way onColorSelected
		// does, yet still reports false.
		int color = GeoMath.parseInt(text);

		textView.setBackgroundColor(color);
		textView.setTextColor(color);

		return false;
	}

	@Override
	public void onClicked() {
		// Uses requestCode when one was set, otherwise the low 16 bits of the view id, e.g. id
		// 0x7F0A0123 gives 0x0123.
		int dialogId = (requestCode == -1) ? (rootView.getId() & 0xFFFF) : requestCode;

		ColorPickerDialog dialog = new ColorPickerDialog(context, defaultColor, this, dialogId); // 创建对话框

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				dialog.dismiss();
				MessageDialog.hideMainActivityBars();
			}
		});

		dialog.setCustomView(extraView);
		dialog.show(); // 显示对话框

		colorDialog = dialog;
	}

	public void closeDialog() {
		if (colorDialog != null) {
			colorDialog.dismiss();
			colorDialog = null;
			MessageDialog.hideMainActivityBars();
		}
	}

	@Override
	public String getText() {
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);

		// The text colour is where the value is kept; e.g. after picking opaque red this reads
		// -65536, which is then formatted.
		int color = textView.getTextColors().getDefaultColor();

		return StringUtils.formatInt(color);
	}

	public void setDefaultColor(int color) {
		defaultColor = color;
	}

	public void setExtraView(View extraView) {
		this.extraView = extraView;
	}

	public void setOnColorChangeListener(ColorPickerDialog.ColorListener colorChangeListener) {
		this.colorChangeListener = colorChangeListener;
	}
}
