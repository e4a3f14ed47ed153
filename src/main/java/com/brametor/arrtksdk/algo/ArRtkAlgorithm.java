/*
 * Java side of a native coordinate library, loaded from "arrtksdkcpp" when the class initialises.
 * Each calc method forwards its points to a native routine and logs the input and result under the
 * tag "Coord". Latitude, longitude and angles are passed in radians, as the tests build them with
 * Deg2Rad. Camera parameters reach native code only through setCameraPara, which calcBlh2Pix and
 * calcDev2Pix call before every projection. Tests1 and Tests2 run fixed cases; only Tests2
 * compares its results against expected pixels.
 */
package com.brametor.arrtksdk.algo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ArRtkAlgorithm implements IArRtkAlgorithm {
	static {
	     // Loading in the static block ties every native method below to this library. If the
	     // library cannot be loaded, class initialisation fails with UnsatisfiedLinkError.
	     System.loadLibrary("arrtksdkcpp");	
	}
	/**
	 * Deg2Rad is π/180 and Rad2Deg is 180/π, so 90*Deg2Rad ≈ 1.5708.
	 */
	public static double Deg2Rad = 0.017453292519944444;
	public static double Rad2Deg = 57.29577951307855;
	
	@Override
	public void Usage()
	{
		// Shows the call order with default camera parameters and pose. It first projects a
		// device-frame point at (0,0,1.8) to a pixel, then projects geodetic points one at a time
		// and as a list.
		ArRtkCameraPara arCamPara = new ArRtkCameraPara();
		ArRtkCameraData arCamData = new ArRtkCameraData();
		
		//2、在线测试1：拍照距离数据已知------如果拍照RAW数据中410没有——-------------------		
		//1) 根据已知几何距离计算机体NED坐标
		ArRtkPoint2D calcPixA=calcDev2Pix(arCamPara,new ArRtkPoint3D(0,0,1.8));
		calcPix2Cvs(calcPixA);
		
		//2) 根据ENU和三维点BLH计算像素坐标		
		ArRtkPoint2D calcPixB=calcBlh2Pix(arCamPara,arCamData,calcxyh2Blh(new ArRtkPoint3D()));
		calcPix2Cvs(calcPixB);
		
		//3、在线测试2：拍照中410数据已知------拍照中数据为NED坐标下：测站点或RTK点----ENU-----------
		ArRtkPoint3D sourceA= new ArRtkPoint3D();
		ArRtkPoint3D sourceB= new ArRtkPoint3D();
		ArRtkPoint3D calcA=calcxyh2Blh(sourceA);
		ArRtkPoint3D calcB=calcxyh2Blh(sourceB);
		
		//1)根据ENU和三维点NED坐标计算像素坐标
		List<ArRtkPoint3D> source=new ArrayList<ArRtkPoint3D>();
		source.add(calcA);
		source.add(calcB);
		List<ArRtkPoint2D> calcPixs=calcBlh2Pixs(arCamPara,arCamData,source);
		calcPix2Cvs(calcPixs.get(0));
		calcPix2Cvs(calcPixs.get(1));
   }

	public boolean Tests1() {
		// Outcomes appear only in the "Coord" log lines each call writes; the method returns false
		// in every case.
		ArRtkCameraPara arCamPara = new ArRtkCameraPara();
		//1、相机参数设置----------------------------
		setCameraPara(arCamPara);	
		setCameraPara(arCamPara);	
		//2、导航点数据构建Blh2Ned----------------------------
		ArRtkPoint3D sourceBlhA= new ArRtkPoint3D(31*Deg2Rad,117*Deg2Rad,10);
		ArRtkPoint3D sourceBlhB= new ArRtkPoint3D(31.001*Deg2Rad,117*Deg2Rad,8);
		ArRtkPoint3D calcNedA=calcBlh2Ned(sourceBlhA,sourceBlhB);//+
		ArRtkPoint3D sourceBlhC= new ArRtkPoint3D(31*Deg2Rad,117*Deg2Rad,10);
		ArRtkPoint3D sourceBlhD= new ArRtkPoint3D(30.999*Deg2Rad,117*Deg2Rad,12);
		ArRtkPoint3D calcNedB=calcBlh2Ned(sourceBlhC,sourceBlhD);//-
		
		//3、导航点数据构建Blh2Ned----------------------------
		ArRtkPoint3D sourceBlhE= new ArRtkPoint3D(31*Deg2Rad,117*Deg2Rad,10);
		// Repeats the pairs with the offset in longitude, east then west.
		ArRtkPoint3D sourceBlhF= new ArRtkPoint3D(31*Deg2Rad,117.001*Deg2Rad,8);
		ArRtkPoint3D calcNedC=calcBlh2Ned(sourceBlhE,sourceBlhF);//+
		ArRtkPoint3D sourceBlhG= new ArRtkPoint3D(31*Deg2Rad,117*Deg2Rad,10);
		ArRtkPoint3D sourceBlhH= new ArRtkPoint3D(31*Deg2Rad,116.999*Deg2Rad,12);
		ArRtkPoint3D calcNedD=calcBlh2Ned(sourceBlhG,sourceBlhH);	//-
		
		//4、导航点数据构建Ned2Dev----------------------------
		ArRtkPoint3D ArRtkPoint=new ArRtkPoint3D(0,0,90*Deg2Rad);
		ArRtkPoint3D ditPoint=new ArRtkPoint3D(0,0.5,1.8);
		ArRtkPoint3D calcDevA=calcNed2Dev(ArRtkPoint,ditPoint);
		
		ArRtkPoint3D ArRtkPoint1=new ArRtkPoint3D(0,0,180*Deg2Rad);
		ArRtkPoint3D ditPoint1=new ArRtkPoint3D(0.5,0,1.8);
		ArRtkPoint3D calcDevB=calcNed2Dev(ArRtkPoint1,ditPoint1);
		
		ArRtkPoint3D ArRtkPoint2=new ArRtkPoint3D(0,0,270*Deg2Rad);
		ArRtkPoint3D ditPoint2=new ArRtkPoint3D(0.5,0,-1.8);
		ArRtkPoint3D calcDevC=calcNed2Dev(ArRtkPoint2,ditPoint2);
		
		ArRtkPoint3D ArRtkPoint3=new ArRtkPoint3D(30*Deg2Rad,0,0);
		ArRtkPoint3D ditPoint3=new ArRtkPoint3D(0,2,0);
		ArRtkPoint3D calcDevD=calcNed2Dev(ArRtkPoint3,ditPoint3);
		
		ArRtkPoint3D ArRtkPoint4=new ArRtkPoint3D(-30*Deg2Rad,0,0);
		ArRtkPoint3D ditPoint4=new ArRtkPoint3D(0,2,0);
		ArRtkPoint3D calcDevE=calcNed2Dev(ArRtkPoint4,ditPoint4);
		ArRtkPoint3D ArRtkPoint5=new ArRtkPoint3D(0,30*Deg2Rad,0);
		ArRtkPoint3D ditPoint5=new ArRtkPoint3D(2,0,0);
		ArRtkPoint3D calcDevF=calcNed2Dev(ArRtkPoint5,ditPoint5);
		ArRtkPoint3D ArRtkPoint6=new ArRtkPoint3D(0,-30*Deg2Rad,0);
		ArRtkPoint3D ditPoint6=new ArRtkPoint3D(2,0,0);
		ArRtkPoint3D calcDevH=calcNed2Dev(ArRtkPoint6,ditPoint6);
		return false;
	}

	public boolean Tests2() {
		ArRtkCameraPara arCamPara = new ArRtkCameraPara();
		//1、相机参数设置----------------------------
		setCameraPara(arCamPara);
		setCameraPara(arCamPara);
			
		//2、导航点数据Blh2Pix----------------------------
		ArRtkPoint3D sourceBlhA= new ArRtkPoint3D(34*Deg2Rad,117*Deg2Rad,30);
		ArRtkPoint3D sourceBlhB= new ArRtkPoint3D(34.00002*Deg2Rad,117.00008*Deg2Rad,0);
		ArRtkPoint3D calcNedA=calcBlh2Ned(sourceBlhA,sourceBlhB);//+
		
		ArRtkPoint3D ArRtkPoint=new ArRtkPoint3D(0,0,0);
		ArRtkPoint2D calcPixA=calcBlh2Pix(arCamPara,new ArRtkCameraData(sourceBlhA,ArRtkPoint),sourceBlhB);			
		String sBlh2Pix=String.format("calcBlh2Pix UTest: cacl:(%.1f,%.1f) vs true:(868.6,55.3)", calcPixA.getX(),calcPixA.getY());
		Log.d("Tests", sBlh2Pix);
		// Each axis is checked on its own against a one-pixel tolerance. A miss is only logged
		// with Log.e; nothing is thrown and the return value does not change.
		if(Math.abs(calcPixA.getX()-868.6)>1 || Math.abs(calcPixA.getY()-55.3)>1)	
			Log.e("Tests", String.format("calcBlh2Pix Error."));
			
		//3、导航点数据Dev2Pix----------------------------
		ArRtkPoint3D ditPoint=new ArRtkPoint3D(0,0,1.5);
		ArRtkPoint2D calcPixB=calcDev2Pix(arCamPara,ditPoint);
				
		String sDev2Pix=String.format("calcDev2Pix UTest: cacl:(%.1f,%.1f) vs true:(978.4,323.7)", calcPixB.getX(),calcPixB.getY());
		Log.d("Tests", sDev2Pix);
		if(Math.abs(calcPixB.getX()-978.4)>1 || Math.abs(calcPixB.getY()-323.7)>1)	
			Log.e("Tests", String.format("calcDev2Pix Error."));
		
		return false;
	}
	//ab=a-b----------------------------
	public ArRtkPoint3D calcBlh2Ned(ArRtkPoint3D sourceBlhA,ArRtkPoint3D sourceBlhB){
		// The native result is returned unchanged. The log prints B with eight decimals and the
		// result with three.
		ArRtkPoint3D res= calcblh2NedJNI(sourceBlhA,sourceBlhB);
		String s= String.format("calcBlh2Ned: BLH(%.8f,%.8f,%.3f), NED(%.3f,%.3f,%.3f).", 
				sourceBlhB.getX(),
				sourceBlhB.getY(),
				sourceBlhB.getZ(),
				res.getX(),
				res.getY(),
				res.getZ()
				);
		Log.d("Coord", s);
		return res;
	}
	
	//blhA+ned-ANT_ned=calcBlh->calcBlh2Pix(ImuA,ANT,ANT_ned)
	@Override
	public ArRtkPoint2D calcBlh2Pix(ArRtkCameraPara arCamPara,ArRtkCameraData arCamData,ArRtkPoint3D sourceDevAnt){
		// The camera position and its roll/pitch/yaw are repacked as two points. arCamPara is
		// stored through setCameraPara first, so the native side uses it.
		setCameraPara(arCamPara);
		// The camera angles are packed as (roll, pitch, yaw), the same order the two-point
		// ArRtkCameraData constructor reads them in, so a pose built there arrives unchanged.
		ArRtkPoint2D res=calcBlh2PixJNI(new ArRtkPoint3D(arCamData.getX(),arCamData.getY(),arCamData.getZ()),new ArRtkPoint3D(arCamData.getRoll(),arCamData.getPitch(),arCamData.getYaw()),sourceDevAnt);

		String s= String.format("calcBlh2Pix: BLH(%.8f,%.8f,%.3f), PIX(%.1f,%.1f).", 
				sourceDevAnt.getX(),
				sourceDevAnt.getY(),
				sourceDevAnt.getZ(),
				res.getX(),
				res.getY()
				);
		Log.d("Coord", s);
		return res;
	}
	
	@Override
	public List<ArRtkPoint2D> calcBlh2Pixs(ArRtkCameraPara arCamPara,ArRtkCameraData arCamData,List<ArRtkPoint3D> source){
		// The output holds one pixel per input point, in the same order, and an empty list gives
		// an empty list. Because calcBlh2Pix resends the camera parameters, n points cause n
		// setCameraPara calls and n log lines.
		List<ArRtkPoint2D> res=new ArrayList<ArRtkPoint2D>();
		for(ArRtkPoint3D sources:source){
			ArRtkPoint2D tmps=calcBlh2Pix(arCamPara,arCamData,sources);
			res.add(tmps);
		}
		return res;
	}
	
	@Override
	public ArRtkPoint2D calcDev2Pix(ArRtkCameraPara arCamPara,ArRtkPoint3D source){
		// arCamPara is sent through setCameraPara before the projection.
		setCameraPara(arCamPara);
		// No pose is passed here, because the point is already in the device frame. Only the
		// camera parameters sent just before are involved.
		ArRtkPoint2D res=calcDev2PixJNI(source);

		String s= String.format("calcDev2Pix: DEV(%.3f,%.3f,%.3f), PIX(%.1f,%.1f).", 
				source.getX(),
				source.getY(),
				source.getZ(),
				res.getX(),
				res.getY()
				);
		Log.d("Coord", s);
		return res;
	}
	
	public ArRtkPoint3D calcNed2Dev(ArRtkPoint3D sourceEulAnt,ArRtkPoint3D sourceDevAnt){
		// Makes no setCameraPara call. The log labels the second argument NED and the result DEV.
		ArRtkPoint3D res= calcNed2DevJNI(sourceEulAnt,sourceDevAnt);
		String s= String.format("calcNed2Dev: NED(%.3f,%.3f,%.3f), DEV(%.3f,%.3f,%.3f).", 
				sourceDevAnt.getX(),
				sourceDevAnt.getY(),
				sourceDevAnt.getZ(),
				res.getX(),
				res.getY(),
				res.getZ()
				);
		Log.d("Coord", s);
		return res;
	}
	
	public ArRtkPoint2D calcPix2Cvs(ArRtkPoint2D source){
		ArRtkPoint2D res=new ArRtkPoint2D();
		String s= String.format("calcPix2Cvs not implemented.");
		Log.d("Coord", s);
		return res;
	}

	public ArRtkPoint3D calcxyh2Blh(ArRtkPoint3D source){
		ArRtkPoint3D res=new ArRtkPoint3D();
		String s= String.format("calcxyh2Blh not implemented.");
		Log.d("Coord", s);
		return res;
	}
	
	/**
	 * Each native method binds by its JNI name, built from the package, class and method name.
	 * Renaming or moving one breaks linking at its first call with UnsatisfiedLinkError.
	 */
	private native ArRtkPoint3D calcblh2NedJNI(ArRtkPoint3D sourceBlhA,ArRtkPoint3D sourceBlhB);
	private native ArRtkPoint2D calcBlh2PixJNI(ArRtkPoint3D sourcePosA,ArRtkPoint3D sourcePosB,ArRtkPoint3D sourceDevAnt);
	private native ArRtkPoint2D calcDev2PixJNI(ArRtkPoint3D source);
	private native ArRtkPoint3D calcNed2DevJNI(ArRtkPoint3D sourceEulAnt,ArRtkPoint3D sourceDevAnt);

	/**
	 * The parameter order is the contract with the native side. It runs: id, image size, x0/y0,
	 * fx/fy, k1, k2, p1, p2, then the camera, antenna and IMU triples, then the nine ri2c values
	 * in array order.
	 */
	private native void setCameraParaToJNI(int id, int width, int height, double x0, double y0, 
			                                 double fx, double fy, double k1, double k2, double distortionP1, double distortionP2, 
			                                 double camX, double camY, double camZ,
			                                 double antX, double antY, double antZ,
			                                 double imuRx, double imuRy, double imuRz,
			                                 double ri2c0, double ri2c1, double ri2c2,
			                                 double ri2c3, double ri2c4, double ri2c5,
			                                 double ri2c6, double ri2c7, double ri2c8);
	private native String getStringFromJNI();
	
	public String getString(){
		return getStringFromJNI();
	}
	
	public void setCameraPara(ArRtkCameraPara arCamPara) {
		// getRi2c must hold at least nine values, or indexing throws
		// ArrayIndexOutOfBoundsException before anything reaches native code. The values are
		// unpacked one by one because the native signature takes scalars.
		double[] ri2c=arCamPara.getRi2c();
		setCameraParaToJNI(arCamPara.getID(),arCamPara.getWidth(), arCamPara.getHeight(), 
				           arCamPara.getX0(),arCamPara.getY0(),
                           arCamPara.getFx(),arCamPara.getFy(),
                           arCamPara.getK1(),arCamPara.getK2(),arCamPara.getP1(),arCamPara.getP2(),
                           arCamPara.getCamX(),arCamPara.getCamY(),arCamPara.getCamZ(),
                           arCamPara.getAntX(),arCamPara.getAntY(),arCamPara.getAntZ(),
                           arCamPara.getImuRx(),arCamPara.getImuRy(),arCamPara.getImuRz(),
                           ri2c[0],ri2c[1],ri2c[2],
                           ri2c[3],ri2c[4],ri2c[5],
                           ri2c[6],ri2c[7],ri2c[8]);
	}
}
