/*
 * Stakes out the lines that radiate from a tower point taken from StakeoutLineLayer.
 * loadElectricLine finds or builds a Station for that point, calculates it, and stores one segment
 * per target, running from the centre point to that target, in the inherited item list.
 * currentIndex picks the segment being staked. calculateStake measures how far a position lies
 * from that segment, and draw paints the segments, a guide line to the target and tolerance bands,
 * and plays beeps and speech. A single shared instance holds the last position, the last result
 * and promptState, so draw always uses whatever calculateStake or refresh last left there.
 */
package com.melvilor.survey.electric;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.stakeout.AbstractStakeLineManage;

import app.cad.element.PointEntity;
import app.map.view.MapViewport;
import app.survey.model.SurveyMode;

// 电力线放样管理
public class ElectricLineStakeout extends AbstractStakeLineManage {


	/**
	 * Created lazily by getInstance.
	 */
	private static ElectricLineStakeout sInstance = null;

	/**
	 * When set, calculateStake targets the segment's end point instead of the perpendicular foot
	 * on the segment.
	 */
	private boolean reversed = false; // 反向放样标识

	// 起点偏移辅助线
	private tagPolylineItem offsetItem = null;

	/**
	 * Tower point whose segments are loaded. nextLine and previousLine use its layer index to move
	 * to the neighbouring point.
	 */
	private PointEntity currentPoint = null;

	/**
	 * Position of the selected segment in the item list; -1 means nothing is selected yet.
	 */
	private int currentIndex = -1;

	private tagPolylineItem currentLine = null;

	/**
	 * Reused by calculateStake across calls and reset to null by refresh.
	 */
	private tagStakeResult stakeResult = null;

	/**
	 * Last position passed to calculateStake, kept so refresh and getMapRange can reuse it. The
	 * all-zero start value counts as having no position.
	 */
	private double positionX = 0.0;
	private double positionY = 0.0;
	private double positionZ = 0.0;

	/**
	 * Speech tier last announced by draw: 3 inside the prompt range, 2 within twice it, 1 within
	 * three times it, 0 beyond. 100 is the value after refresh, which blocks the deviation speech
	 * until one of the closer tiers has been reached.
	 */
	private int promptState = 100;

	public static ElectricLineStakeout getInstance() {
		if (null == sInstance) {
			sInstance = new ElectricLineStakeout();
		}

		return sInstance;
	}

	/**
	 * Selecting a new segment clears the old result and speech tier. When the survey menu helper
	 * is enabled the tracker is reset; otherwise the result is recomputed from the stored
	 * position, if there is one.
	 */
	private void refresh() {
		promptState = 100;
		stakeResult = null;

		if (currentIndex < 0 || currentIndex >= size()) {
			currentLine = null;
			return;
		}

		currentLine = get(currentIndex);

		if (SurveyMenuHelper.getInstance().isEnabled()) {
			SurveyLocationTracker.getInstance().reset();
		} else {
			if (Math.abs(positionX) + Math.abs(positionY) > 0.0001) {
				calculateStake(positionX, positionY, positionZ);
			}
		}
	}

