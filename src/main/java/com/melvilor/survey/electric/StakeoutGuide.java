/*
 * Guides stakeout along a short cross line built through one point of StakeoutLineLayer. buildLine
 * makes that line from the point's neighbours, computeStakeResult projects each measured position
 * onto it and keeps the result, and drawStakeout paints the line, target and prompt ticks on each
 * redraw while driving beeps and speech from the result's distance. The shared singleton keeps the
 * line, the last result, the last position and the speech band state between calls, so
 * computeStakeResult needs a line first and drawStakeout shows a target only once a result exists.
 */
package com.melvilor.survey.electric;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;
import app.survey.model.SurveyMode;

public class StakeoutGuide 
{
	// 当前放样点
	private PointEntity curPoint = null;
	
	/**
	 * Last announced band: 3, 2 and 1 for within one, two and three prompt ranges, 0 after the
	 * deviation prompt, and 100 at start so leaving before any band was entered says nothing.
	 */
	private int stakeState = 100;
	
	// 放样线
	private tagPolylineItem lineItem = null;
	// 放样结果
	private tagStakeResult stakeResult = null;

	/**
	 * Last position given to computeStakeResult, with x as north and y as east; an all-zero
	 * position is treated as none by extendBounds and buildLine.
	 */
	private double stakeX = 0;
	private double stakeY = 0;
	private double stakeZ = 0;
	
	// 在线段两侧各绘制三条等距平行线
	private void drawTicks(Canvas canvas, float length, PointF p0, PointF p1, Paint paint)
	{
		if (length < 0.0001) 
			return;
		
		// Uses both normals of the screen segment; each pass shifts the whole segment by (i + 1) ×
		// length, giving copies at 1, 2 and 3 lengths on each side, which match the 1×, 2× and 3×
		// prompt bands.
		double anglePerpendicular = Math.atan2(p1.y - p0.y, p1.x - p0.x) -  Math.PI / 2;
		double anglePerpendicular2 = Math.atan2(p1.y - p0.y, p1.x - p0.x) +  Math.PI / 2;
		
		for (int i = 0; i < 3; ++i)
		{
			canvas.drawLine((float)(p0.x + (i + 1) * length * Math.cos(anglePerpendicular)), (float)(p0.y + (i + 1) * length * Math.sin(anglePerpendicular)), 
					(float)(p1.x + (i + 1) * length * Math.cos(anglePerpendicular)), (float)(p1.y + (i + 1) * length * Math.sin(anglePerpendicular)), 
					paint);
			canvas.drawLine((float)(p0.x + (i + 1) * length * Math.cos(anglePerpendicular2)), (float)(p0.y + (i + 1) * length * Math.sin(anglePerpendicular2)), 
					(float)(p1.x + (i + 1) * length * Math.cos(anglePerpendicular2)), (float)(p1.y + (i + 1) * length * Math.sin(anglePerpendicular2)), 
					paint);
		}
	}
	
	private static StakeoutGuide instance = null;	
	public static StakeoutGuide getInstance()
	{
		if (null == instance)
		{
			instance = new StakeoutGuide();
		}
		
		return instance;
	}
	
	/**
	 * Only the line and result are dropped; the current point, last position and stakeState stay,
	 * so a new line resumes with the old band state.
	 */
	public void clear()
	{
		lineItem = null;
		stakeResult = null;
	}
	
	/**
	 * Grows the bounds in the one-element arrays to cover the line ends and, when a result exists,
	 * the last position. bFirst says whether the bounds already hold values: if not, they are
	 * seeded from the start point, and true is returned. With no line the arrays and flag are
	 * returned untouched.
	 */
	public boolean extendBounds(double[] xmin, double[] ymin, double[] xmax, double[] ymax, boolean bFirst)
	{
		if (null == lineItem)
		{
			return bFirst;
		}
		else
		{
			if (!bFirst)
			{
				bFirst = true;
				xmin[0] = xmax[0] = lineItem.getStartX();
				ymin[0] = ymax[0] = lineItem.getStartY();
			}
			else
			{
				xmin[0] = Math.min(xmin[0], lineItem.getStartX());
				xmax[0] = Math.max(xmax[0], lineItem.getStartX());
				
				ymin[0] = Math.min(ymin[0], lineItem.getStartY());
				ymax[0] = Math.max(ymax[0], lineItem.getStartY());
			}
			
			xmin[0] = Math.min(xmin[0], lineItem.getEndX());
			xmax[0] = Math.max(xmax[0], lineItem.getEndX());
			
			ymin[0] = Math.min(ymin[0], lineItem.getEndY());
			ymax[0] = Math.max(ymax[0], lineItem.getEndY());
			
			//坐标有效数字距离大于0.01
			if (null != stakeResult &&  (Math.abs(stakeX) + Math.abs(stakeY)) > 0.01)
			{
				xmin[0] = Math.min(xmin[0], stakeX);
				xmax[0] = Math.max(xmax[0], stakeX);
				
				ymin[0] = Math.min(ymin[0], stakeY);
				ymax[0] = Math.max(ymax[0], stakeY);
			}
		}
		
		return bFirst;
	}
	
