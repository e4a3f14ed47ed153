/*
 * Area algorithm that sends the polygon calculation to the QxAlgoManager singleton and leaves the
 * closed-line distance to the AreaAlgo parent.
 */
package com.qx.wz.algo.qx;

import com.qx.wz.algo.AreaAlgo;
import com.qx.wz.algo.bean.Area;
import com.qx.wz.algo.bean.Point;
import com.qx.wz.opengeo.QxAlgoManager;

import java.util.List;

public class QxAreaAlgo extends AreaAlgo {

	private QxAlgoManager mAlgo ;

	public QxAreaAlgo() {
		mAlgo = QxAlgoManager.getInstance();
	}
	
	//**********************************************************************
	// **
	// ** 函数名称: CalCircleDistance
	// ** 功能描述: 计算闭合多线的长度
	//**********************************************************************
	@Override
	public double calCircleDistance(List<Point> ListP ){
		return super.calCircleDistance(ListP);
	}
	

	@Override
	public Area polygon_C_S(List<Point> ListP) {
		// The point list is turned into an array for the manager, and the manager's result is
		// converted back into an Area.
		return QxTransition.area2(mAlgo.Polygon_C_S(QxTransition.point2Array(ListP)));
	}

}
