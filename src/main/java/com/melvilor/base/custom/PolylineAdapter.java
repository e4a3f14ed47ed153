/*
 * Shows a caller-supplied list of tagPolylineItem objects as grid rows, formatting length,
 * mileage, coordinates, azimuth and slope with the project's length unit and angle format and with
 * the software settings. getView reuses a ViewHolder kept in the row's tag and rebuilds the value
 * area from scratch on each call. Depending on the item's input type, a row shows start mileage
 * with an azimuth, or start mileage with start and end coordinates. The row at selectedPosition
 * gets delete, edit, share (titled insert) and apply (titled stakeout) buttons that forward to the
 * SelectionListener. When highlighting is on, the row matching LineStakeout's selected index is
 * tinted.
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
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.stakeout.LineStakeout;

import java.util.ArrayList;

public class PolylineAdapter extends SelectableListAdapter {
    /**
     * The constructor stores a reference to the caller's list rather than a copy. Count and items
     * read it directly, so changes to that list appear once the grid is redrawn.
     */
    private ArrayList<tagPolylineItem> polylines = null;

    public PolylineAdapter(Context context, SelectionListener listener, ArrayList<tagPolylineItem> polylines) throws Exception {
        this.selectionListener = listener;
        this.context = context;
        this.polylines = polylines;
    }

    @Override
    public int getCount() {
        return polylines.size();
    }

    @Override
    public Object getItem(int position) {
        // The index guard lets getView test for null instead of meeting an out-of-range exception.
        if (position < 0 || position >= polylines.size()) return null;
        return polylines.get(position);
    }

    /** 获取每一个item */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // Everything in this branch runs once per inflated row: the view lookups, the
            // long-press handler and the fixed button texts.
            view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            holder = new ViewHolder();

            // 设置 holder 中的视图引用
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);

            holder.itemLayout = view.findViewById(R.id.grid_item_layout);
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press outside selection mode, when longPressEnabled allows it, starts
                    // selection mode and then treats the press as a click on this row through its
                    // position tag. Returning false leaves the long press unconsumed.
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }
                    return false;
                }
            });

            holder.nameText = (TextView) view.findViewById(R.id.textView_Name);
            holder.labelText = (TextView) view.findViewById(R.id.textView_Label);

            holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);

            holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton = view.findViewById(R.id.button_Delete);
            holder.editButton = view.findViewById(R.id.button_Edit);
            holder.shareButton = view.findViewById(R.id.button_Share);
            holder.applyButton = view.findViewById(R.id.button_Apply);

            // Delete visibility follows selectable only when the row is inflated, and a recycled
            // row keeps the visibility it got then.
            holder.deleteButton.setVisibility(selectable ? View.VISIBLE : View.GONE);

            // The common item layout is also used by SectionSlopeAdapter. Here its share slot is
            // forced visible and retitled insert, and its apply slot is retitled stakeout.
            View layout = view.findViewById(R.id.linearLayout_Share);
            layout.setVisibility(View.VISIBLE);
            TextView shareText = (TextView) view.findViewById(R.id.textView_Share);
            shareText.setText(R.string.button_insert);

            TextView applyText = (TextView) view.findViewById(R.id.textView_Apply);
            applyText.setText(R.string.button_stakeout);

            view.setTag(holder); // 设置 ViewHolder 给 convertView
        } else {
            holder = (ViewHolder) convertView.getTag(); // 获取 ViewHolder
            view  = convertView;
        }

        // Checkbox visibility and state are reset on every bind so a recycled row does not keep
        // the last row's checkbox.
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));
        }

        // 动态展示列表项
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        tagPolylineItem item = (tagPolylineItem) getItem(position);
        if (null == item) {
            return view;
        }

        // Value rows are added afresh on each bind. Old children must be removed first, or a
        // recycled row would stack the previous item's rows under the new ones.
        holder.valueLayout.removeAllViews();

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 angleMode = ProjectManager.getInstance().getAngleFormat();

        String name = item.getName();
        // The length is stored in meters and converted to the project unit before formatting. The
        // header joins the name and the converted length with its unit symbol in the form
        // name(length).
        String lengthString = TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(item.getLength()), true) + lengthUnit.getSymbol();
        holder.nameText.setText(TextFormat.format2("%s(%s)", name, lengthString));

        // Every input type except TYPE_START_END gets one azimuth row. TYPE_START_END gets two
        // coordinate rows, start first and end second. Both branches show the start mileage.
        if (item.getInputType() != com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END) {
            String startMileage = TextFormat.formatMileage(item.getMileage(), false, true);
            holder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_start_mileage), startMileage));

            CustomLabelTextView view_item = new CustomLabelTextView(this.context);
            BearingMode azimuthMode_ = SoftwareSettings.getInstance().getAzimuthMode();
            // The azimuth text depends on the bearing mode from the settings and on the project
            // angle format, with the number of decimals taken from the settings.
            String azimuth = azimuthMode_.formatBearing(
                    angleMode,
                    item.getAzimuth(), SoftwareSettings.getInstance().getAngleDecimal());
            view_item.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_azimuth), azimuth));
            holder.valueLayout.addView(view_item);
        } else {
            String startMileage = TextFormat.formatMileage(item.getMileage(), false, true);
            holder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_start_mileage), startMileage));

            // The north-first setting only swaps the order of the N and E labels within each row.
            // The height label stays last, and every value is converted from meters.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                CustomLabelTextView view_item_start = new CustomLabelTextView(this.context);
                view_item_start.setThreeLabels(
                        TextFormat.format2("N1:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getStartNorth()))),
                        TextFormat.format2("E1:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getStartEast()))),
                        TextFormat.format2("h1:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getStartHeight()))));
                holder.valueLayout.addView(view_item_start);

                CustomLabelTextView view_item_end = new CustomLabelTextView(this.context);
                view_item_end.setThreeLabels(
                        TextFormat.format2("N2:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getEndNorth()))),
                        TextFormat.format2("E2:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getEndEast()))),
                        TextFormat.format2("h2:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getEndHeight()))));
                holder.valueLayout.addView(view_item_end);
            } else {
                CustomLabelTextView view_item_start = new CustomLabelTextView(this.context);
                view_item_start.setThreeLabels(
                        TextFormat.format2("E1:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getStartEast()))),
                        TextFormat.format2("N1:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getStartNorth()))),
                        TextFormat.format2("h1:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getStartHeight()))));
                holder.valueLayout.addView(view_item_start);

                CustomLabelTextView view_item_end = new CustomLabelTextView(this.context);
                view_item_end.setThreeLabels(
                        TextFormat.format2("E2:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getEndEast()))),
                        TextFormat.format2("N2:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getEndNorth()))),
                        TextFormat.format2("h2:%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getEndHeight()))));
                holder.valueLayout.addView(view_item_end);
            }
        }

        // Height difference and slope appear only when both the absolute height difference and the
        // length exceed 0.0001, which also keeps the division below away from a zero length. For
        // example, a 2 m rise over 100 m gives a ratio of 0.02, which the slope unit passes
        // through toPercentScale and formats with its own decimals and symbol.
        if (Math.abs(item.getHeightDiffValue()) > 0.0001 && item.getLength() > 0.0001) {
            RatioUnit slopeUnitType = SoftwareSettings.getInstance().getSlopeUnitType();
            CustomLabelTextView view_item_heightdiff = new CustomLabelTextView(this.context);
            view_item_heightdiff.setTwoLabels(
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_display_bar_height_diff),
                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(item.getHeightDiffValue()), true) + lengthUnit.getSymbol()),
                    TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_slope),
                            TextFormat.formatFixed(slopeUnitType.toPercentScale(item.getHeightDiffValue() / item.getLength()), slopeUnitType.getDecimals()), slopeUnitType.getAsciiSymbol()));
            holder.valueLayout.addView(view_item_heightdiff);
        }

        // The background is set only when highlighting is on. Then the row whose index equals
        // LineStakeout's selected index gets the selected colour and every other row gets the list
        // background.
        if (AppUtils.getInstance().isHighlightEnabled()) {
            view.setBackgroundResource( (LineStakeout.getInstance().getSelectedIndex() == position) ? R.color.select_list_item_selected  : R.color.application_list_view_background);
        }

        // Only the row at selectedPosition shows the buttons and gets new listeners. Share
        // forwards to onMoveUp and apply forwards to onApply.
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
                        selectionListener.onMoveUp();
                    }
                }
            });
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onApply();
                    }
                }
            });
        }
        else {
            // Clearing the listeners on every other row stops a recycled former selected row from
            // firing actions while its buttons are hidden.
            holder.buttonLayout.setVisibility(View.GONE);

            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }

        return view;
    }
}
