package com.melvilor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.custom.BaseListAdapter;
import com.melvilor.base.custom.CustomListController;
import com.melvilor.base.custom.SelectionHost;

import java.util.ArrayList;

/**
 * The list screen base (CommonGridBaseActivity) with a second display mode: a table of the rows
 * (header layout getHeaderLayoutId(), cells getRowTextViews/getRowValues) built by a
 * CustomListController in frame_layout_content and listViewData. imageButton_Mode switches between
 * the screen's own adapter and the table; button_Remove removes the checked rows in edit mode, else
 * the selected row.
 */
public class CommonGridListBaseActivity extends CommonGridBaseActivity implements SelectionHost
{
    protected CustomListController tableController = new CustomListController(this);

    /** Set by screens whose rows may be edited. */
    protected boolean editable = false;

    private boolean tableMode = false;

    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View modeButton = findViewById(R.id.imageButton_Mode);
        if (modeButton != null)
        {
            modeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setTableMode(!tableMode);
                }
            });
        }

        View removeButton = findViewById(R.id.button_Remove);
        if (removeButton != null)
        {
            removeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isEditMode())
                    {
                        ArrayList<Integer> selected = getSelectedIndexList();
                        if (selected.size() > 0)
                        {
                            onRemoveItems(selected);
                        }
                    }
                    else if (getSelectedIndex() >= 0)
                    {
                        onRemoveItem(getSelectedIndex());
                    }
                }
            });
        }

        // A screen without an adapter of its own shows its rows as the table only.
        setTableMode(currentAdapter() == null);

        onViewsReady();
    }

    /** Shows the table (true) or the screen's own adapter (false) in listViewData. */
    protected void setTableMode(boolean table)
    {
        if (table && getHeaderLayoutId() == 0)
        {
            return;
        }

        tableMode = table;
        if (tableMode)
        {
            tableController.rebuild();
        }
        else
        {
            ViewGroup header = (ViewGroup) findViewById(R.id.frame_layout_content);
            if (header != null)
            {
                header.removeAllViews();
            }
            if (listView != null && currentAdapter() != null)
            {
                listView.setAdapter(currentAdapter());
            }
        }
        refreshButtons();
    }

    // ---- the rows of the table: the screens supply them ----

    public int getHeaderLayoutId()
    {
        return 0;
    }

    public ArrayList<TextView> getRowTextViews(View row)
    {
        return new ArrayList<TextView>();
    }

    public ArrayList<String> getRowValues(int row)
    {
        return new ArrayList<String>();
    }

    @Override
    public int getDataSize()
    {
        BaseListAdapter current = currentAdapter();
        return (current != null) ? current.getCount() : 0;
    }

    public boolean isSwipeEnabled()
    {
        return false;
    }

    /** Rows can be checked in the table. */
    public boolean isSelectable()
    {
        return true;
    }

    // ---- selection and edit mode ----

    public boolean isEditMode()
    {
        BaseListAdapter current = currentAdapter();
        return (current != null) && current.isSelectionMode();
    }

    public void setEditMode(boolean editMode)
    {
        BaseListAdapter current = currentAdapter();
        if (current != null)
        {
            current.startSelectionMode(editMode);
        }
        refreshButtons();
    }

    /** The selected row: the table's current row in table mode, else the adapter's. */
    public int getSelectedIndex()
    {
        if (tableMode)
        {
            return tableController.getCurrentPosition();
        }
        BaseListAdapter current = currentAdapter();
        return (current != null) ? current.getSelectedPosition() : -1;
    }

    public ArrayList<Integer> getSelectedIndexList()
    {
        if (tableMode)
        {
            return tableController.getCheckedItemIds();
        }
        BaseListAdapter current = currentAdapter();
        return (current != null) ? current.getCheckedItemIds() : new ArrayList<Integer>();
    }

    /** Back in edit mode leaves edit mode first: true when it did, so finish keeps the screen. */
    public boolean interceptFinish()
    {
        if (isEditMode())
        {
            setEditMode(false);
            return true;
        }
        return tableController.exitSelectionMode();
    }

    public boolean isNeedRefresh()
    {
        return needRefresh;
    }

    public void setNeedRefresh(boolean status)
    {
        needRefresh = status;
    }

    /** Redraws the rows after the data changed. */
    public void notifyDataChanged()
    {
        BaseListAdapter current = currentAdapter();
        if (current != null)
        {
            current.notifyDataSetChanged();
        }
        if (tableMode)
        {
            tableController.notifyDataChanged();
        }
        refreshButtons();
    }

    public void showSelectedDetail()
    {
        openDetail(getSelectedIndex());
    }

    public void applyCurrentSelection()
    {
        applySelected(getSelectedIndex());
    }

    public Context getActivityContext()
    {
        return this;
    }

    @Override
    public void onItemChecked(int checkedCount)
    {
        onSelectionChanged(checkedCount);
        refreshButtons();
        updateBottomBar();
    }

    // ---- hooks of the screens ----

    protected void onViewsReady()
    {
    }

    public void refreshButtons()
    {
    }

    public void updateBottomBar()
    {
    }

    public void onSelectionChanged(int selectedCount)
    {
    }

    protected void onRemoveItem(int index)
    {
    }

    protected void onRemoveItems(ArrayList<Integer> indexes)
    {
    }

    public void reloadData()
    {
    }

    protected void openDetail(int index)
    {
    }

    protected void exitPage()
    {
    }

    public void applySelected(int index)
    {
    }

    // ---- SelectionHost: what the table asks ----

    @Override
    public ArrayList<String> getNamesAt(int position)
    {
        return getRowValues(position);
    }

    @Override
    public int getRowCount()
    {
        return getDataSize();
    }

    @Override
    public boolean hasData()
    {
        return isSelectable();
    }

    @Override
    public boolean isEditing()
    {
        return false;
    }

    @Override
    public int getSelectedPosition()
    {
        return tableController.getCurrentPosition();
    }

    @Override
    public int[] getSelectedIndexes()
    {
        return tableController.getSelectedIndexes();
    }

    @Override
    public void setSelectedIndexes(int[] indexes)
    {
        tableController.setSelectedIndexes(indexes);
    }

    @Override
    public int getSelectedCount()
    {
        return tableController.getCheckedCount();
    }

    @Override
    public void clearSelection()
    {
        onItemChecked(tableController.getCheckedCount());
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    /** The table's column layout: the header layout. */
    @Override
    public int getColumnCount()
    {
        return getHeaderLayoutId();
    }

    @Override
    public int getFixedColumnCount()
    {
        return 1;
    }

    @Override
    public String[] getTitles()
    {
        return null;
    }

    @Override
    public int getItemType(int row)
    {
        return 0xFF000000;
    }

    @Override
    public ArrayList<TextView> findTextViews(View root)
    {
        return getRowTextViews(root);
    }

    @Override
    public void hideMenu()
    {
        onItemChecked(tableController.getCheckedCount());
    }

    @Override
    public void refresh()
    {
        refreshButtons();
        updateBottomBar();
    }
}
