/*
 * Edits the MxCad drawing settings: length unit, canvas background color, point style, object snap
 * modes and a few display flags. onCreateView fills each control from CadConfig, SoftwareSettings
 * or the engine's OSMODE variable, and the controls then hold the pending values until
 * saveSettings. saveSettings compares each control with its stored value and stores the changes.
 * Where MxCadView.viewReady is set, it also pushes them into the running engine, ending with a
 * regen when the color or point style changed. resetToDefault and the point style dialog change
 * only the controls, so both take effect only through saveSettings.
 */
package com.melvilor.survey.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.CommandType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.correct.ControlPointManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.WorkMode2;

import java.io.File;

public class SettingMxCadFunctionFragment extends SettingFragment
{
	/**
	 * Opens a picker of point styles 0 to 6, with style 1 hidden, and marks the one that matches
	 * the preview control. Picking a style copies it into the preview control and closes the
	 * dialog; nothing is stored until saveSettings.
	 */
	private void showPointStyleDialog()
	{
		// 1. 加载布局
		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_point_style_select, null);

		// 2. 创建Dialog
		final CustomDialog dialog = new CustomDialog(getContext(), R.style.CommonDialog);
		dialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Cancelling also dismisses the dialog and hides the main activity's bars, the same as a
		// pick does.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog2)
			{
				dialog.dismiss();
				MessageDialog.hideMainActivityBars();
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only the style views get this listener; the check guards the cast before the
				// picked style is copied into the preview control.
				if (view instanceof PointStyleView)
				{
					((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).setPointStyle(((PointStyleView) view).getPointStyle(), false);
				}

				dialog.dismiss();
				MessageDialog.hideMainActivityBars();
			}
		};

