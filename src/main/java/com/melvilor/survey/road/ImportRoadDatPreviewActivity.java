/*
 * Lists the rows of a road data file so the user can check them before importing. Each row is one
 * "|"-separated string whose fields are shown in two layouts: a coordinate layout with six
 * columns, or an element layout with ten. getItemTextList and getItemTextViewList must yield
 * columns in the same order. Choosing import returns result 12248 with is_import set, which the
 * config screen treats as confirmation.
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

public class ImportRoadDatPreviewActivity extends CommonListActivity implements View.OnClickListener
{
	/**
	 * Stays null unless assigned, and then onCreate reports a preview failure and finishes.
	 */
	private ArrayList<String>	previewLines	= null;
	/**
	 * Chosen by the is_format_type extra: true selects the coordinate layout, false the element
	 * layout.
	 */
	private boolean				coordFormat		= false;

	@Override
	public int getHeaderLayoutId()
	{
		return this.coordFormat ? R.layout.header_import_road_coord_preview : R.layout.header_import_road_dat_preview;
	}

	@Override
	public ArrayList<String> getItemTextList(int index)
	{
		ArrayList<String> stringList = new ArrayList<>();
		String line = this.previewLines.get(index);
		DelimitedText delimitedText = new DelimitedText();
		delimitedText.split(line, "\\|");
		stringList.add(delimitedText.getString(0));
		// Field 1 always goes to the north view and field 2 to the east view; only their on-screen
		// order follows the north-before-east setting.
		if (SoftwareSettings.getInstance().isNorthBeforeEast()) {
			stringList.add(delimitedText.getString(1));
			stringList.add(delimitedText.getString(2));
		} else {
			stringList.add(delimitedText.getString(2));
			stringList.add(delimitedText.getString(1));
		}
		stringList.add(delimitedText.getString(3));
		// The coordinate layout shows only field 6, in the radius column. The element layout shows
		// fields 4 to 8 as the two spiral lengths and parameters around the radius. Field 9 is
		// always the direction.
		if (this.coordFormat)
		{
			stringList.add(delimitedText.getString(6));
		}
		else
		{
			stringList.add(delimitedText.getString(4));
			stringList.add(delimitedText.getString(5));
			stringList.add(delimitedText.getString(6));
			stringList.add(delimitedText.getString(7));
			stringList.add(delimitedText.getString(8));
		}
		stringList.add(delimitedText.getString(9));
		return stringList;
	}

	@Override
	public int getDataSize()
	{
		// A null list counts as empty, so the list shows no rows.
		return (this.previewLines == null) ? 0 : this.previewLines.size();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_Cancel:
			finish();
			break;
		case R.id.button_Import:
		{
			Intent intent = new Intent();
			intent.putExtra("is_import", true);
			// Result code 12248 with is_import true is exactly what the config screen checks for
			// before it imports.
			this.setResult(12248, intent);
			finish();
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate, so the flag is already set if the base setup asks for the
		// header layout or row views.
		this.coordFormat = getIntent().getBooleanExtra("is_format_type", false);
		super.onCreate(savedInstanceState);

		setClickListener(R.id.button_Import, this);
		setClickListener(R.id.button_Cancel, this);

		String previewPath = getIntent().getStringExtra("preview_path");
		String datConfig = getIntent().getStringExtra("preview_dat_config");
		// Both the path and the 0-based column config must be present and non-empty.
		if (previewPath == null || datConfig == null || previewPath.isEmpty() || datConfig.isEmpty())
		{
			showToastMessage(getString(R.string.toast_error_params));
			finish();
		}

		if (this.previewLines == null)
		{
			showToastMessage(getString(R.string.toast_preview_failed));
			finish();
		}
	}

	@Override
	public ArrayList<TextView> getItemTextViewList(View view)
	{
		ArrayList<TextView> textViewList = new ArrayList<>();
		textViewList.add((TextView)view.findViewById(R.id.textView_Name));
		// This order must match getItemTextList field for field, or values would land under the
		// wrong headings.
		if (SoftwareSettings.getInstance().isNorthBeforeEast()) {
			textViewList.add((TextView)view.findViewById(R.id.textView_North));
			textViewList.add((TextView)view.findViewById(R.id.textView_East));
		} else {
			textViewList.add((TextView)view.findViewById(R.id.textView_East));
			textViewList.add((TextView)view.findViewById(R.id.textView_North));
		}
		textViewList.add((TextView)view.findViewById(R.id.textView_Mileage));
		if (this.coordFormat)
		{
			textViewList.add((TextView)view.findViewById(R.id.textView_Radius));
		}
		else
		{
			textViewList.add((TextView)view.findViewById(R.id.textView_LS1_len));
			textViewList.add((TextView)view.findViewById(R.id.textView_LS1_par));
			textViewList.add((TextView)view.findViewById(R.id.textView_Radius));
			textViewList.add((TextView)view.findViewById(R.id.textView_LS2_len));
			textViewList.add((TextView)view.findViewById(R.id.textView_LS2_par));
		}
		textViewList.add((TextView)view.findViewById(R.id.textView_Direction));
		return textViewList;
	}

	@Override
	public void onItemClick(int item)
	{
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_import_road_dat_preview;
	}
}
