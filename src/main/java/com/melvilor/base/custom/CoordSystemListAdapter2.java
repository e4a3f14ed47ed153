/*
 * Backs a list of coordinate-system configurations with the SelectableListAdapter base. getView
 * inflates a row once and keeps its widgets in a ViewHolder stored as the view tag. On every call
 * it rebinds the selection checkbox, the click target and the value rows from the
 * CoordSystemConfig at that position. Only the row whose index equals selectedPosition shows an
 * edit/apply bar, and its clicks go to the SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemConfig;

import java.util.ArrayList;

public class CoordSystemListAdapter2 extends SelectableListAdapter {
    /**
     * Stored as passed in, not copied. It must be non-null because getCount and getItem call
     * size() on it without a check.
     */
    private ArrayList<CoordSystemConfig> coordSystems = null;

    /**
     * The listener may be null, since every button handler checks it before calling it.
     */
    public CoordSystemListAdapter2(Context context, SelectionListener listener, ArrayList<CoordSystemConfig> coordSystems) throws Exception {
        selectionListener = listener;
        this.context = context;
        this.coordSystems = coordSystems;
    }

    @Override
    public int getCount() {
        return coordSystems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range indexes such as -1 give null rather than throwing. getView then skips
        // binding the values.
        if (position < 0 || position >= coordSystems.size()) {
            return null;
        }
        return coordSystems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the row is not attached here. The holder is built
            // only for fresh views; recycled views reuse it from the tag.
            convertView = layoutInflater.inflate(R.layout.layout_gridview_common_item, null);
            viewHolder = new ViewHolder();

            viewHolder.checkBox = convertView.findViewById(R.id.checkButton_Value);
            viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                // 长按点击
                @Override
                public boolean onLongClick(View v) {
                    // Starts selection mode only when none is active and long presses are enabled.
                    // It then passes the view to the shared item click listener, as if the row had
                    // been tapped. Returning false leaves the long press unconsumed.
                    if (!isSelectionMode() && longPressEnabled) {
                        CoordSystemListAdapter2.this.startSelectionMode(true);
                        CoordSystemListAdapter2.this.itemClickListener.onClick(v);
                    }

                    return false;
                }
            });

            viewHolder.nameText = convertView.findViewById(R.id.textView_Name);
            viewHolder.valueLayout = convertView.findViewById(R.id.linearLayout_Value);

            viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
            viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
            viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
            viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

            // The edit caption is swapped for the details text and the delete button is hidden
            // only at inflation. Recycled rows keep both changes.
            TextView textView = convertView.findViewById(R.id.textView_Edit);
            textView.setText(AppUtils.getStringRes(R.string.button_details));

            View button = convertView.findViewById(R.id.linearLayout_Delete);
            button.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

        if (isSelectionMode()) {
            viewHolder.checkBox.setChecked(isChecked(position));
        }

        // The position tag lets the one shared itemClickListener tell which row was tapped.
        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);

        CoordSystemConfig info = (CoordSystemConfig) getItem(position);
        if (info == null) {
            return convertView;
        }

        // Value rows are rebuilt on each bind, so a recycled view does not show the rows of its
        // previous item.
        viewHolder.valueLayout.removeAllViews();
        viewHolder.nameText.setText(info.projectionLabel);

        CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
        customLabelTextView.setTwoLabels(info.ellipsoidName, info.name);
        viewHolder.valueLayout.addView(customLabelTextView);

        // UTM, both transverse Mercator types and Gauss get a second row that pairs projectCode
        // with falseEasting formatted as a longitude angle. Other types show projectCode alone,
        // unless projectionLabel contains the given text, in which case no second row is added.
        // projectionLabel must be non-null for that indexOf check.
        ProjectionType projectionType = ProjectionType.fromValue(info.projectionType);
        if (ProjectionType.PRJ_UTM == projectionType || ProjectionType.PRJ_TRANSVERSE_MERCATOR == projectionType
                || ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH == projectionType
                || ProjectionType.ProjectType_Gauss == projectionType) {
            customLabelTextView = new CustomLabelTextView(context);
            customLabelTextView.setTwoLabels(info.projectCode, ProjectManager.getInstance().getAngleFormat().formatAngle(info.falseEasting, AngleFormat2.HEMISPHERE_LONGITUDE));
            viewHolder.valueLayout.addView(customLabelTextView);
        } else {
            if (info.projectionLabel.indexOf("TransDatRo Source Code") < 0) {
                customLabelTextView = new CustomLabelTextView(context);
                customLabelTextView.setLabel(info.projectCode);
                viewHolder.valueLayout.addView(customLabelTextView);
            }
        }

        if (selectedPosition == position) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);

            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onEdit();
                    }
                }
            });

            viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null) {
                        selectionListener.onApply();
                    }
                }
            });
        } else {
            // Other rows hide the bar and drop the edit and apply handlers, so a recycled view
            // never acts for an earlier item.
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.applyButton.setOnClickListener(null);
        }

        return convertView;
    }
}
