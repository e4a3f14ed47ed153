/*
 * Shows the functions held by ElectricFunctionLibrary as named rows and keeps no list of its own.
 * getCount and getItem ask the library's singleton on every call, so the rows follow whatever the
 * library holds at bind time. The row at selectedPosition shows a strip of delete, edit, share and
 * apply buttons, and each button calls a SelectionListener callback that takes no arguments. Other
 * rows hide the strip and drop its listeners. isItemSelectable limits selection by survey type
 * code, and long press and checkbox handling follow SelectableListAdapter.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyItem;
import com.melvilor.survey.electric.ElectricSurveyType;

public class GridCustomFunctionAdapter extends SelectableListAdapter
{
    public GridCustomFunctionAdapter(Context context, SelectionListener listener)
    {
        selectionListener          = listener;
        this.context               = context;
    }

    /**
     * An item is selectable only if its survey type code is lower than the code of
     * SURVEY_TYPE_CUSTOM; SURVEY_TYPE_CUSTOM itself and any type with a higher code are not
     * selectable.
     */
    @Override
    public boolean isItemSelectable(int position)
    {
        ElectricSurveyItem customFunctionItem = (ElectricSurveyItem) getItem(position);

        return (customFunctionItem.surveyType.getCode() < ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
    } 

    @Override
    public int getCount()
    {
        return ElectricFunctionLibrary.getInstance().getFunctionCount();
    }

    @Override
    public Object getItem(int position)
    {
        // The bounds check uses getCount, so both methods rely on the same library count;
        // positions outside it give null.
        return ((position >= 0) && (position < getCount())) ? ElectricFunctionLibrary.getInstance().getFunction(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemHolder holder;
        View       rowView = convertView;

        // reuse views
        if (convertView == null)
        {
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_custom_function_item, null);

            // configure view holder
            holder = new ItemHolder();
            holder.checkBox        = (CheckBox) rowView.findViewById(R.id.checkButton_Value);
            holder.itemLayout      = rowView.findViewById(R.id.grid_item_layout);
            // A long press outside selection mode, with long press enabled, enters selection mode
            // and runs the item click on this row at once.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    if (!isSelectionMode())
                    {
                        if (longPressEnabled)
                        {
                            startSelectionMode(true);
                            itemClickListener.onClick(view);
                        }
                    }

                    // Returning false leaves the long press unconsumed, so the ordinary click can
                    // still follow when the finger lifts.
                    return false;
                }
            });

            holder.labelView       = (TextView) rowView.findViewById(R.id.textView_Label);
            // The display button and item image are hidden and the apply container is shown once,
            // at inflation; none of them is kept in the holder, and no later bind changes them.
            View      displayButton  = rowView.findViewById(R.id.imageButton_Display);
            View      itemImage      = rowView.findViewById(R.id.imageView_Item);
            displayButton.setVisibility(View.GONE);
            itemImage.setVisibility(View.GONE);
            
            holder.itemButtons     = rowView.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton    = rowView.findViewById(R.id.button_Delete);
            holder.editButton      = rowView.findViewById(R.id.button_Edit);
            holder.shareButton     = rowView.findViewById(R.id.button_Share);
            holder.applyButton     = rowView.findViewById(R.id.button_Apply);
            rowView.findViewById(R.id.linearLayout_Apply).setVisibility(View.VISIBLE);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) rowView.getTag();
        }
    
        ElectricSurveyItem customFunctionItem = (ElectricSurveyItem)getItem(position);
        if (null == customFunctionItem)
        {
           return null;
        }
        
        // The checkbox is shown and given its check state only in selection mode, and is hidden
        // otherwise.
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
            holder.checkBox.setChecked(isChecked(position));
        
        // The position tag is rewritten on every bind because recycled rows move between
        // positions, and the shared item click listener reads it.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        holder.labelView.setText(customFunctionItem.getName());

		// 当前项被选中
		if (selectedPosition == position)
        {
            // New listeners are attached each time the selected row is bound, and only that row's
            // buttons get any.
            holder.itemButtons.setVisibility(View.VISIBLE);        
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

            holder.shareButton.setOnClickListener(new View.OnClickListener()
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
            // Removing the listeners from a collapsed row means a recycled row's hidden buttons
            // keep no callbacks from the time it was the selected row.
            holder.itemButtons.setVisibility(View.GONE);        
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
		}
        
        return rowView;
    }

    /**
     * Passes the tapped view's position tag to onSelect when a listener is set.
     */
    protected View.OnClickListener selectClickListener    = new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            if (selectionListener != null)
                                                            {
                                                                selectionListener.onSelect((Integer) v.getTag());
                                                            }
                                                        }
                                                    };

    /**
     * Caches one row's child views so that rebinding only updates text, visibility and listeners.
     */
    public class ItemHolder
    {
        CheckBox    checkBox;
        View        itemLayout;
        TextView    labelView;
        View        itemButtons;
        View        deleteButton;
        View        editButton;
        View        shareButton;
        View        applyButton;
    }
}
