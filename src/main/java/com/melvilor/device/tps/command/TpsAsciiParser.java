/*
 * Turns a byte stream of fixed-column ASCII frames into angle and distance events. parseBytes
 * buffers the bytes, cuts frames that start with a marker byte and end at the first 0x03, turns
 * 0x06 into an acknowledgement, and passes text frames to parseLine. parseLine picks a layout from
 * the first character and decodes angles given in gon, mils or degrees-minutes-seconds. Angle-only
 * frames update the inherited angle fields and post angles; the four distance frame kinds build an
 * Observation and post it. Readings for average modes build up in mfDistanceAverage until reset is
 * called, and a detected vertical angle mode is saved to SoftwareSettings, where later angle-only
 * frames use it.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.GeoMath;
import com.melvilor.base.UnitType;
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

/**
 * Reads from the inherited lineReader buffer, writes the inherited horizontalAngle and
 * verticalAngle fields, and reports results through static EventDispatcher calls rather than
 * return values.
 */
public class TpsAsciiParser extends TpsCommand {

	/**
	 * Holds distances for one averaged reading in the average survey modes. Every distance frame
	 * branch appends to it and only reset() empties it, so a mean taken after the target count
	 * covers every reading stored since the last reset.
	 */
	private ArrayList<Double> mfDistanceAverage = new ArrayList<Double>();
	
	/**
	 * Consumes as many complete frames as the buffer holds. A frame starts with one of the listed
	 * marker bytes and runs through the first 0x03 byte; an incomplete frame stays buffered for
	 * the next call.
	 */
	@Override
	public void parseBytes(byte[] data, int size) {
		lineReader.append(data, size);
		
		while (lineReader.available() > 0)
		{
			// Only the first buffered byte decides the frame kind: 0x06, 0x07, or the characters
			// '<', '?', 'R', '(', '*', ',' and the apostrophe that parseLine dispatches on.
			byte data_first = lineReader.byteAt(0);
			
			if (data_first == 0x06 || data_first == 0x07 || data_first == 0x3C || data_first == 0x3F || data_first == 0x52 || data_first == 0x28 || data_first == 0x2A || data_first == 0x2C || data_first == 0x27)
			{
				// The terminator is searched from the start of the buffer. Because byte 0 is a
				// marker, a usable position is at least 1.
				int data_end = lineReader.indexOf( (byte)0x03);
				// With no terminator yet, the method returns and leaves the partial frame in the
				// reader. The next call appends more bytes and retries from the same marker.
				if ( data_end <= 0 )
				{
					return;
				}
				
				byte[] byteBuffer =	new byte[data_end + 1 + 9];
				
				// Reads the frame including its 0x03 terminator, so every line passed to parseLine
				// ends with that character and its length counts it.
				lineReader.readBytes(byteBuffer, data_end + 1);
				
				String strCommand = new String(byteBuffer, 0, data_end+1);
				
				// A 0x06 frame is an acknowledgement. It is handed to the command manager as the
				// text response "@TPOK;" instead of being parsed.
				if (data_first == 0x06)
				{
					TpsCommandManager.getInstance().handleResponse("@TPOK;");
				}
				else
				if (data_first == 0x07 || data_first == 0x15)
				{
				}
				else
				{
					// Frames starting with 0x07 land in the empty branch above and are dropped
					// once read; every other marker frame is decoded here.
					parseLine( strCommand);
				}
			}
			else
			{
				// Any other leading byte is thrown away one at a time, so the reader
				// resynchronises on the next marker instead of stalling.
				lineReader.skip(1);
			}
		}
	}

