/*
 * Turns a list of ProjectFileInfo entries into common-layout rows showing the name, the extension
 * and a path line. Only entries with an empty path count as selectable through the
 * isItemSelectable override. Unlike the sibling adapters it binds no per-row action buttons; rows
 * carry only the checkbox, the position tag with the item click listener, and the long-press entry
 * into selection mode.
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
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectFileInfo;

import java.util.ArrayList;

public class ValueListAdapter extends SelectableListAdapter {

    /**
     * Backing list, held by reference; getCount, getItem and isItemSelectable read it directly.
     */
    private ArrayList<ProjectFileInfo> items = null;

    public ValueListAdapter(Context context, SelectionListener selectionListener, ArrayList<ProjectFileInfo> orderItems) throws Exception {
        this.selectionListener = selectionListener;
        this.context           = context;
        this.items      = orderItems;
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Selectable only if the position lies before the end of the list and the entry's path is
        // empty: in a three-entry list position 3 returns false without reading the list, and an
        // entry with a non-empty path returns false too.
        if(items.size() > position && items.get(position).path.isEmpty())
        {
            return true;
        }

        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null; getView then returns the row without filling in
        // its text.
        if (position < 0 || position >= items.size())
            return null;

        return (Object) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View       view;

        if (null == convertView) {
            LayoutInflater reInflater = LayoutInflater.from(context);
            view   = reInflater.inflate(R.layout.layout_gridview_common_item, null);
            holder = new ViewHolder();

            holder.checkBox    = (CheckBox) view.findViewById(R.id.checkButton_Value);
            holder.itemLayout  = view.findViewById(R.id.grid_item_layout);
            // Reads isSelectionMode at press time, so it survives recycling; it enters selection
            // mode and passes the pressed view to itemClickListener as the first click.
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

            view.setTag(holder);
        }
        else {
            view   = convertView;
            // Same ViewHolder type as created above, named through its enclosing class.
            holder = (SelectableListAdapter.ViewHolder) view.getTag();
        }
        // 多选模式下显示复选框
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));
        }

        // Reset on every bind because a recycled row may have shown another position.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        // 获取项目数据
        ProjectFileInfo item = (ProjectFileInfo) getItem(position);
        if (null == item)
            return view;

        // Removes the path line added on the row's previous bind before a new one is added.
        holder.valueLayout.removeAllViews();

        holder.nameText.setText(item.name);
        holder.labelText.setText(item.extension);

        CustomLabelTextView labelTextView    = new CustomLabelTextView(context);
        // A non-empty path is turned into its display form by FileStorageUtils; an empty path is
        // passed through unchanged.
        if(!item.path.isEmpty()) {
            labelTextView.setLabel(FileStorageUtils.toDisplayPath(item.path));
        }
        else {
            labelTextView.setLabel(item.path);
        }

        holder.valueLayout.addView(labelTextView);

        return view;
    }
}
