/*
 * Holds the active coordinate system as one shared object whose own parameter fields describe the
 * local system. It routes most conversions to one of three converters: the RTCM converter when the
 * system type is RTCM, a separate converter when the projection is one of the two Romania types,
 * and the local converter otherwise. Parameters come in by loading a system by name, by
 * password-based loading or by direct edits, and refreshCoordConvert must run after any change so
 * the converters see it. applyCoordSystem compares, stores and saves the edited parameters; when
 * they changed, it logs them and recomputes project data on a background thread that reports
 * through the AdjustCallback. The class also builds WKT text and writes data log entries that
 * describe the system.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.CCoordinateSystemManage;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.layer.LayerManager;
import com.melvilor.project.SlopeBounds;
import com.melvilor.project.VelocityGrid;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.railway.RoadTransectManager;
import app.device.control.NetworkEventDispatcher;
import app.entity.table.EntityLayer;

/**
 * 坐标系统管理器
 * <p>负责坐标系统的加载、参数管理、转换计算等核心功能
 */
public class CoordSystemController extends tagCoordinateSystemParameter
{
	/**
	 * Name that systemManage reads and saves, and that is recorded as the current system.
	 * loadCoordSystemByName and setCoordSystemName set it; applyCoordSystemName, reloadCoordSystem
	 * and applyCoordSystem use it.
	 */
	private String		coordSystemName			= "";
	/**
	 * Receives true when an adjustment starts and false when it ends. It may be null, and every
	 * call site checks for that. The false call made by adjustRunnable happens on its worker
	 * thread, not on the caller's thread.
	 */
	private AdjustCallback callback = null;
	
	/**
	 * Work that applyCoordSystem and startAdjustment run on a fresh thread. After writing a log
	 * line, it refreshes layer shapes, recomputes stored point coordinates, and reloads stakeout
	 * points, entity coordinates and road transect points, in that order. It then reports the end
	 * of the adjustment. Each start creates a new thread, so two starts close together can
	 * overlap.
	 */
	private Runnable	 adjustRunnable			= new Runnable()
	{
		@Override
		public void run()
		{
			DataLogger.getInstance().writeLine("--GNSS Position Adjustment\r\n");
			
			LayerManager.getInstance().refreshShapes();
			
			ProjectDatabase.getInstance().recomputeAllPointCoords();
			
			StakeoutManager.getInstance().reloadPoints(false);
			
			EntityLayer.getInstance().updateCoordinates();
			
			RoadTransectManager.getInstance().reloadPoints();

			if (null != callback)
			{
				callback.onAdjustStateChanged(false);
			}
		}
	};
	
	/**
	 * Scratch converter reused by buildTransverseMercator. Each call rewrites its projection and
	 * ellipsoid and returns this same object, so the next call reconfigures a converter an earlier
	 * caller obtained.
	 */
	private CCoordinateConvert	  projectConvert		  = new CCoordinateConvert();
	
	/**
	 * Wall-clock time in milliseconds of the last convergence computation. Starting at 0 lets the
	 * first updateGridConvergence call pass the one-second throttle.
	 */
	private long                  lastAngleTime           = 0;
	/**
	 * Grid convergence in radians, produced by atan2 in updateGridConvergence. refreshCoordConvert
	 * sets it back to 0 until the next update.
	 */
	private double				  gridConvergence         = 0.0;
	
	/**
	 * Chooses the conversion path. It starts as local and changes only through setSystemType,
	 * which also refreshes the converters.
	 */
	private CoordSystemType       systemType              = CoordSystemType.SYSTEM_TYPE_LOCAL;

	/**
	 * Reads, saves and holds the stored parameter set for coordSystemName. It also carries the
	 * encryption state, the passwords, the limit date and the limit device that the checks below
	 * use.
	 */
	private CCoordinateSystemManage systemManage           = new CCoordinateSystemManage();

	/**
	 * Converter for the local system, and the lock object for local conversions. blhToXyz and
	 * xyzToBlh use it whatever the system type is.
	 */
	private CCoordinateConvert    localConvert            = new CCoordinateConvert();
	/**
	 * Non-null only while refreshCoordConvert finds one of the two Romania projection types. When
	 * it is set, it takes precedence over localConvert in every non-RTCM conversion that checks
	 * it.
	 */
	private CoordinateConverter2  romaniaConvert          = null;
	/**
	 * Converter fed by incoming RTCM data in the update methods. It is used for conversions
	 * whenever systemType is RTCM.
	 */
	private CRtcm31Convert        rtcmConvert             = new CRtcm31Convert();
	
	/**
	 * Velocity grid that transformItrf loads and that is searched for the point nearest a
	 * position, to supply ITRF velocities to localConvert.
	 */
	private VelocityGrid          nearestSource           = new VelocityGrid();
	/**
	 * 构建WGS84椭球下的横轴墨卡托投影转换器
	 * @param dCentralMeridian 中央经线
	 * @param dReferenceLatitude 参考纬度
	 * @return 投影转换器
	 */
	private CCoordinateConvert buildTransverseMercator(double dCentralMeridian, double dReferenceLatitude)
	{
		// Sets fixed values: false northing 0, false easting 500000 m, scale factor 0.9996, no
		// projection height and no standard parallels. Only the central meridian and reference
		// latitude come from the caller. Source and destination ellipsoids both get WGS84
		// (semi-major axis 6378137 m, inverse flattening 298.257223563). The active coordinate
		// system's parameters are never consulted here.
		tagProjectParameter projectParameter = projectConvert.getProjectionParameter();
		projectParameter.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
		projectParameter.setCentralMeridian(dCentralMeridian);
		projectParameter.setTN(0.0);
		projectParameter.setTE(500000.0);
		projectParameter.setTK(0.9996);
		projectParameter.setProjectionHeight(0.0);
		projectParameter.setReferenceLatitude(dReferenceLatitude);
		projectParameter.setParallel1(0.0);
		projectParameter.setParallel2(0.0);
		projectConvert.setProjectionParameter(projectParameter);

		tagEllipsoidParameter ellipsoidParam = new tagEllipsoidParameter();

		ellipsoidParam.setName("WGS84");
		ellipsoidParam.setSemiMajorAxis(6378137.0);
		ellipsoidParam.setFlattening(298.257223563);

		projectConvert.setSrcEllipsoidParameter(ellipsoidParam);
		projectConvert.setDestEllipsoidParameter(ellipsoidParam);
		
		return projectConvert;
	}
	
	private static CoordSystemController instance;
	
	/**
	 * 获取单例实例
	 *
	 * @return 实例
	 */
	public static CoordSystemController getInstance()
	{
		// The instance is created lazily on the first call, as a CoordSystemSetting. It is
		// assigned before resetToDefault runs, so any getInstance call made during that reset
		// returns this same object instead of creating another.
		if (instance == null)
		{
			instance = new CoordSystemSetting();
			instance.resetToDefault();
		}
		return instance;
	}

	/**
	 * 保存RTCM参数
	 * @param rtcmParameter RTCM参数对象
	 */
	private void saveRtcmParameter(tagRtcmCoordinateSystemParameter rtcmParameter)
	{
		// Stores the parameter under the device's link address. A clear event is posted only when
		// that save reports success; a failed save produces no other effect here.
		if (ProjectDatabase.getInstance().saveRtcmParam(DeviceCommandBase.getInstance().getLinkAddress(), rtcmParameter))
			NetworkEventDispatcher.postClear();
	}

