/*
 * Keeps a triangulated design surface (a triangle net, or a datum-based line or triangle) for
 * stakeout, and computes design height and height difference at a measured position through the
 * inherited stakeCalculate. setStakeSource loads a source into the inherited triangle store, and
 * re-stakes the last position unless the survey menu helper is enabled. stakeOut caches the result
 * that drawStakeTriangles later reads for the magenta highlight, the cut/fill readout and the beep
 * pacing. The bounds helpers and buildMeshes read the same stored triangles through size() and
 * copyItem. The singleton, the source and the cached results are shared state between these calls.
 */
package com.melvilor.survey.triangle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.LineStrip;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.project.config.TriangleStakeoutConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.trianglelib.CStakeTriangleManage;
import com.melvilor.trianglelib.tagStakeTriangleResult;
import com.melvilor.trianglelib.tagTriangleItem;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.CadPolylineEntity;
import app.survey.model.SurveyMode;
import app.map.view.MapViewport;

public class StakeTriangleLayer extends CStakeTriangleManage
{
	/**
	 * Created lazily by getInstance on its first call and reused after that.
	 */
	private static StakeTriangleLayer	instance = null;
	
	/**
	 * OpenGL line strips cached by buildMeshes and redrawn until a rebuild or clear() empties
	 * them.
	 */
	private ArrayList<LineStrip>	meshes = new ArrayList<>();
	
	tagStakeResult					stakeResult = null;
	tagStakeTriangleResult			stakeTriangleResult = null;
	
	/**
	 * Last position passed to stakeOut, kept so that setStakeSource can re-stake it after the
	 * source changes.
	 */
	private double stakeX = 0.0;
	private double stakeY = 0.0;
	private double stakeHeight = 0.0;
	
	private TriangleNet stakeSource = null;
	
	public static StakeTriangleLayer  getInstance()
	{
		if (instance == null)
		{
			instance = new StakeTriangleLayer();
		}
		
		return instance;
	}
	
	/**
	 * Returns null without touching the cached result when no source is set. When stakeCalculate
	 * fails, the cached result becomes null, so the next success allocates a fresh object. Height
	 * difference is design minus measured: design 10.2 and measured 10.5 give -0.3, which
	 * drawStakeTriangles shows with the cut icon.
	 */
	public tagStakeResult stakeOut(double dx, double dy, double height)
	{
		if (stakeSource == null)
		{
			return null;
		}
		
		if (stakeResult == null)
		{
			stakeResult = new tagStakeResult();
		}
		
		if (stakeTriangleResult == null)
		{
			stakeTriangleResult = new tagStakeTriangleResult();
		}
		
		stakeX = dx;
		stakeY = dy;
		stakeHeight = height;
		
		if (stakeCalculate(dx, dy, height, stakeTriangleResult))
		{
			stakeResult.setTargetIndex(stakeTriangleResult.getTargetIndex());
			// The raw design height is passed through TargetHeightConfig, together with the
			// triangle work mode and the position, before it is stored.
			stakeResult.setDesignHeight(TargetHeightConfig.getInstance().getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE, dx, dy, stakeTriangleResult.getDesignHgt()));
			stakeResult.setHeightDiff(stakeResult.getDesignHeight() - height);
		}
		else
		{
			stakeResult = null;
		}
		