	public void loadElectricLine(int nRef) {
		// nRef is a point index on the stakeout layer. A stored station for that point is reused;
		// otherwise a new one is built from the configured length, width and calculation type.
		PointEntity point = StakeoutLineLayer.getInstance().getPoint(nRef);
		if (null != point) {
			Station station = ElectricStore.getInstance().findItem(point);
			if (null == station) {
				station = new Station();
				station.setCenterPoint(point);
				station.setFrontDistance(ElectricLineConfig.getInstance().getOptionLength());
				station.setSideDistance(ElectricLineConfig.getInstance().getOptionWidth());
				station.setSymmetric(ElectricLineConfig.getInstance().getCalculateType() == 1);
			}

			// Directions are refreshed on each load, including for stored stations, because
			// neighbouring layer points decide them.
			station.setNextDirection(StakeoutLineLayer.getInstance().getNextDirection(nRef));
			station.setPreviousDirection(StakeoutLineLayer.getInstance().getPreviousDirection(nRef));

			if (station.calculate()) {
				// Old segments are cleared only after calculate succeeds, so a failed calculation
				// keeps the previous set.
				clear();

				currentPoint = station.getCenterPoint();
				for (int i = 0; i < station.getTargetCount(); i++) {
					PointEntity po = station.getTargetPoint(i);

					tagPolylineItem item = new tagPolylineItem();
					// Every segment starts at the centre point with mileage 0, so the mileage in
					// calculateStake is the distance along the segment from the tower.
					item.setMileage(0.0);
					item.setStartName(currentPoint.pointName);
					item.setEndName(po.pointName);
					item.setName(TextFormat.format2("%s-%s", item.getStartName(), po.pointName));

					item.setStartNorth(currentPoint.x);
					item.setStartEast(currentPoint.y);
					item.setStartHeight(currentPoint.z);

					item.setEndNorth(po.x);
					item.setEndEast(po.y);
					item.setEndHeight(po.z);

					addItem(item);
				}

				ElectricStore.getInstance().addOrUpdate(station);

				ElectricLineConfig.getInstance().setTowerPoint(currentPoint);

				// The selection is kept when it is still valid for the new set of segments;
				// otherwise it falls back to the first segment.
				if (currentIndex<0 || currentIndex>= size()) {
					currentIndex = 0;
				}

				refresh();
			}
		}
	}

	private void drawTicks(Canvas canvas, float fTickSpace, PointF np0, PointF np1, Paint paint) {
		// A spacing below 0.0001 pixels draws nothing.
		if (fTickSpace <0.0001) {
			return;
		}

		// beta0 and beta1 point perpendicular to the segment on either side, in screen angle.
		double alpha = Math.atan2(np1.y - np0.y, np1.x - np0.x);

		double beta0 = alpha - Math.PI / 2 ;
		double beta1 = alpha + Math.PI / 2 ;

		int n = 0;
		// The pre-increment runs n = 1, 2, 3, so three parallel copies are drawn on each side at
		// 1, 2 and 3 spacings. With a spacing of 10 px, the copies sit 10, 20 and 30 px from the
		// segment.
		while (++n < 4) {
			canvas.drawLine((float)(np0.x + n * fTickSpace* Math.cos(beta0)),
					(float)(np0.y + n * fTickSpace* Math.sin(beta0)),
					(float)(np1.x + n * fTickSpace* Math.cos(beta0)),
					(float)(np1.y + n * fTickSpace* Math.sin(beta0)), paint);

			canvas.drawLine((float)(np0.x + n * fTickSpace* Math.cos(beta1)),
					(float)(np0.y + n * fTickSpace* Math.sin(beta1)),
					(float)(np1.x + n * fTickSpace* Math.cos(beta1)),
					(float)(np1.y + n * fTickSpace* Math.sin(beta1)), paint);
		}
	}

	public tagStakeResult getStakeResult() {
		return stakeResult;
	}

	public tagPolylineItem getCurrentLine() {
		return currentLine;
	}

	public PointEntity getCurrentPoint() {
		return currentPoint;
	}

	public boolean hasCurrentLine() {
		return null != getCurrentLine();
	}

