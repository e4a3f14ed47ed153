/*
 * Adapts a list of attribute definitions to grid rows in the common item layout. Each row shows
 * the attribute's name with any current value, its style label, and one line pairing the default
 * value with the entry type. The context, the SelectionListener, the click listener, selection
 * mode and selectedPosition are shared through SelectableListAdapter. getView inflates each row
 * once, keeps its views in a ViewHolder tag, and rebinds them on every call. The selected row gets
 * delete and edit actions, plus two relabelled buttons that report through onMoveUp and onApply;
 * their visibility depends on whether the row is first or last.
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
import com.melvilor.base.widget.CustomLabelTextView;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.DefaultValueType;

import java.util.ArrayList;

public class ParameterGridAdapter extends SelectableListAdapter
{
  /**
   * Must not be null, because getCount reads its size.
   */
  private ArrayList<AbstractAttribute>	items					= null;


  public ParameterGridAdapter(Context c, SelectionListener onButtonClick, ArrayList<AbstractAttribute> items)
  {
    this.selectionListener = onButtonClick;
    this.context = c;
    this.items = items;
  }


  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object getItem(int position)
  {
    // An out-of-range position gives null instead of throwing, and getView checks for that.
    if (position >= 0 && position < items.size())
    {
      return items.get(position);
    }
    return null;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    ViewHolder viewHolder = null;

    if (convertView == null)
    {
      LayoutInflater layoutInflator = LayoutInflater.from(context);
      convertView = layoutInflator.inflate(R.layout.layout_gridview_common_item, null);
      viewHolder = new ViewHolder();
      viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

      viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
      viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View v)
        {
          // Outside selection mode, and only when long presses are enabled, this starts selection
          // mode and passes the row to the shared click listener. Returning false leaves the press
          // unconsumed.
          if (!isSelectionMode() && longPressEnabled)
          {
            startSelectionMode(true);
            itemClickListener.onClick(v);
          }
          return false;
        }
      });

      viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);

      viewHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
      viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

      viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
      viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
      viewHolder.editButton = convertView.findViewById(R.id.button_Edit);

      viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
      viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

      // The share and apply containers start hidden on every newly inflated row, and their
      // captions are replaced with the move-up and move-down strings. This runs only at inflation,
      // so every recycled row keeps that setup.
      convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.GONE);
      convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
      ((TextView) convertView.findViewById(R.id.textView_Share)).setText(R.string.button_move_up);
      ((TextView) convertView.findViewById(R.id.textView_Apply)).setText(R.string.button_move_down);
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // The checkbox shows only in selection mode, and its checked state is refreshed only then.
    viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode())
      viewHolder.checkBox.setChecked(isChecked(position));

    // The position tag is rewritten on each bind because a recycled view may carry another row's
    // tag. The shared click listener reads it.
    viewHolder.itemLayout.setTag(position);
    viewHolder.itemLayout.setOnClickListener(itemClickListener);
    
    AbstractAttribute item = (AbstractAttribute) getItem(position);

    if (null == item)
      return null;

    // Cleared first so the label added below replaces the previous row's label.
    viewHolder.valueLayout.removeAllViews();
    // An empty value shows just the name. Otherwise the name is followed by the value in
    // parentheses.
    if (item.getValue().isEmpty())
    {
      viewHolder.nameText.setText(item.getName());
    }
    else
    {
      viewHolder.nameText.setText(TextFormat.format2("%s(%s)", item.getName(), item.getValue()));
    }
    viewHolder.labelText.setText(item.getStyle().getLabel());
    
    
    CustomLabelTextView labelText = new CustomLabelTextView(context);
    String defaultValueText = "";
    // For the entered default type, the attribute's own display text is shown. Any other type
    // shows that type's label, and the last-value type also appends the offset text.
    if (item.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER)
    {
      defaultValueText = item.getDisplayText();
    }
    else
    {
      defaultValueText = item.getDefaultType().getLabel();
      if (item.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST)
      {
        defaultValueText += item.getOffsetText();
      }
    }
    
    // The left label pairs the default-value caption with the text chosen above. The right label
    // pairs the entry-type caption with the entry type's label.
    labelText.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_default_value), defaultValueText),
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_gis_enter_type), item.getEnterType().getLabel()));
    viewHolder.valueLayout.addView(labelText);
    

    // Only the row at selectedPosition shows the action bar. Delete and edit are always wired
    // there and pass no position.
    if (selectedPosition == position)
    {
      viewHolder.buttonLayout.setVisibility(View.VISIBLE);

      viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (null != selectionListener)
            selectionListener.onDelete();
        }
      });

      viewHolder.editButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (null != selectionListener)
            selectionListener.onEdit();
        }
      });

      // Move up is hidden on the first row and move down on the last. With three items, position 0
      // has no move-up button and position 2 no move-down button; a single item shows neither.
      if (position != 0)
      {
        viewHolder.shareButton.setVisibility(View.VISIBLE);
  
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (null != selectionListener)
              selectionListener.onMoveUp();
          }
        });
      }
      else
      {
        viewHolder.shareButton.setVisibility(View.GONE);
      }

      // getCount is read on each bind, so after the list grows or shrinks the last row is worked
      // out afresh.
      if (position != getCount() - 1)
      {
        viewHolder.applyButton.setVisibility(View.VISIBLE);
        viewHolder.applyButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (null != selectionListener)
              selectionListener.onApply();
          }
        });
      }
      else
      {
        viewHolder.applyButton.setVisibility(View.GONE);
      }
    }
    else
    {
      // Unselected rows hide the bar and drop all four listeners, so a recycled view cannot fire
      // callbacks left over from a selected row.
      viewHolder.buttonLayout.setVisibility(View.GONE);
      viewHolder.editButton.setOnClickListener(null);
      viewHolder.deleteButton.setOnClickListener(null);
      viewHolder.shareButton.setOnClickListener(null);
      viewHolder.applyButton.setOnClickListener(null);
    }

    return convertView;
  }
}
