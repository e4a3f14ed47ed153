/*
 * Shows the cross-section nodes of the road held in MultiStakeRoadManage as a read-only grid, with
 * a search box that scrolls to a node by name. initContent creates the adapter over nodeList,
 * wires the search box, and only then calls loadNodes, which fills nodeList and needs the adapter.
 * All edit and toolbar hooks are empty.
 */
package com.melvilor.survey.road;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.StakeNodeAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

// 道路横断面节点列表
public class RoadNodeListActivity extends CommonGridBaseActivity {

    /**
     * Row list handed to the adapter; loadNodes fills it once.
     */
    private ArrayList<tagStakeNode> nodeList = new ArrayList<>();

    /**
     * Each node is read into a fresh tagStakeNode. Nodes are appended without clearing, so calling
     * this twice would list every node twice.
     */
    private void loadNodes() {
        for (int i = 0; i < MultiStakeRoadManage.getInstance().getRoadNodeCount(); i++) {
            tagStakeNode stakeNode = new tagStakeNode();
            MultiStakeRoadManage.getInstance().getRoadNodeItem(i, stakeNode);
            nodeList.add(stakeNode);
        }
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void initContent() {
        setTitle(AppUtils.getStringRes(R.string.title_road_node_list));

        // The toolbar is hidden because the list cannot be edited.
        this.setViewVisibility(R.id.layout_function_normal, View.GONE);

        try {
            if (adapter == null) {
                adapter = new StakeNodeAdapter(this, this, nodeList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);


        EditText editTextSelect = (EditText) findViewById(R.id.editText_Select);
        if (editTextSelect != null) {
            editTextSelect.setVisibility(View.VISIBLE);

            CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
            // The custom input view is bound only when it exists in the layout and SettingsStore
            // reports support.
            if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
                this.bindInputView(R.id.editText_Select, inputViewCustom);
            }

            editTextSelect.addTextChangedListener(new TextWatcher() {
                // Last search text handled, so repeated change events with the same text do no
                // work.
                String lastText = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (lastText.equals(getTextById(R.id.editText_Select))) {
                        return;
                    }

                    lastText = getTextById(R.id.editText_Select);
                    // Scrolls to the first node whose name equals the text exactly. With nodes
                    // "K1" and "K2", typing "K2" scrolls to row 1; text with no match leaves the
                    // grid where it is.
                    for (int i = 0; i < nodeList.size(); i++) {
                        if (lastText.equals(nodeList.get(i).getName())) {
                            gridView.setSelection(i);
                            break;
                        }
                    }
                }
            });
        }

        // Runs after the adapter exists, because loadNodes calls adapter.setSelectedPosition.
        loadNodes();
    }


    @Override
    protected void onAddClick() {
    }

    @Override
    protected void onItemDelete(int itemIndex) {
    }

    @Override
    protected void onItemsSelected(ArrayList<Integer> selectedRows) {
    }

    @Override
    protected void onItemMove(int itemIndex) {
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void openRoad(int itemIndex) {
    }

    @Override
    protected void onEditClick() {
    }

    @Override
    protected void onSelectAllClick() {
    }


    @Override
    protected void onDeleteClick() {
    }

    @Override
    protected void onRefreshClick() {
    }

    @Override
    protected void onOkClick() {
    }
}
