/*
 * Lists the curves held by the CurveStakeout singleton in a grid and lets the user add, edit,
 * delete, share and apply them. curveItems mirrors the singleton and is rebuilt by reloadItems
 * after every change. Add and edit open EditCurveLineItemActivity, and their answers arrive in
 * onActivityResult as serialized curve text. Applying a curve builds its road design to get the
 * mileage range and opens CurveStakeoutSettingActivity. On that screen's result, the stakeout
 * state is set up on the singleton, and the library is saved and closed through closeLibrary.
 */
package com.melvilor.survey.curve;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CurveItemGridAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import java.util.ArrayList;

public class CurveLibraryActivity extends CommonGridBaseActivity {

	/**
	 * Read from the ReturnToSurveyMain extra; when true the grid is not selectable, the current
	 * curve is kept on finish, the auto-stake flag is passed on and no survey screen is started
	 * after applying.
	 */
	private boolean			returnToSurvey = false;
	private ArrayList<CurveDesignData> curveItems = new ArrayList<CurveDesignData>();
	
	/**
	 * Saves the library and finishes via super.finish, which skips the checks in this class's
	 * finish override.
	 */
	private	void closeLibrary(){
		CurveStakeout.getInstance().saveLibrary();
		super.finish();
	}
	
	private void reloadItems() {
		curveItems.clear();
		for (int i = 0; i < CurveStakeout.getInstance().getCount(); i++) {
			CurveDesignData curveItem = CurveStakeout.getInstance().getCurve(i);
			curveItems.add(curveItem);
		}
		
		// Positions may have shifted after a change, so the selection is reset rather than left on
		// a stale index.
		adapter.setSelectedPosition(-1);
	}

