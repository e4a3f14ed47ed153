/*
 * Turns a list of DxfLayer objects into CAD layer rows showing a visibility icon, a lock icon, an
 * active-layer radio, the layer name and a colour swatch. Each icon is tagged with its row
 * position and shares one of three adapter-wide listeners that forward that position to the
 * SelectionListener, while the row at selectedPosition also gets edit, delete and apply buttons.
 * The active-layer radio and the apply button compare each layer by identity with CadDataManager's
 * current layer at bind time. longPressEnabled, inherited from SelectableListAdapter, gates both
 * entering selection mode by long press and showing the radio.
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
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.cad.element.DxfLayer;

import java.util.ArrayList;

public class LayerListAdapter extends SelectableListAdapter {

    /**
     * Caches the layer row's child views, looked up once at inflation and stored as the row's tag,
     * so recycled rows skip findViewById.
     */
    public class LayerViewHolder {
        // 复选框
        CheckBox      checkBox;

        View          itemLayout;
        ImageView     displayButton;
        ImageView     lockButton;
        ImageView     activatedButton;
        TextView      layerNameText;
        TextView      labelText;
        View          styleView;
        View          spareView;

        // 按钮组
        View          itemButtonLayout;
        View          editButton;
        View          deleteButton;
        View          applyButton;

    }

    /**
     * Backing list, held by reference; getCount and getItem read it directly, so edits by the
     * caller show on the next refresh.
     */
    private ArrayList<DxfLayer> layers = null;

    public LayerListAdapter(Context context, SelectionListener selectionListener, ArrayList<DxfLayer> messages) {
        this.selectionListener = selectionListener;
        this.context           = context;
        this.layers       = messages;
    }

    @Override
    public int getCount() {
        return layers.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null rather than throwing.
        if(position < 0 || position >= layers.size())
            return null;

        return (Object) layers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View              view;
        LayerViewHolder   holder;

        // No recycled row: inflate the layer layout, look up its children once and keep them in a
        // LayerViewHolder tag.
        if (null == convertView) {
            LayoutInflater reInflater = LayoutInflater.from(context);
            view = reInflater.inflate(R.layout.layout_gridview_cad_layer_item, null);
            holder = new LayerViewHolder();

            holder.checkBox   = view.findViewById(R.id.checkButton_Value);
            holder.itemLayout          = view.findViewById(R.id.grid_item_layout);
            // Read at press time, so it needs no rebinding after recycling; it enters selection
            // mode and passes the pressed view, tagged with its position, to itemClickListener as
            // the first click. Returning false reports the long press as not consumed.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }

                    return false;
                }
            });

            holder.displayButton = view.findViewById(R.id.imageButton_Display);
            holder.lockButton          = view.findViewById(R.id.imageButton_Lock);
            holder.activatedButton     = view.findViewById(R.id.imageButton_Activated);
            holder.layerNameText       = view.findViewById(R.id.textView_Layer_Name);
            holder.labelText           = view.findViewById(R.id.textView_Label);
            holder.styleView           = view.findViewById(R.id.imageButton_Style);
            holder.itemButtonLayout    = view.findViewById(R.id.linearLayout_ItemButton);
            holder.editButton          = view.findViewById(R.id.button_Edit);
            holder.deleteButton        = view.findViewById(R.id.button_Delete);
            holder.applyButton         = view.findViewById(R.id.button_Apply);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LayerViewHolder)view.getTag();
        }

        // 获取项目数据
        DxfLayer item = (DxfLayer) getItem(position);
        if (null == item) {
            return null;
        }

        // 多选模式下显示复选框
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        // In selection mode the three per-layer icons are hidden, so the row shows only the
        // checkbox beside the name; outside it the radio is shown only when longPressEnabled is
        // set.
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));

            holder.displayButton.setVisibility(View.GONE);
            holder.lockButton.setVisibility(View.GONE);
            holder.activatedButton.setVisibility(View.GONE);
        }
        else {
            holder.displayButton.setVisibility(View.VISIBLE);
            holder.lockButton.setVisibility(View.VISIBLE);
            holder.activatedButton.setVisibility(longPressEnabled ? View.VISIBLE : View.GONE);
        }

        // Reset on every bind because a recycled row may have shown another position;
        // itemClickListener reads this tag.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        // The icon reflects the layer's current visibility; a tap goes to displayListener, which
        // reads the position tag set next.
        if(item.isVisible())
        {
            holder.displayButton.setImageResource(R.drawable.icon_view_display);
        }
        else {
            holder.displayButton.setImageResource(R.drawable.icon_view_hide);
        }
        holder.displayButton.setTag(position);
        holder.displayButton.setOnClickListener(displayListener);

        // isEditable2 returning true shows the unlocked icon, false the locked one; taps go to
        // lockListener with this row's position.
        if(item.isEditable2())
        {
            holder.lockButton.setImageResource(R.drawable.icon_view_unlock);
        }
        else {
            holder.lockButton.setImageResource(R.drawable.icon_view_lock);
        }
        holder.lockButton.setTag(position);
        holder.lockButton.setOnClickListener(lockListener);

        // The radio is selected only for the layer object that is CadDataManager's current layer,
        // compared by reference, not by name.
        if(longPressEnabled)
        {
            if(CadDataManager.getInstance().getCurrentLayer() == item)
            {
                holder.activatedButton.setImageResource(R.drawable.icon_radio_selected);
            }
            else {
                holder.activatedButton.setImageResource(R.drawable.icon_radio_unselect);
            }
            holder.activatedButton.setTag(position);
            holder.activatedButton.setOnClickListener(activeListener);
        }

        holder.layerNameText.setText(item.getName());

        // If the layer colour equals the background colour the swatch would not stand out, so the
        // foreground colour is shown instead; a layer drawn in exactly the background colour thus
        // gets a foreground-coloured swatch.
        int layerColor = item.getColor();
        if(layerColor == SoftwareSettings.getInstance().getBackgroundColor()) {
            layerColor = SoftwareSettings.getInstance().getForegroundColor();
        }
        holder.styleView.setBackgroundColor(layerColor);


        // 选中项按钮
        if (selectedPosition == position) {
            // Listeners are recreated on each bind of the selected row and look up
            // selectionListener only when tapped, skipping the call when it is null.
            holder.itemButtonLayout.setVisibility(View.VISIBLE);
            // 显示删除按钮
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onDelete();
                    }
                }
            });

            // 显示修改按钮
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onEdit();
                    }
                }
            });

            // 设置为激活图层
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onApply();
                    }
                }
            });

            // The apply button is offered only for layers other than the one CadDataManager
            // currently holds as current.
            if(CadDataManager.getInstance().getCurrentLayer() == item)
            {
                holder.applyButton.setVisibility(View.GONE);
            }
            else {
                holder.applyButton.setVisibility(View.VISIBLE);
            }

        }
        else {
            // Unselected rows hide the button group and drop the button listeners, so a recycled
            // row cannot act for a position it no longer shows.
            holder.itemButtonLayout.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Shared by every row's visibility icon; the Integer tag set in getView tells onDisplayToggled
     * which layer was tapped.
     */
    protected View.OnClickListener displayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != selectionListener) {
                selectionListener.onDisplayToggled((Integer) view.getTag());
            }
        }
    };

    /**
     * Shared by every row's lock icon; it forwards the tapped position to onItemChecked.
     */
    protected View.OnClickListener lockListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != selectionListener) {
                selectionListener.onItemChecked((Integer) view.getTag());
            }
        }
    };

    /**
     * Shared by every row's active-layer radio, which is only bound while longPressEnabled is set;
     * it forwards the tapped position to onPositionChanged.
     */
    protected View.OnClickListener activeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != selectionListener) {
                selectionListener.onPositionChanged((Integer) view.getTag());
            }
        }
    };
}
