/*
 * Keeps one shared list of control points, fits a plane similarity transform (shift, rotation and
 * scale) to it, and installs the result as the CAD user coordinate system. calculateTransform
 * averages the points and works on coordinates taken relative to those centroids to get
 * least-squares parameters. applyTransform then maps two source points through those parameters
 * and hands both pairs to alignCoordSys. load and save keep the list in an ini file named after
 * the file that getFilePath picks for the current work mode, so the work mode and setFilePath must
 * be settled before either call.
 */
package com.melvilor.setting.correct;

import com.LandaRex.McGeMatrix3d;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.survey.WorkModeManager;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * 平移旋转点参数管理类
 */
public class ControlPointManager
{
	private ArrayList<ControlPoint>		controlPoints		= new ArrayList<>();

	private PropertyFile				iniFile				= new PropertyFile();

	private static ControlPointManager	instance			= null;

	/**
	 * Creates the manager on the first call; every later call returns that same object and so
	 * shares its point list.
	 */
	public static ControlPointManager getInstance()
	{
		if (null == ControlPointManager.instance)
		{
			ControlPointManager.instance = new ControlPointManager();
		}

		return ControlPointManager.instance;
	}

	public void addPoint(ControlPoint point)
	{
		this.controlPoints.add(point);
	}

	/**
	 * 生效变换参数
	 * 
	 * @return 是否有效
	 */
	public boolean applyTransform()
	{
		// 坐标转换矩阵
		TransformParams params = this.calculateTransform();
		// Null means the list is empty, so no UCS matrix is set here and false is returned.
		if (null == params)
		{
			return false;
		}

		PointEntity pt1 = new PointEntity();
		PointEntity pt2 = new PointEntity();
		PointEntity ptt1 = new PointEntity();
		PointEntity ptt2 = new PointEntity();

		UnitType unitConverter = CadConfig.getInstance().getLengthUnitType();

		// The null check above guarantees at least one point; with exactly one point, the second
		// point below repeats the first.
		ControlPoint point = this.controlPoints.get(0);
		pt1.x = point.sourceX;
		pt1.y = point.sourceY;

		if (this.controlPoints.size() > 1)
		{
			point = this.controlPoints.get(1);
		}
		pt2.x = point.sourceX;
		pt2.y = point.sourceY;

		// When the two source points agree within 0.01 on an axis, the second one is shifted by
		// 100 m converted to the CAD length unit. With a single control point, the second point
		// therefore becomes the first plus that offset on both axes.
		if (Math.abs(pt2.y - pt1.y) < 0.01)
		{
			pt2.y += unitConverter.convertFromMeters(100.0);
		}

		if (Math.abs(pt2.x - pt1.x) < 0.01)
		{
			pt2.x += unitConverter.convertFromMeters(100.0);
		}

		// Applies x' = offsetX + s(x cos θ − y sin θ) and y' = offsetY + s(x sin θ + y cos θ) to
		// both source points, with θ converted back from degrees.
		double angle = params.rotation * Math.PI / 180.0;

		ptt1.x = params.offsetX + params.scale * Math.cos(angle) * pt1.x - params.scale * Math.sin(angle) * pt1.y;
		ptt1.y = params.offsetY + params.scale * Math.sin(angle) * pt1.x + params.scale * Math.cos(angle) * pt1.y;

		ptt2.x = params.offsetX + params.scale * Math.cos(angle) * pt2.x - params.scale * Math.sin(angle) * pt2.y;
		ptt2.y = params.offsetY + params.scale * Math.sin(angle) * pt2.x + params.scale * Math.cos(angle) * pt2.y;

		ptt2.z = ptt1.z = pt2.z = pt1.z = 0.0;

		McGeMatrix3d ucsMatrix = new McGeMatrix3d();

		// The point constructor receives y before x, so the CAD point's x holds the control
		// point's y and the reverse; the transformed points below follow the same order.
		McGePoint3d ptA =
		        new McGePoint3d(unitConverter.convertFromMeters(pt1.y), unitConverter.convertFromMeters(pt1.x), unitConverter.convertFromMeters(pt1.z));
		McGePoint3d ptB =
		        new McGePoint3d(unitConverter.convertFromMeters(pt2.y), unitConverter.convertFromMeters(pt2.x), unitConverter.convertFromMeters(pt2.z));

		if (Math.abs(ptt1.y - ptt2.y) < 0.0001)
		{
			ptt2.y += 0.0001;
		}

		if (Math.abs(ptt1.x - ptt2.x) < 0.0001)
		{
			ptt2.x += 0.0001;
		}

		McGePoint3d ptA1 =
		        new McGePoint3d(unitConverter.convertFromMeters(ptt1.y), unitConverter.convertFromMeters(ptt1.x), unitConverter.convertFromMeters(ptt1.z));
		McGePoint3d ptB1 =
		        new McGePoint3d(unitConverter.convertFromMeters(ptt2.y), unitConverter.convertFromMeters(ptt2.x), unitConverter.convertFromMeters(ptt2.z));

		// Passes both source points and both transformed points to alignCoordSys, then inverts the
		// resulting matrix before installing it as the UCS matrix.
		ucsMatrix.alignCoordSys(ptA.x, ptA.y, ptA.z, ptB.x, ptB.y, ptB.z, ptA1.x, ptA1.y, ptA1.z, ptB1.x, ptB1.y, ptB1.z);
		ucsMatrix.invert();

		MxFunction.setUcsMatrix(ucsMatrix);

		return true;
	}

