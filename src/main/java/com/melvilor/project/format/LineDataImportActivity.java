/*
 * Lets the user pick a data type (line data or coordinate data) and one of that type's import
 * formats, edit the length unit and angle format, choose a file, and then hands the whole choice
 * back to the caller. setupContent builds the DataFormat for the type, taken from the launching
 * intent or the last saved choice, fills the grid from that format's selectable entries, and wires
 * the type selector, the mileage check button and the parameter list. The chosen format is passed
 * to FileSelectActivity; when it returns a path, onActivityResult packs the type, format key, path
 * and mileage settings into the result and finishes. The current type and a grid position per type
 * are kept in the Format_Config preferences, written on a type switch and in finish, and read back
 * during setup.
 */
package com.melvilor.project.format;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.FormatListAdapter;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;

import java.util.ArrayList;

public class LineDataImportActivity extends CommonGridBaseActivity
{
    /**
     * Rows shown in the grid; the same list instance is handed to the adapter, so refreshItemList
     * refills it in place rather than assigning a new list.
     */
    ArrayList<FormatSetting> items = new ArrayList<FormatSetting>();
    /**
     * DataFormat for the current type; replaced whenever the type selector changes, and read
     * afterwards for the type value, length unit, angle format and project directory.
     */
    private DataFormat formatManager = null;

