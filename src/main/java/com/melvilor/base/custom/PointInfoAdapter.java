/*
 * Shows point records in the shared grid row layout, with selection support from
 * SelectableListAdapter. Each bind blanks the name and adds three two-part labels: a fixed
 * point-kind pair, then x and y, each paired with a converted north or east coordinate. The
 * north-first display setting decides which coordinate goes with x and which with y. The selected
 * row shows edit and delete buttons that forward to the selection listener, and the title and
 * apply sections are hidden when a row is inflated.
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
import com.melvilor.layer.PointRecord;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class PointInfoAdapter extends SelectableListAdapter {
  /**
   * Kept as the caller's list and read directly by getCount and getItem, so it must not be null.
   */
  private ArrayList<PointRecord> items = null;

  public PointInfoAdapter(Context context, SelectionListener selectionListener, ArrayList<PointRecord> items) throws Exception {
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
    // Gives null for positions outside the list, which getView treats as nothing to show.
    if (position < 0 || position >= items.size())
      return null;

    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view =  convertView;
    ViewHolder holder;
    if (null == convertView) {
      view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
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
      holder.editButton = view.findViewById(R.id.button_Edit);
      holder.deleteButton = view.findViewById(R.id.button_Delete);
      holder.applyButton = view.findViewById(R.id.button_Apply);

      // Hidden once at inflation, and nothing here shows them again, so recycled rows keep them
      // hidden.
      view.findViewById(R.id.linearLayout_Title).setVisibility(View.GONE);
      view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // Refreshed on every bind because a recycled view may carry another position's checkbox state.
    holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      holder.checkBox.setChecked(isChecked(position));
    }
    // The position tag tells the shared click listener which row was pressed.
    holder.itemLayout.setTag(position);
    holder.itemLayout.setOnClickListener(itemClickListener);

    PointRecord item = (PointRecord) getItem(position);
    if (null == item)
      return view;

    // Point rows show no name; blanking it removes text left in a reused row.
    holder.nameText.setText("");

    // Removes the labels a recycled row still holds from its previous position.
    holder.valueLayout.removeAllViews();

    UnitType unitType = ProjectManager.getInstance().getUnitType();

    CustomLabelTextView labelKind = new CustomLabelTextView(context);
    // The kind label always shows both the map-point and known-point strings, whatever the record
    // holds.
    labelKind.setTwoLabels(AppUtils.getString(R.string.string_map_point), AppUtils.getString(R.string.string_known_point));
    holder.valueLayout.addView(labelKind);

    CustomLabelTextView labelX = new CustomLabelTextView(context);
    // With north first, the rows read x with N and y with E; otherwise x with E and y with N. Both
    // coordinates pass through the project unit conversion, while x and y are formatted as
    // integers.
    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
      labelX.setTwoLabels(TextFormat.format("x:%s", TextFormat.formatInt(item.x)),
          TextFormat.format("%s:%s", AppUtils.getString(R.string.string_n), TextFormat.formatDefault(unitType.convertLength(item.north))));
    } else {
      labelX.setTwoLabels(TextFormat.format("x:%s", TextFormat.formatInt(item.x)),
          TextFormat.format("%s:%s", AppUtils.getString(R.string.string_e), TextFormat.formatDefault(unitType.convertLength(item.east))));
    }
    holder.valueLayout.addView(labelX);

    CustomLabelTextView labelY = new CustomLabelTextView(context);
    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
      labelY.setTwoLabels(TextFormat.format("y:%s", TextFormat.formatInt(item.y)),
          TextFormat.format("%s:%s", AppUtils.getString(R.string.string_e), TextFormat.formatDefault(unitType.convertLength(item.east))));
    } else {
      labelY.setTwoLabels(TextFormat.format("y:%s", TextFormat.formatInt(item.y)),
          TextFormat.format("%s:%s", AppUtils.getString(R.string.string_n), TextFormat.formatDefault(unitType.convertLength(item.north))));
    }
    holder.valueLayout.addView(labelY);

    // Only the selected row shows its buttons and gets edit and delete callbacks, each called only
    // when a listener is set.
    if (selectedPosition == position) {
      holder.buttonLayout.setVisibility(View.VISIBLE);

      holder.editButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onEdit();
        }
      });

      holder.deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != selectionListener)
            selectionListener.onDelete();
        }
      });
    } else {
      // Unselected rows hide the buttons and drop their listeners, so a recycled view that was
      // once selected fires nothing.
      holder.buttonLayout.setVisibility(View.GONE);
      holder.editButton.setOnClickListener(null);
      holder.deleteButton.setOnClickListener(null);
    }

    return view;
  }
}
