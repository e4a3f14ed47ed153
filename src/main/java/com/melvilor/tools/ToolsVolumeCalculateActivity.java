/*
 * Computes positive, negative and net volume of a triangulated surface against a base elevation.
 * The user picks the surface and an optional reference point or reference surface through picker
 * activities; onActivityResult stores each choice in the fields and shows it in the matching list
 * view. calculateVolume reads the selectors and edit texts, builds a CTriangleNetCalculate and
 * fills both volume fields and the result list. exportData runs that calculation again, then hands
 * the fields to the DataExportManager singleton before opening the export screen, so it needs a
 * surface to have been picked first.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import app.cad.element.PointEntity;

import com.singular.survey.R;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.VolumeUnit;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataExportManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.triangle.TriangleLibraryActivity;
import com.melvilor.survey.triangle.TriangleNet;
import com.melvilor.trianglelib.CTriangleNetCalculate;

public class ToolsVolumeCalculateActivity extends CommonBaseActivity implements OnClickListener 
{
	/**
	 * Surface whose volume is measured; filled from the picker result and reloaded from its file
	 * at each calculation.
	 */
	private TriangleNet						calculateTriangle = new TriangleNet();
	/**
	 * Reference point for base type 2; only its z is used as the base elevation.
	 */
	private PointEntity						referencePoint = new PointEntity();
	/**
	 * Base surface used in the calculation: rebuilt from control points for base type 0, or made
	 * the same object as selectedReferenceTriangle for base type 3.
	 */
	private TriangleNet						referenceTriangle = new TriangleNet();
	/**
	 * Reference surface as picked for base type 3, kept apart so that a base type 0 run, which
	 * replaces referenceTriangle, does not lose the pick.
	 */
	private TriangleNet						selectedReferenceTriangle = new TriangleNet();

	/**
	 * Result fields, reset at the start of every calculateVolume and read by exportData.
	 */
	private double		negativeVolume = 0;
	private double		positiveVolume = 0;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tools_volume_calculate);
		
		initLayout();
	}
	
	/**
	 * The layout is inflated again and every selector and list starts over at its initial state,
	 * while the fields keep their picked surfaces and volumes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		setContentView(R.layout.activity_tools_volume_calculate);
		
		initLayout();
	}
	
	private void initLayout()
	{
		bindClickListener(R.id.button_Export, this);
		bindClickListener(R.id.button_Calculate, this);

		CustomInputView viewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom keyboard view is bound to the numeric inputs only when the layout has it and
		// the settings support it.
		if (viewCustom != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Length, viewCustom);
			bindInputView(R.id.editText_Side_Length, viewCustom);
			bindInputView(R.id.editText_ReferenceHeight, viewCustom);
		}

		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Calculate);
		customTextViewListLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(ToolsVolumeCalculateActivity.this, TriangleLibraryActivity.class);
				it.putExtra("SelectedMode", true);
				// The view id doubles as the request code so onActivityResult can tell which
				// picker answered.
				startActivityForResult(it, R.id.viewListLayout_Calculate);
			}
		});
		customTextViewListLayout.setName(getString(R.string.string_none));
		customTextViewListLayout.clearItems();
		customTextViewListLayout.addContentView(new CustomLabelTextView(this));
		
		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
		customTextViewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String strLabel, int nId)
			{
				// Only calculate mode 1 needs the sample and square edge lengths. Zeroing them on
				// every switch keeps stale lengths out of setSampleLength and setSquareEdgeLength.
				setViewVisibility(R.id.editText_Length, (1 == nId) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_Side_Length, (1 == nId) ? View.VISIBLE : View.GONE);
				setDistanceValue(R.id.editText_Length, 0);
				setDistanceValue(R.id.editText_Side_Length, 0);
			}
		});
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_triangulation_mode), 0);
		customTextViewLayoutSelect.selectById(0);
		
		CustomTextViewLayoutSelect customTextViewLayoutSelect_BaseElevation = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ElevationType);
		customTextViewLayoutSelect_BaseElevation.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String strLabel, int nId)
			{
				// Base types: 0 uses the surface's own boundary, 1 a typed elevation, 2 a picked
				// point, 3 a picked surface; each shows only its own input.
				setViewVisibility(R.id.editText_ReferenceHeight, (1 == nId) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.viewListLayout_ReferencePoint, (2 == nId) ? View.VISIBLE : View.GONE);	
				setViewVisibility(R.id.viewListLayout_ReferencePolygon, (3 == nId) ? View.VISIBLE : View.GONE);	
			}
		});
		customTextViewLayoutSelect_BaseElevation.addLabelWithId(getString(R.string.title_range_coordinate_point), 0);
		customTextViewLayoutSelect_BaseElevation.addLabelWithId(getString(R.string.string_input_reference_elevation), 1);
		customTextViewLayoutSelect_BaseElevation.addLabelWithId(getString(R.string.string_input_reference_point), 2);
		customTextViewLayoutSelect_BaseElevation.addLabelWithId(getString(R.string.string_input_reference_polygon), 3);
		customTextViewLayoutSelect_BaseElevation.selectById(0);

		customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_ReferencePoint);
		customTextViewListLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent itemLayer = new Intent();
				itemLayer.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				itemLayer.setClass(ToolsVolumeCalculateActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(itemLayer, R.id.viewListLayout_ReferencePoint);
			}
		});
		customTextViewListLayout.hideTitle();
		customTextViewListLayout.setName(getString(R.string.string_none));
		customTextViewListLayout.clearItems();
		customTextViewListLayout.addContentView(new CustomLabelTextView(this));

		customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_ReferencePolygon);
		customTextViewListLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(ToolsVolumeCalculateActivity.this, TriangleLibraryActivity.class);
				it.putExtra("SelectedMode", true);
				startActivityForResult(it, R.id.viewListLayout_ReferencePolygon);
			}
		});
		customTextViewListLayout.hideTitle();
		customTextViewListLayout.setName(getString(R.string.string_none));
		customTextViewListLayout.clearItems();
		customTextViewListLayout.addContentView(new CustomLabelTextView(this));
	}
	
	private boolean calculateVolume()
	{
		negativeVolume = 0;
		positiveVolume = 0;

		if(!calculateTriangle.reloadFile())
		{
			showMessageById(R.string.string_offset_point_calculate_fail);
		}

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
		// In mode 1 both lengths must be at least 0.0001, otherwise the calculation is refused.
		if(1 == customTextViewLayoutSelect.getSelectedId() && (getProjectDoubleValue(R.id.editText_Length) <0.0001 || getProjectDoubleValue(R.id.editText_Side_Length) <0.0001))
		{
			showMessageById(R.string.string_offset_point_calculate_fail);
			return false;
		}

		double dReference = 0;
		
		CustomTextViewLayoutSelect customTextViewLayoutSelect_BaseElevation = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ElevationType);
		if (0 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			// Rebuilding a base surface needs a loaded surface and at least three control points
			// to form a triangle.
			if (calculateTriangle.points.size() <= 0 || calculateTriangle.controlPoints.size() < 3)
			{
				showMessageById(R.string.string_offset_point_calculate_fail);
				return false;
			}

			// In mode 0 the reference surface is rebuilt from the boundary control points of the
			// selected surface. It has no file behind it, so a fresh net with no name or path is
			// built. The base elevation is the lowest point of that rebuilt surface.
			this.referenceTriangle = new TriangleNet();

			CTriangleNetCalculate calculateNet = new CTriangleNetCalculate();
			for (PointEntity item : calculateTriangle.controlPoints)
			{
				PointEntity pointItem = item;
				this.referenceTriangle.controlPoints.add(pointItem);
				calculateNet.addRangePoint(pointItem.x, pointItem.y, pointItem.z);
			}

			calculateNet.calculateTriangulate(false);
			for (int i = 0; i < calculateNet.size(); i++)
			{
				this.referenceTriangle.addTriangle(calculateNet.getItem(i));
			}

			this.referenceTriangle.updateStatistics();
			
			dReference = this.referenceTriangle.minElevation;
		}
		else if (1 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			if (isTextEmpty(R.id.editText_ReferenceHeight))
			{
				showMessageById(R.string.string_offset_point_calculate_fail);
				
				return false;
			}

			dReference = getProjectDoubleValue(R.id.editText_ReferenceHeight);
		}
		else if (2 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			if(this.referencePoint.pointName.isEmpty() && Math.abs(this.referencePoint.z) < 0.0001)
			{
				showMessageById(R.string.string_offset_point_calculate_fail);
				return false;
			}
			
			dReference = this.referencePoint.z;
		}
		else if (3 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			// The picked net is reloaded from its file here, so a pick is checked only when the
			// calculation runs.
			this.referenceTriangle = this.selectedReferenceTriangle;
			if(!this.referenceTriangle.reloadFile())
			{
				showMessageById(R.string.string_offset_point_calculate_fail);
				return false;
			}
			
			// The lower of the two minimum elevations becomes the base, e.g. surface minimum 12.3
			// and reference minimum 10.1 give 10.1.
			dReference =  Math.min(this.calculateTriangle.minElevation, this.referenceTriangle.minElevation);
		}
		
		// One-element arrays act as output parameters for calculateVolume.
		double[] dMineValue = new double[1];
		double[] dPositiveValue = new double[1];

		CTriangleNetCalculate calculate = new CTriangleNetCalculate();
		// The selector id goes straight to the calculator as its mode, and dReference is the
		// elevation volumes are measured from.
		calculate.setCalculateMode(customTextViewLayoutSelect.getSelectedId());
		calculate.setObjectElevation(dReference);
		calculate.setSampleLength(getProjectDoubleValue(R.id.editText_Length));
		calculate.setSquareEdgeLength(getProjectDoubleValue(R.id.editText_Side_Length));
		for (int i = 0; i < calculateTriangle.getTriangleCount(); i++)
		{
			calculate.add(calculateTriangle.getTriangle(i));
		}

		//  使用标高点 或者 平面投影面积不同时, 需要用到基准面三角网
		if (0 == customTextViewLayoutSelect_BaseElevation.getSelectedId() || 
			   (3 == customTextViewLayoutSelect_BaseElevation.getSelectedId() && Math.abs(calculateTriangle.planArea - this.referenceTriangle.planArea) > 0.0001))
		{
			for (int i = 0; i < this.referenceTriangle.getTriangleCount(); i++)
			{
				calculate.addBasicTriangle(this.referenceTriangle.getTriangle(i));
			}
		}

		if (!calculate.calculateVolume(dPositiveValue, dMineValue))
		{
			showMessageById(R.string.string_offset_point_calculate_fail);
			return false;
		}

		negativeVolume = dMineValue[0];
		positiveVolume = dPositiveValue[0];
		
		// When both surfaces cover the same plan area, the volume between them is taken as the
		// difference of each surface's volume above the same base. Only the reference triangles
		// are swapped in; the mode and elevation set earlier are not set again.
		if (3 == customTextViewLayoutSelect_BaseElevation.getSelectedId() && Math.abs(calculateTriangle.planArea - this.referenceTriangle.planArea) < 0.0001)
		{
			calculate.clear();
			for (int i = 0; i < this.referenceTriangle.getTriangleCount(); i++)
			{
				calculate.add(this.referenceTriangle.getTriangle(i));
			}

			if (calculate.calculateVolume(dPositiveValue, dMineValue))
			{
				// Example: surface gives positive 500, reference gives positive 300, so positive
				// becomes 200. With reference 700 positive would be -200, and the next checks move
				// 200 to negative and set positive to 0.
				negativeVolume -= dMineValue[0];
				positiveVolume -= dPositiveValue[0];
				if (negativeVolume < 0)
				{
					positiveVolume += Math.abs(negativeVolume);
					negativeVolume = 0;
				}

				if (positiveVolume < 0)
				{
					negativeVolume += Math.abs(positiveVolume);
					positiveVolume = 0;
				}

				if (negativeVolume < 0)
				{
					double tmpDouble = positiveVolume;
					positiveVolume = Math.abs(negativeVolume);
					negativeVolume = Math.abs(tmpDouble);
				}
			}
			else
			{
				negativeVolume = 0;
				positiveVolume = 0;
				showMessageById(R.string.string_offset_point_calculate_fail);
				return false;
			}
		}

		///显示统计信息
		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
		VolumeUnit volumeUnit = lengthUnit.getCubeUnit();

		CustomTextViewListLayout textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.resultLayout_Result);
		textViewListLayout.clearItems();
		
		textViewListLayout.addTextItem(getString(R.string.string_area), TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(calculateTriangle.planArea)), areaUnit.getSymbol()));
		textViewListLayout.addTextItem(getString(R.string.string_surface_area), TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(calculateTriangle.surfaceArea)), areaUnit.getSymbol()));
		textViewListLayout.addTextItem(getString(R.string.string_positive_volume), TextFormat.format2("%s%s", TextFormat.formatDefault(volumeUnit.fromCubicMeters(positiveVolume)), volumeUnit.getSymbol()));
		textViewListLayout.addTextItem(getString(R.string.string_negative_volume), TextFormat.format2("%s%s", TextFormat.formatDefault(volumeUnit.fromCubicMeters(negativeVolume)), volumeUnit.getSymbol()));
		// Net volume is the absolute difference, so positive 200 with negative 50 and positive 50
		// with negative 200 both show 150.
		textViewListLayout.addTextItem(getString(R.string.string_net_volume), TextFormat.format2("%s%s", TextFormat.formatDefault(volumeUnit.fromCubicMeters(Math.abs(positiveVolume - negativeVolume))), volumeUnit.getSymbol()));

		return true;
	}
	
	private void exportData()
	{
		// The calculation is repeated so the export matches the current inputs; on failure the
		// message has already been shown and nothing is exported.
		if (!calculateVolume())
		{
			return ;
		}
		
		CustomTextViewLayoutSelect customTextViewLayoutSelect_BaseElevation = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ElevationType);
		double dReference = 0;
		// Base types 1 and 2 pass their elevation; types 0 and 3 pass 0 together with the base
		// surface, which holds the reference instead.
		if (1 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			dReference = getProjectDoubleValue(R.id.editText_ReferenceHeight);
		}
		else if (2 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			dReference = this.referencePoint.z;
		}
		else if (0 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId() || 3 ==  customTextViewLayoutSelect_BaseElevation.getSelectedId())
		{
			DataExportManager.getInstance().setReferenceTriangle(this.referenceTriangle);
		}
		DataExportManager.getInstance().setReferenceParams(customTextViewLayoutSelect_BaseElevation.getSelectedId(), dReference);
		
		DataExportManager.getInstance().setTriangle(this.calculateTriangle);
		DataExportManager.getInstance().setVolumes(negativeVolume, positiveVolume);

		//导出界面
		Intent it = new Intent();
		it.setClass(ToolsVolumeCalculateActivity.this, DataFormatExportActivityV2.class);
		it.putExtra("DataFormatType", DataExportManager.getInstance().getFormatType().getValue());
		startActivity(it);
	}

	@Override
	public void finish()
	{
		View viewCustomInput = findViewById(R.id.inputViewCustom);
		// Back first closes an open custom keyboard; only a later call, with the keyboard hidden,
		// closes the activity.
		if (viewCustomInput != null && viewCustomInput.getVisibility() == View.VISIBLE)
		{
		   viewCustomInput.setVisibility(View.GONE);
		   return;
		}
		
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case R.id.viewListLayout_Calculate:
			// 998 is the result code the pickers return on a selection; any other code leaves the
			// current choice untouched.
			if (998 == resultCode && null != data)
			{
				// The picked surface is restored from the settings string in the extra; its file
				// is loaded later by reloadFile during calculation.
				this.calculateTriangle.parseSettings(data.getStringExtra("NetTriangleItem"));
				
				CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Calculate);
				customTextViewListLayout.setName(this.calculateTriangle.surfaceName);
				customTextViewListLayout.clearItems();

				CustomLabelTextView customLabelTextView = new CustomLabelTextView(this);
				customLabelTextView.setPrimaryLabel(FileStorageUtils.toDisplayPath(this.calculateTriangle.getFilePath()), Color.GRAY);
				customTextViewListLayout.addContentView(customLabelTextView);
				
				// The elevation range label is shown only when the surface is not flat, i.e. max
				// minus min exceeds 0.0001.
				if (this.calculateTriangle.maxElevation - this.calculateTriangle.minElevation > 0.0001)
				{
					UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
					
					CustomLabelTextView labelLow = new CustomLabelTextView(this);
					labelLow.setTwoColoredLabels(
							TextFormat.format2("%s:%.4f%s", AppUtils.getStringRes(R.string.string_min_height), lengthUnit.convertFromMeters(this.calculateTriangle.minElevation), lengthUnit.getSymbol()), Color.GRAY,
							TextFormat.format2("%s:%.4f%s", AppUtils.getStringRes(R.string.string_max_height), lengthUnit.convertFromMeters(this.calculateTriangle.maxElevation), lengthUnit.getSymbol()), Color.GRAY);
					customTextViewListLayout.addContentView(labelLow);
				}
			}
			break;
		
		case R.id.viewListLayout_ReferencePoint:
			if (998 == resultCode && null != data)
			{
				// 点记录ID
				long pointId = data.getLongExtra("ObjectID", -1);

				// A missing extra gives id -1; if no record is found the previous reference point
				// stays unchanged.
				PointRecord pointItem = ProjectDatabase.getInstance().getPointById(pointId);
				if (null == pointItem)
				{
					return;
				}
				
				this.referencePoint.pointName = pointItem.name;
				tagNEhCoord pointCoord = pointItem.getNeCoord();
				// North goes to x, east to y and height to z, the same layout as the triangle
				// points.
				this.referencePoint.x = pointCoord.getNorth();
				this.referencePoint.y = pointCoord.getEast();
				this.referencePoint.z = pointCoord.getHeight();
				CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_ReferencePoint);
				customTextViewListLayout.setName(this.referencePoint.pointName);
				customTextViewListLayout.clearItems();
				customTextViewListLayout.addColoredTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(this.referencePoint.z), Color.GRAY);
			}
			break;
			
		case R.id.viewListLayout_ReferencePolygon:
			if (998 == resultCode && null != data)
			{
				// Only the selection is stored here; it becomes the base surface when a base type
				// 3 calculation copies it into referenceTriangle.
				this.selectedReferenceTriangle.parseSettings(data.getStringExtra("NetTriangleItem"));
				
				CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_ReferencePolygon);
				customTextViewListLayout.setName(this.selectedReferenceTriangle.surfaceName);
				customTextViewListLayout.clearItems();

				CustomLabelTextView customLabelTextView = new CustomLabelTextView(this);
				customLabelTextView.setPrimaryLabel(FileStorageUtils.toDisplayPath(this.selectedReferenceTriangle.getFilePath()), Color.GRAY);
				customTextViewListLayout.addContentView(customLabelTextView);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The Calculate button ignores the boolean result; failures are reported by the message
		// shown inside calculateVolume.
		switch (v.getId())
		{
		case R.id.button_Export:
			exportData();
			break;
			
		case R.id.button_Calculate:
			calculateVolume();
			break;
			
		default:
			break;
		}
	}
}
