package com.melvilor.base;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.custom.BaseListAdapter;

import java.util.ArrayList;

/**
 * A screen built around one selectable list or grid (points, codes, layers, coordinate systems,
 * road items...). It shows the layout from getLayoutId(), lets the subclass fill its views and
 * adapter (initView/initGrid), and turns the common buttons (add, edit, delete, OK, import,
 * export, share, settings) into the hooks below; the adapter reports rows clicked, checked and
 * row buttons through SelectionListener. A subclass overrides the hooks its screen offers.
 */
public class CommonGridBaseActivity extends CommonEventBaseActivity
        implements BaseListAdapter.SelectionListener, BaseListAdapter.ItemActionListener, View.OnClickListener
{
    protected BaseListAdapter adapter;
    protected BaseListAdapter listAdapter;
    protected BaseListAdapter gridAdapter;
    protected BaseListAdapter dataAdapter;
    protected BaseListAdapter deviceAdapter;
    protected BaseListAdapter layerAdapter;
    protected BaseListAdapter projectAdapter;
    protected BaseListAdapter mAdapter;

    protected GridView gridView;
    protected GridView dataGridView;
    protected ListView listView;

    protected boolean initializing = false;
    protected boolean initialized = false;
    protected boolean loading = false;
    protected boolean editable = false;

    private static final int[] COMMON_BUTTONS = {
            R.id.button_Add, R.id.button_Edit, R.id.button_Delete, R.id.button_OK,
            R.id.button_Import, R.id.button_Export, R.id.button_Share, R.id.button_Apply,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A screen that names no layout of its own shows the common library layout (title bar,
        // data grid and list, batch and function buttons).
        int layoutId = getLayoutId();
        if (layoutId == 0)
            layoutId = getLayoutResId();
        if (layoutId == 0)
            layoutId = R.layout.activity_common_library;
        setContentView(layoutId);

        View view = findViewById(R.id.gridView_DataList);
        if (view instanceof GridView)
            gridView = (GridView) view;
        view = findViewById(R.id.listViewData);
        if (!(view instanceof ListView))
            view = findViewById(R.id.listView_DataList);
        if (view instanceof ListView)
            listView = (ListView) view;

        initializing = true;
        initView();
        onInitView();
        initViews();
        initGrid();
        initContent();
        onPrepareViews();
        setupViews();
        setupContent();
        initData();
        initListeners();
        initializing = false;
        initialized = true;

        for (int id : COMMON_BUTTONS)
        {
            View button = findViewById(id);
            if (button != null && !button.hasOnClickListeners())
                button.setOnClickListener(this);
        }

        onRefresh();
    }

    /** The adapter the screen shows: the first one the subclass set. */
    protected BaseListAdapter currentAdapter()
    {
        BaseListAdapter[] adapters = {adapter, listAdapter, gridAdapter, dataAdapter, deviceAdapter, layerAdapter, projectAdapter, mAdapter};
        for (BaseListAdapter item : adapters)
        {
            if (item != null)
                return item;
        }
        return null;
    }

    /**
     * Back while the batch-selection bar is shown leaves the selection first: returns true when it
     * did, so finish keeps the screen open.
     */
    public boolean isShowTitleBar()
    {
        BaseListAdapter current = currentAdapter();
        if (current != null && current.isSelectionMode())
        {
            current.startSelectionMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        BaseListAdapter current = currentAdapter();
        int id = v.getId();
        if (id == R.id.button_Add)
        {
            onAddClick();
            onAddItem();
            onAdd();
            onAddClicked();
            openFormatManager();
            loadIntentData();
            addItem();
        }
        else if (id == R.id.button_Edit)
        {
            if (current != null && current.getSelectedPosition() >= 0)
                onEditItem(current.getSelectedPosition());
        }
        else if (id == R.id.button_Delete)
        {
            if (current == null)
                return;
            if (!current.isSelectionMode())
            {
                current.startSelectionMode(true);
                return;
            }
            ArrayList<Integer> checked = current.getCheckedItemIds();
            if (checked.isEmpty())
                return;
            onDeleteItems(checked);
            current.startSelectionMode(false);
            onRefresh();
        }
        else if (id == R.id.button_OK)
        {
            onOkClick();
        }
        else if (id == R.id.button_Import)
        {
            onImportClick();
        }
        else if (id == R.id.button_Export)
        {
            onExportClick();
        }
        else if (id == R.id.button_Share)
        {
            onShare();
        }
        else if (id == R.id.button_Apply)
        {
            onApply();
        }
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
            onEditItem(current.getSelectedPosition());
    }

    @Override
    public void onDelete()
    {
        BaseListAdapter current = currentAdapter();
        if (current == null || current.getSelectedPosition() < 0)
            return;
        onDeleteItem(current.getSelectedPosition());
        onRefresh();
    }

    /** Deletes the one selected item (the adapter's delete action); screens with their own single delete override it. */
    protected void onDeleteItem(int index)
    {
        ArrayList<Integer> items = new ArrayList<Integer>();
        items.add(index);
        onDeleteItems(items);
    }

    /** The Apply button, and a row's Apply, Select, Observe or Move down button (the adapters' apply slot). */
    @Override
    public void onApply()
    {
        BaseListAdapter current = currentAdapter();
        if (current == null || current.getSelectedPosition() < 0)
            return;
        int selected = current.getSelectedPosition();
        onSelectItem(selected);
        onItemSelected(selected);
        onMoveDown(selected);
        onMoveDown();
    }

    /** A row's Share or Insert button (the adapters' move-up slot). */
    @Override
    public void onMoveUp()
    {
        onShareItem();
        shareItem();
        onShareClicked();
        onInsertItem();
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

    // ---- hooks of the subclasses ----
    // The pages write a button's action under one of several names. A button with two names (OK:
    // onOkClick, onConfirm; Import and Export: on...Click, on...; Delete: onDeleteItems,
    // deleteItems) calls the first, whose default calls the second, whose default hands on to the
    // names the pages use; so a page that overrides either runs only its own.

    protected void onDeleteItems(ArrayList<Integer> clickedItemKeys)
    {
        deleteItems(clickedItemKeys);
    }

    protected void deleteItems(ArrayList<Integer> deletedRecords)
    {
        removeItems(deletedRecords);
        deletePoints(deletedRecords);
        onDeleteClicked();
    }

    protected void onEditItem(int nCurrentKeyCode)
    {
        onEdit(nCurrentKeyCode);
        editItem(nCurrentKeyCode);
        openItemEditor(nCurrentKeyCode);
    }

    protected int getLayoutId()
    {
        return 0;
    }

    protected void initView()
    {
    }

    protected void onRefresh()
    {
        BaseListAdapter current = currentAdapter();
        if (current != null)
            current.notifyDataSetChanged();
    }

    protected void onAddItem()
    {
    }

    protected void onItemSelected(int nItem)
    {
    }

    protected void onImport()
    {
        onImportClicked();
        importItems();
        onImportRequested();
    }

    protected void onExport()
    {
        exportItems();
        onExportRequested();
        selectExportFile();
    }

    protected void initContent()
    {
    }

    protected void onOkClick()
    {
        onConfirm();
    }

    protected void onAddClick()
    {
    }

    protected void onPageChanged(int pageIndex)
    {
    }

    protected void onItemLongClick(int position)
    {
    }

    protected void onDataChanged()
    {
    }

    protected void initViews()
    {
    }

    protected void onShare()
    {
        onShareClick();
        onShareItems();
        onShareAll();
        onShareButtonClick();
    }

    protected void onConfirm()
    {
        onOkClicked();
        onSave();
        onSaveData();
        saveSettings();
        confirmImport();
        onSaveRequested();
    }

    protected void onItemsSelected(ArrayList<Integer> listSelected)
    {
    }

    protected void onItemDelete(int index)
    {
    }

    protected void onSelectItem(int position)
    {
    }

    protected void onDeleteClick()
    {
    }

    protected void onSaveData()
    {
    }

    protected void onPrepareData()
    {
    }

    protected void onSearch()
    {
    }

    protected void onAddClicked()
    {
    }

    protected void editItem(int position)
    {
    }

    protected void onResumeData()
    {
    }

    protected void onClearItems()
    {
    }

    protected void onImportClick()
    {
        onImport();
    }

    protected void onExportClick()
    {
        onExport();
    }

    protected void onRefreshClick()
    {
    }

    protected void deleteItem(int index)
    {
    }

    public void onShareItem()
    {
    }

    protected void onSelectionChanged(ArrayList<Integer> selectionList)
    {
    }

    protected void onClearData()
    {
    }

    protected void onExportItems()
    {
    }

    protected void onImportItems()
    {
    }

    protected void onEditClick()
    {
    }

    protected void onSelectAllClick()
    {
    }

    protected void onItemMove(int itemPosition)
    {
    }

    protected void onInitView()
    {
    }

    protected void onRefreshData()
    {
    }

    protected void onImportClicked()
    {
    }

    public void onMoveDown(int position)
    {
    }

    protected void onClearSelection()
    {
    }

    protected void onAdd()
    {
    }

    protected void setupViews()
    {
    }

    protected void onSettingClick()
    {
    }

    protected void onGridItemClick(int position)
    {
    }

    public void shareItem()
    {
    }

    protected void addItem()
    {
    }

    protected void onSelectAll()
    {
    }

    protected void onSortChanged()
    {
    }

    protected void onItemAction(int nIndex)
    {
    }

    protected int getLayoutResId()
    {
        return 0;
    }

    public void onListChanged()
    {
    }

    protected void onItemsChecked(ArrayList<Integer> index)
    {
    }

    protected void onEdit(int position)
    {
    }

    protected void onCopyItem()
    {
    }

    protected void onCancelClick()
    {
    }

    protected void onSave()
    {
    }

    protected void onItemClicked(int position)
    {
    }

    protected void onViewItem(int item_position)
    {
    }

    protected void onClearClick()
    {
    }

    protected void openRoad(int position)
    {
    }

    public void updateButtons()
    {
    }

    protected void onShareItems()
    {
    }

    protected void exportItems()
    {
    }

    protected void importItems()
    {
    }

    protected void setupContent()
    {
    }

    protected void onCancelAction()
    {
    }

    protected void onRefreshView()
    {
    }

    protected void onOkClicked()
    {
    }

    protected void selectExportFile()
    {
    }

    protected void openFormatManager()
    {
    }

    protected void onExit()
    {
    }

    protected void selectItem(int nPosition)
    {
    }

    protected void onLoadStart()
    {
    }

    protected void onLoadEnd()
    {
    }

    public void onItemChosen(int index)
    {
    }

    protected void onDataLoaded()
    {
    }

    protected void showRenameDialog(int itemIndex)
    {
    }

    protected void onItemLongPressed(int itemIndex)
    {
    }

    protected void onItemLongPress(int nIndex)
    {
    }

    public void onSelectChanged(View parentView, String strItemText, int nValue)
    {
    }

    protected void onItemEdit(int index)
    {
    }

    protected void onShareClick()
    {
    }

    protected void onSelectAllChanged()
    {
    }

    protected void onCancel()
    {
    }

    protected void onSortItems()
    {
    }

    protected void onDelete(int pos)
    {
    }

    protected void onSelectClick()
    {
    }

    public void onInsertItem()
    {
    }

    protected void removeItem(int nPosition)
    {
    }

    protected void removeItems(ArrayList<Integer> selectedItems)
    {
    }

    protected void onDeleteClicked()
    {
    }

    public void onShareClicked()
    {
    }

    public void refreshFunctionLayout()
    {
    }

    protected void onRefreshRequested()
    {
    }

    protected void onExportRequested()
    {
    }

    protected void onImportRequested()
    {
    }

    protected void onSaveRequested()
    {
    }

    protected void onEditRequested()
    {
    }

    protected void onClearAll()
    {
    }

    protected void onShareAll()
    {
    }

    protected void onRefreshStart()
    {
    }

    protected void initData()
    {
    }

    public void onDeleteItem()
    {
    }

    protected void onMoveItemUp()
    {
    }

    protected void onMoveItemDown()
    {
    }

    protected void onPrepare()
    {
    }

    protected void onMultiAdd()
    {
    }

    protected void deletePoint(int nPointListID)
    {
    }

    protected void deletePoints(ArrayList<Integer> pointIndices)
    {
    }

    protected void initListeners()
    {
    }

    protected void onSaveState()
    {
    }

    protected void loadIntentData()
    {
    }

    protected void confirmImport()
    {
    }

    public void onMoveDown()
    {
    }

    public void openItemEditor(int position)
    {
    }

    protected void onSetupData()
    {
    }

    protected void saveSettings()
    {
    }

    protected void onIndexChanged(int nIndex)
    {
    }

    public void onEmptyEvent()
    {
    }

    protected void removeEntry(int position)
    {
    }

    protected void onEditClicked(int position)
    {
    }

    protected void onCustomAction()
    {
    }

    protected void onListRefreshed()
    {
    }

    protected void onExtraButtonClick()
    {
    }

    protected void onShareButtonClick()
    {
    }

    protected void initGrid()
    {
    }

    protected void onPrepareViews()
    {
    }
}
