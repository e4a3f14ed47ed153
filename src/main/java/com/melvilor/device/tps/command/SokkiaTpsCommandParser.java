/*
 * Turns the byte stream from a total station into settings, angle and point events. parseBytes
 * buffers incoming bytes in the inherited lineReader and sorts them by their first byte into
 * ETX-framed blocks, single control bytes, letter-led command lines and digit-led measurement
 * lines. Command lines go to handleCommand, which updates the parser state (units, angle format,
 * prism constant, height flag, origin text, instrument height) and posts settings or observations.
 * Digit lines go to handleMeasurement, which decodes fixed-width fields using that state, so a "B"
 * line must come first for its units and angle format to apply. Results leave through
 * EventDispatcher and TpsCommandManager, and TpsSurveyController.updateMode runs after each
 * Observation posted.
 */
package com.melvilor.device.tps.command;

import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;

import java.util.ArrayList;
import java.util.List;

public class SokkiaTpsCommandParser extends TpsAsciiParser
{
	/**
	 * Set from field 0 of a "B" line; only handleMeasurement uses it to scale digit-line
	 * distances, while "E" lines carry their own unit code.
	 */
	protected UnitType		unitType; 		//		単位指定 0:m 1:ft(US Survey)
	/**
	 * Set from field 4 of a "B" line and read only by handleMeasurement to choose how its angle
	 * fields are decoded.
	 */
	protected AngleFormat2	angleFormat;	//		角度の表示フォーマットの指定
	/**
	 * Taken from field 10 of a "B" line; when true, the first two "Da" fields are passed to
	 * postMarker in swapped order.
	 */
	protected boolean		useHeightFlag;		//	パラメータBの11番目の項目
	/**
	 * Read from field 3 of a "B" line and copied into heightOffset of every Observation built
	 * here.
	 */
	protected double		prismConstant;		//	ターゲットプリズム定数m
	/**
	 * Holds field 3 of the last "Di" line, narrowed to float.
	 */
	protected float			instrumentHeight;	//	器械高設定

	/**
	 * Raw text after the first space of the last "B" line, kept unparsed.
	 */
	public String			lastParameters;		//	最後に取得したパラメータ
	/**
	 * Written by "A" (easting, northing) and "Dj" (code); initDefaults and reset leave it as it
	 * is.
	 */
	protected final ReferencePoint	referencePoint = new ReferencePoint();	//	TS原点座標 ("A") and the code of "Dj"

	/** The instrument's origin as its replies carry it (raw text). */
	protected static class ReferencePoint
	{
		/**
		 * Stored as received with no number parsing, so each field starts as an empty string
		 * rather than null.
		 */
		public String easting = "";
		public String northing = "";
		public String code = "";
	}
	
	/**
	 * Distances gathered over successive digit lines while an averaging mode is active;
	 * handleMeasurement averages them once enough have arrived, and reset clears them.
	 */
	private	ArrayList <Double>				distanceSamples2 = new ArrayList <Double>();

	/**
	 * Sets the same defaults as initDefaults, so a new parser reads metres and the default angle
	 * format until a "B" line says otherwise.
	 */
	public SokkiaTpsCommandParser()
	{
		super();
		
		unitType = UnitType.UNIT_TYPE_METER;
		angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;

		prismConstant = 0.0;

		lastParameters = "";
		
		useHeightFlag = false;
		
		instrumentHeight = -1e8f;
	}
	
