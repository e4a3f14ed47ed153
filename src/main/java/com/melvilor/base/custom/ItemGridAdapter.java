/*
 * Adapts a list of NamedPosition entries to grid rows in the common item layout. Each row shows
 * the entry's name and two pairs of readings in millimetres. The row whose position equals
 * selectedPosition also gets edit, delete and apply buttons. The context, the SelectionListener,
 * the row click listener, selection mode and selectedPosition all come from SelectableListAdapter,
 * and the constructor fills them in. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view's tag, and rebinds every field on each call so a recycled row
 * shows only the entry it is given.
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

import app.device.config.NamedPosition;

import java.util.ArrayList;

public class ItemGridAdapter extends SelectableListAdapter
{
  /**
   * The caller's list is kept by reference, so later changes to it appear on the next refresh.
   * getCount reads its size directly, so it must not be null.
   */
  private ArrayList<NamedPosition> items = null;

  public ItemGridAdapter(Context c, SelectionListener onButtonClick, ArrayList<NamedPosition> items)
  {
    this.selectionListener = onButtonClick;
    this.context = c;
    this.items = items;
  }

  @Override
  public boolean isItemSelectable(int i_index)
  {
    // The index must be a valid position: getItem yields null outside 0..size-1, and reading
    // item.index would then throw a NullPointerException.
    NamedPosition item = (NamedPosition) getItem(i_index);
    // indexes below 0x100 mark built-in entries
    return item.index < 0x100;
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

    // Only a new row is inflated and searched for its child views. The long-click listener
    // attached here stays with the view through every reuse, so it reads the row from the view's
    // tag instead of capturing a position.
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
          // Outside selection mode, and only when long presses are enabled, this turns selection
          // mode on and passes the row to the shared click listener. Returning false leaves the
          // press unconsumed.
          if (!isSelectionMode() && longPressEnabled)
          {
            startSelectionMode(true);
            itemClickListener.onClick(v);
          }
          return false;
        }
      });

      viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);

      viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

      viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
      viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
      viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
      viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    NamedPosition item = (NamedPosition) getItem(position);

    if (null == item)
      return null;

    // The checkbox appears only in selection mode and only for entries whose index is 0x100 or
    // above. Its checked state is refreshed only while selection mode is on.
    viewHolder.checkBox.setVisibility((isSelectionMode() && item.index >= 0x100) ? View.VISIBLE : View.GONE);
    if (isSelectionMode())
      viewHolder.checkBox.setChecked(isChecked(position));

    // The position tag is rewritten on every bind because this view may have shown another row
    // before. The shared click listener identifies the row from it.
    viewHolder.itemLayout.setTag(position);
    viewHolder.itemLayout.setOnClickListener(itemClickListener);

    // Cleared first so the labels added below replace the previous row's labels instead of piling
    // up.
    viewHolder.valueLayout.removeAllViews();
    // An entry with an empty name shows the none string and no readings.
    if (item.name.isEmpty())
    {
      viewHolder.nameText.setText(AppUtils.getStringRes(R.string.string_none));
    }
    else
    {
      viewHolder.nameText.setText(item.name);

      CustomLabelTextView customEditTextview = new CustomLabelTextView(context);
      // Each stored value is multiplied by 1000 before it is formatted with an mm suffix, so a
      // latitude of 0.25 is formatted from 250. latitude and longitude fill the R and H labels;
      // height and accuracy fill HL1 and HL2.
      String radiusText = TextFormat.format2("R:%s mm", TextFormat.formatWithPrecision(item.latitude * 1000, true));
      String heightText = TextFormat.format2("H:%s mm", TextFormat.formatWithPrecision(item.longitude * 1000, true));
      customEditTextview.setTwoLabels(radiusText, heightText);
      viewHolder.valueLayout.addView(customEditTextview);

      CustomLabelTextView customLabeTextview1 = new CustomLabelTextView(context);
      String heightLengthText1 = TextFormat.format2("HL1:%s mm", TextFormat.formatWithPrecision(item.height * 1000, true));
      String heightLengthText2 = TextFormat.format2("HL2:%s mm", TextFormat.formatWithPrecision(item.accuracy * 1000, true));
      customLabeTextview1.setTwoLabels(heightLengthText1, heightLengthText2);
      viewHolder.valueLayout.addView(customLabeTextview1);
    }

    // Only the row at selectedPosition shows the action bar. None of its callbacks pass a
    // position.
    if (selectedPosition == position)
    {
      viewHolder.buttonLayout.setVisibility(View.VISIBLE);

      // Edit and delete are shown only for entries with an index of 0x100 or above. Apply is wired
      // for every selected entry.
      if (item.index >= 0x100)
      {
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
        viewHolder.editButton.setVisibility(View.VISIBLE);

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
      }
      else
      {
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.editButton.setVisibility(View.GONE);
      }
      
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
      // Unselected rows hide the bar and drop the button listeners, so a recycled view cannot fire
      // callbacks left over from a selected row.
      viewHolder.buttonLayout.setVisibility(View.GONE);
      viewHolder.editButton.setOnClickListener(null);
      viewHolder.deleteButton.setOnClickListener(null);
      viewHolder.applyButton.setOnClickListener(null);
    }

    return convertView;
  }

}
