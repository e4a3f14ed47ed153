/*
 * Binds a list of CadDrawLibrary records to rows of the shared grid item layout in a selectable
 * list. The base SelectableListAdapter supplies the context, listener, selection mode, checked
 * state, selected position and item click listener, and this class supplies the count, the items
 * and the row views. Each row shows the name, a gray display path and an item count. Only the row
 * at selectedPosition expands a button bar whose buttons forward to the SelectionListener. Records
 * with a libraryKey of 256 or more get the checkbox and the delete, edit and share buttons, and
 * smaller keys get none of these.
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.CadDrawLibrary;

import java.util.ArrayList;

public class ProjectListAdapter extends SelectableListAdapter
{
    /**
     * Kept by reference as passed in, so changes to the caller's list show on the next refresh; it
     * must not be null because getCount reads its size without a check.
     */
    private ArrayList<CadDrawLibrary> projects = null;

    /**
     * Stores the listener and context on base-class fields that getView and the button handlers
     * read later.
     */
    public ProjectListAdapter(Context context, SelectionListener selectionListener, ArrayList<CadDrawLibrary> listProject)
    {
        this.selectionListener = selectionListener;
        this.context = context;
        projects = listProject;
    }

    /**
     * Compares the record's libraryKey with 256: key 10 gives true and key 300 gives false. The
     * position must be in range, since getItem gives null outside it.
     */
    @Override
    public boolean isItemSelectable(int position) {
        CadDrawLibrary it = (CadDrawLibrary) getItem(position);
        return (it.libraryKey < 256);
    }


    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int pos) {
        // Negative or too-large positions yield null instead of throwing.
        return (pos >= 0 && pos < projects.size()) ? projects.get(pos) : null;
    }

    /**
     * 根据projects设置每行的布局，重写getView
     */
    @Override
    public View getView(int pos, View view, ViewGroup viewgroup)
    {
        //加载布局为一个视图
        View layout = view;
        // A fresh inflate looks up each child view once and caches them in a ViewHolder stored as
        // the layout's tag, so a recycled view only reads the tag back.
        ViewHolder viewHolder = null;
        if (view == null)
        {

            layout = LayoutInflater.from(this.context).inflate(R.layout.layout_gridview_common_item, null);

            viewHolder = new ViewHolder();

            viewHolder.checkBox = (CheckBox) layout.findViewById(R.id.checkButton_Value);
            viewHolder.itemLayout = layout.findViewById(R.id.grid_item_layout);
            viewHolder.nameText = (TextView) layout.findViewById(R.id.textView_Name);
            viewHolder.labelText = (TextView) layout.findViewById(R.id.textView_Label);
            viewHolder.valueLayout = (LinearLayout) layout.findViewById(R.id.linearLayout_Value);

            viewHolder.buttonLayout = layout.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.editButton = layout.findViewById(R.id.button_Edit);
            viewHolder.deleteButton = layout.findViewById(R.id.button_Delete);
            viewHolder.shareButton = layout.findViewById(R.id.button_Share);
            viewHolder.applyButton = layout.findViewById(R.id.button_Apply);

            // The share container is made visible once at inflate time; the share button inside it
            // is shown or hidden per row below.
            layout.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);

            layout.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) layout.getTag();
        }

        CadDrawLibrary item = (CadDrawLibrary) getItem(pos);
        if (null != item)
        {
            // The checkbox appears only in selection mode and only for keys of 256 or more; the
            // checked state is refreshed only in selection mode, so outside it the box keeps its
            // old state but stays hidden.
            viewHolder.checkBox.setVisibility(isSelectionMode() && item.libraryKey >= 256 ? View.VISIBLE : View.GONE);
            if (isSelectionMode())
            {
                viewHolder.checkBox.setChecked(isChecked(pos));
            }

            // The position is stored as the item layout's tag so the shared itemClickListener can
            // tell which row was tapped.
            viewHolder.itemLayout.setTag(Integer.valueOf(pos));
            viewHolder.itemLayout.setOnClickListener(itemClickListener);

            // A recycled row still holds the previous record's label views, so they are cleared
            // before new ones are added.
            viewHolder.valueLayout.removeAllViews();


            viewHolder.nameText.setText(item.libraryName);
            CustomLabelTextView labelTextView = new CustomLabelTextView(this.context);
            // libraryPath must not be null; an empty path gives a blank label, and otherwise
            // getPath is converted for display and drawn in gray.
            if (!item.libraryPath.isEmpty())
            {
                labelTextView.setPrimaryLabel(FileStorageUtils.toDisplayPath(item.getPath()), Color.GRAY);
            }
            else
            {
                labelTextView.setLabel("");
            }
            viewHolder.valueLayout.addView(labelTextView);

            // A count of 5 shows the label_count text followed by ":5"; zero or less clears the
            // text so a recycled row drops the previous record's count.
            if (item.itemCount > 0)
            {
                viewHolder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), item.itemCount));
            }
            else
            {
                viewHolder.labelText.setText("");
            }

            // Only the selected row shows the button bar; every other row hides it and drops the
            // listeners so a recycled view fires no action for another record.
            if (selectedPosition == pos)
            {
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                // Delete, edit and share are offered only for keys of 256 or more, while the apply
                // listener is set for every selected row and its visibility is never changed here.
                if (item.libraryKey >= 256)
                {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (selectionListener != null)
                            {
                                selectionListener.onDelete();
                            }
                        }
                    });

                    viewHolder.editButton.setVisibility(View.VISIBLE);
                    viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (selectionListener != null) {
                                selectionListener.onEdit();
                            }
                        }
                    });

                    viewHolder.shareButton.setVisibility(View.VISIBLE);
                    viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (selectionListener != null) {
                                selectionListener.onMoveUp();
                            }
                        }
                    });
                }
                else
                {
                    // Hidden explicitly because a recycled view may have shown them for a record
                    // with a higher key.
                    viewHolder.deleteButton.setVisibility(View.GONE);
                    viewHolder.editButton.setVisibility(View.GONE);
                    viewHolder.shareButton.setVisibility(View.GONE);
                }

                viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (selectionListener != null) {
                            selectionListener.onApply();
                        }
                    }
                });
            }
            else
            {
                viewHolder.buttonLayout.setVisibility(View.GONE);

                viewHolder.editButton.setOnClickListener(null);
                viewHolder.deleteButton.setOnClickListener(null);
                viewHolder.shareButton.setOnClickListener(null);
                viewHolder.applyButton.setOnClickListener(null);
            }

        }
        else
        {
            return null;
        }

        return layout;
    }
}
