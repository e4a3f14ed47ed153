/*
 * Binds each entry of the CustomFunctionStore singleton to a grid row inflated from
 * layout_gridview_custom_function_item. getView reuses a CustomFunctionViewHolder kept in the
 * row's tag and redraws the checkbox, visibility icon, name and icon on every call. Only the row
 * whose index equals selectedPosition shows the delete, edit and share buttons. Taps on the row,
 * the visibility icon and those buttons go to itemClickListener or the SelectionListener, and the
 * row index travels in each clicked view's tag.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.FeatureLibrary;

public class CustomFunctionAdapter2 extends SelectableListAdapter {
    public CustomFunctionAdapter2(Context context, SelectionListener listener) {
        this.selectionListener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count and the items are read from the store singleton on each call, so a redraw
        // picks up the store's current size.
        return CustomFunctionStore.getInstance().size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null instead of reaching the store's get, and getView
        // checks for that null.
        if (position < 0 || position >= getCount()) return null;
        return CustomFunctionStore.getInstance().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomFunctionViewHolder holder;
        if (convertView == null) {
            // The holder, the view lookups and the long-press handler are created once per
            // inflated row. The handler survives recycling because it reads the pressed view,
            // whose position tag is rewritten on every bind, rather than a captured position.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_custom_function_item, null);
            holder = new CustomFunctionViewHolder();

            // 设置 holder 中的视图引用
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

            holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press outside selection mode, when longPressEnabled allows it, starts
                    // selection mode and then passes the same view to itemClickListener so the
                    // pressed row is handled at once. Returning false leaves the long press
                    // unconsumed.
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }
                    return false;
                }
            });

            //display
            holder.displayButton = (ImageView) convertView.findViewById(R.id.imageButton_Display);
            holder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.imageView_Item);

            //button
            holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton = convertView.findViewById(R.id.button_Delete);
            holder.editButton = convertView.findViewById(R.id.button_Edit);
            holder.shareButton = convertView.findViewById(R.id.button_Share);
            convertView.setTag(holder);
        } else {
            holder = (CustomFunctionViewHolder) convertView.getTag(); // 获取 ViewHolder
        }

        FeatureLibrary item = (FeatureLibrary)getItem(position);
        if (null == item) {
            return null;
        }

        // Checkbox visibility and state are reset on every bind because a recycled row may still
        // show the previous row's checkbox.
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));
        }

        // 动态展示列表项
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        if (item.visible) {
            holder.displayButton.setImageResource(R.drawable.icon_view_display);
        } else {
            holder.displayButton.setImageResource(R.drawable.icon_view_hide);
        }
        holder.displayButton.setTag(position);
        holder.displayButton.setOnClickListener(displayClickListener);

        holder.labelText.setText(item.name);
        Bitmap bitmap = null;
        try {
            // If loading throws, the trace is printed and bitmap stays null, and that null is
            // still passed to BitmapDrawable.
            bitmap = AppUtils.loadBitmap(item.getIconResId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemImage.setImageDrawable(new BitmapDrawable(bitmap));

        // Only the single row at selectedPosition shows the action buttons. Each listener is
        // created on this bind and checks selectionListener for null when clicked.
        if (selectedPosition == position)
        {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onDelete();
                    }
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onEdit();
                    }
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        // The share button forwards to onMoveUp.
                        selectionListener.onMoveUp();
                    }
                }
            });
        }
        else {
            // Listeners are cleared on every other row so a recycled view that was once the
            // selected row cannot still fire delete, edit or share.
            holder.buttonLayout.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
        }
        return convertView;
    }

    // 定义列表项的视图持有者
    public class CustomFunctionViewHolder {
        CheckBox checkBox;
        View itemLayout;
        ImageView displayButton;
        TextView labelText;
        ImageView itemImage;

        View buttonLayout;
        View deleteButton;
        View editButton;
        View shareButton;
    }



    // Listener for onClick events
    protected View.OnClickListener displayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != selectionListener) {
                selectionListener.onDisplayToggle((int) v.getTag());
            }
        }
    };
}
