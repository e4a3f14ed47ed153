/*
 * Shows road cross-section items in a road-section grid row, with selection support from
 * SelectableListAdapter. Each bind sets the section name, an elevation-difference note when the
 * difference is not near zero, and two label pairs: width with superelevation status, and slope
 * with widening status. A value-edit button is wired once per inflated row and finds its item
 * through a position tag that every bind refreshes. Delete, edit and share buttons appear only on
 * the selected row.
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
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class RoadSectionAdapter extends SelectableListAdapter {
  /**
   * Kept as the caller's list and read directly by getCount and getItem, so it must not be null.
   */
  private ArrayList<tagRoadSectionItem> items = null;

  public RoadSectionAdapter(Context context, SelectionListener selectionListener, ArrayList<tagRoadSectionItem> items) throws Exception {
    super();

    this.selectionListener = selectionListener;
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // Gives null outside the list, which getView treats as nothing to show.
    if (position < 0 || position >= items.size())
      return null;
    
    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view =  convertView;
    ViewHolder holder;
    if (null == convertView) {
      view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_road_section_item, null);
      holder = new ViewHolder();
      holder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);

      holder.itemLayout = view.findViewById(R.id.grid_item_layout);
      // A long press outside selection mode, with long press enabled, turns selection mode on and
      // forwards the view to the item click listener; returning false leaves the event not
      // consumed.
      holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener(){

        @Override
        public boolean onLongClick(View v) {
          if (!isSelectionMode()) {
            if (longPressEnabled) {
              startSelectionMode(true);
              itemClickListener.onClick(v);
            }
          }
          return false;
        }});
      
      holder.nameText = (TextView) view.findViewById(R.id.textView_Name);
      holder.labelText = (TextView) view.findViewById(R.id.textView_Label);
      holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
      
      holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
      holder.deleteButton = view.findViewById(R.id.button_Delete);
      holder.editButton = view.findViewById(R.id.button_Edit);
      holder.shareButton = view.findViewById(R.id.button_Share);
      // The apply slot is bound to the value-edit button and shown on every row, not only the
      // selected one.
      holder.applyButton = view.findViewById(R.id.button_ValueEdit);
      holder.applyButton.setVisibility(View.VISIBLE);
      // One listener per inflated view is enough because it reads the position from the button's
      // tag, which each bind overwrites. The Integer tag is unboxed, passed through getItemId, and
      // handed to onValueEdit.
      holder.applyButton.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onValueEdit((int) getItemId((int) v.getTag()));
        }
      });
      
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      holder.checkBox.setChecked(isChecked(position));
    }
    // Set before the null-item return, so the value-edit button always refers to the position just
    // bound.
    holder.applyButton.setTag(position);
    holder.itemLayout.setTag(position);
    holder.itemLayout.setOnClickListener(itemClickListener);

    tagRoadSectionItem item = (tagRoadSectionItem) getItem(position);
    if (null == item)
      return view;

    final UnitType unitType = ProjectManager.getInstance().getUnitType();

    holder.nameText.setText(item.getSectionName());
    // Differences within 0.0001 of zero count as none and clear the label, which also removes a
    // value left from a recycled row. A difference of -0.00005 shows blank, while 0.25 shows the
    // converted value with the unit symbol.
    if (Math.abs(item.getHeightDiff()) > 0.0001) {
      String text1 = TextFormat.format("%s:%s", AppUtils.getString(R.string.title_road_cross_section_elevation_diff), TextFormat.formatValue(unitType.convertLength(item.getHeightDiff()), true) + unitType.getUnitSymbol());
      holder.labelText.setText(text1);
    } else {
      holder.labelText.setText("");
    }

    holder.valueLayout.removeAllViews();

    CustomLabelTextView label1 = new CustomLabelTextView(context);
    String text_Width = TextFormat.format("%s:%s", AppUtils.getString(R.string.title_road_cross_section_width),
        TextFormat.formatValue(unitType.convertLength(item.getWidth()), true) + unitType.getUnitSymbol());

    // Superelevation shows the exist string with the count in parentheses, ending in "(2)" when
    // getSuperHighCount returns 2, and the none string when it returns 0.
    String text_AddHigh = TextFormat.format("%s:%s", AppUtils.getString(R.string.title_road_add_height), (item.getSuperHighCount() > 0) ? TextFormat.format("%s(%d)",AppUtils.getString(R.string.string_exist), item.getSuperHighCount()) : AppUtils.getString(R.string.string_none));

    label1.setTwoLabels(text_Width, text_AddHigh);
    holder.valueLayout.addView(label1);

    CustomLabelTextView label2 = new CustomLabelTextView(context);
    // The slope ratio is scaled by the configured slope unit, formatted to that unit's decimal
    // count and followed by its ASCII symbol.
    RatioUnit slopeUnit = SoftwareSettings.getInstance().getSlopeUnitType();
    String text_Slope = TextFormat.format("%s:%s%s", AppUtils.getString(R.string.title_road_cross_section_slope),
        TextFormat.formatFixed(slopeUnit.toPercentScale(item.getSlopeRatio()), slopeUnit.getDecimals()), slopeUnit.getAsciiSymbol());
    // Widening reports only whether any exists, not how many.
    String text_AddWidth = TextFormat.format("%s:%s", AppUtils.getString(R.string.title_road_add_width), (item.getSuperWidenCount() > 0) ? AppUtils.getString(R.string.string_exist) : AppUtils.getString(R.string.string_none));
    label2.setTwoLabels(text_Slope, text_AddWidth);
    holder.valueLayout.addView(label2);

    // Only the selected row shows these buttons: delete goes to onDelete, edit to onEdit and the
    // share button to onMoveUp, each only when a listener is set.
    if (selectedPosition == position) {
      holder.buttonLayout.setVisibility(View.VISIBLE);

      holder.deleteButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onDelete();
        }
      });

      holder.editButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onEdit();
        }
      });

      holder.shareButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onMoveUp();
        }
      });
    } else {
      // Unselected rows hide the buttons and drop their listeners; the value-edit listener stays
      // because it is set at inflation and not here.
      holder.buttonLayout.setVisibility(View.GONE);
      holder.editButton.setOnClickListener(null);
      holder.deleteButton.setOnClickListener(null);
      holder.shareButton.setOnClickListener(null);
    }

    return view;
  }
}