	/**
	 * 计算坐标转换参数
	 * 
	 * @return 转换参数
	 */
	public TransformParams calculateTransform()
	{
		if (this.controlPoints.size() <= 0)
		{
			return null;
		}

		TransformParams params = new TransformParams();

		double Xs = 0.0;
		double Ys = 0.0;
		double Xt = 0.0;
		double Yt = 0.0;
		for (int i = 0; i < this.controlPoints.size(); i++)
		{
			ControlPoint point = this.controlPoints.get(i);
			// Each coordinate is divided by the count as it is added, so the four sums end as the
			// source and target centroids.
			Xs += point.sourceX / this.controlPoints.size();
			Ys += point.sourceY / this.controlPoints.size();
			Xt += point.targetX / this.controlPoints.size();
			Yt += point.targetY / this.controlPoints.size();
		}

		// 仅一个点，仅平移
		if (this.controlPoints.size() == 1)
		{
			// With one point the centroid is the point itself, so only a shift is found: source
			// (1, 2) and target (4, 6) give offsetX 3 and offsetY 4.
			params.offsetX = Xt - Xs;
			params.offsetY = Yt - Ys;
			params.rotation = 0.0;
			params.scale = 1.0;
		}
		else
		{
			double a = 0.0;
			double b = 0.0;
			double L = 0.0;
			ArrayList<ControlPoint> centerPoints = new ArrayList<>();
			for (int i = 0; i < this.controlPoints.size(); i++)
			{
				ControlPoint point = this.controlPoints.get(i);
				ControlPoint point1 = new ControlPoint();
				point1.sourceX = point.sourceX - Xs;
				point1.sourceY = point.sourceY - Ys;
				point1.targetX = point.targetX - Xt;
				point1.targetY = point.targetY - Yt;

				centerPoints.add(point1);
			}

			double daX = 0.0;
			double db = 0.0;
			double dbX = 0.0;
			double da = 0.0;
			double dL = 0.0;
			double dLX = 0.0;

			for (int i = 0; i < this.controlPoints.size(); i++)
			{
				ControlPoint point = centerPoints.get(i);

				daX += point.targetY * point.sourceX;
				db += point.sourceY * point.targetX;
				dbX += point.targetX * point.sourceX;
				da += point.targetY * point.sourceY;
				dL += point.sourceX * point.sourceX;
				dLX += point.sourceY * point.sourceY;
			}

			// Example: source (0,0),(1,0) and target (10,10),(10,11) center to source
			// (−0.5,0),(0.5,0) and target (0,−0.5),(0,0.5). That gives a = 0.5, b = 0 and L = 0.5,
			// so the angle is atan2(0.5, 0) = 90° and the scale is 0.5/0.5 = 1. The offsets come
			// out as 10 and 10, which maps (1,0) to (10,11).
			a = daX - db;
			b = dbX + da;
			L = dL + dLX;

			// 旋转角
			double Fi = Math.atan2(a, b);

			// 缩放比例
			if (Math.abs(L) > 0.000001)
			{
				// If the source points all sit at one spot, L is near zero and the scale stays 1;
				// a fitted scale under 0.01 is also replaced by 1.
				params.scale = Math.sqrt(a * a + b * b) / L;

				if (params.scale < 0.01)
				{
					params.scale = 1.0;
				}
			}
			else
			{
				params.scale = 1.0;
			}

			// 平移
			params.offsetX = Xt - params.scale * Math.cos(Fi) * Xs + params.scale * Math.sin(Fi) * Ys;
			// The offsets are chosen so that the source centroid maps exactly onto the target
			// centroid.
			params.offsetY = Yt - params.scale * Math.sin(Fi) * Xs - params.scale * Math.cos(Fi) * Ys;

			// 旋转角
			params.rotation = 180.0 * Fi / Math.PI;
		}

		return params;
	}

