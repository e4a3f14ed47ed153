/*
 * Keeps skew cross-sections (RailwayCurveCalculator objects) in a list ordered by offsetValue and
 * mirrors each as a row of the SkewObjectSection table. A section's timeStamp serves as its row
 * ID: saveSection inserts when it is negative and updates that row otherwise. add and replace save
 * first, then re-sort and return the section's new position. remove and dropTable change the table
 * first and touch memory only if that succeeds, and load rebuilds the list from the table by
 * column position.
 */
package com.melvilor.survey.railway;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.project.data.ProjectDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SkewSectionStore
{
	private static SkewSectionStore			instance	= null;

	/**
	 * Ascending by offsetValue, which is stored in the CrossMileage2 column; equal values keep
	 * their prior order because Collections.sort is stable.
	 */
	Comparator<RailwayCurveCalculator>		sectionComparator	= new Comparator<RailwayCurveCalculator>()
															{
																@Override
																public int compare(RailwayCurveCalculator arg0, RailwayCurveCalculator arg1)
																{
																	if (arg0.offsetValue > arg1.offsetValue)
																	{
																		return 1;
																	}
																	else if (arg0.offsetValue < arg1.offsetValue)
																	{
																		return -1;
																	}

																	return 0;
																}
															};

	private ArrayList<RailwayCurveCalculator>	sections	= new ArrayList<RailwayCurveCalculator>();

	public static SkewSectionStore getInstance()
	{
		if (instance == null)
		{
			instance = new SkewSectionStore();
		}

		return instance;
	}

	/**
	 * 保存到数据库
	 * 
	 * @param skewSection
	 */
	private void saveSection(RailwayCurveCalculator skewSection)
	{
		if (null == skewSection)
		{
			return;
		}

		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		// 创建表
		if (!ProjectDatabase.getInstance().tableExists("SkewObjectSection"))
		{
			// The column order here is the order load reads by position 0 to 29, so any change to
			// the columns must be matched there.
			String szSQL = StringUtils.format2("CREATE TABLE %s ( ID INTEGER PRIMARY KEY AUTOINCREMENT," + "szNote CHAR, " + "Mode INT," + " CrossMileage DOUBLE, CrossMileage2 DOUBLE, Width DOUBLE," + "RoadAzimuth DOUBLE, CrossAngle DOUBLE, MidNorth DOUBLE, MidEast DOUBLE," + "MidHeight DOUBLE," + " Pt1Mileage DOUBLE,Pt1North DOUBLE,Pt1East DOUBLE,Pt1Height DOUBLE,Pt1ID CHAR,Pt1Name CHAR," + "Pt2Mileage DOUBLE,Pt2North DOUBLE,Pt2East DOUBLE,Pt2Height DOUBLE,Pt2ID CHAR,Pt2Name CHAR," + "Pt3Mileage DOUBLE,Pt3North DOUBLE,Pt3East DOUBLE,Pt3Height DOUBLE,Pt3ID CHAR,Pt3Name CHAR," + "WidthPointIndex INT" + ");", "SkewObjectSection");
			db.execSQL(szSQL);
		}

		// Field names differ from column names: for example sequenceNo goes to Mode, angleValue to
		// Width, distanceValue to CrossAngle, pointFirst.x to Pt1North and mode to
		// WidthPointIndex. load applies the same mapping in reverse.
		ContentValues value = new ContentValues();
		value.put("szNote", skewSection.label);
		value.put("Mode", skewSection.sequenceNo);
		value.put("CrossMileage", skewSection.currentPosition);
		value.put("CrossMileage2", skewSection.offsetValue);
		value.put("Width", skewSection.angleValue);
		value.put("RoadAzimuth", skewSection.azimuthOffset);
		value.put("CrossAngle", skewSection.distanceValue);
		value.put("MidNorth", skewSection.coordinate.getNorth());
		value.put("MidEast", skewSection.coordinate.getEast());
		value.put("MidHeight", skewSection.coordinate.getHeight());

		value.put("Pt1Mileage", skewSection.valueFirst);
		value.put("Pt1North", skewSection.pointFirst.x);
		value.put("Pt1East", skewSection.pointFirst.y);
		value.put("Pt1Height", skewSection.pointFirst.z);
		// Point handles are stored as text and turned back into numbers with GeoMath.parseInt on
		// load.
		value.put("Pt1ID", StringUtils.formatLong(skewSection.pointFirst.getHandle()));
		value.put("Pt1Name", skewSection.pointFirst.pointName);

		value.put("Pt2Mileage", skewSection.valueSecond);
		value.put("Pt2North", skewSection.pointSecond.x);
		value.put("Pt2East", skewSection.pointSecond.y);
		value.put("Pt2Height", skewSection.pointSecond.z);
		value.put("Pt2ID", StringUtils.formatLong(skewSection.pointSecond.getHandle()));
		value.put("Pt2Name", skewSection.pointSecond.pointName);

		value.put("Pt3Mileage", skewSection.valueThird);
		value.put("Pt3North", skewSection.pointThird.x);
		value.put("Pt3East", skewSection.pointThird.y);
		value.put("Pt3Height", skewSection.pointThird.z);
		value.put("Pt3ID", StringUtils.formatLong(skewSection.pointThird.getHandle()));
		value.put("Pt3Name", skewSection.pointThird.pointName);
		
		value.put("WidthPointIndex", skewSection.mode);

		// 插入操作
		if (skewSection.timeStamp < 0)
		{
			// The new row ID is kept in timeStamp so later saves update. SQLiteDatabase.insert
			// returns -1 on failure, which leaves the section in insert mode for the next save.
			skewSection.timeStamp = db.insert("SkewObjectSection", null, value);
		}
		else// 更新操作
		{
			db.update("SkewObjectSection", value, "ID = ?", new String[] { StringUtils.formatLong(skewSection.timeStamp) });
		}
	}

	/**
	 * 添加截面
	 * 
	 * @param section
	 * @return
	 */
	public int add(RailwayCurveCalculator section)
	{
		// 保存到数据库
		saveSection(section);

		// The section joins the list even when saveSection found no open database and wrote
		// nothing.
		sections.add(section);

		Collections.sort(sections, sectionComparator);

		// Sorting may move the section, so its index is looked up afterwards. Example: with
		// offsets 10 and 30, adding 20 returns 1.
		return sections.indexOf(section);
	}

	/**
	 * 获取截面
	 * 
	 * @param iIndex
	 * @return
	 */
	public RailwayCurveCalculator get(int iIndex)
	{
		return sections.get(iIndex);
	}

	/**
	 * 加载截面集合
	 */
	public void load()
	{
		// Memory is cleared first, so a closed database or a missing table leaves the store empty.
		sections.clear();

		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		Cursor cursor = null;

		try
		{
			String szSQL = StringUtils.format2("select * from [%s];", "SkewObjectSection");

			cursor = db.rawQuery(szSQL, null);
		}
		catch (Exception e)
		{
			return;
		}

		if (cursor != null)
		{
			try
			{
				boolean bCursorContinue = cursor.moveToFirst();

				while (bCursorContinue)
				{
					RailwayCurveCalculator section = new RailwayCurveCalculator();
					
					// Positions follow the CREATE TABLE order in saveSection, starting with the
					// row ID at 0.
					section.timeStamp = cursor.getInt(0);
					section.label = cursor.getString(1);
					section.sequenceNo = cursor.getInt(2);
					section.currentPosition = cursor.getDouble(3);
					section.offsetValue = cursor.getDouble(4);
					section.angleValue = cursor.getDouble(5);
					section.azimuthOffset = cursor.getDouble(6);
					section.distanceValue = cursor.getDouble(7);
					section.coordinate.setNorth(cursor.getDouble(8));
					section.coordinate.setEast(cursor.getDouble(9));
					section.coordinate.setHeight(cursor.getDouble(10));

					section.valueFirst = cursor.getDouble(11);
					section.pointFirst.x = cursor.getDouble(12);
					section.pointFirst.y = cursor.getDouble(13);
					section.pointFirst.z = cursor.getDouble(14);
					section.pointFirst.setHandle(GeoMath.parseInt(cursor.getString(15)));
					section.pointFirst.pointName = cursor.getString(16);

					section.valueSecond = cursor.getDouble(17);
					section.pointSecond.x = cursor.getDouble(18);
					section.pointSecond.y = cursor.getDouble(19);
					section.pointSecond.z = cursor.getDouble(20);
					section.pointSecond.setHandle(GeoMath.parseInt(cursor.getString(21)));
					section.pointSecond.pointName = cursor.getString(22);

					section.valueThird = cursor.getDouble(23);
					section.pointThird.x = cursor.getDouble(24);
					section.pointThird.y = cursor.getDouble(25);
					section.pointThird.z = cursor.getDouble(26);
					section.pointThird.setHandle(GeoMath.parseInt(cursor.getString(27)));
					section.pointThird.pointName = cursor.getString(28);

					section.mode = cursor.getInt(29);
					
					
					sections.add(section);

					bCursorContinue = cursor.moveToNext();
				}

				cursor.close();
			}
			catch (Exception e)
			{
				// An exception part-way keeps the sections read so far, and they are still sorted.
				cursor.close();
			}
		}

		// 排序
		Collections.sort(sections, sectionComparator);
	}

	/**
	 * 删除截面
	 * 
	 * @param iIndex
	 */
	public void remove(int iIndex)
	{
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		try
		{
			// The row is found through the section's timeStamp. An invalid index throws inside the
			// try, and the method returns with nothing changed.
			String szSQL = StringUtils.format2("delete from [%s] WHERE ID = %d;", "SkewObjectSection", sections.get(iIndex).timeStamp);

			db.execSQL(szSQL);
		}
		catch (Exception e)
		{
			return;
		}

		// The list is changed only after the delete succeeded, keeping memory and table in step.
		sections.remove(iIndex);
	}

	/**
	 * 清除所有截面
	 */
	public void dropTable()
	{
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return;
		}

		// 清除表
		try
		{
			String szSQL = StringUtils.format2("DROP TABLE IF EXISTS %s", "SkewObjectSection");

			db.execSQL(szSQL);
		}
		catch (Exception e)
		{
			// If the drop fails, the in-memory sections are kept.
			return;
		}

		//清除内存
		sections.clear();
	}
	
	/**
	 * 替换截面
	 * 
	 * @param section
	 * @return
	 */
	public int replace(int iIndex, RailwayCurveCalculator section)
	{
		// Carrying over the old timeStamp makes saveSection update the existing row instead of
		// inserting. The list is re-sorted because the new offsetValue may move the section.
		section.timeStamp = sections.get(iIndex).timeStamp;
		saveSection(section);

		sections.set(iIndex, section);

		Collections.sort(sections, sectionComparator);

		return sections.indexOf(section);
	}
	
	/**
	 * 返回截面个数
	 * 
	 * @return
	 */
	public int size()
	{
		return sections.size();
	}
}
