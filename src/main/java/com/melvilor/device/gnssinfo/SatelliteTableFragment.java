/*
 * Lists one SateItemView row per satellite in a LinearLayout, filled from the LocationManager2
 * singleton's current satellite list. Rows are kept in itemViews and reused across refreshes. A
 * refresh only creates rows when the list grows and trims rows when it shrinks, then adds all rows
 * back to the container.
 */
package com.melvilor.device.gnssinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.AppUtils;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;
import com.melvilor.device.location.LocationManager2;

import java.util.ArrayList;

public class SatelliteTableFragment extends CommonV4Fragment
{

    /**
     * Row cache indexed by satellite position; after each refreshData its size equals the length
     * of the list.
     */
    ArrayList<View> itemViews = new ArrayList<>();

    @Override
    public void refreshData()
    {
        if (null == rootView)
        {
            return;
        }

        tagSatelliteInfoListItem ssv = LocationManager2.getInstance().getSatelliteInfo();
        if (ssv == null)
        {
            return;
        }

        LinearLayout linearLayoutCoord = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        tagVectorSatelliteInfoList infoVector = ssv.getSatelliteList();
        ArrayList<tagSatelliteInfo> satelliteInfoItems = new ArrayList<tagSatelliteInfo>();
        for (int i=0;i<infoVector.size();++i)
        {
            satelliteInfoItems.add(infoVector.get(i));
        }
        //数据更新
        for (int i=0;i<satelliteInfoItems.size();++i)
        {
            int nCount = itemViews.size();
            // Reuses the row at index i when one exists and otherwise creates and appends one,
            // which lands at index i. With 5 cached rows and 7 satellites, rows 0 to 4 are reused
            // and two are added.
            SateItemView item = nCount <= i ? new SateItemView(linearLayoutCoord.getContext()) : (SateItemView) itemViews.get(i);
            if (nCount <= i) {
                itemViews.add(item);
            }
            item.setGnssSateInfo(satelliteInfoItems.get(i));
        }
        //根据卫星个数来移除元素
        while (itemViews.size() > infoVector.size())
        {
            // Each pass removes the row just past the last one needed until the sizes match; 7
            // rows and 4 satellites take three passes.
            itemViews.remove((int) infoVector.size());
        }

        // 重新添加视图
        linearLayoutCoord.removeAllViews();
        // Rows are added back in index order, so the container mirrors itemViews and trimmed rows
        // are no longer shown.
        for (int i=0;i<itemViews.size();++i)
        {
            linearLayoutCoord.addView(itemViews.get(i));
        }

    }

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.title_gnss_info_sate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses the view already inflated, so the row cache and the container stay in step.
        if (null != rootView)
        {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_data_list, container, false);
        return rootView;
    }

	@Override
	public boolean isFullScreenAllowed() {
		return true;
	}

}
