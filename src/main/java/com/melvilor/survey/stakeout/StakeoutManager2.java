/*
 * Keeps a singleton list of stakeout target points, inherited from CStakePointManage, and tracks
 * which one is the current target. It turns the surveyor's current north/east/height into a stake
 * result toward that target. Selection changes go through updateSelection, which clears the
 * previous result and speech band and, when a position is already known, recomputes it with
 * calculateStake. calculateStake stores the position that drawOverlay later uses for the guide
 * line. drawOverlay renders the points, the target and its labels, then compares the result's
 * distance with the configured record and prompt ranges to mark the point as staked, play alarms
 * and queue speech.
 */
package com.melvilor.survey.stakeout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.CStakePointManage;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import app.map.view.MapViewport;
import app.survey.model.SurveyMode;

import java.util.ArrayList;
import java.util.List;

public class StakeoutManager2 extends CStakePointManage
{
	// 点库绘制画笔
	private Paint paint = null;

	// 当前选中的目标点索引
	private int selectedIndex = -1;

	// 绘图投影器，将实际坐标投影到屏幕上
	private MapViewport projector = MapViewport.getInstance();

	// 当前选中的目标点
	private tagStakeNode selectedNode = null;

	// 当前放样结果
	tagStakeResult stakeResult = null;

	// 当前测量的坐标值
	private double currentNorth = 0;
	private double currentEast = 0;
	private double currentHeight = 0;

	/**
	 * Speech band from the last draw: 1, 2 or 3 when within three, two or one prompt ranges, and 0
	 * after the far-away warning. The value 100 is set on every selection change.
	 */
	private int speechState = 100;

	/**
	 * Replacing the shared viewport also stops updateSelection from recentring the draw panel,
	 * which only happens while the projector is the MapViewport singleton.
	 */
	public void setProjector(MapViewport projector)
	{
		this.projector = projector;
	}

