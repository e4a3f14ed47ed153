/*
 * Holds road check points imported from a file, fills in their road position and design values,
 * lists them in a grid and exports them to CSV. onActivityResult dispatches on the request code,
 * and each branch does its work on a worker thread. One branch writes the CSV. The other imports
 * through RoadCheckFormat, computes each point with the calculator and posts the finished list to
 * the main thread. checkItems is the single list that the adapter shows and exportCsv writes, and
 * it is replaced only inside that main-thread post.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.RoadListAdapter;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.RoadCheckFormat;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class RoadCheckMultiCoordinateListFragment extends CommonGridBaseFragment {

    /**
     * Shared with RoadListAdapter by reference, so changing its contents and calling refresh
     * updates the grid without a new adapter.
     */
    private ArrayList<ImportedPoint> checkItems = new ArrayList<>();

    /**
     * Defaults to the MultiStakeRoadManage instance; setCalculator may replace it, and both import
     * and export use whichever is held.
     */
    private MultiStakeRoadManage calculator = null;

    public RoadCheckMultiCoordinateListFragment() {
        calculator = MultiStakeRoadManage.getInstance();
    }


    /**
     * Writes a header line and one line per point to strPathName in the default text encoding,
     * each line ended with CRLF, then commits. It returns false without writing when the file
     * cannot be opened, otherwise true.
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

            for (int index = 0; index < checkItems.size(); ++index)
            {
                ImportedPoint item = checkItems.get(index);

                // Stays empty unless the mileage is a double mileage; then a back or front tag in
                // brackets, chosen by backMileage, is attached right after the mileage in the
                // first column.
                String strTemp = "";

                if (calculator.isDoubleMileage(item.mileage)) {
                    strTemp = StringUtils.format2("[%s]", item.backMileage ? AppUtils.getStringRes(R.string.string_mileage_back) : AppUtils.getStringRes(R.string.string_mileage_front));
                }

                // Nine placeholders fill eight columns because mileage and tag share the first
                // one. Lengths are converted from meters. The left width uses false and the right
                // width true, matching the header order, and both width columns stay empty when
                // getRoadSectionCount(false) is zero.
                String strCsvString = StringUtils.format2("%s%s,%s,%s,%s,%s,%s,%s,%s\r\n",  StringUtils.formatMileage(item.mileage,
                        false,
                        false),
                        strTemp,
                        unitConverter.convertFromMeters(item.offset),
                        unitConverter.convertFromMeters(item.designNorth),
                        unitConverter.convertFromMeters(item.designEast),
                        unitConverter.convertFromMeters(item.height),
                        codeTypeAngle.formatDefault(item.azimuth),
                        calculator.getRoadSectionCount(false) > 0 ? StringUtils.formatDefault(unitConverter.convertFromMeters(calculator.getSectionWidth(false,-1,item.mileage,item.backMileage))) : "",
                        calculator.getRoadSectionCount(false) > 0 ?  StringUtils.formatDefault(unitConverter.convertFromMeters(calculator.getSectionWidth(true,-1,item.mileage,item.backMileage))) : ""
                        );
                safeFileWriter.writeStringWithCharset(strCsvString, SettingsStore.getInstance().getDefaultTextEncoding());
            }

            safeFileWriter.commit();

            return  true;
        }

        return false;
    }

    public void setCalculator(MultiStakeRoadManage s)
    {
        calculator = s;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Redraws the grid from checkItems; before the view exists there is no grid, so it returns.
     */
    @Override
    public void refresh() {
        if (rootView == null)
            return;

        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_road_node_list);
    }

    @Override
    protected void initAdapter() {
        try {
            if (null == adapter)
                adapter = new RoadListAdapter(getContext(), this, checkItems);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        gridView.setAdapter(adapter);
    }

    /**
     * The grid's click, selection and lifecycle callbacks below do nothing in this list.
     */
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

        // Only the low 16 bits of the request code are compared, so bits set above them do not
        // change which branch is taken.
        int nRequestCode = requestCode & 0x0000ffff;
        if (243 == nRequestCode)
        {
            // Both branches act only on result code 998 with non-null data; any other result is
            // ignored.
            if (resultCode == 998) {
                if (data != null) {
                    final String rootPath = data.getStringExtra("RootPath");

                    // Before writing, the host shows its waiting indicator; afterwards it receives
                    // the path and the success flag.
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
        else if (257 == nRequestCode)
        {
            if (resultCode == 998) {
                if (data != null) {
                    // The format id falls back to -1 when the extra is absent and is passed to
                    // applyValue together with the root path.
                    final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                    final String fileRootPath = data.getStringExtra("RootPath");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (listHost != null) {
                                listHost.setWaitingVisible(true);
                            }

                            boolean bImport = RoadCheckFormat.getInstance().applyValue(formatKeyId, fileRootPath);
                            // When applyValue fails, the host is told and checkItems keeps its
                            // previous contents.
                            if (!bImport) {
                                if (listHost != null) {
                                    listHost.onImportFinished(false);
                                }
                                return;
                            }

                            // The points returned here are updated in place, and those same
                            // objects go into newItems.
                            ArrayList<ImportedPoint> arrayList = RoadCheckFormat.getInstance().getRoadItems();

                            final ArrayList<ImportedPoint> newItems = new ArrayList<>();
                            // One result object and one node are reused for all points and
                            // overwritten on each pass.
                            tagStakeResult roadInfo = new tagStakeResult();
                            tagStakeNode node = new tagStakeNode();

                            for (int index = 0; index < arrayList.size(); ++index)
                            {
                                ImportedPoint item = arrayList.get(index);
                                // Points with coordinates and no mileage take their mileage and
                                // offset from their coordinates. If stakeCalculate does not
                                // succeed, the imported mileage and offset are kept.
                                if (item.hasCoordinate && !item.hasMileage)
                                {
                                    if (RoadErrorType.SUCCEED == calculator.stakeCalculate(item.north, item.east, item.elevation, roadInfo))
                                    {
                                        item.mileage = roadInfo.getMileage();
                                        item.backMileage = roadInfo.isAfterMileage();
                                        item.offset = roadInfo.getOffset();
                                    }
                                }

                                // Design coordinates are recomputed for every point into
                                // designNorth, designEast, height and azimuth; north, east and
                                // elevation keep the imported ones.
                                calculator.getNodeFormMileage(item.mileage, item.backMileage, item.offset, 90.0, node);
                                item.designNorth = node.getNorth();
                                item.designEast = node.getEast();
                                item.height = node.getHeight();
                                item.azimuth = node.getAzimuth();

                                newItems.add(item);
                            }

                            // The list is swapped in one step on the main thread after every point
                            // has been computed, and the host hears of success only after the grid
                            // has been refreshed.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    checkItems.clear();
                                    checkItems.addAll(newItems);
                                    refresh();
                                    if (listHost != null) {
                                        listHost.onImportFinished(true);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        }
    }
}
