/*
 * Shows and saves CAD function settings: the drawing background color in SoftwareSettings, plus
 * the save-catch-point flag and the catch-any-point bit of the catch mode in CadConfig.
 * onCreateView inflates the layout once and fills the color selector with white, gray and black at
 * ids 0, 1 and 2, selected from the stored color. saveSettings maps the selected id back to a
 * color and writes it only when it changed. It then rebuilds the catch mode and saves CadConfig.
 * resetToDefault changes only widget state.
 */
package com.melvilor.survey.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SoftwareSettings;

public class SettingCadFunctionFragment extends SettingFragment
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
		
		CustomTextViewLayoutSelect	layoutSelect_BackgroundColor= (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_BackgroundColor);
		
		// Id 0 gives white, id 1 gives gray, and any other id, including 2, gives black. This is
		// the reverse of the mapping in onCreateView.
		int colorValue = layoutSelect_BackgroundColor.getSelectedId() == 0 ? Color.WHITE:Color.BLACK;
		colorValue = layoutSelect_BackgroundColor.getSelectedId() == 1 ? Color.GRAY:colorValue;

		// SoftwareSettings is written and saved only when the color actually changed.
		if (colorValue != SoftwareSettings.getInstance().getBackgroundColor())
		{
			SoftwareSettings.getInstance().setBackgroundColor(colorValue);
			
			SoftwareSettings.getInstance().saveConfig();
		}
		
		// Only the low 16 bits of the stored mode are kept, and bit 16 (0x10000) is set again if
		// catch-any-point is checked. For example, a stored 0x1000F becomes 0x000F when the box is
		// unchecked and 0x1000F when it is checked.
		long	lCatchMode = (CadConfig.getInstance().getCatchPointMode() & 0xFFFF);
		
		if (isChecked(R.id.checkBox_CatchAnyPoint))
		{
			lCatchMode |= 0x00010000L;
		}
		
		CadConfig.getInstance().setCatchPointMode(lCatchMode);
		CadConfig.getInstance().setSaveCatchPoint(isChecked(R.id.checkBox_SaveCatchPoint));
		CadConfig.getInstance().saveConfig();
		
		return false;
	}

	@Override
	public void resetToDefault()
	{		
		// The defaults are a white background, save-catch-point off, the listed catch types on,
		// and the insert and any-point boxes off.
		CustomTextViewLayoutSelect	layoutSelect_BackgroundColor= (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_BackgroundColor);
		layoutSelect_BackgroundColor.selectById(0);
		
		setCheckedState( R.id.checkBox_SaveCatchPoint, false);
		
		setCheckedState( R.id.checkBox_NodePoint, true);
		setCheckedState( R.id.checkBox_EndPoint, true);
		setCheckedState( R.id.checkBox_CenterPoint, true);
		setCheckedState( R.id.checkBox_CirclePoint, true);
		setCheckedState( R.id.checkBox_IntersectionPoint, true);
		setCheckedState( R.id.checkBox_ClosestPoint, true);
		setCheckedState( R.id.checkBox_FootPoint, true);
		
		setCheckedState( R.id.checkBox_InsertPoint, false);
		setCheckedState( R.id.checkBox_AnyPoint, false);
	}

	@Override
	public String getTitle()
	{
		return com.melvilor.base.AppUtils.getStringRes(R.string.string_cad_setting);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{		
		// An existing view is returned as it is, so the widgets are not reloaded from the
		// settings.
		if (null != rootView)
		{
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_setting_cad_function, container, false);
		
		bindInputView(inputView);
		
		CustomTextViewLayoutSelect	layoutSelect_BackgroundColor= (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_BackgroundColor);
		layoutSelect_BackgroundColor.clear();
		layoutSelect_BackgroundColor.addLabel(com.melvilor.base.AppUtils.getStringRes(R.string.string_color_white));
		layoutSelect_BackgroundColor.addLabel(com.melvilor.base.AppUtils.getStringRes(R.string.string_color_gray));
		layoutSelect_BackgroundColor.addLabel(com.melvilor.base.AppUtils.getStringRes(R.string.string_color_black));
		
		int colorValue = SoftwareSettings.getInstance().getBackgroundColor();

		// Black selects 2 and gray selects 1. Any other stored color falls back to 0, which is
		// white.
		layoutSelect_BackgroundColor.selectById(colorValue==Color.BLACK?2:(colorValue==Color.GRAY?1:0));
		
		PointStyleView	pointStyleView = (PointStyleView)rootView.findViewById(R.id.symbolView_PointStyle);
		pointStyleView.setPointStyle(CadConfig.getInstance().getPointStyle(), false);
		
		setCheckedState( R.id.checkBox_SaveCatchPoint, CadConfig.getInstance().isSaveCatchPoint());
		
		// 65536 is the same bit 16 that saveSettings sets for catch-any-point.
		setCheckedState( R.id.checkBox_CatchAnyPoint, (CadConfig.getInstance().getCatchPointMode()&65536) > 0);
		
		return rootView;
	}
	
	/**
	 * Builds the same style dialog as the CAD edit page, with styles 0 to 6 and style 1 hidden. A
	 * click here only copies the chosen style to the page's point style view, then dismisses the
	 * dialog and calls hideMainActivityBars.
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
