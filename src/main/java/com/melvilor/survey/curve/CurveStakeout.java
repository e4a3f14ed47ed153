/*
 * Runs stake-out against one curve picked by index from the StakeCurveLibrary it extends. Each
 * selection builds a CStakeCurveManage for that curve through reload. In curve mode it also loads
 * a list of stake nodes along the curve. calculateStakeResult takes a measured north/east/height,
 * asks the manager or the selected stake node for the offsets to target, then adjusts design
 * height and rotates the deltas into grid and walking directions. drawCurve paints the curve, the
 * offset line, nodes or labels and the target flag, and drives beeps and spoken prompts from the
 * distance in that shared result. The last measured position and the result object are kept
 * between calls and reused by reload and drawing.
 */
package com.melvilor.survey.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.CStakeCurveManage;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.VectorNodeText;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagNodeText;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CurveStakeoutConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.stakeout.StakeoutManager2;

import java.util.ArrayList;

import app.survey.model.SurveyMode;
import app.map.view.MapViewport;

public class CurveStakeout extends StakeCurveLibrary
{
    /**
     * Created on the first call to getInstance and shared by every caller afterwards.
     */
    private static CurveStakeout                            instance    = null;

	/**
	 * Index into the library's curves; -1 means none, and reload only builds a manager when the
	 * index is in range.
	 */
	private int                                             selectedIndex        = -1;
	/**
	 * Last distance band that was spoken: 3 near, 2 within twice the prompt range, 1 within three
	 * times, 0 deviated. It keeps each prompt from repeating on every redraw. The starting value
	 * 100 means the deviate prompt, which needs a level below 10, is not spoken until a band has
	 * been entered.
	 */
	private int                                             lastSpeakLevel      = 100;

	private CurveDesignData                                 curveElement       = null;
	/**
	 * Null whenever no curve is selected; most methods check it and return early.
	 */
	private CStakeCurveManage               curveManager      = null;

    /**
     * Stake points along the curve, used only in curve mode and rebuilt by reload.
     */
    private StakeoutManager2                                stakeNodes      = new StakeoutManager2();
    /**
     * Created on the first calculation and then reused, so every call returns the same object.
     */
    private tagStakeResult                                  stakeResult     = null;
    /**
     * Last north passed to calculateStakeResult; currentY holds east and currentZ height.
     */
    private double currentX = 0.0;
	private double currentY = 0.0;
	private double currentZ = 0.0;

	/**
	 * True stakes to points of the node list; false stakes to the nearest place on the curve or
	 * its offset line.
	 */
	private boolean                                         curveMode                     = false;

	/**
	 * Offset from the centre line; magnitudes under 0.0001 are treated as zero everywhere in this
	 * class.
	 */
	private double                                          assistOffset           = 0.0;
	// Cross-section slope chosen in the stake-out settings; kept for the settings screen to show again.
	private double                                          crossSectionSlope      = 0.0;

	/**
	 * Multiplies the offset when design height is adjusted: a height of 10.0, offset 3.5 and
	 * factor -0.02 give 9.93.
	 */
	private double                                          scaleFactor         = 0.0;

