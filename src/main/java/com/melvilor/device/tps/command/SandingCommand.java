/*
 * Turns comma-separated text lines from a total station into angle updates and point observations.
 * parseBytes buffers incoming bytes and hands each complete, non-empty line to parseLine. A TANGLE
 * line sets and posts the horizontal and vertical angles. A TDIS line uses the raw vertical angle
 * kept from the last TANGLE to decide whether the instrument measures from horizontal or from
 * zenith, saves that choice in the settings, and posts an observation, so it relies on a TANGLE
 * having arrived first.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.VerticalAngleMode;

public class SandingCommand extends TpsCommand
{
	/**
	 * Vertical angle exactly as the last TANGLE line gave it; it stays 0 until one arrives.
	 */
	private double rawVerticalAngle;
	
	@Override
	public void parseBytes(byte[] buf, int len)
	{
		lineReader.append(buf, len);
		
		while(true)
		{
			String strLine = lineReader.readLine(false);
			
			// Null means no complete line is buffered yet.
			if(strLine == null)
			{
				break;
			}
			else if(strLine.isEmpty())
			{
				continue;
			}
	
			parseLine(strLine);
		}
	}
	
	@Override
	public void parseLine(String strLine)
	{
		DeviceCommandFactory.sharedState.split(strLine, ",");
		
		if(DeviceCommandFactory.sharedState.getString(0).equals("TANGLE"))
		{
			horizontalAngle = DeviceCommandFactory.sharedState.getDouble(1);
			
			rawVerticalAngle = DeviceCommandFactory.sharedState.getDouble(2);
			double angle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(rawVerticalAngle);
			if(SoftwareSettings.getInstance().isTpsSwapSides())
			{
				angle = 360.0 - angle;
			}
			
			verticalAngle = angle;
			
			EventDispatcher.postAngles(verticalAngle, horizontalAngle);
		}
		else if(DeviceCommandFactory.sharedState.getString(0).equals("TDIS"))
		{
			double dbDistance = DeviceCommandFactory.sharedState.getDouble(1);
			double dbEast = DeviceCommandFactory.sharedState.getDouble(2);
			
			// Start from the raw reading so the fit test below does not depend on the current mode.
			double angle = rawVerticalAngle;
			
			VerticalAngleMode verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			
			// Example: angle 30, distance 10 and reported east 8.66 give dbEast1 near 0 and
			// dbEast2 = 5 - 8.66 = -3.66, so the angle is taken as measured from horizontal.
			double dbEast1 = Math.abs(Math.sin( (90 - angle) * Math.PI / 180.0 ) * dbDistance) - dbEast;
			double dbEast2 = Math.abs(Math.sin( angle * Math.PI / 180.0 ) * dbDistance) - dbEast;
			if(Math.abs(dbEast1) < Math.abs(dbEast2))
			{
				verticalAngleMode = VerticalAngleMode.TYPE_HORIZONTAL;
				angle = verticalAngleMode.toDisplayAngle(angle);
				
				if(SoftwareSettings.getInstance().isTpsSwapSides())
				{
					angle = 360.0 - angle;
				}
				
				verticalAngle = angle;
			}
			
			// The next TANGLE uses this stored mode to convert its raw angle.
			SoftwareSettings.getInstance().setVerticalAngleMode(verticalAngleMode);
			
			Observation xyzOut = new Observation();
			
			xyzOut.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			xyzOut.angleMode = VerticalAngleMode.TYPE_VERTICAL;
			xyzOut.slopeDistance = dbDistance;
			xyzOut.horizontalAngle = horizontalAngle;
			xyzOut.zenithAngle = verticalAngle;
			xyzOut.eastOffset  = dbEast;
			xyzOut.northOffset = DeviceCommandFactory.sharedState.getDouble(3);
			xyzOut.scale = ProjectManager.getInstance().getLengthScaleFactor();
			xyzOut.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
			xyzOut.heightOffset = 0.0;
			
			EventDispatcher.postPointInfo(xyzOut);
			
			TpsSurveyController.getInstance().updateMode();
		}
	}
	
	@Override
	public ParseType getParseType(){ return  ParseType.PARSE_TYPE_TPS_SANDING;}
}
