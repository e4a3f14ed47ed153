/*
 * Lists FormatSetting entries as grid rows, each showing a name with a file extension and a text
 * preview of the format. An entry with a negative index uses the alternate more layout instead of
 * the format layout. On the row at selectedPosition, when a listener is set, a button strip
 * appears. Apply is wired for every entry, while delete, edit and share appear only for entries
 * with index 256 or above. Selection state and click listeners come from SelectableListAdapter.
 * The withUnit flag changes the extension text from the next bind on.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.format.FileType;
import com.melvilor.project.format.FormatSetting;
import com.melvilor.project.format.FormatType2;

import java.util.ArrayList;

public class FormatAdapter extends SelectableListAdapter {
  private ArrayList<FormatSetting> items = null;
  /**
   * Passed to FileType.getExtension for every row; it stays false until setWithUnit is called.
   */
  private boolean withUnit = false;

  public FormatAdapter(Context context, SelectionListener selectionListener, ArrayList<FormatSetting> list) throws Exception {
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
      return null;
    }
  }

  /**
   * Caches one inflated row's child views, and is kept in the row's tag so recycled rows skip the
   * lookups.
   */
  private class FormatHolder {
    CheckBox checkBox;
    View gridItem;

    View moreLayout;
    View formatLayout;

    TextView nameView;
    TextView labelView;
    TextView descriptionView;

    View buttonLayout;
    View deleteButton;
    View editButton;
    View shareButton;
    View applyButton;
    
    TextView applyText;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final FormatHolder vh;

    // 得到列表项目层：自定义，看起来就像ListView的Item
    if (null == convertView) {
      vh = new FormatHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_format_item, null);
      vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
      vh.gridItem = convertView.findViewById(R.id.grid_item_layout);
      // Enters selection mode only when not already in it and long press is enabled, then forwards
      // the view to the shared click listener. Returning false reports the long click as not
      // consumed.
      vh.gridItem.setOnLongClickListener(new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          if (!isSelectionMode() && longPressEnabled) {
            startSelectionMode(true);
            itemClickListener.onClick(v);
          }

          return false;
        }
      });

      vh.moreLayout = convertView.findViewById(R.id.linearLayout_More);
      vh.formatLayout = convertView.findViewById(R.id.linearLayout_Format);
      
      vh.nameView = (TextView) convertView.findViewById(R.id.textView_Name);
      vh.labelView = (TextView) convertView.findViewById(R.id.textView_Label);
      vh.descriptionView = (TextView) convertView.findViewById(R.id.textView_Format_Description);

      vh.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
      
      vh.deleteButton = convertView.findViewById(R.id.button_Delete);
      vh.editButton = convertView.findViewById(R.id.button_Edit);
      vh.shareButton = convertView.findViewById(R.id.button_Share);
      vh.applyButton = convertView.findViewById(R.id.button_Apply);
      vh.applyText = (TextView) convertView.findViewById(R.id.textView_Apply);

      convertView.setTag(vh);
    } else {
      vh = (FormatHolder) convertView.getTag();
    }

    FormatSetting item = (FormatSetting) getItem(position);

    if (item == null) {
      return convertView;
    }

    // A negative index shows the more layout, and zero or above shows the format layout; exactly
    // one of them is visible for any index.
    vh.moreLayout.setVisibility(item.index < 0 ? View.VISIBLE : View.GONE);
    vh.formatLayout.setVisibility(item.index >= 0 ? View.VISIBLE : View.GONE);
    
    vh.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      vh.checkBox.setChecked(isChecked(position));
    }
    vh.gridItem.setTag(position);
    vh.gridItem.setOnClickListener(itemClickListener);

    FileType fileType = item.fileType;
    // TYPE_NULL shows only the label; any other type shows it as label(extension), with the
    // extension depending on withUnit.
    if (fileType == FileType.TYPE_NULL) {
      vh.nameView.setText(item.label);
    } else {
      vh.nameView.setText(TextFormat.format2("%s(%s)", item.label, fileType.getExtension(withUnit)));
    }

    // The FormatType_Transect_SOUTH entry gets a fixed sample built from localized labels: a BEGIN
    // line with mileage and number, a line with offset and elevation, then an ellipsis. It does
    // not use the setting's own plain text.
    if (item.index == FormatType2.FormatType_Transect_SOUTH.getValue()) {
      String strTemp = TextFormat.format2("BEGIN,%s:%s\r\n%s,%s\r\n......", 
          AppUtils.getStringRes(R.string.string_display_bar_transect_mileage), AppUtils.getStringRes(R.string.string_number), AppUtils.getStringRes(R.string.string_display_bar_transect_offset), AppUtils.getStringRes(R.string.label_point_detail_elevation));
      vh.descriptionView.setText(strTemp);
      vh.descriptionView.setVisibility(View.VISIBLE);

    } else {
      // Other entries show their own plain text, and the description line is hidden when that text
      // is empty.
      String strTemp = item.toPlainText();
      vh.descriptionView.setText(strTemp);
      vh.descriptionView.setVisibility(strTemp.isEmpty() ? View.GONE : View.VISIBLE);
    }

    if (selectedPosition == position && selectionListener != null) {
      vh.buttonLayout.setVisibility(View.VISIBLE);

      // Only indexes of 256 and up can be deleted, edited or shared; below that, the three buttons
      // are hidden and only apply remains. For example, index 300 shows all four buttons and index
      // 12 shows only apply.
      if (item.index >= 256) {
        vh.deleteButton.setVisibility(View.VISIBLE);
        vh.deleteButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectionListener != null) {
              selectionListener.onDelete();
            }
          }
        });

        vh.editButton.setVisibility(View.VISIBLE);
        vh.editButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectionListener != null) {
              selectionListener.onEdit();
            }
          }
        });

        vh.shareButton.setVisibility(View.VISIBLE);
        vh.shareButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectionListener != null) {
              selectionListener.onMoveUp();
            }
          }
        });

      } else {
        vh.deleteButton.setVisibility(View.GONE);
        vh.editButton.setVisibility(View.GONE);
        vh.shareButton.setVisibility(View.GONE);
      }

      vh.applyButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (selectionListener != null) {
            selectionListener.onApply();
          }
        }
      });
    } else {
      // Clears every button listener so a recycled row that is no longer selected keeps no
      // callbacks from its earlier position.
      vh.buttonLayout.setVisibility(View.GONE);
      vh.deleteButton.setOnClickListener(null);
      vh.editButton.setOnClickListener(null);
      vh.shareButton.setOnClickListener(null);
      vh.applyButton.setOnClickListener(null);
    }

    return convertView;
  }

  @Override
  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  /**
   * Takes effect on rows bound after this call; rows already on screen keep their extension text
   * until they are bound again.
   */
  public void setWithUnit(boolean withUnit) {
    this.withUnit = withUnit;
  }
}