	/**
	 * Draws rings at r, 2r and 3r, matching the three prompt bands. It leaves the shared paint in
	 * stroke style for later drawing.
	 */
	private void drawStakeCircles(Canvas canvas, float radius, PointF center, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center.x, center.y, radius, paint);
		canvas.drawCircle(center.x, center.y, 2.0f * radius, paint);
		canvas.drawCircle(center.x, center.y, 3.0f * radius, paint);
	}

    public static CurveStakeout getInstance()
    {
        if (null == instance)
        {
            instance = new CurveStakeout();
        }

        return instance;
    }

	/**
	 * Clears the old result and node list, then rebuilds the manager for the selected curve. In
	 * curve mode the nodes are reloaded and the one nearest the last position is selected.
	 * Afterwards, with the survey menu enabled only the location tracker is reset. Otherwise a
	 * result is recomputed, but only if a position was ever stored, meaning |N|+|E| is above
	 * 0.0001.
	 */
	public void reload() {
		stakeResult = null;
		stakeNodes.reset();
		curveManager = null;

		if (selectedIndex >= 0 && selectedIndex < getCount()) {
			curveElement = getCurve(selectedIndex);
			curveManager = StakeCurveLibrary.buildManage(curveElement);
			if (isCurveMode())
			{
				loadStakeNodes();
				int i = stakeNodes.getLatestIndex(currentX, currentY);
				stakeNodes.selectIndex(i);
			}

			if (SurveyMenuHelper.getInstance().isEnabled()) {
				SurveyLocationTracker.getInstance().reset();
			} else {
				if (Math.abs(currentX) + Math.abs(currentY) > 0.0001) {
					calculateStakeResult(currentX, currentY, currentZ);
				}
			}
		} else {
			curveElement = null;
		}
	}

	public CurveDesignData getCurveElement() {
		return curveElement;
	}

	/**
	 * Clears the target list first, so outside curve mode it comes back empty along with false.
	 */
	public boolean copyStakeNodes(ArrayList<tagStakeNode> stakeNodeList) {
		stakeNodeList.clear();
		if (isCurveMode()) {
			for (int i = 0; i < stakeNodes.size(); ++i) {
				stakeNodeList.add(stakeNodes.get(i));
			}
			return true;
		} else {
			return false;
		}
	}

	public boolean isCurveMode() {
		return curveMode;
	}
	public boolean hasCurveElement() {
		return getCurveElement() != null;
	}

	/**
	 * Needs a manager with at least two elements. The query rectangle is the visible bounds
	 * widened by four times a 5-pixel threshold on each side, so lines crossing the screen edge
	 * are still fetched. mapRect is read as min north, min east, max north, max east.
	 */
	public void drawCurve(Canvas canvas, MapViewport mapViewport, float scale) {
		if (curveManager != null && curveManager.getElementCount() >= 2) {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(8 * scale);

			double dThreshold = mapViewport.toCoordLengthY(5);
			double[] mapRect = mapViewport.rectToCoordBounds(canvas.getClipBounds());

            tagRect tRect = new tagRect();
            tRect.setDMinN(mapRect[0] - 4 * dThreshold);
            tRect.setDMinE(mapRect[1] - 4 * dThreshold);
            tRect.setDMaxN(mapRect[2] + 4 * dThreshold);
            tRect.setDMaxE(mapRect[3] + 4 * dThreshold);

			VectorNodeNE vNodes = new VectorNodeNE();
			curveManager.getNodeListByRectFlag(tRect, dThreshold, vNodes, true);
			if (vNodes.size() > 0) {
				// The centre line is red only when no assist offset is set; with an offset, the
				// offset line drawn below gets the red.
				if (Math.abs(assistOffset) < 0.0001) {
					paint.setColor(Color.RED);
				} else {
					paint.setColor(mapViewport.getScreenHeight());
				}

				tagNodeNE node;
				// Coordinates are packed as north/east pairs for one batch conversion to screen
				// points.
				double[] points = new double[(int) (vNodes.size() * 2)];
				int j = 0;
				for (int i = 0; i < vNodes.size(); ++i) {
					node = vNodes.get(i);
					points[j++] = node.getNorth();
					points[j++] = node.getEast();
				}

				float[] screenPoints = mapViewport.coordsToScreen(points);

				// Joins each screen point to the previous one, so a single node draws nothing.
				for (int i = 2; i < screenPoints.length; i += 2) {
					canvas.drawLine(screenPoints[i - 2], screenPoints[i - 1], screenPoints[i], screenPoints[i + 1], paint);
				}
			}

			if (Math.abs(assistOffset) > 0.0001) {
				paint.setColor(Color.RED);

				// Refills the same vNodes with the line shifted by assistOffset.
				curveManager.getAssistRoadNodeListByRectFlag(tRect, false, -1, assistOffset, dThreshold, vNodes, true);
				if (vNodes.size() > 0) {
					tagNodeNE node;
					double[] points = new double[(int) (vNodes.size() * 2)];
					int j = 0;
					for (int i = 0; i < vNodes.size(); ++i) {
						node = vNodes.get(i);
						points[j++] = node.getNorth();
						points[j++] = node.getEast();
					}

					float[] screenPoints = mapViewport.coordsToScreen(points);

					for (int i = 2; i < screenPoints.length; i += 2) {
						canvas.drawLine(screenPoints[i - 2], screenPoints[i - 1], screenPoints[i], screenPoints[i + 1], paint);
					}
				}
			}

			// In curve mode only the stake nodes and the extension line are drawn; element labels,
			// the flag and all prompts belong to the other branch.
			if (isCurveMode()) {
				stakeNodes.draw(canvas, scale);

				if (stakeResult != null) {
					// When the result reports extend, a dashed line runs from the nearest curve
					// point to the target, which is the current position plus the deltas.
					if (stakeResult.getExtend()) {
						PointF ptTarget = mapViewport.coordToScreenPoint(currentX + stakeResult.getDeltaNorth(), currentY + stakeResult.getDeltaEast());

						PointF ptNearRoad = mapViewport.coordToScreenPoint(stakeResult.getNearNorth(), stakeResult.getNearEast());

						paint.setColor(Color.RED);
						paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
						canvas.drawLine(ptNearRoad.x, ptNearRoad.y, ptTarget.x, ptTarget.y, paint);
						paint.setPathEffect(null);
					}
				}
			} else {
				// Labels are drawn only for points inside the unwidened visible bounds.
				paint.setColor(mapViewport.getScreenHeight());

				double[] point = new double[2];
				VectorNodeText vTextNodes = new VectorNodeText();
				curveManager.getNodeTextList(vTextNodes, true, false, false);
				for (int i = 0; i < vTextNodes.size(); ++i) {
					tagNodeText nodeText = vTextNodes.get(i);
					point[0] = nodeText.getNorth();
					point[1] = nodeText.getEast();
					if (point[0] < mapRect[0] || point[0] > mapRect[2] || point[1] < mapRect[1] || point[1] > mapRect[3])
						continue;

					float[] screenPoint = mapViewport.coordsToScreen(point);

					canvas.drawCircle(screenPoint[0], screenPoint[1], 2.0f, paint);

					canvas.drawText(TextFormat.format2("%s", nodeText.getName()),
							screenPoint[0] + 2.0f * scale, screenPoint[1] + 2.0f * scale, paint);
				}

				if (stakeResult != null) {
					paint.setColor(Color.rgb(255, 0, 0));

					PointF ptTarget = mapViewport.coordToScreenPoint(currentX + stakeResult.getDeltaNorth(), currentY + stakeResult.getDeltaEast());
					if (stakeResult.getExtend()) {
						PointF ptNearRoad = mapViewport.coordToScreenPoint(stakeResult.getNearNorth(), stakeResult.getNearEast());

						paint.setColor(Color.RED);
						paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
						canvas.drawLine(ptNearRoad.x, ptNearRoad.y, ptTarget.x, ptTarget.y, paint);
						paint.setPathEffect(null);
					}

					Bitmap bitmap = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
					// The bitmap is moved left by 15% of its width and up by 80% of its height so
					// that spot of the image sits on the target.
					canvas.drawBitmap(bitmap, ptTarget.x - bitmap.getWidth() * 0.15f, ptTarget.y - bitmap.getHeight() * 0.8f, paint);

					// Both early returns end drawing here, so the position-to-target line, the
					// circles and all sound and speech prompts are skipped. With the menu enabled
					// this happens unless the tracker is in distance mode. Otherwise it happens
					// when a laser reading exists but is more than 2 s old.
					if (SurveyMenuHelper.getInstance().isEnabled()) {
						if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
							return;
						}
					} else {
						if (LocationManager2.laserSurveyPoint != null && LocationManager2.laserDistance > 0.0001 &&
								System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000) //测量间隔超过2s的，不画测量线
							return;
					}

					paint.setColor(Color.rgb(255, 0, 255));

					PointF ptOrigin = mapViewport.coordToScreenPoint(currentX, currentY);
					canvas.drawLine(ptOrigin.x, ptOrigin.y, ptTarget.x, ptTarget.y, paint);


					paint.setColor(Color.rgb(0, 158, 219));

					double dPromptRange = StakeoutConfig.getInstance().getPromptRange();
					int nMillisecondsDelay;

					// Inside the record range, a tone repeats at intervals that shorten with
					// distance: 3500 ms above 0.05, 2500 above 0.02, 1500 above 0.01, else 500. A
					// distance of 0.015 gives 1500 ms. This band is tested first and does not
					// change lastSpeakLevel.
					if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {

						nMillisecondsDelay = 3500;
						if (stakeResult.getDistance() > 0.05) ;
						else if (stakeResult.getDistance() > 0.02) nMillisecondsDelay = 2500;
						else if (stakeResult.getDistance() > 0.01) nMillisecondsDelay = 1500;
						else nMillisecondsDelay = 500;

						WaveAlarmController.getInstance().playCurrentAfterInterval(nMillisecondsDelay);

						paint.setColor(Color.rgb(46, 204, 113));
						drawStakeCircles(canvas, mapViewport.toScreenLengthY(dPromptRange), ptTarget, paint);

					} else if (stakeResult.getDistance() < dPromptRange) {
						nMillisecondsDelay = 3500;
						if (stakeResult.getDistance() > 0.5) nMillisecondsDelay = 10000;
						else if (stakeResult.getDistance() > 0.2) nMillisecondsDelay = 6000;
						else if (stakeResult.getDistance() > 0.1) nMillisecondsDelay = 4500;
						else if (stakeResult.getDistance() > 0.05) ;
						else nMillisecondsDelay = 2500;

						WaveAlarmController.getInstance().playBeepAfterInterval(nMillisecondsDelay);

						if (lastSpeakLevel != 3) {
							SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
						}
						lastSpeakLevel = 3;

						drawStakeCircles(canvas, mapViewport.toScreenLengthY(dPromptRange), ptTarget, paint);
					} else if (stakeResult.getDistance() < 2 * dPromptRange) {
						if (lastSpeakLevel != 2) {
							UnitType unitType = ProjectManager.getInstance().getLengthUnit();

							String szText = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + unitType.convertFromMeters(2 * dPromptRange) + unitType.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
							SpeechHelper.getInstance().queueSpeech(szText);
						}
						lastSpeakLevel = 2;
						drawStakeCircles(canvas, mapViewport.toScreenLengthY(dPromptRange), ptTarget, paint);
					} else if (stakeResult.getDistance() < 3 * dPromptRange) {
						if (lastSpeakLevel != 1) {
							UnitType unitType = ProjectManager.getInstance().getLengthUnit();

							String szText = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + unitType.convertFromMeters(3 * dPromptRange) + unitType.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
							SpeechHelper.getInstance().queueSpeech(szText);
						}
						lastSpeakLevel = 1;
						drawStakeCircles(canvas, mapViewport.toScreenLengthY(dPromptRange), ptTarget, paint);
					} else {
						if ((lastSpeakLevel != 0) && (lastSpeakLevel < 10)) {
							SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
							lastSpeakLevel = 0;
						}
						if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
							//引导语音播报
							SpeechHelper.getInstance().speakDirection(stakeResult.getDetalFront(), stakeResult.getDetalRight());
						} else {
							//提示目标点的 方向、距离
							SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
						}
					}
				}
			}
		}
	}

	public void setScaleFactor(double dScale) {
		scaleFactor = dScale;
	}

	/**
	 * Re-selecting the same index does nothing, which keeps the built manager and node list. No
	 * range check is made here; reload treats an out-of-range index as no curve.
	 */
	public void setCurrentIndex(int currentIndex) {
		if (selectedIndex == currentIndex)
			return;
		selectedIndex = currentIndex;
		//清空上一点数据结果
		reload();
	}

	public void addStakeNode(double dMile, double dH) {
		addStakeNodeNamed("", dMile, dH);
	}

	/**
	 * Assumes the node list is in ascending mileage. A node matching both mileage and offset
	 * within 0.0001 is only selected. Otherwise the new node goes before the first node with a
	 * larger mileage, or at the end. With nodes at 0, 20 and 40, adding 30 inserts at index 2. If
	 * the manager cannot compute the node, nothing is added.
	 */
	public void addStakeNodeNamed(String name, double dMile, double dH) {
		if (curveManager == null)
			return;

		tagStakeNode node = new tagStakeNode();
		int indexInsert = -1;
		int index = -1;
		boolean b = false;
		for (int i = 0; i < stakeNodes.size(); ++i) {
			stakeNodes.getItem(i, node);
			if (Math.abs(node.getMileage() - dMile) < 0.0001) {
				if (Math.abs(node.getOffset() - dH) < 0.0001) {
					index = i;
					stakeNodes.selectIndex(index);
					b = true;
					break;
				}
			}

			if (dMile < node.getMileage()) {
				indexInsert = i;
				break;
			}
		}

		if (!b) {
			tagStakeNode stakeNode = new tagStakeNode();
			if (curveManager.getNodeFormMileage(dMile, false, dH, 90.0, stakeNode)) {
				if (!name.isEmpty()) {
					stakeNode.setName(name);
				} else {
					// Unnamed nodes are named after their formatted mileage.
					stakeNode.setName(TextFormat.formatMileage(stakeNode.getMileage(), true, false));
				}

				if (indexInsert >= 0) {
					stakeNodes.insertNode(stakeNode, indexInsert);
					stakeNodes.selectIndex(indexInsert);
				} else {
					stakeNodes.addNode(stakeNode);
					stakeNodes.selectIndex(stakeNodes.size() - 1);
				}
			}
		}
	}

	/**
	 * Takes effect on the node list only at the next reload, because loadStakeNodes reads the
	 * offset when it builds the nodes.
	 */
	public void setAssistOffset(double dOffset) {
		assistOffset = dOffset;
	}

	/**
	 * Does not load or clear nodes; reload must follow for the node list to match the mode.
	 */
	public void setCurveMode(boolean mode) {
		curveMode = mode;
	}

	/**
	 * Returns null until a curve is selected and built. The position is stored first so that
	 * reload and drawCurve can reuse it.
	 */
	public tagStakeResult calculateStakeResult(double dN, double dE, double dZ) {
		if (selectedIndex < 0 || getCount() <= 0 || curveManager == null)
			return null;

		currentX = dN;
		currentY = dE;
		currentZ = dZ;

		if (stakeResult == null) {
			stakeResult = new tagStakeResult();
		}

		//计算点在曲线／平面位置方向计算
		if (!isCurveMode() && Math.abs(assistOffset) > 0.0001) {
			curveManager.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD, 0.0, false, 90.0, -1, assistOffset);
		} else {
			curveManager.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY, 0.0, false, 90.0, -1, 0.0);
		}
		curveManager.stakeCalculate(dN, dE, dZ, stakeResult);
		stakeResult.setCurveName(curveElement.name);

		// Despite the name, this holds the design height from the manager, and it is the base for
		// the offset adjustment below.
		double mileage = stakeResult.getDesignHeight();
		double offset = stakeResult.getOffset();
		// In curve mode, the nearest node is reselected first when stake-out is enabled. Then the
		// selected node's result overwrites the curve result field by field.
		if (isCurveMode()) {
			//先计算最近放样点
			if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
				int index = stakeNodes.getLatestIndex(dN, dE);
				stakeNodes.selectIndex(index);
			}
			tagStakeResult stakeResult2 = stakeNodes.calculateStake(dN, dE, dZ);
			if (stakeResult2 != null) {
				offset = assistOffset;
				mileage = stakeResult2.getDesignHeight();

                //搜索的曲线类型、地点设计参数更新
				stakeResult.setName(stakeResult2.getPointName());
				stakeResult.setMileage(stakeResult2.getMileage());
				stakeResult.setOffset(stakeResult2.getOffset());
				stakeResult.setDeltaNorth(stakeResult2.getDeltaNorth());
				stakeResult.setDeltaEast(stakeResult2.getDeltaEast());
				stakeResult.setDeltaHeight(stakeResult2.getDeltaHeight());
				stakeResult.setDesignHeight(stakeResult2.getDesignHeight());
				stakeResult.setAzimuth(stakeResult2.getAzimuth());
				stakeResult.setDistance(stakeResult2.getDistance());
			}
		} else {
			if (Math.abs(assistOffset) > 0.0001) {
				offset = assistOffset;
			}
			// With auto zoom enabled, every calculation also triggers the zoom-to-stake menu
			// action.
			if (StakeoutConfig.getInstance().isAutoZoom()) {
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
			}
		}

		if (Math.abs(offset) > 0.0001) {
			// For example, a base of 10.0, offset 3.5 and scaleFactor -0.02 give 9.93.
			stakeResult.setDesignHeight(mileage + offset * scaleFactor);
			stakeResult.setDeltaHeight(stakeResult.getDesignHeight() - dZ);
		}

		if (stakeResult != null) {
			// Target-height settings get the final say on design height, so delta height is
			// recomputed from their value.
			double h = TargetHeightConfig.getInstance().calcStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_CURVE, dN, dE, mileage, offset, stakeResult.getDesignHeight());

			//重新调整关联高程
			stakeResult.setDesignHeight(h);
			stakeResult.setDeltaHeight(stakeResult.getDesignHeight() - dZ);

			// The convergence is used in radians for the rotation and converted to degrees for the
			// azimuth. With convergence 0 the grid deltas equal the plain deltas.
			double gridConvergence = CoordSystemSetting.getInstance().getGridConvergence();
			stakeResult.setGridDeltaNorth(stakeResult.getDeltaNorth() * Math.cos(gridConvergence) + stakeResult.getDeltaEast() * Math.sin(gridConvergence));
			stakeResult.setGridDeltaEast(-stakeResult.getDeltaNorth() * Math.sin(gridConvergence) + stakeResult.getDeltaEast() * Math.cos(gridConvergence));

			//目标和现场统一方向角度系统
			double dTargetAzimuth = GeoMath.normalizeAngle360(stakeResult.getAzimuth() - gridConvergence / Math.PI * 180.0);
			stakeResult.setGridAzimuth(dTargetAzimuth);
			//和显示的目标点方向角度一致，便于推导
			double dRefAzimuth = DisplayItemText.getInstance().getTargetDistance();
			dRefAzimuth = stakeResult.getAzimuth() - dRefAzimuth;
			if (!(dRefAzimuth > 0)) {
				dRefAzimuth += 360;
			}

			double dRefDist = stakeResult.getDistance();
			dRefAzimuth = 0.0 + (dRefAzimuth * Math.PI) / 180.0;
			stakeResult.setForwardDistance(dRefDist * Math.cos(dRefAzimuth));
			stakeResult.setRightDistance(dRefDist * Math.sin(dRefAzimuth));

		}

		return stakeResult;
	}

	/**
	 * Stops at the last curve; reload discards the previous result and nodes.
	 */
	public void moveToNext() {
		if (selectedIndex >= getCount() - 1)
			return;

		//清空上一点数据结果
		++selectedIndex;
		reload();
	}

	//切换到下一个点
	public void next()
	{
		if (!isCurveMode()) {
			moveToNext();
			return;
		}
		stakeNodes.selectNext();
	}

	public void moveToPrevious() {
		if (selectedIndex <= 0)
			return;

		//清空上一点数据结果
		--selectedIndex;
		reload();
	}

	//切换到上一个点
	public void previous()
	{
		if (!isCurveMode()) {
			moveToPrevious();
			return;
		}

		stakeNodes.selectPrevious();
	}


	/**
	 * Needs a built manager, and appends without clearing, so it relies on reload having reset the
	 * list. Language code 0 is the primary language, 2 the secondary and 1 any other. Language,
	 * mileage type and unit are set before the cross-section calculation, which uses the
	 * configured type, interval and assist offset.
	 */
	public void loadStakeNodes()
	{
		int nLanguage = 0;
		if (!AppUtils.isPrimaryLanguage()) {
			if (AppUtils.isSecondaryLanguage()) {
				nLanguage = 2;
			} else {
				nLanguage = 1;
			}
		}

		curveManager.setLanguage(nLanguage);
		curveManager.setMileageType(SoftwareSettings.getInstance().getMileageType());
		curveManager.setLengthUnitType(ProjectManager.getInstance().getLengthUnit().getValue());

		curveManager.calculateDesignCrossSection(CurveStakeoutConfig.getInstance().getMakeType(),
				CurveStakeoutConfig.getInstance().getStakeInterval(), assistOffset);

		for (int i = 0; i < curveManager.getRoadNodeCount(); ++i) {
			tagStakeNode node = new tagStakeNode();
			curveManager.getRoadNodeItem(i, node);
			stakeNodes.addNode(node);
		}
	}

	/**
	 * Leaves the node list, the last position, the mode and the offset untouched.
	 */
	public void reset() {
		selectedIndex = -1;

		curveElement = null;
		curveManager = null;
		stakeResult = null;
	}


	public double getScaleFactor() {
        return scaleFactor;
    }

	/**
	 * Clears vNodes first, so on a false return the list is empty. With a nonzero assist offset it
	 * returns the shifted line instead of the centre line.
	 */
	public boolean queryNodes(tagRect rect, double dThreshold, VectorNodeNE vNodes) {
		vNodes.clear();

		if (curveManager == null || curveManager.getElementCount() < 2)
			return false;

        if (Math.abs(assistOffset) > 0.0001) {
            curveManager.getAssistRoadNodeListByRectFlag(rect, false, -1, assistOffset, dThreshold, vNodes, true);
        } else {
            curveManager.getNodeListByRectFlag(rect, dThreshold, vNodes, true);
        }

		return true;
	}

	/**
	 * Without a manager, bUpdate is passed back unchanged and the arrays are not touched.
	 */
	public boolean intersectsRange(double[] mineast, double[] minnorth, double[] maxeast, double[] maxnorth,
							 boolean bUpdate) {
		if (curveManager == null) {
			return bUpdate;
		}

		return curveManager.getMapRange(mineast, minnorth, maxeast, maxnorth, bUpdate);
	}

	/**
	 * Same computation addStakeNodeNamed uses, but the node goes only into the caller's object and
	 * never into the list.
	 */
	public boolean calculateStakeNode(double dMile, double dH, tagStakeNode node) {
		if (curveManager == null) {
			return false;
		}

		return curveManager.getNodeFormMileage(dMile, false, dH, 90.0, node);
	}

	public tagStakeNode getCurrentStakeNode() {
		if (!isCurveMode()) {
			return null;
		}

		return stakeNodes.getSelectedNode();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public double getAssistOffset() {
		return assistOffset;
	}

	public double getCrossSectionSlope() {
		return crossSectionSlope;
	}

	public void setCrossSectionSlope(double dSlope) {
		crossSectionSlope = dSlope;
	}

	public double getStartMile() {
		if (curveManager != null)
			return curveManager.getEndMileage();
		return 0.0;
	}

	public double getRoadTotalLength() {
		if (curveManager != null) {
			return curveManager.getStartMileage();
		}

		return 0.0;
	}

	public tagStakeResult getStakeResult() {
        return stakeResult;
    }
}