	/**
	 * Appends the new bytes, then consumes as many complete frames as the buffer holds, choosing a
	 * branch by the first buffered byte. When a frame is still incomplete the loop breaks and
	 * leaves its bytes for the next call.
	 */
	@Override
	public void parseBytes(byte[] bytes, int size)
	{	
		this.lineReader.append(bytes,  size);

		while (this.lineReader.available() > 0)
		{
			int byte0 = this.lineReader.byteAt(0);
			
			// A ZB block is handled only once its ETX is in the buffer; without it the loop waits
			// for more bytes.
			if (this.lineReader.available() > 2 && byte0 == 0x5a && this.lineReader.byteAt(1) == 0x42)	// ZB... block terminated by ETX
			{
				int i = this.lineReader.indexOf((byte) 0x03);
				if (i > 0)
				{
					int cr = this.lineReader.indexOf((byte) 13);
					// A CR or LF ahead of the ETX means the block is malformed, so only one line
					// is dropped and scanning restarts from the bytes after it.
					if ((cr > 0 && cr < i) || (this.lineReader.indexOf((byte) 10) > 0 && this.lineReader.indexOf((byte) 10) < i))
					{//	find LF or CR,  ERROR data format
						this.lineReader.readLine(false);
						continue;
					}

					// An ACK at byte 3 of a block whose ETX lies past index 4 is reported as the
					// same success reply a bare ACK gives.
					if (i > 4 && this.lineReader.byteAt(3) == 0x06)
					{
						TpsCommandManager.getInstance().handleResponse("@TPOK;");
					}
					
					// Skips through the ETX itself; for example, an ETX at index 9 removes ten
					// bytes.
					this.lineReader.skip(i + 1);
					
				}
				else
				{
					break;
				}				
			}
			else if (byte0 == 6 || byte0 == 7 || byte0 == 0x3c || byte0 == 0x3f || byte0 == 0x52 || byte0 == 0x28 || byte0 == 0x2a || byte0 == 0x27)
			{	// response terminated by ETX, or a single ACK / BEL byte
				int i = this.lineReader.indexOf((byte) 0x03);
				if (i > 0)
				{
					// Reads through the ETX, so responseString ends with that byte; an ETX at
					// index 5 gives six characters.
					final byte packet[] = new byte[i + 10];
					this.lineReader.readBytes(packet, i + 1);

					String responseString = new String(packet, 0, i + 1);
					
					// An ACK-led packet is only acknowledged; any other listed lead byte passes
					// the whole text, ETX included, to the inherited parseLine.
					if (byte0 == 6)
					{
						TpsCommandManager.getInstance().handleResponse("@TPOK;");
						continue;
					}
					parseLine(responseString);
					continue;
				}
				else
				{
					// With no ETX yet, a lone ACK or BEL is consumed at once; other lead bytes
					// stay buffered until more data arrives.
					if (byte0 == 6)
					{	// ACK
						TpsCommandManager.getInstance().handleResponse("@TPOK;");
						this.lineReader.skip(1);
					}
					else if (byte0 == 7)
					{	// BEEP
						this.lineReader.skip(1);
					}
					// The loop stops even after consuming an ACK or BEL, so bytes behind it are
					// handled on the next parseBytes call.
					break;
				}	
			}
			else if (this.lineReader.available() > 2 && byte0 >= 'A' && byte0 <= 'Z')
			{	// command line starting with a letter
				// Letter and digit lines are read only when more than two bytes are buffered, so
				// one- or two-byte fragments wait for more input.
				final String strMainCommand = lineReader.readLine(false);
				// A null or empty line ends this call and leaves the rest of the buffer for later.
				if (strMainCommand == null || strMainCommand.isEmpty())
				{
					break;
				}

				// Letter lines with no space are skipped unless they start with "Da". The command
				// name is the text before the first space, or the whole line if there is none.
				if (strMainCommand.indexOf(' ') < 0 && strMainCommand.indexOf("Da") != 0)
				{
					continue;
				}

				// handleCommand splits on the first space, so a bare "Da" still arrives and gets
				// an empty field list.
				handleCommand(strMainCommand);
			}
			else if (this.lineReader.available() > 2 && byte0 >= '0' && byte0 <= '9')
			{	// measurement line starting with a digit
				final String strCommandResponse = lineReader.readLine(false);
				if (strCommandResponse == null || strCommandResponse.isEmpty())
				{
					break;
				}
	
				// A digit line starting with "001 " goes to handleCommand instead of being decoded
				// as a measurement.
				if (strCommandResponse.indexOf("001 ") == 0)
				{
					handleCommand(strCommandResponse);
					continue;
				}
					
				// The return value is not used here; a false from an unfinished average simply
				// waits for the next sample line.
				handleMeasurement(false, strCommandResponse);
			}
			else	//	other binary data
			{
				// For any other lead byte one line is discarded; a null means no full line is
				// buffered yet, so the loop waits.
				if (lineReader.readLine(false) == null)
				{
					break;
				}
			}
		}
	}

