/*
 * An abstract base for instrument connections held by TpsDeviceManager; getCurrent returns that
 * manager's io device when it is one of these, and null otherwise. Subclasses implement the
 * instrument commands left abstract below and answer through relayMessage. relayMessage forwards a
 * line to network clients when the connection type isn't TYPE_NULL, and always hands it to
 * TpsCommand for parsing. The base itself carries no bytes and never connects: isAvailable and
 * writeBytes return false, and open reports failure at once. The remaining hooks do nothing unless
 * overridden.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.os.BatteryManager;

import app.survey.model.InstrumentType;
import app.survey.model.PrismType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import com.melvilor.base.TextFormat;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.network.DeviceNetworkManager;

public abstract class DeviceConnection extends AbstractDeviceIo {
	protected Context		context	= null;
	
	public static String lastMessage = "";
	
	public DeviceConnection(Context context) {
		super();
		
		this.context = context;
	}
	
	public static DeviceConnection getCurrent() {
		if (TpsDeviceManager.getInstance().getIoDevice() instanceof DeviceConnection)
		{
			return (DeviceConnection)TpsDeviceManager.getInstance().getIoDevice();
		}
		
		return null;
	}

	/**
	 * The same as getCurrent.
	 */
	public static DeviceConnection getInstance() {
		return getCurrent();
	}

	public static DeviceConnection getCurrentDevice() {
		return getCurrent();
	}
    
    public void sendBatteryInfo()
    {
		// 获取移动设备电池电量信息

		int batteryLevel = 0;
		// The battery level defaults to 0. Below API 21 no property is read, and a null service or
		// any exception from the lookup is swallowed, so the line is still sent.
		try {
			BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percentage, so a
				// full battery sends "@TPPOWER,100".
				batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			}
		} catch (Exception ex) {
		}
		
		relayMessage(TextFormat.format2("@TPPOWER,%d", batteryLevel));
	}

	@Override
	public boolean isAvailable() {
		return false;
	}
	
	@Override
    public void open()
    {
        // This level has no link to open, so it fails straight away; a connection that really
        // opens must override this.
        if (null != listener)
        {
        	listener.onConnectResult(false);
        }
    }
  
	public boolean hasValidFix()
	{
		// TYPE_NULL from getConnectType means there is no instrument type.
		return InstrumentType.TYPE_NULL != getConnectType();
	}

	protected void relayMessage(String strMessage)
	{
		if (hasValidFix())
		{
			DeviceNetworkManager.getInstance().sendResponse(strMessage);
		}
		
		// 解析输出
		TpsCommand.getInstance().parseLine(strMessage);
	}
	
	public abstract InstrumentType getConnectType();

	/**
	 * The instrument's own commands, as TsCommandHandler passes them on from a client
	 * ("TS,SET,..." / "TS,GET,..."). The instrument answers through relayMessage ("@TP..." lines),
	 * the queries (get...) only that way. Those every instrument has are abstract; the others do
	 * nothing here, for an instrument without that function.
	 */
	public boolean supportsCommand() { return false; }

	/** Automatic target lock, as the connected instrument reports it. */
	public boolean supportsF() { return false; }

	/** Prism (guide) mode, as the connected instrument reports it. */
	public boolean supportsG() { return false; }
	/**
	 * The abstract commands must be supplied by each concrete connection. The ones with empty
	 * bodies around them are optional and have no effect unless overridden.
	 */
	public abstract void startup();
	public abstract void startDistance(SurveyMode surveyMode);
	public abstract void stopDistance();
	public abstract void setTargetType(ReflectorType targetType);
	public void setPrismType(PrismType prismType) {}
	public abstract void setAzimuth(double azimuth);
	public void setConstant(double prismConstant) {}
	public abstract void setAtm(double temperature, double pressure);
	public void setEglEnabled(boolean enable) {}
	public abstract void setPlummetLevel(int level);
	public abstract void setLaserLevel(int level);
	public abstract void setTmcMode(int mode);
	public void setNightMode(int level) {}
	public void setAdjustMode(int mode) {}
	public abstract void powerOff();
	public void aimAuto(double hzDegree, double vDegree, boolean doNext) {}
	public void stopAim() {}
	public void lockOn() {}
	public void autoPosition(double hzDegree, double vDegree) {}
	public void movePosition(double hzDegree, double vDegree) {}
	public void stopPosition() {}
	public void switchOn(boolean instantSearch) {}
	public void switchOff() {}
	public void powerSearchOn(double hzCenter, double vCenter, double hzRange, double vRange, boolean doNext) {}
	public void powerSearchNext(boolean clockwise, boolean keepLocked, boolean doNext, boolean positionFirst) {}
	public void powerSearchOff() {}
	public void search(double hzDegree, double vDegree, boolean doNext) {}
	public void setAtrAccuracy(double distance) {}
	public void setUserSpiral(double hzRange, double vRange) {}
	public void setPositionTolerance(double hzTolerance, double vTolerance) {}
	public void setTimeout(double hzTimeout, double vTimeout) {}
	public void psOn() {}
	public void psNext(long searchMode, boolean keepLocked) {}
	public void setPsRangeEnabled(boolean enable) {}
	public void setPsRange(long startRange, long endRange) {}
	public void setSearchArea(boolean enable, double hzCenter, double vCenter, double hzRange, double vRange) {}
	public void setPredictEnabled(boolean enable) {}
	public void setPredictLockTimes(int lockTimeout, int losingLock) {}
	public void setPredictRange(double hzRange, double vRange) {}
	public void setHighSpeed(boolean enable) {}
	public void setVelocity(int hzVelocity, int vVelocity) {}
	/**
	 * Queries return nothing. The abstract ones must answer through relayMessage, and an empty
	 * default sends no answer at all.
	 */
	public abstract void getTarget();
	public void getDeviceHeight() {}
	public abstract void getAtm();
	public void getAdjustMode() {}
	public abstract void getConstant();
	public void getTemperature() {}
	public abstract void getPpm();
	public void getUserSpiral() {}
	public void getPositionTolerance() {}
	public void getTimeout() {}
	public void getSearchArea() {}
	public void getPredict() {}
	public void getHighSpeed() {}
	public void debug() {}
 	
	/**
	 * These lifecycle and setting hooks are empty defaults; on a connection that doesn't override
	 * them, calls have no effect.
	 */
	public void pause() {};
	public void setOffset(double offsetX, double offsetY) {};
	public void onStart() {};
	public void onStop() {};
	public void onStartup() {};
	public void setTargetPoint(double offsetX, double offsetY) {};
	public void onPrepare() {};
	public void onFinish() {};
	public void setSize(int width, int height) {};
	public void onRestart() {};
	public void onTick() {};
	public void setScale(double scaleX, double scaleY) {};
	public void onRecover() {};
    public void onMove(double x, double y) {};
    public void queryInfo() {};
    /**
     * The state queries default to false, so callers see a connection that neither records nor
     * pauses.
     */
    public boolean isRecording() {return false;};
    public boolean isPaused() {return false;};
    public void setLogging(boolean enable) {};
	public void setTimestamp(long timestamp, boolean accept) {};
    public void setFlags(boolean m, boolean x, boolean r, boolean i) {};
    public void setRangeBounds(boolean n, double min, double max, double resid, double inner) {};
    public void setLimit(double min, double max) {};
    public void setTimeRange(long relative, long absolute) {};
    public void setBearing(double bearing, double slope, boolean azimuth) {};
    public void setWindow(int k, int gap) {};
    public void setPoint(double d, double min, boolean minimum) {};
    public void setIndex(int index) {};
	public void setEnabled(boolean enable) {};
	public void setSilent(boolean enable) {};
	public void setActive(boolean enable) {};
	
    
    public void setHeight(double height) {};
	
    public void setAntennaOffset(double h, double v, double slant, double azimuth, boolean battery) {};
	public void onReady() {
	};
	public void onError() {
	};
	public void onConnect() {
	};
	public void onDisconnect() {
	};
	@Override
	public boolean writeBytes(int nCount, byte[] bytes) {
		// Raw byte writes are refused at this level; instrument commands go through the methods
		// above.
		return false;
	}
	
}