	/**
	 * 记录坐标系统信息到数据日志
	 */
	private void logSystemInfo()
	{
		// Logs only for the local type, and only when buildCoordinateParameter gives a result,
		// which excludes encrypted systems.
		if (CoordSystemType.SYSTEM_TYPE_LOCAL != systemType)
			return;

		CoordSystemController coordSystemController = CoordSystemController.getInstance();
		
		tagCoordinateSystemParameter tagCoordinateSystemParameter = coordSystemController.buildCoordinateParameter();
		if (tagCoordinateSystemParameter == null)
			return;

		String szProjectionName = CoordSystemText.projectionName(tagCoordinateSystemParameter.getProjectParam().getType());

		// The central meridian is written as an absolute value followed by E when positive and W
		// otherwise. For example, -117 becomes "117W", and exactly 0 is marked W.
		String str = TextFormat.format2("--User Defined: %s/%s/%s CM %s%s\r\n", tagCoordinateSystemParameter.getName(), tagCoordinateSystemParameter.getEllipsoidParam().getName(),szProjectionName,
				TextFormat.formatDefault(Math.abs(tagCoordinateSystemParameter.getProjectParam().getCentralMeridian())), tagCoordinateSystemParameter.getProjectParam().getCentralMeridian() > 0.0 ? "E" : "W");

		DataLogger.getInstance().writeText(str);
		
		// The equipment line is added only while the device connection reports SUCCESS.
		if (DeviceConnectionManager.getInstance().getConnectState() == IoListener.ConnectResult.SUCCESS)
		{
			str = TextFormat.format2("--Equipment: %s, %s,SN:%s, FW:%s\r\n", DeviceConnectConfig.getInstance().getFactoryType().getDisplayName(),DeviceCommandBase.getInstance().deviceInfo.model, DeviceCommandBase.getInstance().deviceInfo.serialNumber, DeviceCommandBase.getInstance().deviceInfo.firmwareVersion);
			DataLogger.getInstance().writeText(str);	
		}
		
		
		// Keeps only the part of the path after the last slash; a slash at index 0 leaves the path
		// unchanged. A grid index of 1 blanks the name so the log shows None. The horizontal grid
		// file below and logParameters follow the same rule.
		String szGeoidFileName = tagCoordinateSystemParameter.getVerticalParam().getGeoidFile();
		if (szGeoidFileName.lastIndexOf('/') > 0)
			szGeoidFileName = szGeoidFileName.substring(szGeoidFileName.lastIndexOf('/') + 1);
		if (tagCoordinateSystemParameter.getProjectParam().getGridIndex() == 1)
		{
			szGeoidFileName = "";
		}

		if (!szGeoidFileName.isEmpty())
		{
			str = TextFormat.format2("--Geoid Separation File: %s\r\n", szGeoidFileName);
		}
		else
		{
			str = TextFormat.format2("--Geoid Separation File: None\r\n");
		}
		DataLogger.getInstance().writeText(str);

		String szHoritontalGridName = tagCoordinateSystemParameter.getHorizontalParam().getGridFile();
		if (szHoritontalGridName.lastIndexOf('/') > 0)
			szHoritontalGridName = szHoritontalGridName.substring(szHoritontalGridName.lastIndexOf('/') + 1);
		if (tagCoordinateSystemParameter.getProjectParam().getGridIndex() == 1)
		{
			szHoritontalGridName = "";
		}

		if (!szHoritontalGridName.isEmpty())
		{
			str = TextFormat.format2("--Grid Adjustment File: %s\r\n", szHoritontalGridName);
		}
		else
		{
			str = TextFormat.format2("--Grid Adjustment File: None\r\n");
		}
		DataLogger.getInstance().writeText(str);

		// Logs the projection scale factor, with eight decimals, as the GPS scale.
		str = TextFormat.format2("--GPS Scale: %.8f\r\n", tagCoordinateSystemParameter.getProjectParam().getTK());
		DataLogger.getInstance().writeText(str);
	}

