/*
 * Drives road stakeout on the map and in a section view: it keeps the chosen target kind (point,
 * transect, cross-section, skew-bridge or conical-slope work) and the selection within it, turns
 * each new position into deviations from the target, and draws the road, targets, guide lines and
 * section profiles. Setters change the selection and call refreshStake, which rebuilds
 * currentStake and reconfigures the inherited calculation through the six-argument setStakeMode.
 * computeStakeResult is then fed each position; it stores that position in the inherited
 * minOffset, maxOffset and centerOffset fields, may move to the nearest stake by itself, and fills
 * stakeResult and, for section work, sectionStakeResult. drawStake reads those results each time
 * it draws and paces beeps and voice prompts through promptLevel.
 */
package com.melvilor.survey.road;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.VectorNodeText;
import com.melvilor.lineroadlib.tagConicalSlopeItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagNodeText;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagSectionSurfItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.railway.RoadTransectManager;
import com.melvilor.survey.section.CrossSectionTemplate;

import java.util.ArrayList;

import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.survey.model.SurveyMode;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;

//放样面板
public class RoadStakeoutPanel extends RoadStakeState {
	//////////////////////////////////////////////
	//面板变量

	/// <summary>
	/// 放样对象类型
	/// </summary>
	private RoadStakeType stakeType = RoadStakeType.ROAD_STAKE_TYPE_POINT;

	/// <summary>
	/// 施工方式  0=中心 1=左侧 2=右侧
	/// </summary>
	private int offsetMode = 0;

	/// <summary>
	/// 路面横断面索引  0=中心
	/// </summary>
	private int offsetIndex = -1;

	/// <summary>
	/// 偏移横断面的切换方向
	/// </summary>
	private boolean reverseDirection = true;

	/// <summary>
	/// 计算方式 (0=点到线计算  1=按里程计算  2=按索引计算)
	/// </summary>
	private int pointMode = 0;

	/// <summary>
	/// 最后一次搜索的放样桩里程
	/// </summary>
	private double lastStakeDistance = 0.0;

	/// <summary>
	/// 计算里程
	/// </summary>
	private double stakeDistance = 0.0;

	/// <summary>
	/// 计算方式 (false=桩正向  true=桩反向)
	/// </summary>
	private boolean backward = false;

	/// <summary>
	/// 偏移横断面索引
	/// </summary>
	private int offsetSectionIndex = 0;

	/// <summary>
	/// 偏移量
	/// </summary>
	private double offsetValue = 0.0;

	//当前道路信息
	RoadDesignInfo roadInfo = null;
	//道路主文件名称
	private String roadKey = "";

	//////////////////////////////////////////////
	//绘制变量
	private Paint paint = null;
	//当前放样的点
	private RoadStakeData currentStake = null;
	//语音提示级别 (100 = not yet announced)
	private int promptLevel = 100;
	//放样的桥
	private tagRoadBridgeItem bridgeItem = null;
	//放样的锥坡
	private tagConicalSlopeItem conicalItem = null;
	//锥坡的曲线定义
	private CadPolylineEntity conicalCurve = null;
	/**
	 * Conical-slope targets in a fixed order, rebuilt by refreshStake: the centre O, the curve
	 * start A, one stake per configured interval, then the curve end B; stepCount indexes into it.
	 */
	private SectionListBase slopeNodes = new PbSectionList();

	///////////////////////////////////////////////////////////////////////
	//放样业务逻辑
	
	//计算吸附的里程
	private double snapDistance(double mileage) {
		// Snaps a measured mileage to the nearest stake of the pile grid anchored at
		// lastStakeDistance, or to a nearer road key point when key points are included. Example
		// with start 0, end 1000, interval 20, anchor 100 and mileage 147: the walk goes 120 then
		// 140 and stops because 160 is farther, giving 140; a key point at 145 would win instead.
		boolean find = false;
		double resultMileage = 0.0;
		// Mileages within 1 mm of either end snap to that end, and find is set so the grid anchor
		// is not moved onto an end point.
		if(mileage < this.getStartMileage() + 0.001) {
			find = true;
			resultMileage = this.getStartMileage();
		}
		else if (mileage > this.getEndMileage() - 0.001) {
			find = true;
			resultMileage = this.getEndMileage();
		}
		else {
			// The grid walk starts from the anchor and steps one interval at a time while that
			// brings it closer, stopping once it reaches or passes the mileage, so the result is a
			// grid stake next to the mileage.
			resultMileage = this.lastStakeDistance;
			if(resultMileage < mileage) {
				while (Math.abs(resultMileage + RoadStakeoutConfig.getInstance().getRoadPileInterval() - mileage) < Math.abs(resultMileage - mileage)) {
					resultMileage += RoadStakeoutConfig.getInstance().getRoadPileInterval();
					if(!(resultMileage < mileage)) {
						break;
					}
				}
				// Key points are scanned in ascending order up to and including the first one
				// beyond the mileage; a closer one replaces the grid stake and sets find.
				if(RoadStakeoutConfig.getInstance().isIncludeKeyPoint()) {
					tagStakeNode roadNode = new tagStakeNode();
					for (int nodeIndex = 0; nodeIndex < this.getRoadNodeCount(); nodeIndex++) {
						this.getRoadNodeItem(nodeIndex, roadNode);
						if (Math.abs(roadNode.getMileage() - mileage) < Math.abs(resultMileage - mileage)) {
							resultMileage = roadNode.getMileage();
							find = true;
						}
						if(roadNode.getMileage() > mileage) {
							break;
						}
					}
				}
			}
			else {
				// Mirror of the forward case: the anchor lies above the mileage, so the walk steps
				// down and key points are scanned from the last one downwards, stopping after the
				// first one below the mileage.
				while (Math.abs(resultMileage - RoadStakeoutConfig.getInstance().getRoadPileInterval() - mileage) < Math.abs(resultMileage - mileage)) {
					resultMileage -= RoadStakeoutConfig.getInstance().getRoadPileInterval();
					if(!(resultMileage > mileage)) {
						break;
					}
				}
				if(RoadStakeoutConfig.getInstance().isIncludeKeyPoint()) {
					tagStakeNode roadNode = new tagStakeNode();
					for (int nodeIndex = this.getRoadNodeCount() - 1; nodeIndex >=0; nodeIndex--) {
						this.getRoadNodeItem(nodeIndex, roadNode);
						if (Math.abs(roadNode.getMileage() - mileage) < Math.abs(resultMileage - mileage)) {
							resultMileage = roadNode.getMileage();
							find = true;
						}
						if(roadNode.getMileage() < mileage) {
							break;
						}
					}
				}
			}
		}
		// Only a pure grid result becomes the new anchor; ends and key points leave it unchanged
		// so later snaps stay on the same interval grid. In the example above, 140 becomes the
		// anchor, while a key point at 145 would leave it at 100.
		if(!find) {
			this.lastStakeDistance = resultMileage;
		}
		return resultMileage;
	}

