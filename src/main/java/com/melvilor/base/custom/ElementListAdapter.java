/*
 * Turns a list of tagCoordinateItem entries into rows of the shared common grid layout: a numbered
 * element name, its mileage, a radius and length line for circle elements, and a north/east line
 * in the project length unit. The constructor keeps the caller's list by reference, and getCount
 * and getItem read it directly, so the caller's edits appear on the next refresh. getView inflates
 * each row once and caches its children in a ViewHolder stored as the row's tag, then rebinds
 * every field on each call. Selection state, selectedPosition and the item click listener come
 * from SelectableListAdapter, and the selected row's buttons forward to the SelectionListener.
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
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class ElementListAdapter extends SelectableListAdapter {

    /**
     * Backing list, held by reference rather than copied; getCount dereferences it, so it must be
     * non-null once the adapter is attached.
     */
    private ArrayList<tagCoordinateItem> items = null;

    // 初始化数据
    public ElementListAdapter(Context context, SelectionListener selectionListener, ArrayList<tagCoordinateItem> orderItems) throws Exception {
        this.selectionListener = selectionListener;
        this.context           = context;
        this.items      = orderItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing; getView checks for that and
        // returns the row without filling in its values.
        if (position < 0 || position >= items.size())
            return null;

        return (Object) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View       view;

        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its children are looked up once and cached in a ViewHolder.
        if (null == convertView) {
            LayoutInflater reInflater = LayoutInflater.from(context);
            view   = reInflater.inflate(R.layout.layout_gridview_common_item, null);
            holder = new ViewHolder();

            holder.checkBox    = (CheckBox) view.findViewById(R.id.checkButton_Value);
            holder.itemLayout  = view.findViewById(R.id.grid_item_layout);
            // Set once per inflated row; it reads isSelectionMode at press time, so it stays
            // correct after recycling. It switches into selection mode and then passes the pressed
            // view to itemClickListener, whose position tag identifies the row, so that row is
            // handled as the first click in the new mode. Returning false reports the long press
            // as not consumed.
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
            holder.nameText    = (TextView) view.findViewById(R.id.textView_Name);
            holder.labelText   = (TextView) view.findViewById(R.id.textView_Label);
            holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);

            holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton = view.findViewById(R.id.button_Delete);
            holder.editButton   = view.findViewById(R.id.button_Edit);
            holder.shareButton  = view.findViewById(R.id.button_Share);
            holder.applyButton  = view.findViewById(R.id.button_Apply);

            ((TextView)view.findViewById(R.id.textView_Share)).setText(R.string.button_insert);
            view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
            view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

            view.setTag(holder);
        }
        else {
            view   = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 多选模式下显示复选框
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        // The checked state is only refreshed while the checkbox is visible; outside selection
        // mode a recycled row's stale state stays hidden.
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));
        }

        // The position tag has to be reset on every bind because a recycled row may have shown
        // another position, and itemClickListener reads it to tell which row was tapped.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        // 获取项目数据
        tagCoordinateItem item = (tagCoordinateItem) getItem(position);
        if (null == item)
            return view;

        // Recycled rows still hold the value views added on their last bind, so those are removed
        // before this bind adds new ones.
        holder.valueLayout.removeAllViews();

        // Read on every bind, so a change of project length unit shows on the next refresh; every
        // radius, length, north and east value below passes through convertFromMeters.
        UnitType lengthUnitTypeNow = ProjectManager.getInstance().getLengthUnit();

        holder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.getMileage(), false, true)));

        // 显示信息
        switch (item.getType()) {
        case COORDINATE_TYPE_POINT:
            holder.nameText.setText(TextFormat.format2("%d.%s", position + 1, AppUtils.getStringRes(R.string.string_element_start_point)));
            break;

        case COORDINATE_TYPE_LINE:
            holder.nameText.setText(TextFormat.format2("%d.%s", position + 1, AppUtils.getStringRes(R.string.string_element_straight_line)));
            break;

        case COORDINATE_TYPE_CIRCLE:
            holder.nameText.setText(TextFormat.format2("%d.%s(%s)", position + 1, AppUtils.getStringRes(R.string.string_element_circle_curve),
                                                       item.isDirectionR() ? AppUtils.getStringRes(R.string.string_right) : AppUtils.getStringRes(R.string.string_left)));

            //半径
            {
                // Circle elements get an extra radius and length line, added before the coordinate
                // line so that it appears first.
                CustomLabelTextView labelTextView    = new CustomLabelTextView(context);
                labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radius), TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.getRadius()))),
                                           TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_length), TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.getLength()))));
                holder.valueLayout.addView(labelTextView);
            }
            break;

        default:
            holder.nameText.setText("");
            break;
        }

        // N E
        {
            CustomLabelTextView labelTextView    = new CustomLabelTextView(context);
            // The order of the two coordinate labels follows the north-first display setting; both
            // values use the same unit.
            if(SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),    TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.getNorth()))),
                                           TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),    TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.getEast()))));
            }
            else {
                labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),    TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.getEast()))),
                                           TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),    TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.getNorth()))));
            }

            holder.valueLayout.addView(labelTextView);
        }

        // 选中项按钮
        if (selectedPosition == position) {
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

            //增加按钮
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        // The share slot, captioned with the insert string at inflation, is routed
                        // to onMoveUp.
                        selectionListener.onMoveUp();
                    }
                }
            });
        }
        else
        {
            // Unselected rows hide the buttons and drop their listeners, so a recycled row that
            // was selected earlier cannot fire actions for its old position.
            holder.buttonLayout.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }

        return view;
    }
}
