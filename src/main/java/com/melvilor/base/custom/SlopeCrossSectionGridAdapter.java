/*
 * Adapts a list of slope cross-section items to grid rows in the common item layout. Each row
 * names its mileage, shows its level count, and lists its slope parts as switchable labels in the
 * project's length unit. The context, the SelectionListener, the click listener, selection mode
 * and selectedPosition come from SelectableListAdapter. getView inflates a row once, holds its
 * views in a ViewHolder tag, and rebinds it on each call; its part loop pairs each slope, arc
 * slope or ditch with a platform that directly follows it. The selected row shows delete, edit,
 * and a button captioned insert that reports through onMoveUp.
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
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class SlopeCrossSectionGridAdapter extends SelectableListAdapter
{
  /**
   * Must not be null, because getCount reads its size.
   */
  private ArrayList<tagSlopeCrossSectionItem> slopeItems = null;

  
  public SlopeCrossSectionGridAdapter(Context c, SelectionListener onButtonClick, ArrayList<tagSlopeCrossSectionItem> slopeItems) throws Exception
  {
    this.selectionListener = onButtonClick;
    this.context = c;
    this.slopeItems = slopeItems;
  }


  @Override
  public int getCount()
  {
    return slopeItems.size();
  }

  @Override
  public Object getItem(int position)
  {
    // An out-of-range position gives null instead of throwing, and getView checks for that.
    if (position >= 0 && position < slopeItems.size())
    {
      return slopeItems.get(position);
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

      ((TextView) convertView.findViewById(R.id.textView_Share)).setText(R.string.button_insert);
      // The share container is made visible with the insert caption, and the apply container is
      // hidden. This runs only once per inflated view, so every recycled row keeps that setup.
      convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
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

    // The position tag is rewritten on each bind because the view may have shown another row. The
    // shared click listener reads it.
    viewHolder.itemLayout.setTag(position);
    viewHolder.itemLayout.setOnClickListener(itemClickListener);
    
    tagSlopeCrossSectionItem item = (tagSlopeCrossSectionItem) getItem(position);

    if (null == item)
      return convertView;
    
    // The unit is read once per bind. Every length below is converted from meters into this unit
    // and followed by its symbol, so a change of project unit shows on the next bind.
    UnitType unitType = ProjectManager.getInstance().getLengthUnit();
    // Items after the mileage get the mileage_back string in brackets after the formatted mileage;
    // others show the mileage alone.
    if (item.getAfterMileage())
    {
      String strLableText = TextFormat.format2("%s:%s[%s]", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.getMileage(), false, true), AppUtils.getStringRes(R.string.string_mileage_back));
      viewHolder.nameText.setText(strLableText);
    }
    else
    {
      String strLableText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.getMileage(), false, true));
      viewHolder.nameText.setText(strLableText);
    }
    
    // The label shows the level caption followed by the item's level count as an integer.
    String strExtendText = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_level), item.getLevelCount());
    viewHolder.labelText.setText(strExtendText);

    // Cleared first so this row's part labels replace the previous row's labels instead of piling
    // up.
    viewHolder.valueLayout.removeAllViews();
    // Only slope, arc slope and ditch parts produce a label. A platform directly after one of them
    // is folded into that label and skipped. Any other part, including a platform that does not
    // follow one of those three, adds nothing. For parts slope, platform, ditch: i=0 shows the
    // slope with the platform width, i becomes 1, the loop step takes it to 2, and the ditch is
    // shown with no platform.
    for (int i = 0; i < item.getSlopeCount(); i++)
    {
      tagSlopeItem slopeItem = item.getSlopeItem(i);
      
      
      
      if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE || slopeItem.getMode() == SectionPartType.TYPE_ARC_SLOPE || slopeItem.getMode() == SectionPartType.TYPE_DITCH)
      {
        tagSlopeItem platformItem = null;
        // 检查后面是否跟着平台
        if (i + 1 < item.getSlopeCount())
        {
          tagSlopeItem platfromItem1 = item.getSlopeItem(i + 1);
          if (platfromItem1.getMode() == SectionPartType.TYPE_PLATFORM)
          {
            platformItem = platfromItem1;
            // Advancing i here stops the platform from being checked again on the next pass.
            i++;
          }
        }
        
        CustomLabelTextView labelDisplay = new CustomLabelTextView(context);
      
        String strFirstText = "";
        String strSecondText = "";
        String strThirdText = "";

        // A slope shows its height in the project unit and its ratio to four decimals with no
        // unit.
        if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE)
        {
          strFirstText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation), TextFormat.formatWithPrecision(unitType.convertFromMeters(slopeItem.getSlopeHeight()), true));
          strFirstText += unitType.getSymbol();
          
          String strRatio = TextFormat.formatDecimals(slopeItem.getSlopeRatio(), 4, true);
          strSecondText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_ratio), strRatio);
          
          // With no following platform the third text stays empty.
          if (null != platformItem)
          {
            strThirdText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform), TextFormat.formatWithPrecision(unitType.convertFromMeters(platformItem.getWidth()), true));
            strThirdText += unitType.getSymbol();
          }
          
          labelDisplay.setLabelsSwitchable(strFirstText, strSecondText, strThirdText, true);
        }
        else if (slopeItem.getMode() == SectionPartType.TYPE_DITCH)
        {
          // 沟槽
          strFirstText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_depth), TextFormat.formatWithPrecision(unitType.convertFromMeters(slopeItem.getSlopeHeight()), true));
          // A ditch shows its depth and width, both converted to the project unit.
          strFirstText += unitType.getSymbol();
          
          strSecondText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(slopeItem.getValueWidth()), true));
          strSecondText += unitType.getSymbol();
          
          if (null != platformItem)
          {
            strThirdText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform), TextFormat.formatWithPrecision(unitType.convertFromMeters(platformItem.getWidth()), true));
            strThirdText += unitType.getSymbol();
          }
          
          labelDisplay.setLabelsSwitchable(strFirstText, strSecondText, strThirdText, true);
        }
        else
        {
          // ARC SLOPE
          strFirstText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation), TextFormat.formatWithPrecision(unitType.convertFromMeters(slopeItem.getSlopeHeight()), true));
          // An arc slope shows its height and width; the third text stays empty when no platform
          // follows.
          strFirstText += unitType.getSymbol();
          
          strSecondText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(slopeItem.getValueWidth()), true));
          strSecondText += unitType.getSymbol();
          
          if (null != platformItem)
          {
            strThirdText = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform), TextFormat.formatWithPrecision(unitType.convertFromMeters(platformItem.getWidth()), true));
            strThirdText += unitType.getSymbol();
          }
          
          labelDisplay.setLabelsSwitchable(strFirstText, strSecondText, strThirdText, true);
        }
        
        // Each labelled part adds one view, so a section with three slopes adds three labels.
        viewHolder.valueLayout.addView(labelDisplay);
      }
    }
    
    // Only the row at selectedPosition shows the action bar. Its callbacks pass no position.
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

      // The button captioned insert reports through onMoveUp. The apply button gets no listener on
      // a selected row.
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
