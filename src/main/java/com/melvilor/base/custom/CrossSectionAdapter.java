/*
 * Binds each cross-section slope template to a shared grid row layout, using the selection state,
 * listener and context held in fields inherited from SelectableListAdapter. getView inflates a row
 * only when no recycled view is given and caches its child views in a ViewHolder stored as the
 * view tag. On every bind it refreshes the selection state, the template name and part count, and
 * one switchable label per slope, arc slope or ditch part, folding a platform that directly
 * follows into that label. Only the row whose position equals selectedPosition shows the action
 * buttons, which forward to the selection listener.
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
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.section.SlopeTemplateItem;

import java.util.ArrayList;

public class CrossSectionAdapter extends SelectableListAdapter {
  /**
   * Kept as the caller's list; getCount and getItem read it directly, so it must not be null.
   */
  private ArrayList<SlopeTemplateItem> items = null;

  /**
   * Stores the arguments in inherited fields; items is not copied, and a null list would fail at
   * the first getCount.
   */
  public CrossSectionAdapter(Context context, SelectionListener selectionListener, ArrayList<SlopeTemplateItem> items) throws Exception {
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
    // Out-of-range positions give null instead of throwing; getView checks for null and leaves the
    // row unfilled.
    if (position < 0 || position >= items.size())
      return null;

    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view =  convertView;
    ViewHolder holder;
    // Inflation and view lookups run only for a new row; recycled rows take their holder from the
    // tag, so anything that depends on the position must be set after this branch.
    if (null == convertView) {
      view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
      holder = new ViewHolder();
      holder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);

      holder.itemLayout = view.findViewById(R.id.grid_item_layout);
      // Registered once per inflated view. A long press outside selection mode, with long press
      // enabled, turns selection mode on and passes the pressed view to the item click listener so
      // that row is handled as a click; returning false reports the event as not consumed.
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
      holder.applyButton = view.findViewById(R.id.button_Apply);

      view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
      
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // Checkbox visibility and checked state are set on every bind because a recycled view may
    // still show another row's state.
    holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      holder.checkBox.setChecked(isChecked(position));
    }
    // The position tag lets the single shared itemClickListener tell which row was clicked, and it
    // is reset on each bind because row views move between positions.
    holder.itemLayout.setTag(position);
    holder.itemLayout.setOnClickListener(itemClickListener);

    UnitType unitType = ProjectManager.getInstance().getUnitType();

    SlopeTemplateItem item = (SlopeTemplateItem) getItem(position);
    // With no item, the row keeps the selection state and tag set above, but its text and labels
    // are not updated.
    if (null == item)
      return view;

    holder.nameText.setText(item.name);
    // Shows the count string, a colon and countSlopes(); for a template with three slopes the text
    // ends in ":3".
    holder.labelText.setText(TextFormat.format("%s:%d", AppUtils.getString(R.string.label_count), item.countSlopes()));

    // Cleared first because a recycled row still holds the labels added for its previous position.
    holder.valueLayout.removeAllViews();

    for (int i = 0; i < item.slopeItems.size(); ++i) {
      tagSlopeItem slope = item.slopeItems.get(i);
      // Only slope, arc-slope and ditch parts start a label; any other part, including a platform
      // that does not directly follow one of these, is skipped.
      if (slope.getMode() != SectionPartType.TYPE_SLOPE && slope.getMode() != SectionPartType.TYPE_ARC_SLOPE && slope.getMode() != SectionPartType.TYPE_DITCH)
        continue;

      tagSlopeItem platformItem = null;

      // a platform right after the slope is shown on the same label
      if (i + 1 < item.slopeItems.size() && item.slopeItems.get(i + 1).getMode() == SectionPartType.TYPE_PLATFORM) {
        platformItem = item.slopeItems.get(i + 1);

        // Advancing i consumes the platform so the loop does not visit it again. Example: parts
        // slope, platform, ditch, platform, platform give two labels, the slope with the first
        // platform's width and the ditch with the second; the third platform fails the mode check.
        ++i;
      }

      CustomLabelTextView labelText = new CustomLabelTextView(context);

      // A slope shows its height converted to the project length unit and its ratio to 4 decimals;
      // the third text stays empty when no platform follows.
      if (slope.getMode() == SectionPartType.TYPE_SLOPE) {
        final String text1 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_slope_elevation), TextFormat.formatValue(unitType.convertLength(slope.getSlopeHeight()), true))
            + unitType.getUnitSymbol();
        final String text2 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_slope_ratio), TextFormat.formatDecimals(slope.getSlopeRatio(), 4, true));

        String text3 = "";

        if (null != platformItem) {
          text3 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_road_slope_element_platform),
              TextFormat.formatValue(unitType.convertLength(platformItem.getWidth()), true)) + unitType.getUnitSymbol();
        }

        labelText.setLabelsSwitchable(text1, text2, text3, true);
      } else if (slope.getMode() == SectionPartType.TYPE_DITCH) {
        final String text1 =
            TextFormat.format("%s:%s", AppUtils.getString(R.string.string_depth), TextFormat.formatValue(unitType.convertLength(slope.getSlopeHeight()), true))
            + unitType.getUnitSymbol();
        final String text2 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_width), TextFormat.formatValue(unitType.convertLength(slope.getValueWidth()), true))
            + unitType.getUnitSymbol();

        String text3 = "";

        if (null != platformItem) {
          text3 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_road_slope_element_platform),
              TextFormat.formatValue(unitType.convertLength(platformItem.getWidth()), true)) + unitType.getUnitSymbol();
        }

        labelText.setLabelsSwitchable(text1, text2, text3, true);
      } else {
        final String text1 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_slope_elevation), TextFormat.formatValue(unitType.convertLength(slope.getSlopeHeight()), true))
            + unitType.getUnitSymbol();
        final String text2 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_width), TextFormat.formatValue(unitType.convertLength(slope.getValueWidth()), true))
            + unitType.getUnitSymbol();

        String text3 = "";

        if (null != platformItem) {
          text3 = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_road_slope_element_platform),
              TextFormat.formatValue(unitType.convertLength(platformItem.getWidth()), true)) + unitType.getUnitSymbol();
        }

        labelText.setLabelsSwitchable(text1, text2, text3, true);
      }

      holder.valueLayout.addView(labelText);
    }

    // Only the selected row shows the buttons. Each button forwards to one listener callback if a
    // listener is set: delete to onDelete, edit to onEdit, the share button to onMoveUp and apply
    // to onApply.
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

      holder.applyButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onApply();
        }
      });
    } else {
      // Clearing the listeners on unselected rows stops a recycled view that was once the selected
      // row from still firing callbacks.
      holder.buttonLayout.setVisibility(View.GONE);
      holder.editButton.setOnClickListener(null);
      holder.deleteButton.setOnClickListener(null);
      holder.shareButton.setOnClickListener(null);
      holder.applyButton.setOnClickListener(null);
    }

    return view;
  }
}
