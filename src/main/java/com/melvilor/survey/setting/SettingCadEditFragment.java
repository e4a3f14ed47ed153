/*
 * Shows and saves CAD editing settings from CadConfig: the length unit, three check options, the
 * point style and the point symbol size. onCreateView inflates the layout once and loads the
 * widgets from the config. saveSettings reads the widgets back, writes them to CadConfig and
 * saves. resetToDefault changes only the widgets, so nothing is stored until saveSettings runs.
 * The point style is picked in a dialog, and the symbol-size field is hidden while style 0 is
 * chosen. A symbol size of 0.0001 or less is treated as automatic: the field shows the auto-adjust
 * label and hides the unit.
 */
package com.melvilor.survey.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;

public class SettingCadEditFragment extends SettingFragment
{

	@Override
	public void refreshData()
	{

	}

	@Override
	public boolean saveSettings()
	{
		// Before the view exists there is nothing to read, so nothing is written.
		if (null == rootView)
		{
			return false;
		}
		
		CustomTextViewLayoutSelect	layoutSelect_Length_Unit= (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Length_Unit);
		// The selected id is the UnitType value added in onCreateView, so fromValue maps it back
		// to the same unit.
		CadConfig.getInstance().setLengthUnitType(UnitType.fromValue(layoutSelect_Length_Unit.getSelectedId()));
		
		CadConfig.getInstance().setEnableSurvey(isChecked( R.id.checkButton_EnableSurvey));
		CadConfig.getInstance().setEnableInputName(isChecked( R.id.checkButton_EnableInputName));
		CadConfig.getInstance().setPolygonAutoMarkText(isChecked( R.id.checkButton_AutoMarkText));
		
		PointStyleView	pointStyleView = (PointStyleView)rootView.findViewById(R.id.symbolView_PointStyle);
		CadConfig.getInstance().setPointStyle(pointStyleView.getPointStyle());
		
		CustomTextViewLayoutSelectEdit	layoutSelect_SymbolSize= (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.layoutSelectEdit_SymbolSize);
		CadConfig.getInstance().setPointSymbolSize(layoutSelect_SymbolSize.getUnitDoubleValue());
		
		CadConfig.getInstance().saveConfig();
		
		return false;
	}

	@Override
	public void resetToDefault()
	{		
		// The defaults are the meter unit, all three check options off, point style 0, and an
		// automatic symbol size.
		CustomTextViewLayoutSelect	layoutSelect_Length_Unit= (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Length_Unit);
		layoutSelect_Length_Unit.selectById(UnitType.UNIT_TYPE_METER.getValue());
		
		setCheckedState( R.id.checkButton_EnableSurvey, false);
		setCheckedState( R.id.checkButton_EnableInputName, false);
		setCheckedState( R.id.checkButton_AutoMarkText, false);
		
		PointStyleView	pointStyleView = (PointStyleView)rootView.findViewById(R.id.symbolView_PointStyle);
		pointStyleView.setPointStyle(0, false);
		
		// Style 0 hides the size field. After a reset to style 0 the field is always hidden.
		setViewVisibility(R.id.layoutSelectEdit_SymbolSize, pointStyleView.getPointStyle() == 0?View.GONE:View.VISIBLE);
		
		CustomTextViewLayoutSelectEdit	layoutSelect_SymbolSize= (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.layoutSelectEdit_SymbolSize);
		// Passing the auto-adjust label through isValidText matches the way automatic sizes are
		// shown in onCreateView and onActivityResult.
		layoutSelect_SymbolSize.isValidText(com.melvilor.base.AppUtils.getStringRes(R.string.string_auto_adjust));
		layoutSelect_SymbolSize.setUnitVisible(false);
		
	}

