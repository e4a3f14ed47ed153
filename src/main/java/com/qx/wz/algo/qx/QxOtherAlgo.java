/*
 * Converts angles between degree-minute-second and decimal forms through the QxAlgoManager
 * singleton, and turns the bearing between two xyh positions into a compass hint. navigation reads
 * the azimuth from the shared point algorithm, picks a sector from it and sets direction flags,
 * zeroing the offset that does not apply to that sector.
 */
package com.qx.wz.algo.qx;

import android.util.Log;

import com.qx.wz.algo.Algo;
import com.qx.wz.algo.OtherAlgo;
import com.qx.wz.algo.bean.Angle;
import com.qx.wz.algo.bean.Compass;
import com.qx.wz.algo.bean.Dms;
import com.qx.wz.algo.bean.xyh;
import com.qx.wz.opengeo.QxAlgoManager;

public class QxOtherAlgo extends OtherAlgo {

	private QxAlgoManager mAlgo = QxAlgoManager.getInstance();
	private final int RANGE = 10;
	private final String TAG = "algo_md";

	//********************************************************************************************
	//**
	//** 函数名称: Dms2Ddd
	//** 功能描述: 度分秒转换成十进制
	//** 参数说明: [dms] 度分秒
	//** 返回结果: 十进制
	//********************************************************************************************
	@Override
	public double Dms2Ddd(Dms dms) {
		return mAlgo.Dms2Ddd(QxTransition.dms2(dms));
	}

	//********************************************************************************************
	// **
	// ** 函数名称: AngleTransfor
	// ** 功能描述: 角度正反算及转换
	//********************************************************************************************
	@Override
	public Angle angleTransfor(Dms dms){
		return QxTransition.angleSrc(mAlgo.AngleTransfor(QxTransition.dms2Angle(dms)).getAngle());
	}

	@Override
	public Angle angleTransfor_d_ms(double d_ms){
		Log.d(TAG,"angleTransfor_d_ms d_ms:"+ d_ms);
		return QxTransition.angleSrc(mAlgo.AngleTransfor(QxTransition.dms2Angle_d_ms(d_ms)).getAngle());
	}

	@Override
	public Angle angleTransfors(double radian){
		Log.d(TAG,"angleTransfors radian:"+ radian);
		 return QxTransition.angleSrc(mAlgo.AngleTransfor(QxTransition.dms2Angle(radian)).getAngle());
	}

	//********************************************************************************************
	//**
	//** 函数名称: Ddd2Dms
	//** 功能描述: 十进制转换成度分秒
	//********************************************************************************************
	@Override
	public Dms ddd2Dms(double ddd) {
		return  QxTransition.dms2(mAlgo.Ddd2Dms(ddd));
	}

	//********************************************************************************************
	//**
	//** 函数名称: navigation
	//** 功能描述: 导航指南算法
	//********************************************************************************************
	@Override
	public Compass navigation(xyh xyh1, xyh xyh2){

		// Both positions are turned into points so that the point algorithm's calAzimuth can be
		// reused. The second element of its result, read in decimal degrees, decides the sector.
		Angle[] angles = Algo.getInstance().getPointAlgo().calAzimuth(QxTransition.xyh2P(xyh1), QxTransition.xyh2P(xyh2));
		double azimuth = angles[1].getDdd();

		// These are the raw coordinate differences from the first position to the second. In the
		// four sectors near an axis, one of them is set to zero below.
		double dx = xyh2.getX() - xyh1.getX();
		double dy = xyh2.getY() - xyh1.getY();

		boolean front = false;
		boolean back = false;
		boolean left = false;
		boolean right = false;

		// Sectors are 20 degrees wide around 90, 180 and 270, each with one flag and one
		// difference zeroed. The sectors between them are 70 degrees wide, with two flags and both
		// differences kept. For example, an azimuth of 45 gives front and right with dx and dy
		// unchanged, while 95 gives right only with dx set to 0.
		if(azimuth > 10 && azimuth < 80 ){
			front = true;
			right =  true;
		}else if(azimuth >= 80 && azimuth <= 100){
			dx = 0;
			right = true;
		}else if(azimuth > 100 && azimuth < 170 ){
			back = true;
			right =  true;
		}else if(azimuth >=  170 && azimuth <= 190 ){
			dy = 0;
			back = true;
		}else if(azimuth > 190 && azimuth < 260){
			back = true;
			left = true;
		}else if( azimuth >= 260 && azimuth <= 280){
			dx = 0;
			left = true;
		}else if(azimuth > 280 && azimuth < 350){
			front = true;
			left = true;
		}else {
			dy = 0;
			front = true;
		}
		return new Compass(front,back,left,right,dx,dy);
	}
}
