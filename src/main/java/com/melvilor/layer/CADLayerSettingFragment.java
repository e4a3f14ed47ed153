/*
 * Shows the CAD layers held by CadDataManager in a grid and lets the user lock, hide, sort,
 * create, edit, activate, delete, import and export them. refreshList copies the model layers into
 * layerItems and tags each with its model index in drawIndex. It then optionally sorts them by
 * name and sets the two bulk buttons from flags gathered on the way. The other handlers reach the
 * model through that drawIndex and then refresh or adjust the list. Create, edit, import and
 * export run in child activities, and onActivityResult sorts their results by the low 16 bits of
 * the request code. When the host activity's intent has MxCadLayer set to true, lock and
 * visibility changes are also copied by layer name to the layer records that
 * MxFunction.getAllLayer returns.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.LayerListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.MxCadExportActivity;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.CustomRecordSet;
import app.cad.element.CadDocument;
import app.cad.element.DxfLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid fragment that uses gridView, listAdapter, rootView and listHost without declaring them
 * here, and overrides the callbacks for row clicks, checks, deletes and buttons.
 */
public class CADLayerSettingFragment extends CommonGridBaseFragment
{
    /**
     * Index of the chosen sort: 0 keeps model order, 1 sorts names ascending, 2 descending.
     * Because it is static, the choice is shared by every instance and outlives a recreated
     * fragment while the process lives.
     */
    private static int sortOrder = 0;