	public tagStakeResult getStakeResult()
	{
		return stakeResult;
	}
		
	public tagPolylineItem getLineItem()
	{
		return lineItem;
	}
	
	public PointEntity getCurrentPoint()
	{
		return curPoint;
	}
	
	public boolean hasLineItem()
	{
		return (null != getLineItem());
	}
	
	// 绘制放样结果
	public void drawStakeout(Canvas canvas, MapViewport mapViewport)
	{
		if (null == lineItem)
		{
			return;
		}
		
		// Sizes scale with the smaller canvas side: 1080 pixels gives a base of 4.5, 45-pixel text
		// and a dot radius of 2, raised to the minimum of 4.
		float baseTextSize = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		
		Paint paint = new Paint();	
    	paint.setColor(Color.BLUE);
    	paint.setAntiAlias(true);
    	paint.setStyle(Paint.Style.FILL);
    	paint.setTextSize(10f * baseTextSize);
    	paint.setTextAlign(Paint.Align.CENTER);
    	
    	PointF p0 = mapViewport.coordToScreenPoint(lineItem.getStartX(), lineItem.getStartY());
    	PointF p1 = mapViewport.coordToScreenPoint(lineItem.getEndX(), lineItem.getEndY());

		int nPointRadius =(int) (baseTextSize / 2);
		nPointRadius = nPointRadius < 4 ? 4 : nPointRadius;
		
		canvas.drawCircle(p0.x, p0.y, nPointRadius, paint);
		canvas.drawCircle(p1.x, p1.y, nPointRadius, paint);
		
		paint.setColor(Color.RED);
	    canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);
	    
	    paint.setColor(Color.BLACK);
	    
	    // 显示线方位角
	    AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
	    double angleAlongLine = lineItem.getAzimuth();
	    String strText = "";
			    
	    canvas.save();
	    // Pivot and text anchor are both 0.25·p0 + 0.75·p1, three quarters of the way to the end
	    // point; the label turns by the azimuth plus or minus 90°, the sign chosen by whether p0
	    // lies right of p1 on screen.
	    canvas.rotate((float)angleAlongLine + ((p0.x > p1.x) ? 90f : -90f), ((p0.x + p1.x)/2f + p1.x)/2f, ((p0.y + p1.y)/2f + p1.y)/2f);
	    strText = bearingMode.formatBearingDefault(angleFormat, angleAlongLine);
	    // Label height is 5% of the line's on-screen length, capped at 12 × base; e.g. a 400-pixel
	    // line gives 20-pixel text.
	    float fTextSize = (float) mapViewport.toScreenLengthY(lineItem.getLength());
	    fTextSize = fTextSize * 0.05f;
	    paint.setTextSize(fTextSize > baseTextSize * 12f ? baseTextSize * 12f : fTextSize);
	    
	    canvas.drawText(strText, (p0.x + p1.x)/4f + p1.x/2f, (p0.y + p1.y)/4f + p1.y/2f - paint.getTextSize() * 0.2f, paint);
    	canvas.restore();
    	
    	paint.setColor(Color.RED);
    	canvas.drawText(lineItem.getStartName(), p0.x + paint.getTextSize() * 0.25f, p0.y + paint.getTextSize() * 0.25f, paint);
    	canvas.drawText(lineItem.getEndName(), p1.x + paint.getTextSize() * 0.25f, p1.y + paint.getTextSize() * 0.25f, paint);
	    
