/*
 * Shows cross-section ground line items as rows of the common grid layout: a mileage title, a
 * point count, and left and right offsets in the project's distance unit. Rows are recycled
 * through the ViewHolder kept in each view's tag, and the value area is rebuilt on every bind.
 * Selection mode, selectedPosition and the click listeners come from SelectableListAdapter. The
 * selected row gets delete and edit buttons, plus a third button relabelled with the insert
 * string.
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
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

// 原始地面线列表适配器
public class CrossSectSurfAdapter extends SelectableListAdapter {
  /**
   * Holds the caller's list by reference, so the caller's edits appear here when rows are redrawn.
   * getCount needs it to be non-null.
   */
  private ArrayList<tagDesignCrossSectSurfItem> items = null;

  public CrossSectSurfAdapter(Context context, SelectionListener selectionListener, ArrayList<tagDesignCrossSectSurfItem> list) throws Exception {
    super();
    this.selectionListener = selectionListener;
    this.context = context;
    items = list;
  }

  @Override
  public int getCount() {
    // 物体个数
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // 得到某个位置的对象
    if (position >= 0 && position < items.size()) {
      return items.get(position);
    } else {
      // Returns null only for out-of-range positions, and getView then returns the row without
      // filling its content.
      return null;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
        // 得到列表项目层：自定义，看起来就像ListView的Item
        ViewHolder vh = null;
        if(null == convertView)
        {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            vh.checkBox = (CheckBox)convertView.findViewById(R.id.checkButton_Value);
            vh.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            // Enters selection mode only when not already in it and long press is enabled, then
            // forwards the view to the shared click listener so the pressed row counts as clicked.
            // Returning false reports the long click as not consumed.
            vh.itemLayout.setOnLongClickListener(new OnLongClickListener() {
        
              @Override
              public boolean onLongClick(View v) {
                if (!isSelectionMode() && longPressEnabled) {
                  startSelectionMode(true);
                  itemClickListener.onClick(v);
                }

                return false;
              }
            });

            vh.nameText = (TextView)convertView.findViewById(R.id.textView_Name);

            vh.labelText = (TextView)convertView.findViewById(R.id.textView_Label);

            vh.valueLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_Value);

            vh.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            vh.deleteButton = convertView.findViewById(R.id.button_Delete);
            vh.editButton = convertView.findViewById(R.id.button_Edit);
            vh.shareButton = convertView.findViewById(R.id.button_Share);
            vh.applyButton = convertView.findViewById(R.id.button_Apply);
            
            ((TextView) convertView.findViewById(R.id.textView_Share)).setText(R.string.button_insert);
            convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
          
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        vh.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            vh.checkBox.setChecked(isChecked(position));
        }
        // The position rides on the view's tag so the single shared click listener can tell which
        // row was pressed.
        vh.itemLayout.setTag(position);
        vh.itemLayout.setOnClickListener(itemClickListener);
        
        tagDesignCrossSectSurfItem item = (tagDesignCrossSectSurfItem) getItem(position);
        
        if (item == null) {
          return convertView;
        }

        // Read on every bind, so a change of project unit shows on the next redraw. Offsets are
        // held in meters and converted below.
        UnitType                              unit = ProjectManager.getInstance().getDistanceUnit();
        
        // Items flagged as after the mileage get the back-mileage string appended in brackets
        // after the formatted mileage.
        if (item.isAfterMileage()) {
          vh.nameText.setText(TextFormat.format2("%s[%s]", TextFormat.formatMileage(item.getMileage(), false, true), AppUtils.getStringRes(R.string.string_mileage_back)));
        } else {
          vh.nameText.setText(TextFormat.formatMileage(item.getMileage(), false, true));
        }
        
        vh.labelText.setText(TextFormat.format2("%s:%d",AppUtils.getStringRes(R.string.label_count), item.size()));
        // Cleared first because a recycled row still holds the label view added for its previous
        // item; without this, views would pile up.
        vh.valueLayout.removeAllViews();
        
        CustomLabelTextView view1 = new CustomLabelTextView(context);
        view1.setTwoLabels(
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_left), TextFormat.formatDefault(unit.convertFromMeters(item.getLeftOffset()))) + unit.getSymbol(),
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_right), TextFormat.formatDefault(unit.convertFromMeters(item.getRightOffset()))) + unit.getSymbol());
        vh.valueLayout.addView(view1);
        
        // Here the buttons show on the selected row even when no listener is set. Each click
        // handler checks for the listener only when pressed.
        if (selectedPosition == position) {
          vh.buttonLayout.setVisibility(View.VISIBLE);
          vh.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (selectionListener != null) {
                selectionListener.onDelete();
              }
            }
          });
          
          vh.editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (selectionListener != null) {
                selectionListener.onEdit();
              }
            }
          });
          
          vh.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (selectionListener != null) {
                selectionListener.onMoveUp();
              }
            }
          });
          
        } else {
          // The apply button is cleared too, even though the selected branch never sets it, so a
          // recycled row keeps no earlier listener on it.
          vh.buttonLayout.setVisibility(View.GONE);
          vh.editButton.setOnClickListener(null);
          vh.deleteButton.setOnClickListener(null);
          vh.shareButton.setOnClickListener(null);
          vh.applyButton.setOnClickListener(null);
        }
        
        return convertView;
  }

}
