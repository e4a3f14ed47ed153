/*
 * Displays WMS key/value pairs as rows of the shared grid item layout, with the key as the row
 * name and the value in a CustomTextView below it. Row views are looked up once per inflation and
 * cached in a ViewHolder kept as the view's tag. There is no long-press and no row button wiring,
 * so taps through the inherited item click listener are the only handled input.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.layer.wms.WmsKeyValue;

import java.util.ArrayList;

public class WmsLayerAdapter2 extends SelectableListAdapter {
	private ArrayList<WmsKeyValue>	items = null;

	public WmsLayerAdapter2(Context c, SelectionListener listener, ArrayList<WmsKeyValue> datas) throws Exception {
		selectionListener = listener;
		context = c;
		items = datas;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this.context);
			view = layoutInflater.inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = view.findViewById(R.id.grid_item_layout);
			viewHolder.nameText = (TextView) view.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 复选框始终隐藏
		viewHolder.checkBox.setVisibility(View.GONE);
		
		// 设置复选框的选中状态
		viewHolder.checkBox.setChecked(isChecked(position));

		// The position tag is reset every bind, because the shared listener learns the row only
		// from this tag on the clicked view.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		WmsKeyValue item = (WmsKeyValue) getItem(position);
		// On null the view is returned with its click wiring already in place.
		if (item == null) {
			return view;
		}
		
		// Removes the previous value view first, so a recycled row shows one value instead of
		// stacking them.
		viewHolder.valueLayout.removeAllViews();

		viewHolder.nameText.setText(item.key);

		CustomTextView valueText = new CustomTextView(context);
		valueText.setLabel(item.value);
		viewHolder.valueLayout.addView(valueText);
			
		return view;
	}

}
