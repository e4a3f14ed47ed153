/*
 * Shows the entries of the shared PrismList as grid rows with the prism's name, its constant in
 * millimetres and, when present, a height value in the project length unit. Prism codes split rows
 * into two groups: codes below 0x100 are the selectable ones, while only codes of 0x100 and above
 * get a checkbox in selection mode and edit and delete buttons. The selected row always gets an
 * apply action. Counts and items are read live from PrismList on each call, so the adapter holds
 * no copy of the data.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.survey.model.PrismType2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.device.tps.setting.PrismList;
import com.melvilor.project.ProjectManager;

public class PrismConstantAdapter extends SelectableListAdapter 
{
	public PrismConstantAdapter(Context context, SelectionListener selectionListener)
	{
		this.selectionListener = selectionListener;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Read from the PrismList singleton on every call, so additions or removals there show up
		// after the next notifyDataSetChanged.
		return PrismList.getInstance().size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position < 0 || position >= PrismList.getInstance().size())
		{
			return null;
		}
		
		return PrismList.getInstance().getPrism(position);
	}
	
	@Override
	public boolean isItemSelectable(int position)
	{
		PrismType2 prism = (PrismType2)getItem(position);
        // Codes below 0x100 are selectable: 0xFF is, 0x100 is not.
        return prism.code < 0x100;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_common_item, null);

			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if(!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});

			holder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
			holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			
			holder.editButton = convertView.findViewById(R.id.button_Edit);
			holder.deleteButton = convertView.findViewById(R.id.button_Delete);
			holder.applyButton = convertView.findViewById(R.id.button_Apply);
			// The apply section of the shared item layout is hidden once at inflation, so every
			// recycled row keeps it hidden.
			convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PrismType2 prism = (PrismType2)getItem(position);
		if (null == prism)
        {
            return null;
        }

		// The checkbox appears only in selection mode and only for codes of 0x100 and above, but
		// its checked state is refreshed for every row while the mode is on.
		holder.checkBox.setVisibility(this.isSelectionMode() && prism.code >= 0x100 ?View.VISIBLE:View.GONE);
		if (this.isSelectionMode())
		{
			holder.checkBox.setChecked(this.isChecked(position));
		}
		
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		// The value area is rebuilt on each bind so recycled rows do not pile up old value lines.
		holder.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		holder.nameText.setText(prism.getDisplayName());
		CustomLabelTextView valueTextView = new CustomLabelTextView(this.context);

		// The constant is shown with a fixed "mm" suffix and is not converted by the project unit.
		String strValueText = TextFormat.format2("%s:%s mm",AppUtils.getStringRes(R.string.string_prism_constant), TextFormat.formatWithPrecision(prism.constantX, true));
		String strHeightText;
		// Values of 0.0001 m or less count as no height and leave the second label empty. For
		// example, 0.05 m in a metre project shows as HL followed by the formatted value and the
		// unit symbol.
		if (prism.constantY > 0.0001)
		{
			strHeightText = TextFormat.format2("HL:%s%s", TextFormat.formatWithPrecision(unitType.convertFromMeters(prism.constantY), true), unitType.getSymbol());
		}
		else
		{
			strHeightText = "";
		}

		valueTextView.setTwoLabels(strValueText, strHeightText);
		holder.valueLayout.addView(valueTextView);

		if(selectedPosition == position)
		{
			holder.buttonLayout.setVisibility(View.VISIBLE);
			// Edit and delete are offered only for codes of 0x100 and above; their visibility is
			// set explicitly in both branches because views are recycled.
			if (prism.code >= 0x100)
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.editButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (selectionListener != null)
						{
							selectionListener.onDelete();
						}
					}
				});

				holder.editButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (selectionListener != null)
						{
							selectionListener.onEdit();
						}
					}
				});
			}
			else
			{
				holder.deleteButton.setVisibility(View.GONE);
				holder.editButton.setVisibility(View.GONE);
			}

			// Apply is wired for every selected prism, regardless of its code.
			holder.applyButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (selectionListener != null)
					{
						selectionListener.onApply();
					}
				}
			});
		}
		else
		{
			// Hiding the button row also clears all three listeners so a recycled view cannot
			// trigger actions for a row that is no longer selected.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}
		
        return convertView;
	}
}
