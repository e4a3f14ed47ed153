/*
 * Shows the cross-section surface items from RoadStakeState as a list that cannot be edited or
 * selected, reusing the parent node-list screen. initView hides the add, import and normal
 * function controls, turns off selection, binds the adapter and calls reloadNodes. reloadNodes
 * rebuilds the list by index from the shared state.
 */
package com.melvilor.survey.road;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.custom.CrossSectionListAdapter;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;

import java.util.ArrayList;

public class RoadStakeCrossSectionItemListActivity extends RoadStakeCrossSectionNodeListActivity {

    private ArrayList<tagCrossSectSurfItem>       crossSectionItems   = new ArrayList<tagCrossSectSurfItem>();


    @Override
    protected void reloadNodes() {
        // The list is cleared and refilled in place because the adapter holds this same instance.
        // Each index fills a new item from RoadStakeState.
        crossSectionItems.clear();
        tagCrossSectSurfItem crossSectSurfItem;
        for (int i = 0; i < RoadStakeState.getInstance().getCrossSectionCount(); ++i) {
            crossSectSurfItem = new tagCrossSectSurfItem();

            RoadStakeState.getInstance().getCrossSectionItemAt(i, crossSectSurfItem);

            crossSectionItems.add(crossSectSurfItem);
        }

        listAdapter.setSelectedPosition(-1);
    }

    @Override
    protected void initView() {
        setViewVisibility(R.id.button_Add, View.GONE);
        setViewVisibility(R.id.button_Import, View.GONE);

        try {
            // The adapter is created only once, so a repeated initView reuses it.
            if (null == listAdapter) {
                listAdapter = new CrossSectionListAdapter(this, this, crossSectionItems);
            }

            listAdapter.setSelectable(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(listAdapter);

        reloadNodes();

        setViewVisibility(R.id.layout_function_normal, View.GONE);
    }
}