    	// 显示放样点
		if (null != stakeResult)
		{
			paint.setColor(Color.rgb(0xff, 0, 0));
			
			// The target is the foot point, the last position plus the result deltas; the flag
			// image is shifted by 15% of its width and 80% of its height relative to that point.
			PointF pTargetPoint = mapViewport.coordToScreenPoint(stakeX + stakeResult.getDeltaX(), stakeY + stakeResult.getDeltaY());			
			Bitmap bitmapMaker = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
			canvas.drawBitmap(bitmapMaker, pTargetPoint.x - (float)bitmapMaker.getWidth() * 0.15f, pTargetPoint.y - (float)bitmapMaker.getHeight() * 0.8f, paint);
			
			paint.setColor(Color.rgb(0xff, 0, 0xff));
			PointF pStakeoutPoint = mapViewport.coordToScreenPoint(stakeX, stakeY);
			canvas.drawLine(pStakeoutPoint.x, pStakeoutPoint.y, pTargetPoint.x, pTargetPoint.y, paint);
			
			// 如果没有数据链路，不绘制方向箭头
			if (SurveyMenuHelper.getInstance().isEnabled())
			{
				// With the survey menu enabled, prompts go on only in distance survey mode;
				// otherwise they stop when a laser point exists with a distance over 0.0001 and
				// its last reading is more than 2000 ms old.
				if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE)
				{
					return;
				}
			}
			else
			{
				if (null != LocationManager2.laserSurveyPoint && LocationManager2.laserDistance > 0.0001 && (System.currentTimeMillis() - LocationManager2.lastLaserTime) > 2000)
				{
					return;
				}
			}
			
			//显示箭头
			paint.setColor(Color.rgb(0x00, 0x9E, 0xDB));

