/*
 * Lists ElectricDataFile entries from a list that the caller passes in and the adapter keeps by
 * reference, so rows follow later changes to that list. Each bind rebuilds the value area with
 * CustomLabelTextView rows for the file path and for minValue and maxValue in project units, and
 * fills the label line from the item's type. The selected row shows delete, edit, share and apply
 * buttons that report to the SelectionListener. Delete is hidden for the file whose path matches
 * ElectricLineConfig's electric line file while the work mode is electric survey.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.electric.ElectricDataFile;

import java.util.ArrayList;

public class CommonItemGridAdapter extends SelectableListAdapter{
    
    /**
     * Read only when a cell is inflated, so it changes the apply label only on cells inflated
     * after it is set; recycled cells keep the label they were built with.
     */
    private boolean stakeoutEnabled = false; 
    
    private ArrayList<ElectricDataFile>     items    = null;
    
    public CommonItemGridAdapter(Context context, SelectionListener selectionListener, ArrayList<ElectricDataFile> items)
    {
        this.selectionListener = selectionListener;
        this.context = context;
        
        this.items = items;
    }

    /**
     * An item counts as selectable only while its index is below 256, so index 255 passes and
     * index 256 does not.
     */
    @Override
    public boolean isItemSelectable(int position)
    {
        ElectricDataFile dataFile = (ElectricDataFile) getItem(position);

        return (dataFile.index < 256);
    }
    
    public int getCount()
    {
        return items.size(); 
    }

    public Object getItem(int position)
    {
        // Positions outside the list yield null rather than an exception from ArrayList.get.
        if (position < 0 || position >= items.size())
        {
            return null;
        }
        
        return items.get(position); 
    }

    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        ViewHolder holder; 
        if (convertView == null) 
        {
            // Setup that never varies by row runs once per inflated cell: the delete text becomes
            // the remove string and the share section is made visible.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            
            holder = new ViewHolder();
            holder.checkBox  = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            holder.itemLayout  = convertView.findViewById(R.id.grid_item_layout);
            
            holder.nameView  = (TextView) convertView.findViewById(R.id.textView_Name);
            holder.labelView  = (TextView) convertView.findViewById(R.id.textView_Label);
            holder.valueLayout  = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
            holder.buttonLayout  = convertView.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton  = convertView.findViewById(R.id.button_Delete);
            holder.editButton  = convertView.findViewById(R.id.button_Edit);
            holder.shareButton  = convertView.findViewById(R.id.button_Share);
            holder.applyButton  = convertView.findViewById(R.id.button_Apply);
            
            TextView textView = (TextView) convertView.findViewById(R.id.textView_Delete);
            textView.setText(AppUtils.getStringRes(R.string.button_remove));
            convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
            
            // The apply text switches to the stakeout string only when stakeoutEnabled is already
            // true at inflation time.
            if (stakeoutEnabled)
            {
                TextView textView2 = (TextView) convertView.findViewById(R.id.textView_Apply);
                textView2.setText(AppUtils.getStringRes(R.string.button_stakeout));
            }

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The checkbox shows only in selection mode, and its checked state is refreshed from the
        // stored state on every bind.
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            holder.checkBox.setChecked(isChecked(position));
        }
        
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        
        ElectricDataFile dataFile = (ElectricDataFile) getItem(position);
        if (dataFile == null)
        {
            return null;
        }
        // The value area is filled with views created at bind time, so it must be emptied first;
        // otherwise a recycled cell would keep its old rows and add new ones.
        holder.valueLayout.removeAllViews();
        
        holder.nameView.setText(dataFile.name);
        
        // A file with an empty filePath gets only its name; the path, label and value rows are all
        // skipped.
        if (!dataFile.filePath.isEmpty())
        {
            CustomLabelTextView labelTextView = new CustomLabelTextView(context);
            labelTextView.setPrimaryLabel(FileStorageUtils.toDisplayPath(dataFile.getFullPath()), Color.GRAY);
            holder.valueLayout.addView(labelTextView);
            
            // The project's unit type converts stored values for display and supplies the symbol
            // appended after each number.
            UnitType unitType = ProjectManager.getInstance().getUnitType();
            holder.labelView.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), dataFile.type));

            // Both values go through the same steps: toDisplayValue, formatWithPrecision, then the
            // unit symbol. A stored value of 1200 in a unit whose conversion is identity shows as
            // the formatted 1200 followed by the symbol.
            CustomLabelTextView labelTextView1 = new CustomLabelTextView(context);
            labelTextView1.setTwoLabels(
                    TextFormat.format2(
                            "%s:%s", AppUtils.getStringRes(R.string.string_start_mileage),
                            TextFormat.formatWithPrecision(unitType.toDisplayValue(dataFile.minValue), true) + unitType.getSymbol()),
                    TextFormat.format2(
                            "%s:%s", AppUtils.getStringRes(R.string.label_length),
                            TextFormat.formatWithPrecision(unitType.toDisplayValue(dataFile.maxValue), true) + unitType.getSymbol()));
            holder.valueLayout.addView(labelTextView1);
        }
        
        if (selectedPosition == position)
        {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            // The path comparison ignores case; outside electric survey mode delete is always
            // offered.
            if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY && dataFile.getFullPath().equalsIgnoreCase(ElectricLineConfig.getInstance().getElectricLineFilePath()))
            {
                holder.deleteButton.setVisibility(View.GONE);
            }
            else
            {
                // Set to VISIBLE explicitly because a recycled cell may have been hidden by the
                // branch above.
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() 
                {
                    public void onClick(View view) 
                    {
                        if (selectionListener != null)
                        {
                            selectionListener.onDelete();
                        }
                    }
                });
            }
            
            holder.editButton.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View view) 
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onEdit();
                    }
                }
            });
            
            // The share button reports through the listener's onMoveUp callback.
            holder.shareButton.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View view) 
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onMoveUp();
                    }
                }
            });
            
            holder.applyButton.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View view) 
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
            // Unselected rows hide the bar and drop all four listeners, so a recycled cell that
            // was once selected cannot fire them.
            holder.buttonLayout.setVisibility(View.GONE);
            
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }
        
        return convertView; 
    }


    /**
     * Needs to be called before the grid inflates its cells to affect the apply label.
     */
    public void setStakeoutEnabled(boolean stakeoutEnabled)
    {
        this.stakeoutEnabled = stakeoutEnabled;
    }
}
