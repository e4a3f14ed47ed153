/*
 * Shows the project's point layers from ProjectDatabase in a grid and lets the user sort, show or
 * hide, activate, edit, add and delete them. refreshList copies the database's layer objects into
 * layerList, which the adapter was built on, then applies the static sortMode and updates the
 * show-all icon. Editing and adding go through CreatePointLayerActivity with request codes 239 and
 * 203. onActivityResult rebuilds a SlopeParams from the returned CSV and attribute bytes and
 * writes it to ProjectDatabase and PointDisplayConfig. Deletions go through a confirmation dialog
 * whose checkbox state is passed to deletePointLayer.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.custom.CadLayerAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.PointDisplayConfig;
import com.melvilor.survey.custom.CustomRecordSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PointLayerSettingFragment extends CommonGridBaseFragment {
    /**
     * Reset to false whenever a delete dialog opens, set from the dialog checkbox just before
     * deleting, and passed as the second argument of deletePointLayer.
     */
    private boolean                     deleteChecked           = false;
    /**
     * The list the adapter shows. refreshList clears and refills this same object rather than
     * replacing it, so the adapter always holds the current contents.
     */
    private ArrayList<SlopeParams>      layerList               = new ArrayList<>();

    /**
     * 0 keeps database order, 1 sorts by name ascending and 2 sorts descending, ignoring case.
     * Because the field is static, the choice survives recreating the fragment.
     */
    private static int sortMode = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cad_layer_setting;
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_point_layer);
    }

    @Override
    protected void initViews() {
        try {
            // The adapter is built only once. If construction throws, the rest of the setup is
            // skipped, and the grid gets no adapter and the buttons get no handlers.
            if (null == adapter) {
                adapter = new CadLayerAdapter(getContext(), this,
                        layerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);

        // 排序按钮
        setClickListenerById(R.id.imageButton_Sort, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });


        // 显示/隐藏按钮
        setClickListenerById(R.id.imageButton_Display, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state means every layer was enabled at the last refresh, so
                // a click then hides all layers; otherwise it shows all. Only layers whose flag
                // actually changes are written back, passing null as the old name because no name
                // changes.
                boolean isSelected = rootView.findViewById(R.id.imageView_Display).isSelected();

                if (isSelected) {
                    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
                        SlopeParams layer = ProjectDatabase.getInstance().getLayerAt(i);
                        if (layer.enabled) {
                            layer.enabled = false;
                            ProjectDatabase.getInstance().updatePointLayer(null, layer);
                        }
                    }
                } else {
                    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
                        SlopeParams layer = ProjectDatabase.getInstance().getLayerAt(i);
                        if (!layer.enabled) {
                            layer.enabled = true;
                            ProjectDatabase.getInstance().updatePointLayer(null, layer);
                        }
                    }
                }

                refreshList();
            }
        });

        // The lock button is hidden on this screen.
        setViewVisibility(R.id.imageButton_Lock, View.GONE);

        refreshList();
    }

    protected void confirmDeleteSelected() {
        // Asks before deleting every checked item; the checkbox value is read only when the user
        // confirms.
        deleteChecked = false;

        LinearLayout dialogView = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
        final CheckBox affirmCheckBox = dialogView.findViewById(R.id.checkBox_Affirm);
        affirmCheckBox.setText(R.string.string_delete_layer_confirm);

        TextView message = dialogView.findViewById(R.id.textView_Message);
        message.setText(getString(R.string.dialog_message_delete_select_items));

        MessageDialog dlg = new MessageDialog(getContext(),
                dialogView,
                getString(R.string.string_prompt),
                getString(R.string.button_yes),
                getString(R.string.button_no),
                false);
        dlg.setListener(new MessageDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveClick(View view, DialogInterface dlg, int which) {
                deleteChecked = affirmCheckBox.isChecked();
                deleteItems(adapter.getCheckedList());
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dlg, int which) {
            }
        });
        dlg.showQuietly();
    }

    @Override
    protected void editItem(int nItemIndex) {
        // A negative index means no item and is ignored.
        if (nItemIndex < 0) {
            return;
        }

        SlopeParams layer = (SlopeParams) adapter.getItem(nItemIndex);
        Intent intent = new Intent();
        intent.putExtra("Position", nItemIndex);
        intent.putExtra("LayerName", layer.name);
        // The layer is sent as its toString form, which onActivityResult parses back with
        // parseCsv. Its attribute records are sent as CustomRecordSet bytes.
        intent.putExtra("LayerPointConfig", layer.toString());

        CustomRecordSet recordSet = new CustomRecordSet();
        recordSet.addAllRecords(layer.entities);
        intent.putExtra("AttributeCustomItem", recordSet.toBytes());
        intent.setClass(getContext(), CreatePointLayerActivity.class);

        // Request code 239 marks an edit in onActivityResult.
        getHostActivity().startActivityForResult(intent, 239);
    }

    @Override
    public void refreshList() {
        layerList.clear();
        // isAllEnable ends true only when no layer is disabled, which includes an empty database.
        boolean isAllEnable = true;
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
            SlopeParams layer = ProjectDatabase.getInstance().getLayerAt(i);
            if (!layer.enabled) {
                isAllEnable = false;
            }
            layerList.add(layer);
        }

        // Any other sortMode, including 0, keeps database order.
        if (sortMode == 1) {
            Collections.sort(this.layerList, new AscNameComparator());
        } else if (sortMode == 2) {
            Collections.sort(this.layerList, new DescNameComparator());
        }

        View viewDisplayIcon = rootView.findViewById(R.id.imageView_Display);
        viewDisplayIcon.setSelected(isAllEnable);
        viewDisplayIcon.setBackgroundResource(isAllEnable ? R.drawable.icon_view_display :
                R.drawable.icon_view_hide);
        // Clears the selection because the rebuilt and possibly re-sorted list can put different
        // layers at the old positions.
        adapter.setSelectedPosition(-1);
    }

    protected void onDataReset() {

    }

    // 增加数据
    @Override
    public void onAddItem() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CreatePointLayerActivity.class);
        // Request code 203 marks a new layer in onActivityResult.
        getHostActivity().startActivityForResult(intent, 203);
    }

    // 激活数据
    @Override
    public void onApply() {
        int position = adapter.getSelectedPosition();
        if (position < 0) {
            return;
        }
        // Applying reuses the activation path with the selected position; without a selection
        // nothing happens.
        onPositionChanged(position);
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public boolean supportsMultiSelect() {
        return true;
    }

    // 刷新控件状态
    @Override
    public void refreshButtons() {
        super.refreshButtons();

        // The show/hide-all button is hidden while the adapter is in selection mode.
        setViewVisibility(R.id.imageButton_Display, adapter.isSelectionMode() ? View.GONE : View.VISIBLE);
    }

    public void onSelectionCleared() {
    }

    // 激活图层
    @Override
    public void onPositionChanged(int position) {
        SlopeParams layerTemp = (SlopeParams) adapter.getItem(position);
        // Only a layer that is not already current is activated, and only in that case is the
        // selection cleared.
        if (!layerTemp.name.equals(ProjectDatabase.getInstance().getCurrentLayerName())) {
            ProjectDatabase.getInstance().setCurrentLayer(layerTemp.name, layerTemp.color, false);

            // 同步激活CAD图层
            if (CadConfig.getInstance().isSyncActivityLayer()) {
                // When CAD layer sync is on, the CAD side also activates a layer of the same name
                // and color, with the fixed extra arguments (short) 0, 0.0 and true.
                CadDataManager.getInstance().setActiveLayer(layerTemp.name, layerTemp.color,
                        (short) 0, 0.0, true);
            }

            // 清空选择
            adapter.setSelectedPosition(-1);
        }
    }

    // 显示、隐藏
    @Override
    public void onSelect(int position) {
        SlopeParams layer = (SlopeParams) adapter.getItem(position);
        // Toggles one layer's visibility and saves it immediately.
        layer.enabled = !layer.enabled;
        ProjectDatabase.getInstance().updatePointLayer(null, layer);

        // 清空选择
        adapter.setSelectedPosition(-1);

        // Recomputes the all-enabled state from the database instead of calling refreshList, so a
        // single toggle does not rebuild or re-sort the list.
        boolean isAllEnable = true;
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
            if (!ProjectDatabase.getInstance().getLayerAt(i).enabled) {
                isAllEnable = false;
            }
        }
        View viewDisplayIcon = rootView.findViewById(R.id.imageView_Display);
        viewDisplayIcon.setSelected(isAllEnable);
        viewDisplayIcon.setBackgroundResource((isAllEnable ? R.drawable.icon_view_display :
                R.drawable.icon_view_hide));

    }

    @Override
    public void onItemClick(int position) {
        editItem(position);
    }

    @Override
    protected void deleteItems(ArrayList<Integer> items) {
        // The indices refer to layerList as it was before any deletion. layerList is refilled only
        // by refreshList after the loop, so every lookup still finds the intended layer.
        for (int i = 0; i < items.size(); ++i) {
            SlopeParams layer = (SlopeParams) adapter.getItem(items.get(i));
            ProjectDatabase.getInstance().deletePointLayer(layer.name, deleteChecked);
        }

        refreshList();
    }

    @Override
    public void deleteItem(int nItemIndex) {
        // Does not refresh the list. The single-delete dialog refreshes it afterwards.
        SlopeParams layer = (SlopeParams) adapter.getItem(nItemIndex);
        ProjectDatabase.getInstance().deletePointLayer(layer.name, deleteChecked);
    }

    @Override
    public void onDelete() {
        // Deleting one item needs a selected row; otherwise a prompt is shown and no dialog opens.
        if (adapter.getSelectedPosition() < 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        deleteChecked = false;

        LinearLayout dialogView = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
        final CheckBox affirmCheckBox = dialogView.findViewById(R.id.checkBox_Affirm);
        affirmCheckBox.setText(R.string.string_delete_layer_confirm);

        TextView message = dialogView.findViewById(R.id.textView_Message);
        message.setText(getString(R.string.dialog_message_delete_data));

        MessageDialog dlg = new MessageDialog(getContext(),
                dialogView,
                getString(R.string.string_prompt),
                getString(R.string.button_yes),
                getString(R.string.button_no),
                false);
        dlg.setListener(new MessageDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveClick(View view, DialogInterface dlg, int which) {
                // After reading the checkbox, this handler deletes the selected layer, then
                // refreshes the list and clears the selection itself.
                deleteChecked = affirmCheckBox.isChecked();
                deleteItem(adapter.getSelectedPosition());
                refreshList();
                adapter.setSelectedPosition(-1);
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dlg, int which) {
                // Cancelling also clears the selection.
                adapter.setSelectedPosition(-1);
            }
        });
        dlg.showQuietly();
    }

    // 编辑返回调用接口
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 998 with data is handled. The request code is masked to its low 16 bits
        // before being matched against 239 and 203.
        if (resultCode == 998 && null != data) {
            switch (requestCode & 0xFFFF) {
                case 239: {
                    String strLayerOldName = data.getStringExtra("LayerName");
                    String strLayerConfig = data.getStringExtra("LayerPointConfig");
                    CustomRecordSet recordSet = new CustomRecordSet();
                    recordSet.parseBytes(data.getByteArrayExtra("AttributeCustomItem"));

                    // The position extra is read but not used.
                    data.getIntExtra("Position", -1);
                    SlopeParams layer = new SlopeParams();
                    layer.parseCsv(strLayerConfig);

                    // The attribute records from the editor are appended to the entities of the
                    // freshly parsed layer.
                    layer.entities.addAll(recordSet.getRecords());
                    // The old name is passed only when the returned name differs from it, and null
                    // is passed otherwise.
                    ProjectDatabase.getInstance().updatePointLayer(strLayerOldName.equals(layer.name) ? null : strLayerOldName, layer);
                    // PointDisplayConfig is updated with the same layer object written to the
                    // database.
                    PointDisplayConfig.getInstance().updateLayer(layer);

                    refreshList();
                }
                break;

                case 203: {
                    String strLayerConfig = data.getStringExtra("LayerPointConfig");
                    CustomRecordSet recordSet = new CustomRecordSet();
                    recordSet.parseBytes(data.getByteArrayExtra("AttributeCustomItem"));

                    SlopeParams layer = new SlopeParams();
                    layer.parseCsv(strLayerConfig);
                    layer.entities.addAll(recordSet.getRecords());
                    // A new layer is inserted rather than updated.
                    ProjectDatabase.getInstance().insertPointLayer(layer);

                    PointDisplayConfig.getInstance().updateLayer(layer);
                    refreshList();
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * 显示排序选择对话框
     */
    private void showSortDialog() {
        // The options must stay in the order default, ascending, descending. The listener's
        // resultCode is stored directly as sortMode and sortMode is also passed as the selected
        // index, so position 1 must be ascending and 2 descending.
        ArrayList<String> options = new ArrayList<>();
        options.add(AppUtils.getStringRes(R.string.string_default));
        options.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
        options.add(AppUtils.getStringRes(R.string.label_sort_name_neg));

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(getContext());
        builder.setMode(2)
                .setValueList(options)
                .setTitle(getString(R.string.string_sort_type))
                .setSelectedIndex(sortMode)
                .setResultListener(new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String selectedValue, int resultCode) {
                        sortMode = resultCode;
                        refreshList();
                    }
                })
                .startActivity();
    }

    /**
     * A raw Comparator over layerList entries; anything that is not a SlopeParams compares as
     * equal.
     */
    private class AscNameComparator implements Comparator {
        @Override
        public int compare(Object layer1, Object layer2) {
            if (layer1 instanceof SlopeParams && layer2 instanceof SlopeParams) {
                return ((SlopeParams)layer1).name.compareToIgnoreCase(((SlopeParams)layer2).name);
            }

            return 0;
        }
    }

    /**
     * Same as AscNameComparator with the arguments swapped, which gives descending name order.
     */
    private class DescNameComparator implements Comparator {
        @Override
        public int compare(Object layer1, Object layer2) {
            if (layer1 instanceof SlopeParams && layer2 instanceof SlopeParams) {
                return ((SlopeParams)layer2).name.compareToIgnoreCase(((SlopeParams)layer1).name);
            }

            return 0;
        }
    }
}
