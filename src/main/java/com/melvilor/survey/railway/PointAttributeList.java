/*
 * Keeps one shared, in-memory list of points, each with a GPS id, a name and a code, plus the
 * index of the selected point. reload rebuilds the list from the open project database. The add
 * methods append and select the new point, and callers read points by index or move the selection
 * with setSelectedIndex.
 */
package com.melvilor.survey.railway;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvilor.base.StringUtils;
import com.melvilor.project.data.ProjectDatabase;

import java.util.ArrayList;

public class PointAttributeList
{
	/**
	 * Created lazily by getInstance, so every caller of getInstance shares this one list and its
	 * selection.
	 */
	private static PointAttributeList instance = null;
	
	private ArrayList<PointAttribute> 	items;
	/**
	 * -1 means nothing is selected. setSelectedIndex does not range-check the value, so
	 * getSelectedItem checks it instead.
	 */
	private int							selectedIndex;
	
	public class PointAttribute
	{
		public String			gpsId;
		public String			name;
		public String			code;
		
		public PointAttribute()
		{
			gpsId 		= "";
			name 		= "";
			code 		= "";
		}
	}
	
	public PointAttributeList()
	{
		selectedIndex 	= -1;
		items = new ArrayList<PointAttributeList.PointAttribute>();
	}
	
	public static PointAttributeList getInstance() 
	{
		if(instance==null) 
		{
			instance = new PointAttributeList();
		}
		return instance;
    }
		
	/**
	 * Appending also selects the new item. For example, adding to a two-item list sets
	 * selectedIndex to 2.
	 */
	public void addItem(PointAttribute item)
	{
		items.add(item);
		selectedIndex = items.size() - 1;
	}
	
	public void addEntry(String gpsId, String pointName, String pointCode)
	{
		PointAttribute item = new PointAttribute();
		item.gpsId = gpsId;
		item.name = pointName;
		item.code = pointCode;
		
		items.add(item);
		selectedIndex = items.size() - 1;
	}
	
	public PointAttribute getItem(int index)
	{
		return items.get(index);
	}
 	
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	public PointAttribute getSelectedItem()
	{
		if (selectedIndex >= 0 && selectedIndex < items.size())
		{
			return items.get(selectedIndex);
		}
			
		return null;
	}
	
	public boolean reload()
	{
		// The list is cleared before the query, so a failed or empty query leaves an empty list
		// with no selection.
		selectedIndex = -1;
		items.clear();
		
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if(db != null && db.isOpen() )	
		{
			try
			{
				// Only LineAttribute rows whose BridgePtType is 85 are loaded. Column 1 gives the
				// GPS id and column 8 gives the code.
				String strCmd = StringUtils.format2("select * from LineAttribute where BridgePtType=='%s';", 85);

				Cursor cursor = db.rawQuery(strCmd, null);
						
				boolean brt = cursor.moveToFirst();
				
				while(brt)
				{
					PointAttribute item = new PointAttribute();
					item.gpsId = cursor.getString(1);
					item.code = cursor.getString(8);
					
					// The name comes from the second column of the matching Point row. If there is
					// no match, the name stays empty but the item is still added.
					Cursor cursorPoint = db.rawQuery("select * from Point where GPSID==?;", new String[] { String.valueOf(item.gpsId) });
					try
					{
						if(cursorPoint != null && cursorPoint.moveToFirst())
						{
							item.name = cursorPoint.getString(1);
						}
					}
					catch(Exception ex)
					{
						
					}

					items.add(item);
					
					if (cursorPoint != null)
					{
						cursorPoint.close();
						cursorPoint = null;
					}
					
					brt=cursor.moveToNext();
				}
				
				cursor.close();
				cursor = null;
			}
			catch(Exception ex)
			{	
			}
			
			// True only reports that the database was open. Query errors are swallowed, and
			// whatever items were read before the error stay in the list.
			return true;
		}
		
		return false;
	}
	
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
	
	public int getCount()
	{
		return items.size();
	}
}