		// 4. 绑定数据
		PointStyleView pointStyleView0 = dialogView.findViewById(R.id.pointStyleView0);
		pointStyleView0.setPointStyle(0, true);
		pointStyleView0.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 0);
		pointStyleView0.setOnClickListener(clickListener);

		PointStyleView pointStyleView1 = dialogView.findViewById(R.id.pointStyleView1);
		// Style 1 is configured like the others but hidden, so it cannot be picked here.
		pointStyleView1.setVisibility(View.GONE);
		pointStyleView1.setPointStyle(1, true);
		pointStyleView1.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 1);
		pointStyleView1.setOnClickListener(clickListener);

		PointStyleView pointStyleView2 = dialogView.findViewById(R.id.pointStyleView2);
		pointStyleView2.setPointStyle(2, true);
		pointStyleView2.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 2);
		pointStyleView2.setOnClickListener(clickListener);

		PointStyleView pointStyleView3 = dialogView.findViewById(R.id.pointStyleView3);
		pointStyleView3.setPointStyle(3, true);
		pointStyleView3.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 3);
		pointStyleView3.setOnClickListener(clickListener);

		PointStyleView pointStyleView4 = dialogView.findViewById(R.id.pointStyleView4);
		pointStyleView4.setPointStyle(4, true);
		pointStyleView4.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 4);
		pointStyleView4.setOnClickListener(clickListener);

		PointStyleView pointStyleView5 = dialogView.findViewById(R.id.pointStyleView5);
		pointStyleView5.setPointStyle(5, true);
		pointStyleView5.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 5);
		pointStyleView5.setOnClickListener(clickListener);

		PointStyleView pointStyleView6 = dialogView.findViewById(R.id.pointStyleView6);
		pointStyleView6.setPointStyle(6, true);
		pointStyleView6.setSelected(((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).getPointStyle() == 6);
		pointStyleView6.setOnClickListener(clickListener);

		// 6. 显示Dialog
		dialog.show();
	}

	@Override
	public boolean saveSettings()
	{
		// Without a view there are no controls to read, so nothing is saved and no unit change is
		// reported.
		if (rootView == null)
		{
			return false;
		}

		boolean lengthUnitChanged = false;

		CustomTextViewLayoutSelect lengthUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Length_Unit);
		// Unit ids are compared as UnitType values, the same values onCreateView used as label
		// ids.
		if (lengthUnitSelect.getSelectedId() != CadConfig.getInstance().getLengthUnitType().getValue())
		{
			CadConfig.getInstance().setLengthUnitType(UnitType.fromValue(lengthUnitSelect.getSelectedId()));

			MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_LENGTH_UNIT.getValue());

			File file = new File(ControlPointManager.getInstance().getFilePath());

			// The unit is also recorded per control point file, under the key Unit_ followed by
			// the file name (for job.dat, Unit_job.dat). This happens only when the path is
			// non-empty and the file exists.
			if (file.exists() && (!ControlPointManager.getInstance().getFilePath().isEmpty()))
			{
				String strProjectUnitConfigName = TextFormat.format2("Unit_%s", file.getName());

				CadConfig.getInstance().writeIniInt(strProjectUnitConfigName, lengthUnitSelect.getSelectedId());
			}

			lengthUnitChanged = true;
		}

		CustomCheckButton displayCadMapping = (CustomCheckButton) rootView.findViewById(R.id.checkButton_DisplayCadMapping);
		// The mapping flag is stored only when its checkbox is visible, so a hidden box never
		// overwrites the stored value.
		if (displayCadMapping.getVisibility() == View.VISIBLE)
		{
			CadConfig.getInstance().setDisplayCadMapping(displayCadMapping.isChecked());
		}

		boolean regenAllCad = false;
		int colorValue = 0xFFFFFFFF;
		// Index to color: 0 is white, 1 is gray 0xFF888888, and any other index is black;
		// onCreateView applies the inverse mapping.
		int index = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_BackgroundColor)).getSelectedId();
		if (index == 0)
			colorValue = 0xFFFFFFFF;
		else if (index == 1)
			colorValue = 0xFF888888;
		else
			colorValue = 0xFF000000;

		// Stored and saved only on change. The engine color is set only when the view is ready;
		// otherwise the new color is just stored.
		if (colorValue != SoftwareSettings.getInstance().getMxCadBackgroundColor())
		{
			SoftwareSettings.getInstance().setMxCadBackgroundColor(colorValue);
			SoftwareSettings.getInstance().saveConfig();

			if (MxCadView.viewReady)
			{
				// Splits the ARGB value into its red, green and blue bytes and drops alpha; gray
				// 0xFF888888 gives 136, 136, 136.
				MxFunction.setViewColor((colorValue >> 16) & 0x00FF, (colorValue >> 8) & 0x00FF, colorValue & 0x00FF);

				regenAllCad = true;
			}
		}

		PointStyleView pointStyleView = (PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle);
		// Point style changes follow the same rule: always stored, but sent to the engine as
		// PDMODE only when the view is ready.
		if (CadConfig.getInstance().getPointStyle() != pointStyleView.getPointStyle())
		{
			CadConfig.getInstance().setPointStyle(pointStyleView.getPointStyle());

			if (MxCadView.viewReady)
			{
				MxFunction.setSysVarLong("PDMODE", CadConfig.getInstance().getPointStyleCode());

				regenAllCad = true;
			}
		}

		// One regen covers both a color change and a point style change, and it runs only when at
		// least one of them reached the engine.
		if (regenAllCad)
		{
			MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_REGEN_EX.getValue());
		}

		// Object snap mode bits
		long catchPointMode = 0L;
		// Each checkbox sets one bit; for example, end, center and intersection give 0x01 | 0x02 |
		// 0x20 = 0x23.
		if (isViewChecked(R.id.checkBox_NodePoint))
		{
			catchPointMode |= 0x08;
		}
		if (isViewChecked(R.id.checkBox_EndPoint))
		{
			catchPointMode |= 0x01;
		}
		if (isViewChecked(R.id.checkBox_CenterPoint))
		{
			catchPointMode |= 0x02;
		}
		if (isViewChecked(R.id.checkBox_CirclePoint))
		{
			catchPointMode |= 0x04;
		}
		if (isViewChecked(R.id.checkBox_IntersectionPoint))
		{
			catchPointMode |= 0x20;
		}
		if (isViewChecked(R.id.checkBox_ClosestPoint))
		{
			catchPointMode |= 0x200;
		}
		if (isViewChecked(R.id.checkBox_FootPoint))
		{
			catchPointMode |= 0x80;
		}
		if (isViewChecked(R.id.checkBox_InsertPoint))
		{
			catchPointMode |= 0x40;
		}
		if (isViewChecked(R.id.checkBox_AnyPoint))
		{
			// The any-point bit 0x10000 lies beyond the 16 bits written to OSMODE, so it is kept
			// only in CadConfig.
			catchPointMode |= 0x10000;
		}

		// OSMODE is written on every save, whether or not it changed and whether or not the view
		// is ready. Example: node plus any point is 0x10008, which sends 0x0008 to the engine and
		// keeps 0x10008 in CadConfig.
		MxFunction.setSysVarLong("OSMODE", catchPointMode & 0xffff);

		CadConfig.getInstance().setCatchPointMode(catchPointMode);

		CadConfig.getInstance().setSaveCatchPoint(isViewChecked(R.id.checkBox_SaveCatchPoint));
		CadConfig.getInstance().setDisplayStakePoint(isViewChecked(R.id.checkBox_DisplayStakePoint));

		// The TTF flag is stored only when its checkbox is visible and differs from the stored
		// value; in that case MxCadView.loaded is also set to true.
		if (((CustomCheckButton) rootView.findViewById(R.id.checkBox_UseTTF)).getVisibility() == View.VISIBLE)
		{
			if (isViewChecked(R.id.checkBox_UseTTF) != CadConfig.getInstance().canUseTTF())
			{
				MxCadView.loaded = true;

				CadConfig.getInstance().setUseTTF(isViewChecked(R.id.checkBox_UseTTF));
			}
		}

		// One saveConfig persists every CadConfig setter above, while the background color was
		// saved separately through SoftwareSettings.
		CadConfig.getInstance().saveConfig();

		// True only when the length unit changed.
		return lengthUnitChanged;
	}

	@Override
	public void refreshView()
	{

	}

	/**
	 * Resets the controls only, and nothing is stored until saveSettings. This needs rootView,
	 * so it is valid only after onCreateView. Background index 2 is black.
	 */
	@Override
	public void resetToDefault()
	{
		((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Length_Unit)).selectById(UnitType.UNIT_TYPE_METER.getValue());
		((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_BackgroundColor)).selectById(2);

		((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).setPointStyle(0, false);

		setViewChecked(R.id.checkBox_UseTTF, true);
		setViewChecked(R.id.checkBox_SaveCatchPoint, false);
		setViewChecked(R.id.checkBox_DisplayStakePoint, false);

		// Default snap set: seven boxes on, with insert and any point off. saveSettings turns this
		// into 0x08 | 0x01 | 0x02 | 0x04 | 0x20 | 0x200 | 0x80 = 0x2AF.
		setViewChecked(R.id.checkBox_NodePoint, true);
		setViewChecked(R.id.checkBox_EndPoint, true);
		setViewChecked(R.id.checkBox_CenterPoint, true);
		setViewChecked(R.id.checkBox_CirclePoint, true);
		setViewChecked(R.id.checkBox_IntersectionPoint, true);
		setViewChecked(R.id.checkBox_ClosestPoint, true);
		setViewChecked(R.id.checkBox_FootPoint, true);
		setViewChecked(R.id.checkBox_InsertPoint, false);
		setViewChecked(R.id.checkBox_AnyPoint, false);
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.string_cad_setting);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// 如果 rootView 已经存在，直接返回
		if (rootView != null)
		{
			return rootView;
		}

		rootView = inflater.inflate(R.layout.layout_setting_mxcad_function, container, false);

		bindInputView(inputView);

		// Labels are added as white, gray, black, so their indexes 0 to 2 match the mapping in
		// saveSettings.
		CustomTextViewLayoutSelect backgroundColorLayout = rootView.findViewById(R.id.linearLayout_BackgroundColor);
		backgroundColorLayout.clear();
		backgroundColorLayout.addLabel(AppUtils.getStringRes(R.string.string_color_white));
		backgroundColorLayout.addLabel(AppUtils.getStringRes(R.string.string_color_gray));
		backgroundColorLayout.addLabel(AppUtils.getStringRes(R.string.string_color_black));
		int colorValue = SoftwareSettings.getInstance().getMxCadBackgroundColor();
		int selectIndex = 0;
		// Any stored color other than black or gray selects white.
		if (colorValue == 0xFF000000)
			selectIndex = 2;
		else if (colorValue == 0xFF888888)
			selectIndex = 1;
		else
			selectIndex = 0;
		backgroundColorLayout.selectById(selectIndex);

		// 单位信息选择显示
		CustomTextViewLayoutSelect unitSelectView = rootView.findViewById(R.id.layoutSelect_Length_Unit);
		unitSelectView.clear();

		// Every UnitType constant is listed and keyed by its value, so selectById with the stored
		// unit's value marks the right entry.
		UnitType[] enumValues = UnitType.class.getEnumConstants();
		for (int i = 0; i < enumValues.length; ++i)
		{
			UnitType unit = enumValues[i];

			unitSelectView.addLabelWithId(unit.getDisplayName(), unit.getValue());
		}

		unitSelectView.selectById(CadConfig.getInstance().getLengthUnitType().getValue());

		CustomCheckButton displayCadMapping = (CustomCheckButton) rootView.findViewById(R.id.checkButton_DisplayCadMapping);
		displayCadMapping.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button button, boolean isCheck)
			{
			}
		});

		// In the mountain stakeout mode the box keeps its layout state instead of being set from
		// CadConfig.
		if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN)
		{
			displayCadMapping.setChecked(CadConfig.getInstance().isFeatureAvailable());
		}

		((PointStyleView) rootView.findViewById(R.id.symbolView_PointStyle)).setPointStyle(CadConfig.getInstance().getPointStyle(), false);

		setViewChecked(R.id.checkBox_UseTTF, CadConfig.getInstance().canUseTTF());
		// The TTF box is made visible only in the basic edition outside restricted mode. Otherwise
		// it keeps the layout's visibility, and saveSettings skips it unless it is visible.
		if (CadConfig.getInstance().isBasicEdition() && !AppUtils.isRestrictedMode())
		{
			setViewVisibility(R.id.checkBox_UseTTF, View.VISIBLE);
		}

		setViewChecked(R.id.checkBox_SaveCatchPoint, CadConfig.getInstance().isSaveCatchPoint());
		setViewChecked(R.id.checkBox_DisplayStakePoint, CadConfig.getInstance().isDisplayStakePoint());

		setViewClickListener(R.id.linearLayout_PointStyle, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPointStyleDialog();
			}
		});

		// The snap boxes are set from the engine's current OSMODE rather than from CadConfig.
		long catchPointMode = MxFunction.getSysVarLong("OSMODE");

		setViewChecked(R.id.checkBox_NodePoint, (catchPointMode & 0x08) > 0L);
		setViewChecked(R.id.checkBox_EndPoint, (catchPointMode & 0x01) > 0L);
		setViewChecked(R.id.checkBox_CenterPoint, (catchPointMode & 0x02) > 0L);
		setViewChecked(R.id.checkBox_CirclePoint, (catchPointMode & 0x04) > 0L);
		setViewChecked(R.id.checkBox_IntersectionPoint, (catchPointMode & 0x20) > 0L);
		setViewChecked(R.id.checkBox_ClosestPoint, (catchPointMode & 0x200) > 0L);
		setViewChecked(R.id.checkBox_FootPoint, (catchPointMode & 0x80) > 0L);
		setViewChecked(R.id.checkBox_InsertPoint, (catchPointMode & 0x40) > 0L);
		// The any-point bit is read from CadConfig because it never reaches OSMODE.
		setViewChecked(R.id.checkBox_AnyPoint, (CadConfig.getInstance().getCatchPointMode() & 0x10000L) > 0L);


		return rootView;
	}
}
