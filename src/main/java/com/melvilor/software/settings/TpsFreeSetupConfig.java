/*
 * Keeps the control-point list for a free station setup and stores it in ConfigTpsFreeSetup.ini in
 * the project config directory. Each point is an ObservationSet whose instrument pointName, x, y
 * and z hold the name, north, east and height. save writes a count followed by indexed key groups,
 * and load reads them back with the same keys.
 */
package com.melvilor.software.settings;

import app.survey.model.ObservationSet;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class TpsFreeSetupConfig
{
	/**
	 * getInstance loads the file on first access, so the list starts with the saved points.
	 */
	private static TpsFreeSetupConfig instance;
	
	private PropertyFile iniFile	= new PropertyFile();
	
	private ArrayList<ObservationSet> controlPoints = new ArrayList<ObservationSet>();
	
	public static TpsFreeSetupConfig getInstance()
	{
		if (instance == null)
		{
			instance = new TpsFreeSetupConfig();
			instance.load();
		}
		return instance;
	}
	
	public void addControlPoint(ObservationSet controlPoint)
	{
		this.controlPoints.add(controlPoint);
	}
	
	public void clear()
	{
		this.controlPoints.clear();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size-1, as removeControlPoint
	 * does.
	 */
	public ObservationSet getControlPoint(int idx)
	{
		return controlPoints.get(idx);
	}
	
	public boolean load()
	{
	    String fileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTpsFreeSetup.ini";
		if (this.iniFile.load(fileName))
		
		{
			iniFile.getString("[Version]");
			
			// The count decides how many indexed key groups are read: with 3, the groups built by
			// format2 from i = 0, 1 and 2.
			int pointCount	= iniFile.getInt("[ControlPointCount]");

			for (int i = 0; i < pointCount; i++)
			{
				ObservationSet observationSet = new ObservationSet();
				observationSet.resize(0, true);
				
				observationSet.instrument.pointName 	= iniFile.getString(TextFormat.format2("[ControlPoint%dName]", i));
				observationSet.instrument.x = iniFile.getDouble(TextFormat.format2("[ControlPoint%dNorth]", i));
				observationSet.instrument.y 	= iniFile.getDouble(TextFormat.format2("[ControlPoint%dEast]", i));
				observationSet.instrument.z= iniFile.getDouble(TextFormat.format2("[ControlPoint%dHeight]", i));

				controlPoints.add(observationSet);
			}

			return true;
		}
		return false;
	}
	
	public void removeControlPoint(int idx)
	{
		controlPoints.remove(idx);
	}
	
	public boolean save()
	{
		String fileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTpsFreeSetup.ini";
		
		String sVersion = "V1.0.0";
		
		this.iniFile.putString("[Version]", sVersion);
		
		// Indices are written from 0 on every save, so after removeControlPoint the points that
		// followed move down one index in the file.
		int pointCount = this.controlPoints.size();
		
		this.iniFile.putInt("[ControlPointCount]", pointCount);
		
		for (int i = 0; i < pointCount; i++)
		{
			ObservationSet observationSet = this.controlPoints.get(i);
			
			this.iniFile.putString(TextFormat.format2("[ControlPoint%dName]", i), observationSet.instrument.pointName);
			this.iniFile.putDouble(TextFormat.format2("[ControlPoint%dNorth]", i), observationSet.instrument.x);
			this.iniFile.putDouble(TextFormat.format2("[ControlPoint%dEast]", i), observationSet.instrument.y);
			this.iniFile.putDouble(TextFormat.format2("[ControlPoint%dHeight]", i), observationSet.instrument.z);
		}
		
		return this.iniFile.save(fileName);
	}
	
	public int getControlPointCount()
	{
		return this.controlPoints.size();
	}
}
