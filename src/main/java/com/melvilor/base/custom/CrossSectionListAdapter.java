/*
 * Binds cross-section surface items to grid rows, showing each item's mileage (with a back-mileage
 * suffix when flagged), its node count, and its left and right offsets in the project distance
 * unit. getView inflates the row layout once, keeps its child views in a CrossSectionHolder set as
 * the row tag, and rebinds all per-row state on each call. Only the row whose position equals
 * selectedPosition shows the section drawing, for which it also fetches the road transect at that
 * mileage from ProjectDatabase. Selection mode, checked states and click handling come from
 * SelectableListAdapter.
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
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.road.DrawCrossSectionItemView;
import com.melvilor.survey.road.ProfilePointList;

import java.util.ArrayList;

public class CrossSectionListAdapter extends SelectableListAdapter {
    /**
     * Backing list, kept by reference; it must be non-null because getCount and getItem use it
     * directly.
     */
    private ArrayList<tagCrossSectSurfItem> surfItems = null;

    /**
     * View cache for one row, stored in the row's tag so findViewById runs only when the row is
     * inflated.
     */
    public class CrossSectionHolder {
        CheckBox checkBox;
        View itemLayout;
        TextView nameView;
        TextView labelView;
        LinearLayout valueLayout;
        DrawCrossSectionItemView sectionView;
    }

    public CrossSectionListAdapter(Context context, SelectionListener listener, ArrayList<tagCrossSectSurfItem> items) throws Exception {
        selectionListener = listener;
        this.context = context;
        this.surfItems = items;
    }

    @Override
    public int getCount() {
        return surfItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 give null, which getView treats as nothing to bind.
        if (0 > position || position >= surfItems.size()) {
            return null;
        }

        return surfItems.get(position);
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        CrossSectionHolder informationViewCache = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_cross_section_item, null);
            informationViewCache = new CrossSectionHolder();

            informationViewCache.checkBox = (CheckBox) itemView.findViewById(R.id.checkButton_Value);

            informationViewCache.itemLayout = itemView.findViewById(R.id.grid_item_layout);
            informationViewCache.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Outside selection mode and with long press enabled, this enters selection
                    // mode and passes the row to the click listener; returning false leaves the
                    // long press unconsumed.
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(arg0);
                    }

                    return false;
                }
            });

            informationViewCache.nameView = (TextView) itemView.findViewById(R.id.textView_Name);
            informationViewCache.labelView = (TextView) itemView.findViewById(R.id.textView_Label);
            informationViewCache.valueLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_Value);

            informationViewCache.sectionView = (DrawCrossSectionItemView) itemView.findViewById(R.id.sectionItemView);

            itemView.setTag(informationViewCache);
        } else {
            informationViewCache = (CrossSectionHolder) itemView.getTag();
        }

        // The checkbox is refreshed on every bind because a recycled row may have held another
        // position or mode.
        informationViewCache.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            informationViewCache.checkBox.setChecked(isChecked(position));
        }

        // 设置序号
        informationViewCache.itemLayout.setTag(position);
        // The position tag and click listener are set on every bind, since a recycled row now
        // stands for a different position.
        informationViewCache.itemLayout.setOnClickListener(itemClickListener);

        // 获取数据
        tagCrossSectSurfItem surfItem = (tagCrossSectSurfItem) getItem(position);
        // With no item the row is returned as it is, keeping whatever a recycled view last showed.
        if (null == surfItem) {
            return itemView;
        }

        UnitType unit = ProjectManager.getInstance().getDistanceUnit();

        // Items flagged as after-mileage get the back-mileage string appended in brackets after
        // the formatted mileage.
        if (surfItem.isAfterMileage()) {
            informationViewCache.nameView.setText(TextFormat.format2("%s[%s]", TextFormat.formatMileage(surfItem.getMileage(), false, true), AppUtils.getStringRes(R.string.string_mileage_back)));
        } else {
            informationViewCache.nameView.setText(TextFormat.formatMileage(surfItem.getMileage(), false, true));
        }
        informationViewCache.labelView.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), surfItem.getNodeCount()));

        // 左右宽度
        informationViewCache.valueLayout.removeAllViews();
        // The value area is emptied just above and refilled with a new label view on each bind,
        // otherwise recycled rows would pile up labels; both offsets carry the unit label.
        CustomLabelTextView labelView     = new CustomLabelTextView(context);
        String s_labels = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_left), TextFormat.formatWithPrecision(unit.toDisplayValue(surfItem.getLeftOffset()), true) + unit.getUnitLabel());

        String s_contents = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_right), TextFormat.formatWithPrecision(unit.toDisplayValue(surfItem.getRightOffset()), true) + unit.getUnitLabel());
        labelView.setTwoLabels(s_labels, s_contents);
        informationViewCache.valueLayout.addView(labelView);

        // 选中项显示断面图形
        if (selectedPosition == position) {
            // The selected row is marked selected and shows the drawing, fed with the surface item
            // and, when the database returns a non-empty transect for the same mileage and
            // back-mileage flag, that transect; otherwise null is passed so no earlier transect
            // stays attached.
            informationViewCache.itemLayout.setSelected(true);
            informationViewCache.sectionView.setVisibility(View.VISIBLE);
            informationViewCache.sectionView.setCrossSectionSurfItem(surfItem);
            ProfilePointList profileItem = ProjectDatabase.getInstance().getOrCreateRoadTransect(surfItem.getMileage(), surfItem.isAfterMileage(), false);
            if (null != profileItem && profileItem.size() > 0) {
                informationViewCache.sectionView.setRoadTransectItem(profileItem);
            } else {
                informationViewCache.sectionView.setRoadTransectItem(null);
            }
        } else {
            // Other rows are unmarked, hide the drawing and pass null to its cross-section setter,
            // so a recycled view does not keep a previous selection's section.
            informationViewCache.itemLayout.setSelected(false);
            informationViewCache.sectionView.setVisibility(View.GONE);
            informationViewCache.sectionView.setCrossSectionItem(null);
        }

        return itemView;
    }
}