	/**
	 * Draws three concentric outlines at one, two and three times the radius, which matches the
	 * prompt bands tested in drawOverlay. It leaves the paint in STROKE style.
	 */
	private void drawRangeCircles(Canvas canvas, float pointRadius, PointF center, Paint drawPaint)
	{
		drawPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center.x, center.y, pointRadius, drawPaint);
		canvas.drawCircle(center.x, center.y, pointRadius * 2f, drawPaint);
		canvas.drawCircle(center.x, center.y, pointRadius * 3f, drawPaint);
	}

	private static StakeoutManager2 instance;

	/**
	 * Created lazily on first call, so every caller shares the same point list, selection and
	 * result.
	 */
	public static StakeoutManager2 getInstance()
	{
		if (null == instance)
		{
			instance = new StakeoutManager2();
		}

		return instance;
	}

	// 找到离当前测量点最近的未放样成功点作为当前目标点
	private int findNearestNode(double currentNorth, double currentEast) {
		// Stays -1 when the list is empty or every node is already marked as staked.
		int nearestIndex = -1;
		double nearestDistance = 0;

		for (int i = 0; i < size(); ++i) {
			tagStakeNode tag = get(i);
			if (tag.getStakeMark())
			{
				continue;
			}

			double distance = GeoMath.distance2d(tag.getNorth(), tag.getEast(), currentNorth, currentEast);
			// Because the test is <=, a tie in distance goes to the later index.
			if (nearestIndex < 0 || Math.abs(distance) <= Math.abs(nearestDistance)) {
				nearestIndex = i;
				nearestDistance = distance;
			}
		}

		return nearestIndex;
	}

	/**
	 * Applies selectedIndex: it clears the old result and speech band and resolves the node, which
	 * is null when the index is out of range. It then recentres the map on the node and recomputes
	 * the result from the last stored position.
	 */
	private void updateSelection() {
		speechState = 100;
		stakeResult = null;

		if (selectedIndex < 0 || selectedIndex >= size()) {
			selectedNode = null;
			return;
		}

		selectedNode = get(selectedIndex);
		if (projector == MapViewport.getInstance()) {
			tagNEhCoord pointCoord = new tagNEhCoord();
			pointCoord.setNorth(selectedNode.getNorth());
			pointCoord.setEast(selectedNode.getEast());
			pointCoord.setHeight(selectedNode.getHeight());

			DrawPanelView view = SurveyMenuHelper.getInstance().getDrawPanel();
			if (view != null)
				view.moveCenterTo(pointCoord);
		}

		// Skips the recalculation when SurveyMenuHelper is enabled or when no position has been
		// stored yet (north and east both near zero). In that case stakeResult stays null until
		// the next calculateStake.
		if (SurveyMenuHelper.getInstance().isEnabled() || (Math.abs(this.currentNorth) + Math.abs(this.currentEast)) <= 0.0001) {
			return;
		}

		calculateStake(this.currentNorth, this.currentEast, this.currentHeight);
	}

	/**
	 * Returns false and keeps the current result when the index is unchanged. Any other value,
	 * including an out-of-range one, goes through updateSelection.
	 */
	public boolean selectIndex(int newIndex) {
		if (selectedIndex == newIndex) {
			return false;
		}

		selectedIndex = newIndex;
		updateSelection();
		return true;
	}

	/**
	 * Returns null without storing the position when the list is empty. Otherwise the position is
	 * kept for drawOverlay and updateSelection, and the result object is reused across calls. The
	 * result becomes null when stakeCalculate fails for the selected index.
	 */
	public tagStakeResult calculateStake(double currentNorth, double currentEast, double currentHeight) {
		if (size() <= 0) {
			return null;
		}

		this.currentNorth = currentNorth;
		this.currentEast = currentEast;
		this.currentHeight = currentHeight;

		if (this.stakeResult == null) {
			this.stakeResult = new tagStakeResult();
		}

		if (RoadErrorType.SUCCEED != this.stakeCalculate(this.selectedIndex, currentNorth, currentEast,
				currentHeight, this.stakeResult)) {
			this.stakeResult = null;
		}

		// 使用输入的方位角修正放样返回方位角并计算东北差值
		if (this.stakeResult != null) {
			// 记录当前放样使用的目标点索引
			this.stakeResult.setIndex(this.selectedIndex);

			double angleAzimuth = CoordSystemSetting.getInstance().getGridConvergence();
			// Rotates the returned north/east differences by the grid convergence, in radians
			// here, into grid deltas. This must read getDeltaNorth and getDeltaEast before they
			// are overwritten further down.
			this.stakeResult.setGridDeltaNorth(
					Math.cos(angleAzimuth) * this.stakeResult.getDeltaNorth() + Math.sin(angleAzimuth) * this.stakeResult.getDeltaEast());
			this.stakeResult.setGridDeltaEast(
					-Math.sin(angleAzimuth) * this.stakeResult.getDeltaNorth() + Math.cos(angleAzimuth) * this.stakeResult.getDeltaEast());

			// The convergence is converted to degrees, removed from the azimuth and wrapped to
			// 0–360.
			double azimuth = GeoMath.normalizeAngle360(this.stakeResult.getAzimuth() - (angleAzimuth / Math.PI * 180d));
			this.stakeResult.setAzimuth(azimuth);

			double azimuthCorrection = DisplayItemText.getInstance().getTargetDistance();
			// Subtracts the getTargetDistance value as a degree offset. A result of zero or below
			// gets 360 added, e.g. 10 − 30 = −20 becomes 340.
			double targetAzimuth = this.stakeResult.getAzimuth() - azimuthCorrection;
			if (!(targetAzimuth > 0)) {
				targetAzimuth += 360f;
			}
			double distance = this.stakeResult.getDistance();
			// Cosine gives north and sine gives east, measured from the corrected azimuth in
			// degrees.
			double deltaEast = distance * Math.sin(targetAzimuth * Math.PI / 180d + 0);
			// For a distance of 5 and a target azimuth of 90, deltaEast is 5 and deltaNorth is
			// about 0.
			double deltaNorth = distance * Math.cos(targetAzimuth * Math.PI / 180d + 0);
			this.stakeResult.setDeltaEast(deltaEast);
			this.stakeResult.setDeltaNorth(deltaNorth);

			if (this.selectedNode != null) {
				this.stakeResult.setName(selectedNode.getName());
			}
		}

		// The auto-zoom action runs after every call with a non-empty list, even when the result
		// is null.
		if (StakeoutConfig.getInstance().isAutoZoom()) {
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
		}

		return stakeResult;
	}

	/**
	 * Makes the nearest not-yet-staked node the target, but only if it differs from the current
	 * one. With SurveyMenuHelper enabled the position comes from SurveyLocationTracker. Otherwise
	 * it comes from LocationManager2, and only while that reports a valid location and a fix type
	 * other than invalid.
	 */
	public void updateNearestFromLocation()
	{
		tagNEhCoord locationCoord = null;
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			locationCoord = SurveyLocationTracker.getInstance().getCoord();
		}
		else
		{
			if(LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
			{
				locationCoord = LocationManager2.getInstance().getCoord();
			}
		}

		if (locationCoord != null)
		{
			int newIndex = findNearestNode(locationCoord.getNorth(), locationCoord.getEast());
			if (newIndex >= 0 && newIndex != selectedIndex)
			{
				selectedIndex = newIndex;
				updateSelection();

				if (SurveyMenuHelper.getInstance().isEnabled())
				{
					// The tracker is reset whenever the target changes in this mode, as in
					// selectNext and selectPrevious.
					SurveyLocationTracker.getInstance().reset();
				}
			}
		}
	}

	// 选择下一个点
	public void selectNext() {
		// Wraps from the last index to 0. With an empty list the index becomes 0 and
		// updateSelection clears the node.
		++selectedIndex;
		if (selectedIndex >= size()) {
			selectedIndex = 0;
		}
		updateSelection();

		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			SurveyLocationTracker.getInstance().reset();
		}
	}

	// 选择上一个点
	public void selectPrevious() {
		// Wraps from 0 to the last index, e.g. 0 goes to 4 with five points. With an empty list
		// the index becomes -1.
		--selectedIndex;
		if (selectedIndex < 0) {
			selectedIndex = size() - 1;
		}
		updateSelection();

		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			SurveyLocationTracker.getInstance().reset();
		}
	}

	@Override
	public boolean insertNode(tagStakeNode lineNode, int index) {
		// Insertion can shift positions, so the stored index is dropped before the node is
		// inserted.
		selectedIndex = -1;

		return super.insertNode(lineNode, index);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public tagStakeResult getStakeResult() {
		return stakeResult;
	}

	public tagStakeNode getSelectedNode() {
		return selectedNode;
	}

	public void reset()
	{
		// Clears the inherited point list as well as the selection and result.
		selectedIndex = -1;
		selectedNode = null;
		stakeResult = null;

		this.clear();
	}

	public void refreshSelection()
	{
		// Marks the current target as staked, which also removes it from findNearestNode's
		// candidates. drawOverlay calls this on every frame while inside the record range.
		setStakeMask(selectedIndex, true);
	}

	public void draw(Canvas canvas, float pixelToMm) {
		// Labels points with their names rather than flag bitmaps.
		drawOverlay(canvas, pixelToMm, true);
	}

	/**
	 * Draws nothing until a target is selected. The order is: other visible points as dots, their
	 * labels or flags, the target with its name or coordinates, the optional angle header, then
	 * the guide line, circles, alarms and speech driven by stakeResult.
	 */
	public void drawOverlay(Canvas canvas, float pixelToMm, boolean isMarkType) {
		if (selectedNode == null) {
			return;
		}

		Rect clipRect = canvas.getClipBounds();
		// The viewport bounds are set from the clip rectangle before that rectangle is turned into
		// the coordinate bounds used for the visibility test.
		projector.setViewBounds(clipRect);
		double[] coordBounds = projector.rectToCoordBounds(clipRect);

		if (this.paint == null) {
			this.paint = new Paint();
			this.paint.setAntiAlias(true);
		}

		this.paint.setColor(Color.BLUE);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setTextSize(10 * pixelToMm);
		this.paint.setTextAlign(Paint.Align.LEFT);
		List<Integer> drawList = new ArrayList<Integer>();
		tagStakeNode tempNode = new tagStakeNode();
		for (int i = 0; i < size(); i++) {
			if (i == this.selectedIndex) {
				continue;
			}

			// A failed getItem ends the whole draw, so that frame shows no target and gives no
			// prompts.
			if (!getItem(i, tempNode)) {
				return;
			}
			if (!projector.isWithin(tempNode.getNorth(), tempNode.getEast(), coordBounds)) {
				continue;
			}

			drawList.add(i);
			PointF screenPt = projector.coordToScreenPoint(tempNode.getNorth(), tempNode.getEast());
			canvas.drawCircle(screenPt.x, screenPt.y, pixelToMm, this.paint);
		}

		// 点数过多时抽稀，最多标注约200个点
		List<Integer> renderList = new ArrayList<>();
		if (drawList.size() <= 200) {
			renderList.addAll(drawList);
		}
		else {
			// The step is the ceiling of count/200, e.g. 450 visible points give a step of 3 and
			// labels on 150 of them.
			int step = (drawList.size() + 200 - 1) / 200;
			for (int i = 0; i < drawList.size(); ++i) {
				if (i % step != 0) {
					continue;
				}
				renderList.add(drawList.get(i));
			}
		}
		// Labels are drawn in reverse, so lower-index points end up on top where they overlap.
		for (int i = renderList.size() - 1; i >= 0; --i) {
			int index = renderList.get(i);
				if (!getItem(index, tempNode)) {
					return;
				}
			PointF screenPt = projector.coordToScreenPoint(tempNode.getNorth(), tempNode.getEast());
			if (isMarkType) {
				canvas.drawText(tempNode.getName(), screenPt.x + 2, screenPt.y, this.paint);
			}
			else {
				// Red flag for points not yet staked, blue for staked ones.
				Bitmap bmp = AppUtils.loadBitmap(!tempNode.getStakeMark() ? R.drawable.stakeout_flag_red_24 : R.drawable.stakeout_flag_blue_24);
				// Flags are rotated about the point by the viewport rotation. A rotation below
				// 0.0001 skips the save/rotate/restore.
				if (Math.abs(projector.getRotation()) > 0.0001) {
					canvas.save();
					canvas.rotate(projector.getRotation(), screenPt.x, screenPt.y);
					// The offsets put the point 15% of the width in from the bitmap's left edge
					// and 80% of its height down from its top.
					canvas.drawBitmap(bmp, screenPt.x - bmp.getWidth() * 0.15f, screenPt.y - bmp.getHeight() * 0.8f, this.paint);
					canvas.restore();
				} else {
					canvas.drawBitmap(bmp, screenPt.x - bmp.getWidth() * 0.15f, screenPt.y - bmp.getHeight() * 0.8f, this.paint);
				}
			}
		}

		PointF screenPt = projector.coordToScreenPoint(selectedNode.getNorth(), selectedNode.getEast());
		// 绘制选中点
		this.paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(screenPt.x, screenPt.y, pixelToMm, this.paint);
		// The outline above uses the blue set earlier; red applies from here to the flag and the
		// text.
		this.paint.setColor(Color.rgb(0xff, 0, 0));
		Bitmap bmpRed = AppUtils.loadBitmap(R.drawable.stakeout_flag_red_48);
		canvas.drawBitmap(bmpRed, screenPt.x - bmpRed.getWidth() * 0.15f, screenPt.y - bmpRed.getHeight() * 0.8f, this.paint);

		this.paint.setStyle(Paint.Style.FILL);
		String pointName = selectedNode.getName();
		if (!pointName.isEmpty()) {
			canvas.drawText(pointName, screenPt.x + 2 * pixelToMm, screenPt.y + 2 * pixelToMm, this.paint);
		} else {
			// An unnamed target shows its N, E and H in the project length unit on three lines,
			// spaced by multiples of the text size.
			UnitType lengthOption = ProjectManager.getInstance().getLengthUnit();

			// N
			double dValue = lengthOption.convertFromMeters(selectedNode.getNorth());
			String str1 = TextFormat.formatDefault(dValue);
			String str2 = TextFormat.format2("N:%s", str1);
			canvas.drawText(str2, screenPt.x + bmpRed.getWidth() * 0.8f, screenPt.y - this.paint.getTextSize() * 0.7f,
					this.paint);

			// E
			dValue = lengthOption.convertFromMeters(selectedNode.getEast());
			str1 = TextFormat.formatDefault(dValue);
			str2 = TextFormat.format2("E:%s", str1);
			canvas.drawText(str2, screenPt.x + bmpRed.getWidth() * 0.8f, screenPt.y + this.paint.getTextSize() * 0.4f,
					this.paint);

			// H
			dValue = lengthOption.convertFromMeters(selectedNode.getHeight());
			str1 = TextFormat.formatDefault(dValue);
			str2 = TextFormat.format2("H:%s", str1);
			canvas.drawText(str2, screenPt.x + bmpRed.getWidth() * 0.8f, screenPt.y + this.paint.getTextSize() * 1.5f,
					this.paint);
		}

		if (SurveyMenuHelper.getInstance().isEnabled()) {
			String strHeaderText = DisplayItemText.getInstance().getHorizontalAngleDiff();
			// The sign of the angle difference is replaced by left/right words, and the mapping is
			// swapped when the device link is REMOTE_SHARED.
			if (TpsDeviceManager.getInstance().getIoType() == DeviceLinkType.REMOTE_SHARED)
				strHeaderText = strHeaderText.replace("+", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)))
					.replace("-", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
			else
				strHeaderText = strHeaderText.replace("-", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)))
					.replace("+", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));

			paint.setColor(projector.getScreenHeight());
			paint.setTextSize((int) (20f * pixelToMm));
			paint.setTextAlign(Paint.Align.CENTER);
			// Moves the header down by 80 dp when the top bar overlays the map.
			float deltaY = AppUtils.getConfig().isTopBarOverlay() ? AppUtils.dpToPx(80) : 0f;
			canvas.drawText(strHeaderText, canvas.getWidth()/2, deltaY + paint.getTextSize(), paint);
		}

		if (stakeResult != null) {
			// With SurveyMenuHelper enabled, the guide and prompts appear only in distance-survey
			// mode. Otherwise they are skipped when a laser survey point with non-zero distance
			// exists and the last laser time is more than 2000 ms old.
			if (SurveyMenuHelper.getInstance().isEnabled()) {
				if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
					return;
				}
			} else if (LocationManager2.laserSurveyPoint != null && LocationManager2.laserDistance > 1e-4
					&& System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000) {
				return;
			}

			// 绘制放样连线
			this.paint.setColor(Color.rgb(0xff, 0, 0xff));
			PointF currentPt = projector.coordToScreenPoint(currentNorth, currentEast);
			canvas.drawLine(currentPt.x, currentPt.y, screenPt.x, screenPt.y, this.paint);

			this.paint.setColor(Color.rgb(0, 0x9E, 0xDB));
			double stakeoutPromptRange = StakeoutConfig.getInstance().getPromptRange();
			double stakeoutRecordRange = StakeoutConfig.getInstance().getStakeoutRecordRange();
			// Bands are tested nearest first: record range, then one, two and three prompt ranges.
			// The circles always use the prompt range, so their rings match those bands.
			if (this.stakeResult.getDistance() < stakeoutRecordRange) {
				// Inside the record range the target is marked as staked on each draw and
				// speechState is left unchanged.
				this.refreshSelection();

				// 当距离足够近时进行绘制
				int alarmInterval = 3500;
				// The alarm interval shrinks with distance, e.g. 0.03 gives 2500 and 0.008 gives
				// 500.
				if (this.stakeResult.getDistance() > 0.05) {
					alarmInterval = 3500;
				} else if (this.stakeResult.getDistance() > 0.02) {
					alarmInterval = 2500;
				} else if (this.stakeResult.getDistance() > 0.01) {
					alarmInterval = 1500;
				} else {
					alarmInterval = 500;
				}
				WaveAlarmController.getInstance().playCurrentAfterInterval(alarmInterval);

				this.paint.setColor(Color.rgb(0x2e, 0xcc, 0x71));
				float screenRadius = projector.toScreenLengthY(stakeoutPromptRange);
				drawRangeCircles(canvas, screenRadius, screenPt, this.paint);
			} else if (this.stakeResult.getDistance() < stakeoutPromptRange) {
				// 当距离进入第一个距离范围内播放报警音
				int alarmInterval = 3500;
				// The beep interval is 10000 above 0.5, 6000 above 0.2, 4500 above 0.1 and 2500
				// otherwise, so 0.3 gives 6000.
				if (this.stakeResult.getDistance() > 0.5) {
					alarmInterval = 10000;
				} else if (this.stakeResult.getDistance() > 0.2) {
					alarmInterval = 6000;
				} else if (this.stakeResult.getDistance() > 0.1) {
					alarmInterval = 4500;
				} else if (!(this.stakeResult.getDistance() > 0.1)) {
					alarmInterval = 2500;
				}

				WaveAlarmController.getInstance().playBeepAfterInterval(alarmInterval);

				// Speech is queued only on entering a band, so each band is announced once until
				// speechState changes.
				if (speechState != 3) {
					SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
				}
				speechState = 3;

				float screenRadius = projector.toScreenLengthY(stakeoutPromptRange);
				drawRangeCircles(canvas, screenRadius, screenPt, this.paint);
			} else if (this.stakeResult.getDistance() < stakeoutPromptRange * 2f) {
				if (speechState != 2) {
					// 提示靠近
					UnitType lengthOption = ProjectManager.getInstance().getLengthUnit();
					// The announced distance is the band edge, converted from meters to the
					// project unit and followed by its symbol.
					String promptString = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + lengthOption.convertFromMeters(stakeoutPromptRange * 2f) + lengthOption.getSymbol() +
							AppUtils.getStringRes(R.string.string_stakeout_prompt_range);

					SpeechHelper.getInstance().queueSpeech(promptString);
				}
				speechState = 2;

				float screenRadius = projector.toScreenLengthY(stakeoutPromptRange);
				drawRangeCircles(canvas, screenRadius, screenPt, this.paint);
			}
			else if (this.stakeResult.getDistance() < stakeoutPromptRange * 3f) {
				if (speechState != 1) {
					// 提示靠近
					UnitType lengthOption = ProjectManager.getInstance().getLengthUnit();
					String promptString = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + lengthOption.convertFromMeters(stakeoutPromptRange * 3f) + lengthOption.getSymbol() +
							AppUtils.getStringRes(R.string.string_stakeout_prompt_range);

					SpeechHelper.getInstance().queueSpeech(promptString);
				}
				speechState = 1;
				float screenRadius = projector.toScreenLengthY(stakeoutPromptRange);
				drawRangeCircles(canvas, screenRadius, screenPt, this.paint);
			}
			else {
				// 距离太远 播报方向
				if (speechState != 0 && speechState < 10) {
					// Reached only when speechState is 1, 2 or 3, on leaving a nearer band. The
					// 100 left by updateSelection keeps a newly selected far target silent here.
					SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
					speechState = 0;
				}

				// Direction or azimuth speech is queued on every draw while far away.
				// speakDirection takes east first, while speakAzimuth takes north first.
				if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
					SpeechHelper.getInstance().speakDirection(stakeResult.getDeltaEast(), stakeResult.getDeltaNorth());
				}
				else {
					SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
				}
			}
		}

	}

}
