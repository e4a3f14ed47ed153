/*
 * Shows a computed survey point and saves it, either as a new point or as edits to an existing
 * one. onCreate and onConfigurationChanged both inflate the layout, then setupViews wires the
 * buttons, the custom keypad and the layer list. Next, populateFields loads the result, from a
 * byte array in the launching intent for a new point or from the static pointRecord for an edit,
 * and lists the input points and derived values for the calculation type. The OK and Next buttons
 * run savePoint, which validates the name, resolves a duplicate name through a dialog, stores or
 * updates the point, and finishes. The static pointRecord is shared with the launcher and with
 * PhotoSketchActivity, so it must be set before launch whenever no byte array is passed.
 */
package com.melvilor.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.DataLogger;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;


import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;

/**
 * The activity is the click listener for its own buttons. Every mode uses one layout and differs
 * only in which views populateFields shows, hides or fills.
 */
public class ToolsCalculatePointSaveActivity extends CommonBaseActivity implements View.OnClickListener

{
	/**
	 * Point being edited, set by the launching code before start. Null selects the new-point path
	 * in savePoint. populateFields sets it to null whenever the intent carries a byte array, so a
	 * record left from an earlier launch cannot turn a new save into an edit.
	 */
	static public PointRecord pointRecord = null;
	
	/**
	 * Result shown and saved. In edit mode this is the same object as pointRecord.inputPoint,
	 * because it is assigned by a cast and not copied. Height and BLH changes made in savePoint
	 * therefore land directly in the edited record.
	 */
	private CalculatePointRecord calculateResult = null;

