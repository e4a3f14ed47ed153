/*
 * Lists cross-section templates from a caller-supplied list as grid rows. getView reuses a
 * ViewHolder from the row's tag and shows the template name, or the none text when the name is
 * empty. Templates that do not use a surface also get an offset and height-difference row. After
 * that come one row per slope, arc slope or ditch part, each merged with the platform part
 * directly after it when there is one. The row at selectedPosition exposes delete, edit, share and
 * apply (titled stakeout) buttons that forward to the SelectionListener, and isItemSelectable
 * singles out the unnamed entry.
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
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.section.CrossSectionTemplate;

import java.util.ArrayList;

public class SectionSlopeAdapter extends SelectableListAdapter {
    /**
     * The constructor stores a reference to the caller's list rather than a copy, so count and
     * items follow later changes to it once the grid is redrawn.
     */
    private ArrayList<CrossSectionTemplate> sections = null;

    public SectionSlopeAdapter(Context context, SelectionListener listener, ArrayList<CrossSectionTemplate> sections) throws Exception {
        this.selectionListener = listener;
        this.context = context;
        this.sections = sections;
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Returns true only for a position with no template or with a template whose name is
        // empty, which is the entry getView labels as none. Every named template yields false.
        // With names ["", "A"], positions 0 and 5 give true and position 1 gives false.
        CrossSectionTemplate item = (CrossSectionTemplate)getItem(position);
        if (null == item || item.name.isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        // The index guard lets getView and isItemSelectable test for null instead of meeting an
        // out-of-range exception.
        if (position < 0 || position >= sections.size()) return null;
        return sections.get(position);
    }

    /** 获取每一个item */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // The view lookups, the long-press handler and the button setup run once per inflated row.
        if (convertView == null) {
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

            // On the shared common layout, only the apply text is retitled here and the share slot
            // is forced visible, so the share slot keeps the layout's own text.
            TextView applyText = (TextView) view.findViewById(R.id.textView_Apply);
            applyText.setText(R.string.button_stakeout);

            View layout = view.findViewById(R.id.linearLayout_Share);
            layout.setVisibility(View.VISIBLE);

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
        holder.itemLayout.setOnClickListener(itemClickListener);;
        CrossSectionTemplate item = (CrossSectionTemplate) getItem(position);
        if (null == item) {
            return view;
        }
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        // Parts are added afresh on each bind, so the old children must go first or a recycled row
        // would stack the previous template's rows.
        holder.valueLayout.removeAllViews();
        // An empty name marks the placeholder entry: it shows the none string, a blank label and
        // no offset row, but its slope parts below are still listed.
        if (item.name.isEmpty()) {
            holder.nameText.setText(AppUtils.getStringRes(R.string.string_none));
            holder.labelText.setText("");
        } else {
            String sideString = "";
            holder.nameText.setText(item.name);
            // Offset and height difference are shown only when the template does not use a
            // surface. Both values are stored in meters and converted to the project unit.
            if (!item.useSurface) {
                CustomLabelTextView view_side = new CustomLabelTextView(this.context);
                sideString = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_offset_distance),
                        TextFormat.formatDefault(lengthUnit.convertFromMeters(item.sideOffset)) + lengthUnit.getSymbol());

                String heightString = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_height_diff),
                        TextFormat.formatDefault(lengthUnit.convertFromMeters(item.heightOffset)) + lengthUnit.getSymbol());
                view_side.setTwoLabels(sideString, heightString);
                holder.valueLayout.addView(view_side);
            }
        }

        // The index is advanced by hand. The final increment moves past the current part, and when
        // a platform was merged the inner increment has already skipped it. With parts [slope,
        // platform, ditch, slope], the loop draws three rows: the slope with the platform width,
        // the ditch without one and the last slope without one, then ends at index 4.
        for (int i = 0; i < item.slopeItems.size(); ) {
            tagSlopeItem slopeItem = item.slopeItems.get(i);

            // Parts of any other mode, including a platform that does not directly follow a slope,
            // arc slope or ditch, produce no row.
            if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE || slopeItem.getMode() == SectionPartType.TYPE_ARC_SLOPE || slopeItem.getMode() == SectionPartType.TYPE_DITCH) {
                // a following platform item is shown together with this one
                tagSlopeItem platformItem = null;
                // Only an immediately following TYPE_PLATFORM part is merged. A following part of
                // another mode is left for the next iteration.
                if (i + 1 < item.slopeItems.size()) {
                    platformItem = item.slopeItems.get(i + 1);
                    if (platformItem.getMode() == SectionPartType.TYPE_PLATFORM) {
                        i++;
                    } else {
                        platformItem = null;
                    }
                }

                // A slope shows its height and its ratio to four decimals. The third label holds
                // the platform width, or is empty when no platform was merged.
                if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE) {
                    CustomLabelTextView view_slope = new CustomLabelTextView(this.context);
                    view_slope.setLabelsSwitchable(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getSlopeHeight()), true) + lengthUnit.getSymbol()),
                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_ratio),
                                    TextFormat.formatDecimals(slopeItem.getSlopeRatio(), 4, true)),
                            ((null != platformItem)
                                    ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(platformItem.getWidth()), true) + lengthUnit.getSymbol())
                                    : ""),
                            true);
                    holder.valueLayout.addView(view_slope);
                } else if (slopeItem.getMode() == SectionPartType.TYPE_DITCH) {
                    // A ditch shows its depth, taken from the slope height, and its width.
                    CustomLabelTextView view_ditch = new CustomLabelTextView(this.context);
                    view_ditch.setLabelsSwitchable(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_depth),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getSlopeHeight()), true) + lengthUnit.getSymbol()),
                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getValueWidth()), true) + lengthUnit.getSymbol()),
                            ((null != platformItem)
                                    ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(platformItem.getWidth()), true) + lengthUnit.getSymbol())
                                    : ""),
                            true);
                    holder.valueLayout.addView(view_ditch);
                } else {
                    // The remaining case is TYPE_ARC_SLOPE, shown with its slope height and width.
                    CustomLabelTextView view_slope = new CustomLabelTextView(this.context);
                    view_slope.setLabelsSwitchable(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getSlopeHeight()), true) + lengthUnit.getSymbol()),
                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getValueWidth()), true) + lengthUnit.getSymbol()),
                            ((null != platformItem)
                                    ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform),
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(platformItem.getWidth()), true) + lengthUnit.getSymbol())
                                    : ""),
                            true);
                    holder.valueLayout.addView(view_slope);
                }
            }

            i++;
        }

        // Only the row at selectedPosition shows the buttons and gets new listeners. Share
        // forwards to onMoveUp and apply forwards to onApply.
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
        } else {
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
