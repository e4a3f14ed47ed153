/*
 * Shows and edits a line style drawn by a LineSymbolView in place of a text value. onClicked
 * starts CustomLineStyleActivity with styles -1 to 3 and the current list position, and
 * handleIntent applies the returned "selectedIndex" directly as the new style. Styles travel as
 * text through isValidText and getText using integer parsing and formatting. setLineColor also
 * paints the view with the background colour from the settings. setEnabled is overridden with an
 * empty body, so the enabled state is never changed through it.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CustomLineStyleActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.cad.symbol.LineSymbolView;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class CustomTextViewLayoutLineStyle extends CustomTextViewLayout {
	public CustomTextViewLayoutLineStyle(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutLineStyle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextViewLayoutLineStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getSelectedId() {
		return -1;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.layout_linestyle_layoutview;
	}

	@Override
	public boolean handleIntent(Intent data) {
		if (data == null) {
			return false;
		}

		// A missing extra gives 0, and the value is narrowed to short with no range check.
		int nStyle = data.getIntExtra("selectedIndex", 0);

		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);
		lineSymbolView.setLineStyle((short) nStyle);

		return true;
	}

	@Override
	public boolean isValidText(String text) {
		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);
		lineSymbolView.setLineStyle((short) GeoMath.parseInt(text));

		return true;
	}

	@Override
	public void onClicked() {
		TextView textViewlView = (TextView) rootView.findViewById(R.id.textView_Title);

		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);

		// These are the styles offered, in list order, so style -1 sits at position 0.
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		indexList.add(-1);
		indexList.add(0);
		indexList.add(1);
		indexList.add(2);
		indexList.add(3);

		Intent intent = new Intent();
		intent.putExtra("title", textViewlView.getText());
		intent.putExtra("indexList", indexList);
		// Converts the style to its list position because the list starts at -1, e.g. style 2 is
		// sent as 3.
		intent.putExtra("selectedIndex", lineSymbolView.getLineStyle() + 1);
		intent.setClass(context, CustomLineStyleActivity.class);

		int requestId = (CustomTextViewLayoutLineStyle.this).requestCode;
		if (requestId == -1) {
			requestId = rootView.getId() & 0xFFFF;
		}

		{
			mappedValues.put(requestId, (CustomTextViewLayoutLineStyle.this).rootView.getId());

			((Activity) context).startActivityForResult(intent, requestId);
		}
	}

	public short getLineStyle() {
		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);

		return lineSymbolView.getLineStyle();
	}


	@Override
	public String getText() {
		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);

		return StringUtils.formatInt(lineSymbolView.getLineStyle());
	}

	public void setLineStyle(short lineStyle) {
		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);

		lineSymbolView.setLineStyle(lineStyle);
	}

	public void setLineColor(int nColor) {
		LineSymbolView lineSymbolView = (LineSymbolView) rootView.findViewById(R.id.textView_Value);
		// The background comes from the global settings before the line colour is applied, so the
		// line is drawn over the configured background colour.
		lineSymbolView.setBackgroundColor(SettingsStore.getInstance().getBackgroundColor());
		lineSymbolView.setLineColor(nColor, false);
	}

	@Override
	public void setEnabled(boolean isUpateable) {
	}
}
