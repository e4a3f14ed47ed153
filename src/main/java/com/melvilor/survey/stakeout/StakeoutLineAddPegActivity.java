/*
 * Takes a mileage and a side offset on the active line from LineStakeout and previews the point
 * they define, then returns them to the caller. Each change to the mileage, the offset or the left
 * radio reruns updateResult, which checks the mileage range, suggests a point name and calls
 * computeStakeNode for coordinates, height and azimuth. OK returns the name, the mileage and a
 * signed offset with result code 998. onCreate must set polyline before initViews runs, because
 * every computation here reads it.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;

public class StakeoutLineAddPegActivity extends CommonBaseActivity implements View.OnClickListener {
	
	/**
	 * Active line read once in onCreate; when it is null the screen closes and initViews never
	 * runs.
	 */
	private tagPolylineItem polyline =  null;
	
	/**
	 * A left offset is returned negated, so 2.5 m on the left comes back as -2.5.
	 */
	private void returnResult() {
		double valueMileage = this.getProjectDoubleValue(R.id.editText_Mileage);
		double valueOffset = this.getProjectDoubleValue(R.id.editText_Offset);

		if (getCheckedState(R.id.radio_button_left)) {
			valueOffset *= -1;
		}

		Intent data = new Intent();
		data.putExtra("PointName", this.getTextValue(R.id.editText_Name));
		data.putExtra("Mileage", valueMileage);
		data.putExtra("Offset", valueOffset);

		setResult(998, data);

		// The panel is hidden first because finish would otherwise only hide it and leave the
		// screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		this.finish();
	}

	private void initViews() {
		bindClickListener(R.id.button_OK, this);

		CustomInputView viewInputCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != viewInputCustom && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editText_Mileage, viewInputCustom);
			bindInputView(R.id.editText_Offset, viewInputCustom);
			bindInputView(R.id.editText_OffsetAngle, viewInputCustom);
			bindInputView(R.id.editText_Name, viewInputCustom);
		}

		CustomEditTextLayout editTextMileage = (CustomEditTextLayout) findViewById(R.id.editText_Mileage);
		editTextMileage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateResult();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//距离系数
		double scaleDistance = 1.0;
		
		double lineLength = polyline.getLength();
		if (LineStakeoutConfig.getInstance().isSlopeDistance()) {
			scaleDistance = lineLength / Math.sqrt(lineLength * lineLength + polyline.getHeightDiff() * polyline.getHeightDiff());
		}
		
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		double mileage = polyline.getStartMileage();
		editTextMileage.setHintText(TextFormat.format2("%s(%s~%s)", getString(R.string.string_mileage), 
				TextFormat.formatWithPrecision(unitType.convertFromMeters(mileage),true), 
				TextFormat.formatWithPrecision(unitType.convertFromMeters(mileage+lineLength/scaleDistance),true)));
		
		CustomEditTextLayout editText = (CustomEditTextLayout) findViewById(R.id.editText_Offset);
		editText.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
			@Override
			public void onChanged() {
				updateResult();
			}
		});

		((RadioButton) findViewById(R.id.radio_button_left)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateResult();
			}
		});

		// Fills the mileage from LineStakeout's current stake result, when one exists.
		bindClickListener(R.id.imageView_Mileage, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tagStakeResult stakeResult = LineStakeout.getInstance().getStakeResult();
				if (null != stakeResult) {
					setDistanceValue(R.id.editText_Mileage, stakeResult.getMileage());
				}
			}
		});

	}

	/**
	 * Rebuilds the preview; with no mileage typed it hides both the preview and the prompt and
	 * stops.
	 */
	private void updateResult() {
		CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);

		if (null == viewListLayoutResult) {
			return;
		}

		viewListLayoutResult.clearItems();

		if (isTextEmpty(R.id.editText_Mileage)) {
			viewListLayoutResult.setVisibility(View.GONE);
			setViewVisibility(R.id.textView_Prompt, View.GONE);

			return;
		}

		viewListLayoutResult.setVisibility(View.VISIBLE);

		double mileage = (double) getProjectDoubleValue(R.id.editText_Mileage);

		//距离系数
		double scaleDistance = 1.0;
		
		double lineLength = polyline.getLength();
		if (LineStakeoutConfig.getInstance().isSlopeDistance()) {
			scaleDistance = lineLength / Math.sqrt(lineLength * lineLength + polyline.getHeightDiff() * polyline.getHeightDiff());
		}
		
		double start_Mileage = polyline.getStartMileage();
		// The prompt shows when the mileage lies more than 0.001 outside start to start +
		// length/scale; the preview below is filled in either case.
		if (mileage - start_Mileage < -0.001 || mileage - (start_Mileage + lineLength/scaleDistance) > 0.001) {
			setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
		} else {
			setViewVisibility(R.id.textView_Prompt, View.GONE);
		}

		// Overwrites the name on every update with the formatted mileage, prefixed JZ when
		// AppUtils.isJzMode is true, so a typed name is replaced by the next mileage or offset
		// change.
		setViewText(R.id.editText_Name, TextFormat.format2("%s%s", AppUtils.isJzMode()?"JZ":"", TextFormat.formatMileage(mileage, true, false)));

		double offset = (double) getProjectDoubleValue(R.id.editText_Offset);

		// Left is negated to match computeStakeNode, where a positive offset lies to the right of
		// the line.
		if (getCheckedState(R.id.radio_button_left)) {
			offset *= -1.0;
		}

		tagStakeNode node = new tagStakeNode();
		computeStakeNode(mileage, offset, node);

		UnitType unitType = ProjectManager.getInstance().getUnitType();
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			viewListLayoutResult.addTextItem(getString(R.string.string_export_field_define_north), TextFormat.formatDefault(unitType.convertFromMeters(node.getNorth())));
			viewListLayoutResult.addTextItem(getString(R.string.string_export_field_define_east), TextFormat.formatDefault(unitType.convertFromMeters(node.getEast())));
		} else {
			viewListLayoutResult.addTextItem(getString(R.string.string_export_field_define_east), TextFormat.formatDefault(unitType.convertFromMeters(node.getEast())));
			viewListLayoutResult.addTextItem(getString(R.string.string_export_field_define_north), TextFormat.formatDefault(unitType.convertFromMeters(node.getNorth())));
		}
		viewListLayoutResult.addTextItem(getString(R.string.string_export_field_define_height), TextFormat.formatDefault(unitType.convertFromMeters(node.getHeight())));
		
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		BearingMode azimuthMode = SoftwareSettings.getInstance().getAzimuthMode();
		viewListLayoutResult.addTextItem(getString(R.string.string_azimuth), azimuthMode.formatBearing(angleFormat, node.getAzimuth(), SoftwareSettings.getInstance().getAngleDecimal()));
	}

	/**
	 * Mileage past the start, times the scale, gives the horizontal distance along the azimuth in
	 * degrees (north via cos, east via sin). The offset is applied at azimuth plus 90 degrees, so
	 * with azimuth 0 a positive offset adds to east, to the right of travel. Height is
	 * interpolated over the length: 20 m along a 40 m line adds half of the height change. The
	 * do/while(false) block runs once.
	 */
	void computeStakeNode(double realMileage, double dOffset, tagStakeNode stakeNode) {
		double lineLength = polyline.getLength();
		
		//距离系数
		double scaleDistance = 1.0;
		if(LineStakeoutConfig.getInstance().isSlopeDistance())
		{
			scaleDistance = lineLength / Math.sqrt(lineLength*lineLength + polyline.getHeightDiff()*polyline.getHeightDiff());
		}

		// 里程和偏距的计算框.
		double fazimuth = polyline.getAzimuth() * Math.PI / 180;
		double fCurrentMileage = realMileage - polyline.getStartMileage();
		do {
			stakeNode.setMileage(realMileage);
			stakeNode.setOffset(dOffset);
			stakeNode.setAzimuth(polyline.getAzimuth());

			double currentnorthvalue = polyline.getStartNorth() + fCurrentMileage*scaleDistance * Math.cos(fazimuth);
			double noffsetazimuth = fazimuth + Math.PI / 2;
			stakeNode.setNorth(currentnorthvalue + dOffset * Math.cos(noffsetazimuth));

			double currenteastvalue = polyline.getStartEast() + fCurrentMileage*scaleDistance * Math.sin(fazimuth);
			stakeNode.setEast(currenteastvalue + dOffset * Math.sin(noffsetazimuth));

			double currentheight = polyline.getStartHeight() + (polyline.getEndHeight() - polyline.getStartHeight()) * fCurrentMileage * scaleDistance / lineLength;
			stakeNode.setHeight(currentheight);

		} while (false);
	}

	@Override
	public void finish() {
		View viewInputCustom = findViewById(R.id.inputViewCustom);
		if (null != viewInputCustom && viewInputCustom.getVisibility() == View.VISIBLE) {
			viewInputCustom.setVisibility(View.GONE);
		} else {
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId()) {
			returnResult();
		}

	}

	/**
	 * Saves the typed values, re-inflates, then restores them; offset and side go in before
	 * mileage, and the name goes in last, because setting the mileage reruns updateResult, which
	 * reads offset and side and overwrites the name.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		String mileageText = getTextValue(R.id.editText_Mileage);
		String offsetText = getTextValue(R.id.editText_Offset);
		String nameText = getTextValue(R.id.editText_Name);
		boolean leftChecked = getCheckedState(R.id.radio_button_left);

		this.setContentView(R.layout.activity_object_add_peg);

		initViews();

		setViewText(R.id.editText_Offset, offsetText);
		setCheckedState(R.id.radio_button_left, leftChecked);
		setViewText(R.id.editText_Mileage, mileageText);
		setViewText(R.id.editText_Name, nameText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_object_add_peg);

		// Polyline must be fetched before initViews, which reads it for the mileage hint and every
		// preview.
		polyline = LineStakeout.getInstance().getActiveItem();
		if(null == polyline)
		{
			this.finish();
			return;
		}
		
		initViews();
	}

}
