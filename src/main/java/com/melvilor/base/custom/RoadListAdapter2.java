/*
 * Shows road design entries as rows with a title, a summary value, the file path and packed rows
 * of element counts, on top of the SelectableListAdapter base. getView inflates a row once into a
 * RoadViewHolder and then rebinds it from the RoadDesignInfo at that position. An entry with no
 * label shows the "more" layout in place of the item layout. A .robx file with no design type
 * shows a single count. Other entries that have a path or a design value build up to four label
 * rows. With long presses disabled the row is only highlighted; otherwise the selected row shows
 * delete, edit, share and apply buttons that report to the SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.road.RoadDesignInfo;

import java.util.ArrayList;

public class RoadListAdapter2 extends SelectableListAdapter {
    /**
     * Adds the "more" area and the item area, which getView shows one at a time depending on
     * whether the entry has a label.
     */
    private class RoadViewHolder extends ViewHolder {
        View moreLayout;
        View itemLayout3;
    }

    /**
     * Stored as passed in. It must be non-null, since getCount and getItem call size() on it.
     */
    private ArrayList<RoadDesignInfo> roads = null;
    
    public RoadListAdapter2(Context context, SelectionListener listener, ArrayList<RoadDesignInfo> roadDesignInfoList) {
        selectionListener = listener;
        this.context = context;
        roads = roadDesignInfoList;
    }

    @Override
    public int getCount() {
        return roads.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null, which makes getView return before binding any
        // values.
        if (position < 0 || position >= roads.size()) {
            return null;
        }
        return roads.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoadViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_gridview_common_item_more, null);
            viewHolder = new RoadViewHolder();

            viewHolder.checkBox = convertView.findViewById(R.id.checkButton_Value);
            viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                // 长按点击
                @Override
                public boolean onLongClick(View v) {
                    // Enters selection mode only when none is active and long presses are enabled,
                    // then forwards the view as a tap on that row. Returning false leaves the long
                    // press unconsumed.
                    if (!isSelectionMode() && longPressEnabled) {
                        RoadListAdapter2.this.startSelectionMode(true);
                        RoadListAdapter2.this.itemClickListener.onClick(v);
                    }

                    return false;
                }
            });

            viewHolder.moreLayout = convertView.findViewById(R.id.linearLayout_More);

            viewHolder.itemLayout3 = convertView.findViewById(R.id.linearLayout_Item);

            viewHolder.nameText = convertView.findViewById(R.id.textView_Name);
            viewHolder.labelText = convertView.findViewById(R.id.textView_Label);
            viewHolder.valueLayout = convertView.findViewById(R.id.linearLayout_Value);

            viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
            viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
            viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
            viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

            // Delete is captioned as remove, and apply as check or stake-out depending on the
            // check-mode setting. Both captions, and the visible share button, are set only at
            // inflation. A recycled row keeps the caption chosen when it was first created.
            TextView textView = convertView.findViewById(R.id.textView_Delete);
            textView.setText(AppUtils.getStringRes(R.string.button_remove));

            textView = convertView.findViewById(R.id.textView_Apply);
            if (AppUtils.getSettings().isCheckMode()) {
                textView.setText(AppUtils.getStringRes(R.string.button_check));
            } else {
                textView.setText(AppUtils.getStringRes(R.string.button_stakeout));
            }

            View button = convertView.findViewById(R.id.linearLayout_Share);
            button.setVisibility(View.VISIBLE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoadViewHolder) convertView.getTag();
        }

        // Selection state is bound before the item is read, so it is refreshed even when getItem
        // returns null.
        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

        if (isSelectionMode()) {
            viewHolder.checkBox.setChecked(isChecked(position));
        }

        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);

        RoadDesignInfo roadDesignInfo = (RoadDesignInfo) getItem(position);
        if (roadDesignInfo == null) {
            return null;
        }

        // Exactly one of the two layouts is visible: the "more" layout for an entry with an empty
        // label, the item layout otherwise.
        viewHolder.moreLayout.setVisibility(roadDesignInfo.label.isEmpty() ? View.VISIBLE : View.GONE);
        viewHolder.itemLayout3.setVisibility(roadDesignInfo.label.isEmpty() ? View.GONE : View.VISIBLE);
        
        viewHolder.valueLayout.removeAllViews();
        // With a file path, the title becomes label(method), where the method title comes from
        // designType. Without a path it is the bare label. label and path must be non-null for
        // these isEmpty calls.
        if (!roadDesignInfo.path.isEmpty()) {
            viewHolder.nameText.setText(TextFormat.format2("%s(%s)", roadDesignInfo.label, RoadDesignInfo.getMethodTitle(roadDesignInfo.designType)));
        } else {
            viewHolder.nameText.setText(roadDesignInfo.label);
        }

        CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
        // The path row is added only when a path exists, and is drawn in grey.
        if (!roadDesignInfo.path.isEmpty()) {
            customLabelTextView.setPrimaryLabel(FileStorageUtils.toDisplayPath(roadDesignInfo.getFilePath()), Color.GRAY);
            viewHolder.valueLayout.addView(customLabelTextView);
        }
        // A .robx path with the null design type shows methodIndex as the count and builds no
        // count rows. Otherwise rows are built when there is a path or designValue exceeds 0.0001,
        // so smaller values count as none. The value is converted from meters into the project's
        // distance unit and its symbol is appended.
        if (roadDesignInfo.designType == DesignType.DESIGN_TYPE_NULL && roadDesignInfo.path.endsWith(".robx")) {
            viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_count), roadDesignInfo.methodIndex));
        } else if (!roadDesignInfo.path.isEmpty() || roadDesignInfo.designValue > 0.0001) {
            UnitType unitDefine = ProjectManager.getInstance().getDistanceUnit();
            viewHolder.labelText.setText(TextFormat.format2("%s%s", TextFormat.formatDefault(unitDefine.convertFromMeters(roadDesignInfo.designValue)), unitDefine.getSymbol()));

            // Each count moves into the first empty slot so the rows stay compact
            String firstValue = "";
            // Slots fill in reading order: firstValue, secondLabel, secondValue, thirdLabel,
            // thirdValue, fourthLabel. Example: no broken chains, 2 vertical curves, 3 cross
            // sections, 1 bridge. The vertical curves take firstValue, the cross sections move to
            // secondLabel and the bridge lands in secondValue. That gives the rows "flat curve |
            // vertical curve:2" and "cross section:3 | bridge:1".
            String secondLabel = "";
            String secondValue = "";
            String thirdLabel = "";
            String thirdValue = "";
            String fourthLabel = "";

            if (roadDesignInfo.startIndex > 0) {
                firstValue = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.dialog_title_road_broken_chain), roadDesignInfo.startIndex);
            }

            if (roadDesignInfo.pointCount > 0) {
                secondLabel = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_vertical_curve), roadDesignInfo.pointCount);
                if (firstValue.isEmpty()) {
                    firstValue = secondLabel;
                    secondLabel = "";
                }
            }

            // The cross-section count comes from endIndex when it is positive, and from count
            // otherwise. Standard sections and slopes are listed only when both are zero.
            if (roadDesignInfo.endIndex > 0) {
                secondValue = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_cross_section), roadDesignInfo.endIndex);
                if (firstValue.isEmpty()) {
                    firstValue = secondValue;
                    secondValue = "";
                } else if (secondLabel.isEmpty()) {
                    secondLabel = secondValue;
                    secondValue = "";
                }
            } else if (roadDesignInfo.count > 0) {
                secondValue = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_cross_section), roadDesignInfo.count);
                if (firstValue.isEmpty()) {
                    firstValue = secondValue;
                    secondValue = "";
                } else if (secondLabel.isEmpty()) {
                    secondLabel = secondValue;
                    secondValue = "";
                }
            } else {
                if (roadDesignInfo.spanCount > 0) {
                    secondValue = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_standard_section), roadDesignInfo.spanCount);
                    if (firstValue.isEmpty()) {
                        firstValue = secondValue;
                        secondValue = "";
                    } else if (secondLabel.isEmpty()) {
                        secondLabel = secondValue;
                        secondValue = "";
                    }
                }

                // The slope count can move as far left as secondValue. It stays in thirdLabel only
                // when the first three slots are already taken.
                if (roadDesignInfo.lineCount > 0) {
                    thirdLabel = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_slope), roadDesignInfo.lineCount);
                    if (firstValue.isEmpty()) {
                        firstValue = thirdLabel;
                        thirdLabel = "";
                    } else if (secondLabel.isEmpty()) {
                        secondLabel = thirdLabel;
                        thirdLabel = "";
                    } else if (secondValue.isEmpty()) {
                        secondValue = thirdLabel;
                        thirdLabel = "";
                    }
                }
            }

            // The bridge count moves into the leftmost empty slot among the first four. It keeps
            // thirdValue only when all four are filled.
            if (roadDesignInfo.pairCount > 0) {
                thirdValue = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_bridge), roadDesignInfo.pairCount);
                if (firstValue.isEmpty()) {
                    firstValue = thirdValue;
                    thirdValue = "";
                } else if (secondLabel.isEmpty()) {
                    secondLabel = thirdValue;
                    thirdValue = "";
                } else if (secondValue.isEmpty()) {
                    secondValue = thirdValue;
                    thirdValue = "";
                } else if (thirdLabel.isEmpty()) {
                    thirdLabel = thirdValue;
                    thirdValue = "";
                }
            }

            // The conical slope count can take any of the five earlier slots. It stays in its own
            // fourth row only when all of them are filled.
            if (roadDesignInfo.totalCount > 0) {
                fourthLabel = TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_conical_slope), roadDesignInfo.totalCount);
                if (firstValue.isEmpty()) {
                    firstValue = fourthLabel;
                    fourthLabel = "";
                } else if (secondLabel.isEmpty()) {
                    secondLabel = fourthLabel;
                    fourthLabel = "";
                } else if (secondValue.isEmpty()) {
                    secondValue = fourthLabel;
                    fourthLabel = "";
                } else if (thirdLabel.isEmpty()) {
                    thirdLabel = fourthLabel;
                    fourthLabel = "";
                } else if (thirdValue.isEmpty()) {
                    thirdValue = fourthLabel;
                    fourthLabel = "";
                }
            }

            // The first row always appears. It pairs the flat-curve count from elementCount, even
            // when that is zero, with firstValue, which may be empty.
            customLabelTextView = new CustomLabelTextView(context);
            customLabelTextView.setTwoLabels(
                    TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.title_road_flat_curve), roadDesignInfo.elementCount),
                    firstValue);
            viewHolder.valueLayout.addView(customLabelTextView);

            // The later rows appear only when their left slot is filled. The packing above leaves
            // a right slot filled only when its left one is.
            if (!secondLabel.isEmpty()) {
                customLabelTextView = new CustomLabelTextView(context);
                customLabelTextView.setTwoLabels(secondLabel, secondValue);
                viewHolder.valueLayout.addView(customLabelTextView);
            }

            if (!thirdLabel.isEmpty()) {
                customLabelTextView = new CustomLabelTextView(context);
                customLabelTextView.setTwoLabels(thirdLabel, thirdValue);
                viewHolder.valueLayout.addView(customLabelTextView);
            }

            if (!fourthLabel.isEmpty()) {
                customLabelTextView = new CustomLabelTextView(context);
                customLabelTextView.setTwoLabels(fourthLabel, "");
                viewHolder.valueLayout.addView(customLabelTextView);
            }
        } else {
            // An entry with neither a path nor a design value clears the summary and adds the
            // unlabeled view created above. The value area then holds one empty entry.
            viewHolder.labelText.setText("");
            viewHolder.valueLayout.addView(customLabelTextView);
        }

        // With long presses disabled the row is only marked through setSelected, and the button
        // bar's visibility is not changed here.
        if (!longPressEnabled) {
            viewHolder.itemLayout.setSelected(selectedPosition == position);
        } else if (selectedPosition == position) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);

            // Delete is offered only when the adapter's selectable flag is set.
            if (selectable) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionListener != null) {
                            selectionListener.onDelete();
                        }
                    }
                });
            } else {
                viewHolder.deleteButton.setVisibility(View.GONE);
            }

            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onEdit();
                    }
                }
            });

            // The share button reports onMoveUp to the listener.
            viewHolder.shareButton.setVisibility( View.VISIBLE);
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onMoveUp();
                    }
                }
            });

            // The apply button's visibility is left as the layout defines it; only its handler is
            // set here.
            viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onApply();
                    }
                }
            });
        } else {
            // Rows other than selectedPosition hide the bar and clear all four handlers, so a
            // recycled view never acts for an earlier entry.
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.shareButton.setOnClickListener(null);
            viewHolder.applyButton.setOnClickListener(null);
        }

        return convertView;
    }
}
