/*
 * Shows point records for a list of database ids, optionally in reverse order, so a display
 * position and a list index differ when reversed is set. getItemId maps a display position to a
 * list index, getItem fetches the id through that mapping, and getView loads the PointRecord for
 * it from ProjectDatabase on each bind. When the record carries an ElectricCustomList and the
 * configured survey type yields a custom function, the fields other than the primary and secondary
 * ones are shown two per row. selectedPosition holds a display position; setSelectedPosition and
 * getSelectedPosition convert from and to list indexes, so callers work in list indexes
 * throughout.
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
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;

import java.util.ArrayList;

import app.survey.model2.StyledEntityList;

public class ElectricPointGridAdapter extends SelectableListAdapter{
    
    /**
     * Database ids in list order; the caller's list is kept by reference.
     */
    private ArrayList<Long>     itemIds    = null;
    /**
     * When true, display row 0 shows the last id. Only setReversed changes it, and that does not
     * redraw.
     */
    protected boolean reversed = false;    

    public ElectricPointGridAdapter(Context context, SelectionListener selectionListener, ArrayList<Long> itemIds) 
    {
        this.selectionListener = selectionListener;
        this.context = context;
        
        this.itemIds = itemIds; 
    }

    /**
     * In reversed order this walks display positions from last to first and converts each checked
     * one to its list index, so the result runs in ascending list order. With four items, display
     * rows 0 and 2 checked give i = 2 then index 1, and i = 0 then index 3, so [1, 3]. The min
     * bound keeps i inside both the item count and checkedStates.
     */
    @Override
    public ArrayList<Integer> getCheckedItemIds()
    {
        if (reversed)
        {
            ArrayList<Integer> listResult = new ArrayList<Integer>();
            for (int i = Math.min(getCount(), checkedStates.size()) - 1; i >= 0; --i)
            {
                if (checkedStates.get(i))
                    listResult.add((int) getItemId(i));
            }
            
            return listResult;
        }
        
        return super.getCheckedItemIds();
    }
    
    /**
     * Turns the stored display position back into a list index. With five reversed items a stored
     * 3 returns 1; a negative position returns -1.
     */
    @Override
    public int getSelectedPosition()
    {
        return (int) getItemId(selectedPosition);
    }
    
    public int getCount()
    {
        return itemIds.size(); 
    }

    /**
     * The range check is on the display position; the id is then read at the mapped list index.
     */
    public Object getItem(int position)
    {
        if (position < 0 || position >= itemIds.size())
        {
            return null;
        }
        
        return itemIds.get((int) getItemId(position)); 
    }

    /**
     * Negative positions give -1; otherwise count - position - 1 when reversed. With five items,
     * position 0 maps to 4 and position 4 to 0; there is no upper bound check here.
     */
    public long getItemId(int position)
    {
        if (position < 0)
        {
            return -1;
        }
        return reversed ? (getCount() - position - 1) : position; 
    }
    
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        ElectricPointHolder holder; 
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_electric_point_item, null);
            
            holder = new ElectricPointHolder();
            holder.checkBox  = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            holder.itemLayout  = convertView.findViewById(R.id.grid_item_layout);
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
            holder.remarkView  = (TextView) convertView.findViewById(R.id.textView_Remark);
            holder.valueLayout  = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
            holder.buttonLayout  = convertView.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton  = convertView.findViewById(R.id.button_Delete);
            holder.editButton  = convertView.findViewById(R.id.button_Edit);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ElectricPointHolder) convertView.getTag();
        }
        
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            holder.checkBox.setChecked(isChecked(position));
        }
        
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        
        // Unboxes the Long id and reads the record from the database on every bind, scrolling
        // included.
        long itemId = (long) getItem(position);
        PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(itemId, true, true);
        // An id with no stored record shows an empty row without item buttons.
        if (pointRecord == null)
        {
            holder.valueLayout.removeAllViews();
            holder.nameView.setText("");
            holder.remarkView.setText("");
            holder.buttonLayout.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            return convertView;
        }

        // The value rows are created per bind, so the area is emptied first or a recycled cell
        // would stack old and new rows.
        holder.valueLayout.removeAllViews();
        
        holder.nameView.setText(pointRecord.name);
        holder.remarkView.setText(pointRecord.code);
        
        // Custom values are used only when the survey record is an ElectricCustomList; instanceof
        // is already false for null.
        SurveyRecord3   surveyRecord = pointRecord.surveyRecord;
        ElectricCustomList pointCustom = null;
        if(surveyRecord != null && surveyRecord instanceof ElectricCustomList)
        {
            pointCustom = (ElectricCustomList) surveyRecord;
        }

        // The custom function index is the configured survey type's code minus
        // SURVEY_TYPE_CUSTOM's code, so a type whose code equals it gives 0 and a code one higher
        // gives 1.
        StyledEntityList pointCustomFunction = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
        if (pointCustom != null && pointCustomFunction != null)
        {
            ArrayList<String> listFieldName = new ArrayList<String>();
            ArrayList<String> listFieldValue = new ArrayList<String>();
            // Stops at the shorter of the function's entities and the record's names; names and
            // values are added together so they stay paired at the same list index.
            for(int i = 0; i < pointCustomFunction.getEntityCount() && i < pointCustom.names.size(); ++i)
            {
                // Skip the primary and secondary fields
                if (i == pointCustomFunction.getPrimaryIndex() || i == pointCustomFunction.getSecondaryIndex())
                {
                    continue;
                }
                
                listFieldName.add(pointCustomFunction.getEntity(i).getName());
                listFieldValue.add(pointCustom.names.get(i));
            }
            
            // Fields are laid out two per row, with a lone last field on its own. Five fields give
            // rows for 0 and 1, 2 and 3, then 4 through setTwoLabels.
            for (int i = 0; i < listFieldName.size(); i += 2)
            {
                CustomLabelTextView labelTextView = new CustomLabelTextView(context);
                if (i < listFieldName.size() - 1)
                {
                    labelTextView.setFiveLabels(listFieldName.get(i), listFieldValue.get(i), listFieldName.get(i + 1), listFieldValue.get(i + 1));
                }
                else
                {
                    labelTextView.setTwoLabels(listFieldName.get(i), listFieldValue.get(i));
                }
                holder.valueLayout.addView(labelTextView);
            }
        }
        
        // Compared with the display position, which is what setSelectedPosition stores.
        if (selectedPosition == position)
        {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            
            // Forced visible because the cell may be reused.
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
        }
        else
        {
            // Unselected rows drop both listeners so a recycled cell that was once selected cannot
            // fire them.
            holder.buttonLayout.setVisibility(View.GONE);
            
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
        }
        
        return convertView; 
    }

    /**
     * Takes a list index and stores its display position; negative values pass through unchanged.
     * With five reversed items, 1 is stored as 3, the row that shows itemIds.get(1).
     */
    @Override
    public void setSelectedPosition(int position)
    {
        if (position < 0 || !reversed)
        {
            selectedPosition = position;
        }
        else
        {
            selectedPosition = getCount() - position - 1;
        }

        notifyDataSetChanged();
    }

    /**
     * Only sets the flag; rows already shown keep their order until the adapter redraws.
     */
    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }
    
    /**
     * Caches the child views of one inflated cell on the cell's tag.
     */
    public class ElectricPointHolder
    {
        CheckBox    checkBox;
        View        itemLayout;
        TextView    nameView;
        TextView    labelView;
        TextView    remarkView;
        LinearLayout valueLayout;
        View        buttonLayout;
        View        deleteButton;
        View        editButton;
    }
}