	@Override
	protected void initView(){
		initialized = true;
		
		setViewVisibility(R.id.button_Import, View.GONE);
		setViewVisibility(R.id.button_Export, View.GONE);
		setViewVisibility(R.id.button_OK, View.GONE);

		setTitleText(getString(R.string.title_curve_library));

		try {
			if (adapter == null) {
				// Built before reloadItems runs, because reloadItems calls into the adapter; if
				// construction throws, the method stops and the grid stays without an adapter.
				adapter = new CurveItemGridAdapter(this, this, curveItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		returnToSurvey = getIntent().getBooleanExtra("ReturnToSurveyMain", false);
		adapter.setSelectable(!returnToSurvey);

		gridView.setAdapter(adapter);
		
		reloadItems();
	}

	@Override
	protected void onAdd() {
		Intent intent = new Intent();
		intent.setClass(this, EditCurveLineItemActivity.class);
		startActivityForResult(intent, R.id.button_Add);		
	}

	@Override
	protected void onDelete(int pos) {
		CurveStakeout.getInstance().removeCurve(pos);
		reloadItems();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedItems) {
		// Removes from the last id to the first so that earlier indices stay valid when the ids
		// are ascending: for [1, 3], index 3 goes first, whereas removing 1 first would shift the
		// old item 4 into slot 3.
		for (int i = selectedItems.size() - 1; i >= 0; i--) {
			CurveStakeout.getInstance().removeCurve(selectedItems.get(i));
		}
		reloadItems();		
	}

	@Override
	protected void onEdit(int pos) {
		if (pos < 0) {
			return;
		}

		CurveDesignData curveItem = curveItems.get(pos);
		
		Intent intent = new Intent();
		intent.setClass(this, EditCurveLineItemActivity.class);
		intent.putExtra("Position", pos);
		intent.putExtra("CurveLineItem", curveItem.toString());
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onImport() {
	}

	@Override
	protected void onExport() {
	}
	
	@Override
	protected void onConfirm() {

	}

	@Override
	protected void onSave() {
	}

	@Override
	protected void onShare() {
		// 获取用户选择的用于分享的项
		ArrayList<Integer> selectedItems = adapter.getCheckedItemIds();
		
		String sShareContent = "";
		String sFilePath = "";
		// 根据选择的项目，计算分享内容；内容过长时改为写入文件分享
		for (int i = 0; i < selectedItems.size(); i++) {
			// The length is checked before each item is appended, so the text grows past 256
			// characters by at most one item. Once it has, a cache file named by md5Hex of the
			// text so far is chosen and the loop stops. If only the last item pushes it past 256,
			// no file is made and the full text is shared.
			if (sShareContent.length() > 256) {
				sFilePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(),
						TextFormat.md5Hex(sShareContent));
				break;
			}
			
	        CurveDesignData curveItem = curveItems.get(selectedItems.get(i)); 
				
			if (!sShareContent.isEmpty()) {
				sShareContent += "\r\n";
			}
			sShareContent += curveItem.toString();
 		}

		if (sFilePath.length() > 0) {
			SafeFileWriter safeFileWriter = new SafeFileWriter(sFilePath);
			if (safeFileWriter.openForWrite()) {
				// The shared text then ends with dots to mark it as a shortened preview, while the
				// file gets every selected item, one per line.
				sShareContent += "\r\n......\r\n......";
				
				for (int i = 0; i < selectedItems.size(); i++) {
					CurveDesignData curveItem = curveItems.get(selectedItems.get(i));
					safeFileWriter.writeString(TextFormat.format2("%s\r\n", curveItem.toString()));
				}
				safeFileWriter.commit();
			} else {
				// If the file cannot be opened, only the shortened text is shared, without the
				// trailing dots.
				sFilePath = "";
			}
		}

		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);

		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CURVE_LINE_LIST.getCode());
		intent.putExtra("ShareContent", sShareContent);

		if (sFilePath.length() > 0) {
			intent.putExtra("ShareFilePath", sFilePath);
		}

		this.startActivityForResult(intent, R.id.button_Share);
	}

	@Override
	public void onSelectionChanged() {
		int nIndex = adapter.getSelectedPosition();
		if (nIndex < 0) {
			return;
		}

	}

	@Override
	public void onApply() {
		int pos = adapter.getSelectedPosition();
		if (pos < 0) {
			return;
		}
		
		CurveDesignData curveItem = curveItems.get(pos);
		CRoadDesignManage cRoadDesignManage = StakeCurveLibrary.buildManage(curveItem);
		if (cRoadDesignManage == null) {
			return;
		}

		// 跳转到放样设置界面
		Intent intent = new Intent();
		intent.setClass(this, CurveStakeoutSettingActivity.class);
		intent.putExtra("Position", pos);
		
		if (returnToSurvey) {
			boolean autoStakeout = StakeoutConfig.getInstance().isStakeoutEnabled();
			intent.putExtra("AutoStakePoint", autoStakeout);
		}
		// The design's start mileage serves as both the default stake mileage and the lower bound
		// of the range checked in the settings screen.
		intent.putExtra("StakeMileage", cRoadDesignManage.getStartMileage());
		intent.putExtra("MinMileage", cRoadDesignManage.getStartMileage());
		intent.putExtra("MaxMileage", cRoadDesignManage.getEndMileage());
		
		startActivityForResult(intent, R.id.button_OK);
	}

	@Override
	public void finish() {
		// While isShowTitleBar() reports true, finish does nothing.
		if (isShowTitleBar()) {
			return;
		}
		
		// Outside the return-to-survey flow, no curve is left active once the library is closed.
		if (!returnToSurvey) {
			CurveStakeout.getInstance().setCurrentIndex(-1);
		}
		
		closeLibrary();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 998 is the accepted-result code set by CurveStakeoutSettingActivity; any other code, or
		// a missing intent, is ignored for every request.
		if (resultCode != 998 || intent == null) {
			return;
		}

		if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode) {
			String sCurveItem = intent.getStringExtra("CurveLineItem");
			if (sCurveItem == null || sCurveItem.isEmpty()) {
				return;
			}

			CurveDesignData curveItem = new CurveDesignData();

			curveItem.parse(sCurveItem);
			int pos = intent.getIntExtra("Position", -1);

			if (R.id.button_Add == requestCode) {
				// An add with no Position appends the curve; with one, the curve is inserted at
				// that index.
				if (pos < 0) {
					CurveStakeout.getInstance().addCurve(curveItem);
				} else {
					CurveStakeout.getInstance().insertCurve(curveItem, pos);
				}
			} else if (R.id.button_Edit == requestCode) {
				CurveStakeout.getInstance().setCurve(pos, curveItem);
			}
			reloadItems();
		} else if (R.id.button_OK == requestCode) {
			int nItem = intent.getIntExtra("Position", -1);
			boolean bStakePoint = intent.getBooleanExtra("StakePoint", false);
			double dStakeMileage = intent.getDoubleExtra("StakeMileage", 0);
			double dStakeOffset = intent.getDoubleExtra("StakeOffset", 0);
			double dCrossSectionSlope = intent.getDoubleExtra("CrossSectionSlope", 0);

			CurveStakeout.getInstance().setCurrentIndex(-1);
			CurveStakeout.getInstance().setAssistOffset(dStakeOffset);
			CurveStakeout.getInstance().setCrossSectionSlope(dCrossSectionSlope);
			CurveStakeout.getInstance().setCurrentIndex(nItem);
			CurveStakeout.getInstance().setCurveMode(bStakePoint);
			// In point mode the curve is reloaded and a stake node is added at the chosen mileage
			// and offset.
			if (bStakePoint) {
				CurveStakeout.getInstance().reload();
				CurveStakeout.getInstance().addStakeNode(dStakeMileage, dStakeOffset);
			}

			// 打开曲线放样测量界面
			if (!returnToSurvey) {
				Intent intentContinue = new Intent(this, MainPointSurveyActivity.class);
				intentContinue.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_CURVE.getValue());
				startActivity(intentContinue);
			}

			// closeLibrary bypasses the finish override, so the current index set above survives
			// even when not returning to survey.
			setResult(100);
			closeLibrary();
		}
	}

}
