/*
 * Shows the stake nodes produced by the shared road calculation and lets the user rerun that
 * calculation with a chosen mark type and mileage interval. setupViews restores the last type and
 * interval from RoadStakeoutConfig, attaches the adapter over the nodes list and starts one
 * calculation at once. startCalculation writes the choices back to the config, runs
 * calculateDesign on a new thread and then asks the list host to refresh. refresh refills nodes
 * from roadData through loadNodes, and does nothing until rootView exists.
 */
package com.melvilor.survey.road;

import android.view.View;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.StakeNodeListAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.RoadStakeoutConfig;

import java.util.ArrayList;

public class RoadCheckVerticalCoordinateListFragment extends CommonGridBaseFragment {
  /**
   * The same list instance is handed to StakeNodeListAdapter in setupViews, so loadNodes clears
   * and refills it in place instead of replacing it.
   */
  private ArrayList<tagStakeNode> nodes = new ArrayList<>();

  /**
   * Starts as the MultiStakeRoadManage singleton; setRoadData can swap in another instance before
   * the next calculation or refresh.
   */
  private MultiStakeRoadManage roadData = null;

  public RoadCheckVerticalCoordinateListFragment() {
    super();

    roadData = MultiStakeRoadManage.getInstance();
  }

  /**
   * Builds one new tagStakeNode per node index and lets getRoadNodeItem fill it, so a node count
   * of zero leaves the list empty; the selection is reset to -1 because old positions no longer
   * match the rebuilt list.
   */
  private void loadNodes() {
    nodes.clear();
    for (int i = 0; i < roadData.getRoadNodeCount(); i++) {
      tagStakeNode item = new tagStakeNode();
      roadData.getRoadNodeItem(i, item);
      nodes.add(item);
    }

    adapter.setSelectedPosition(-1);
  }

  public void startCalculation() {
    // Integral mark is the default; only a checked integral-space radio button changes it.
    MakeType nMakeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
    if (((RadioButton) rootView.findViewById(R.id.radio_button_integral_space)).isChecked()) {
      nMakeType = MakeType.MAKE_TYPE_INTEGRAL_SPACE;
    }

    double fInterval = getDoubleValue(R.id.editText_Interval);

    // The settings are saved before the thread starts, so setupViews restores these same choices
    // next time.
    RoadStakeoutConfig.getInstance().setMakeType(nMakeType);
    RoadStakeoutConfig.getInstance().setMileageInterval(fInterval);
    RoadStakeoutConfig.getInstance().save();

    // The anonymous Runnable can only capture effectively final locals, and nMakeType is
    // reassigned above, hence this copy.
    final MakeType finalMakeType = nMakeType;
    // Calculate in a background thread
    new Thread(new Runnable() {
      @Override
      public void run() {
        // listHost may be null; onRefresh is called only after calculateDesign returns, so the
        // refresh sees the finished nodes.
        if (listHost != null) listHost.setWaitingVisible(true);
        roadData.calculateDesign(finalMakeType, fInterval, 0.0);
        if (listHost != null) listHost.onRefresh();
      }
    }).start();
  }

  public void setRoadData(MultiStakeRoadManage roadData) {
    this.roadData = roadData;
  }

  public void onDataReady() {}

  @Override
  public void refresh() {
    if (rootView == null) return;
    loadNodes();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.layout_road_check_coordinate_list;
  }

  @Override
  protected void setupViews() {
    // Only integral space is restored explicitly; any other saved type leaves the radio group as
    // the layout defines it.
    if (RoadStakeoutConfig.getInstance().getMakeType() == MakeType.MAKE_TYPE_INTEGRAL_SPACE)
      ((RadioButton) rootView.findViewById(R.id.radio_button_integral_space)).setChecked(true);

    // 初始化编辑框数据
    CustomTextViewLayoutSelectEdit viewEditInterval =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_Interval);
    // Preset labels offered by the selector edit; the saved interval is written into the field
    // afterwards.
    viewEditInterval.addLabelArray(
        new String[] {"0.2", "0.5", "1", "2", "5", "10", "20", "25", "50", "100", "200"});
    setEditDouble(R.id.editText_Interval, RoadStakeoutConfig.getInstance().getMileageInterval());

    // 绑定输入控件
    bindInputView(inputView);

    setClickListener(
        R.id.button_Calculate,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startCalculation();
          }
        });

    try {
      // The adapter is built once and kept across setupViews calls; if construction throws, setup
      // stops before the list gets an adapter and before the first calculation.
      if (adapter == null) {
        adapter = new StakeNodeListAdapter(getContext(), this, nodes);
      }
    } catch (Exception e1) {
      e1.printStackTrace();
      return;
    }
    listView.setAdapter(adapter);
    // 初始进行一次计算
    startCalculation();
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_road_node_list);
  }

  @Override
  public boolean showsToolbar() {
    return true;
  }

  public void onDataChanged() {}

  @Override
  public void bindInputView(CustomInputView inputViewCustom) {
    // Beyond the base binding, the selection and offset fields also take input from the shared
    // custom input view.
    super.bindInputView(inputViewCustom);
    attachInputView(R.id.editText_Select, inputViewCustom);
    attachInputView(R.id.editText_Offset, inputViewCustom);
  }

  protected void onSelectionsChanged(ArrayList<Integer> selectedIndexes) {}

  @Override
  protected void onItemSelected(int index) {}

  @Override
  protected void onItemLongClick(int index) {}

  @Override
  public void onRefresh() {}

  @Override
  public void onSelectionChanged() {}
}