	/**
	 * Splits a line into the command name before the first space and comma-separated fields after
	 * it, then dispatches on the name; unknown names do nothing. Branches read fields by index,
	 * and "A", "B" and "C" end by reporting success to TpsCommandManager.
	 */
	protected void handleCommand(String commandLine)
	{
		final DelimitedRecord strLineItem = new DelimitedRecord();
	
		final int spaceIndex = commandLine.indexOf(' ');
		final String strMainCommand = spaceIndex < 0 ? commandLine : commandLine.substring(0, spaceIndex);
		// nItemCount is the number of comma fields; the "E" branches check it before reading
		// fields 4 to 7.
		int nItemCount = strLineItem.split(spaceIndex < 0 ? "" : commandLine.substring(spaceIndex + 1), ",");
		
		if (strMainCommand.equals("A"))	//	TS原点座標の読み取り
		{
			referencePoint.easting = strLineItem.getString(0);
			referencePoint.northing = strLineItem.getString(1);
			
			TpsCommandManager.getInstance().handleResponse("@TPOK;");
		}
		else if (strMainCommand.equals("B"))	//	TS機器パラメータの設定
		{
			lastParameters = commandLine.substring(commandLine.indexOf(' ') + 1);
			
			// Field 0 equal to 1 selects US feet; any other value falls back to metres.
			int unitCode = strLineItem.getInt(0);
			
			if ( unitCode == 1)
			{
				unitType = UnitType.UNIT_TYPE_FEET_USA;
			}
			else
			{
				unitType = UnitType.UNIT_TYPE_METER;
			}
			
			// Field 4: 1 selects FORMAT_ANGLE_G, 2 FORMAT_ANGLE_MIL, any other value the default
			// format.
			int angleUnit = strLineItem.getInt(4);
			
			if ( angleUnit == 1)
			{
				angleFormat = AngleFormat2.FORMAT_ANGLE_G;
			}
			else if ( angleUnit == 2)
			{
				angleFormat = AngleFormat2.FORMAT_ANGLE_MIL;
			}
			else
			{
				angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
			}
			
			prismConstant = strLineItem.getDouble(3);
			
			VerticalAngleMode verticalAngleType = VerticalAngleMode.TYPE_VERTICAL;
			// Field 6 picks the vertical angle mode, stored globally in SoftwareSettings so later
			// digit lines use it in handleMeasurement.
			if (strLineItem.getInt(6) == 1)
			{
				verticalAngleType = VerticalAngleMode.TYPE_HORIZONTAL;
			}
			else if (strLineItem.getInt(6) == 2)
			{
				verticalAngleType = VerticalAngleMode.TYPE_HORIZONTAL_LR;
			}
			else
			{
				verticalAngleType = VerticalAngleMode.TYPE_VERTICAL;
			}
			
			SoftwareSettings.getInstance().setVerticalAngleMode(verticalAngleType);
			
			//	11th field
			useHeightFlag = strLineItem.getBoolean(10);
			
			TpsCommandManager.getInstance().handleResponse("@TPOK;");
		}
		else if (strMainCommand.equals("C"))	//	反射鏡の設定
		{
			// Field 1 is the reflector code; it is written into the shared TpsAntennaConfig, which
			// every later Observation copies as its target settings.
			ReflectorType reflectorType = ReflectorType.fromCode(strLineItem.getInt(1));
			
			TpsAntennaConfig.getInstance().type = reflectorType;
			
			TpsCommandManager.getInstance().handleResponse("@TPOK;");
		}
		else if (strMainCommand.equals("Dj"))
		{
			// Field 2 is read as an integer and stored as decimal text.
			referencePoint.code = TextFormat.format2("%d", strLineItem.getInt(2));
		}
		else if (strMainCommand.equals("Dk"))
		{
			strLineItem.getDouble(0);
		}
		else if (strMainCommand.equals("Da"))
		{ 	// angle measurement data
			EventDispatcher.postMarker("", strLineItem.getDouble(useHeightFlag ? 1 : 0), strLineItem.getDouble(useHeightFlag ? 0 : 1), strLineItem.getDouble(2), 0.0);
		}
		else if (strMainCommand.equals("De"))
		{
			// The whole line, name included, is forwarded with the flag value 1 << 6 (64).
			EventDispatcher.postConfig(1 << 6, commandLine);
		}
		else if (strMainCommand.equals("Di"))
		{ 	// setting instrument height

			// Field 3 is narrowed to float, so digits beyond float precision are lost.
			instrumentHeight = (float) strLineItem.getDouble(3);

			EventDispatcher.postConfig(1 << 6, commandLine);
		}
		else if (strMainCommand.equals("Do"))
		{ 	// ignored

		}
		else if (strMainCommand.equals("Ea"))
		{ 	// slope distance with angles
			// Fields 4 to 6 are read, so lines with fewer than seven fields are dropped without
			// any event.
			if (nItemCount > 6)
			{
				String strDistance = "";
				String strHorizontalAngle = "";
				String strVerticalAngle = "";
				
				UnitType	unitDistance = UnitType.UNIT_TYPE_METER;
				AngleFormat2	formatAngle = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
				VerticalAngleMode	modeVerticalAngle = VerticalAngleMode.TYPE_VERTICAL;
				
				// Field 0 is read by character position: char 0 is the distance unit, char 1 '3'
				// selects decimal degrees, char 2 the vertical mode, and char 3 '1' mirrors the
				// horizontal angle. For example, "1311" gives US feet, decimal degrees,
				// TYPE_HORIZONTAL and H = 360 - H; a shorter code keeps the defaults for the
				// missing positions.
				String unitInfo = strLineItem.getString(0);
				
				if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '1')
				{	//	ft(US)
					unitDistance = UnitType.UNIT_TYPE_FEET_USA;
				}
				else if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '2')
				{	//	ft(INT)
					unitDistance = UnitType.UNIT_TYPE_FEET_IOS;
				}
				
				if (unitInfo.length() >= 2 && unitInfo.charAt(1) == '3')
				{
					formatAngle = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
				}
				
				if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '1')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL;
				}
				else if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '2')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL_LR;
				}
				
				strDistance = strLineItem.getString(4);		//	SD
				strVerticalAngle = strLineItem.getString(5);
				strHorizontalAngle = strLineItem.getString(6);

				// The distance is converted to metres up front, so the Observation always holds
				// metres.
				double distance = unitDistance.convertToMeters(GeoMath.parseDouble(strDistance));
				
				double verticalAngle = formatAngle.parse(strVerticalAngle);
				double horizontalAngle = formatAngle.parse(strHorizontalAngle);
				if (unitInfo.length() >= 4 && unitInfo.charAt(3) == '1')
				{
					// Mirrors the horizontal angle, e.g. 30 becomes 330; an input of 0 gives 360.
					horizontalAngle = 360.0 - horizontalAngle;
				}
				
				// The raw vertical angle is converted with this line's own mode, and that mode is
				// then stored in SoftwareSettings, so it also governs later digit-line
				// measurements.
				verticalAngle = modeVerticalAngle.toDisplayAngle(verticalAngle);
				
				SoftwareSettings.getInstance().setVerticalAngleMode(modeVerticalAngle);
				
				// Swap-sides mirrors the already converted zenith, e.g. 80 becomes 280.
				if (SoftwareSettings.getInstance().isTpsSwapSides())
				{
					verticalAngle = 360.0 - verticalAngle;
				}

				Observation observation = new Observation();
				
				observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
				// The zenith is already converted, so the Observation is tagged TYPE_VERTICAL
				// whatever mode the line used.
				observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
				observation.slopeDistance = distance;
				observation.horizontalAngle = horizontalAngle;
				observation.zenithAngle = verticalAngle;
				
				// eastOffset gets |sin z| times the slope and northOffset cos z times it; for a
				// slope of 100 and z = 60 degrees they are about 86.60 and 50.00.
				double alpha2 = observation.getDisplayZenith() * Math.PI / 180.0;
				observation.eastOffset = Math.abs(Math.sin(alpha2)) * distance;
				observation.northOffset = Math.cos(alpha2) * distance;
				observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
				observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
				
				observation.heightOffset = prismConstant;
				
				EventDispatcher.postPointInfo(observation);
				
				TpsSurveyController.getInstance().updateMode();
			}
		}
		else if (strMainCommand.equals("Eb"))
		{ 	// horizontal distance with angles
			if (nItemCount > 6)
			{
				String strDistance = "";
				String strHorizontalAngle = "";
				String strVerticalAngle = "";

				UnitType	unitDistance = UnitType.UNIT_TYPE_METER;
				AngleFormat2	formatAngle = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
				VerticalAngleMode	modeVerticalAngle = VerticalAngleMode.TYPE_VERTICAL;
				
				String unitInfo = strLineItem.getString(0);
				
				if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '1')
				{	//	ft(US)
					unitDistance = UnitType.UNIT_TYPE_FEET_USA;
				}
				else if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '2')
				{	//	ft(INT)
					unitDistance = UnitType.UNIT_TYPE_FEET_IOS;
				}
				
				if (unitInfo.length() >= 2 && unitInfo.charAt(1) == '3')
				{
					formatAngle = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
				}
				
				if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '1')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL;
				}
				else if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '2')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL_LR;
				}
				
				strDistance = strLineItem.getString(4);
				strVerticalAngle = strLineItem.getString(5);
				strHorizontalAngle = strLineItem.getString(6);
				
				double distance = unitDistance.convertToMeters(GeoMath.parseDouble(strDistance));
				
				double verticalAngle = formatAngle.parse(strVerticalAngle);
				double horizontalAngle = formatAngle.parse(strHorizontalAngle);
				if (unitInfo.length() >= 4 && unitInfo.charAt(3) == '1')
				{
					horizontalAngle = 360.0 - horizontalAngle;
				}
				
				verticalAngle = modeVerticalAngle.toDisplayAngle(verticalAngle);

				SoftwareSettings.getInstance().setVerticalAngleMode(modeVerticalAngle);

				if (SoftwareSettings.getInstance().isTpsSwapSides())
				{
					verticalAngle = 360.0 - verticalAngle;
				}

				Observation observation = new Observation();
				
				observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
				
				observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
				// The measured value here is the horizontal distance H, stored directly as
				// eastOffset, and the slope is solved as H / |sin z|. For example, H = 86.60 and z
				// = 60 give a slope of about 100 and northOffset about 50; at z = 0 the division
				// yields infinity.
				observation.eastOffset = distance;
				observation.horizontalAngle = horizontalAngle;
				observation.zenithAngle = verticalAngle;

				double alpha2 = observation.getDisplayZenith() * Math.PI / 180.0;

				observation.slopeDistance = distance / Math.abs(Math.sin(alpha2));
				observation.northOffset = Math.cos(alpha2) * observation.slopeDistance;
				observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
				observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
				observation.heightOffset = prismConstant;
				
				EventDispatcher.postPointInfo(observation);
				
				TpsSurveyController.getInstance().updateMode();
			}
		}
		else if (strMainCommand.equals("Ec"))
		{ 	// height difference with angles
			if (nItemCount > 6)
			{
				String strDistance = "";
				String strHorizontalAngle = "";
				String strVerticalAngle = "";

				UnitType	unitDistance = UnitType.UNIT_TYPE_METER;
				AngleFormat2	formatAngle = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
				VerticalAngleMode	modeVerticalAngle = VerticalAngleMode.TYPE_VERTICAL;
				
				String unitInfo = strLineItem.getString(0);
				
				if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '1')
				{	//	ft(US)
					unitDistance = UnitType.UNIT_TYPE_FEET_USA;
				}
				else if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '2')
				{	//	ft(INT)
					unitDistance = UnitType.UNIT_TYPE_FEET_IOS;
				}
				
				if (unitInfo.length() >= 2 && unitInfo.charAt(1) == '3')
				{
					formatAngle = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
				}
				
				if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '1')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL;
				}
				else if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '2')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL_LR;
				}
				
				strDistance = strLineItem.getString(4);
				strVerticalAngle = strLineItem.getString(5);
				strHorizontalAngle = strLineItem.getString(6);
				
				double distance = unitDistance.convertToMeters(GeoMath.parseDouble(strDistance));
				
				double verticalAngle = formatAngle.parse(strVerticalAngle);
				double horizontalAngle = formatAngle.parse(strHorizontalAngle);
				if (unitInfo.length() >= 4 && unitInfo.charAt(3) == '1')
				{
					horizontalAngle = 360.0 - horizontalAngle;
				}
				
				verticalAngle = modeVerticalAngle.toDisplayAngle(verticalAngle);

				SoftwareSettings.getInstance().setVerticalAngleMode(modeVerticalAngle);

				if (SoftwareSettings.getInstance().isTpsSwapSides())
				{
					verticalAngle = 360.0 - verticalAngle;
				}

				Observation observation = new Observation();
				
				observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
				
				observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
				// The value here is the height difference V, put in northOffset with its sign. The
				// slope is |V / cos z| and eastOffset is |sin z| times that, so V = 50 and z = 60
				// give a slope of 100 and eastOffset of about 86.60.
				observation.northOffset = distance;
				observation.horizontalAngle = horizontalAngle;
				observation.zenithAngle = verticalAngle;

				double alpha2 = observation.getDisplayZenith() * Math.PI / 180.0;

				observation.slopeDistance = Math.abs(distance / Math.abs(Math.cos(alpha2)));
				observation.eastOffset = Math.abs(Math.sin(alpha2)) * observation.slopeDistance;
				observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
				observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
				observation.heightOffset = prismConstant;
				
				EventDispatcher.postPointInfo(observation);
				
				TpsSurveyController.getInstance().updateMode();
			}
		}
		else if (strMainCommand.equals("Ee"))
		{
			// Fields 4 to 7 are read, so at least eight fields are needed.
			if (nItemCount > 7)
			{
				String strFirstAngle = "";
				String strSecondAngle = "";

				UnitType	unitDistance = UnitType.UNIT_TYPE_METER;
				AngleFormat2	formatAngle = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
				VerticalAngleMode	modeVerticalAngle = VerticalAngleMode.TYPE_VERTICAL;
				
				// Field 0 is decoded by the same character positions as in "Ea".
				String unitInfo = strLineItem.getString(0);
				
				if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '1')
				{	//	ft(US)
					unitDistance = UnitType.UNIT_TYPE_FEET_USA;
				}
				else if (unitInfo.length() >= 1 && unitInfo.charAt(0) == '2')
				{	//	ft(INT)
					unitDistance = UnitType.UNIT_TYPE_FEET_IOS;
				}
				
				if (unitInfo.length() >= 2 && unitInfo.charAt(1) == '3')
				{
					formatAngle = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
				}
				
				if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '1')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL;
				}
				else if (unitInfo.length() >= 3 && unitInfo.charAt(2) == '2')
				{
					modeVerticalAngle = VerticalAngleMode.TYPE_HORIZONTAL_LR;
				}
				
				strFirstAngle = strLineItem.getString(4);
				strSecondAngle = strLineItem.getString(5);

				formatAngle.parse(strFirstAngle);
				formatAngle.parse(strSecondAngle);
				strLineItem.getDouble(6);
				strLineItem.getDouble(7);
			}
		}
		
	}

	/**
	 * Decodes a space-separated digit line of distance, vertical angle and horizontal angle, each
	 * 7 or 8 characters with implied decimals. A distance starting with 0000000 means angles only;
	 * otherwise an Observation is built and posted, with optional averaging over several lines.
	 * Returns false when the line is not a measurement or an average still needs samples, and true
	 * otherwise.
	 */
	protected boolean handleMeasurement(boolean bRecord, String commandLine)
	{
		final DelimitedRecord strLineItem = new DelimitedRecord();
		int nItemCount = strLineItem.split(commandLine, " ");
		
		String strDistance = strLineItem.getString(0);			// 0
		String strVerticalAngle = strLineItem.getString(1);		//	1
		String strHorizontalAngle = strLineItem.getString(2);	//	2
		
		// Fewer than three fields, or a distance that is not 7 or 8 characters long, means the
		// line is not a measurement.
		if (nItemCount <= 2 || !(strDistance.length() == 7 || strDistance.length() == 8))
		{
			return false;
		}
		
		// With a valid distance but bad angle fields the line ends here; if the distance does not
		// contain 0000000 and the mode is not continuous, a null point is posted and the mode
		// updated.
		if ((strVerticalAngle.length() != 8 && strVerticalAngle.length() != 7) || (strHorizontalAngle.length() != 8 && strHorizontalAngle.length() != 7))
		{
			if (strDistance.indexOf("0000000") < 0)
			{
				if (TpsSurveyController.getInstance().getMode().isContinuous() == false)
				{
					EventDispatcher.postPointInfo(null);
					TpsSurveyController.getInstance().updateMode();
				}
			}
			return true;
		}
			
		double horizontalAngle, verticalAngle;
		
		// An 8-character angle carries one more implied decimal than a 7-character one.
		switch (this.angleFormat)
		{
		case FORMAT_ANGLE_G:
			{
				// Eight digits carry five decimals and seven carry four, then the value is
				// multiplied by 0.9; e.g. "10000000" is 100.00000 and becomes 90.
				verticalAngle = (strVerticalAngle.length() == 8 ? GeoMath.parseInt(strVerticalAngle) * 0.00001 : GeoMath.parseInt(strVerticalAngle) * 0.0001) * 0.9;
				
				horizontalAngle = (strHorizontalAngle.length() == 8 ? GeoMath.parseInt(strHorizontalAngle) * 0.00001 : GeoMath.parseInt(strHorizontalAngle) * 0.0001) * 0.9;
			}
			break;
		case FORMAT_ANGLE_MIL:
			{
				// Mil values are read with 4 or 3 implied decimals, depending on length, and then
				// scaled by 360 / 6400.
				verticalAngle = (strVerticalAngle.length() == 8 ? GeoMath.parseInt(strVerticalAngle) * 0.0001 : GeoMath.parseInt(strVerticalAngle) * 0.001) * (360.0 / 6400.0);
				
				// For example, "16000000" is 1600.0000 and 1600 * 360 / 6400 = 90.
				horizontalAngle = (strHorizontalAngle.length() == 8 ? GeoMath.parseInt(strHorizontalAngle) * 0.0001 : GeoMath.parseInt(strHorizontalAngle) * 0.001) * (360.0 / 6400.0);
			}
			break;
		default:
			{
				// The default format takes three degree digits, two minute digits, then seconds,
				// with tenths in the 8-character form. For example, "0903015" is 90 + 30/60 +
				// 15/3600 ≈ 90.5042, and "09030155" adds 155/36000 to give about 90.5043.
				verticalAngle = GeoMath.parseInt(strVerticalAngle.substring(0, 3)) + GeoMath.parseInt(strVerticalAngle.substring(3, 5)) / 60.0;
				verticalAngle += (strVerticalAngle.length() == 8 ? GeoMath.parseInt(strVerticalAngle.substring(5)) / 36000.0 : GeoMath.parseInt(strVerticalAngle.substring(5))/ 3600.0);
				
				horizontalAngle = GeoMath.parseInt(strHorizontalAngle.substring(0, 3)) + GeoMath.parseInt(strHorizontalAngle.substring(3, 5)) / 60.0;
				horizontalAngle += (strHorizontalAngle.length() == 8 ? GeoMath.parseInt(strHorizontalAngle.substring(5)) / 36000.0 : GeoMath.parseInt(strHorizontalAngle.substring(5)) / 3600.0);
			}
			break;
		
		}
		
		// Uses the global vertical angle mode, last set by a "B" line or by an "Ea", "Eb" or "Ec"
		// line.
		verticalAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(verticalAngle);
		
		if (SoftwareSettings.getInstance().isTpsSwapSides())
		{
			verticalAngle = 360.0 - verticalAngle;
		}	
		
		// The angles are kept in the inherited horizontalAngle and verticalAngle fields and
		// posted, with no Observation and no mode update.
		if (strDistance.indexOf("0000000") == 0)
		{	// angles only, no distance
			this.horizontalAngle = horizontalAngle;
			this.verticalAngle = verticalAngle;
			
			EventDispatcher.postAngles(verticalAngle, horizontalAngle);
		}
		else
		{
			double distance = 0.0;
			// Feet distances carry three implied decimals at 8 digits and two at 7 before
			// conversion to metres; other units carry four and three, so "00123456" in metres is
			// 12.3456.
			switch (unitType)
			{
			case UNIT_TYPE_FEET_USA:
			case UNIT_TYPE_FEET_IOS:
				distance = strDistance.length() == 8 ? unitType.convertToMeters(GeoMath.parseInt(strDistance) * 0.001) : unitType.convertToMeters(GeoMath.parseInt(strDistance) * 0.01);
				break;
				
			default:
				distance = strDistance.length() == 8 ? GeoMath.parseInt(strDistance) * 0.0001 : GeoMath.parseInt(strDistance) * 0.001;
				break;
			}
			
			double doubleVariance = 0.0;
			// Averaging applies only to live shots (bRecord false) in either average mode; each
			// sample is stored and, until the configured count is reached, another average command
			// is queued and false returned.
			if (!bRecord
					&& (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
					)
			{
				distanceSamples2.add(distance);
				if (distanceSamples2.size() < RecordPointConfig.getInstance().getSurveyTimes())
				{
					TpsSurveyController.getInstance().queueAverageCommand();
					return false;
				}
				
				distance = 0.0;
				// The mean is built by adding each sample divided by the count, so samples 10.002
				// and 10.004 give 10.003.
				for (int i = 0; i < distanceSamples2.size(); ++i)
				{
					distance += distanceSamples2.get(i) / distanceSamples2.size();
				}
				
				// Only the V2 mode reports the largest absolute deviation from the mean, e.g.
				// 0.001 for the samples above; in other cases it stays 0.
				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
				{
					for (int i = 0; i < distanceSamples2.size(); ++i)
					{
						doubleVariance = Math.max(doubleVariance, Math.abs(distanceSamples2.get(i) - distance));
					}
				}
			}
			
			Observation observation = new Observation();
			
			observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			
			observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
			observation.slopeDistance = distance;
			observation.horizontalAngle = horizontalAngle;
			observation.zenithAngle = verticalAngle;
			
			// The same split as in "Ea": the slope times |sin z| and times cos z.
			double alpha2 = observation.getDisplayZenith() * Math.PI / 180.0;
			observation.eastOffset = Math.abs(Math.sin(alpha2)) * distance;
			observation.northOffset = Math.cos(alpha2) * distance;
			observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
			observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
			observation.heightOffset = prismConstant;
			
			// Recorded shots are posted with a flag; live shots are posted together with the
			// deviation.
			if(bRecord)
			{
				EventDispatcher.postPointInfoFlag(true, observation);
			}
			else
			{
				EventDispatcher.postPointInfoDistance(observation, doubleVariance);
			}

			TpsSurveyController.getInstance().updateMode();
		}
		
		return true;
	}
	

	/**
	 * Identifies this parser to callers that dispatch by ParseType.
	 */
	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_TPS_SOKKIA;
	}
	
	
	/**
	 * Restores the constructor defaults after the parent's defaults; distanceSamples2 and
	 * referencePoint are not touched.
	 */
	@Override
	public void initDefaults()
	{
		super.initDefaults();
		
		unitType = UnitType.UNIT_TYPE_METER; 		//		単位指定 0:m 1:ft(US Survey)
		angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;	//		角度の表示フォーマットの指定
		
		prismConstant = 0.0;

		lastParameters = "";
		
		useHeightFlag = false;
		
		instrumentHeight = -1e8f;
	}
	
	/**
	 * Drops the averaging samples collected so far, so the next averaged shot counts from zero.
	 */
	@Override
	public void reset()
	{
		distanceSamples2.clear();
	}
	
	/**
	 * Returns -1e8 until a "Di" line has set a height.
	 */
	public float getInstrumentHeight()
	{
		return instrumentHeight;
	}
	
	/**
	 * Callers get null here, not an empty list, so they must check before iterating.
	 */
	@Override
	public List<SurveyMode>				getSupportedModes()
	{
		return null;
	}
}
