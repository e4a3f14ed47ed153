/*
 * Collects one verification entry: a known distance, a prism choice, a prism value and up to five
 * measured distances. initViews loads prism options as id and value pairs from a config file in
 * the project's config directory, falling back to a built-in list. It fills prismValues in step
 * with the labels, so a selected index maps to its value. saveResult expands each shortened
 * distance reading against the known distance and returns the readings as a comma-separated
 * string, together with the other fields and the caller's "Position" extra, using result code 998.
 */
package com.melvilor.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class TpsVerificationAddActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Holds one prism value per label in linearLayout_Prism, in the same order, so the selected id
	 * indexes straight into it in initViews and saveResult.
	 */
	ArrayList<Double> prismValues		= new ArrayList<Double>();

	// 初始化控件参数
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);

		PropertyFile pf = new PropertyFile();
		pf.load(ProjectManager.getInstance().getConfigDir() + "/tps_verification_config.txt");
		String strPrismParam = pf.getString("[PrismParameter]");
		// An empty entry in the config file falls back to a built-in list of the same
		// comma-separated form.
		if (strPrismParam.isEmpty())
		{
			strPrismParam = StringUtils.format2("1,-35.8,3,-35.7,5,-36.4,6,-35.4,8,-35.2,9,-32.4");
		}

		// 已知距离
		setFormattedNumber(R.id.editText_KnownDistance, getIntent().getDoubleExtra("KnownDistance", 0.0), 5);

		DelimitedRecord dr = new DelimitedRecord();

		// Both the list and the widget are cleared so that they stay aligned, index for index.
		prismValues.clear();

		CustomTextViewLayoutSelect customTextViewLayout = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_Prism);

		customTextViewLayout.clear();
		
		// split returns the field count; the loop reads fields in pairs, an integer id then a
		// double value, and drops a trailing unpaired field, so 12 fields give 6 labels, each
		// shown as the id with the value in parentheses.
		int nPrismCount = dr.split(strPrismParam, ",");
		for (int i = 0; i < nPrismCount - 1; i += 2)
		{
			customTextViewLayout.addLabel(StringUtils.format2("%d(%s)", dr.getInt(i), StringUtils.formatWithPrecision(dr.getDouble(i + 1), true)));

			prismValues.add(dr.getDouble(i + 1));
		}

		// psm值
		double dTpsValue = getIntent().getDoubleExtra("TpsPrismValue", 0.0);
		// A missing or zero extra reads as 0.0 and is not written to the field.
		if (Math.abs(dTpsValue) > 1e-4)
		{
			setFormattedNumber(R.id.editText_PrismValue, dTpsValue, 2);
		}

		// 棱镜值
		double dPrismValue = getIntent().getDoubleExtra("PrismValue", 0.0);
		// Selects the first prism whose value is within 1e-4 of the incoming one; if none matches,
		// no selection is made here.
		for (int i = 0; i < prismValues.size(); ++i)
		{
			if (Math.abs(prismValues.get(i) - dPrismValue) < 1e-4)
			{
				customTextViewLayout.selectById(i);
				break;
			}
		}

		String strDistanceArray = getIntent().getStringExtra("DistanceArray");
		if (strDistanceArray != null && !strDistanceArray.isEmpty())
		{
			// The incoming distances are split on commas and the first five fields go to the five
			// value fields in order.
			dr.split(strDistanceArray, ",");

			setViewText(R.id.editText_Value1, dr.getString(0));
			setViewText(R.id.editText_Value2, dr.getString(1));
			setViewText(R.id.editText_Value3, dr.getString(2));
			setViewText(R.id.editText_Value4, dr.getString(3));
			setViewText(R.id.editText_Value5, dr.getString(4));
		}
	}

	private void saveResult()
	{
		Intent intent = new Intent(); // 意图对象：动作 + 数据

		double dKnownDistance = getDoubleText(R.id.editText_KnownDistance);

		CustomTextViewLayoutSelect customTextViewLayout = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_Prism);
		// Without a selected prism nothing is returned and the screen stays open; prismValues.get
		// below needs a valid index.
		if (customTextViewLayout.getSelectedId() < 0)
		{
			return;
		}

		String strDistanceArray = "";
		String strDistanceCheck = getTextValue(R.id.editText_Value1);
		// Distances are kept only in order. An empty first field gives an empty array, and each
		// later field is read only if every earlier one was kept, stopping at the first field that
		// is empty or "0".
		if (strDistanceCheck.length() > 0)
		{
			// 距离1
			if (strDistanceCheck.indexOf(".") < 0)
			{
				strDistanceCheck = "." + strDistanceCheck;
			}
			double dDistance = GeoMath.parseDouble(strDistanceCheck);
			if (dDistance < 1.0)
			{
				dDistance += (int) dKnownDistance;
			}
			// The first distance is written by formatFixed and later ones by ",%.4f", all to 4
			// decimals, building the comma-separated string.
			strDistanceArray = StringUtils.formatFixed(dDistance, 4);

			// 距离2
			strDistanceCheck = getTextValue(R.id.editText_Value2);
			if(!(strDistanceCheck.isEmpty() || strDistanceCheck.equals("0")))
			{
				if (strDistanceCheck.indexOf(".") < 0)
				{
					strDistanceCheck = "." + strDistanceCheck;
				}
				dDistance = GeoMath.parseDouble(strDistanceCheck);
				if (dDistance < 1.0)
				{
					dDistance += (int) dKnownDistance;
				}
				strDistanceArray += StringUtils.format2(",%.4f", dDistance);
	
				// 距离3
				strDistanceCheck = getTextValue(R.id.editText_Value3);
				if(!(strDistanceCheck.isEmpty() || strDistanceCheck.equals("0")))
				{
					if (strDistanceCheck.indexOf(".") < 0)
					{
						strDistanceCheck = "." + strDistanceCheck;
					}
					dDistance = GeoMath.parseDouble(strDistanceCheck);
					if (dDistance < 1.0)
					{
						dDistance += (int) dKnownDistance;
					}
					strDistanceArray += StringUtils.format2(",%.4f", dDistance);
	
					// 距离4
					strDistanceCheck = getTextValue(R.id.editText_Value4);
					if(!(strDistanceCheck.isEmpty() || strDistanceCheck.equals("0")))
					{
						if (strDistanceCheck.indexOf(".") < 0)
						{
							strDistanceCheck = "." + strDistanceCheck;
						}
						dDistance = GeoMath.parseDouble(strDistanceCheck);
						if (dDistance < 1.0)
						{
							dDistance += (int) dKnownDistance;
						}
						strDistanceArray += StringUtils.format2(",%.4f", dDistance);
	
						// 距离5
						strDistanceCheck = getTextValue(R.id.editText_Value5);
						if(!(strDistanceCheck.isEmpty() || strDistanceCheck.equals("0")))
						{
							if (strDistanceCheck.indexOf(".") < 0)
							{
								strDistanceCheck = "." + strDistanceCheck;
							}
							dDistance = GeoMath.parseDouble(strDistanceCheck);
							if (dDistance < 1.0)
							{
								dDistance += (int) dKnownDistance;
							}
							strDistanceArray += StringUtils.format2(",%.4f", dDistance);
						}
					}
				}
			}
		}

		// Position is passed back as the caller sent it, or -1 if it was not set.
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("KnownDistance", dKnownDistance);
		intent.putExtra("PrismValue", prismValues.get(customTextViewLayout.getSelectedId()));
		intent.putExtra("TpsPrismValue", getDoubleText(R.id.editText_PrismValue));
		intent.putExtra("DistanceArray", strDistanceArray);

		// 设置结果数据
		setResult(998, intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();

		if (i == R.id.button_OK)
		{
			saveResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tps_verification_add);

		initViews();		
	}

}
