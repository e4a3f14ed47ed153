/*
 * Paints a surveying map and turns touches on it into map moves and survey actions. It draws CAD,
 * GIS and stakeout layers, the position marker or stakeout compass, and status text, and it
 * handles panning, zooming, point catching, entity selection, measuring and stakeout choices.
 * Touches reach touchListener through a TouchHandler2. Taps go to dispatchTouch, which picks a
 * handler from the screen click mode and the work mode. Pans and zooms act on the shared
 * MapViewport, or on the road stakeout helpers in a cross-section view. An optional
 * BaseMapController is kept in step through synchronizeMapBase and mapListener, and results go out
 * through a DrawPanelListener.
 */
package com.melvilor.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.activity.AreaDivisionSettingActivity;
import com.melvilor.cad.activity.InputCadTextActivity;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.gis.activity.GisEntityItemDetailActivity;
import com.melvilor.layer.LayerManager;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.project.config.MapConvertConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.track.TrackRecorder;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.electric.StakeoutGuide;
import com.melvilor.survey.electric.ElectricLineStakeout;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.map.BaseMapController;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.railway.RailwayStakeout;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.triangle.StakeTriangleLayer;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.AbstractPoint;
import app.cad.element.CadLineElement;
import app.cad.element.PointElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.PilingPointEntity;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.cad.element.TextEntity;
import app.cad.element.TextEntity2;
import app.cad.tools.AreaDivisionTool;
import app.cad.tools.AreaDivisionElement;
import app.cad.tools.UndoHistory;
import app.cad.tools.ToolBase;
import app.cad.tools.ToolManager;
import app.entity.table.EntityLayer;
import app.cad.polyline.DxfLayer;
import app.map.view.MapOverlayRenderer;
import app.map.view.MeasureOverlay;
import app.map.view.OverlayCallback;
import app.map.view.MapViewport;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;
import app.survey.model.SurveyMode;
import com.melvilor.lineroadlib.RoadErrorType;

/**
 * 绘图面板，地图功能
 */
public class DrawPanelView extends View
{
	/**
	 * Both constructors run init, so the touch wiring and the viewport listener are in place
	 * whether the view is built in code or inflated from a layout.
	 */
	public DrawPanelView(Context context)
	{
		super(context);

		init();
	}

	public DrawPanelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	/**
	 * Callbacks through which the view reports taps and choices to its host. onEntityTouched is
	 * also called with a null entity ref when a tool has handled the tap itself. The touch-up
	 * result comes from canStartDrag.
	 */
	public interface DrawPanelListener
	{
		void onPointSelected(long pointID, String pointName, double north, double east, double height);

		void onEntityTouched(EntityRef entityRef, float sx, float sy);

		void onPointPicked(PointEntity point);

		void onCoordPicked(double north, double east, double height);

		void onPointLocated(String pointName, double north, double east, double height);

		boolean canStartDrag();

		void onStakeoutStart(PointEntity catchPoint);
	}

	public static boolean traceEnabled = false;
	public static boolean debugDrawEnabled = false;
	/**
	 * Static, so one choice made with the checkbox in confirmStakeoutObject covers every instance
	 * of this view. Once it is true, later object choices start stakeout without a dialog.
	 */
	private static boolean noStakePrompt;

	/**
	 * Set by setMap and cleared by releaseMap. While it is non-null, pans and zooms are passed on
	 * to it and onDraw makes the view background transparent instead of painting it.
	 */
	private BaseMapController mapBase = null; // controller for map view; may be null when not used

	protected MapOverlayRenderer mapOverlay = new MapOverlayRenderer();
	protected TouchHandler2 touchHandler = new TouchHandler2();

	/**
	 * Sensor heading in radians, stored by setSensorAzimuth after the reading is wrapped into 0 to
	 * 360 degrees. It is -1.0 until the first reading, and onDraw passes it to the compass rose.
	 */
	protected double sensorAzimuth = -1.0;
	/**
	 * onDraw sets this to the opposite of whether the stakeout compass was drawn, and clears it in
	 * a cross-section view. isCompassShown returns its opposite.
	 */
	protected boolean showLocation = true;

	protected ClickMode screenClickMode = ClickMode.MODE_CLICK_NULL;

	/**
	 * Earlier click modes, with the most recent one last. pushScreenClickMode appends the mode it
	 * replaces, and popScreenClickMode restores from the end.
	 */
	private ArrayList<ClickMode> clickModeStack = new ArrayList<ClickMode>();

	/**
	 * 点击屏幕捉点
	 */
	protected boolean screenCatchCadPoint = false;
	/**
	 * While true, every touch callback returns early, so the map can't be tapped, panned or
	 * zoomed. It is set through setHoldPosition.
	 */
	private boolean	holdPosition = false;
 
	private boolean selectNodeStake = false;

	/**
	 * Time label drawn by the first branch of drawStatusText. setDebugLocalTime and
	 * setDebugUtcTime fill it as HH:mm:ss.SSS.
	 */
	private String debugTimeText = "";

	/**
	 * Time of the last rotation refresh in setSensorAzimuth. Sensor readings are applied to the
	 * viewport at most once every 100 ms.
	 */
	private long lastAzimuthUpdate = 0;

	protected void init()
	{
		// On API levels below 23 the view is drawn through a software layer. From 23 up the
		// default layer type is kept.
		if (Build.VERSION.SDK_INT < 23)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Auto move center mode 2 is reset to 0 each time a view is created. Several touch and
		// zoom paths in this view treat mode 2 specially, so a new view starts outside those
		// paths.
		if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2)
		{
			SoftwareSettings.getInstance().setAutoMoveCenter(0);
		}

		SurveyOverlayDrawer.resetDragged();

		// The viewport listener is attached first. Then the callbacks are set on TouchHandler2,
		// and TouchHandler2 is installed as this view's touch listener.
		attachMapListener();

