/*
 * Keeps an in-memory list of transects, each a MeasuredEntity whose length value holds the mileage
 * and whose area value holds the offset, ordered by mileage and mirrored in the RoadTransect table
 * of the project database. load rebuilds the list from that table after reloading skew sections,
 * point attributes and stakeout settings. addPoint finds or creates the transect for a
 * mileage/offset pair, inserts the point by offset and saves it. reloadPoints pulls fresh
 * coordinates from the Point table, and draw renders the transects visible in the viewport.
 */
package com.melvilor.survey.railway;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.melvilor.base.StringUtils;
import com.melvilor.gis.style.PolylineStyle;
import com.melvilor.project.config.RailwayStakeoutConfig;
import com.melvilor.project.data.ProjectDatabase;

import app.cad.element.Point3D;
import app.cad.element.TransectPoint;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.MeasuredEntity;
import app.map.view.MapViewport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RoadTransectManager
{
	private static RoadTransectManager					instance	= null;

	/**
	 * Last transect matched by findTransect; set to null on a miss and cleared by load and
	 * clearAll along with the list it came from.
	 */
	MeasuredEntity						cachedTransect	= null;

	private Paint							paint						= null;

	/**
	 * Orders transects ascending by mileage; equal mileages compare as 0, so the stable
	 * Collections.sort keeps their table order.
	 */
	Comparator<MeasuredEntity>		byMileage	= new Comparator<MeasuredEntity>()
																{
																	@Override
																	public int compare(MeasuredEntity arg0, MeasuredEntity arg1)
																	{
																		if (arg0.getLengthValue() > arg1.getLengthValue())
																		{
																			return 1;
																		}
																		else if (arg0.getLengthValue() < arg1.getLengthValue())
																		{
																			return -1;
																		}

																		return 0;
																	}
																};

	PolylineStyle					drawStyle	= new PolylineStyle();

	/**
	 * Kept ascending by mileage: load sorts it, and addPoint inserts each new transect before the
	 * first one with a larger mileage.
	 */
	private ArrayList<MeasuredEntity>	transects	= new ArrayList<MeasuredEntity>();

	public static RoadTransectManager getInstance()
	{
		if (instance == null)
		{
			instance = new RoadTransectManager();
		}

		return instance;
	}

	/**
	 * 保存到数据库
	 * 
	 * @param transect
	 */
	private void saveTransect(MeasuredEntity transect)
	{
		if (null == transect)
		{
			return;
		}

		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		// 创建表
		if (!ProjectDatabase.getInstance().tableExists("RoadTransect"))
		{
			// This column order (ID, EntityColor, Boundary, Coordinates, Mileage, Angle,
			// AfterMileage) is the order load reads back by position.
			String szSQL = StringUtils.format2("CREATE TABLE [%s] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [EntityColor] int, [Boundary] BLOB, [Coordinates] BLOB%s)", "RoadTransect", ", [Mileage] double, [Angle] double, [AfterMileage] int");
			db.execSQL(szSQL);
		}

		// 插入操作
		if (transect.getHandle() < 0)
		{
			// A negative handle marks a transect not yet stored; the row ID returned by insert
			// becomes its handle, so the next save takes the update branch.
			ContentValues value = new ContentValues();
			value.put("EntityColor", 0);
			value.put("Boundary", transect.encodeBounds());
			value.put("Coordinates", transect.encodeElements());
			value.put("Mileage", transect.getLengthValue());
			value.put("Angle", transect.getAreaValue());
			value.put("AfterMileage", 0);

			transect.setHandle(db.insert("RoadTransect", null, value));
		}
		else// 更新操作
		{
			// Updates rewrite only the bounds and point blobs; Mileage and Angle keep the values
			// from the insert.
			ContentValues value = new ContentValues();
			value.put("Boundary", transect.encodeBounds());
			value.put("Coordinates", transect.encodeElements());

			db.update("RoadTransect", value, "ID = ?", new String[] { StringUtils.formatLong(transect.getHandle()) });
		}

		transect.update();
	}

	/**
	 * 重新加载坐标点坐标
	 */
	public void reloadPoints()
	{
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		TransectPoint pt = null;

		Cursor cursor = null;
		// A point whose index is 0 or more takes east, north and height from columns 6, 7 and 8 of
		// its Point row; a failed query leaves cursor null and the point unchanged. A transect is
		// written back only if at least one point was refreshed.
		for (int n = 0; n < transects.size(); ++n)
		{
			MeasuredEntity transect = transects.get(n);

			boolean bModify = false;
			for (int i = 0; i < transect.getElementCount3(); ++i)
			{
				pt = (TransectPoint) transect.getElement(i);

				int iPointId = pt.index;
				if (iPointId < 0)
				{
					continue;
				}

				// 从点列表中获取点的坐标
				cursor = null;
				try
				{
					String szSQL = StringUtils.format2("select * from Point where ID==%d;", iPointId);

					cursor = db.rawQuery(szSQL, null);
				}
				catch (Exception e)
				{

				}

				if (null != cursor && cursor.moveToFirst())
				{
					pt.east = cursor.getDouble(6);
					pt.north = cursor.getDouble(7);
					pt.height = cursor.getDouble(8);

					bModify = true;
				}

				if (null != cursor)
				{
					cursor.close();
				}
			}

			if (bModify)
			{
				// Bounds are recomputed first so the stored Boundary blob matches the new
				// coordinates.
				transect.refreshBounds();

				ContentValues value = new ContentValues();
				value.put("Boundary", transect.encodeBounds());
				value.put("Coordinates", transect.encodeElements());

				db.update("RoadTransect", value, "ID = ?", new String[] { StringUtils.formatLong(transect.getHandle()) });
			}
		}
	}

	/**
	 * 添加里程点
	 * 
	 * @param fMileage
	 * @param fOffset
	 * @param p
	 * @return
	 */
	public boolean addPoint(double fMileage, double fOffset, boolean bRebuild, TransectPoint p)
	{
		// Reuses the transect whose mileage is within 1e-4 and offset within 1e-8; otherwise a new
		// one is created with these values.
		MeasuredEntity transect = findTransect(fMileage, fOffset, bRebuild);
		if (null == transect)
		{
			transect = new MeasuredEntity();
			transect.setLengthValue(fMileage);
			transect.setAreaValue(fOffset);

			// 根据大小，查找插入位置
			int iIndex = -1;
			// Stops at the first larger mileage; with none, iIndex ends equal to the list size and
			// add appends. Example: mileages 100, 200, 300 and fMileage 250 give iIndex 2.
			for (iIndex = 0; iIndex < transects.size(); ++iIndex)
			{
				if (fMileage < transects.get(iIndex).getLengthValue())
				{
					break;
				}
			}
			
			if (iIndex < 0)
			{
				transects.add(transect);
			}
			else
			{
				transects.add(iIndex, transect);
			}
		}

		int iInsertIndex = -1;
		// The point goes before the first point with a strictly larger offset, or is appended, so
		// equal offsets keep insertion order. Example: offsets -5, 0, 5 and p.offset 2 insert at
		// 2.
		for (int i = 0; i < transect.getElementCount3(); ++i)
		{
			TransectPoint tpTransect = (TransectPoint) transect.getElement(i);

			if (tpTransect.offset > p.offset)
			{
				iInsertIndex = i;
				break;
			}
		}
		
		if (iInsertIndex >= 0 && iInsertIndex < transect.getElementCount3())
		{
			transect.insertElement(iInsertIndex, p);
		}
		else
		{
			transect.addElement(p);
		}

		transect.refreshBounds();

		// 保存到数据库
		saveTransect(transect);

		return true;
	}

	/**
	 * 清除所有设定点
	 */
	public void clearAll()
	{
		// With no open database nothing is cleared; past this check memory is emptied even if the
		// DROP fails and its exception is swallowed.
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		// The in-memory list and cachedTransect are emptied before the drop.
		cachedTransect = null;
		transects.clear();

		try
		{
			String szSQL = StringUtils.format2("DROP TABLE IF EXISTS %s", "RoadTransect");

			db.execSQL(szSQL);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * 获取里程截面
	 * 
	 * @return
	 */
	public MeasuredEntity getTransect(int iIndex)
	{
		return transects.get(iIndex);
	}

	/**
	 * 查询里程截面
	 * 
	 * @param fMileage
	 * @param fOffset
	 * @return
	 */
	public MeasuredEntity findTransect(double fMileage, double fOffset, boolean bRebuild)
	{
		if (null != cachedTransect)
		{
			if (Math.abs(fMileage - cachedTransect.getLengthValue()) < 1e-4 && Math.abs(fOffset - cachedTransect.getAreaValue()) < 1e-8)
			{
				return cachedTransect;
			}
		}

		// Cleared before scanning, so a miss returns null and drops the previous cache.
		cachedTransect = null;
		int i = 0;
		for (i = 0; i < transects.size(); ++i)
		{
			MeasuredEntity transect = transects.get(i);
			if (Math.abs(fMileage - transect.getLengthValue()) < 1e-4 && Math.abs(fOffset - transect.getAreaValue()) < 1e-8)
			{
				cachedTransect = transect;
				break;
			}
		}

		return cachedTransect;
	}

	/**
	 * 加载里程截面点集合
	 */
	public void load()
	{
		// Memory is cleared before the database check, so without an open database the manager
		// ends up empty.
		cachedTransect = null;

		transects.clear();

		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		// 加载斜交截面
		SkewSectionStore.getInstance().load();
		
		// The stakeout selection is reset to 0 and the distance limit set to 1e10, which is
		// effectively unlimited.
		PointAttributeList.getInstance().reload();
		RailwayStakeoutConfig.getInstance().setSelectedIndex(0);
		// 设定放样的界限范围值
		RailwayStakeoutConfig.getInstance().setStakeoutDistanceLimit(1e10);
		
		Cursor cursor = null;

		try
		{
			String szSQL = StringUtils.format2("select * from [%s];", "RoadTransect");

			cursor = db.rawQuery(szSQL, null);
		}
		catch (Exception e)
		{
			// A query failure, such as a RoadTransect table that does not exist yet, leaves the
			// list empty.
			return;
		}

		if (cursor != null)
		{
			try
			{
				boolean bCursorContinue = cursor.moveToFirst();

				while (bCursorContinue)
				{
					MeasuredEntity transect = new MeasuredEntity();
					// Positions 0, 2, 3, 4 and 5 follow saveTransect's CREATE TABLE order;
					// EntityColor and AfterMileage are not read.
					transect.setHandle(cursor.getInt(0));
					transect.decodeBounds(cursor.getBlob(2));
					transect.decodeElements(cursor.getBlob(3));
					transect.setLengthValue(cursor.getDouble(4));
					transect.setAreaValue(cursor.getDouble(5));

					transects.add(transect);

					bCursorContinue = cursor.moveToNext();
				}

				cursor.close();
			}
			catch (Exception e)
			{
				cursor.close();
			}
		}
		
		// 排序
		Collections.sort(transects, byMileage);
	}

	/**
	 * 绘制所有截面
	 * 
	 * @param canvas
	 * @param mapViewport
	 * @param fScale
	 */
	public void draw(Canvas canvas, MapViewport mapViewport, float fScale)
	{
		{
			if (null == paint)
			{
				paint = new Paint();
				paint.setAntiAlias(false);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1.0f);
			}

			double[] l_dispBounds = mapViewport.rectToCoordBounds(canvas.getClipBounds());

			if (drawStyle.getColor() != mapViewport.getBackgroundColor() && drawStyle.getColor() != 0)
			{
				paint.setColor(drawStyle.getColor());
			}
			else
			{
				paint.setColor(mapViewport.getScreenHeight());
			}

			paint.setTextSize(10.0f * fScale);
			
			// fDrawLimit is 1/240 of the span between bounds elements 1 and 3; a span of 480 gives
			// 2.0. Once more than two transects have been drawn in full, those that fit within it
			// are drawn only as a center point.
			double fDrawLimit = (l_dispBounds[3] - l_dispBounds[1]) / 240.0;
			int maxCount = 500;
			// 截面较多时分批间隔绘制
			int iStep = (transects.size() + maxCount - 1) / maxCount;
			int countDraw = 0;
			for (int m = 0; m < iStep; ++m)
			{
				for (int k = m; k < transects.size(); k += iStep)
				{
					ElementGroup elementGroup = transects.get(k);

					if (!elementGroup.overlaps(l_dispBounds[0], l_dispBounds[2], l_dispBounds[1], l_dispBounds[3]))
					{
						continue;
					}

					if (countDraw > 2 && elementGroup.fitsWithin(fDrawLimit))
					{
						Point3D ptCenter = elementGroup.getCenter();
						if (null != ptCenter)
						{
							PointF pnt = mapViewport.coordToScreenPoint(ptCenter.east, ptCenter.north);

							canvas.drawPoint(pnt.x, pnt.y, paint);
						}
					}
					else
					{
						// countDraw counts only full draws; past 500, each pass stops at its next
						// full-draw candidate, while later passes can still draw small transects
						// as points.
						if (countDraw > maxCount)
						{
							++countDraw;
							break;
						}

						++countDraw;

						elementGroup.drawSymbol(canvas, mapViewport, drawStyle, false);

						elementGroup.drawLabels(canvas, mapViewport, paint);
					}
				}
			}
		}
	}

	/**
	 * 返回截面个数
	 * 
	 * @return
	 */
	public int count()
	{
		return transects.size();
	}
}