		return stakeResult;
	}
	
	@Override
	public void clear()
	{
		// The source is cleared before clearStake drops the reference, and the inherited store is
		// cleared last.
		if (null != stakeSource)
		{
			stakeSource.clear();
			stakeSource = null;
		}
		
		clearStake();
		
		meshes.clear();
		
		super.clear();
	}
	
	@Override
	public double  getDesignHeight(double dx, double dy)
	{
		// Uses a local result object, so the cached stakeTriangleResult is not disturbed. A point
		// that cannot be resolved returns 0.0, the same as a true design height of zero.
		tagStakeTriangleResult  stakeTriangleResult = new tagStakeTriangleResult();
		
		if (stakeCalculate(dx, dy, 0.0, stakeTriangleResult))
		{
			return stakeTriangleResult.getDesignHgt();
		}
		
		return 0.0;
	}
	
	public void buildMeshes(GL10 gl, float cellHorz, float cellVert, final  BoundingBox bound, boolean showAll)
	{
		// Meshes are rebuilt when everything is requested or when none are built yet;
		// otherwise the previously built meshes are drawn again.
		if ((showAll) || (meshes.size() <= 0))
		{
			// Each stored triangle becomes a closed three-vertex polyline drawn in black. Cached
			// strips keep the cell size and bound they were built with until the next rebuild.
			meshes.clear();
			
			{
				tagTriangleItem item = new tagTriangleItem();
				
				for (int i = 0; i < size(); i++)
				{
					copyItem(i, item);
					
					CadPolylineEntity polyline = new CadPolylineEntity();
					Point3D  pt = new Point3D();
					pt.east = item.getEast1();
					pt.north = item.getNorth1();
					pt.height = item.getHeight1();
					polyline.addElement(pt);
					
					pt = new Point3D();
					pt.east = item.getEast2();
					pt.north = item.getNorth2();
					pt.height = item.getHeight2();
					polyline.addElement(pt);
					
					pt = new Point3D();
					pt.east = item.getEast3();
					pt.north = item.getNorth3();
					pt.height = item.getHeight3();
					polyline.addElement(pt);
					
					polyline.closeShape();
					
					LineStrip line = new  LineStrip(cellHorz, cellVert, bound, Color.BLACK);
					line.setData(polyline);
					
					meshes.add(line);
				}
			}
			
			// 限制域范围
			if (SurveyRange.getInstance().getPolygonType() == 0)
			{
				ArrayList<PointEntity> pointList = SurveyRange.getInstance().getPoints();
				
				if (pointList.size() >= 3)
				{
					CadPolylineEntity		polyline = new CadPolylineEntity();
					for (int i = 0; i < pointList.size(); i++)
					{
						Point3D		pt = new Point3D();
						PointEntity	pointEntity = pointList.get(i);
						pt.east = pointEntity.x;
						pt.north = pointEntity.y;
						pt.height = pointEntity.z;
						
						polyline.addElement(pt);
					}
					
					polyline.closeShape();
					
					LineStrip line = new LineStrip(cellHorz, cellVert, bound, Color.RED);
					line.setData(polyline);
					
					meshes.add(line);
				}
			}
		}
		
		for (int i = 0; i < meshes.size(); i++)
		{
			meshes.get(i).draw(gl);
		}
	}
	
	public void  clearStake()
	{
		stakeSource = null;
		stakeResult = null;
	}
	
	/**
	 * The one-element arrays act as output parameters. With bInited false, the first vertex of the
	 * first triangle seeds all four bounds; after that the bounds only widen. The method returns
	 * true once any triangle has been seen, or unchanged bInited when the store is empty.
	 */
	public boolean  expandBounds(double[] xMin, double[] yMin, double[] xMax, double[] yMax, boolean  bInited)
	{
		tagTriangleItem item = new tagTriangleItem();
		
		for (int i = 0; i < size(); i++)
		{
			copyItem(i, item);
			
			if ((!bInited) && (i == 0))
			{
				xMin[0] = item.getEast1();
				xMax[0] = item.getEast1();
				yMin[0] = item.getNorth1();
				yMax[0] = item.getNorth1();
			}
			else
			{
				xMin[0] = Math.min(xMin[0], item.getEast1());
				xMax[0] = Math.max(xMax[0], item.getEast1());
				yMin[0] = Math.min(yMin[0], item.getNorth1());
				yMax[0] = Math.max(yMax[0], item.getNorth1());
			}
			
			xMin[0] = Math.min(xMin[0], item.getEast2());
			xMin[0] = Math.min(xMin[0], item.getEast3());
			xMax[0] = Math.max(xMax[0], item.getEast2());
			xMax[0] = Math.max(xMax[0], item.getEast3());
			
			yMin[0] = Math.min(yMin[0], item.getNorth2());
			yMin[0] = Math.min(yMin[0], item.getNorth3());
			yMax[0] = Math.max(yMax[0], item.getNorth2());
			yMax[0] = Math.max(yMax[0], item.getNorth3());
			
			bInited = true;
		}
		
		return bInited;
	}
	
	/**
	 * Same seeding rule as expandBounds, extended to height. The early return leaves the box
	 * untouched when there are no triangles.
	 */
	public boolean  expandBounds3D(BoundingBox bound, boolean bInited)
	{
		if (size() <= 0)
		{
			return bInited;
		}
		
		tagTriangleItem item = new tagTriangleItem();
		
		for (int i = 0; i < size(); i++)
		{
			copyItem(i, item);
			
			if ((!bInited) && (i == 0))
			{
				bound.minX[0] = item.getEast1();
				bound.minY[0] = item.getNorth1();
				bound.minZ[0] = item.getHeight1();
				bound.maxX[0] = item.getEast1();
				bound.maxY[0] = item.getNorth1();
				bound.maxZ[0] = item.getHeight1();
			}
			else
			{
				bound.minX[0] = Math.min(bound.minX[0], item.getEast1());
				bound.maxX[0] = Math.max(bound.maxX[0], item.getEast1());
				bound.minY[0] = Math.min(bound.minY[0], item.getNorth1());
				bound.maxY[0] = Math.max(bound.maxY[0], item.getNorth1());
				bound.minZ[0] = Math.min(bound.minZ[0], item.getHeight1());
				bound.maxZ[0] = Math.max(bound.maxZ[0], item.getHeight1());
			}
			
			bound.minX[0] = Math.min(bound.minX[0], item.getEast2());
			bound.minX[0] = Math.min(bound.minX[0], item.getEast3());
			bound.maxX[0] = Math.max(bound.maxX[0], item.getEast2());
			bound.maxX[0] = Math.max(bound.maxX[0], item.getEast3());
			
			bound.minY[0] = Math.min(bound.minY[0], item.getNorth2());
			bound.minY[0] = Math.min(bound.minY[0], item.getNorth3());
			bound.maxY[0] = Math.max(bound.maxY[0], item.getNorth2());
			bound.maxY[0] = Math.max(bound.maxY[0], item.getNorth3());
			
			bound.minZ[0] = Math.min(bound.minZ[0], item.getHeight2());
			bound.minZ[0] = Math.min(bound.minZ[0], item.getHeight3());
			bound.maxZ[0] = Math.max(bound.maxZ[0], item.getHeight2());
			bound.maxZ[0] = Math.max(bound.maxZ[0], item.getHeight3());
			
			bInited = true;
		}
		
		return bInited;
	}
	
	public  tagStakeResult  getStakeResult()
	{
		return  stakeResult;
	}
	
	public TriangleNet getStakeSource()
	{
		return stakeSource;
	}
	
	public void  drawStakeTriangles(Canvas canvas, MapViewport mapViewport, PointF ptRotateCenter, float angle_to_north)
	{
		// Scale relative to a 240-pixel short side: a 480x800 canvas gives 2.0, so the text size
		// becomes 20.
		float  fScreenScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(fScreenScale * 10);
		
		// Visible map rectangle, used to skip triangles outside the screen.
		double[] dRect = mapViewport.toMapRect(canvas.getClipBounds());
		
		double[] pts = new double[6];
		
		tagTriangleItem item = new tagTriangleItem();
		
		// The triangle net is hidden only in triangle stakeout mode with the hide option set; in
		// every other mode it is drawn.
		if ((com.melvilor.survey.WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE) || (!TriangleStakeoutConfig.getInstance().isTriangleHidden()))
		{
			// draw at most about 2000 triangles, sampled evenly over the whole set
			int nStep = (size() + 1999) / 2000;
			
			int count = 0;
			for (int m = 0; m < nStep; m++)
			{
				if (count > 2000)
				{
					break;
				}
				
				for (int i = m; i < size(); i += nStep)
				{
					// 由于放样点已经预先高亮显示，因此跳过该三角形
					if ((null != stakeResult) && (i == stakeResult.getTargetIndex()))
					{
						continue;
					}
					
					if (isItemInRect(i, dRect[0], dRect[1], dRect[2], dRect[3]))
					{
						if (copyItem(i, item))
						{
							pts[0] = item.getEast1();
							pts[1] = item.getNorth1();
							pts[2] = item.getEast2();
							pts[3] = item.getNorth2();
							pts[4] = item.getEast3();
							pts[5] = item.getNorth3();
	
							float[] screenPoints = mapViewport.toScreenPoints(pts);
	
							canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
							canvas.drawLine(screenPoints[2], screenPoints[3], screenPoints[4], screenPoints[5], paint);
							canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[4], screenPoints[5], paint);
							
							count++;
							if (count > 2000)
							{
								// Ends the inner pass; the check at the top of the outer loop then
								// ends the remaining passes.
								break;
							}
						}
					}
				}
			}
		}
		
		if (stakeResult != null)
		{
			// The stake target is drawn in magenta at double stroke width, and the width is
			// restored afterwards. Type 0 highlights the target triangle, type 3 the triangle
			// formed by the datum and the start and end coordinates, and type 2 the line from the
			// datum to the start; other types draw nothing here.
			paint.setColor(Color.rgb(255, 0, 255));
			double[] stakePoints = null;
			
			if (stakeSource.formatType == 0)
			{
				if (copyItem(stakeResult.getTargetIndex(), item))
				{
					pts[0] = item.getEast1();
					pts[1] = item.getNorth1();
					pts[2] = item.getEast2();
					pts[3] = item.getNorth2();
					pts[4] = item.getEast3();
					pts[5] = item.getNorth3();
					
					stakePoints = pts;
				}
			}
			else if (stakeSource.formatType == 3)
			{
				pts[0] = stakeSource.datum.getDatumEast();
				pts[1] = stakeSource.datum.getDatumNorth();
				pts[2] = stakeSource.startCoord.getEast();
				pts[3] = stakeSource.startCoord.getNorth();
				pts[4] = stakeSource.endCoord.getEast();
				pts[5] = stakeSource.endCoord.getNorth();
				
				stakePoints = pts;
			}
			else if (stakeSource.formatType == 2)
			{
				stakePoints = new double[4];
				stakePoints[0] = stakeSource.datum.getDatumEast();
				stakePoints[1] = stakeSource.datum.getDatumNorth();
				stakePoints[2] = stakeSource.startCoord.getEast();
				stakePoints[3] = stakeSource.startCoord.getNorth();
			}
			
			if (null != stakePoints)
			{
				if (stakePoints.length >= 4)
				{
					float fPen = paint.getStrokeWidth();
					paint.setStrokeWidth(fPen * 2);
					
					float[] screenPoints = mapViewport.toScreenPoints(stakePoints);
					
					canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
					
					// Only a six-value array (three vertices) gets the two remaining triangle
					// edges; a four-value array is one line.
					if (screenPoints.length == 6)
					{
						canvas.drawLine(screenPoints[2], screenPoints[3], screenPoints[4], screenPoints[5], paint);
						canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[4], screenPoints[5], paint);
					}
	
					paint.setStrokeWidth(fPen);
				}
				
			}

			if (com.melvilor.survey.WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE)
			{
				View viewDirection = AppUtils.activity.findViewById(R.id.layout_dsm_direction);
				// The cut/fill readout is drawn only while the direction layout is absent or not
				// visible.
				if ((viewDirection == null) || (viewDirection.getVisibility() != View.VISIBLE))
				{
					UnitType u = ProjectManager.getInstance().getUnitType();

					paint.setColor(mapViewport.getScreenHeight());

					Bitmap bitmapIcon = null;

					if (stakeResult.getHeightDiff() < 0.0)
					{
						bitmapIcon = AppUtils.loadBitmap(R.drawable.icon_to_cut);
					}
					else
					{
						bitmapIcon = AppUtils.loadBitmap(R.drawable.icon_to_fill);
					}

					// save and restore are both guarded by the same null check on the rotation
					// centre, so they stay paired.
					if (ptRotateCenter != null)
					{
						canvas.save();
						canvas.rotate(angle_to_north, ptRotateCenter.x, ptRotateCenter.y);
					}
					String	strResult = StringUtils.formatDefault(u.convertFromMeters(Math.abs(stakeResult.getHeightDiff()))) + u.getSymbol();

					float fIconScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

					// With scale 2 the icon is a 120-pixel square at (width/8, 4), and the text
					// starts at its right edge with its baseline at 4 + (120 + 40) / 2 = 84.
					Point ptIcon = new Point(canvas.getWidth() / 8, 4);

					{
						Rect	rect = new Rect(ptIcon.x, ptIcon.y, ptIcon.x + (int) (60 * fIconScale), ptIcon.y + (int) (60 * fIconScale));

						canvas.drawBitmap(bitmapIcon, new Rect(0, 0, bitmapIcon.getWidth(), bitmapIcon.getHeight()), rect, paint);

						paint.setTextSize((int) (fIconScale * 20));
						paint.setTextAlign(Paint.Align.LEFT);

						canvas.drawText(strResult, ptIcon.x + rect.width(), ptIcon.y + (rect.height() + paint.getTextSize()) / 2.0f, paint);

					}

					if (null != ptRotateCenter)
					{
						canvas.restore();
					}

					// When the menu helper is enabled, beeps sound only in distance mode.
					// Otherwise they stop if a laser point exists with a distance above 0.0001 and
					// its last reading is more than 2000 ms old.
					if (SurveyMenuHelper.getInstance().isEnabled())
					{
						if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE)
						{
							return;
						}
					}
					else
					{
						if (LocationManager2.laserSurveyPoint != null)
						{
							if ((LocationManager2.laserDistance > 0.0001) && (System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000))
							{
								return;
							}
						}
					}

					// the closer to the target, the shorter the alarm interval
					if (Math.abs(stakeResult.getHeightDiff()) <= StakeoutConfig.getInstance().getStakeoutRecordRange())
					{
						// Inside the record range the interval shortens as the offset drops: above
						// 0.05 it stays at 3500 ms, 0.03 gives 2500, 0.015 gives 1500, and 0.01 or
						// less gives 500.
						int nMillSeconds		= 3500;
						
						if (stakeResult.getOffset() > 0.05)
						{
							
						}
						else
						{
							if (stakeResult.getOffset() > 0.02)
							{
								nMillSeconds		= 2500;
							}
							else
								if (stakeResult.getOffset() > 0.01)
								{
									nMillSeconds		= 1500;
								}
								else
								{
									nMillSeconds		= 500;
								}
						}
						
						WaveAlarmController.getInstance().playCurrentAfterInterval(nMillSeconds);
					}
					else if (Math.abs(stakeResult.getHeightDiff()) <= StakeoutConfig.getInstance().getPromptRange())
					{
						// Inside the prompt range the height difference alone sets the pace: 0.6
						// gives 10000 ms, 0.3 gives 6000, 0.15 gives 4500, 0.08 keeps 3500, and
						// 0.05 or less gives 2500.
						int nMillSeconds		= 3500;
						
						if (Math.abs(stakeResult.getHeightDiff()) > 0.5)
						{
							nMillSeconds		= 10000;
						}
						else
							if (Math.abs(stakeResult.getHeightDiff()) > 0.2)
							{
								nMillSeconds		= 6000;
							}
							else
								if (Math.abs(stakeResult.getHeightDiff()) > 0.1)
								{
									nMillSeconds		= 4500;
								}
								else
									if (Math.abs(stakeResult.getHeightDiff()) > 0.05)
									{
									}
									else
									{
										nMillSeconds		= 2500;
									}
						
						WaveAlarmController.getInstance().playBeepAfterInterval(nMillSeconds);
					}
				}
			}
		}
		else
		{
			// With no stake result in triangle stakeout mode, the out-of-range string is centred
			// at the top, and the earlier text size is restored afterwards.
			if (com.melvilor.survey.WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE)
			{
				View viewDirection = AppUtils.activity.findViewById(R.id.layout_dsm_direction);
				if ((viewDirection == null) || (viewDirection.getVisibility() != View.VISIBLE))
				{
					float fTextSize = paint.getTextSize();
					paint.setTextSize(14.0f * fScreenScale);
					paint.setTextAlign(Paint.Align.CENTER);
					
					String  strInfo = AppUtils.getStringRes(R.string.string_range_over);
					
					if (null != ptRotateCenter)
					{
						canvas.save();
						canvas.rotate(angle_to_north, ptRotateCenter.x, ptRotateCenter.y);
					}
					
					canvas.drawText(strInfo, canvas.getWidth() / 2, paint.getTextSize() + 0.0f, paint);
					
					paint.setTextSize(fTextSize);
					
					if (null != ptRotateCenter)
					{
						canvas.restore();
					}
				}
			}
		}
	}
	
	public  boolean  setStakeSource(TriangleNet stakeSource)
	{
		// Paths are compared case-insensitively. The same file counts as already loaded and
		// returns true without a reload or a re-stake.
		if ((null != this.stakeSource) && (null != stakeSource) && (stakeSource.getFilePath().equalsIgnoreCase(this.stakeSource.getFilePath())))
		{
			return true;
		}
		
		if (null != this.stakeSource)
		{
			this.stakeSource.clear();
		}
		
		clear();
		
		this.stakeSource = stakeSource;
		
		// A null source leaves the layer empty and is the only case that returns false.
		if (null == this.stakeSource)
		{
			this.stakeResult = null;

			return false;
		}
		
		// Type 0 reloads its file and copies each triangle into the inherited store. Types 1 to 3
		// hand over only the datum.
		switch (stakeSource.formatType)
		{
		case 0:
			
			stakeSource.reloadFile();
			
			for (int i = 0; i < this.stakeSource.getTriangleCount(); i++)
			{
				insertItem(this.stakeSource.getTriangle(i));
			}
			break;
			
		case 1:
		case 2:
		case 3:
			setDatum(stakeSource.datum);
			break;
		}
		
		this.stakeResult = null;

		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			SurveyLocationTracker.getInstance().reset();
		}
		else
		{
			// A last position of (0, 0) is treated as none recorded, so no stake is computed.
			if ((Math.abs(stakeX) + Math.abs(stakeY)) > 0.0001)
			{
				stakeOut(stakeX, stakeY, stakeHeight);
			}
		}
		
		return true;
	}
}