	/** The input points of calculateResult (its points: x north, y east, z height) as the rows list them. */
	private ArrayList<CalcPoint> calcPoints = new ArrayList<CalcPoint>();
		
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_tools_calculate_point_save);

		this.arrangeNorthEastInputs(R.id.editText_North, R.id.editText_East);

		setupViews();

		// Runs after setupViews because it overwrites the layer selector's default with the
		// record's label, and it hides the image note button that setupViews has just given a
		// listener.
		populateFields();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
        // Re-inflating replaces every view, which drops the listeners, keypad bindings, layer
        // items and field values, so all setup steps run again. Text typed before the change is
        // replaced by the values from the intent or the record.
        setContentView(R.layout.activity_tools_calculate_point_save);

		this.arrangeNorthEastInputs(R.id.editText_North, R.id.editText_East);

		setupViews();

		populateFields();
    }

	private void setupViews()
	{
		this.setClickListener(R.id.button_OK, this);
		this.setClickListener(R.id.button_Next, this);
		this.setClickListener(R.id.button_ImageNote, this);

		// The Next button appears only when the launcher passes SupportNext as true. A missing
		// extra counts as false and hides the button.
		this.setViewVisibility(R.id.button_Next, this.getIntent().getBooleanExtra("SupportNext", false)? View.VISIBLE : View.GONE);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The keypad is bound only when the layout contains it and the setting enables it.
		// Otherwise the fields keep their default input.
		if (inputViewCustom != null && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			this.bindInputView(R.id.editText_Name, inputViewCustom);
			this.bindInputView(R.id.editText_Code, inputViewCustom);
			this.bindInputView(R.id.editText_North, inputViewCustom);
			this.bindInputView(R.id.editText_East, inputViewCustom);
			this.bindInputView(R.id.editText_Elevation, inputViewCustom);
		}

		CustomTextViewLayoutSelectCustom layoutSelect = (CustomTextViewLayoutSelectCustom) this.findViewById(R.id.layoutSelect_LayerName);
		// Layers from the point store come first, then CAD layers not already listed, so a name
		// found in both appears once. Example: store layers {0, Roads} and CAD layers {Roads,
		// Trees} give 0, Roads, Trees.
		for (int i=0; i<PointDataStore.getInstance().getLayerCount(); ++i)
		{
			layoutSelect.addItem(PointDataStore.getInstance().getLayer(i).name);
		}

		for (int i=0; i<CadDataManager.getInstance().getLayerCount(); ++i)
		{
			DxfLayer layerInfo = CadDataManager.getInstance().getLayer(i);
			if (!layoutSelect.containsItem(layerInfo.getName()))
			{
				layoutSelect.addItem(layerInfo.getName());
			}
		}

		// The user may type a layer that is not in the list. Index 0 is the starting choice, which
		// edit mode replaces with the record's label.
		layoutSelect.setCustomInputEnabled(true);
		layoutSelect.setDefaultIndex(0);

		// The selector is only hidden. Its text is still read as the label when the point is
		// saved.
		if (!AppConfig.getInstance().isLayerEnabled())
		{
			this.setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
		}
	}

	/**
	 * The intent byte array decides the mode. Edit mode needs the static pointRecord to be
	 * non-null and its inputPoint to be a CalculatePointRecord, or the dereference or the cast
	 * fails. The switch below reads calcPoints by index, so each calculation type needs at least
	 * as many input points as it lists.
	 */
	private void populateFields()
	{
		Intent intent = this.getIntent();
		byte[] dataData = intent.getByteArrayExtra("CalculatePositionData");
		if (dataData != null)
		{
			// A passed byte array always means a new point, so any earlier record is dropped here.
			// savePoint then takes the add path.
			ToolsCalculatePointSaveActivity.pointRecord = null;
			this.calculateResult = new CalculatePointRecord();
			this.calculateResult.parseBytes(dataData);

			this.setEditTextValue(R.id.editText_Name, intent.getStringExtra("PointName"));
			this.setEditTextValue(R.id.editText_Code, intent.getStringExtra("PointCode"));
			// Image notes are keyed by a stored point number, and a new point has none yet, so the
			// button is hidden.
			this.setViewVisibility(R.id.button_ImageNote, View.GONE);
		}
		else
		{
			this.calculateResult = (CalculatePointRecord)ToolsCalculatePointSaveActivity.pointRecord.inputPoint;
			this.setEditTextValue(R.id.editText_Name, ToolsCalculatePointSaveActivity.pointRecord.name);
			this.setEditTextValue(R.id.editText_Code, ToolsCalculatePointSaveActivity.pointRecord.code);
			this.setEditTextValue(R.id.layoutSelect_LayerName, ToolsCalculatePointSaveActivity.pointRecord.getLabel());

			// The mark on the button shows that a note already exists. onActivityResult recomputes
			// it after the sketch screen returns.
			if (PointDataStore.getInstance().hasImageNote(ToolsCalculatePointSaveActivity.pointRecord.pointNumber))
			{
				Button button = (Button) this.findViewById(R.id.button_ImageNote);
				button.setText(FormatUtils.withMark(button.getText().toString()));

			}
		}

		// Cleared so that a second call after a configuration change does not append duplicate
		// rows.
		this.calcPoints.clear();
		for (int i = 0; i < this.calculateResult.points.size(); ++i)
		{
			PointEntity point = this.calculateResult.points.get(i);
			CalcPoint calcPoint = new CalcPoint();
			calcPoint.name = point.pointName;
			calcPoint.north = point.x;
			calcPoint.east = point.y;
			calcPoint.height = point.z;
			// Height and elevation both take z. The rows below show only height.
			calcPoint.elevation = point.z;
			this.calcPoints.add(calcPoint);
		}

		this.setAngleValue(R.id.editText_Latitude, calculateResult.blhCoord.getLatitude());
		this.setAngleValue(R.id.editText_Longitude, this.calculateResult.blhCoord.getLongitude());
		this.setDistanceValue(R.id.editText_Altitude, this.calculateResult.blhCoord.getAltitude());
		this.setDistanceValue(R.id.editText_North, this.calculateResult.nehCoord.getNorth());
		this.setDistanceValue(R.id.editText_East, this.calculateResult.nehCoord.getEast());
		this.setDistanceValue(R.id.editText_Elevation, this.calculateResult.nehCoord.getHeight());
		this.setEditTextValue(R.id.editText_DateTime, this.calculateResult.dateTime.toString());

		// Only the BLH type switches fields. The NEH fields are visible as inflated, so
		// re-inflating restores the default without an else branch.
		if(this.calculateResult.coordType == CoordType.TYPE_COORD_BLH)
		{
			this.setViewVisibility(R.id.editText_Latitude, View.VISIBLE);
			this.setViewVisibility(R.id.editText_Longitude, View.VISIBLE);
			this.setViewVisibility(R.id.editText_Altitude, View.VISIBLE);

			this.setViewVisibility(R.id.editText_North, View.GONE);
			this.setViewVisibility(R.id.editText_East, View.GONE);
			this.setViewVisibility(R.id.editText_Elevation, View.GONE);
		}

		// With no calculation type, the result list keeps whatever the layout declares. With the
		// image type, the list is hidden.
		if (CalculateType.TYPE_CALCULATE_NULL == this.calculateResult.calculateType)
		{
			return;
		}

		if (CalculateType.TYPE_CALCULATE_IMAGE == this.calculateResult.calculateType)
		{
			this.setViewVisibility(R.id.linearLayout_Result, View.GONE);
			return;
		}

		// Every length below passes through the project's unit conversion before formatting.
		// Angles use the project angle formatter instead.
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		CustomTextViewListLayout listLayout = this.findViewById(R.id.linearLayout_Result);
		listLayout.setName(this.calculateResult.calculateType.getTitle());
		// The title is set and the items are cleared before rows are added, so a repeated call
		// starts from an empty list.
		listLayout.clearItems();

		switch (this.calculateResult.calculateType)
		{
			case TYPE_CALCULATE_AVERAGE_POINT:
			{
				// One row per input point, of any count, numbered from 1. Example: the second
				// point is labelled with the title string followed by 2, then its name.
				for (int i=0; i<this.calcPoints.size(); ++i)
				{
					CalcPoint calcPoint = this.calcPoints.get(i);

					listLayout.addItem(FormatUtils.format("%s%d", this.getString(R.string.title_point_calculate), i+1), "", calcPoint.name, "");

					// The setting chooses the column order N, E, H or E, N, H. Height is last in
					// both orders.
					if (SoftwareSettings.getInstance().isNorthFirst())
					{
						listLayout.addColumnItem(3, FormatUtils.format("%s:%s", this.getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.convertLength(calcPoint.north))),
								FormatUtils.format("%s:%s", this.getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.convertLength(calcPoint.east))),
								FormatUtils.format("%s:%s", this.getString(R.string.string_h), FormatUtils.formatNumber(unitConverter.convertLength(calcPoint.height))), "");
					}
					else
					{
						listLayout.addColumnItem(3, FormatUtils.format("%s:%s", this.getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.convertLength(calcPoint.east))),
								FormatUtils.format("%s:%s", this.getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.convertLength(calcPoint.north))),
								FormatUtils.format("%s:%s", this.getString(R.string.string_h), FormatUtils.formatNumber(unitConverter.convertLength(calcPoint.height))), "");
					}
				}
			}
			break;
			// Offset and extend both show input points A and B. Offset then lists firstValue as
			// mileage and secondValue as offset distance, while extend lists firstValue alone as
			// length L.
			case TYPE_CALCULATE_OFFSET_POINT:
			case TYPE_CALCULATE_EXTEND_POINT:
			{
				CalcPoint calcPointA = this.calcPoints.get(0);
				CalcPoint calcPointB = this.calcPoints.get(1);

				listLayout.addItem(this.getString(R.string.title_point_calculate_a), "", calcPointA.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
								this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
								this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_b), "", calcPointB.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
								this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
								this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}

				if (CalculateType.TYPE_CALCULATE_OFFSET_POINT == this.calculateResult.calculateType)
				{
					listLayout.addItem(this.getString(R.string.string_mileage), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.firstValue)), "");
					listLayout.addItem(this.getString(R.string.string_offset_distance), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.secondValue)), "");
				}
				else
				{
					listLayout.addItem(this.getString(R.string.string_length_l), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.firstValue)), "");
				}
			}
			break;
			// Foot point and circle center show points A, B and C only, with no derived values.
			case TYPE_CALCULATE_FOOT_POINT:
			case TYPE_CALCULATE_CIRCLE_CENTER:
			{
				CalcPoint calcPointA = this.calcPoints.get(0);
				CalcPoint calcPointB = this.calcPoints.get(1);
				CalcPoint calcPointC = this.calcPoints.get(2);

				listLayout.addItem(this.getString(R.string.title_point_calculate_a), "", calcPointA.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_b), "", calcPointB.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_c), "", calcPointC.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.height)), "");
				}
			}
			break;
			// Shows four input points, A to D, with no derived values.
			case TYPE_CALCULATE_FOUR_POINT:
			{
				CalcPoint calcPointA = this.calcPoints.get(0);
				CalcPoint calcPointB = this.calcPoints.get(1);
				CalcPoint calcPointC = this.calcPoints.get(2);
				CalcPoint calcPointD = this.calcPoints.get(3);

				listLayout.addItem(this.getString(R.string.title_point_calculate_a), "", calcPointA.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_b), "", calcPointB.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_c), "", calcPointC.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_d), "", calcPointD.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointD.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointD.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointD.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointD.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointD.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointD.height)), "");
				}
			}
			break;
			// The third point is optional. L1 and L2 always show, and L3, from thirdValue, shows
			// only when the third point exists.
			case TYPE_CALCULATE_TWO_POINT_TWO_LINE:
			{
				CalcPoint calcPointA = this.calcPoints.get(0);
				CalcPoint calcPointB = this.calcPoints.get(1);
				CalcPoint calcPointC = null;
				if (this.calcPoints.size() > 2)
				{
					calcPointC = this.calcPoints.get(2);
				}

				listLayout.addItem(this.getString(R.string.title_point_calculate_a), "", calcPointA.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_b), "", calcPointB.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
								this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
								this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}

				if (calcPointC != null)
				{
					listLayout.addItem(this.getString(R.string.title_point_calculate_c), "", calcPointC.name, "");
					if (SoftwareSettings.getInstance().isNorthFirst())
					{
						listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.north)),
								this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.east)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.height)), "");
					}
					else
					{
						listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.east)),
								this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.north)),
								this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointC.height)), "");
					}
				}

				listLayout.addItem(this.getString(R.string.string_length_l1), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.firstValue)), "");
				listLayout.addItem(this.getString(R.string.string_length_l2), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.secondValue)), "");
				if (calcPointC != null)
				{
					listLayout.addItem(this.getString(R.string.string_length_l3), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.thirdValue)), "");
				}
			}
			break;
			// Shows points A and B, then angles A and B from fourthValue and fifthValue through
			// the project angle formatter. Lengths are not listed for this type.
			case TYPE_CALCULATE_TWO_POINT_TWO_ANGLE:
			{
				CalcPoint calcPointA = this.calcPoints.get(0);
				CalcPoint calcPointB = this.calcPoints.get(1);

				listLayout.addItem(this.getString(R.string.title_point_calculate_a), "", calcPointA.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				listLayout.addItem(this.getString(R.string.title_point_calculate_b), "", calcPointB.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
				}

				AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormatter();
				listLayout.addItem(this.getString(R.string.string_angle_a), "", angleFormatter.formatAngle(this.calculateResult.fourthValue), "");
				listLayout.addItem(this.getString(R.string.string_angle_b), "", angleFormatter.formatAngle(this.calculateResult.fifthValue), "");
			}
			break;
			// With singlePoint set, a fixed reference direction text replaces the reference point,
			// so only one input point is read. Otherwise the second point is listed as the
			// reference. Length L comes from firstValue and angle A from fourthValue.
			case TYPE_CALCULATE_TWO_POINT_LINE_ANGLE:
			{
				CalcPoint calcPointA = this.calcPoints.get(0);

				listLayout.addItem(this.getString(R.string.title_point_calculate_a), "", calcPointA.name, "");
				if (SoftwareSettings.getInstance().isNorthFirst())
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}
				else
				{
					listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.east)),
                                this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.north)),
                                this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointA.height)), "");
				}

				if (this.calculateResult.singlePoint)
				{
					listLayout.addTextItem(this.getString(R.string.string_azimuth_reference_direction), this.getString(R.string.string_reference_direction_0));
				}
				else
				{
					CalcPoint calcPointB = this.calcPoints.get(1);

					listLayout.addItem(this.getString(R.string.title_point_calculate_reference), "", calcPointB.name, "");
					if (SoftwareSettings.getInstance().isNorthFirst())
					{
						listLayout.addColumnItem(3, this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                    this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                    this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
					}
					else
					{
						listLayout.addColumnItem(3, this.getString(R.string.string_e) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.east)),
                                    this.getString(R.string.string_n) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.north)),
                                    this.getString(R.string.string_h) + ":" + FormatUtils.formatNumber(unitConverter.convertLength(calcPointB.height)), "");
					}
				}

				AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormatter();
				listLayout.addItem(this.getString(R.string.string_length_l), "", FormatUtils.formatNumber(unitConverter.convertLength(this.calculateResult.firstValue)), "");
				listLayout.addItem(this.getString(R.string.string_angle_a), "", angleFormatter.formatAngle(this.calculateResult.fourthValue), "");
			}
			break;
			// Other types keep the title with an empty list.
			default:
			break;
		}
	}

	@Override
	public void finish()
	{
		// 关闭键盘
		View viewCustomInput = this.findViewById(R.id.inputViewCustom);
		// While the custom keypad is visible, finish only hides it and the activity stays open, so
		// Back closes the keypad first. Save paths hide the keypad before calling finish for this
		// reason; without that step a save would leave the screen open.
		if (viewCustomInput != null && viewCustomInput.getVisibility() == View.VISIBLE)
		{
			viewCustomInput.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}

	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is the button's view id, as used in onClick.
        if (R.id.button_ImageNote == requestCode)
        {
        	// Result code 100 triggers a refresh of the mark. This reads pointRecord.pointNumber,
        	// which is valid because the button is shown only in edit mode.
        	if (100 == resultCode)
        	{
            	Button button = (Button) this.findViewById(R.id.button_ImageNote);
        		if (PointDataStore.getInstance().hasImageNote(ToolsCalculatePointSaveActivity.pointRecord.pointNumber))
				{
            		button.setText(FormatUtils.withMark(this.getString(R.string.button_image_note)));
				}
        		else
        		{
        			button.setText(this.getString(R.string.button_image_note));
        		}
        	}
        	
        	// Cleared for any result code, including a cancel, so the static handoff does not
        	// outlive the sketch screen.
        	PhotoSketchActivity.pointRecord = null;
        	return;
        }
        
        //code input
        if (1371 == (requestCode & 0xFFFF))
        {
        	// A missing intent or a missing resultValue leaves the code field unchanged.
        	if (data == null)
        	{
        		return;
        	}
        	
        	String strCode = data.getStringExtra("resultValue");
        	if (null == strCode)
        	{
        		return;
        	}

			boolean addCode = data.getBooleanExtra("addCode", false);
			// With addCode, the new code is appended to the existing one with the configured
			// separator between them. Example: field "WALL" and result "CORNER" give WALL, the
			// separator, then CORNER. An empty field takes the new code alone.
			if (addCode)
			{
				String strBaseCode = this.getTextValue(R.id.editText_Code);
				if (!strBaseCode.isEmpty())
				{
					strCode = strBaseCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
				}
			}

			this.setEditTextValue(R.id.editText_Code, strCode);
        	
        	return;
        }
        
	}

	/**
	 * Checks run in order: an open project, a non-empty name, then a name without invalid
	 * characters, and each failure returns with the activity still open. goNextPoint only decides
	 * whether a new point is returned to the caller as result 998.
	 */
	private void savePoint(boolean goNextPoint)
	{
        if (!ProjectManager.getInstance().isProjectOpened())
		{
			AppConfig.showMessage(AppConfig.getResourceString(R.string.string_prompt_load_project));
			return;
		}

		String nameString = this.getTextValue(R.id.editText_Name);
		if (nameString == null || nameString.isEmpty())
		{
			this.showToast(R.string.string_prompt_input_name_null);
			return;
		}
		
		if (FormatUtils.hasInvalidChar(nameString))
		{
			this.showToast(R.string.string_prompt_name_error);
			return;
		}

		if (null == ToolsCalculatePointSaveActivity.pointRecord) //新增名称
		{
			//重复名称提醒
			boolean isRepetition = PointSurveyConfig.getInstance().isNameRepetition() && DrawingDataManager.getInstance().containsName(nameString);
			if (isRepetition)
			{
				LayoutInflater factory = LayoutInflater.from(this);
				final View view = factory.inflate(R.layout.layout_name_repetition_prompt, null);

				final CheckBox checkBoxReplace = (CheckBox) view.findViewById(R.id.checkBox_Replace);
				// Replace is hidden and Keep is shown, so the dialog offers keeping the duplicate
				// name or renaming.
				checkBoxReplace.setVisibility(View.GONE);
				final CheckBox checkBoxKeep = (CheckBox) view.findViewById(R.id.checkBox_Keep);
				checkBoxKeep.setVisibility(View.VISIBLE);
				final CheckBox checkBoxRename = (CheckBox) view.findViewById(R.id.checkBox_Rename);
				final CustomEditText editTextName = (CustomEditText) view.findViewById(R.id.editText_Name);

				// The suggestion starts at the work mode's default name and advances with nextName
				// until DrawingDataManager no longer contains it.
				String strNewName = WorkModeManager.getInstance().getCurrentDefaultName();
				while (DrawingDataManager.getInstance().containsName(strNewName))
				{
					strNewName = FormatUtils.nextName(strNewName);
				}

				editTextName.setText(strNewName);
				
				// The rename row is always shown here, so in onConfirm the Rename checkbox alone
				// decides whether the dialog's name is used.
				view.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);

				// The three listeners make the boxes act as one group: checking one unchecks the
				// others, and unchecking the last checked box checks it again. A cascade stops
				// because each listener sees the state that is already set.
				checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBoxRename.setChecked(false);
							checkBoxKeep.setChecked(false);
						}
						else
						{
							if (checkBoxKeep.getVisibility() == View.VISIBLE)
							{
								if (!checkBoxKeep.isChecked() && !checkBoxRename.isChecked())
								{
									checkBoxReplace.setChecked(true);
								}
							}
						}
					}
				});

				checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// The new-name field is editable only while Rename is checked.
						editTextName.setEnabled(isChecked);
						if (isChecked)
						{
							checkBoxReplace.setChecked(false);
							checkBoxKeep.setChecked(false);
						}
						else
						{
							if (checkBoxKeep.getVisibility() == View.VISIBLE)
							{
								if (!checkBoxReplace.isChecked() && !checkBoxKeep.isChecked())
								{
									checkBoxRename.setChecked(true);
								}
							}
						}
					}
				});

				checkBoxKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBoxReplace.setChecked(false);
							checkBoxRename.setChecked(false);
						}
						else
						{
							if (!checkBoxReplace.isChecked() && !checkBoxRename.isChecked())
							{
								checkBoxKeep.setChecked(true);
							}
						}
					}
				});
				
				// Saving happens only in onConfirm. onCancel does nothing, which leaves the
				// activity open with its fields as they were.
				new ConfirmDialog(this, view, this.getString(R.string.string_prompt), this.getString(R.string.button_continue),
						this.getString(R.string.button_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener()
						{
							@Override
							public void onConfirm(View dialogView, DialogInterface dialog, int which)
							{
								// The default is the name from the activity's own field. The
								// dialog's field has the same id but lives in the dialog view, so
								// it is looked up through view.
								String strName = ToolsCalculatePointSaveActivity.this.getTextValue(R.id.editText_Name);
								
								final CheckBox checkBoxRename = (CheckBox) view.findViewById(R.id.checkBox_Rename);
								final View viewLayoutRename = view.findViewById(R.id.linearLayout_Rename);
								// When renaming, an empty name, invalid characters or a name
								// already present each show a toast and return without saving.
								if (checkBoxRename.isChecked() && viewLayoutRename.getVisibility() == View.VISIBLE)
								{
									final CustomEditText editTextName = (CustomEditText) view.findViewById(R.id.editText_Name);
									strName = editTextName.getText().toString();
									if (strName.isEmpty())
									{
										ToolsCalculatePointSaveActivity.this.showToast(R.string.string_prompt_input_name_null);
										return;
									}
									if (FormatUtils.hasInvalidChar(strName) || DrawingDataManager.getInstance().containsName(strName))
									{
										ToolsCalculatePointSaveActivity.this.showToast(R.string.string_prompt_name_error);
										return;
									}
								}

								// The dialog is modal but not blocking: savePoint has already
								// returned, so this handler does the save, the optional result and
								// the finish itself.
								long lPointId = ToolsCalculatePointSaveActivity.this.addCalculatePoint(strName);

								// 返回上一级
								if (goNextPoint)
								{
									tagNEhCoord data = ToolsCalculatePointSaveActivity.this.calculateResult.nehCoord;
									Intent intent = new Intent();
									intent.putExtra("ObjectID", lPointId);
									intent.putExtra("PointName", strName);
									intent.putExtra("PointNorth", data.getNorth());
									intent.putExtra("PointEast", data.getEast());
									intent.putExtra("PointHeight", data.getHeight());
									ToolsCalculatePointSaveActivity.this.setResult(998, intent);
								}

								// The keypad is hidden first because finish only hides a visible
								// keypad and leaves the activity open.
								ToolsCalculatePointSaveActivity.this.setViewVisibility(R.id.inputViewCustom, View.GONE);
								ToolsCalculatePointSaveActivity.this.finish();
							}

							@Override
							public void onCancel(View view, DialogInterface dialog, int which)
							{
							}
						}).show();

				// Returns now; the outcome is decided later in the dialog's confirm handler.
				return;
			}

			// Without a duplicate, or with the check disabled, the point is saved directly and
			// falls through to the keypad hiding and finish at the end.
			long lPointId = this.addCalculatePoint(nameString);

			// 返回上一级
			if (goNextPoint)
			{
				tagNEhCoord data = ToolsCalculatePointSaveActivity.this.calculateResult.nehCoord;
				Intent intent = new Intent();
				intent.putExtra("ObjectID", lPointId);
				intent.putExtra("PointName", nameString);
				intent.putExtra("PointNorth", data.getNorth());
				intent.putExtra("PointEast", data.getEast());
				intent.putExtra("PointHeight", data.getHeight());
				ToolsCalculatePointSaveActivity.this.setResult(998, intent);
			}
		}
		else // 编辑
		{
			// Any difference in name, code or layer copies all three into the record.
			boolean isChanged = false;
			String strValue = this.getTextValue(R.id.editText_Code);
			String strLayer = this.getTextValue(R.id.layoutSelect_LayerName);
			if (!nameString.equals(ToolsCalculatePointSaveActivity.pointRecord.name)
					|| !strValue.equals(ToolsCalculatePointSaveActivity.pointRecord.code)
					|| !strLayer.equals(ToolsCalculatePointSaveActivity.pointRecord.getLabel()))
			{
				ToolsCalculatePointSaveActivity.pointRecord.name = nameString;
				ToolsCalculatePointSaveActivity.pointRecord.code = strValue;
				ToolsCalculatePointSaveActivity.pointRecord.label = strLayer;
				isChanged = true;
			}

			// Only NEH results read the elevation field back, with a 0.001 tolerance. Example: a
			// stored height of 10.000 and a field of 10.0005 differ by 0.0005, so nothing changes;
			// a field of 10.002 differs by 0.002, so the height is replaced and BLH recomputed.
			// North and east are taken from the stored result.
			if (ToolsCalculatePointSaveActivity.this.calculateResult.coordType == CoordType.TYPE_COORD_NEH 
					&& Math.abs(this.calculateResult.nehCoord.getHeight() - this.getDoubleValue(R.id.editText_Elevation)) > 0.001)
			{
				this.calculateResult.nehCoord.setHeight(this.getDoubleValue(R.id.editText_Elevation));

				// BLH is derived from north, east and the new height through the active coordinate
				// system, so both coordinate forms describe the same point.
				tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(this.calculateResult.nehCoord.getNorth(),
						this.calculateResult.nehCoord.getEast(),
						this.calculateResult.nehCoord.getHeight());
				
				this.calculateResult.blhCoord.set(blhCoord);
				isChanged = true;
			}
			
			if (isChanged)
			{
				// 编辑计算点
				if (!this.getIntent().getBooleanExtra("PointLibrary", false))
				{
					PointDataStore.getInstance().updatePoint(ToolsCalculatePointSaveActivity.pointRecord);
				}

				// Result 998 carries the caller's list position (-1 when absent) and the calculate
				// point type code. It is set only when something changed, so an unchanged edit
				// finishes without a result.
				Intent intent = new Intent();
				intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
				intent.putExtra("PointType", PointType.POINT_TYPE_CALCULATE.getCode());
				setResult(998, intent);
			}
		}

		this.setViewVisibility(R.id.inputViewCustom, View.GONE);

		this.finish();
	}

	/**
	 * Builds a fresh record, stores it and writes the log lines, returning the store's id for the
	 * new point. The local pointRecord shadows the static field, which stays untouched.
	 */
	private long addCalculatePoint(String nameString)
	{
		PointRecord pointRecord = new PointRecord();
		pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
		pointRecord.name = nameString;
		pointRecord.code = this.getTextValue(R.id.editText_Code);
		pointRecord.label = this.getTextValue(R.id.layoutSelect_LayerName);
		
		// For NEH results the height comes from the elevation field and BLH is recomputed. BLH
		// results are saved as calculated.
		if (this.calculateResult.coordType == CoordType.TYPE_COORD_NEH)
		{
			this.calculateResult.nehCoord.setHeight(this.getDoubleValue(R.id.editText_Elevation));
					
			tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(this.calculateResult.nehCoord.getNorth(),
					this.calculateResult.nehCoord.getEast(),
					this.calculateResult.nehCoord.getHeight());
			this.calculateResult.blhCoord.set(blhCoord);
		}

		// Copied after the height update so the stored input point carries the edited height and
		// matching BLH.
		pointRecord.inputPoint.copyFrom(this.calculateResult);

		long lPointId = PointDataStore.getInstance().addPoint(pointRecord);

		String strTime = FormatUtils.format("--DT%s\r\n--TM%s\r\n", FormatUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), FormatUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
		DataLogger.getInstance().appendRecord(strTime);

		tagNEhCoord nehCoord1 = this.calculateResult.nehCoord;

		// ------ GS Line ---------------------------------
		String strGS = FormatUtils.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", nameString, nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord1.getHeight(), this.calculateResult.calculateType.getTitle());
		DataLogger.getInstance().appendLog(strGS);
		DataLogger.getInstance().appendRecord(strGS);
		// This log line goes only to the log, after the GS line.
		DataLogger.getInstance().appendLog("Initialization time 0,00s\r\n");

		// ---------- 08 +点名---------------------------------
		String strPN = FormatUtils.format("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name, FormatUtils.formatNumber(nehCoord1.getNorth()), FormatUtils.formatNumber(nehCoord1.getEast()), FormatUtils.formatNumber(nehCoord1.getHeight()), pointRecord.code);
		DataLogger.getInstance().writeFieldBook(strPN);

		return lPointId;
	}
	
    @Override
    public void onClick(View view) 
    {
    	// OK and Next both save; Next also sets result 998 with the new point's id, name and NEH
    	// coordinates when a new point is added.
    	if (view.getId() == R.id.button_OK)
    	{
			this.savePoint(false);
    	}    	
    	else if (view.getId() == R.id.button_Next)
    	{
			this.savePoint(true);
    	}    	
        else if (view.getId() == R.id.button_ImageNote)
        {
            // The record reaches PhotoSketchActivity through its static field, and the button id
            // is the request code that onActivityResult checks. The button is shown only in edit
            // mode, where pointRecord is set.
            Intent newActivity = new Intent(this, PhotoSketchActivity.class);
            PhotoSketchActivity.pointRecord = ToolsCalculatePointSaveActivity.pointRecord;
            this.startActivityForResult(newActivity, R.id.button_ImageNote);
        }
    }
}
