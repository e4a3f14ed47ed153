/*
 * Binds vertical-curve section items to grid rows. Each row shows mileage, elevation, radius,
 * curve length, two slopes and tangent length. Lengths are converted from meters into the
 * project's length unit, and slopes into the configured slope unit. getView inflates the common
 * grid row once, caches its children in a ViewHolder kept as the row tag, and rewrites the
 * position-dependent state each time the row is bound. Selection mode, checked state, the selected
 * position and the selectable flag come from SelectableListAdapter. The edit, delete and
 * relabelled insert buttons report through its SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class SectionItemAdapter extends SelectableListAdapter
{
    /**
     * The backing list is held by reference, and getCount and getItem use it directly, so it must
     * not be null.
     */
    private ArrayList<tagVtcSectionItem> items = null;
    
    public SectionItemAdapter(Context context, SelectionListener listener, ArrayList<tagVtcSectionItem> vctSectionItemList)
    {
        selectionListener = listener;
        this.context = context;
        this.items = vctSectionItemList;
    }
    
    @Override
    public int getCount ()
    {
        return items.size();
    }
 
    @Override
    public Object getItem (int position)
    {
        // Out-of-range positions, including negative ones, yield null rather than throwing.
        if (position >= 0 && position < items.size())
        {
            return items.get(position);
        }
        
        return null;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        View item = null;
        ViewHolder viewHolder = null;
        // Row setup runs only for a fresh row. The button text and layout visibility changes made
        // here persist through recycling, so they are not repeated on rebind.
        if (null == convertView) 
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = inflater.inflate(R.layout.layout_gridview_common_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = item.findViewById(R.id.checkButton_Value);

            //set on long click listener
            viewHolder.itemLayout = item.findViewById(R.id.grid_item_layout);
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {           
                    @Override
                    public boolean onLongClick(View view)
                    {
                        // Same long-press rule as the coordinate-system list: enter selection mode
                        // once when long press is enabled, then treat the press as a click.
                        // Returning false leaves the event unconsumed.
                        if (true != isSelectionMode() && longPressEnabled)
                        {
                            startSelectionMode(true);
                            itemClickListener.onClick(view);
                        }
                        
                        return false;
                    }
            });

            viewHolder.nameText = item.findViewById(R.id.textView_Name);
            viewHolder.labelText = item.findViewById(R.id.textView_Label);
            viewHolder.valueLayout = item.findViewById(R.id.linearLayout_Value);
            viewHolder.buttonLayout = item.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.editButton = item.findViewById(R.id.button_Edit);
            viewHolder.deleteButton = item.findViewById(R.id.button_Delete);
            viewHolder.shareButton = item.findViewById(R.id.button_Share);
            viewHolder.applyButton = item.findViewById(R.id.button_Apply);
            
            // The share button is relabelled as insert and the apply group is hidden, so this list
            // offers only edit, delete and insert.
            TextView buttonShareText = item.findViewById(R.id.textView_Share);
            buttonShareText.setText(R.string.button_insert);
            
            item.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
            item.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

            item.setTag(viewHolder);
        }
        else
        {
            //get holder back...much faster than inflate
            item = convertView;
            viewHolder = (ViewHolder)item.getTag();
        }
        
        // Unlike the coordinate-system list, every row shows the check box in selection mode.
        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            boolean bCheck = isChecked(position);
            viewHolder.checkBox.setChecked(bCheck);
        }

        // The position tag must be refreshed on every bind because the shared item click listener
        // reads it from a possibly recycled row.
        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(this.itemClickListener);
        
        
        tagVtcSectionItem sectionItem = (tagVtcSectionItem)getItem(position);
        // An out-of-range position returns null here instead of the row.
        if (null == sectionItem)
        {
            return null;
        }
        
        // Removes the previous bind's detail rows before this item's two rows are added.
        viewHolder.valueLayout.removeAllViews();
        
        UnitType lengthUint = ProjectManager.getInstance().getLengthUnit();
        // Items flagged as after the mileage point get the mileage-back text appended in
        // parentheses; other items show only the caption and formatted mileage.
        if (sectionItem.getAfterMileage())
        {
            viewHolder.nameText.setText(TextFormat.format2("%s:%s(%s)"
                                            , AppUtils.getStringRes(R.string.string_mileage)
                                            , TextFormat.formatMileage(sectionItem.getMileage(), false, true)
                                            , AppUtils.getStringRes(R.string.string_mileage_back)));
        }
        else
        {
            viewHolder.nameText.setText(TextFormat.format2("%s:%s"
                                            , AppUtils.getStringRes(R.string.string_mileage)
                                            , TextFormat.formatMileage(sectionItem.getMileage(), false, true)));
        }
        // Elevation, and below that radius, curve length and tangent length, are converted from
        // meters into the project length unit before default formatting.
        viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_elevation)
                                        , TextFormat.formatDefault(lengthUint.convertFromMeters(sectionItem.getElevation()))));
            
        CustomLabelTextView customTextView = new CustomLabelTextView(context);
        customTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radius)
                                        , TextFormat.formatDefault(lengthUint.convertFromMeters(sectionItem.getRadius())))
                                    , TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_curve_length)
                                        , TextFormat.formatDefault(lengthUint.convertFromMeters(sectionItem.getCurveLength())))
                                    );
        viewHolder.valueLayout.addView(customTextView);
        
        RatioUnit slopeUnit = SoftwareSettings.getInstance().getSlopeUnitType();
        
        customTextView = new CustomLabelTextView(context);
        // Both slope ratios are scaled with the slope unit's toPercentScale, fixed to that unit's
        // decimals, suffixed with its ASCII symbol, and joined as first/second.
        customTextView.setTwoLabels(TextFormat.format2("%s:%s/%s", AppUtils.getStringRes(R.string.string_slope)
                                        , TextFormat.formatFixed(slopeUnit.toPercentScale(sectionItem.getSlopeRatio1()), slopeUnit.getDecimals()) + slopeUnit.getAsciiSymbol()
                                        , TextFormat.formatFixed(slopeUnit.toPercentScale(sectionItem.getSlopeRatio2()), slopeUnit.getDecimals()) + slopeUnit.getAsciiSymbol())
                                    , TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_vertical_curve_tangent_lenght)
                                        , TextFormat.formatDefault(lengthUint.convertFromMeters(sectionItem.getTLength())))
                                    );
        viewHolder.valueLayout.addView(customTextView);
        

        
        
        // Action buttons show only on the selected row. Other rows clear all four listeners so a
        // recycled row cannot fire for a previous position.
        if (selectedPosition == position)
        {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            // Delete is offered only when the adapter-wide selectable flag is set, whereas edit is
            // always offered on the selected row.
            if (selectable)
            {
            	viewHolder.deleteButton.setVisibility(View.VISIBLE);
            	viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {  
            		@Override
            		public void onClick(View v)
            		{
            			if (selectionListener != null)
            			{
            				selectionListener.onDelete();
            			}
            		}
            	});
            }
            else
            {
            	viewHolder.deleteButton.setVisibility(View.GONE);
            }
            
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {  
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onEdit();
                    }
                }
            });
            
            // A click on the insert button is reported through onMoveUp.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {  
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onMoveUp();
                    }
                }
            });
        }
        else
        {
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.shareButton.setOnClickListener(null);
            viewHolder.applyButton.setOnClickListener(null);
        }

        return item;
    }
}
