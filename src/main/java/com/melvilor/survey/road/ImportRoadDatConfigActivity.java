/*
 * Lets the user choose which columns of a road data file hold north, east, mileage, radius,
 * direction and name, before the file is previewed or imported. The editors show 1-based column
 * numbers, while the config string sent to the preview uses 0-based indices separated by "|".
 * Preview goes to ImportRoadDatPreviewActivity, and its import reply runs the same confirmImport
 * as the OK button. That method returns the incoming file path and format index under result code
 * 998.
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

public class ImportRoadDatConfigActivity extends CommonBaseActivity implements View.OnClickListener
{
	private String rootPath = "";

	/**
	 * North and east are required columns, so their 1-based values must be at least 1. The other
	 * four are optional and accept 0.
	 */
	private boolean isIndexInputValid() {
		return getIntValue(R.id.edit_index_north) > 0
				&& getIntValue(R.id.edit_index_east) > 0
				&& getIntValue(R.id.edit_index_mileage) >= 0
				&& getIntValue(R.id.edit_index_r) >= 0
				&& getIntValue(R.id.edit_index_direction) >= 0
				&& getIntValue(R.id.edit_index_name) >= 0;
	}

	private String buildIndexConfig() {
		// Each 1-based value is turned into a 0-based index. For example, north 1, east 2 and
		// mileage 0 give a string starting "0|1|-1", so an optional column left at 0 becomes -1.
		return StringFormat.format("%d|%d|%d|%d|%d|%d",
				getIntValue(R.id.edit_index_north) - 1,
				getIntValue(R.id.edit_index_east) - 1,
				getIntValue(R.id.edit_index_mileage) - 1,
				getIntValue(R.id.edit_index_r) - 1,
				getIntValue(R.id.edit_index_direction) - 1,
				getIntValue(R.id.edit_index_name) - 1);
	}

	private void initIndexEditors() {
		String indexConfig = "";
		DelimitedText delimitedText = new DelimitedText();
		// Reads six 0-based indices from a "|"-separated config and shows each plus one. An
		// optional column whose shown value is 0 or less is displayed as the "none" entry instead.
		int indexCount = delimitedText.split(indexConfig, "\\|");

		setIntValue(R.id.edit_index_north, delimitedText.getInt(0) + 1);
		setIntValue(R.id.edit_index_east, delimitedText.getInt(1) + 1);

		int mileageIndex = delimitedText.getInt(2) + 1;
		setTextValue(R.id.edit_index_mileage, mileageIndex <= 0 ? getString(R.string.string_none) : String.valueOf(mileageIndex));

		int rIndex = delimitedText.getInt(3) + 1;
		setTextValue(R.id.edit_index_r, rIndex <= 0 ? getString(R.string.string_none) : String.valueOf(rIndex));

		int dirIndex = delimitedText.getInt(4) + 1;
		setTextValue(R.id.edit_index_direction, dirIndex <= 0 ? getString(R.string.string_none) : String.valueOf(dirIndex));

		int nameIndex = delimitedText.getInt(5) + 1;
		// With fewer than six fields, no name column is taken from the config.
		if (indexCount < 6) {
			nameIndex = 0;
		}
		setTextValue(R.id.edit_index_name, nameIndex <= 0 ? getString(R.string.string_none) : String.valueOf(nameIndex));

		// All six editors offer columns 1 through 30. Only the optional editors get a leading
		// "none" entry, so north and east must always name a real column.
		ArrayList<String> indexList = new ArrayList<>(30);
		for (int i = 1; i <= 30; ++i) {
			indexList.add("" + i);
		}

		CustomTextViewLayoutSelectEdit editIndexNorth = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_north);
		editIndexNorth.clearItems();
		editIndexNorth.addItems(indexList);

		CustomTextViewLayoutSelectEdit editIndexEast = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_east);
		editIndexEast.clearItems();
		editIndexEast.addItems(indexList);

		CustomTextViewLayoutSelectEdit editIndexMileage = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_mileage);
		editIndexMileage.clearItems();
		editIndexMileage.addItem(getString(R.string.string_none));
		editIndexMileage.addItems(indexList);

		CustomTextViewLayoutSelectEdit editIndexR = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_r);
		editIndexR.clearItems();
		editIndexR.addItem(getString(R.string.string_none));
		editIndexR.addItems(indexList);

		CustomTextViewLayoutSelectEdit editIndexDirection = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_direction);
		editIndexDirection.clearItems();
		editIndexDirection.addItem(getString(R.string.string_none));
		editIndexDirection.addItems(indexList);

		CustomTextViewLayoutSelectEdit editIndexName = (CustomTextViewLayoutSelectEdit) findViewById(R.id.edit_index_name);
		editIndexName.clearItems();
		editIndexName.addItem(getString(R.string.string_none));
		editIndexName.addItems(indexList);

		requestViewFocus(R.id.edit_index_north);
	}

	private void confirmImport() {
		// The check is repeated here because this method is also reached from the preview's reply,
		// not only from the OK button.
		if (!isIndexInputValid()) {
			showToastMessage(getString(R.string.toast_import_zqb_params_error));
			return;
		}

		// Settings are saved before returning, so they are stored by the time the caller receives
		// the result.
		SoftwareSettings.getInstance().save();

		Intent intent = new Intent();
		intent.putExtra("RootPath", getIntent().getStringExtra("RootPath"));
		intent.putExtra("selectedFormatIndex", getIntent().getIntExtra("selectedFormatIndex", -1));
		this.setResult(998, intent);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the preview's own reply code with is_import set continues into the import; a plain
		// cancel does nothing.
		if (requestCode == R.id.button_preview && 12248 == resultCode)
		{
			if (null == data)
			{
				return;
			}

			if (data.getBooleanExtra("is_import", false))
			{
				confirmImport();
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_preview:
		{
			// Preview needs the source path; without it, the user only gets a toast.
			if (this.rootPath == null || this.rootPath.isEmpty())
			{
				showToastMessage(getString(R.string.toast_preview_params_error));
				return;
			}
			if (!isIndexInputValid()) {
				showToastMessage(getString(R.string.toast_import_zqb_params_error));
				return;
			}

			Intent intent = new Intent(this, ImportRoadDatPreviewActivity.class);
			intent.putExtra("preview_path", this.rootPath);
			intent.putExtra("preview_dat_config", buildIndexConfig());
			startActivityForResult(intent, R.id.button_preview);
		}
		break;

		case R.id.button_OK:
		{
			confirmImport();
		}
		break;

		case R.id.button_Cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_road_dat_config);

		setClickListener(R.id.button_Cancel, this);
		setClickListener(R.id.button_OK, this);
		setClickListener(R.id.button_preview, this);

		this.rootPath = this.getIntent().getStringExtra("RootPath");
		// A missing path is only reported here; the screen stays open, but the preview button will
		// refuse to continue.
		if (this.rootPath == null || this.rootPath.isEmpty())
		{
			showToastMessage(getString(R.string.toast_preview_params_error));
		}

		initIndexEditors();
	}
}
