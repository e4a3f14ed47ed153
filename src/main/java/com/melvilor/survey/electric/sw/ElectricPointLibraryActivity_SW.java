/*
 * Lists the SW electric survey points of the current project in a grid, and lets the user delete
 * them, edit them, or export them to a .swd or .dat file. The id list pointIds is the shared
 * state: reloadPoints fills it from the project database, the adapter shows it, and delete, edit
 * and export all index into it. Export takes two steps. selectExportFile opens a file picker;
 * onActivityResult then gets the chosen path and runs exportPoints on a worker thread, which posts
 * message 7 or 8 so the result is shown on the main thread. Editing passes the record through a
 * static field on the edit activity, not through the intent.
 */
package com.melvilor.survey.electric.sw;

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
import com.melvilor.base.Checksum;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.ElectricPointAdapter2;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.StakeoutItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ElectricPointLibraryActivity_SW extends CommonGridBaseActivity {
    /**
     * Database ids of the listed points, in display order. The list is passed to the adapter's
     * constructor, and afterwards it is only changed in place, with clear, addAll and remove.
     */
    private ArrayList<Long> pointIds = new ArrayList<>();

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity, the main thread. That lets the export worker reach views through it. Codes: 1 and
     * 2 toggle the adjust state, 3 reloads the list, 7 reports a successful export with the path
     * under "FileSharePath", and 8 reports a failure.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onAdjustStateChanged(true);
                    break;

                case 2:
                    onAdjustStateChanged(false);
                    break;

                case 3:
                    reloadPoints();
                    break;

                case 7:
                    findViewById(R.id.waittingLayout).setVisibility(View.GONE);
                    String filename = msg.getData().getString("FileSharePath");
                    // A null, USB or empty path gets only the success prompt, with no share
                    // dialog. The null test comes first, so isUsbPath and length are never called
                    // on null.
                    if (filename == null || UsbFileUtils.isUsbPath(filename) || filename.length() <= 0) {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                        break;
                    }

                    LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                    TextView textView = (TextView) view.findViewById(R.id.textView_Message);
                    textView.setText(R.string.string_prompt_export_file_and_share);

                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_Affirm);
                    // The checkbox starts from the saved share preference, so the last choice is
                    // offered again.
                    checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                    checkBox.setText(getString(R.string.string_share_third_party_software));

                    MessageDialog messageDialog = new MessageDialog(ElectricPointLibraryActivity_SW.this,
                            view, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no))
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View button, DialogInterface dialogInterface, int nType) {
                                    // The checkbox choice is written to settings and saved only
                                    // when it differs from the stored value.
                                    if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked()) {
                                        SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
                                        SoftwareSettings.getInstance().saveConfig();
                                    }


                                    // Unchecked sends the file to the in-app
                                    // ShareDataUploadActivity as a file-type share. Checked opens
                                    // a system ACTION_SEND chooser, titled with this activity's
                                    // title, with the file attached as a stream URI.
                                    if (!SoftwareSettings.getInstance().isExportShareApp()) {
                                        Intent intent = new Intent();
                                        intent.setClass(ElectricPointLibraryActivity_SW.this, ShareDataUploadActivity.class);
                                        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                        intent.putExtra("ShareFilePath", filename);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("*/*");
                                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ElectricPointLibraryActivity_SW.this, new File(filename)));
                                        startActivity(Intent.createChooser(intent, ElectricPointLibraryActivity_SW.this.getTitle()));
                                    }
                                }

                                @Override
                                public void onNegativeClick(View button, DialogInterface dialogInterface, int nType) {

                                }
                            });
                    messageDialog.showQuietly();
                    break;

                case 8:
                    // The waiting overlay is hidden on failure as well, so the screen becomes
                    // usable again.
                    showMessageById(R.string.string_prompt_export_file_failed);
                    findViewById(R.id.waittingLayout).setVisibility(View.GONE);
                    break;
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electric_point_library;
    }

    @Override
    protected void initView() {
        // Export is the only action offered here; the add, OK and display-mode controls are
        // hidden.
        setViewVisibility(R.id.button_Export, View.VISIBLE);
        setViewVisibility(R.id.button_Add, View.GONE);
        setViewVisibility(R.id.button_OK, View.GONE);
        setViewVisibility(R.id.linearLayout_DisplayMode, View.GONE);

        setTitleText(StringUtils.format2("%s-%s",
                getString(R.string.string_electric_point), ElectricSurveyType.SURVEY_TYPE_SW.getDescription()));

        // If the adapter cannot be built, the exception is printed and setup stops before the list
        // is bound or loaded.
        try {
            // The adapter is created only once, so a repeated initView keeps the existing adapter.
            if (adapter == null) {
                adapter = new ElectricPointAdapter2(this, this, pointIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);

        reloadPoints();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onSaveState() {
    }

    @Override
    protected void onClearData() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onConfirm() {
    }

    @Override
    protected void deletePoint(int position) {
        // Marks the point deleted in the database, then drops it from the list. The position must
        // be a valid index into pointIds, or get throws.
        long id = pointIds.get(position);
        ProjectDatabase.getInstance().markPointDeleted(id);
        pointIds.remove(position);
    }

    @Override
    protected void deletePoints(ArrayList<Integer> integerArrayList) {
        // Positions are first turned into ids, because removing by index inside the loop would
        // shift the later positions. Example: deleting positions 1 and 3 from ids [10,11,12,13]
        // collects 11 and 13. Removing index 1 first would leave only three entries, and index 3
        // would be out of range.
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < integerArrayList.size(); ++i) {
            ids.add(pointIds.get(integerArrayList.get(i)));
        }
        for (int i = 0; i < ids.size(); ++i) {
            ProjectDatabase.getInstance().markPointDeleted(ids.get(i));
            // The argument is a Long, so the remove(Object) overload runs: it removes the first
            // equal id by value, not by index.
            pointIds.remove(ids.get(i));
        }
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onEditItem(int position) {
        // A negative position means no row is chosen, so the editor is not opened.
        if (position < 0) {
            return;
        }
        long id = pointIds.get(position);
        // The full record goes to the editor through its static currentRecord field; only the
        // position travels in the intent. onActivityResult clears the field again.
        ElectricPointEditActivity_SW.currentRecord = ProjectDatabase.getInstance().loadPointRecord(id, false, true);
        Intent intent = new Intent();
        intent.putExtra("Position", position);
        intent.setClass(ElectricPointLibraryActivity_SW.this, ElectricPointEditActivity_SW.class);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are acted on only when resultCode is 998 and an intent came back.
        if (resultCode == 998 && null != data) {
            if (requestCode == R.id.button_Add) {
                reloadPoints();
            } else if (requestCode == R.id.button_Edit) {
                PointRecord record = null;
                // A missing PointType extra reads as code 0. Only a record whose point type is a
                // survey type is written back to the database.
                PointType pointType = PointType.fromCode(data.getIntExtra("PointType", 0));
                if (pointType.isSurvey()) {
                    record = ElectricPointEditActivity_SW.currentRecord;
                }

                // Cleared before the update, so the static field no longer holds the record
                // whether or not it is saved.
                ElectricPointEditActivity_SW.currentRecord = null;

                if (null != record) {
                    ProjectDatabase.getInstance().updatePoint(record);
                    // No reload follows the update, because the edited point keeps its id and the
                    // list is unchanged.
                    adapter.setSelectedPosition(-1);
                }
            } else if (requestCode == R.id.button_Export) {
                // Despite the key name, this value is used as the full output file name, and its
                // extension later picks the export format.
                String containerPathName = data.getStringExtra("RootPath");
                // Message 1 is sent before the worker starts, so onAdjustStateChanged(true) runs
                // on the main thread first.
                messageHandler.sendEmptyMessage(1);
                // Loading the records and writing the file happen off the main thread. The outcome
                // goes back as message 7 on success or 8 on failure, with the path in the bundle.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        boolean bStateResult = exportPoints(containerPathName);

                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", containerPathName);
                        Message message = new Message();
                        message.what = bStateResult ? 7 : 8;
                        message.setData(bundle);
                        messageHandler.sendMessage(message);
                    }
                });
                thread.start();
            }
        }

        // This runs whatever the result code was, so a cancelled or failed edit does not leave the
        // record in the static field.
        if (requestCode == R.id.button_Edit) {
            ElectricPointEditActivity_SW.currentRecord = null;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void selectExportFile() {
        Intent intent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> fileTypeList = new ArrayList<String>();
        // Two formats are offered: .swd, with a version line and checksummed rows, and .dat, with
        // a header row and no checksums.
        fileTypeList.add(StringUtils.format2("%s(*.swd)", getString(R.string.string_electric_survey_data)));
        fileTypeList.add(StringUtils.format2("%s(*.dat)", getString(R.string.string_electric_survey_data)));

        intent.putExtra("InputNameEnable", true);

        // The GEO app build opens the picker in the project's export folder; every other build
        // opens it in the general export folder.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
            intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
        }
        else {
            intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        }
        intent.putStringArrayListExtra("FileFormatList", fileTypeList);

        startActivityForResult(intent, R.id.button_Export);
    }

    /**
     * Writes a version line, then one checksummed row per record, all encoded as GB18030. It
     * returns false only when the file cannot be opened; otherwise it commits and returns true.
     */
    private boolean writeSwdFile(ArrayList<PointRecord> pointRecordArrayList, final String strFileName) {
        SafeFileWriter fileWriter = new SafeFileWriter(strFileName);

        if (fileWriter.openForWrite()) {
            fileWriter.writeStringWithCharset(StringUtils.format2("Rem Version V%s\r\n", AppUtils.getVersionName()), "GB18030");

            for (int i = 0; i < pointRecordArrayList.size(); ++i) {
                PointRecord pointRecord = pointRecordArrayList.get(i);
                StakeoutItem stakeoutItem = pointRecord.stakeoutData;
                ElectricSwRecord electricRecord = (ElectricSwRecord) pointRecord.attachment;

                if (null != stakeoutItem) {
                    // As a side effect, copies the stakeout end station into the attachment's
                    // param4. The record is not saved here.
                    electricRecord.param4 = stakeoutItem.endStation;
                }

                tagNEhCoord neCoord = pointRecord.getNeCoord();

                // Each row ends with a literal "L" field before the checksum, and the name and
                // remark are CSV-quoted.
                String strLineData = StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,L",
                        StringUtils.quoteForCsv(electricRecord.name),
                        StringUtils.formatDefault(neCoord.getNorth()),
                        StringUtils.formatDefault(neCoord.getEast()),
                        StringUtils.formatDefault(neCoord.getHeight()),
                        electricRecord.getSpecText(),
                        StringUtils.formatDefault((null == stakeoutItem) ? 0.0 : stakeoutItem.endStation),
                        electricRecord.type.getPrefix(),
                        electricRecord.geology.getLabel(),
                        StringUtils.quoteForCsv(electricRecord.remark));

                // If GB18030 is not supported, the bytes stay empty: the checksum then covers zero
                // bytes, but the row is still written.
                byte[] bytes = new byte[0];
                try {
                    bytes = strLineData.getBytes("GB18030");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // each line ends with a checksum over its GB18030 bytes
                String checksum = StringUtils.format2("*%08X\r\n", Checksum.computeChecksum(bytes, 0, bytes.length));
                // The suffix is "*", eight uppercase hex digits and CRLF. It is computed over the
                // row text only, without the suffix. For example, a checksum of 0x1A2B gives
                // "*00001A2B\r\n".
                fileWriter.writeStringWithCharset(strLineData + checksum, "GB18030");
            }

            // The file is committed only after every row has been written.
            fileWriter.commit();
            return true;
        }

        return false;
    }


    /**
     * Writes a header row of localized column labels, then one row per record. It has no version
     * line, no "L" field and no checksum; each data row ends with a trailing comma before CRLF.
     */
    private boolean writeDatFile(ArrayList<PointRecord> pointRecordArrayList, final String strFileName) {
        SafeFileWriter fileWriter = new SafeFileWriter(strFileName);

        if (fileWriter.openForWrite()) {
            String strLineData = StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n",
                    getString(R.string.label_point_detail_name),
                    getString(R.string.label_point_detail_north),
                    getString(R.string.label_point_detail_east),
                    getString(R.string.label_point_detail_elevation),
                    getString(R.string.label_point_detail_code),
                    getString(R.string.string_mileage),
                    getString(R.string.string_sw_object),
                    getString(R.string.string_sw_geology),
                    getString(R.string.string_remark));

            fileWriter.writeStringWithCharset(strLineData, "GB18030");

            for (int i = 0; i < pointRecordArrayList.size(); ++i) {
                PointRecord pointRecord = pointRecordArrayList.get(i);
                StakeoutItem stakeoutItem = pointRecord.stakeoutData;
                ElectricSwRecord electricRecord = (ElectricSwRecord) pointRecord.attachment;
                // Same param4 side effect as in the .swd writer.
                if (null != stakeoutItem) {
                    electricRecord.param4 = stakeoutItem.endStation;
                }

                tagNEhCoord neCoord = pointRecord.getNeCoord();
                strLineData = StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,\r\n",
                        StringUtils.quoteForCsv(electricRecord.name),
                        StringUtils.formatDefault(neCoord.getNorth()),
                        StringUtils.formatDefault(neCoord.getEast()),
                        StringUtils.formatDefault(neCoord.getHeight()),
                        electricRecord.getSpecText(),
                        StringUtils.formatDefault((null == stakeoutItem) ? 0.0 : stakeoutItem.endStation),
                        electricRecord.type.getPrefix(),
                        electricRecord.geology.getLabel(),
                        StringUtils.quoteForCsv(electricRecord.remark));

                fileWriter.writeStringWithCharset(strLineData, "GB18030");
            }

            fileWriter.commit();
            return true;
        }

        return false;
    }

    /**
     * Loads every listed id and keeps only records that exist and carry an ElectricSwRecord
     * attachment. It returns false when none qualify. The extension, compared in lower case, picks
     * the writer: "Line1.SWD" goes to writeSwdFile, and any extension other than .swd or .dat
     * returns false.
     */
    private boolean exportPoints(final String strFileName) {
        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();

        for (int i = 0; i < pointIds.size(); ++i) {
            PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointIds.get(i), true, true);

            if (null == pointRecord || null == pointRecord.attachment || !(pointRecord.attachment instanceof ElectricSwRecord)) {
                continue;
            }

            pointRecordArrayList.add(pointRecord);
        }

        if (pointRecordArrayList.size() <= 0) {
            return false;
        }

        if (strFileName.toLowerCase().endsWith(".swd")) {
            return writeSwdFile(pointRecordArrayList, strFileName);
        }
        else if (strFileName.toLowerCase().endsWith(".dat")) {
            return writeDatFile(pointRecordArrayList, strFileName);
        }

        return false;
    }


    @Override
    public void onItemClick(int position) {
        // In selection mode a tap toggles the row's selection; otherwise it opens the editor.
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(position);
        } else {
            onEditItem(position);
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    /**
     * Refills the list in place from the database's SW electric point ids and clears the
     * selection. It is called from initView and on handler message 3.
     */
    private void reloadPoints() {
        pointIds.clear();
        pointIds.addAll(ProjectDatabase.getInstance().getSwElectricPointIds());
        adapter.setSelectedPosition(-1);
    }

}
