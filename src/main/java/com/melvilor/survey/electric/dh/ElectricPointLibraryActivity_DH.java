/*
 * Shows the project's DH electric survey points in a grid and lets the user edit, delete, renumber
 * and export them. Point ids are read from the project database into one list that the grid
 * adapter is built with. Grid positions index that list, and each action looks its records up by
 * id from it. Editing passes a loaded record to the edit screen through a static field and writes
 * it back when the result returns. Renumbering and export run on worker threads and report back
 * through a message handler, which toggles a busy state, reloads the list or shows the export
 * result with sharing options.
 */
package com.melvilor.survey.electric.dh;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.ElectricPointAdapter;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.StakeoutItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Grid screen for DH electric points: the export button is shown, add and OK are hidden, and
 * import, search, settings and long click do nothing.
 */
public class ElectricPointLibraryActivity_DH extends CommonGridBaseActivity {
    /**
     * Ids of the listed points in display order; grid position n is the id at index n. The list
     * object is handed to the adapter and later changed in place, so it should not be replaced by
     * a new list.
     */
    private ArrayList<Long>  pointIds = new ArrayList<Long>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electric_point_library;
    }

    @Override
    protected void initView() {
        // Only export is offered from the toolbar; points are added elsewhere, so add and OK are
        // hidden.
        setViewVisibility(R.id.button_Export, View.VISIBLE);
        setViewVisibility(R.id.button_Add, View.GONE);
        setViewVisibility(R.id.button_OK, View.GONE);
        setTitleText(StringUtils.format2("%s-%s", getString(R.string.string_electric_point), ElectricSurveyType.SURVEY_TYPE_DH.getDescription()));

        // Tapping the display-mode area asks for confirmation, then renumbers every listed point
        // on a worker thread. Messages 1 and 2 bracket the work with the busy state, and message 3
        // reloads the ids afterwards so the grid shows the new names.
        bindClickListener(R.id.linearLayout_DisplayMode, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialog confirmDialog = new MessageDialog(ElectricPointLibraryActivity_DH.this, R.string.string_prompt, R.string.string_prompt_recalculate_point_name, R.string.button_ok, R.string.button_cancel);
                confirmDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int nId) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                messageHandler.sendEmptyMessage(1);

                                recalculatePointNames();
                                
                                messageHandler.sendEmptyMessage(2);
                                messageHandler.sendEmptyMessage(3);
                            }
                        }).start();
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int nId) {
                    }
                }).showQuietly();
            }
        });

        // If building the adapter throws, the method returns before the grid gets an adapter and
        // before any points are loaded.
        try {
            if (adapter == null) {
                adapter = new ElectricPointAdapter(this, this, pointIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);
        reloadPoints();
    }

    @Override
    public void onItemLongClick(int nPosition) {
    }

    @Override
    protected void onAddClicked() {

    }

    /**
     * In selection mode a tap toggles that item's selection; otherwise it opens the item for
     * editing.
     */
    @Override
    public void onItemClick(int nPosition) {
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(nPosition);
        } else {
            onEditItem(nPosition);
        }
    }

    /**
     * Removes by index, unlike the batch delete below. The point is only marked deleted in the
     * database, and the selection is not reset here.
     */
    public void onDeleteItem(int nPosition) {
        long pointId = pointIds.get(nPosition);
        ProjectDatabase.getInstance().markPointDeleted(pointId);
        pointIds.remove(nPosition);
    }

    /**
     * Ids are collected first and removed by value afterwards, because removing by index in a loop
     * would shift later positions. For example, with selections 1 and 3 in ids [10,11,12,13],
     * indexes would pick 11 and then the wrong item; by value, 11 and 13 are removed.
     */
    @Override
    protected void onDeleteItems(ArrayList<Integer> itemSelections) {
        ArrayList<Long> deleteItems = new ArrayList<>();
        for (int i = 0; i < itemSelections.size(); i++) {
            deleteItems.add(pointIds.get(itemSelections.get(i)));            
        }

        for (int i = 0; i < deleteItems.size(); i++) {
            ProjectDatabase.getInstance().markPointDeleted(deleteItems.get(i));
            // deleteItems.get(i) is a Long, so this calls remove(Object) and drops the first entry
            // equal to that id rather than an index.
            pointIds.remove(deleteItems.get(i));
        }

        adapter.setSelectedPosition(-1);
    }

    /**
     * A negative position means nothing is selected, so nothing is opened.
     */
    @Override
    protected void onEditItem(int nPosition) {
        if (nPosition < 0) {
            return;
        }

        long pointId = pointIds.get(nPosition);
        // The edit screen reads and writes this static record. It must be set before the activity
        // starts, and it is taken back and cleared in onActivityResult.
        ElectricPointEditActivity_DH.pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointId, false, true);

        Intent intent = new Intent();
        intent.putExtra("Position", nPosition);
        intent.setClass(this, ElectricPointEditActivity_DH.class);
        // The edit button's view id is used as the request code, which onActivityResult matches
        // on.
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onImportClicked() {
    }

    @Override
    public void onSelectionChanged() {
    }

    /**
     * Lets the user pick a target file in one of two formats, .dhd or .dat. The chosen extension
     * later selects the writer in exportToFile.
     */
    @Override
    protected void onExportClick() {
        Intent intent = new Intent(this, FileSelectActivity.class);
        ArrayList<String> supportFormats = new ArrayList<>();
        supportFormats.add(StringUtils.format2("%s(*.dhd)", getString(R.string.string_electric_survey_data)));
        supportFormats.add(StringUtils.format2("%s(*.dat)", getString(R.string.string_electric_survey_data)));

        intent.putExtra("InputNameEnable", true);
        // The starting folder is the project's own export folder for the geology app id, and the
        // general export folder otherwise.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
            intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());

        } else {
            intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        }
        intent.putStringArrayListExtra("FileFormatList", supportFormats);
        startActivityForResult(intent, R.id.button_Export);
    }

    @Override
    protected void onOkClick() {        
    }

    @Override
    protected void onSearch() {        
    }

    @Override
    protected void onSettingClick() {
    }

    /**
     * Request codes are the button view ids. Results are acted on only when the result code is 998
     * and data is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 998 && data != null) {

            if (requestCode == R.id.button_Add) {
                reloadPoints();
            } else if (requestCode == R.id.button_Edit) {
                PointRecord editPointRecord = null;

                // The edited record is kept only when the returned point type is a survey type; a
                // missing extra is read as code 0.
                com.melvilor.base.PointType pointType = com.melvilor.base.PointType.fromCode(data.getIntExtra("PointType", 0));
                if (pointType.isSurvey()) {
                    editPointRecord = ElectricPointEditActivity_DH.pointRecord;
                    // The static hand-off is cleared as soon as it is taken, so a later edit
                    // cannot pick up this record again.
                    ElectricPointEditActivity_DH.pointRecord = null;
                }
                
                if (editPointRecord != null) {
                    ProjectDatabase.getInstance().updatePoint(editPointRecord);

                    // Selection is cleared after saving; the id list itself is unchanged, because
                    // the edit keeps the same point id.
                    adapter.setSelectedPosition(-1);
                }
            } else if (requestCode == R.id.button_Export) {
                // Despite its key, this extra is used as the full output file path; its extension
                // picks the format.
                final String rootPath = data.getStringExtra("RootPath");

                // Message 1 starts the busy state on this thread before the worker starts, so the
                // user sees it at once.
                messageHandler.sendEmptyMessage(1);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean exportResult = exportToFile(rootPath);

                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", rootPath);

                        Message msg = new Message();
                        // Message 7 reports success and 8 reports failure. The path travels in the
                        // bundle so the handler can offer to share the file.
                        msg.what = exportResult ? 7 : 8;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }).start();
            }
        }

        // For any edit result, including cancel or a result without data, the static record is
        // dropped so it is not held after the edit screen closes.
        if (requestCode   == R.id.button_Edit) {
            ElectricPointEditActivity_DH.pointRecord = null;
        }
    }

    /**
     * Reloads every listed point with full data and keeps only those whose attachment is a DH
     * electric record. It returns false when none qualify or when the file name ends in neither
     * .dhd nor .dat; the extension test ignores case.
     */
    private boolean exportToFile(String fileName) {
        ArrayList<PointRecord> pointList = new ArrayList<>();
        
        for (int i = 0; i < pointIds.size(); i++) {
            PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointIds.get(i) ,true ,true);
            if (pointRecord != null && pointRecord.attachment != null && pointRecord.attachment instanceof ElectricDhRecord) {
                pointList.add(pointRecord);
            }
        }

        if (pointList.size() <= 0) {
            return false;
        }

        if (fileName.toLowerCase().endsWith(".dhd")) {
            return exportDhd(pointList, fileName);
        }
        if (fileName.toLowerCase().endsWith(".dat")) {
            return exportDat(pointList, fileName);
        }
        return false;
    }    

    /**
     * 建立信息消息处理对象
     */
    private Handler     messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Messages 1 and 2 switch the inherited busy state on and off; message 3 rereads the
            // id list.
            case 1:
                onAdjustStateChanged(true);
                break;
            case 2:
                onAdjustStateChanged(false);
                break;
            case 3:
                reloadPoints();
                break;
            // Message 7 hides the wait layout first. It offers sharing only for a non-empty path
            // that is not on USB; otherwise it just reports success.
            case 7:
                // 导出文件完毕
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

                String sharePath = msg.getData().getString("FileSharePath");
                if (sharePath != null && !UsbFileUtils.isUsbPath(sharePath) && sharePath.length() > 0) {
                    LinearLayout checkBoxView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                    ((TextView) checkBoxView.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
                    final CheckBox checkExportShareApp = (((CheckBox)checkBoxView.findViewById(R.id.checkBox_Affirm)));
                    // The checkbox starts from the stored share setting. It is saved only when the
                    // user changed it, and only on a Yes click.
                    checkExportShareApp.setChecked(SettingsStore.getInstance().isExportShareApp());
                    checkExportShareApp.setText(getString(R.string.string_share_third_party_software));

                    MessageDialog localMessageDialog =
                        new MessageDialog(ElectricPointLibraryActivity_DH.this, checkBoxView, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no)).setListener(
                            new MessageDialog.OnDialogButtonListener() {

                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int nId) {
                                    if (SettingsStore.getInstance().isExportShareApp() != checkExportShareApp.isChecked()) {
                                        SettingsStore.getInstance().setExportShareApp(checkExportShareApp.isChecked());
                                        SettingsStore.getInstance().saveConfig();
                                    }

                                    // With the setting off, the file goes to the in-app share
                                    // upload screen. With it on, the system chooser is opened with
                                    // a file URI and a new-task flag.
                                    if (!SettingsStore.getInstance().isExportShareApp()) {
                                        Intent intent = new Intent();
                                        intent.setClass(ElectricPointLibraryActivity_DH.this, ShareDataUploadActivity.class);
                                        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                        intent.putExtra("ShareFilePath", sharePath);
                                        startActivity(intent);
                                    } else {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("*/*");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ElectricPointLibraryActivity_DH.this, new File(sharePath)));
                                        startActivity(Intent.createChooser(shareIntent, getTitle()));
                                    }
                                }

                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int nId) {
                                }
                            });
                    localMessageDialog.showQuietly();
                } else {
                    showMessageById(R.string.string_prompt_export_file_succeed);
                }
                break;
            // Failure only reports and hides the wait layout; nothing is shared.
            case 8:
                // 导出文件失败
                showMessageById(R.string.string_prompt_export_file_failed);
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
            default:
                break;
            }
        };
    };

    /**
     * Refills the same list object in place and clears the selection. Callers on other threads
     * reach it through message 3, so the list changes on the handler's thread.
     */
    private void reloadPoints() {
        pointIds.clear();
        pointIds.addAll(ProjectDatabase.getInstance().getDhElectricPointIds());
        adapter.setSelectedPosition(-1);
    }

    /**
     * Writes a GB18030 text file with a header row of localized column titles, then one
     * comma-separated line per point. It returns false only when the file cannot be opened for
     * writing.
     */
    private boolean exportDat(ArrayList<PointRecord> pointList, String exportFileName) {
        SafeFileWriter safeFileWriter = new SafeFileWriter(exportFileName);
        if (safeFileWriter.openForWrite()) {
            safeFileWriter.writeStringWithCharset(StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s(%s),%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", getString(R.string.label_point_detail_name), getString(R.string.label_point_detail_north),
                getString(R.string.label_point_detail_east), getString(R.string.label_point_detail_elevation), getString(R.string.label_point_detail_code),
                getString(R.string.string_point_type), getString(R.string.string_mileage), getString(R.string.string_pole_type), getString(R.string.string_pole_type), getString(R.string.string_flag_span),
                getString(R.string.string_code), getString(R.string.string_span_angle), getString(R.string.string_gutter_road_code), getString(R.string.string_gutter_road_wide),
                getString(R.string.string_section_point_after_middle), getString(R.string.string_section_point_front_middle), getString(R.string.string_offset_distance),
                getString(R.string.string_display_bar_antenna_height), getString(R.string.string_pole_height), getString(R.string.label_detail_electric_start_j), getString(R.string.label_detail_electric_end_j),
                    getString(R.string.string_display_bar_target), getString(R.string.string_attribute_style_date), getString(R.string.string_remark)), "GB18030");

            // firstName and nextName are not reset per point or per group. A main-line row writes
            // whatever phase names were stored last.
            String firstName = "";
            String nextName = "";

            for (int i = 0; i < pointList.size(); i++) {
                PointRecord pointRecord = pointList.get(i);
                StakeoutItem stakeoutItem = pointRecord.stakeoutData;
                ElectricDhRecord dhRecord = (ElectricDhRecord) pointRecord.attachment;
                boolean isMainLine   = false;
                String  strCode      = StringUtils.format2("%d", dhRecord.pointCode.getCode());
                PointType pointCodeType = dhRecord.pointType;
                // A multi-phase point gets the code "count-(variant+1)". For example, with 3
                // phases, variants 0, 1 and 2 give "3-1", "3-2" and "3-3". Variant 0 stores
                // firstName and variant 1 stores nextName, and both are exported as type F.
                // Variant 2 equals the phase count, so it is the main line and carries both stored
                // names.
                if (dhRecord.pointType.getPhaseCount() > 1) {
                    strCode = StringUtils.format2("%d-%d", dhRecord.pointType.getPhaseCount(), dhRecord.variant + 1);

                    if ((dhRecord.pointType.getPhaseCount() == (dhRecord.variant + 1))) {
                        isMainLine = true;
                    } else {
                        pointCodeType = PointType.POINT_TYPE_F;
                        if (dhRecord.variant == 0) {
                            firstName = dhRecord.name;
                        } else if (dhRecord.variant == 1) {
                            nextName = dhRecord.name;
                        }
                    }
                }

                tagNEhCoord pointCurrent = pointRecord.getNeCoord();
                tagDateTime locationTime = pointRecord.getTime();
                
                // In this format the first column is the DH record's name, and the date is year,
                // two-digit month and two-digit day with no separator. Missing stake-out data
                // gives 0.0 stations and empty left and right names, and missing survey data gives
                // a 0.0 phase height.
                String strLine = StringUtils.format2("%s,%s,%s,%s,%s,%s,%.4f,%s,%s,%.8f,%s,%.4f,%s,%s,%.4f,%.4f,%.4f,%s,%s,%s,%d%02d%02d,%s,\r\n",
                    StringUtils.quoteForCsv( dhRecord.name),
                    StringUtils.formatDefault( pointCurrent.getN()), StringUtils.formatDefault( pointCurrent.getE()), StringUtils.formatDefault( pointCurrent.getH()),
                    strCode,
                    "" + pointCodeType.getCode(),
                    (stakeoutItem == null) ? 0.0 : stakeoutItem.startStation,
                    "" + dhRecord.poleType.getCode(),
            		"" + (dhRecord.spanType) .getCode(),
            		dhRecord.angle,
                    "" + dhRecord.gutterType.getCode(),
                    dhRecord.offset,
                    isMainLine ? firstName : "",
                    isMainLine ? nextName : "",
                    (stakeoutItem == null) ? 0.0 : stakeoutItem.endStation,
                    (pointRecord.surveyData == null) ? 0.0 : pointRecord.surveyData.getPhaseHeight(),
                    dhRecord.distance,
                    (stakeoutItem == null) ? "" : stakeoutItem.leftName,
                    (stakeoutItem == null) ? "" : stakeoutItem.rightName,
                    dhRecord.name,
                    locationTime.getYear(),
                    locationTime.getMonth(),
                    locationTime.getDay(),
                    StringUtils.quoteForCsv(dhRecord.remark));

                safeFileWriter.writeStringWithCharset(strLine, "GB18030");
            }
            // Data is written through commit only after every line is added; if opening fails,
            // nothing is written and false is returned.
            safeFileWriter.commit();
            return true;
        }

        return false;
    }

    /**
     * Same columns as the .dat export, but with a version line in place of the header, the point
     * record's own name in the first column, and a hyphenated date. Each line ends with "*" and a
     * checksum of that line's GB18030 bytes.
     */
    private boolean exportDhd(ArrayList<PointRecord> pointList, String exportFileName) {
        SafeFileWriter safeFileWriter = new SafeFileWriter(exportFileName);
        if (safeFileWriter.openForWrite()) {
            safeFileWriter.writeStringWithCharset(StringUtils.format2("Rem Version V%s\r\n", AppUtils.getVersionName()), "GB18030");

            // As in exportDat, these names carry over between points until the next variant 0 or 1
            // replaces them.
            String firstName = "";
            String nextName = "";

            for (int i = 0; i < pointList.size(); i++) {
                PointRecord     pointRecord = pointList.get(i);
                StakeoutItem    stakeoutItem = pointRecord.stakeoutData;
                ElectricDhRecord pointData = (ElectricDhRecord) pointRecord.attachment;

                boolean isMainLine   = false;
                String  strCode      = StringUtils.format2("%d", pointData.pointCode.getCode());
                PointType pointCodeType = pointData.pointType;
                if (pointData.pointType.getPhaseCount() > 1) {
                    strCode = StringUtils.format2("%d-%d", pointData.pointType.getPhaseCount(), pointData.variant + 1);

                    if ((pointData.pointType.getPhaseCount() == (pointData.variant + 1))) {
                        isMainLine = true;
                    } else {
                        pointCodeType = PointType.POINT_TYPE_F;
                        if (pointData.variant == 0) {
                            firstName = pointData.name;
                        } else if (pointData.variant == 1) {
                            nextName = pointData.name;
                        }
                    }
                }

                tagNEhCoord pointCurrent = pointRecord.getNeCoord();
                tagDateTime locationTime = pointRecord.getTime();

                String strLine = StringUtils.format2("%s,%s,%s,%s,%s,%s,%.4f,%s,%s,%.8f,%s,%.4f,%s,%s,%.4f,%.4f,%.4f,%s,%s,%s,%d-%02d-%02d,%s,",
                		StringUtils.quoteForCsv( pointRecord.name),
                    StringUtils.formatDefault( pointCurrent.getN()), StringUtils.formatDefault( pointCurrent.getE()), StringUtils.formatDefault( pointCurrent.getH()),
                    strCode,
                    "" + pointCodeType.getCode(),
                    (stakeoutItem == null) ? 0.0 : stakeoutItem.startStation,
                    "" + pointData.poleType.getCode(),
            		"" + (pointData.spanType) .getCode(),
            		pointData.angle,
                    "" + pointData.gutterType.getCode(),
                    pointData.offset,
                    isMainLine ? firstName : "",
                    isMainLine ? nextName : "",
                    (stakeoutItem == null) ? 0.0 : stakeoutItem.endStation,
                    (pointRecord.surveyData == null) ? 0.0 : pointRecord.surveyData.getPhaseHeight(),
                    pointData.distance,
                    (stakeoutItem == null) ? "" : stakeoutItem.leftName,
                    (stakeoutItem == null) ? "" : stakeoutItem.rightName,
                    pointData.name,
                    locationTime.getYear(),
                    locationTime.getMonth(),
                    locationTime.getDay(),
                    StringUtils.quoteForCsv(pointData.remark));
                        
                // If GB18030 were unavailable, the byte array stays empty and the checksum comes
                // out as 0.
                byte[] strByte = new byte[0];
                try {
                    strByte = strLine.getBytes("GB18030");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The checksum covers only the line text, not the "*", the checksum itself or the
                // line break.
                long lCrc = computeCrc(strByte, strByte.length);

                // %8X writes the checksum in upper-case hex padded with spaces to eight
                // characters.
                safeFileWriter.writeStringWithCharset(strLine + StringUtils.format2("*%8X\r\n", lCrc), "GB18030");
            }
            safeFileWriter.commit();
            return true;
        }

        return false;
    }

    /**
     * Table-free byte-wise checksum starting from 0 with no final inversion, so an empty input
     * returns 0. Each byte is XORed into the low 8 bits of the running value to pick a table
     * entry; the value is shifted right 8 bits and XORed with that entry.
     */
    private long computeCrc(byte[] data, int data_len) {
        int q = 0;
        long aa    = 0;
        long t     = 0;
        while (data_len-- != 0) {
            // Java bytes are signed, so the & 0xff makes the table index 0 to 255 even for bytes
            // above 0x7F.
            aa = (((t ^ data[q++]) & 0xff)) & 0xffffffffL;
            t  = (((t >> 8) & 0xffffff) ^ crcByte((int) aa)) & 0xffffffffL;
        }

        return t;
    }

    // Table entry of the reflected CRC for one byte value
    private long crcByte(int byt) {
        // Runs eight shift steps, XORing the constant whenever the bit shifted out is 1. An input
        // of 0 stays 0, and results stay within 32 bits.
        long a = 0;

        a = (long) byt;
        for (int i = 8; i > 0; i--) {
            if (((1 & a)) > 0) {
                a = (0xedb88480L ^ (a >> 1));
            } else {
                a >>= 1;
            }
        }
        return a;
    }

    /**
     * Renames every listed DH point in list order using three separate counters: J points start at
     * "J1", Z points at "Z1", and all other types at "1". Each later name comes from the previous
     * name of the same kind and that point's conductor count. It runs on a worker thread and
     * writes to the database only for names that actually change.
     */
    private void recalculatePointNames() {
        long pointId = 0;
        ElectricDhRecord locationData = null;
        ElectricDhRecord lastJPointData = null;
        ElectricDhRecord lastZPointData = null;
        ElectricDhRecord lastSurveyPointData = null;

        for (int i = 0; i < pointIds.size(); i++) {
            pointId     = pointIds.get(i);

            PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointId, false, true);
            // Points without a DH electric attachment are skipped and do not advance any counter.
            if (pointRecord != null && pointRecord.attachment != null) {
                if (pointRecord.attachment instanceof ElectricDhRecord) {
                    locationData = (ElectricDhRecord) pointRecord.attachment;
                    String oldPointName = locationData.name;

                    if (locationData.pointType == PointType.POINT_TYPE_J) {
                        if (lastJPointData == null) {
                            locationData.name = "J1";
                        } else {
                            locationData.name = StringUtils.nextSerial(lastJPointData.name,
                                    lastJPointData.pointType.getConductorCount(lastJPointData.gutterType, lastJPointData.variant));
                        }
                        lastJPointData          = locationData;
                    } else if (locationData.pointType == PointType.POINT_TYPE_Z) {
                        if (lastZPointData == null) {
                            locationData.name = "Z1";
                        } else {
                            locationData.name = StringUtils.nextSerial(lastZPointData.name,
                                    lastZPointData.pointType.getConductorCount(lastZPointData.gutterType, lastZPointData.variant));
                        }
                        lastZPointData          = locationData;
                    } else {
                        if (lastSurveyPointData == null) {
                            locationData.name = "1";
                        } else {
                            locationData.name = StringUtils.nextSerial(lastSurveyPointData.name,
                                    lastSurveyPointData.pointType.getConductorCount(lastSurveyPointData.gutterType, lastSurveyPointData.variant));
                        }
                        lastSurveyPointData          = locationData;
                    }

                    // The record's own name is synced with the attachment's name before saving, so
                    // both show the new value.
                    if (!oldPointName.equals(locationData.name)) {
                        pointRecord.name = locationData.name;
                        ProjectDatabase.getInstance().updatePoint(pointRecord);
                    }
                }
            }
        }
    }
}
