package com.melvilor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.custom.BaseListAdapter;

import java.util.ArrayList;

/**
 * A page (CommonV4Fragment) built around one selectable list or grid: it inflates the layout from
 * getLayoutId(), lets the page set up its views and adapter (initViews/initAdapter), and hears the
 * adapter's row clicks and checks through SelectionListener. A page overrides the hooks it offers.
 */
public class CommonGridBaseFragment extends CommonV4Fragment
        implements BaseListAdapter.SelectionListener, BaseListAdapter.ItemActionListener
{
    /**
     * The screen holding list pages: a page reports waiting, progress text, import/export results,
     * a refresh and closing to it.
     */
    public interface ListHost
    {
        void onExportFinished(String fileName, boolean bSuccess);

        void setWaitingVisible(boolean bVisible);

        void onImportFinished(boolean bSuccess);

        void onRefresh();

        void close();

        void showProgressMessage(String message);
    }

    protected ListHost listHost;

    protected BaseListAdapter adapter;
    protected BaseListAdapter gridAdapter;
    protected BaseListAdapter listAdapter;
    protected BaseListAdapter itemAdapter;
    protected GridView gridView;
    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A page that names no layout of its own shows the common library page (data grid,
        // batch buttons).
        int layoutId = getLayoutId();
        if (layoutId == 0)
            layoutId = getLayoutResId();
        if (layoutId == 0)
            layoutId = R.layout.fragment_common_library;
        rootView = inflater.inflate(layoutId, container, false);

        View view = rootView.findViewById(R.id.gridView_DataList);
        if (view instanceof GridView)
            gridView = (GridView) view;
        view = rootView.findViewById(R.id.listViewData);
        if (!(view instanceof ListView))
            view = rootView.findViewById(R.id.listView_DataList);
        if (view instanceof ListView)
            listView = (ListView) view;

        initViews();
        initView();
        initAdapter();
        setupViews();
        setupAdapter();
        refreshData();
        return rootView;
    }

    protected BaseListAdapter currentAdapter()
    {
        BaseListAdapter[] adapters = {adapter, gridAdapter, listAdapter, itemAdapter};
        for (BaseListAdapter item : adapters)
        {
            if (item != null)
                return item;
        }
        return null;
    }

    @Override
    public void refreshView()
    {
        BaseListAdapter current = currentAdapter();
        if (current != null)
            current.notifyDataSetChanged();
    }

    // ---- SelectionListener: what the adapter reports ----

    @Override
    public void onItemChecked(int checkedCount)
    {
    }

    @Override
    public void onSelectionModeChanged()
    {
    }

    @Override
    public void onPositionSelected(int position)
    {
    }

    @Override
    public void onEdit()
    {
        BaseListAdapter current = currentAdapter();
        if (current != null && current.getSelectedPosition() >= 0)
            editItem(current.getSelectedPosition());
    }

    @Override
    public void onDelete()
    {
        BaseListAdapter current = currentAdapter();
        if (current == null || current.getSelectedPosition() < 0)
            return;
        deleteItem(current.getSelectedPosition());
        refreshView();
    }

    @Override
    public void onApply()
    {
        // The rows' Move down reports here (the background layer and coordinate list pages).
        onMoveDown();
    }

    @Override
    public void onMoveUp()
    {
        // The rows' Insert reports here; a page writes it under one of these names.
        onItemInsert();
        insertItem();
    }

    @Override
    public void onItemClick(int index)
    {
        BaseListAdapter current = currentAdapter();
        if (current != null)
            current.setSelectedPosition(index);
    }

    @Override
    public void onSelectionChanged()
    {
    }

    @Override
    public void onPositionChanged(int position)
    {
    }

    // ---- hooks of the pages ----

    protected int getLayoutId()
    {
        return 0;
    }

    protected void deleteItems(ArrayList<Integer> selectIds)
    {
    }

    public void onMoveDown()
    {
    }

    protected void deleteItem(int selectId)
    {
        // A page writes its row delete under one of these names; the others are empty here.
        onItemDelete(selectId);
        onDeleteItem(selectId);
        removeItem(selectId);
    }

    protected void onItemSelected(int position)
    {
    }

    protected void onItemLongClick(int position)
    {
    }

    protected void editItem(int position)
    {
        // Likewise for the row edit (the slope item page writes it as onItemClicked).
        onItemEdit(position);
        onEditItem();
        onItemClicked(position);
    }

    protected void initViews()
    {
    }

    protected void initAdapter()
    {
    }

    public void onEditItem()
    {
    }

    protected void onAddItem()
    {
    }

    protected void onDeleteItem(int position)
    {
    }

    protected void onDeleteItems(ArrayList<Integer> positions)
    {
    }

    public void refresh()
    {
    }

    public boolean isReadOnly()
    {
        return false;
    }

    protected void refreshButtons()
    {
    }

    protected boolean isEditable()
    {
        return true;
    }

    public void saveData()
    {
    }

    public void onItemInsert()
    {
    }

    public void onItemAdd()
    {
    }

    protected void onItemDelete(int nPosition)
    {
    }

    protected void onItemsDelete(ArrayList<Integer> listSelectedIndex)
    {
    }

    protected void onItemEdit(int position)
    {
    }

    public void insertItem()
    {
    }

    public void onRelease()
    {
    }

    public boolean supportsMultiSelect()
    {
        return false;
    }

    protected int getLayoutResId()
    {
        return 0;
    }

    protected void onItemClicked(int position)
    {
    }

    protected void onItemLongClicked(int position)
    {
    }

    protected void onItemsSelected(ArrayList<Integer> selectedItems)
    {
    }

    public void onPrepare()
    {
    }

    public void onDataLoaded()
    {
    }

    protected void setupViews()
    {
    }

    public void addItem()
    {
        onAddItem();
    }

    public void setListHost(ListHost host)
    {
        listHost = host;
    }

    public void onDataRefreshed()
    {
    }

    public void refreshList()
    {
    }

    /** A back press the page handles itself (leaving a sub-state); true keeps the host open. */
    public boolean handleBackPressed()
    {
        return false;
    }

    protected void setupAdapter()
    {
    }

    public void removeItem(int itemId)
    {
    }

    protected void removeItems(ArrayList<Integer> itemIds)
    {
    }

    protected int getLayoutRes()
    {
        return 0;
    }
}