	/**
	 * 更新
	 */
	private void refreshStake(boolean updateMapSelect) {
		// Rebuilds currentStake for the selected kind and mode and reconfigures the inherited
		// calculation. promptLevel 100 marks a new target: drawStake announces leaving the target
		// only when the level is below 10 and not 0, so a fresh target stays silent until it has
		// been approached.
		promptLevel = 100;
		switch (this.stakeType) {
			//点放样
			case ROAD_STAKE_TYPE_POINT:
			{
				//辅助线索引
				int assistIndex = 0;
				//平距(中线或辅助线)
				double offsetHorizontalDistance = 0.0;
				// pointMode: 0 is point-to-line, where the stake follows the live position and no
				// fixed target exists; 1 is by mileage; 2 is by index into pbList.
				switch (this.pointMode) {
					//点到线方式计算
					case 0:
					{
						// offsetMode 1 is the left side, 2 the right and 3 cycles offset stakes.
						// The free offsetValue applies only when offsetSectionIndex is 0. A value of 1
						// or more picks a designed section width by 1-based index, and left
						// offsets are negative.
						if(this.offsetMode != 0) {
							assistIndex = this.offsetSectionIndex;
							if (this.offsetSectionIndex == 0) {
								offsetHorizontalDistance = this.offsetValue;
							}
							if (this.offsetMode == 1) {
								offsetHorizontalDistance *= -1.0;
							}
						}
						this.currentStake = null;
						break;
					}
					//按里程计算
					case 1:
					{
						// In mileage mode offsetMode 3 cycles offset stakes by the signed
						// offsetIndex. Without designed sections the offset is offsetValue times
						// offsetIndex, e.g. 2.0 times -1 gives -2.0. With sections the magnitude
						// is a 1-based section number, on the right for positive values and the
						// left for negative, e.g. -2 takes the second left section width at this
						// mileage and negates it.
						if(this.offsetMode == 3) {
							if(this.getRoadSectionCount() <= 0) {
								offsetHorizontalDistance = this.offsetValue * this.offsetIndex;
							}
							else {
								assistIndex = Math.abs(this.offsetIndex);
								if(assistIndex > 0) {
									offsetHorizontalDistance = this.getSectionWidth(this.offsetIndex > 0, assistIndex - 1, this.stakeDistance, this.backward);
									if(this.offsetIndex < 0) {
										offsetHorizontalDistance *= -1.0;
									}
								}
							}
						}
						else if (this.offsetMode != 0) {
							// Left and right modes use the free offsetValue when
							// offsetSectionIndex is 0, otherwise the designed width of that
							// 1-based section on the chosen side; offsetMode 2 asks for the right
							// side, so index 2 there reads right section 1 in 0-based terms.
							assistIndex = this.offsetSectionIndex;
							if (assistIndex == 0) {
								offsetHorizontalDistance = this.offsetValue;
							}
							else {
								offsetHorizontalDistance = this.getSectionWidth(this.offsetMode == 2, assistIndex - 1, this.stakeDistance, this.backward);
							}
							if (this.offsetMode == 1) {
								offsetHorizontalDistance *= -1.0;
							}
						}
						tagStakeNode stakeNode = new tagStakeNode();
						// Locates the stake at stakeDistance moved sideways by the offset; when
						// the library cannot place it the stake is cleared, and drawStake then
						// shows the out-of-range message for mileage mode.
						if(this.getNodeFormMileage(this.stakeDistance, this.backward, offsetHorizontalDistance, 90.0, stakeNode)) {
							if(null == this.currentStake) {
								this.currentStake = new RoadStakeData();
							}
							this.currentStake.loadFromNode(stakeNode);
							//更新提示文字
							SurveyMenuHelper.getInstance().notifyValueChanged(this.currentStake.offsetValue, "");
						}
						else {
							this.currentStake = null;
						}
						break;
					}
					//按索引计算
					case 2:
					{
						// Index mode takes the pbList entry at currentPointIndex; its heightValue
						// is the lateral distance handed on, and currentStake is filled from it
						// with copyFrom.
						RoadStakeData tempItem = this.pbList.get(this.currentPointIndex);
						if(tempItem != null) {
							offsetHorizontalDistance = tempItem.heightValue;
							if(null == this.currentStake) {
								this.currentStake = new RoadStakeData();
							}
							this.currentStake.copyFrom(tempItem);
						}
						else {
							this.currentStake = null;
							offsetHorizontalDistance = 0.0;
						}
						// 更新提示文字
						SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.currentStake != null ? this.currentStake.stakeName : "");
						break;
					}
					default:
					{
						this.currentStake = null;
						break;
					}
				}
				// For cycled offset stakes the inherited calculation follows a designed section
				// line (assist road with the signed section number) when one is chosen, or the
				// centre line with the free offset otherwise. The break leaves the switch so the
				// general call below is skipped.
				if(this.offsetMode == 3) {
					this.setStakeMode(assistIndex == 0 ? RoadStakeType.ROAD_STAKE_TYPE_WAY : RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD,
							0.0, false, 90.0, (this.offsetIndex < 0 ? -1 : 1) * assistIndex, assistIndex == 0 ? offsetHorizontalDistance : 0.0);
					break;
				}
				// Other modes follow a section line only when an offset is chosen outside index
				// mode; the section number is negative on the left side, and the free offset is
				// passed only when no section is chosen.
				this.setStakeMode(this.offsetMode != 0 && this.pointMode != 2 ? RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD : RoadStakeType.ROAD_STAKE_TYPE_WAY,
						0.0, false, 90.0, (this.offsetMode == 1 ? -1 : 1) * assistIndex, assistIndex == 0 ? offsetHorizontalDistance : 0.0);
				break;
			}

			//纵断放样
			case ROAD_STAKE_TYPE_TRANSECT:
			{
				// Transect work has only mileage mode 1 and index mode 2; any other mode leaves no
				// stake.
				switch(this.pointMode) {
					//按里程计算(线上桩)
					case 1:
					{
						tagStakeNode stakeNode = new tagStakeNode();
						if(this.getNodeFormMileage(this.stakeDistance, this.backward, 0.0, 90.0, stakeNode)) {
							if(null == this.currentStake) {
								this.currentStake = new RoadStakeData();
							}
							this.currentStake.loadFromNode(stakeNode);
							//更新提示文字
							SurveyMenuHelper.getInstance().notifyValueChanged(this.currentStake != null ? this.currentStake.offsetValue : this.getStartMileage(), "");
						}
						else {
							this.currentStake = null;
						}
						break;
					}
					//按索引计算(断面桩)
					case 2:
					{
						// Without a chosen transect index the entry nearest the last position
						// handed to computeStakeResult, kept in minOffset and maxOffset, is taken.
						if(this.lastSectionIndex < 0 && this.lastSectionIndex < this.tbList.size()) {
							this.lastSectionIndex = this.tbList.findNearest(this.minOffset, this.maxOffset);
						}

						RoadStakeData tempItem = this.tbList.get(this.lastSectionIndex);
						if(tempItem != null) {
							if(null == this.currentStake) {
								this.currentStake = new RoadStakeData();
							}
							this.currentStake.copyFrom(tempItem);
							SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.currentStake != null ? this.currentStake.stakeName : "");
						}
						else {
							this.currentStake = null;
						}
						break;
					}
					default:
					{
						this.currentStake = null;
						break;
					}
				}
				if(this.currentStake != null) {
					// The inherited calculation switches to the transect at the stake's mileage;
					// RoadStakeData keeps that mileage in offsetValue and the after-mileage flag
					// in flagEnabled, as computeStakeResult also reads them.
					this.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT, this.currentStake.offsetValue, this.currentStake.flagEnabled, 90.0 , 0, 0.0);
				}
				else {
					// With no stake the calculation falls back to the road line type.
					this.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY, 0.0, false, 90.0 , 0, 0.0);
				}
				break;
			}
			case ROAD_STAKE_TYPE_CROSS_SECTION:
			{
				// Cross-section work adds template mode 3 to the mileage and index modes; template
				// mode builds its section in computeStakeResult, so no stake is set here.
				switch(this.pointMode) {
					//按里程计算(线上桩)
					case 1:
					{
						tagStakeNode stakeNode = new tagStakeNode();
						if(this.getNodeFormMileage(this.stakeDistance, this.backward, 0.0, 90.0, stakeNode)) {
							if(null == this.currentStake) {
								this.currentStake = new RoadStakeData();
							}
							this.currentStake.loadFromNode(stakeNode);
							//更新提示文字
							SurveyMenuHelper.getInstance().notifyValueChanged(this.currentStake.offsetValue, "");
						}
						else {
							this.currentStake = null;
						}
						break;
					}
					//按索引计算(设计断面)
					case 2:
					{
						//查找最近的断面
						if (this.leftIndex < 0 && this.crossList.size() > 0) {
							// The nearest designed section to the last position is picked when
							// none is chosen or leftIndex was reset, as setSectionItem and
							// loadFile do.
							this.leftIndex = this.crossList.findNearest(this.minOffset, this.maxOffset);
						}
						RoadStakeData tempItem = this.crossList.get(this.leftIndex);
						if (tempItem != null) {
							if(null == this.currentStake) {
								this.currentStake = new RoadStakeData();
							}
							this.currentStake.copyFrom(tempItem);
							SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.currentStake != null ? this.currentStake.stakeName : "");
						}
						else {
							this.currentStake = null;
						}
						break;
					}
					//放样横断面模板计算
					case 3:
					{
						SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.sectionDesign != null ? this.sectionDesign.name : "");
						this.currentStake = null;
						break;
					}
					default:
					{
						this.currentStake = null;
						break;
					}
				}
				if(this.currentStake != null) {
					this.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT, this.currentStake.offsetValue, this.currentStake.flagEnabled, 90.0 , 0, 0.0);
				}
				else {
					this.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY, 0.0, false, 90.0 , 0, 0.0);
				}
				break;
			}
			case ROAD_STAKE_TYPE_SKEW_BRIDGE:
			{
				// Bridge targets use coordinates computed here, so the inherited calculation is
				// reset to the road line before the bridge is read.
				this.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY, 0.0, false, 90.0 , 0, 0.0);

				if (this.sectionIndex >= 0 && this.sectionIndex < this.getRoadBridgeCount()) {
					if(bridgeItem == null) {
						bridgeItem = new tagRoadBridgeItem();
					}
					this.getRoadBridgeItem(this.sectionIndex, this.bridgeItem);
					// When the bridge carries no entered azimuth, its road point and azimuth are
					// taken from the road at the bridge mileage before the corner nodes are read.
					if (!this.bridgeItem.getInputAzimuth()) {
						tagStakeNode stakeNode = new tagStakeNode();
						if(this.getNodeFormMileage(this.bridgeItem.getMileage(), this.bridgeItem.getAfterMileage(), 0.0, 90.0, stakeNode)) {
							this.bridgeItem.setRoadNorth(stakeNode.getNorth());
							this.bridgeItem.setRoadEast(stakeNode.getEast());
							this.bridgeItem.setRoadAzimuth(stakeNode.getAzimuth());
						}
					}
					// startIndex 0 to 5 selects one of the six corner nodes as a point target; 6
					// and above select a line between paired nodes, which has no single stake.
					if (this.startIndex >= 0 && this.startIndex < 6) {
						tagNodeNE bridgeNode = new tagNodeNE();
						this.bridgeItem.getNode(this.startIndex, bridgeNode);
						if(null == this.currentStake) {
							this.currentStake = new RoadStakeData();
						}
						this.currentStake.coordX = bridgeNode.getNorth();
						this.currentStake.coordY = bridgeNode.getEast();
						// Nodes 0 to 2 lie on the left edge and take the road elevation minus left
						// length times cross slope; nodes 3 to 5 add right length times cross
						// slope. Example: elevation 100.00, left length 6 and slope 0.02 give
						// 99.88 on the left.
						if (this.startIndex < 3) {
							this.currentStake.elevation = this.bridgeItem.getRoadElevation() - this.bridgeItem.getLeftLength() * this.bridgeItem.getCrossSlope();
						}
						else {
							this.currentStake.elevation = this.bridgeItem.getRoadElevation() + this.bridgeItem.getRightLength() * this.bridgeItem.getCrossSlope();
						}
					}
					else {
						this.currentStake = null;
					}
				}
				else {
					// An invalid bridge index drops the cached bridge, so drawStake and
					// computeStakeResult no longer read its nodes.
					this.bridgeItem = null;
				}
				break;
			}
			case ROAD_STAKE_TYPE_CONICAL_SLOPE:
			{
				// Conical slopes also use their own targets, so the road line type is set first;
				// endIndex selects the slope.
				this.setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY, 0.0, false, 90.0 , 0, 0.0);

				if (this.endIndex >= 0 && this.endIndex < this.getConicalSlopeCount()) {
					if(this.conicalItem == null) {
						this.conicalItem = new tagConicalSlopeItem();
					}
					this.getConicalSlopeItem(this.endIndex, this.conicalItem);
					if (!this.conicalItem.isInputAzimuth()) {
						tagStakeNode stakeNode = new tagStakeNode();
						if(this.getNodeFormMileage(this.conicalItem.getMileage(), this.conicalItem.isAfterMileage(), 0.0, 90.0, stakeNode)) {
							this.conicalItem.setRoadNorth(stakeNode.getNorth());
							this.conicalItem.setRoadEast(stakeNode.getEast());
							this.conicalItem.setRoadAzimuth(stakeNode.getAzimuth());
						}
					}

					// The outline nodes are copied into a CAD polyline with each node's east
					// stored in Point3D.north and its north in Point3D.east; the positions located
					// on the curve below are swapped back when stored in coordX and coordY.
					VectorNodeNE nodeList = new VectorNodeNE();
					this.conicalItem.getNodeList(nodeList);
					this.conicalCurve = new CadPolylineEntity();
					for (int nodeIndex = 0; nodeIndex < nodeList.size(); nodeIndex++) {
						tagNodeNE curveNode = nodeList.get(nodeIndex);
						Point3D point = new Point3D();
						point.north = curveNode.getEast();
						point.east = curveNode.getNorth();
						this.conicalCurve.addElement(point);
					}
					this.conicalCurve.refreshGeometry();

					// The list is rebuilt from scratch: O at road elevation, then A, the interval
					// stakes and B, all at road elevation minus slope height.
					this.slopeNodes.clear();
					tagNodeNE centerNode = this.conicalItem.getKeyNode();
					RoadStakeData slopePoint = new RoadStakeData();
					slopePoint.stakeName = "O";
					slopePoint.coordX = centerNode.getNorth();
					slopePoint.coordY = centerNode.getEast();
					slopePoint.elevation = this.conicalItem.getRoadElevation();
					this.slopeNodes.append(slopePoint);

					double conicalLength = this.conicalCurve.getLength();
					tagStakeNode stakeNode = new tagStakeNode();
					this.conicalCurve.locateAt(0.0, 0.0, stakeNode);
					slopePoint = new RoadStakeData();
					slopePoint.stakeName = "A";
					slopePoint.coordX = stakeNode.getEast();
					slopePoint.coordY = stakeNode.getNorth();
					slopePoint.elevation = this.conicalItem.getRoadElevation() - this.conicalItem.getSlopeHeight();
					this.slopeNodes.append(slopePoint);

					// Intermediate stakes stop 0.01 short of the curve length so none lands on B;
					// e.g. length 10 and interval 3 give stakes at 3, 6 and 9, six nodes in all,
					// each named after its distance.
					for (double distance = RoadStakeoutConfig.getInstance().getConicalSlopeInterval(); distance < (conicalLength - 0.01); distance += RoadStakeoutConfig.getInstance().getConicalSlopeInterval()) {
						this.conicalCurve.locateAt(distance, 0.0, stakeNode);

						slopePoint = new RoadStakeData();
						slopePoint.stakeName = StringUtils.formatWithPrecision(distance, true);
						slopePoint.coordX = stakeNode.getEast();
						slopePoint.coordY = stakeNode.getNorth();
						slopePoint.elevation = this.conicalItem.getRoadElevation() - this.conicalItem.getSlopeHeight();
						this.slopeNodes.append(slopePoint);
					}
					this.conicalCurve.locateAt(conicalLength, 0.0, stakeNode);

					slopePoint = new RoadStakeData();
					slopePoint.stakeName = "B";
					slopePoint.coordX = stakeNode.getEast();
					slopePoint.coordY = stakeNode.getNorth();
					slopePoint.elevation = this.conicalItem.getRoadElevation() - this.conicalItem.getSlopeHeight();
					this.slopeNodes.append(slopePoint);

					// The selected node survives a rebuild while it is still in range, else node 0
					// is chosen.
					int nodeIndex = 0;
					if(this.stepCount >= 0 && this.stepCount < this.slopeNodes.size()) {
						nodeIndex = this.stepCount;
					}
					// stepCount is set to -1 first because setSlopeNodeIndex returns early when
					// the index is unchanged, and the stake must be reloaded from the rebuilt
					// list.
					this.stepCount = -1;
					this.setSlopeNodeIndex(nodeIndex);
				}
				else {
					this.slopeNodes.clear();
					this.conicalCurve = null;
					this.conicalItem = null;
				}
				break;
			}
			default:
				break;
		}

		// Selection changes pass true so the map recentres and the display refreshes;
		// computeStakeResult passes false when it moves to another list entry and for
		// cross-section mileage snaps.
		if(updateMapSelect) {
			syncView();
			// 更新提示文字
			SurveyMenuHelper.getInstance().refreshDisplay();
		}
	}
	
	//获取锥坡当前点索引
	public int getSlopeNodeIndex() {
		// stepCount holds the index into slopeNodes of the current conical target, briefly -1
		// while refreshStake rebuilds the list.
		return this.stepCount;
	}
	//获取锥坡的点列表
	public SectionListBase getSlopeNodes() {
		return this.slopeNodes;
	}
	
	public int getConicalIndex() {
		// endIndex holds the selected conical slope; refreshStake clears the slope data when it is
		// out of range.
		return this.endIndex;
	}
	//指定点到路线的距离
	public double getPointDistance(double easting, double northing) {
		// Returns the signed distance from the road line in point work only; other kinds and a
		// failed calculation give 0.
		if(this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
			return 0.0;
		}
		tagStakeResult stakeResult = new tagStakeResult();
		if(super.stakeCalculate(easting, northing, 0.0, stakeResult) != RoadErrorType.SUCCEED) {
			return 0.0;
		}
		return stakeResult.getRoadOffset();
	}

	// 获取屏幕显示中的点列
	public boolean fillVisibleNodes(tagRect mapRect, double step, VectorNodeNE nodeList) {
		// Fills nodeList with the line currently followed inside the map rectangle: a designed
		// section line for left or right section stakes, an offset line for a free offset, or the
		// centre line when the offset is under 0.1 mm. Index mode ignores offsets.
		nodeList.clear();
		// 左右方式
		if (this.offsetMode == 2 && this.offsetSectionIndex != 0) {
			return this.getAssistRoadNodeListByRectFlag(mapRect, true, this.offsetSectionIndex - 1, 0.0, step, nodeList, true);
		}
		else if (this.offsetMode == 1 && this.offsetSectionIndex != 0) {
			return this.getAssistRoadNodeListByRectFlag(mapRect, false, this.offsetSectionIndex - 1, 0.0, step, nodeList, true);
		}
		else {
			double offset = 0.0;
			if (this.pointMode != 2 && this.offsetMode != 0) {
				// Left mode negates the free offset, e.g. offsetValue 1.5 gives a line at -1.5; a
				// chosen section sets it to 0 here.
				offset = (this.offsetSectionIndex == 0 ? offsetValue : 0.0);
				if (this.offsetMode == 1) {
					offset *= -1.0;
				}
			}
			if(Math.abs(offset) < 0.0001) {
				return this.getNodeListByRectFlag(mapRect, step, nodeList, true);
			}
			return this.getAssistRoadNodeListByRectFlag(mapRect, false, -1, offset, step, nodeList, true);
		}
	}
	
	//对外的类的变量存取
	/// <summary>
	/// 获取当前计算方式
	/// </summary>
	/// <returns>当前计算方式</returns>
	public int getPointMode() {
		// Normalises the stored mode to one valid for the current kind without changing the field;
		// setStakeType stores the result.
		switch (this.stakeType) {
			//点放样
			case ROAD_STAKE_TYPE_POINT:
			{
				// Point work accepts modes 0 to 2; anything above falls back to point-to-line.
				return (this.pointMode > 2) ? 0 : pointMode;
			}
			case ROAD_STAKE_TYPE_TRANSECT:
			{
				// Transects accept only modes 1 and 2, defaulting to 1.
				return (this.pointMode >= 1 && this.pointMode <= 2) ? pointMode : 1;
			}
			case ROAD_STAKE_TYPE_CROSS_SECTION:
			{
				//实测断面
				if(this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && this.getCrossSectionCount() > 0) {
					// Measured sections and surfaces force index mode 2 in place of modes 0 and 1
					// when isSupportRealCrossSection is false; higher modes pass through.
					return (!isSupportRealCrossSection() && this.pointMode < 2) ? 2 : this.pointMode;
				}
				if(this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && this.getCrossSectionSurfCount() > 0) {
					return (!isSupportRealCrossSection() && this.pointMode < 2) ? 2 : this.pointMode;
				}
				if(this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN && this.getRoadSectionCount() + this.getSlopeCrossSectionCount() > 0) {
					return this.pointMode;
				}
				// With no usable section data of the configured type only template mode 3 remains.
				return 3;
			}

			default:
			{
				break;
			}
		}
		return this.pointMode;
	}
	
	public int getOffsetMode() {
		return this.offsetMode;
	}
	
	public int getBridgeNodeIndex() {
		return this.startIndex;
	}
	
	public int getBridgeIndex() {
		return this.sectionIndex;
	}
	
	public int getSectionIndex() {
		return this.offsetSectionIndex;
	}
	
	public double getTargetDistance() {
		return this.stakeDistance;
	}
	
	public double getOffsetValue() {
		return this.offsetValue;
	}
	
	public RoadDesignInfo getRoadInfo() {
		return roadInfo;
	}
	
	/** The open road's file path: its section lists are kept beside it, and the library reopens it by it. */
	public String getRoadFilePath() {
		return roadInfo == null ? "" : roadInfo.getFilePath();
	}
	
	public tagRoadBridgeItem getBridgeItem() {
		return this.bridgeItem;
	}
	
	public tagConicalSlopeItem getConicalItem() {
		return this.conicalItem;
	}
	
	public RoadStakeData getCurrentStake() {
		return this.currentStake;
	}
	//获取路线的里程碑节点
	public boolean fillStakeNodes(ArrayList<tagStakeNode> stakeNodeList) {
		// Copies every road node into the list and always reports success.
		stakeNodeList.clear();
		for (int nodeIndex = 0; nodeIndex < this.getRoadNodeCount(); nodeIndex ++) {
			// A new node per entry is needed because getRoadNodeItem fills the object it is given
			// and the list keeps references to them.
			tagStakeNode stakeNode = new tagStakeNode();
			this.getRoadNodeItem(nodeIndex, stakeNode);
			stakeNodeList.add(stakeNode);
		}
		return true;
	}
	//获取断面视图显示对象
	public MapViewport getDrawTransform() {
		// Returns the section viewport, which drawStake creates on the first section-mode draw and
		// which is null before that.
		return this.view;
	}
	
	//获取横断面视图标志
	public boolean isSectionMode() {
		// The section view applies only to transect and cross-section work and only after
		// setFullDraw has set stakeEnabled.
		if(this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
				&& this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
				) {
			return false;
		}
		return this.stakeEnabled;
	}
	
	//同步地图中的视图
	public void syncView() {
		// Resets the prompt state, recentres the map on the current stake outside section view,
		// then refreshes the result through the location tracker with a total station, or by
		// recomputing from the last stored position otherwise.
		promptLevel = 100;
		RoadStakeData stakePoint = this.getCurrentStake();
		if(stakePoint != null && !isSectionMode()) {
			tagNEhCoord neCoord = new tagNEhCoord();
			neCoord.setNorth(stakePoint.coordX);
			neCoord.setEast(stakePoint.coordY);
			DrawPanelView mapView = SurveyMenuHelper.getInstance().getDrawPanel();
			if (mapView != null) {
				mapView.moveCenterTo(neCoord);
			}
		}
		// A stored position whose coordinates sum to under 0.1 mm in absolute value counts as none
		// yet, so nothing is recomputed before the first position arrives.
		if(AppUtils.isTpsMode()) {
			SurveyLocationTracker.getInstance().refresh();
		}
		else if(Math.abs(this.minOffset) + Math.abs(this.maxOffset) > 0.0001) {
			//按当前位置重新计算放样结果
			this.computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
		}
	}
	
	@Override
	public RoadStakeType getStakeMode() {
		return this.stakeType;
	}
	
	public void drawStake(Canvas canvas, MapViewport transform, float unitScale) {
		if(isSectionMode()) {
			// The section viewport is created lazily from the first canvas bounds and fitted to
			// the section. Its colours come from the software settings, as on the map.
			if(this.view == null) {
				this.view = new DefaultMapProjection();
				this.view.setViewBounds(canvas.getClipBounds());
				this.fitViewToSection();
			}
			this.drawSectionDesign(canvas, this.view);
			return;
		}

		// The design height overlay is drawn for point work only.
		if(this.stakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
			TargetHeightConfig.getInstance().draw(canvas, transform);
		}

		if(this.getElementCount() < 0) {
			return;
		}
		//绘制路线
		if(null == paint) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		paint.setColor(Color.RED);
	    paint.setStyle(Paint.Style.FILL);
	    float textSize = 8 * unitScale;
	    paint.setTextSize(textSize);
	    
	    // tolerance is five screen pixels in map units and serves as the node step for line
	    // queries; the query rectangle grows by four of them on each side so lines crossing the
	    // edge are still fetched.
	    double tolerance = transform.toMapLength(5);
	    // coord holds the visible map rectangle as minimum north, minimum east, maximum north and
	    // maximum east, matching the drawRect setters below; label culling uses it without the
	    // margin.
	    double[] coord = transform.toMapRect(canvas.getClipBounds());

		//屏幕区域
		tagRect drawRect = new tagRect();
		drawRect.setDMinN(coord[0] - 4 * tolerance);
		drawRect.setDMinE(coord[1] - 4 * tolerance);
		drawRect.setDMaxN(coord[2] + 4 * tolerance);
		drawRect.setDMaxE(coord[3] + 4 * tolerance);
		boolean drawSectionFlag;
		
	   //绘制横断面
		VectorNodeNE pointList = new VectorNodeNE();
		// Section and offset lines are drawn only for point work outside index mode.
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT && this.pointMode != 2)
		{
			// offsetIndex here is the signed 1-based section being staked: positive for right
			// sections, negative for left, 0 for none; drawSectionFlag then records that a section
			// line rather than the centre line is the target.
			int offsetIndex = 0;
			if(this.offsetMode == 3) {
				if(this.getRoadSectionCount() > 0) {
					offsetIndex = this.offsetIndex;
				}
			}
			else if(this.offsetMode == 2) {
				offsetIndex = this.offsetSectionIndex;
			}
			else if(this.offsetMode == 1) {
				offsetIndex = -this.offsetSectionIndex;
			}
			drawSectionFlag = offsetIndex != 0;
		
			paint.setPathEffect(new DashPathEffect(new float[] {10.f,10.f}, 0));
			paint.setTextAlign(Paint.Align.CENTER);//绘制文字
			Path linePath = new Path();

			//绘制路面宽
			for (int sectionIndex = 0; sectionIndex < this.getRoadSectionCount(true); sectionIndex++) {
				this.getAssistRoadNodeListByRectFlag(drawRect, true, sectionIndex, 0.0, tolerance, pointList, true);

				if(pointList.size() > 0) {
					double[] points = new double[(int) pointList.size() * 2];
					for (int nodeIndex = 0, pointIndex = 0; nodeIndex < pointList.size(); nodeIndex++) {
						tagNodeNE node = pointList.get(nodeIndex);
						points[pointIndex++] = node.getNorth();//easting
						points[pointIndex++] = node.getEast();//northing
					}
					float[] drawPoints = transform.toScreen(points);

					paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
					String text = StringUtils.formatWithPrecision(getSectionOffset(true, sectionIndex), true);

					canvas.drawText(text, drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);//起点
					canvas.drawText(text, drawPoints[drawPoints.length - 2] + 2 * unitScale, drawPoints[drawPoints.length - 1] + 2 * unitScale, paint);//终点
					if(offsetIndex == sectionIndex + 1) {
						paint.setColor(Color.RED);
					}

					linePath.moveTo(drawPoints[0], drawPoints[1]);
					for (int drawIndex = 2; drawIndex < drawPoints.length; drawIndex += 2) {
						linePath.lineTo(drawPoints[drawIndex], drawPoints[drawIndex + 1]);
					}
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(linePath, paint);
					
					paint.setStyle(Paint.Style.FILL);
					linePath.reset();
				}
			}
		
			// Left sections match negative indices, so left section 0 is selected by -1.
			for (int sectionIndex = 0; sectionIndex < this.getRoadSectionCount(false); sectionIndex++) {
				this.getAssistRoadNodeListByRectFlag(drawRect, false, sectionIndex, 0.0, tolerance, pointList, true);

				if(pointList.size() > 0) {
					double[] points = new double[(int) pointList.size() * 2];
					for (int nodeIndex = 0, pointIndex = 0; nodeIndex < pointList.size(); nodeIndex++) {
						tagNodeNE node = pointList.get(nodeIndex);
						points[pointIndex++] = node.getNorth();//easting
						points[pointIndex++] = node.getEast();//northing
					}
					float[] drawPoints = transform.toScreen(points);

					paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
					String text = StringUtils.formatWithPrecision(getSectionOffset(false, sectionIndex), true);

					canvas.drawText(text, drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);//起点
					canvas.drawText(text, drawPoints[drawPoints.length - 2] + 2 * unitScale, drawPoints[drawPoints.length - 1] + 2 * unitScale, paint);//终点
					if(offsetIndex == -(sectionIndex + 1)) {
						paint.setColor(Color.RED);
					}

					linePath.moveTo(drawPoints[0], drawPoints[1]);
					for (int drawIndex = 2; drawIndex < drawPoints.length; drawIndex += 2) {
						linePath.lineTo(drawPoints[drawIndex], drawPoints[drawIndex + 1]);
					}
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(linePath, paint);
					
					paint.setStyle(Paint.Style.FILL);
					linePath.reset();
				}
			}

			// The free offset line is found as in refreshStake: cycled stakes without sections use
			// offsetValue times offsetIndex, left and right modes use offsetValue when no section
			// is chosen, negated on the left.
			double offsetDistance = 0.0;
			if(this.pointMode != 2) {
				if(this.offsetMode == 3) {
					if(this.getRoadSectionCount() <= 0) {
						offsetDistance = this.offsetValue * this.offsetIndex;
					}
				}
				else if(this.offsetMode != 0) {
					offsetDistance = this.offsetSectionIndex == 0 ? this.offsetValue : 0.0;
					if(this.offsetMode == 1) {
						offsetDistance *= -1.0;
					}
				}
			}
			// A free offset line is drawn red and also counts as a section target.
			if(Math.abs(offsetDistance) > 0.0001) {
				paint.setColor(Color.RED);
				this.getAssistRoadNodeListByRectFlag(drawRect, false, -1, offsetDistance, tolerance, pointList, true);

				if(pointList.size() > 0) {
					double[] points = new double[(int) pointList.size() * 2];
					for (int nodeIndex = 0, pointIndex = 0; nodeIndex < pointList.size(); nodeIndex++) {
						tagNodeNE node = pointList.get(nodeIndex);
						points[pointIndex++] = node.getNorth();//easting
						points[pointIndex++] = node.getEast();//northing
					}
					float[] drawPoints = transform.toScreen(points);

					linePath.moveTo(drawPoints[0], drawPoints[1]);
					for (int drawIndex = 2; drawIndex < drawPoints.length; drawIndex += 2) {
						linePath.lineTo(drawPoints[drawIndex], drawPoints[drawIndex + 1]);
					}
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(linePath, paint);
					
					paint.setStyle(Paint.Style.FILL);
					linePath.reset();
				}
				drawSectionFlag = true;
			}

			// Cycled stakes without sections also show the outer offset lines: with offsetIndex at
			// ±1 only the mirror line on the other side, otherwise both. Example: offsetValue 2
			// and offsetIndex 1 give the red line at +2 from above and a foreground line at -2.
			if(this.offsetMode == 3 && this.getRoadSectionCount() <= 0 && this.offsetValue > 0.0001) {
				// 绘制外扩线
				ArrayList<Double> offsetList = new ArrayList<Double>();
				if (Math.abs(offsetDistance) > 0.0) {
					offsetList.add(-offsetDistance);
				} else {
					offsetList.add(-this.offsetValue);
					offsetList.add(this.offsetValue);
				}
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				for (int offsetIndex2 = 0; offsetIndex2 < offsetList.size(); offsetIndex2++) {
					this.getAssistRoadNodeListByRectFlag(drawRect, false, -1, offsetList.get(offsetIndex2), tolerance, pointList, true);

					if (pointList.size() > 0) {
						double[] points = new double[(int) pointList.size() * 2];
						for (int nodeIndex = 0, pointIndex = 0; nodeIndex < pointList.size(); nodeIndex++) {
							tagNodeNE node = pointList.get(nodeIndex);
							points[pointIndex++] = node.getNorth();//easting
							points[pointIndex++] = node.getEast();//northing
						}
						float[] drawPoints = transform.toScreen(points);

						linePath.moveTo(drawPoints[0], drawPoints[1]);
						for (int drawIndex = 2; drawIndex < drawPoints.length; drawIndex += 2) {
							linePath.lineTo(drawPoints[drawIndex], drawPoints[drawIndex + 1]);
						}
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawPath(linePath, paint);

						paint.setStyle(Paint.Style.FILL);
						linePath.reset();
					}
				}
			}

			paint.setPathEffect(null);

			// In mileage mode a stake that could not be placed shows an out-of-range message
			// centred at the top, and the text size is restored afterwards.
			if(this.pointMode == 1 && null == this.currentStake) {
				//未能计算出桩
				float oldTextSize = paint.getTextSize();
				paint.setTextSize(14 * unitScale);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(AppUtils.getStringRes(R.string.string_range_over), canvas.getWidth() / 2, paint.getTextSize(), paint);
				paint.setTextSize(oldTextSize);
			}
		}
		else {
			drawSectionFlag = false;
		}

		// Other loaded roads are drawn only when no section or offset line is the target.
		if(!drawSectionFlag) {
			//绘制其他放样路线
			if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				// currentIndex marks this road within stakeRoads; it is skipped here because it is
				// drawn below in its own colour.
				for (int roadIndex = 0; roadIndex < this.stakeRoads.size(); roadIndex ++) {
					if(roadIndex == this.currentIndex) {
						continue;
					}
					CRoadDesignManage roadBase = this.stakeRoads.get(roadIndex);
					roadBase.getNodeListByRectFlag(drawRect,tolerance, pointList, true);

					if(pointList.size() > 0) {
						double[] points = new double[(int)pointList.size() * 2];
						for (int nodeIndex = 0, pointIndex = 0; nodeIndex < pointList.size(); nodeIndex++) {
							tagNodeNE node = pointList.get(nodeIndex);
							points[pointIndex++] = node.getNorth();//easting
							points[pointIndex++] = node.getEast();//northing
						}
						float[] drawPoints = transform.toScreen(points);

						//绘制路线的线列
						for (int nodeIndex = 2; nodeIndex < drawPoints.length; nodeIndex += 2) {
							canvas.drawLine(
									drawPoints[nodeIndex - 2],
									drawPoints[nodeIndex - 1],
									drawPoints[nodeIndex],
									drawPoints[nodeIndex + 1],
									paint);
						}
					}

					//绘制桩号
					if(RoadStakeoutConfig.getInstance().isDisplayAllPoint()) {
						// Stake labels of other roads are culled against the unexpanded view
						// rectangle.
						double[] pointCoord = new double[2];
						VectorNodeText textList = new VectorNodeText();
						roadBase.getNodeTextList(textList,true,false, false);
						for (int nodeIndex = 0; nodeIndex < textList.size(); nodeIndex ++) {
							tagNodeText textNode = textList.get(nodeIndex);
							pointCoord[0] = textNode.getNorth();
							pointCoord[1] = textNode.getEast();

							if(  pointCoord[0] < coord[0]
							||pointCoord[0] > coord[2]
							||pointCoord[1] < coord[1]
							||pointCoord[1] > coord[3]
							) {
								continue;
							}
							float[] drawPoints = transform.toScreen(pointCoord);

							canvas.drawCircle(drawPoints[0], drawPoints[1], 2, paint);
							canvas.drawText(StringUtils.format2("%s" , textNode.getName()), drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);
						}
					}
				}
			}
		}

		//绘制当前路线
		this.getNodeListByRectFlag(drawRect, tolerance, pointList, true);
		if(pointList.size() > 0) {
			// The current road is red when its centre line is the point target, otherwise in the
			// foreground colour.
			if(!drawSectionFlag && this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
				paint.setColor(Color.RED);
			}
			else {
				 paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			}
			double[] points = new double[(int)pointList.size() * 2];
			for (int nodeIndex = 0, pointIndex = 0; nodeIndex < pointList.size(); nodeIndex++) {
				tagNodeNE node = pointList.get(nodeIndex);
				points[pointIndex++] = node.getNorth();//easting
				points[pointIndex++] = node.getEast();//northing
			}

			float[] drawPoints = transform.toScreen(points);

			//绘制路线的线列
			for (int nodeIndex = 2; nodeIndex < drawPoints.length; nodeIndex += 2) {
				canvas.drawLine(
						drawPoints[nodeIndex - 2],
						drawPoints[nodeIndex - 1],
						drawPoints[nodeIndex],
						drawPoints[nodeIndex + 1],
						paint);
			}
		}

		//绘制桩点名
		paint.setTextAlign(Paint.Align.LEFT);
	    double[] coordArray = new double[2];
	    paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
		// Index mode with all points shown draws the pbList points with their names; other cases
		// draw the road's own node labels.
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT && RoadStakeoutConfig.getInstance().isDisplayAllPoint() && this.pointMode == 2 ) {
			for (int nodeIndex = 0; nodeIndex < this.pbList.size(); nodeIndex ++) {
				RoadStakeData pointItem = this.pbList.get(nodeIndex);
				coordArray[0] = pointItem.coordX;
				coordArray[1] = pointItem.coordY;

				if(  coordArray[0] < coord[0]
				||coordArray[0] > coord[2]
				||coordArray[1] < coord[1]
				||coordArray[1] > coord[3]
				) {
					continue;
				}

				float[] drawPoints = transform.toScreen(coordArray);

				//绘制桩点
				canvas.drawCircle(drawPoints[0], drawPoints[1], 2, paint);

				//绘制桩点名
				canvas.drawText(StringUtils.format2("%s" , pointItem.stakeName), drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);
			}
		}
		else {
			//绘制桩点名
			VectorNodeText textList = new VectorNodeText();
			this.getNodeTextList(textList,true, false,false);
			for (int nodeIndex = 0; nodeIndex < textList.size(); nodeIndex ++) {
				tagNodeText textNode = textList.get(nodeIndex);
				coordArray[0] = textNode.getNorth();
				coordArray[1] = textNode.getEast();

				if(  coordArray[0] < coord[0]
				||coordArray[0] > coord[2]
				||coordArray[1] < coord[1]
				||coordArray[1] > coord[3]
				) {
					continue;
				}

				float[] drawPoints = transform.toScreen(coordArray);

				//绘制桩点
				canvas.drawCircle(drawPoints[0], drawPoints[1], 2, paint);

				//绘制桩点名
				canvas.drawText(StringUtils.format2("%s" , textNode.getName()), drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);
			}

			//按里程间隔绘制附近的桩
			if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT && RoadStakeoutConfig.getInstance().isDisplayAllPoint() &&
					this.pointMode == 1 && pointList.size() > 0)
			{
				// Mileage mode also draws the grid stakes around the anchor, walking outwards from
				// one interval below lastStakeDistance towards the road start and then from one
				// above it towards the end.
				double stakeMileage = this.lastStakeDistance - RoadStakeoutConfig.getInstance().getRoadPileInterval();
				int outputNumber = 0;
				tagStakeNode mileageStakeItem = new tagStakeNode();
				for (; stakeMileage > this.getStartMileage(); stakeMileage -= RoadStakeoutConfig.getInstance().getRoadPileInterval()) {
					if(!this.getNodeFormMileage(stakeMileage, false, 0.0, 90.0, mileageStakeItem)) {
						continue;
					}
					coordArray[0] = mileageStakeItem.getNorth();
					coordArray[1] = mileageStakeItem.getEast();

					if(  coordArray[0] < coord[0]
							||coordArray[0] > coord[2]
							||coordArray[1] < coord[1]
							||coordArray[1] > coord[3]
							) {
						continue;
					}

					// Grid stakes within 1 mm (summed north and east difference) of a labelled key
					// point are not drawn again.
					boolean labelled = false;
					for (int nodeIndex = 0; nodeIndex < textList.size(); nodeIndex ++) {
						tagNodeText textNode = textList.get(nodeIndex);
						if(Math.abs(textNode.getNorth() - mileageStakeItem.getNorth()) + Math.abs(textNode.getEast() - mileageStakeItem.getEast()) < 0.001) {
							labelled = true;
							break;
						}
					}
					if(!labelled) {
						float[] drawPoints = transform.toScreen(coordArray);

						//绘制桩点
						canvas.drawCircle(drawPoints[0], drawPoints[1], 2, paint);

						//绘制桩点名
						canvas.drawText(StringUtils.format2("%s" , mileageStakeItem.getName()), drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);
					}

					// Only stakes inside the view are counted, and each walk stops after 31 of
					// them.
					outputNumber ++;
					if(outputNumber > 30) {
						//单边最多处理30个桩
						break;
					}
				}

				stakeMileage = this.lastStakeDistance + RoadStakeoutConfig.getInstance().getRoadPileInterval();
				outputNumber = 0;
				for (; stakeMileage < this.getEndMileage(); stakeMileage += RoadStakeoutConfig.getInstance().getRoadPileInterval()) {
					if(!this.getNodeFormMileage(stakeMileage, false, 0.0, 90.0, mileageStakeItem)) {
						continue;
					}
					coordArray[0] = mileageStakeItem.getNorth();
					coordArray[1] = mileageStakeItem.getEast();

					if(  coordArray[0] < coord[0]
					||coordArray[0] > coord[2]
					||coordArray[1] < coord[1]
					||coordArray[1] > coord[3]
					) {
						continue;
					}

					boolean labelled = false;
					for (int nodeIndex = 0; nodeIndex < textList.size(); nodeIndex ++) {
						tagNodeText textNode = textList.get(nodeIndex);
						if(Math.abs(textNode.getNorth() - mileageStakeItem.getNorth()) + Math.abs(textNode.getEast() - mileageStakeItem.getEast()) < 0.001) {
							labelled = true;
							break;
						}
					}
					if(!labelled) {
						float[] drawPoints = transform.toScreen(coordArray);

						//绘制桩点
						canvas.drawCircle(drawPoints[0], drawPoints[1], 2, paint);

						//绘制桩点名
						canvas.drawText(StringUtils.format2("%s" , mileageStakeItem.getName()), drawPoints[0] + 2 * unitScale, drawPoints[1] + 2 * unitScale, paint);
					}
					
					outputNumber ++;
					if(outputNumber > 30) {
						//单边最多处理30个桩
						break;
					}
				}
			}
		}

		if(this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_TRANSECT && this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
			if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
				//绘制斜桥
				tagRoadBridgeItem skew = this.getBridgeItem();
				if(skew == null) {
					return;
				}
				// The six bridge nodes are packed north, east into one array for a single screen
				// transform.
				double[] points = new double[12];
				tagNodeNE bridgeNode = new tagNodeNE();
				for (int nodeIndex = 0; nodeIndex < 6; nodeIndex++) {
					skew.getNode(nodeIndex, bridgeNode);
					points[nodeIndex * 2] = bridgeNode.getNorth();
					points[nodeIndex * 2 + 1] = bridgeNode.getEast();
				}
				float[] drawPoints = transform.toScreen(points);
				paint.setStrokeWidth(AppUtils.dpToPx(1));
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				//左右两侧对应点的连线
				for (int lineIndex = 6; lineIndex < 9; lineIndex++) {
					int pointIndex = (lineIndex - 6) * 2;
					// The line being staked is drawn red at double width, then stroke and colour
					// are restored.
					if(this.startIndex == lineIndex) {
						paint.setColor(Color.RED);
						float strokeWidth = paint.getStrokeWidth();
						paint.setStrokeWidth(strokeWidth * 2);
						canvas.drawLine(drawPoints[pointIndex], drawPoints[pointIndex + 1], drawPoints[pointIndex + 6], drawPoints[pointIndex + 7], paint);
						paint.setStrokeWidth(strokeWidth);
						paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
					}
					else {
						canvas.drawLine(drawPoints[pointIndex], drawPoints[pointIndex + 1], drawPoints[pointIndex + 6], drawPoints[pointIndex + 7], paint);
					}
				}
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				paint.setTextSize(textSize);
				// Nodes 0 to 2 are labelled left front, centre and back and 3 to 5 right; the
				// Chinese labels are used when the app language is Chinese.
				for (int nodeIndex = 0; nodeIndex < 6; nodeIndex++) {
					String text;
					if(nodeIndex == 0) {
						text = AppUtils.isChinese() ? "\u5de6\u524d" : "LF";
					}
					else if(nodeIndex == 1) {
						text = AppUtils.isChinese() ? "\u5de6\u4e2d" : "LC";
					}
					else if(nodeIndex == 2) {
						text = AppUtils.isChinese() ? "\u5de6\u540e" : "LB";
					}
					else if(nodeIndex == 3) {
						text = AppUtils.isChinese() ? "\u53f3\u524d" : "RF";
					}
					else if(nodeIndex == 4) {
						text = AppUtils.isChinese() ? "\u53f3\u4e2d" : "RC";
					}
					else if(nodeIndex == 5) {
						text = AppUtils.isChinese() ? "\u53f3\u540e" : "RB";
					}
					else {
						text = "";
					}
					int pointIndex = nodeIndex * 2;
					// The node being staked gets a larger red marker and larger text.
					if(this.startIndex == nodeIndex) {
						paint.setColor(Color.RED);
						paint.setTextSize(unitScale * 10);
						canvas.drawCircle(drawPoints[pointIndex], drawPoints[pointIndex + 1], 4, paint);
						canvas.drawText(text, drawPoints[pointIndex] + unitScale * 2, drawPoints[pointIndex + 1] + 4 * unitScale, paint);
						paint.setTextSize(textSize);
						paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
					}
					else {
						canvas.drawCircle(drawPoints[pointIndex], drawPoints[pointIndex + 1], 2, paint);
						canvas.drawText(text, drawPoints[pointIndex], drawPoints[pointIndex + 1] + unitScale * 2, paint);
					}
				}
			}
			else if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
				//绘制锥坡
				tagConicalSlopeItem conical = this.getConicalItem();
				if(conical == null) {
					return;
				}
				// Slot 0 holds the slope's road point, followed by every slope node starting with
				// O.
				double[] points = new double[this.slopeNodes.size() * 2 + 2];
				points[0] = conical.getRoadNorth();
				points[1] = conical.getRoadEast();
				for (int nodeIndex = 0; nodeIndex < this.slopeNodes.size(); nodeIndex++) {
					RoadStakeData slopePoint = this.slopeNodes.get(nodeIndex);
					points[nodeIndex * 2 + 2] = slopePoint.coordX;
					points[nodeIndex * 2 + 3] = slopePoint.coordY;
				}
				float[] drawPoints = transform.toScreen(points);
				paint.setStrokeWidth(AppUtils.dpToPx(1));
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				// Lines join the road point to O, O to A and O to the last node B, outlining the
				// slope fan; the curve itself is drawn below.
				canvas.drawLine(drawPoints[0], drawPoints[1], drawPoints[2], drawPoints[3], paint);
				canvas.drawLine(drawPoints[2], drawPoints[3], drawPoints[4], drawPoints[5], paint);
				canvas.drawLine(drawPoints[2], drawPoints[3], drawPoints[drawPoints.length - 2], drawPoints[drawPoints.length - 1], paint);
				for (int nodeIndex = 0; nodeIndex < this.slopeNodes.size(); nodeIndex++) {
					RoadStakeData slopePoint = this.slopeNodes.get(nodeIndex);
					int pointIndex = nodeIndex * 2 + 2;
					canvas.drawCircle(drawPoints[pointIndex], drawPoints[pointIndex + 1], 2, paint);
					// The current node's name is skipped because the current stake label is drawn
					// later in red.
					if(nodeIndex != this.stepCount) {
						canvas.drawText(slopePoint.stakeName, drawPoints[pointIndex], drawPoints[pointIndex + 1] + unitScale * 2, paint);
					}
				}
				if(this.conicalCurve != null) {
					this.conicalCurve.draw(canvas, transform, paint, true);
				}
			}
		}
		else {
			//绘制当前的横断线
			tagCrossSectionItem crossSectionItem = this.crossSection;
			// Cross sections draw the red line across the cached section at its mileage and angle;
			// transects draw it across the current stake at the configured normal length on each
			// side.
			if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
				if(crossSectionItem != null && crossSectionItem.getSectionCount() > 0) {
					this.getSkewBridgeNodeList(crossSectionItem.getMileage(), crossSectionItem.isAfterMileage(), Math.abs(crossSectionItem.getLeftOffset()), Math.abs(crossSectionItem.getRightOffset()),crossSectionItem.getCrossAngle(), pointList);
				}
			}
			else {
				//查询当前里程的横断面
				RoadStakeData skewPointItem = this.getCurrentStake();
				if(skewPointItem != null) {
					double bridgeWidth = RoadStakeoutConfig.getInstance().getTransectNormalLength();
					this.getSkewBridgeNodeList(skewPointItem.offsetValue, skewPointItem.flagEnabled, bridgeWidth, bridgeWidth, skewPointItem.angle, pointList);
				}
			}

			// The line is drawn only when exactly two end points were returned.
			if(pointList.size() == 2) {
				double[] points = new double[(int)pointList.size() * 2];
				for(int nodeIndex = 0 ; nodeIndex < pointList.size(); nodeIndex ++) {
					tagNodeNE node = pointList.get(nodeIndex);
					points[nodeIndex * 2] = node.getNorth();
					points[nodeIndex * 2 + 1] = node.getEast();
				}

				float[] drawPoints = transform.toScreen(points);
				paint.setColor(Color.RED);
				float drawWidth = paint.getStrokeWidth();
				paint.setStrokeWidth(drawWidth * 2);
				canvas.drawLine(drawPoints[0], drawPoints[1], drawPoints[2], drawPoints[3], paint);
				paint.setStrokeWidth(drawWidth);
			}
		}

		//绘制纵断面
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
			RoadTransectManager.getInstance().draw(canvas, transform, unitScale);
		}

		RoadStakeData skewPointItem = this.getCurrentStake();
		// Bridge nodes carry their own labels, so the current stake marker is skipped for bridges.
		if(skewPointItem != null && this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
			// 绘制当前放样的点
			PointF point = transform.toScreenPoint(skewPointItem.coordX, skewPointItem.coordY);
			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			canvas.drawCircle(point.x, point.y, 3, paint);

			String stakeHead = skewPointItem.stakeName;
			paint.setColor(Color.rgb(255, 0, 0));
			paint.setTextSize(10 * unitScale);

			if(!stakeHead.isEmpty()) {
				// Names starting with an uppercase letter get the formatted stake mileage appended
				// in parentheses unless they already equal it.
				if(stakeHead.charAt(0) >= 'A' && stakeHead.charAt(0) <= 'Z'){
					String text = StringUtils.formatMileage(skewPointItem.offsetValue, true, false);
					if(!text.equals(stakeHead)) {
						stakeHead = StringUtils.format2("%s(%s)", skewPointItem.stakeName, text);
					}
				}
			}

			// An offset of 1e9 or more marks "no value", so the current mileage is shown only when it
			// is valid.
			if(this.stakeResult != null && this.stakeResult.getOffset() < 1e9) {
				stakeHead += StringUtils.format2("[%s]", StringUtils.formatMileage(this.stakeResult.getMileage(), true, false));
			}

			canvas.drawText(stakeHead, point.x + 6 * unitScale, point.y + 2 * unitScale, paint);
		}

		// With a total station in point work, the horizontal angle difference is shown at the top
		// with its sign replaced by left or right words; isLeftPositive decides which sign means
		// left.
		if(AppUtils.isTpsMode() &&
				this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT && this.getCurrentStake() != null) {
			//绘制方向标签
			String promptText = DisplayItemText.getInstance().getHorizontalAngleDiff();
			if(TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
				promptText = promptText
						.replace("+", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)))
						.replace("-", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
			}
			else {
				promptText = promptText
						.replace("-", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)))
						.replace("+", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
			}

			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			paint.setTextSize((int)(20 * unitScale));
			paint.setTextAlign(Paint.Align.CENTER);			

			float deltaHeight = 0.0f;
			// The text is pushed down 80 units when the top bar is shown.
			if(AppUtils.getDisplayConfig().isTopBarShown()) {
				deltaHeight = AppUtils.dpToPx(80);  //避开图片的显示
			}

			canvas.drawText(promptText, canvas.getWidth() / 2, deltaHeight + paint.getTextSize(), paint);
		}

		// 绘制放样指示
		if(this.stakeResult != null) {
			// Cross sections followed along the line in mode 0 draw no target flag and give no
			// prompts.
			if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION &&
					this.pointMode == 0) {
				return;
			}

			paint.setColor(Color.rgb(255, 0, 0));
			// The target on screen is the last position plus the result deltas.
			PointF bottomPoint = transform.toScreenPoint(this.minOffset + this.stakeResult.getDetalN(), this.maxOffset + this.stakeResult.getDetalE());

			// The flag bitmap is offset so the target falls 15% in from its left edge and 80%
			// down.
			Bitmap iconBitmap = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
			canvas.drawBitmap(iconBitmap,
					bottomPoint.x - (iconBitmap.getWidth() * 0.15f),
					bottomPoint.y - (iconBitmap.getHeight() * 0.80f),
					paint);
			PointF endPoint = null;
			// When the result marks an extension, a dashed line runs from the extension point to
			// the road foot point; not for the conical centre O, and for bridges only on line
			// targets, where it ends at the target.
			if(this.stakeResult.getExtend()) {
				if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
					if(this.stepCount != 0) {
						endPoint = transform.toScreenPoint(this.minOffset + this.stakeResult.getRoadDetalN(), this.maxOffset + this.stakeResult.getRoadDetalE());						
					}
				}
				else if(this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
					endPoint = transform.toScreenPoint(this.minOffset + this.stakeResult.getRoadDetalN(), this.maxOffset + this.stakeResult.getRoadDetalE());
				}
				else if(this.startIndex >= 6) {
					endPoint = bottomPoint;
				}
			}
			if(endPoint != null) {
				PointF point2 = transform.toScreenPoint(this.stakeResult.getExtendNorth(), this.stakeResult.getExtendEast());
				paint.setColor(Color.RED);
				paint.setPathEffect(new DashPathEffect(new float[] {10.f,10.f}, 0));//虚线

				canvas.drawLine(point2.x, point2.y, endPoint.x, endPoint.y, paint);

				paint.setPathEffect(null);
			}

			// The magenta line and the range prompts below are skipped with a total station not in
			// distance mode, and when a laser measurement exists whose last reading is over two
			// seconds old.
			if(AppUtils.isTpsMode()) {
				if(SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
					return;
				}
			}
			else {
				if(LocationManager2.laserSurveyPoint != null
						&& LocationManager2.laserDistance > 0.0001
						&& (System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000)
						) {
					return;
				}
			}

			// 绘制本次放样点到目标点（紫色）
			paint.setColor(Color.rgb(255, 0, 255));
			// topPoint is the current position; the magenta line joins it to the target.
			PointF topPoint = transform.toScreenPoint(this.minOffset, this.maxOffset);
			canvas.drawLine(topPoint.x, topPoint.y, bottomPoint.x, bottomPoint.y, paint);

			// A dashed line to the road foot point is added for fixed targets in point, transect
			// and cross-section work, and for conical nodes other than O.
			if(currentStake != null && ((getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT
						|| getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
						|| getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) && pointMode != 0
					|| (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE 
							&& this.stepCount != 0))) {
				paint.setPathEffect(new DashPathEffect(new float[] {8.f,8.f}, 0));//虚线
				PointF endPoint2 = transform.toScreenPoint(this.minOffset + this.stakeResult.getRoadDetalN(), this.maxOffset + this.stakeResult.getRoadDetalE());
				canvas.drawLine(topPoint.x, topPoint.y, endPoint2.x, endPoint2.y, paint);
				paint.setPathEffect(null);
			}

			paint.setColor(Color.rgb(0, 158, 219));

			//设定的范围
			final double stakeRange = StakeoutConfig.getInstance().getStakeoutRecordRange();

			//蜂鸣间隔
			int waveDuration;
			// Inside the prompt range the beep interval shrinks with distance: 3500 ms above 0.05,
			// 2500 above 0.02, 1500 above 0.01, else 500; e.g. 0.03 gives 2500. Range marks turn
			// green, with end ticks for transect, cross-section and bridge work and circles
			// otherwise.
			if(this.stakeResult.getDistance() < StakeoutConfig.getInstance().getPromptRange()) {
				waveDuration = 500;
				if(this.stakeResult.getDistance() > 0.05) {
					waveDuration = 3500;
				}
				else if(this.stakeResult.getDistance() > 0.02) {
					waveDuration = 2500;
				}
				else if(this.stakeResult.getDistance() > 0.01) {
					waveDuration = 1500;
				}
				WaveAlarmController.getInstance().playBeepAfterInterval(waveDuration);

				paint.setColor(Color.rgb(0x2e, 0xcc, 0x71));
				if(getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
						&& getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
						&& getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
					drawTargetCircles(canvas, transform.sizeToPixels(stakeRange), bottomPoint, paint);
				}
				else {
					drawEndTicks(canvas, transform.sizeToPixels(stakeRange), transform, paint);
				}
			}
			else if(this.stakeResult.getDistance() < stakeRange) {
				// Inside the record range the interval is 10000 ms above 0.5, 6000 above 0.2, 4500
				// above 0.1, 3500 above 0.05, else 2500.
				waveDuration = 2500;
				if(this.stakeResult.getDistance() > 0.5) {
					waveDuration = 10000;
				}
				else if(this.stakeResult.getDistance() > 0.2) {
					waveDuration = 6000;
				}
				else if(this.stakeResult.getDistance() > 0.1) {
					waveDuration = 4500;
				}
				else if(this.stakeResult.getDistance() > 0.05) {
					waveDuration = 3500;
				}

				// promptLevel 3 makes the approach message speak once per entry into this range.
				WaveAlarmController.getInstance().playCurrentAfterInterval(waveDuration);
				
				//语音提示
				if(promptLevel != 3) {
					SpeechHelper.getInstance().speak(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
				}
				promptLevel = 3;

				if(getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT 
						|| getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
						|| (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE && this.startIndex >= 6)) {
					drawEndTicks(canvas, transform.sizeToPixels(stakeRange), transform, paint);
				}
				else {
					drawTargetCircles(canvas, transform.sizeToPixels(stakeRange), bottomPoint, paint);
				}
			}
			else if(this.stakeResult.getDistance() < 2.0 * stakeRange) {
				// 进入2倍范围
				if(promptLevel != 2) {
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();

					String speakText = AppUtils.getStringRes(R.string.string_speak_stakeout_into);
					speakText += unitType.convertFromMeters(2.0 * stakeRange);
					speakText += unitType.getSymbol();
					speakText += AppUtils.getStringRes(R.string.string_stakeout_prompt_range);

					SpeechHelper.getInstance().speak(speakText);
				}
				// Levels 2 and 1 announce entering two and three times the record range once each,
				// spoken with the distance converted to the project length unit.
				promptLevel = 2;

				if(getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
						|| getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
						|| (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE && this.startIndex >= 6)) {
					drawEndTicks(canvas, transform.sizeToPixels(stakeRange), transform, paint);
				}
				else {
					drawTargetCircles(canvas, transform.sizeToPixels(stakeRange), bottomPoint, paint);
				}
			}
			else if(this.stakeResult.getDistance() < 3.0 * stakeRange) {
				// 进入3倍范围
				if(promptLevel != 1) {
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();

					String speakText = AppUtils.getStringRes(R.string.string_speak_stakeout_into);
					speakText += unitType.convertFromMeters(3.0 * stakeRange);
					speakText += unitType.getSymbol();
					speakText += AppUtils.getStringRes(R.string.string_stakeout_prompt_range);

					SpeechHelper.getInstance().speak(speakText);
				}
				promptLevel = 1;

				if(getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
						|| getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
						|| (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE && this.startIndex >= 6)) {
					drawEndTicks(canvas, transform.sizeToPixels(stakeRange), transform, paint);
				}
				else {
					drawTargetCircles(canvas, transform.sizeToPixels(stakeRange), bottomPoint, paint);
				}
			}
			else {
				//语音提示
				if(promptLevel != 0 && promptLevel < 10) {
					// Leaving is announced once, only after a level below 10 other than 0 was
					// reached; level 0 then silences it until the target is approached again.
					SpeechHelper.getInstance().speak(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
					promptLevel = 0;
				}
				
				// Far from the target a direction hint is spoken on each draw, as front and right
				// components or as north and east deltas, by setting.
				if(StakeoutConfig.getInstance().isStakeoutPromptDirection()) {
					SpeechHelper.getInstance().speakDirection(stakeResult.getDetalFront(), stakeResult.getDetalRight());
				}
				else {
					SpeechHelper.getInstance().speakAzimuth(stakeResult.getDetalN(), stakeResult.getDetalE());
				}
			}
		}
	}
	
	public void refreshStakeView() {
		// Full refresh that also recentres the map and refreshes the display.
		refreshStake(true);
	}
	
	// 点选横断面上的节点或线段
	public boolean hitTestSectionNode(PointF screenCoord) {
		// Hit-tests a tap in the section view against the design surface or the cached cross
		// section; a hit selects a node or segment for computeStakeResult and recomputes from the
		// last position.
		if (!isSectionMode() || (this.crossSection == null && this.designSurf == null)) {
			return false;
		}
		if(this.view == null || this.view.getViewBounds() == null) {
			return false;
		}

		float strokeRadius = this.view.getPointSize();
		// neCoord is the touch rectangle in section coordinates: height bounds in slots 0 and 2,
		// offset bounds in 1 and 3, as the comparisons below use them.
		double[] neCoord = this.view.getTouchArea(screenCoord.x,screenCoord.y,strokeRadius);

		// The previous selection is cleared first, so a miss leaves nothing selected.
		this.rightIndex = -1;
		this.centerIndex = -1;
		this.forceUpdate = false;
		// Nodes are tested before segments so a tap near a node picks the node; rightIndex is the
		// surface item and centerIndex the node.
		if (this.designSurf != null) {
			for (int sectionIndex = 0; sectionIndex < this.designSurf.size(); sectionIndex++) {
				tagSectionSurfItem sectionItem = this.designSurf.getSurfItem(sectionIndex);
				for (int nodeIndex = 0; nodeIndex < sectionItem.size(); nodeIndex++) {
					tagSectionNode node = sectionItem.getNode(nodeIndex);

					// Surface node heights are relative, so the road height is added before
					// comparing.
					if (node.getHeight() + this.designSurf.getRoadHeight() >= neCoord[0]
							&& node.getHeight() + this.designSurf.getRoadHeight() <= neCoord[2]
							&& node.getOffset() >= neCoord[1] && node.getOffset() <= neCoord[3]) {
						this.rightIndex = sectionIndex;
						this.centerIndex = nodeIndex;

						computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
						return true;
					}
				}
			}
			for (int sectionIndex = 0; sectionIndex < this.designSurf.size(); sectionIndex++) {
				tagSectionSurfItem sectionItem = this.designSurf.getSurfItem(sectionIndex);
				for (int nodeIndex = 1; nodeIndex < sectionItem.size(); nodeIndex++) {
					tagSectionNode startNode = sectionItem.getNode(nodeIndex - 1);
					tagSectionNode endNode = sectionItem.getNode(nodeIndex);
					// A segment hit stores its end node in centerIndex with forceUpdate set; the
					// test is repeated with the two height bounds swapped.
					if (GeoMath.isSegmentInRect(
							startNode.getHeight() + this.designSurf.getRoadHeight(),
							startNode.getOffset(),
							endNode.getHeight() + this.designSurf.getRoadHeight(),
							endNode.getOffset(),
							neCoord[0],
							neCoord[1],
							neCoord[2],
							neCoord[3])) {
						this.rightIndex = sectionIndex;
						this.centerIndex = nodeIndex;
						this.forceUpdate = true;
						computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
						return true;
					} else if (GeoMath.isSegmentInRect(
							startNode.getHeight() + this.designSurf.getRoadHeight(),
							startNode.getOffset(),
							endNode.getHeight() + this.designSurf.getRoadHeight(),
							endNode.getOffset(),
							neCoord[2],
							neCoord[1],
							neCoord[0],
							neCoord[3])) {
						this.rightIndex = sectionIndex;
						this.centerIndex = nodeIndex;
						this.forceUpdate = true;
						computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
						return true;
					}
				}
			}
		} else {
			// Without a surface the cached section's nodes are tested with absolute heights, and
			// rightIndex stays -1.
			for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
				tagSectionNode sectionNode = this.crossSection.getSectionNode(nodeIndex);
				if (sectionNode.getHeight() >= neCoord[0]
						&& sectionNode.getHeight() <= neCoord[2]
						&& sectionNode.getOffset() >= neCoord[1] && sectionNode.getOffset() <= neCoord[3]) {

					this.centerIndex = nodeIndex;

					computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
					return true;
				}
			}

			for (int nodeIndex = 1; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
				tagSectionNode startNode = this.crossSection.getSectionNode(nodeIndex - 1);
				tagSectionNode endNode = this.crossSection.getSectionNode(nodeIndex);
				// Vertical segments are skipped; a selected segment is later interpolated by
				// dividing by its offset difference.
				if(Math.abs(startNode.getOffset() - endNode.getOffset()) < 0.0001) {
					continue;
				}

				if (GeoMath.isSegmentInRect(
						startNode.getHeight(),
						startNode.getOffset(),
						endNode.getHeight(),
						endNode.getOffset(),
						neCoord[0],
						neCoord[1],
						neCoord[2],
						neCoord[3])) {
					this.centerIndex = nodeIndex;
					this.forceUpdate = true;

					computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
					return true;
				} else if (GeoMath.isSegmentInRect(
						startNode.getHeight(),
						startNode.getOffset(),
						endNode.getHeight(),
						endNode.getOffset(),
						neCoord[2],
						neCoord[1],
						neCoord[0],
						neCoord[3])) {
					this.centerIndex = nodeIndex;
					this.forceUpdate = true;

					computeStakeResult(this.minOffset, this.maxOffset, this.centerOffset);
					return true;
				}
			}
		}
		return false;

	}
	
	public void setSlopeNodeIndex(int nodeIndex) {
		// Switches the conical target to slope node nodeIndex, loads it into currentStake,
		// recentres and refreshes; an index the list does not yield clears the stake.
		if(this.stepCount == nodeIndex) {
			return;
		}
		this.stepCount = nodeIndex;

		RoadStakeData slopePoint = this.slopeNodes.get(nodeIndex);
		if(slopePoint != null) {
			if(null == this.currentStake) {
				this.currentStake = new RoadStakeData();
			}
			this.currentStake.copyFrom(slopePoint);
		}
		else {
			this.currentStake = null;
		}
		
		// Outside total-station work syncView recomputes the result from the last position, so the
		// new node takes effect at once.
		syncView();
		//更新提示文字
		SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.currentStake != null ? this.currentStake.stakeName : "");
	}
	
	public void setConicalIndex(int newValue) {
		// No equality check here, so selecting the same slope again rebuilds its nodes.
		this.endIndex = newValue;
		refreshStakeView();
	}
	
	public void setSectionItem(CrossSectionTemplate sectionItem) {
		// leftIndex is reset so index mode picks the nearest section again; only template mode
		// needs an immediate refresh.
		this.sectionDesign = sectionItem;
		this.leftIndex = -1;
		if(this.pointMode == 3) {
			refreshStakeView();
		}
	}
	
	public void setStakeMode(int newValue) {
		// Sets the calculation mode pointMode, unlike the base's six-argument setStakeMode, then
		// refreshes stake, menu and display.
		if(this.pointMode == newValue) {
			return;
		}
		this.pointMode = newValue;
		refreshStakeView();

		SurveyMenuHelper.getInstance().refreshMenu();
		// 更新提示文字
		SurveyMenuHelper.getInstance().refreshDisplay();
	}
	
	public void setOffsetMode(int newValue) {
		if(this.offsetMode == newValue) {
			return;
		}
		this.offsetMode = newValue;
		// Switching offset mode restarts cycled stakes at the outermost left section, or at -1
		// without sections, heading right because reverseDirection true makes nextStake count
		// upwards.
		if(this.getRoadSectionCount() > 0) {
			this.offsetIndex = -this.getRoadSectionCount(false);
		}
		else {
			this.offsetIndex = -1;
		}
		this.reverseDirection = true;
		
		refreshStakeView();
	}
	
	public void setBridgeNodeIndex(int newValue) {
		if(this.startIndex == newValue) {
			return;
		}
		// The menu is refreshed too after the bridge node or line changes.
		this.startIndex = newValue;
		refreshStakeView();
		
		SurveyMenuHelper.getInstance().refreshMenu();
	}
	
	public void setBridgeIndex(int newValue) {
		this.sectionIndex = newValue;
		refreshStakeView();
	}
	
	public void setStakeType(RoadStakeType newValue) {
		if(this.stakeType == newValue) {
			return;
		}
		
		// The chosen kind is saved in the road stakeout configuration before switching.
		RoadStakeoutConfig.getInstance().setRoadStakeMode(newValue);
		RoadStakeoutConfig.getInstance().save();

		this.stakeType = newValue;
		// pointMode is normalised for the new kind, and bridge and slope indices beyond the loaded
		// counts are reset to -1.
		this.pointMode = this.getPointMode();
		if(sectionIndex >= getRoadBridgeCount()) {
			sectionIndex = -1;
		}
		if(endIndex >= getConicalSlopeCount()) {
			endIndex = -1;
		}

		refreshStakeView();

		SurveyMenuHelper.getInstance().refreshMenu();
		//放样文字显示项目更新
		SurveyMenuHelper.getInstance().refreshDisplay();
	}
	
	//打开文件
	@Override
	public boolean loadFile(String fileName) {
		// Opens a road from the library index. A file whose checksum matches the road already open
		// returns true without reloading, so the current selection is kept.
		RoadDesignInfo tempRoadInfo = RoadLibraryIndex.getInstance().findItem(fileName);
		if(null == tempRoadInfo) {
			return false;
		}
		if(!this.roadKey.isEmpty() && this.roadKey.equalsIgnoreCase(tempRoadInfo.getFileMd5())) {
			return true;
		}

		// The base class loads the geometry; only on success is the file recorded as recent and
		// the selection and all cached section data reset.
		if(!super.loadFile(fileName)) {
			return false;
		}
		RoadLibraryIndex.getInstance().addRecentFile(fileName);

		roadInfo = tempRoadInfo;
		roadKey = tempRoadInfo.getFileMd5();

		this.stakeType = RoadStakeType.ROAD_STAKE_TYPE_POINT;
		this.stakeEnabled = false;
		
		this.currentPointIndex = -1;
		this.reverseDirection = true;
		this.offsetIndex = 0;
				
		this.sectionCount = 0;
		this.lastSectionIndex = -1;
		
		this.leftIndex = -1;
		this.rightIndex = -1;
		this.centerIndex = -1;
		this.forceUpdate = false;
		this.sectionDesign = null;
		this.crossSection = null;
		this.crossSectSurf = null;
		this.designSurf = null;

		this.stakeResult = null;
		this.sectionStakeResult = null;

		this.stakeEnabled = false;
		
		refreshStakeView();
		
		this.pbList.clear();
		this.tbList.clear();
		this.crossList.clear();
		
		return true;
	}
	
	public void setOffsetIndex(int newValue) {
		if(this.offsetIndex == newValue) {
			return;
		}
		this.offsetIndex = newValue;
		refreshStakeView();
	}
	
	public void setSectionIndex(int newValue) {
		if(this.offsetSectionIndex == newValue) {
			return;
		}
		this.offsetSectionIndex = newValue;
		refreshStakeView();
	}
	
	public boolean setFullDraw(boolean fullFlag) {
		// Turns the section view on or off; other kinds refuse and return false.
		if(this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
				&& this.getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
			return false;
		}

		this.stakeEnabled = fullFlag;
		
		return true;
	}
	
	/// <summary>
	/// 设置横断面桩索引
	/// </summary>
	/// <param name="newValue">索引值</param>
	public void setCrossSectionIndex(int newValue){
		if(this.leftIndex == newValue) {
			return;
		}
		this.leftIndex = newValue;
		refreshStakeView();
	}
	
	public void setStakeDistance(double newValue) {
		// Changes under 1 mm are ignored.
		if(Math.abs(this.stakeDistance - newValue) < 0.001) {
			return;
		}

		// Entering a mileage switches off automatic stakeout, which would otherwise snap
		// stakeDistance to the position in computeStakeResult, and refreshes the menu.
		if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
			StakeoutConfig.getInstance().setStakeoutEnabled(false);
			
			SurveyMenuHelper.getInstance().refreshMenu();
		}

		// The entered mileage also becomes the grid anchor, so later snaps and next or previous
		// steps count intervals from it.
		this.lastStakeDistance = newValue;
		this.stakeDistance = newValue;
		
		refreshStakeView();
	}
	
	public void setOffsetValue(double newValue) {
		// Offset changes under 0.1 mm are ignored.
		if(Math.abs(this.offsetValue - newValue) < 0.0001) {
			return;
		}
		this.offsetValue = newValue;
		
		refreshStakeView();
	}
	
	public void setPointIndex(int newValue) {
		if(this.currentPointIndex == newValue) {
			return;
		}
		this.currentPointIndex = newValue;
		refreshStakeView();
	}
	
	public void setTransectIndex(int newValue) {
		if(this.lastSectionIndex == newValue) {
			return;
		}
		this.lastSectionIndex = newValue;
				
		refreshStakeView();
	}
	
	/**
	 * 刷新放样坐标
	 */
	public tagStakeResult computeStakeResult(double nowEasting, double nowNorthing, double nowHeight) {
		// Computes deviations of a position from the current target. The position is stored in
		// minOffset, maxOffset and centerOffset, which syncView, hitTestSectionNode and the
		// drawing code read as the last position.
		this.minOffset = nowEasting;
		this.maxOffset = nowNorthing;
		this.centerOffset = nowHeight;

		// Without road elements no result is produced; otherwise the existing stakeResult object
		// is reused.
		if(this.getElementCount() <= 0) {
			return null;
		}
		if(this.stakeResult == null) {
			this.stakeResult = new tagStakeResult();
		}

		if (this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE && this.conicalCurve != null) {
			// For conical slopes the deviation is measured against the outline curve. A failure
			// clears the result.
			// nowEasting holds the north and nowNorthing the east coordinate (callers pass north, east,
			// height); the outline, as the CAD module, keeps the north in Point3D.east.
			if(!this.conicalCurve.stakeOut(nowEasting, nowNorthing, nowHeight, stakeResult)) {
				this.stakeResult = null;
				return null;
			}
		}
		else {
			//计算移动点与路线的偏差
			super.stakeCalculate(nowEasting, nowNorthing, nowHeight, stakeResult);
		}

		switch (this.stakeType) {
			//点放样
			case ROAD_STAKE_TYPE_POINT: {
				// Target switching follows the position only when stakeout is enabled;
				// setStakeDistance turns it off.
				if(StakeoutConfig.getInstance().isStakeoutEnabled()) {
					switch (this.pointMode) {
						//按沿线里程计算
						case 1: {
							// Mileage mode snaps the position's mileage onto the grid as the new
							// target.
							double station = this.snapDistance(this.stakeResult.getMileage());
							int offsetIndex2 = this.offsetIndex;
							// Cycled stakes pick the offset stake nearest the position: the centre
							// first, then each left width negated and each right width at the
							// current mileage. Example: road offset -3.2 with left widths 3.5 and
							// 7.0 gives distances 3.2, 0.3 and 3.8, so offsetIndex -1.
							if(this.offsetMode == 3) {
								//和所有偏移桩中最接近的一个
								if(this.getRoadSectionCount() > 0) {
									double distance = Math.abs(this.stakeResult.getRoadOffset());
									offsetIndex2 = 0;
									for (int sectionIndex = 0; sectionIndex < this.getRoadSectionCount(false); sectionIndex++ ) {
										double checkDistance = Math.abs(-this.getSectionWidth(false, sectionIndex, this.stakeResult.getMileage(),this.stakeResult.getAfterMileage()) - this.stakeResult.getRoadOffset());
										if (checkDistance < distance) {
											distance = checkDistance;
											offsetIndex2 = -(sectionIndex + 1);
										}
									}
									for (int sectionIndex = 0; sectionIndex < this.getRoadSectionCount(true); sectionIndex++ ) {
										double checkDistance = Math.abs(this.getSectionWidth(true, sectionIndex, this.stakeResult.getMileage(),this.stakeResult.getAfterMileage()) - this.stakeResult.getRoadOffset());
										if (checkDistance < distance) {
											offsetIndex2 = sectionIndex + 1;
											distance = checkDistance;
										}
									}
								}
								else {
									// Without sections the side is decided at half the free
									// offset: with offsetValue 4, a road offset of 2.5 exceeds 2
									// and picks +1, while 1.0 picks 0.
									if(this.stakeResult.getRoadOffset() < -this.offsetValue / 2.0) {
										offsetIndex2 = -1;
									}
									else if(this.stakeResult.getRoadOffset() > this.offsetValue / 2.0) {
										offsetIndex2 = 1;
									}
									else {
										offsetIndex2 = 0;
									}
								}
							}
							// The stake is rebuilt only when the snapped mileage moves over 1 cm
							// or the offset stake changes, and that rebuild recentres the map.
							if(Math.abs(this.stakeDistance - station) > 0.01 || this.offsetIndex != offsetIndex2) {
								this.stakeDistance = station;
								this.offsetIndex = offsetIndex2;
								this.refreshStake(true);
							}
							break;
						}
						//按索引计算
						case 2: {
							// Index mode moves to the pbList point nearest the position.
							int pointIndex = this.pbList.findNearest(nowEasting, nowNorthing);
	
							if (pointIndex != this.currentPointIndex) {
								this.currentPointIndex = pointIndex;
								this.refreshStake(false);
							}
							break;
						}
	
						default: {
							break;
						}
					}
				}
	
				//标桩数据非空
				if(this.currentStake != null) {
					// 放样点的名称
					this.stakeResult.setName(this.currentStake.stakeName);
					// 目标坐标
					this.stakeResult.setDesignNorth(this.currentStake.coordX);
					this.stakeResult.setDesignEast(this.currentStake.coordY);
					// With a fixed stake the result is replaced by target-relative values: deltas
					// from the position to the stake, then distance and azimuth from those deltas.
					this.stakeResult.setDetalN(this.currentStake.coordX - nowEasting);
					this.stakeResult.setDetalE(this.currentStake.coordY - nowNorthing);
					// 目标高程
					this.stakeResult.setDesignHgt(this.currentStake.elevation);
					this.stakeResult.setDetalH(this.currentStake.elevation - nowHeight);
	
					this.stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
					this.stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
	
					// 偏差等标识量
					this.stakeResult.setStationMileage(this.currentStake.offsetValue);
					this.stakeResult.setAfterMileage(this.currentStake.flagEnabled);
					// horizontal is the road offset minus the stake's designed offset, vertical
					// the mileage past the stake, and mileageDiff its negation.
					this.stakeResult.setHorizontal(this.stakeResult.getOffset() - this.currentStake.heightValue);
					this.stakeResult.setVertical(this.stakeResult.getMileage() - this.currentStake.offsetValue);
					this.stakeResult.setMileageDiff(this.currentStake.offsetValue - this.stakeResult.getMileage());
				}
				else if(this.pointMode != 0) {
					// 放样点的名称
					this.stakeResult.setName("");
					// A fixed mode with no stake marks design height and differences as
					// unavailable with 1E10, and the surface height step below is skipped.
					this.stakeResult.setDesignHgt(1E10);
					this.stakeResult.setDetalH(1E10);
					// 偏差等标识量
					this.stakeResult.setHorizontal(1E10);
					this.stakeResult.setVertical(1E10);
					this.stakeResult.setMileageDiff(1E10);
					break;
				}

				//基于设计面的高程
				this.stakeResult.setDesignHgt(TargetHeightConfig.getInstance().getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_ROAD, nowEasting + this.stakeResult.getDetalN(), nowNorthing +this.stakeResult.getDetalE(),this.stakeResult.getDesignHgt()));
				// The design height was just passed through TargetHeightConfig at the target
				// position, so the height difference is recomputed from its result.
				this.stakeResult.setDetalH(this.stakeResult.getDesignHgt() - nowHeight);

				break;
			}

			//纵断放样
			case ROAD_STAKE_TYPE_TRANSECT: {
				// Transect and cross-section switching depends on isStakeoutAllowed, a different
				// flag from the one point work checks.
				if (RoadStakeoutConfig.getInstance().isStakeoutAllowed()) {
					switch (this.pointMode) {
						//按沿线里程计算
						case 1: {
							double station = this.snapDistance(this.stakeResult.getMileage());
							if (Math.abs(this.stakeDistance - station) > 0.01) {
								this.stakeDistance = station;
								this.refreshStake(true);
								// A new transect stake rebuilds and returns at once, so section
								// deviations are computed from the next position.
								return this.stakeResult;
							}
							break;
						}
	
						//按索引计算
						case 2: {
							// Index mode follows the transect list entry nearest the position.
							int transectIndex = this.tbList.findNearest(nowEasting, nowNorthing);
							if (transectIndex != this.lastSectionIndex) {
								this.lastSectionIndex = transectIndex;
								this.refreshStake(false);
							}
							break;
						}
	
						default:
							break;
					}
				}
	
				//标桩数据非空
				if(this.currentStake != null) {
					// height is the signed road offset of the position, used as the offset
					// coordinate on the section.
					double height = this.stakeResult.getRoadOffset();
	
					// 放样的桩名称
					this.stakeResult.setName(this.currentStake.stakeName);
					this.stakeResult.setHorizontal(height - this.currentStake.heightValue);
					this.stakeResult.setVertical(this.stakeResult.getMileage() - this.currentStake.offsetValue);
	
					// Transects use no design surface; the cross section is fetched again only
					// when the stake or the position's height and offset no longer match the
					// cached one.
					this.designSurf = null;
					//缓存横断面为空或里程桩号发生变化时重新查询
					if(this.crossSection == null
							|| !this.crossSection.isEqual(this.currentStake.offsetValue, this.currentStake.flagEnabled, nowHeight, height)
							) {
						// A measured section at the stake is preferred; an empty one is discarded
						// and the designed road section used instead.
						if(this.crossSectSurf == null
								|| !this.crossSectSurf.isEqual(
									this.currentStake.offsetValue,
									this.currentStake.flagEnabled))
						{
							this.crossSectSurf = this.getCrossSectionItem(this.currentStake.offsetValue, this.currentStake.flagEnabled);
							if(this.crossSectSurf == null || this.crossSectSurf.size() <= 0) {
								this.crossSectSurf = null;
							}
							else {
								this.crossSectSurf.setRoadHeightDiff(0.0);
							}
						}
						if (this.crossSectSurf != null) {
							this.crossSection = this.crossSectSurf.getCrossSection(nowHeight, height);
						}
						else {
							this.crossSection = this.getRoadCrossSectionItem(this.currentStake.offsetValue, this.currentStake.flagEnabled, nowHeight, height);
						}
						// The profile points for this stake are fetched with each new section and
						// drawn at the end of drawSectionDesign.
						this.profile = ProjectDatabase.getInstance().findRoadTransect(this.currentStake.offsetValue, this.currentStake.flagEnabled);
					}
	
					// A section with at least two nodes yields deviations; a node or segment
					// picked in the view overrides the library result.
					if (this.crossSection.getSectionCount() >= 2) {
						this.crossSection.setHeightDiff(0.0);
						if (this.sectionStakeResult == null) {
							this.sectionStakeResult = new tagSectionStakeResult();
						}
						this.crossSection.stakeCalculate(height, nowHeight, this.sectionStakeResult);
						if(this.centerIndex >= 0 && this.centerIndex < this.crossSection.getSectionCount()) {
							if(this.forceUpdate && this.centerIndex > 0) {
								tagSectionNode oldPointItem = this.crossSection.getSectionNode(this.centerIndex - 1);
								tagSectionNode newPointItem = this.crossSection.getSectionNode(this.centerIndex);
								// A picked segment locks the offset and interpolates the design
								// height between its nodes: nodes at offsets 2 and 6 with heights
								// 10 and 9 give 9.5 at offset 4.
								this.sectionStakeResult.setUpIndex(this.centerIndex);
								this.sectionStakeResult.setRightIndex(this.centerIndex);
								//锁定平距的情况下 计算高程
								this.sectionStakeResult.setDesignHeight(oldPointItem.getHeight() + (height - oldPointItem.getOffset()) * (newPointItem.getHeight() - oldPointItem.getHeight()) / (newPointItem.getOffset() - oldPointItem.getOffset()));
								this.sectionStakeResult.setDetalUp(this.sectionStakeResult.getDesignHeight() - nowHeight);
								this.sectionStakeResult.setDetalRight(0.0);
							}
							else {
								// A picked node gives both the height and offset differences to
								// that node.
								tagSectionNode pointItem = this.crossSection.getSectionNode(this.centerIndex);
								this.sectionStakeResult.setUpIndex(this.centerIndex);
								this.sectionStakeResult.setRightIndex(this.centerIndex);
								this.sectionStakeResult.setDesignHeight(pointItem.getHeight());
								this.sectionStakeResult.setDetalUp(pointItem.getHeight() - nowHeight);
								this.sectionStakeResult.setDetalRight(pointItem.getOffset() - height);
							}
						}
						else {
							// A pick beyond the section's node count is dropped.
							this.centerIndex = -1;
						}
						
						this.stakeResult.setDesignHgt(this.sectionStakeResult.getDesignHeight());
						this.stakeResult.setDetalH(this.stakeResult.getDesignHgt() - nowHeight);
					}
					else {
						this.sectionStakeResult = null;
					}
				}
				else {
					// 放样点的名称
					this.stakeResult.setName("");

					this.stakeResult.setHorizontal(this.stakeResult.getRoadOffset());
					this.stakeResult.setVertical(0.0);
				}
	
				// A section result, when present, supplies the final design height.
				double destHeight = this.stakeResult.getDesignHgt();
				if(this.sectionStakeResult != null) {
					destHeight = this.sectionStakeResult.getDesignHeight();
				}
				
				this.stakeResult.setDesignHgt(destHeight);
				this.stakeResult.setDetalH(this.stakeResult.getDesignHgt() - nowHeight);
				
				break;
			}
			case ROAD_STAKE_TYPE_CROSS_SECTION: {
				// Cross sections switch targets under the same isStakeoutAllowed flag.
				if (RoadStakeoutConfig.getInstance().isStakeoutAllowed()) {
					switch (this.pointMode) {
						//按沿线里程计算
						case 1: {
							double station = this.snapDistance(this.stakeResult.getMileage());
							if (Math.abs(this.stakeDistance - station) > 0.01) {
								this.stakeDistance = station;
								this.refreshStake(false);
							}
							break;
						}
	
						//按索引计算
						case 2: {
							int sectionIndex = this.crossList.findNearest(nowEasting, nowNorthing);
							if (sectionIndex != this.leftIndex) {
								this.leftIndex = sectionIndex;
								this.refreshStake(false);
							}
							break;
						}
	
						default:
							break;
					}
				}
				// designHeight holds the position's road offset, the offset coordinate on the
				// section, not a height.
				double designHeight = this.stakeResult.getRoadOffset();
	
				//放样横断面模板计算
				if(this.pointMode == 3) {
					this.stakeResult.setHorizontal(designHeight);
					this.stakeResult.setVertical(0.0);
					
					// Template mode builds the section from the chosen template at the position's
					// mileage, offset and design height, reusing it while those still match.
					if(this.sectionDesign != null) {
						this.stakeResult.setName(this.sectionDesign.name);
	
						if(this.crossSection == null
								|| !this.crossSection.isEqual(
									this.stakeResult.getMileage(),
									this.stakeResult.getAfterMileage(),
									this.stakeResult.getDesignHgt(),
									designHeight))
						{
							this.crossSection = this.sectionDesign.buildCrossSection(
									this.stakeResult.getMileage(),
									this.stakeResult.getAfterMileage(),
									designHeight,
									this.stakeResult.getDesignHgt());
						}
					}
					else {
						this.stakeResult.setName("");
						this.crossSection = null;
					}
				}
				else if(this.pointMode == 0) {
					// 放样点的名称
					this.stakeResult.setName("");
					// Mode 0 follows the section at the position's own mileage, from the
					// configured data type: designed sections, measured sections or a design
					// surface.
					this.stakeResult.setHorizontal(designHeight);
					this.stakeResult.setVertical(0.0);
					
					//基于设计横断面
					if (this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN && this.getRoadSectionCount() + this.getSlopeCrossSectionCount() > 0) {
						if(this.crossSection == null
								|| !this.crossSection.isEqual(
										this.stakeResult.getMileage(),
										this.stakeResult.getAfterMileage(),
										nowHeight,
										designHeight)
								) {
							this.crossSection = this.getRoadCrossSectionItem(this.stakeResult.getMileage(), this.stakeResult.getAfterMileage(), nowHeight, designHeight);
						}
					}
					//实测断面
					else if(this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && this.getCrossSectionCount() > 0) {
						// Measured sections are looked up by mileage and cached; an empty lookup
						// clears the cached section for this position.
						if(this.crossSectSurf == null
								|| !this.crossSectSurf.isEqual(this.stakeResult.getMileage(), this.stakeResult.getAfterMileage())
								) {
							this.crossSectSurf = this.getCrossSectionItem(this.stakeResult.getMileage(), this.stakeResult.getAfterMileage());
							if(this.crossSectSurf == null || this.crossSectSurf.size() <= 0) {
								this.crossSectSurf = null;
							}
							else {
								this.crossSectSurf.setRoadHeightDiff(0.0);
							}
						}
						if (this.crossSectSurf != null) {
							if(this.crossSection == null
									|| !this.crossSection.isEqual(
										this.crossSectSurf.getMileage(),
										this.crossSectSurf.isAfterMileage(),
										nowHeight,
										designHeight)
									) {
								this.crossSection = this.crossSectSurf.getCrossSection(nowHeight, designHeight);
							}
						}
						else {
							this.crossSection = null;
						}
					}
					//设计曲面
					else if( this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && this.getCrossSectionSurfCount() > 0) {
						// A design surface is cached per mileage and given the vertical design
						// height there as its road height, since its node heights are relative.
						if(this.designSurf == null
								|| !this.designSurf.isEqual(
										this.stakeResult.getMileage(),
										this.stakeResult.getAfterMileage()
										)) {
							this.designSurf = this.getCrossSectionSurfItem(this.stakeResult.getMileage(), this.stakeResult.getAfterMileage());
							if(this.designSurf != null) {
								this.designSurf.setRoadHeight(this.getVtcSectionDesignHeight(this.stakeResult.getMileage(), this.stakeResult.getAfterMileage()));
							}
							
							if(this.designSurf != null && this.designSurf.size() > 0) {
								this.crossSection = this.designSurf.getCrossSectionItem();
							}
							else {
								this.crossSection = null;
							}
						}
					}
				}
				else if(this.currentStake != null) {
					// 放样的桩名称
					this.stakeResult.setName(this.currentStake.stakeName);
					// A fixed stake uses the section at the stake's mileage, with horizontal and
					// vertical measured from the stake.
					this.stakeResult.setHorizontal(designHeight - this.currentStake.heightValue);
					this.stakeResult.setVertical(this.stakeResult.getMileage() - this.currentStake.offsetValue);
	
					//基于设计横断面
					if (this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN && this.getRoadSectionCount() + this.getSlopeCrossSectionCount() > 0) {
						if(this.crossSection == null
								|| !this.crossSection.isEqual(
										this.currentStake.offsetValue,
										this.currentStake.flagEnabled,
										nowHeight,
										designHeight)
								) {
							this.crossSection = this.getRoadCrossSectionItem(this.currentStake.offsetValue, this.currentStake.flagEnabled, nowHeight, designHeight);
							this.profile = ProjectDatabase.getInstance().findRoadTransect(this.currentStake.offsetValue, this.currentStake.flagEnabled);
						}
					}
					//实测断面
					else if(this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && this.getCrossSectionCount() > 0) {
						if(this.crossSectSurf == null
								|| !this.crossSectSurf.isEqual(currentStake.offsetValue, currentStake.flagEnabled)
								) {
							this.crossSectSurf = this.getCrossSectionItem(this.currentStake.offsetValue, this.currentStake.flagEnabled);
							if(this.crossSectSurf == null || this.crossSectSurf.size() <= 0) {
								this.crossSectSurf = null;
							}
							else {
								this.crossSectSurf.setRoadHeightDiff(0.0);
							}
							this.profile = ProjectDatabase.getInstance().findRoadTransect(this.currentStake.offsetValue, this.currentStake.flagEnabled);
						}
						if (this.crossSectSurf != null) {
							if(this.crossSection == null
									|| !this.crossSection.isEqual(
										this.stakeResult.getMileage(),
										this.stakeResult.getAfterMileage(),
										nowHeight,
										designHeight)
									) {
								// The measured section is shifted by the vertical design change
								// between the position's mileage and the section's own, e.g.
								// 100.40 against 100.00 shifts it by 0.40.
								double slopeHeight = getVtcSectionDesignHeight(this.stakeResult.getMileage(), this.stakeResult.getAfterMileage()) - getVtcSectionDesignHeight(this.crossSectSurf.getMileage(), this.crossSectSurf.isAfterMileage());
								this.crossSectSurf.setRoadHeightDiff(slopeHeight);
								
								this.crossSection = this.crossSectSurf.getCrossSection(nowHeight, designHeight);
							}
						}
						else {
							this.crossSection = null;
						}
					}
					//设计曲面
					else if( this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && this.getCrossSectionSurfCount() > 0) {
						if(this.designSurf == null
								|| !this.designSurf.isEqual(
										this.currentStake.offsetValue,
										this.currentStake.flagEnabled
										)) {
							this.designSurf = this.getCrossSectionSurfItem(this.currentStake.offsetValue, this.currentStake.flagEnabled);
							if(this.designSurf != null) {
								this.designSurf.setRoadHeight(this.getVtcSectionDesignHeight(this.currentStake.offsetValue, this.currentStake.flagEnabled));
							}
							
							if(this.designSurf != null && this.designSurf.size() > 0) {
								this.crossSection = this.designSurf.getCrossSectionItem();
							}
							else {
								this.crossSection = null;
							}
							this.profile = ProjectDatabase.getInstance().findRoadTransect(this.currentStake.offsetValue, this.currentStake.flagEnabled);
						}
					}
				}
				else {
					// 放样点的名称
					this.stakeResult.setName("");
					this.stakeResult.setHorizontal(designHeight);
					this.stakeResult.setVertical(0.0);
					this.designSurf = null;
					this.crossSectSurf = null;
					this.crossSection = null;
				}
				if(this.crossSection != null) {
					// The slope-stakeout surface height at the position is applied to the section
					// as a height difference; drawSectionDesign draws the same value as a shifted
					// line.
					double slopeHeight = TargetHeightConfig.getInstance().getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_SLOPE, nowEasting, nowNorthing, 0.0);
					this.crossSection.setHeightDiff(slopeHeight);
				}
	
				if (this.designSurf != null && this.designSurf.size() > 0) {
					//断面放样
					if (this.sectionStakeResult == null) {
						this.sectionStakeResult = new tagSectionStakeResult();
					}
					// With a surface the library result is computed when the section is valid,
					// else cleared, before any picked item overrides it.
					if(this.crossSection != null && this.crossSection.isValid()) {
						this.crossSection.stakeCalculate(designHeight, nowHeight, this.sectionStakeResult);
					}
					else {
						this.sectionStakeResult.clear();
					}

					if (this.rightIndex >= 0 && this.rightIndex < this.designSurf.size()) {
						tagSectionSurfItem linePoint = this.designSurf.getSurfItem(this.rightIndex);
						if (this.centerIndex >= 0 && this.centerIndex < linePoint.size()) {
							if (this.forceUpdate && this.centerIndex > 0) {
								tagSectionNode pre_point = linePoint.getNode(this.centerIndex - 1);
								tagSectionNode cur_point = linePoint.getNode(this.centerIndex);
	
								// dz is the segment's height change per unit offset; a vertical
								// segment keeps 1e6 and counts as steep.
								double dz = 1e6;
								if(Math.abs(cur_point.getOffset() - pre_point.getOffset()) > 0.0001) {
									dz = (cur_point.getHeight() - pre_point.getHeight()) / (cur_point.getOffset() - pre_point.getOffset());
								}

								// Near-flat segments with |dz| under 0.05 lock the offset and
								// interpolate the height; steep ones over 20 lock the height and
								// solve the offset where the segment reaches the position's
								// height.
								if(Math.abs(dz) < 0.05) {
									this.sectionStakeResult.setUpIndex(this.centerIndex);
									this.sectionStakeResult.setRightIndex(-1);
									this.sectionStakeResult.setFillIndex(-1);
									this.sectionStakeResult.setDesignHeight(this.designSurf.getRoadHeight() + pre_point.getHeight() + (designHeight - pre_point.getOffset()) * (cur_point.getHeight() - pre_point.getHeight()) / (cur_point.getOffset() - pre_point.getOffset()));
									this.sectionStakeResult.setDetalUp(this.sectionStakeResult.getDesignHeight() - nowHeight);
									this.sectionStakeResult.setDetalR(0.0);
									this.sectionStakeResult.setDetalH(this.sectionStakeResult.getDetalUp());
								}
								else if(Math.abs(dz) > 20) {
									this.sectionStakeResult.setUpIndex(-1);
									this.sectionStakeResult.setRightIndex(this.centerIndex);
									this.sectionStakeResult.setFillIndex(-1);
									this.sectionStakeResult.setDetalRight(
											pre_point.getOffset() + (nowHeight - this.designSurf.getRoadHeight() - pre_point.getHeight()) * (cur_point.getOffset() - pre_point.getOffset()) / (cur_point.getHeight() - pre_point.getHeight())
											- designHeight);
									this.sectionStakeResult.setDetalR(this.sectionStakeResult.getDetalRight());
									this.sectionStakeResult.setDetalH(0.0);
								}
								else {
									// Other slopes are measured perpendicular to the segment.
									// Example with road height 0: segment from offset 0 height 0
									// to offset 2 height 1, position at offset 1 height 1:
									// direction 63.43°, angle 341.57°, hypotenuse 1.414, length
									// 1.342, fill -0.447, foot at offset 1.2 and height 0.6, so
									// detalR 0.2.
									this.sectionStakeResult.setUpIndex(this.centerIndex);
									this.sectionStakeResult.setDesignHeight(this.designSurf.getRoadHeight() + pre_point.getHeight() + (designHeight - pre_point.getOffset()) * (cur_point.getHeight() - pre_point.getHeight()) / (cur_point.getOffset() - pre_point.getOffset()));
									this.sectionStakeResult.setDetalUp(this.sectionStakeResult.getDesignHeight() - nowHeight);

									this.sectionStakeResult.setRightIndex(-1);
									this.sectionStakeResult.setFillIndex(this.centerIndex);
	
									double direction = Math.atan2(cur_point.getOffset() - pre_point.getOffset(), cur_point.getHeight() - pre_point.getHeight());
									double angle = Math.atan2(designHeight - pre_point.getOffset(), nowHeight - pre_point.getHeight()) - direction;
									if (!(angle > 0.0)) {
										angle += 2.0 * Math.PI;
									}
									double hypotenuse = Math.sqrt((designHeight - pre_point.getOffset()) * (designHeight - pre_point.getOffset()) + (nowHeight - pre_point.getHeight()) * (nowHeight - pre_point.getHeight()));
									double length = Math.cos(angle) * hypotenuse;
	
									this.sectionStakeResult.setDetalFill(hypotenuse * Math.sin(angle));
									this.sectionStakeResult.setDetalR(pre_point.getOffset() + Math.sin(direction) * length - designHeight);
									this.sectionStakeResult.setDesignHeight(this.designSurf.getRoadHeight() + pre_point.getHeight() + length * Math.cos(direction));
	
									this.sectionStakeResult.setDetalH(this.sectionStakeResult.getDesignHeight() - nowHeight);
								}
							}
							else {
								// A picked node gives the height and offset differences to that
								// node directly.
								tagSectionNode pointItem = linePoint.getNode(this.centerIndex);
								this.sectionStakeResult.setUpIndex(this.centerIndex);
								this.sectionStakeResult.setRightIndex(this.centerIndex);
								this.sectionStakeResult.setFillIndex(-1);
								this.sectionStakeResult.setDesignHeight(this.designSurf.getRoadHeight() + pointItem.getHeight());
								this.sectionStakeResult.setDetalUp(this.sectionStakeResult.getDesignHeight() - nowHeight);
								this.sectionStakeResult.setDetalRight(pointItem.getOffset() - designHeight);
								this.sectionStakeResult.setDetalR(this.sectionStakeResult.getDetalRight());
								this.sectionStakeResult.setDetalH(this.sectionStakeResult.getDetalUp());
							}
						}
						else {
							// A pick beyond the item's node count is dropped together with the
							// item.
							this.rightIndex = -1;
							this.centerIndex = -1;
						}
					}
					else {
						this.rightIndex = -1;
						this.centerIndex = -1;
					}
	
					this.stakeResult.setDesignHgt(this.sectionStakeResult.getDesignHeight());
					this.stakeResult.setDetalH(this.stakeResult.getDesignHgt() - nowHeight);
					break;
				}
				// Without a surface the cached section is used the same way, with absolute node
				// heights.
				if(this.crossSection != null && this.crossSection.isValid()) {
					//通过断面计算放样
					if(this.sectionStakeResult == null) {
						this.sectionStakeResult = new tagSectionStakeResult();
					}

					this.crossSection.stakeCalculate(designHeight, nowHeight, this.sectionStakeResult);
					if(this.centerIndex >= 0 && this.centerIndex < this.crossSection.getSectionCount()) {
						if(this.forceUpdate && this.centerIndex > 0) {
							tagSectionNode pre_point = this.crossSection.getSectionNode(this.centerIndex - 1);
							tagSectionNode cur_point = this.crossSection.getSectionNode(this.centerIndex);
							double dz = 1e6;
							if(Math.abs(cur_point.getOffset() - pre_point.getOffset()) > 0.0001) {
								dz = (cur_point.getHeight() - pre_point.getHeight()) / (cur_point.getOffset() - pre_point.getOffset());
							}
							if(Math.abs(dz) < 0.05) {
								this.sectionStakeResult.setUpIndex(this.centerIndex);
								this.sectionStakeResult.setRightIndex(-1);
								this.sectionStakeResult.setFillIndex(-1);
								this.sectionStakeResult.setDesignHeight(pre_point.getHeight() + (designHeight - pre_point.getOffset()) * (cur_point.getHeight() - pre_point.getHeight()) / (cur_point.getOffset() - pre_point.getOffset()));
								this.sectionStakeResult.setDetalUp(this.sectionStakeResult.getDesignHeight() - nowHeight);
								this.sectionStakeResult.setDetalR(0.0);
								this.sectionStakeResult.setDetalH(this.sectionStakeResult.getDetalUp());
							}
							else if(Math.abs(dz) > 20) {
								this.sectionStakeResult.setUpIndex(-1);
								this.sectionStakeResult.setRightIndex(this.centerIndex);
								this.sectionStakeResult.setFillIndex(-1);
								this.sectionStakeResult.setDetalRight(
										pre_point.getOffset() + (nowHeight - pre_point.getHeight()) * (cur_point.getOffset() - pre_point.getOffset()) / (cur_point.getHeight() - pre_point.getHeight())
										- designHeight);
								this.sectionStakeResult.setDetalR(this.sectionStakeResult.getDetalRight());
								this.sectionStakeResult.setDetalH(0.0);
							}
							else {
								this.sectionStakeResult.setUpIndex(this.centerIndex);
								this.sectionStakeResult.setDesignHeight(pre_point.getHeight() + (designHeight - pre_point.getOffset()) * (cur_point.getHeight() - pre_point.getHeight()) / (cur_point.getOffset() - pre_point.getOffset()));
								this.sectionStakeResult.setDetalUp(this.sectionStakeResult.getDesignHeight() - nowHeight);

								this.sectionStakeResult.setRightIndex(-1);
								this.sectionStakeResult.setFillIndex(this.centerIndex);

								double direction = Math.atan2(cur_point.getOffset() - pre_point.getOffset(), cur_point.getHeight() - pre_point.getHeight());
								double angle = Math.atan2(designHeight - pre_point.getOffset(), nowHeight - pre_point.getHeight()) - direction;
								if (!(angle > 0.0)) {
									angle += 2.0 * Math.PI;
								}

								double hypotenuse = Math.sqrt((designHeight - pre_point.getOffset()) * (designHeight - pre_point.getOffset()) + (nowHeight - pre_point.getHeight()) * (nowHeight - pre_point.getHeight()));
								double length = Math.cos(angle) * hypotenuse;
								this.sectionStakeResult.setDetalFill(hypotenuse * Math.sin(angle));
								this.sectionStakeResult.setDetalR(pre_point.getOffset() + Math.sin(direction) * length - designHeight);
								this.sectionStakeResult.setDetalH(pre_point.getHeight() + length * Math.cos(direction) - nowHeight);
							}
						}
						else {
							tagSectionNode pointItem = this.crossSection.getSectionNode(this.centerIndex);

							this.sectionStakeResult.setUpIndex(this.centerIndex);
							this.sectionStakeResult.setRightIndex(this.centerIndex);
							this.sectionStakeResult.setFillIndex(-1);
							this.sectionStakeResult.setDesignHeight(pointItem.getHeight());
							this.sectionStakeResult.setDetalUp(pointItem.getHeight() - nowHeight);
							this.sectionStakeResult.setDetalRight(pointItem.getOffset() - designHeight);
						}
					}
					else {
						this.centerIndex = -1;
					}
					this.stakeResult.setDesignHgt(this.sectionStakeResult.getDesignHeight());
					this.stakeResult.setDetalH(this.stakeResult.getDesignHgt() - nowHeight);
				}
				break;
			}
		//斜桥放样
		case ROAD_STAKE_TYPE_SKEW_BRIDGE:
			// Bridge work without a bridge drops the result.
			tagRoadBridgeItem skew = this.getBridgeItem();
			if(skew == null) {
				this.stakeResult = null;
				break;
			}

			{
				tagNodeNE leftPoint = new tagNodeNE();
				tagNodeNE rightPoint = new tagNodeNE();
				skew.getNode(startIndex % 3, leftPoint);
				skew.getNode(startIndex % 3 + 3, rightPoint);

				// Azimuths are in degrees; the position is projected onto the left-to-right line,
				// cosValue along it from the left node and sinValue across it, with the angle kept
				// in (0, 360].
				double direction = GeoMath.azimuth(leftPoint.getNorth(), leftPoint.getEast(), rightPoint.getNorth(), rightPoint.getEast());
				double angle = GeoMath.azimuth(leftPoint.getNorth(), leftPoint.getEast(), nowEasting, nowNorthing) - direction;
				if (!(angle > 0.0)) {
					angle += 360.0;
				}
	
				double skewWidth = Math.sqrt((leftPoint.getNorth() - rightPoint.getNorth()) * (leftPoint.getNorth() - rightPoint.getNorth()) + (leftPoint.getEast() - rightPoint.getEast()) * (leftPoint.getEast() - rightPoint.getEast()));
				double curWidth = Math.sqrt((leftPoint.getNorth() - nowEasting) * (leftPoint.getNorth() - nowEasting) + (leftPoint.getEast() - nowNorthing) * (leftPoint.getEast() - nowNorthing));
				double cosValue = Math.cos(angle * Math.PI / 180.0) * curWidth;
				double sinValue = curWidth * Math.sin(angle * Math.PI / 180.0);
	
				// horizontal is the along-line distance past the left length, vertical the
				// distance off the line.
				this.stakeResult.setHorizontal(cosValue - skew.getLeftLength());
				this.stakeResult.setVertical(sinValue);
				// Node targets use the fixed stake; line targets aim at the foot of the position
				// on the line.
				if(this.startIndex < 6 || this.startIndex >= 9) {
					RoadStakeData skewPoint = this.currentStake;
					if(skewPoint != null) {
						// 目标坐标
						this.stakeResult.setDesignNorth(skewPoint.coordX);
						this.stakeResult.setDesignEast(skewPoint.coordY);
						this.stakeResult.setDetalN(skewPoint.coordX - nowEasting);
						this.stakeResult.setDetalE(skewPoint.coordY - nowNorthing);
						// 目标高程
						this.stakeResult.setDesignHgt(skewPoint.elevation);
						this.stakeResult.setDetalH(skewPoint.elevation - nowHeight);
	
						this.stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
						this.stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
					}
				}
				else {
					// A foot before the left node or beyond the right one is marked as an
					// extension towards that end, for the dashed line in drawStake.
					if(cosValue < 0.0) {
						this.stakeResult.setExtend(true);
						this.stakeResult.setExtendNorth(leftPoint.getNorth());
						this.stakeResult.setExtendEast(leftPoint.getEast());
					}
					else if(cosValue > skewWidth) {
						this.stakeResult.setExtend(true);
						this.stakeResult.setExtendNorth(rightPoint.getNorth());
						this.stakeResult.setExtendEast(rightPoint.getEast());
					}
					else {
						this.stakeResult.setExtend(false);
					}
					//交汇点位置
					double crossEasting =  leftPoint.getNorth() + Math.cos(direction * Math.PI / 180.0) * cosValue;
					double crossNorthing = leftPoint.getEast() + Math.sin(direction * Math.PI / 180.0) * cosValue;
					// The foot's design height follows the cross slope from the road point: left
					// length 6, slope 0.02 and cosValue 9 give road elevation plus 0.06.
					this.stakeResult.setDesignNorth(crossEasting);
					this.stakeResult.setDesignEast(crossNorthing);
					this.stakeResult.setDetalN(crossEasting - nowEasting);
					this.stakeResult.setDetalE(crossNorthing - nowNorthing);

					// The height along the line is the base elevation plus the offset beyond the left length
					// times the cross slope.
					this.stakeResult.setDesignHgt(skew.getRoadElevation() + (cosValue - skew.getLeftLength()) * skew.getCrossSlope());
					this.stakeResult.setDetalH(this.stakeResult.getDesignHgt() - nowHeight);

					this.stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
					this.stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
				}
			}
			break;
		case ROAD_STAKE_TYPE_CONICAL_SLOPE:
			// Automatic switching moves to the nearest slope node and returns null; outside
			// total-station work the syncView in setSlopeNodeIndex has already recomputed the
			// result for that node, where the nearest index then matches and no further switch
			// happens.
			if(StakeoutConfig.getInstance().isStakeoutEnabled()) {
				int slopePoint = this.slopeNodes.findNearest(nowEasting, nowNorthing);
				if(slopePoint != this.stepCount) {
					this.setSlopeNodeIndex(slopePoint);
					return null;
				}
			}
			if(this.currentStake != null) {
				// The curve's deltas to the outline are kept as road deltas before the deltas are
				// replaced with those to the node, so drawStake can join the position to the
				// outline.
				this.stakeResult.setRoadDetalN(this.stakeResult.getDetalN());
				this.stakeResult.setRoadDetalE(this.stakeResult.getDetalE());

				// 放样点的名称
				this.stakeResult.setName(this.currentStake.stakeName);

				// 目标坐标
				this.stakeResult.setDesignNorth(this.currentStake.coordX);
				this.stakeResult.setDesignEast(this.currentStake.coordY);
				this.stakeResult.setDetalN(this.currentStake.coordX - nowEasting);
				this.stakeResult.setDetalE(this.currentStake.coordY - nowNorthing);
				// 目标高程
				this.stakeResult.setDesignHgt(this.currentStake.elevation);
				this.stakeResult.setDetalH(this.currentStake.elevation - nowHeight);

				this.stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));
				this.stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, this.stakeResult.getDetalN(), this.stakeResult.getDetalE()));

				// 偏差等标识量
				this.stakeResult.setStationMileage(this.currentStake.offsetValue);
				this.stakeResult.setAfterMileage(this.currentStake.flagEnabled);
				this.stakeResult.setHorizontal(this.stakeResult.getOffset() - this.currentStake.heightValue);
				this.stakeResult.setVertical(this.stakeResult.getMileage() - this.currentStake.offsetValue);
			}
			else {
				this.stakeResult = null;
			}
			break;
		default:
			break;
		}

		if(this.stakeResult != null) {
			// 按坐标系旋转角分解偏差
			double direction = CoordSystemController.getInstance().getGridConvergence();
			// Deltas are rotated by the grid convergence, in radians, into north and east
			// components, and the azimuth is reduced by it in degrees.
			this.stakeResult.setDetalNorth(Math.cos(direction) * this.stakeResult.getDetalN() + Math.sin(direction) * this.stakeResult.getDetalE());
			this.stakeResult.setDetalEast(-Math.sin(direction) * this.stakeResult.getDetalN() + Math.cos(direction) * this.stakeResult.getDetalE());

			double angle = GeoMath.normalizeAngle360(this.stakeResult.getAzimuth() - direction / Math.PI * 180.0);
			this.stakeResult.setAzimuthReal(angle);

			// 相对当前朝向分解距离
			double relativeAngle = this.stakeResult.getAzimuth() - DisplayItemText.getInstance().getTargetDistance();
			// The azimuth relative to the angle from DisplayItemText.getTargetDistance is kept in
			// (0, 360] and split into front and right parts of the distance; e.g. azimuth 30,
			// reference 0, no convergence and distance 2 give 1.732 front and 1.0 right.
			if (!(relativeAngle > 0.0)) {
				relativeAngle += 360.0;
			}
			double distance = this.stakeResult.getDistance();
			double currentDirection = relativeAngle * Math.PI / 180.0 + direction;
			double currentEasting = Math.cos(currentDirection) * distance;
			double currentNorthing = distance * Math.sin(currentDirection);
			this.stakeResult.setDetalFront(currentEasting);
			this.stakeResult.setDetalRight(currentNorthing);
		}
		
		// With auto zoom enabled each position triggers the zoom-to-all menu action.
		if(StakeoutConfig.getInstance().isAutoZoomAll()) {
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
		}

		return this.stakeResult;
	}
	
	/**
	 * 更新提示文字
	 */
	public void updatePromptText() {
		// Republishes the current target text: the stake mileage in mode 1, falling back to the
		// road start, the stake name in mode 2, the template name in mode 3, and the stake name
		// for bridges and slopes.
		switch (this.stakeType) {
			case ROAD_STAKE_TYPE_POINT:
			case ROAD_STAKE_TYPE_TRANSECT:
			case ROAD_STAKE_TYPE_CROSS_SECTION:{
				int stakeMode = this.getPointMode();
				switch (stakeMode) {
					//按里程计算
					case 1: {
						SurveyMenuHelper.getInstance().notifyValueChanged(this.currentStake != null ? this.currentStake.offsetValue : this.getStartMileage(), "");
						break;
					}
					//按索引计算
					case 2: {
						SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.currentStake != null ? this.currentStake.stakeName : "");
						break;
					}
					//放样横断面模板
					case 3: {
						SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.sectionDesign != null ? this.sectionDesign.name : "");
						break;
					}
	
					default: {
						break;
					}
				}
	
				break;
			}
	
			case ROAD_STAKE_TYPE_SKEW_BRIDGE:
			case ROAD_STAKE_TYPE_CONICAL_SLOPE:
				SurveyMenuHelper.getInstance().notifyValueChanged(0.0, this.currentStake != null ? this.currentStake.stakeName : "");
				break;
	
			default:
				break;
		}
	}
	
	
	//用来计算绘图区域
	@Override
	public boolean getMapRange(double[] minEasting, double[] minNorthing, double[] maxEasting, double[] maxNorthing, boolean sameRange) {
		// Sets or widens the output range to the items being staked: bridge nodes, the slope's
		// road point and nodes, or the base road range. sameRange says whether the arrays already
		// hold a range to merge with, and the return value whether they now do.
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE && this.bridgeItem != null) {
			tagNodeNE bridgeNode = new tagNodeNE();

			for (int nodeIndex = 0; nodeIndex < 6; nodeIndex++) {
				this.bridgeItem.getNode(nodeIndex, bridgeNode);

				if(sameRange) {
					 minEasting[0] = Math.min(bridgeNode.getNorth(), minEasting[0]);
					 minNorthing[0] = Math.min(bridgeNode.getEast(), minNorthing[0]);
					 maxEasting[0] = Math.max(bridgeNode.getNorth(), maxEasting[0]);
					 maxNorthing[0] = Math.max(bridgeNode.getEast(), maxNorthing[0]);
				}
				else {
					minEasting[0] = bridgeNode.getNorth();
					minNorthing[0] = bridgeNode.getEast();
					maxEasting[0] = bridgeNode.getNorth();
					maxNorthing[0] = bridgeNode.getEast();
					sameRange = true;
				}
			}
		}
		else if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE && this.conicalItem != null) {
			if(sameRange) {
				 minEasting[0] = Math.min(this.conicalItem.getRoadNorth(), minEasting[0]);
				 minNorthing[0] = Math.min(this.conicalItem.getRoadEast(), minNorthing[0]);
				 maxEasting[0] = Math.max(this.conicalItem.getRoadNorth(), maxEasting[0]);
				 maxNorthing[0] = Math.max(this.conicalItem.getRoadEast(), maxNorthing[0]);
			}
			else {
				minEasting[0] = this.conicalItem.getRoadNorth();
				minNorthing[0] = this.conicalItem.getRoadEast();
				maxEasting[0] = this.conicalItem.getRoadNorth();
				maxNorthing[0] = this.conicalItem.getRoadEast();
				sameRange = true;
			}
			
			// Slope nodes are merged unconditionally because the road point above has already set
			// a range.
			for (int slopeIndex = 0; slopeIndex < this.slopeNodes.size(); slopeIndex++) {
				RoadStakeData slopePoint = this.slopeNodes.get(slopeIndex);
				minEasting[0] = Math.min(slopePoint.coordX, minEasting[0]);
				minNorthing[0] = Math.min(slopePoint.coordY, minNorthing[0]);
				maxEasting[0] = Math.max(slopePoint.coordX, maxEasting[0]);
				maxNorthing[0] = Math.max(slopePoint.coordY, maxNorthing[0]);
			}
		}
		else {
			double[] doubleCoord = new double[1];

			double[] doubleMaxArrayTemp = new double[1];
			double[] doubleMinArrayTemp = new double[1];
			double[] doubleCoord2 = new double[1];
			// The base range is read into fresh arrays, merged with any existing range, then
			// copied out.
			if(super.getMapRange(doubleCoord, doubleCoord2,doubleMaxArrayTemp, doubleMinArrayTemp, false)) {
				if(sameRange) {
					doubleCoord[0] = Math.min(doubleCoord[0], minEasting[0]);
					doubleCoord2[0] = Math.min(doubleCoord2[0], minNorthing[0]);
					doubleMaxArrayTemp[0] = Math.max(doubleMaxArrayTemp[0], maxEasting[0]);
					doubleMinArrayTemp[0] = Math.max(doubleMinArrayTemp[0], maxNorthing[0]);
				}
				minEasting[0] = doubleCoord[0];
				minNorthing[0] = doubleCoord2[0];
				maxEasting[0] = doubleMaxArrayTemp[0];
				maxNorthing[0] = doubleMinArrayTemp[0];
				sameRange = true;
			}
		}
		return sameRange;
	}
	
	protected void drawEndTicks(Canvas canvas, float length, MapViewport view, Paint paint) {
		// Draws three pairs of lines parallel to the target line, at one, two and three times
		// length on either side, marking the range around a line target.
		if(length < 0.0001f) {
			return;
		}
		
		VectorNodeNE endList = new VectorNodeNE();
		// Bridge lines take left node startIndex-6 and right node startIndex-3.
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
			tagRoadBridgeItem skew = this.getBridgeItem();
			if(skew != null && this.startIndex >= 6 && this.startIndex < 9) {
				tagNodeNE leftPoint = new tagNodeNE();
				skew.getNode(this.startIndex - 6, leftPoint);
				endList.add(leftPoint);
				tagNodeNE rightPoint = new tagNodeNE();
				skew.getNode(this.startIndex - 3, rightPoint);
				endList.add(rightPoint);
			}
		}
		else if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
			tagCrossSectionItem crossSectionItem = this.crossSection;
			if(crossSectionItem != null && crossSectionItem.getSectionCount() > 0) {
				this.getSkewBridgeNodeList(this.crossSection.getMileage(), this.crossSection.isAfterMileage(), Math.abs(this.crossSection.getLeftOffset()), Math.abs(this.crossSection.getRightOffset()),this.crossSection.getCrossAngle(), endList);
			}
		}
		else {
			//查询当前里程的横断面
			RoadStakeData skewPointItem = this.getCurrentStake();
			double bridgeWidth = RoadStakeoutConfig.getInstance().getTransectNormalLength();

			if(skewPointItem == null || !this.getSkewBridgeNodeList(skewPointItem.offsetValue, skewPointItem.flagEnabled, bridgeWidth, bridgeWidth, skewPointItem.angle, endList)) {
				return;
			}
		}
		// Nothing is drawn unless exactly two end points were found.
		if(endList.size() != 2) {
			return;
		}

		tagNodeNE leftPoint = endList.get(0);
		tagNodeNE rightPoint = endList.get(1);
		PointF leftPointPhysic = view.toScreenPoint(leftPoint.getNorth(), leftPoint.getEast());
		PointF rightPointPhysic = view.toScreenPoint(rightPoint.getNorth(), rightPoint.getEast());
		
		// Directions are taken on screen, so the offsets stay perpendicular in pixels.
		double direction1 = Math.atan2(rightPointPhysic.y - leftPointPhysic.y, rightPointPhysic.x - leftPointPhysic.x);
		double direction2 = direction1 - 0.5 * Math.PI;
		double direction3 = direction1 + 0.5 * Math.PI;
		for (int index = 0; index < 3; index++) {
			double distance = (index + 1) * length;
			canvas.drawLine(
					(float) (leftPointPhysic.x + Math.cos(direction2) * distance),
					(float) (leftPointPhysic.y + Math.sin(direction2) * distance),
					(float) (rightPointPhysic.x + Math.cos(direction2) * distance),
					(float) (rightPointPhysic.y + Math.sin(direction2) * distance),
					paint);
			canvas.drawLine(
					(float) (leftPointPhysic.x + Math.cos(direction3) * distance),
					(float) (leftPointPhysic.y + Math.sin(direction3) * distance),
					(float) (rightPointPhysic.x + Math.cos(direction3) * distance),
					(float) (rightPointPhysic.y + distance * Math.sin(direction3)),
					paint);
		}
	}

	public boolean getBaseBounds(double[] minEasting, double[] minNorthing, double[] maxEasting, double[] maxNorthing, boolean sameRange) {
		// Returns the base road range alone; the sameRange argument is not used.
		return super.getMapRange(minEasting, minNorthing, maxEasting, maxNorthing, false);
	}
	
	protected void drawTargetCircles(Canvas canvas, float radius, PointF centerPoint, Paint paint) {
		// Draws rings at one, two and three radii and leaves the paint in stroke style.
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawCircle(centerPoint.x, centerPoint.y, radius, paint);
		canvas.drawCircle(centerPoint.x, centerPoint.y, 2 * radius, paint);
		canvas.drawCircle(centerPoint.x, centerPoint.y, radius * 3, paint);
	}
	
	public void nextStake() {
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
			if(this.startIndex < 6) {
				if((this.startIndex + 1) < 6) {
					this.setBridgeNodeIndex(this.startIndex + 1);
				}
				else {
					this.setBridgeNodeIndex(0);
				}
			}
			else {
				if((this.startIndex + 1) < 9) {
					this.setBridgeNodeIndex(this.startIndex + 1);
				}
				else {
					this.setBridgeNodeIndex(6);
				}
			}
			SurveyMenuHelper.getInstance().notifyValueChanged(0.0, "");
			return;
		}
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
			if((this.stepCount + 1) < this.slopeNodes.size()) {
				this.setSlopeNodeIndex(this.stepCount + 1);
			}
			else {
				this.setSlopeNodeIndex(0);
			}
			return;
		}

		int pointMode2 = this.pointMode;
		if(pointMode2 == 2) {
			//索引往后翻
			switch (this.getStakeMode()) {
				//点放样
				case ROAD_STAKE_TYPE_POINT:{
					if(this.currentPointIndex + 1 < this.pbList.size()) {
						this.setPointIndex(this.currentPointIndex + 1);
					}
					break;
				}
				case ROAD_STAKE_TYPE_TRANSECT: {
					if(this.lastSectionIndex + 1 < this.tbList.size()) {
						this.setTransectIndex(this.lastSectionIndex + 1);
					}
					break;
				}
				case ROAD_STAKE_TYPE_CROSS_SECTION: {
					if(this.leftIndex + 1 < this.crossList.size()) {
						this.setCrossSectionIndex(this.leftIndex + 1);
					}
					break;
				}

				default: {
					break;
				}
			}
		}
		else if(pointMode2 == 1) {
			// Cycled offset stakes are swept across the road before the mileage moves: with two
			// sections per side, offsetIndex runs -2 to 2, then the direction flips and the
			// station advances, and the next sweep runs 2 to -2.
			if(this.offsetMode == 3) {
				//先切换偏移桩
				if(this.getRoadSectionCount() > 0) {
					if(this.reverseDirection && this.offsetIndex < this.getRoadSectionCount(true)) {
						this.offsetIndex++;
						this.refreshStakeView();
						return;
					}
					if(!this.reverseDirection && this.offsetIndex > -this.getRoadSectionCount(false)) {
						this.offsetIndex--;
						this.refreshStakeView();
						return;
					}
				}
				else if(this.offsetValue > 0.0001) {
					if(this.reverseDirection && this.offsetIndex < 1) {
						this.offsetIndex++;
						this.refreshStakeView();
						return;
					}
					if(!this.reverseDirection && this.offsetIndex > -1) {
						this.offsetIndex--;
						this.refreshStakeView();
						return;
					}
				}
			}
			if(this.offsetMode == 3) {
				this.reverseDirection = !this.reverseDirection;
			}

			// The next station is the first grid stake from the anchor above the current mileage:
			// anchor 100, mileage 100 and interval 20 give 120.
			double station = lastStakeDistance;
			while (station < (this.stakeDistance + 0.001)) {
				station += RoadStakeoutConfig.getInstance().getRoadPileInterval();
			}
			boolean milestoneFound = false;
			// The first key point beyond the current mileage stops the step when it comes earlier,
			// e.g. 113 instead of 120.
			if (RoadStakeoutConfig.getInstance().isIncludeKeyPoint()) {
				//查找下一个里程碑
				tagStakeNode roadNode = new tagStakeNode();
				for (int nodeIndex = 0; nodeIndex < this.getRoadNodeCount(); nodeIndex++) {
					this.getRoadNodeItem(nodeIndex, roadNode);
					if (this.stakeDistance < (roadNode.getMileage() - 0.001)) {
						//下一个增量桩号超过里程碑时 停在里程碑
						if (station > roadNode.getMileage()) {
							station = roadNode.getMileage();
							milestoneFound = true;
						}
						break;
					}
				}
			}
			
			// Stations the library cannot place beyond the ends are clamped. keepLastStation
			// decides whether the anchor stays: key points and clamps keep it, so after stopping
			// at 113 the next step from anchor 100 still goes to 120.
			boolean keepLastStation = true;
			//检查里程是否在线元范围之内
			if ((station < this.getStartMileage() || station > this.getEndMileage()) && !this.getNodeFormMileage(station, false, 0.0, 90.0, new tagStakeNode()))
			{
				if (station < (this.getStartMileage() + 0.001)) {
					station = this.getStartMileage();
					milestoneFound = true;
				}
				if (station > (this.getEndMileage() - 0.001)) {
					station = this.getEndMileage();
				}
				else {
					keepLastStation = milestoneFound;
				}
			}
			else {
				keepLastStation = milestoneFound;
			}

			if(!keepLastStation) {
				this.lastStakeDistance = station;
			}
			this.stakeDistance = station;

			this.refreshStakeView();

			// 更新提示文字
			SurveyMenuHelper.getInstance().notifyValueChanged(station, "");
		}
	}
	
	/**
	 * 清除全部变量
	 */
	@Override
	public void clear() {
		// Resets the road and all selection state; the road key is emptied so the next loadFile
		// loads again.
		this.roadInfo = null;
		this.roadKey = "";
		super.clear();
		
		this.stakeType = RoadStakeType.ROAD_STAKE_TYPE_POINT;
		this.stakeResult = null;
		this.crossSection = null;
		this.crossSectSurf = null;
		this.designSurf = null;
				
		this.sectionCount = 0;
		this.currentPointIndex = -1;
		this.lastSectionIndex = -1;
		this.leftIndex = -1;
		
		this.sectionIndex = -1;
		this.startIndex = -1;

		this.endIndex = -1;
		this.stepCount = 0;
		this.rightIndex = -1;
		this.centerIndex = -1;
		this.forceUpdate = false;
	}
	
	public void previousStake() {
		// Steps back through targets, mirroring nextStake: bridge nodes wrap to 5 and lines to 8,
		// slope nodes to the last one, and index modes stop at 0.
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
			if(this.startIndex < 6) {
				if(this.startIndex > 0) {
					this.setBridgeNodeIndex(this.startIndex - 1);
				}
				else {
					this.setBridgeNodeIndex(5);
				}
			}
			else {
				if(this.startIndex > 6) {
					this.setBridgeNodeIndex(this.startIndex - 1);
				}
				else {
					this.setBridgeNodeIndex(8);
				}
			}
			SurveyMenuHelper.getInstance().notifyValueChanged(0.0, "");
			return;
		}
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
			if(this.stepCount > 0) {
				this.setSlopeNodeIndex(this.stepCount - 1);
			}
			else {
				this.setSlopeNodeIndex(this.slopeNodes.size() - 1);
			}
			return;
		}

		int pointMode2 = this.pointMode;
		if(pointMode2 == 2) {
			//索引往前翻
			switch (this.getStakeMode()) {
				//点放样
				case ROAD_STAKE_TYPE_POINT: {
					if(this.currentPointIndex > 0) {
						this.setPointIndex(this.currentPointIndex - 1);
					}
					break;
				}
				case ROAD_STAKE_TYPE_TRANSECT: {
					if(this.lastSectionIndex > 0) {
						this.setTransectIndex(this.lastSectionIndex - 1);
					}
					break;
				}
				case ROAD_STAKE_TYPE_CROSS_SECTION: {
					if(this.leftIndex > 0) {
						this.setCrossSectionIndex(this.leftIndex - 1);
					}
					break;
				}

				default: {
					break;
				}
			}
		}
		else if(pointMode2 == 1) {
			// The sweep runs the other way here: with reverseDirection true the offset index
			// counts down before the mileage moves.
			if(this.offsetMode == 3) {
				//先切换偏移桩
				if(this.getRoadSectionCount() > 0) {
					if(this.reverseDirection && this.offsetIndex > -this.getRoadSectionCount(false)) {
						this.offsetIndex--;
						this.refreshStakeView();
						return;
					}
					if(!this.reverseDirection && this.offsetIndex < this.getRoadSectionCount(true)) {
						this.offsetIndex++;
						this.refreshStakeView();
						return;
					}
				}
				else if(this.offsetValue > 0.0001) {
					if(this.reverseDirection && this.offsetIndex > -1) {
						this.offsetIndex--;
						this.refreshStakeView();
						return;
					}
					if(!this.reverseDirection && this.offsetIndex < 1) {
						this.offsetIndex++;
						this.refreshStakeView();
						return;
					}
				}
			}
			if(this.offsetMode == 3) {
				this.reverseDirection = !this.reverseDirection;
			}

			// The previous station is the last grid stake below the current mileage; key points
			// and clamps keep the anchor as in nextStake.
			double station = this.lastStakeDistance;
			while (station > (this.stakeDistance - 0.001)) {
				station -= RoadStakeoutConfig.getInstance().getRoadPileInterval();
			}
			boolean milestoneFound = false;
			if (RoadStakeoutConfig.getInstance().isIncludeKeyPoint()) {
				//查找上一个里程碑
				tagStakeNode roadNode = new tagStakeNode();
				for (int nodeIndex = this.getRoadNodeCount() - 1; nodeIndex >= 0; nodeIndex--) {
					this.getRoadNodeItem(nodeIndex, roadNode);
					if (this.stakeDistance > (roadNode.getMileage() + 0.001)) {
						//上一个增量桩号越过里程碑时 停在里程碑
						if (station < roadNode.getMileage()) {
							station = roadNode.getMileage();
							milestoneFound = true;
						}
						break;
					}
				}
			}

			boolean keepLastStation = true;
			if ((station < this.getStartMileage() || station > this.getEndMileage()) && !this.getNodeFormMileage(station, false, 0.0, 90.0, new tagStakeNode()))
			{
				if (station < (this.getStartMileage() + 0.001)) {
					station = this.getStartMileage();
					milestoneFound = true;
				}

				if (station > (this.getEndMileage() - 0.001)) {
					station = this.getEndMileage();
				}
				else {
					keepLastStation = milestoneFound;
				}
			}
			else {
				keepLastStation = milestoneFound;
			}

			if(!keepLastStation) {
				this.lastStakeDistance = station;
			}
			this.stakeDistance = station;

			this.refreshStakeView();

			//更新提示文字
			SurveyMenuHelper.getInstance().notifyValueChanged(station, "");
		}
	}
	
	protected void drawSectionDesign(Canvas canvas, MapViewport view) {
		// Draws the section view: the design surface or cross section, the current position and
		// its guide lines, picked items and profile points. Points are passed to the view with
		// height first and offset second.
		if (!isSectionMode() || view == null) {
			return;
		}
		// Text size scales with the smaller canvas side over 240.
		float scale = Math.min(canvas.getWidth(), canvas.getHeight()) / 240;
        Paint paint = new Paint();
        paint.setAntiAlias(true);

		paint.setTextAlign(Paint.Align.CENTER);//绘制文字
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(10 * scale);

		float yOffset;
		if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
			// In cross-section work yOffset is the slope surface height at the last position in
			// screen units, used to draw shifted copies of lines.
			double slopeHeight = TargetHeightConfig.getInstance().getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_SLOPE, this.minOffset, this.maxOffset, 0.0);
			yOffset = view.toScreenLengthY(slopeHeight);
		}
		else {
			yOffset = 0.0f;
		}

		// Surface items are drawn as polylines with node names, their relative heights raised by
		// the road height.
		if (this.designSurf != null) {
			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			for (int sectionIndex = 0; sectionIndex < this.designSurf.size(); sectionIndex++) {
				tagSectionSurfItem sectionItem = this.designSurf.getSurfItem(sectionIndex);
				double[] points = new double[sectionItem.size() * 2];
				for (int nodeIndex = 0; nodeIndex < sectionItem.size(); nodeIndex++) {
					tagSectionNode node = sectionItem.getNode(nodeIndex);
					points[nodeIndex * 2] = node.getHeight() + this.designSurf.getRoadHeight();
					points[nodeIndex * 2 + 1] = node.getOffset();
				}
				float[] pointsPhysic = this.view.toScreen(points);

				//绘制线
				for (int nodeIndex = 2; nodeIndex < pointsPhysic.length; nodeIndex += 2) {
					canvas.drawLine(pointsPhysic[nodeIndex - 2], pointsPhysic[nodeIndex - 1], pointsPhysic[nodeIndex], pointsPhysic[nodeIndex + 1], paint);
				}
				// 节点名称标注
				for (int nodeIndex = 0; nodeIndex < sectionItem.size(); nodeIndex++) {
					String nodeName = sectionItem.getNode(nodeIndex).getNodeName();
					canvas.drawText(nodeName, pointsPhysic[nodeIndex * 2], pointsPhysic[nodeIndex * 2 + 1] - paint.getTextSize() * 0.5f, paint);
				}
			}
		
			// A picked segment is drawn thicker in red with both node names, a picked node as a
			// red dot.
			if(this.rightIndex >= 0 && this.rightIndex < this.designSurf.size()) {
				//绘制当前选中的节点或线段
				tagSectionSurfItem linePoint = this.designSurf.getSurfItem(this.rightIndex);
				if (this.centerIndex >= 0 && this.centerIndex < linePoint.size()) {
					paint.setColor(Color.RED);
					if(forceUpdate) {
						tagSectionNode pre_point = linePoint.getNode(this.centerIndex - 1);
						tagSectionNode cur_point = linePoint.getNode(this.centerIndex);
						double[] sectionScreen = {pre_point.getHeight() + this.designSurf.getRoadHeight(), pre_point.getOffset(),
								cur_point.getHeight() + this.designSurf.getRoadHeight(),cur_point.getOffset()};
						float[] pointsPhysic = view.toScreen(sectionScreen);
						
						float strokeWidth = paint.getStrokeWidth();
						paint.setStrokeWidth(AppUtils.dpToPx(2));
						
						canvas.drawLine(pointsPhysic[0], pointsPhysic[1], pointsPhysic[2], pointsPhysic[3], paint);
						paint.setStrokeWidth(strokeWidth);
						
						canvas.drawText(pre_point.getNodeName(), pointsPhysic[0], pointsPhysic[1] - paint.getTextSize() * 0.5f, paint);
						canvas.drawText(cur_point.getNodeName(), pointsPhysic[2], pointsPhysic[3] - paint.getTextSize() * 0.5f, paint);
					}
					else {
						tagSectionNode cur_point = linePoint.getNode(this.centerIndex);
						PointF pointPhysic = view.toScreenPoint(cur_point.getHeight() + this.designSurf.getRoadHeight(), cur_point.getOffset());
						canvas.drawCircle(pointPhysic.x, pointPhysic.y, AppUtils.dpToPx(3), paint);
						
						canvas.drawText(cur_point.getNodeName(), pointPhysic.x, pointPhysic.y - paint.getTextSize() * 0.5f, paint);
					}
				}
			}
		} else if(this.crossSection != null) {
			paint.setColor(Color.RED);
			// Template sections get green dashed verticals at every node and labelled segments.
			if (this.pointMode == 3) {
				if (this.crossSection.getSectionCount() >= 2) {
					double[] sectionScreens = new double[this.crossSection.getSectionCount() * 2];
					for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getSectionNode(nodeIndex);
						sectionScreens[nodeIndex * 2] = pointItem.getHeight();
						sectionScreens[nodeIndex * 2 + 1] = pointItem.getOffset();
					}
					float[] sectionPoints = view.toScreen(sectionScreens);

					paint.setStrokeWidth(1.f);
					paint.setColor(Color.GREEN);
					paint.setPathEffect(new DashPathEffect(new float[] {10.f,10.f}, 0));
					
					for (int nodeIndex = 0; nodeIndex < sectionPoints.length; nodeIndex += 2) {
						canvas.drawLine(sectionPoints[nodeIndex], 0.f, sectionPoints[nodeIndex], canvas.getHeight(), paint);
					}
					
					paint.setPathEffect(null);
					UnitType units = ProjectManager.getInstance().getLengthUnit();

					paint.setStrokeWidth(AppUtils.dpToPx(1));
					for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getSectionNode(nodeIndex);
						// The centre node is skipped; every other node draws the segment towards
						// the centre.
						if (Math.abs(pointItem.getOffset()) < 0.0001) {
							continue;
						}

						paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
						// Null parts are drawn dashed and unlabelled.
						if(pointItem.getNodeType() == SectionPartType.TYPE_NULL) {
							paint.setPathEffect(new DashPathEffect(new float[] {10.f,10.f}, 0));
						}
						else {
							//相邻的点
							tagSectionNode effectPoint = null;
							if (pointItem.getOffset() < 0.0 && nodeIndex < this.crossSection.getSectionCount() - 1)
							{
								effectPoint = this.crossSection.getSectionNode(nodeIndex + 1);
							}
							else if (pointItem.getOffset() > 0.0 && nodeIndex > 0) {
								effectPoint = this.crossSection.getSectionNode(nodeIndex - 1);
							}
							if (effectPoint != null) {
								String text;
								// Slopes are labelled 1:n from offset over height; e.g. nodes at
								// offset -8 height 96 and offset -5 height 98 give 1:1.5. Kerbs
								// show their height in the length unit, other parts a grade in the
								// configured slope unit.
								if(pointItem.getNodeType() == SectionPartType.TYPE_SLOPE) {
									text = "1:" + StringUtils.formatWithPrecision(Math.abs((pointItem.getOffset() - effectPoint.getOffset()) / (pointItem.getHeight() - effectPoint.getHeight())), true);
								}
								else if(pointItem.getNodeType() == SectionPartType.TYPE_KERB) {
									text = StringUtils.formatWithPrecision(Math.abs(units.convertFromMeters(pointItem.getHeight() - effectPoint.getHeight())), true) + units.getSymbol();
								}
								else {
									RatioUnit dataUnit = SoftwareSettings.getInstance().getSlopeUnitType();
									text = StringUtils.formatDecimals(Math.abs(dataUnit.toPercentScale((pointItem.getHeight() - effectPoint.getHeight()) / (pointItem.getOffset() - effectPoint.getOffset()))), dataUnit.getDecimals(), true) + dataUnit.getSymbol();
								}
								PointF screenPoint = view.toScreenPoint(
										(pointItem.getHeight() + effectPoint.getHeight()) / 2.0,
										(pointItem.getOffset() + effectPoint.getOffset()) / 2.0);
								
								canvas.drawText(text, screenPoint.x, screenPoint.y - scale, paint);
							}
							// Segments on the same side as the section's current offset are drawn
							// red.
							if(pointItem.getOffset() * crossSection.getOffset() > 0) {
								paint.setColor(Color.RED);
							}
						}
						if (pointItem.getOffset() < 0.0 && nodeIndex < this.crossSection.getSectionCount() - 1)
						{
							canvas.drawLine(
									sectionPoints[nodeIndex * 2], sectionPoints[nodeIndex * 2 + 1],
									sectionPoints[nodeIndex * 2 + 2], sectionPoints[nodeIndex * 2 + 3],
									paint);
						}
						else if (pointItem.getOffset() > 0.0 && nodeIndex > 0) {
							canvas.drawLine(
									sectionPoints[nodeIndex * 2 -2], sectionPoints[nodeIndex * 2 - 1],
									sectionPoints[nodeIndex * 2], sectionPoints[nodeIndex * 2 + 1],
									paint);
						}
						if(pointItem.getNodeType() == SectionPartType.TYPE_NULL) {
							paint.setPathEffect(null);
						}
					}

					for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getSectionNode(nodeIndex);
						if (Math.abs(pointItem.getOffset()) < 0.0001) {
							continue;
						}
						// Offset and name labels are skipped for nodes next to a null part and,
						// with measured data, for end nodes where a cut or fill joins.
						if (pointItem.getOffset() < 0.0 && nodeIndex > 0
								&& this.crossSection.getSectionNode(nodeIndex - 1).getNodeType() == SectionPartType.TYPE_NULL)
						{
							continue;
						}
						else if (pointItem.getOffset() > 0.0 && nodeIndex < this.crossSection.getSectionCount() - 1
								&& this.crossSection.getSectionNode(nodeIndex + 1).getNodeType() == SectionPartType.TYPE_NULL) {
							continue;
						}
						if (this.crossSectSurf != null) {
							// 剔出路基缝两边的数据提示
							if (nodeIndex == 0
									&& (this.crossSectSurf.getLeftCut() > 0.0001 || this.crossSectSurf.getLeftFill() > 0.0001)) {
								continue;
							} else if (nodeIndex == this.crossSection.getSectionCount() - 1
									&& (this.crossSectSurf.getRightCut() > 0.0001 || this.crossSectSurf.getRightFill() > 0.0001)) {
								continue;
							}
						}
						paint.setTextAlign(Paint.Align.CENTER);
						paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
						String text = StringUtils.formatWithPrecision(units.convertFromMeters(pointItem.getOffset()), true) + units.getSymbol();
						canvas.drawText(text, sectionPoints[nodeIndex*2], paint.getTextSize() * 1.3f, paint);
						
						paint.setColor(Color.BLUE);
						paint.setTextAlign(Paint.Align.LEFT);
						
						canvas.drawCircle(sectionPoints[nodeIndex*2 + 0], sectionPoints[nodeIndex*2 + 1], AppUtils.dpToPx(2), paint);
						//节点名与高程
						text = StringUtils.format2("%s(%s)" , pointItem.getNodeName(), StringUtils.formatWithPrecision(units.convertFromMeters(pointItem.getHeight()), true) + units.getSymbol());
						// Names with heights are drawn rotated to vertical around each node.
						canvas.save();
						canvas.rotate(270.f, sectionPoints[nodeIndex*2 + 0], sectionPoints[nodeIndex*2 + 1]);

						canvas.drawText(text, sectionPoints[nodeIndex*2 + 0] + AppUtils.dpToPx(6), sectionPoints[nodeIndex*2 + 1] + paint.getTextSize() * 0.3f, paint);
						canvas.restore();
					}
				}
			}
			else {

				// Other modes draw the left and right slope lines orange and dashed.
				if (this.crossSection.getLiftSlopeCount() >= 2) {
					double[] sectionScreens = new double[this.crossSection.getLiftSlopeCount() * 2];
					for (int nodeIndex = 0; nodeIndex < this.crossSection.getLiftSlopeCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getLiftSlopeNode(nodeIndex);
						sectionScreens[nodeIndex * 2] = pointItem.getHeight();
						sectionScreens[nodeIndex * 2 + 1] = pointItem.getOffset();
					}
					float[] sectionPoints = view.toScreen(sectionScreens);

					paint.setPathEffect(new DashPathEffect(new float[] {10.f,10.f}, 0));
					paint.setColor(Color.rgb(255, 119, 51));
					for (int index = 2; index < sectionPoints.length; index+=2) {
						canvas.drawLine(sectionPoints[index - 2], sectionPoints[index - 1], sectionPoints[index], sectionPoints[index + 1], paint);
					}
					paint.setPathEffect(null);
				}
				if (this.crossSection.getRightSlopeCount() >= 2) {
					double[] sectionScreens = new double[this.crossSection.getRightSlopeCount() * 2];
					for (int nodeIndex = 0; nodeIndex < this.crossSection.getRightSlopeCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getRightSlopeNode(nodeIndex);
						sectionScreens[nodeIndex * 2] = pointItem.getHeight();
						sectionScreens[nodeIndex * 2 + 1] = pointItem.getOffset();
					}
					float[] sectionPoints = view.toScreen(sectionScreens);

					paint.setColor(Color.rgb(255, 119, 51));
					paint.setPathEffect(new DashPathEffect(new float[] {10.f,10.f}, 0));
					
					for (int index = 2; index < sectionPoints.length; index+=2) {
						canvas.drawLine(sectionPoints[index - 2], sectionPoints[index - 1], sectionPoints[index], sectionPoints[index + 1], paint);						
					}
					paint.setPathEffect(null);
				}
				//绘制断面线
				if (this.crossSection.getSectionCount() >= 2) {
					// The section line is drawn, then green dashed verticals at its nodes and,
					// when a slope height applies, a copy shifted by yOffset.
					double[] sectionScreens = new double[this.crossSection.getSectionCount() * 2];
					for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getSectionNode(nodeIndex);
						sectionScreens[nodeIndex * 2] = pointItem.getHeight();
						sectionScreens[nodeIndex * 2 + 1] = pointItem.getOffset();
					}
					paint.setStrokeWidth(AppUtils.dpToPx(1));
					float[] sectionPoints = view.toScreen(sectionScreens);
					for (int index = 2; index < sectionPoints.length; index+=2) {
						canvas.drawLine(sectionPoints[index - 2], sectionPoints[index - 1], sectionPoints[index], sectionPoints[index + 1], paint);						
					}
					paint.setStrokeWidth(1.f);
					paint.setColor(Color.GREEN);
					paint.setPathEffect(new DashPathEffect(new float[] {8.f,8.f}, 0));
					
					for (int nodeIndex = 0; nodeIndex < sectionPoints.length; nodeIndex += 2) {
						canvas.drawLine(sectionPoints[nodeIndex], 0.f, sectionPoints[nodeIndex], canvas.getHeight(), paint);
					}
					//按坡度面高程偏移后的断面线
					if(Math.abs(yOffset) > 0.0001) {
						paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
						for (int index = 2; index < sectionPoints.length; index+=2) {
							canvas.drawLine(sectionPoints[index - 2], sectionPoints[index - 1] - yOffset, sectionPoints[index], sectionPoints[index + 1] - yOffset, paint);
						}
					}
					paint.setPathEffect(null);

					UnitType units = ProjectManager.getInstance().getLengthUnit();
					paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
					//绘制节点平距
					for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
						tagSectionNode pointItem = this.crossSection.getSectionNode(nodeIndex);
						if (Math.abs(pointItem.getOffset()) > 0.01)
						{
							String text = StringUtils.formatWithPrecision(units.convertFromMeters(pointItem.getOffset()), true) + units.getSymbol();
							canvas.drawText(text, sectionPoints[nodeIndex * 2], paint.getTextSize() * 1.3f, paint);
						}
					}

					// Cross-section work adds node markers and rotated names with heights,
					// skipping joint ends of measured data as above.
					if(this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
						paint.setColor(Color.BLUE);
						paint.setTextAlign(Paint.Align.LEFT);
						for (int nodeIndex = 0; nodeIndex < this.crossSection.getSectionCount(); nodeIndex++) {
							if(this.crossSectSurf != null) {
								//剔出路基缝两边的数据提示
								if(nodeIndex == 0 && (this.crossSectSurf.getLeftCut() > 0.0001 || this.crossSectSurf.getLeftFill() > 0.0001)) {
									continue;
								}
								else if(nodeIndex == this.crossSection.getSectionCount() - 1 && (this.crossSectSurf.getRightCut() > 0.0001 || this.crossSectSurf.getRightFill() > 0.0001)) {
									continue;
								}
							}
							tagSectionNode pointItem = this.crossSection.getSectionNode(nodeIndex);
							canvas.drawCircle(sectionPoints[nodeIndex*2 + 0], sectionPoints[nodeIndex*2 + 1], AppUtils.dpToPx(2), paint);
							
							//节点名与高程
							String text = StringUtils.format2("%s(%s)" , pointItem.getNodeName(),  StringUtils.formatWithPrecision(units.convertFromMeters(pointItem.getHeight()), true) + units.getSymbol());
							canvas.save();
							canvas.rotate(270.f, sectionPoints[nodeIndex*2 + 0], sectionPoints[nodeIndex*2 + 1]);
							canvas.drawText(text, sectionPoints[nodeIndex*2 + 0] + AppUtils.dpToPx(6), sectionPoints[nodeIndex*2 + 1] + paint.getTextSize() * 0.3f, paint);
							
							canvas.restore();
						}
						paint.setTextAlign(Paint.Align.CENTER);
					}
				}

				double[] pointCoord = new double[2];
				//绘制标注文字
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				// Slope scale labels come ready placed from the section.
				VectorNodeText textList = this.crossSection.getSlopeScaleDrawText();
				if(textList != null) {
					for (int nodeIndex = 0; nodeIndex < textList.size(); nodeIndex ++) {
						tagNodeText textNode = textList.get(nodeIndex);
						pointCoord[0] = textNode.getNorth();
						pointCoord[1] = textNode.getEast();
						float[] drawPoints = view.toScreen(pointCoord);

						canvas.drawText(textNode.getName(), drawPoints[0], drawPoints[1] - scale, paint);
					}
				}
			}
		}
		
		// 绘制断面的指示变量
		if (this.stakeResult != null) {
			// The position is drawn at height centerOffset and its road offset; a solid vertical
			// passes through the point at road offset minus the result's offset, and the road
			// offset is printed to three decimals at the top.
			double height = this.stakeResult.getRoadOffset();
			double[] designPoint = {0.0, height - this.stakeResult.getOffset()};
			float[] physicPoint = view.toScreen(designPoint);

			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			canvas.drawLine(physicPoint[0], 0, physicPoint[0], canvas.getHeight(), paint);

			// 映射成横断面的坐标
			tagNEhCoord neCoord = new tagNEhCoord();
			neCoord.setNorth(this.centerOffset);
			neCoord.setEast(height);
			designPoint[0] = neCoord.getNorth();
			designPoint[1] = neCoord.getEast();
			float[] currentPoint = view.toScreen(designPoint);

			paint.setColor(Color.GREEN);
			canvas.drawCircle(currentPoint[0], currentPoint[1], AppUtils.dpToPx(6), paint);
			paint.setColor(Color.RED);
			canvas.drawCircle(currentPoint[0], currentPoint[1], AppUtils.dpToPx(2), paint);

			paint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0));
			canvas.drawLine(currentPoint[0], 0, currentPoint[0], canvas.getHeight(), paint);

			paint.setPathEffect(null);
			paint.setTextSize(12.f * scale);
			String text = StringUtils.formatDecimals(height, 3, true);
			canvas.drawText(text, currentPoint[0], paint.getTextSize() * 2, paint);

			// Guide lines to the target depend on what was picked: a surface item, a section node
			// or segment, or nothing.
			if (this.sectionStakeResult != null) {
				paint.setStrokeWidth(2.f);
				// Surface targets lie at the position plus the height and offset differences.
				if (this.rightIndex >= 0 && this.designSurf != null && this.rightIndex < this.designSurf.size()) {
					tagSectionSurfItem linePoint = this.designSurf.getSurfItem(this.rightIndex);
					if (this.centerIndex >= 0 && this.centerIndex < linePoint.size()) {
						paint.setColor(Color.RED);
						double[] pointScreen = {neCoord.getNorth() + this.sectionStakeResult.getDetalH(), neCoord.getEast() + this.sectionStakeResult.getDetalR()};
						float[] physicPointScreen = view.toScreen(pointScreen);
						
						// For a picked segment a dashed line joins its start node to the target,
						// plus a shifted copy when yOffset applies.
						if(forceUpdate) {
							tagSectionNode pre_node = linePoint.getNode(this.centerIndex - 1);
							PointF physicPrePoint = view.toScreenPoint(pre_node.getHeight() + this.designSurf.getRoadHeight(), pre_node.getOffset());
							
							paint.setPathEffect(new DashPathEffect(new float[]{8.f, 8.f}, 0));
							canvas.drawLine(physicPrePoint.x, physicPrePoint.y, physicPointScreen[0], physicPointScreen[1], paint);
							paint.setPathEffect(null);
							if(Math.abs(yOffset) > 0.0001) {
								paint.setPathEffect(new DashPathEffect(new float[]{8.f, 8.f}, 0));
								canvas.drawLine(physicPrePoint.x, physicPrePoint.y - yOffset, physicPointScreen[0], physicPointScreen[1] - yOffset, paint);
								paint.setPathEffect(null);
							}
						}
						canvas.drawCircle(physicPointScreen[0], physicPointScreen[1] - yOffset, AppUtils.dpToPx(2), paint);
						paint.setColor(Color.rgb(0xff, 0, 0xff));
						canvas.drawLine(currentPoint[0], currentPoint[1], physicPointScreen[0], physicPointScreen[1] - yOffset, paint);
					}
				}
				else if(this.crossSection != null && this.centerIndex >= 0 && this.centerIndex < this.crossSection.getSectionCount()) {
					// For a picked section segment the target is placed by the up or right
					// difference, whichever the result used, and the segment is highlighted.
					paint.setColor(Color.RED);
					double[] pointScreen = new double[2];
					float[] physicPointScreen;
					
					if(forceUpdate) {
						tagSectionNode pre_node = this.crossSection.getSectionNode(this.centerIndex - 1);
						tagSectionNode pointItem = this.crossSection.getSectionNode(this.centerIndex);

						float[] segmentPoints = view.toScreen(new double[]{pre_node.getHeight(), pre_node.getOffset(),
								pointItem.getHeight(), pointItem.getOffset()});

						if (this.sectionStakeResult.getUpIndex() >= 0) {
							pointScreen[0] = neCoord.getNorth() + this.sectionStakeResult.getDetalUp();
							pointScreen[1] = neCoord.getEast();
							physicPointScreen = view.toScreen(pointScreen);
						}
						else if (this.sectionStakeResult.getRightIndex() >= 0) {
							pointScreen[0] = neCoord.getNorth();
							pointScreen[1] = neCoord.getEast() + this.sectionStakeResult.getDetalRight();
							physicPointScreen = view.toScreen(pointScreen);
						}
						else {
							physicPointScreen = null;
						}
						if(physicPointScreen != null) {
							paint.setPathEffect(new DashPathEffect(new float[]{8.f, 8.f}, 0));
							canvas.drawLine(segmentPoints[0], segmentPoints[1], physicPointScreen[0], physicPointScreen[1], paint);
							paint.setPathEffect(null);
						}

						float strokeWidth = paint.getStrokeWidth();
						paint.setStrokeWidth(AppUtils.dpToPx(2));
						canvas.drawLine(segmentPoints[0], segmentPoints[1], segmentPoints[2], segmentPoints[3], paint);
						paint.setStrokeWidth(strokeWidth);
						
						if(Math.abs(yOffset) > 0.0001) {
							paint.setPathEffect(new DashPathEffect(new float[]{8.f, 8.f}, 0));
							canvas.drawLine(segmentPoints[0], segmentPoints[1] - yOffset, physicPointScreen[0], physicPointScreen[1] - yOffset, paint);
							canvas.drawLine(segmentPoints[0], segmentPoints[1] - yOffset, segmentPoints[2], segmentPoints[3] - yOffset, paint);
							paint.setPathEffect(null);
						}
					}
					else {
						pointScreen[0] = neCoord.getNorth() + this.sectionStakeResult.getDetalUp();
						pointScreen[1] = neCoord.getEast() + this.sectionStakeResult.getDetalRight();

						physicPointScreen = view.toScreen(pointScreen);
					}
					canvas.drawCircle(physicPointScreen[0], physicPointScreen[1] - yOffset, AppUtils.dpToPx(2), paint);
					paint.setColor(Color.rgb(0xff, 0, 0xff));
					canvas.drawLine(currentPoint[0], currentPoint[1], physicPointScreen[0], physicPointScreen[1] - yOffset, paint);
				}
				else
				{
					// 检查横断面两端的点
					double horizontal = 0.0;
					double vertical = 0.0;
					
					double horizontal2 = 0.0;
					double vertical2 = 0.0;
					// With nothing picked, targets on the first or last segment are collected so
					// dashed extensions can be drawn from the section ends when a target lies
					// beyond them.
					if(this.crossSection != null) {
						if (this.sectionStakeResult.getFillIndex() == 1) {
							horizontal = neCoord.getNorth() + this.sectionStakeResult.getDetalH();
							vertical = neCoord.getEast() + this.sectionStakeResult.getDetalR();
						}
	
						if (this.sectionStakeResult.getFillIndex() == this.crossSection.getSectionCount() - 1) {
							horizontal2 = neCoord.getNorth() + this.sectionStakeResult.getDetalH();
							vertical2 = neCoord.getEast() + this.sectionStakeResult.getDetalR();
						}
					}
	
					paint.setColor(Color.rgb(0xff, 0, 0xff));
					if (this.sectionStakeResult.getRightIndex() > 0) {
						double[] pointScreen = {neCoord.getNorth(), neCoord.getEast() + this.sectionStakeResult.getDetalRight()};
						float[] physicPointScreen = view.toScreen(pointScreen);
						canvas.drawLine(currentPoint[0], currentPoint[1], physicPointScreen[0], physicPointScreen[1], paint);
	
						if(this.crossSection != null) {
							if (this.sectionStakeResult.getRightIndex() == 1 && pointScreen[1] < vertical) {
								horizontal = pointScreen[0];
								vertical = pointScreen[1];
							}
							if (this.sectionStakeResult.getRightIndex() == this.crossSection.getSectionCount() - 1
									&& pointScreen[1] > vertical2) {
								horizontal2 = pointScreen[0];
								vertical2 = pointScreen[1];
							}
						}
					}
					if (this.sectionStakeResult.getUpIndex() > 0) {
						double[] pointScreen = {neCoord.getNorth() + this.sectionStakeResult.getDetalUp(), neCoord.getEast()};
						float[] physicPointScreen = view.toScreen(pointScreen);

						canvas.drawLine(currentPoint[0], currentPoint[1], physicPointScreen[0], physicPointScreen[1] - yOffset, paint);
	
						if(this.crossSection != null) {
							if (this.sectionStakeResult.getUpIndex() == 1 && pointScreen[1] < vertical) {
								horizontal = pointScreen[0];
								vertical = pointScreen[1];
							}
							if (this.sectionStakeResult.getUpIndex() == this.crossSection.getSectionCount() - 1
									&& pointScreen[1] > vertical2) {
								horizontal2 = pointScreen[0];
								vertical2 = pointScreen[1];
							}
						}
					}
	
					if(this.crossSection != null && this.crossSection.getSectionCount() > 1) {
						tagSectionNode pointItem = this.crossSection.getSectionNode(0);
						double[] pointScreens = new double[4];
	
						// An extension is drawn from node 0 when the target's offset is less than
						// its offset, and from the last node when greater.
						if (vertical < pointItem.getOffset()) {
							pointScreens[0] = pointItem.getHeight();
							pointScreens[1] = pointItem.getOffset();
							pointScreens[2] = horizontal;
							pointScreens[3] = vertical;
							paint.setColor(Color.RED);

							float[] linePoints = view.toScreen(pointScreens);
							paint.setPathEffect(new DashPathEffect(new float[]{8.f, 8.f}, 0));
							canvas.drawLine(linePoints[0], linePoints[1], linePoints[2], linePoints[3], paint);
							paint.setPathEffect(null);
						}
						tagSectionNode lastItem = this.crossSection.getSectionNode(this.crossSection.getSectionCount() - 1);
						if (vertical2 > lastItem.getOffset()) {
							pointScreens[0] = lastItem.getHeight();
							pointScreens[1] = lastItem.getOffset();
							pointScreens[2] = horizontal2;
							pointScreens[3] = vertical2;
							paint.setColor(Color.RED);
							float[] linePoints = view.toScreen(pointScreens);

							paint.setPathEffect(new DashPathEffect(new float[]{8.f, 8.f}, 0));
							canvas.drawLine(linePoints[0], linePoints[1], linePoints[2], linePoints[3], paint);
							paint.setPathEffect(null);
						}
					}
				}
				paint.setColor(Color.rgb(0xff, 0, 0xff));
				// A fill target, measured perpendicular to a segment, gets its own magenta line.
				if (this.sectionStakeResult.getFillIndex() > 0) {
					double[] pointScreen = {neCoord.getNorth() + this.sectionStakeResult.getDetalH(),
					neCoord.getEast() + this.sectionStakeResult.getDetalR()};
					float[] physicPointScreen = view.toScreen(pointScreen);

					canvas.drawLine(currentPoint[0], currentPoint[1], physicPointScreen[0], physicPointScreen[1], paint);
				}

			}
		}
		
		// The profile points fetched with the section are drawn last, on top.
		ProfilePointList drawList = this.profile;
		if(drawList != null) {
			drawList.drawPoints(canvas, view);
		}
	}
}
