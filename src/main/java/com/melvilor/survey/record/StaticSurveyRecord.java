/*
 * Extends the parent survey record with a session time, a coordinate-system choice, averaging
 * counts, tolerances, standard deviations and three text fields. toBytes writes a length-prefixed
 * parent block followed by these fields, mostly big-endian, and fromBytes reads them back in the
 * same order, also accepting records that end after the station name or after the instrument
 * model. averageRecordsAt replaces this record's coordinates with the mean of its backup samples
 * from the project database, after first recomputing each sample with this record's antenna setup.
 * The coordinate deltas, correction ages and receiver firmware exist only in memory.
 */
package com.melvilor.survey.record;

import app.device.config.AntennaConfig;
import com.melvilor.base.ByteUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class StaticSurveyRecord extends SurveyRecord {

	/**
	 * toBytes and getAdjustedTime read this time's fields directly, so it must be set before
	 * either is called.
	 */
	private tagDateTime baseTime = null;
	private CoordSystemType coordSystemType = CoordSystemType.SYSTEM_TYPE_LOCAL;
	private int coordSystemId = -1;
	/**
	 * Set together by setDelta; they feed getHorizontalDistance and getDeltaZ and are not written
	 * by toBytes.
	 */
	private double deltaX = 0.0f;
	private double deltaY = 0.0f;
	private double deltaZ = 0.0f;

	/**
	 * Stored as little-endian floats, unlike the big-endian integers and doubles around them.
	 */
	private float horizontalStdDev = 0.0f;
	private float verticalStdDev = 0.0f;

	/**
	 * getSampleTotal multiplies sampleCount2 by epochsPerSample, and measureCount is also what
	 * getCutAngle returns.
	 */
	private int measureCount = 5;
	private int epochsPerSample = 1;
	private int sampleCount2 = 1;
	private double horizontalTolerance = 0.1;
	private double verticalTolerance = 0.1;

	private String stationName = "";
	private String instrumentModel = "";
	private String operatorName = "";
	private String receiverFirmware = "";

	// range of the correction age over the averaged samples
	private float maxAge = 0.0f;
	private float minAge = 0.0f;

	public void setMaxAge(float maxAge) {
		this.maxAge = maxAge;
	}

	public void setMinAge(float minAge) {
		this.minAge = minAge;
	}

	/** Best (smallest) age of the differential corrections during the session, in seconds. */
	public float getMinAge() {
		return minAge;
	}

	/** Worst (largest) age of the differential corrections during the session, in seconds. */
	public float getMaxAge() {
		return maxAge;
	}

	/** 3D RMS: the horizontal and vertical RMS combined, sqrt(hrms^2 + vrms^2). */
	public double getRms3D() {
		return Math.sqrt(getHrms() * getHrms() + getVrms() * getVrms());
	}

	public int getSampleTotal() {
		// Example: 3 samples of 5 epochs give 15; averageRecordsAt skips averaging when this
		// product is 1 or less.
		return sampleCount2 * epochsPerSample;
	}

	public double getDeltaZ() {
		return deltaZ;
	}

	public double getHorizontalDistance() {
		// Plan length of the stored deltas, e.g. deltaX 3 and deltaY 4 give 5.
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	public String getOperatorName() {
		return operatorName;
	}

	public double getVerticalTolerance() {
		return verticalTolerance;
	}

	public double getHorizontalTolerance() {
		return horizontalTolerance;
	}

	public String getStationName() {
		return stationName;
	}

	public tagDateTime getRecordTime() {
		return getDateTime();
	}

	@Override
	public byte[] toBytes() {
		byte[] record = super.toBytes();
		byte[] bytes = null;
		try {
			byte[] temp1 = stationName.getBytes("UTF-8");
			byte[] temp2 = instrumentModel.getBytes("UTF-8");
			byte[] temp3 = operatorName.getBytes("UTF-8");

			// The size must match the writes below: 4 plus the parent length, 24 for date, time,
			// system type, id and the two float deviations, the station name with its 4-byte
			// length, 16 for the tolerances, 12 for the three counts, then the other two names
			// with their lengths.
			bytes = new byte[4 + record.length
					+ 4 + 4 + 8 + 8 // baseTime,coordSystemType,coordSystemId,horizontalStdDev,verticalStdDev
					+ 4 + temp1.length // stationName
					+ 8 + 8 // horizontalTolerance, verticalTolerance
					+ 4 + 4 + 4 // measureCount, epochsPerSample, sampleCount2
					+ 4 + temp2.length // instrumentModel
					+ 4 + temp3.length // operatorName
			];

			int offset = 0;
			// The parent block is length-prefixed so fromBytes can slice exactly that many bytes
			// before reading this class's fields.
			ByteUtils.writeIntBE(record.length, bytes, offset); offset += 4;

			System.arraycopy(record, 0, bytes, offset, record.length);
			offset += record.length;

			tagDateTime t = getBaseTime();
			// The date packs as year*10000 + month*100 + day, and the time as hour*10000000 +
			// minute*100000 + second*1000 + millisecond; 13:45:30.250 becomes 134530250.
			ByteUtils.writeIntBE((t.getYear() * 10000 + t.getMonth() * 100 + t.getDay()), bytes, offset); offset += 4;
			ByteUtils.writeIntBE((t.getHour() * 10000000 + t.getMinute() * 100000 + t.getSecond() * 1000 + t.getMillisecond()), bytes, offset); offset += 4;

			ByteUtils.writeIntBE(coordSystemType.getCode(), bytes, offset); offset += 4;
			ByteUtils.writeIntBE(coordSystemId, bytes, offset); offset += 4;

			// 平均观测次数
			ByteUtils.writeIntBE(measureCount, bytes, offset); offset += 4;
			ByteUtils.writeIntBE(epochsPerSample, bytes, offset); offset += 4;
			ByteUtils.writeIntBE(sampleCount2, bytes, offset); offset += 4;

			// 平差精度限制
			ByteUtils.writeDoubleBE(horizontalTolerance, bytes, offset); offset += 8;
			ByteUtils.writeDoubleBE(verticalTolerance, bytes, offset); offset += 8;

			// 点号
			ByteUtils.writeIntBE(temp1.length, bytes, offset); offset += 4;
			System.arraycopy(temp1, 0, bytes, offset, temp1.length);
			offset += temp1.length;

			// 标准差
			ByteUtils.writeFloatLE(horizontalStdDev, bytes, offset); offset += 4;
			ByteUtils.writeFloatLE(verticalStdDev, bytes, offset); offset += 4;

			ByteUtils.writeIntBE(temp2.length, bytes, offset); offset += 4;
			System.arraycopy(temp2, 0, bytes, offset, temp2.length);
			offset += temp2.length;

			ByteUtils.writeIntBE(temp3.length, bytes, offset); offset += 4;
			System.arraycopy(temp3, 0, bytes, offset, temp3.length);
			offset += temp3.length;

		} catch (UnsupportedEncodingException e) {
			bytes = null;
		}

		return bytes;
	}

	public tagDateTime getAdjustedTime() {
		// Rebuilds the time in the default time zone at second precision, adds timeOffset as
		// milliseconds and reads the fields back, so the offset can roll over minutes, hours or
		// days; Calendar months are zero-based, hence -1 here and +1 below.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(baseTime.getYear(), baseTime.getMonth() - 1, baseTime.getDay(), baseTime.getHour(), baseTime.getMinute(), baseTime.getSecond());
		java.util.Date date = new java.util.Date(calendar.getTime().getTime() + this.timeOffset);

		java.util.Calendar calendar1 = java.util.Calendar.getInstance();
		calendar1.setTime(date);

		tagDateTime t = new tagDateTime();
		t.setYear(calendar1.get(java.util.Calendar.YEAR));
		t.setMonth(calendar1.get(java.util.Calendar.MONTH) + 1);
		t.setDay(calendar1.get(java.util.Calendar.DAY_OF_MONTH));

		t.setHour(calendar1.get(java.util.Calendar.HOUR_OF_DAY));
		t.setMinute(calendar1.get(java.util.Calendar.MINUTE));
		t.setSecond(calendar1.get(java.util.Calendar.SECOND));
		// Milliseconds come from baseTime unchanged, not from the shifted time.
		t.setMillisecond(baseTime.getMillisecond());
		return t;
	}

	public tagDateTime getBaseTime() {
		return baseTime;
	}

	public int getEpochsPerSample() {
		return epochsPerSample;
	}

	public tagRtcmCoordinateSystemParameter getRtcmParameter() {
		// Only an RTCM system yields parameters, parsed from the string the project database holds
		// for coordSystemId; any other type returns null.
		if (coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM) {
			tagRtcmCoordinateSystemParameter parameter = new tagRtcmCoordinateSystemParameter();
			parameter.parseString(ProjectDatabase.getInstance().getCoordSystemParamById(coordSystemId));
			return parameter;
		}
		return null;
	}

	public int getSampleCount2() {
		return sampleCount2;
	}

	public void setVerticalStdDev(float verticalStdDev) {
		this.verticalStdDev = verticalStdDev;
	}

	public void setHorizontalStdDev(float horizontalStdDev) {
		this.horizontalStdDev = horizontalStdDev;
	}

	public void setCoordSystemType(CoordSystemType coordSystemType) {
		this.coordSystemType = coordSystemType;
	}

	public void setCoordSystemId(int coordSystemId) {
		this.coordSystemId = coordSystemId;
	}

	public void setInstrumentModel(String instrumentModel) {
		this.instrumentModel = instrumentModel;
	}

	public void setReceiverFirmware(String receiverFirmware) {
		this.receiverFirmware = receiverFirmware;
	}

	public void setMeasureCount(int measureCount) {
		this.measureCount = measureCount;
	}

	public void setDelta(double deltaX, double deltaY, double deltaZ) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.deltaZ = deltaZ;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setVerticalTolerance(double verticalTolerance) {
		this.verticalTolerance = verticalTolerance;
	}

	public void setHorizontalTolerance(double horizontalTolerance) {
		this.horizontalTolerance = horizontalTolerance;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setBaseTime(tagDateTime baseTime) {
		this.baseTime = baseTime;
	}

	public void setEpochsPerSample(int epochsPerSample) {
		this.epochsPerSample = epochsPerSample;
	}

	public void setSampleCount2(int sampleCount2) {
		this.sampleCount2 = sampleCount2;
	}

	@Override
	public void copyFrom(SurveyRecord surveyRecord) {
		super.copyFrom(surveyRecord);
		// Fields come only from another StaticSurveyRecord; the correction ages and receiver
		// firmware are not copied.
		if (surveyRecord instanceof StaticSurveyRecord) {
			StaticSurveyRecord record = (StaticSurveyRecord) surveyRecord;
			// A fresh tagDateTime is filled from the source instead of sharing its reference, and
			// a null source time stays null.
			if (record.baseTime != null) {
				this.baseTime = new tagDateTime();
				this.baseTime.set(record.baseTime);
			} else {
				this.baseTime = null;
			}
			this.coordSystemType = record.coordSystemType;
			this.coordSystemId = record.coordSystemId;
			this.deltaX = record.deltaX;
			this.deltaY = record.deltaY;
			this.deltaZ = record.deltaZ;
			this.horizontalStdDev = record.horizontalStdDev;
			this.verticalStdDev = record.verticalStdDev;
			this.measureCount = record.measureCount;
			this.epochsPerSample = record.epochsPerSample;
			this.sampleCount2 = record.sampleCount2;
			this.horizontalTolerance = record.horizontalTolerance;
			this.verticalTolerance = record.verticalTolerance;
			this.stationName = record.stationName;
			this.instrumentModel = record.instrumentModel;
			this.operatorName = record.operatorName;
		}
	}

	//给定ID进行重新计算平均
	public void averageRecordsAt(long id) {
		// Because && binds tighter than ||, this falls back to a plain recompute when the sensor
		// is none of the four listed types or the sample total is 1 or less.
		if (getSensorType() != GnssSensorType.TYPE_SENSOR_TILT_COMVAV && getSensorType() != GnssSensorType.TYPE_SENSOR_UNICORE && getSensorType() != GnssSensorType.TYPE_SENSOR_TILT && getSensorType() != GnssSensorType.TYPE_SENSOR_TILT_EMILID || (sampleCount2 * epochsPerSample) <= 1) {
			super.updateCoordinates();
			return;
		}

		// Backup samples stored under id; with one or none there is nothing to average, so the
		// record is recomputed on its own.
		final ArrayList<SurveyRecord> baseSurveyRecords =  ProjectDatabase.getInstance().getSurveyBackupRecords(id);
		if (baseSurveyRecords.size() <=1)
		{
			super.updateCoordinates();
			return ;
		}

		// The config is built from this record's mount type, height and antenna, and its corrected
		// height becomes the phase height.
		AntennaConfig antennaConfig = new AntennaConfig();
		antennaConfig.setMeasureMode(mountType);
		antennaConfig.setHeight(getDistance());
		antennaConfig.setAntenna(getCodeInfo());
		setPhaseHeight(antennaConfig.getCorrectedHeight());


		for (int i = 0; i < baseSurveyRecords.size(); i++) {

			SurveyRecord surveyRecord2 = baseSurveyRecords.get(i);

			// Each sample takes this record's antenna setup and recomputes its coordinates, so the
			// mean below uses one consistent height.
			surveyRecord2.setMountType(antennaConfig.getMeasureMode());
			surveyRecord2.setDistance(antennaConfig.getHeight());
			surveyRecord2.setCodeInfo(antennaConfig.getActiveAntenna());

			surveyRecord2.updateCoordinates();
		}

		double dLocalLonitude = 0.0;
		double dLocalLatitude = 0.0;
		double dLocalAltitude = 0.0;

		double dLongitude = 0.0;
		double dLatitude = 0.0;
		double dAntennaHeight = 0.0;

		double dLocalNorth = 0.0;
		double dLocalEast = 0.0;
		double dLocalHeight = 0.0;


		// Sums each sample's local NEh, BLH coordinate, longitude, latitude and antenna height;
		// every sum is divided by the sample count below.
		for (int i = 0; i < baseSurveyRecords.size(); i++) {

			tagNEhCoord surveyCoordNEh = baseSurveyRecords.get(i).getNehCoord();

			dLocalNorth += surveyCoordNEh.getNorth();
			dLocalEast += surveyCoordNEh.getEast();
			dLocalHeight += surveyCoordNEh.getHeight();

			// 经纬度等信息平滑
			{
				dLocalLonitude += baseSurveyRecords.get(i).getBlhCoord().getLongitude();
				dLocalLatitude += baseSurveyRecords.get(i).getBlhCoord().getLatitude();
				dLocalAltitude += baseSurveyRecords.get(i).getBlhCoord().getAltitude();

				dLongitude += baseSurveyRecords.get(i).getLongitude();
				dLatitude += baseSurveyRecords.get(i).getLatitude();
				dAntennaHeight += baseSurveyRecords.get(i).getAntennaHeight();
			}
		}

		// Plain arithmetic means, e.g. norths 100.00, 100.03 and 100.06 give 100.03; the averaged
		// antenna height is stored with this record's antennaType.
		blhCoord.setLongitude(dLocalLonitude / baseSurveyRecords.size());
		blhCoord.setLatitude(dLocalLatitude / baseSurveyRecords.size());
		blhCoord.setAltitude(dLocalAltitude / baseSurveyRecords.size());
		setLongitude(dLongitude / baseSurveyRecords.size());
		setLatitude(dLatitude / baseSurveyRecords.size());
		setAntennaInfo(dAntennaHeight / baseSurveyRecords.size(), antennaType);
		nehCoord.setNorth(dLocalNorth / baseSurveyRecords.size());
		nehCoord.setEast(dLocalEast / baseSurveyRecords.size());
		nehCoord.setHeight(dLocalHeight / baseSurveyRecords.size());
	}

	@Override
	public void fromBytes(byte[] bytes) {
		try {
			int offset = 0;

			int recordLength = ByteUtils.readIntBE(bytes, offset); offset += 4;
			// The parent block is sliced by its length prefix, even when that length is zero; any
			// exception later ends parsing, keeping the fields set so far.
			super.fromBytes(Arrays.copyOfRange(bytes, offset, recordLength + offset));
			offset += recordLength;

			tagDateTime baseTime = new tagDateTime();
			// Unpacks the integers written by toBytes with the same divisors; 134530250 gives hour
			// 13, minute 45, second 30, millisecond 250.
			int temp = ByteUtils.readIntBE(bytes, offset); offset += 4;
			baseTime.setYear(temp / 10000);
			baseTime.setMonth(temp % 10000 / 100);
			baseTime.setDay(temp % 100);

			temp = ByteUtils.readIntBE(bytes, offset); offset += 4;
			baseTime.setHour(temp / 10000000);
			baseTime.setMinute(temp % 10000000 / 100000);
			baseTime.setSecond(temp % 100000 / 1000);
			baseTime.setMillisecond(temp % 1000);
			setBaseTime(baseTime);

			coordSystemType = CoordSystemType.fromCode(ByteUtils.readIntBE(bytes, offset)); offset += 4;
			coordSystemId = ByteUtils.readIntBE(bytes, offset); offset += 4;

			// 平均观测次数
			measureCount = ByteUtils.readIntBE(bytes, offset); offset += 4;
			epochsPerSample = ByteUtils.readIntBE(bytes, offset); offset += 4;
			sampleCount2 = ByteUtils.readIntBE(bytes, offset); offset += 4;

			// 平差精度限制
			horizontalTolerance = ByteUtils.readDoubleBE(bytes, offset); offset += 8;
			verticalTolerance = ByteUtils.readDoubleBE(bytes, offset); offset += 8;

			// 点号
			int length = ByteUtils.readIntBE(bytes, offset); offset += 4;
			if (length > 0) {
				stationName = new String(Arrays.copyOfRange(bytes, offset, offset + length), "UTF-8");
			} else {
				stationName = "";
			}
			offset += length;

			// Cleared first so a shorter record leaves the names empty rather than keeping earlier
			// values.
			instrumentModel = "";
			operatorName = "";

			// The deviations and instrument model are read only when more than 12 bytes remain.
			if (offset < bytes.length - 3 * 4) {
				//兼容早期版本
				horizontalStdDev = ByteUtils.readFloatLE(bytes, offset);
				// A little-endian float below 0.0001 is read again as a big-endian int at the same
				// position and stored as a float.
				if (horizontalStdDev < 0.0001)
				{
					horizontalStdDev = ByteUtils.readIntBE(bytes, offset);
				}
				offset += 4;
				verticalStdDev = ByteUtils.readFloatLE(bytes, offset);
				if (verticalStdDev < 0.0001)
				{
					verticalStdDev = ByteUtils.readIntBE(bytes, offset);
				}
				offset += 4;
				length = ByteUtils.readIntBE(bytes, offset); offset += 4;
				if (length > 0) {
					instrumentModel = new String(Arrays.copyOfRange(bytes, offset, offset + length), "UTF-8");
				}

				offset += length;

				// The operator name is read only when more than 4 bytes remain after the
				// instrument model.
				if (offset < bytes.length - 4) {
					length = ByteUtils.readIntBE(bytes, offset); offset += 4;
					if (length > 0) {
						operatorName = new String(Arrays.copyOfRange(bytes, offset, offset + length), "UTF-8");
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public float getVerticalStdDev() {
		return verticalStdDev;
	}

	public float getHorizontalStdDev() {
		return horizontalStdDev;
	}

	public CoordSystemType getCoordSystemType() {
		return coordSystemType;
	}

	public int getCoordSystemId() {
		return coordSystemId;
	}

	public tagCoordinateSystemParameter getCoordSystemParameter() {
		// Only a local system yields parameters, built by the coordinate-system controller rather
		// than from coordSystemId; other types return null.
		if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL)
			return CoordSystemController.getInstance().buildCoordinateParameter();

		return null;
	}

	public String getInstrumentModel() {
		return instrumentModel;
	}

	/** The receiver firmware set at recording (not part of the stored bytes). */
	public String getReceiverFirmware() {
		return receiverFirmware;
	}

	/** The cut-off (elevation mask) angle, which the record keeps in its measure count. */
	public int getCutAngle() {
		return measureCount;
	}

	public int getMeasureCount() {
		return measureCount;
	}
}
