/*
 * Shows a list of cross-section surface items as selectable rows for a list or grid. Each row
 * shows the item's mileage, its element count and its left and right offsets in the project length
 * unit. Only the row at the inherited selectedPosition shows a button bar, whose delete, edit and
 * share buttons forward to the shared SelectionListener. Row views are recycled through a
 * ViewHolder stored in the view's tag. Selection mode, checked state and the item click listener
 * come from SelectableListAdapter.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class CrossSectionListAdapter2 extends SelectableListAdapter
{
  /**
   * The list passed to the constructor is kept as the same reference, not a copy. getCount and
   * getItem read it on every call, so it must not be null.
   */
  private ArrayList<tagCrossSectSurfItem>  crossSectionItems     = null;

  /**
   * Sets the inherited listener and context that getView uses later for inflation,
   * CustomLabelTextView creation and button callbacks.
   */
  public CrossSectionListAdapter2(Context context, SelectionListener listener, ArrayList<tagCrossSectSurfItem> crossSectionList) throws Exception
  {
    selectionListener = listener;
    this.context = context;

    crossSectionItems = crossSectionList;
  }

  @Override
  public int getCount()
  {
    return crossSectionItems.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Out-of-range positions return null rather than throwing, and getView returns the row early
    // in that case.
    if( position < 0 || position >= crossSectionItems.size())
    {
      return null;
    }
    return crossSectionItems.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View resultView = convertView;
    ViewHolder viewHolder = null;
    // Inflation and view lookups happen only for a new row. A recycled convertView brings back its
    // ViewHolder from the tag, so the per-position state below has to be set again on every call.
    if (resultView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      resultView = inflater.inflate(R.layout.layout_gridview_common_item, null);

      viewHolder = new ViewHolder();
      viewHolder.checkBox = (CheckBox) resultView.findViewById(R.id.checkButton_Value);
      viewHolder.itemLayout = resultView.findViewById(R.id.grid_item_layout);
      // The long-press handler is attached once per inflated view because it reads no position. It
      // enters selection mode only when not already in it and long presses are enabled, then
      // passes the view to the click listener so the pressed row is handled at once. Returning
      // false leaves the long press unconsumed.
      viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (!isSelectionMode() && longPressEnabled) {
            startSelectionMode(true);
            itemClickListener.onClick(v);
          }
          return false;
        }
      });
      viewHolder.nameText = (TextView) resultView.findViewById(R.id.textView_Name);
      viewHolder.labelText = (TextView) resultView.findViewById(R.id.textView_Label);
      viewHolder.valueLayout = (LinearLayout) resultView.findViewById(R.id.linearLayout_Value);
      viewHolder.buttonLayout = resultView.findViewById(R.id.linearLayout_ItemButton);
      viewHolder.deleteButton = resultView.findViewById(R.id.button_Delete);
      viewHolder.editButton = resultView.findViewById(R.id.button_Edit);
      viewHolder.shareButton = resultView.findViewById(R.id.button_Share);
      viewHolder.applyButton = resultView.findViewById(R.id.button_Apply);
      ((TextView) resultView.findViewById(R.id.textView_Share)).setText(R.string.button_insert);
      resultView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
      resultView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
      
      resultView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) resultView.getTag();
    }

    // The checkbox visibility and checked state are reset on every bind, so a recycled view never
    // shows a previous row's check.
    viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      viewHolder.checkBox.setChecked(isChecked(position));
    }

    // The position is stored in the tag on every bind because a recycled layout may now stand for
    // a different row.
    viewHolder.itemLayout.setTag(position);
    viewHolder.itemLayout.setOnClickListener(itemClickListener);

    tagCrossSectSurfItem point = (tagCrossSectSurfItem) getItem(position);
    // A missing item leaves the row with the checkbox and click state already set but its texts
    // unchanged.
    if (null == point) {
      return resultView;
    }

    UnitType distanceUnitType = ProjectManager.getInstance().getLengthUnit();
    
    // Mileage text is formatTed with formatMileage(mileage, false, true). Items after the mileage
    // get the mileage_back string in square brackets, for example "<mileage>[<back>]".
    if (point.isAfterMileage())
    {
      viewHolder.nameText.setText(TextFormat.format2("%s[%s]", 
          TextFormat.formatMileage(point.getMileage(), false, true),
          AppUtils.getStringRes(R.string.string_mileage_back)));
    }
    else
    {
      viewHolder.nameText.setText(TextFormat.formatMileage(point.getMileage(), false, true));
    }

    // The label shows the element count from point.size(), formatted as "<count label>:<n>".
    viewHolder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), point.size()));
    
    // Value views are created fresh on every bind. Without clearing, a recycled row would keep
    // adding offset views.
    viewHolder.valueLayout.removeAllViews();
    CustomLabelTextView distanceView = new CustomLabelTextView(context);
    // Offsets are stored in meters. Each is converted to the project length unit, formatted by
    // formatDefault, and followed by the unit's symbol, giving for example
    // "<left>:<value><symbol>".
    distanceView.setTwoLabels(
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_left),
            TextFormat.formatDefault(distanceUnitType.convertFromMeters(point.getLeftOffset()))) + distanceUnitType.getSymbol(),
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_right),
            TextFormat.formatDefault(distanceUnitType.convertFromMeters(point.getRightOffset()))) + distanceUnitType.getSymbol());
    viewHolder.valueLayout.addView(distanceView);

    // Only the row whose position equals selectedPosition gets the button bar and live listeners.
    // Each callback is skipped while selectionListener is null.
    if (selectedPosition == position)
    {
      viewHolder.buttonLayout.setVisibility(View.VISIBLE);
      viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != selectionListener) {
            //删除回调
            selectionListener.onDelete();
          }
        }
      });

      viewHolder.editButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != selectionListener) {
            //编辑回调
            selectionListener.onEdit();
          }
        }
      });
      
      // The share button, labelled insert above, triggers onMoveUp.
      viewHolder.shareButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != selectionListener) {
            //插入回调
            selectionListener.onMoveUp();
          }
        }
      });
    }
    else
    {
      // Listeners are cleared on rows that are not selected, so a recycled view that was once
      // selected cannot still fire callbacks.
      viewHolder.buttonLayout.setVisibility(View.GONE);
      
      viewHolder.editButton.setOnClickListener(null);
      viewHolder.deleteButton.setOnClickListener(null);
      viewHolder.shareButton.setOnClickListener(null);
      viewHolder.applyButton.setOnClickListener(null);
    }
    return resultView;
  }
}
