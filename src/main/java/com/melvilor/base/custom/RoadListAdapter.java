/*
 * Renders ImportedPoint road stations as rows of the shared grid item layout. Each bind reads the
 * project's length unit and angle format from ProjectManager and the display options from
 * SoftwareSettings, so a settings change appears on the next refresh. Points with hasMileage get a
 * title of mileage and offset, an azimuth label and a design-coordinate line. When measured
 * coordinates exist, they also get a line of measured-minus-design deltas in millimetres. Other
 * points get their name as title, then design coordinates and a mileage and offset line. No
 * checkbox, button or click listener is wired for these rows.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.road.ImportedPoint;

import java.util.ArrayList;

public class RoadListAdapter extends SelectableListAdapter
{
    /**
     * Kept by reference as passed in; it must not be null because getCount reads its size without
     * a check.
     */
    private ArrayList<ImportedPoint>					roadStations = null;

    /**
     * Callers must handle the declared checked Exception, although the body only stores the
     * listener, context and list.
     */
    public RoadListAdapter(Context context, SelectionListener selectionListener, ArrayList<ImportedPoint> listRoadStation) throws Exception
    {
        this.selectionListener = selectionListener;
        this.context = context;
        roadStations = listRoadStation;
    }
    
    @Override
    public int getCount() {
        return roadStations.size();
    }

    @Override
    public Object getItem(int pos) {
        // Negative or too-large positions yield null instead of throwing.
        return (pos >= 0 && pos < roadStations.size()) ? roadStations.get(pos) : null;
    }




    @Override
    public View getView(int pos, View view, ViewGroup viewgroup)
    {
        // 加载布局为一个视图
        View layout = view;
        // The holder caches just the title container, both text views and the value container,
        // stored as the layout's tag so a recycled view skips the lookups.
        RoadViewHolder viewHolder = null;
        if (view == null) {

            layout = LayoutInflater.from(this.context).inflate(R.layout.layout_gridview_common_item, null);
            viewHolder = new RoadViewHolder();

            viewHolder.titleLayout = (LinearLayout) layout.findViewById(R.id.linearLayout_Title);

            viewHolder.nameView = (TextView) layout.findViewById(R.id.textView_Name);
            viewHolder.labelView = (TextView) layout.findViewById(R.id.textView_Label);

            viewHolder.valueLayout = (LinearLayout) layout.findViewById(R.id.linearLayout_Value);

            layout.setTag(viewHolder);
        }
        else
        {
            viewHolder = (RoadViewHolder) layout.getTag();
        }

        ImportedPoint roadStation = (ImportedPoint)getItem(pos);
        if (null != roadStation)
        {
            // A recycled row still holds the previous station's label views, so they are cleared
            // before new ones are added.
            viewHolder.valueLayout.removeAllViews();

            // Stored lengths are in metres and pass through convertFromMeters before formatting;
            // the unit symbol is appended only to the title and offset texts.
            UnitType unitType = ProjectManager.getInstance().getLengthUnit();
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

            // Line points show design coordinates, azimuth and the deltas of their measured
            // coordinates. Other points show design coordinates, mileage and offset.
            if (roadStation.hasMileage)
            {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                // Back mileage inserts the string_mileage_back text in square brackets between the
                // mileage and the parenthesised offset; the unit symbol follows the closing
                // parenthesis.
                if (roadStation.backMileage)
                {
                    viewHolder.nameView.setText(TextFormat.format2("%s[%s](%s)", TextFormat.formatMileage(roadStation.mileage, false, true), AppUtils.getStringRes(R.string.string_mileage_back), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.offset)), true) + unitType.getSymbol());
                } else
                {
                    viewHolder.nameView.setText(TextFormat.format2("%s(%s)", TextFormat.formatMileage(roadStation.mileage, false, true), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.offset)), true) + unitType.getSymbol());
                }

                // The azimuth is formatted by the bearing mode from settings, using the project
                // angle format and the decimal count from settings.
                BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();

                viewHolder.labelView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_display_bar_to_azimuth), bearingMode.formatBearing(angleFormat, roadStation.azimuth, SoftwareSettings.getInstance().getAngleDecimal())));


                CustomLabelTextView labelTextView = new CustomLabelTextView(context);
                // isDisplayNorthFirst only swaps the order of the N and E labels; height always
                // comes last. The same rule holds for every coordinate line below.
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    labelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designNorth))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designEast))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.height))));
                } else {
                    labelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designEast))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designNorth))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.height))));
                }
                viewHolder.valueLayout.addView(labelTextView);

                // The deltas skip the project length unit and are always shown in millimetres.
                // Without a measured elevation the height delta is 0.0, so ΔH reads as zero rather
                // than being hidden. For example, north 100.015 against designNorth 100.000 gives
                // a deltaNorth of 0.015, shown as about 15 mm in black.
                if (roadStation.hasCoordinate)
                {
                    double deltaNorth = roadStation.north - roadStation.designNorth;
                    double deltaEast = roadStation.east - roadStation.designEast;
                    double deltaElevation = roadStation.hasElevation ? (roadStation.elevation - roadStation.height) : 0.0;

                    labelTextView = new CustomLabelTextView(context);
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        // A delta whose absolute value is more than 0.02 m (20 mm) is drawn in
                        // opaque red; exactly 0.02 or less is drawn in opaque black.
                        labelTextView.setColoredLabels(TextFormat.format2("ΔN:%smm", TextFormat.formatFixed(deltaNorth * 1000.0, 1)), Math.abs(deltaNorth) > 0.02 ? 0xFFFF0000 : 0xFF000000,
                                                       TextFormat.format2("ΔE:%smm", TextFormat.formatFixed(deltaEast * 1000.0, 1)), Math.abs(deltaEast) > 0.02 ? 0xFFFF0000 : 0xFF000000,
                                                       TextFormat.format2("ΔH:%smm", TextFormat.formatFixed(deltaElevation * 1000.0, 1)), Math.abs(deltaElevation) > 0.02 ? 0xFFFF0000 : 0xFF000000,
                                                       true);
                    } else
                    {
                        labelTextView.setColoredLabels(TextFormat.format2("ΔE:%smm", TextFormat.formatFixed(deltaEast * 1000.0, 1)), Math.abs(deltaEast) > 0.02 ? 0xFFFF0000 : 0xFF000000,
                                                       TextFormat.format2("ΔN:%smm", TextFormat.formatFixed(deltaNorth * 1000.0, 1)), Math.abs(deltaNorth) > 0.02 ? 0xFFFF0000 : 0xFF000000,
                                                       TextFormat.format2("ΔH:%smm", TextFormat.formatFixed(deltaElevation * 1000.0, 1)), Math.abs(deltaElevation) > 0.02 ? 0xFFFF0000 : 0xFF000000,
                                                       true);
                    }
                    viewHolder.valueLayout.addView(labelTextView);
                }
            } else
            {
                // name must not be null; an empty name hides the title container instead of
                // showing a blank title.
                viewHolder.titleLayout.setVisibility(roadStation.name.isEmpty() ? View.GONE : View.VISIBLE);
                viewHolder.nameView.setText(roadStation.name);
                // Cleared because a recycled row may still hold the azimuth text of a mileage
                // station.
                viewHolder.labelView.setText("");
                CustomLabelTextView labelTextView = new CustomLabelTextView(context);
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    labelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designNorth))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designEast))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.height))));
                } else {
                    labelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designEast))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.designNorth))),
                                                 TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(roadStation.height))));
                }
                viewHolder.valueLayout.addView(labelTextView);

                // Offset uses formatWithPrecision plus the unit symbol; back mileage appends the
                // string_mileage_back text in square brackets after the mileage.
                labelTextView = new CustomLabelTextView(context);
                if (roadStation.backMileage)
                {
                    labelTextView.setTwoLabels(TextFormat.format2("%s:%s[%s]", AppUtils.getStringRes(R.string.string_display_bar_mileage), TextFormat.formatMileage(roadStation.mileage, false, true), AppUtils.getStringRes(R.string.string_mileage_back)),
                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_display_bar_offset), TextFormat.formatWithPrecision(unitType.convertFromMeters(roadStation.offset), true) + unitType.getSymbol()));
                } else
                {
                    labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_display_bar_mileage), TextFormat.formatMileage(roadStation.mileage, false, true)),
                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_display_bar_offset), TextFormat.formatWithPrecision(unitType.convertFromMeters(roadStation.offset), true) + unitType.getSymbol()));
                }
                viewHolder.valueLayout.addView(labelTextView);
            }
        }
        else
        {
            return layout;
        }

        return layout;
    }

    /**
     * Inner holder for the four views that a road row updates on each bind.
     */
    public class RoadViewHolder
    {
        LinearLayout titleLayout;
        TextView nameView;
        TextView labelView;

        LinearLayout	valueLayout;

    }
}
