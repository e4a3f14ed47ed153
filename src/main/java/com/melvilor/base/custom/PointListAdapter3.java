/*
 * Turns a list of ObservationSet entries into rows showing the instrument point name, a measured
 * or unmeasured status, the instrument elevation with an average delta-H value, and
 * vertical-angle, east-offset and horizontal-distance labels. A set with more than one observation
 * gets a numbered line per observation; otherwise one unnumbered line shows the set's average.
 * Lengths use the project length unit and angles the project angle format with the vertical
 * display mode from SoftwareSettings, all read on each bind so setting changes show on the next
 * refresh. The row at selectedPosition exposes delete, edit and an apply button captioned as
 * observe, each forwarding to the SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.survey.model.Observation;
import app.survey.model.ObservationSet;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;

public class PointListAdapter3 extends SelectableListAdapter {

    /**
     * Backing list, held by reference; getCount and getItem read it directly.
     */
    private ArrayList<ObservationSet> items = null;

    public PointListAdapter3(Context context, SelectionListener selectionListener, ArrayList<ObservationSet> orderItems) {
        this.selectionListener = selectionListener;
        this.context           = context;
        this.items          = orderItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null rather than throwing.
        if (position < 0 || position >= items.size())
            return null;

        return (Object) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View       view;

        // No recycled row: inflate the common layout and cache its children in a ViewHolder tag.
        if (null == convertView) {
            LayoutInflater reInflater = LayoutInflater.from(context);
            view   = reInflater.inflate(R.layout.layout_gridview_common_item, null);
            holder = new ViewHolder();

            holder.checkBox    = (CheckBox) view.findViewById(R.id.checkButton_Value);
            holder.itemLayout  = view.findViewById(R.id.grid_item_layout);
            // Reads isSelectionMode at press time, so it survives recycling; it enters selection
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
            holder.nameText    = (TextView) view.findViewById(R.id.textView_Name);
            holder.labelText   = (TextView) view.findViewById(R.id.textView_Label);
            holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);

            holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
            holder.deleteButton = view.findViewById(R.id.button_Delete);
            holder.editButton   = view.findViewById(R.id.button_Edit);
            holder.shareButton  = view.findViewById(R.id.button_Share);
            holder.applyButton  = view.findViewById(R.id.button_Apply);

            ((TextView) view.findViewById(R.id.textView_Apply)).setText(R.string.button_observe);

            view.setTag(holder);
        }
        else {
            view   = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 多选模式下显示复选框
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        // The checked state is only refreshed while the checkbox is visible.
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));
        }

        // Reset on every bind because a recycled row may have shown another position.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        // 获取项目数据
        ObservationSet item = (ObservationSet) getItem(position);
        if (null == item)
            return null;

        // Recycled rows still hold the value lines from their last bind, so those are removed
        // before new ones are added.
        holder.valueLayout.removeAllViews();

        UnitType lengthUnitTypeNow = ProjectManager.getInstance().getLengthUnit();
        holder.nameText.setText(item.instrument.pointName);

        // average() is called once per bind, and its result serves both the status label and, for
        // sets with at most one observation, the single value line.
        Observation observationAverage = item.average();
        // The green measured status needs a non-null average that reports isValid; anything else
        // shows the red unmeasured status.
        if ((null != observationAverage) && observationAverage.isValid()) {
            holder.labelText.setTextColor(Color.GREEN);
            holder.labelText.setText(AppUtils.getStringRes(R.string.string_measured));
        } else {
            holder.labelText.setTextColor(Color.RED);
            holder.labelText.setText(AppUtils.getStringRes(R.string.string_no_measure));
        }

        String strInfo = "";
        // Only when hasAverage is set does the second label carry avgScale, converted from metres
        // to millimetres and formatted at the millimetre unit's precision with its symbol; for
        // example 0.0125 becomes 12.5 before formatting. Otherwise the label text is empty.
        if(item.hasAverage) {
            UnitType unitTypeMillimeter = UnitType.UNIT_TYPE_MILLIMETER;
            strInfo = TextFormat.format2("\u0394H:%s", TextFormat.formatFixed(unitTypeMillimeter.convertFromMeters(item.avgScale), unitTypeMillimeter.getPrecision()) + unitTypeMillimeter.getSymbol());
        }

        CustomLabelTextView labelTextView0 = new CustomLabelTextView(context);
        // The second label turns red when the magnitude of avgScale exceeds 0.03 and stays black
        // otherwise: -0.05 gives red, 0.02 gives black. The colour is chosen even when hasAverage
        // is false and the text is empty.
        labelTextView0.setTwoColoredLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_elevation), TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(item.instrument.z))), Color.BLACK,
                strInfo, Math.abs(item.avgScale) > 0.03 ? Color.RED : Color.BLACK);
        holder.valueLayout.addView(labelTextView0);

        // More than one observation: one line per observation, numbered from 1, so the third
        // observation's labels carry the number 3.
        if(item.observations.size() > 1) {
            for (int i = 0; i < item.observations.size(); ++i) {
                Observation     observation     = item.observations.get(i);
                CustomLabelTextView    labelTextView   = new CustomLabelTextView(context);

                // Placeholders kept for a null or invalid observation, so its line still appears.
                String strZenith = "?";
                String strEast   = "?";
                String strHd     = "?";

                if (null != observation && observation.isValid()) {
                    AngleFormat2 anglePrecision = ProjectManager.getInstance().getAngleFormatType();
                    VerticalAngleMode verticalAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
                    // The display zenith is converted for the printed number but passed
                    // unconverted to getSideLabel, so the side suffix is decided from the angle
                    // before conversion.
                    double dAngleDisplay = observation.getDisplayZenith();
                    double dAngleConverted = verticalAngleMode.toDisplayAngle(dAngleDisplay);
                    strZenith = anglePrecision.formatWithMode(dAngleConverted, AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleMode.getSideLabel(dAngleDisplay);

                    // The second label shows the east offset and the third the horizontal
                    // distance, both in the project length unit.
                    strEast = TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(observation.getEastOffset()));
                    strHd   = TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(observation.getHorizontalDistance()));
                }

                labelTextView.setLabelsSwitchable(TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_va), i + 1, strZenith),
                        TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_hd), i + 1, strEast),
                        TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_vd), i + 1, strHd), true);
                holder.valueLayout.addView(labelTextView);
            }
        }
        else {
            // Zero or one observation: a single unnumbered line built from the average, falling
            // back to the ? placeholders when the average is null or invalid.
            CustomLabelTextView labelTextView    = new CustomLabelTextView(context);

            String strZenith = "?";
            String strEast   = "?";
            String strHd     = "?";

            if (null != observationAverage && observationAverage.isValid()) {
                AngleFormat2 anglePrecision = ProjectManager.getInstance().getAngleFormatType();
                VerticalAngleMode verticalAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
                double dAngleDisplay = observationAverage.getDisplayZenith();
                double dAngleConverted = verticalAngleMode.toDisplayAngle(dAngleDisplay);
                strZenith = anglePrecision.formatWithMode(dAngleConverted, AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleMode.getSideLabel(dAngleDisplay);

                strEast = TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(observationAverage.getEastOffset()));
                strHd   = TextFormat.formatDefault(lengthUnitTypeNow.convertFromMeters(observationAverage.getHorizontalDistance()));
            }

            labelTextView.setLabelsSwitchable(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_va), strZenith),
                                   TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_hd), strEast),
                                   TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_vd), strHd), true);
            holder.valueLayout.addView(labelTextView);
        }

        // 选中项按钮
        if (selectedPosition == position) {
            // Only the selected row shows its buttons; their listeners are rebuilt on each bind
            // and skip the call when selectionListener is null.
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

            holder.applyButton.setVisibility(View.VISIBLE);
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onApply();
                    }
                }
            });

        }
        else
        {
            // Unselected rows hide the buttons and drop their listeners, so a recycled row cannot
            // act for a position it no longer shows.
            holder.buttonLayout.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }

        return view;
    }
}
