/*
 * Shows road stake points from a list the caller supplies, one cell per RoadStakeData: a name
 * built from the item's flags, an offset line and a row of north, east and height coordinates.
 * Offsets and coordinates go through the project's UnitType before display, and SoftwareSettings
 * decides whether north or east comes first. There are no per-row action buttons; the selected row
 * is marked through the item layout's selected state instead.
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.road.RoadStakeData;

import java.util.ArrayList;

public class RoadItemGridAdapter extends SelectableListAdapter{
    
    private ArrayList<RoadStakeData>     roadItems    = null;
    
    /**
     * The constructor declares Exception, so every caller must catch or declare it.
     */
    public RoadItemGridAdapter(Context context, SelectionListener selectionListener, ArrayList<RoadStakeData> items) throws Exception
    {
        this.selectionListener = selectionListener;
        this.context = context;
        
        roadItems = items;
    }
    
    public int getCount()
    {
        return roadItems.size(); 
    }

    public Object getItem(int position)
    {
        // Positions outside the list yield null.
        if (position < 0 || position >= roadItems.size())
        {
            return null;
        }
        
        return roadItems.get(position); 
    }

    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        ViewHolder holder; 
        if (convertView == null) 
        {
            // Reuses the common item layout, but only the checkbox, item, name, label and value
            // views are looked up.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            
            holder = new ViewHolder();
            holder.checkBox  = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            // Set once at inflation; outside selection mode and with longPressEnabled set, a long
            // press starts selection mode and forwards the view to the item click listener,
            // returning false so the press is not consumed.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() 
            {
                @Override
                public boolean onLongClick(View view) 
                {
                    if(!isSelectionMode() && longPressEnabled)
                    {
                        startSelectionMode(true);
                        itemClickListener.onClick(view);
                    }
                    return false;
                }
            });
            
            holder.nameView  = (TextView) convertView.findViewById(R.id.textView_Name);
            holder.labelView  = (TextView) convertView.findViewById(R.id.textView_Label);
            holder.valueLayout  = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            holder.checkBox.setChecked(isChecked(position));
        }
        
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        
        // With no item at this position the cell is returned as it was last bound.
        RoadStakeData roadStakeData = (RoadStakeData) getItem(position);
        if (roadStakeData == null)
        {
            return convertView;
        }
        
        UnitType unitType = ProjectManager.getInstance().getUnitType();
        // Bit 0 of flagBits adds offsetValue formatted as mileage in parentheses, and flagEnabled
        // adds a bracketed string resource. Both give name(mileage[text]), bit 0 alone
        // name(mileage), flagEnabled alone name[text], neither only the name.
        if ((roadStakeData.flagBits & 1) > 0)
        {
            if (roadStakeData.flagEnabled)
            {
                holder.nameView.setText(TextFormat.format2(
                        "%s(%s[%s])",
                        roadStakeData.stakeName,
                        TextFormat.formatMileage(roadStakeData.offsetValue, false, true),
                        AppUtils.getStringRes(R.string.string_mileage_point_back)));
            }
            else
            {
                holder.nameView.setText(TextFormat.format2(
                        "%s(%s)", 
                        roadStakeData.stakeName,
                        TextFormat.formatMileage(roadStakeData.offsetValue, false, true)));
            }
        }
        else
        {
            if (roadStakeData.flagEnabled)
            {
                holder.nameView.setText(TextFormat.format2("%s[%s]", roadStakeData.stakeName, AppUtils.getStringRes(R.string.string_mileage_back)));
            }
            else
            {
                holder.nameView.setText(TextFormat.format2("%s", roadStakeData.stakeName));
            }
        }
        
        // Magnitudes above 1e-4 print a side: positive uses the right string, negative the left,
        // and the number is the converted absolute value, so -2.5 shows the left string with 2.5
        // converted. Anything within 1e-4 of zero prints a bare 0 with the symbol.
        if (Math.abs(roadStakeData.heightValue) > 1e-4)
        {
            holder.labelView.setText(TextFormat.format2(
                    "%s:[%s]%s", 
                    AppUtils.getStringRes(R.string.string_offset_distance),
                    roadStakeData.heightValue > 0.0 ? AppUtils.getStringRes(R.string.string_right_R) : AppUtils.getStringRes(R.string.string_left_L),
                    TextFormat.formatWithPrecision(unitType.toDisplayValue(Math.abs(roadStakeData.heightValue)), true) + unitType.getSymbol() ));
        }
        else
        {
            holder.labelView.setText(TextFormat.format2(
                    "%s:%s", 
                    AppUtils.getStringRes(R.string.string_offset_distance),
                    "0" + unitType.getSymbol()));
        }
        
        // Emptied first because the label view is created per bind; otherwise a recycled cell
        // would stack rows.
        holder.valueLayout.removeAllViews();
        
        CustomLabelTextView labelTextView = new CustomLabelTextView(context);
        // coordX is always labelled N and coordY E; the setting only decides which pair comes
        // first.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
            labelTextView.setThreeLabels(
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.toDisplayValue(roadStakeData.coordX))),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.toDisplayValue(roadStakeData.coordY))),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.toDisplayValue(roadStakeData.elevation))));
        }
        else
        {
            labelTextView.setThreeLabels(
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.toDisplayValue(roadStakeData.coordY))),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.toDisplayValue(roadStakeData.coordX))),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.toDisplayValue(roadStakeData.elevation))));
        }
        holder.valueLayout.addView(labelTextView);
        
        // Set on every bind, so a recycled cell drops the highlight when it shows another row.
        holder.itemLayout.setSelected(selectedPosition == position);
        
        return convertView; 
    }
}
