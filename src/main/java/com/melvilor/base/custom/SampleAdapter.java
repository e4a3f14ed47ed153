/*
 * Lists plot library items by name in the common row layout, with a checkbox while selection mode
 * is on. The selected row shows delete, edit, share and apply buttons, and apply is relabelled
 * stakeout. These buttons call the selection listener's onDelete, onEdit, onMoveUp and onApply
 * callbacks. Whether delete shows at all is read from the inherited selectable flag when a row is
 * first inflated.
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
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.sample.PlotLibraryItem;

import java.util.ArrayList;

public class SampleAdapter extends BaseListAdapter
{
	private ArrayList<PlotLibraryItem> samples = null;
	
	public SampleAdapter(Context context, SelectionListener selectionListener, ArrayList<PlotLibraryItem> samples) throws Exception
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.samples = samples;
	}
	
	@Override
	public int getCount()
	{
		return this.samples.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		if (arg0 < 0 || arg0 >= this.samples.size())
		{
			return null;
		}
		return this.samples.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		View view = arg1;
		CommonItemHolder holder = null;

		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.layout_gridview_common_item, null);

			holder = new CommonItemHolder();
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
			holder.itemLayout = view.findViewById(R.id.grid_item_layout);
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						SampleAdapter.this.itemClickListener.onClick(v);
					}
					return false;
				}
			});
			holder.nameText = (TextView) view.findViewById(R.id.textView_Name);
			holder.labelText = (TextView) view.findViewById(R.id.textView_Label);
			holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
			holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			holder.deleteButton = view.findViewById(R.id.button_Delete);
			holder.editButton = view.findViewById(R.id.button_Edit);
			holder.shareButton = view.findViewById(R.id.button_Share);
			holder.applyButton = view.findViewById(R.id.button_Apply);

			// Set only at inflation, so a recycled row keeps the visibility chosen when it was
			// created. Changing selectable later affects only rows inflated after the change.
			holder.deleteButton.setVisibility(selectable ? View.VISIBLE : View.GONE);

			TextView textView = (TextView) view.findViewById(R.id.textView_Share);

			textView = (TextView) view.findViewById(R.id.textView_Apply);
			// Only the apply label is changed here; the share label is left as the layout defines
			// it.
			textView.setText(R.string.button_stakeout);

			view.setTag(holder);
		} else {
			holder = (CommonItemHolder) view.getTag();
		}

		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			holder.checkBox.setChecked(isChecked(arg0));
		}

		// The position tag and click listener are reset on every bind because rows are recycled.
		holder.itemLayout.setTag(arg0);
		holder.itemLayout.setOnClickListener(itemClickListener);

		PlotLibraryItem plotLibraryItem = (PlotLibraryItem) (getItem(arg0));
		// An out-of-range position returns the view unchanged.
		if (null == plotLibraryItem) {
			return view;
		}

		holder.nameText.setText(plotLibraryItem.name);
		// The value area is emptied so a recycled row shows no leftover labels; this adapter adds
		// none back.
		holder.valueLayout.removeAllViews();

		ProjectManager.getInstance().getLengthUnit();
		ProjectManager.getInstance();

		// Only the selected row shows the button bar and gets listeners. Other rows have theirs
		// removed, so a recycled row does not fire for an earlier selection.
		if (this.selectedPosition == arg0)
		{
			holder.buttonLayout.setVisibility(View.VISIBLE);

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (null != selectionListener) {
						selectionListener.onDelete();
					}
				}
			});

			holder.editButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (null != selectionListener) {
						selectionListener.onEdit();
					}
				}
			});

			// The share button reports to the listener as onMoveUp.
			holder.shareButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (null != selectionListener) {
						selectionListener.onMoveUp();
					}
				}
			});
			holder.applyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (null != selectionListener) {
						selectionListener.onApply();
					}
				}
			});
		} else
		{
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}

		return view;
	}
}