	/**
	 * Dispatches on the first character, and each frame kind also needs a minimum length; a line
	 * that matches no branch is ignored. Fields sit at fixed character positions, numbers come
	 * from GeoMath.parseInt over substrings, and sign characters are stored apart from the digits
	 * they belong to.
	 */
	@Override
	public void parseLine(String strLine) 
	{
		// Angle-only frame. The zenith field starts at index 1, where a '-' takes the place of its
		// first digit. The horizontal angle follows with its own sign character, and no distance
		// is read.
		if ((strLine.charAt(0) == '<' || strLine.charAt(0) == ',' || strLine.charAt(0) == '\'') && strLine.length() > 16)
		{
			String strUnit = "";
			double zeni = 0.0;
			double azi = 0.0;
			
			// Picks one of two layouts. If index 9 is not a sign, or the line has at most 18
			// characters, the short layout applies: the azimuth sign is at 8 and the angle fields
			// have one fractional digit fewer. Otherwise the long layout moves the azimuth one
			// place right.
			if ((strLine.charAt(9) != '+' && strLine.charAt(9) != '-') || strLine.length() <= 18)
			{
				// The unit letter sits at index 21 and is read only when the line is longer than
				// 22. A shorter line leaves strUnit empty, which falls through to the
				// degrees-minutes-seconds case.
				if( strLine.length() > 22)
					strUnit = strLine.substring(21, 22);
				
				if(strUnit.equals("g"))	// gon
				{
					// A gon value is whole gon plus ten-thousandths, times 0.9 for degrees: digits
					// 100 and 0000 give 0.9 × 100 = 90°. A '-' at index 1 reads the magnitude from
					// two digits and negates it.
					zeni = (strLine.charAt(1) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(2, 4)) + GeoMath.parseInt(strLine.substring(4, 8)) * 0.0001)) :  0.9 * (GeoMath.parseInt(strLine.substring(1, 4)) + GeoMath.parseInt(strLine.substring(4, 8)) * 0.0001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(9, 12)) + GeoMath.parseInt(strLine.substring(12, 16)) * 0.0001);
				}
				else if(strUnit.equals("m"))	// 密位
				{
					// A mil value is whole mils plus hundredths over a 6400-unit circle: 1600 and
					// 00 give 1600 / 6400 × 360 = 90°.
					zeni = (strLine.charAt(1) == '-')? -((GeoMath.parseInt(strLine.substring(2, 6)) + GeoMath.parseInt(strLine.substring(6, 8)) * 0.01) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(1, 6)) + GeoMath.parseInt(strLine.substring(6, 8)) * 0.01) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(9, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) * 0.01) / 6400 * 360;
				}
				else	// DMS
				{
					// Degrees-minutes-seconds uses three degree digits, two minute digits and two
					// second digits: 090, 30, 15 give 90 + 30/60 + 15/3600 ≈ 90.5042°.
					zeni = (strLine.charAt(1) == '-')? -(GeoMath.parseInt(strLine.substring(2, 4)) + GeoMath.parseInt(strLine.substring(4, 6)) / 60.0 + GeoMath.parseInt(strLine.substring(6, 8)) / 3600.0) :  GeoMath.parseInt(strLine.substring(1, 4)) + GeoMath.parseInt(strLine.substring(4, 6)) / 60.0 + GeoMath.parseInt(strLine.substring(6, 8)) / 3600.0;
					azi = GeoMath.parseInt(strLine.substring(9, 12)) + GeoMath.parseInt(strLine.substring(12, 14)) / 60.0 + GeoMath.parseInt(strLine.substring(14, 16)) / 3600.0;
				}
				
				// The azimuth digits carry no sign of their own. A '-' at index 8 negates the
				// value and passes it through GeoMath.normalizeAngle360.
				if (strLine.charAt(8) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
			}
			else
			{
				// Long layout: the unit letter moves to index 23 and is read only when the line is
				// longer than 24 characters.
				if( strLine.length() > 24)
					strUnit = strLine.substring(23, 24);
				if(strUnit.equals("g"))	// gon
				{
					// With five fractional digits the gon fraction is scaled by 0.00001, so 100
					// and 00500 give 0.9 × 100.005 = 90.0045°.
					zeni = (strLine.charAt(1) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(2, 4)) + GeoMath.parseInt(strLine.substring(4, 9)) * 0.00001)) :  0.9 * (GeoMath.parseInt(strLine.substring(1, 4)) + GeoMath.parseInt(strLine.substring(4, 9)) * 0.00001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(10, 13)) + GeoMath.parseInt(strLine.substring(13, 18)) * 0.00001);
				}
				else if(strUnit.equals("m"))	// 密位
				{
					// Mils gain a third decimal place here: 1600 and 500 give 1600.5 / 6400 × 360
					// = 90.028125°.
					zeni = (strLine.charAt(1) == '-')? -((GeoMath.parseInt(strLine.substring(2, 6)) + GeoMath.parseInt(strLine.substring(6, 9)) * 0.001) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(1, 6)) + GeoMath.parseInt(strLine.substring(6, 9)) * 0.001) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(10, 15)) + GeoMath.parseInt(strLine.substring(15, 18)) * 0.001) / 6400 * 360;
				}
				else	// DMS
				{
					// The seconds field has three digits read as tenths of a second, hence the
					// 36000 divisor: 090, 30, 155 give 90 + 0.5 + 155/36000 ≈ 90.5043°.
					zeni = (strLine.charAt(1) == '-')? -(GeoMath.parseInt(strLine.substring(2, 4)) + GeoMath.parseInt(strLine.substring(4, 6)) / 60.0 + GeoMath.parseInt(strLine.substring(6, 9)) / 36000.0) :  GeoMath.parseInt(strLine.substring(1, 4)) + GeoMath.parseInt(strLine.substring(4, 6)) / 60.0 + GeoMath.parseInt(strLine.substring(6, 9)) / 36000.0;
					azi = GeoMath.parseInt(strLine.substring(10, 13)) + GeoMath.parseInt(strLine.substring(13, 15)) / 60.0 + GeoMath.parseInt(strLine.substring(15, 18)) / 36000.0;
				}
				
				// In this layout the azimuth sign is at index 9, the same character the layout
				// test checked.
				if (strLine.charAt(9) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
			}
			
			// The zenith is converted with the vertical angle mode currently stored in the
			// settings. Distance frames can change and save that mode, so this result depends on
			// earlier frames.
			double dAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(zeni);

			// Swapped sides mirror the value around the circle, so 85° becomes 275°.
			if (SoftwareSettings.getInstance().isTpsSwapSides())
			{
				dAngle = 360.0 - dAngle;
			}			
			
			// Stores the latest pair in the inherited fields before posting, so anything reading
			// them sees the same values as the event.
			horizontalAngle = azi; verticalAngle = dAngle;
			
			EventDispatcher.postAngles(dAngle, azi);
		}
		else if ((strLine.charAt(0) == '(') && (strLine.length() > 50))
		{
			String strUnit = strLine.substring(11, 12);

			// Metres are assumed unless the letter is 'f' or 'i'. For either of those, US survey
			// feet are used only when the project length unit is US feet, and the other feet unit
			// otherwise.
			UnitType nUnitType = UnitType.UNIT_TYPE_METER;
			if(strUnit.equals("f") || strUnit.equals("i")) // 英尺
			{
				nUnitType = ProjectManager.getInstance().getLengthUnit();
				nUnitType = (nUnitType == UnitType.UNIT_TYPE_FEET_USA) ? UnitType.UNIT_TYPE_FEET_USA : UnitType.UNIT_TYPE_FEET_IOS;
			}

			// Decimal units read nine digits in ten-thousandths, so 000123456 gives 12.3456. For
			// 'i' the value is five digits of whole feet plus hundredths of an inch divided by 12:
			// 00012 and 0600 give 12 + 6/12 = 12.5 feet.
			double fDist = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(2, 7)) + GeoMath.parseInt(strLine.substring(7, 11)) * 0.01 / 12.0 : GeoMath.parseInt(strLine.substring(2, 11)) * 0.0001;
			fDist = nUnitType.convertToMeters(fDist);
			
			// A distance under 0.0001 m counts as no measurement. A null point is posted, nothing
			// is added to the average list, and updateMode is not called.
			if (fDist < 0.0001)
			{
				EventDispatcher.postPointInfo(null);
				return;
			}

			double fAverageDeviation = 0.0;
			// In either average mode each valid distance is stored. Until the list reaches the
			// configured survey count, another measurement is queued and this frame posts nothing.
			if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
			{
				mfDistanceAverage.add(Double.valueOf(fDist));

				if (mfDistanceAverage.size() < RecordPointConfig.getInstance().getSurveyTimes())
				{
					TpsSurveyController.getInstance().queueAverageCommand();
					return;
				}

				// The mean divides each term by the count while summing: 10.002, 10.004 and 10.006
				// give 10.004.
				fDist = 0.0;
				for (int i = 0; i < mfDistanceAverage.size(); ++i)
				{
					fDist += mfDistanceAverage.get(i) / mfDistanceAverage.size();
				}
				
				// Only the second average mode reports a spread: the largest absolute difference
				// from the mean, 0.002 for the readings above. In other modes the deviation stays
				// 0.
				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
				{
					for (int i = 0; i < mfDistanceAverage.size(); ++i)
					{
						fAverageDeviation = Math.max(fAverageDeviation, Math.abs(mfDistanceAverage.get(i).doubleValue() - fDist));
					}
				}
			}

			// Angles are parsed only after averaging, so a frame that merely queues another
			// measurement never reaches this point.
			double zeni = 0.0;
			double azi = 0.0;
			double fDistV = 0.0;
			double fTemperature = 0.0;
			// A sign at index 20 selects the long layout, with the azimuth sign at 20 and the unit
			// letter at 29. Otherwise the short layout puts the azimuth sign at 19 and the unit
			// letter at 27.
			if (strLine.charAt(20) != '+' && strLine.charAt(20) != '-')
			{
				// Unlike in the angle-only frame, the angle unit letter is always read here; the
				// length test of more than 50 covers its position.
				String strAngleUnit = strLine.substring(27, 28);
				if(strAngleUnit.equals("g"))	// gon
				{
					// Same gon scaling as the angle-only frame, moved right. The zenith digits
					// start at 12, or at 13 when index 12 holds '-'.
					zeni = (strLine.charAt(12) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 19)) * 0.0001)) :  0.9 * (GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 19)) * 0.0001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 27)) * 0.0001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(12) == '-')? -((GeoMath.parseInt(strLine.substring(13, 17)) + GeoMath.parseInt(strLine.substring(17, 19)) * 0.01) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(12, 17)) + GeoMath.parseInt(strLine.substring(17, 19)) * 0.01) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(20, 25)) + GeoMath.parseInt(strLine.substring(25, 27)) * 0.01) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(12) == '-')? -(GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 19)) / 3600.0) :  GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 19)) / 3600.0;
					azi = GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 25)) / 60.0 + GeoMath.parseInt(strLine.substring(25, 27)) / 3600.0;
				}
				
				if (strLine.charAt(19) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				// The second distance uses the same unit and scaling as the first. It reads ten
				// digits at 28 to 37, or six feet digits plus four digits of hundredths of an
				// inch.
				fDistV = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(28, 34)) + GeoMath.parseInt(strLine.substring(34, 38)) * 0.01 / 12.0 : GeoMath.parseInt(strLine.substring(28, 38)) * 0.0001;
				fDistV = nUnitType.convertToMeters(fDistV);
				
				int shSign1 = GeoMath.parseInt(strLine.substring(38, 39));
				int shSign2 = GeoMath.parseInt(strLine.substring(41, 46));
				
				// Temperature is taken as a whole number from characters 46 to 49, with no
				// scaling.
				fTemperature = GeoMath.parseInt(strLine.substring(46, 50));
			}
			else
			{
				// Long layout: the fields after the zenith digits move right, and each angle field
				// gains a fifth fractional digit.
				String strAngleUnit = strLine.substring(29, 30);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(12) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 20)) * 0.00001)) :  0.9 * (GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 20)) * 0.00001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(21, 24)) + GeoMath.parseInt(strLine.substring(24, 29)) * 0.00001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(12) == '-')? -((GeoMath.parseInt(strLine.substring(13, 17)) + GeoMath.parseInt(strLine.substring(17, 20)) * 0.001) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(12, 17)) + GeoMath.parseInt(strLine.substring(17, 20)) * 0.001) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(21, 26)) + GeoMath.parseInt(strLine.substring(26, 29)) * 0.001) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(12) == '-')? -(GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 20)) / 36000.0) :  GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 20)) / 36000.0;
					azi = GeoMath.parseInt(strLine.substring(21, 24)) + GeoMath.parseInt(strLine.substring(24, 26)) / 60.0 + GeoMath.parseInt(strLine.substring(26, 29)) / 36000.0;
				}
				
				if (strLine.charAt(20) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				// The second distance starts two places later than in the short layout, at 30 to
				// 39.
				fDistV = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(30, 36)) + GeoMath.parseInt(strLine.substring(36, 40)) * 0.01 / 12.0 : GeoMath.parseInt(strLine.substring(30, 40)) * 0.0001;
				fDistV = nUnitType.convertToMeters(fDistV);

				int shSign1 = GeoMath.parseInt(strLine.substring(40, 41));
				int shSign2 = GeoMath.parseInt(strLine.substring(43, 48));
				
				// The temperature moves to characters 48 to 51 in this layout.
				fTemperature = GeoMath.parseInt(strLine.substring(48, 52));
			}
			
			VerticalAngleMode verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			// Until the test below decides otherwise, the mode defaults to TYPE_VERTICAL and the
			// raw angle is kept unchanged.
			double fVerticalAngle = zeni;
			
			// 角度为天顶角或垂直角, 因为仪器不同, 角度本身无法判断是天顶角还是垂直角
			if (Math.abs(Math.abs(Math.sin(Math.PI * (90.0 - zeni) / 180.0) * fDist) - fDistV) < Math.abs(Math.abs(Math.sin(Math.PI * zeni / 180.0) * fDist) - fDistV))
			{
				// The test projects the slope distance with both the cosine and the sine of the
				// raw angle and keeps whichever lands closer to the second distance; a cosine win
				// selects TYPE_HORIZONTAL. With 100 m and 86.6 m, a raw 30° matches the cosine
				// (86.6) rather than the sine (50), while a raw 60° matches the sine.
				verticalAngleMode = VerticalAngleMode.TYPE_HORIZONTAL;
				// Only the horizontal case converts the angle here; the vertical case keeps the
				// raw value.
				fVerticalAngle = verticalAngleMode.toDisplayAngle(fVerticalAngle);
			}
			else
			{
				verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			}
			
			// A detected mode that differs from the settings is written back and saved. Angle-only
			// frames parsed later then convert with it.
			if (verticalAngleMode != SoftwareSettings.getInstance().getVerticalAngleMode())
			{
				SoftwareSettings.getInstance().setVerticalAngleMode(verticalAngleMode);
				SoftwareSettings.getInstance().saveConfig();
			}

			// This branch takes the angle from the detection step as it is, with no further
			// conversion through the settings mode.
			double dAngle = fVerticalAngle;

			if (SoftwareSettings.getInstance().isTpsSwapSides())
			{
				dAngle = 360.0 - dAngle;
			}

			Observation info = new Observation();
			// Each distance frame builds a new Observation, seeded from the current target
			// settings in TpsAntennaConfig.
			info.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			
			// Every distance branch sets the record's angle mode to TYPE_VERTICAL, whatever mode
			// was detected. Detection only affects dAngle and the saved settings.
			info.angleMode = VerticalAngleMode.TYPE_VERTICAL; 
			// The first distance goes into the slope field, and eastOffset receives the frame's
			// second distance.
			info.slopeDistance = fDist; info.eastOffset = fDistV;
			info.horizontalAngle = azi; info.zenithAngle = dAngle;

			// northOffset is computed from the angle rather than read from the frame: the cosine
			// of the observation's display zenith times the slope distance. A display zenith of
			// 60° with 100 m gives 50 m.
			info.northOffset = Math.cos(info.getDisplayZenith() * Math.PI / 180.0) * fDist;

			// The scale factor comes from the project and the curvature flag from the vertical
			// correction setting.
			info.scale = ProjectManager.getInstance().getLengthScaleFactor();
			info.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
			info.temperature = fTemperature;
			
			// The deviation passed here is 0 unless the second average mode completed a set.
			EventDispatcher.postPointInfoDistance(info, fAverageDeviation);
			
			// updateMode runs only after a point is posted. The early returns for a zero distance
			// or a pending average skip it.
			TpsSurveyController.getInstance().updateMode();
		}
		else if ((strLine.charAt(0) == 'R') && (strLine.length() > 45))
		{
			// The unit letter is at index 10 here, one place earlier than in the '(' and '*'
			// frames.
			String strUnit = strLine.substring(10, 11);
			
			UnitType nUnitType = UnitType.UNIT_TYPE_METER;
			if(strUnit.equals("f") || strUnit.equals("i")) // 英尺
			{
				nUnitType = ProjectManager.getInstance().getLengthUnit();
				nUnitType = (nUnitType == UnitType.UNIT_TYPE_FEET_USA) ? UnitType.UNIT_TYPE_FEET_USA : UnitType.UNIT_TYPE_FEET_IOS;
			}
			
			// Metric distances are eight digits in thousandths, so 00012345 gives 12.345.
			// Feet-inch values add tenths of an inch over 12: 00012 and 060 give 12.5 feet.
			double fDistReduce = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(2, 7)) + GeoMath.parseInt(strLine.substring(7, 10)) * 0.1 / 12.0 : GeoMath.parseInt(strLine.substring(2, 10)) * 0.001;
			fDistReduce = nUnitType.convertToMeters(fDistReduce);
			
			double zeni = 0.0;
			double azi = 0.0;
			double fDistVertical = 0.0;
			double fTemperature = 0.0;
			// Fields sit one place left of the '(' frame. A sign at index 19 selects the long
			// layout, the zenith sign is at 11, and the short-layout unit letter is at 26.
			if (strLine.charAt(19) != '+' && strLine.charAt(19) != '-')
			{
				String strAngleUnit = strLine.substring(26, 27);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(11) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 18)) * 0.0001)) :  0.9 * (GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 18)) * 0.0001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(19, 22)) + GeoMath.parseInt(strLine.substring(22, 26)) * 0.0001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(11) == '-')? -((GeoMath.parseInt(strLine.substring(12, 16)) + GeoMath.parseInt(strLine.substring(16, 18)) * 0.01) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(11, 16)) + GeoMath.parseInt(strLine.substring(16, 18)) * 0.01) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(19, 24)) + GeoMath.parseInt(strLine.substring(24, 26)) * 0.01) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(11) == '-')? -(GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 18)) / 3600.0) :  GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 18)) / 3600.0;
					azi = GeoMath.parseInt(strLine.substring(19, 22)) + GeoMath.parseInt(strLine.substring(22, 24)) / 60.0 + GeoMath.parseInt(strLine.substring(24, 26)) / 3600.0;
				}
				

				// The short-layout azimuth sign is at index 18.
				if (strLine.charAt(18) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				// The vertical component uses nine metric digits at 27 to 35, or six feet digits
				// and three digits of tenths of an inch, scaled like the first distance.
				fDistVertical = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(27, 33)) + GeoMath.parseInt(strLine.substring(33, 36)) * 0.1 / 12.0 : GeoMath.parseInt(strLine.substring(27, 36)) * 0.001;
				fDistVertical = nUnitType.convertToMeters(fDistVertical);
				
				int shSign1 = GeoMath.parseInt(strLine.substring(36, 37));
				int shSign2 = GeoMath.parseInt(strLine.substring(39, 42));
				
				// Temperature is three characters here, 42 to 44.
				fTemperature = GeoMath.parseInt(strLine.substring(42, 45));
			}
			else
			{
				// Long layout: the unit letter moves to 28 and the vertical component to 29 to 37.
				String strAngleUnit = strLine.substring(28, 29);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(11) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 19)) * 0.00001)) :  0.9 * (GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 19)) * 0.00001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 28)) * 0.00001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(11) == '-')? -((GeoMath.parseInt(strLine.substring(12, 16)) + GeoMath.parseInt(strLine.substring(16, 19)) * 0.001) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(11, 16)) + GeoMath.parseInt(strLine.substring(16, 19)) * 0.001) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(20, 25)) + GeoMath.parseInt(strLine.substring(25, 28)) * 0.001) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(11) == '-')? -(GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 19)) / 36000.0) :  GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 19)) / 36000.0;
					azi = GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 25)) / 60.0 + GeoMath.parseInt(strLine.substring(25, 28)) / 36000.0;
				}
				
				if (strLine.charAt(19) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				fDistVertical = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(29, 35)) + GeoMath.parseInt(strLine.substring(35, 38)) * 0.1 / 12.0 : GeoMath.parseInt(strLine.substring(29, 38)) * 0.001;
				fDistVertical = nUnitType.convertToMeters(fDistVertical);

				int shSign1 = GeoMath.parseInt(strLine.substring(38, 39));
				int shSign2 = GeoMath.parseInt(strLine.substring(41, 44));
				
				fTemperature = GeoMath.parseInt(strLine.substring(44, 47));
			}
			
			
			// The slope distance is the hypotenuse of the two components: 30 m and 40 m give 50 m.
			double fDistance = Math.sqrt(fDistReduce * fDistReduce + fDistVertical * fDistVertical);

			// The zero test applies to the combined distance, so a frame is rejected only when
			// both components are near zero.
			if (fDistance < 0.0001)
			{
				EventDispatcher.postPointInfo(null);
				return;
			}

			double fAverageDeviation = 0.0;
			if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
			{
				// Combined distances go into the same list the other distance frames use.
				mfDistanceAverage.add(Double.valueOf(fDistance));

				if (mfDistanceAverage.size() < RecordPointConfig.getInstance().getSurveyTimes())
				{
					TpsSurveyController.getInstance().queueAverageCommand();
					return;
				}

				fDistance = 0.0;
				for (int i = 0; i < mfDistanceAverage.size(); ++i)
				{
					fDistance += mfDistanceAverage.get(i) / mfDistanceAverage.size();
				}
				
				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
				{
					for (int i = 0; i < mfDistanceAverage.size(); ++i)
					{
						fAverageDeviation = Math.max(fAverageDeviation, Math.abs(mfDistanceAverage.get(i).doubleValue() - fDistance));
					}
				}				
			}

			VerticalAngleMode verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			double fVerticalAngle = zeni;
			
			// 角度为天顶角或垂直角, 因为仪器不同, 角度本身无法判断是天顶角还是垂直角
			if (Math.abs(Math.abs(Math.sin(Math.PI * (90.0 - zeni) / 180.0) * fDistance) - fDistReduce) < Math.abs(Math.abs(Math.sin(Math.PI * zeni / 180.0) * fDistance) - fDistReduce))
			{
				// Here the test compares against the reduced distance. With components of 86.6 m
				// and 50 m the combined distance is 100 m, and a raw 30° matches the cosine, so
				// TYPE_HORIZONTAL is chosen.
				verticalAngleMode = VerticalAngleMode.TYPE_HORIZONTAL;
				fVerticalAngle = verticalAngleMode.toDisplayAngle(fVerticalAngle);
			}
			else
			{
				verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			}
			
			if (verticalAngleMode != SoftwareSettings.getInstance().getVerticalAngleMode())
			{
				SoftwareSettings.getInstance().setVerticalAngleMode(verticalAngleMode);
				SoftwareSettings.getInstance().saveConfig();
			}

			// After detection the angle passes again through toDisplayAngle of the settings mode,
			// which the step above has just set to the detected mode.
			double dAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(fVerticalAngle);

			if (SoftwareSettings.getInstance().isTpsSwapSides())
			{
				dAngle = 360.0 - dAngle;
			}
			
			Observation info = new Observation();
			info.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

			info.angleMode = VerticalAngleMode.TYPE_VERTICAL; 
			// Both measured components are stored as they are, so northOffset comes from the frame
			// rather than from the angle.
			info.slopeDistance = fDistance; info.eastOffset = fDistReduce; info.northOffset = fDistVertical;
			info.horizontalAngle = azi; info.zenithAngle = dAngle;

			info.scale = ProjectManager.getInstance().getLengthScaleFactor();
			info.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
			info.temperature = fTemperature;
			
			EventDispatcher.postPointInfoDistance(info, fAverageDeviation);
			
			// Reached only after a point has been posted, matching the other distance branches.
			TpsSurveyController.getInstance().updateMode();
		}
		else if ((strLine.charAt(0) == '?') && (strLine.length() > 45))
		{
			String strUnit = strLine.substring(10, 11);
			UnitType nUnitType = UnitType.UNIT_TYPE_METER;
			if(strUnit.equals("f") || strUnit.equals("i")) // 英尺
			{
				nUnitType = ProjectManager.getInstance().getLengthUnit();
				nUnitType = (nUnitType == UnitType.UNIT_TYPE_FEET_USA) ? UnitType.UNIT_TYPE_FEET_USA : UnitType.UNIT_TYPE_FEET_IOS;
			}
			
			// Eight metric digits in thousandths, or feet plus tenths of an inch over 12, taken
			// from the same columns as in the 'R' frame.
			double fDist = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(2, 7)) + GeoMath.parseInt(strLine.substring(7, 10)) * 0.1 / 12.0 : GeoMath.parseInt(strLine.substring(2, 10)) * 0.001;
			fDist = nUnitType.convertToMeters(fDist);

			// A distance under 0.0001 m posts a null point before anything is stored for
			// averaging.
			if (fDist < 0.0001)
			{
				EventDispatcher.postPointInfo(null);
				return;
			}

			double fAverageDeviation = 0.0;
			if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
			{
				// The raw slope distance is stored, and the frame returns early until the
				// configured count is reached.
				mfDistanceAverage.add(Double.valueOf(fDist));

				if (mfDistanceAverage.size() < RecordPointConfig.getInstance().getSurveyTimes())
				{
					TpsSurveyController.getInstance().queueAverageCommand();
					return;
				}

				fDist = 0.0;
				for (int i = 0; i < mfDistanceAverage.size(); ++i)
				{
					fDist += mfDistanceAverage.get(i) / mfDistanceAverage.size();
				}
				
				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
				{
					for (int i = 0; i < mfDistanceAverage.size(); ++i)
					{
						fAverageDeviation = Math.max(fAverageDeviation, Math.abs(mfDistanceAverage.get(i).doubleValue() - fDist));
					}
				}
			}
			
			double zeni = 0.0;
			double azi = 0.0;
			double fDistV = 0.0;
			double fTemperature = 0.0;
			// A sign at index 19 selects the long layout. In the short one the zenith sign is at
			// 11 and the unit letter at 26.
			if (strLine.charAt(19) != '+' && strLine.charAt(19) != '-')
			{
				String strAngleUnit = strLine.substring(26, 27);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(11) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 18)) * 0.0001)) :  0.9 * (GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 18)) * 0.0001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(19, 22)) + GeoMath.parseInt(strLine.substring(22, 26)) * 0.0001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(11) == '-')? -((GeoMath.parseInt(strLine.substring(12, 16)) + GeoMath.parseInt(strLine.substring(16, 18)) * 0.01) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(11, 16)) + GeoMath.parseInt(strLine.substring(16, 18)) * 0.01) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(19, 24)) + GeoMath.parseInt(strLine.substring(24, 26)) * 0.01) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(11) == '-')? -(GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 18)) / 3600.0) :  GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 18)) / 3600.0;
					azi = GeoMath.parseInt(strLine.substring(19, 22)) + GeoMath.parseInt(strLine.substring(22, 24)) / 60.0 + GeoMath.parseInt(strLine.substring(24, 26)) / 3600.0;
				}
				
				if (strLine.charAt(18) == '-')
				{
					// In this short layout a negative azimuth is folded back into the 0 to 360
					// range, as in the long layout.
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				// The second distance reads nine metric digits at 27 to 35, or six feet digits and
				// three digits of tenths of an inch.
				fDistV = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(27, 33)) + GeoMath.parseInt(strLine.substring(33, 36)) * 0.1 / 12.0 : GeoMath.parseInt(strLine.substring(27, 36)) * 0.001;
				fDistV = nUnitType.convertToMeters(fDistV);
				
				int shSign1 = GeoMath.parseInt(strLine.substring(36, 37));
				int shSign2 = GeoMath.parseInt(strLine.substring(39, 42));
				
				fTemperature = GeoMath.parseInt(strLine.substring(42, 45));
			}
			else
			{
				// Long layout: the unit letter at 28 and the second distance at 29 to 37.
				String strAngleUnit = strLine.substring(28, 29);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(11) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 19)) * 0.00001)) :  0.9 * (GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 19)) * 0.00001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 28)) * 0.00001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(11) == '-')? -((GeoMath.parseInt(strLine.substring(12, 16)) + GeoMath.parseInt(strLine.substring(16, 19)) * 0.001) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(11, 16)) + GeoMath.parseInt(strLine.substring(16, 19)) * 0.001) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(20, 25)) + GeoMath.parseInt(strLine.substring(25, 28)) * 0.001) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(11) == '-')? -(GeoMath.parseInt(strLine.substring(12, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 19)) / 36000.0) :  GeoMath.parseInt(strLine.substring(11, 14)) + GeoMath.parseInt(strLine.substring(14, 16)) / 60.0 + GeoMath.parseInt(strLine.substring(16, 19)) / 36000.0;
					azi = GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 25)) / 60.0 + GeoMath.parseInt(strLine.substring(25, 28)) / 36000.0;
				}
				
				if (strLine.charAt(19) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				fDistV = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(29, 35)) + GeoMath.parseInt(strLine.substring(35, 38)) * 0.1 / 12.0 : GeoMath.parseInt(strLine.substring(29, 38)) * 0.001;
				fDistV = nUnitType.convertToMeters(fDistV);

				int shSign1 = GeoMath.parseInt(strLine.substring(38, 39));
				int shSign2 = GeoMath.parseInt(strLine.substring(41, 44));
				
				fTemperature = GeoMath.parseInt(strLine.substring(44, 47));
			}

			VerticalAngleMode verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			double fVerticalAngle = zeni;
			
			// 角度为天顶角或垂直角, 因为仪器不同, 角度本身无法判断是天顶角还是垂直角
			if (Math.abs(Math.abs(Math.sin(Math.PI * (90.0 - zeni) / 180.0) * fDist) - fDistV) < Math.abs(Math.abs(Math.sin(Math.PI * zeni / 180.0) * fDist) - fDistV))
			{
				// The test compares against the frame's second distance, as in the '(' branch.
				verticalAngleMode = VerticalAngleMode.TYPE_HORIZONTAL;
				fVerticalAngle = verticalAngleMode.toDisplayAngle(fVerticalAngle);
			}
			else
			{
				verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			}
			
			if (verticalAngleMode != SoftwareSettings.getInstance().getVerticalAngleMode())
			{
				SoftwareSettings.getInstance().setVerticalAngleMode(verticalAngleMode);
				SoftwareSettings.getInstance().saveConfig();
			}

			// As in the '(' branch, the detected angle is used without a second conversion.
			double dAngle = fVerticalAngle;

			if (SoftwareSettings.getInstance().isTpsSwapSides())
			{
				dAngle = 360.0 - dAngle;
			}

			Observation info = new Observation();
			info.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			
			info.angleMode = VerticalAngleMode.TYPE_VERTICAL; 
			// The second distance becomes eastOffset, and northOffset is then computed from the
			// display zenith.
			info.slopeDistance = fDist; info.eastOffset = fDistV;
			info.horizontalAngle = azi; info.zenithAngle = dAngle;

			// A display zenith of 90° gives a northOffset of 0 for any slope distance.
			info.northOffset = Math.cos(info.getDisplayZenith() * Math.PI / 180.0) * fDist;

			info.scale = ProjectManager.getInstance().getLengthScaleFactor();
			info.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
			info.temperature = fTemperature;
			
			EventDispatcher.postPointInfoDistance(info, fAverageDeviation);
			// updateMode follows the post, so it never runs for rejected or pending frames.
			TpsSurveyController.getInstance().updateMode();
		}
		else if ((strLine.charAt(0) == '*') && (strLine.length() > 52))
		{
			String strUnit = strLine.substring(11, 12);

			UnitType nUnitType = UnitType.UNIT_TYPE_METER;
			if(strUnit.equals("f") || strUnit.equals("i")) // 英尺
			{
				nUnitType = ProjectManager.getInstance().getLengthUnit();
				nUnitType = (nUnitType == UnitType.UNIT_TYPE_FEET_USA) ? UnitType.UNIT_TYPE_FEET_USA : UnitType.UNIT_TYPE_FEET_IOS;
			}
			
			// Nine metric digits in ten-thousandths, or feet plus hundredths of an inch over 12.
			double fDist = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(2, 7)) + GeoMath.parseInt(strLine.substring(7, 11)) * 0.01 / 12.0 : GeoMath.parseInt(strLine.substring(2, 11)) * 0.0001;
			fDist = nUnitType.convertToMeters(fDist);
			
			double zeni = 0.0;
			double azi = 0.0;
			double fDistV = 0.0;
			double fTemperature = 0.0;
			// A sign at index 20 selects the long layout, with the azimuth sign at 20 and the unit
			// letter at 29; otherwise they are at 19 and 27.
			if (strLine.charAt(20) != '+' && strLine.charAt(20) != '-')
			{
				String strAngleUnit = strLine.substring(27, 28);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(12) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 19)) * 0.0001)) :  0.9 * (GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 19)) * 0.0001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 27)) * 0.0001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(12) == '-')? -((GeoMath.parseInt(strLine.substring(13, 17)) + GeoMath.parseInt(strLine.substring(17, 19)) * 0.01) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(12, 17)) + GeoMath.parseInt(strLine.substring(17, 19)) * 0.01) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(20, 25)) + GeoMath.parseInt(strLine.substring(25, 27)) * 0.01) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(12) == '-')? -(GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 19)) / 3600.0) :  GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 19)) / 3600.0;
					azi = GeoMath.parseInt(strLine.substring(20, 23)) + GeoMath.parseInt(strLine.substring(23, 25)) / 60.0 + GeoMath.parseInt(strLine.substring(25, 27)) / 3600.0;
				}
				
				if (strLine.charAt(19) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				// The second component has ten metric digits at 28 to 37, with the same unit as
				// the first.
				fDistV = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(28, 34)) + GeoMath.parseInt(strLine.substring(34, 38)) * 0.01 / 12.0 : GeoMath.parseInt(strLine.substring(28, 38)) * 0.0001;
				fDistV = nUnitType.convertToMeters(fDistV);
				
				int shSign1 = GeoMath.parseInt(strLine.substring(38, 39));
				int shSign2 = GeoMath.parseInt(strLine.substring(41, 46));
				
				fTemperature = GeoMath.parseInt(strLine.substring(46, 50));
			}
			else
			{
				// Long layout: the second component moves to 30 to 39 and the temperature to 48 to
				// 51.
				String strAngleUnit = strLine.substring(29, 30);
				if(strAngleUnit.equals("g"))	// gon
				{
					zeni = (strLine.charAt(12) == '-')? -(0.9 * (GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 20)) * 0.00001)) :  0.9 * (GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 20)) * 0.00001);
					azi = 0.9 * (GeoMath.parseInt(strLine.substring(21, 24)) + GeoMath.parseInt(strLine.substring(24, 29)) * 0.00001);
				}
				else if(strAngleUnit.equals("m"))	// 密位
				{
					zeni = (strLine.charAt(12) == '-')? -((GeoMath.parseInt(strLine.substring(13, 17)) + GeoMath.parseInt(strLine.substring(17, 20)) * 0.001) / 6400 * 360) : (GeoMath.parseInt(strLine.substring(12, 17)) + GeoMath.parseInt(strLine.substring(17, 20)) * 0.001) / 6400 * 360;
					azi = (GeoMath.parseInt(strLine.substring(21, 26)) + GeoMath.parseInt(strLine.substring(26, 29)) * 0.001) / 6400 * 360;
				}
				else	// dms
				{
					zeni = (strLine.charAt(12) == '-')? -(GeoMath.parseInt(strLine.substring(13, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 20)) / 36000.0) :  GeoMath.parseInt(strLine.substring(12, 15)) + GeoMath.parseInt(strLine.substring(15, 17)) / 60.0 + GeoMath.parseInt(strLine.substring(17, 20)) / 36000.0;
					azi = GeoMath.parseInt(strLine.substring(21, 24)) + GeoMath.parseInt(strLine.substring(24, 26)) / 60.0 + GeoMath.parseInt(strLine.substring(26, 29)) / 36000.0;
				}
				
				if (strLine.charAt(20) == '-')
				{
					azi = GeoMath.normalizeAngle360( -azi);
				}
				
				fDistV = strUnit.equals("i") ? GeoMath.parseInt(strLine.substring(30, 36)) + GeoMath.parseInt(strLine.substring(36, 40)) * 0.01 / 12.0 : GeoMath.parseInt(strLine.substring(30, 40)) * 0.0001;
				fDistV = nUnitType.convertToMeters(fDistV);

				int shSign1 = GeoMath.parseInt(strLine.substring(40, 41));
				int shSign2 = GeoMath.parseInt(strLine.substring(43, 48));
				
				fTemperature = GeoMath.parseInt(strLine.substring(48, 52));
			}

			
			// The combined distance is the hypotenuse of the two components: 3 m and 4 m give 5 m.
			double fDistCord = Math.sqrt(fDist * fDist + fDistV * fDistV);
			
			// Rejects the frame only when the combined distance is under 0.0001 m.
			if (fDistCord < 0.0001)
			{
				EventDispatcher.postPointInfo(null);
				return;
			}
			
			double fAverageDeviation = 0.0;
			if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
			{
				// The combined distance is what gets averaged and later stored as the slope
				// distance.
				mfDistanceAverage.add(Double.valueOf(fDistCord));

				if (mfDistanceAverage.size() < RecordPointConfig.getInstance().getSurveyTimes())
				{
					TpsSurveyController.getInstance().queueAverageCommand();
					return;
				}

				fDistCord = 0.0;
				for (int i = 0; i < mfDistanceAverage.size(); ++i)
				{
					fDistCord += mfDistanceAverage.get(i) / mfDistanceAverage.size();
				}
				
				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
				{
					for (int i = 0; i < mfDistanceAverage.size(); ++i)
					{				
						fAverageDeviation = Math.max(fAverageDeviation, Math.abs(mfDistanceAverage.get(i).doubleValue() - fDistCord));
					}
				}				
			}
			
			VerticalAngleMode verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			double fVerticalAngle = zeni;
			
			// 角度为天顶角或垂直角, 因为仪器不同, 角度本身无法判断是天顶角还是垂直角
			if (Math.abs(Math.abs(Math.sin(Math.PI *(90.0 - zeni) / 180.0) * fDistCord) - fDist) < Math.abs(Math.abs(Math.sin(Math.PI * zeni / 180.0) * fDistCord) - fDist))
			{
				// The test compares against the first component. A cosine match selects
				// TYPE_HORIZONTAL and converts the angle.
				verticalAngleMode = VerticalAngleMode.TYPE_HORIZONTAL;
				fVerticalAngle = verticalAngleMode.toDisplayAngle(fVerticalAngle);
			}
			else
			{
				verticalAngleMode = VerticalAngleMode.TYPE_VERTICAL;
			}
			
			if (verticalAngleMode != SoftwareSettings.getInstance().getVerticalAngleMode())
			{
				SoftwareSettings.getInstance().setVerticalAngleMode(verticalAngleMode);
				SoftwareSettings.getInstance().saveConfig();
			}			

			// The detected angle passes once more through the settings mode, which was just
			// updated to the detected one.
			double dAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(fVerticalAngle);

			if (SoftwareSettings.getInstance().isTpsSwapSides())
			{
				dAngle = 360.0 - dAngle;
			}

			Observation info = new Observation();
			info.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			
			info.angleMode = VerticalAngleMode.TYPE_VERTICAL; 
			// The slope field gets the combined distance; the two frame components fill eastOffset
			// and northOffset.
			info.slopeDistance = fDistCord; info.eastOffset = fDist; info.northOffset = fDistV;
			info.horizontalAngle = azi; info.zenithAngle = dAngle;

			info.scale = ProjectManager.getInstance().getLengthScaleFactor();
			info.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
			info.temperature = fTemperature;
			
			EventDispatcher.postPointInfoDistance(info, fAverageDeviation);
			// updateMode runs only when a point was posted.
			TpsSurveyController.getInstance().updateMode();			
		}
	}

	/**
	 * Identifies this parser as the ASCII frame format for whoever selects parsers by ParseType.
	 */
	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_TPS_ASCII;
	}

	/**
	 * Clears stored distances so the next average-mode frame starts a new set. parseLine never
	 * clears the list itself.
	 */
	@Override
	public void reset() {
	    mfDistanceAverage.clear();
	}
	
	/**
	 * Builds a new list on each call, so a caller can change it without affecting the parser or
	 * later calls.
	 */
	@Override
	public List<SurveyMode> getSupportedModes() {
		ArrayList<SurveyMode> list = new ArrayList<SurveyMode>();
		
		list.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
		list.add(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY);
		list.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);
		list.add(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);
		
		return list;
	}
}
