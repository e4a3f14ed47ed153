/*
 * Shows StakeoutSettings entries as rows of the shared grid item layout, with selection checkboxes
 * and a per-row button bar. Each row shows the name and the vertex count from items. Below them
 * come a line with a side and distance from scale, a line labelled label_point_detail_elevation
 * from offset, and a slope ratio. A long press outside selection mode, with longPressEnabled set,
 * enters selection mode and replays the tap through itemClickListener. The row at selectedPosition
 * shows delete, edit, share and apply buttons that forward to the SelectionListener.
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
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.stakeout.StakeoutSettings;

import java.util.ArrayList;

public class StakeoutListAdapter extends SelectableListAdapter
{
    /**
     * Kept by reference as passed in; it must not be null because getCount reads its size without
     * a check.
     */
    private ArrayList<StakeoutSettings>					points = null;

    /**
     * Callers must handle the declared checked Exception, although the body only stores the
     * listener, context and list.
     */
    public StakeoutListAdapter(Context context, SelectionListener selectionListener, ArrayList<StakeoutSettings> listPoint) throws Exception
    {
        this.selectionListener = selectionListener;
        this.context = context;
        points = listPoint;
    }
    
    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int pos) {
        return (pos >= 0 && pos < points.size()) ? points.get(pos) : null;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewgroup)
    {
        /* 加载布局为一个视图 */
        View layout = view;
        ViewHolder viewHolder = null;
        if (view == null) {

            layout = LayoutInflater.from(this.context).inflate(R.layout.layout_gridview_common_item, null);
            viewHolder = new ViewHolder();

            viewHolder.checkBox = (CheckBox) layout.findViewById(R.id.checkButton_Value);
            viewHolder.itemLayout = layout.findViewById(R.id.grid_item_layout);
            // Installed once per inflated view and reads the selection state at press time, so
            // recycled rows need no rebinding. The replayed click carries the view whose tag holds
            // the row position, and returning false leaves the long press unconsumed.
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }
                    return false;
                }
            });

            viewHolder.nameText = (TextView) layout.findViewById(R.id.textView_Name);
            viewHolder.labelText = (TextView) layout.findViewById(R.id.textView_Label);
            viewHolder.valueLayout = (LinearLayout) layout.findViewById(R.id.linearLayout_Value);

            viewHolder.buttonLayout = layout.findViewById(R.id.linearLayout_ItemButton);

            viewHolder.deleteButton = layout.findViewById(R.id.button_Delete);
            viewHolder.editButton = layout.findViewById(R.id.button_Edit);
            viewHolder.shareButton = layout.findViewById(R.id.button_Share);
            viewHolder.applyButton = layout.findViewById(R.id.button_Apply);

            // Set only at inflate time from selectable, so a later change to selectable affects
            // only newly inflated rows.
            viewHolder.deleteButton.setVisibility(selectable ? View.VISIBLE : View.GONE);

            layout.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.textView_Apply)).setText(R.string.button_stakeout);

            layout.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) layout.getTag();
        }

        // In selection mode every row shows a checkbox, with no key filter; the checked state is
        // refreshed only in that mode.
        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            viewHolder.checkBox.setChecked(isChecked(pos));
        }

        // The position tag lets both the shared click listener and the long-press replay identify
        // the row.
        viewHolder.itemLayout.setTag(Integer.valueOf(pos));
        viewHolder.itemLayout.setOnClickListener(itemClickListener);


        StakeoutSettings item = (StakeoutSettings)getItem(pos);
        if (null != item)
        {
            viewHolder.valueLayout.removeAllViews();

            UnitType unitType = ProjectManager.getInstance().getLengthUnit();
            viewHolder.nameText.setText(item.name);
            // items must not be null; four entries show the label_vertexes text followed by ":4".
            viewHolder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_vertexes), item.items.size()));

            CustomLabelTextView labelTextView = new CustomLabelTextView(this.context);
            // The sign of scale chooses the side: a negative value gives string_left_L, and zero
            // or positive gives string_right_R. Only the magnitude is converted and shown, so -1.5
            // shows the left label with 1.5 m in the project unit.
            labelTextView.setTwoLabels(TextFormat.format2("%s:[%s]%s", AppUtils.getStringRes(R.string.string_offset_distance), AppUtils.getStringRes(item.scale < 0.0 ? R.string.string_left_L : R.string.string_right_R), TextFormat.formatWithPrecision(unitType.convertFromMeters(Math.abs(item.scale)), true) + unitType.getSymbol()),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_elevation), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.offset), true) + unitType.getSymbol()));
            viewHolder.valueLayout.addView(labelTextView);

            labelTextView = new CustomLabelTextView(this.context);
            // The second slot is left empty so this line carries one value; ratio is not passed
            // through the length unit.
            labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_ratio), TextFormat.formatWithPrecision(item.ratio, true)),
                    "");
            viewHolder.valueLayout.addView(labelTextView);


            // Listeners are recreated on each bind of the selected row, and the bar is only
            // visible for that position.
            if (selectedPosition == pos) {
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (selectionListener != null) {
                            selectionListener.onDelete();
                        }
                    }
                });
                viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (selectionListener != null) {
                            selectionListener.onEdit();
                        }
                    }
                });
                viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (selectionListener != null) {
                            selectionListener.onMoveUp();
                        }
                    }
                });
                viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (selectionListener != null) {
                            selectionListener.onApply();
                        }
                    }
                });
            } else {
                // The listeners are cleared so a hidden bar on a recycled view holds no handler.
                viewHolder.buttonLayout.setVisibility(View.GONE);

                viewHolder.editButton.setOnClickListener(null);
                viewHolder.deleteButton.setOnClickListener(null);
                viewHolder.shareButton.setOnClickListener(null);
                viewHolder.applyButton.setOnClickListener(null);
            }
        }
        else {
            return layout;
        }

        return layout;
    }
}
