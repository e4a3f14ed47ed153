/*
 * Lists file-format settings as selectable rows, each showing the label with its file extension
 * and a sample text of the format. Selection is handled through SelectableListAdapter's
 * checkedStates and checkedIds. When clearOnSelect is set, toggling a row first empties both, so
 * at most one row is checked. setSelectedPosition always works that way. getSelectedPosition
 * reports the first checked id, or -1 when nothing is checked.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

public class FormatListAdapter extends SelectableListAdapter
{
    /**
     * ItemHolder 文件格式
     */
    private class FormatItemHolder
    {
        CheckBox checkBox;
        View     itemLayout;
        TextView nameText;
        TextView labelText;
        TextView descriptionText;
    }
    private ArrayList<FormatSetting>  formatItems   = null;
    /**
     * When true, toggleItem clears every check before toggling, so checking a second row replaces
     * the first.
     */
    private boolean clearOnSelect = false;
    /**
     * Passed to getExtension for each row's name text. Change it before the list is redrawn.
     */
    private boolean showUnits = false;
    
    public FormatListAdapter(Context context, SelectionListener listener, ArrayList<FormatSetting> formatSettings) throws Exception
    {
        selectionListener = listener;
        this.context = context;
        
        formatItems = formatSettings;
    }

    @Override
    public int getSelectedPosition() {
        // Takes the first entry of getCheckedItemIds as the selection. For example, checked ids
        // [3, 5] give 3, and an empty list gives -1.
        ArrayList<Integer> checkedPositions = getCheckedItemIds();
        if (checkedPositions.size() <= 0) {
            return -1;
        }
        return checkedPositions.get(0);
    }
    
    @Override
    public int getCount()
    {
        return formatItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        if(position < 0 || position >= formatItems.size())
        {
            return null;
        }
        return formatItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FormatItemHolder itemHolder = null;
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_gridview_format_item, null);

            itemHolder = new FormatItemHolder();
            itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            itemHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            // The long-press handler is set once per inflated view. It enters selection mode only
            // when not already in it and long presses are enabled, then runs the click listener on
            // the pressed row. Returning false leaves the long press unconsumed.
            itemHolder.itemLayout.setOnLongClickListener(new OnLongClickListener()
            {
              @Override
              public boolean onLongClick(View v) {
                if(!isSelectionMode() && longPressEnabled)
                {
                    startSelectionMode(true);
                    itemClickListener.onClick(v);
                }
                return false;
              }
            });
            
            itemHolder.nameText = (TextView)convertView.findViewById(R.id.textView_Name);
            itemHolder.labelText = (TextView)convertView.findViewById(R.id.textView_Label);
            itemHolder.descriptionText = (TextView)convertView.findViewById(R.id.textView_Format_Description);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (FormatItemHolder) convertView.getTag();
        }
        
        FormatSetting formatItem = (FormatSetting) getItem(position);
        // Unlike the other adapters, a missing item returns before the checkbox and tag are
        // updated, so a recycled view keeps its earlier state.
        if (null == formatItem)
        {
            return convertView;
        }
        
        itemHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            itemHolder.checkBox.setChecked(isChecked(position));
        }
        
        itemHolder.itemLayout.setTag(position);
        itemHolder.itemLayout.setOnClickListener(itemClickListener);
        
        // The name is formatted as "label(extension)". The extension depends on showUnits.
        itemHolder.nameText.setText(TextFormat.format2("%s(%s)", formatItem.label, formatItem.fileType.getExtension(showUnits)));
        
        // The format whose index equals FormatType_Transect_SOUTH gets a fixed multi-line sample
        // in place of toPlainText. It shows a BEGIN line with mileage and number, a line of offset
        // and elevation, and then an ellipsis.
        if (formatItem.index == FormatType2.FormatType_Transect_SOUTH.getValue())
        {
            String strText = TextFormat.format2("BEGIN,%s:%s\r\n%s,%s\r\n......", 
                    AppUtils.getStringRes(R.string.string_display_bar_transect_mileage),
                    AppUtils.getStringRes(R.string.string_number),
                    AppUtils.getStringRes(R.string.string_display_bar_transect_offset),
                    AppUtils.getStringRes(R.string.label_point_detail_elevation));
            
            itemHolder.descriptionText.setText(strText);
            itemHolder.descriptionText.setVisibility(View.VISIBLE);
        }
        else
        {
            String strText = formatItem.toPlainText();
            itemHolder.descriptionText.setText(strText);
            // An empty plain-text description hides the view, so rows without a sample take no
            // space.
            itemHolder.descriptionText.setVisibility(strText.isEmpty() ? View.GONE : View.VISIBLE);
        }
        
        return convertView;
    }
    
    @Override
    public void toggleItem(int position) {
      // With clearOnSelect, both inherited collections are emptied before the base toggle runs, so
      // the toggle starts from no selection.
      if (clearOnSelect) {
        checkedStates.clear();
        checkedIds.clear();
      }
      super.toggleItem(position);
    }

    @Override
    public void setSelectionListener(SelectionListener listener) {
     selectionListener = listener;
    }
    
    @Override
    public void setSelectedPosition(int position) {
      // Always clears the checks first, whatever clearOnSelect is set to, so the toggle starts
      // from an empty selection.
      checkedStates.clear();
      checkedIds.clear();
      super.toggleItem(position);
    }
    
    public void setShowUnits(boolean value) {
     showUnits = value;
    }

    public void setClearOnSelect(boolean clearOnSelect) {
        this.clearOnSelect = clearOnSelect;
    }

}
