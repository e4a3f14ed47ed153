/*
 * Holds tolerance, epoch, antenna, noise, smoothing, filter and retry parameters as public fields
 * with built-in defaults. The settings travel as one comma-separated line: toString writes 23
 * values in a fixed order and parse reads them back by position, so the two must change together.
 * applyRecordMode overwrites a subset of the fields with a preset for a record mode, and copyFrom
 * duplicates every field from another instance.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.survey.PointRecordMode;

public class PointRecordConfig 
{
	//配置类型
	public FixType			fixType			= FixType.FIX_TYPE_GPS;
	
	//精度限制
	public double			horizontalTolerance	= 0.1;
	/**
	 * The initialisers are the values a new object carries until parse, applyRecordMode or
	 * copyFrom replaces them; parse falls back to the same 10 and 3 for maxRetries and retryCount.
	 */
	public double			verticalTolerance	= 0.1;	
	public double			maxHdop	= 3;
	
	//静置参数
	public int				minEpochs			= 0;
	public int				maxEpochs			= 0;
	
	//天线高设置
	public double			antennaHeight			= 0;
	public double			antennaOffset			= 0;
	
	//检查项
	public int				smoothCount			= 0;
	public double			horizontalNoise		= 0.1;
	public double			verticalNoise		= 0.1;
	
	//点平滑参数
	public int				sampleInterval		= 1;
	public double			tiltLimit			= 0;
	
	//点让位处理
	public boolean			enableSmoothing = false;
	public int				smoothMode = 0;
	public double			smoothFactor = 2.0;
	public double			smoothLimit = 5.0;
	
	//过滤处理
    public int				filterCount = 5;
    public double			filterWeight = 0.1;
	
	//重试参数
    public int				maxRetries = 10;
    public double			retryDelay = 3.0;
    public int				retryCount = 3;
    public int				timeout	= 15;
	
	
	// 从字符串创建参数
	public void parse(String strData)
	{
		// A null or empty string leaves every field at its current value.
		if (strData == null || strData.isEmpty())
		{
			return;
		}
		
		DelimitedRecord record = new DelimitedRecord();
		// Positions follow the order toString writes: 0 fix type, 1 to 3 tolerances and HDOP
		// limit, 4 minimum epochs, 5 sample interval, 6 to 10 smoothing, 11 to 14 retries and
		// timeout, 15 and 16 noise, 17 and 18 filter, 19 and 20 antenna, 21 maximum epochs, 22
		// tilt limit.
		record.split(strData, ",");
		
		//配置类型
		fixType = FixType.fromValue(record.getInt(0));
		
		//精度限制
		horizontalTolerance = record.getDouble(1);
		verticalTolerance = record.getDouble(2);
		maxHdop = record.getDouble(3); 
		
		//静置参数
		minEpochs = record.getInt(4);
		
		//点平滑参数
		sampleInterval = record.getInt(5);
		// An interval below 1 is raised to 1, so 0 or -3 becomes 1.
		if(sampleInterval < 1)
		{
			sampleInterval = 1;
		}
		
		//检查项
		smoothCount = record.getInt(6);
		
		enableSmoothing = record.getBoolean(7);
		smoothMode = record.getInt(8);
		smoothFactor = record.getDouble(9);
		smoothLimit = record.getDouble(10);
	
		//重试参数
		maxRetries = record.getInt(11);
		
		// Unlike sampleInterval, a retry count below 1 is reset to the field default rather than
		// raised to 1, so 0 becomes 10; retryCount below works the same way with 3.
		if(maxRetries < 1)
		{
			maxRetries = 10;
		}
		
		retryDelay = record.getDouble(12);
		retryCount = record.getInt(13);
		
		if(retryCount < 1)
		{
			retryCount = 3;
		}
		
		timeout	= record.getInt(14);
		
		horizontalNoise = record.getDouble(15);
		verticalNoise = record.getDouble(16);
		
		// The filter pair is read only when the line has more than 18 fields, that is at least 19.
		// With fewer fields, filterCount and filterWeight keep their current values while the
		// later positions are still read.
		if (record.getCount() > 18) {
			//过滤处理
			filterCount = record.getInt(17);
			filterWeight = record.getDouble(18);
		}

		//天线高设置
		antennaHeight = record.getDouble(19);
		antennaOffset = record.getDouble(20);
		
		//静置参数
		maxEpochs = record.getInt(21);
		
		//点平滑参数
		tiltLimit = record.getDouble(22);
	}
	
	public void applyRecordMode(PointRecordMode recordMode) {
		// Each case overwrites only the fields it names, and the rest keep their earlier values,
		// so the result depends on prior state. For example, the smooth preset leaves
		// smoothFactor, smoothLimit, the filter pair and all the retry fields alone. Modes without
		// a case change nothing.
		switch (recordMode) {
		case POINT_RECORD_MODE_SMOOTH_CONTROL:
		case POINT_RECORD_MODE_SMOOTH: {	// 点平滑
			
			//配置类型
			fixType = FixType.FIX_TYPE_FIXED;
			
			//精度限制
			horizontalTolerance	= 0.05;
			verticalTolerance		= 0.1;	
			maxHdop				= 3.0;
			
			//静置采集
			minEpochs				= 5;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			smoothCount			= 0;
			horizontalNoise		= 0.02;
			verticalNoise			= 0.03;
			
			//点平滑参数
			if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL) {
				sampleInterval		= 1;
			}else {
				sampleInterval		= 5;
			}
			tiltLimit				= 0.0;
			

			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;
			break;
		}
		
		case POINT_RECORD_MODE_LASER: {
			//配置类型
			fixType = FixType.FIX_TYPE_FIXED;
			
			//精度限制
			horizontalTolerance	= 0.05;
			verticalTolerance		= 0.1;	
			maxHdop				= 3.0;
			
			//静置采集
			minEpochs				= 5;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			smoothCount			= 0;
			horizontalNoise		= 0.03;
			verticalNoise			= 0.05;
			
			//点平滑参数
			if(AppUtils.getAppId().isLaserMultiSample()) {
				sampleInterval		= 3;
			}else {
				sampleInterval		= 1;
			}
			
			tiltLimit				= 0.0;
			

			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;	
			break;
		}
		
		//GIS模式
		case POINT_RECORD_MODE_GIS:
		//电力线采集
		case POINT_RECORD_MODE_ELECTRIC: {
			
			//配置类型
			fixType = FixType.FIX_TYPE_FIXED;
			
			//精度限制
			horizontalTolerance	= 0.05;
			verticalTolerance		= 0.1;	
			maxHdop				= 3.0;
			
			//静置采集
			minEpochs				= 5;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			smoothCount			= 0;
			horizontalNoise		= 0.05;
			verticalNoise			= 0.1;
			
			//点平滑参数
			sampleInterval		= 1;
			tiltLimit				= 0.0;
			

			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;		
			break;
		}
		
		case POINT_RECORD_MODE_STOP_GO: {	// 走走停
			//配置类型
			fixType = FixType.FIX_TYPE_GPS;
			
			//精度限制
			horizontalTolerance	= 99.99;
			verticalTolerance		= 99.99;	
			maxHdop				= 99.99;
			
			//静置采集
			minEpochs				= 0;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			smoothCount			= 0;
			horizontalNoise		= 0.1;
			verticalNoise			= 0.2;
			
			//点平滑参数
			sampleInterval		= 30;
			
			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;
			break;
		}
		
		case POINT_RECORD_MODE_CONTINUUM: {	// 连续采集
			//配置类型
			fixType = FixType.FIX_TYPE_FIXED;
			
			//精度限制
			horizontalTolerance	= 0.05;
			verticalTolerance		= 0.1;	
			maxHdop				= 3.0;
			
			//静置采集
			minEpochs				= 5;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			horizontalNoise		= 0.05;
			verticalNoise			= 0.1;
			
			//点平滑参数
			smoothCount			= 0;
			sampleInterval		= 1;
			tiltLimit				= 0.0;
			
			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;
			smoothFactor			= 2.0;
			smoothLimit			= 5.0;
			
			//过滤处理
		    filterCount = 5;
		    filterWeight = 0.1;
		    break;
		}
		
		case POINT_RECORD_MODE_CONTROL: {	// 控制点采集
			//配置类型
			fixType = FixType.FIX_TYPE_FIXED;
			
			//精度限制
			horizontalTolerance	= 0.03;
			verticalTolerance		= 0.05;	
			maxHdop				= 3.0;
			
			//静置采集
			minEpochs				= 5;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			horizontalNoise		= 0.03;
			verticalNoise			= 0.05;
			
			//点平滑参数
			smoothCount			= 0;
			sampleInterval		= 10;
			
			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;
			smoothFactor			= 2.0;
			smoothLimit			= 5.0;
			
			//重试参数
			maxRetries = 10;
			retryDelay = 2.0;
			retryCount = 2;
			timeout = 15;
			break;
		}
		
		case POINT_RECORD_MODE_BASE_SURVEY: {	// 基准站巡检
			//配置类型
			fixType = FixType.FIX_TYPE_GPS;
			
			//精度限制
			horizontalTolerance	= 10;
			verticalTolerance		= 20;	
			maxHdop				= 10;
			
			//静置采集
			minEpochs				= 0;
			maxEpochs				= 0;
			
			//天线高设置
			antennaHeight			= 0.0;
			antennaOffset			= 0.0;
			
			//检查项
			smoothCount			= 0;
			horizontalNoise		= 0.05;
			verticalNoise			= 0.1;
			
			//点平滑参数
			sampleInterval		= 1;
			tiltLimit				= 0.0;
			

			//点让位处理
			enableSmoothing		= false;
			smoothMode		= 0;	
			break;
		}
		
		default:
			break;
		}		
	}

	/**
	 * Copies all 23 fields, including the two that parse reads only sometimes. record must be
	 * non-null, and any new field has to be added here as well as in parse and toString.
	 */
	public void copyFrom(PointRecordConfig record) {
		//配置类型
		fixType = record.fixType;
		
		//精度限制
		horizontalTolerance = record.horizontalTolerance;
		verticalTolerance = record.verticalTolerance;	
		maxHdop = record.maxHdop;
		
		//静置采集
		minEpochs	= record.minEpochs;
		maxEpochs = record.maxEpochs;
		
		//天线高设置
		antennaHeight = record.antennaHeight;
		antennaOffset = record.antennaOffset;
		
		//点平滑参数
		sampleInterval = record.sampleInterval;
		tiltLimit = record.tiltLimit;
		

		//点让位处理
		smoothCount = record.smoothCount;
		enableSmoothing = record.enableSmoothing;
		smoothMode = record.smoothMode;
		smoothFactor = record.smoothFactor;
		smoothLimit = record.smoothLimit;
		
		//过滤处理
	    filterCount = record.filterCount;
	    filterWeight = record.filterWeight;
		
		//重试参数
		maxRetries = record.maxRetries;
		retryDelay = record.retryDelay;
		retryCount = record.retryCount;
		timeout = record.timeout;
		
		//校验配置
		horizontalNoise = record.horizontalNoise;
		verticalNoise = record.verticalNoise;
	}

	@Override
	public String toString() {
		// Produces the 23 comma-separated values that parse expects, in the same order. The flag
		// becomes 1 or 0 and most doubles go through formatWithPrecision, while retryDelay and
		// tiltLimit use %.1f and keep one decimal, so a tilt limit of 2.96 is stored as 3.0.
		return TextFormat.format2("%d,%s,%s,%s,%d,%d,%d,%d,%d,%s,%s,%d,%.1f,%d,%d,%s,%s,%d,%s,%s,%s,%d,%.1f",
			fixType.getValue(), //	配置类型
			TextFormat.formatWithPrecision(horizontalTolerance, true),
			TextFormat.formatWithPrecision(verticalTolerance, true),
			TextFormat.formatWithPrecision(maxHdop, true),
			minEpochs,
			sampleInterval,
			smoothCount,
			enableSmoothing?1:0,
			smoothMode,
			TextFormat.formatWithPrecision(smoothFactor, true),
			TextFormat.formatWithPrecision(smoothLimit, true),
			maxRetries,
			retryDelay,
			retryCount,
			timeout,
			TextFormat.formatWithPrecision(horizontalNoise, true),
			TextFormat.formatWithPrecision(verticalNoise, true),
			filterCount,
			TextFormat.formatWithPrecision(filterWeight, true),
			TextFormat.formatWithPrecision(antennaHeight, true),
			TextFormat.formatWithPrecision(antennaOffset, true),
			maxEpochs,
			tiltLimit);
	}
}