	/**
	 * 将BLH坐标转换为本地坐标系
	 * @param blh BLH坐标
	 * @return 本地坐标系下的BLH
	 */
	public tagBLHCoord blhToLocal(tagBLHCoord blh) 
	{
		// The local type uses localConvert and the RTCM type uses rtcmConvert. Any other type
		// returns the freshly created coordinate with its default values.
		tagBLHCoord localBlh = new tagBLHCoord();
		if (CoordSystemType.SYSTEM_TYPE_LOCAL == this.systemType)
		{
			localConvert.blhToBlh(blh, localBlh);
		} 
		else if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			rtcmConvert.convertBLHtoBLH(blh, localBlh);
		}
		return localBlh;
	}
	
	/**
	 * 将BLH坐标进行ITRF变换
	 * @param originBlh 原始坐标
	 * @param translatedBlh 变换后坐标
	 * @param itrfParam ITRF参数
	 * @param t0Year 起始年
	 * @param t0Month 起始月
	 * @param t0Day 起始日
	 * @return 变换是否成功
	 */
	public boolean transformItrf(
			tagBLHCoord originBlh,
			tagBLHCoord translatedBlh,
			tagItrfParameter itrfParam,
			int t0Year, int t0Month, int t0Day) 
	{
		// Only the local type transforms; other types return false and leave translatedBlh
		// untouched. The whole step runs under the localConvert lock, so the velocity set here is
		// the one blhToBlhItrf uses.
		if (systemType == CoordSystemType.SYSTEM_TYPE_LOCAL)
		{
			// 锁定当前转换器，防止其他线程干扰
			synchronized (localConvert) {
			// 从文件读取速度场
			if (!itrfParam.getInputVelocity())
			{
				// When getInputVelocity is false, the grid for the ITRF type is loaded and
				// searched for the nearest point, and a miss sets zero velocity. When it is true,
				// localConvert keeps whatever velocity it already holds.
				nearestSource.loadVelocityFile(itrfParam.getType());
			
				// 查找最近点的速度
				SlopeBounds bounds = nearestSource.findNearest(originBlh);
			
				if (bounds != null)
				{
					// 设置找到的速度
					localConvert.setItrfVelocity(bounds.endX, bounds.endY, bounds.slopeHeight);
				} else
				{
					// 找不到，使用默认值0
					localConvert.setItrfVelocity(0, 0, 0);
				}
			}
			
				localConvert.blhToBlhItrf(originBlh, translatedBlh, itrfParam, t0Year, t0Month, t0Day);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将BLH坐标转换为工程坐标
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param altitude 高程
	 * @return 工程坐标(N, E, h)
	 */
	public tagNEhCoord toNeh(double latitude, double longitude, double altitude) 
	{
		// Wraps fillNehFromBlh with a new result object. No offset modes and no grid-to-ground
		// scaling are applied.
		tagNEhCoord result = new tagNEhCoord();
		fillNehFromBlh(latitude, longitude, altitude, result);
		return result;
	}

	/**
	 * 按指定中央子午线的横轴墨卡托投影将BLH坐标转换为工程坐标
	 * @param blh BLH坐标
	 * @param dCentralMeridian 中央经线
	 * @param dReferenceLatitude 参考纬度
	 * @return 工程坐标(N, E, h)
	 */
	public tagNEhCoord toNehWithMeridian(tagBLHCoord blh, double dCentralMeridian, double dReferenceLatitude) 
	{
		tagNEhCoord result = new tagNEhCoord();
		// Uses the shared scratch converter, so the result depends only on the given meridian and
		// latitude and never on the active coordinate system or its type.
		CCoordinateConvert transverseMercatorConvert = buildTransverseMercator(dCentralMeridian, dReferenceLatitude);
		
		transverseMercatorConvert.blhToNEh(blh, result);
		return result;
	}

	/**
	 * 从BLH坐标填充工程坐标
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param altitude 海拔高度
	 * @param result 工程坐标(N, E, h)
	 */
	public void fillNehFromBlh(double latitude, double longitude, double altitude, tagNEhCoord result) 
	{
		// Chooses the converter in this order: the RTCM type first, then the Romania converter,
		// then localConvert. Each path locks its own converter, so two conversions on the same
		// object do not interleave.
		tagBLHCoord blh = new tagBLHCoord();
		blh.setLatitude(latitude);
		blh.setLongitude(longitude);
		blh.setAltitude(altitude);
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			synchronized (rtcmConvert) 
			{
				rtcmConvert.convertBLHtoNEh(blh, result);
			}
		} 
		else if (romaniaConvert != null)
		{
			synchronized (romaniaConvert) 
			{
				romaniaConvert.convertBlhToNeh(blh, result);
			}
		} 
		else
		{
			// 锁定当前转换器，防止其他线程干扰
			synchronized (localConvert) 
			{
				localConvert.blhToNEh(blh, result);
			}
		}
	}
	
	/**
	 * 将BLH坐标转换为工程坐标，并应用格网到地面换算
	 * @param blh 输入BLH坐标
	 * @param nehPoint 输出工程坐标点
	 * @param blhOffsetMode BLH偏移模式
	 * @param horizontalMode 水平转换模式
	 * @param verticalMode 垂直转换模式
	 */
	public void convertBlhToNeh(tagBLHCoord blh, tagNEhCoord nehPoint, int blhOffsetMode, int horizontalMode, int verticalMode) 
	{
		// Same as convertBlhToNehWithOffset with grid-to-ground scaling requested. The scaling
		// still happens only when GridToGroundConfig is enabled.
		convertBlhToNehWithOffset(blh, nehPoint, blhOffsetMode, horizontalMode, verticalMode, true);
	}
	
	/**
	 * 将BLH坐标转换为工程坐标
	 * @param blh 输入BLH坐标
	 * @param nehPoint 输出工程坐标点
	 * @param blhOffsetMode BLH偏移模式
	 * @param horizontalMode 水平转换模式
	 * @param verticalMode 垂直转换模式
	 * @param bApplyGridToGround 是否应用格网到地面换算
	 */
	public void convertBlhToNehWithOffset(tagBLHCoord blh, 
			tagNEhCoord nehPoint,
			int blhOffsetMode, int horizontalMode, int verticalMode, boolean bApplyGridToGround) 
	{
		// Chooses the converter in the same order as fillNehFromBlh, but only the local path uses
		// the offset and mode arguments; the RTCM and Romania paths ignore them.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			synchronized (rtcmConvert) 
			{
				rtcmConvert.convertBLHtoNEh(blh, nehPoint);
			}
		} 
		else if (romaniaConvert != null)
		{
			synchronized (romaniaConvert) 
			{
				romaniaConvert.convertBlhToNeh(blh, nehPoint);
			}
		} 
		else
		{
			// 锁定当前转换器，防止其他线程干扰
			synchronized (localConvert) 
			{
				// 查找最近点的速度
				SlopeBounds bounds = nearestSource.findNearest(blh);
				// Searches only the velocity grid already loaded; it does not load one as
				// transformItrf does. When nothing is found, the velocity left from an earlier
				// call stays on localConvert.
				if (bounds != null)
				{
					// 设置找到的速度
					localConvert.setItrfVelocity(bounds.endX, bounds.endY, bounds.slopeHeight);
				}

				localConvert.blhToNEhWithOptions(blh, nehPoint, blhOffsetMode, horizontalMode, verticalMode);
			}
		}
		
		// 格网到地面换算：以基准点为原点按比例因子缩放偏移
		if (bApplyGridToGround && GridToGroundConfig.getInstance().isEnabled())
		{
			// Divides each offset from the base point by a scale: combinedScale for north and
			// east, scaleFactor for height. Example: base north 1000, converted north 1100 and
			// combinedScale 1.0002 give an offset of 100 / 1.0002 = 99.98, so the final north is
			// 1099.98. A null base point or a disabled config leaves the projected coordinates
			// unchanged.
			tagNEhCoord groundBaseCoord = GridToGroundConfig.getInstance().getGridCoord();
			if (groundBaseCoord != null)
			{
				// 格网基准点作为原点，计算附近点相对原点的偏移值
				double offsetN = nehPoint.getNorth() - groundBaseCoord.getNorth();
				double offsetE = nehPoint.getEast() - groundBaseCoord.getEast();
				double offsetH = nehPoint.getHeight() - groundBaseCoord.getHeight();

				// 水平偏移值除以水平比例因子
				double gridOffsetN = offsetN / GridToGroundConfig.getInstance().combinedScale;
				double gridOffsetE = offsetE / GridToGroundConfig.getInstance().combinedScale;

				// 垂直偏移值除以垂直比例因子
				double gridOffsetH = offsetH / GridToGroundConfig.getInstance().scaleFactor;

				// 基准点加上换算后的偏移值得到最终坐标
				nehPoint.setNorth(groundBaseCoord.getNorth() + gridOffsetN);
				nehPoint.setEast(groundBaseCoord.getEast() + gridOffsetE);
				nehPoint.setHeight(groundBaseCoord.getHeight() + gridOffsetH);
			}
		}
	}
	
	/**
	 * 将BLH坐标转换为xyz坐标
	 * @param blh BLH坐标
	 * @return xyz坐标
	 */
	public tagXYZCoord blhToXyz(tagBLHCoord blh) 
	{
		// Uses localConvert whatever the system type or projection.
		tagXYZCoord result = new tagXYZCoord();
		localConvert.blhToXyz(blh, result);
		return result;
	}
	
	/**
	 * 将工程坐标转换为BLH坐标
	 * @param N 北坐标
	 * @param E 东坐标
	 * @param height 高程
	 * @return BLH坐标
	 */
	public tagBLHCoord nehToBlh(double N, double E, double height) 
	{
		// Inverse of fillNehFromBlh, with the same converter order. No mode arguments and no
		// grid-to-ground step are applied.
		tagBLHCoord result = new tagBLHCoord();
		tagNEhCoord neh = new tagNEhCoord();
		neh.setNorth(N);
		neh.setEast(E);
		neh.setHeight(height);
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			synchronized (rtcmConvert) 
			{
				rtcmConvert.convertNEhtoBLH(neh, result);
			}
		} 
		else if (romaniaConvert != null)
		{
			synchronized (romaniaConvert) 
			{
				romaniaConvert.convertNehToBlh(neh, result);
			}
		} 
		else 
		{
			// 锁定当前转换器，防止其他线程干扰
			synchronized (localConvert) 
			{
				localConvert.nehToBlh(neh, result);
			}
		}
		return result;
	}

	/**
	 * 按指定中央子午线的横轴墨卡托投影将工程坐标转换为BLH坐标
	 * @param neh 工程坐标
	 * @param dCentralMeridian 中央经线
	 * @param dReferenceLatitude 参考纬度
	 * @return BLH坐标
	 */
	public tagBLHCoord nehToBlhWithMeridian(tagNEhCoord neh, double dCentralMeridian, double dReferenceLatitude) 
	{
		tagBLHCoord result = new tagBLHCoord();
		
		// Shares the scratch converter with toNehWithMeridian. A point projected there with the
		// same meridian and latitude converts back here independently of the active system.
		CCoordinateConvert transverseMercatorConvert = buildTransverseMercator(dCentralMeridian, dReferenceLatitude);

		transverseMercatorConvert.nehToBlh(neh, result);
		return result;
	}
	
	/**
	 * 将工程坐标转换为BLH坐标
	 * @param nehPoint 输入工程坐标点
	 * @param result 输出BLH坐标
	 * @param blhOffsetMode BLH偏移模式
	 * @param horizontalMode 水平转换模式
	 * @param verticalMode 垂直转换模式
	 */
	public void convertNehToBlh(tagNEhCoord nehPoint, tagBLHCoord result, int blhOffsetMode, int horizontalMode, int verticalMode) 
	{
		// Converts with the same converter order as convertBlhToNehWithOffset. Only localConvert
		// receives the mode arguments, and no grid-to-ground step appears on this path.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			synchronized (rtcmConvert) 
			{
				rtcmConvert.convertNEhtoBLH(nehPoint, result);
			}
		} 
		else if (romaniaConvert != null)
		{
			synchronized (romaniaConvert) 
			{
				romaniaConvert.convertNehToBlh(nehPoint, result);
			}
		} 
		else
		{
			// 锁定当前转换器，防止其他线程干扰
			synchronized (localConvert) 
			{
				localConvert.nehToBlhWithOptions(nehPoint, result, blhOffsetMode, horizontalMode, verticalMode);
			}
		}
	}
	
	/**
	 * 将xyz坐标转换为BLH坐标
	 * @param xyz xyz坐标
	 * @return BLH坐标
	 */
	public tagBLHCoord xyzToBlh(tagXYZCoord xyz) 
	{
		// Uses localConvert in every mode, like blhToXyz.
		tagBLHCoord result = new tagBLHCoord();
		localConvert.xyzToBlh(xyz, result);
		return result;
	}
	
	/**
	 * 检查坐标系过期日期
	 * @param year 年份
	 * @param month 月份
	 * @param day 日期
	 * @return 是否通过检查
	 */
	public boolean checkExpireDate(int year, int month, int day) 
	{
		// Unencrypted systems never expire. The date is packed as year*10000 + month*100 + day, so
		// month and day each take two decimal digits (month 12, day 31 adds 1231). The check
		// passes only while the stored limit is strictly greater, so on the limit day itself it
		// fails and the system resets to the default.
		if (!systemManage.isEncrypt())
		{
			return true;
		}
		
		int currentDate = year * 10000 + month * 100 + day;
		if (systemManage.getLimitDate() > currentDate)
		{
			return true;
		}
		
		// 过期后重置为默认坐标系
		resetToDefault();
		return false;
	}
	
	/**
	 * 检查坐标系限定的设备是否与当前产品匹配
	 * @return 是否通过检查
	 */
	public boolean checkDatumName() 
	{
		// Passes when the system is unencrypted, when it names no limit device, or when that name
		// equals the product name ignoring case. Any other name resets to the default system and
		// returns false.
		if (!systemManage.isEncrypt())
		{
			return true;
		}
		
		int limitDeviceLength = systemManage.getLimitDevice().length();
		if (limitDeviceLength <= 0)
		{
			return true;
		}
		
		if (systemManage.getLimitDevice().equalsIgnoreCase(SoftwareLicense.getInstance().getProductName()))
		{
			return true;
		}
		
		// 设备不匹配后重置为默认坐标系
		resetToDefault();
		return false;
	}
	
	/**
	 * 构建坐标系参数
	 * @return 坐标系参数对象
	 */
	public tagCoordinateSystemParameter buildCoordinateParameter() 
	{
		// Returns null for RTCM and for encrypted local systems. Otherwise it takes the parameter
		// object from systemManage and sets this controller's name and every parameter group on
		// it, including ITRF, then returns that object. refreshCoordConvert, applyCoordSystem and
		// both logging methods depend on this result.
		tagCoordinateSystemParameter coordinateSystemParameter = null;
		if (CoordSystemType.SYSTEM_TYPE_LOCAL == systemType) 
		{
			if (!systemManage.isEncrypt()) 
			{
				coordinateSystemParameter = systemManage.getCoordinateSystemParameter();
				
				coordinateSystemParameter.setName(this.getName());
				coordinateSystemParameter.setEllipsoidParam(this.getEllipsoidParam());
				coordinateSystemParameter.setProjectParam(this.getProjectParam());
				coordinateSystemParameter.setDatumParam(this.getDatumParam());
				coordinateSystemParameter.setHorizontalParam(this.getHorizontalParam());
				coordinateSystemParameter.setVerticalParam(this.getVerticalParam());
				coordinateSystemParameter.setCorrectParam(this.getCorrectParam());
				coordinateSystemParameter.setItrfParam(this.getItrfParam());
			}
		}

		return coordinateSystemParameter;
	}
	
	/**
	 * 获取高程尺度因子
	 * @param height 高度值
	 * @return 高程尺度因子
	 */
	public double getHeightCorrection(double height) 
	{
		// Gives the scale for a height from whichever converter is active: RTCM first, then
		// Romania, then local.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			return rtcmConvert.getElevScaleFactor(height);
		} 
		else if (romaniaConvert != null)
		{
			return romaniaConvert.getScaleByHeight(height);
		}
		return localConvert.getElevScaleFactor(height);
	}
	
	/**
	 * 获取大地水准面高差
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @return 大地水准面高差
	 */
	public double getGeoidSeparation(double latitude, double longitude) 
	{
		// The local type returns localConvert's geoid offset. The RTCM type returns the altitude
		// part of the offset that rtcmConvert reports for the position. Any other type yields 0.0,
		// and the Romania converter is not consulted.
		if (systemType == CoordSystemType.SYSTEM_TYPE_LOCAL) 
		{
			return localConvert.getGeoidOffset(latitude, longitude);
		} 
		else if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			tagBLHCoord offsetBlh = new tagBLHCoord();
			rtcmConvert.getCoordOffset(latitude, longitude, offsetBlh);
			return offsetBlh.getAltitude();
		}
		return 0.0;
	}
	
	/**
	 * 获取格网尺度因子
	 * @param N 北坐标
	 * @param E 东坐标
	 * @param height 高度
	 * @return 格网尺度因子
	 */
	public double getCorrectedHeight(double N, double E, double height) 
	{
		// Returns the grid scale factor for the plane position from the active converter, in the
		// same RTCM, Romania, local order as the conversions.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			return rtcmConvert.getGridScaleFactor(N, E, height);
		} 
		else if (romaniaConvert != null)
		{
			return romaniaConvert.getScaleFactor(N, E, height);
		} 
		else
		{
			return localConvert.getGridScaleFactor(N, E, height);
		}
	}
	
	/**
	 * 获取限制日期码
	 * @return 日期码字符串
	 */
	public String getDateCode() 
	{
		// Gives the limit date as a plain decimal integer, in the packed form that checkExpireDate
		// compares.
		return TextFormat.format2("%d", systemManage.getLimitDate());
	}
	
	/**
	 * 获取子午收敛角
	 * @return 子午收敛角 (弧度)
	 */
	public double getGridConvergence() 
	{
		// Returns 0.0 whenever SurveyMenuHelper reports enabled. Otherwise it gives the last value
		// stored by updateGridConvergence, or 0 after a refresh.
		if (!SurveyMenuHelper.getInstance().isEnabled())
			return gridConvergence;
		return 0.0;
	}
	
	
	/**
	 * Returns the RTCM converter field itself, so callers work on the same converter the
	 * conversions here use.
	 */
	public CRtcm31Convert getRtcmConvert() 
	{
		return rtcmConvert;
	}
	
	public tagRtcmCoordinateSystemParameter getRtcmParameter()
	{
		// Null unless the system type is RTCM.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			return rtcmConvert.getRtcmCoordinateSystemParameter();
		}
		return null;
	}
	
	
	/**
	 * 获取RTCM修正值(BLH格式)
	 * @param N 北坐标
	 * @param E 东坐标
	 * @param result 输出BLH坐标
	 * @return 是否有修正值
	 */
	public boolean fillRtcmBlh(double N, double E, tagBLHCoord result) 
	{
		// Only the RTCM type yields an offset, and its boolean comes from rtcmConvert. Other types
		// return false without touching result.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			return rtcmConvert.getCoordOffset(N, E, result);
		}
		return false;
	}
	
	public CoordSystemType getSystemType()
	{
		return this.systemType;
	}
	/**
	 * 重置为默认坐标系
	 */
	public void resetToDefault() 
	{
		// In the China region, the name and ellipsoid become CGCS2000 (semi-major axis 6378137 m,
		// inverse flattening 298.257222101). Elsewhere only the name changes, and the other
		// parameter groups keep their current values. The converters are then rebuilt and the
		// device's first fix is reset.
		if (AppUtils.isChinaRegion())
		{
			this.setName("CGCS2000");	
			
			tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
			ellipsoidParameter.setName("CGCS2000");
			ellipsoidParameter.setFlattening(298.257222101);
			ellipsoidParameter.setSemiMajorAxis(6378137.0);
			this.setEllipsoidParam(ellipsoidParameter);
		}
		else
		{
			this.setName("Default");	
		}
		
		// 更新转换器
		this.refreshCoordConvert();
		
		// 重置首次定位
		DeviceConnectionManager.getInstance().resetFirstFix();
	}
	
	/**
	 * 使用密码读取当前坐标系，成功后去掉高级密码重新保存
	 * @param encryptKey 密码
	 * @return 是否读取成功
	 */
	public boolean applyCoordSystemName(String encryptKey) 
	{
		// Sets both passwords to the key before reading. Parameters are loaded and converters
		// refreshed even when the read fails, using whatever systemManage then holds. Only on
		// success are the first fix reset, the advanced password cleared and the system saved
		// again under the same name.
		this.systemManage.setPassword(encryptKey);
		this.systemManage.setAdvancePassword(encryptKey);
		boolean loadSuccess = this.systemManage.read(coordSystemName);
		
		// 加载参数
		this.loadParameters(this.systemManage.getCoordinateSystemParameter());
		
		this.refreshCoordConvert();
		
		if (loadSuccess) 
		{
			DeviceConnectionManager.getInstance().resetFirstFix();
		
			this.systemManage.setAdvancePassword("");
			this.systemManage.save(coordSystemName);
		}
		return loadSuccess;
	}
	
	/**
	 * 更新RTCM站点信息
	 * @param stationId 站点ID
	 * @param data 站点数据
	 */
	public void updateRtcmStation(int stationId, String data) 
	{
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			if (rtcmConvert.processQxwz(stationId, data)) {
				tagRtcmCoordinateSystemParameter param = rtcmConvert.getRtcmCoordinateSystemParameter();
				saveRtcmParameter(param);
			}
		}
	}
	
	/**
	 * 更新RTCM数据
	 * @param data RTCM数据
	 * @param length 数据长度
	 */
	public void updateRtcmData(byte[] data, int length) 
	{
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			if (rtcmConvert.process(data, length)) {
				tagRtcmCoordinateSystemParameter param = rtcmConvert.getRtcmCoordinateSystemParameter();
				saveRtcmParameter(param);
			}
		}
	}
	
	/**
	 * 更新RTCM字节数据
	 * @param data 字节数据
	 * @param length 数据长度
	 */
	public void updateRtcmBytes(byte[] data, int length) 
	{
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			if (rtcmConvert.processRTK(data, length)) {
				tagRtcmCoordinateSystemParameter param = rtcmConvert.getRtcmCoordinateSystemParameter();
				saveRtcmParameter(param);
			}
		}
	}
	
	/**
	 * 按名称加载坐标系
	 */
	public boolean loadCoordSystemByName(String szCoordSystemName) 
	{
		// Stores the name before reading, so it stays set even when the read fails and the default
		// system is applied. Both passwords are cleared before the read.
		this.coordSystemName = szCoordSystemName;
		// 密码管理
		systemManage.setPassword("");
		systemManage.setAdvancePassword("");
		boolean loadSuccess = this.systemManage.read(szCoordSystemName);
		
		if (!loadSuccess)
		{
			resetToDefault();
			return false;
		}
		
		tagCoordinateSystemParameter coordinateSystemParameter = this.systemManage.getCoordinateSystemParameter();
		
		// 加载参数
		this.loadParameters(coordinateSystemParameter);
		this.refreshCoordConvert();
		DeviceConnectionManager.getInstance().resetFirstFix();
		return true;
	}
	
	/**
	 * 初始化RTCM参数
	 */
	public void initRtcmParameter() 
	{
		// Acts only when the current RTCM parameter is invalid. It then parses a new one from the
		// string the project database holds under id -1 and gives it to rtcmConvert. A valid
		// parameter is left alone.
		if (!rtcmConvert.getRtcmCoordinateSystemParameter().isValid())
		{
			tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = new tagRtcmCoordinateSystemParameter();
			
			rtcmCoordinateSystemParameter.parseString(ProjectDatabase.getInstance().getCoordSystemParamById(-1L));
			
			rtcmConvert.setCoordinateSystemParameter(rtcmCoordinateSystemParameter);
		}		
	}
	
	
	/**
	 * 重新加载坐标参数到缓存
	 */
	public boolean reloadCoordSystem()
	{
		// Loads the stored parameters into this object without refreshing the converters or
		// resetting the first fix, unlike loadCoordSystemByName. Call refreshCoordConvert or
		// applyCoordSystem before converting with them. A failed read leaves the current fields
		// unchanged.
		if (!this.systemManage.read(coordSystemName))
		{
			return false;
		}
		
		tagCoordinateSystemParameter coordinateSystemParameter = this.systemManage.getCoordinateSystemParameter();
		
		// 加载参数
		this.loadParameters(coordinateSystemParameter);
		return true;
	}
	
	/**
	 * 采用新的坐标系参数
	 */
	public boolean applyCoordSystem() 
	{
		// The callback hears of the start before any work. It hears of the end either when
		// adjustRunnable finishes on its worker thread, or at once below when nothing changed.
		if (null != callback)
		{
			callback.onAdjustStateChanged(true);
		}

		// The comparison runs before buildCoordinateParameter and setCoordinateSystemParameter, so
		// it measures the edited fields against what systemManage held beforehand.
		boolean bParamChanged = !this.systemManage.getCoordinateSystemParameter().isEqual(CoordSystemController.this);
		
		tagCoordinateSystemParameter coordinateSystemParameter = buildCoordinateParameter();
		// Null for RTCM or encrypted systems, and then the stored parameters are not replaced.
		if (coordinateSystemParameter != null)
		{
			this.systemManage.setCoordinateSystemParameter(coordinateSystemParameter);
		}
		
		this.refreshCoordConvert();
		
		// Only a real change logs the parameters and system info, writes a backup entry, starts
		// the adjustment thread, records the new name in the project database, updates locations
		// and resets the first fix. The thread runs while the save below proceeds.
		if (bParamChanged)
		{
			// 输出日志到项目文件
			this.logParameters();
			this.logSystemInfo();
			
			ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_COORD_SYSTEM_CHANGE);

			// 启动平差线程
			new Thread(adjustRunnable).start();
			
			if (coordinateSystemParameter != null)
			{
				ProjectDatabase.getInstance().updateCoordSystemName(coordinateSystemParameter.toString());
			}
			
			LocationManager2.getInstance().updateCoordinates();
			DeviceConnectionManager.getInstance().resetFirstFix();
		}
		else
		{
			if (null != callback)
			{
				callback.onAdjustStateChanged(false);
			}
		}
		
		// A failed save returns false after the converters were already refreshed and any
		// adjustment started. Only a successful save records coordSystemName as the current
		// system.
		if (!this.systemManage.save(coordSystemName))
		{
			return false;
		}
		

		AppUtils.setCurrentCoordSystem(coordSystemName);
		
		return true;
	}
	
	/**
	 * 设置平差回调
	 * @param callback 平差回调接口实例
	 */
	public void setAdjustCallback(AdjustCallback callback)
	{
		this.callback = callback;
	}
	
	
	/**
	 * 设置坐标系名称
	 * @param szCoordSystemName 坐标系名称
	 */
	public void setCoordSystemName(String szCoordSystemName) 
	{
		this.coordSystemName = szCoordSystemName;
	}
	
	/**
	 * 加载坐标系参数
	 * @param param 坐标系参数对象
	 */
	public void loadParameters(tagCoordinateSystemParameter param) 
	{
		// Copies every parameter group from param into this object. The ITRF parameter is copied
		// only when the ITRF setting is not locked, so a locked ITRF survives loading another
		// system.
		this.setName(param.getName());
		this.setEllipsoidParam(param.getEllipsoidParam());
		this.setProjectParam(param.getProjectParam());
		this.setDatumParam(param.getDatumParam());
		this.setHorizontalParam(param.getHorizontalParam());
		this.setVerticalParam(param.getVerticalParam());
		this.setCorrectParam(param.getCorrectParam());
		
		if (!AppUtils.getSettings().isItrfLocked())
		{
			this.setItrfParam(param.getItrfParam());
		}
	}
	
	/**
	 * 加载RTCM参数
	 * @param param RTCM参数对象
	 */
	public void setRtcmParameter(tagRtcmCoordinateSystemParameter param) 
	{
		// Ignored unless the type is RTCM. The grid-to-ground scale factors are recomputed after
		// the new parameter is set. Unlike saveRtcmParameter, no clear event is posted.
		if (systemType == CoordSystemType.SYSTEM_TYPE_RTCM) 
		{
			rtcmConvert.setCoordinateSystemParameter(param);

			// 更新格网到地面比例因子
			GridToGroundConfig.getInstance().updateScaleFactors();
			
			ProjectDatabase.getInstance().saveRtcmParam(DeviceCommandBase.getInstance().getLinkAddress(), rtcmConvert.getRtcmCoordinateSystemParameter());
		}
	}
		
	
	/**
	 * 设置坐标系类型
	 * @param type 坐标系类型
	 */
	public void setSystemType(CoordSystemType type) 
	{
		// Changing the type rebuilds the converters. With the RTCM type, refreshCoordConvert
		// returns early and leaves localConvert and romaniaConvert as they were, but the plane
		// conversions check the RTCM type first.
		systemType = type;
		
		this.refreshCoordConvert();
		DeviceConnectionManager.getInstance().resetFirstFix();
	}
	
	/**
	 * 构建WKT坐标系字符串
	 * @return WKT字符串
	 */
	public String buildWktString() 
	{
		// Returns an empty string for non-local types. Without a projection, only a GEOGCS element
		// is produced. Otherwise a PROJCS element holds the GEOGCS, the projection name, its
		// parameters and the unit, and optional TRANSFORM, GRID and GEOID elements follow after
		// PROJCS closes. The degree unit is π/180.
		String result = "";
		if (CoordSystemType.SYSTEM_TYPE_LOCAL != this.systemType)
		{
			return result;
		}
		
		tagEllipsoidParameter tagEllipsoidParameter = this.getEllipsoidParam();
		
		tagProjectParameter tagProjectParameter    = this.getProjectParam();
		tagDatumTransformParameter tagDatumTransformParameter = this.getDatumParam();
		tagHorizontalTransformParameter tagHorizontalTransformParameter = this.getHorizontalParam();
		tagVerticalTransformParameter tagVerticalTransformParameter    = this.getVerticalParam();
		tagCorrectParameter tagCorrectParameter            = this.getCorrectParam();
		tagItrfParameter tagItrfParameter                 = this.getItrfParam();

		if (null == tagProjectParameter)
		{
			result = TextFormat.format2("GEOGCS[\"%s\",DATUM[\"%s\",SPHEROID[\"%s\",%s,%s]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.017453292519943295]]", 
					tagEllipsoidParameter.getName(), 
					tagEllipsoidParameter.getName(), 
					tagEllipsoidParameter.getName(), 
					TextFormat.formatFixed(tagEllipsoidParameter.getSemiMajorAxis(), 4), 
					TextFormat.formatDecimals(tagEllipsoidParameter.getFlattening(), 10, true));
		}
		else
		{
			result = TextFormat.format2("PROJCS[\"%s\",GEOGCS[\"%s\",DATUM[\"%s\",SPHEROID[\"%s\",%s,%s]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.017453292519943295]]",
					this.getName(),
					tagEllipsoidParameter.getName(), 
					tagEllipsoidParameter.getName(), 
					tagEllipsoidParameter.getName(), 
					TextFormat.formatFixed(tagEllipsoidParameter.getSemiMajorAxis(), 4), 
					TextFormat.formatDecimals(tagEllipsoidParameter.getFlattening(), 10, true));
		
			// Transverse Mercator, UTM, Gauss, one-parallel Lambert and stereographic types share
			// one parameter list and differ only in the projection name. A type not listed adds no
			// projection and no unit, leaving only the GEOGCS inside PROJCS.
			switch (tagProjectParameter.getType()) 
			{
			case PRJ_TRANSVERSE_MERCATOR:
			case PRJ_TRANSVERSE_MERCATOR_SOUTH:
			case PRJ_UTM:
			case ProjectType_Gauss:
			case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
			case PRJ_STEREA:
				if (tagProjectParameter.getType() == ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP) {
					result += ",PROJECTION[\"Lambert_Conformal_Conic_1SP\"]";
				} else if (tagProjectParameter.getType() == ProjectionType.PRJ_STEREA)
				{
					result += ",PROJECTION[\"Oblique_Stereographic\"]";
				}
				else
				{
					result += ",PROJECTION[\"Transverse_Mercator\"]";
				}
				result += TextFormat.format2(",PARAMETER[\"latitude_of_origin\",%s]",TextFormat.formatDecimals(tagProjectParameter.getReferenceLatitude(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"central_meridian\",%s]",TextFormat.formatDecimals(tagProjectParameter.getCentralMeridian(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"scale_factor\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTK(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_easting\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTE(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_northing\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTN(), 4, true));
				
				result += ",UNIT[\"Meter\",1]";
				break;
			case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
				result += ",PROJECTION[\"Lambert_Conformal_Conic_2SP\"]";

				result += TextFormat.format2(",PARAMETER[\"latitude_of_origin\",%s]",TextFormat.formatDecimals(tagProjectParameter.getReferenceLatitude(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"central_meridian\",%s]",TextFormat.formatDecimals(tagProjectParameter.getCentralMeridian(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_easting\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTE(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_northing\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTN(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"standard_parallel_1\",%s]",TextFormat.formatDecimals(tagProjectParameter.getParallel1(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"standard_parallel_2\",%s]",TextFormat.formatDecimals(tagProjectParameter.getParallel2(), 8, true));
				
				result += ",UNIT[\"Meter\",1]";
				break;
				
			case PRJ_SOMERC:
			case PRJ_OMERC:
				result += ",PROJECTION[\"Oblique_Mercator\"]";

				result += TextFormat.format2(",PARAMETER[\"latitude_of_center\",%s]",TextFormat.formatDecimals(tagProjectParameter.getReferenceLatitude(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"longitude_of_center\",%s]",TextFormat.formatDecimals(tagProjectParameter.getCentralMeridian(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_easting\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTE(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_northing\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTN(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"azimuth\",%s]",TextFormat.formatDecimals(tagProjectParameter.getAzimuth(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"grid_angle\",%s]",TextFormat.formatDecimals(tagProjectParameter.getGridAngle(), 8, true));
				
				result += ",UNIT[\"Meter\",1]";
				break;
				
			case PRJ_CASSINI:
				result += ",PROJECTION[\"Cassini_Soldner\"]";

				result += TextFormat.format2(",PARAMETER[\"latitude_of_origin\",%s]",TextFormat.formatDecimals(tagProjectParameter.getReferenceLatitude(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"central_meridian\",%s]",TextFormat.formatDecimals(tagProjectParameter.getCentralMeridian(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_easting\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTE(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_northing\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTN(), 4, true));
				result += ",UNIT[\"Meter\",1]";
				break;
				
			case PRJ_KROVAK:
				result += ",PROJECTION[\"Krovak_Oblique_Conic_Conformal\"]";

				result += TextFormat.format2(",PARAMETER[\"latitude_of_center\",%s]",TextFormat.formatDecimals(tagProjectParameter.getReferenceLatitude(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"longitude_of_center\",%s]",TextFormat.formatDecimals(tagProjectParameter.getCentralMeridian(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"scale_factor\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTK(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_easting\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTE(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"false_northing\",%s]",TextFormat.formatDecimals(tagProjectParameter.getTN(), 4, true));
				
				result += TextFormat.format2(",PARAMETER[\"pseudo_standard_parallel_1\",%s]",TextFormat.formatDecimals(tagProjectParameter.getParallel1(), 8, true));
				
				result += TextFormat.format2(",PARAMETER[\"azimuth\",%s]",TextFormat.formatDecimals(tagProjectParameter.getAzimuth(), 8, true));
				
				result += ",UNIT[\"Meter\",1]";
				break;
				
			default:
				break;
			}
			
			result += "]";
			
			// The TRANSFORM block opens only for an active datum transform, horizontal transform
			// or correction. A vertical transform alone is not written, because its section lies
			// inside this block.
			if ((tagDatumTransformParameter != null && tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) ||
					(tagHorizontalTransformParameter != null && tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) ||
					(tagCorrectParameter != null && tagCorrectParameter.isEnabled()))
			{
				result += ",TRANSFORM["; 
				if (tagDatumTransformParameter != null && tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL)
				{
					String szDatumTransformName = "DISABLE";
					// A datum mode not listed here keeps the name DISABLE, and its seven
					// parameters are still written.
					switch (tagDatumTransformParameter.getMode()) 
					{
						case TYPE_DATUM_BURSA:
							szDatumTransformName = "BURSA";
							break;
							
						case TYPE_DATUM_BURSA_ORIGIN:
							szDatumTransformName = "BURSA_ORIGIN";
							break;
							
						case TYPE_DATUM_BURSA_STRICT:
							szDatumTransformName = "BURSA_STRICT";
							break;
						
						case TYPE_DATUM_HELMERT:
							szDatumTransformName = "HELMERT";
							break;
							
						case TYPE_DATUM_HELMERT_ORIGIN:
							szDatumTransformName = "HELMERT_ORIGIN";
							break;
							
						case TYPE_DATUM_MOLODENSKY:
							szDatumTransformName = "MOLODENSKY";
							break;
							
						default:
							break;
					}
					
					result += TextFormat.format2("SEVEN-PARAMETER[\"%s\"", szDatumTransformName);
					
					result += TextFormat.format2(",PARAMETER[\"DeltaX\",%.4f],PARAMETER[\"DeltaY\",%.4f],PARAMETER[\"DeltaZ\",%.4f]", tagDatumTransformParameter.getDX(), tagDatumTransformParameter.getDY(), tagDatumTransformParameter.getDZ());
					
					result += TextFormat.format2(",PARAMETER[\"DeltaAlpha\",%.10f],PARAMETER[\"DeltaBeta\",%.10f],PARAMETER[\"DeltaGamma\",%.10f]", tagDatumTransformParameter.getRX(), tagDatumTransformParameter.getRY(), tagDatumTransformParameter.getRZ());
					
					result += TextFormat.format2(",PARAMETER[\"Scale\",%.12f]", tagDatumTransformParameter.getK());
					
					result += TextFormat.format2(",PARAMETER[\"OriginalX\",%.4f],PARAMETER[\"OriginalY\",%.4f],PARAMETER[\"OriginalZ\",%.4f]]", tagDatumTransformParameter.getX0(), tagDatumTransformParameter.getY0(), tagDatumTransformParameter.getZ0());
				}
				
				if (tagHorizontalTransformParameter != null && tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
				{
					// This branch already requires a non-null mode, so the label is always ENABLE.
					// The same holds for the OFFSET label and for the GRID and GEOID labels below.
					result += TextFormat.format2("FOUR-PARAMETER[\"%s\"", (tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)?"ENABLE":"DISABLE");
					
					result += TextFormat.format2(",PARAMETER[\"Translate_Northing\",%.4f],PARAMETER[\"Translate_Easting\",%.4f]", tagHorizontalTransformParameter.getDN(), tagHorizontalTransformParameter.getDE());
					
					result += TextFormat.format2(",PARAMETER[\"Rotation\",%.10f],PARAMETER[\"Scale\",%.10f]", tagHorizontalTransformParameter.getCa(), tagHorizontalTransformParameter.getCk());
					
					result += TextFormat.format2(",PARAMETER[\"Original_Northing\",%.4f],PARAMETER[\"Original_Easting\",%.4f]]", tagHorizontalTransformParameter.getOrgN(), tagHorizontalTransformParameter.getOrgE());
				}
				
				if (tagVerticalTransformParameter != null && tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_NULL)
				{
					String szVerticalTransformName = "DISABLE";
					switch (tagVerticalTransformParameter.getMode()) 
					{
						case TYPE_VERTUCAL_FIX_HEIGHT:
							szVerticalTransformName = "FIX_HEIGHT";
							break;
							
						case TYPE_VERTUCAL_PLANE:
							szVerticalTransformName = "PLANE";
							break;
							
						case TYPE_VERTUCAL_STRIP:
							szVerticalTransformName = "STRIP";
							break;
							
						case TYPE_VERTUCAL_SURFACE:
							szVerticalTransformName = "SURFACE";
							break;
							
						case TYPE_VERTUCAL_TGO:
							szVerticalTransformName = "TGO";
							break;
							
						default:
							break;
					}
					
					result += TextFormat.format2("VERTICAL-PARAMETER[\"%s\"", szVerticalTransformName);
					
					// TGO mode writes the vertical balancing origin, height shift and slopes.
					// Every other mode writes the six height-fit coefficients A0 to A5 with their
					// origin.
					if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO)
					{
						tagVerticalBalancingParameter tagVerticalBalancingParameter = tagVerticalTransformParameter.getVerBalancing();
						
						result += TextFormat.format2(",PARAMETER[\"Original_Northing\",%.4f],PARAMETER[\"Original_Easting\",%.4f]", tagVerticalBalancingParameter.getOrgN(), tagVerticalBalancingParameter.getOrgE());
						
						result += TextFormat.format2(",PARAMETER[\"DeltaH\",%.4f]", tagVerticalBalancingParameter.getDH());
						
						result += TextFormat.format2(",PARAMETER[\"Slope_Northing\",%.8f],PARAMETER[\"Slope_Easting\",%.12f]]", tagVerticalBalancingParameter.getNorthSlope(), tagVerticalBalancingParameter.getEastSlope());
					}
					else
					{
						tagHeightFitParameter tagHeightFitParameter = tagVerticalTransformParameter.getHeightFit();
						
						result += TextFormat.format2(",PARAMETER[\"A0\",%.4f],PARAMETER[\"A1\",%.8f],PARAMETER[\"A2\",%.8f],PARAMETER[\"A3\",%.12f]", tagHeightFitParameter.getA0(), tagHeightFitParameter.getA1(), tagHeightFitParameter.getA2(), tagHeightFitParameter.getA3());
						
						result += TextFormat.format2(",PARAMETER[\"A4\",%.12f],PARAMETER[\"A5\",%.12f],PARAMETER[\"Original_Northing\",%.4f],PARAMETER[\"Original_Easting\",%.4f]]", tagHeightFitParameter.getA4(), tagHeightFitParameter.getA5(), tagHeightFitParameter.getN0(), tagHeightFitParameter.getE0());
					}
				}
				
				if (tagCorrectParameter != null && tagCorrectParameter.isEnabled())
				{
					result += TextFormat.format2("OFFSET-PARAMETER[\"%s\"", (tagCorrectParameter.isEnabled()?"ENABLE":"DISABLE"));
					
					result += TextFormat.format2(",PARAMETER[\"DeltaN\",%.4f],PARAMETER[\"DeltaE\",%.4f],PARAMETER[\"DeltaH\",%.4f]]", tagCorrectParameter.getDN(), tagCorrectParameter.getDE(), tagCorrectParameter.getDh());
				}
				
				result += "]";
			}
			
			
			// Writes the grid and geoid file paths in full, unlike the log entries, which keep
			// only the name after the last slash.
			if (tagHorizontalTransformParameter != null && !tagHorizontalTransformParameter.getGridFile().isEmpty())
			{
				result += TextFormat.format2(",GRID[%s,PARAMETER[\"grid_file\",\"%s\"]]", !tagHorizontalTransformParameter.getGridFile().isEmpty()?"ENABLE":"DISABLE", tagHorizontalTransformParameter.getGridFile());
			}
			if (tagVerticalTransformParameter != null && !tagVerticalTransformParameter.getGeoidFile().isEmpty())
			{
				result += TextFormat.format2(",GEOID[%s,PARAMETER[\"geoid_file\",\"%s\"]]", tagVerticalTransformParameter.getGeoidFile().isEmpty()?"DISABLE":"ENABLE", tagVerticalTransformParameter.getGeoidFile());
			}
		}
		return result;
	}
	
	/**
	 * 刷新坐标系统转换器
	 */
	public void refreshCoordConvert() 
	{
		// Returns without any change for RTCM and encrypted local systems, so the grid-to-ground
		// factors, localConvert and romaniaConvert keep their previous state. Otherwise it updates
		// the grid-to-ground factors, gives localConvert the parameters and clears the convergence
		// angle.
		tagCoordinateSystemParameter tagCoordinateSystemParameter = buildCoordinateParameter();
		if (tagCoordinateSystemParameter == null)
			return;

		// 更新格网到地面比例因子
		GridToGroundConfig.getInstance().updateScaleFactors();

		localConvert.setCoordinateSystemParameter(tagCoordinateSystemParameter);
		gridConvergence = 0.0;
		
		ProjectionType projectionType = getProjectParam().getType();
		
		// A Romania projection creates its converter once and reconfigures it on later refreshes
		// with the projection version, geoid file and correction parameters. Any other projection
		// drops it, so conversions fall back to localConvert.
		if (projectionType == ProjectionType.ProjectType_Romania_70
				|| projectionType == ProjectionType.ProjectType_Romania_30) 
		{
			if (romaniaConvert == null) 
			{
				romaniaConvert = new CoordinateConverter2();
			}
			
			romaniaConvert.setParameters(projectionType, 
					getProjectParam().getVersion(),
					getVerticalParam().getGeoidFile(), 
					getCorrectParam());
		} 
		else 
		{
			romaniaConvert = null;
		}
	}
	
	/**
	 * 开始执行平差计算
	 */
	public void startAdjustment()
	{
		// Signals the start before launching adjustRunnable on a new thread; that thread signals
		// the end.
		if (null != callback)
		{
			callback.onAdjustStateChanged(true);
		}

		new Thread(adjustRunnable).start();
	}
	
	/**
	 * 根据指定的经纬度点，更新并计算该点的子午收敛角（grid convergence），每秒最多计算一次
	 * 
	 * @param lat 纬度
	 * @param lon 经度
	 */
	public void updateGridConvergence(double lat, double lon) 
	{
		// Throttled to at most one computation per 1000 ms of wall-clock time. Calls within that
		// window keep the previous angle.
		if (System.currentTimeMillis() - lastAngleTime < 1000)
		{
			return;
		}
		
		lastAngleTime = System.currentTimeMillis();
		
		// Projects the point and a second point with 0.01 added to the latitude, both at zero
		// height. It then takes atan2 of the east difference over the north difference. Example:
		// an east difference of 0 gives 0, equal east and north differences give π/4 radians, and
		// a positive east shift gives a positive angle.
		tagNEhCoord tagNEhCoord1     = toNeh(lat, lon, 0);
		tagNEhCoord tagNEhCoord2     = toNeh(lat + 0.01, lon, 0);
		
		double deltaEast = tagNEhCoord2.getEast() - tagNEhCoord1.getEast();
		double deltaNorth = tagNEhCoord2.getNorth() - tagNEhCoord1.getNorth();
		gridConvergence = Math.atan2(deltaEast, deltaNorth);
	}

	/**
	 * 记录坐标系统参数到数据日志
	 */
	public void logParameters() 
	{
		// Writes coded lines only for local, unencrypted systems. It expects every parameter group
		// it reads to be non-null.
		if (CoordSystemType.SYSTEM_TYPE_LOCAL != systemType)
			return;

		CoordSystemController coordSystemController = CoordSystemController.getInstance();
		tagCoordinateSystemParameter tagCoordinateSystemParameter = coordSystemController.buildCoordinateParameter();
		if (tagCoordinateSystemParameter == null)
			return;
			
		// The last field is always written empty.
		String str = TextFormat.format2("CS,CO1,ZG%s,ZN%s:K%s,DN%s\r\n", tagCoordinateSystemParameter.getName(), tagCoordinateSystemParameter.getEllipsoidParam().getName(), 
				TextFormat.formatDefault(tagCoordinateSystemParameter.getProjectParam().getCentralMeridian()), "");
		
		DataLogger.getInstance().writeLine(str);
		
		str = TextFormat.format2("ES,RD%.8f,IF%.12f,EM%s\r\n", tagCoordinateSystemParameter.getEllipsoidParam().getSemiMajorAxis(), tagCoordinateSystemParameter.getEllipsoidParam().getFlattening(), tagCoordinateSystemParameter.getEllipsoidParam().getName());
		DataLogger.getInstance().writeLine(str);
		
		tagDatumTransformParameter tagDatumTransformParameter = tagCoordinateSystemParameter.getDatumParam();
		// Logs the datum line only for the two Bursa modes named here; other datum modes leave no
		// line.
		if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_STRICT)
		{
			str = TextFormat.format2("DT,DA0,RD,IF,OX%.10f,OY%.10f,OZ%.10f,LX%.10f,LY%.10f,LZ%.10f,SP%.10f\r\n", tagDatumTransformParameter.getDX(), tagDatumTransformParameter.getDY(),tagDatumTransformParameter.getDZ(),tagDatumTransformParameter.getRX(),tagDatumTransformParameter.getRY(),tagDatumTransformParameter.getRZ(),tagDatumTransformParameter.getK());
			DataLogger.getInstance().writeLine(str);
		}
		
		tagHorizontalTransformParameter tagHorizontalTransformParameter = tagCoordinateSystemParameter.getHorizontalParam();
		if (tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
		{
			str = TextFormat.format2("HA,N %.4f,E %.4f,TH%.4f,TE%.4f,RT%.8f,SF%.10f\r\n", 
					tagHorizontalTransformParameter.getOrgN(), tagHorizontalTransformParameter.getOrgE(),
					tagHorizontalTransformParameter.getDN(), tagHorizontalTransformParameter.getDE(),
					tagHorizontalTransformParameter.getCa(), tagHorizontalTransformParameter.getCk());
			DataLogger.getInstance().writeLine(str);
		}
		
		tagCorrectParameter tagCorrectParameter = tagCoordinateSystemParameter.getCorrectParam();
		if (tagCorrectParameter.isEnabled())
		{
			str = TextFormat.format2("RP,N %.4f,E %.4f,EL%.4f\r\n", 
					tagCorrectParameter.getDN(), tagCorrectParameter.getDE(),
					tagCorrectParameter.getDh());
					
			DataLogger.getInstance().writeLine(str);
		}
		
		tagVerticalTransformParameter tagVerticalTransformParameter = tagCoordinateSystemParameter.getVerticalParam();
		// TGO mode writes the balancing origin, height shift, slopes and geoid name. Otherwise, a
		// geoid file on its own writes the same line with zeros. The file name is trimmed after
		// the last slash and blanked for grid index 1, as in logSystemInfo.
		if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO)
		{
			tagVerticalBalancingParameter tagVerticalBalancingParameter = tagVerticalTransformParameter.getVerBalancing();
			String geoidName = tagVerticalTransformParameter.getGeoidFile();
			if (geoidName.lastIndexOf('/') > 0)
			{
				geoidName = geoidName.substring(geoidName.lastIndexOf('/') + 1);
			}
			
			if (tagCoordinateSystemParameter.getProjectParam().getGridIndex() == 1)
			{
				geoidName = "";
			}
			
			str = TextFormat.format2("VA,PV3,N %.4f,E %.4f,LZ%.4f,SO%.4f,SA%.4f,GN%s\r\n",
					tagVerticalBalancingParameter.getOrgN(), tagVerticalBalancingParameter.getOrgE(), tagVerticalBalancingParameter.getDH(),
					tagVerticalBalancingParameter.getNorthSlope(), tagVerticalBalancingParameter.getEastSlope(), geoidName);
				
			DataLogger.getInstance().writeLine(str);
		}
		else if (!tagVerticalTransformParameter.getGeoidFile().isEmpty())
		{
			String geoidName = tagVerticalTransformParameter.getGeoidFile();
			if (geoidName.lastIndexOf('/') > 0)
			{
				geoidName = geoidName.substring(geoidName.lastIndexOf('/') + 1);
			}
			
			if (tagCoordinateSystemParameter.getProjectParam().getGridIndex() == 1)
			{
				geoidName = "";
			}
			str = TextFormat.format2("VA,PV3,N %.4f,E %.4f,LZ%.4f,SO%.4f,SA%.4f,GN%s\r\n",
					0.0,0.0,0.0,0.0,0.0,geoidName);
				
			DataLogger.getInstance().writeLine(str);
		}
		
		
	}
	
	/**
	 * 坐标系统平差回调接口
	 */
	public interface AdjustCallback
	{
		/**
		 * 平差状态变化回调
		 * @param isAdjusting true表示开始平差，false表示平差结束
		 */
		void onAdjustStateChanged(boolean isAdjusting);
	}

}