			// Bands are tested nearest first: inside the record range the beep speeds up, inside
			// one, two and three prompt ranges speech fires once per band change, and beyond that
			// guidance is spoken on every redraw.
			double dFirstPromptDistance = StakeoutConfig.getInstance().getPromptRange();
			if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange())
			{
				// E.g. a distance of 0.015 passes the 0.01 test and beeps every 1500 ms, while
				// 0.01 or less beeps every 500 ms; this branch leaves stakeState unchanged.
				var nIntervalms = 3500;
				if (stakeResult.getDistance() > 0.05)
				{
					nIntervalms = 3500;
				}
				else if (stakeResult.getDistance() > 0.02)
				{
					nIntervalms = 2500;
				}
				else if (stakeResult.getDistance() > 0.01)
				{
					nIntervalms = 1500;
				}
				else
				{
					nIntervalms = 500;
				}
				
				WaveAlarmController.getInstance().playCurrentAfterInterval(nIntervalms);

				paint.setColor(Color.rgb(0x2E, 0xCC, 0x71));
				drawTicks(canvas, (float) mapViewport.toScreenLengthY(dFirstPromptDistance), p0, p1, paint);
				return;
			}

			if (stakeResult.getDistance() < dFirstPromptDistance) 
			{
				// With a prompt range of 1.0, a distance of 0.3 passes the 0.2 test and beeps
				// every 6000 ms; only the first redraw after entering this band queues the
				// close-to-target speech.
				var nIntervalms = 13500;
				if (stakeResult.getDistance() > 0.5)
				{
					nIntervalms = 10000;
				}
				else if (stakeResult.getDistance() > 0.2)
				{
					nIntervalms = 6000;
				}
				else if (stakeResult.getDistance() > 0.1)
				{
					nIntervalms = 4500;
				}
				else if (stakeResult.getDistance() > 0.05)
				{
					nIntervalms = 3500;
				}
				else
				{
					nIntervalms = 2500;
				}
				
				WaveAlarmController.getInstance().playBeepAfterInterval(nIntervalms);
				// Speak
				if (3 != this.stakeState)
				{
					SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
				}
				this.stakeState = 3;

				drawTicks(canvas, (float) mapViewport.toScreenLengthY(dFirstPromptDistance), p0, p1, paint);
				return;
			}
			else if (stakeResult.getDistance() < dFirstPromptDistance * 2)
			{
				// Speak
				if (2 != this.stakeState)
				{
 					UnitType unitType = ProjectManager.getInstance().getUnitType();
 					
					// Speaks the band edge, e.g. with a prompt range of 1.0 the text carries 2
					// formatted in the project unit followed by its symbol.
					String strPrompt = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + unitType.formatDistance(dFirstPromptDistance * 2) +  unitType.getUnitSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
					SpeechHelper.getInstance().queueSpeech(strPrompt);
				}
				
				this.stakeState = 2;

				drawTicks(canvas, (float) mapViewport.toScreenLengthY(dFirstPromptDistance), p0, p1, paint);
				return;
			}
			else if (stakeResult.getDistance() < dFirstPromptDistance * 3)
			{
				// Speak
				if (1 != this.stakeState)
				{
 					UnitType unitType = ProjectManager.getInstance().getUnitType();
 					
					String strPrompt = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + unitType.formatDistance(dFirstPromptDistance * 3) +  unitType.getUnitSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
					SpeechHelper.getInstance().queueSpeech(strPrompt);
				}
				
				this.stakeState = 1;

				drawTicks(canvas, (float) mapViewport.toScreenLengthY(dFirstPromptDistance), p0, p1, paint);
				return;
			}
			
			// Leaving every band from state 1, 2 or 3 announces deviation once and sets 0; the
			// start value 100 fails the "< 10" test, so no deviation is spoken before the target
			// was approached.
			if (0 != this.stakeState && this.stakeState < 10)
			{
				// Speak
				SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
				this.stakeState = 0;
			}
			
			if (StakeoutConfig.getInstance().isPromptDirectionEnabled())
			{
				SpeechHelper.getInstance().speakDirection(stakeResult.getForwardDistance(), stakeResult.getRightDistance());
			}
			else
			{
				SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaX(), stakeResult.getDeltaY());
			}
		}
	}

	public boolean buildLine(PointEntity point)
	{
		int nPointIndex = StakeoutLineLayer.getInstance().indexOfPoint(point);
		// Only interior points qualify, since the line needs a neighbour on each side; endpoints
		// and any index below 1 return false and leave the current line as it was.
		if (nPointIndex <= 0 || nPointIndex >= StakeoutLineLayer.getInstance().getPointCount() - 1)
		{
			return false;
		}
		
		curPoint = point;
		
		PointEntity point1 = StakeoutLineLayer.getInstance().getPoint(nPointIndex - 1);
		PointEntity point2 = StakeoutLineLayer.getInstance().getPoint(nPointIndex + 1);
		
		// Averages the azimuth from the previous point to this one with the reversed azimuth from
		// this point to the next, giving the bisector; on a straight run heading 0° that is (0 +
		// 180) / 2 = 90°, square to the line.
		double d1 = GeoMath.calcAzimuth(point1.x, point1.y, curPoint.x, curPoint.y);
		double d2 = GeoMath.calcAzimuth(curPoint.x, curPoint.y, point2.x, point2.y) + 180.0;
		d1 = (d1 + d2) / 2.0;

		double dR = d1 * Math.PI / 180.0;
		
		// The cross line runs 50 units each way along the bisector, with both ends at the point's
		// height, a length of 100 and its mileage set to -50.
		final double dOffsetLength = 50.0;
		tagPolylineItem polylineItem = new tagPolylineItem();
		polylineItem.setMileage(-dOffsetLength);
		polylineItem.setName(curPoint.pointName);
		polylineItem.setStartName(TextFormat.format2("%s(-50)", curPoint.pointName));
		polylineItem.setStartNorth(curPoint.x - dOffsetLength * Math.cos(dR));
		polylineItem.setStartEast(curPoint.y - dOffsetLength * Math.sin(dR));
		polylineItem.setStartHeight(curPoint.z);
		polylineItem.setEndName(TextFormat.format2("%s(50)", curPoint.pointName));
		polylineItem.setEndNorth(curPoint.x + dOffsetLength * Math.cos(dR));
		polylineItem.setEndEast(curPoint.y + dOffsetLength * Math.sin(dR));
		polylineItem.setEndHeight(curPoint.z);
		polylineItem.setAzimuth(d1);
		polylineItem.setLength(100);
		polylineItem.setHeightDiff(0);
		
		lineItem = polylineItem;

		// With the survey menu enabled the tracker is reset so new positions drive the result;
		// otherwise a stored nonzero position is projected onto the new line at once.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			SurveyLocationTracker.getInstance().reset();
		}
		else if (Math.abs(stakeX) + Math.abs(stakeY) > 0.0001)
		{
			computeStakeResult(stakeX, stakeY, stakeZ);
		}
		
		// Zoom to target
		SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
		
		return true;
	}
	
	public tagStakeResult computeStakeResult(double x, double y, double z)
	{
		if (null == this.lineItem)
		{
			return null;
		}
		
		stakeX = x;
		stakeY = y;
		stakeZ = z;
		
		if (null == stakeResult)
		{
			stakeResult = new tagStakeResult();
		}
		
		stakeResult.setName("?");
		
		if (null != this.lineItem)
		{
			stakeResult.setName(this.lineItem.getName());
			
			double dLineAngle = GeoMath.calcAzimuth(this.lineItem.getStartX(), this.lineItem.getStartY(), lineItem.getEndX(), lineItem.getEndY());
			double dPointAngle = GeoMath.calcAzimuth(this.lineItem.getStartX(), this.lineItem.getStartY(), x, y);
			// The angle from the line to the point is brought into (0, 360]; e.g. a point 30 m
			// from the start at 40° off the line gives an along-line offset of 30·cos 40° ≈ 22.98
			// and a cross offset of 30·sin 40° ≈ 19.28.
			double dAngle = dPointAngle -dLineAngle;
			
			if ( dAngle > 0.0 )
			{
				
			}
			else
			{
				dAngle += 360.0;
			}
			
			double dDistance = Math.sqrt((lineItem.getStartX() - x) * (lineItem.getStartX() - x) + (lineItem.getStartY() - y) * (lineItem.getStartY() - y));
			
			double dR = dAngle * Math.PI / 180.0;
			
			double dOffset = dDistance * Math.cos(dR);
			double dTip = dDistance * Math.sin(dR);
			
			stakeResult.setMileage(lineItem.getStartMileage() + dOffset);
			stakeResult.setOffset(dTip);
			
			double dR2 = dLineAngle  * Math.PI / 180.0;
			
			double dXs = lineItem.getStartX() + dOffset * Math.cos(dR2);
			double dYs = lineItem.getStartY() + dOffset * Math.sin(dR2);
			// Height on the line is interpolated linearly by the along-line offset, so halfway
			// along the foot point gets the mean of start and end heights.
			double dZs = lineItem.getStartZ() + ((lineItem.getEndHeight() - lineItem.getStartZ()) * dOffset) /  lineItem.getLengthValue();
			
			stakeResult.setStakeNorth(dXs);
			stakeResult.setStakeEast(dYs);
			stakeResult.setStakeHeight(dZs);
			
			// Deltas run from the measured position to the foot point, i.e. the move still needed,
			// and distance and azimuth are taken from them.
			stakeResult.setDeltaX(dXs - x);
			stakeResult.setDeltaY(dYs - y);
			stakeResult.setDeltaZ(dZs - z);
			
			stakeResult.setDistance(GeoMath.calcDistance(0, 0, stakeResult.getDeltaX(), stakeResult.getDeltaY()));
			stakeResult.setAzimuth(GeoMath.calcAzimuth(0, 0, stakeResult.getDeltaX(), stakeResult.getDeltaY()));
			
			// The convergence is used in radians: the deltas are rotated by it, and the azimuth is
			// reduced by it in degrees, then normalized.
			double dGridConvergence = CoordSystemSetting.getInstance().getGridConvergence();
			stakeResult.setGridDeltaNorth(Math.cos(dGridConvergence) * stakeResult.getDeltaX() + Math.sin(dGridConvergence) * stakeResult.getDeltaY());
			stakeResult.setGridDeltaEast( -Math.sin(dGridConvergence) * stakeResult.getDeltaX() + Math.cos(dGridConvergence) * stakeResult.getDeltaY());
			
			double dDirection = GeoMath.normalizeAngle(stakeResult.getAzimuth() - dGridConvergence / Math.PI * 180.0);
			stakeResult.setGridAzimuth(dDirection);
			
			stakeResult.setStartDistance(GeoMath.calcDistance(x, y, lineItem.getStartX(), lineItem.getStartY()));
			stakeResult.setEndDistance(GeoMath.calcDistance(x, y, lineItem.getEndX(), lineItem.getEndY()));
			
	    	// 自动缩放
	    	if (StakeoutConfig.getInstance().isAutoZoom())
	    	{
	    		SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
	    	}
		}
		
		if (null != stakeResult)
		{
			// The value from getTargetDistance serves as a reference angle in degrees; the azimuth
			// relative to it, brought into (0, 360], splits the distance into a cosine part stored
			// as forward and a sine part stored as right.
			double angle = DisplayItemText.getInstance().getTargetDistance();
			double angle2 = stakeResult.getAzimuth() - angle;
			if(angle2 >0)
			{}
			else
			{
				angle2 += 360;
			}
			
			double distance = stakeResult.getDistance();
			
			double dR = angle2 * Math.PI / 180 + 0.0 * Math.PI;
			double deltaEast = distance * Math.cos(dR);
			double deltaNorth = distance * Math.sin(dR);
		
		
			stakeResult.setForwardDelta(deltaEast);
			stakeResult.setRightDistance(deltaNorth);
		}

    	return stakeResult;
	}
	
	public void nextPoint()
	{
		int nPointIndex = StakeoutLineLayer.getInstance().indexOfPoint(curPoint);
		// Advances only while the next index stays interior, at most count - 2; prevPoint likewise
		// stops at index 1.
		if (nPointIndex < StakeoutLineLayer.getInstance().getPointCount() - 2)
		{
			buildLine(StakeoutLineLayer.getInstance().getPoint(nPointIndex + 1));
		}
	}
	
	public void prevPoint()
	{
		int nPointIndex = StakeoutLineLayer.getInstance().indexOfPoint(curPoint);
		if (nPointIndex > 1)
		{
			buildLine(StakeoutLineLayer.getInstance().getPoint(nPointIndex - 1));
		}
	}
}
