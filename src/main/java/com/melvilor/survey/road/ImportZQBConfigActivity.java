/*
 * Lets the user map the columns of an import file to fields such as name, north, east and mileage
 * by picking one-based column numbers, then either accept the mapping or preview it first. The
 * picked numbers become a pipe-separated, zero-based config string, which is sent to
 * ImportZQBPreviewActivity together with the root path from the launching intent. When the preview
 * reports an import, or the user presses OK, the same checks run, settings are saved and the
 * activity returns result code 998. onCreate calls initEditViews only after setContentView,
 * because it looks up views from that layout.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

public class ImportZQBConfigActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Root path from the launching intent. onCreate may leave it null, so the preview button
     * checks for null as well as empty.
     */
    private String rootPath = "";

    /**
     * The required columns (north, east, mileage, r) must be at least 1, while the optional ones
     * also accept 0. Name and l are not checked here. For example, north 0 fails and ls1_len 0
     * passes.
     */
    private boolean hasValidParams() {
        return getEditInt(R.id.edit_index_north) > 0
                && getEditInt(R.id.edit_index_east) > 0
                && getEditInt(R.id.edit_index_mileage) > 0
                && getEditInt(R.id.edit_index_r) > 0
                && getEditInt(R.id.edit_index_ls1_len) >= 0
                && getEditInt(R.id.edit_index_ls2_len) >= 0
                && getEditInt(R.id.edit_index_ls1_par) >= 0
                && getEditInt(R.id.edit_index_ls2_par) >= 0
                && getEditInt(R.id.edit_index_line_length) >= 0;
    }

    // The edits show one-based column numbers; the config string stores them zero-based.
    private String buildZqbConfigString() {
        // Field positions must match what initEditViews reads back: 0 name, 1 north, 2 east, 3
        // mileage, 4 r, 5 ls1_len, 6 ls2_len, 7 l, 8 line_length, 9 ls1_par, 10 ls2_par.
        // Reordering either side breaks the round trip. For example, north 2 and east 3 are stored
        // as 1 and 2, and an optional column left at 0 is stored as -1.
        return StringFormat.format("%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d",
                getEditInt(R.id.edit_index_Name) - 1,
                getEditInt(R.id.edit_index_north) - 1,
                getEditInt(R.id.edit_index_east) - 1,
                getEditInt(R.id.edit_index_mileage) - 1,
                getEditInt(R.id.edit_index_r) - 1,
                getEditInt(R.id.edit_index_ls1_len) - 1,
                getEditInt(R.id.edit_index_ls2_len) - 1,
                getEditInt(R.id.edit_index_l) - 1,
                getEditInt(R.id.edit_index_line_length) - 1,
                getEditInt(R.id.edit_index_ls1_par) - 1,
                getEditInt(R.id.edit_index_ls2_par) - 1);
    }

    private void initEditViews() {
        DelimitedText delimitedText = new DelimitedText();
        // The separator is a regular expression, so the pipe has to be escaped.
        delimitedText.parse("", "\\|");


        String strLS1Len;
        // A stored -1 marks an absent optional column and is shown as the none item. Any other
        // value is shown one-based, so 4 is shown as "5".
        int ls1LenValue = delimitedText.getInt(5);
        if (ls1LenValue == -1)
            strLS1Len = getString(R.string.string_none);
        else
            strLS1Len = "" + (ls1LenValue + 1);

        String strLS2Len;
        int ls2LenValue = delimitedText.getInt(6);
        if (ls2LenValue == -1)
            strLS2Len = getString(R.string.string_none);
        else
            strLS2Len = "" + (ls2LenValue + 1);

        String strLS1Par;
        int ls1ParValue = delimitedText.getInt(9);
        // The parameter columns sit at the end of the string, so an empty field 9 is treated as -1
        // and shown as none, whatever getInt returned for it.
        if (delimitedText.getField(9).equals(""))
            ls1ParValue = -1;

        if (ls1ParValue == -1)
            strLS1Par = getString(R.string.string_none);
        else
            strLS1Par = "" + (ls1ParValue + 1);

        String strLS2Par;
        int ls2ParValue = delimitedText.getInt(10);
        if (delimitedText.getField(10).equals(""))
            ls2ParValue = -1;

        if (ls2ParValue == -1)
            strLS2Par = getString(R.string.string_none);
        else
            strLS2Par = "" + (ls2ParValue + 1);

        String strLineLength;
        int lineLengthValue = delimitedText.getInt(8);
        if (lineLengthValue == -1)
            strLineLength = getString(R.string.string_none);
        else
            strLineLength = "" + (lineLengthValue + 1);

        // Required columns have no none case and are always shown one-based.
        setEditInt(R.id.edit_index_Name, delimitedText.getInt(0) + 1);
        setEditInt(R.id.edit_index_north, delimitedText.getInt(1) + 1);
        setEditInt(R.id.edit_index_east, delimitedText.getInt(2) + 1);
        setEditInt(R.id.edit_index_mileage, delimitedText.getInt(3) + 1);
        setEditInt(R.id.edit_index_r, delimitedText.getInt(4) + 1);

        setEditText(R.id.edit_index_ls1_len, strLS1Len);
        setEditText(R.id.edit_index_ls2_len, strLS2Len);

        setEditInt(R.id.edit_index_l, delimitedText.getInt(7) + 1);

        setEditText(R.id.edit_index_line_length, strLineLength);

        setEditText(R.id.edit_index_ls1_par, strLS1Par);
        setEditText(R.id.edit_index_ls2_par, strLS2Par);



        // Required columns offer only the numbers 1 to 30.
        ArrayList<String> listItems = new ArrayList<>(30);

        for (int i = 1; i <= 30; ++i) {
            listItems.add("" + i);
        }

        CustomTextViewLayoutSelectEdit specEditName = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_Name);

        specEditName.clear();
        specEditName.setItems(listItems);


        CustomTextViewLayoutSelectEdit specEditNorth = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_north);

        specEditNorth.clear();
        specEditNorth.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditEast = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_east);

        specEditEast.clear();
        specEditEast.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditMileage = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_mileage);

        specEditMileage.clear();
        specEditMileage.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditR = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_r);

        specEditR.clear();
        specEditR.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditL = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_l);

        specEditL.clear();
        specEditL.setItems(listItems);


        // Optional columns also offer "none".
        listItems.clear();
        // None is item 0 and is followed by 1 to 40, so optional columns can point further right
        // than the required ones.
        listItems.add(getString(R.string.string_none));
        for (int i = 1; i <= 40; ++i) {
            listItems.add("" + i);
        }

        CustomTextViewLayoutSelectEdit specEditLS1Len = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_ls1_len);

        specEditLS1Len.clear();
        specEditLS1Len.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditLS2Len = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_ls2_len);

        specEditLS2Len.clear();
        specEditLS2Len.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditLS1Par = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_ls1_par);

        specEditLS1Par.clear();
        specEditLS1Par.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditLS2Par = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_ls2_par);

        specEditLS2Par.clear();
        specEditLS2Par.setItems(listItems);

        CustomTextViewLayoutSelectEdit specEditLineLength = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_line_length);

        specEditLineLength.clear();
        specEditLineLength.setItems(listItems);

        requestFocusOnEdit(R.id.edit_index_Name);
    }

    private void returnImportResult() {
        // The OK button and a confirmed preview both reach this method, so both run the same check
        // before anything is saved.
        if (!hasValidParams()) {
            showToast(getString(R.string.toast_import_zqb_params_error));
            return;
        }

        // Settings are saved before the result is sent back.
        SoftwareSettings.getInstance().save();

        Intent intent = new Intent();
        // RootPath and selectedFormatIndex are copied from the launching intent, with -1 if the
        // index was absent, so the caller gets back what it sent.
        intent.putExtra("RootPath", getIntent().getStringExtra("RootPath"));
        intent.putExtra("selectedFormatIndex", getIntent().getIntExtra("selectedFormatIndex", -1));
        setResult(998, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is the preview button's id, matching the startActivityForResult call in
        // onClick. Result 1228 is set by the preview only on Import, so Cancel or back does
        // nothing here.
        if (requestCode == R.id.button_preview && resultCode == 1228) {
            if (data == null)
                return;

            // The import flag is also checked, so a 1228 result without it does not import.
            if (data.getBooleanExtra("is_import", false))
                returnImportResult();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_OK:
                returnImportResult();
                break;
            case R.id.button_Cancel:
                finish();
                break;
            case R.id.button_preview:
                // Preview needs both a root path and valid columns. Each failure shows its own
                // toast and stops here.
                if (rootPath == null || rootPath.isEmpty()) {
                    showToast(getString(R.string.toast_preview_params_error));
                    break;
                }

                if (!hasValidParams()) {
                    showToast(getString(R.string.toast_import_zqb_params_error));
                    break;
                }

                Intent previewIntent = new Intent(this, ImportZQBPreviewActivity.class);
                previewIntent.putExtra("preview_path", rootPath);
                // The config string is built at click time, so the preview reflects the current
                // picks.
                previewIntent.putExtra("preview_zqb_config", buildZqbConfigString());
                startActivityForResult(previewIntent, R.id.button_preview);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_zqb_config);

        setClickListener(R.id.button_Cancel, this);
        setClickListener(R.id.button_OK, this);
        setClickListener(R.id.button_preview, this);

        // A missing path only warns here. The activity stays open, so OK still works, and the
        // preview button checks again.
        rootPath = getIntent().getStringExtra("RootPath");
        if (rootPath == null || rootPath.isEmpty())
            showToast(getString(R.string.toast_preview_params_error));

        initEditViews();
    }
}
