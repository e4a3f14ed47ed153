package com.melvilor.project.format;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class UserCustomFileFormatActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Holds every column the format type supports. Chosen ones are hidden from the pick list by
     * refreshItemList.
     */
    private ArrayList<FormatField> availableItems = null;        // User-selectable fields for format setup
    /**
     * Order matters: fields are written in this order. Duplicates are possible only for
     * FORMAT_FIELD_NULL.
     */
    private ArrayList<FormatField> chosenItems = new ArrayList<FormatField>();    // Fields already chosen in the format
    private DataFormat dataFormat = null;

    private void setupViews()
    {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Delete, this);

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_FormatName, customInputView);
        }

        availableItems = dataFormat.getColumns();

        // A header row option is offered only for survey data export formats.
        switch(dataFormat.getFormatType())
        {
        case FORMAT_TYPE_SURVEY_DATA_EXPORT:
            setViewVisibility(R.id.checkButton_Header, View.VISIBLE);
            break;
        default:
            break;
        }
        
        boolean exportFormat = getIntent().getBooleanExtra("ExportFormat", false);
        CustomTextViewLayoutSelect layoutSelect_Extension = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Extension);
        // Export formats list concrete extensions, including spreadsheets. Import formats list
        // combined entries such as DAT/TXT/CSV, so one format can read several file kinds.
        if (exportFormat)
        {
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_DAT.getExtension(true), FileType.TYPE_DAT.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_TXT.getExtension(true), FileType.TYPE_TXT.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_CSV.getExtension(true), FileType.TYPE_CSV.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_XLS.getExtension(true), FileType.TYPE_XLS.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_XLSX.getExtension(true), FileType.TYPE_XLSX.getValue());
        }
        else
        {
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_DAT.getExtension(false), FileType.TYPE_DAT.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_TXT.getExtension(false), FileType.TYPE_TXT.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_CSV.getExtension(false), FileType.TYPE_CSV.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_DAT_TXT_CSV.getExtension(false), FileType.TYPE_DAT_TXT_CSV.getValue());
            layoutSelect_Extension.addLabelWithId(FileType.TYPE_XLS_XLSX.getExtension(false), FileType.TYPE_XLS_XLSX.getValue());
        }
        
        layoutSelect_Extension.selectById(FileType.TYPE_DAT.getValue());
        layoutSelect_Extension.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View buttonView, String labelText, int labelId)
            {
                FileType fileType = FileType.fromValue(labelId);
                // Spreadsheets have their own cells, so the separator choice is hidden for them.
                // This runs only when the choice changes. The initial DAT selection keeps the
                // separator visible.
                setViewVisibility(R.id.layoutSelect_Splitor, !fileType.isExcel() ? View.VISIBLE : View.GONE);
            }
        });
        
        // Create a list for all supported separators, from which user can choose
        CustomTextViewLayoutSelect selectSplitor = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Splitor);
        SeparatorType[] separatorTypes = SeparatorType.class.getEnumConstants();
        for (int i = 0; i < separatorTypes.length; ++i)
        {
            // TYPE_NULL is not offered as a choice.
            if (separatorTypes[i] == SeparatorType.TYPE_NULL)
            {
                continue;
            }
            
            selectSplitor.addLabelWithId(separatorTypes[i].getLabel(), separatorTypes[i].getCode());
        }
        
        selectSplitor.selectById(SeparatorType.TYPE_0.getCode());
        selectSplitor.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View buttonView, String labelText, int labelId)
            {
                // The summary text includes the separator, so it is redrawn on every change.
                refreshItemList();
            }
        });
        
        selectSplitor.selectById(SeparatorType.TYPE_0.getCode());
        
        CustomItemListLayout linearLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
        int nScreenSize = AppUtils.getScreenSizeType();
        // Screen size type 2 gets more columns: 5 on large screens, 3 otherwise. Other sizes get 3
        // or 2.
        if (nScreenSize == 2)
        {
            linearLayout.setColumnCount(AppUtils.isLargeScreen() ? 5 : 3);
        }
        else
        {
            linearLayout.setColumnCount(AppUtils.isLargeScreen() ? 3 : 2);
        }

        linearLayout.setOnClickListener(new CustomListItemRow.RowClickListener()
        {
            
            @Override
            public void onItemSelected(String itemText, int itemValue)
            {
            }
            
            @Override
            public void onItemClick(String itemText, int itemValue)
            {
                // Convert itemValue back into FormatField type and add it to the end of chosenItems list
                FormatField field = FormatField.fromCode(itemValue);
                // Appended at the end. The delete button removes from the end, so fields behave as
                // a stack.
                chosenItems.add(field);
                refreshItemList();
            }
        });
    }

    // Load an existing format's specification from the FileFormatDefineString passed in the intent, if any.
    private void loadFormatDefinition()
    {
        // Retrieve previously saved format definition
        String fileFormatDfn = getIntent().getStringExtra("FileFormatDefineString");

        // If fileFormatDfn exists, parse it into a FormatSetting as parameters to set controls
        if (fileFormatDfn != null && !fileFormatDfn.isEmpty())
        {
            // The passed definition is parsed into a temporary setting only to fill the controls.
            // Saving builds a new setting from the controls.
            FormatSetting setting = new FormatSetting();
            setting.parseSettings(fileFormatDfn);

            // Parsed format setting: set title (label), file type, file format (header) and separator
            setViewText(R.id.editText_FormatName, setting.label);       // label / title of config
            setCheckedState(R.id.checkButton_Header, setting.hasHeader);

            // The chosen fields list
            chosenItems.clear();
            // The field list from the intent replaces any fields already chosen. This also applies
            // when this runs again after a configuration change.
            chosenItems.addAll(setting.parseFields());

            // Select the corresponding separator type and file extension, as read from the setting
            CustomTextViewLayoutSelect separator = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Splitor);
            CustomTextViewLayoutSelect fileExt = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Extension);
            separator.selectById(setting.separator.getCode());
            fileExt.selectById(setting.fileType.getValue());
        }

        // Runs even without a definition, so the pick list and summary show the current state.
        refreshItemList();
    }
    
    
    // Save the constructed FileFormatDefineString with label (title) as inputted
    // into the result intent and finish
    private void saveFormat()
    {
        // No elements in chosenItems, don't allow saving, but notify user
        if (chosenItems.size() <= 0)
        {
            showMessageById(R.string.string_format_error_prompt_select);
            return;
        }
        
        // Check if format title / label is empty
        String label = getTextValue(R.id.editText_FormatName);
        // A blank name is rejected because the label identifies the format in the list.
        if (label == null || label.isEmpty())
        {
            showMessageById(R.string.string_prompt_input_name_null);
            return;
        }

        // Check if format title contains linebreaks
        if (TextFormat.containsLineBreak(label))
        {
            showMessageById(R.string.string_prompt_name_error);
            return;
        }

        FormatSetting formatSetting = new FormatSetting();

        // Get values of required controls to populate fields in FormatSetting
        CustomCheckButton checkButton_Header = (CustomCheckButton) findViewById(R.id.checkButton_Header);
        CustomTextViewLayoutSelect cbo_NameString = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Extension);
        CustomTextViewLayoutSelect separator = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Splitor);
            
        formatSetting.label = getTextValue(R.id.editText_FormatName);
        formatSetting.fileType = FileType.fromValue(cbo_NameString.getSelectedId());
        formatSetting.separator = SeparatorType.fromCode(separator.getSelectedId());
        formatSetting.fieldSpec = FormatSetting.encodeFields(chosenItems);      // Convert chosenItems to formatSetting.fieldSpec
        formatSetting.hasHeader = checkButton_Header.isChecked();
        formatSetting.type = dataFormat.getFormatType();
        
        // Set the return Intent containing "Position" (from passed Intent) and "FileFormatDefineString" (legal file spec constructed so far)
        Intent intent = new Intent();
        // Position is echoed back unchanged so the caller knows which entry to replace. -1 is
        // returned when none was passed.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        intent.putExtra("FileFormatDefineString", formatSetting.toString());
        // 998 is the result code callers check before reading the definition string.
        setResult(998, intent);

        // Hide the custom input view
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        
        // Finish activity
        finish();
    }
    
    @Override
    public void finish()
    {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        // Back first hides the custom keyboard instead of closing the screen.
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
        {
            inputViewCustom.setVisibility(View.GONE);
            
            return;
        }
        
        super.finish();
    }
    
    private void refreshItemList()
    {      
        
        // construct temporary line of format to calc summary string
        CustomTextViewLayoutSelect separator = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Splitor);
        FormatSetting formatSetting1 = new FormatSetting();
        formatSetting1.separator = SeparatorType.fromCode(separator.getSelectedId());
        formatSetting1.fieldSpec = FormatSetting.encodeFields(chosenItems);
        
        // Display the constructed field string on textView_Format_Descr_Display as a summary
        setViewText(R.id.textView_Format_Descr_Display, formatSetting1.buildDisplayText(true));

        // Refresh item listing. List should display items inside availableItems, excluding those inside chosenItems
        ArrayList<FormatField> refreshItems = new ArrayList<FormatField>();
        for (int i = 0; i < availableItems.size(); ++i)
        {
            FormatField item = availableItems.get(i);
            
            boolean exist = false;
            // FORMAT_FIELD_NULL is never hidden, so it can be added any number of times. Every
            // other field disappears from the list once chosen.
            if (item != FormatField.FORMAT_FIELD_NULL)
            {
                for (int j = 0; j < chosenItems.size(); ++j)
                {
                    FormatField chosenItem = chosenItems.get(j);
                    
                    if (chosenItem == item)
                    {
                        exist = true;
                        break;
                    }
                }
            }
            
            if (!exist)
            {
                refreshItems.add(item);
            }
        }
        
        // Retrieve layout from XML layout
        CustomItemListLayout linearLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
        linearLayout.clearItems();
        
        for (int i = 0; i < refreshItems.size(); ++i)
        {
            FormatField item = refreshItems.get(i);
            linearLayout.addTextWithValue(item.toString(), item.getCode());
        }
        
        linearLayout.refreshRows();
    }

    @Override
    public void onClick(View view)
    {
        if (R.id.button_Delete == view.getId())
        {
            // Remove an element from the end of chosenItems
            if (chosenItems.size() > 0)
            {
                // Removes the most recently added field. Nothing happens when the list is empty.
                chosenItems.remove(chosenItems.size() - 1);
                refreshItemList();          // Refresh item list
            }
        }
        else if (R.id.button_OK == view.getId())
        {
            // save format to return
            saveFormat();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The layout is rebuilt for the new configuration, so all views are set up again and
        // refilled from the intent's definition.
        setContentView(R.layout.activity_user_define_format_item);

        setupViews();
        
        loadFormatDefinition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_define_format_item);

        // Retrieve data format type from intent
        int formatTypeValue = getIntent().getIntExtra("DataFormatType", -1);
        FormatType formatType = FormatType.fromValue(formatTypeValue);
        // An unknown type cannot provide columns, so the screen closes at once. super.finish skips
        // the keyboard check in finish, which would otherwise look up views before they are set
        // up.
        if (formatType == FormatType.FORMAT_TYPE_NULL)
        {
            // An invalid data format type was detected
            super.finish();
            return;
        }

        // Get known formats from DataFormat
        dataFormat = DataFormat.forFormatType(formatType);
        
        setupViews();
        loadFormatDefinition();
    }
}
