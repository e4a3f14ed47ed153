/*
 * An Android screen that exports transect data to files in one or more chosen formats and can then
 * offer the single exported file for sharing. initViews builds the screen: the prefix selector,
 * the parameter summary rows, and a checkable grid of the selectable formats with the last saved
 * selection restored. onExportClick validates the name and checks for file or folder clashes,
 * stamps exportTime, then calls exportFiles. exportFiles writes each format on a worker thread and
 * reports back through messageHandler, which toggles the busy state and shows the result. finish
 * saves the checked format ids so the next visit starts with the same selection.
 */
package com.melvilor.project.format;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FormatListAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransectDataExportActivity extends CommonGridBaseActivity
{
    /**
     * Selectable formats of the transect export format shown in the grid; loadCheckedItems refills
     * this same list object, which was handed to the adapter when it was built.
     */
    ArrayList<FormatSetting> checkedItems               = new ArrayList<FormatSetting>();
    
    /**
     * Set in initViews from the transect export format type; every export, parameter edit and
     * saved-selection key goes through it.
     */
    private DataFormat dataFormat = null;
    
    // Time used for the date prefixes, taken once per export request.
    private Date exportTime = null;
    
    
    /**
     * Runs on the thread that created the activity, so worker-thread results reach the UI here: 1
     * marks the export as busy, 7 reports success, 8 reports failure.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
                case 1:
                {
                    onAdjustStateChanged(true);
                    break;
                }
                // A success message carries the exported path under "FileSharePath"; busy state is
                // cleared first, so the screen is usable whether or not the share dialog appears.
                case 7:
                {
                    onAdjustStateChanged(false);
                    
                    Bundle bundle = msg.getData();
                    String sharePath = bundle.getString("FileSharePath");
                    // Sharing is offered only for a non-empty path that is not on USB storage; a
                    // multi-format export sends an empty path and gets only the success message.
                    if (sharePath != null && !UsbFileUtils.isUsbPath(sharePath) && sharePath.length() > 0)
                    {
                        LinearLayout checkLayout = (LinearLayout) getLayoutInflater()
                                .inflate(R.layout.layout_custom_affirm_dialog, null);
                        ((TextView) checkLayout.findViewById(R.id.textView_Message))
                                .setText(R.string.string_prompt_export_file_and_share);
                        final CheckBox shareCheck = (CheckBox) checkLayout
                                .findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the stored share preference, and the user's
                        // choice is applied when they answer yes.
                        shareCheck.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                        shareCheck.setText(getString(R.string.string_share_third_party_software));
                        
                        final String finalSharePath = sharePath;
                        MessageDialog messageDialog = new MessageDialog(TransectDataExportActivity.this, checkLayout,
                                getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
                        messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
                        {
                            @Override
                            public void onPositiveClick(View buttonView, DialogInterface dialog, int which)
                            {
                                // The setting is written and saved only when the checkbox differs
                                // from the stored value, avoiding a needless config write.
                                if (SoftwareSettings.getInstance().isExportShareApp() != shareCheck.isChecked())
                                {
                                    SoftwareSettings.getInstance().setExportShareApp(shareCheck.isChecked());
                                    SoftwareSettings.getInstance().saveConfig();
                                }
                                
                                // With the share preference off, the file goes to
                                // ShareDataUploadActivity as a file-type share; with it on, the
                                // system chooser is used instead.
                                if (!SoftwareSettings.getInstance().isExportShareApp())
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(TransectDataExportActivity.this, ShareDataUploadActivity.class);
                                    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                    intent.putExtra("ShareFilePath" , finalSharePath);
                                    startActivity(intent);
                                }
                                else
                                {
                                    // A generic ACTION_SEND with any MIME type, carrying a content
                                    // Uri built by AppUtils.getFileUri for the exported file.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("*/*");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(TransectDataExportActivity.this, new File(finalSharePath)));
                                    startActivity(Intent.createChooser(shareIntent, getTitle()));
                                }
                            }
                            
                            @Override
                            public void onNegativeClick(View buttonView, DialogInterface dialog, int which)
                            {
                            }
                        });
                        messageDialog.showQuietly();
                    }
                    else
                    {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    }
                    
                    break;
                }
                case 8:         // 导出文件失败
                {
                    showMessageById(R.string.string_prompt_export_file_failed);
                    onAdjustStateChanged(false);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    };
    
    /**
     * Runs the export off the UI thread: it posts message 1, snapshots the checked ids, and a
     * worker thread builds each target path and asks dataFormat.validateValue to write it, then
     * posts 7 or 8. Callers must create the target folder and set exportTime beforehand, as
     * onExportClick does.
     */
    private void exportFiles()
    {
        messageHandler.sendEmptyMessage(1);
        
        // Checked ids are read once here, so the worker uses the selection as it was when the
        // export started.
        final ArrayList<Integer> selectItems = adapter.getCheckedItemIds();
        
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Prefix ids match those added in initViews: 0 none, 1 project name, 2 operator, 3
                // date, 4 date and time.
                CustomTextViewLayoutSelect cbo_NameString = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelectCustom_Prefix);
                
                String fileNamePrefix = "";
                if (cbo_NameString.getSelectedId() == 1)
                {
                    fileNamePrefix = ProjectManager.getInstance().getProjectName();
                }
                else if (cbo_NameString.getSelectedId() == 2)
                {
                    fileNamePrefix = ProjectManager.getInstance().getOperator();
                }
                
                // Date prefixes reuse exportTime from onExportClick, so the name written matches
                // the one checked for clashes even if the clock has moved on.
                if (cbo_NameString.getSelectedId() == 3)
                {
                    fileNamePrefix = TextFormat.formatDate("yyyyMMdd", exportTime);
                }
                
                if (cbo_NameString.getSelectedId() == 4)
                {
                    fileNamePrefix = TextFormat.formatDate("yyyyMMddHHmmss", exportTime);
                }
                
                boolean success = false;
                String fileShare = "";
                // One format writes a single file straight into the chosen folder, e.g. folder
                // "/exp", project prefix "P1", name "road" gives "/exp/P1road.<extension>".
                if (selectItems.size() == 1)
                {
                    Integer item = selectItems.get(0);
                    FormatSetting formatSetting = (FormatSetting) adapter.getItem(item);
                    String fileName = TextFormat.format2("%s/%s%s.%s", getTextValue(R.id.editText_FilePath), fileNamePrefix, getTextValue(R.id.editText_FileName), formatSetting.fileType.getExtension(true));
                    // Only the single-file case records a path, so only that case can lead to the
                    // share dialog.
                    fileShare = fileName;
                    
                    if (dataFormat.validateValue(formatSetting.index, fileName))
                    {
                        success = true;
                    }
                }
                else
                {
                    // Several formats each go into a subfolder named prefix plus name, one file
                    // per format named by its label, e.g. "/exp/P1road/<label>.<extension>".
                    for (int i = 0; i < selectItems.size(); i++)
                    {
                        Integer item = selectItems.get(i);
                        FormatSetting formatSetting = (FormatSetting) adapter.getItem(item);
                        String fileName = TextFormat.format2("%s/%s%s/%s.%s", getTextValue(R.id.editText_FilePath), fileNamePrefix, getTextValue(R.id.editText_FileName), formatSetting.label, formatSetting.fileType.getExtension(true));
                        
                        // Success is reported if at least one format's validateValue returns true.
                        if (dataFormat.validateValue(formatSetting.index, fileName))
                        {
                            success = true;
                        }
                    }
                }
                
                Bundle bundle = new Bundle();
                bundle.putString("FileSharePath", fileShare);
                
                Message msg = new Message();
                // 7 and 8 select the success and failure branches in messageHandler.
                msg.what = (success ? 7 : 8);
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            }
        }).start();
        
        onAdjustStateChanged(true);
    }

    /**
     * Rebuilds the grid's backing list from dataFormat, keeping only items marked selectable, and
     * clears the highlighted position with -1.
     */
    private void loadCheckedItems()
    {
        checkedItems.clear();
        
        for (int index = 0; index < dataFormat.getItemCount(); index++)
        {
            FormatSetting formatSetting = dataFormat.getItem(index);
            
            if (formatSetting.selectable)
            {
                checkedItems.add(formatSetting);
            }
        }
        
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_data_format_export;
    }

    /**
     * Order matters here: dataFormat must be set before the folder, parameter rows and grid are
     * filled, and the grid must be loaded before the saved selection is toggled back on.
     */
    @Override
    protected void initViews()
    {
        // 没有软键盘的
        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input panel is bound to the file name field only when it exists in the layout
        // and the settings report support for it.
        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_FileName, customInputView);
        }
        
        // The export folder comes from the format and is created up front so the path field points
        // to an existing directory.
        dataFormat = DataFormat.forFormatType(FormatType.FORMAT_TYPE_TRANSECT_EXPORT);
        
        // 设置导出路径
        String exportDirectory = dataFormat.getExportFolder();
        
        CustomTextViewLayoutFilePath customTextViewLayoutFilePath = (CustomTextViewLayoutFilePath) findViewById(R.id.editText_FilePath);
        customTextViewLayoutFilePath.setSupportUsbStorage(true);
        customTextViewLayoutFilePath.isValidText(exportDirectory);
        
        FileStorageUtils.ensureDirectory(exportDirectory);
        
        // add label
        CustomTextViewLayoutSelect cbo_NameString = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix);
        // These ids are the values exportFiles and onExportClick switch on; the project name
        // prefix is the default.
        cbo_NameString.addLabelWithId(getString(R.string.string_null),0);
        cbo_NameString.addLabelWithId(getString(R.string.label_project_name), 1);
        cbo_NameString.addLabelWithId(getString(R.string.label_operator), 2);
        cbo_NameString.addLabelWithId(getString(R.string.string_attribute_style_date), 3);
        cbo_NameString.addLabelWithId(getString(R.string.string_attribute_style_datetime) , 4);
        cbo_NameString.selectById(1);
        
        // add param item
        CustomTextViewListLayout listLayout_ExportParam = (CustomTextViewListLayout) findViewById(R.id.listLayout_ExportParam);
        // Opens the parameter editor with the current unit, angle format, sort flag and height
        // difference type; its result returns to onActivityResult under this view's id.
        listLayout_ExportParam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(TransectDataExportActivity.this, FormatParamEditActivity.class);
                
                // "OffsetSort" carries TransectExportFormat.isEditable and "HeightDiffType"
                // carries its scale; onActivityResult reads the same keys back.
                intent.putExtra("TransectFormat", true);
                intent.putExtra("LengthUnitType", dataFormat.getLengthUnit().getValue());
                intent.putExtra("AngleFormatType", dataFormat.getBaseCoordSystem().getIndex());
                intent.putExtra("OffsetSort", TransectExportFormat.getInstance().isEditable());
                intent.putExtra("HeightDiffType", TransectExportFormat.getInstance().getScale());
                
                startActivityForResult(intent, R.id.listLayout_ExportParam);
            }
        });
        
        // Three summary rows: length unit, whether offsets are sorted, and height difference type,
        // where scale 1 shows relative-to-middle and any other value shows
        // relative-to-previous-point.
        listLayout_ExportParam.clearItems();
        listLayout_ExportParam.addTextItem(getString(R.string.string_system_unit), dataFormat.getLengthUnit().getDisplayName());
        listLayout_ExportParam.addTextItem(getString(R.string.string_sort_type), getString(TransectExportFormat.getInstance().isEditable() ? R.string.string_sort : R.string.string_not_sort));
        listLayout_ExportParam.addTextItem(getString(R.string.string_height_diff_type), getString(TransectExportFormat.getInstance().getScale() == 1 ? R.string.string_display_bar_relative_middle : R.string.string_display_bar_relative_pre_point));
        
        // 数据初始化
        try
        {
            // The adapter is created only once and shows units in selection mode; if setup throws,
            // the method returns before the grid is attached.
            if (null == adapter)
            {
                adapter = new FormatListAdapter(this, this, checkedItems);
            }
            
            ((FormatListAdapter)adapter).setShowUnits(true);

            // 设置选择模式
            adapter.startSelectionMode(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        
        gridView.setAdapter(adapter);
        // Clearing the touch listener leaves grid touches to the adapter's own selection handling.
        gridView.setOnTouchListener(null);
        
        loadCheckedItems();
        
        // 读取上次选择的导出格式选项
        SharedPreferences sharedPreferences = this.getSharedPreferences("Format_Config", Context.MODE_PRIVATE); 
        // Saved selection is a comma-joined id list keyed "SelectedItem" plus the format type
        // value, written by finish; e.g. "0,2" checks ids 0 and 2 again.
        String selectedIndex = sharedPreferences.getString(TextFormat.format2("SelectedItem%d", dataFormat.getFormatType().getValue()), "");
        DelimitedRecord record = new DelimitedRecord();
        int nCount = record.split(selectedIndex, ",");
        for (int i = 0; i < nCount; ++i)
        {
            int nIndex = record.getInt(i);
            adapter.toggleItem(nIndex);
        }
    }
    
    /**
     * These grid callbacks are required by the base class and are not used on this screen; items
     * are only checked, never edited, added, deleted or imported.
     */
    @Override
    protected void onItemsSelected(ArrayList<Integer> selectedIds)
    {
    }

    @Override
    public boolean isEditable()
    {
        // Reported as not editable, so the grid stays a pure selection list.
        return false;
    }
    
    @Override
    public void onItemChecked(int index)
    {
        
    }
    
    @Override
    protected void onItemClick(int selectedIndex)
    {
    }

    @Override
    protected void onItemLongClick(int selectedIndex)
    {
    }

    @Override
    protected void onAddClick()
    {
    }
    
    /**
     * Checks everything before any writing: at least one format, a non-empty name or prefix, a
     * name free of line breaks and '/', and no clash with an existing target. Only then does it
     * call exportFiles.
     */
    @Override
    protected void onExportClick()
    {
        ArrayList<Integer> selectItems = adapter.getCheckedItemIds();
        if (selectItems.size() <= 0)
        {
            showMessageById(R.string.string_prompt_select_export_format);
            return;
        }
        
        CustomTextViewLayoutSelect cbo_NameString = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelectCustom_Prefix);
        
        String fileNamePrefix = "";
        if (cbo_NameString.getSelectedId() == 1)
        {
            fileNamePrefix = ProjectManager.getInstance().getProjectName();
        }
        else if (cbo_NameString.getSelectedId() == 2)
        {
            fileNamePrefix = ProjectManager.getInstance().getOperator();
        }
        
        // exportTime is stamped here for every request and read again by the worker in
        // exportFiles.
        exportTime = Calendar.getInstance().getTime();
        if (cbo_NameString.getSelectedId() == 3)
        {
            fileNamePrefix = TextFormat.formatDate("yyyyMMdd", exportTime);
        }
        
        if (cbo_NameString.getSelectedId() == 4)
        {
            fileNamePrefix = TextFormat.formatDate("yyyyMMddHHmmss", exportTime);
        }

        // 文件名称为空
        if (fileNamePrefix.isEmpty() && isTextEmpty(R.id.editText_FileName))
        {
            // A prefix alone is enough; e.g. the date prefix with an empty name still gives a
            // usable file name.
            showMessageById(R.string.string_prompt_input_name_null);
            return;
        }
        
        String fileName = getTextValue(R.id.editText_FileName);
        // A '/' would create a subfolder inside the export path, and a line break cannot appear in
        // a file name, so both are rejected.
        if (TextFormat.containsLineBreak(fileName) || fileName.contains("/"))
        {
            showMessageById(R.string.string_prompt_name_error);
            return;
        }
        
        // 判断文件是否存在
        if (selectItems.size() <= 1)
        {
            // Single format: the path built here must match the one exportFiles builds, or the
            // existence check would miss the file that is actually written.
            Integer item = selectItems.get(0);
            FormatSetting formatSetting = (FormatSetting) adapter.getItem(item);
            final String fileName2 = TextFormat.format2("%s/%s%s.%s", getTextValue(R.id.editText_FilePath), fileNamePrefix, getTextValue(R.id.editText_FileName), formatSetting.fileType.getExtension(true));
            
            File f = new File(fileName2);
            if (f.exists())
            {
                MessageDialog messageDialog = new MessageDialog(TransectDataExportActivity.this, R.string.string_prompt, R.string.string_prompt_export_file_exist, R.string.button_replace, R.string.button_cancel);
                messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
                {
                    @Override
                    public void onPositiveClick(View buttonView, DialogInterface dialog, int which)
                    {
                        // 替换已有文件 继续导出
                        new File(fileName2).delete();
                        
                        // Replacing deletes the old file first, then exports as normal; cancelling
                        // leaves the file and does nothing.
                        exportFiles();
                    }
                    
                    @Override
                    public void onNegativeClick(View buttonView, DialogInterface dialog, int which)
                    {
                    }
                });
                messageDialog.showQuietly();
                return;
            }
        }
        else
        {
            // Several formats share one folder named prefix plus name; an existing folder is
            // refused outright rather than overwritten.
            final String fileName2 = TextFormat.format2("%s/%s%s", getTextValue(R.id.editText_FilePath), fileNamePrefix, getTextValue(R.id.editText_FileName));
            
            File f = new File(fileName2);
            if (f.exists())
            {
                showMessageById(R.string.string_prompt_export_directory_exist);
                return;
            }
            else
            {
                // The folder is created here because exportFiles writes into it without creating
                // it.
                FileStorageUtils.ensureDirectory(fileName2);
            }
        }
        
        exportFiles();
    }
    
    /**
     * Opens format management for this format type; its result arrives under the add button's id
     * and reloads the grid.
     */
    @Override
    protected void onManageFormatClick()
    {
        Intent intent = new Intent(this, FormatManageActivity.class);
        
        intent.putExtra("ExportFormat", true);
        intent.putExtra("DataFormatType", dataFormat.getFormatType().getValue());
        
        startActivityForResult(intent, R.id.button_Add);
    }

    /**
     * Back first closes a visible custom input panel instead of leaving; only a second back saves
     * the selection and finishes.
     */
    @Override
    public void finish()
    {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
        {
            inputViewCustom.setVisibility(View.GONE);
            
            return;
        }

        ArrayList<Integer> selectedItem = adapter.getCheckedItemIds();
        
        SharedPreferences sharedPreferences = this.getSharedPreferences("Format_Config", Context.MODE_PRIVATE);
        
        String strSelected = "";
        // Ids are joined with commas in checked order, e.g. ids 1 and 3 become "1,3"; an empty
        // selection is saved as the empty string.
        for (int i = 0; i < selectedItem.size(); ++i)
        {
            if (i == 0)
            {
                strSelected = TextFormat.formatInt(selectedItem.get(i));
            }
            else
            {
                strSelected += TextFormat.format2(",%d", selectedItem.get(i));
            }
        }
        
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TextFormat.format2("SelectedItem%d", dataFormat.getFormatType().getValue()), strSelected);
        editor.commit();
        
        // Clears ShapefileExporter's stored record ids when the screen closes.
        ShapefileExporter.getInstance().clearRecordIds();
        
        super.finish();
    }

    @Override
    public void onDataChanged()
    {
    }

    @Override
    protected void onDeleteClick()
    {
    }

    @Override
    protected void onImportClick()
    {
    }

    @Override
    protected void onRefresh()
    {
    }
    
    /**
     * Handles both child screens: a return from format management always reloads the grid, while
     * parameter changes apply only with result code 998 and data present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == R.id.button_Add)
        {
            loadCheckedItems();
        }
        
        if (resultCode == 998)
        {
            switch (requestCode)
            {
                case R.id.listLayout_ExportParam:
                {
                    if (null != data)
                    {
                        // Missing extras fall back to degrees-minutes-seconds, metres, unsorted
                        // offsets and scale 1.
                        int baseCoordSystem = data.getIntExtra("AngleFormatType", AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.getIndex());
                        dataFormat.setBaseCoordSystem(AngleFormat2.fromIndex(baseCoordSystem));
                        
                        int lengthUnitType = data.getIntExtra("LengthUnitType", UnitType.UNIT_TYPE_METER.getValue());
                        dataFormat.setLengthUnit(UnitType.fromValue(lengthUnitType));
                        
                        TransectExportFormat.getInstance().setEditable(data.getBooleanExtra("OffsetSort", false));
                        TransectExportFormat.getInstance().setScale(data.getIntExtra("HeightDiffType", 1));
                        
                        CustomTextViewListLayout listLayout_ExportParam = (CustomTextViewListLayout) findViewById(R.id.listLayout_ExportParam);
                        // The summary rows are rebuilt exactly as in initViews so they show the
                        // newly applied parameters.
                        listLayout_ExportParam.clearItems();
                        listLayout_ExportParam.addTextItem(getString(R.string.string_system_unit), dataFormat.getLengthUnit().getDisplayName());
                        listLayout_ExportParam.addTextItem(getString(R.string.string_sort_type), getString(TransectExportFormat.getInstance().isEditable() ? R.string.string_sort : R.string.string_not_sort));
                        listLayout_ExportParam.addTextItem(getString(R.string.string_height_diff_type), getString(TransectExportFormat.getInstance().getScale() == 1 ? R.string.string_display_bar_relative_middle : R.string.string_display_bar_relative_pre_point));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
