/*
 * Shows a table preview of pipe-separated rows and lets the user confirm or cancel the import.
 * onCreate reads preview_path and preview_zqb_config from the intent, and it finishes with a toast
 * if either is missing or empty or if there are no rows. getDataSize, getRowData and getRowViews
 * supply the row count, the cell texts and the cell views for the list. Import returns result code
 * 1228 with is_import set, and ImportZQBConfigActivity checks both before completing its own
 * import.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.custom.CommonListActivity;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

public class ImportZQBPreviewActivity extends CommonListActivity implements View.OnClickListener {
    /**
     * Holds the preview rows as pipe-separated strings. While it is null, the list reports no
     * rows.
     */
    private ArrayList<String> rowList = null;

    @Override
    public int getLayoutId() {

        return R.layout.activity_import_zqb_preview;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.header_import_zqb_preview;
    }

    @Override
    public ArrayList<String> getRowData(int index)
    {
        ArrayList<String> listResult = new ArrayList<>();

        // The index must be below getDataSize(), or ArrayList.get throws.
        String strPreviewItem = rowList.get(index);

        DelimitedText delimitedText = new DelimitedText();
        delimitedText.parse(strPreviewItem, "\\|");

        // Only fields 0 to 9 of the row are used. Field 0 comes first.
        listResult.add(delimitedText.getField(0));

        // Fields 1 and 2 swap places when north-first is off, matching the order in which
        // getRowViews adds the North and East views.
        if (SoftwareSettings.getInstance().isNorthFirst()) {
            listResult.add(delimitedText.getField(1));
            listResult.add(delimitedText.getField(2));
        }
        else {
            listResult.add(delimitedText.getField(2));
            listResult.add(delimitedText.getField(1));
        }

        listResult.add(delimitedText.getField(3));
        listResult.add(delimitedText.getField(4));

        listResult.add(delimitedText.getField(5));
        listResult.add(delimitedText.getField(6));

        listResult.add(delimitedText.getField(7));
        listResult.add(delimitedText.getField(8));
        listResult.add(delimitedText.getField(9));

        return listResult;
    }

    @Override
    public int getDataSize() {
        if (rowList == null)
            return 0;

        return rowList.size();
    }

    @Override
    public ArrayList<TextView> getRowViews(View view) {
        ArrayList<TextView> listResult = new ArrayList<>();
        listResult.add((TextView) view.findViewById(R.id.textView_Name));
        // Follows the same north-first setting as getRowData, so cell values and views pair up by
        // position.
        if (SoftwareSettings.getInstance().isNorthFirst()) {
            listResult.add((TextView) view.findViewById(R.id.textView_North));
            listResult.add((TextView) view.findViewById(R.id.textView_East));
        }
        else {
            listResult.add((TextView) view.findViewById(R.id.textView_East));
            listResult.add((TextView) view.findViewById(R.id.textView_North));
        }

        listResult.add((TextView) view.findViewById(R.id.textView_Mileage));
        listResult.add((TextView) view.findViewById(R.id.textView_Radius));
        listResult.add((TextView) view.findViewById(R.id.textView_LS1_len));
        listResult.add((TextView) view.findViewById(R.id.textView_LS2_len));
        listResult.add((TextView) view.findViewById(R.id.textView_LS1_par));
        listResult.add((TextView) view.findViewById(R.id.textView_LS2_par));
        listResult.add((TextView) view.findViewById(R.id.textView_Line_Length));
        return listResult;
    }


    @Override
    public void onRowClick(int index)
    {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Import:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("is_import", true);
                // 1228 with is_import true is the only result that ImportZQBConfigActivity treats
                // as a confirmed import.
                setResult(1228, returnIntent);
                finish();
                break;
            case R.id.button_Cancel:
                // Cancel sets no result, so the caller gets a canceled result and does not import.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setClickListener(R.id.button_Import, this);
        setClickListener(R.id.button_Cancel, this);

        String path = getIntent().getStringExtra("preview_path");
        String configText = getIntent().getStringExtra("preview_zqb_config");
        // finish() does not return from onCreate, so return here to skip the rowList check
        // below.
        if (path == null || configText == null || path.isEmpty() || configText.isEmpty()) {
            showToast(getString(R.string.toast_error_params));
            finish();
            return;
        }

        // With no row data there is nothing to preview, so the activity closes with a toast.
        if (rowList == null) {
            showToast(getString(R.string.toast_preview_failed));
            finish();
        }
    }
}
