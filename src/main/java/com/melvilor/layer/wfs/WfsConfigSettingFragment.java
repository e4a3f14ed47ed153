/*
 * Lists the WFS layers held by the WfsLayerManager singleton in a grid and turns user actions on
 * that list into changes to the manager. Adding a layer starts WfsMapDownloadActivity and builds a
 * WfsLayer2 from the extras it returns. Editing starts EditLayersConfigActivity, and its return
 * marks the data changed and refreshes the list. Toggles, removals and moves change the manager's
 * layers by list position and set dataChanged, which callers read through isDataChanged. Sharing
 * encodes the checked layers as text, and for several layers also writes a cache file, before
 * opening ShareDataUploadActivity.
 */
package com.melvilor.layer.wfs;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.custom.LayerListAdapter2;
import com.melvilor.base.StringUtils;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.layer.EditLayersConfigActivity;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class WfsConfigSettingFragment extends CommonGridBaseFragment {

    /**
     * Set by each action that may alter the manager's layers and never cleared in this class, so
     * it reports whether anything changed since the fragment was created.
     */
    private boolean dataChanged = false;

    public boolean isDataChanged() {
        return dataChanged;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_list_fragment;
    }

    @Override
    public String getTitle() {
        return "WFS";
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created only once. If its construction throws, the grid is left without
        // an adapter and no refresh happens.
        try {
            if (adapter == null) {
                adapter = new LayerListAdapter2(this.getContext(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the lower 16 bits carry the fragment's own request code
        int requestType = requestCode & 0x0000ffff;

        // Results for editItem's request arrive here and mark the data changed whatever the result
        // code. For example, a requestCode of 0x100EF masks to 0xEF, which is 239.
        if (requestType == 239) {
            dataChanged = true;
            refreshList();
            return;
        }

        // Every other request counts only with result code 998 and a non-null intent.
        if (998 == resultCode) {
            if (data != null) {
                switch (requestType) {
                    case 203: {
                        String strLayerName = data.getStringExtra("LayerName");
                        String strServerUrl = data.getStringExtra("ServerUrl");
                        String strUserName = data.getStringExtra("UserName");
                        String strPassword = data.getStringExtra("Password");
                        String strLayerConfig = data.getStringExtra("LayerConfig");

                        // The server URL is stored in filePath. restore then applies the returned
                        // configuration string on top of the name and credentials set here.
                        WfsLayer2 wfsLayer = new WfsLayer2();
                        wfsLayer.filePath = strServerUrl;
                        wfsLayer.selectable = true;

                        wfsLayer.layerName = strLayerName;
                        wfsLayer.username = strUserName;
                        wfsLayer.password = strPassword;
                        wfsLayer.restore(strLayerConfig);

                        // The list is refreshed and marked changed only when the manager accepts
                        // the new layer.
                        if (WfsLayerManager.getInstance().addLayer(wfsLayer)) {
                            dataChanged = true;
                            refreshList();
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDisplayClick(int itemId) {
        dataChanged = true;

        // Flips the layer's visibility in place. For example, a visible layer at position 2
        // becomes hidden and the grid is refreshed.
        boolean bVisible = WfsLayerManager.getInstance().getLayer(itemId).visible;
        WfsLayerManager.getInstance().getLayer(itemId).visible = !bVisible;

        refreshList();
    }

    @Override
    public void onItemChecked(int itemId) {
        dataChanged = true;

        // The same toggle as onDisplayClick, applied to whether the layer can be selected.
        boolean bSelectable = WfsLayerManager.getInstance().getLayer(itemId).selectable;
        WfsLayerManager.getInstance().getLayer(itemId).selectable = !bSelectable;

        refreshList();
    }

    @Override
    public void removeItem(int itemId) {
        dataChanged = true;
        // Unlike removeItems, no refresh follows the removal here.
        WfsLayerManager.getInstance().removeLayer(itemId);
    }

    @Override
    protected void editItem(int itemId) {
        // Negative positions such as -1 open nothing.
        if (itemId < 0) {
            return;
        }

        Intent intent = new Intent();
        // The editor receives the list position and a flag marking the layer as WFS. Its result
        // comes back with request code 239.
        intent.putExtra("Position", itemId);
        intent.putExtra("WfsLayer", true);
        intent.setClass(getHostContext(), EditLayersConfigActivity.class);
        getHostActivity().startActivityForResult(intent, 239);
    }

    @Override
    public void onAddItem() {
        Intent intent = new Intent(getContext(), WfsMapDownloadActivity.class);
        getHostActivity().startActivityForResult(intent, 203);
    }

    @Override
    public void refreshList() {
        ((LayerListAdapter2)adapter).setSelectedPosition(-1);
    }

    @Override
    public void onMoveUp() {
        // Moves the selected layer one place toward the start and keeps the selection on it. For
        // example, selection 2 moves the layer to 1 and selects 1, while a selection of 0 or -1
        // does nothing.
        int nCurPosition = ((LayerListAdapter2)adapter).getSelectedPosition();
        if (nCurPosition > 0) {
            this.dataChanged = true;

            WfsLayerManager.getInstance().moveLayerUp(nCurPosition);
            ((LayerListAdapter2)adapter).setSelectedPosition(nCurPosition - 1);
        }
    }

    @Override
    public void onApply() {
        // Moves the selected layer one place toward the end unless it is already last. For
        // example, with 5 items, selection 2 moves the layer to 3 and selects 3, while selection 4
        // does nothing.
        int nCurPosition = ((LayerListAdapter2)adapter).getSelectedPosition();
        if (nCurPosition < ((LayerListAdapter2)adapter).getCount() - 1) {
            this.dataChanged = true;

            WfsLayerManager.getInstance().moveLayerDown(nCurPosition);
            ((LayerListAdapter2)adapter).setSelectedPosition(nCurPosition + 1);
        }
    }

    @Override
    public boolean supportsMultiSelect() {
        return true;
    }

    protected void shareSelected() {
        java.util.ArrayList<Integer> itemIds = adapter.getCheckedItemIds();

        // Nothing is shared when no items are checked.
        if (itemIds.size() <= 0) {
            return;
        }

        String strShareData = "";
        String strShareFile = "";

        if (itemIds.size() == 1) {
            WfsLayer2 wfsLayerShare = (WfsLayer2) adapter.getItem(itemIds.get(0));
            // A single layer is sent inline as one record: '#', then name, user name, password,
            // URL, serialized config, line colour, fill colour, opacity, default mode and
            // highlight colour, separated by '|'.
            strShareData = StringUtils.format2("#%s|%s|%s|%s|%s|%d|%d|%d|%d|%d",
                    wfsLayerShare.layerName, wfsLayerShare.username, wfsLayerShare.password, wfsLayerShare.filePath,
                    wfsLayerShare.serialize(), wfsLayerShare.lineColor, wfsLayerShare.fillColor,
                    wfsLayerShare.opacity, wfsLayerShare.defaultMode, wfsLayerShare.highlightColor);

        } else {
            // For several layers the inline content is each layer's debug info, joined by CRLF,
            // and the full records go to a file instead.
            for (int i = 0; i < itemIds.size(); i++) {
                WfsLayer2 wfsLayerShare = (WfsLayer2) adapter.getItem(itemIds.get(i));
                if (i != 0) {
                    strShareData += "\r\n";
                }

                strShareData += wfsLayerShare.getDebugInfo();
            }

            // The file sits in the project cache directory and is named by the MD5 hex of the
            // inline content, so identical content always gives the same file name.
            strShareFile = StringUtils.format2("%s/%s",
                    ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(strShareData));

            SafeFileWriter file = new SafeFileWriter(strShareFile);
            if (file.openForWrite()) {
                for (int i = 0; i < itemIds.size(); i++) {
                    WfsLayer2 wfsLayerShare = (WfsLayer2) adapter.getItem(itemIds.get(i));
                    // Each checked layer is written as one CRLF-terminated record in the same
                    // format as the single-layer case.
                    file.writeString(StringUtils.format2("#%s|%s|%s|%s|%s|%d|%d|%d|%d|%d\r\n",
                            wfsLayerShare.layerName, wfsLayerShare.username, wfsLayerShare.password, wfsLayerShare.filePath,
                            wfsLayerShare.serialize(), wfsLayerShare.lineColor, wfsLayerShare.fillColor,
                            wfsLayerShare.opacity, wfsLayerShare.defaultMode, wfsLayerShare.highlightColor));
                }
            }
            file.commit();
        }

        Intent intent = new Intent();

        intent.setClass(getHostContext(), ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_WFS_CONFIG_LIST.getCode());
        intent.putExtra("ShareContent", strShareData);
        // The file path is attached only in the multi-layer case, because strShareFile stays empty
        // otherwise.
        if (strShareFile.length() > 0) {
            intent.putExtra("ShareFilePath", strShareFile);
        }
        startActivityForResult(intent, 316);
    }

    @Override
    protected void removeItems(ArrayList<Integer> itemIds) {
        // Removal runs from the last id to the first. With ids in ascending order, each removal
        // then leaves the positions still to be removed unshifted. For example, ids [1, 3] remove
        // 3 and then 1.
        for (int i = itemIds.size() - 1; i >= 0; i--) {
            dataChanged = true;
            WfsLayerManager.getInstance().removeLayer(itemIds.get(i));
        }
        refreshList();
    }

    @Override
    public void onItemClick(int position) {
        // In selection mode a click toggles the item's check. Otherwise it opens the editor for
        // that position.
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(position);
        } else {
            editItem(position);
        }
    }
}