	public void clear()
	{
		this.controlPoints.clear();
	}

	public ControlPoint getPoint(int iIndex)
	{
		return this.controlPoints.get(iIndex);
	}

	public String getFilePath()
	{
		// The work mode picks which project setting names the data file: mountain stakeout, the
		// point and map-point selection modes, or the CAD map file for every other mode.
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_STAKEOUT_MOUNTAIN:
			return ProjectManager.getInstance().getMountainFileConfig();
		case WORK_MODE_SELECT_POINT:
		case WORK_MODE_SELECT_MAP_POINT:
		case WORK_MODE_SELECT_MAP_POINT_LIST:
		case WORK_MODE_SELECT_MAP_POINT_RANGE:
			return ProjectManager.getInstance().getExtraConfig();
		default:
			return ProjectManager.getInstance().getCadMapFileConfig();
		}
	}

	// 读文件
	public void load()
	{
		// The list is cleared first, so a missing data file or ini file leaves the manager with no
		// points.
		this.controlPoints.clear();

		File file = new File(this.getFilePath());

		if (!file.exists())
		{
			return;
		}

		// The ini file sits in the project config directory under the data file's name plus .ini;
		// for example, site.dxf gives <configDir>/site.dxf.ini.
		String szFilePathName = StringUtils.format2("%s/%s.ini", ProjectManager.getInstance().getProjectConfigDir(), file.getName());

		if (!this.iniFile.load(szFilePathName))
		{
			return;
		}

		// Sections [ControlPoint0] through [ControlPoint{count−1}] are read in order, and each one
		// is parsed by ControlPoint.parse.
		int count = this.iniFile.getInt("[ControlPointCount]");

		for (int i = 0; i < count; ++i)
		{
			String szSection = StringUtils.format2("[ControlPoint%d]", i);

			ControlPoint point = new ControlPoint();

			point.parse(this.iniFile.getString(szSection));

			this.controlPoints.add(point);
		}

		return;
	}

	public void removePoint(int iIndex)
	{
		this.controlPoints.remove(iIndex);
	}

	// 点数据写文件
	public void save()
	{
		File file = new File(this.getFilePath());

		// Like load, save does nothing when the data file named by the current work mode does not
		// exist.
		if (!file.exists())
		{
			return;
		}

		String szFilePathName = StringUtils.format2("%s/%s.ini", ProjectManager.getInstance().getProjectConfigDir(), file.getName());

		this.iniFile.putInt("[ControlPointCount]", this.controlPoints.size());

		for (int i = 0; i < this.controlPoints.size(); ++i)
		{
			String szSection = StringUtils.format2("[ControlPoint%d]", i);

			this.iniFile.putString(szSection, this.controlPoints.get(i).toString());
		}

		this.iniFile.save(szFilePathName);
	}

	public void setPoint(int iIndex, ControlPoint point)
	{
		this.controlPoints.set(iIndex, point);
	}

	public void setFilePath(String szFileName)
	{
		// Each work mode sets only the project config that getFilePath reads for that mode.
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_STAKEOUT_MOUNTAIN:
			ProjectManager.getInstance().setMountainFileConfig(szFileName);
			break;
		case WORK_MODE_SELECT_POINT:
		case WORK_MODE_SELECT_MAP_POINT:
		case WORK_MODE_SELECT_MAP_POINT_LIST:
		case WORK_MODE_SELECT_MAP_POINT_RANGE:
			ProjectManager.getInstance().setExtraConfig(szFileName);
			break;
		default:
			ProjectManager.getInstance().setCadMapFileConfig(szFileName);
		}
	}

	public int getPointCount()
	{
		return this.controlPoints.size();
	}

}
