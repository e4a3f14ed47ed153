/*
 * Lists WMS layers read live from the WmsLayerStore singleton instead of a held list, so the count
 * and items follow the store each time the list view asks. Rows use the common item layout. Each
 * bind sets the checkbox and a show/hide icon, the layer name, an optional alias line and the
 * group line. Taps on the icon go through displayClickListener to selectionListener.onItemClick
 * with the row's position.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;

public class WmsLayerAdapter extends BaseListAdapter {

	/**
	 * Controls whether the show/hide icon appears outside selection mode. It is read only in
	 * getView.
	 */
	private boolean showDisplayIcon = false;

	public WmsLayerAdapter(Context context, SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return WmsLayerStore.getInstance().size();
	}

	@Override
	public Object getItem(int position) {
		// The bounds check and the lookup both ask the store, so a position valid at getCount time
		// is checked again here.
		if (position < 0 || position >= WmsLayerStore.getInstance().size()) {
			return null;
		}
		return WmsLayerStore.getInstance().getLayer(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			viewHolder = new ViewHolder();
			viewHolder.checkBox = view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = view.findViewById(R.id.grid_item_layout);
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(view);
					}
					return false;
				}
			});
			viewHolder.icon = view.findViewById(R.id.imageButton_Display);
			viewHolder.nameText = view.findViewById(R.id.textView_Name);
			viewHolder.labelText = view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = view.findViewById(R.id.linearLayout_Value);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// In selection mode the checkbox takes the icon's place; otherwise the icon's visibility
		// follows showDisplayIcon.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
			viewHolder.icon.setVisibility(View.GONE);
		} else {
			viewHolder.icon.setVisibility(showDisplayIcon ? View.VISIBLE : View.GONE);
		}

		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		WmsLayerEntry info = (WmsLayerEntry) getItem(position);
		if (info == null)
			return view;

		viewHolder.valueLayout.removeAllViews();

		// The icon image mirrors the layer's enabled flag. Its position tag is what
		// displayClickListener reports.
		if (info.enabled) {
			viewHolder.icon.setImageResource(R.drawable.icon_view_display);
		} else {
			viewHolder.icon.setImageResource(R.drawable.icon_view_hide);
		}
		viewHolder.icon.setTag(position);
		viewHolder.icon.setOnClickListener(displayClickListener);

		viewHolder.nameText.setText(info.name);

		// The alias line is added only for a non-empty alias, while the group line is always
		// added, so a row shows one or two value lines.
		if (!info.alias.isEmpty()) {
			CustomTextView customTextView1 = new CustomTextView(context);
			customTextView1.setLabel(info.alias);
			viewHolder.valueLayout.addView(customTextView1);
		}

		CustomTextView customTextView = new CustomTextView(context);
		customTextView.setLabel(info.group);
		viewHolder.valueLayout.addView(customTextView);

		return view;

	}

	/**
	 * Takes effect only when rows are next bound; this setter does not refresh the list itself.
	 */
	public void setShowDisplayIcon(boolean showDisplayIcon) {
		this.showDisplayIcon = showDisplayIcon;
	}

	// 实现类，接口对象
	protected View.OnClickListener displayClickListener = new View.OnClickListener() {
		// Shared by every row's icon; the row comes from the position tag set in getView, and the
		// call is skipped when there is no selectionListener.
		@Override
		public void onClick(View v) {
			if (null != selectionListener)
				selectionListener.onItemClick((Integer) v.getTag());
		}
	};
}