    // 对列表进行排序的方式
    private void showSortDialog()
    {
        // The position of each entry becomes the value stored in sortOrder, so these three must
        // stay in the order that refreshList's switch expects.
        ArrayList<String> items = new ArrayList<>();
        items.add(AppUtils.getStringRes(R.string.string_default));
        items.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
        items.add(AppUtils.getStringRes(R.string.label_sort_name_neg));

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(getContext());
        builder.setMode(2)
                .setValueList(items)
                .setTitle(getString(R.string.string_sort_type))
                .setSelectedIndex(sortOrder)
                .setResultListener(new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String result, int which) {
                        // which is the index of the picked item, and refreshList reads sortOrder
                        // again, so the new order applies at once.
                        sortOrder = which;
                        refreshList();
                    }
                })
                .startActivity();
    }

    /**
     * Rows shown by the grid. This same list object is handed to the adapter, and refreshList
     * clears and refills it instead of replacing it.
     */
    private ArrayList<DxfLayer> layerItems = new ArrayList<>();

    /**
     * Whether a delete also removes data linked to the layer. It is set from the dialog checkbox
     * and passed to removeLayerAt.
     */
    private boolean deleteLinkedData = false;



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cad_layer_setting;
    }

    @Override
    protected void initViews() {


        try {
            // The adapter is built only once. If building it throws, the method returns before
            // attaching it, so no button listeners are wired and the list is never filled.
            if (null == listAdapter) listAdapter = new LayerListAdapter(getContext(), this, layerItems);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(listAdapter);

        setClickListener(R.id.imageButton_Sort,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        setClickListener(R.id.imageButton_Lock,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshList marks this view selected only when every layer is unlocked, so a
                // press then locks them all and otherwise unlocks them all.
                if (rootView.findViewById(R.id.imageView_Lock).isSelected()) {
                    //全部锁定修改
                    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
                        DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
                        // Only layers whose state actually changes are written back with
                        // updateLayerRecord.
                        if (dxfLayer.isEditable2()) {
                            dxfLayer.setEditable(false);

                            CadDataManager.getInstance().updateLayerRecord(dxfLayer);

                            //CAD锁定同步
                            Intent cadIntent = getHostActivity().getIntent();
                            // Syncing runs only when the host activity was started with MxCadLayer
                            // true. The record is found by exact, case-sensitive name, and only
                            // the first match is changed.
                            if(cadIntent.getBooleanExtra("MxCadLayer",false)){
                                long[] pLayer = MxFunction.getAllLayer();
                                if(pLayer != null){
                                    for (int j = 0; j < pLayer.length; j++){
                                        McDbLayerTableRecord pCadLayer = new McDbLayerTableRecord(pLayer[j]);
                                        if(pCadLayer.getName().equals(dxfLayer.getName())){
                                            pCadLayer.setIsLocked(!dxfLayer.isEditable2());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    //全部取消锁定修改
                    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
                        DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
                        if (!dxfLayer.isEditable2()) {
                            dxfLayer.setEditable(true);

                            CadDataManager.getInstance().updateLayerRecord(dxfLayer);

                            //CAD锁定同步
                            Intent cadIntent = getHostActivity().getIntent();
                            if(cadIntent.getBooleanExtra("MxCadLayer",false)){
                                long[] pLayer = MxFunction.getAllLayer();
                                if(pLayer != null){
                                    for (int j = 0; j < pLayer.length; j++){
                                        McDbLayerTableRecord pCadLayer = new McDbLayerTableRecord(pLayer[j]);
                                        if(pCadLayer.getName().equals(dxfLayer.getName())){
                                            pCadLayer.setIsLocked(!dxfLayer.isEditable2());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Rebuilding the list recomputes both button states, so the icon flips for the
                // next press.
                refreshList();
            }
        });

        setClickListener(R.id.imageButton_Display,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means every layer is visible, as set in refreshList, so a press hides
                // them all; otherwise every hidden layer is shown.
                if (rootView.findViewById(R.id.imageView_Display).isSelected()) {
                    //全部隐藏图层
                    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
                        DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
                        if (dxfLayer.isVisible()) {
                            dxfLayer.setVisible(false);

                            CadDataManager.getInstance().updateLayerRecord(dxfLayer);
                            //CAD隐藏同步
                            Intent cadIntent = getHostActivity().getIntent();
                            if(cadIntent.getBooleanExtra("MxCadLayer",false)){
                                long[] pLayer = MxFunction.getAllLayer();
                                if(pLayer != null){
                                    for (int j = 0; j < pLayer.length; j++){
                                        McDbLayerTableRecord pCadLayer = new McDbLayerTableRecord(pLayer[j]);
                                        if(pCadLayer.getName().equals(dxfLayer.getName())){
                                            // setIsOff gets the inverse of visibility, so a hidden
                                            // layer is switched off in the drawing's layer record.
                                            pCadLayer.setIsOff(!dxfLayer.isVisible());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    //全部显示图层
                    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
                        DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
                        if (!dxfLayer.isVisible()) {
                            dxfLayer.setVisible(true);

                            CadDataManager.getInstance().updateLayerRecord(dxfLayer);
                            //CAD隐藏同步
                            Intent cadIntent = getHostActivity().getIntent();
                            if(cadIntent.getBooleanExtra("MxCadLayer",false)){
                                long[] pLayer = MxFunction.getAllLayer();
                                if(pLayer != null){
                                    for (int j = 0; j < pLayer.length; j++){
                                        McDbLayerTableRecord pCadLayer = new McDbLayerTableRecord(pLayer[j]);
                                        if(pCadLayer.getName().equals(dxfLayer.getName())){
                                            pCadLayer.setIsOff(!dxfLayer.isVisible());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                refreshList();
            }
        });

        // Fills the list once the adapter and listeners are in place.
        refreshList();

    }

    @Override
    public String getTitleText() {
        return AppUtils.getStringRes(R.string.title_cad_layer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps only the low 16 bits, so 203, 239, 243 and 257 still match if higher bits are set
        // on the way back; 243 itself passes through unchanged.
        int iMessageType = requestCode & 0x00FFFF;

        // Export results use result code 100, unlike the 998 used by the layer editor and the file
        // selector.
        if (resultCode == 100 && iMessageType == 243) {
            // Here RootPath holds the export result path, which is passed on to listHost.
            String strImportPath = data.getStringExtra("RootPath");

            if (null != listHost) {
                listHost.onExportFinished(strImportPath, true);
            }
        }


        // Edit, create and import results all need result code 998 and a non-null intent; anything
        // else is ignored.
        if(resultCode == 998&&data!=null)
        {
            if(iMessageType==239) {//编辑
                String strLayerName = data.getStringExtra("LayerName");
                int iLayerColor = data.getIntExtra("LayerColor", -1);
                double dConstantWidth = data.getDoubleExtra("ConstantWidth", 0);
                short shortLineStyle = data.getShortExtra("LineStyle", (short) 0);
                CustomRecordSet customRecordAttribute = new CustomRecordSet();
                byte[] Extensions = data.getByteArrayExtra("AttributeCustomItem");
                customRecordAttribute.parseBytes(Extensions);
                // A colour equal to the foreground setting is stored as the background setting.
                // For example, if the foreground is white and the user picks white, the layer gets
                // the background colour instead; other colours are kept as sent.
                int iColor=iLayerColor;
                if(iLayerColor==SoftwareSettings.getInstance().getForegroundColor()){
                    iColor=SoftwareSettings.getInstance().getBackgroundColor();
                }
                // Position carries the drawIndex sent by editItem, which is the layer's model
                // index, not its row in the sorted list.
                int iIndex = data.getIntExtra("Position", -1);
                DxfLayer pLayer = CadDataManager.getInstance().getLayer(iIndex);

                pLayer.setLayerName(strLayerName);
                pLayer.setColor(iColor);
                pLayer.setLineWidth(dConstantWidth);
                pLayer.setLineType(shortLineStyle);
                pLayer.setExtensions(customRecordAttribute.getRecords());

                // Saves the edited layer before refreshing, so the rebuilt list reads the new
                // values.
                CadDataManager.getInstance().updateLayerRecord(pLayer);
                refreshList();
            }

            if(iMessageType==203) {//新建
                String strLayerName = data.getStringExtra("LayerName");
                int iLayerColor = data.getIntExtra("LayerColor", -1);
                double dConstantWidth = data.getDoubleExtra("ConstantWidth", 0);
                short shortLineStyle = data.getShortExtra("LineStyle", (short) 0);
                CustomRecordSet customRecordAttribute = new CustomRecordSet();
                byte[] Extensions = data.getByteArrayExtra("AttributeCustomItem");
                customRecordAttribute.parseBytes(Extensions);
                int iColor=iLayerColor;
                if(iLayerColor==SoftwareSettings.getInstance().getForegroundColor()){
                    iColor=SoftwareSettings.getInstance().getBackgroundColor();
                }

                // Unlike an edit, this builds a fresh layer and appends it with addLayer. Lock and
                // visibility keep DxfLayer's defaults.
                DxfLayer pLayer = new DxfLayer();

                pLayer.setLayerName(strLayerName);
                pLayer.setColor(iColor);
                pLayer.setLineWidth(dConstantWidth);
                pLayer.setLineType(shortLineStyle);
                pLayer.setExtensions(customRecordAttribute.getRecords());

                CadDataManager.getInstance().addLayer(pLayer);

                refreshList();
            }

            if (iMessageType == 257) {
                String strImportCadPath = data.getStringExtra("RootPath");

                // An empty path is reported as a successful import with nothing loaded.
                if (strImportCadPath.isEmpty()) {
                    if (null != listHost)
                        listHost.onImportFinished(true);
                } else {
                    // The test is case-insensitive and matches the extension text anywhere in the
                    // path. A path that matches none of them gets no response at all.
                    if (strImportCadPath.toUpperCase().contains(".DXF") || strImportCadPath.toUpperCase().contains(".DWG") || strImportCadPath.toUpperCase().contains(".XML") ||
                            strImportCadPath.toUpperCase().contains(".KML") || strImportCadPath.toUpperCase().contains(".KMZ") || strImportCadPath.toUpperCase().contains(".TXT") || strImportCadPath.toUpperCase().contains(".JSON")) {
                        if (null != listHost)
                            listHost.setWaitingVisible(true);

                        // The import runs on a new thread so the UI thread is not blocked.
                        // Progress text and the final result reach listHost through the listener.
                        new Thread(new Runnable() {
                            public void run() {
                                CadDataManager.getInstance().importFile(strImportCadPath,
                                        new CadDocument.ImportListener() {
                                            @Override
                                            public void onMessage(String procMessage) {
                                                if (null != listHost)
                                                    listHost.showProgressMessage(procMessage);
                                            }

                                            @Override
                                            public void onFinished(boolean isOK) {
                                                if (null != listHost)
                                                    listHost.onImportFinished(isOK);
                                            }
                                        });
                            }
                        }).start();
                    }
                }
            }

        }
    }

    @Override
    public void refreshList() {
        this.layerItems.clear();
        // Both flags start true, so with no layers the buttons show the all-visible and unlocked
        // icons.
        boolean isAllVisible = true;    //全部显示 true 隐藏 false
        boolean allUnlocked = true;   //全部可编辑(未锁定) true
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer layer = CadDataManager.getInstance().getLayer(i);
            if(!layer.isVisible()){
                isAllVisible = false;
            }
            if(!layer.isEditable2()){
                allUnlocked = false;
            }

            // drawIndex records the model index before sorting, and edits and deletes use it to
            // reach the right layer after reordering. For example, with model layers "b" and "a"
            // sorted ascending, row 0 is "a" with drawIndex 1.
            layer.drawIndex = i;
            layerItems.add(layer);
        }
        // 排序
        switch (sortOrder) {
            case 1:
                // 由小到大
                Collections.sort(layerItems, new AscendingNameComparator());
                break;
            case 2:
                // 由大到小
                Collections.sort(layerItems, new DescendingNameComparator());
                break;
            default:
                // 不排序
                break;
        }

        View LockView = rootView.findViewById(R.id.imageView_Lock);
        // Selected means every layer is unlocked, which is exactly what the lock button's handler
        // tests.
        LockView.setSelected(allUnlocked);
        LockView.setBackgroundResource(allUnlocked ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

        View DisPlayView = rootView.findViewById(R.id.imageView_Display);
        DisPlayView.setSelected(isAllVisible);
        DisPlayView.setBackgroundResource(isAllVisible ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

        // Clears the single selection, because row positions may have changed.
        this.listAdapter.setSelectedPosition(-1);
    }

    /**
     * 名称降序排列
     */
    private class DescendingNameComparator implements Comparator {
        @Override
        public int compare(Object oLeft, Object oRight) {
            if (oLeft instanceof DxfLayer && oRight instanceof DxfLayer) {
                // The arguments are swapped relative to the ascending comparator, which reverses
                // the order. Names that differ only in case compare equal, and Collections.sort is
                // stable, so those keep model order.
                return ((DxfLayer)oRight).getName().compareToIgnoreCase(((DxfLayer)oLeft).getName());
            }
            // Items that are not layers compare equal and keep their relative order.
            return 0;
        }
    }

    /**
     * 名称升序排列
     */
    private class AscendingNameComparator implements Comparator {
        @Override
        public int compare(Object oLeft, Object oRight) {
            if (oLeft instanceof DxfLayer && oRight instanceof DxfLayer) {
                // Compares ignoring case, so "alpha" comes before "Beta" although a plain
                // compareTo would put "Beta" first.
                return ((DxfLayer)oLeft).getName().compareToIgnoreCase(((DxfLayer)oRight).getName());
            }
            return 0;
        }
    }

    @Override
    public void onAddItem() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CreateCadLayerActivity.class);
        // 203 is the request code that onActivityResult treats as a new layer.
        getHostActivity().startActivityForResult(intent, 203);
    }

    public void openImportFileSelect() {
        Intent importIntent = new Intent(getContext(), MxCadFileSelectActivity.class);

        ArrayList<String> formatList = new ArrayList<>();
        formatList.add(TextFormat.format2("%s(*.dxf,*.dwg)", AppUtils.getStringRes(R.string.label_format_name_cad)));
        formatList.add(TextFormat.format2("%s(*.xml)", AppUtils.getStringRes(R.string.label_format_name_landxml)));
        formatList.add(TextFormat.format2("%s(*.kml,*.kmz)", AppUtils.getStringRes(R.string.label_format_export_name_kml)));
        formatList.add(TextFormat.format2("%s(*.txt)", AppUtils.getStringRes(R.string.label_format_name_ogr)));
        formatList.add(TextFormat.format2("%s(*.json)", AppUtils.getStringRes(R.string.label_format_name_json)));

        // The selector opens in the project's map directory. The chosen path comes back under the
        // same RootPath key with request 257.
        importIntent.putExtra("RootPath", ProjectManager.getInstance().getMapDir());
        importIntent.putExtra("ImportBlock", true);
        importIntent.putStringArrayListExtra("FileFormatList", formatList);
        getHostActivity().startActivityForResult(importIntent, 257);
    }

    public void openExportActivity() {
        Intent intent = new Intent(getContext(), MxCadExportActivity.class);
        // Unlike the other launches, this one starts from the fragment itself; its result is
        // matched by request 243 with result code 100.
        startActivityForResult(intent, 243);
    }

    @Override
    protected void editItem(int position) {
        // A negative position means no row is selected.
        if(position<0)
            return;

        DxfLayer layerItem = (DxfLayer)listAdapter.getItem(position);

        Intent intent = new Intent();

        // The model index is sent instead of the row, so the result can fetch the layer with
        // getLayer even when the list is sorted.
        intent.putExtra("Position", layerItem.drawIndex);
        intent.putExtra("LayerName", layerItem.getName());
        // The colour sent is getColor() rather than a stored colour field, and the edit result
        // maps it back through the foreground/background check.
        intent.putExtra("LayerColor", layerItem.getColor());
        intent.putExtra("ConstantWidth", layerItem.getLineWidth());
        intent.putExtra("LineStyle", layerItem.getLineType());

        CustomRecordSet customRecordAttribute = new CustomRecordSet();
        customRecordAttribute.addAllRecords(layerItem.getExtensions());
        // Custom attributes travel as bytes and are read back with CustomRecordSet.parseBytes when
        // the result arrives.
        intent.putExtra("AttributeCustomItem", customRecordAttribute.toBytes());

        intent.setClass(getContext(), CreateCadLayerActivity.class);
        getHostActivity().startActivityForResult(intent, 239);
    }

    @Override
    public boolean supportsMultiSelect() {
        // Enables the checked list that deleteSelectedItems passes to deleteItems.
        return true;
    }

    @Override
    public void onSelectionChanged() {

    }

    @Override
    public void refreshButtons() {
        super.refreshButtons();
        // Both bulk buttons are hidden while selection mode is on and shown otherwise.
        setViewVisibility(R.id.imageButton_Lock, listAdapter.isSelectionMode() ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.imageButton_Display, !listAdapter.isSelectionMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemChecked(int position) {
        //图层锁定 取消锁定
        DxfLayer layer = (DxfLayer)listAdapter.getItem(position);
        // Toggles the lock of the tapped layer only and saves it. Unlike the bulk buttons, this
        // does not rebuild the list; it only recomputes the lock button below.
        layer.setEditable(!layer.isEditable2());

        CadDataManager.getInstance().updateLayerRecord(layer);
        this.listAdapter.setSelectedPosition(-1);

        //CAD锁定同步
        Intent cadIntent = getHostActivity().getIntent();
        if(cadIntent.getBooleanExtra("MxCadLayer",false)){
            long[] pLayer = MxFunction.getAllLayer();
            if(pLayer != null){
                for (int j = 0; j < pLayer.length; j++){
                    McDbLayerTableRecord pCadLayer = new McDbLayerTableRecord(pLayer[j]);
                    if(pCadLayer.getName().equals(layer.getName())){
                        pCadLayer.setIsLocked(!layer.isEditable2());
                        break;
                    }
                }
            }
        }

        // True when any layer is locked. The button then shows the lock icon and is left
        // unselected, in line with refreshLayerList.
        boolean anyLocked = false;
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if(!dxfLayer.isEditable2()){
                anyLocked = true;
            }
        }

        View View = rootView.findViewById(R.id.imageView_Lock);
        View.setSelected(!anyLocked);
        View.setBackgroundResource(anyLocked ? R.drawable.icon_view_lock : R.drawable.icon_view_unlock);
    }

    @Override
    public void onDisplayToggled(int position) {
        //图层显示 隐藏
        DxfLayer layer = (DxfLayer)listAdapter.getItem(position);
        // Toggles the visibility of one layer and saves it. The display button is then recomputed
        // below without a full refresh.
        layer.setVisible(!layer.isVisible());

        CadDataManager.getInstance().updateLayerRecord(layer);
        this.listAdapter.setSelectedPosition(-1);

        //CAD隐藏同步
        Intent cadIntent = getHostActivity().getIntent();
        if(cadIntent.getBooleanExtra("MxCadLayer",false)){
            long[] pLayer = MxFunction.getAllLayer();
            if(pLayer != null){
                for (int j = 0; j < pLayer.length; j++){
                    McDbLayerTableRecord pCadLayer = new McDbLayerTableRecord(pLayer[j]);
                    if(pCadLayer.getName().equals(layer.getName())){
                        pCadLayer.setIsOff(!layer.isVisible());
                        break;
                    }
                }
            }
        }

        // True when any layer is hidden. The button then shows the hide icon and is left
        // unselected.
        boolean anyHidden = false;
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if(!dxfLayer.isVisible()){
                anyHidden = true;
            }
        }

        View View = rootView.findViewById(R.id.imageView_Display);
        View.setSelected(!anyHidden);
        View.setBackgroundResource(anyHidden ? R.drawable.icon_view_hide : R.drawable.icon_view_display);
    }

    @Override
    public void onDelete() {
        // A single delete works on the selected row; without one, the user is prompted and nothing
        // is removed.
        if (listAdapter.getSelectedPosition() < 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        // Reset before the dialog, so a choice from an earlier delete is not reused if this one is
        // declined.
        deleteLinkedData = false;

        LayoutInflater customDialogInflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) customDialogInflater.inflate(R.layout.layout_custom_affirm_dialog, null);
        CheckBox cbDeleteData = (CheckBox) (layout.findViewById(R.id.checkBox_Affirm));
        cbDeleteData.setText(R.string.string_delete_layer_confirm);
        ((TextView)layout.findViewById(R.id.textView_Message)).setText(getString(R.string.dialog_message_delete_data));

        MessageDialog messageDialog = new MessageDialog(getContext(), layout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                deleteLinkedData = cbDeleteData.isChecked();

                // The selection is read again when the user confirms, then cleared after the
                // delete. Both buttons end with no row selected.
                deleteItem(listAdapter.getSelectedPosition());
                listAdapter.setSelectedPosition(-1);
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                listAdapter.setSelectedPosition(-1);
            }
        }).showQuietly();
    }

    @Override
    public void deleteItem(int index) {
        DxfLayer layer = (DxfLayer)listAdapter.getItem(index);
        // Remove by drawIndex, because index is the sorted list position and may differ from the
        // model position. The local list is trimmed by list position and, when the model dropped
        // the layer, later model indices are shifted down, to keep it in step without a refresh.
        int layerCount = CadDataManager.getInstance().getLayerCount();
        CadDataManager.getInstance().removeLayerAt(layer.drawIndex, deleteLinkedData);
        this.layerItems.remove(index);
        if (CadDataManager.getInstance().getLayerCount() < layerCount) {
            for (DxfLayer item : this.layerItems) {
                if (item.drawIndex > layer.drawIndex) item.drawIndex--;
            }
        }
    }


    protected void deleteSelectedItems() {

        // Reset for the same reason as in onDelete, before the user confirms.
        deleteLinkedData = false;

        LayoutInflater customDialogInflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) customDialogInflater.inflate(R.layout.layout_custom_affirm_dialog, null);
        CheckBox cbDeleteData = (CheckBox) (layout.findViewById(R.id.checkBox_Affirm));
        cbDeleteData.setText(R.string.string_delete_layer_confirm);
        ((TextView)layout.findViewById(R.id.textView_Message)).setText(getString(R.string.dialog_message_delete_select_items));

        MessageDialog messageDialog = new MessageDialog(getContext(), layout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                deleteLinkedData = cbDeleteData.isChecked();

                // Deletes every checked row; deleteItems maps the rows to model indices and then
                // refreshes.
                deleteItems(listAdapter.getCheckedList());
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
            }
        }).showQuietly();
    }

    @Override
    public void onApply() {
        // Apply acts as a click on the selected row, making it the active layer. With no selection
        // it does nothing.
        int index = listAdapter.getSelectedPosition();
        if (index < 0) {
            return;
        }

        onItemClick(index);
    }

    @Override
    public void onItemClick(int position){
        DxfLayer layerItem = (DxfLayer)listAdapter.getItem(position);

        // Compared by reference with the current layer. Clicking the layer that is already active
        // changes nothing and keeps the selection.
        if(layerItem != CadDataManager.getInstance().getCurrentLayer()) {
            // 激活层切换
            CadDataManager.getInstance().setActiveLayerName(layerItem.getName());
            // When the config asks for it, the new active layer's name and colour are also stored
            // as the project's current layer.
            if (CadConfig.getInstance().isSyncActivityLayer())
                ProjectDatabase.getInstance().setCurrentLayer(layerItem.getName(), layerItem.getColor(), true);

            listAdapter.setSelectedPosition(-1);
        }

    }

    @Override
    public void onSetting(int position){
        //打开图层编辑界面
        editItem(position);
    }


    @Override
    public void onDataRefreshed() {
    }

    @Override
    protected void deleteItems(ArrayList<Integer> itemIndexList) {
        // Rows are translated to model indices first, because each removal shifts the model's
        // later indices.
        ArrayList<Integer> drawIndexList = new ArrayList<>();
        for (int i = 0; i < itemIndexList.size(); i++) {
            DxfLayer layerItem = (DxfLayer)listAdapter.getItem(itemIndexList.get(i));
            drawIndexList.add(layerItem.drawIndex);
        }
        // Removing from the highest index down keeps the pending indices valid. For drawIndex 2
        // and 5, removing 2 first would move the layer at 5 to 4, and the second call would then
        // remove the wrong layer.
        Collections.sort(drawIndexList);
        for (int i = drawIndexList.size() - 1; i >= 0; i--) {
            CadDataManager.getInstance().removeLayerAt(drawIndexList.get(i), deleteLinkedData);
        }

        // A full rebuild then renumbers drawIndex for the layers that remain.
        refreshList();
    }
}