		touchHandler.setListener(touchListener);
		setOnTouchListener(touchHandler);

	}

	/**
	 * Hooks mapListener onto the shared MapViewport, so viewport changes reach onToggled and
	 * onCompleted.
	 */
	public void attachMapListener()
	{
		getScreenMapConvert().setListener(mapListener);
	}

	/**
	 * Makes clickMode current and keeps the previous mode for popScreenClickMode. It returns false
	 * and changes nothing when clickMode is already current. Example: current A with an empty
	 * stack; pushing B gives B over [A]. Pushing A next appends B and drops the older A, giving A
	 * over [B].
	 */
	public boolean pushScreenClickMode(ClickMode clickMode)
	{
		ClickMode oldMode = screenClickMode;

		if (clickMode == oldMode)
			return false;

		boolean needResume = false;
		// Point catching is switched off before the change and back on after it.
		// setScreenCatchCadPoint(true) keeps catching only in certain modes, so turning it back on
		// checks the new mode.
		if (screenCatchCadPoint)
		{
			setScreenCatchCadPoint(false);
			needResume = true;
		}

		if (oldMode != ClickMode.MODE_CLICK_NULL)
		{
			clickModeStack.add(oldMode);
			if (clickModeStack.contains(clickMode))
			{
				clickModeStack.remove(clickMode);
			}
		}
		else
		{
			// Leaving the empty mode starts a fresh chain, so modes left over from an earlier
			// chain are dropped.
			clickModeStack.clear();
		}

		screenClickMode = clickMode;
		// MeasureOverlay is told of every change, so its drawing follows the active mode.
		MeasureOverlay.getInstance().setMode(screenClickMode);

		if (needResume)
		{
			setScreenCatchCadPoint(true);
		}

		return true;
	}

	/**
	 * Restores the last mode from the stack, or the empty mode when the stack is empty. Catching
	 * is then restored, except when the restored mode is the MX CAD stake-point catch mode.
	 * Example: B over [A]; one pop gives A over an empty stack, and a second pop gives
	 * MODE_CLICK_NULL.
	 */
	public void popScreenClickMode()
	{
		boolean needResume = false;
		if (screenCatchCadPoint)
		{
			setScreenCatchCadPoint(false);

			needResume = true;
		}

		if (clickModeStack.size() > 0)
		{
			screenClickMode = clickModeStack.get(clickModeStack.size() - 1);
			clickModeStack.remove(clickModeStack.size() - 1);
		}
		else
		{
			screenClickMode = ClickMode.MODE_CLICK_NULL;
		}

		if (needResume && (screenClickMode != ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT))
		{
			setScreenCatchCadPoint(true);
		}
	}

	/**
	 * Removes clickMode wherever it is. The current mode is moved to the top of the stack,
	 * clickMode is removed from the stack, and the top is popped back. Example: C over [A, B].
	 * Removing B gives [A, B, C], then [A, C], and C stays current over [A]. Removing C instead
	 * gives [A, B], and B becomes current.
	 */
	public void removeClickMode(ClickMode clickMode)
	{
		if (screenClickMode != ClickMode.MODE_CLICK_NULL)
		{
			if (clickModeStack.contains(screenClickMode))
			{
				clickModeStack.remove(screenClickMode);
			}
			clickModeStack.add(screenClickMode);
		}

		clickModeStack.remove(clickMode);

		popScreenClickMode();
	}

	public ClickMode getScreenClickMode()
	{
		return screenClickMode;
	}

	/**
	 * Turns the tap-to-catch indicator on or off. Nothing changes while a CAD entity is selected.
	 * A request to turn it on is dropped unless the click mode is one of the listed point, text,
	 * measure or entity-selection modes. Turning it off resets the dragged indicator. The menu is
	 * refreshed only when the state actually changed.
	 */
	public void setScreenCatchCadPoint(boolean catchPoint)
	{
		if (screenCatchCadPoint == catchPoint)
		{
			return;	// no change
		}

		if (CadDataManager.getInstance().getSelectedEntity() != null)
			return;

		boolean oldCatch = screenCatchCadPoint;
		screenCatchCadPoint = catchPoint;

		if (catchPoint)
		{
			if (screenClickMode != ClickMode.MODE_CLICK_SCREEN_POINT
					&& screenClickMode != ClickMode.MODE_CLICK_SCREEN_SELECT_POINT
					&& screenClickMode != ClickMode.MODE_CLICK_SCREEN_CAD_TEXT
					&& screenClickMode != ClickMode.MODE_CLICK_TOOLS_AREA_MEASURE
					&& screenClickMode != ClickMode.MODE_CLICK_TOOLS_DISTANCE_MEASURE
					&& screenClickMode != ClickMode.MODE_CLICK_TOOLS_ANGLE_MEASURE
					&& screenClickMode != ClickMode.MODE_CLICK_SCREEN_SELECT_ENTITY
					&& screenClickMode != ClickMode.MODE_CLICK_TOOLS_SELECT_ENTITY
					&& screenClickMode != ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT)
			{
				screenCatchCadPoint = false;
			}
		}

		if (!screenCatchCadPoint)
		{
			SurveyOverlayDrawer.resetDragged();
		}

		if (oldCatch != screenCatchCadPoint)
		{
			SurveyMenuHelper.getInstance().refreshMenu();
		}
	}

	public void setSelectNodeStake(boolean selectNodeStake)
	{
		this.selectNodeStake = selectNodeStake;
	}

	public BaseMapController getMapBase()
	{
		return mapBase;
	}

	/**
	 * Every caller gets the MapViewport singleton, so all views share one center, scale and
	 * rotation.
	 */
	public MapViewport getScreenMapConvert()
	{
		return MapViewport.getInstance();
	}

	/**
	 * Releases the controller and drops it. After this onDraw paints its own background, and pans
	 * and zooms act on the viewport alone.
	 */
	public void releaseMap()
	{
		if (mapBase != null)
		{
			mapBase.release();
			mapBase = null;
		}
	}

	/**
	 * Keeps the optional map controller and the viewport in step. onToggled(true) pushes the
	 * viewport to the controller. onToggled(false) pulls the controller's center and scale into
	 * the viewport while the controller is following.
	 */
	protected OverlayCallback mapListener = new OverlayCallback()
	{
		// Set while a pull had to wait because the controller had no center yet. The handler
		// retries only while this is set.
		private boolean pendingClick = false;
		// Handles message 0, posted 250 ms after a failed pull, by calling onToggled(false) again.
		// A successful pull clears pendingClick, so a message that arrives later does nothing.
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0 && pendingClick) {
					OverlayCallback mapListener = DrawPanelView.this.mapListener;
					if (mapListener != null) {
						mapListener.onToggled(false);
					}
				}
			}
		};

		@Override
		public void onToggled(boolean bChanged)
		{
			if (bChanged)
			{
				synchronizeMapBase();
				return;
			}

			// getDrawMapBase gives null in a cross-section view, so the controller's center is not
			// followed there.
			BaseMapController base = getDrawMapBase();
			if (base != null && base.isFollowing())
			{
				tagBLHCoord blhCoord = base.getCenter();
				if (blhCoord != null)
				{
					pendingClick = false;
					// The controller's center becomes the reference position before it is
					// converted to local north, east and height, so the conversion uses that
					// reference.
					CoordSystemSetting.getInstance().setReferencePosition(blhCoord.getLatitude(), blhCoord.getLongitude());

					tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toLocal(blhCoord.getLatitude(),
							blhCoord.getLongitude(), blhCoord.getHeight());

					// computeScale fills the x and y scales. When it fails, the viewport keeps its
					// scale and only the center moves.
					double scale[] = new double[2];
					if (base.computeScale(scale))
					{
						// 配置了滚动中心
						if (SoftwareSettings.getInstance().isMoveCenter() && SoftwareSettings.getInstance().isCancelMoveCenterOnTouch())
						{
							// With move-center and cancel-on-touch both on, matching scales
							// (within 0.0001) and a new center more than 1.0 from the viewport
							// center cancel move-center. The distance is the sum of the north and
							// east offsets. Example: offsets 0.7 and 0.6 sum to 1.3 and cancel it;
							// 0.4 and 0.5 sum to 0.9 and keep it.
							if (Math.abs(getScreenMapConvert().getXScale() - scale[0]) < 0.0001)
							{

								tagNEhCoord carPosition = getScreenMapConvert().getCenter();

								if (Math.abs(nehCoord.getN() - carPosition.getN()) + Math.abs(nehCoord.getE() - carPosition.getE()) > 1.0)
								{
									// 取消滚动
									SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
								}
							}
						}

						// The y scale is set after setScale, so the controller's separate y value
						// is the one that stays.
						getScreenMapConvert().setScale(scale[0]);
						getScreenMapConvert().setYScale(scale[1]);
					}

					getScreenMapConvert().setCenter(nehCoord);
				}
				else
				{
					// retry once the map position is available
					pendingClick = true;
					handler.sendEmptyMessageDelayed(0, 250);
					return;
				}
			}
		}

		@Override
		public void onCompleted()
		{
			// Redraws the view whenever the viewport reports a finished change.
			DrawPanelView.this.invalidate();
		}
	};

	protected DrawPanelListener listener = null;
	/**
	 * Time of the last drag, written by markTouchTime. autoCenter skips re-centering for one
	 * second after it.
	 */
	protected long	lastTouchTime = 0;
	/**
	 * Screen rectangle of a multi-select drag in progress, drawn dashed in onDraw. It is null when
	 * no rectangle is being dragged.
	 */
	protected RectF selectionRect = null;
	/**
	 * touch handler listener; collects callbacks and delegates to DrawPanelView helpers.
	 */
	protected TouchHandler touchListener = new TouchHandler() {

		// Result of the last checkTouchTarget call made from onTouchMove. While it is true, a
		// touch-down is dispatched even when the map counts as locked.
		private boolean selectionConsumed = false;
		// Anchor of a multi-select rectangle, set by a move in MODE_CLICK_SCREEN_MULTI_SELECT.
		// onDrag stretches selectionRect from it, and onDoubleTap selects the enclosed entities
		// and clears it.
		private PointF pendingRectStart = null;

		@Override
		public boolean onTouchDown(float x, float y)
		{
			// A touch-down is dispatched as a tap unless the position is held, or the controller
			// is locked and the last move found no target.
			if ((holdPosition) || (mapBase!= null && isMapBaseLocked() && !selectionConsumed))
			{
				return false;
			}
			else
			{
				return dispatchTouch(x, y);
			}
		}

		@Override
		public boolean onTouchUp(float x, float y)
		{
			if (holdPosition)
			{
				return false;
			}
			else
			{
				// The touch-up result comes from the listener's canStartDrag. It is false when no
				// listener is set.
				if (listener != null)
				{
					return listener.canStartDrag();
				}

				return false;
			}
		}

		@Override
		public boolean onTouchMove(float x, float y)
		{
			if (holdPosition)
				return true;

			// With the catch indicator on, the finger moves the indicator instead of the map.
			if (isScreenCatchCadPoint())
			{
				SurveyOverlayDrawer.setCenter(x, y);

				DrawPanelView.this.invalidate();

				return true;
			}

			// Any other move discards the previous rectangle. In multi-select mode the move sets a
			// new anchor instead of panning.
			selectionRect = null;

			if (getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT)
			{
				pendingRectStart = new PointF(x, y);
				return true;
			}

			// With a locked controller, a move is kept only when checkTouchTarget finds something
			// a tap would hit. Auto move center mode 2 consumes the move without a check.
			if (mapBase != null && isMapBaseLocked())
			{
				if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2)
					return true;

				return selectionConsumed = checkTouchTarget(x, y);
			}

			return true;
		}

		// Reports whether a tap at (x, y) would hit something in the current click mode, using the
		// same hit tests as the click handlers but without acting. Modes that break out of the
		// switch fall through to the checks at the end. Map-point selection returns false there.
		// The list and range selections report true when nothing is measured yet and a CAD entity
		// is under the tap; otherwise they test for a point.
		private boolean checkTouchTarget(float x, float y)
		{
			// In object stakeout a stake node under the finger counts before the click mode is
			// looked at, matching the node selection that dispatchTouch does first.
			if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT
					&& RoadStakeoutManager.getInstance().hasNodeAt(new PointF(x, y), getScreenMapConvert()))
			{
				return true;
			}

			switch (getScreenClickMode())
			{
			case MODE_CLICK_SCREEN_POINT:
			case MODE_CLICK_SCREEN_NAVIGATION_POINT:
			case MODE_CLICK_SCREEN_CAD_TEXT:
				return true;

			case MODE_CLICK_STAKE_POINT_SELECT:
				return hasStakePointTarget(x, y);

			case MODE_CLICK_STAKE_LINE_SELECT:
				return hasStakeLineTarget(x, y);

			case MODE_CLICK_STAKE_OBJECT_SELECT:
				return hasStakeObjectTarget(x, y);

			case MODE_CLICK_TOOLS_SELECT_ENTITY:
				if (!isScreenCatchCadPoint())
					return hasToolsSelectEntityTarget(x, y);
				break;
			case MODE_CLICK_SCREEN_SELECT_POINT:
				break;
			case MODE_CLICK_TOOLS_AREA_MEASURE:
			case MODE_CLICK_TOOLS_DISTANCE_MEASURE:
			case MODE_CLICK_TOOLS_ANGLE_MEASURE:
				return hasPointTarget(x, y, true);
			case MODE_CLICK_TOOLS_MULTI_POINT_DISTANCE:
				return hasPointTarget(x, y, false);
			case MODE_CLICK_MX_CAD_CATCH_STAKE_POINT:
				return hasPointTarget(x, y, !isScreenCatchCadPoint());
			case MODE_CLICK_SCREEN_SELECT_ENTITY:
				if (!isScreenCatchCadPoint())
					return hasSelectEntityTarget(x, y);
				// falls through to the GIS entity check
			case MODE_CLICK_GIS_SELECT_ENTITY:
				return hasGisEntityClick(x, y);

			default:
				return false;
			}

			if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT)
				return false;

			if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST
					&& WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE
					|| MeasureOverlay.getInstance().getPointCount() > 0
					|| CadDataManager.getInstance().hitEntity(new PointF(x, y), getScreenMapConvert()) == null)
			{
				return hasSelectPointTarget(x, y);
			}

			return true;
		}

		// Runs a tap. In a cross-section view the tap only selects a section node and is always
		// reported as handled. In object stakeout a tap on a stake node selects it. Otherwise the
		// click mode picks the handler and its result is returned; modes not listed give false.
		private boolean dispatchTouch(float x, float y)
		{
			if (isStakeoutFullView())
			{
				switch (WorkModeManager.getInstance().getWorkMode())
				{
				case WORK_MODE_STAKEOUT_OBJECT:
				case WORK_MODE_STAKEOUT_SLOPE:
					if (RoadStakeoutManager.getInstance().selectSectionNode(new PointF(x, y)))
					{
						DrawPanelView.this.invalidate();
					}
					break;
				case WORK_MODE_STAKEOUT_ROAD:
					if (RoadStakeState.getInstance().hitTestSectionNode(new PointF(x, y)))
					{
						DrawPanelView.this.invalidate();
					}
					break;
				default:
					break;
				}
				return true;
			}
			if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT)
			{
				if (RoadStakeoutManager.getInstance().selectNodeByTouch(new PointF(x, y), getScreenMapConvert()))
				{
					DrawPanelView.this.invalidate();
					return true;
				}
			}

			switch (getScreenClickMode())
			{
			case MODE_CLICK_TOOLS_AREA_MEASURE:
				return onAreaMeasureClick(x, y);
			case MODE_CLICK_TOOLS_DISTANCE_MEASURE:
				return onDistanceMeasureClick(x, y);
			case MODE_CLICK_TOOLS_ANGLE_MEASURE:
				return onAngleMeasureClick(x, y);
			case MODE_CLICK_TOOLS_MULTI_POINT_DISTANCE:
				return onMultiPointDistanceClick(x, y);
			case MODE_CLICK_SCREEN_POINT:
				return onScreenPointClick(x, y);
			case MODE_CLICK_MX_CAD_CATCH_STAKE_POINT:
				return onCatchStakePointClick(x, y);
			case MODE_CLICK_SCREEN_NAVIGATION_POINT:
				return onNavigationPointClick(x, y);
			case MODE_CLICK_SCREEN_CAD_TEXT:
				return onCadTextClick(x, y);
			case MODE_CLICK_SCREEN_SELECT_POINT:
				// In the list and range map-point modes with nothing measured yet, a tap on a CAD
				// entity reports the entity instead of a point.
				if ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST
						|| WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE)
						&& MeasureOverlay.getInstance().getPointCount() <= 0)
				{
					
					EntityRef entityRef = CadDataManager.getInstance().hitEntity(
							new PointF(x, y),
							getScreenMapConvert()
					);
					
					if (listener != null && entityRef != null)
					{
						listener.onEntityTouched(entityRef, x, y);

						return true;
					}
				}
				return onSelectPointClick(x, y);
			case MODE_CLICK_SCREEN_SELECT_ENTITY:
				// When the catch indicator is on, an entity-selection tap catches a stake point
				// instead.
				if (isScreenCatchCadPoint())
					return onCatchStakePointClick(x, y);
				return onSelectEntityClick(x, y);
			case MODE_CLICK_GIS_SELECT_ENTITY:
				return onGisEntityClick(x, y);
			case MODE_CLICK_STAKE_POINT_SELECT:
				return onStakePointSelectClick(x, y);
			case MODE_CLICK_STAKE_LINE_SELECT:
				return onStakeLineSelectClick(x, y);
			case MODE_CLICK_STAKE_OBJECT_SELECT:
				return onStakeObjectSelectClick(x, y);
			case MODE_CLICK_TOOLS_SELECT_ENTITY:
				// For tool selection with the catch indicator on, the tap is treated as a point
				// selection.
				if (isScreenCatchCadPoint())
				{
					return onSelectPointClick(x, y);
				}
				return onToolsSelectEntityClick(x, y);
			default:
				break;
			}
			return false;
		}

		// Drags are handled in this order: the catch indicator, then the selection rectangle, then
		// the cross-section pan, and finally a pan of the shared viewport with the controller
		// moved to its new center. Only paths past the rectangle mark the touch time, so only
		// those pause autoCenter and can cancel move-center.
		@Override
		public boolean onDrag(float x, float y, float dx, float dy)
		{
			if (holdPosition)
				return false;

			if (isScreenCatchCadPoint())
			{
				SurveyOverlayDrawer.moveCenterBy(dx, dy);

				DrawPanelView.this.invalidate();

				return true;
			}

			if (pendingRectStart != null)
			{
				if (selectionRect == null)
				{
					selectionRect = new RectF();
				}
				// Min and max keep the rectangle ordered in whichever direction the finger moves.
				// Example: anchor (200, 300) dragged to (120, 350) gives left 120, top 300, right
				// 200, bottom 350.
				selectionRect.left = Math.min(pendingRectStart.x, x);
				selectionRect.top = Math.min(pendingRectStart.y, y);
				selectionRect.right = Math.max(pendingRectStart.x, x);
				selectionRect.bottom = Math.max(pendingRectStart.y, y);
				DrawPanelView.this.invalidate();
				return true;
			}

			markTouchTime();

			if (isStakeoutFullView())
			{
				switch (WorkModeManager.getInstance().getWorkMode())
				{
				case WORK_MODE_STAKEOUT_OBJECT:
				case WORK_MODE_STAKEOUT_SLOPE:
					RoadStakeoutManager.getInstance().panMap(dx, dy);
					break;
				case WORK_MODE_STAKEOUT_ROAD:
					RoadStakeState.getInstance().panView(dx, dy);
					break;
				default:
					break;
				}

				return true;
			}
			else if (mapBase!= null)
			{
				// Auto move center mode 2 consumes the drag without panning, and a locked
				// controller refuses it.
				if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2)
					return true;
				if (isMapBaseLocked())
					return false;
			}

			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_PILING:
			default:
				getScreenMapConvert().panBy(dx, dy);
				if (mapBase!= null)
				{
					mapBase.moveTo(getScreenMapConvert().getCenter(), -1);
				}

				return true;
			}
		}

		// A double tap near the catch indicator taps at the indicator point. With a rectangle
		// anchor it selects everything between the anchor and the tap, then clears both. Otherwise
		// the result only says whether the map is unlocked.
		@Override
		public boolean onDoubleTap(float sx, float sy)
		{
			if (holdPosition)
				return false;

			if (isScreenCatchCadPoint() && SurveyOverlayDrawer.isNearCenter(sx, sy))
			{
				PointF ptCenter = SurveyOverlayDrawer.getIndicatorPoint();

				if (ptCenter != null)
				{
					return dispatchTouch(ptCenter.x, ptCenter.y);
				}

				return false;
			}

			if (pendingRectStart != null)
			{
				selectRangeEntities(pendingRectStart.x, pendingRectStart.y, sx, sy);

				pendingRectStart = null;
				selectionRect = null;

				return true;
			}

			selectionRect = null;

			return mapBase == null || !isMapBaseLocked();
		}

		// Pinch zoom is refused while catching, and while the controller is locked outside mode 2.
		// Any accepted zoom switches auto zoom off. With a controller the gesture becomes one
		// fixed step: factor 0.6 calls zoomOut, 1.6 calls zoomIn, and 1.0 returns false. Without a
		// controller the viewport zooms about (cx, cy) by the factor itself.
		@Override
		public boolean onZoom(float cx, float cy, float factor)
		{
			if (holdPosition)
				return false;

			if (isScreenCatchCadPoint())
			{
				return false;
			}

			if (mapBase != null && isMapBaseLocked() && SoftwareSettings.getInstance().getAutoMoveCenter() != 2)
			{
				return false;
			}

			if (StakeoutConfig.getInstance().isAutoZoom())
			{
				// 取消自动缩放
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
			}

			if (isStakeoutFullView())
			{
				switch (WorkModeManager.getInstance().getWorkMode())
				{
				case WORK_MODE_STAKEOUT_OBJECT:
				case WORK_MODE_STAKEOUT_SLOPE:
					RoadStakeoutManager.getInstance().getMapView().zoomAt(cx, cy, factor);
					break;
				case WORK_MODE_STAKEOUT_ROAD:
					RoadStakeState.getInstance().zoomAt(cx, cy, factor);
					break;
				default:
					break;
				}

				return true;
			}
			else if (mapBase != null)
			{
				if (factor < 0.7)
				{
					zoomOut();
					return true;
				}
				else if (factor > 1.5)
				{
					zoomIn();
					return true;
				}
				return false;
			}

			getScreenMapConvert().zoomAt(cx, cy, factor);

			return true;
		}
	};
	
	/**
	 * Gives the viewport a center and a scale when it has none. A center within 0.01 of zero on
	 * both axes counts as unset. Sources are tried in order: the configured center, then the TPS
	 * station (or the origin), then a valid GNSS fix. When none is found, auto move center is set
	 * to 1 and a fixed latitude and longitude are converted to local coordinates. A scale below
	 * 0.0001 is replaced by the configured map scale.
	 */
	protected void initMapCenter()
	{
		tagNEhCoord centerCoord = getScreenMapConvert().getCenter();
		tagNEhCoord initialCoord = null;

		if (Math.abs(centerCoord.getN()) < 0.01 && Math.abs(centerCoord.getE()) < 0.01)
		{
			// 已配置
			centerCoord = MapConvertConfig.getInstance().getCenterCoord();
			if (!(Math.abs(centerCoord.getN()) < 0.01 && Math.abs(centerCoord.getE()) < 0.01))
			{
				initialCoord = centerCoord;
			}

			if (initialCoord == null)
			{
				if (AppUtils.isTpsMode())
				{
					initialCoord = TpsOrientationSetup.getInstance().getStationCoord();
					if (initialCoord == null)
					{
						initialCoord = new tagNEhCoord();
					}
				}
				else if (LocationManager2.getInstance().isLocationValid() 
						&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
				{
					initialCoord = LocationManager2.getInstance().getLocalCoord();
				}

				if (initialCoord == null)
				{
					// 默认值
					SoftwareSettings.getInstance().setAutoMoveCenter(1);
					
					// 地图显示初始中心点
					initialCoord = CoordSystemSetting.getInstance().toLocal(23.10, 113.27, 0.0);
				}
			}

			getScreenMapConvert().setCenter(initialCoord);
		}

		if (getScreenMapConvert().getXScale() < 0.0001)
		{
			getScreenMapConvert().setScale(MapConvertConfig.getInstance().getMapScale());
		}
	}

	public boolean isLocationShown()
	{
		return showLocation;
	}

	/**
	 * Centers on a geographic position at height 0. The configured scale is applied only when the
	 * viewport has no scale yet.
	 */
	public void setCenterLatLon(double latitude, double longitude)
	{
		tagNEhCoord nehCenter = CoordSystemSetting.getInstance().toLocal(latitude, longitude, 0.);
		getScreenMapConvert().setCenter(nehCenter);

		if (getScreenMapConvert().getXScale() < 0.0001)
		{
			getScreenMapConvert().setScale(MapConvertConfig.getInstance().getMapScale());
		}
	}

	/**
	 * Fits the view to the current work's data, after cancelling move-center and auto zoom. A
	 * cross-section view fits its own drawing and returns. Otherwise a stakeout helper picked by
	 * the work mode fills the four bound arrays, and a found range is fitted with factor 0.8.
	 */
	public void zoomAll()
	{
		if (SoftwareSettings.getInstance().isMoveCenter())
		{
			// 取消滚动
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
		}

		if (StakeoutConfig.getInstance().isAutoZoom())
		{
			// 取消自动缩放
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		}

		if (isStakeoutFullView())
		{
			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().fitViewToBounds();
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().fitViewToSection();
				break;
			default:
				break;
			}
			return;
		}

		double[] bound1 = new double[1];
		double[] bound2 = new double[1];
		double[] bound3 = new double[1];
		double[] bound4 = new double[1];

		WorkMode2 mode = WorkModeManager.getInstance().getWorkMode();
		boolean hasRange;

		// the case values are ordinals of WorkMode2
		switch (mode.ordinal())
		{
		case 17:
		case 20:
		case 28:
			hasRange = RoadStakeoutManager.getInstance().getBounds(bound1, bound2, bound3, bound4, false);
			break;
		case 23:
			hasRange = RoadStakeState.getInstance().getMapRange(bound1, bound2, bound3, bound4, false);
			break;
		case 8:
			hasRange = com.melvilor.survey.stakeout.StakeoutManager.getInstance().calculateBounds(bound1, bound2, bound3, bound4, false);
			break;
		case 13:
			hasRange = StakeTriangleLayer.getInstance().expandBounds(bound1, bound2, bound3, bound4, false);
			break;
		case 15:
			hasRange = LineStakeout.getInstance().getMapRange(bound1, bound2, bound3, bound4, false);
			break;
		case 16:
			hasRange = CurveStakeout.getInstance().intersectsRange(bound1, bound2, bound3, bound4, false);
			break;
		case 25:
			hasRange = ElectricLineStakeout.getInstance().getMapRange(bound1, bound2, bound3, bound4, false);
			break;
		case 26:
			hasRange = StakeoutLineLayer.getInstance().extendBounds(bound1, bound2, bound3, bound4, false);
			break;
		case 27:
			hasRange = StakeoutGuide.getInstance().extendBounds(bound1, bound2, bound3, bound4, false);
			break;
		case 24:
			hasRange = RailwayStakeout.getInstance().getMapRange(bound1, bound2, bound3, bound4, false);
			break;
		case 22:
			hasRange = PilingManager.getInstance().extendBounds(bound1, bound2, bound3, bound4, false);
			break;
		default:
			hasRange = false;
			break;
		}

		// Without a helper range, stakeout points, the GIS layer (geometry modes only), CAD data
		// and layers each extend the same arrays. Each step is told whether earlier steps found
		// anything, and the last result decides whether the viewport fits with a margin.
		// onToggled(true) then brings the controller in step.
		if (hasRange)
		{
			getScreenMapConvert().fitRect(bound1[0], bound3[0], bound2[0], bound4[0], 0.8, false);
		}
		else
		{
			boolean hasSurveyRange = StakeoutManager.getInstance().fillBounds(bound1, bound2, bound3, bound4, hasRange);
			boolean hasGisRange = mode.isGeometryType()
					? EntityLayer.getInstance().getRange(bound1, bound3, bound2, bound4, hasSurveyRange) : hasSurveyRange;
			boolean hasCadRange = CadDataManager.getInstance().selectInBox(bound1, bound3, bound2, bound4, hasGisRange);
			if (LayerManager.getInstance().updateSelection(bound1, bound3, bound2, bound4, hasCadRange))
			{
				getScreenMapConvert().fitRectWithMargin(bound1[0], bound3[0], bound2[0], bound4[0], false);
			}
		}

		mapListener.onToggled(true);
	}

	/**
	 * Zooms in by a factor of 2.0. A cross-section view zooms its own drawing. A following
	 * controller zooms itself (except in mode 2, where the block above already did) and the
	 * viewport is left alone. Otherwise the viewport zooms by 2.0 and the controller is brought in
	 * step.
	 */
	public void zoomIn()
	{
		if (StakeoutConfig.getInstance().isAutoZoom())
		{
			// 取消自动缩放
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		}

		if (isStakeoutFullView())
		{
			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().zoomMap(2.0);
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().setScale(2.0);
				break;
			default:
				break;
			}
			return;
		}

		if (mapBase != null)
		{
			// In map mode 2 the zoom is delegated to the external map first, and a refused zoom
			// stops here. When the zoom succeeds and the map is active, the next block does not
			// zoom it a second time.
			if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2 && !mapBase.zoomIn())
			{
				return;
			}
		}

		if (mapBase != null && mapBase.isFollowing())
		{
			if (SoftwareSettings.getInstance().getAutoMoveCenter() != 2)
				mapBase.zoomIn();
			return;
		}

		getScreenMapConvert().zoomBy(2.0);
		if (mapBase != null)
		{
			synchronizeMapBase();
		}
	}

	/**
	 * True only when onDraw last drew the stakeout compass instead of the location marker, and
	 * never in a cross-section view.
	 */
	public boolean isCompassShown()
	{
		if (isStakeoutFullView())
			return false;

		return !showLocation;
	}

	/**
	 * Mirror of zoomIn with factor 0.5, using the same branches, including the mode 2 refusal.
	 */
	public void zoomOut()
	{
		if (StakeoutConfig.getInstance().isAutoZoom())
		{
			// 取消自动缩放
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		}

		if (isStakeoutFullView())
		{
			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().zoomMap(0.5);
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().setScale(0.5);
				break;
			default:
				break;
			}
			return;
		}

		if (mapBase != null)
		{
			if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2 && !mapBase.zoomOut())
			{
				return;
			}
		}

		if (mapBase != null && mapBase.isFollowing())
		{
			if (SoftwareSettings.getInstance().getAutoMoveCenter() != 2)
				mapBase.zoomOut();
			return;
		}

		getScreenMapConvert().zoomBy(0.5);
		if (mapBase != null)
		{
			synchronizeMapBase();
		}
	}

	public boolean isHoldPosition()
	{
		return holdPosition;
	}

	/**
	 * In a cross-section view, fits the section to the stake and cancels move-center. Otherwise
	 * fits both the current position and the stake target, which is the position plus the stake
	 * result's north and east deltas. Nothing happens without a stake result or a position.
	 */
	public void zoomToStakeTarget()
	{
		if (isStakeoutFullView())
		{
			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().fitSectionView();
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().fitViewToStake();
				break;
			default:
				break;
			}

			if (SoftwareSettings.getInstance().isMoveCenter())
			{
				// 取消滚动
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
			}

			return;
		}

		// 显示当前位置与放样目标
		tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
		if (stakeResult != null)
		{
			tagNEhCoord carPosition = null;
			if (AppUtils.isTpsMode())
			{
				carPosition = SurveyLocationTracker.getInstance().getCoord();
			}
			else if (LocationManager2.getInstance().isLocationValid()
					&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
			{
				carPosition = LocationManager2.getInstance().getLocalCoord();
			}

			if (carPosition != null)
			{
				double dN_min = Math.min(carPosition.getN(), carPosition.getN() + stakeResult.getDeltaN());
				double dN_max = Math.max(carPosition.getN(), carPosition.getN() + stakeResult.getDeltaN());

				double dE_min = Math.min(carPosition.getE(), carPosition.getE() + stakeResult.getDeltaE());
				double dE_max = Math.max(carPosition.getE(), carPosition.getE() + stakeResult.getDeltaE());

				Rect rc = getScreenMapConvert().getViewBounds();

				// Example: position N 100, E 200 with deltas +30 and -40 in a 1000 by 500 view.
				// The east span 40 over 400 px gives 0.1 per pixel, and the north span 30 over 200
				// px gives 0.15. The larger, 0.15, is kept, so both points fit in 40 percent of
				// the view.
				double dSKx = (dE_max - dE_min) / (rc.width() * 0.4f);
				double dSKy = (dN_max - dN_min) / (rc.height() * 0.4f);

				if (dSKx < dSKy)
				{
					dSKx = dSKy;
				}

				// A span under 0.000001 per pixel means the target sits on the position, and the
				// view is left unchanged.
				if (dSKx < 0.000001)
				{
					return;
				}

				PointF ptAim = getScreenMapConvert().toScreenPoint(carPosition.getN() + stakeResult.getDeltaN(), carPosition.getE() + stakeResult.getDeltaE());

				// The zoom factor is the current x scale divided by the chosen per-pixel span,
				// applied about the target's screen point. onToggled(true) then pushes the result
				// to the controller.
				getScreenMapConvert().zoomAt(ptAim.x, ptAim.y, getScreenMapConvert().getXScale() / dSKx);

				mapListener.onToggled(true);
			}
		}

	}

	public boolean isScreenCatchCadPoint()
	{
		return screenCatchCadPoint;
	}

	/**
	 * True only in object or slope stakeout with cross sections on, or in road stakeout in section
	 * mode. While it is true, drawing, panning and zooming act on the section view instead of the
	 * map.
	 */
	public boolean isStakeoutFullView()
	{
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_SLOPE:
			return RoadStakeoutManager.getInstance().isCrossSectionEnabled();
		case WORK_MODE_STAKEOUT_ROAD:
			return RoadStakeState.getInstance().isSectionMode();
		default:
			break;
		}

		return false;
	}

	public boolean isSelectNodeStake()
	{
		return selectNodeStake;
	}

	/**
	 * Reports the map as unlocked, so every test of it in this view takes its unlocked path.
	 */
	private boolean isMapBaseLocked()
	{
		return false;
	}

	/**
	 * Centers on the current position. In TPS mode that is the tracked survey point, then the
	 * station, then the origin. In GNSS mode it is the local coordinate of a valid fix. Without a
	 * fix centerCoord stays null and moveCenterTo does nothing.
	 */
	public void moveToCurrentPosition()
	{
		tagNEhCoord centerCoord = null;
		if (AppUtils.isTpsMode())
		{
			centerCoord = SurveyLocationTracker.getInstance().getCoord();
			if (centerCoord == null)
			{
				centerCoord = TpsOrientationSetup.getInstance().getStationCoord();
			}
			if (centerCoord == null)
			{
				centerCoord = new tagNEhCoord();
			}
		}
		else if (LocationManager2.getInstance().isLocationValid() 
				&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
		{
			if (AppUtils.getCurrentAppId().useSmoothedPosition())
			{
				centerCoord = LocationManager2.getInstance().getLocalCoord();
			}
			else
			{
				centerCoord = LocationManager2.getInstance().getLocalCoord();
			}
		}

		moveCenterTo(centerCoord);
	}

	/**
	 * synchronize the current map center/scale with the attached mapBase.
	 */
	protected void synchronizeMapBase()
	{
		BaseMapController mapBase = getDrawMapBase();
		if (mapBase == null)
			return;

		double s_pixel = getScreenMapConvert().getXScale();
		double y0_pixel = MapViewport.getInstance().getScreenHeight();
		double x0_pixel = MapViewport.getInstance().getScreenWidth();

		double[] xy_max = new double[2];

		int result = mapBase.computeZoomAndScale(s_pixel, x0_pixel, y0_pixel, xy_max);

		if (result > 0)
		{
			if (!isMapBaseLocked())
			{
				getScreenMapConvert().setScale(xy_max[0]);
				getScreenMapConvert().setYScale(xy_max[1]);
			}
		}

		mapBase.moveTo(getScreenMapConvert().getCenter(), result);
	}

	/**
	 * Installs a controller, gives the viewport a center and scale if they are missing, and
	 * redraws through onCompleted. It does not release a previous controller; releaseMap does
	 * that.
	 */
	public void setMap(BaseMapController newMap)
	{
		mapBase = newMap;

		initMapCenter();

		mapListener.onCompleted();
	}

	/**
	 * A null center is ignored, and a cross-section view moves its own drawing. A following
	 * controller gets the new center, with a flag set when it lies more than 0.5 from the viewport
	 * center (summed north and east offsets). Otherwise a shift under 0.1 is skipped, such as
	 * offsets 0.06 and 0.03 summing to 0.09. A larger shift centers the viewport and brings the
	 * controller in step.
	 */
	public void moveCenterTo(tagNEhCoord centerCoord)
	{
		if (centerCoord == null)
			return;

		boolean stakeoutMode = isStakeoutFullView();
		if (stakeoutMode)
		{
			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().locateOnMap(centerCoord, true);
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().moveToCoord(centerCoord, true);
				break;
			default:
				break;
			}

			return;
		}

		tagNEhCoord screenSetupCoord = getScreenMapConvert().getCenter();

		if (mapBase != null && mapBase.isFollowing())
		{
			mapBase.updateCenter(centerCoord, Math.abs(centerCoord.getN() - screenSetupCoord.getN()) + Math.abs(centerCoord.getE() - screenSetupCoord.getE()) > 0.5);
			return;
		}

		if (Math.abs(centerCoord.getN() - screenSetupCoord.getN()) + Math.abs(centerCoord.getE() - screenSetupCoord.getE()) < 0.1)
			return;

		getScreenMapConvert().centerOn(centerCoord, true);

		if (mapBase != null)
		{
			synchronizeMapBase();
		}
	}

	/**
	 * Gives the map controller outside cross-section views and null inside them, so the map
	 * listener and synchronizeMapBase leave the section view alone.
	 */
	private BaseMapController getDrawMapBase()
	{
		if (isStakeoutFullView())
			return null;

		return mapBase;
	}

	/**
	 * Opens the CAD text input screen. A confirmed text becomes a TextEntity2 that holds the point
	 * and a text element, and it is added to the current CAD layer. The callback is registered
	 * before the activity is started.
	 */
	public void inputCadText(double north, double east, double height)
	{
		final InputCadTextActivity.TextInputCallback listener = new InputCadTextActivity.TextInputCallback()
		{
			@Override
			public void onTextConfirmed(String text, double textHeight)
			{
				CadElement cadElement = new TextEntity2();

				TextElement cadText = new TextElement();
				cadText.text = text;
				cadText.scale = textHeight;

				// A height under 0.0001 counts as not given. In that case 14 sp on screen,
				// converted to a map length at the current zoom, becomes the text scale.
				if (textHeight < 0.0001)
				{
					cadText.scale = getScreenMapConvert().toMapLength(AppUtils.spToPx(14));
				}

				Point3D point = new Point3D();
				point.north = north;
				point.east = east;
				point.height = height;

				cadElement.addElement(point);
				cadElement.addElement(cadText);

				CadDataManager.getInstance().getCurrentLayer().addEntity(cadElement);
			}

			@Override
			public void onCancel()
			{

			}
		};

		InputCadTextActivity.setCallback(listener);

		Intent intent = new Intent(AppUtils.currentActivity, InputCadTextActivity.class);
		AppUtils.startActivity(intent);
	}

	/**
	 * Tap handler for point selection. A point or SOL tool takes the tap itself, and the listener
	 * gets a null ref. Otherwise the points near the tap are offered, a single one is taken at
	 * once, and the choice goes to onEntitySelected. Failing that, map-point mode (outside
	 * MxCadDrawPanelView) selects the raw tap coordinate. The list and range modes with nothing
	 * measured report a CAD or layer entity instead. It returns false when none of these applies.
	 */
	public boolean onSelectPointClick(float sx, float sy) 
	{
		if (ToolManager.getInstance().hasTool())
		{
			if (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_SELECT_SOL || ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_POINT)
			{
				if (listener != null)
				{
					listener.onEntityTouched(null, sx, sy);
				}
				return true;
			}
		}

		// CAD points are caught in every work mode except select-point. Raw screen points are
		// allowed when bit 0x10000 of the catch point mode is set, when a tool is active, or
		// during range selection.
		final ArrayList<PointEntity> pointList = findEntitiesAt(
				new PointF(sx, sy),
				WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_SELECT_POINT,
				((CadConfig.getInstance().getCatchPointMode() & 0x10000L) > 0L) 
				|| ToolManager.getInstance().hasTool()
				|| (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE)
		);

		if (pointList != null && pointList.size() > 0)
		{
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					onEntitySelected(pointList.get(index));
				}
			});

			return true;
		}

		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT && !(this instanceof MxCadDrawPanelView))
		{
			PointEntity catchPoint = new PointEntity();
			tagNEhCoord neh = getScreenMapConvert().screenPointToCoord(sx, sy);
			catchPoint.x = neh.getN();
			catchPoint.y = neh.getE();
			catchPoint.z = resolveElevation(catchPoint.x, catchPoint.y, neh.getH());

			onEntitySelected(catchPoint);

			return true;
		}
		if ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE
				|| WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST)
				&& MeasureOverlay.getInstance().getPointCount() <= 0)
		{
			EntityRef entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
			
			if (entityRef == null)
			{
				entityRef = LayerManager.getInstance().hitTest(
						new PointF(sx, sy),
						getScreenMapConvert()
				);
			}

			if (listener != null && entityRef != null)
			{
				listener.onEntityTouched(entityRef, sx, sy);
				
				return true;
			}
		}

		return false;
	}

	/**
	 * Wraps the reading into 0 to 360 degrees and stores it in radians. For example, -30 becomes
	 * 330 (5.7596 rad) and 725 becomes 5. At most once every 100 ms the viewport rotation is
	 * refreshed, the controller is told to refresh with a null center, and the view redraws.
	 */
	public void setSensorAzimuth(float sensorAzimuth)
	{
		while (sensorAzimuth >= 360.0f)
		{
			sensorAzimuth -= 360.0f;
		}

		while (sensorAzimuth < 0.0f)
		{
			sensorAzimuth += 360.0f;
		}

		this.sensorAzimuth = sensorAzimuth * Math.PI / 180.0;

		if (System.currentTimeMillis() - lastAzimuthUpdate > 100) 
		{
			int rotate = 0;
			// The rotation stays 0 unless auto move center is 2. Then it is the azimuth of the TPS
			// survey record, or the GNSS azimuth minus twice the convergence converted from
			// radians to degrees.
			if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2)
			{
				if (AppUtils.isTpsMode())
				{
					rotate = (int)(SurveyLocationTracker.getInstance().getSurveyRecord().coord.getAzimuth());
				}
				else
				{
					rotate = (int)(LocationManager2.getInstance().getAzimuth()
							- CoordSystemSetting.getInstance().getConvergence() * 2.0 * 180.0 / Math.PI);
				}
			}

			getScreenMapConvert().setRotation((int)GeoMath.normalizeAngle(rotate));

			if (mapBase != null)
			{
				mapBase.updateCenter(null, false);
			}

			lastAzimuthUpdate = System.currentTimeMillis();

			invalidate();
		}
	}

	public void setListener(DrawPanelListener listener)
	{
		this.listener = listener;
	}

	protected int getBackgroundColor()
	{
		return SoftwareSettings.getInstance().getBackgroundColor();
	}

	/**
	 * Records the drag time. With move-center and cancel-on-touch both on, move-center is
	 * cancelled at once.
	 */
	public void markTouchTime()
	{
		this.lastTouchTime = System.currentTimeMillis();

		if (SoftwareSettings.getInstance().isMoveCenter() && SoftwareSettings.getInstance().isCancelMoveCenterOnTouch())
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
	}

	/**
	 * Re-centers on the current position. It is skipped for one second after a drag (a drag 600 ms
	 * ago skips it) and while the catch indicator is shown.
	 */
	public void autoCenter()
	{
		// skip while the user touched the map within the last second
		if (System.currentTimeMillis() - this.lastTouchTime < 1000)
			return;

		if (isScreenCatchCadPoint())	
			return;

		moveToCurrentPosition();
	}

	/**
	 * Raw screen points are allowed here, and findEntitiesAt adds one to any empty list it has. So
	 * this is false only when findEntitiesAt returns null.
	 */
	private boolean hasPointTarget(float sx, float sy, boolean onlyCurrent) 
	{
		ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(sx, sy), onlyCurrent, true);
		return pointList != null && pointList.size() > 0;
	}

	/**
	 * Besides points, the list and range map-point modes with nothing measured also count a CAD
	 * entity or a layer object under the tap.
	 */
	private boolean hasSelectPointTarget(float sx, float sy) 
	{
		if (hasPointTarget(sx, sy, true))
		{
			return true;
		}

		if ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE
				|| WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST)
				&& MeasureOverlay.getInstance().getPointCount() <= 0)
		{
			EntityRef entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);

			if (entityRef == null)
			{
				entityRef = LayerManager.getInstance().hitTest(
						new PointF(sx, sy),
						getScreenMapConvert()
				);
			}

			if (entityRef != null)
				return true;
		}

		return false;
	}

	private boolean hasStakeLineTarget(float sx, float sy) 
	{
		int nLineIndex = LineStakeout.getInstance().findNearestLine(new PointF(sx, sy));

		// A line counts only when one is found (not -1) and it is not the line already selected.
		if (nLineIndex != -1 && nLineIndex != LineStakeout.getInstance().getSelectedIndex()) 
		{
			return true;
		}

		return false;
	}

	/**
	 * In catch-point stakeout, a CAD point counts when it lies more than 0.0001 in plan from the
	 * current target. In object point stakeout, any non-point CAD entity other than the current
	 * alignment counts. It mirrors onStakeObjectSelectClick without the dialogs and without the
	 * polyline segment check.
	 */
	private boolean hasStakeObjectTarget(float sx, float sy) 
	{
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT)
		{
			EntityRef entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);

			if (entityRef != null && entityRef.entity != null && entityRef.entity.isPoint())
			{
				PointEntity pointBase = CatchPointManager.getInstance().getTarget();
				PointEntity pointTag = entityRef.entity.getTextInfo();

				// 点是否一致
				if (pointBase != null && pointTag != null && pointBase.distance2DTo(pointTag) > 0.0001)
				{
					return true;
				}
			}
		}
		else if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT)
		{
			if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT)
			{
				EntityRef entityRef = CadDataManager.getInstance().hitEntity(
						new PointF(sx, sy),
						getScreenMapConvert()
				);

				CadEntity stakeElement = RoadStakeoutManager.getInstance().getAlignment();
				if (entityRef != null && entityRef.entity != null && !entityRef.entity.isPoint())
				{
					if (entityRef.entity != stakeElement)
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	/** The two area-division tools: they take a caught point, and a vertex or edge tap while they ask for nothing. */
	private boolean isAreaDivisionTool()
	{
		return ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT
				|| ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION;
	}

	/**
	 * With SOL selection or an unfinished tool, it looks for a CAD entity, then a layer object,
	 * then a WFS feature. With a point tool, or an area-division tool waiting for input, the
	 * tool's handleTap decides, and only an area-division tool reports true; handleTap runs here
	 * as well as in the click handler. Other tools fall back to point targets.
	 */
	private boolean hasToolsSelectEntityTarget(float sx, float sy) 
	{
		if (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_SELECT_SOL || ToolManager.getInstance().isIncomplete())
		{
			EntityRef entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);

			if (entityRef == null)
			{
				entityRef = LayerManager.getInstance().hitTest(
						new PointF(sx, sy),
						getScreenMapConvert()
				);
			}

			if (entityRef == null)
			{
				entityRef = WfsLayerManager.getInstance().hitTest(
						new PointF(sx, sy),
						getScreenMapConvert()
				);
			}

			if (entityRef != null)
				return true;
		}
		else if (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_POINT || (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_NULL && isAreaDivisionTool()))
		{
			PointEntity catchPoint = null;
			if (isAreaDivisionTool())
			{
				catchPoint = StakeoutManager.getInstance().findPointAt(new PointF(sx, sy), getScreenMapConvert());
			}

			if (ToolManager.getInstance().handleTap(new PointF(sx, sy), getScreenMapConvert(), catchPoint))
			{
				if (isAreaDivisionTool())
					return true;
			}
		}
		else
		{
			return hasSelectPointTarget(sx, sy);
		}

		return false;
	}

	/**
	 * Piling mode asks PilingManager for piling points near the tap. Other modes look only for
	 * survey points, since CAD and screen points are both turned off.
	 */
	private boolean hasStakePointTarget(float sx, float sy)
	{
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_PILING)
		{
			ArrayList<PointEntity> pointList = PilingManager.getInstance().findPointsAt(new PointF(sx, sy), getScreenMapConvert());
			if (pointList != null && pointList.size() > 0)
			{
				return true;
			}
		}
		else
		{
			ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(sx, sy), false, false);
			if (pointList != null && pointList.size() > 0)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Takes the same branches as hasToolsSelectEntityTarget but acts on them. Entities are picked
	 * from CAD, then layers, then WFS. The object-distance tool can also take a nearby survey
	 * point wrapped as a CadPointElement. Area-division taps that handleTap accepts open the
	 * settings screen, and other point-tool taps report a null ref.
	 */
	private boolean onToolsSelectEntityClick(final float sx, final float sy) 
	{
		if (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_SELECT_SOL || ToolManager.getInstance().isIncomplete())
		{
			EntityRef entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);

			if (entityRef == null)
			{
				entityRef = LayerManager.getInstance().hitTest(
						new PointF(sx, sy),
						getScreenMapConvert()
				);
			}

			if (entityRef == null)
			{
				entityRef = WfsLayerManager.getInstance().hitTest(
						new PointF(sx, sy),
						getScreenMapConvert()
				);
			}

			if (entityRef == null && ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_MEASURE_OBJECT_DISTANCE)
			{
				PointEntity catchPoint = StakeoutManager.getInstance().findPointAt(new PointF(sx, sy), getScreenMapConvert());

				if (catchPoint != null)
				{
					entityRef = new EntityRef();

					entityRef.style = StakeoutManager.getInstance();

					// x goes into east and y into north, the same layout findTargetAt reads back
					// from a caught CAD vertex. onChanged runs after the point is added.
					CadPointElement pointCad = new CadPointElement();
					Point3D point = new Point3D();
					point.east = catchPoint.x;
					point.north = catchPoint.y;
					point.height = catchPoint.z;

					pointCad.addElement(point);
					pointCad.onChanged();

					entityRef.entity = pointCad;
				}
			}

			if (listener != null && entityRef != null)
			{
				listener.onEntityTouched(entityRef, sx, sy);
			}
		}
		else if (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_POINT || (ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_NULL && isAreaDivisionTool()))
		{
			PointEntity catchPoint = !isAreaDivisionTool()
					? null
					: StakeoutManager.getInstance().findPointAt(new PointF(sx, sy), getScreenMapConvert());

			if (ToolManager.getInstance().handleTap(new PointF(sx, sy), getScreenMapConvert(), catchPoint)
					&& isAreaDivisionTool())
			{
				// 面积分割参数设置
				final ToolBase tool = ToolManager.getInstance().getTool();
				// The settings screen gets the tool's current options. The keys are shared between
				// the two tool classes but map to different options, and AreaDivisionElement gets
				// no Percentage. The callback writes the answers back by the same mapping.
				Intent intent = new Intent();
				intent.putExtra("EntityType", tool.getEntityType().getCode());
				if (tool instanceof AreaDivisionTool)
				{
					AreaDivisionTool divisionTool = (AreaDivisionTool) tool;
					intent.putExtra("Perpendicular", divisionTool.isFlipSide());
					intent.putExtra("Percentage", divisionTool.isPercentMode());
					intent.putExtra("SaveDivisionPoint", divisionTool.isShowLabels());
					intent.putExtra("SaveDivisionPolygon", divisionTool.isShowFill());
					intent.putExtra("SelectLine", divisionTool.hasEndIndex());
				}
				else if (tool instanceof AreaDivisionElement)
				{
					AreaDivisionElement divisionTool = (AreaDivisionElement) tool;
					intent.putExtra("Perpendicular", divisionTool.isCurved());
					intent.putExtra("SelectLine", divisionTool.hasSelection());
					intent.putExtra("SaveDivisionPoint", divisionTool.isShowLabels());
					intent.putExtra("SaveDivisionPolygon", divisionTool.isStoreResult());
				}
				intent.setClass(AppUtils.currentActivity, AreaDivisionSettingActivity.class);

				// Confirm and cancel both tell the listener with a null ref at the tap point, so
				// the host hears of the tap with either answer.
				AreaDivisionSettingActivity.setDivisionCallback(new AreaDivisionSettingActivity.DivisionCallback() {
					@Override
					public void onConfirm(boolean perpendicular, boolean percentage,
							boolean saveDivisionPoint, boolean saveDivisionPolygon) {
						if (tool instanceof AreaDivisionTool) {
							AreaDivisionTool divisionTool = (AreaDivisionTool) tool;
							divisionTool.setFlipSide(perpendicular);
							divisionTool.setPercentMode(percentage);
							divisionTool.setShowLabels(saveDivisionPoint);
							divisionTool.setShowFill(saveDivisionPolygon);
						} else if (tool instanceof AreaDivisionElement) {
							AreaDivisionElement divisionTool = (AreaDivisionElement) tool;
							divisionTool.setCurved(perpendicular);
							divisionTool.setShowLabels(saveDivisionPoint);
							divisionTool.setStoreResult(saveDivisionPolygon);
						}

						if (DrawPanelView.this.listener != null) {
							DrawPanelView.this.listener.onEntityTouched(null, sx, sy);
						}
					}

					@Override
					public void onCancel() {
						if (DrawPanelView.this.listener != null) {
							DrawPanelView.this.listener.onEntityTouched(null, sx, sy);
						}
					}
				});

				AppUtils.startActivity(intent);
				invalidate();
				return true;
			}

			if (listener != null)
			{
				listener.onEntityTouched(null, sx, sy);
			}
		}
		else 
		{
			return onSelectPointClick(sx, sy);
		}
		return false;
	}

	/**
	 * Piling mode offers the piling points near the tap, and confirmPiling asks about the one
	 * chosen. Other modes offer survey points, and confirmStakeoutObject handles the choice. It
	 * returns true as soon as a list is shown.
	 */
	private boolean onStakePointSelectClick(float sx, float sy) 
	{
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_PILING)
		{
			final ArrayList<PointEntity> pointList = PilingManager.getInstance().findPointsAt(new PointF(sx, sy), getScreenMapConvert());
			if (pointList != null && pointList.size() > 0)
			{
				showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
					@Override
					public void onResult(String inputText, int index) {
						confirmPiling(pointList.get(index));
					}
				});

				return true;
			}
		}
		else
		{
			final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(sx, sy), false, false);
			if (pointList != null && pointList.size() > 0)
			{
				showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
					@Override
					public void onResult(String inputText, int index) {
						confirmStakeoutObject(pointList.get(index));
					}
				});

				return true;
			}
		}

		return false;
	}

	/**
	 * Asks before switching to the tapped line. On yes the line becomes selected. If a line is
	 * loaded, stake nodes are laid with the configured type and interval, and in fixed mode one
	 * more node is added at the line's start mileage with offset 0.0.
	 */
	private boolean onStakeLineSelectClick(float sx, float sy)
	{
		final int lineIndex = LineStakeout.getInstance().findNearestLine(new PointF(sx, sy));
		if (lineIndex != -1 && lineIndex != LineStakeout.getInstance().getSelectedIndex())
		{
			tagPolylineItem lineItem = LineStakeout.getInstance().get(lineIndex);
			String message = TextFormat.format2(AppUtils.getStringRes(R.string.dialog_message_stakeout_object), lineItem.getName());

			new MessageDialog(
					AppUtils.currentActivity,
					AppUtils.getStringRes(R.string.string_prompt),
					message,
					AppUtils.getStringRes(R.string.button_ok),
					AppUtils.getStringRes(R.string.button_cancel)
			).setListener(
					new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int result) {
							LineStakeout.getInstance().setSelectedIndex(lineIndex);
							if (LineStakeout.getInstance().hasLine())
							{
								MakeType stakeParam = LineStakeoutConfig.getInstance().getMakeType();
								double interval = LineStakeoutConfig.getInstance().getStakeInterval();
								LineStakeout.getInstance().addStakeNodes(stakeParam, interval);
								if (LineStakeout.getInstance().isFixedMode())
								{
									tagPolylineItem line = LineStakeout.getInstance().get(lineIndex);
									LineStakeout.getInstance().addStakeNode(line.getStartMileage(), 0.0);
								}
							}
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int result) {

						}
					}
			).show();

			return true;
		}

		return false;
	}

	/**
	 * Selects the tapped object, highlights it and asks whether to stake it out. The dialog is not
	 * cancelable, so a button must be pressed. No clears the selection. Yes reads the selection
	 * back, clears it and sets the target: a CAD point's text info in catch-point stakeout, or the
	 * entity as the alignment in object stakeout.
	 */
	private boolean onStakeObjectSelectClick(float sx, float sy)
	{
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT)
		{
			EntityRef entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);

			PointEntity pointBase = CatchPointManager.getInstance().getTarget();
			if (entityRef != null && entityRef.entity != null && entityRef.entity.isPoint())
			{
				PointEntity pointTag = entityRef.entity.getTextInfo();

				// 点是否一致
				if (pointBase != null && pointTag != null && pointBase.distance2DTo(pointTag) > 0.0001)
				{
					CadDataManager.getInstance().setSelectedEntity(entityRef);

					invalidate();

					new MessageDialog(
							AppUtils.currentActivity,
							R.string.string_prompt,
							R.string.dialog_message_stakeout_this_object,
							R.string.button_ok,
							R.string.button_cancel
					)
							.setCancelable(false)
							.setListener(
									new MessageDialog.OnDialogButtonListener() {
										@Override
										public void onNegativeClick(View view, DialogInterface dialog,
												int result) {
											CadDataManager.getInstance().clearSelection();

											DrawPanelView.this.invalidate();
										}

										@Override
										public void onPositiveClick(View view, DialogInterface dialog, int result) {
											EntityRef item = CadDataManager.getInstance().getSelectedEntity();
											if (item == null)
												return;

											CadDataManager.getInstance().clearSelection();

											CatchPointManager.getInstance().setTarget(item.entity.getTextInfo());

											DrawPanelView.this.invalidate();
										}
									}
							)
							.show();

					return true;
				}
			}
		}
		else if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT)
		{
			if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT)
			{
				EntityRef entityRef = CadDataManager.getInstance().hitEntity(
						new PointF(sx, sy),
						getScreenMapConvert()
				);

				CadEntity stakeElement = RoadStakeoutManager.getInstance().getAlignment();
				if (entityRef != null && entityRef.entity != null && !entityRef.entity.isPoint())
				{
					if (entityRef.entity != stakeElement)
					{
						// When the current alignment is a single line and the tap hit a polyline,
						// the loop finds the polyline segment whose ends match that line; the last
						// match wins.
						if (stakeElement instanceof CadLineElement
								&& entityRef.entity instanceof CadPolylineEntity)
						{
							// 查找当前放样线段在多段线中的位置
							CadPolylineEntity polyline = (CadPolylineEntity)entityRef.entity;
							int lineIndex = -1;

							for (int i = 0; i < polyline.getElementCount2() - 1; i++)
							{
								AbstractPoint node = polyline.getElement(i);
								CadElement stakeLine = (CadLineElement) stakeElement;
								if (node.isSamePoint(stakeLine.getElement(0))
										&& polyline.getElement(i + 1).isSamePoint(stakeLine.getElement(1)))
								{
									lineIndex = i;
								}
							}

							// Tapping that same segment is not a new object and returns false.
							// Tapping another segment stores the hit segment in
							// entityRef.polyline, so that segment is what the dialog offers.
							if (lineIndex >= 0)
							{
								if (lineIndex == polyline.getHitSegmentIndex())
								{
									return false;
								}

								entityRef.polyline = polyline.getHitSegment();
							}

						}

						CadDataManager.getInstance().setSelectedEntity(entityRef);

						invalidate();

						new MessageDialog(
								AppUtils.currentActivity,
								R.string.string_prompt,
								R.string.dialog_message_stakeout_this_object,
								R.string.button_ok,
								R.string.button_cancel
						)
								.setCancelable(false)
								.setListener(
										new MessageDialog.OnDialogButtonListener() {
											@Override
											public void onNegativeClick(View view, DialogInterface dialog,
													int result) {
												CadDataManager.getInstance().clearSelection();

												DrawPanelView.this.invalidate();
											}

											@Override
											public void onPositiveClick(View view, DialogInterface dialog, int result) {
												EntityRef item = CadDataManager.getInstance().getSelectedEntity();
												if (item == null)
													return;

												CadDataManager.getInstance().clearSelection();

												RoadStakeoutManager.getInstance().setAlignment(item.getEntity());

												DrawPanelView.this.invalidate();
											}
										}
								)
								.show();

						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Query form of onSelectEntityClick, with the same lookup order: survey points when no CAD
	 * layer has focus, then hover selection, CAD, WFS and layers.
	 */
	private boolean hasSelectEntityTarget(float sx, float sy) 
	{
		if (!CadDataManager.getInstance().hasFocusLayer())
		{
			ArrayList<PointEntity> pointList = StakeoutManager.getInstance().findPointsNear(new PointF(sx, sy), getScreenMapConvert());
			if (pointList != null && pointList.size() > 0)
			{
				return true;
			}
		}

		EntityRef entityRef = CadDataManager.getInstance().updateHoverSelection(
				new PointF(sx, sy),
				getScreenMapConvert()
		);

		if (entityRef == null)
		{
			entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
		}

		if (entityRef == null)
		{
			entityRef = WfsLayerManager.getInstance().hitTest(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
		}

		if (entityRef == null)
		{
			entityRef = LayerManager.getInstance().hitTest(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
		}

		if (entityRef != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Offers the CAD and screen points near the tap. The chosen one is reported through
	 * onPointLocated, and then the navigation menu action runs.
	 */
	protected boolean onNavigationPointClick(float sx, float sy) 
	{
		// 点击选中点导航
		final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(sx, sy), true, true);
		if (pointList != null && pointList.size() > 0) 
		{
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					navigateToPoint(pointList.get(index));
				}
			});

			return true;
		}

		return false;
	}

	/**
	 * Takes a CAD point or the raw tap point, never a survey point. Screen points are allowed, so
	 * a point is always found, and this always opens the text input and returns true.
	 */
	protected boolean onCadTextClick(float sx, float sy) 
	{
		PointEntity catchPoint = findPointAt(new PointF(sx, sy), false, true, true);
		if (catchPoint != null)
		{
			inputCadText(catchPoint.x, catchPoint.y, catchPoint.z);

			return true;
		}
		return false;
	}

	protected boolean onScreenPointClick(float sx, float sy) 
	{
		// Same lookup as onCadTextClick, so a point is always found. Its north, east and height go
		// to onCoordPicked.
		PointEntity catchPoint = findPointAt(new PointF(sx, sy), false, true, true);
		if (catchPoint != null)
		{
			if (listener != null)
			{
				listener.onCoordPicked(catchPoint.x, catchPoint.y, catchPoint.z);
			}

			return true;
		}

		return false;
	}

	/**
	 * Offers survey and CAD points, plus screen points when bit 0x10000 of the catch point mode is
	 * set. The chosen one goes to selectStakeoutPoint.
	 */
	public boolean onCatchStakePointClick(float sx, float sy)
	{
		final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(sx, sy), true, (CadConfig.getInstance().getCatchPointMode() & 0x10000L) > 0L);
		if (pointList != null && pointList.size() > 0)
		{
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					selectStakeoutPoint(pointList.get(index));
				}
			});

			return true;
		}

		return false;
	}

	/**
	 * Without a focus CAD layer, the survey points near the tap are offered first, and the chosen
	 * one is reported as an entity ref styled by StakeoutManager. Otherwise the first hit among
	 * hover selection, CAD, WFS and layers is reported, and the listener is called even when that
	 * hit is null.
	 */
	public boolean onSelectEntityClick(final float sx, final float sy) 
	{
		if (!CadDataManager.getInstance().hasFocusLayer())
		{
			final ArrayList<PointEntity> pointList = StakeoutManager.getInstance().findPointsNear(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
			if (pointList != null && pointList.size() > 0)
			{
				showEntityChoice(
						pointList,
						new CustomInputActivity.ResultListener() {
							@Override
							public void onResult(String inputText, int index) {
								PointEntity selPoint = pointList.get(index);
								EntityRef entityRef = new EntityRef();

								entityRef.entity = selPoint;
								entityRef.style = StakeoutManager.getInstance();

								if (DrawPanelView.this.listener != null) {
									DrawPanelView.this.listener.onEntityTouched(entityRef, sx, sy);
								}
							}
						}
				);

				return true;
			}
		}

		EntityRef entityRef = CadDataManager.getInstance().updateHoverSelection(
				new PointF(sx, sy),
				getScreenMapConvert()
		);

		if (entityRef == null)
		{
			entityRef = CadDataManager.getInstance().hitEntity(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
		}

		if (entityRef == null)
		{
			entityRef = WfsLayerManager.getInstance().hitTest(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
		}

		if (entityRef == null)
		{
			entityRef = LayerManager.getInstance().hitTest(
					new PointF(sx, sy),
					getScreenMapConvert()
			);
		}

		if (listener != null)
		{
			listener.onEntityTouched(entityRef, sx, sy);
		}

		// With nothing hit but a polyline selected, a touch area of one point size around the tap
		// is passed to the polyline's isWithin, and the tap counts as handled.
		if (entityRef == null && CadDataManager.getInstance().getSelectedEntity() != null)
		{
			EntityRef selectedRef = CadDataManager.getInstance().getSelectedEntity();
			
			if (selectedRef != null && selectedRef.entity instanceof CadPolylineEntity)
			{
				// 拖动节点, 更新捕捉范围
				float pixelSize = getScreenMapConvert().getPointSize();
				double[] pixelRect = getScreenMapConvert().getTouchArea(sx, sy, pixelSize);
				selectedRef.entity.isWithin(pixelRect[0], pixelRect[2], pixelRect[1], pixelRect[3]);
				return true;
			}
		}

		return false;
	}

	/**
	 * Collects the CAD entities and StakeoutManager circles inside the rectangle given by two
	 * screen corners, passes their entities to UndoHistory.recordList, and redraws.
	 */
	public void selectRangeEntities(float sx1, float sy1, float sx2, float sy2)
	{
		ArrayList<CadEntity> list = new ArrayList<CadEntity>();

		ArrayList<EntityRef> cadEntityList = CadDataManager.getInstance().findEntitiesInRect(
				new PointF(sx1, sy1),
				new PointF(sx2, sy2),
				getScreenMapConvert()
		);
		cadEntityList.addAll(
				StakeoutManager.getInstance().findCirclesInRect(
						new PointF(sx1, sy1),
						new PointF(sx2, sy2),
						getScreenMapConvert()
				)
		);

		for (EntityRef entityRef : cadEntityList)
		{
			list.add(entityRef.entity);
		}

		UndoHistory.getInstance().recordList(list);

		invalidate();
	}

	/**
	 * True when a GIS entity with a layer style lies under the tap.
	 */
	private boolean hasGisEntityClick(float x, float y) {
		EntityRef entityRef = EntityLayer.getInstance().hitEntity(
				new PointF(x, y),
				getScreenMapConvert()
		);
		return entityRef != null && entityRef.entity != null && (DxfLayer) entityRef.style != null;
	}

	/**
	 * Opens the attribute list of the GIS entity under the tap. The intent carries the layer's
	 * record index, the entity's index in that layer and a simple-detail flag, and the GIS library
	 * function ordinal is the request code. Both paths return true; with nothing hit the view only
	 * redraws.
	 */
	private boolean onGisEntityClick(float x, float y) {
		//获取点击屏幕上的GIS实体
		
		EntityRef entityRef = EntityLayer.getInstance().hitEntity(
				new PointF(x, y),
				getScreenMapConvert()
		);

		if (entityRef != null && entityRef.entity != null)
		{
			DxfLayer layer = (DxfLayer) entityRef.style;
			if (layer != null)
			{
				// 打开GIS图形属性列表
				Intent intentService = new Intent(
						AppUtils.currentActivity,
						GisEntityItemDetailActivity.class
				);

				intentService.putExtra("IndexDetailEntity", EntityLayer.getInstance().indexOfRecord(layer));
				intentService.putExtra("IndexDetailShpObject", layer.indexOfItem(entityRef.entity));

				intentService.putExtra("SimpleDetail", true);

				AppUtils.startActivityForResult(intentService, FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getOrdinal());

				return true;
			}
		}

		invalidate();

		return true;
	}

	/**
	 * Selects the GIS entity at a point chosen from a list (the search result), as a tap on its
	 * place on the screen would.
	 */
	public void selectEntity(PointEntity item) {
		// Converts the point's coordinates to a screen point and reuses the tap handler, so a
		// listed entity opens the same attribute screen as tapping it.
		PointF screenPoint = getScreenMapConvert().coordToScreenPoint(item.x, item.y);
		onGisEntityClick(screenPoint.x, screenPoint.y);
	}

	private void navigateToPoint(PointEntity point) {
		if (listener != null)
		{
			// The host gets the point's name and north, east and height before the navigation menu
			// action runs.
			listener.onPointLocated(point.pointName, point.x, point.y, point.z);
		}

		SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_SCREEN_NAVIGATION_POINT.getOrdinal());
	}

	/**
	 * Wrapper around findTargetAt that uses height 0.0 for raw screen points.
	 */
	private PointEntity findPointAt(PointF screenPoint, boolean catchSurveyPoint, boolean catchCadPoint, boolean catchScreenPoint) {
		return findTargetAt(screenPoint, 0.0, catchSurveyPoint, catchCadPoint, catchScreenPoint);
	}

	/**
	 * Builds the candidate points for a tap. SOL-angle selection, and catch-point work in
	 * MxCadDrawPanelView, start from an empty list; otherwise the list holds the survey points
	 * near the tap. An empty list gets the single point from findPointAt, without survey points. A
	 * null list from findPointsNear stays null, and callers treat it as no hit.
	 */
	private ArrayList<PointEntity> findEntitiesAt(PointF screenPoint, boolean catchCadPoint, boolean catchScreenPoint) {
		ArrayList<PointEntity> pointList = null;
		if (ToolManager.getInstance().hasTool()
				&& ToolManager.getInstance().getElementType() == ElementType2.ELEMENT_TYPE_SELECT_SOL)
		{
			// 选择SOL角度，不捕捉桩点
			pointList = new ArrayList<PointEntity>();
		} else if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT
				&& this instanceof MxCadDrawPanelView) {
			pointList = new ArrayList<PointEntity>();
		} else {
			pointList = StakeoutManager.getInstance().findPointsNear(screenPoint, getScreenMapConvert());
		}

		if (pointList != null && pointList.size() <= 0) 
		{
			PointEntity point = findPointAt(screenPoint, false, catchCadPoint, catchScreenPoint);
			if (point != null) {
				pointList.add(point);
			}
		}

		return pointList;
	}

	/**
	 * A single candidate is taken at once with index 0 and no screen. Several candidates open a
	 * pick list with one row each: name and symbol name padded to 15 characters, then height in
	 * the project length unit. The row index passed back indexes pointList.
	 */
	public void showEntityChoice(ArrayList<PointEntity> pointList, CustomInputActivity.ResultListener listener) {
		if (pointList == null)
			return;

		if (pointList.size() == 1) {
			if (listener != null) {
				listener.onResult(pointList.get(0).pointName, 0);
			}

			return;
		}

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		ArrayList<String> pointNameList = new ArrayList<String>();
		for (int i = 0; i < pointList.size(); i++) {
			PointEntity point = pointList.get(i);
			pointNameList.add(TextFormat.format2("%-15s %-15s %s",
					point.pointName, point.symbolName,
					TextFormat.formatDefault(unitType.fromMeter(point.z)) + unitType.getSymbol()));
		}

		new CustomInputActivity.Builder(AppUtils.currentActivity)
			.setTitle(AppUtils.getStringRes(R.string.cad_element_type_select_point))
			.setMode(2)
			.setValueList(pointNameList)
			.setResultListener(listener)
			.startActivity();
	}

	/**
	 * Without a work mode, or while catching, the point is recorded and reported through
	 * onPointPicked. Otherwise a catch-point target change is offered only when both points exist
	 * and lie more than 0.0001 apart in plan. On yes the point is recorded and becomes the target.
	 */
	private void selectStakeoutPoint(final PointEntity catchPoint) {
		if (WorkModeManager.getInstance().getWorkMode() == null || isScreenCatchCadPoint())
		{
			recordStakeoutPoint(catchPoint);

			if (listener != null)
			{
				listener.onPointPicked(catchPoint);
			}
		}
		else
		{
			// 是否需要重新设置放样点
			PointEntity oldStakePoint = CatchPointManager.getInstance().getTarget();
			if (oldStakePoint == null || catchPoint == null
					|| oldStakePoint.distance2DTo(catchPoint) <= 0.0001)
			{
				return;
			}

			// 弹出窗口询问用户是否需要再放样下一个点
			new MessageDialog(
					AppUtils.currentActivity,
					R.string.string_prompt,
					R.string.dialog_message_stakeout_this_object,
					R.string.button_ok,
					R.string.button_cancel
			).setListener(
					new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int result) {

						}

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int result) {
							recordStakeoutPoint(catchPoint);

							CatchPointManager.getInstance().setTarget(catchPoint);

							DrawPanelView.this.invalidate();
						}
					}
			).show();
		}
	}

	/**
	 * Returns at once for the object already being staked out. With noStakePrompt set, stakeout
	 * starts without a dialog. Otherwise a dialog with a checkbox asks. On yes the checkbox state
	 * is saved into noStakePrompt and onStakeoutStart is called.
	 */
	private void confirmStakeoutObject(final PointEntity catchPoint) {
		PointElement currentStakePoint = StakeoutManager.getInstance().getCurrentStakePoint();
		if (currentStakePoint != null && catchPoint == currentStakePoint) {
			return;
		}

		if (noStakePrompt) {
			listener.onStakeoutStart(catchPoint);
			return;
		}

		String message = TextFormat.format2(
				AppUtils.getStringRes(R.string.dialog_message_stakeout_object),
				catchPoint.getName()
		);

		LinearLayout layout = (LinearLayout) AppUtils.currentActivity.getLayoutInflater()
				.inflate(R.layout.layout_custom_affirm_dialog, null);
		final CheckBox checkBoxAffirm = (CheckBox) layout.findViewById(R.id.checkBox_Affirm);
		checkBoxAffirm.setText(AppUtils.getStringRes(R.string.string_no_prompt));
		((TextView) layout.findViewById(R.id.textView_Message)).setText(message);

		// 弹出对话框；
		new MessageDialog(
				AppUtils.currentActivity,
				layout,
				AppUtils.getStringRes(R.string.string_prompt),
				AppUtils.getStringRes(R.string.button_ok),
				AppUtils.getStringRes(R.string.button_cancel)
		).setListener(
				new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onNegativeClick(View view, DialogInterface dialog,
							int result) {

					}

					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int result) {
						DrawPanelView.noStakePrompt = checkBoxAffirm.isChecked();
						DrawPanelView.this.listener.onStakeoutStart(catchPoint);
					}
				}
		).show();
	}

	/**
	 * Acts only when the tapped point's handle differs from the current piling point's. If the
	 * current point's flags masked with 0x60 equal 32, a toast is shown and nothing changes.
	 * Otherwise a dialog asks, and yes makes the tapped point current by its index in the piling
	 * list.
	 */
	public void confirmPiling(final PointEntity catchPoint) {
		PilingPointEntity catchPilingPoint = PilingManager.getInstance().getCurrentPoint();
		if (catchPoint != null && (catchPilingPoint == null || catchPoint.getHandle() != catchPilingPoint.getHandle())) {
			if (catchPilingPoint != null && (catchPilingPoint.flags & 0x60) == 32) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_finish_current_piling));
				return;
			}

			// 弹出对话框；
			new MessageDialog(
					AppUtils.currentActivity,
					AppUtils.getStringRes(R.string.string_prompt),
					TextFormat.format2(
							AppUtils.getStringRes(R.string.dialog_message_stakeout_object),
							catchPoint.getName()
					),
					AppUtils.getStringRes(R.string.button_ok),
					AppUtils.getStringRes(R.string.button_cancel)
			).setListener(
					new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onNegativeClick(View view, DialogInterface dialog,
								int result) {

						}

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int result) {
							PilingManager.getInstance().setCurrentIndex(PilingManager.getInstance().getPoints().indexOf(catchPoint));
						}
					}
			).show();
		}
	}

	/**
	 * Saves a caught point only when its handle is negative and saving caught points is on. It is
	 * named with the next serial after the last point name, using the configured step, and the
	 * name is also written back into catchPoint. It is stored as a screen point with local and
	 * geographic coordinates. A date and time header, a GS coordinate line and an 08NM field line
	 * are then written to the data logs.
	 */
	private void recordStakeoutPoint(PointEntity catchPoint) {
		if (catchPoint.getHandle() < 0
				&& CadConfig.getInstance().isSaveCatchPoint()) {
			catchPoint.pointName = TextFormat.nextSerial(
					StakeoutManager.getInstance().getLastPointName(),
					PointSurveyConfig.getInstance().getPointNameAddStep());

			PointRecord point = new PointRecord();

			point.name = catchPoint.pointName;
			point.code = "";
			point.setPointType(PointType.POINT_TYPE_SCREEN);

			NehPointRecord neh = point.inputPoint;

			neh.coordType = CoordType.TYPE_COORD_NEH;
			neh.nehCoord.setN(catchPoint.x);
			neh.nehCoord.setE(catchPoint.y);
			neh.nehCoord.setH(catchPoint.z);

			tagBLHCoord blhMap = CoordSystemSetting.getInstance().toBLH(
					catchPoint.x,
					catchPoint.y,
					catchPoint.z);

			neh.blhCoord.set(blhMap);

			long nId = ProjectDatabase.getInstance().insertPoint(point);

			int storeResult = nId < 0L ? -1 : nId == 0L ? 0 : 1;

			// 界面数据显示
			String strTemp = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
					TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
					TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));

			// 写入数据记录文件
			DataLogger.getInstance().writeLog(strTemp);

			tagNEhCoord po = neh.nehCoord;

			// 打印点数据
			strTemp = TextFormat.format2(
					"GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
					catchPoint.pointName,
					po.getN(),
					po.getE(),
					po.getH(),
					""
			);

			DataLogger.getInstance().writeRaw(strTemp);

			DataLogger.getInstance().writeLog(strTemp);
			DataLogger.getInstance().writeRaw("Initialization time 0,00s\r\n");

			strTemp = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
					catchPoint.pointName,
					TextFormat.formatDefault(po.getN()),
					TextFormat.formatDefault(po.getE()),
					TextFormat.formatDefault(po.getH()),
					point.code
			);
			DataLogger.getInstance().writeFieldData(strTemp);
		}
	}

	/**
	 * Offers CAD and screen points, and the chosen one is added to MeasureOverlay. It returns
	 * false only when there are no candidates.
	 */
	private boolean onAreaMeasureClick(float x, float y) {
		// 面积测量
		final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(x, y), true, true);
		if (pointList != null && pointList.size() > 0) {
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					addEntityToSelection(pointList.get(index));
				}
			});

			return true;
		}

		return false;
	}

	/**
	 * Screen points are not offered for distance measuring, and the tap counts as handled even
	 * when nothing was found.
	 */
	private boolean onDistanceMeasureClick(float x, float y) {
		// 距离测量
		final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(x, y), true, false);
		if (pointList != null && pointList.size() > 0) {
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					addEntityToSelection(pointList.get(index));
				}
			});
		}

		return true;
	}

	/**
	 * Same candidates as distance measuring, but it returns false when nothing was found.
	 */
	private boolean onAngleMeasureClick(float x, float y) {
		// 角度测量
		final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(x, y), true, false);
		if (pointList != null && pointList.size() > 0) {
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					addEntityToSelection(pointList.get(index));
				}
			});

			return true;
		}

		return false;
	}

	/**
	 * The chosen point joins the measurement, and the view redraws so it shows at once.
	 */
	private void addEntityToSelection(PointEntity point) {
		MeasureOverlay.getInstance().addPoint(point);
		invalidate();
	}

	/**
	 * Offers survey points only, since CAD and screen points are both off, and the tap always
	 * counts as handled.
	 */
	private boolean onMultiPointDistanceClick(float x, float y) {
		// 多点距离
		final ArrayList<PointEntity> pointList = findEntitiesAt(new PointF(x, y), false, false);
		if (pointList != null && pointList.size() > 0) {
			showEntityChoice(pointList, new CustomInputActivity.ResultListener() {
				@Override
				public void onResult(String inputText, int index) {
					addEntityToSelection(pointList.get(index));
				}
			});
		}

		return true;
	}

	/**
	 * Reports the point's handle and name with x as north, y as east and z as height, the same
	 * layout the tap handlers use when they fill a PointEntity.
	 */
	public void onEntitySelected(PointEntity entity) {
		if (listener != null) {
			listener.onPointSelected(entity.getHandle(), entity.pointName,
					entity.x, entity.y, entity.z);
		}
	}
	
	@Override
	@SuppressLint({"DrawAllocation", "WrongCall"})
	public void onDraw(Canvas canvas)
	{
		// The drawing flag stops re-entry, and nothing is drawn while the menu helper suspends
		// drawing.
		if (drawing)
			return;

		if (SurveyMenuHelper.getInstance().isDrawSuspended())
			return;

		drawing = true;

		// fScale is the shorter canvas side divided by 240; a 720 by 1280 canvas gives 3.0. Every
		// layer's draw call gets it.
		float fScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

		// A cross-section view draws only its own picture, scale bar and status text, and clears
		// showLocation.
		if (isStakeoutFullView())
		{
			canvas.drawColor(getBackgroundColor());

			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);
				mapOverlay.drawScaleBar(canvas, RoadStakeoutManager.getInstance().getMapView());
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().drawStake(canvas, getScreenMapConvert(), fScale);
				mapOverlay.drawScaleBar(canvas, RoadStakeState.getInstance().getDrawTransform());
				break;
			default:
				break;
			}

			if (showLocation)
			{
				showLocation = false;
			}

			drawStatusText(canvas);
		}
		else
		{
			// With a map controller the view background is made transparent instead of painted.
			if (mapBase != null)
			{
				setBackgroundColor(Color.TRANSPARENT);
			}
			else
			{
				canvas.drawColor(getBackgroundColor());
			}

		
			SurveyOverlayDrawer.visible = false;

			// The viewport takes the canvas clip bounds before anything is projected, so every
			// screen conversion in this frame uses the current size.
			Rect rect = canvas.getClipBounds();
			getScreenMapConvert().setViewBounds(rect);

			mapOverlay.drawGrid(canvas, getScreenMapConvert());

			TrackRecorder.getInstance().drawTrack(canvas, getScreenMapConvert());

			// Piling work draws its own layer and returns early, so it resets drawing itself.
			if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_PILING)
			{
				PilingManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);
				mapOverlay.drawScaleBar(canvas, getScreenMapConvert());
				drawStatusText(canvas);
				drawing = false;
				return;
			}

			PointF ptMapCenter = null;
			int rotationValue = getScreenMapConvert().getRotation();
			// With the map rotated, everything up to restore is drawn rotated by the negative
			// rotation about the position's screen point. That point is the TPS station (the
			// origin if there is none) or the GNSS local coordinate. ptMapCenter and the rotation
			// are passed on to later overlays.
			if (Math.abs(rotationValue) > 0.000001)
			{

				tagNEhCoord carPosition;
				if (AppUtils.isTpsMode())
				{
					carPosition = TpsOrientationSetup.getInstance().getStationCoord();
					if (carPosition == null)
					{
						carPosition = new tagNEhCoord();
					}
				}
				else
				{
					carPosition = LocationManager2.getInstance().getLocalCoord();
				}

				ptMapCenter = getScreenMapConvert().toScreenPoint(carPosition.getN(), carPosition.getE());

				canvas.save();
				canvas.rotate(-rotationValue, ptMapCenter.x, ptMapCenter.y);
			}

			// Layers, WFS data and CAD data are drawn in every work mode except select-point and
			// the empty mode.
			if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_SELECT_POINT
					&& WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_NULL)
			{
				LayerManager.getInstance().drawOnCanvas(canvas, getScreenMapConvert(), fScale);

				WfsLayerManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);

				CadDataManager.getInstance().drawAll(canvas, getScreenMapConvert(), fScale);
			}
			
			// 绘制测量图形
			StakeoutManager.getInstance().drawPoints(canvas, getScreenMapConvert(), fScale);

			// designHeight gets the stake target's azimuth in degrees. differHeight gets its
			// difference from the real azimuth when corrected azimuth is on; 90 and 87 give 3.
			// Only modes with a point target set showScreenCompass.
			double designHeight = 0.0;
			double differHeight = 0.0;
			boolean showScreenCompass = false;

			switch (WorkModeManager.getInstance().getWorkMode())
			{
			case WORK_MODE_SURVEY_GIS:
			case WORK_MODE_SURVEY_POLYGON:
			case WORK_MODE_SURVEY_POLYLINE:
			case WORK_MODE_CUSTOM_FUNCTION:
				com.melvilor.survey.stakeout.StakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);

				EntityLayer.getInstance().draw(canvas, getScreenMapConvert(), fScale);
				break;
			case WORK_MODE_STAKEOUT_POINT:
				tagStakeResult stakeResult = StakeoutManager.getInstance().getStakeResult();
				if (stakeResult != null)
				{
					designHeight = stakeResult.getAzimuth();

					if (StakeoutConfig.getInstance().isCorrectedAzimuth())
					{
						differHeight = designHeight - stakeResult.getAzimuthReal();
					}
				}

				showScreenCompass = true;

				break;
			case WORK_MODE_STAKEOUT_CATCH_POINT:
				CatchPointManager.getInstance().draw(canvas, getScreenMapConvert());

				stakeResult = CatchPointManager.getInstance().getStakeResult();
				if (stakeResult != null)
				{
					designHeight = stakeResult.getAzimuth();

					if (StakeoutConfig.getInstance().isCorrectedAzimuth())
					{
						differHeight = designHeight - stakeResult.getAzimuthReal();
					}
				}

				showScreenCompass = true;

				break;
			case WORK_MODE_STAKEOUT_TRIANGLE:
				StakeTriangleLayer.getInstance().drawStakeTriangles(canvas, getScreenMapConvert(), ptMapCenter, rotationValue);
				break;
			case WORK_MODE_STAKEOUT_CURVE:
				CurveStakeout.getInstance().drawCurve(canvas, getScreenMapConvert(), fScale);

				if (CurveStakeout.getInstance().hasCurveElement())
				{
					stakeResult = CurveStakeout.getInstance().getStakeResult();
					if (stakeResult != null)
					{
						designHeight = stakeResult.getAzimuth();

						if (StakeoutConfig.getInstance().isCorrectedAzimuth())
						{
							differHeight = designHeight - stakeResult.getAzimuthReal();
						}
					}

					showScreenCompass = true;
				}
				break;
			case WORK_MODE_STAKEOUT_LINE:
				LineStakeout.getInstance().drawStakeout(canvas, getScreenMapConvert(), fScale);

				if (LineStakeout.getInstance().hasLine())
				{
					stakeResult = LineStakeout.getInstance().getStakeResult();
					if (stakeResult != null)
					{
						designHeight = stakeResult.getAzimuth();

						if (StakeoutConfig.getInstance().isCorrectedAzimuth())
						{
							differHeight = designHeight - stakeResult.getAzimuthReal();
						}
					}

					showScreenCompass = true;
				}
				break;
			case WORK_MODE_STAKEOUT_OBJECT:
				RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);

				if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT
						&& (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
						|| AppUtils.getCurrentAppId().showPointStakeCompass()
						|| RoadStakeoutManager.getInstance().getSelectedNode() != null))
				{
					stakeResult = RoadStakeoutManager.getInstance().getStakeResult();
					if (stakeResult != null)
					{
						designHeight = stakeResult.getAzimuth();

						if (StakeoutConfig.getInstance().isCorrectedAzimuth())
						{
							differHeight = designHeight - stakeResult.getAzimuthReal();
						}
					}

					showScreenCompass = true;
				}

				break;
			case WORK_MODE_STAKEOUT_ROAD:
				RoadStakeState.getInstance().drawStake(canvas, getScreenMapConvert(), fScale);
				if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT
						&& RoadStakeState.getInstance().getCurrentStake() != null)
				{
					stakeResult = RoadStakeState.getInstance().getStakeResult();
					if (stakeResult != null)
					{
						designHeight = stakeResult.getAzimuth();

						if (StakeoutConfig.getInstance().isCorrectedAzimuth())
						{
							differHeight = designHeight - stakeResult.getAzimuthReal();
						}

						showScreenCompass = true;
					}
				}

				break;
			case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
				RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);
				break;
			case WORK_MODE_STAKEOUT_SLOPE:
				RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), fScale);
				break;
			// 电力测量
			case WORK_MODE_ELECTRIC_SURVEY:
				ElectricLineStakeout.getInstance().draw(canvas, getScreenMapConvert(), fScale);
				break;
			case WORK_MODE_STAKEOUT_TOWER:
				ElectricLineStakeout.getInstance().draw(canvas, getScreenMapConvert(), fScale);

				StakeoutLineLayer.getInstance().drawStakeout(canvas, getScreenMapConvert(), fScale);
				break;
			case WORK_MODE_STAKEOUT_ANGLE_BISECTOR:
				ElectricLineStakeout.getInstance().draw(canvas, getScreenMapConvert(), fScale);

				StakeoutGuide.getInstance().drawStakeout(canvas, getScreenMapConvert());
				break;
			default:
				break;
			}

			if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_SELECT_POINT)
			{
				CadDataManager.getInstance().drawOverlay(
						canvas,
						getScreenMapConvert(),
						fScale,
						ptMapCenter,
						rotationValue
				);
			}

			if (!WorkModeManager.getInstance().getWorkMode().isSelectMode())
			{
				// 绘制测量区限制
				SurveyRange.getInstance().draw(canvas, getScreenMapConvert(), true);

				ToolManager.getInstance().draw(canvas, getScreenMapConvert());
			}

			float fRotation = rotationValue;
			MeasureOverlay.getInstance().draw(canvas, getScreenMapConvert(), ptMapCenter, fRotation);

			// In TPS mode the compass flag only affects showLocation below. The stake marker from
			// the station to the tracked point is drawn except in select modes, and except in CAD
			// editing with survey turned off.
			if (AppUtils.isTpsMode())
			{
				if (StakeoutConfig.getInstance().isHideCompass() || TpsDeviceManager.getInstance().getIoType() != DeviceLinkType.REMOTE_SHARED)
					showScreenCompass = false;

				if (!WorkModeManager.getInstance().getWorkMode().isSelectMode()
						&& (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT
						|| CadConfig.getInstance().isEnableSurvey()))
				{
					SurveyOverlayDrawer.drawStakeMarker(
							canvas,
							getScreenMapConvert(),
							TpsOrientationSetup.getInstance().getStationCoord(),
							SurveyLocationTracker.getInstance().getCoord(),
							SurveyLocationTracker.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE
					);
				}
			}
			else
			{
				// In GNSS mode the compass is hidden by the setting, or while the speed is above
				// 0.0001. The compass rose gets the sensor heading and the target azimuth in
				// radians (90 degrees is 1.5708). Otherwise the position marker is drawn with the
				// map rotation, except in CAD editing with survey turned off.
				if (StakeoutConfig.getInstance().isHideCompass() || LocationManager2.getInstance().getVelocity() > 0.0001)
					showScreenCompass = false;

				if (showScreenCompass)
				{
					SurveyOverlayDrawer.drawCompassRose(
							canvas,
							getScreenMapConvert(),
							LocationManager2.getInstance().getLocalCoord(),
							null,
							sensorAzimuth,
							designHeight * Math.PI / 180.0,
							differHeight
					);
				}
				else
				{
					if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT
							|| CadConfig.getInstance().isEnableSurvey())
					{
						SurveyOverlayDrawer.drawLocationOverlay(
								canvas,
								getScreenMapConvert(),
								LocationManager2.getInstance().getLocalCoord(),
								null,
								fRotation
						);
					}
				}
			}

			// Records which of the two was chosen, for isLocationShown and isCompassShown.
			showLocation = !showScreenCompass;

			if (selectionRect != null)
			{
				// The dashed red paint (8 px on, 8 px off) is built on first use and then reused.
				if (selectionPaint == null)
				{
					selectionPaint = new Paint();
					selectionPaint.setAntiAlias(false);
					selectionPaint.setColor(Color.RED);
					selectionPaint.setStyle(Paint.Style.STROKE);
					selectionPaint.setPathEffect(new DashPathEffect(new float[] { 8f, 8f }, 0f));
				}

				canvas.drawRect(selectionRect, selectionPaint);
			}

			if (isScreenCatchCadPoint())
			{
				SurveyOverlayDrawer.drawCenterMarker(canvas);
			}

			// Uses the same test as the save, so restore runs only when a save was made. The
			// status text and scale bar after it are drawn unrotated.
			if (Math.abs(rotationValue) > 0.000001)
			{
				canvas.restore();
			}

			drawStatusText(canvas);

			mapOverlay.drawScaleBar(canvas, getScreenMapConvert());
		}

		drawing = false;
	}
	protected Paint selectionPaint = null;
	protected boolean drawing = false;

	private Paint textPaint = new Paint();
	/**
	 * With a survey camera file path and a debug time, draws a white banner with the time. A
	 * current stake point within 100 gets a circle and a second line, either its distance or a
	 * base point label with a beep request. Otherwise draws the target height difference, and,
	 * outside TPS mode and while nothing is measured and no tool is active, a demo or
	 * offset-correction label.
	 */
	protected void drawStatusText(Canvas canvas)
	{
		if (!PointSurveyConfig.getInstance().getSurveyCamFilePath().isEmpty() && !debugTimeText.isEmpty())
		{
			if (textPaint == null)
			{
				textPaint = new Paint();
				textPaint.setStyle(Paint.Style.FILL);
			}

			double differE = 0.0;

			PointEntity point = StakeoutManager.getInstance().getCurrentStakePoint();
			if (point != null)
			{
				tagNEhCoord nehCar = LocationManager2.getInstance().getLocalCoord();

				// Plan distance from the GNSS position to the stake point. Offsets 30 and 40 give
				// 50, which draws a red circle (green is below 50) and still shows the distance
				// (shown up to 50).
				differE = Math.sqrt((point.x - nehCar.getN()) * (point.x - nehCar.getN())
					+ (point.y - nehCar.getE()) * (point.y - nehCar.getE()));

				if (differE < 100)
				{
					// 标注放样点
					textPaint.setColor(differE < 50 ? Color.GREEN : Color.RED);

					PointF point24 = getScreenMapConvert().toScreenPoint(point.x, point.y);

					canvas.drawCircle(point24.x, point24.y, AppUtils.dpToPx(8), textPaint);
				}
			}

			textPaint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, canvas.getWidth(), AppUtils.dpToPx(56), textPaint);

			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.CENTER);

			textPaint.setTextSize(AppUtils.dpToPx(26));
			canvas.drawText(debugTimeText, canvas.getWidth() / 2, textPaint.getTextSize(), textPaint);

			if (point != null)
			{
				textPaint.setTextSize(AppUtils.dpToPx(24));
				textPaint.setColor(Color.RED);

				if (differE <= 50)
				{
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();
					canvas.drawText(TextFormat.formatDefault(unitType.fromMeter(differE)) + unitType.getSymbol(), canvas.getWidth() / 2, textPaint.getTextSize() * 2.2f, textPaint);
				}
				else if (differE < 100)
				{
					canvas.drawText(AppUtils.getStringRes(R.string.label_base_point), canvas.getWidth() / 2, textPaint.getTextSize() * 2.2f, textPaint);

					WaveAlarmController.getInstance().playBeepAfterInterval(2000);
				}
			}
		}
		else
		{
			WorkMode2 mode = WorkModeManager.getInstance().getWorkMode();

			// Picks the mode used to look up the height difference. Object stakeout of
			// cross-section type becomes slope. Object, road and railway also become slope when
			// RoadStakeState is in cross-section mode, because the cases fall through. Other modes
			// keep their own.
			switch (mode)
			{
			case WORK_MODE_STAKEOUT_OBJECT:
				if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION)
				{
					mode = WorkMode2.WORK_MODE_STAKEOUT_SLOPE;
				}
			case WORK_MODE_STAKEOUT_ROAD:
			case WORK_MODE_STAKEOUT_RAILWAY:
				if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION)
				{
					mode = WorkMode2.WORK_MODE_STAKEOUT_SLOPE;
				}
			default:
				break;
			}

			double dValueHeight = TargetHeightConfig.getInstance().getHeightDiff(mode);

			// The height difference is drawn only when its size is above 0.0001.
			if (Math.abs(dValueHeight) > 0.0001)
			{
				if (textPaint == null)
				{
					textPaint = new Paint();
					textPaint.setStyle(Paint.Style.FILL);
				}

				textPaint.setColor(Color.RED);
				textPaint.setTextAlign(Paint.Align.CENTER);

				textPaint.setTextSize(AppUtils.dpToPx(16));

				UnitType unitType = ProjectManager.getInstance().getLengthUnit();
				canvas.drawText(TextFormat.format2("Δh:%s%s",
						TextFormat.formatWithPrecision(dValueHeight, true),
						unitType.getSymbol()), canvas.getWidth() / 2, textPaint.getTextSize() * 3, textPaint);
			}

			if (AppUtils.isTpsMode())
				return;

			if (MeasureOverlay.getInstance().getPointCount() > 0
				|| ToolManager.getInstance().hasTool())
				return;

			if (DeviceConnectionManager.getInstance().getConnectionType().isDemo())
			{
				if (textPaint == null)
				{
					textPaint = new Paint();
					textPaint.setStyle(Paint.Style.FILL);
				}

				textPaint.setColor(Color.RED);
				textPaint.setTextAlign(Paint.Align.CENTER);

				textPaint.setTextSize(AppUtils.dpToPx(32));
				canvas.drawText(AppUtils.getStringRes(R.string.title_demo_mode), canvas.getWidth() / 2, 0 + textPaint.getTextSize() * 2, textPaint);
			}
			else if (OffsetPointCorrectConfig.getInstance().isValid())
			{
				if (textPaint == null)
				{
					textPaint = new Paint();
					textPaint.setStyle(Paint.Style.FILL);
				}

				textPaint.setColor(Color.RED);
				textPaint.setTextAlign(Paint.Align.CENTER);

				textPaint.setTextSize(AppUtils.dpToPx(32));
				canvas.drawText(AppUtils.getStringRes(R.string.main_menu_adjust_offset_point), canvas.getWidth() / 2, 0 + textPaint.getTextSize() * 2, textPaint);
			}
		}
	}

	/**
	 * find a point near the screen coordinate; defaultHeight is used for a
	 * plain screen point when no design elevation applies.
	 */
	public PointEntity findTargetAt(PointF screenPoint, double defaultHeight, boolean catchSurveyPoint, boolean catchCadPoint, boolean catchScreenPoint)
	{
		// Lookup order: survey points, then a CAD point, a layer object and a WFS feature, then a
		// measured point near the tap, then the tap's own coordinate. With catchScreenPoint true
		// the result is never null. The heights of caught CAD and screen points go through
		// resolveElevation.
		PointEntity catchPoint = null;
		if (catchSurveyPoint)
		{
			catchPoint = StakeoutManager.getInstance().findPointAt(screenPoint, getScreenMapConvert());
		}
		if (catchCadPoint && catchPoint == null)
		{
			Point3D cadPoint = CadDataManager.getInstance().findPointAt(
					screenPoint,
					getScreenMapConvert()
			);
			// A caught CAD vertex keeps the northing in east; a caught text comes back with it in north.
			boolean cadVertex = cadPoint != null && !(cadPoint instanceof TextEntity);

			if (cadPoint == null)
			{
				cadPoint = LayerManager.getInstance().pickObject(screenPoint, getScreenMapConvert());
			}

			if (cadPoint == null)
			{
				cadPoint = WfsLayerManager.getInstance().hitTestFeature(screenPoint, getScreenMapConvert());
			}

			if (cadPoint != null)
			{
				catchPoint = new PointEntity();
				if (cadPoint instanceof TextEntity)
				{
					catchPoint.pointName = ((TextEntity) cadPoint).text;
				}

				catchPoint.x = cadVertex ? cadPoint.east : cadPoint.north;
				catchPoint.y = cadVertex ? cadPoint.north : cadPoint.east;

				catchPoint.z = resolveElevation(catchPoint.x, catchPoint.y, cadPoint.height);
			}
		}
		
		if (catchScreenPoint && catchPoint == null)
		{
			PointEntity measurePoint = MeasureOverlay.getInstance().findPointNear(screenPoint, getScreenMapConvert());
			if (measurePoint != null)
				return measurePoint;

			catchPoint = new PointEntity();

			tagNEhCoord centerPoint = getScreenMapConvert().screenPointToCoord(screenPoint.x, screenPoint.y);

			catchPoint.x = centerPoint.getN();
			catchPoint.y = centerPoint.getE();
			catchPoint.z = resolveElevation(catchPoint.x, catchPoint.y, defaultHeight);
		}

		return catchPoint;
	}

	/**
	 * In triangle stakeout, the triangle layer's design height at the point replaces the fallback.
	 * In road stakeout, the road's design height replaces it when stakeCalculate succeeds. In
	 * other modes the fallback is returned.
	 */
	private double resolveElevation(double northing, double easting, double fallbackHeight)
	{
		double height = fallbackHeight;

		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE)
		{
			height = StakeTriangleLayer.getInstance().getDesignHeight(northing, easting);
		}
		else if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD)
		{
			//　设计路线捕捉点, 同时设计路面高程
			tagStakeResult roadResult = new tagStakeResult();
			if (RoadStakeState.getInstance().stakeCalculate(northing, easting, fallbackHeight, roadResult) == RoadErrorType.SUCCEED)
				height = roadResult.getDesignHgt();
		}
		else if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT
				&& WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_FUNCTION
				&& WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_STAKEOUT_OBJECT)
		{
			WorkModeManager.getInstance().getWorkMode();
			WorkMode2 modeNow = WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT;
		}

		return height;
	}

	/**
	 * Formats the local time as HH:mm:ss.SSS, so 8 h 5 min 3 s 45 ms shows as 08:05:03.045, and
	 * redraws.
	 */
	public void setDebugLocalTime(tagDateTime dateTime)
	{
		this.debugTimeText = TextFormat.format2("%02d:%02d:%02d.%03d",
			dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), dateTime.getMillisecond());

		invalidate();
	}

	/**
	 * Runs only when a survey camera file path is set. It parses hhmmss.sss, so "123456.5" gives
	 * 12, 34 and 56 from the integer part and 0.5 times 1000, or 500 ms, from the fraction, shown
	 * as 12:34:56.500. The milliseconds are truncated, not rounded.
	 */
	public void setDebugUtcTime(String timeValue)
	{
		if (PointSurveyConfig.getInstance().getSurveyCamFilePath().isEmpty())
			return;

		double dTime = GeoMath.parseDouble(timeValue);

		int nTime = (int)dTime;

		int nHour = nTime / 10000;
		int nMinute = nTime % 10000 / 100;
		int nSecond = nTime % 100;
		int nMiliSecond = (int)((dTime - nTime) * 1000.0);

		this.debugTimeText = TextFormat.format2("%02d:%02d:%02d.%03d", nHour, nMinute, nSecond, nMiliSecond);

		invalidate();
	}

	public void setHoldPosition(boolean holdPosition)
	{
		this.holdPosition = holdPosition;
	}
}
