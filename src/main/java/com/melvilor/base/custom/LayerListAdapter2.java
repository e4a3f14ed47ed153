/*
 * Lists the layers held by the WfsLayerManager singleton. Each row has a visibility toggle, a
 * selectability toggle, a colour swatch and a button bar. The adapter keeps no list of its own:
 * getCount and getItem query the manager on every call, so rows follow its current order and
 * count. Rows are reused through a LayerViewHolder kept in the view tag. Each clickable icon is
 * tagged with its position, so one shared listener per action can report that index to the
 * SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.wfs.WfsLayerManager;

public class LayerListAdapter2 extends SelectableListAdapter {
    /**
     * Caches the widgets of one inflated row so that rebinding needs no findViewById lookups.
     */
    public class LayerViewHolder {
        CheckBox checkBox;

        View itemLayout;
        ImageView displayImage;
        ImageView lockImage;
        TextView nameText;
        View styleView;
        View buttonsLayout;
        View deleteButton;
        View editButton;
        View moveUpButton;
        View moveDownButton;
    }

    /**
     * One instance serves every row. It reads the row index from the clicked view's tag, which
     * getView sets, and reports it through onDisplayClick. The tag must be an Integer for the
     * cast.
     */
    protected View.OnClickListener displayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectionListener != null) {
                selectionListener.onDisplayClick((Integer) (v.getTag()));
            }

        }
    };
    
    /**
     * Shared by every lock icon. It passes the tagged position to onItemChecked.
     */
    protected View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectionListener != null) {
                selectionListener.onItemChecked((Integer) (v.getTag()));
            }

        }
    };

    /**
     * No layer list is taken; all data comes from WfsLayerManager.
     */
    public LayerListAdapter2(Context context, SelectionListener listener) {
        selectionListener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return WfsLayerManager.getInstance().getLayerCount();
    }

    @Override
    public Object getItem(int position) {
        // Bounds are checked against the manager's current count. An index that is past the end
        // after layers are removed therefore gives null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return WfsLayerManager.getInstance().getLayer(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayerViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_gridview_bg_layer_item, null);
            viewHolder = new LayerViewHolder();
            viewHolder.checkBox = convertView.findViewById(R.id.checkButton_Value);

            viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                // 长按点击
                @Override
                public boolean onLongClick(View v) {
                    // Enters selection mode only when none is active and long presses are enabled.
                    // It then hands the view to itemClickListener as a tap on that row, and
                    // returns false so the long press is not consumed.
                    if (!isSelectionMode() && longPressEnabled) {
                        LayerListAdapter2.this.startSelectionMode(true);
                        LayerListAdapter2.this.itemClickListener.onClick(v);
                    }

                    return false;
                }
            });

            viewHolder.displayImage = convertView.findViewById(R.id.imageButton_Display);
            viewHolder.lockImage = convertView.findViewById(R.id.imageButton_Lock);
            viewHolder.nameText = convertView.findViewById(R.id.textView_Layer_Name);
            viewHolder.styleView = convertView.findViewById(R.id.imageButton_Style);

            viewHolder.buttonsLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
            viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
            viewHolder.moveUpButton = convertView.findViewById(R.id.button_MoveUp);
            viewHolder.moveDownButton = convertView.findViewById(R.id.button_MoveDown);
            
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder in the tag, so the cast needs every
            // convertView here to come from this adapter's inflation.
            viewHolder = (LayerViewHolder)convertView.getTag();
        }
        
        AbstractLayer layer = (AbstractLayer) getItem(position);
        if (layer == null) {
            return null;
        }

        // In selection mode the checkbox takes the place of the display and lock icons. Those
        // icons are hidden, so they cannot be tapped while items are being checked.
        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            viewHolder.checkBox.setChecked(isChecked(position));
            viewHolder.displayImage.setVisibility(View.GONE);
            viewHolder.lockImage.setVisibility(View.GONE);
        } else {
            viewHolder.displayImage.setVisibility(View.VISIBLE);
            viewHolder.lockImage.setVisibility(View.VISIBLE);
        }

        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);

        // 显示,隐藏图像
        if (layer.visible) {
            viewHolder.displayImage.setImageResource(R.drawable.icon_view_display);
        } else {
            viewHolder.displayImage.setImageResource(R.drawable.icon_view_hide);
        }
        // Each bind re-tags the icon with its current position, because recycled views move
        // between rows.
        viewHolder.displayImage.setTag(position);
        viewHolder.displayImage.setOnClickListener(displayClickListener);
        
        // 标记可选
        if (layer.selectable) {
            // An open-lock icon marks a layer that can be selected, and a closed lock marks one
            // that cannot.
            viewHolder.lockImage.setImageResource(R.drawable.icon_view_unlock);
        } else {
            viewHolder.lockImage.setImageResource(R.drawable.icon_view_lock);
        }
        viewHolder.lockImage.setTag(position);
        viewHolder.lockImage.setOnClickListener(lockClickListener);

        viewHolder.nameText.setText(layer.getName());

        // 选项按钮
        int color = layer.lineColor;
        // The swatch shows the layer's lineColor, read as an Android colour int.
        viewHolder.styleView.setBackgroundColor(color);

        if (selectedPosition == position) {
            viewHolder.buttonsLayout.setVisibility(View.VISIBLE);

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onDelete();
                    }
                }
            });

            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onEdit();
                    }
                }
            });

            // Move up is offered unless the row is the first layer, and move down unless it is the
            // last. With a single layer, both are hidden.
            if (position != 0) {
                viewHolder.moveUpButton.setVisibility(View.VISIBLE);
                viewHolder.moveUpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionListener != null) {
                            selectionListener.onMoveUp();
                        }
                    }
                });
            } else {
                viewHolder.moveUpButton.setVisibility(View.GONE);
            }

            if (position != getCount() - 1) {
                viewHolder.moveDownButton.setVisibility(View.VISIBLE);
                // The move-down button reports onApply to the listener.
                viewHolder.moveDownButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionListener != null) {
                            selectionListener.onApply();
                        }
                    }
                });
            } else {
                viewHolder.moveDownButton.setVisibility(View.GONE);
            }
        } else {
            // Rows other than selectedPosition hide the bar and drop all four handlers, so a
            // recycled view never acts for an earlier layer.
            viewHolder.buttonsLayout.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.moveUpButton.setOnClickListener(null);
            viewHolder.moveDownButton.setOnClickListener(null);
        }

        return convertView;
    }
}
