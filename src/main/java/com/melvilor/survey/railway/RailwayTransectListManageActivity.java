/*
 * Shows each cross-section held by RoadTransectManager as one row of number, mileage, centre
 * height, point count and code text. Rows are read straight from the manager by index, and their
 * number comes from its count().
 */
package com.melvilor.survey.railway;

import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CommonListActivity;

import java.util.ArrayList;

import app.cad.element.TransectPoint;
import app.cad.polyline.ElementGroup;

//横断面库管理
public class RailwayTransectListManageActivity extends CommonListActivity {

	@Override
	public int getSelectedCount() {
		return R.layout.activity_railway_transect_list_manage;
	}

	@Override
	public int getColumnCount() {
		return R.layout.header_railway_transect_list;
	}

	@Override
	public void bindViews() {
	}

	@Override
	public void refresh() {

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
		ArrayList<TextView> viewList = new ArrayList<TextView>();

		viewList.add((TextView) view.findViewById(R.id.textView_ID));
		viewList.add((TextView) view.findViewById(R.id.textView_Mileage));
		viewList.add((TextView) view.findViewById(R.id.textView_Height));
		viewList.add((TextView) view.findViewById(R.id.textView_Count));
		viewList.add((TextView) view.findViewById(R.id.textView_Angle));

		return viewList;
	}

	@Override
	public ArrayList<String> getNamesAt(int row) {
		// The row index is used directly as the manager's transect index.
		ElementGroup transect = RoadTransectManager.getInstance().getTransect(row);
		
		double dHeight = 0.0;
		// 设计标高(中桩标高)
		for (int i = 0; i < transect.getElementCount3(); ++i) {
			TransectPoint paint = (TransectPoint) transect.getElement(i);
			// The first point within 0.1 of zero offset gives the height. With offsets -5, 0.05
			// and 5, the 0.05 point is used; with no point near zero, the height stays 0.0.
			if (Math.abs(paint.offset) < 0.1) {
				dHeight = paint.height;
				break;
			}
		}

		ArrayList<String> listValue = new ArrayList<String>();

		// The display number is the row plus one.
		listValue.add(row + 1 + "");

		// 里程
		double dMileage = GeoMath.parseDouble(transect.getName());
		// The group's name holds the mileage as text and is parsed back into a number for
		// formatting.
		listValue.add(StringUtils.formatMileage(dMileage, false, false));

		// 高程
		listValue.add(StringUtils.formatDefault(dHeight));

		// 横断面点数
		listValue.add(StringUtils.formatInt(transect.getElementCount3()));

		// 描述
		listValue.add(transect.getCode());
		
		return listValue;
	}

    @Override
    public int getDataSize() {
        return RoadTransectManager.getInstance().count();
    }
}
