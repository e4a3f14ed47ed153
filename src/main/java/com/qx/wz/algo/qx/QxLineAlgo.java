/*
 * Line algorithm that hands polyline length and line division to the QxAlgoManager singleton,
 * converting points with QxTransition on the way in and on the way out. Arc distance,
 * straight-line distance and polyline division stay with the LineAlgo parent.
 */
package com.qx.wz.algo.qx;

import com.qx.wz.algo.LineAlgo;
import com.qx.wz.algo.OnePointCallbak;
import com.qx.wz.algo.bean.Point;
import com.qx.wz.opengeo.QxAlgoManager;
import com.qx.wz.opengeo.bean.GeoMetry;

import java.util.List;

public class QxLineAlgo extends LineAlgo {

	private QxAlgoManager mAlgo ;

	public QxLineAlgo() {
		mAlgo = QxAlgoManager.getInstance();
	}
	
	
	//********************************************************************************************
	//**
	//** 函数名称: CalArcDistance
	//** 功能描述: 计算由圆心半径角度构造的圆弧距离
	//** 返回结果: 圆弧距离
	//********************************************************************************************
	@Override
	public double calArcDistance(List<Point> listP) {
		return super.calArcDistance(listP);
	}
	
	//********************************************************************************************
	//**
	//** 函数名称: CalLineDistance
	//** 功能描述: 计算两点构成直线的距离
	//** 返回结果: 线距离值
	//********************************************************************************************
	@Override
	public double calLineDistance(List<Point> listP) {
		return super.calLineDistance(listP);
	}

	@Override
	public double calPolyLineDistance(List<Point> listP) {
			// Only the M value of the returned distance is passed back to the caller.
			return mAlgo.CalBrokenLineDist(QxTransition.point2Array(listP)).getDist().getM();
	}

	@Override
	public void divideLine(final Point p1, Point p2, int count, double spac, final OnePointCallbak callbak) {
		// Division results come back through the manager's callback rather than as a return value,
		// and each onDividePointChanged result is forwarded to the caller's callback.
		mAlgo.DividePoints(QxTransition.point2(p1), QxTransition.point2(p2), count, spac,
				new QxAlgoManager.Callback() {
					@Override
					public void onDividePointChanged(GeoMetry.Result result) {
						// Each result point takes the coordinate system of p1, so p2's system is
						// never used. p1 is final so that the anonymous class can read it.
						callbak.onOnePointChanged(QxTransition.point2(result.getPoint(),p1.getSystem()));
					}
				});
	}

	@Override
	public void divideLineRemoveCallback() {
		// Passes null to removeGeoCallback instead of a specific callback object.
		mAlgo.removeGeoCallback(null);
	}

	@Override
	public void dividePolyLine(List<Point> listP, OnePointCallbak callbak) {
		super.dividePolyLine(listP, callbak);
	}
}
