package com.melvilor.device.tps.command;

import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.List;

public class RentalixRqsReceiver extends TpsCommand
{
	private int  status = 0;
	private ArrayList<Double> distances = new ArrayList<Double>();
	
	private byte	buffer[] = new byte[1024];

	@Override
	public void parseBytes(byte[] buf, int len)
	{
		lineReader.append(buf, len);
		
		String str =""; 
		while(lineReader.available()>4)
		{
			if(lineReader.byteAt(0) == 0x01 &&
			   lineReader.byteAt(1) == 0x54 && // T
			   lineReader.byteAt(2) == 0x52 )  // R
			{
				int nLen = lineReader.readLineInto(buffer, false);
				if(nLen > 0)
				{
					if( buffer[3] == '\u0006' && 
						buffer[4] == 0x4C) 
					{ //ACK
						TpsCommandManager.getInstance().handleResponse("@TPOK;");
					}
					else if(buffer[3] == 0x02 && 
							buffer[4] == 0x42 && // B
							buffer[5] == 0x41 && // A
							buffer[6] == 0x54 && // T
							buffer[8] == 0x03 ) 
					{ //BAT
						tpsData.batteryLevel = TextFormat.format2("%d", buffer[7]);
					}
					else if(buffer[3] == 0x02 && 
							buffer[4] == 0x20 )
					{
						int nMark = -1;
						for(int i = 3; i < nLen; ++i)
						{
							if(buffer[i] == 0x03 )
							{
								nMark = i;
								break;
							}
						}
						
						if(nMark >= 0)
						{
							if( buffer[5] == 0x48 && 
									buffer[6] == 0x41)  // "HA"
							{
								double fAngle = 0;
								str = new String(buffer,  8, nMark - 8);
								
								if( str.length() == 9)
								{
									fAngle = GeoMath.parseInt(str.substring(0, 4)) + GeoMath.parseInt(str.substring(4, 6)) / 60.0 + GeoMath.parseInt(str.substring(6)) / 36000.0;
								}
								else
								{
									fAngle = GeoMath.parseInt(str.substring(0, 4)) + GeoMath.parseInt(str.substring(4, 6)) / 60.0 + GeoMath.parseInt(str.substring(6)) / 3600.0;
								}
								
								horizontalAngle = fAngle;
		
								EventDispatcher.postAngles(verticalAngle, horizontalAngle);
							}
							else if( buffer[5] == 0x56 && 
									buffer[6] == 0x41)  // "VA"
							{
								double zAngle = 0;
								str = new String(buffer,  8, nMark - 8);
								
								if( str.length() == 9)
								{
									zAngle = GeoMath.parseInt(str.substring(0, 4)) + GeoMath.parseInt(str.substring(4, 6)) / 60.0 + GeoMath.parseInt(str.substring(6)) / 36000.0;
								}
								else
								{
									zAngle =  GeoMath.parseInt(str.substring(0, 4)) + GeoMath.parseInt(str.substring(4, 6)) / 60.0 + GeoMath.parseInt(str.substring(6)) / 3600.0;
								}

								if(SoftwareSettings.getInstance().isTpsSwapSides())
								{
									zAngle = 360.0 - zAngle;
								}
								
								verticalAngle = zAngle;
							}
							else if( buffer[5] == 0x48 && 
									 buffer[6] == 0x54)  // "HT"
							{
								str = new String(buffer,  5, nMark - 8);
								
								String heightPattern = "";
								int nIndex = str.indexOf("HI");
								if(nIndex > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										heightPattern = str.substring(nIndex + 3 , nEnd);
									}
									else
									{
										heightPattern = str.substring(nIndex + 3);
									}
								}
	
								String staXPattern = "";
								nIndex = str.indexOf("XB");
								if(nIndex > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										staXPattern = str.substring(nIndex + 3 , nEnd );
									}
									else
									{
										staXPattern = str.substring(nIndex + 3);
									}
								}
	
								String staYPattern = "";
								nIndex = str.indexOf("YB");
								if(nIndex > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										staYPattern = str.substring(nIndex + 3 ,  nEnd);
									}
									else
									{
										staYPattern = str.substring(nIndex + 3);
									}
								}
	
								String staZPattern = "";
								nIndex = str.indexOf("ZB");
								if(nIndex > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										staZPattern = str.substring(nIndex + 3 , nEnd );
									}
									else
									{
										staZPattern = str.substring(nIndex + 3);
									}
								}
	
								EventDispatcher.postMarker("", 
														   GeoMath.parseDouble(staXPattern), 
														   GeoMath.parseDouble(staYPattern), 
														   GeoMath.parseDouble(staZPattern), 
														   GeoMath.parseDouble(heightPattern));
								
							}
							else  // measurement record with "HA", "VA" and "SD"
							{
								double nDist = 0.0;
								double pdec = 0.0;
								
								str = new String(buffer,  5, nMark - 8);

								String HaPattern = "";
								int nIndex = str.indexOf("HA");
								if(nIndex > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										HaPattern = str.substring(nIndex + 3 , nEnd );
									}
									else
									{
										HaPattern = str.substring(nIndex + 3);
									}
								}
	
								String VaPattern = "";
								nIndex = str.indexOf("VA");
								if(nIndex > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										VaPattern = str.substring(nIndex + 3 , nEnd );
									}
									else
									{
										VaPattern = str.substring(nIndex + 3);
									}
								}
	
								String SdPattern = "";
								nIndex = str.indexOf("SD");
								if(str.indexOf("SD") > 0)
								{
									int nEnd = str.indexOf(' ', nIndex + 3);
									if(nEnd > nIndex)
									{
										SdPattern = str.substring(nIndex + 3 , nEnd );
									}
									else
									{
										SdPattern = str.substring(nIndex + 3);
									}
								
									if(SdPattern.length() == 9)
									{
										pdec = 0.0001;
										nDist = GeoMath.parseInt(SdPattern);
									}
									else
									{
										pdec = 0.001; // mm
										nDist = GeoMath.parseInt(SdPattern);
									}

									double dDistance = nDist * pdec;
									double fStdVal = 0.0;
									if( TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE ||
										TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
									{
										distances.add(dDistance);
										
										if ( distances.size() < RecordPointConfig.getInstance().getSurveyTimes() )
										{
											TpsSurveyController.getInstance().queueAverageCommand();
											
											return;
										}
										else
										{
											double dSum = 0.0;
											for(int i = 0; i < distances.size(); ++i)
											{
												dSum += distances.get(i) / distances.size();
											}
											
											if( TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
											{
												for(int i = 0; i < distances.size(); ++i)
												{
													fStdVal =  Math.max(fStdVal, Math.abs(distances.get(i) - dSum));
												}
											}
											
											dDistance = dSum;
										}
									}
									
									double fZenithAngle = 0;
									if(VaPattern.length() == 9)
									{
										fZenithAngle = GeoMath.parseInt(VaPattern.substring(0, 4)) + GeoMath.parseInt(VaPattern.substring(4, 6)) / 60.0 + GeoMath.parseInt(VaPattern.substring(6)) / 36000.0;
									}
									else
									{
										fZenithAngle = GeoMath.parseInt(VaPattern.substring(0, 4)) + GeoMath.parseInt(VaPattern.substring(4, 6)) / 60.0 + GeoMath.parseInt(VaPattern.substring(6)) / 3600.0;
									}
									
									if(SoftwareSettings.getInstance().isTpsSwapSides())
									{
										fZenithAngle = 360.0 - fZenithAngle;
									}
									
									double fHA = 0;
									if(HaPattern.length() == 9)
									{
										fHA = GeoMath.parseInt(HaPattern.substring(0, 4)) + GeoMath.parseInt(HaPattern.substring(4, 6)) / 60.0 + GeoMath.parseInt(HaPattern.substring(6)) / 36000.0;
									}
									else
									{
										fHA = GeoMath.parseInt(HaPattern.substring(0, 4)) + GeoMath.parseInt(HaPattern.substring(4, 6)) / 60.0 + GeoMath.parseInt(HaPattern.substring(6)) / 3600.0;
									}
									
									//点位信息的记录
									Observation xyzOut = new Observation();
									
									xyzOut.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
									xyzOut.angleMode = VerticalAngleMode.TYPE_VERTICAL;
									xyzOut.slopeDistance = dDistance;
									xyzOut.horizontalAngle = fHA;
									xyzOut.zenithAngle = fZenithAngle;
									
									double fAZ = xyzOut.getDisplayZenith() * Math.PI / 180.0;
									xyzOut.eastOffset  = Math.abs(Math.sin(fAZ))* xyzOut.slopeDistance;
									xyzOut.northOffset = Math.cos(fAZ)* xyzOut.slopeDistance;
									
									xyzOut.scale = ProjectManager.getInstance().getLengthScaleFactor();
									xyzOut.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
									xyzOut.heightOffset = 0.0;
									
									EventDispatcher.postPointInfoDistance(xyzOut, fStdVal);
									
									TpsSurveyController.getInstance().updateMode();
									
									if(TpsSurveyController.getInstance().getMode().isContinuous())
									{
										TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getDistanceCommand());
									}
								}
							}
						}
					}
				}
				else
				{
					lineReader.skip(1);
				}
			}
			else
			{
				lineReader.skip(1);
			}
		}
		
	}
	
	@Override
	public void parseLine(String strLine)
	{
	}

	@Override
	public void setSampleCount(int nNumber)
	{
		status = nNumber;
	}	
	
	@Override
	public ParseType getParseType(){ return  ParseType.PARSE_TYPE_TPS_RENTALIX_RQS;}
		
	@Override
	public void initDefaults()
	{
		super.initDefaults();
		
		status = 0;
	}
	
	@Override
	public void clearSamples()
	{
		distances.clear();
	}
	
	@Override
	public List<SurveyMode> getSupportedModes()
	{
		List<SurveyMode> modes = new ArrayList<SurveyMode>();
		modes.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
		modes.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);
		modes.add(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);

		return modes;
	}

	@Override
	public int getSampleCount()
	{
		return status;
	}
}