    @Override
    public boolean isFullScreen()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_line_data_import;
    }

    /**
     * Copies only the entries marked selectable from the current DataFormat, so grid positions
     * count selectable entries only: if entry 1 of 3 is not selectable, entry 2 appears at
     * position 1. The adapter must already exist, because it is notified at the end.
     */
    private void refreshItemList() {
        items.clear();

        for (int i = 0; i < formatManager.getItemCount(); i++) {
            FormatSetting item = formatManager.getItem(i);
            if (item.selectable) {
                items.add(item);
            }
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onSelectAll() {

    }



    @Override
    protected void setupContent() {

        SharedPreferences myPreferences =

                getSharedPreferences("Format_Config", MODE_PRIVATE);

        // Line data is the fallback type and its value is also the id of the first selector label.
        FormatType defaultFormat = FormatType.FORMAT_TYPE_LINE_DATA;

        int defaultFormatValue = myPreferences.getInt("LineDataFormatType", defaultFormat.getValue());

        Intent intent = getIntent();

        // An explicit DataFormatType extra wins over the saved type, and the saved type wins over
        // line data.
        int formatTypeValue = intent.getIntExtra("DataFormatType", defaultFormatValue);

        formatManager = DataFormat.forFormatType(FormatType.fromValue(formatTypeValue));

        CustomTextViewLayoutSelect layout_DataType = (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_data_type);

        layout_DataType.addLabelWithId(getString(R.string.string_import_line_file), defaultFormat.getValue());
        layout_DataType.addLabelWithId(getString(R.string.string_import_coordinate_file), FormatType.FORMAT_TYPE_POINT_DATA.getValue());

        // On a type switch, the grid position of the outgoing type is saved under that type's own
        // key before formatManager is replaced. The position saved for the incoming type is
        // restored after the rows are refilled, so each type remembers its own selection.
        layout_DataType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String strValue, int itemId) {
                // Skipped while the adapter or format is not set yet, so no position is saved for
                // a type that never had a grid.
                if (LineDataImportActivity.this.formatManager != null && LineDataImportActivity.this.adapter != null) {
                    SharedPreferences myPreferences = LineDataImportActivity.this.getSharedPreferences("Format_Config", LineDataImportActivity.MODE_PRIVATE);
                    SharedPreferences.Editor myEditor = myPreferences.edit();
                    myEditor.putInt(TextFormat.format2("ImportSelectedItem%d", LineDataImportActivity.this.formatManager.getFormatType().getValue()), LineDataImportActivity.this.adapter.getSelectedPosition());
                    myEditor.commit();
                }

                LineDataImportActivity.this.formatManager = DataFormat.forFormatType(FormatType.fromValue(itemId));
                // The reset-mileage button applies to line data only. The start-mileage field
                // shows when reset is checked or the type is point data: line data with the box
                // unchecked hides it, and point data shows it whatever the box says.
                LineDataImportActivity.this.setViewVisibility(R.id.checkButton_ResetMileage, LineDataImportActivity.this.formatManager.getFormatType() == FormatType.FORMAT_TYPE_LINE_DATA ? View.VISIBLE : View.GONE);

                LineDataImportActivity.this.setViewVisibility(R.id.editText_StartMileage, LineDataImportActivity.this.getCheckedState(R.id.checkButton_ResetMileage) || LineDataImportActivity.this.formatManager.getFormatType() == FormatType.FORMAT_TYPE_POINT_DATA ? View.VISIBLE : View.GONE);

                if (LineDataImportActivity.this.adapter != null) {
                    LineDataImportActivity.this.refreshItemList();

                    CustomTextViewListLayout layout_Param = LineDataImportActivity.this.findViewById(R.id.listLayout_ImportParam);
                    layout_Param.clearItems();
                    layout_Param.addTextItem(LineDataImportActivity.this.getString(R.string.string_system_unit), LineDataImportActivity.this.formatManager.getLengthUnit().getDisplayName());
                    layout_Param.addTextItem(LineDataImportActivity.this.getString(R.string.string_angle_format), LineDataImportActivity.this.formatManager.getBaseCoordSystem().getLabel());

                    // A default of 0 selects the first row for a type whose position was never
                    // saved.
                    int index = LineDataImportActivity.this.getSharedPreferences("Format_Config", LineDataImportActivity.MODE_PRIVATE).getInt(TextFormat.format2("ImportSelectedItem%d", LineDataImportActivity.this.formatManager.getFormatType().getValue()), 0);
                    LineDataImportActivity.this.adapter.setSelectedPosition(index);
                }
            }
        });

        // Selects the label matching the resolved type. If this fires the listener while the
        // adapter is still null, the listener's save and refresh steps are skipped; the rows and
        // selection are set up further down either way.
        layout_DataType.selectById(formatManager.getFormatType().getValue());


        CustomCheckButton checkButton = findViewById(R.id.checkButton_ResetMileage);
        checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.Button button, boolean checked)
            {
                // Same visibility rule as in the type listener, re-evaluated on each toggle.
                setViewVisibility(R.id.editText_StartMileage, checked || formatManager.getFormatType() == FormatType.FORMAT_TYPE_POINT_DATA ? View.VISIBLE : View.GONE);
            }
        });


        CustomTextViewListLayout layout_Param = findViewById(R.id.listLayout_ImportParam);
        layout_Param.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Sends the current unit value and angle format index. The edited values come back
                // in onActivityResult under the same extra names, with this list's id as the
                // request code.
                Intent intent = new Intent(LineDataImportActivity.this, FormatParamEditActivity.class);
                intent.putExtra("LengthUnitType", formatManager.getLengthUnit().getValue());
                intent.putExtra("AngleFormatType", formatManager.getBaseCoordSystem().getIndex());

                startActivityForResult(intent, R.id.listLayout_ImportParam);
            }
        });

        // Initial parameter summary; it is rebuilt the same way after a type switch and after the
        // parameter editor returns.
        layout_Param.clearItems();
        layout_Param.addTextItem(getString(R.string.string_system_unit), formatManager.getLengthUnit().getDisplayName());
        layout_Param.addTextItem(getString(R.string.string_angle_format), formatManager.getBaseCoordSystem().getLabel());

        // The adapter is created once and reused on a repeat setup, and the clear-on-select and
        // check settings are applied to it either way. If creating or configuring it throws, the
        // trace is printed and setup stops before the grid gets an adapter or any rows.
        try
        {
            // 设置适配器
            if (null == adapter)
            {
                adapter = new FormatListAdapter(LineDataImportActivity.this, this, items);
            }

            ((FormatListAdapter) adapter).setClearOnSelect(true);

            adapter.setCheckEnabled(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);


        // Removes any touch listener on the grid, leaving touches to the grid's own handling.
        gridView.setOnTouchListener(null);


        // Rows are filled before the saved position is restored, in the same order the type
        // listener uses.
        refreshItemList();

        int index = myPreferences.getInt(TextFormat.format2("ImportSelectedItem%d", formatManager.getFormatType().getValue()), 0);
        adapter.setSelectedPosition(index);
    }

    /**
     * Opens the format manager for import formats of the current type. Its return is matched on
     * button_Add and refreshes the rows whatever the result code, so the grid shows any change
     * made there.
     */
    @Override
    protected void openFormatManager() {
        Intent jumpIntent = new Intent(LineDataImportActivity.this, FormatManageActivity.class);

        jumpIntent.putExtra("ExportFormat", false);
        jumpIntent.putExtra("DataFormatType", formatManager.getFormatType().getValue());

        startActivityForResult(jumpIntent, R.id.button_Add);
    }

    /**
     * A negative adapter position means nothing is chosen, and only a prompt is shown. Otherwise
     * the format's extensions become the picker filter, the picker opens in the project directory,
     * and its answer returns under request code button_OK.
     */
    @Override
    protected void confirmImport() {
        int index = adapter.getSelectedPosition();
        if (index < 0)
        {
            showMessageById(R.string.string_prompt_select_import_format);
            return;
        }

        FormatSetting item = (FormatSetting) adapter.getItem(index);
        if (item == null) {
            return;
        }

        // Empty parts of the comma list are skipped: "txt,,csv" becomes "*.txt,*.csv", and with a
        // label of Points the filter entry reads Points(*.txt,*.csv).
        String strSupportList = "";

        String[] szArrayFileExptionName = item.fileType.getExtension(false).split(",");
        if (null != szArrayFileExptionName) {
            for (int i = 0; i < szArrayFileExptionName.length; ++i) {
                if (!szArrayFileExptionName[i].isEmpty()) {
                    if (!strSupportList.isEmpty()) {
                        strSupportList += ",";
                    }

                    strSupportList += "*.";
                    strSupportList += szArrayFileExptionName[i];
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("RootPath", formatManager.getProjectDirectory());

        ArrayList<String> filelist = new ArrayList<String>();
        filelist.add(TextFormat.format2("%s(%s)", item.label, strSupportList));
        intent.putExtra("DataFormatType", formatManager.getFormatType().getValue());
        intent.putExtra("DataFormatString", item.toString());
        intent.putExtra("FormatKeyId", item.index);
        intent.putStringArrayListExtra("FileFormatList", filelist);
        intent.setClass(this, FileSelectActivity.class);

        startActivityForResult(intent, R.id.button_OK);
    }

    /**
     * These callbacks are left empty; the chosen row lives in the adapter and is read only when
     * the import is confirmed.
     */
    @Override
    protected void onItemSelected(int index)
    {

    }

    @Override
    protected void onItemLongClick(int index)
    {

    }

    @Override
    protected void onItemsSelected(ArrayList<Integer> arraySelectIndexList)
    {

    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Saves the current type and its grid position before closing, so the next setupContent
     * restores both. This also runs after a successful import, because onActivityResult calls
     * finish.
     */
    @Override
    public void finish() {
        SharedPreferences myPreferences =

                getSharedPreferences("Format_Config", MODE_PRIVATE);

        SharedPreferences.Editor myEditor = myPreferences.edit();

        myEditor.putInt("LineDataFormatType", formatManager.getFormatType().getValue());
        myEditor.putInt(TextFormat.format2("ImportSelectedItem%d", formatManager.getFormatType().getValue()), adapter.getSelectedPosition());

        myEditor.commit();

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // For result code 998, the data is forwarded to a custom text or angle widget whose id
        // maps from the request code, when such a view exists.
        if (998 == resultCode)
        {
            View view = findViewById(CustomTextViewLayout.mapId(requestCode));
            if (null != view && view instanceof CustomTextViewLayout)
            {
                ((CustomTextViewLayout) view).handleIntent(intent);
            }
            else if (null != view && view instanceof CustomAngleEditTextLayout)
            {
                ((CustomAngleEditTextLayout) view).handleIntent(intent);
            }
        }

        // The format-manager return is handled regardless of result code; the other two request
        // codes act only on 998.
        if (requestCode == R.id.button_Add)
        {
            refreshItemList();
        }
        else if (998 == resultCode)
        {

            if (requestCode == R.id.listLayout_ImportParam)
            {
                if (intent != null) {
                    // Absent extras fall back to FORMAT_ANGLE_DU_FEN_MIAO_dms and UNIT_TYPE_METER.
                    formatManager.setBaseCoordSystem(AngleFormat2.fromIndex(intent.getIntExtra("AngleFormatType", AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.getIndex())));
                    formatManager.setLengthUnit(UnitType.fromValue(intent.getIntExtra("LengthUnitType", UnitType.UNIT_TYPE_METER.getValue())));

                    CustomTextViewListLayout layout_Param = findViewById(R.id.listLayout_ImportParam);
                    layout_Param.clearItems();
                    layout_Param.addTextItem(getString(R.string.string_system_unit), formatManager.getLengthUnit().getDisplayName());
                    layout_Param.addTextItem(getString(R.string.string_angle_format), formatManager.getBaseCoordSystem().getLabel());
                }
            }
            else if (R.id.button_OK == requestCode)
            {
                if (intent != null)
                {
                    // The picked path and the mileage choices go back to the caller with result
                    // code 998. FormatKeyId is echoed from the picker's result and is -1 when
                    // missing.
                    String strShareFilePathName = intent.getStringExtra("RootPath");
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("DataFormatType", formatManager.getFormatType().getValue());
                    returnIntent.putExtra("FormatKeyId", intent.getIntExtra("FormatKeyId", -1));
                    returnIntent.putExtra("RootPath", strShareFilePathName);
                    returnIntent.putExtra("ResetMileage", getCheckedState(R.id.checkButton_ResetMileage));
                    returnIntent.putExtra("StartMileage", getProjectDoubleValue(R.id.editText_StartMileage));

                    setResult(998, returnIntent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void showRenameDialog(final int index)
    {

    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onClearData() {

    }

    @Override
    protected void onResumeData()
    {

    }
}
