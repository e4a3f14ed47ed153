/*
 * Generates stake nodes along the road from a chosen mode, interval and offset, shows them in a
 * grid and exports them to CSV. initAdapter restores the saved mode and interval, wires the
 * Calculate button and runs a first calculation. startCalculation saves the settings, has the
 * calculator compute the nodes on a worker thread and then calls the host's onRefresh. refresh
 * copies the calculator's nodes into stakeNodes, the list both the adapter and exportCsv read.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.StakeNodeAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class RoadCheckMultiMileageListFragment extends CommonGridBaseFragment {

    /**
     * Filled only by refreshNodes, with fresh objects copied out of the calculator.
     */
    private ArrayList<tagStakeNode> stakeNodes = new ArrayList<>();

    /**
     * Defaults to the MultiStakeRoadManage instance; setCalculator may replace it before a
     * calculation.
     */
    private MultiStakeRoadManage calculator = null;

    public RoadCheckMultiMileageListFragment() {
        calculator = MultiStakeRoadManage.getInstance();
    }


    /**
     * Clears the list and copies each of the calculator's getRoadNodeCount() nodes into a new
     * tagStakeNode; with zero nodes the list stays empty. The adapter's selected position is reset
     * to -1 after each rebuild.
     */
    private void refreshNodes()
    {
        stakeNodes.clear();
        tagStakeNode node;
        for (int index = 0; index < calculator.getRoadNodeCount(); ++index)
        {
            node = new tagStakeNode();
            calculator.getRoadNodeItem(index, node);
            stakeNodes.add(node);
        }

        adapter.setSelectedPosition(-1);
    }

    /**
     * Same CSV layout as the coordinate list: a header, then for each node its mileage with a
     * front or back tag at a double mileage, offset, north, east, height, azimuth and left and
     * right widths, with lengths converted from meters. It returns false when the file cannot be
     * opened.
     */
    public boolean exportCsv(String strPathName)
    {
        SafeFileWriter safeFileWriter = new SafeFileWriter(strPathName);

        if (safeFileWriter.openForWrite())
        {
            String strCsvTitle = StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s\r\n",
                    AppUtils.getStringRes(R.string.string_mileage),
                    AppUtils.getStringRes(R.string.string_display_bar_offset),
                    AppUtils.getStringRes(R.string.string_export_field_define_north),
                    AppUtils.getStringRes(R.string.string_export_field_define_east),
                    AppUtils.getStringRes(R.string.string_display_bar_design_height),
                    AppUtils.getStringRes(R.string.string_road_direction),
                    StringUtils.format2("%s(%s)", getString(R.string.title_road_cross_section_width),
                    getString(R.string.title_road_cross_section_left)),
                    StringUtils.format2("%s(%s)", getString(R.string.title_road_cross_section_width),
                    getString(R.string.title_road_cross_section_right))
            );
            safeFileWriter.writeStringWithCharset(strCsvTitle, SettingsStore.getInstance().getDefaultTextEncoding());

            UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
            AngleFormat2 codeTypeAngle = ProjectManager.getInstance().getAngleFormatType();

            for (int index = 0; index < stakeNodes.size(); ++index)
            {
                tagStakeNode item = stakeNodes.get(index);

                String strTemp = "";

                if (calculator.isDoubleMileage(item.getMileage())) {
                    strTemp = StringUtils.format2("[%s]", item.getAfterMileage() ? AppUtils.getStringRes(R.string.string_mileage_back) : AppUtils.getStringRes(R.string.string_mileage_front));
                }

                String strCsvString = StringUtils.format2("%s%s,%s,%s,%s,%s,%s,%s,%s\r\n",  StringUtils.formatMileage(item.getMileage(),
                        false,
                        false),
                        strTemp,
                        unitConverter.convertFromMeters(item.getOffset()),
                        unitConverter.convertFromMeters(item.getNorth()),
                        unitConverter.convertFromMeters(item.getEast()),
                        unitConverter.convertFromMeters(item.getHeight()),
                        codeTypeAngle.formatDefault(item.getAzimuth()),
                        calculator.getRoadSectionCount(false) > 0 ? StringUtils.formatDefault(unitConverter.convertFromMeters(calculator.getSectionWidth(false,-1,item.getMileage(),item.getAfterMileage()))) : "",
                        calculator.getRoadSectionCount(false) > 0 ?  StringUtils.formatDefault(unitConverter.convertFromMeters(calculator.getSectionWidth(true,-1,item.getMileage(),item.getAfterMileage()))) : ""
                );
                safeFileWriter.writeStringWithCharset(strCsvString, SettingsStore.getInstance().getDefaultTextEncoding());
            }

            safeFileWriter.commit();

            return  true;
        }

        return false;
    }

    /**
     * The mode defaults to integral mark, and a checked integral-space button switches it. The
     * mode and interval are saved before the worker starts, so the next initAdapter restores the
     * values last used.
     */
    public void startCalculation()
    {
        MakeType makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
        RadioButton radioButtonSpace = rootView.findViewById(R.id.radio_button_integral_space);
        if (radioButtonSpace.isChecked())
        {
            makeType = MakeType.MAKE_TYPE_INTEGRAL_SPACE;
        }

        double dInterval = getDoubleById(R.id.editText_Interval);

        RoadStakeoutConfig.getInstance().setMakeType(makeType);
        RoadStakeoutConfig.getInstance().setMileageInterval(dInterval);
        RoadStakeoutConfig.getInstance().save();

        final MakeType type = makeType;
        // calculateDesign runs off the main thread while the waiting indicator shows; the offset
        // is read inside the worker, and the host's onRefresh follows once the calculation
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listHost != null) {
                    listHost.setWaitingVisible(true);
                }

                double dOffset = getDoubleById(R.id.editText_Offset);
                calculator.calculateDesign(type, dInterval, dOffset);

                if (listHost != null) {
                    listHost.onRefresh();
                }
            }
        }).start();
    }


    public void setCalculator(MultiStakeRoadManage s)
    {
        calculator = s;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void refresh() {
        if (rootView == null)
            return;

        refreshNodes();

    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_road_node_list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_road_check_coordinate_list;
    }

    @Override
    protected void initAdapter() {
        RadioButton radioButtonSpace = rootView.findViewById(R.id.radio_button_integral_space);
        if (RoadStakeoutConfig.getInstance().getMakeType() == MakeType.MAKE_TYPE_INTEGRAL_SPACE) {
            radioButtonSpace.setChecked(true);
        }

        CustomTextViewLayoutSelectEdit editTextInterval = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_Interval);
        // The interval field gets request code 13300 and a fixed set of preset values from 2 to
        // 200.
        editTextInterval.setRequestCode(13300);
        editTextInterval.addLabelArray(new String[]{"2", "5", "10", "20", "25", "50", "100", "200"});

        setDoubleById(R.id.editText_Interval, RoadStakeoutConfig.getInstance().getMileageInterval());

        bindInputView(inputView);
        setVisibilityById(R.id.editText_Offset, View.VISIBLE);

        setClickListenerById(R.id.button_Calculate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCalculation();
            }
        });

        try {
            if (null == adapter)
                adapter = new StakeNodeAdapter(getContext(), this, stakeNodes);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        gridView.setAdapter(adapter);

        startCalculation();
    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    protected void onItemLongClicked(int position) {

    }

    @Override
    protected void onItemsSelected(ArrayList<Integer> selectedItems) {

    }

    @Override
    public void onSelectionChanged() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataLoaded() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // As in the coordinate list, only the low 16 bits are compared. The single branch runs
        // exportCsv on a worker thread and reports the path and result to the host.
        int nRequestCode = requestCode & 0x0000ffff;
        if (243 == nRequestCode)
        {
            if (resultCode == 998) {
                if (data != null) {
                    final String rootPath = data.getStringExtra("RootPath");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (listHost != null) {
                                listHost.setWaitingVisible(true);
                            }

                            boolean  bExport = exportCsv(rootPath);
                            if (listHost != null) {
                                listHost.onExportFinished(rootPath, bExport);
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void bindInputView(CustomInputView v) {
        super.bindInputView(v);

        bindEditTextById(R.id.editText_Offset, v);
        bindEditTextById(R.id.editText_Select, v);
    }
}