	public void draw(Canvas canvas, MapViewport mapViewport, float mapZoomScale) {
		// Nothing is drawn until a segment is selected.
		if (null == currentLine) {
			return;
		}

		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(14.0f * mapZoomScale);
		paint.setTextAlign(Paint.Align.CENTER);

		// offsetItem exists only for interior layer points; see setCurrentPoint.
		if (offsetItem != null) {
			paint.setColor(Color.BLACK);
			PointF npl0 = mapViewport.coordToScreenPoint(offsetItem.getStartNorth(), offsetItem.getStartEast());
			PointF npl1 = mapViewport.coordToScreenPoint(offsetItem.getEndNorth(), offsetItem.getEndEast());

			// 绘制该边
			paint.setPathEffect(new DashPathEffect(new float[] { 16, 16 }, 0));
			canvas.drawLine(npl0.x, npl0.y, npl1.x, npl1.y, paint);
			paint.setPathEffect(null);

			// 绘制方位角
			AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
			BearingMode bearingMode = SettingsStore.getInstance().getAzimuthMode();
			double fAzimuthBeforePole = offsetItem.getAzimuth();
			canvas.save();
			// The label sits three quarters of the way along the line: the average of the midpoint
			// and the end. The rotation adds ±90 depending on whether the line runs right to left
			// on screen.
			canvas.rotate((float) fAzimuthBeforePole + (npl0.x > npl1.x ? 90 : -90), ((npl0.x + npl1.x) / 2.0f + npl1.x) / 2.0f,
					((npl0.y + npl1.y) / 2.0f + npl1.y) / 2.0f);

			// The text size follows the on-screen length of the line (5% of it), capped at 12
			// times the zoom scale.
			float mapScaleTextSize = mapViewport.toScreenLengthY(offsetItem.getLength()) * 0.05f;
			float fMaxTextSize = 12.0f * mapZoomScale;
			paint.setTextSize(mapScaleTextSize > fMaxTextSize ? fMaxTextSize : mapScaleTextSize);
			canvas.drawText(bearingMode.formatBearingDefault(codeType, fAzimuthBeforePole),
					((npl0.x + npl1.x) / 2.0f + npl1.x) / 2.0f, ((npl0.y + npl1.y) / 2.0f + npl1.y) / 2.0f - paint.getTextSize() * 0.2f,
					paint);
			canvas.restore();

			tagPolylineItem item0 = new tagPolylineItem();
			if (getItem(0, item0)) {
				fAzimuthBeforePole = item0.getAzimuth();

				// This is the angle between the first segment and the direction from its start to
				// the start of the offset line, folded into 0–180. For example, 300° becomes 60°.
				double fOffsetAngle0 = GeoMath.normalizeAngle360(GeoMath.azimuth(item0.getStartNorth(), item0.getStartEast(), offsetItem.getStartNorth(), offsetItem.getStartEast()) - fAzimuthBeforePole);
				if (fOffsetAngle0 > 180) {
					fOffsetAngle0 = 360 - fOffsetAngle0;
				}
				PointF npb0 = mapViewport.coordToScreenPoint(item0.getEndNorth(), item0.getEndEast());
				double fAzimuthAfterPole = GeoMath.azimuth(item0.getEndNorth(), item0.getEndEast(), offsetItem.getStartNorth(), offsetItem.getStartEast()) - 90.0;
				canvas.save();
				canvas.rotate((float) fAzimuthAfterPole, (npl0.x + npb0.x) / 2.0f, (npl0.y + npb0.y) / 2.0f);
				mapScaleTextSize = paint.getTextSize() * 2.0f;
				fMaxTextSize = 15.0f * mapZoomScale;
				paint.setTextSize(mapScaleTextSize > fMaxTextSize ? fMaxTextSize : mapScaleTextSize);
				canvas.drawText(TextFormat.formatWithPrecision(fOffsetAngle0, true) + "°", (npl0.x + npb0.x) / 2.0f,
						(npl0.y + npb0.y) / 2.0f + paint.getTextSize(), paint);
				canvas.restore();
			}
		}

		UnitType unit = ProjectManager.getInstance().getUnitType();
		tagPolylineItem item = new tagPolylineItem();
		for (int i = 0; i < size(); ++i) {
			if (!getItem(i, item)) {
				// Drawing stops at the first item that cannot be read.
				return;
			}

			PointF npl0 = mapViewport.coordToScreenPoint(item.getStartNorth(), item.getStartEast());
			PointF npl1 = mapViewport.coordToScreenPoint(item.getEndNorth(), item.getEndEast());

			// 绘制长度
			paint.setColor(Color.BLACK);
			canvas.save();
			canvas.rotate((float) item.getAzimuth() + (npl0.x > npl1.x ? 90 : -90), (npl0.x + npl1.x) / 2.0f,
					(npl0.y + npl1.y) / 2.0f);
			double length = item.getLength();
			float mapScaleTextSize = mapViewport.toScreenLengthY(length) * 0.1f;
			float fMaxTextSize = 12.0f * mapZoomScale;
			paint.setTextSize(mapScaleTextSize > fMaxTextSize ? fMaxTextSize : mapScaleTextSize);
			canvas.drawText(
					TextFormat.formatWithPrecision(unit.convertFromMeters(item.getLength()), true)
							+ unit.getSymbol(),
					(npl0.x + npl1.x) / 2.0f, (npl0.y + npl1.y) / 2.0f - paint.getTextSize() * 0.2f, paint);
			canvas.restore();

			// The selected segment is skipped here and drawn last, in red, so it sits on top.
			if (i != currentIndex) {
				paint.setColor(Color.BLUE);
				canvas.drawLine(npl0.x, npl0.y, npl1.x, npl1.y, paint);
				canvas.drawText(TextFormat.format2("%s", item.getEndName()), npl1.x + paint.getTextSize() * 0.5f,
						npl1.y + paint.getTextSize() * 0.5f, paint);
			}
		}

		// 绘制当前放样线
		{
			PointF npl0 = mapViewport.coordToScreenPoint(currentLine.getStartNorth(), currentLine.getStartEast());
			PointF npl1 = mapViewport.coordToScreenPoint(currentLine.getEndNorth(), currentLine.getEndEast());

			{
				// The end-point circle radius is half the zoom scale, but never below 2 px.
				int iRadius = (int) (mapZoomScale / 2.0f);
				if (iRadius < 2) {
					iRadius = 2;
				}

				// 绘制该边
				canvas.drawCircle(npl0.x, npl0.y, iRadius, paint);
				canvas.drawCircle(npl1.x, npl1.y, iRadius, paint);
				paint.setStrokeWidth(2.0f);
				paint.setColor(Color.RED);
				canvas.drawLine(npl0.x, npl0.y, npl1.x, npl1.y, paint);
				paint.setStrokeWidth(1.0f);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawText(TextFormat.format2("%s", currentLine.getEndName()),
						npl1.x + paint.getTextSize() * 0.25f, npl1.y + paint.getTextSize() * 0.25f, paint);
			}

			if (null != stakeResult) {
				paint.setColor(Color.rgb(255, 0, 255));
				// The magenta guide line runs from the last position to that position plus the
				// delta, which is the target point.
				PointF npl = mapViewport.coordToScreenPoint(positionX + stakeResult.getDeltaNorth(), positionY + stakeResult.getDeltaEast());
				PointF npos = mapViewport.coordToScreenPoint(positionX, positionY);
				canvas.drawLine(npos.x, npos.y, npl.x, npl.y, paint);

				// 如果定位位置不变，不提示语音
				if (SurveyMenuHelper.getInstance().isEnabled()) {
					// No sound is made unless the tracker is in distance-survey mode. In laser
					// mode, a laser reading older than 2000 ms also silences it.
					if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
						return;
					}
				} else {
					if (null != LocationManager2.laserSurveyPoint && LocationManager2.laserDistance > 0.0001) {
						if (System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000) {
							return;
						}
					}
				}

				// 语音提示线型偏差
				paint.setColor(Color.rgb(0, 158, 219));

				// The tiers below compare the horizontal distance first with the record range,
				// then with the prompt range, then with twice and three times the prompt range.
				double fAcceptThreshold = StakeoutConfig.getInstance().getPromptRange();

				if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
					// Beeps come faster as the distance shrinks. For example, 0.03 is above 0.02
					// but not above 0.05, so the interval is 2500.
					int duration = (stakeResult.getDistance() > 0.05) ? 3500
							: ((stakeResult.getDistance() > 0.02) ? 2500 : ((stakeResult.getDistance() > 0.01) ? 1500 : 500));

					WaveAlarmController.getInstance().playCurrentAfterInterval(duration);

					// 刺点误差小于容差限
					paint.setColor(Color.rgb(46, 204, 113));

					drawTicks(canvas, mapViewport.toScreenLengthY(fAcceptThreshold), npl0, npl1, paint);
				} else if (stakeResult.getDistance() < fAcceptThreshold) {
					// For example, a distance of 0.3 is above 0.2 but not above 0.5, so the
					// interval is 6000.
					int duration = (stakeResult.getDistance() > 0.5) ? 10000
							: ((stakeResult.getDistance() > 0.2) ? 6000
									: ((stakeResult.getDistance() > 0.1) ? 4500 : ((stakeResult.getDistance() > 0.05) ? 3500 : 2500)));

					WaveAlarmController.getInstance().playBeepAfterInterval(duration);

					// 放样容限小组
					if (promptState != 3) {
						// Each tier's speech is queued only when the tier changes, not on every
						// redraw.
						SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
					}

					promptState = 3;

					// 刺点误差小于容差限
					drawTicks(canvas, mapViewport.toScreenLengthY(fAcceptThreshold), npl0, npl1, paint);
				} else {
					// For example, with a prompt range of 0.5 and a distance of 0.8, this branch
					// sets tier 2 and announces 1.0 once.
					if (stakeResult.getDistance() < fAcceptThreshold * 2.0) {
						if (promptState != 2) {
							SpeechHelper.getInstance().queueSpeech(
									AppUtils.getStringRes(R.string.string_speak_stakeout_into)
											+ unit.convertFromMeters(fAcceptThreshold * 2.0)
											+ unit.getSymbol()
											+ AppUtils.getStringRes(R.string.string_stakeout_prompt_range));
						}

						promptState = 2;

						drawTicks(canvas, mapViewport.toScreenLengthY(fAcceptThreshold), npl0, npl1, paint);
					} else if (stakeResult.getDistance() < fAcceptThreshold * 3) {
						if (promptState != 1) {
							SpeechHelper.getInstance()
									.queueSpeech(AppUtils.getStringRes(R.string.string_speak_stakeout_into)
											+ unit.convertFromMeters(fAcceptThreshold * 3.0)
											+ unit.getSymbol()
											+ AppUtils.getStringRes(R.string.string_stakeout_prompt_range));
						}

						promptState = 1;

						drawTicks(canvas, mapViewport.toScreenLengthY(fAcceptThreshold), npl0, npl1, paint);
					} else {
						// The deviation phrase is spoken only when coming from tiers 1–3, so it is
						// not spoken straight after refresh (state 100). The direction or azimuth
						// guidance below is queued on every redraw in this band.
						if ((0 != promptState) && promptState < 10) {
							SpeechHelper.getInstance()
									.queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
							promptState = 0;
						}

						if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
							SpeechHelper.getInstance().speakDirection(stakeResult.getForwardOffset(), stakeResult.getSideOffset());
						} else {
							SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
						}
					}
				}
			}
		}
	}

	public void setReversed(boolean b) {
		reversed = b;
	}

	/**
	 * Replacing the point drops any earlier helper line; a new one is built only when the point
	 * has a neighbour on both sides in the layer.
	 */
	public void setCurrentPoint(PointEntity pt) {
		currentPoint = pt;
		offsetItem = null;

		more:
		{
			int iPointRef = StakeoutLineLayer.getInstance().indexOfPoint(pt);
			// The first and last layer points, and points not found in the layer, get no helper
			// line.
			if (iPointRef <= 0 || iPointRef >= StakeoutLineLayer.getInstance().getPointCount() - 1) {
				break more;
			}

			PointEntity point0 = StakeoutLineLayer.getInstance().getPoint(iPointRef - 1);

			PointEntity point2 = StakeoutLineLayer.getInstance().getPoint(iPointRef + 1);

			double fAzimuth0 = GeoMath.azimuth(point0.x, point0.y, currentPoint.x, currentPoint.y);

			// 前后两边方位角的角平分方向
			double fAzimuthMid = (GeoMath.azimuth(currentPoint.x, currentPoint.y, point2.x, point2.y) + 180.0
					+ fAzimuth0) / 2.0;
			double fAzimuthRad = Math.PI * fAzimuthMid / 180.0;

			// The helper line is 100 long, centred on the point, running from −50 to +50 along the
			// averaged azimuth, with north along the cosine and east along the sine.
			offsetItem = new tagPolylineItem();
			offsetItem.setMileage(-50.0);
			offsetItem.setName(currentPoint.pointName);
			offsetItem.setStartName(TextFormat.format2("%s(-50)", currentPoint.pointName));
			offsetItem.setStartNorth(currentPoint.x - 50.0 * Math.cos(fAzimuthRad));
			offsetItem.setStartEast(currentPoint.y - 50.0 * Math.sin(fAzimuthRad));
			offsetItem.setStartHeight(currentPoint.z);

			offsetItem.setEndName(TextFormat.format2("%s(50)", currentPoint.pointName));
			offsetItem.setEndNorth(currentPoint.x + 50.0 * Math.cos(fAzimuthRad));
			offsetItem.setEndEast(currentPoint.y + 50.0 * Math.sin(fAzimuthRad));
			offsetItem.setEndHeight(currentPoint.z);

			offsetItem.setAzimuth(fAzimuthMid);
			offsetItem.setLength(100.0);

			offsetItem.setHeightDiff(0.0);
		}
	}

	/**
	 * 计算放样偏差值
	 * 
	 * @param position_x
	 *            轨迹位置X, 北坐标
	 * @param position_y
	 *            轨迹位置Y, 东坐标
	 * @param position_z
	 *            轨迹位置Z, 高程
	 * @return 偏差值对象
	 */
	public tagStakeResult calculateStake(double position_x, double position_y, double position_z) {
		// The result is null without a valid selection, and in that case the position is not
		// stored.
		if (currentIndex < 0 || size() <= 0 || null == currentLine) {
			return null;
		}

		positionX = position_x;
		positionY = position_y;
		positionZ = position_z;
		if (null == stakeResult) {
			stakeResult = new tagStakeResult();
		}

		stakeResult.setName(currentLine.getName());

		// 判断起始点到当前投影点，这个方向和起始点-》终点的方向一致，还是相反
		double fAzimuthRef = GeoMath.azimuth(currentLine.getStartNorth(), currentLine.getStartEast(),
				currentLine.getEndNorth(), currentLine.getEndEast());
		double fAzimuth = GeoMath.azimuth(currentLine.getStartNorth(), currentLine.getStartEast(), position_x,
				position_y) - fAzimuthRef;
		// The relative angle is wrapped into (0, 360]; a difference of exactly 0 becomes 360,
		// which has the same cosine and sine.
		if (fAzimuth > 0) {
		} else {
			fAzimuth += 360.0;
		}

		double fDistance = Math.sqrt((currentLine.getStartNorth() - position_x)
				* (currentLine.getStartNorth() - position_x) + (currentLine.getStartEast() - position_y)
				* (currentLine.getStartEast() - position_y));

		// This splits the distance from start to position into along-segment and across-segment
		// parts. For a segment from (0,0) to (10,0) and a position of (3,4), the distance is 5,
		// giving 3 along and 4 across, a foot at (3,0) and a delta of (0,−4).
		double fOffsetMileage = fDistance * Math.cos(fAzimuth * Math.PI / 180.0);
		double fOffsetLeft = fDistance * Math.sin(fAzimuth * Math.PI / 180.0);

		// 更新里程
		stakeResult.setMileage(currentLine.getMileage() + fOffsetMileage);

		// 更新左边，右边
		stakeResult.setOffset(fOffsetLeft);

		// 计算投影坐标
		double pro_x,  pro_y;
		if (reversed) {
			// 判断当前投影位置的朝向
			pro_x = currentLine.getEndNorth();
			pro_y = currentLine.getEndEast();
		} else {
			pro_x = currentLine.getStartNorth() + fOffsetMileage * Math.cos(fAzimuthRef * Math.PI / 180.0);
			pro_y = currentLine.getStartEast() + fOffsetMileage * Math.sin(fAzimuthRef * Math.PI / 180.0);
		}

		// The target height is always the segment's end height, in both modes.
		double pro_z = currentLine.getEndHeight();

		stakeResult.setTargetNorth(pro_x);
		stakeResult.setTargetEast(pro_y);
		stakeResult.setTargetHeight(pro_z);

		// 计算误差值 (坐标系坐标, xy反向)
		stakeResult.setDeltaNorth(pro_x - position_x);
		stakeResult.setDeltaEast(pro_y - position_y);
		stakeResult.setDeltaHeight(pro_z - position_z);

		// 计算工程坐标
		stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
		stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

		stakeResult.setStartDistance(GeoMath.distance2d(position_x, position_y, currentLine.getStartNorth(),
				currentLine.getStartEast()));

		stakeResult.setEndDistance(GeoMath.distance2d(position_x, position_y, currentLine.getEndNorth(), currentLine.getEndEast()));

		// Auto-zoom triggers a zoom-to-all menu action on every calculation.
		if (StakeoutConfig.getInstance().isAutoZoom()) {
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
		}

		// 计算相对方位
		if (null != stakeResult) {
			// 计算施工平面坐标
			double fTheta = CoordSystemSetting.getInstance().getGridConvergence();
			// fTheta is used in radians, as the degree conversion below shows. The deltas are
			// rotated by it to obtain the grid values.
			double fCosTheta = Math.cos(fTheta);
			double fSinTheta = Math.sin(fTheta);

			stakeResult.setGridDeltaNorth(stakeResult.getDeltaNorth() * fCosTheta + stakeResult.getDeltaEast() * fSinTheta);
			stakeResult.setGridDeltaEast(stakeResult.getDeltaEast() * fCosTheta - stakeResult.getDeltaNorth() * fSinTheta);

			double azimuthStakeResult = stakeResult.getAzimuth();

			azimuthStakeResult -= fTheta / Math.PI * 180.0;
			azimuthStakeResult = GeoMath.normalizeAngle360(azimuthStakeResult);
			stakeResult.setGridAzimuth(azimuthStakeResult);

			// The value from getTargetDistance serves as the reference azimuth. The result's
			// azimuth is measured from it, wrapped into (0, 360] and split into forward and side
			// parts.
			double fTargetAzimuth = DisplayItemText.getInstance().getTargetDistance();

			double fOffsetAngle = stakeResult.getAzimuth() - fTargetAzimuth;
			if (fOffsetAngle > 0) {
			} else {
				fOffsetAngle += 360.0;
			}

			double distance = stakeResult.getDistance();

			fOffsetMileage = distance * Math.cos(Math.PI * fOffsetAngle / 180.0);
			fOffsetLeft = distance * Math.sin(Math.PI * fOffsetAngle / 180.0);

			// 里程方向
			stakeResult.setForwardOffset(fOffsetMileage);
			// 二侧方向
			stakeResult.setSideOffset(fOffsetLeft);
		}

		return stakeResult;
	}

	public void nextPoint() {
		// Stops at the last segment instead of wrapping around.
		if (currentIndex >= size() - 1) {
			return;
		}

		++currentIndex;
		refresh();
	}

	public void nextLine() {
		// Moves to the next point on the layer; loadElectricLine does nothing if that point cannot
		// be fetched.
		loadElectricLine(StakeoutLineLayer.getInstance().indexOfPoint(currentPoint) + 1);
	}

	public void previousPoint() {
		if (currentIndex <= 0) {
			return;
		}

		--currentIndex;
		refresh();
	}

	public void previousLine() {
		loadElectricLine(StakeoutLineLayer.getInstance().indexOfPoint(currentPoint) - 1);
	}


	/**
	 * 计算当前实时位置和放样点组成数据范围
	 * 
	 * @param minx
	 *            返回值
	 * @param miny
	 *            返回值
	 * @param maxx
	 *            返回值
	 * @param maxy
	 *            返回值
	 * @return 是否得到有效范围
	 */
	@Override
	public boolean getMapRange(double[] minx, double[] miny, double[] maxx, double[] maxy, boolean bInStakingGrid) {
		boolean bResult = super.getMapRange(minx, miny, maxx, maxy,
				bInStakingGrid);

		// The last position is added only after a result exists and the position is not at the
		// origin.
		if (stakeResult != null && Math.abs(positionX) + Math.abs(positionY) > 0.01) {
			if (bResult) {
				minx[0] = Math.min(minx[0], positionX);
				maxx[0] = Math.max(maxx[0], positionX);
				miny[0] = Math.min(miny[0], positionY);
				maxy[0] = Math.max(maxy[0], positionY);
			} else {
				// When the base class returns no range, the range spans just the position and the
				// target.
				bResult = true;
				minx[0] = Math.min(positionX, positionX + stakeResult.getDeltaNorth());
				maxx[0] = Math.max(positionX, positionX + stakeResult.getDeltaNorth());
				miny[0] = Math.min(positionY, positionY + stakeResult.getDeltaEast());
				maxy[0] = Math.max(positionY, positionY + stakeResult.getDeltaEast());
			}
		}

		return bResult;
	}

	@Override
	public void setSelectedIndex(int stakeIndex) {
		// There is no bounds check here; an out-of-range index makes refresh clear the current
		// segment.
		currentIndex = stakeIndex;
		refresh();
	}
	
}
