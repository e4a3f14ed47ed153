/*
 * Binds a list of ProjectEntry rows into grid item views for a selectable list, reusing each
 * recycled row through a CodeHolder stored as the view's tag. getView fills in the title, file
 * path and optional shortcut key. It picks a plain code image or a CAD block preview from the
 * entry's id and fileInfo. It shows a strip of action buttons only on the row at selectedPosition,
 * and only when a listener is set. Selection mode, checked state, selectedPosition and the click
 * listeners come from SelectableListAdapter, so changes there appear only when rows are bound
 * again.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.project.ProjectEntry;

import java.util.ArrayList;

// 编码适配器
public class CodeAdapter extends SelectableListAdapter {
  /**
   * Holds the caller's list by reference, not a copy, so the caller's later edits show up in
   * getCount and getItem. It must be non-null before the list is drawn, since getCount calls size
   * on it.
   */
  private ArrayList<ProjectEntry> items = null;

  public CodeAdapter(Context context, SelectionListener selectionListener, ArrayList<ProjectEntry> list)
      throws Exception {
    super();
    this.selectionListener = selectionListener;
    this.context = context;
    items = list;
  }

  @Override
  public boolean isItemSelectable(int position) {
    // Only entries with a negative id can be selected, and these are the same entries that get the
    // plain code image in getView. Out-of-range positions return false instead of throwing.
    return position >= 0 && position < items.size() && items.get(position).id < 0;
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

  /**
   * Caches the child views of one inflated row so a recycled row skips findViewById; each row
   * keeps one instance in its tag.
   */
  private class CodeHolder {
    CheckBox checkBox;
    ImageView codeImage;
    SymbolView symbolView;
    TextView labelView;
    TextView valueView;
    TextView keyView;
    View gridItem;
    View buttonLayout;
    View moveUpButton;
    View moveDownButton;
    View editButton;
    View copyButton;
  };

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final int currentPosition = position;
    final CodeHolder vh;

    // 得到列表项目层：自定义，看起来就像ListView的Item
    if (null == convertView) {
      vh = new CodeHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_code_item, null);
      vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
      vh.gridItem = convertView.findViewById(R.id.grid_item_layout);
      // Attached once at inflation, because the handler reads selection state when pressed instead
      // of capturing a position. It enters selection mode only when not already in it and long
      // press is enabled, then hands the view to the shared click listener so the pressed row is
      // handled like a click. Returning false reports the long click as not consumed.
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

      vh.labelView = (TextView) convertView.findViewById(R.id.textView_Label);
      vh.valueView = (TextView) convertView.findViewById(R.id.textView_Value);
      vh.keyView = (TextView) convertView.findViewById(R.id.textView_Key);

      vh.codeImage = (ImageView) convertView.findViewById(R.id.imageView_Code);
      vh.symbolView = (SymbolView) convertView.findViewById(R.id.symbolView_Code);

      vh.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
      vh.copyButton = convertView.findViewById(R.id.button_Copy);
      vh.editButton = convertView.findViewById(R.id.button_Edit);
      vh.moveUpButton = convertView.findViewById(R.id.button_MoveUp);
      vh.moveDownButton = convertView.findViewById(R.id.button_MoveDown);

      convertView.setTag(vh);
    } else {
      vh = (CodeHolder) convertView.getTag();
    }

    // Visibility and check state are reset on every bind because the row may have come from
    // another position. The check state is read only in selection mode, the only time the box is
    // visible.
    vh.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      vh.checkBox.setChecked(isChecked(position));
    }
    // The row position travels as the view's tag, so one shared click listener can tell the rows
    // apart.
    vh.gridItem.setTag(position);
    vh.gridItem.setOnClickListener(itemClickListener);

    ProjectEntry item = (ProjectEntry) getItem(position);

    if (item == null) {
      return convertView;
    }

    vh.labelView.setText(item.title);

    vh.valueView.setText(item.filePath);
    
    // An empty remark hides the key line with INVISIBLE rather than GONE, so the row keeps the
    // same height.
    if (!item.remark.isEmpty()) {
      vh.keyView.setVisibility(View.VISIBLE);
      vh.keyView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_keyboard_shortcuts_key), item.remark));
      
    } else {
      vh.keyView.setVisibility(View.INVISIBLE);
    }

    // A negative id shows the fixed code image. Otherwise a non-null fileInfo is drawn as a block
    // preview in the SymbolView, and with neither, both views are hidden.
    if (item.id < 0) {
      vh.codeImage.setVisibility(View.VISIBLE);
      vh.symbolView.setVisibility(View.GONE);
    } else {
      if (item.fileInfo != null) {
        vh.codeImage.setVisibility(View.GONE);
        vh.symbolView.setVisibility(View.VISIBLE);
        vh.symbolView.setEntityCadBlock(item.fileInfo);
      } else {
        vh.codeImage.setVisibility(View.GONE);
        vh.symbolView.setVisibility(View.GONE);
      }
    }

    // Buttons appear only on the selected row when a listener exists. Each click handler checks
    // the listener again when pressed, because setSelectionListener may replace it later.
    if (selectedPosition == position && selectionListener != null) {
      vh.buttonLayout.setVisibility(View.VISIBLE);
      vh.copyButton.setOnClickListener(new OnClickListener() {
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

      // Move up is hidden on the first row and move down on the last. With five items, position 0
      // has no up button and position 4 has no down button.
      if (0 != currentPosition) {
        vh.moveUpButton.setVisibility(View.VISIBLE);
        vh.moveUpButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectionListener != null) {
              selectionListener.onMoveUp();
            }
          }
        });
      } else {
        vh.moveUpButton.setVisibility(View.GONE);
      }

      if (currentPosition != getCount() - 1) {
        vh.moveDownButton.setVisibility(View.VISIBLE);
        vh.moveDownButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectionListener != null) {
              selectionListener.onApply();
            }
          }
        });
      } else {
        vh.moveDownButton.setVisibility(View.GONE);
      }
    } else {
      // Clears the listeners so a recycled row that is no longer selected keeps no callbacks from
      // its earlier position.
      vh.buttonLayout.setVisibility(View.GONE);
      vh.copyButton.setOnClickListener(null);
      vh.editButton.setOnClickListener(null);
      vh.moveUpButton.setOnClickListener(null);
      vh.moveDownButton.setOnClickListener(null);
    }

    return convertView;
  }

  @Override
  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }
}