	@Override
	public String getTitle()
	{
		return com.melvilor.base.AppUtils.getStringRes(R.string.string_cad_setting);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (null == rootView)
		{
			return;
		}
		
		// super runs first. The request code is then mapped back to the id of the widget that
		// started the request.
		super.onActivityResult(requestCode, resultCode, intent);

		int	id = CustomTextViewLayout.mapId(requestCode);
		switch (id)
		{
		case R.id.layoutSelectEdit_SymbolSize:
			{
				CustomTextViewLayoutSelectEdit	layoutSelect_SymbolSize= (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.layoutSelectEdit_SymbolSize);

				// A value below 0.0001 counts as zero and is shown as the auto-adjust label. The
				// unit appears only when the value is above 0.0001. For example, entering 0 gives
				// the label with no unit, while 0.5 keeps the number and shows the unit.
				if (layoutSelect_SymbolSize.getDoubleValue() < 0.0001)
				{
					layoutSelect_SymbolSize.isValidText(com.melvilor.base.AppUtils.getStringRes(R.string.string_auto_adjust));
				}
				
				layoutSelect_SymbolSize.setUnitVisible(layoutSelect_SymbolSize.getUnitDoubleValue() > 0.0001);
			}
			break;
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// An existing view is returned as it is, so the widgets are not reloaded from CadConfig
		// and the listeners are not added again.
		if (null != rootView)
		{
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_setting_cad_edit, container, false);
		
		CustomTextViewLayoutSelect	layoutSelect_Length_Unit= (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Length_Unit);
		layoutSelect_Length_Unit.clear();
		
		// Each UnitType constant gets one entry, and its value is used as the id that saveSettings
		// reads back.
		UnitType[]	unitarray = UnitType.class.getEnumConstants();
		
		for (int i = 0; i < unitarray.length; i++)
		{
			layoutSelect_Length_Unit.addLabelWithId(unitarray[i].getDisplayName(),unitarray[i].getValue());
		}
		
		layoutSelect_Length_Unit.selectById(CadConfig.getInstance().getLengthUnitType().getValue());
		
		CustomCheckButton checkButtonEnableSurvey = (CustomCheckButton)rootView.findViewById(R.id.checkButton_EnableSurvey);
		// The name-input option is visible only while the survey option is checked.
		checkButtonEnableSurvey.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				setViewVisibility(R.id.checkButton_EnableInputName, isChecked?View.VISIBLE:View.GONE);
			}
		});
		
		setCheckedState( R.id.checkButton_EnableSurvey, CadConfig.getInstance().isEnableSurvey());
		setCheckedState( R.id.checkButton_EnableInputName, CadConfig.getInstance().isEnableInputName());
		setCheckedState( R.id.checkButton_AutoMarkText, CadConfig.getInstance().isPolygonAutoMarkText());
		
		PointStyleView	pointStyleView = (PointStyleView)rootView.findViewById(R.id.symbolView_PointStyle);
		pointStyleView.setPointStyle(CadConfig.getInstance().getPointStyle(), false);
		
		setViewVisibility(R.id.layoutSelectEdit_SymbolSize, pointStyleView.getPointStyle() == 0?View.GONE:View.VISIBLE);
		
		setClickListener(R.id.linearLayout_PointStyle, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showPointStylePicker();
						}
					});
		
		// The stored symbol size is converted from meters into the project's length unit for
		// display.
		UnitType	lengthUnit = ProjectManager.getInstance().getLengthUnit();
		
		CustomTextViewLayoutSelectEdit	layoutSelect_SymbolSize= (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.layoutSelectEdit_SymbolSize);
		// The first choice is the auto-adjust label, followed by fixed sizes.
		String[]	str_array = { com.melvilor.base.AppUtils.getStringRes(R.string.string_auto_adjust), "0.1", "0.2", "0.5", "1.0", "2.0", "5.0"};
		layoutSelect_SymbolSize.clear();
		layoutSelect_SymbolSize.addLabelArray(str_array);
		
		// The two tests use different comparisons. A stored size of exactly 0.0001 is shown as a
		// number, but without the unit.
		layoutSelect_SymbolSize.setUnitVisible(CadConfig.getInstance().getPointSymbolSize() > 0.0001);
		if (CadConfig.getInstance().getPointSymbolSize() >= 0.0001)
		{
			layoutSelect_SymbolSize.isValidText(StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(CadConfig.getInstance().getPointSymbolSize()), true));
		}
		else
		{
			layoutSelect_SymbolSize.isValidText(com.melvilor.base.AppUtils.getStringRes(R.string.string_auto_adjust));
		}
		
		return rootView;
	}
	
	/**
	 * Opens a dialog with picker views for styles 0 to 6, each marked selected when it matches the
	 * current style. Clicking one copies its style to the page's point style view and updates the
	 * size field's visibility. Both a click and a cancel dismiss the dialog and call
	 * hideMainActivityBars.
	 */
	private void showPointStylePicker() {

		View pointStyleSelectLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_point_style_select, null);

		final CustomDialog dialog = new CustomDialog(getContext(), R.style.CommonDialog);

		dialog.addContentView(pointStyleSelectLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();

				com.melvilor.base.widget.MessageDialog.hideMainActivityBars();
			}
		});

		View.OnClickListener clickEvent = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click on any other view only closes the dialog.
				if (view instanceof PointStyleView) {
					PointStyleView pointStyleView = (PointStyleView)rootView.findViewById(R.id.symbolView_PointStyle);
					pointStyleView.setPointStyle(((PointStyleView) view).getPointStyle(), false);
					setViewVisibility(R.id.layoutSelectEdit_SymbolSize, pointStyleView.getPointStyle() == 0?View.GONE:View.VISIBLE);
				}

				dialog.dismiss();

				com.melvilor.base.widget.MessageDialog.hideMainActivityBars();
			}
		};

		PointStyleView pointStyleViewOld = (PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle);

		PointStyleView pointStyleView0 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView0);
		pointStyleView0.setPointStyle(0, true);
		pointStyleView0.setSelected((pointStyleViewOld.getPointStyle() == 0));
		pointStyleView0.setOnClickListener(clickEvent);

		PointStyleView pointStyleView1 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView1);
		// Style 1 is hidden in the picker, so it cannot be chosen here, though it is still marked
		// selected if it is the current style.
		pointStyleView1.setVisibility(View.GONE);
		pointStyleView1.setPointStyle(1, true);
		pointStyleView1.setSelected((pointStyleViewOld.getPointStyle() == 1));
		pointStyleView1.setOnClickListener(clickEvent);

		PointStyleView pointStyleView2 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView2);
		pointStyleView2.setPointStyle(2, true);
		pointStyleView2.setSelected((pointStyleViewOld.getPointStyle() == 2));
		pointStyleView2.setOnClickListener(clickEvent);

		PointStyleView pointStyleView3 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView3);
		pointStyleView3.setPointStyle(3, true);
		pointStyleView3.setSelected((pointStyleViewOld.getPointStyle() == 3));
		pointStyleView3.setOnClickListener(clickEvent);

		PointStyleView pointStyleView4 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView4);
		pointStyleView4.setPointStyle(4, true);
		pointStyleView4.setSelected((pointStyleViewOld.getPointStyle() == 4));
		pointStyleView4.setOnClickListener(clickEvent);

		PointStyleView pointStyleView5 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView5);
		pointStyleView5.setPointStyle(5, true);
		pointStyleView5.setSelected((pointStyleViewOld.getPointStyle() == 5));
		pointStyleView5.setOnClickListener(clickEvent);

		PointStyleView pointStyleView6 = (PointStyleView) pointStyleSelectLayout.findViewById(R.id.pointStyleView6);
		pointStyleView6.setPointStyle(6, true);
		pointStyleView6.setSelected((pointStyleViewOld.getPointStyle() == 6));
		pointStyleView6.setOnClickListener(clickEvent);

		dialog.show();
	}
}
