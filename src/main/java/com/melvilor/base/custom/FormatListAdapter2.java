/*
 * Renders a list of FormatSetting entries as grid rows, taking selection state, click listeners
 * and the selected position from BaseListAdapter. getView inflates a row only when none is
 * recycled, caches its child views in a ViewHolder stored as the row's tag, and on every bind
 * refills the text, checkbox and action buttons for the current position. The row whose position
 * equals the inherited selectedPosition opens a button strip, and its clicks go to the inherited
 * selectionListener. Entries with index 256 or above also get delete, edit and share buttons.
 * setDisplayMode changes how file extensions are rendered from the next bind on.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.format.FormatSetting;
import com.melvilor.project.format.FormatType2;

import java.util.ArrayList;

public class FormatListAdapter2 extends BaseListAdapter
{
    /**
     * The caller's list is held by reference, so changes the caller makes appear once the adapter
     * is refreshed; getCount and getItem read it directly.
     */
    private ArrayList<FormatSetting>   formats = null;
    /**
     * Passed to the file type's getExtension when each row's name is built; it stays false until
     * setDisplayMode is called.
     */
    private boolean                    displayMode = false;
    
    /**
     * The listener given here receives the button clicks; setSelectionListener can replace it
     * later.
     */
    public FormatListAdapter2(Context context,BaseListAdapter.ItemActionListener selectionListener, ArrayList<FormatSetting> items) throws Exception
    {
        this.selectionListener = selectionListener;
        this.context = context;
        this.formats = items;
    }
    
    @Override
    public boolean isItemSelectable(int position) {
        // Entries whose index is below 256 report as selectable. The position must be in range,
        // because getItem returns null otherwise and the result is dereferenced at once.
        return ((FormatSetting)getItem(position)).index < 256;
    }    
    
    @Override
    public int getCount()
    {
        return formats.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Positions out of range, negative ones included, give null instead of an exception, and
        // getView checks for that null.
        if (position < 0 || position >= formats.size())
        {
            return null;
        }
        
        return formats.get(position);
    }    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Inflation and view lookups happen only for a fresh row; a recycled row hands its
        // ViewHolder back through getTag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_format_item, null);
            
            holder = new ViewHolder();

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            
            holder.gridItemLayout = convertView.findViewById(R.id.grid_item_layout);
            // Registered once per inflated row because it uses no position. The view passed to
            // itemClickListener is this layout, whose tag is reset to the current position on
            // every bind. Returning false leaves the long press unconsumed.
            holder.gridItemLayout.setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // A long press only starts selection mode when the list is not already in it
                    // and the inherited longPressEnabled flag is set. The same press is then
                    // passed on as a click on the pressed row.
                    if (!isSelectionMode() && FormatListAdapter2.this.longPressEnabled)
                    {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }                   
                    
                    return false;
                }
            });
            
            holder.nameView = (TextView)convertView.findViewById(R.id.textView_Name);
            
            holder.labelView = (TextView)convertView.findViewById(R.id.textView_Label);
            
            holder.descriptionView = (TextView)convertView.findViewById(R.id.textView_Format_Description);
            
            holder.itemButtonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            
            holder.deleteButton = convertView.findViewById(R.id.button_Delete);
            holder.editButton = convertView.findViewById(R.id.button_Edit);
            holder.shareButton = convertView.findViewById(R.id.button_Share);
            holder.applyButton = convertView.findViewById(R.id.button_Apply);
            holder.applyLabel = (TextView) convertView.findViewById(R.id.textView_Apply);
              
            convertView.setTag(holder);            
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        FormatSetting pFormatSetting = (FormatSetting) getItem(position);
        // A null item returns the row unchanged, without rebinding it.
        if (pFormatSetting == null)
            return convertView;

        // In selection mode the checkbox appears only for entries with index 256 or above. Its
        // checked state is refreshed from the inherited isChecked on every bind while selection
        // mode is on.
        holder.checkBox.setVisibility(isSelectionMode() && pFormatSetting.index >= 256 ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            holder.checkBox.setChecked(isChecked(position));
        } 
        
        // The tag and click listener are set on every bind so that a recycled row reports its new
        // position.
        holder.gridItemLayout.setTag(position);
        holder.gridItemLayout.setOnClickListener(itemClickListener);
        
        String nameString = pFormatSetting.label;
        
        // The name is the label followed by the extension in parentheses: label "CSV" with
        // extension string ext renders as "CSV(ext)".
        holder.nameView.setText(TextFormat.format("%s(%s)", nameString, pFormatSetting.fileType.getExtension(displayMode)));        
        
        // The common-use marker shows only when the entry is selectable and long press is enabled.
        // Otherwise the text is cleared so a recycled row does not keep an old marker.
        if (pFormatSetting.selectable && longPressEnabled)
        {
        	holder.labelView.setText(AppUtils.getStringRes(R.string.title_options_common_use_item));
        }
        else
        {
        	holder.labelView.setText("");
        }
        
        // The transect format gets a fixed sample text instead of its own toPlainText. The sample
        // is built from four localized strings as a BEGIN line, a data line and a trailing
        // ellipsis line, separated by CRLF.
        if (pFormatSetting.index == FormatType2.FormatType_Transect_SOUTH.getValue())
        {
            String strFormatDescription = TextFormat.format("BEGIN,%s:%s\r\n%s,%s\r\n......", 
                    AppUtils.getStringRes(R.string.string_display_bar_transect_mileage),
                    AppUtils.getStringRes(R.string.string_number),
                    AppUtils.getStringRes(R.string.string_display_bar_transect_offset),
                    AppUtils.getStringRes(R.string.label_point_detail_elevation));

            holder.descriptionView.setText(strFormatDescription);
            holder.descriptionView.setVisibility(View.VISIBLE);
        }
        else
        {
            String strFormatDescription = pFormatSetting.toPlainText();            

            holder.descriptionView.setText(strFormatDescription);
            // An empty plain-text description hides the view, so a row without a description takes
            // no space for it.
            holder.descriptionView.setVisibility(strFormatDescription.isEmpty() ? View.GONE : View.VISIBLE);
        }       
        
        // The button strip opens only on the selected row, and only when a selection listener is
        // set.
        if (selectedPosition == position && selectionListener != null)
        {
            holder.itemButtonLayout.setVisibility(View.VISIBLE);
            
            // Entries with index 256 or above get delete, edit and share, and the share button
            // forwards to onMoveUp. For lower indexes these three are hidden and only the apply
            // button remains.
            if (pFormatSetting.index >= 256)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new OnClickListener()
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
                
                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setOnClickListener(new OnClickListener()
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
                
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shareButton.setOnClickListener(new OnClickListener()
                {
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
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
            }

            // The apply label toggles: a selectable entry offers to cancel common use, any other
            // entry offers to set it.
            if (pFormatSetting.selectable)
            {
                holder.applyLabel.setText(AppUtils.getStringRes(R.string.string_cancel_common_use));
            }
            else
            {
                holder.applyLabel.setText(AppUtils.getStringRes(R.string.string_set_to_common_use));                
            }
            
            // 常用格式
            holder.applyButton.setOnClickListener(new OnClickListener()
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
            // Handlers are cleared on unselected rows so that a recycled row keeps no listener
            // from an earlier selected bind.
            holder.itemButtonLayout.setVisibility(View.GONE);
            
            holder.deleteButton.setOnClickListener(null);
            holder.editButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }
        
        return convertView;
    }
    
    @Override
    public void setSelectionListener(SelectionListener selectionListener)
    {
        // Replaces the listener that the button handlers forward to. Each handler checks it for
        // null at click time.
        this.selectionListener = selectionListener;
    }
    
    public void setDisplayMode(boolean displayMode)
    {
        this.displayMode = displayMode;
    }
    
    /**
     * Holds the cached child views of one inflated row; it is created once and reused through the
     * row's tag.
     */
    private class ViewHolder
    {
        CheckBox        checkBox;
        View        gridItemLayout;
        TextView        nameView;
        TextView        labelView;
        TextView        descriptionView;
        View            itemButtonLayout;

        View            deleteButton;
        View            editButton;
        View            shareButton;
        View            applyButton;
        TextView        applyLabel;
    }
}
