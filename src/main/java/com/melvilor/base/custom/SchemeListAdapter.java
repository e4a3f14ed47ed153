/*
 * Shows measure records (schemes) as selectable rows. A record with a timeCode shows its name
 * tagged by type, a corner angle for types other than 4, and a length taken from getRadius. A
 * record without a timeCode shows the none string, and only such rows report themselves as
 * selectable. Every row shows displayTime as its label. The row at selectedPosition shows delete,
 * edit, share and apply buttons that call the matching SelectionListener callbacks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.MeasureRecord;

import java.util.ArrayList;

public class SchemeListAdapter extends SelectableListAdapter {
    /**
     * The record list given to the constructor, held by reference and read by getCount and
     * getItem.
     */
    private ArrayList<MeasureRecord> schemeItems = null;

    public SchemeListAdapter(Context context, SelectionListener listener, ArrayList<MeasureRecord> schemeList) throws Exception
    {
        selectionListener = listener;
        this.context = context;

        schemeItems = schemeList;
    }

    @Override
    public boolean isItemSelectable(int position) {
        MeasureRecord schemeItem = (MeasureRecord) getItem(position);
        return (schemeItem.timeCode.length() <= 0);
    }

    @Override
    public int getCount() {
        return schemeItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= schemeItems.size()) {
            return null;
        }
        return schemeItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        ViewHolder viewHolder = null;
        if (resultView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            resultView = inflater.inflate(R.layout.layout_gridview_common_item, null);

            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) resultView.findViewById(R.id.checkButton_Value);
            viewHolder.itemLayout = resultView.findViewById(R.id.grid_item_layout);
            // The long-press handler is set once per inflated view. It starts selection mode only
            // when not already in it and long presses are enabled, then clicks the pressed row.
            // Returning false leaves the press unconsumed.
            viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }
                    return false;
                }
            });
            viewHolder.nameText = (TextView) resultView.findViewById(R.id.textView_Name);
            viewHolder.labelText = (TextView) resultView.findViewById(R.id.textView_Label);
            viewHolder.valueLayout = (LinearLayout) resultView.findViewById(R.id.linearLayout_Value);
            viewHolder.buttonLayout = resultView.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.editButton = resultView.findViewById(R.id.button_Edit);
            viewHolder.shareButton = resultView.findViewById(R.id.button_Share);
            viewHolder.deleteButton = resultView.findViewById(R.id.button_Delete);
            viewHolder.applyButton = resultView.findViewById(R.id.button_Apply);
            // The share button group is made visible once per inflated view, since every record
            // row can show it.
            resultView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
            resultView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) resultView.getTag();
        }

        MeasureRecord schemeItem = (MeasureRecord) getItem(position);
        // Out-of-range positions return the row as it is, before the checkbox or tag are touched.
        if (null == schemeItem) {
            return resultView;
        }

        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            viewHolder.checkBox.setChecked(isChecked(position));
        }

        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);

        // Clears the previous bind's value views, since corner and length views are added anew
        // each time.
        viewHolder.valueLayout.removeAllViews();
        if (schemeItem.timeCode.length() > 0)
        {
            String strText = schemeItem.name;
            // Type 4 gets the scheme_2 tag and any other type gets scheme_1, for example
            // "name[<scheme_1>]".
            if (schemeItem.getType() == 4)
            {
                strText += TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_scheme_2));
            }
            else
            {
                strText += TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_scheme_1));
            }
            viewHolder.nameText.setText(strText);

            // The corner line is skipped for type 4. So a type-4 record shows only the length
            // line, and others show corner then length.
            if (schemeItem.getType() != 4) {
                CustomLabelTextView cornerView = new CustomLabelTextView(context);
                cornerView.setTwoLabels(AppUtils.getStringRes(R.string.string_corner),
                        ProjectManager.getInstance().getAngleFormatType().formatDefault(schemeItem.getAngleOffset()));
                viewHolder.valueLayout.addView(cornerView);
            }

            // The length line shows getRadius converted from meters to the project length unit,
            // with no unit symbol added.
            double anyDom = schemeItem.getRadius();

            CustomLabelTextView distanceView = new CustomLabelTextView(context);
            distanceView.setTwoLabels(AppUtils.getStringRes(R.string.string_length),
                    TextFormat.formatDefault(ProjectManager.getInstance().getLengthUnit().convertFromMeters(anyDom)));
            viewHolder.valueLayout.addView(distanceView);
        } else {
            // Records without a timeCode show only the none text and no value views.
            viewHolder.nameText.setText(AppUtils.getStringRes(R.string.string_none));
        }

        // displayTime is shown for every record, including ones with no timeCode.
        viewHolder.labelText.setText(schemeItem.displayTime);

        // 当前项目
        if (selectedPosition == position) {
            // Listeners are attached only on the selected row. Each checks selectionListener for
            // null before calling onDelete, onEdit, onMoveUp or onApply.
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        // 删除回调
                        selectionListener.onDelete();
                    }
                }
            });

            viewHolder.editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        // 编辑回调
                        selectionListener.onEdit();
                    }
                }
            });

            // The share button triggers onMoveUp.
            viewHolder.shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        selectionListener.onMoveUp();
                    }
                }
            });

            viewHolder.applyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectionListener) {
                        // 设置激活回调
                        selectionListener.onApply();
                    }
                }
            });
        } else {
            // The bar is hidden and all four listeners are cleared, so a recycled view that was
            // once selected cannot fire callbacks for another row.
            viewHolder.buttonLayout.setVisibility(View.GONE);

            viewHolder.editButton.setOnClickListener(null);
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.shareButton.setOnClickListener(null);
            viewHolder.applyButton.setOnClickListener(null);
        }
        return resultView;
    }
}
