/*
 * Lists the short-directory entries held by the ShortDirectoryList singleton and lets the user add
 * or delete them. Only entries whose directory passes the writability check are shown. Adding
 * starts EditShortDirectoryActivity, and onActivityResult reads its result to either copy a
 * matching default entry or build a custom one from a name and path. Every change goes to the
 * singleton first, then refreshList rebuilds the filtered list the adapter shows, so adapter
 * positions index that filtered copy. The singleton's configuration is saved whenever finish runs.
 */
package com.melvilor.software.setting;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.custom.SettingItemAdapter;

import java.util.ArrayList;

/**
 * 自定义根目录页面
 */
public class CustomDirectoryActivity extends CommonGridBaseActivity {

    /**
     * Filtered list handed to the adapter in initView; refreshList refills this same list object
     * in place rather than replacing it.
     */
    private ArrayList<RootPathItem> shortDirectories = new ArrayList<>();

    /**
     * Rebuilds from the singleton instead of patching, then clears the selection because an old
     * position may now point at a different entry or past the end.
     */
    private void refreshList() {
        shortDirectories.clear();
        for (int i = 0; i < ShortDirectoryList.getInstance().size(); ++i) {
            RootPathItem item = ShortDirectoryList.getInstance().getEntry(i);

            if (FileStorageUtils.checkDirectoryWritable(item.label, false)) {
                shortDirectories.add(item);
            }
        }
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onEditItem(int index) {

    }

    @Override
    protected void initView() {
        // 设置标题栏
        setTitleText(getString(R.string.title_custom_directory));

        try {
            // Built once; it shares shortDirectories, so later refreshes feed it without a new
            // adapter.
            if (null == adapter) {
                adapter = new SettingItemAdapter(this, this, shortDirectories);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);

        refreshList();
    }

    @Override
    protected void onImport() {
    }

    @Override
    protected void onExport() {
    }

    @Override
    protected void onAddItem() {
        // 添加
        Intent intent = new Intent(this, EditShortDirectoryActivity.class);

        // R.id.button_Add doubles as the request code that onActivityResult checks.
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void onItemDelete(int position) {
        // The position indexes the filtered list, and the entry is then removed from the singleton
        // by its type key.
        RootPathItem item = (RootPathItem) adapter.getItem(position);

        ShortDirectoryList.getInstance().removeByKeyId(item.type);

        refreshList();
    }

    @Override
    protected void onSearch() {
    }

    protected void onMoreMenu() {
    }

    @Override
    public void onItemClick(int position) {
        // 列表选择
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(position);
        }
    }

    @Override
    public void onItemSelected(int position) {
    }

    public void onMultiSelectStarted() {
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectItems) {
        // Positions refer to shortDirectories, which stays unchanged until refreshList runs after
        // the loop.
        for (int i = selectItems.size() - 1; i >= 0; --i) {
            RootPathItem item = (RootPathItem) adapter.getItem(selectItems.get(i));

            ShortDirectoryList.getInstance().removeByKeyId(item.type);
        }

        refreshList();
    }

    @Override
    protected void onExit() {
        finish();
    }

    @Override
    public void finish() {
        // Saving here covers onExit and any other path that ends the activity.
        ShortDirectoryList.getInstance().saveConfig();

        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // 998 is the result code EditShortDirectoryActivity sets when OK is pressed.
        if (resultCode != 998 || result == null) {
            return;
        }

        if (requestCode == R.id.button_Add) {
            int nKey = result.getIntExtra("KeyId", -1);

            // A non-negative KeyId is the type of a default entry, copied from a fresh default
            // list. -1 means a custom entry, so KeyId -1 with Name and filePath extras becomes a
            // new RootPathItem.
            if (nKey >= 0) {
                ArrayList<RootPathItem>    defaultShortItems = ShortDirectoryList.createDefaultEntries();
                for (int i = 0; i < defaultShortItems.size(); ++i) {
                    RootPathItem item = defaultShortItems.get(i);
                    if (item.type == nKey) {
                        ShortDirectoryList.getInstance().addEntry(item);
                        break;
                    }
                }
            } else {
                RootPathItem    item = new RootPathItem();

                item.customName = result.getStringExtra("Name");
                item.label = result.getStringExtra("filePath");
                ShortDirectoryList.getInstance().addEntry(item);
            }

            refreshList();
        }
    }
}
