/*
 * Shows a point symbol, held as a CadBlockEntity in a SymbolView, and lets the user replace it
 * through CodeSymbolManageActivity. The current symbol is sent to the activity as serialized
 * bytes. handleIntent takes the result either from the symbol library by position or from the
 * returned bytes. The value has no text form, so getText returns an empty string and isValidText
 * rejects every input.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import app.cad.element.CadBlockEntity;

import com.singular.survey.R;
import com.melvilor.cad.symbol.CadSymbolLibrary;
import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.project.CodeSymbolManageActivity;

public class CustomTextViewLayoutPointStyle extends CustomTextViewLayout {
	public CustomTextViewLayoutPointStyle(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutPointStyle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextViewLayoutPointStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getSelectedId() {
		return -1;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.layout_pointstyle_layoutview;
	}

	@Override
	public boolean handleIntent(Intent data) {
		if (data == null) {
			return false;
		}

		int nNewStyle = data.getIntExtra("Position", -1);
		// The library lookup by position comes first; a missing "Position" extra looks up -1.
		CadBlockEntity cadBlockEntity = CadSymbolLibrary.getInstance().getSymbol(nNewStyle);
		if (cadBlockEntity == null) {
			byte by[] = data.getByteArrayExtra("EntityCadBlock");
			// If neither the library nor the bytes produce a block, null is passed to the view.
			if (by != null) {
				cadBlockEntity = new CadBlockEntity();
				cadBlockEntity.readFrom(by);
			}
		}

		SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.textView_Value);
		symbolView.setEntityCadBlock(cadBlockEntity);

		return true;
	}

	@Override
	public boolean isValidText(String text) {
		return false;
	}

	@Override
	public void onClicked() {
		Intent intent = new Intent();
		CadBlockEntity cadBlockEntity = getEntityCadBlock();

		if (cadBlockEntity != null) {
			byte by[] = cadBlockEntity.toBytes();
			intent.putExtra("EntityCadBlock", by);
		}

		intent.setClass(context, CodeSymbolManageActivity.class);

		// Unlike the other layouts, this ignores requestCode and always derives the code from the
		// low 16 bits of the view id.
		int requestId = rootView.getId() & 0xFFFF;
		{
			mappedValues.put(requestId, rootView.getId());
			((Activity) context).startActivityForResult(intent, requestId);
		}
	}

	@Override
	public String getText() {
		return "";
	}

	public CadBlockEntity getEntityCadBlock() {
		SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.textView_Value);

		return symbolView.getEntityCadBlock();
	}

	public void setEntityCadBlock(CadBlockEntity cadBlockEntity) {
		SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.textView_Value);

		symbolView.setEntityCadBlock(cadBlockEntity);
	}

	public void setPointColor(int nColor) {
		SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.textView_Value);

		symbolView.setPointColor(nColor);
	}

	@Override
	public void setEnabled(boolean isUpateable) {
	}
}
