/*
 * Lists every skew-section record held by SkewSectionStore as a table row and routes the screen's
 * buttons to other activities. The base list class drives the rows through getDataSize,
 * findTextViews and getNamesAt. The two row methods must give views and strings in the same order,
 * so that each value lands in its column. Add opens EditSkewObjectActivity in create mode and OK
 * closes the screen. The more menu chains CustomInputActivity into FileSelectActivity for import
 * or export, and each step returns through onActivityResult, keyed by a button id used as the
 * request code.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CommonListActivity;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.cad.element.PointEntity;

public class RailwaySkewObjectLibraryManageActivity extends CommonListActivity implements View.OnClickListener {

	@Override
	public int getColumnCount() {
		// Supplies a layout resource id, the skew-object header, rather than a number.
		return R.layout.header_skew_object_library;
	}

	@Override
	public int getSelectedCount() {
		return R.layout.activity_skew_object_library_manage;
	}

	@Override
	public void bindViews() {
		bindClickListener(R.id.button_Add, this);
		bindClickListener(R.id.button_Edit, this);
		bindClickListener(R.id.button_Delete, this);
		bindClickListener(R.id.button_OK, this);

		bindClickListener(R.id.button_more, this);
		// The more button gets its listener but is hidden straight away, so the import/export menu
		// is reached only if the view is shown again.
		setViewVisibility(R.id.button_more, View.GONE);
	}

	@Override
	public void hideMenu() {
	}

	@Override
	public void clearSelection() {

	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public ArrayList<TextView> findTextViews(View view) {
		// The order here is the column order: the eight views match, one for one, the eight
		// strings that getNamesAt builds.
		ArrayList<TextView> viewList = new ArrayList<TextView>();

		viewList.add((TextView) view.findViewById(R.id.textView_ID));
		viewList.add((TextView) view.findViewById(R.id.textView_Mileage));
		viewList.add((TextView) view.findViewById(R.id.textView_Width));
		viewList.add((TextView) view.findViewById(R.id.textView_Angle));
		viewList.add((TextView) view.findViewById(R.id.textView_Describe));
		viewList.add((TextView) view.findViewById(R.id.textView_EdgePoint1));
		viewList.add((TextView) view.findViewById(R.id.textView_EdgePoint2));
		viewList.add((TextView) view.findViewById(R.id.textView_WidthPoint));

		return viewList;
	}

	@Override
	public ArrayList<String> getNamesAt(int index) {

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();

		// The row index is used directly as the store index; getDataSize bounds it by the store
		// size.
		RailwayCurveCalculator skewSectionData = SkewSectionStore.getInstance().get(index);

		ArrayList<String> listValue = new ArrayList<String>();

		// Integer addition runs before string concatenation, so row 0 shows "1".
		listValue.add(index + 1 + "");
		listValue.add(StringUtils.formatMileage(skewSectionData.currentPosition, false, false));
		// The width column is filled from the magnitude of angleValue, converted as a length, so a
		// negative stored value shows as positive; the next column formats distanceValue as an
		// angle.
		listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(Math.abs(skewSectionData.angleValue))));
		listValue.add(angleFormatType.formatDefault(skewSectionData.distanceValue));
		listValue.add(skewSectionData.label);

		PointEntity basePoint = skewSectionData.getBackPoint();
		// Each edge point prints as its name followed by converted coordinates rounded to three
		// decimals, so an x of 12.34567 in the display unit shows as 12.346.
		listValue.add(
				StringUtils.format2("%s(%.3f,%.3f)", basePoint.pointName, unitConverter.convertFromMeters(basePoint.x), unitConverter.convertFromMeters(basePoint.y)));

		basePoint = skewSectionData.getFrontPoint();
		listValue.add(
				StringUtils.format2("%s(%.3f,%.3f)", basePoint.pointName, unitConverter.convertFromMeters(basePoint.x), unitConverter.convertFromMeters(basePoint.y)));

		basePoint = skewSectionData.getCenterPoint();
		listValue.add(
				StringUtils.format2("%s(%.3f,%.3f)", basePoint.pointName, unitConverter.convertFromMeters(basePoint.x), unitConverter.convertFromMeters(basePoint.y)));

		return listValue;
	}

    @Override
    public int getDataSize() {
        return SkewSectionStore.getInstance().size();
    }

	@Override
	public void onClick(View v) {
		if (R.id.button_Add == v.getId()) {
			Intent intent = new Intent(this, EditSkewObjectActivity.class);
			intent.putExtra("EditMode", false);
			// The button id doubles as the request code, so onActivityResult can tell which screen
			// replied.
			startActivityForResult(intent, R.id.button_Add);
			
		} else if (R.id.button_Edit == v.getId() || R.id.button_Delete == v.getId()) {
		} else if (R.id.button_OK == v.getId()) {
			finish();
			
		} else if (R.id.button_more == v.getId()) {
			Intent intent = new Intent();
			intent.putExtra("title", getString(R.string.button_option));
			// The order of valueList fixes the selectedIndex read back in onActivityResult:
			// position 0 is import and 1 is export.
			intent.putExtra("mode", 2);

			ArrayList<String> valueList = new ArrayList<String>();
			valueList.add(getString(R.string.button_import));
			valueList.add(getString(R.string.button_export));
			intent.putStringArrayListExtra("valueList", valueList);

			intent.setClass(this, CustomInputActivity.class);
			startActivityForResult(intent, R.id.button_more);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 998 is handled; any other code, including a cancelled child, leaves the
        // screen unchanged.
        if (998 == resultCode) {
            if (R.id.button_Add == requestCode) {
            	
    		} else if (R.id.button_Edit == requestCode ) {
    		} else if (R.id.button_OK == requestCode) {
    			finish();
    			
    		} else if (R.id.button_Export == requestCode) {
                if (null == intent) {
                    return;
                }

                // RootPath carries the file the selector returned; a missing intent or path ends
                // handling quietly.
                String pathString = intent.getStringExtra("RootPath");
                if (null == pathString) {
                    return;
                }
                
    		} else if (R.id.button_Select == requestCode) {
    			// Shows the road name that RailwayStakeout currently holds.
    			setViewText(R.id.textView_Name, RailwayStakeout.getInstance().getRoadName());
    			
    		} else if (R.id.button_more == requestCode) {
    			if (null == intent) {
    				return;
    			}

    			// The default of -1 means no choice and matches neither branch below.
    			int selectIndex = intent.getIntExtra("selectedIndex", -1);

    			if (0 == selectIndex) {
        			// 导入桥点库文件
    				startImportSelect();
    				
    			} else if (1 == selectIndex) {
    				//导出编辑的桥线
    				startExportSelect();
    			}
    			
            } else if (R.id.button_Import == requestCode) {
                if (null == intent) {
                    return;
                }

                String pathString = intent.getStringExtra("RootPath");
                if (null == pathString) {
                    return;
                }
                
                if (pathString.contains(".XDM"))
                {
                }else
                {
                }
            }
        }
    }
    
    /** 启动导出文件选择 */
    private void startExportSelect() {
        // Exporting an empty library is refused with a message before the file selector opens.
        if (0 == getDataSize()) {
            showMessageById(R.string.string_prompt_export_file_failed);
            return;
        }

        // 导出文件
        Intent intent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> fileNameFormatList = new ArrayList<String>();

        fileNameFormatList.add(StringUtils.format2("%s(*.SDM)", getString(R.string.label_format_name_bridge_line))); // xxxx(*.SDM)

        // 开启文件名输入
        intent.putExtra("InputNameEnable", true);
        //导出目录
        intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        // The single format entry labels the .SDM filter offered in the selector.
        intent.putStringArrayListExtra("FileFormatList", fileNameFormatList);

        // The selector's reply comes back under button_Export, where its RootPath extra is
        // checked.
        startActivityForResult(intent, R.id.button_Export);
    }

    /** 启动导入文件选择 */
    private void startImportSelect() {
        // 导入文件
        Intent intent = new Intent(this, FileSelectActivity.class);

        // Unlike export, no name input is enabled, and the selector starts in the project's import
        // directory.
        ArrayList<String> fileNameFormatList = new ArrayList<String>();
        
        fileNameFormatList.add(StringUtils.format2("%s(*.SDM)", getString(R.string.label_format_name_bridge_line))); // xxxx(*.SDM)

        //导入目录
        intent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
        intent.putStringArrayListExtra("FileFormatList", fileNameFormatList);

        // The reply comes back under button_Import, where RootPath is read.
        startActivityForResult(intent, R.id.button_Import);
    }
}
