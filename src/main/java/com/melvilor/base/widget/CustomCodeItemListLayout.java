/*
 * Shows a titled, filterable grid of selectable cells built from two sources: CAD entities, each
 * optionally paired with a key number, and project entries. The add methods only store data;
 * refreshList throws away every row under the value container and packs the filtered items, then
 * the filtered entries, into new CustomCodeListItemRow views of columnCount cells each. The column
 * count starts at 5 or 3 by layout mode and is set to 3 or 2 once an indexed item with file info,
 * or an entry with a negative id or file info, is added. Sorting, filtering and clearing redraw at
 * once; adding, selecting and replacing the click listener show only after the next refreshList.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.CadEntity;
import com.melvilor.project.ProjectEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomCodeItemListLayout extends FrameLayout {

    /**
     * The inflated content. Inflating with this view as parent attaches the layout and returns
     * this view, so rootView is non-null once the constructor finishes.
     */
    protected View                          rootView        = null;
    /**
     * Cells per row for each new row. The constructor overwrites the 3, and the add methods may
     * lower it, but nothing here raises it again, not even clearItems.
     */
    private int                             columnCount     = 3;
    /**
     * Position in the filtered list that is drawn selected; -1 selects nothing. Items and entries
     * are each numbered from 0, so one value is tested against both.
     */
    private int                             selectedIndex   = -1;
    /**
     * Substring filter; an empty string shows everything.
     */
    private String                          filterText      = "";
    private ArrayList<CadEntity>        items           = new ArrayList<>();
    private ArrayList<ProjectEntry>         entries         = new ArrayList<>();
    /**
     * Key numbers from addIndexedItem. refreshList reads an item's key by that item's position in
     * items, so keys line up with items when every item came through addIndexedItem.
     */
    private ArrayList<Integer>              itemIndexes     = new ArrayList<>();
    /**
     * Handed to each row as it is built; setting a new one does not change rows already shown.
     */
    private CustomCodeListItemRow.ItemClickListener   clickListener = null;


    public void addItem(CadEntity codeValueItem) {
        items.add(codeValueItem);
    }

    /**
     * Stores an item and its key number without redrawing. An item with file info gets a symbol in
     * its cell, and adding one sets the column count to 3 in layout mode 2 and to 2 otherwise.
     */
    public void addIndexedItem(CadEntity codeValueItem, int setting) {
        if(codeValueItem.getValidFileInfo() != null)
        {
            columnCount = (AppUtils.getLayoutMode() == 2) ? 3 : 2;
        }

        items.add(codeValueItem);
        itemIndexes.add(setting);
    }

    public void addTextItem(String label) {
        items.add(new CadEntity(label, ""));
    }

    /**
     * Appends entries without redrawing. The first entry with a negative id (drawn with an icon)
     * or with file info sets the column count to 3 or 2 by layout mode. Later entries cannot
     * change that result, so the scan stops there.
     */
    public void addEntries(ArrayList<ProjectEntry> newEntries) {
        for (int index = 0; index < newEntries.size(); index++) {
            ProjectEntry projectEntry = newEntries.get(index);

            if(projectEntry.id < 0 || projectEntry.fileInfo != null)
            {
                columnCount = (AppUtils.getLayoutMode() == 2) ? 3 : 2;
                break;
            }
        }

        entries.addAll(newEntries);
    }

    /**
     * Empties all three lists and redraws, leaving the value container empty; columnCount,
     * filterText and selectedIndex are kept.
     */
    public void clearItems() {
        itemIndexes.clear();
        items.clear();
        entries.clear();

        refreshList();
    }

    public void refreshList()
    {
        View liView = rootView;
        // Before the layout is inflated there is nothing to draw into.
        if (null == liView) {
            return;
        }

        LinearLayout accessoryLayout = (LinearLayout) liView.findViewById(R.id.linearLayout_Value);
        // Old rows are dropped, not reused, so every row carries the current column count and
        // listener.
        accessoryLayout.removeAllViews();

        if(items.size() > 0) {
            ArrayList<CadEntity> codeItems = new ArrayList<>();
            ArrayList<Integer> codeKeys = new ArrayList<>();
            if (filterText.isEmpty()) {
                codeItems.addAll(items);
                codeKeys.addAll(itemIndexes);
            } else {
                // Label and defaultLabel are both matched with indexOf, so the match is
                // case-sensitive and any substring counts. A key is copied only when keys exist,
                // which keeps codeKeys at the same positions as codeItems.
                for (int index = 0; index < items.size(); ++index) {
                    CadEntity valueItem = items.get(index);
                    if (valueItem.label.indexOf(filterText) >= 0 ||
                            valueItem.defaultLabel.indexOf(filterText) >= 0) {
                        codeItems.add(valueItem);
                        if (!itemIndexes.isEmpty()) {
                            codeKeys.add(itemIndexes.get(index));
                        }
                    }
                }
            }

            // Packs items into rows. The first item starts a new row, and each guarded block after
            // it pulls one more item while the column count and the list allow. Those blocks
            // advance index themselves, so the loop's own increment lands on the first item of the
            // next row. Example: 7 items and 3 columns give rows at positions 0-2, 3-5 and 6, and
            // the last row has one cell.
            for (int index = 0; index < codeItems.size(); index++) {
                CustomCodeListItemRow row = new CustomCodeListItemRow(accessoryLayout.getContext());
                row.setColumnCount(columnCount);
                row.setOnClickListener(clickListener);

                CadEntity valueItem0 = codeItems.get(index);
                // The position serves as the cell's index and its id. A key of 0, used when no
                // keys are stored, makes the cell show the layer name.
                row.bindSimpleItem(index, valueItem0.getDisplayName(), valueItem0.defaultLabel, valueItem0.layerName, valueItem0.getValidFileInfo(), codeKeys.size() > 0 ? codeKeys.get(index) : 0, selectedIndex == index);

                if (columnCount >= 2 && index + 1 < codeItems.size()) {
                    index++;
                    CadEntity valueItem = codeItems.get(index);
                    row.bindSimpleItem(index, valueItem.getDisplayName(), valueItem.defaultLabel, valueItem.layerName, valueItem.getValidFileInfo(), codeKeys.size() > 0 ? codeKeys.get(index) : 0, selectedIndex == index);
                }

                if (columnCount >= 3 && index + 1 < codeItems.size()) {
                    index++;
                    CadEntity valueItem = codeItems.get(index);
                    row.bindSimpleItem(index, valueItem.getDisplayName(), valueItem.defaultLabel, valueItem.layerName, valueItem.getValidFileInfo(), codeKeys.size() > 0 ? codeKeys.get(index) : 0, selectedIndex == index);
                }

                if (columnCount >= 4 && index + 1 < codeItems.size()) {
                    index++;
                    CadEntity valueItem = codeItems.get(index);
                    row.bindSimpleItem(index, valueItem.getDisplayName(), valueItem.defaultLabel, valueItem.layerName, valueItem.getValidFileInfo(), codeKeys.size() > 0 ? codeKeys.get(index) : 0, selectedIndex == index);
                }

                if (columnCount >= 5 && index + 1 < codeItems.size()) {
                    index++;
                    CadEntity valueItem = codeItems.get(index);
                    row.bindSimpleItem(index, valueItem.getDisplayName(), valueItem.defaultLabel, valueItem.layerName, valueItem.getValidFileInfo(), codeKeys.size() > 0 ? codeKeys.get(index) : 0, selectedIndex == index);
                }

                accessoryLayout.addView(row);
            }
        }

        // Entries come after the items, with their own positions starting again at 0. The filter
        // matches on title or file path, case-sensitively.
        if(entries.size() > 0) {
            ArrayList<ProjectEntry> codeEntries = new ArrayList<>();
            if (filterText.isEmpty()) {
                codeEntries.addAll(entries);
            } else {
                for (int index = 0; index < entries.size(); ++index) {
                    ProjectEntry valueItem = entries.get(index);
                    if (valueItem.title.indexOf(filterText) >= 0 ||
                            valueItem.filePath.indexOf(filterText) >= 0) {
                        codeEntries.add(valueItem);
                    }
                }
            }

            for (int index = 0; index < codeEntries.size(); index++) {
                CustomCodeListItemRow row = new CustomCodeListItemRow(accessoryLayout.getContext());
                row.setColumnCount(columnCount);
                row.setOnClickListener(clickListener);

                ProjectEntry projectEntry = codeEntries.get(index);
                // An entry passes its own id and gets the icon when that id is negative. Its key
                // number is always 0, so the remark fills the key slot.
                row.bindItem(index, projectEntry.id, projectEntry.id < 0, projectEntry.title, projectEntry.filePath, projectEntry.remark, projectEntry.fileInfo, 0, selectedIndex == index);

                if (columnCount >= 2 && index + 1 < codeEntries.size()) {
                    index++;
                    ProjectEntry projectEntry1 = codeEntries.get(index);
                    row.bindItem(index, projectEntry1.id, projectEntry1.id < 0, projectEntry1.title, projectEntry1.filePath, projectEntry1.remark, projectEntry1.fileInfo, 0, selectedIndex == index);
                }

                if (columnCount >= 3 && index + 1 < codeEntries.size()) {
                    index++;
                    ProjectEntry projectEntry1 = codeEntries.get(index);
                    row.bindItem(index, projectEntry1.id, projectEntry1.id < 0, projectEntry1.title, projectEntry1.filePath, projectEntry1.remark, projectEntry1.fileInfo, 0, selectedIndex == index);
                }

                if (columnCount >= 4 && index + 1 < codeEntries.size()) {
                    index++;
                    ProjectEntry projectEntry1 = codeEntries.get(index);
                    row.bindItem(index, projectEntry1.id, projectEntry1.id < 0, projectEntry1.title, projectEntry1.filePath, projectEntry1.remark, projectEntry1.fileInfo, 0, selectedIndex == index);
                }

                if (columnCount >= 5 && index + 1 < codeEntries.size()) {
                    index++;
                    ProjectEntry projectEntry1 = codeEntries.get(index);
                    row.bindItem(index, projectEntry1.id, projectEntry1.id < 0, projectEntry1.title, projectEntry1.filePath, projectEntry1.remark, projectEntry1.fileInfo, 0, selectedIndex == index);
                }

                accessoryLayout.addView(row);
            }
        }
    }

    /**
     * Redraws only when the text changes. The filter must not be null, because refreshList calls
     * isEmpty on it.
     */
    public void setFilter(String filter) {
        if (filterText.equals(filter)) {
            return;
        }

        filterText = filter;
        refreshList();
    }

    public void setOnClearClickListener(View.OnClickListener onClickListener) {
        View buttonView = rootView.findViewById(R.id.button_Clear);
        buttonView.setOnClickListener(onClickListener);
        // A null listener hides the clear button.
        buttonView.setVisibility((onClickListener == null) ? View.GONE : View.VISIBLE);
    }

    public void setOnClickListener(CustomCodeListItemRow.ItemClickListener listener) {

        clickListener = listener;
    }

    public void setOnSortClickListener(View.OnClickListener onClickListener) {
        View buttonView = rootView.findViewById(R.id.button_Sort);
        buttonView.setOnClickListener(onClickListener);
        // A null listener hides the sort button.
        buttonView.setVisibility((onClickListener == null) ? View.GONE : View.VISIBLE);
    }

    /**
     * Does not redraw; the selection shows after the next refreshList.
     */
    public void setSelectIndex(int iIndex) {
        selectedIndex = iIndex;
    }

    /**
     * Sorts entries in place and redraws. 0 and 1 order by title, ascending and descending; 2 and
     * 3 do the same by file path; case is ignored throughout. Collections.sort is stable, so equal
     * keys keep their earlier order. Any other value returns without sorting or redrawing. Items
     * are never sorted.
     */
    public void setSortType(int sortType) {
        //排序
        //排序
        switch (sortType) {
            case 0:
                Collections.sort(entries, new NameAscComparator());
                break;
            case 1:
                Collections.sort(entries, new NameDescComparator());
                break;
            case 2:
                Collections.sort(entries, new CodeAscComparator());
                break;
            case 3:
                Collections.sort(entries, new CodeDescComparator());
                break;
            default:
                return;
        }

        refreshList();
    }

    public void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.textView_Title)).setText(title);
    }

    public CustomCodeItemListLayout(Context context) {
        this(context, null);
    }

    public CustomCodeItemListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the title from index 2 of the CustomTextViewAttr styleable and picks 5 columns in
     * layout mode 2, 3 otherwise. It then inflates the list layout into this view. The column
     * count is set before any add, so the add methods can lower it.
     */
    public CustomCodeItemListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);
        String strTitle = a.getString(2);
        a.recycle();

        columnCount = (AppUtils.getLayoutMode() == 2) ? 5 : 3;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_code_item_list, this);

        ((TextView) rootView.findViewById(R.id.textView_Title)).setText(strTitle);
    }

    /**
     * 正序比较器
     */
    private class NameAscComparator implements Comparator<ProjectEntry> {


        @Override
        public int compare(ProjectEntry arg0, ProjectEntry arg1) {
            // Orders by title, ignoring case.
            return (arg0.title).compareToIgnoreCase(arg1.title);
        }

    }

    /**
     * 逆向比较器
     */
    private class NameDescComparator implements Comparator<ProjectEntry> {


        @Override
        public int compare(ProjectEntry arg0, ProjectEntry arg1) {
            // The arguments are swapped to reverse the title order.
            return (arg1.title).compareToIgnoreCase(arg0.title);
        }
    }

    /**
     * 正序比较器
     */
    private class CodeAscComparator implements Comparator<ProjectEntry> {


        @Override
        public int compare(ProjectEntry arg0, ProjectEntry arg1) {
            // Orders by file path, ignoring case.
            return (arg0.filePath).compareToIgnoreCase(arg1.filePath);
        }
    }

    /**
     * 逆向比较器
     */
    private class CodeDescComparator implements Comparator<ProjectEntry> {


        @Override
        public int compare(ProjectEntry arg0, ProjectEntry arg1) {
            // The arguments are swapped to reverse the file path order.
            return (arg1.filePath).compareToIgnoreCase(arg0.filePath);
        }
    }
}
