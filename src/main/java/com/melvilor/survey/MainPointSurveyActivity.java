package com.melvilor.survey;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.RecordListener;
import java.util.ArrayList;

import app.cad.element.PointEntity;
import org.osmdroid.views.MapView;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageButton;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.map.BaiduMapProvider;
import com.melvilor.survey.map.DaumMapAdapter;
import com.melvilor.survey.map.NaverMapAdapter;
import com.melvilor.survey.map.OsmMapAdapter;
import com.melvilor.survey.map.YandexMapController;
import com.melvilor.survey.record.SurveyRecord2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.record.AddQuickCodingActivity;
import app.map.view.MeasureOverlay;
import com.melvilor.base.PointType;
import com.melvilor.cad.activity.CadEntityAttributeActivity;
import com.melvilor.cad.activity.CadEntityDetailActivity;
import com.melvilor.device.tps.setting.TpsSetupPointSaveActivity;
import com.melvilor.gis.activity.GisEntityItemSaveInfoActivity;
import com.melvilor.layer.EntityItemDetailActivity;
import com.melvilor.layer.ShapefileLayer;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.project.data.AveragePointEditActivity;
import com.melvilor.project.data.ControlPointEditActivity;
import com.melvilor.project.data.LaserCrossPointEditActivity;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.OffsetPointEditActivity;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.SaveBasePointActivity;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.data.SurveyPointEditActivity;
import com.melvilor.project.data.TpsPointEditActivity;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.ObjectStakeoutSettingActivity;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.tools.ToolsCalculatePointSaveActivity;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.GraphicElement;
import app.cad.element.LabeledPolyline;
import app.cad.element.PointElement;
import app.cad.element.Point3D;
import app.cad.tools.ToolManager;
import app.cad.tools.UndoHistory;
import app.entity.table.EntityLayer;
import android.graphics.PointF;
import android.widget.TextView;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.survey.electric.ElectricPointCustomSaveActivity;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricPointSaveActivity_DH;
import com.melvilor.survey.electric.sw.ElectricPointSaveActivity_SW;
import com.melvilor.survey.record.OffsetPointSaveActivity;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointInputSaveActivity;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.TpsPointSaveActivity;
import device.radar.DeviceManager;
import app.cad.element.AbstractPoint;
import app.cad.element.AngleElement;
import app.cad.element.DxfLayer;
import app.cad.element.ElementType2;
import app.cad.element.ImageEntity;
import app.cad.element.LengthElement;
import app.cad.element.NumberElement;
import app.cad.element.TextElement;
import android.text.InputType;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.CustomMenuMoreActivity;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.splash.MenuType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.setting.SurveySettingActivity;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import android.graphics.Rect;
import com.melvilor.base.StringUtils;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.MapConvertConfig;
import com.melvilor.survey.record.SurveyRecorder;
import app.survey.model2.StyledEntityList;
import app.map.view.MapViewport;
import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.slam.SlamFlags;
import com.melvilor.survey.road.PileIntervalSettingActivity;
import com.melvilor.survey.section.CustomSectionManageActivity;
import com.melvilor.survey.stakeout.ExcavationStakeSettingActivity;
import app.device.config.TiltSensorType;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.tagConicalSlopeItem;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.survey.road.ConicalSlopeLibraryManageActivity;
import com.melvilor.survey.road.EditConicalSlopeItemActivity;
import com.melvilor.survey.road.EditRoadBridgeItemActivity;
import com.melvilor.survey.road.RoadBridgeLibraryManageActivity;
import com.melvilor.survey.road.RoadStakeCrossSectionItemListActivity;
import com.melvilor.survey.road.RoadStakeCrossSectionNodeListActivity;
import com.melvilor.survey.road.RoadStakeCrossSectionSurfItemListActivity;
import com.melvilor.survey.road.RoadStakePointNodeListActivity;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.road.RoadStakeTransectNodeListActivity;
import com.melvilor.survey.road.SectionListBase;
import static com.melvilor.lineroadlib.RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE;
import static com.melvilor.lineroadlib.RoadStakeType.ROAD_STAKE_TYPE_POINT;
import static com.melvilor.lineroadlib.RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE;
import app.cad.element.CadEntity;
import app.cad.element.CadPointElement;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.triangle.StakeTriangleLayer;
import android.widget.ImageView;
import com.melvilor.base.AppHelper;
import com.melvilor.base.UnitType;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.road.RoadStakeData;
import app.cad.element.RectElement;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import com.google.android.gms.maps.MapFragment;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.survey.map.AutoNaviTileSource;
import com.melvilor.survey.map.CustomTileProvider;
import com.melvilor.survey.map.GoogleTileSource;
import com.melvilor.survey.map.TencentTileSource;
import com.melvilor.survey.map.TianDiTuTileSource;
import com.melvilor.survey.map.VworldTileSource;
import com.melvilor.survey.map.WmsTileSource;
import javax.net.ssl.SSLSocketFactory;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import android.os.Message;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.setting.correct.NetworkMapCorrectCalculateActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import android.net.Uri;
import android.widget.CheckBox;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadLibraryIndex;
import com.melvilor.survey.section.CrossSectionTemplate;
import app.device.control.NetworkEventDispatcher;
import com.melvilor.cad.activity.NodeTypeSettingActivity;
import com.melvilor.cad.activity.PointNodeEditActivity;
import com.melvilor.device.laser.LaserRotateActivity;
import com.melvilor.device.laser.LaserRotateLayout;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.curve.CurveLibraryActivity;
import com.melvilor.survey.stakeout.LineLibraryType;
import com.melvilor.survey.stakeout.StakeoutLineLibraryActivity;
import com.melvilor.survey.triangle.TriangleLibraryActivity;
import app.device.config.AntennaType2;
import app.cad.element.LabeledSpline;
import app.cad.element.MixedPolyline;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import com.melvilor.survey.map.GoogleMapProvider;
import com.melvilor.survey.map.BaseMapController;
import com.yandex.mapkit.MapKitFactory;
import app.device.control.TitleRefreshEvent;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AppId;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.survey.record.LaserSurveyPoint;
import app.cad.element.PointIdEntity;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.CadDrawLibrary;
import com.melvilor.project.CadDrawLibraryManager;
import com.melvilor.project.EntityProperty;
import app.device.control.LocationUpdateEvent;
import app.cad.element.PolygonElement;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.network.TpsClient;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.software.settings.RecordPointConfig;
import java.util.Calendar;
import app.device.control.AngleEvent;
import app.device.control.CompassEvent;
import app.device.control.DistanceEvent;
import app.device.control.EventMessages.ScaleEvent;
import app.device.control.LockStateEvent;
import app.device.control.EventMessages.ColorSettingsEvent;
import app.device.control.EventMessages.LockEvent;
import app.device.control.SurveyResultEvent;
import app.device.control.CountValueEvent;
import app.device.control.IndexValueEvent;
import device.radar.RadarInfo;
import app.survey.model.Observation;
import app.survey.model.SurveyMode;
import android.view.LayoutInflater;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.BearingMode;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.slam.SlamSurveyInitializeActivity;
import com.melvilor.software.setting.AntennaSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.record.SmoothSurveyRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TimedCoordRecord;
import com.melvilor.survey.record.TpsSurveyRecord;
import com.melvilor.survey.road.CrossSectionProvider;
import com.melvilor.survey.road.TbSectionList;
import app.survey.model.ReflectorType;
import com.melvilor.software.settings.DeviceConnectConfig;
import app.cad.element.LabelledSpline;

/**
 * 主测量界面。
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

	public static final String SURVEY_WORD_MODE_ID_KEY = "SurveyWordModeId";

	/**
	 * Static, so the flag is shared by every instance of this activity and outlives any one of
	 * them.
	 */
	public static boolean hasPendingRefresh = false;

	private int pageIndex;

	private HeadingSensorListener pointSurveyHelper;

	/**
	 * Kept as a list so a work mode can be pushed and later restored in reverse order.
	 */
	private ArrayList<WorkMode2> workModeStack = new ArrayList<>();

	/** UI：快速代码网格 */
	private RecyclerView recyclerView = null;
	private CustomGridQuickCodeAdapter quickCodeAdapter = new CustomGridQuickCodeAdapter(false);
	private ArrayList<String> itemNameList = new ArrayList<>();

	/** UI：各地图 SDK（Baidu/Google/Naver/OSM/Daum/Yandex） */
	private BaiduMap baiduMap = null;
	private GoogleMap googleMap = null;
	private MapView osmMapView = null;
	private com.naver.maps.map.MapView naverMapView = null;
	private NaverMap naverMap = null;
	/**
	 * The map SDKs deliver their map objects asynchronously; this flag records whether that has
	 * happened.
	 */
	private boolean mapReady = false;
	private Bundle savedState = null;
	private net.daum.mf.map.api.MapView daumMapView = null;
	private com.yandex.mapkit.mapview.MapView yandexMapView = null;
	/** UI：CAD 绘图画布 */
	private DrawPanelView drawPanelView = null;

	private boolean compassEnabled = false;

	/** 功能按键面板的功能类型 */
	private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;

	/** 快速代码网格的顺序是否被拖拽改动 */
	private boolean quickCodeOrderChanged = false;

	/** 快速代码网格拖拽排序的 ItemTouchHelper */
	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// Resets the red highlight set in onSelectedChanged; without this the dropped item
			// keeps the drag colour.
			viewHolder.itemView.setBackgroundColor(0);
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlags = 0;
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			// Drag direction follows the layout manager: a grid allows all four directions, a
			// linear list only up and down, and any other manager gets 0, which disables dragging.
			// Swipe flags are always 0, so onSwiped is never reached.
			return makeMovementFlags(dragFlags, 0);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

			int sourcePosition = source.getAdapterPosition();
			int targetPosition = target.getAdapterPosition();

			// Positions are read from the view holders at the moment of the move, so several
			// onMove calls in one drag each shift the adapter by one step from its current order.
			quickCodeAdapter.moveCode(sourcePosition, targetPosition);
			// Marks the grid order as changed so the new order can be persisted after dragging
			// ends.
			quickCodeOrderChanged = true;
			return true;

		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// Any non-idle state, drag or swipe, counts as a change even before an item has
			// actually moved.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
				quickCodeOrderChanged = true;
				viewHolder.itemView.setBackgroundColor(Color.RED);

				// The vibrator service is fetched on each drag start; vibrate(70) pulses for 70 ms
				// as tactile feedback for the long press.
				Vibrator vibrator = (Vibrator) MainPointSurveyActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
				vibrator.vibrate(70);
			}

			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public boolean isLongPressDragEnabled() {
			// Dragging starts on long press, so a short tap still reaches the item click listener.
			return true;
		}
	});

	private boolean firstStateFlag = false;
	private boolean secondStateFlag = false;
	private boolean thirdStateFlag = false;
	private boolean fourthStateFlag = false;
	private boolean fifthStateFlag = false;
	private boolean sixthStateFlag = false;
	private boolean seventhStateFlag = false;

	private int currentIndex = 0;
	/**
	 * -1 means no item is selected.
	 */
	private int selectedIndex = -1;

	private long lastCommandTime = 0;
	/**
	 * -1 means no TPS measurement has been taken yet, distinct from a timestamp of 0.
	 */
	private long lastTpsMeasureTime = -1;

	private boolean compassVisible = false;

	/**
	 * 用户主线程消息列表
	 */
	private final int MSG_RESET_SURVEY = -1;

	private final int MSG_RECORD_FINISHED = 0;
	private final int MSG_RECORD_STOPPED = 1;
	private final int MSG_PROGRESS_HIDE = 2;

	private final int MSG_TIMER_UPDATE = 3;
	private final int MSG_TIMER_POSITION = 4;
	private final int MSG_CONTINUE_HIDE = 5;
	private final int MSG_AFFIRM_DIALOG = 6;
	private final int MSG_ITEM_TO_FINISH = 7;

	private final int MSG_FEATURE_SELECT = 8;

	private final int MSG_WORK_MODE_CHANGE = 16;
	private final int MSG_CODE_RESULT = 17;
	private final int MSG_ANTENNA_REFRESH = 18;
	private final int MSG_POINT_NEW = 19;
	private final int MSG_POINT_FROM_LIBRARY = 20;
	private final int MSG_MENU_REFRESH = 21;
	private final int MSG_MENU_AND_DISPLAY_REFRESH = 22;
	private final int MSG_POINT_FROM_DATABASE = 23;
	private final int MSG_ITEM_LIST_FUNCTION = 24;
	private final int MSG_TPS_SWITCH = 30;
	private final int MSG_TPS_RECORD = 31;

	private final int MSG_ROAD_STAKE_SELECT = 32;
	private final int MSG_ROAD_STAKE_CONFIRM = 33;
	private final int MSG_ROAD_STAKE_ROUTE = 34;

	private final int MSG_SLAM_START = 47;

	/**
	 * CAD用户消息列表
	 */
	private final int MSG_WAIT_PROGRESS = 80;
	private final int MSG_CAD_REFRESH_DISPLAY = 90;
	private final int MSG_CAD_CLEAR_CACHE = 91;
	private final int MSG_CAD_EXPORT = 95;
	private final int MSG_CAD_REFRESH = 96;
	private final int MSG_DISPLAY_REFRESH = 97;
	private final int MSG_CACHE_HIDE = 98;
	private final int MSG_CACHE_SHOW = 99;
	private final int MSG_CURVE_SELECT = 100;
	private final int MSG_SLAM_BUTTON = 110;
	private final int MSG_LASER_BUTTON = 111;

	private ArrayList<PointEntity> itemList;

	private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_SURVEY:
                    refreshMapType();
                    break;

                case MSG_RECORD_FINISHED:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButton();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                    // Two recording paths follow: without a ready device the result comes from
                    // RecordSession, otherwise from SurveyRecorder. Each path has its own reset
                    // call, and a cancelled prompt must use the reset of the path it came from.
                    if (!isDeviceReady()) {
                        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                        StaticSurveyRecord recordItem = RecordSession.getInstance().getResult();
                        // No result means there is nothing to save, so the handler returns before
                        // any prompt or save.
                        if (null == recordItem) {
                            return;
                        }

                        // A laser record takes precedence over the limit check. It is either
                        // handed to the intersect layout or gated by the distance prompt, and both
                        // branches return early, so the plane and height limit prompt below never
                        // runs for it.
                        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL && RecordSession.getInstance().createPoint2() != null) {
                            TimedCoordRecord laserSurveyRecord = RecordSession.getInstance().createPoint2();
                            if (null != laserSurveyRecord && laserSurveyRecord instanceof LaserSurveyPoint) {
                                LaserIntersectCalculateLayout intersectCalculateLayout = findViewById(R.id.laserIntersectCalculateLayout);
                                // While the intersect layout is visible, the laser point is only
                                // added to it and the record is reset, so nothing is saved as a
                                // point here.
                                if (null != intersectCalculateLayout && View.VISIBLE == intersectCalculateLayout.getVisibility()) {
                                    intersectCalculateLayout.addPoint((LaserSurveyPoint) laserSurveyRecord, RecordSession.getInstance().getRawData());
                                    RecordSession.getInstance().resetRecord();
                                    return;
                                }
                                // This prompt is shown only for a laser distance above 10.0
                                // together with the singular command type. Continue saves the
                                // point; cancel discards the record.
                                if (((LaserSurveyPoint) laserSurveyRecord).distance > 10.0
                                        && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                                    new MessageDialog(AppUtils.context, R.string.string_prompt,
                                            R.string.string_prompt_message_laser_survey_far,
                                            R.string.button_continue, R.string.button_cancel)
                                            .setCancelable(true)
                                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                                @Override
                                                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                                    startPointSave();
                                                }

                                                @Override
                                                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                                    RecordSession.getInstance().resetRecord();
                                                }
                                            })
                                            .showQuietly();
                                    return;
                                }
                            }
                        }

                        // The limit prompt needs all three conditions: limits enabled, either the
                        // plane or the height difference over its limit, and prompts not
                        // suppressed by the device status. If any one fails, the point is saved at
                        // once.
                        if (RecordSession.getInstance().getPointType().isSurvey()
                                && (recordItem.getHorizontalDistance() > recordItem.getHorizontalTolerance()
                                || recordItem.getDeltaZ() > recordItem.getVerticalTolerance())
                                && !DeviceConnectionManager.getInstance().getConnectionType().isLocal()) {
                            View viewPrompt = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

                            TextView textViewPrompt = viewPrompt.findViewById(R.id.textView_LimitPrompt);
                            textViewPrompt.setText(R.string.string_prompt_record_limit_prompt);

                            TextView textViewMessage = viewPrompt.findViewById(R.id.textView_Prompt);
                            textViewMessage.setVisibility(View.VISIBLE);

                            UnitType unit = ProjectManager.getInstance().getDistanceUnit();
                            textViewMessage.setText(TextFormat.format("%s:%s%s\r\n%s:%s%s",
                                    AppUtils.getStringRes(R.string.string_plane_diff_max),
                                    TextFormat.formatValue(unit.toDisplayValue(recordItem.getHorizontalDistance())),
                                    unit.getUnitName(),
                                    AppUtils.getStringRes(R.string.string_height_diff_max),
                                    TextFormat.formatValue(unit.toDisplayValue(recordItem.getDeltaZ())),
                                    unit.getUnitName()
                            ));

                            new MessageDialog(AppUtils.context,
                                    viewPrompt,
                                    AppUtils.getStringRes(R.string.string_prompt),
                                    AppUtils.getStringRes(R.string.button_continue),
                                    AppUtils.getStringRes(R.string.button_cancel))
                                    .setListener(new MessageDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                            startPointSave();
                                        }

                                        @Override
                                        public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                            RecordSession.getInstance().resetRecord();
                                        }
                                    })
                                    .showQuietly();
                        } else {
                            startPointSave();
                        }
                    } else {
                        SurveyRecordPoint recordEdm = SurveyRecorder.getInstance().getRecordPoint();
                        StaticSurveyRecord recordItem = recordEdm.getAttachment();

                        // The tilt prompt appears when the record requires tilt and bit 0x02 of
                        // the status flags is clear. It is checked before the GNSS limit prompt,
                        // so at most one prompt is shown per record.
                        if (null != recordItem
                                && recordEdm.hasAttachment
                                && (recordItem.getTiltState() & 0x02) <= 0) {
                            View viewPrompt = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

                            TextView textViewPrompt = viewPrompt.findViewById(R.id.textView_LimitPrompt);
                            textViewPrompt.setText(R.string.string_prompt_record_tilt_prompt);

                            TextView textViewMessage = viewPrompt.findViewById(R.id.textView_Prompt);
                            textViewMessage.setVisibility(View.VISIBLE);

                            BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
                            AngleFormat2 angleUnit = ProjectManager.getInstance().getAngleFormat();
                            textViewMessage.setText(TextFormat.format("%s:%s\r\n%s:%s\r\n%s:%s",
                                    AppUtils.getStringRes(R.string.label_point_detail_solution_state),
                                    recordItem.getFixStatusText(),
                                    AppUtils.getStringRes(R.string.string_incline_angle),
                                    angleUnit.format(recordItem.getTiltAngle()),
                                    AppUtils.getStringRes(R.string.string_projection_azimuth_angle),
                                    bearingMode.formatBearingDefault(angleUnit, recordItem.getTiltAzimuth())
                            ));

                            new MessageDialog(AppUtils.context,
                                    viewPrompt,
                                    AppUtils.getStringRes(R.string.string_prompt),
                                    AppUtils.getStringRes(R.string.button_continue),
                                    AppUtils.getStringRes(R.string.button_cancel))
                                    .setListener(new MessageDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                            startPointSave();
                                        }

                                        @Override
                                        public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                            SurveyRecorder.getInstance().resetRecord();
                                        }
                                    })
                                    .showQuietly();
                        } else {
                            // An invalid fix skips the limit prompt and goes straight to save,
                            // even when the differences exceed the limits.
                            if (null != recordItem && recordItem.getFixType() != FixType.FIX_TYPE_INVALID && (recordItem.getHorizontalDistance() > recordItem.getHorizontalTolerance() || recordItem.getDeltaZ() > recordItem.getVerticalTolerance())) {
                                View viewPrompt = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

                                TextView textViewPrompt = viewPrompt.findViewById(R.id.textView_LimitPrompt);
                                textViewPrompt.setText(R.string.string_prompt_record_gnss_prompt);

                                // The prompt text uses CRLF line breaks and takes distances
                                // through the project unit, so the values shown are display
                                // values, not stored ones.
                                TextView textViewMessage = (TextView) viewPrompt.findViewById(R.id.textView_Prompt);
                                textViewMessage.setVisibility(View.VISIBLE);

                                UnitType unit = ProjectManager.getInstance().getDistanceUnit();
                                textViewMessage.setText(TextFormat.format("%s:%s\r\n%s:%s\r\n%s:%s",
                                        AppUtils.getStringRes(R.string.label_point_detail_solution_state),
                                        recordItem.getFixStatusText(),
                                        AppUtils.getStringRes(R.string.string_distance),
                                        TextFormat.formatValue(unit.toDisplayValue(recordItem.getHorizontalDistance())) + unit.getUnitName(),
                                        AppUtils.getStringRes(R.string.string_display_bar_height_diff),
                                        TextFormat.formatValue(unit.toDisplayValue(recordItem.getDeltaZ())) + unit.getUnitName()
                                ));

                                new MessageDialog(AppUtils.context,
                                        viewPrompt,
                                        AppUtils.getStringRes(R.string.string_prompt),
                                        AppUtils.getStringRes(R.string.button_continue),
                                        AppUtils.getStringRes(R.string.button_cancel))
                                        .setListener(new MessageDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                                startPointSave();
                                            }

                                            @Override
                                            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                                SurveyRecorder.getInstance().resetRecord();
                                            }
                                        })
                                        .showQuietly();
                            } else {
                                startPointSave();
                            }
                        }
                    }

                    break;

                case MSG_RECORD_STOPPED:
                    // A stopped recording also returns the record mode to smooth, the same as the
                    // non-device path of a finished recording.
                    RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButton();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    break;

                case MSG_PROGRESS_HIDE:
                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    updateRecordButton();
                    break;
                // The "Valid" flag both shows the Continue button and reopens the progress panel;
                // when the flag is false only the button is hidden and the panel keeps its current
                // state.
                case MSG_TIMER_UPDATE: {
                    CustomTimerView mCustomTimerView = (CustomTimerView) findViewById(R.id.timerView);
                    mCustomTimerView.setPromptTextString(msg.getData().getString("Error"));
                    boolean bValid = msg.getData().getBoolean("Valid");
                    setViewVisibility(R.id.button_Continue, bValid ? View.VISIBLE : View.GONE);
                    if (bValid) {
                        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
                    }
                }
                break;
                case MSG_TIMER_POSITION: {
                    CustomTimerView mCustomTimerView = (CustomTimerView) findViewById(R.id.timerView);
                    mCustomTimerView.setPosValue(msg.getData().getInt("Index"));
                    mCustomTimerView.setPromptTextString(msg.getData().getString("Message"));

                    // With a TPS recorder, the record button is released after each position, and
                    // the switch message is posted while fewer than the total count have been
                    // recorded. This chains the next measurement through MSG_TPS_SWITCH.
                    if (isDeviceReady()) {
                        if (SurveyRecorder.getInstance() instanceof TpsSurveyRecord) {
                            setViewVisibility(R.id.button_Finish, (mCustomTimerView.hasPosValue() ? View.VISIBLE : View.GONE));
                            ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                            updateRecordButton();
                            if (SurveyRecorder.getInstance().getStationCount() < SurveyRecorder.getInstance().getRequiredStationCount()) {
                                setViewVisibility(R.id.linearLayout_Tip, View.VISIBLE);
                                messageHandler.sendEmptyMessage(MSG_TPS_SWITCH);
                            }
                        } else {
                            setViewVisibility(R.id.button_Finish, View.GONE);
                        }
                    } else {
                        // Without a device, Finish is offered only for a smooth survey record that
                        // already has a position value.
                        setViewVisibility(R.id.button_Finish, mCustomTimerView.hasPosValue()
                                && RecordSession.getInstance() instanceof SmoothSurveyRecord
                                ? View.VISIBLE : View.GONE);
                    }
                }
                break;

                case MSG_CONTINUE_HIDE: {
                    setViewVisibility(R.id.button_Continue, View.GONE);
                }
                break;

                case MSG_AFFIRM_DIALOG: {
                    LinearLayout affirmLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                    final CheckBox affirmCheck = (CheckBox) affirmLayout.findViewById(R.id.checkBox_Affirm);
                    // The eccentric option starts checked. Keeping it checked applies the last
                    // tracked point's distance and angle as an offset before saving, and only when
                    // a survey mode is active. Cancel clears the last record rather than resetting
                    // the whole recording.
                    affirmCheck.setChecked(true);
                    affirmCheck.setText(getString(R.string.string_tps_eccentric_point));

                    ((TextView) affirmLayout.findViewById(R.id.textView_Message)).setText(getString(R.string.string_prompt_message_save_last_record_point));

                    new MessageDialog(AppUtils.context,
                            affirmLayout,
                            getString(R.string.string_prompt),
                            getString(R.string.button_ok),
                            getString(R.string.button_cancel))
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                    if (affirmCheck.isChecked()) {
                                        SurveyRecordPoint surveyRecordPoint = SurveyLocationTracker.getInstance().getSurveyRecord();
                                        if (null != surveyRecordPoint && SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_NULL) {
                                            SurveyRecorder.getInstance().offsetPoint(surveyRecordPoint.coord.horizontalAngle, surveyRecordPoint.coord.zenithAngle);
                                        }
                                    }
                                    startPointSave();
                                }

                                @Override
                                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                    SurveyRecorder.getInstance().resetRecord();
                                }
                            })
                            .showQuietly();
                }
                break;

                case MSG_ITEM_TO_FINISH:
                    updateGisFunctionInfo();
                    break;

                case MSG_FEATURE_SELECT:
                    refreshFunctionPanel();
                    break;

                case MSG_WORK_MODE_CHANGE: {
                    showStopRecordingDialog(false);

                    // A message without the mode extra falls back to the GIS survey mode.
                    WorkMode2 newWorkMode = WorkMode2.fromValue(msg.getData().getInt("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_GIS.getValue()));
                    applyWorkMode(newWorkMode);
                }
                break;

                case MSG_CODE_RESULT: {
                    String strCodeValue = msg.getData().getString("resultValue");
                    if (null != strCodeValue) {
                        // With "addCode", the new code is appended to the existing code using the
                        // configured separator; an empty field takes the new code alone. For
                        // example, "A" plus "B" with separator "/" becomes "A/B".
                        if (msg.getData().getBoolean("addCode", false)) {
                            String strCode = getTextValue(R.id.editText_Code);
                            if (!strCode.isEmpty()) {
                                strCodeValue = strCode + SoftwareSettings.getInstance().getCodeSeparator() + strCodeValue;
                            }
                        }
                        setViewText(R.id.editText_Code, strCodeValue);

                        String strNote = msg.getData().getString("resultNote");
                        if (null != strNote) {
                            setViewText(R.id.textView_Note, strNote);
                            CadDataManager.getInstance().addSelectedCode(strNote, strCodeValue);
                        } else {
                            // With no explicit note, an empty note is stored only when a
                            // connection type is set.
                            if (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL) {
                                CadDataManager.getInstance().addSelectedCode("", strCodeValue);
                            }
                        }
                    }
                }
                break;

                case MSG_ANTENNA_REFRESH: {
                    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

                    AntennaConfig antennaHeight = AntennaConfig.getInstance();

                    ImageView mImageViewAntennaImage = (ImageView) findViewById(R.id.imageView_AntennaImage);

                    String strAntenna = "";
                    // What the label shows depends on which panel is visible. With the measure
                    // height panel it shows the measure type name. With a ready device it shows
                    // the target height, plus the prism constant in mm for the two prism target
                    // types. Otherwise it shows the antenna height, followed unless simple mode by
                    // "+" and the phase height minus the antenna height; for example 1.8 and 1.85
                    // give "1.8+0.050m".
                    if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                        mImageViewAntennaImage.setBackgroundResource(antennaHeight.getMeasureType().getIconRes());
                        strAntenna = antennaHeight.getMeasureType().getDisplayName();
                        setDistanceValue(R.id.editText_MeasureHeight, antennaHeight.getHeight());
                    } else {
                        if (isDeviceReady()) {
                            ReflectorType targetType = TpsAntennaConfig.getInstance().type;
                            mImageViewAntennaImage.setBackgroundResource(targetType.getIconResource());
                            strAntenna = TextFormat.formatTrim(unit.toDisplayValue(TpsAntennaConfig.getInstance().getTargetHeight()), true) + unit.getUnitName();

                            if (targetType == ReflectorType.TYPE_TARGET_PRISM || targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                                strAntenna += "," + TextFormat.formatTrim(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
                            }

                        } else {
                            mImageViewAntennaImage.setBackgroundResource(antennaHeight.getMeasureType().getIconRes());

                            if (AppUtils.getAppConfig().isSimpleAntennaMode()) {
                                strAntenna = TextFormat.format("%s%s", TextFormat.formatTrim(unit.toDisplayValue(antennaHeight.getHeight()), true), unit.getUnitName());
                            } else {
                                strAntenna = TextFormat.format("%s+%s%s", TextFormat.formatTrim(unit.toDisplayValue(antennaHeight.getHeight()), true), TextFormat.formatValue(unit.toDisplayValue(antennaHeight.getPhaseHeight() - antennaHeight.getHeight())), unit.getUnitName());
                            }
                        }
                    }

                    setViewText(R.id.textView_AntennaValue, strAntenna);

                    ImageView mImageViewAntennaImage2 = (ImageView) findViewById(R.id.imageView_Antenna);
                    if (isDeviceReady()) {
                        mImageViewAntennaImage2.setBackgroundResource(TpsAntennaConfig.getInstance().type.getIconResource());
                        setViewText(R.id.textView_Antenna, TextFormat.format("%s%s", TextFormat.formatTrim(unit.toDisplayValue(TpsAntennaConfig.getInstance().getTargetHeight()), true), unit.getUnitName()));
                    } else {
                        mImageViewAntennaImage2.setBackgroundResource(antennaHeight.getMeasureType().getIconRes());
                        setViewText(R.id.textView_Antenna, TextFormat.format("%s%s", TextFormat.formatTrim(unit.toDisplayValue(antennaHeight.getHeight()), true), unit.getUnitName()));
                    }
                }
                break;

                case MSG_POINT_NEW:
                    SurveyRecord2.createRecord().setPointName(getTextValue(R.id.editText_Name));
                    SurveyRecord2.createRecord().applyStationName(getTextValue(R.id.editText_Code), true);

                    // A hidden note row stores an empty note, so no stale note is carried onto the
                    // new point.
                    if (getViewVisibility(R.id.linearLayout_Note) != View.GONE) {
                        SurveyRecord2.createRecord().setRemark(getTextValue(R.id.textView_Note));
                    } else {
                        SurveyRecord2.createRecord().setRemark("");
                    }

                    SurveyRecord2.createRecord().setCode("");

                    updateCodeNote(getTextValue(R.id.editText_Code));

                    updateRecordButton();
                    break;

                case MSG_POINT_FROM_LIBRARY:
                    // The pending library point is cleared after use, so repeating the message
                    // does not select it twice.
                    if (null != PointLibraryPointAddActivity.pendingPoint) {
                        tagNEhCoord coord = PointLibraryPointAddActivity.pendingPoint.getNeCoord();

                        onPointSelected(PointLibraryPointAddActivity.pendingPoint.pointNumber,
                                PointLibraryPointAddActivity.pendingPoint.name,
                                coord.getN(),
                                coord.getE(),
                                coord.getH());

                        PointLibraryPointAddActivity.pendingPoint = null;
                    }

                    setViewText(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName());
                    break;

                case MSG_MENU_REFRESH:
                    if (WorkMode2.WORK_MODE_SURVEY == getWorkMode()
                            || WorkMode2.WORK_MODE_CAD_EDIT == getWorkMode()) {
                        setViewVisibility(R.id.imageButton_Refresh, WfsLayerManager.getInstance().isAnyDisplayed() ? View.VISIBLE : View.GONE);

                        setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasVisibleFeatures() ? View.VISIBLE : View.GONE);

                        if (null != drawPanelView) {
                            drawPanelView.invalidate();
                        }
                    } else {
                        setViewVisibility(R.id.imageButton_Refresh, View.GONE);
                    }

                    updateModeValue();
                    break;

                case MSG_MENU_AND_DISPLAY_REFRESH:
                    updateRecordButton();
                    updateModeValue();
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

                    if (WorkMode2.WORK_MODE_SURVEY == getWorkMode() || getWorkMode().isGeometryType()) {
                        setViewVisibility(R.id.linearLayout_Record,
                                !PointSurveyConfig.getInstance().isSurveyRecordEnabled() ? View.GONE : View.VISIBLE);

                        updateCodeNote(getTextValue(R.id.editText_Code));
                    } else {
                        if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {

                            // In CAD edit mode, the survey panel setting drives many views at
                            // once. Views already GONE keep that state, while the others switch
                            // between VISIBLE and INVISIBLE, so their layout space is kept.
                            boolean isPortrait = CadConfig.getInstance().isEnableSurvey();

                            ((CustomCompass) findViewById(R.id.compassState)).setShowDial(isPortrait && !isDeviceReady());

                            setViewVisibility(R.id.linearLayout_Right, isPortrait ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.custom_display_info_view, isPortrait ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.custom_title_text_title, isPortrait ? View.GONE : View.VISIBLE);

                            if (isPortrait) {
                                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(isDeviceReady());
                            } else {
                                setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                                setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                                setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                                setViewVisibility(R.id.powerView, View.GONE);
                            }


                            setViewVisibility(R.id.imageButton_Record, isPortrait ? View.VISIBLE : View.INVISIBLE);

                            View mInsStateLayout = findViewById(R.id.linearLayout_ins_state);
                            if (mInsStateLayout.getVisibility() != View.GONE) {
                                mInsStateLayout.setVisibility(isPortrait ? View.VISIBLE : View.INVISIBLE);
                            }

                            View mImuStateView = findViewById(R.id.imageButton_Imu);
                            if (mImuStateView.getVisibility() != View.GONE) {
                                mImuStateView.setVisibility(isPortrait ? View.VISIBLE : View.INVISIBLE);
                            }

                            View mButton_Save = findViewById(R.id.imageButton_Save);
                            if (mButton_Save.getVisibility() != View.GONE) {
                                mButton_Save.setVisibility(isPortrait && !TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.INVISIBLE);
                                setViewVisibility(R.id.imageButton_TpsClose, isPortrait && TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);
                            }

                            // Measure and record controls appear only with the survey panel shown,
                            // no layer selected and measuring enabled.
                            boolean bShowMeasure = (isPortrait && !CadDataManager.getInstance().hasFocusLayer()
                                    && CadConfig.getInstance().isEnableSurvey());

                            setViewVisibility(R.id.linearLayout_SurveySettings, bShowMeasure ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.linearLayout_Record,
                                    !bShowMeasure ? View.GONE : View.VISIBLE);
                            updateCodeNote(getTextValue(R.id.editText_Code));
                        } else if (getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
                            if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_NULL) {
                                setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                            } else {
                                setViewVisibility(R.id.linearLayout_Record, View.GONE);
                            }

                            updateCodeNote(getTextValue(R.id.editText_Code));
                        }
                    }
                    break;

                case MSG_POINT_FROM_DATABASE: {
                    // A missing ID is read as -1, and the lookup is then expected to return null,
                    // which skips the selection.
                    long pointId = msg.getData().getLong("ObjectID", -1);
                    PointRecord pr = ProjectDatabase.getInstance().getPointById(pointId);
                    if (null != pr) {
                        tagNEhCoord enhCoord = pr.getNeCoord();
                        onPointSelected(pr.pointNumber, pr.name, enhCoord.getN(), enhCoord.getE(), enhCoord.getH());
                    }
                }
                break;

                case MSG_ITEM_LIST_FUNCTION: {
                    CustomItemListLayout customItemListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
                    if (null != customItemListLayout) {
                        customItemListLayout.setFunctionId(EntityType.ENTITY_TYPE_NULL.getCode());
                    }
                }
                break;

                // TPS
                case MSG_TPS_SWITCH:
                    // The switch function runs only when the controller is idle and the Switch
                    // button is visible, so a posted switch during a measurement has no effect.
                    if (!TpsSurveyController.getInstance().isDistanceMode()) {
                        if (getViewVisibility(R.id.button_Switch) == View.VISIBLE) {
                            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
                        }
                    }
                    break;

                case MSG_TPS_RECORD:
                    // A measurement starts only in TPS record mode and while the recorded count is
                    // still below the total.
                    if (SurveyRecorder.getInstance().getDataSource() == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY
                            && SurveyRecorder.getInstance().getStationCount() < SurveyRecorder.getInstance().getRequiredStationCount()) {
                        TpsSurveyController.getInstance().enterDefaultMode();

                        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
                        updateRecordButton();
                    }
                    break;

                case MSG_ROAD_STAKE_SELECT: {
                    boolean autoSelect = msg.getData().getBoolean("AutoSelected", false);
                    int newIndex = msg.getData().getInt("SelectedPosition", -1);
                    RoadStakeType mode = RoadStakeType.fromValue(msg.getData().getInt("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));

                    switch (mode) {
                        case ROAD_STAKE_TYPE_POINT:
                            if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
                                StakeoutConfig.getInstance().setStakeoutEnabled(false);
                                notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                            }

                            // An auto-selected message changes no selection; it only refreshes the
                            // menu and display below.
                            if (!autoSelect) {
                                RoadStakeState.getInstance().setPointIndex(newIndex);
                                RoadStakeState.getInstance().refreshStakeView();
                            }
                            break;

                        case ROAD_STAKE_TYPE_TRANSECT:
                            if (!autoSelect) {
                                RoadStakeState.getInstance().setTransectIndex(newIndex);
                                RoadStakeState.getInstance().refreshStakeView();
                            }
                            break;

                        case ROAD_STAKE_TYPE_CROSS_SECTION:
                            if (!autoSelect) {
                                RoadStakeState.getInstance().setCrossSectionIndex(newIndex);
                                RoadStakeState.getInstance().refreshStakeView();
                            }
                            break;

                        default:
                            break;
                    }

                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);
                }
                break;

                case MSG_ROAD_STAKE_ROUTE: {
                    if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
                        StakeoutConfig.getInstance().setStakeoutEnabled(false);
                        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    }

                    switch (WorkModeManager.getInstance().getWorkMode()) {
                        case WORK_MODE_STAKEOUT_LINE: {
                            double mileage = msg.getData().getDouble("Mileage", 0);
                            double offset = msg.getData().getDouble("Offset", 0);
                            String pointName = msg.getData().getString("PointName");
                            LineStakeout.getInstance().addNamedStakeNode(pointName, mileage, offset);
                        }
                        break;
                        case WORK_MODE_STAKEOUT_CURVE: {
                            double mileage = msg.getData().getDouble("Mileage", 0);
                            double offset = msg.getData().getDouble("Offset", 0);
                            String pointName = msg.getData().getString("PointName");
                            CurveStakeout.getInstance().addStakeNodeNamed(pointName, mileage, offset);
                        }
                        break;
                        case WORK_MODE_STAKEOUT_ROAD: {
                            RoadStakeType roadStakeType = RoadStakeType.fromValue(msg.getData().getInt("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));

                            double mileage = msg.getData().getDouble("Mileage", 0);
                            boolean afterMileage = msg.getData().getBoolean("AfterMileage", false);
                            // A missing offset angle falls back to 90.0, and missing mileage and
                            // offset fall back to 0.
                            double offsetAngle = msg.getData().getDouble("OffsetAngle", 90.0);
                            double offsetDistance = msg.getData().getDouble("Offset", 0);
                            boolean saveToList = msg.getData().getBoolean("SaveToList", false);
                            String pointName = msg.getData().getString("PointName");

                            tagStakeNode stakeNode = new tagStakeNode();
                            RoadStakeState.getInstance().getNodeFormMileage(mileage, afterMileage, offsetDistance, offsetAngle, stakeNode);
                            stakeNode.setName(pointName);

                            RoadStakeData stakeResult = new RoadStakeData();
                            stakeResult.flagBits = 4;
                            stakeResult.loadFromNode(stakeNode);
                            stakeResult.angle = offsetAngle;
                            // The station is computed from offsetValue and flagEnabled after
                            // setNode, so it depends on what setNode wrote into those fields.
                            stakeResult.stationValue = RoadStakeState.getInstance().getKeyMileage(stakeResult.offsetValue, stakeResult.flagEnabled);

                            switch (roadStakeType) {
                                case ROAD_STAKE_TYPE_POINT:
                                    SectionListBase sectionListBase = RoadStakeState.getInstance().getPbList();
                                    // The computed node is stored and selected only with
                                    // SaveToList; otherwise nothing is added to any list here.
                                    if (saveToList) {
                                        int newIndex = sectionListBase.insert(sectionListBase.findInsertIndex(stakeResult), stakeResult);

                                        RoadStakeState.getInstance().setPointIndex(newIndex);
                                    }
                                    break;

                                case ROAD_STAKE_TYPE_TRANSECT:
                                    // Adding a transect or cross section turns off the fixed
                                    // section setting first, so the new entry can be selected.
                                    if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
                                        StakeoutConfig.getInstance().setStakeoutEnabled(false);

                                        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                                    }

                                    TbSectionList transectList = RoadStakeState.getInstance().getTbList();
                                    if (saveToList) {
                                        int newIndex = transectList.insert(transectList.findInsertIndex(stakeResult), stakeResult);

                                        RoadStakeState.getInstance().setTransectIndex(newIndex);
                                    }
                                    break;

                                case ROAD_STAKE_TYPE_CROSS_SECTION:
                                    if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
                                        StakeoutConfig.getInstance().setStakeoutEnabled(false);

                                        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                                    }

                                    CrossSectionProvider crossSectionList = RoadStakeState.getInstance().getCrossList();
                                    if (saveToList) {
                                        int newIndex = crossSectionList.insert(crossSectionList.findInsertIndex(stakeResult), stakeResult);

                                        RoadStakeState.getInstance().setCrossSectionIndex(newIndex);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;

                case MSG_SLAM_START: {
                    ArrayList<WorkMode2> list = new ArrayList<>();
                    int modeOrdinal = getWorkMode().ordinal();
                    // The cases match on the ordinal of the current work mode, not on named
                    // constants, so reordering or inserting WorkMode2 values changes which jump
                    // list each mode gets; any ordinal not listed leaves the list empty and the
                    // handler returns without showing a chooser.
                    switch (modeOrdinal) {
                        case 15:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 23:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            break;
                        case 14:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 13:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 1:
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 5:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        default:
                            break;
                    }
                    if (list.size() <= 0) {
                        return;
                    }
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<Integer> valueList = new ArrayList<>();
                    for (int index = 0; index < list.size(); index++) {
                        nameList.add(list.get(index).name());
                        valueList.add(Integer.valueOf(list.get(index).getValue()));
                    }
                    new CustomInputActivity.Builder(AppUtils.context)
                            .setMode(2)
                            .setValueList(nameList)
                            .setIndexList(valueList)
                            .setTitle(getString(R.string.string_function_jump))
                            .setResultListener(new CustomInputActivity.ResultListener() {
                                @Override
                                public void onResult(String resultValue, int value) {
                                    WorkMode2 workMode = WorkMode2.fromValue(value);
                                    // jumping back to the previous mode drops the current one from the stack
                                    if (workModeStack.size() > 1
                                            && workModeStack.get(workModeStack.size() - 2) == workMode) {
                                        workModeStack.remove(workModeStack.size() - 1);
                                    }
                                    applyWorkMode(WorkMode2.fromValue(value));
                                }
                            })
                            .startActivity();
                }
                break;

                case MSG_WAIT_PROGRESS:
                    showStopRecordingDialog(true);
                    break;

                case 8176:
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    break;

                case 8191:
                    // Unlike the cache-show case, this case and the next ones call drawPanelView
                    // without a null check.
                    drawPanelView.invalidate();
                    break;

                case MSG_CAD_REFRESH_DISPLAY:
                    showStopRecordingDialog(false);

                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
                    break;

                case MSG_CAD_CLEAR_CACHE: {
                    showStopRecordingDialog(false);

                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());

                    CustomImageButton imageButton = findViewById(R.id.imageButton_LaserCamera);
                    imageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
                    break;
                }

                case MSG_CAD_EXPORT:
                    showStopRecordingDialog(false);

                    Intent intent = new Intent(MainPointSurveyActivity.this, SlamSurveyInitializeActivity.class);
                    startActivity(intent);
                    break;

                case MSG_CAD_REFRESH: {
                    // The percent sign is appended after formatting so that it is not read as a
                    // format specifier.
                    String strMessage = TextFormat.format("%s%d", getString(R.string.toast_wait), msg.getData().getInt("Progress"));
                    strMessage += "%";
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setLabel(strMessage);
                }
                break;

                case MSG_DISPLAY_REFRESH:
                    showStopRecordingDialog(false);

                    drawPanelView.invalidate();
                    break;

                case MSG_CACHE_HIDE:
                    showStopRecordingDialog(false);

                    setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasVisibleFeatures() ? View.VISIBLE : View.GONE);
                    drawPanelView.invalidate();
                    break;

                case MSG_CACHE_SHOW:
                    showStopRecordingDialog(false);

                    setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasVisibleFeatures() ? View.VISIBLE : View.GONE);
                    if (null != drawPanelView) {
                        drawPanelView.invalidate();
                    }

                    if (WfsLayerManager.getInstance().hasVisibleFeatures()) {
                        Intent exportCadIntent = new Intent(MainPointSurveyActivity.this, MxCadFileSelectActivity.class);
                        ArrayList<String> fileNameList = new ArrayList<>();
                        fileNameList.add(TextFormat.format("%s(*.dxf)", AppUtils.getStringRes(R.string.label_format_name_cad)));
                        fileNameList.add(TextFormat.format("%s(*.dwg)", AppUtils.getStringRes(R.string.label_format_name_cad)));
                        fileNameList.add(TextFormat.format("%s(*.shp)", AppUtils.getStringRes(R.string.label_format_name_shp)));

                        exportCadIntent.putExtra("InputNameEnable", true);
                        exportCadIntent.putExtra("WfsExport", true);
                        exportCadIntent.putExtra("RootPath", ProjectManager.getInstance().getRootPath());
                        exportCadIntent.putStringArrayListExtra("FileFormatList", fileNameList);
                        MainPointSurveyActivity.this.startActivity(exportCadIntent);
                    }
                    break;

                case MSG_CURVE_SELECT:
                    showStopRecordingDialog(false);

                    // The entity list is cleared only after a choice is made, so dismissing the
                    // chooser keeps it for a later message.
                    if (null != itemList && itemList.size() > 0) {
                        drawPanelView.showEntityChoice(itemList, new CustomInputActivity.ResultListener() {
                            @Override
                            public void onResult(String resultValue, int resultIndex) {
                                PointEntity item = itemList.get(resultIndex);
                                tagNEhCoord coord = new tagNEhCoord();
                                coord.setN(item.y);
                                coord.setE(item.x);
                                coord.setH(item.z);
                                drawPanelView.moveCenterTo(coord);

                                if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
                                    if (item instanceof PointElement) {
                                        StakeoutManager.getInstance().selectStakePoint((PointElement) item);
                                    } else if (item.getHandle() > 0) {
                                        StakeoutManager.getInstance().selectById(item.getHandle());
                                    }
                                } else if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS || getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
                                    if (item.getHandle() > 0) {
                                        EntityRef entityRef = new EntityRef();
                                        entityRef.style = StakeoutManager.getInstance();
                                        entityRef.entity = item;
                                        onEntityTouched(entityRef, 0.0F, 0.0F);
                                    } else {
                                        DxfLayer layer = CadDataManager.getInstance().getLayer(Integer.parseInt(item.symbolName));
                                        if (null != layer) {
                                            CadElement element = layer.getEntity(Integer.parseInt(item.attributeText));
                                            if (null != element) {
                                                EntityRef entityRef2 = new EntityRef();
                                                entityRef2.style = layer;
                                                entityRef2.entity = element;
                                                onEntityTouched(entityRef2, 0.0F, 0.0F);
                                            }
                                        }
                                    }
                                } else if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY_GIS) {
                                    drawPanelView.selectEntity(item);
                                }

                                itemList = null;
                            }
                        });
                    }
                    break;

                case MSG_SLAM_BUTTON: {
                    CustomImageButton imageButton = findViewById(R.id.imageButton_Slam);
                    imageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_SFIX_SURVEY.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
                    break;
                }

                case MSG_LASER_BUTTON:
                    showStopRecordingDialog(false);
                    break;

                default:
                    break;
            }
        }
    };

	private boolean bAddQuickCode = false;

	private boolean								m_bFlagImuEnabled					= false;

	private int		m_nInsCurrent = 0;
	private int		m_nLastRecordIcon = -1;


    //控件等初始化标志
    private boolean recordButtonPlaced = false;
    private boolean baiduMapInflated = false;
    private boolean googleMapInflated = false;
    private boolean googleTileMapInflated = false;
    private boolean naverMapInflated = false;
    private boolean kakaoMapInflated = false;

    // YandexMap等初始化标志
    private boolean yandexMapInflated = false;
	private boolean mNetworkMapInitialized			= false;

    private int mnCurrentStatusIndex = 0;

    /** Whether the function menu stub has already been inflated. */
    private boolean mbFunctionMenuInflated = false;

    /**
     * Creates the heading listener once on first registration. Every call where a listener exists
     * registers it for all three sensors, so repeated calls register it again. Passing false
     * before any listener exists does nothing.
     */
    private void registerSensors(boolean bRegisted) {
        if (null == pointSurveyHelper && bRegisted) {
            pointSurveyHelper = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
                @Override
                public void onHeadingChanged(float azimuth, float pitch, float roll) {
                    OffsetPointCorrectConfig.getInstance().setManualAzimuth(azimuth);

                    float angle = -pitch;
                    if (isDeviceReady()) {
                        if (2 == SoftwareSettings.getInstance().getAutoMoveCenter()) {
                            // The cast to int drops the fractional degrees, so the panel azimuth
                            // moves in whole-degree steps in this mode.
                            angle = (int) SurveyLocationTracker.getInstance().getSurveyRecord().coord.getAzimuth();
                        }
                    }   
                    else
                    {
                        angle = (int) LocationManager2.getInstance().getHeading();
                    }
                    
                    // The value pushed to the draw panel depends on the source: negated pitch when
                    // no device is ready, otherwise the device heading only when auto-move-center
                    // mode is 2. With no device ready, the LocationManager2 heading always
                    // replaces the pitch.
                    drawPanelView.setSensorAzimuth(angle);

                    CustomStakeoutCompass compassStakeout = findViewById(R.id.compassStakeout);

                    // This static is shared with other users of HeadingCalculator, and the
                    // north-pointer compass at the end of this callback reads it back.
                    HeadingCalculator.pdaCompass = pitch;

                    boolean bShowStakeCompass = false;
                    CustomCompass compassState = findViewById(R.id.compassState);
                    if (drawPanelView.isLocationShown()) {
                        if (compassState.getVisibility() == View.GONE) {
                            compassState.setVisibility(View.VISIBLE);
                        }

                        if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
                            // In mode 2 the state compass follows the negated device heading,
                            // chosen the same way as the angle above. In every other mode it
                            // follows the raw pitch.
                            compassState.setHeading((int) (-(isDeviceReady() ? SurveyLocationTracker.getInstance().getSurveyRecord().coord.getAzimuth() : LocationManager2.getInstance().getHeading())));
                        } else {
                            compassState.setHeading(pitch);
                        }
                    } else {
                        // The stakeout compass is only a candidate while location display is off.
                        // The button and config checks below can still veto it.
                        bShowStakeCompass = !drawPanelView.isLocationShown();

                        // The stakeout compass is rotated by the negated angle even when it ends
                        // up hidden, so it already points the right way when it is shown.
                        compassStakeout.setHeading(-angle);

                        if (compassState.getVisibility() == View.VISIBLE) {
                            compassState.setVisibility(View.GONE);
                        }
                    }

                    ImageButton buttonView = findViewById(R.id.imageButton_Compass);
                    if (bShowStakeCompass) {
                        // When auto-enter is on and the target is in range, the stakeout compass
                        // opens by itself and the manual button is hidden. Otherwise the button
                        // stays available and the display setting decides.
                        if (StakeoutConfig.getInstance().isAutoEnterStakeCompass() && compassStakeout.isWithinRange()) {
                            if (buttonView.getVisibility() == View.VISIBLE) {
                                buttonView.setVisibility(View.GONE);
                            }
                        } else {
                            if (buttonView.getVisibility() == View.GONE) {
                                buttonView.setVisibility(View.VISIBLE);
                            }

                            if (!StakeoutConfig.getInstance().isDisplayStakeCompass())
                            {
                                bShowStakeCompass = false;
                            }
                        }
                    }
                    else
                    {
                        if (buttonView.getVisibility() == View.VISIBLE) {
                            buttonView.setVisibility(View.GONE);
                        }
                    }
                    
                    if (bShowStakeCompass) {
                        if (compassStakeout.getVisibility() == View.GONE) {
                            compassStakeout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (compassStakeout.getVisibility() == View.VISIBLE) {
                            compassStakeout.setVisibility(View.GONE);
                        }
                        
                        // The bubble compass reuses the state compass view. It is considered only
                        // when no other state compass is showing and bubble display is enabled and
                        // not globally disabled.
                        if (compassState.getVisibility() == View.GONE && AppUtils.getInstance().isShowBubbleCompass() && !AppUtils.isBubbleDisabled()) {
                            // This relies on sensor type values being ordered, so any type at or
                            // above the bubble type reports a level bubble.
                            if (LocationManager2.getInstance().getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
                                double offset_x = LocationManager2.getInstance().getSensorRoll();
                                double offset_y = LocationManager2.getInstance().getSensorPitch();
                                // The bubble is shown only when there is a measurable tilt. For
                                // example, offsets of 0 and 0 keep it hidden, while 0.001 and 0
                                // show it.
                                if (Math.abs(offset_x) + Math.abs(offset_y) > 0.00000001) {
                                    compassState.setVisibility(View.VISIBLE);

                                    if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
                                        compassState.setHeading((int) (-(LocationManager2.getInstance().getHeading())));
                                    } else {
                                        compassState.setHeading(pitch);
                                    }
                                }
                            }
                        }
                    }

                    // 指北针

                    CustomCompass imageCompass = findViewById(R.id.imageView_ImageCompass);
                    // Only update the north pointer while it is visible, to avoid work on a hidden
                    // view.
                    if (imageCompass.getVisibility() == View.VISIBLE) {
                        imageCompass.setHeading((float) HeadingCalculator.pdaCompass);
                    }
                }
            });
        }

        if (null != pointSurveyHelper) {
            SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            Sensor aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor oSensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);

            // getDefaultSensor may return null on devices without that sensor, and the orientation
            // sensor type is deprecated.
            sm.registerListener(pointSurveyHelper, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sm.registerListener(pointSurveyHelper, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sm.registerListener(pointSurveyHelper, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * On confirm, a new record is created and checked for readiness. If isFinished is true the
     * activity then closes. Cancel leaves everything unchanged.
     */
    private void showStopRecordingDialog(final boolean isFinished) {
        new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_recording_point, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dlg, int btn) {
                SurveyRecord2.createRecord().checkReady();

                if (isFinished) {
                    MainPointSurveyActivity.this.finish();
                }
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dlg, int btn) {
            }
        }).showQuietly();
    }

    /**
     * If Naver initialisation reports true, the method returns before any other provider is set up
     * or the panel is rebound.
     */
    private void refreshMapType() {

        if (initNaverMap()) {
            return;
        }
        
        initBaiduMap();

        initGoogleMap();

        updateGoogleTileMap();

        updateKakaoMap();

        initYandexMap();

        NetworkMapType type = SoftwareSettings.getInstance().getValidNetworkMapType();
        if (type.isBaidu()) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new BaiduMapProvider(baiduMap));
        } else if (hasActiveLayerOperation()) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new OsmMapAdapter(osmMapView));
        } else if (type.isGoogle()) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
        } else if (type.isNaver() && null != naverMap) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new NaverMapAdapter(naverMap));

            // The cadastral layer is cleared first, so switching away from a cadastral type turns
            // parcels off. Only the two cadastral types enable it again.
            naverMap.setLayerGroupEnabled("landparcel", false);

            if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE) {
                naverMap.setMapType(NaverMap.MapType.Satellite);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL) {
                naverMap.setMapType(NaverMap.MapType.Satellite);
                naverMap.setLayerGroupEnabled("landparcel", true);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_HYBRID) {
                naverMap.setMapType(NaverMap.MapType.Hybrid);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_TERRAIN) {
                naverMap.setMapType(NaverMap.MapType.Terrain);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL_CADASTRAL) {
                naverMap.setMapType(NaverMap.MapType.Basic);
                naverMap.setLayerGroupEnabled("landparcel", true);
            } else {
                naverMap.setMapType(NaverMap.MapType.Basic);
            }
        } else if (type.isKakao() && null != daumMapView) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new DaumMapAdapter(daumMapView));

            if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE) {
                daumMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Satellite);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_KAKAO_HYBRID) {
                daumMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Hybrid);
            } else {
                daumMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Standard);
            }
        } else if (type.isMapKit() && null != yandexMapView) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new YandexMapController(yandexMapView));

            if (type == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_SATELLITE) {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.SATELLITE);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_HYBRID) {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.HYBRID);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_VECTOR_MAP) {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.VECTOR_MAP);
            } else {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.MAP);
            }
        } else {
            // With no usable map, the panel draws on white and returns without requesting a screen
            // conversion update.
            drawPanelView.setBackgroundColor(Color.WHITE);
            drawPanelView.releaseMap();
            drawPanelView.setMap(null);
            return;
        }

        // Every branch that keeps or binds a map marks the screen-to-map conversion as stale, so
        // coordinates are recomputed for the new projection.
        getDrawPanel().getScreenMapConvert().notifyListener();
    }

	private void initLayout()
	{
		// All state flags are reset at the start, so calling this again starts from a known state.
		seventhStateFlag = false;
		secondStateFlag = false;
		firstStateFlag = false;
		thirdStateFlag = false;
		fourthStateFlag = false;
		fifthStateFlag = false;
		sixthStateFlag = false;
		currentIndex = 0;
		selectedIndex = -1;

		drawPanelView = (DrawPanelView) findViewById(R.id.view_DrawPanel);

		bindClickListener(R.id.linearLayout_Antenna, this);
		bindClickListener(R.id.linearLayout_AntennaSetting, this);
		bindClickListener(R.id.linearLayout_ModeValue, this);
		bindClickListener(R.id.button_Continue, this);
		bindClickListener(R.id.button_Finish, this);
		bindClickListener(R.id.note_attr, this);
		bindClickListener(R.id.note_finish, this);
		bindClickListener(R.id.imageButton_Refresh, this);
		bindClickListener(R.id.imageButton_ClearCache, this);
		bindClickListener(R.id.imageButton_Slam, this);
		bindClickListener(R.id.imageButton_AirCamera, this);
		bindClickListener(R.id.imageButton_LaserCamera, this);
		bindClickListener(R.id.imageButton_LaserRotate, this);
		bindClickListener(R.id.imageButton_LaserCalculate, this);
		bindClickListener(R.id.imageButton_ZoomIn, this);
		bindClickListener(R.id.imageButton_ZoomOut, this);

		if (SettingsStore.getInstance().getValidDeviceType() == DeviceType2.TYPE_SLAM && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY)
		{
			CustomImageButton imageButton = (CustomImageButton) findViewById(R.id.imageButton_Slam);
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_SFIX_SURVEY.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

			setViewVisibility(R.id.imageButton_AirCamera, View.VISIBLE);
		}

		// The move up and move down buttons are only wired when the layout shows move up. Between
		// them, only one of the settings panel and the move down button is visible at a time.
		if (View.VISIBLE == getViewVisibility(R.id.button_MoveUp))
		{
			bindClickListener(R.id.button_MoveUp, new OnClickListener(){
				public void onClick(View v)
				{
					setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
					setViewVisibility(R.id.button_MoveDown, View.VISIBLE);
				}
			});

			bindClickListener(R.id.button_MoveDown, new OnClickListener(){
				public void onClick(View v)
				{
					setViewVisibility(R.id.linearLayout_SurveySettings, View.VISIBLE);
					setViewVisibility(R.id.button_MoveDown, View.GONE);
				}
			});
		}

		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Imu);
		imageButton.setOnClickListener(this);
		imageButton.setImageResource(SettingsStore.getInstance().getValidCoordinateSensorMode().getIconResId());

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_Code, inputViewCustom);
			bindInputView(R.id.editText_Mileage, inputViewCustom);
			bindInputView(R.id.editText_Offset, inputViewCustom);
			bindInputView(R.id.editText_MeasureHeight, inputViewCustom);
			bindInputView(R.id.text_function_value, inputViewCustom);
		}

		final CustomImageButton imageButtonSave = (CustomImageButton) findViewById(R.id.imageButton_Save);
		imageButtonSave.setOnClickListener(this);
		imageButtonSave.setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

		CustomImageButton imageButtonTpsClose = (CustomImageButton) findViewById(R.id.imageButton_TpsClose);
		imageButtonTpsClose.setOnClickListener(this);

		if (AppUtils.isTpsDevice())
		{
			// The TPS switch button is only shown when getPlainText() returns something other than
			// null.
			setViewVisibility(R.id.button_Switch, TpsCommandBase.getCurrent().getPlainText() != null ? View.VISIBLE : View.GONE);

			bindClickListener(R.id.button_Switch, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (SurveyMenuHelper.getInstance().isPanelReady())
					{
						return;
					}

					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
				}
			});

			CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
			autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2()
			{
				@Override
				public void onFinished()
				{
				}

				@Override
				public void onFailed(int nReson)
				{
				}
			});
		}

		if (AppUtils.getSettings().isCodeSpinnerEnabled())
		{
			((CustomEditTextCodeSpinner)findViewById(R.id.editText_Code)).setTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Each change to the code is passed on first. The layer and connection lookups
					// only run when a code library is loaded and the text matches a code in it.
					String codeText = s.toString();
					updateCodeNote(codeText);

					CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
					if (codeLibrary != null)
					{
						com.melvilor.project.CadEntity cadEntity = codeLibrary.findCode(codeText);
						// 处理属性编码
						if (cadEntity != null && !cadEntity.defaultLayer.isEmpty())
						{
							// A code with a default layer makes that layer current in the project.
							// The CAD active layer follows only when layer sync is enabled in the
							// CAD config.
							ProjectDatabase.getInstance().setCurrentLayer(cadEntity.defaultLayer, cadEntity.colorValue, true);
							if (CadConfig.getInstance().isSyncActivityLayer())
							{
								CadDataManager.getInstance().setActiveLayer(cadEntity.defaultLayer, cadEntity.colorValue, cadEntity.textSize, cadEntity.rotation, true);
							}

							updateModeValue();
						}

						// 处理连接编码
						if (cadEntity != null && cadEntity.connectType != ConnectType2.TYPE_CONNECT_NULL && !cadEntity.getEffectiveLabel().isEmpty())
						{
							CadDataManager.getInstance().setActiveLayer(cadEntity.getEffectiveLabel(), cadEntity.defaultColor, cadEntity.textSize, cadEntity.rotation, true);
							updateModeValue();
						}
					}
				}
			});
		}

		bindClickListener(R.id.imageButton_Minus, new OnClickListener(){
			public void onClick(View v)
			{
				// Every editing control here returns early while the move lock is on, so nothing
				// changes the survey inputs in that state.
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
				{
					return;
				}
				
				// The note number does not go below 1. Pressing minus at 1 leaves the text as it
				// is, but onNoteStepChanged still runs.
				int num = getIntText(R.id.textView_Note);
				if (num > 1)
				{
					setViewText(R.id.textView_Note, TextFormat.formatInt(num - 1));
				}

				updateNoteButtons();
			}
		});

		bindClickListener(R.id.imageButton_Plus, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
				{
					return;
				}
				
				int num = getIntText(R.id.textView_Note);
				setViewText(R.id.textView_Note, TextFormat.formatInt(num + 1));

				updateNoteButtons();
			}
		});

		bindClickListener(R.id.layoutSelectEdit_Note, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
				{
					return;
				}
				
				Intent intent = new Intent();
				intent.putExtra("title", getString(R.string.string_line_name));
				intent.putExtra("mode", 1);
				intent.putStringArrayListExtra("valueList", itemNameList);
				intent.putExtra("SelectedValue", getTextValue(R.id.textView_Note));
				intent.setClass(MainPointSurveyActivity.this, CustomInputActivity.class);
				// Request code 1573 identifies the line-name pick when the result comes back. Mode
				// 1 with valueList shows itemNameList as choices, with the current note
				// preselected.
				startActivityForResult(intent, 1573);
			}
		});

		// Device type 2 selects secondary mode, which also sets the info view to one row instead
		// of two.
		SurveyMenuConfig.secondaryMode = (AppUtils.getDeviceType() == 2);

		CustomInfoView customInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
		customInfoView.setRowCount(SurveyMenuConfig.secondaryMode ? 1 : 2);

		bindClickListener(R.id.layout_des_direction, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
				{
					return;
				}
				
				// The stake icon mode is a single setting shared by both direction layouts, so
				// toggling it here also changes the height icon shown by the other layout once its
				// views refresh.
				boolean isValue = !StakeoutConfig.getInstance().isDisplayStakeIconMode();
				StakeoutConfig.getInstance().setDisplayStakeIconMode(isValue);

				setViewVisibility(R.id.layout_des_direction_min, isValue ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.layout_des_direction_max, isValue ? View.VISIBLE : View.GONE);
				refreshStakeoutDisplay();
			}
		});
		// The initial visibility is set from the stored mode so that the layout matches the
		// setting before any tap.
		setViewVisibility(R.id.layout_des_direction_min, StakeoutConfig.getInstance().isDisplayStakeIconMode() ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.layout_des_direction_max, StakeoutConfig.getInstance().isDisplayStakeIconMode() ? View.VISIBLE : View.GONE);

		bindClickListener(R.id.layout_dsm_direction, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
				{
					return;
				}

				boolean isValue = !StakeoutConfig.getInstance().isDisplayStakeIconMode();
				StakeoutConfig.getInstance().setDisplayStakeIconMode(isValue);

				setViewVisibility(R.id.img_dms_height, isValue ? View.VISIBLE : View.GONE);
				refreshStakeoutDisplay();
			}
		});
		setViewVisibility(R.id.img_dms_height, StakeoutConfig.getInstance().isDisplayStakeIconMode() ? View.VISIBLE : View.GONE);

		recyclerView = (RecyclerView) findViewById(R.id.gridView_Menu);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

		if (quickCodeAdapter != null)
		{
			quickCodeAdapter.setItemLongClickListener(new CustomGridQuickCodeAdapter.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick()
				{
					if (!quickCodeAdapter.isEditable())
					{
						setQuickCodeListEnabled(true);
						return true;
					}
					return false;
				}
			});
			quickCodeAdapter.notifyDataSetChanged();
			updateRadioButtons();

			recyclerView.setAdapter(quickCodeAdapter);

			quickCodeAdapter.setItemClickListener(new CustomGridQuickCodeAdapter.OnItemClickListener()
			{
				@Override
				public void onItemClick(int position, CustomGridQuickCodeAdapter.QuickCode item)
				{
					if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					{
						return;
					}
					
					if (bAddQuickCode)
					{
						return;
					}

					// A cell with an empty code is a free slot. Tapping it opens the add screen
					// with the slot position and the current code list. Tapping a filled cell
					// records a point.
					if (item.value.isEmpty())
					{
						Intent intent = new Intent(AppUtils.context, AddQuickCodingActivity.class);
						intent.putExtra("Position", position);
						intent.putExtra("CodeValueList", quickCodeAdapter.buildCodeString());
						// Request code 2031 identifies the result of the add quick code screen.
						AppUtils.startActivityForResult(intent, 2031);
					}
					else
					{
						// A point is not started while a record is already in progress, and the
						// code and note fields are left unchanged.
						if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL)
						{
							return;
						}

						setViewText(R.id.editText_Code, item.value);
						setViewText(R.id.textView_Note, item.note);

						if (isDeviceReady())
						{
							// 启动工程测量，打开测量存储选项
							if (!PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() && TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_NULL)
							{
								PointSurveyConfig.getInstance().setEnableSaveSurveyPoint(true);

								CustomImageButton imageButton = (CustomImageButton) findViewById(R.id.imageButton_Save);
								imageButton.setBackgroundResource(R.drawable.selector_main_button_select);
							}

							SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
						}
						else
						{
							// Without a ready device, the point is recorded in smoothing mode.
							SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
						}
					}
				}
			});
		}

		View.OnTouchListener onTouchListener = new View.OnTouchListener()
		{
			// Screen X of the last press, with -1 meaning no press is being tracked. Screen
			// coordinates are used because the grid and its item views share this listener, and
			// their local X values would not be comparable.
			float fXDown = -1.0f;

			@Override
			public synchronized boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						int[] _location = new int[2];
						v.getLocationOnScreen(_location);
						// The screen X of the view is added to the touch X so that presses on any
						// child view are measured against the same origin.
						fXDown = _location[0] + event.getX();

						// A new press clears the add-quick-code flag, so a gesture that sets the
						// flag during this press is only skipped at release, not at later presses.
						bAddQuickCode = false;
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
					{
						int[] _location = new int[2];
						v.getLocationOnScreen(_location);
						// Only a release that follows a tracked press is handled; a second pointer
						// lifting after the first has already reset fXDown is ignored.
						if (fXDown > 0)
						{
							float fXUp = _location[0] + event.getX();

							float dX = fXUp - fXDown;

							// The press is reset before any early return, so one press can trigger
							// at most one page change.
							fXDown = -1.0f;

							// While a quick code is being added, the swipe does not change the
							// page; the grid is only redrawn.
							if (bAddQuickCode)
							{
								quickCodeAdapter.notifyDataSetChanged();
								return false;
							}

							// 根据X轴滑动方向，切换‘快编’窗口
							quickCodeAdapter.isEditable();
							int nCurrentPosition = quickCodeAdapter.getSelectedPosition();
							// A swipe must move more than 80 pixels to count. Moving right goes to
							// the previous page and moving left to the next one. For example, a
							// press at X 300 released at X 400 gives dX 100 and goes back one
							// page, unless the grid is already on page 0.
							if (dX > 80)
							{
								if (nCurrentPosition > 0)
								{
									quickCodeAdapter.selectPage(nCurrentPosition - 1);
									quickCodeAdapter.notifyDataSetChanged();
									updateRadioButtons();
								}
							}
							else if (dX < -80)
							{
								// The last page index is getPageCount() - 1, so a left swipe on
								// the last page changes nothing.
								if (nCurrentPosition < quickCodeAdapter.getSlotCount() - 1)
								{
									quickCodeAdapter.selectPage(nCurrentPosition + 1);
									quickCodeAdapter.notifyDataSetChanged();
									updateRadioButtons();
								}
							}
						}
					}
				}

				// The listener always returns false, so the touch still reaches the grid and its
				// items and a tap still counts as an item click.
				return false;
			}
		};

		// The same listener is set on the grid and given to the adapter so that a swipe is seen
		// whether it starts on an empty area or on a cell.
		recyclerView.setOnTouchListener(onTouchListener);
		quickCodeAdapter.setTouchListener(onTouchListener);

		// 根据配置显示/隐藏快编
		setViewVisibility(R.id.linearLayout_QuickCode, PointSurveyConfig.getInstance().isEnableQuickCode() ? View.VISIBLE : View.GONE);
		// On legacy models, the name and code fields are disabled while quick codes are shown, so
		// codes are only entered from the grid.
		if (View.VISIBLE == getViewVisibility(R.id.linearLayout_QuickCode))
		{
			if (DeviceModel.isLegacyModel())
			{
				setViewEnabled(R.id.editText_Name, false);
				setViewEnabled(R.id.editText_Code, false);
			}
		}

		CustomToolMenuHorizontal customToolMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
		customToolMenu.setTransparentBackground(AppUtils.getSettings().isTransparentMenu());
		customToolMenu.setToolMenuClickListener(this);

		CustomToolMenu customToolMenuLeft = (CustomToolMenu) findViewById(R.id.tool_menu_left);
		customToolMenuLeft.setTransparentBackground(AppUtils.getSettings().isTransparentMenu());
		customToolMenuLeft.setToolMenuClickListener(this);

		ImageButton compassBtn = findViewById(R.id.imageButton_Compass);
		Bitmap bitmap= StakeoutConfig.getInstance().isDisplayStakeCompass() ?AppUtils.getBitmap(R.drawable.icon_item_cancel):AppUtils.getBitmap(R.drawable.icon_menu_compass);
		Drawable drawable=new BitmapDrawable(bitmap);
		compassBtn.setImageDrawable(drawable);
		compassBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
				{
					return;
				}
				toggleCompass();
			}
		});

		findViewById(R.id.linearLayout_MenuLeftRight).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// While a floating function menu is open, a touch on the menu area closes it and
				// is consumed. Otherwise the touch passes through.
				if (getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
				{
					// 若有浮动菜单，则关闭
					setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
					return true;
				}

				return false;
			}
		});


		DrawPanelView drawPanelView = (DrawPanelView)findViewById(R.id.view_DrawPanel);
		drawPanelView.setListener(this);

		CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
		customSurveyTitle.setDeviceMode(AppUtils.isTpsDevice());

		// The aim button is only added for a TPS device when reset() returns something other than
		// null. In every other case the right button is cleared.
		if (AppUtils.isTpsDevice() && TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null)
		{
			customSurveyTitle.setRightImageButton(getString(TpsCommand.getInstance().isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
			customSurveyTitle.setOnImageRightClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (SurveyMenuHelper.getInstance().isPanelReady())
					{
						return;
					}

					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
				}
			});
		}
		else
		{
			customSurveyTitle.setRightImageButton("", null);
		}

		setupRecordTouch();
		setupQuickCodePanel();
	}

	/**
	 * This is true only for the listed network map types: OSM, Google tiles, AutoNavi, TianDiTu
	 * and custom WMS.
	 */
	private boolean hasActiveLayerOperation() {
		com.melvilor.layer.NetworkMapType networkMap = SettingsStore.getInstance().getValidNetworkMapType();
		return networkMap.isOsm() || networkMap.isGoogleTile() || networkMap.isAutoNavi()
				|| networkMap.isTianDiTu() || networkMap.isWmsCustom();
	}

	/**
	 * The new value is saved before the icon is redrawn, so the stored setting and the button
	 * always agree. The cancel icon means the compass is currently shown.
	 */
	private void toggleCompass() {
		StakeoutConfig.getInstance().setDisplayStakeCompass(!StakeoutConfig.getInstance().isDisplayStakeCompass());
		StakeoutConfig.getInstance().save();
		Bitmap bitmap = StakeoutConfig.getInstance().isDisplayStakeCompass()
				? AppUtils.getBitmap(R.drawable.icon_item_cancel)
				: AppUtils.getBitmap(R.drawable.icon_menu_compass);
		ImageButton compassBtn = findViewById(R.id.imageButton_Compass);
		compassBtn.setImageDrawable(new BitmapDrawable(bitmap));
	}

	/**
	 * This does nothing unless the multi-select buttons are visible. The click mode is popped only
	 * if multi-select is the top mode, so other modes stay on the stack.
	 */
	private void exitMultiSelect() {
		if (findViewById(R.id.linearLayout_MultiSelectButton).getVisibility() == View.VISIBLE) {
			drawPanelView.setScreenCatchCadPoint(false);
			if (ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT
					== drawPanelView.getScreenClickMode()) {
				drawPanelView.popScreenClickMode();
				notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
			}
			// Leaving multi-select throws away the undo history gathered during the selection.
			app.cad.tools.UndoHistory.getInstance().clear();
			drawPanelView.invalidate();

			setViewVisibility(R.id.linearLayout_MultiSelectButton, View.GONE);
			setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);

			// In select work mode, the measure points and the hover selection are cleared, and the
			// record and settings panels stay hidden. Otherwise the settings panel comes back only
			// if move down is hidden, meaning the panel was not collapsed.
			if (getWorkMode().isSelectMode()) {
				MeasureOverlay.getInstance().clearPoints();
				CadDataManager.getInstance().setHoverSelection(null);
				setViewVisibility(R.id.linearLayout_Record, View.GONE);
				setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
			} else {
				setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
				setViewVisibility(R.id.linearLayout_SurveySettings,
						View.GONE != getViewVisibility(R.id.button_MoveDown)
								? View.GONE : View.VISIBLE);
			}
		}
	}

	private void confirmDeleteSelectedItems() {
		MessageDialog dlg = new MessageDialog(this, R.string.string_prompt,
				R.string.dialog_message_delete_select_items,
				R.string.button_ok, R.string.button_cancel);
		dlg.setListener(new MessageDialog.OnDialogButtonListener() {
			@Override
			public void onPositiveClick(View button, DialogInterface dialog, int which) {
				// The commit runs on a new thread, so the dialog returns at once. The list view is
				// not refreshed here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						app.cad.tools.UndoHistory.getInstance().commit();
					}
				}).start();
			}

			@Override
			public void onNegativeClick(View button, DialogInterface dialog, int which) {
			}
		});
		dlg.showQuietly();
	}

    private void returnMapSelectedPoints()
    {
        // Only the two map-point selection modes return points; in other modes the method does
        // nothing.
        if ((getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST))
        {
            Intent intent = new Intent();

            EntityRef selection = CadDataManager.getInstance().getHoverSelection();
            // A hovered polyline takes precedence over the measured points; its vertices are
            // returned without names, so callers must treat "PointNames" as optional.
            if (selection != null)
            {
                if (null == selection.entity || !(selection.entity instanceof CadPolylineEntity))
                {
                    // A hovered entity that is not a polyline ends the method with no result and
                    // without closing, even if measured points exist.
                    return;
                }

                CadPolylineEntity segment = (CadPolylineEntity) selection.entity;
                double[] nths = new double[segment.getElementCount2()];
                double[] easts = new double[segment.getElementCount2()];
                double[] heights = new double[segment.getElementCount2()];
                for (int i = 0; i < segment.getElementCount2(); ++i)
                {
                    // Every element of the polyline is assumed to be a Point3D; any other element
                    // type fails this cast. The vertex is in the CAD order (northing in east).
                    Point3D point = (Point3D) segment.getElement(i);
                    nths[i] = point.east;
                    easts[i] = point.north;
                    heights[i] = point.height;
                }

                intent.putExtra("PointCount", segment.getElementCount2());
                intent.putExtra("CoordNorths", nths);
                intent.putExtra("CoordEasts", easts);
                intent.putExtra("CoordHeights", heights);
            }
            else
            {
                if (MeasureOverlay.getInstance().getPointCount() <= 0)
                {
                    return;
                }

                int iSelectedPointTotalNumber = MeasureOverlay.getInstance().getPointCount();

                String[] sPointNames = new String[iSelectedPointTotalNumber];
                double[] nths = new double[iSelectedPointTotalNumber];
                double[] easts = new double[iSelectedPointTotalNumber];
                double[] heights = new double[iSelectedPointTotalNumber];

                for (int i = 0; i < iSelectedPointTotalNumber; ++i)
                {
                    PointEntity selectedPoint = MeasureOverlay.getInstance().getPoint(i);
                    sPointNames[i] = selectedPoint.pointName;
                    // PointEntity stores north in x, east in y and height in z; the same mapping
                    // is used wherever points are built in this class.
                    nths[i] = selectedPoint.x;
                    easts[i] = selectedPoint.y;
                    heights[i] = selectedPoint.z;
                }

                intent.putExtra("PointCount", iSelectedPointTotalNumber);
                intent.putExtra("PointNames", sPointNames);
                intent.putExtra("CoordNorths", nths);
                intent.putExtra("CoordEasts", easts);
                intent.putExtra("CoordHeights", heights);
            }

            // Result code 998 marks a returned point selection; the caller must check it together
            // with the "PointCount" extra.
            setResult(998, intent);

            // The mode is reset before closing so the overlay and selection state do not stay
            // behind for the next user of the shared singletons.
            resetSurveyMode();

            saveStateAndFinish();
        }
    }

    private void refreshDrawing()
    {
        UndoHistory.getInstance().recordAll();
        drawPanelView.invalidate();
    }

    /** Reverses the order of the points picked in multi-select. */
    private void reverseSelection()
    {
        MeasureOverlay.getInstance().reversePoints();
        if (null != drawPanelView) {
            drawPanelView.invalidate();
        }
    }

    private void clearSelection()
    {
        if (getWorkMode().isSelectMode())
        {
            // In a select mode the back action removes only the most recently picked point;
            // multi-select ends once the overlay is empty.
            MeasureOverlay.getInstance().removeLastPoint();
            if (MeasureOverlay.getInstance().getPointCount() <= 0)
            {
                exitMultiSelect();
            }
        }
        else
        {
            // Outside select mode the same action undoes the last CAD edit.
            UndoHistory.getInstance().undo();
        }
        drawPanelView.invalidate();
    }

    private void refreshSelectedObject()
    {
        confirmDeletePoint(CadDataManager.getInstance().getHoverEntity());
    }

    private void openPointEditor()
    {
        EntityRef selection = CadDataManager.getInstance().getHoverSelection();
        // The entity is dereferenced without a null check here, and the else branch below runs
        // when selection is null as well as for non-point entities.
        if(selection != null && selection.entity.getEntityType() == EntityType.ENTITY_TYPE_POINT)
        {
            if (!(selection.entity instanceof PointEntity))
            {
                return;
            }
            PointEntity pointEntity = (PointEntity)(selection.entity);

            // An id of zero or less means the point has no database record, so it is opened as a
            // new library point prefilled from the entity.
            if (pointEntity.getHandle() <= 0)
            {
                PointLibraryPointAddActivity.pendingPoint = null;
                Intent intent = new Intent();
                intent.setClass(MainPointSurveyActivity.this, PointLibraryPointAddActivity.class);
                intent.putExtra("EditMode", true);
                intent.putExtra("StakePoint", true);
                intent.putExtra("PointName", pointEntity.pointName);
                intent.putExtra("PointNorth", pointEntity.x);
                intent.putExtra("PointEast", pointEntity.y);
                intent.putExtra("PointHeight", pointEntity.z);
                intent.putExtra("PointCode", pointEntity.symbolName);
                startActivityForResult(intent, 239);
            }
            else
            {
                // 点类型的编辑
                PointRecord pointinfo = ProjectDatabase.getInstance().getPointById(pointEntity.getHandle());

                // The survey branch is tested first, so a survey type that also satisfies a later
                // test never reaches it; the order of these branches decides which editor opens.
                if (pointinfo.getPointType().isSurvey())
                {
                    if (pointinfo.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL)
                    {
                        // Each editor receives the record through a static field set before the
                        // start, so the field must be assigned before startActivityForResult.
                        ControlPointEditActivity.sEditingRecord = pointinfo;

                        Intent intent2 = new Intent();
                        intent2.setClass(MainPointSurveyActivity.this, ControlPointEditActivity.class);
                        startActivityForResult(intent2, 239);
                    }
                    else if (pointinfo.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
                    {
                        SaveBasePointActivity.editingPoint = pointinfo;
                        Intent intent = new Intent();
                        intent.setClass(MainPointSurveyActivity.this, SaveBasePointActivity.class);
                        startActivityForResult(intent, 239);
                    }
                    else
                    {
                        SurveyPointEditActivity.sharedPoint = pointinfo;

                        Intent intent2 = new Intent();
                        intent2.setClass(MainPointSurveyActivity.this, SurveyPointEditActivity.class);
                        startActivityForResult(intent2, 239);
                    }
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
                {
                    AveragePointEditActivity.pendingPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, AveragePointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_LASER_INTERSECTION)
                {
                    LaserIntersectionPointEditActivity.editPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, LaserIntersectionPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_LASER_CROSS)
                {
                    LaserCrossPointEditActivity.editPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, LaserCrossPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_TPS_SETUP)
                {
                    TpsSetupPointSaveActivity.editedPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, TpsSetupPointSaveActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType().isTps())
                {
                    TpsPointEditActivity.pointData = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, TpsPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType().isOffset())
                {
                    OffsetPointEditActivity.editRecord = pointinfo;
                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, OffsetPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_CALCULATE)
                {
                    ToolsCalculatePointSaveActivity.pointRecord = pointinfo;
                    Intent intent = new Intent();
                    intent.setClass(MainPointSurveyActivity.this, ToolsCalculatePointSaveActivity.class);
                    startActivityForResult(intent, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_CAMERA)
                {
                    CameraPointSaveActivity.editingRecord = pointinfo;
                    Intent intent = new Intent();
                    intent.setClass(MainPointSurveyActivity.this, CameraPointSaveActivity.class);
                    startActivityForResult(intent, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_SLAM)
                {
                    SlamPointSaveActivity.sharedRecord = pointinfo;
                    Intent intent = new Intent();
                    intent.setClass(MainPointSurveyActivity.this, SlamPointSaveActivity.class);
                    startActivityForResult(intent, 239);
                }
                else
                {
                    PointLibraryPointAddActivity.pendingPoint = pointinfo;

                    Intent intent = new Intent();
                    intent.putExtra("EditMode", true);
                    intent.setClass(MainPointSurveyActivity.this, PointLibraryPointAddActivity.class);
                    startActivityForResult(intent, 239);
                }
            }
        }
        else 
        {
            Intent intent;
            GraphicElement connectedElement = selection.style;
            // Entities from shapefile or WFS layers use the layer item detail screen; all other
            // graphics use the CAD detail screen.
            if (connectedElement instanceof ShapefileLayer
                    || connectedElement instanceof WfsLayer2
                    || connectedElement instanceof WfsLayer)
            {
                intent = new Intent(MainPointSurveyActivity.this, EntityItemDetailActivity.class);
            }
            else
            {
                intent = new Intent(MainPointSurveyActivity.this, CadEntityDetailActivity.class);
            }
            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_OBJECT.getOrdinal());
        }
    }

    private void startMeasureDistance()
    {
        EntityRef selection = CadDataManager.getInstance().getHoverSelection();
        if (selection != null && selection.entity.getEntityType() == EntityType.ENTITY_TYPE_POINT && (selection.entity instanceof PointEntity))
        {
            PointEntity pointEntity = (PointEntity)(selection.entity);

            // The hover is cleared before the measure tool starts, and the point is then fed to
            // the tool as its first pick.
            onEntityTouched(null, 0.0f, 0.0f);

            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE.getOrdinal());

            onPointSelected(pointEntity.getHandle(), pointEntity.pointName, pointEntity.x, pointEntity.y, pointEntity.z);
        }
    }

    private void onEntitySelected(CadElement cadElement)
    {
        if(cadElement == null)
        {
            return;
        }

        // Editing starts before the hover is cleared so the entity being edited is the one that
        // was hovered.
        CadDataManager.getInstance().startEditingEntity(cadElement);
        CadDataManager.getInstance().clearHoverSelection();

        setViewVisibility(R.id.linearLayout_SelectButton, View.GONE);
        setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);

        drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);

        setViewText(R.id.text_function_value, "");
        setFunctionInfoIcon(CadDataManager.getInstance().getCurrentEntityIconRes());

        // In CAD edit mode the record row depends on the input-name setting; in survey modes it is
        // always shown and the typed code is applied to the new entity.
        if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT)
        {
            setViewVisibility(R.id.linearLayout_Record, CadConfig.getInstance().isEnableInputName() ? View.VISIBLE : View.GONE);
        }
        else if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS)
        {
            setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
            updateCodeNote(getTextValue(R.id.editText_Code));
        }

        refreshFunctionPanel();

        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
    }

    private void startStakeout()
    {
        EntityRef selection = CadDataManager.getInstance().getHoverSelection();
        if (selection == null || selection.entity == null)
        {
            return;
        }

        if (selection.entity instanceof PointEntity)
        {
            // Stakeout is switched off and the menu refreshed before a point is chosen, so the
            // point stakeout starts from the disabled state.
            if (StakeoutConfig.getInstance().isStakeoutEnabled())
            {
                StakeoutConfig.getInstance().setStakeoutEnabled(false);
                SurveyMenuHelper.getInstance().refreshMenu();
            }

            // A PointElement is handed over directly; any other PointEntity is looked up again by
            // its entity id.
            if (selection.entity instanceof PointElement)
            {
                StakeoutManager.getInstance().selectStakePoint((PointElement) (selection.entity));
            }
            else
            {
                StakeoutManager.getInstance().selectById(selection.entity.getHandle());
            }

            applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);
            notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_NAME_CODE);
        }
        else if (selection.entity.isPoint())
        {
            PointEntity singlePointEntity = selection.entity.getTextInfo();
            if (singlePointEntity != null)
            {
                // 只有一个点位的单点
                CatchPointManager.getInstance().setTarget(singlePointEntity);
                applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
            }
        }
        else
        {
            RoadStakeoutManager.getInstance().setAlignment(selection.getEntity());
            RoadStakeoutManager.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_POINT);
            if (selection.point != null)
            {
                // 选择的节点点
                Point3D nodePoint = selection.entity.getCenter();
                // A picked point that is not the entity's anchor is looked up among the road stake
                // nodes; only the anchor itself goes straight to catch-point stakeout named "C".
                if (nodePoint == null || !nodePoint.isSamePoint(selection.point))
                {
                    boolean isMapPoint = false;
                    ArrayList<tagStakeNode> nodeList = new ArrayList<>();
                    RoadStakeoutManager.getInstance().copyPointStakes(nodeList);
                    for (int i = 0; i < nodeList.size(); i++)
                    {
                        tagStakeNode node = nodeList.get(i);
                        // Nodes match by Manhattan distance in plan below 0.001, so height is
                        // ignored; for example offsets of 0.0004 north and 0.0005 east sum to
                        // 0.0009 and match.
                        if (Math.abs(node.getNorth() - selection.point.east) + Math.abs(node.getEast() - selection.point.north) < 0.001)
                        {
                            RoadStakeoutManager.getInstance().selectNode(i);
                            isMapPoint = true;
                            break;
                        }
                    }

                    if (isMapPoint)
                    {
                        // A matching node is staked as an object node with zero offset; otherwise
                        // the picked coordinate is staked as a free catch point named "P".
                        RoadStakeoutManager.getInstance().setMode(2);
                        RoadStakeoutManager.getInstance().setOffset(0.0);
                        applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
                    }
                    else
                    {
                        PointEntity point = new PointEntity();
                        point.pointName = "P";
                        point.x = selection.point.east;
                        point.y = selection.point.north;
                        point.z = selection.point.height;

                        CatchPointManager.getInstance().setTarget(point);
                        applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
                    }
                }
                else
                {
                    PointEntity point = new PointEntity();
                    point.pointName = "C";
                    point.x = nodePoint.east;
                    point.y = nodePoint.north;
                    point.z = nodePoint.height;

                    CatchPointManager.getInstance().setTarget(point);
                    applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
                }
            }
            else
            {
                // Without activation the settings screen opens instead, and the return skips
                // resetSurveyMode, so the current selection stays in place.
                if (!CadStakeoutConfig.getInstance().isSoftwareActivated())
                {
                    startActivityForResult(new Intent(MainPointSurveyActivity.this, ObjectStakeoutSettingActivity.class), FunctionType.FUNCTION_TYPE_STAKE_OBJECT.getOrdinal());
                    return;
                }

                applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
            }
        }

        // Every branch that reaches here has already switched work mode; the reset clears the
        // hover and multi-select state left by the selection.
        resetSurveyMode();
    }

    private void resetSurveyMode()
    {
        // An active tool, then a current CAD entity, then plain selection decide what is cleared;
        // only the entity branch commits a pending entity first.
        if (ToolManager.getInstance().hasTool())
        {
            applyPoint(EntityType.ENTITY_TYPE_NULL);
            onEntityTouched(null, 0, 0);
            setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
        }
        else if (CadDataManager.getInstance().hasCurrentEntity())
        {
            CadDataManager.getInstance().applyPendingEntity();
            setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
            onDrawEntityType(EntityType.ENTITY_TYPE_NULL);
            onEntityTouched(null, 0, 0);
            exitMultiSelect();
            setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
        }
        else
        {
            onEntityTouched(null, 0, 0);
            exitMultiSelect();
            setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);

            // Only geometry work modes carry a custom entity type that needs clearing.
            if (getWorkMode().isGeometryType())
            {
                applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
            }
        }
    }

    /**
     * 恢复实体属性
     */
    private void restoreEntityAttributes()
    {
        if (CadDataManager.getInstance().hasCurrentEntity())
        {
            // Nothing happens unless the current entity already has points, since there is nothing
            // to commit otherwise.
            if(CadDataManager.getInstance().hasCurrentEntityPoints())
            {
                // 记录原先的属性
                CadElement element = CadDataManager.getInstance().getCurrentEntity();
                int colorIndex2 = element.getColorIndex();
                int color = 0;
                short opacity = 100;
                if (element instanceof LabeledPolyline)
                {
                    color = ((LabeledPolyline) element).getColor();
                    opacity = ((LabeledPolyline) element).getOpacity();
                }
                short lineStyle = element.getLineStyle();
                double lineWidth = element.getLineWidth();

                // The style is captured before the commit because committing and resetting replace
                // the current entity; the values are then copied onto the new current entity so
                // the next polyline keeps the same color, opacity, line style and width.
                boolean ret = CadDataManager.getInstance().commitPolylineEdit();

                onDrawEntityType(EntityType.ENTITY_TYPE_NULL);
                resetSurveyMode();

                // 恢复原先的属性
                if (element != null && ret)
                {
                    applyPoint(element.getEntityType());
                    CadElement element1 = CadDataManager.getInstance().getCurrentEntity();
                    if (element1 != null)
                    {
                        element1.setColorIndex(colorIndex2);

                        if (element1 instanceof LabeledPolyline)
                        {
                            ((LabeledPolyline) element1).setColor(color);
                            ((LabeledPolyline) element1).setOpacity(opacity);
                        }

                        element1.setLineStyle(lineStyle);
                        element1.setLineWidth(lineWidth);
                    }
                }
            }
        }
    }

    private void openEntityAttributes()
    {
        Intent intent = null;
        // A current CAD entity takes precedence; a geometry work mode opens the GIS attribute
        // form; otherwise nothing opens.
        if (CadDataManager.getInstance().hasCurrentEntity())
        {
            // 线属性
            intent = new Intent(MainPointSurveyActivity.this, CadEntityAttributeActivity.class);
        }
        else if (getWorkMode().isGeometryType())
        {
            intent = new Intent(MainPointSurveyActivity.this, GisEntityItemSaveInfoActivity.class);
        }

        if (intent != null)
        {
            startActivity(intent);
        }
    }

    private void finishSurveyPoint(boolean isIntermediatePoint)
    {
        if (ToolManager.getInstance().hasTool())
        {
            // Finishing is ignored until the tool reports ready.
            if (ToolManager.getInstance().isReady())
            {
                if (findViewById(R.id.button_function_value_ok).getVisibility() == View.VISIBLE)
                {
                    if (!saveFunctionInput())
                    {
                        return;
                    }
                }

                ToolManager.getInstance().finish();
                // The shapes a tool leaves on a layer are saved at once, as a drawn entity's are.
                CadDataManager.getInstance().saveAllEntities();
                applyPoint(EntityType.ENTITY_TYPE_NULL);
                setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
            }
        }
        else if (CadDataManager.getInstance().hasCurrentEntity())
        {
            // 记录原先的属性
            CadElement element = CadDataManager.getInstance().getCurrentEntity();
            int colorIndex2 = element.getColorIndex();
            int color = 0;
            short opacity = 100;
            if (element instanceof LabeledPolyline)
            {
                color = ((LabeledPolyline) element).getColor();
                opacity = ((LabeledPolyline) element).getOpacity();
            }
            short lineStyle = element.getLineStyle();
            double lineWidth = element.getLineWidth();

            // The commit is followed by applyPendingEntity so the committed entity is applied
            // before the draw type is cleared and the survey mode reset.
            boolean ret = CadDataManager.getInstance().commitCurrentEntity(isIntermediatePoint);
            CadDataManager.getInstance().applyPendingEntity();

            onDrawEntityType(EntityType.ENTITY_TYPE_NULL);

            resetSurveyMode();

            // 恢复原先的属性
            if (element != null && ret)
            {
                // Re-entering the same entity type starts a fresh entity of that type, which is
                // what receives the saved style below.
                applyPoint(element.getEntityType());
                CadElement element1 = CadDataManager.getInstance().getCurrentEntity();
                if (element1 != null)
                {
                    element1.setColorIndex(colorIndex2);

                    if (element1 instanceof LabeledPolyline)
                    {
                        ((LabeledPolyline) element1).setColor(color);
                        ((LabeledPolyline) element1).setOpacity(opacity);
                    }

                    element1.setLineStyle(lineStyle);
                    element1.setLineWidth(lineWidth);
                }
            }
        }
        else if (getWorkMode().isGeometryType() && EntityLayer.getInstance().isShapeLoaded())
        {
            if (PointSurveyConfig.getInstance().isGisEnterAttribute())
            {
                // The attribute form opens only when the record has a data source; its result
                // arrives under the FUNCTION_TYPE_SURVEY_GIS ordinal, and edits are not applied
                // here in that case.
                if (SurveyRecord2.createRecord().getDataSource() != PointRecordMode.POINT_RECORD_MODE_NULL)
                {
                    Intent intent = new Intent(MainPointSurveyActivity.this, GisEntityItemSaveInfoActivity.class);
                    intent.putExtra("FinishEntity", true);
                    startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_GIS.getOrdinal());
                    return;
                }
            }

            // Without attribute entry, or with an empty data source, the edits are applied
            // directly and the geometry draw type is cleared.
            EntityLayer.getInstance().applyEdits();
            applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
        }
    }

	/**
	 * Converts the typed function value into one element and hands it to the active tool, or else
	 * to the entity being drawn. Returns false with nothing consumed when neither is active, the
	 * field is empty, the value is out of range, or the element type has no branch here.
	 */
	private boolean saveFunctionInput() {
		if (!CadDataManager.getInstance().hasCurrentEntity() && !ToolManager.getInstance().hasTool()) {
			return false;
		}

		ElementType2 elementType = ElementType2.ELEMENT_TYPE_NULL;
		// The tool takes precedence over the current entity, so when both exist the tool's element
		// type decides the parsing.
		if (ToolManager.getInstance().hasTool()) {
			elementType = ToolManager.getInstance().getElementType();
		} else if (CadDataManager.getInstance().hasCurrentEntity()) {
			elementType = CadDataManager.getInstance().getCurrentEntityType();
		}

		AbstractPoint element = null;
		if (elementType == ElementType2.ELEMENT_TYPE_TEXT) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			TextElement textElement = new TextElement();
			textElement.text = functionValue;
			// Text height is fixed at 14 dp on screen and converted to map units at the current
			// zoom, so the stored size depends on the zoom level when the text is entered.
			textElement.scale = getDrawPanel().getScreenMapConvert().toMapLength(AppUtils.dp2px(this, 14));
			element = textElement;
		} else if (elementType == ElementType2.ELEMENT_TYPE_LENGTH) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			// Length bounds are compared in meters after unit conversion, so the bounds must be
			// given in meters, not in the display unit.
			dValue = ProjectManager.getInstance().getLengthUnit().convertToMeters(dValue);
			if (ToolManager.getInstance().hasTool()) {
				// Both bounds are exclusive; a value equal to either bound is rejected. The check
				// only runs with a tool, so entity input is not range checked.
				if (ToolManager.getInstance().isOutOfRange(dValue)) {
					showMessageById(R.string.string_prompt_input_value_error);
					return false;
				}
			}

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = dValue;
			element = lengthElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_AREA) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			// Area input is converted with the project area unit before the bounds check and is
			// carried in a LengthElement's scale field.
			dValue = ProjectManager.getInstance().getAreaUnit().toSquareMeters(dValue);
			if (ToolManager.getInstance().hasTool()) {
				if (ToolManager.getInstance().isOutOfRange(dValue)) {
					showMessageById(R.string.string_prompt_input_value_error);
					return false;
				}
			}

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = dValue;
			element = lengthElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_PERCENT) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			// Percent, angle and number are checked against the tool bounds when the tool gives a
			// range; without a tool the bounds are inverted and nothing is checked.
			if (ToolManager.getInstance().isOutOfRange(dValue)) {
				showMessageById(R.string.string_prompt_input_value_error);
				return false;
			}

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = dValue;
			element = lengthElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_ANGLE) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			if (ToolManager.getInstance().isOutOfRange(dValue)) {
				showMessageById(R.string.string_prompt_input_value_error);
				return false;
			}

			AngleElement angleElement = new AngleElement();
			angleElement.angle = dValue;
			element = angleElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_NUMBER) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			// Parsed as an integer, so any fractional part typed by the user is not kept in the
			// number element.
			int dValue = GeoMath.parseInt(functionValue);
			if (ToolManager.getInstance().isOutOfRange(dValue)) {
				showMessageById(R.string.string_prompt_input_value_error);
				return false;
			}

			NumberElement numberElement = new NumberElement();
			numberElement.number = dValue;
			element = numberElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_IMAGE) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			ImageEntity imageEntity = new ImageEntity();
			imageEntity.path = functionValue;
			element = imageEntity;
		}

		if (element != null) {
			if (ToolManager.getInstance().hasTool()) {
				ToolManager.getInstance().addElement(element);
				refreshFunctionPanel();

				// After each accepted tool input, the field is refilled with the tool's hint for
				// its next expected input instead of being cleared.
				final String hint = ToolManager.getInstance().getHint();
				setViewText(R.id.text_function_value, hint);
			} else if (CadDataManager.getInstance().hasCurrentEntity()) {
				CadDataManager.getInstance().handleInput(element);
				refreshFunctionPanel();

				// An image input ends the current survey point right away; other element types
				// leave the entity open for further input.
				if (elementType == ElementType2.ELEMENT_TYPE_IMAGE) {
					finishSurveyPoint(false);
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Undoes the last input in the same priority order as saving: tool first, then current entity,
	 * then geometry work mode.
	 */
	private void restoreFunctionValue() {
		if (ToolManager.getInstance().hasTool()) {
			// The last element is read before it is removed so its value can be put back into the
			// input field for editing.
			AbstractPoint element = ToolManager.getInstance().getLastElement();
			ToolManager.getInstance().removeLast();

			if (element instanceof NumberElement) {
				setViewText(R.id.text_function_value,
						TextFormat.formatInt(((NumberElement) element).number));
			} else if (element instanceof LengthElement) {
				setViewText(R.id.text_function_value,
						TextFormat.formatWithPrecision(
								ProjectManager.getInstance().getLengthUnit().convertFromMeters(
										((LengthElement) element).scale), true));
			} else if (element instanceof TextElement) {
				setViewText(R.id.text_function_value, TextFormat.formatTrimmed(((TextElement) element).text, Boolean.TRUE));
			}
			else if (element instanceof ImageEntity) {
				setViewText(R.id.text_function_value, TextFormat.formatTrimmed(((ImageEntity) element).path, Boolean.TRUE));
			}

			refreshFunctionPanel();
		}
		else if (CadDataManager.getInstance().hasCurrentEntity()) {
			CadDataManager.getInstance().isCurrentEntityModified();
			CadElement cadEntity = CadDataManager.getInstance().getCurrentEntity();

			// Overlay items are cleared first so snap candidates from an earlier state never
			// remain when the entity has no points.
			SurveyOverlayDrawer.items.clear();
			if (cadEntity instanceof CadPolylineEntity) {
				if (cadEntity.getElementCount2() > 0) {
					// Snap candidates are collected relative to the last vertex of the polyline
					// being drawn.
					Point3D pointStart = (Point3D)cadEntity.getElement(cadEntity.getElementCount2()-1);

					final ArrayList<EntityRef> touchedItems = CadDataManager.getInstance().findEntities(
							new PointF(0, 0),
							new PointF(drawPanelView.getWidth(), drawPanelView.getHeight()),
							drawPanelView.getScreenMapConvert(),
							20);
					for (int i = 0; i < touchedItems.size(); ++i) {
						SurveyOverlayDrawer.items.addAll(touchedItems.get(i).getEntity().getPoints(pointStart));
					}
				}
			}
			refreshFunctionPanel();
		}
		else if (getWorkMode().isGeometryType()) {
			EntityLayer.getInstance().undo();
			updateGisFunctionInfo();
		}
	}

	/**
	 * Starting with ENTITY_TYPE_NULL ends entity drawing: the function panel is hidden and screen
	 * point picking is turned off.
	 */
	private void applyEntitySelection(DxfLayer dxfLayer, EntityType entityType) {
		CadDataManager.getInstance().startNewEntity(dxfLayer, entityType);
		if (entityType == EntityType.ENTITY_TYPE_NULL) {
			setViewVisibility(R.id.linearLayout_Function, View.GONE);
			drawPanelView.removeClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
		} else {
			setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
			drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
			// The input field is cleared so a value left from an earlier entity is not applied to
			// the new one.
			setViewText(R.id.text_function_value, "");

			setFunctionInfoIcon(CadDataManager.getInstance().getCurrentEntityIconRes());

			refreshFunctionPanel();
		}

		// The bottom menu is hidden only while the function panel is shown; it is not shown again
		// here when the panel is hidden.
		if (findViewById(R.id.linearLayout_Function).getVisibility() == View.VISIBLE) {
			setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
		}
		notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
	}

	/**
	 * Chooses how a point is recorded: manual entry, a save dialog, an electric line form, or
	 * direct recording. The checks run in this order and the first match returns.
	 */
	private void startPointSave() {
		// 检查是否手工输入点信息
		if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY &&
				StakeoutManager.getInstance().getPoints().size() <= 0 &&
				!isDeviceReady() &&
				ProjectManager.getInstance().isOpened()) {
			startActivityForResult(new Intent(AppUtils.context, SurveyPointInputSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			return;
		}

		// 归档前检查是否需要弹出保存界面
		boolean showSaveDialog = false;
		// A save dialog is only considered when code selection is needed and the record does not
		// require a base station.
		if (PointSurveyConfig.getInstance().isCodeSelectionNeeded() && !SurveyRecord2.createRecord().needsBaseStation()) {
			if (!PointSurveyConfig.getInstance().isSurveyEnterConfirm()) {
				if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
					// 检查编码库中当前编码是否带有属性
					CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
					if (codeLibrary != null) {
						com.melvilor.project.CadEntity entity = codeLibrary.findCode(getTextValue(R.id.editText_Code));
						if (entity != null && entity.children.size() > 0) {
							showSaveDialog = true;
						}
					}
				} else {
					// 检查数据库中当前编码是否带有属性
					SlopeParams layer = ProjectDatabase.getInstance().getLayerOrNull(SurveyRecord2.createRecord().getProjectName(), false);
					if (layer != null && layer.entities.size() > 0) {
						showSaveDialog = true;
					}
				}
			} else {
				showSaveDialog = true;
			}
		}

		// A pending device data type also forces the save dialog unless direct recording is on.
		if (showSaveDialog || (DeviceManager.getInstance().getDataType() != RecordDataType.DATA_TYPE_NULL && !AppUtils.isDirectRecord())) {
			if (isDeviceReady()) {
				startActivityForResult(new Intent(AppUtils.context, TpsPointSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			} else if (RecordSession.getInstance().createPoint2() != null) {
				startActivityForResult(new Intent(AppUtils.context, OffsetPointSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			} else {
				startActivityForResult(new Intent(AppUtils.context, SurveyPointSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			}
			return;
		}

		if (getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
			Intent intent = null;
			if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_DH) {
				intent = new Intent(AppUtils.context, ElectricPointSaveActivity_DH.class);
			} else if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_SW) {
				intent = new Intent(AppUtils.context, ElectricPointSaveActivity_SW.class);
			} else if (ElectricLineConfig.getInstance().getSurveyDataType().getCode() >= ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode()) {
				intent = new Intent(AppUtils.context, ElectricPointCustomSaveActivity.class);
			}

			// Electric types matching none of the branches fall through to direct recording.
			if (intent != null) {
				startActivity(intent);
				return;
			}
		}

		final boolean estimate = PointSurveyConfig.getInstance().isDetectNearestPoint();
		SurveyRecord2.createRecord().requestRecord(estimate, new SurveyRecord2.RecordCallback() {
			@Override
			public void onSuccess() {
				SurveyRecord2.createRecord().resetRecord();
			}

			@Override
			public void onError() {
				final PointRecord currentPoint = SurveyRecord2.createRecord().getCurrentPoint();
				loadDefaultNameAndCode();

				if (currentPoint != null && PointSurveyConfig.getInstance().isEnableImageMark()) {
					Intent imageIntent = new Intent(AppUtils.context, PhotoSketchActivity.class);
					imageIntent.putExtra("AutoFinish", PointSurveyConfig.getInstance().isAutoFinishImageMark());
					PhotoSketchActivity.pointRecord = currentPoint;
					// The photo sketch gets its point through a static field, so it must be set
					// before the activity starts.
					startActivityForResult(imageIntent, 0x0100);
				}
			}
		});
	}

	private void setFunctionInfoIcon(int iconRes) {
		TextView functionTextView = (TextView) findViewById(R.id.text_function_info);

		// If the icon resource cannot be loaded, any icon left from before is removed instead of
		// being kept.
		try {
			Drawable drawable = getResources().getDrawable(iconRes);
			int iconSize = (int)AppUtils.dp2px(this, 40);
			drawable.setBounds(0, 0, iconSize, iconSize);
			functionTextView.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			functionTextView.setCompoundDrawables(null, null, null, null);
		}
	}

	private void setQuickCodeListEnabled(boolean enable) {
		quickCodeAdapter.setEditable(enable);

		// Passing null detaches the item touch helper, so drag handling follows the enabled state
		// of the quick code list.
		itemTouchHelper.attachToRecyclerView(enable ? recyclerView : null);
	}

    /**
     * Applies a work mode. The global mode is set first, and then the history, analytics, click
     * modes, visible views and listeners are updated to match. WORK_MODE_NULL only updates the
     * global mode and returns before any view is touched.
     */
    private void applyWorkMode(WorkMode2 mode)
    {
        WorkModeManager.getInstance().setWorkMode(mode);
        if (mode == WorkMode2.WORK_MODE_NULL)
            return;


        // Consecutive duplicates are skipped, but a mode seen earlier can still appear again
        // further down the history.
        if (workModeStack.size() > 0) {
            if (mode != workModeStack.get(workModeStack.size() - 1)) {
                workModeStack.add(mode);
            }
        } else {
            workModeStack.add(mode);
        }

        // 添加友盟埋点
        if (ProgramApplication.analyticsEnabled) {
            // Select modes are excluded from the analytics event, so only real work modes are
            // counted.
            if (!mode.isSelectMode()) { // 选择模式除外
                HashMap<String, String> map = new HashMap<>();
                map.put("mode", mode.toString());
                MobclickAgent.onEvent(this, "survey", map);
            }
        }

        // The WFS refresh and clear-cache buttons only make sense on the survey and CAD-edit
        // screens. In every other mode they are hidden, whatever the layer state.
        if (WorkMode2.WORK_MODE_SURVEY == mode || WorkMode2.WORK_MODE_CAD_EDIT == mode) {
            setViewVisibility(R.id.imageButton_Refresh, WfsLayerManager.getInstance().isAnyDisplayed() ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasVisibleFeatures() ? View.VISIBLE : View.GONE);
        } else {
            setViewVisibility(R.id.imageButton_Refresh, View.GONE);
            setViewVisibility(R.id.imageButton_ClearCache, View.GONE);
        }

        // 设置屏幕点击模式
        if (WorkMode2.WORK_MODE_STAKEOUT_POINT == mode) {
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_STAKE_POINT_SELECT);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_STAKE_POINT_SELECT);
        }

        // Unlike the other stake modes, the line-select mode is only popped when it is the current
        // top mode. If it sits lower on the stack, it is left in place.
        if (WorkMode2.WORK_MODE_STAKEOUT_LINE == mode) {
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_STAKE_LINE_SELECT);
        } else if (ClickMode.MODE_CLICK_STAKE_LINE_SELECT == drawPanelView.getScreenClickMode()) {
            drawPanelView.popScreenClickMode();
        }

        if (WorkMode2.WORK_MODE_STAKEOUT_OBJECT == mode) {
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_STAKE_OBJECT_SELECT);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_STAKE_OBJECT_SELECT);
        }

        // 设置CAD选择模式
        if (mode == WorkMode2.WORK_MODE_CAD_EDIT || mode == WorkMode2.WORK_MODE_SURVEY || mode == WorkMode2.WORK_MODE_SURVEY_TPS) {
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_ENTITY);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_ENTITY);
        }

        if (mode == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT) {
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT);
        }

        CustomCompass compassState = (CustomCompass)findViewById(R.id.compassState);
        View displayInfoView = findViewById(R.id.custom_display_info_view);
        // When settings are hidden, the info view gets no click listener and so cannot open the
        // survey settings.
        if (!AppUtils.getInstance().isSettingsHidden()) { // 是否隐藏设置
            displayInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(MainPointSurveyActivity.this, SurveySettingActivity.class);
                    // The settings screen receives the current mode so it can show the options for
                    // that mode. Its result comes back under the FUNCTION_TYPE_SURVEY_SETTING
                    // ordinal as the request code.
                    intent.putExtra("SurveyWorkMode", getWorkMode().getValue());
                    intent.putExtra("DisplayView", true);
                    startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
                }
            });
        }

        this.bindClickListener(R.id.imageButton_MenuMore, new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(MainPointSurveyActivity.this, CustomMenuMoreActivity.class);
                // 1389 is the request code the result handler uses to recognise a return from the
                // "more" menu.
                MainPointSurveyActivity.this.startActivityForResult(intent, 1389);
            }
        });

        // These listeners are bound again on every mode change. Because setting a click listener
        // replaces the previous one, repeated calls leave exactly one listener per view.
        this.bindClickListener(R.id.linearLayout_FunctionValue, this);
        this.bindClickListener(R.id.button_function_cancel, this);
        this.bindClickListener(R.id.button_function_undo, this);
        this.bindClickListener(R.id.button_function_value_library, this);
        this.bindClickListener(R.id.button_function_value_skip, this);
        this.bindClickListener(R.id.button_function_value_ok, this);
        this.bindClickListener(R.id.button_function_close, this);
        this.bindClickListener(R.id.button_function_attr, this);
        this.bindClickListener(R.id.button_function_finish, this);


        this.bindClickListener(R.id.button_selected_cancel, this);
        this.bindClickListener(R.id.button_selected_details, this);
        this.bindClickListener(R.id.button_selected_delete, this);
        this.bindClickListener(R.id.button_selected_edit, this);
        this.bindClickListener(R.id.button_selected_distance, this);
        this.bindClickListener(R.id.button_selected_stakeout, this);

        if (!AppUtils.getInstance().isModeValueDisabled()) {
            setViewVisibility(R.id.linearLayout_ModeValue, mode == WorkMode2.WORK_MODE_SURVEY ? View.GONE : View.VISIBLE);

            CustomEditText editT = (CustomEditText)findViewById(R.id.editText_MeasureHeight);
            // A new TextWatcher is added every time a mode is applied, so watchers build up on
            // this field. Each one writes the same parsed height, so the stored value stays the
            // same, but the write repeats once per call so far.
            editT.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    double dHeight = getProjectDoubleValue(R.id.editText_MeasureHeight);
                    AntennaConfig.getInstance().setMeasureHeight(dHeight);
                }
            });
        }


        // CAD edit drops a leftover point-select click mode first, so that entity selection from
        // above becomes the active click.
        if (mode == WorkMode2.WORK_MODE_CAD_EDIT) { // CAD编辑模式
            if (ClickMode.MODE_CLICK_SCREEN_SELECT_POINT == drawPanelView.getScreenClickMode()) {
                drawPanelView.popScreenClickMode();
            }

            boolean isSurveyEnable = CadConfig.getInstance().isEnableSurvey();
            String strTitle = MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getTitle();

            DxfLayer layer = CadDataManager.getInstance().getCurrentLayer();
            if (null != layer) {
                strTitle += TextFormat.format2("-%s", layer.getName());
            }

            setViewText(R.id.custom_title_text_title, strTitle);

            // The title bar is only rearranged when the info view is currently shown. When
            // surveying is disabled in CAD, the plain title replaces the device status views.
            if (displayInfoView.getVisibility() == View.VISIBLE) {
                displayInfoView.setVisibility(isSurveyEnable ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.custom_title_text_title, isSurveyEnable ? View.GONE : View.VISIBLE);

                // 无法显示的设备设置隐藏
                if (isSurveyEnable) {
                    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());
                } else {
                    setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                    setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                    setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                    setViewVisibility(R.id.powerView, View.GONE);
                }

                // The record and settings groups appear only when surveying is enabled, no entity
                // is hover-selected, and name input is enabled.
                final boolean enableRecordGroup = isSurveyEnable && null == CadDataManager.getInstance().getHoverSelection() && CadConfig.getInstance().isEnableInputName();
                setViewVisibility(R.id.linearLayout_Road, View.GONE);
                setViewVisibility(R.id.linearLayout_SurveySettings, enableRecordGroup ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_Record, enableRecordGroup ? View.VISIBLE : View.GONE);
                updateCodeNote(getTextValue(R.id.editText_Code));

                setViewVisibility(R.id.imageButton_Record, isSurveyEnable ? View.VISIBLE : View.INVISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                // Views that are already GONE are treated as unsupported on this device and stay
                // GONE. Only the choice between VISIBLE and INVISIBLE changes, so the layout keeps
                // its space.
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(isSurveyEnable ? View.VISIBLE : View.INVISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(isSurveyEnable ? View.VISIBLE : View.INVISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    // Save and TPS close are mutually exclusive. Close is shown while a TPS
                    // measurement is running, and save is shown otherwise.
                    buttonSave.setVisibility(isSurveyEnable && !TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.INVISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, isSurveyEnable && TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);
                }
            }

            // The compass dial is shown only while no positioning device is ready.
            compassState.setShowDial(isSurveyEnable && !isDeviceReady());

            // 多选工具条按钮
            this.bindClickListener(R.id.button_multi_selected_cancel, this);
            this.bindClickListener(R.id.button_multi_selected_undo, this);
            this.bindClickListener(R.id.button_multi_selected_reverse, this);
            this.bindClickListener(R.id.button_multi_selected_delete, this);

        } else if (mode == WorkMode2.WORK_MODE_STAKEOUT_ROAD) { // 道路放样模式
            setViewVisibility(R.id.linearLayout_Record, PointSurveyConfig.getInstance().isGisEnterAttribute() ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Road, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);

            initRoadStakeControls();
        } else if ((mode == WorkMode2.WORK_MODE_STAKEOUT_OBJECT && CadStakeoutConfig.getInstance().isSoftwareActivated()) ||
                mode == WorkMode2.WORK_MODE_STAKEOUT_SLOPE || mode == WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE) { // 放样工具 模式
            setViewVisibility(R.id.linearLayout_Record, PointSurveyConfig.getInstance().isGisEnterAttribute() ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Road, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);

            initStakeoutViews();
        } else if (mode.isSelectMode()) {
            // Picking a point should not be disturbed by the map recentring itself, so
            // auto-centring is switched off.
            SoftwareSettings.getInstance().setAutoMoveCenter(0);

            compassState.setShowDial(false);

            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);

            setViewVisibility(R.id.linearLayout_Right, View.GONE);

            this.setViewText(R.id.custom_title_text_title, getString(R.string.title_coordinate_select));
            if (displayInfoView.getVisibility() == View.VISIBLE) {
                displayInfoView.setVisibility(View.GONE);
                setViewVisibility(R.id.custom_title_text_title, View.VISIBLE);
                setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                setViewVisibility(R.id.powerView, View.GONE);

                setViewVisibility(R.id.linearLayout_Road, View.GONE);
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
                setViewVisibility(R.id.linearLayout_Record, View.GONE);
                updateCodeNote(getTextValue(R.id.editText_Code));

                setViewVisibility(R.id.imageButton_Record, View.INVISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(View.INVISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(View.INVISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    buttonSave.setVisibility(View.INVISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, View.GONE);
                }
            }

            // List and range selection gather several points, so the multi-select bar is reduced
            // to cancel, undo and an OK button.
            if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE) {
                MeasureOverlay.getInstance().setMode(ClickMode.MODE_CLICK_TOOLS_SELECT_POINT_LIST);

                this.bindClickListener(R.id.button_multi_selected_cancel, this);
                this.bindClickListener(R.id.button_multi_selected_undo, this);
                setViewVisibility(R.id.button_multi_selected_reverse, View.GONE);
                setViewVisibility(R.id.button_multi_selected_delete, View.GONE);
                setViewVisibility(R.id.button_multi_selected_ok, View.VISIBLE);
                this.bindClickListener(R.id.button_multi_selected_ok, this);
            }
        } else if (mode.isGeometryType()) {
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);

            // 采集
            if (displayInfoView.getVisibility() == View.GONE) {
                displayInfoView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.custom_title_text_title, View.GONE);

                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());

                setViewVisibility(R.id.imageButton_Record, View.VISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(View.VISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(View.VISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    buttonSave.setVisibility(TpsSurveyController.getInstance().getMode().isContinuous() ? View.INVISIBLE : View.VISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);
                }
            }

            compassState.setShowDial(!isDeviceReady());

            setViewVisibility(R.id.linearLayout_Record, PointSurveyConfig.getInstance().isSurveyRecordEnabled() ? View.VISIBLE : View.GONE);
            updateCodeNote(getTextValue(R.id.editText_Code));

            setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
            setViewVisibility(R.id.linearLayout_Road, View.GONE);

            this.bindClickListener(R.id.button_function_attr, this);
            applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
        } else { // 采点
            // Plain point survey removes a leftover point-select mode so that entity selection
            // from above takes effect.
            if (ClickMode.MODE_CLICK_SCREEN_SELECT_POINT == drawPanelView.getScreenClickMode()) {
                drawPanelView.popScreenClickMode();
            }

            setViewVisibility(R.id.linearLayout_Road, View.GONE);

            if (displayInfoView.getVisibility() == View.GONE) {
                displayInfoView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.custom_title_text_title, View.GONE);

                ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());

                setViewVisibility(R.id.imageButton_Record, View.VISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(View.VISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(View.VISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    buttonSave.setVisibility(TpsSurveyController.getInstance().getMode().isContinuous() ? View.INVISIBLE : View.VISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);
                }
            }

            compassState.setShowDial(!isDeviceReady());

            // 多选工具条按钮
            if (mode == WorkMode2.WORK_MODE_SURVEY || mode == WorkMode2.WORK_MODE_SURVEY_TPS) {
                this.bindClickListener(R.id.button_multi_selected_cancel, this);
                this.bindClickListener(R.id.button_multi_selected_undo, this);
                this.bindClickListener(R.id.button_multi_selected_reverse, this);
                this.bindClickListener(R.id.button_multi_selected_delete, this);
            }

            if (mode == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
                ElectricSurveyType surveyType = ElectricLineConfig.getInstance().getSurveyDataType();

                // Manual recording is offered only when no specific electric survey data type is
                // chosen.
                if (ElectricSurveyType.SURVEY_TYPE_NULL == surveyType) {
                    setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.linearLayout_Record, View.GONE);
                }

                updateCodeNote(getTextValue(R.id.editText_Code));
            }
            else if (WorkMode2.WORK_MODE_STAKEOUT_TOWER == mode || WorkMode2.WORK_MODE_STAKEOUT_ANGLE_BISECTOR == mode) { // 交叉跨越 角平分放样
                setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                // The settings group and the MoveDown button are exclusive: settings are shown
                // only when MoveDown is gone.
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE ==  getViewVisibility(R.id.button_MoveDown) ? View.VISIBLE : View.GONE);
            }
            else {
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE == getViewVisibility(R.id.button_MoveDown) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);

                updateCodeNote(getTextValue(R.id.editText_Code));
            }
        }

        // The antenna warning is raised for INS sensor mode whenever measuring is possible. This
        // means any non-select mode, with CAD edit counted only when surveying is enabled there.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS  &&
                (mode != WorkMode2.WORK_MODE_CAD_EDIT || CadConfig.getInstance().isEnableSurvey())  &&
                !mode.isSelectMode()
        ) {
            DeviceConnectionManager.getInstance().showAntennaWarning();
        }

        refreshTitleState();

        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

        if (null != messageHandler) {
            // MSG_ANTENNA_REFRESH is sent after the views are refreshed, so whatever handles it sees the
            // new mode. It is skipped when no handler is set.
            messageHandler.sendEmptyMessage(MSG_ANTENNA_REFRESH);
        }
    }

    /**
     * Prepares the function value field for the given element type by setting the unit suffix, the
     * keyboard type and the visibility, and by clearing text that does not parse for that type.
     * Image elements open the photo sketch screen instead. The method does nothing if the field is
     * absent from the layout.
     */
    private void setupFunctionValueInput(ElementType2 elementType)
    {
        CustomEditText editText_Value = (CustomEditText) findViewById(R.id.text_function_value);

        if (null == editText_Value) {
            return;
        }

        if (elementType == ElementType2.ELEMENT_TYPE_AREA) {
            editText_Value.setDisplayText(ProjectManager.getInstance().getAreaUnit().getSymbol());
        } else if (elementType == ElementType2.ELEMENT_TYPE_PERCENT) {
            editText_Value.setDisplayText("%");
        } else {
            editText_Value.setDisplayText("");
        }

        // The text is read once, before any clearing below. The image branch therefore still uses
        // the original text.
        String strValue = editText_Value.getText().toString();

        switch (elementType) {
            case ELEMENT_TYPE_TEXT:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case ELEMENT_TYPE_LENGTH:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                // The parse only serves as a check. Text that is not a number, such as "abc" left
                // over from a text element, is cleared when the field turns numeric.
                try {
                    double dValue = Double.valueOf(strValue);
                }catch (NumberFormatException e) {
                    editText_Value.setText("");
                }
                break;
            case ELEMENT_TYPE_AREA:
            case ELEMENT_TYPE_PERCENT:
            case ELEMENT_TYPE_ANGLE:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                try {
                    double dValue = Double.valueOf(strValue);
                }catch (NumberFormatException e) {
                    editText_Value.setText("");
                }
                break;
            case ELEMENT_TYPE_NUMBER:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
                try {
                    // Integer parsing also rejects decimals and values beyond int range, so both
                    // "1.5" and "3000000000" clear the field.
                    int nValue = Integer.valueOf(strValue);
                } catch (NumberFormatException e) {
                    editText_Value.setText("");
                }
                break;
            case ELEMENT_TYPE_IMAGE:
                // A value that is not already a jpg path is replaced with a new timestamped file
                // in the project images folder, for example images/20240101_151500.jpg (24-hour
                // clock).
                if (!strValue.endsWith(".jpg")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    strValue =
                            ProjectManager.getInstance().getProjectImagesDir()
                                    + "/"
                                    + simpleDateFormat.format(new Date(System.currentTimeMillis()))
                                    + ".jpg";
                }

                // The listener is registered before the sketch screen starts, so the result cannot
                // arrive unheard. The value is stored only when the sketch succeeded and the file
                // exists.
                PhotoSketchActivity.setResultListener(new PhotoSketchActivity.SketchResultListener() {
                    @Override
                    public void onFinished(boolean success, String filePath) {
                        if (success && new File(filePath).exists()) {
                            setViewText(R.id.text_function_value, filePath);
                            saveFunctionInput();
                        }
                    }

                    @Override
                    public void onCleared() {
                    }
                });

                final Intent startIntent = new Intent(AppUtils.appContext, PhotoSketchActivity.class);
                startIntent.putExtra("RootPath", strValue);
                startActivity(startIntent);

                break;
            default:
                editText_Value.setVisibility(View.GONE);
                editText_Value.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // The OK button follows the field's visibility. In the image branch the field itself is
        // unchanged, so OK keeps its previous state.
        setViewVisibility(R.id.button_function_value_ok, editText_Value.getVisibility());
        // The library picker is offered only for point elements. Skip is always hidden here.
        setViewVisibility(R.id.button_function_value_library, elementType == ElementType2.ELEMENT_TYPE_POINT ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_function_value_skip, View.GONE);
    }

    /**
     * Saves configuration, code history, map position, the button location and stake points, then
     * finishes the activity. Each singleton keeps its state across activities, so every flag this
     * screen set is reset here.
     */
    private void saveStateAndFinish() {
        quickCodeAdapter.saveCodes();

        // 關閉已開啟的功能
        if (FunctionType.FUNCTION_TYPE_LASER_POWER.isActive()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
        }
        if (FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());
        }
        if (FunctionType.FUNCTION_TYPE_TPS_PLUMMET.isActive()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_TPS_PLUMMET.getOrdinal());
        }
        if (FunctionType.FUNCTION_TYPE_TPS_PILOT.isActive()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_TPS_PILOT.getOrdinal());
        }
        DrawLaserBitmapView laserBitmapView = (DrawLaserBitmapView) this.findViewById(R.id.drawLaserBitmapView);
        if (laserBitmapView != null) {
            laserBitmapView.setAimEnabled(false);
        }
        if (AppUtils.isTpsMode() && TpsSurveyController.getInstance().isDistanceMode()) {
            TpsSurveyController.getInstance().refreshDistance();
        }

        // 清除選擇集並保存實體
        CadDataManager.getInstance().loadSelectedEntities("", "");
        CadDataManager.getInstance().saveAllEntities();

        MeasureOverlay.getInstance().setMode(ClickMode.MODE_CLICK_NULL);
        applyWorkMode(WorkMode2.WORK_MODE_NULL);

        CodeLibraryManager.getInstance().saveRecentCodes();
        
        PointSurveyConfig.getInstance().setSingleLineFlag(false);
        PointSurveyConfig.getInstance().setSurveyRecordEnabled(false);
        
        //記錄現時的地圖中心和比例
        MapConvertConfig.getInstance().setCenterCoord(MapViewport.getInstance().getCenter());
        MapConvertConfig.getInstance().setMapScale(MapViewport.getInstance().getXScale());
        MapConvertConfig.getInstance().saveConfig();
        
        //記錄記錄按鈕的位置
        ImageButton imageButton_Record = (ImageButton)this.findViewById(R.id.imageButton_Record);
        Rect rect = new Rect();  
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);        
        // Store the centre of the record button as a fraction of the visible window, so it can be
        // placed again on a different screen size. Example: left 100 and right 200 on a
        // 1000-pixel-wide frame gives x = 0.15. The integer division runs before the cast, so odd
        // sums lose half a pixel.
        float x = (float)((imageButton_Record.getRight() + imageButton_Record.getLeft())/ 2) / rect.width();
        float y = (float)((imageButton_Record.getBottom() + imageButton_Record.getTop())/ 2) / rect.height();                                            		
        SettingsStore.getInstance().setSurveyRecordPercentX(x);
        SettingsStore.getInstance().setSurveyRecordPercentY(y);
        SettingsStore.getInstance().saveConfig();
        
        // Detach every listener and host so no singleton calls back into this activity once it has
        // finished.
        RecordSession.getInstance().setWorkInfo(null);
        SurveyRecorder.getInstance().setWorkInfo(null);        

        SurveyMenuHelper.getInstance().setHost(null);
        drawPanelView.setListener(null);

        StakeoutManager.getInstance().saveStakePoints();

        super.finish();
    }

    /**
     * 根據編碼更新點號(Note)及相關按鈕
     *
     * @param code 編碼
     */
    private void updateCodeNote(String code) {
        // Shows the note row only for a code whose library entry has a connect type. This happens
        // only while the record bar is visible in CAD edit, GNSS survey or TPS survey mode. In
        // every other case the note is cleared.
        boolean	bCodeExist = false;

        // 點測量模式下，查找編碼對應的連線圖形
        if ( getViewVisibility(R.id.linearLayout_Record) == View.VISIBLE &&
                (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT ||
                 getWorkMode() == WorkMode2.WORK_MODE_SURVEY ||
                 getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS)  ){
            CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
            String layerName = null;
            String codeName = "";
            if (library != null && !code.isEmpty()) {
                com.melvilor.project.CadEntity codeEntity = library.findByCode(code);
                if (codeEntity != null && codeEntity.connectType != ConnectType2.TYPE_CONNECT_NULL) {
                    bCodeExist = true;
                    layerName = codeEntity.layerName;
                    codeName = codeEntity.label;
                }
            }

            if( bCodeExist )
            {
                // 更新點號選項列表
                itemNameList.clear();
                ArrayList<String> noteList = CadDataManager.getInstance().collectAttributeValues(layerName, codeName);
                itemNameList.addAll(noteList);
                String	note = StakeoutManager.getInstance().getLastCode(codeName);

                // 默認點號為1
                if( note.isEmpty())
                {
                    note = "1";
                }
                setViewText(R.id.textView_Note, note);
                CadDataManager.getInstance().loadSelectedEntities(code, getViewText(R.id.textView_Note));

                // 查找编辑实体并根据实体状态更新完成按钮可见性
                CadElement codeNoteEntity = CadDataManager.getInstance().findEditableEntity(layerName, note, codeName);
                // The finish button is hidden when the code text holds the code separator. This
                // happens even if the entity is complete.
                setViewVisibility(R.id.note_finish, codeNoteEntity != null && code.indexOf(SettingsStore.getInstance().getCodeSeparator()) < 0 && codeNoteEntity.isComplete() ? View.VISIBLE : View.GONE  );

                // 查找编辑实体所在图层并根据其扩展字段数量更新属性按钮可见性
                DxfLayer noteLayer = CadDataManager.getInstance().findLayerContaining(codeNoteEntity);
                setViewVisibility(R.id.note_attr, noteLayer != null && noteLayer.getExtensions().size() > 0? View.VISIBLE : View.GONE  );
            }
        }

        // 根据有关联编码时界面设置
        setViewVisibility(R.id.linearLayout_Note, bCodeExist?(CadDataManager.getInstance().getHoverSelection() != null?View.INVISIBLE:View.VISIBLE):View.GONE  );

        if( !bCodeExist )
        {
            // Without a linked code, the selection still follows the code when automatic point
            // lines are on. Otherwise it is cleared.
            if( PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL )
            {
                CadDataManager.getInstance().loadSelectedEntities(code, "");
            }
            else
            {
                CadDataManager.getInstance().loadSelectedEntities("","");
            }
            setViewText(R.id.textView_Note, "");
        }
    }

    /**
     * 加載默認點名及編碼
     */
    private void loadDefaultNameAndCode() {
        // 點名稱程序
        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName(),
                true);

        // 點編碼程序
        DefaultValueType nameType = WorkModeManager.getInstance().getCurrentDefaultType();
        
        // The next two default types walk through the currently selected code/note pairs. If no
        // pair is selected, the code field is left untouched.
        if( nameType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION )
        {
            ArrayList<StringPair> selectedCodeList = CadDataManager.getInstance().getSelectedCodes();
            if( selectedCodeList.size() >= 1)
            {				
                ArrayList<PointEntity> stakePointList = StakeoutManager.getInstance().getPoints();

                boolean finded = false;
                int currentPosition = -1;
                // Scan stake points newest first. The first point whose code and note match a
                // selected pair sets the position to continue from.
                for(int n = stakePointList.size()-1; n >= 0; n--)
                {						
                    String pointCode = stakePointList.get(n).symbolName;
                    String pointNote = stakePointList.get(n).attributeText;
                    
                    for(int i = 0; i < selectedCodeList.size(); i++)
                    {
                        if( pointCode.equals(selectedCodeList.get(i).first) && pointNote.equals(selectedCodeList.get(i).second))
                        {
                            currentPosition = i;
                            finded = true;
                            break;
                        }                
                    }

                    if( finded )
                        break;
                }

                if( currentPosition >= 0 )
                {
                    // The modulo wraps the last code back to the first. For example, with 3
                    // selected codes and a match at index 2, code 0 is next. With no match the
                    // fields stay unchanged.
                    StringPair codePairNext = selectedCodeList.get((currentPosition+1)%selectedCodeList.size());


                    setEditText(R.id.editText_Code, codePairNext.first, true);
                    setViewText(R.id.textView_Note, codePairNext.second);

                    // 根据编码和Note更新选择集
                    CadDataManager.getInstance().loadSelectedEntities(codePairNext.first, codePairNext.second);

                    // 更新Note按鈕
                    updateNoteButtons();                    
                }
            }            
        }
        else if( nameType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG  )
        {
            ArrayList<StringPair> selectedCodeList = CadDataManager.getInstance().getSelectedCodes();
            if( selectedCodeList.size() >= 1)
            {				
                ArrayList<PointEntity> stakePointList = StakeoutManager.getInstance().getPoints();

                boolean        finded = false;
                int            currentPosition = -1;
                int            currentPosition2 = -1;
                for(int n = stakePointList.size()-1; n >= 0; n--)
                {						
                    String pointCode = stakePointList.get(n).symbolName;
                    String pointNote = stakePointList.get(n).attributeText;
                    
                    for(int i = 0; i < selectedCodeList.size(); i++)
                    {
                        if( pointCode.equals(selectedCodeList.get(i).first) && pointNote.equals(selectedCodeList.get(i).second))
                        {
                            // The first hit, scanning stake points newest first, is the most
                            // recent code. The next distinct hit shows which way the survey is
                            // moving. For an interior code, a repeat of the same index is skipped
                            // so the direction still comes from a different neighbour. At either
                            // end a repeat is accepted, which marks a turn-around.
                            if( currentPosition2 < 0 )
                            {
                                currentPosition2 = i;
                            }
                            else
                            {
                                //不是第一點也不是最後一點
                                if( i != 0 && i != (selectedCodeList.size()-1)  )
                                {
                                    if( currentPosition2 == i )
                                        continue;
                                }
                                
                                currentPosition = i;
                                finded = true;

                                break;
                            }
                        }                
                    }

                    if( finded )
                        break;
                }

                // No earlier point pairs with a second match, or only one was found. Step forward
                // from the most recent match, or step back from the last code. With no match at
                // all, the index goes from -1 to 0 and the list starts over at its first code.
                if( currentPosition < 0  )
                {
                    //找不到前一點,則依序加載下一點
                    if( currentPosition2 != selectedCodeList.size()-1 )
                    {
                        currentPosition2 = currentPosition2+1;
                    }
                    else
                    {
                        currentPosition2 = currentPosition2-1;
                    }
                }
                else if( currentPosition2 == 0 )
                {
                    //第一點已重複時才向後移動
                    if( currentPosition == currentPosition2 )
                    {
                        currentPosition2 = currentPosition2+1;
                    }
                }
                else if( currentPosition2 == (selectedCodeList.size()-1) )
                {
                    //最後一點已重複時才向前移動
                    if( currentPosition == currentPosition2 )
                    {
                        currentPosition2 = currentPosition2-1;
                    }
                }
                else
                {
                    //沿移動方向繼續
                    if( currentPosition <= currentPosition2 )
                    {
                        currentPosition2 = currentPosition2+1;
                    }
                    else
                    {
                        currentPosition2 = currentPosition2-1;
                    }
                }

                // Every branch above has already moved the index one step, so the modulo only
                // keeps it in range. For example, with no match and a single code, the index goes
                // from -1 to 0, and -1 is not the last index, so the first code is picked.
                StringPair codePairNext = selectedCodeList.get(currentPosition2%selectedCodeList.size());

                setEditText(R.id.editText_Code, codePairNext.first, true);
                setViewText(R.id.textView_Note, codePairNext.second);

                // 根据编码和Note更新选择集
                CadDataManager.getInstance().loadSelectedEntities(codePairNext.first, codePairNext.second);

                // 更新Note按鈕
                updateNoteButtons();                
            }
        }
        else
        {
            // 默認編碼
            setEditText(R.id.editText_Code, WorkModeManager.getInstance().getCurrentNameText(), true);	
        }
    }

    /**
     * 更新GIS功能信息欄
     */
    private void updateGisFunctionInfo(){
        // Skip while a drawing tool is active, because the tool owns the function info bar.
        if (ToolManager.getInstance().hasTool())
            return;

        StyledEntityList layer = EntityLayer.getInstance().getCurrentLayer();
        if (layer == null) {
            setFunctionInfoIcon(R.drawable.icon_menu_gis_dic);
            setViewText(R.id.text_function_info, getString(R.string.label_title_gis_dic_template));
            setViewVisibility(R.id.button_function_cancel, View.GONE);
            setViewVisibility(R.id.button_function_undo, View.GONE);
            setViewVisibility(R.id.button_function_finish, View.GONE);
            setViewVisibility(R.id.button_function_attr, View.GONE);
        } else {
            setFunctionInfoIcon(layer.getStyleType().getIconResId());
            // Point layers show their record count, other types show the entity count, in the form
            // "[count]name".
            if (layer.getStyleType() == app.survey.model2.EntityType.ENTITY_TYPE_POINT) {
                setViewText(R.id.text_function_info, StringUtils.format2("[%d]%s",
                        EntityLayer.getInstance().getRecordCount(layer), layer.getName()));
            } else {
                setViewText(R.id.text_function_info, StringUtils.format2("[%d]%s",
                        EntityLayer.getInstance().getEditFeatureVertexCount(), layer.getName()));
            }

            // Feature labels are prepared on the first refresh that finds the shape data not yet
            // loaded.
            if (!EntityLayer.getInstance().isShapeLoaded()) {
                EntityLayer.getInstance().prepareFeatureLabels();
            }

            setViewVisibility(R.id.button_function_attr, View.VISIBLE);

            if (EntityLayer.getInstance().hasPendingShape()) {
                setViewVisibility(R.id.button_function_cancel, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_cancel, View.GONE);
            }

            if (EntityLayer.getInstance().hasShapeData()) {
                setViewVisibility(R.id.button_function_undo, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_undo, View.GONE);
            }

            if (EntityLayer.getInstance().isMovable()) {
                setViewVisibility(R.id.button_function_finish, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_finish, View.GONE);
            }
        }

        if (drawPanelView != null) {
            drawPanelView.invalidate();
        }
    }

    /**
     * 刷新羅盤、標題及狀態欄
     */
    private void refreshTitleState(){
        CustomCompass customCompass = (CustomCompass) this.findViewById(R.id.compassState);
        customCompass.invalidate();

        CustomSurveyTitle customTitle = (CustomSurveyTitle) this.findViewById(R.id.customActivityTitle);
        customTitle.refreshStatus();

        updateRecordButton();

        updateModeValue();
    }

    /**
     * Refreshes the selection and the finish and attribute buttons from the current code field and
     * note. Unlike updateCodeNote, this ignores the work mode and the code separator.
     */
    private void updateNoteButtons(){
        ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;

        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        String layerName = null;
        String codeName = "";
        if (library != null) {
            com.melvilor.project.CadEntity codeEntity = library.findByCode(getViewText(R.id.editText_Code));
            if (codeEntity != null) {
                connectType = codeEntity.connectType;
                if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
                    layerName = codeEntity.layerName;
                    codeName = codeEntity.label;
                }
            }
        }

        if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
            // 有連線類型的編碼
            CadDataManager.getInstance().loadSelectedEntities(getViewText(R.id.editText_Code), getViewText(R.id.textView_Note));

            // 查找编辑实体并根据实体状态更新完成按钮可见性
            CadElement codeNoteEntity = CadDataManager.getInstance().findEditableEntity(layerName, getViewText(R.id.textView_Note), codeName);
            setViewVisibility(R.id.note_finish, codeNoteEntity != null && codeNoteEntity.isComplete() ? View.VISIBLE : View.GONE  );

            // 查找编辑实体所在图层并根据其扩展字段数量更新属性按钮可见性
            DxfLayer noteLayer = CadDataManager.getInstance().findLayerContaining(codeNoteEntity);
            setViewVisibility(R.id.note_attr, noteLayer != null && noteLayer.getExtensions().size() > 0? View.VISIBLE : View.GONE  );
        } else {
            // 無連線類型的編碼
            if (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL)
                CadDataManager.getInstance().loadSelectedEntities(getViewText(R.id.editText_Code), "");
            setViewVisibility(R.id.note_attr, View.GONE);
            setViewVisibility(R.id.note_finish, View.GONE);
        }
    }

	private void initStakeoutViews()
	{
		this.setViewVisibility(R.id.editText_Offset, View.VISIBLE);

		this.setViewVisibility(R.id.linearLayout_RoadBridge, View.GONE);

		bindClickListener(R.id.imageButton_Setting, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Settings and pickers are ignored while the move lock is active.
				if(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					return;

				// The callback is registered before the settings screen starts so confirmed values
				// come back to the stakeout manager.
				PileIntervalSettingActivity.setCallback(new PileIntervalSettingActivity.PileIntervalCallback() {
					@Override
					public void onConfirm(double dStartChainge, boolean flagDisplayPile, double pileInterval)
					{
						RoadStakeoutManager.getInstance().setAlignmentStation(dStartChainge);
						CadStakeoutConfig.getInstance().setDisplayKeyPoint(flagDisplayPile);
						CadStakeoutConfig.getInstance().setStakePileInterval(pileInterval);
						// Nodes are refreshed after the new start station and interval are
						// applied, and the configuration is saved last.
						RoadStakeoutManager.getInstance().refreshNodes();
						CadStakeoutConfig.getInstance().save();
					}

					@Override
					public void onCancel()
					{

					}
				});

				final Intent intent = new Intent(MainPointSurveyActivity.this, PileIntervalSettingActivity.class);
				intent.putExtra("StartMileage", RoadStakeoutManager.getInstance().getAlignmentStart());
				intent.putExtra("PileInterval", CadStakeoutConfig.getInstance().getStakePileInterval());
				intent.putExtra("IncludeKeyPoint", CadStakeoutConfig.getInstance().isIncludeKeyPoint());
				// The interval display flag is passed only when the effective mileage mode is 1.
				intent.putExtra("DisplayInterval", RoadStakeoutManager.getInstance().getEffectiveMode() == 1);
				MainPointSurveyActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.linearLayout_Mileage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					return;

				switch (RoadStakeoutManager.getInstance().getStakeType())
				{
					case ROAD_STAKE_TYPE_POINT:
					{
						ArrayList<tagStakeNode>	stakeNodeArray = new ArrayList<>();
						RoadStakeoutManager.getInstance().copyPointStakes(stakeNodeArray);

						ArrayList<String>	arrayStakeNodeDisplayNames = new ArrayList<>();
						for(int i = 0; i < stakeNodeArray.size(); ++i)
						{
							arrayStakeNodeDisplayNames.add(stakeNodeArray.get(i).getName());
						}

						new CustomInputActivity.Builder(AppUtils.appContext)
								.setTitle(AppUtils.getStringRes(R.string.cad_element_type_select_point))
								.setMode(2)
								.setValueList(arrayStakeNodeDisplayNames)
								.setResultListener(new CustomInputActivity.ResultListener() {
									@Override
									public void onResult(String strResultValue, int nTag)
									{
										// The picker tag is used as the node index, matching the
										// order of names taken from copyPointStakes.
										RoadStakeoutManager.getInstance().selectNode(nTag);
									}
								})
								.startActivity();


					}


					break;
				}
			}
		});

		findViewById(R.id.linearLayout_StakeItem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					return;

				switch (RoadStakeoutManager.getInstance().getStakeType())
				{
					case ROAD_STAKE_TYPE_CROSS_SECTION:
					{
						final Intent intent = new Intent(AppUtils.appContext, CustomSectionManageActivity.class);
						intent.putExtra("SurveyWorkMode", getWorkMode().getValue());
						// The function type ordinal serves as the request code when the section
						// library returns.
						startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.getOrdinal());
					}


					break;
				case ROAD_STAKE_TYPE_CONICAL_SLOPE:
				{
					final Intent intent = new Intent(AppUtils.appContext, ExcavationStakeSettingActivity.class);
					startActivity(intent);
				}
				break;
				}
			}
		});

		((CustomEditText)findViewById(R.id.editText_Mileage)).addTextChangedListener(new TextWatcher()
		{
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) 
            {
				// Mode 3 reads the mileage as a plain number, while every other mode reads it as a
				// project distance value; the initial value written below follows the same split.
				if(RoadStakeoutManager.getInstance().getEffectiveMode() == 3)
				{
					RoadStakeoutManager.getInstance().generateNodes(getDoubleText(R.id.editText_Mileage));
				}
				else
				{
					RoadStakeoutManager.getInstance().generateNodes(getProjectDoubleValue(R.id.editText_Mileage));
				}
            }
		});

		if(RoadStakeoutManager.getInstance().getEffectiveMode() == 3)
		{
			// In mode 3 the current station is truncated to an integer before display, e.g. 12.7
			// shows as 12.
			setTextResId(R.id.editText_Mileage, (int)RoadStakeoutManager.getInstance().getCurrentStation());
		}
		else
		{
			setDistanceValue(R.id.editText_Mileage, RoadStakeoutManager.getInstance().getCurrentStation());
		}

		((CustomEditText)findViewById(R.id.editText_Offset)).addTextChangedListener(new TextWatcher()
		{
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) 
            {
				RoadStakeoutManager.getInstance().setOffset(getProjectDoubleValue(R.id.editText_Offset));
			}
		});
		setDistanceValue(R.id.editText_Offset, RoadStakeoutManager.getInstance().getOffset());

		final CustomDropDownSpinner customDropDownSpinner = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerMileageType);
		customDropDownSpinner.clear();
		customDropDownSpinner.setListener(new CustomDropDownSpinner.SelectListener()
		{
			public void onSelect(View v, String strItem, int position)
			{
				// Modes 1, 3 and 4 use the typed mileage with its setting button, and mode 2 uses
				// the node picker; mode 0 shows neither.
				setViewVisibility(R.id.editText_Mileage, ((position == 1 || position == 3 || position == 4)? View.VISIBLE : View.GONE));
				setViewVisibility(R.id.imageButton_Setting, ((position == 1 || position == 3 || position == 4)? View.VISIBLE : View.GONE));
				setViewVisibility(R.id.linearLayout_Mileage, (position == 2)?View.VISIBLE:View.GONE);

				RoadStakeoutManager.getInstance().setMode(position);

				if(RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT)
				{
					// For point stakeout the offset row is shown only when the side mode is not 0.
					setViewVisibility(R.id.linearLayout_Offset, (RoadStakeoutManager.getInstance().getSideMode() != 0) ? View.VISIBLE : View.GONE);
				}
			}
		});
		customDropDownSpinner.selectValue(RoadStakeoutManager.getInstance().getEffectiveMode());


		final CustomDropDownSpinner customDropDownSpinnerStakeType = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerStakeType);
		customDropDownSpinnerStakeType.setListener(new CustomDropDownSpinner.SelectListener()
		{
			public void onSelect(View v, String strItem, int position)
			{
				if(RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT)
				{
					setViewVisibility(R.id.linearLayout_Offset, (position != 0) ? View.VISIBLE : View.GONE);
				}

				RoadStakeoutManager.getInstance().setSideMode(position);
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).clear();

				// Side mode 3 leaves out mileage type 0, and type 2 is offered only when the
				// manager has more than one node; each item keeps its mode value as a tag, so
				// values stay fixed even when items are missing.
				if(position != 3)
				{
					((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_0), 0);
				}
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_1), 1);

				if(RoadStakeoutManager.getInstance().hasMultipleNodes())
				{
					((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_3), 2);
				}
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_4), 3);
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_5), 4);
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).selectValue(RoadStakeoutManager.getInstance().getEffectiveMode());


				CustomDropDownSpinner customDropDownSpinner = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerOffsetType);
				customDropDownSpinner.clear();
				customDropDownSpinner.addItem(getString(R.string.string_offset_distance), 0);
				// With only the distance entry present, the spinner's drop-down arrow is hidden.
				customDropDownSpinner.setHideImageView(customDropDownSpinner.getCount() == 1);
				customDropDownSpinner.selectValue(0);
			}
		});
		customDropDownSpinnerStakeType.selectValue(RoadStakeoutManager.getInstance().getSideMode());

		CustomDropDownSpinner customDropDownSpinnerStakeMode = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerStakeMode);
		customDropDownSpinnerStakeMode.clear();

		// Excavation and slope work modes each offer only their own stake type; other modes offer
		// point stakeout, plus slope when not limited to points, plus excavation only for a closed
		// polyline alignment.
		if(getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE)
		{
			customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_excavation_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
		}
		else if(getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_SLOPE)
		{
			customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_slope_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());
		}
		else
		{
			customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_line_stakeout_point), RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
			if(!AppUtils.getSettings().isPointStakeOnly())
			{
				customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_slope_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());

				CadEntity cadCurve = RoadStakeoutManager.getInstance().getAlignment();
				if(cadCurve instanceof CadPolylineEntity)
				{
					if(((CadPolylineEntity) cadCurve).isClosed())
					{
						customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_excavation_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
					}
				}
			}
		}

		customDropDownSpinnerStakeMode.setListener(new CustomDropDownSpinner.SelectListener() {
			@Override
			public void onSelect(View v, String strItem, int position)
			{
				// The selected position is treated as a stake type value, which holds because
				// items are added with RoadStakeType values as their tags.
				RoadStakeType stakeType = RoadStakeType.fromValue(position);
				RoadStakeoutManager.getInstance().setStakeType(stakeType);

				CustomDropDownSpinner dropDownSpinnerStakeType = findViewById(R.id.dropDownSpinnerStakeType);
				dropDownSpinnerStakeType.clear();

				switch (stakeType)
				{
					case ROAD_STAKE_TYPE_POINT:
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_0), 0);
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_1), 1);
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_2), 2);
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_3), 3);

						dropDownSpinnerStakeType.setVisibility((dropDownSpinnerStakeType.getCount() > 0) ? View.VISIBLE : View.GONE);
						if(dropDownSpinnerStakeType.getCount() > 0)
						{
							dropDownSpinnerStakeType.selectValue(RoadStakeoutManager.getInstance().getSideMode());
						}
						// The offset row follows the stored side mode, since selectValue above may
						// not fire the side-mode listener.
						setViewVisibility(R.id.linearLayout_Offset, RoadStakeoutManager.getInstance().getSideMode() != 0 ? View.VISIBLE : View.GONE);

						setViewVisibility(R.id.dropDownSpinnerStakeType, View.VISIBLE);
						setViewVisibility(R.id.linearLayout_RoadMileage, View.VISIBLE);
						setViewVisibility(R.id.linearLayout_StakeItem, View.GONE);
						break;

					case ROAD_STAKE_TYPE_CROSS_SECTION :
					case ROAD_STAKE_TYPE_CONICAL_SLOPE:
						setViewVisibility(R.id.dropDownSpinnerStakeType, View.GONE);
						setViewVisibility(R.id.linearLayout_RoadMileage, View.GONE);
						setViewVisibility(R.id.linearLayout_StakeItem, View.VISIBLE);
						break;
				}

				RoadStakeoutManager.getInstance().announceCurrent();
			}
		});
		// Selecting the stored stake type runs the listener above, which builds the side-mode list
		// and sets the row visibility.
		customDropDownSpinnerStakeMode.selectValue(RoadStakeoutManager.getInstance().getStakeType().getValue());
	}

	/**
	 * Shows one radio button per quick-code template, up to ten; with a single template none are
	 * shown, since radio buttons 1 and 2 both appear only from two templates on.
	 */
	private void updateRadioButtons()
	{
		int nTemplatePointCount = quickCodeAdapter.getSlotCount();
		int nTemplatePointSelectIndex = quickCodeAdapter.getSelectedPosition();

		setViewVisibility(R.id.radioButton1, 		nTemplatePointCount > 1 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton2, 		nTemplatePointCount > 1 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton3, 		nTemplatePointCount > 2 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton4, 		nTemplatePointCount > 3 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton5, 		nTemplatePointCount > 4 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton6, 		nTemplatePointCount > 5 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton7, 		nTemplatePointCount > 6 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton8, 		nTemplatePointCount > 7 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton9, 		nTemplatePointCount > 8 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton10, 		nTemplatePointCount > 9 ? View.VISIBLE : View.GONE);

		// An index outside 0..9 leaves every radio button's checked state unchanged.
		if(nTemplatePointSelectIndex == 0)
			setCheckedState(R.id.radioButton1, true);
		else if(nTemplatePointSelectIndex == 1)
			setCheckedState(R.id.radioButton2, true);
		else if(nTemplatePointSelectIndex == 2)
			setCheckedState(R.id.radioButton3, true);
		else if(nTemplatePointSelectIndex == 3)
			setCheckedState(R.id.radioButton4, true);
		else if(nTemplatePointSelectIndex == 4)
			setCheckedState(R.id.radioButton5, true);
		else if(nTemplatePointSelectIndex == 5)
			setCheckedState(R.id.radioButton6, true);
		else if(nTemplatePointSelectIndex == 6)
			setCheckedState(R.id.radioButton7, true);
		else if(nTemplatePointSelectIndex == 7)
			setCheckedState(R.id.radioButton8, true);
		else if(nTemplatePointSelectIndex == 8)
			setCheckedState(R.id.radioButton9, true);
		else if(nTemplatePointSelectIndex == 9)
			setCheckedState(R.id.radioButton10, true);
	}

	/**
	 * Chooses the record button icon and the visibility of the save, TPS-close, IMU and INS-state
	 * views, from the recording state, a ready TPS device or the GNSS/INS solution, in that order
	 * of priority.
	 */
	private void updateRecordButton()
	{
		int nImageIcon = R.drawable.main_menu_survey_record_fix;
		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
		if (imageButton.isSelected()
				&& !SlamFlags.pointSaveActive
				&& SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL)
		{
			imageButton.setSelected(false);
		}
		if (imageButton.isSelected())
		{
			nImageIcon = R.drawable.main_menu_survey_record_stop;
		}
		else if (this.isDeviceReady())
		{
			this.setViewVisibility(R.id.imageButton_Imu, View.GONE);
			if(getViewVisibility(R.id.imageButton_Record) == View.VISIBLE)
			{
				// In TPS tracking mode the save button keeps its space but is hidden, and the
				// close button is shown in its place.
				this.setViewVisibility(R.id.imageButton_Save, TpsSurveyController.getInstance().getMode().isContinuous() ? View.INVISIBLE : View.VISIBLE);
				this.setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);
			}
			else
			{
				this.setViewVisibility(R.id.imageButton_Save, View.GONE);
				this.setViewVisibility(R.id.imageButton_TpsClose, View.GONE);
			}

			// The INS state is read only while auto-reconnect is on; otherwise it counts as 0 and
			// the INS panel is hidden.
			int nInsCode = DeviceConnectionManager.getInstance().isAutoReconnect()?LocationManager2.getInstance().getTiltState():0;

			this.setViewVisibility(R.id.linearLayout_ins_state,  (nInsCode > 0 && getViewVisibility(R.id.imageButton_Record) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);

			// The INS label is rewritten only when the code changes, which keeps the text from
			// being reset on every refresh.
			if (m_nInsCurrent != nInsCode)
			{
				m_nInsCurrent = nInsCode;

				setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(m_nInsCurrent));
			}

			nImageIcon = R.drawable.main_menu_survey_record_tps;
		}
		else
		{
			int nInsState = LocationManager2.getInstance().getTiltState();

			if((DeviceConnectionManager.getInstance().isSlamActive() && LocationManager2.getInstance().getSlamState() == 1))
			{
				//SLAM 模式
				nInsState = -1;
			}
			this.setViewVisibility(R.id.imageButton_Save, View.GONE);
			this.setViewVisibility(R.id.imageButton_TpsClose, View.GONE);

			// The IMU button is offered only when the IMU flag is set and the tilt sensor type
			// ranks at or above Incline_South in its value order.
			if(m_bFlagImuEnabled && DeviceCommandBase.getInstance().getSurveyType().getCode() >= TiltSensorType.Incline_South.getCode())
			{
				this.setViewVisibility(R.id.imageButton_Imu, (getViewVisibility(R.id.imageButton_Record) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
			}
			else
			{
				this.setViewVisibility(R.id.imageButton_Imu, View.GONE);
			}

			if(nInsState != 0)
			{
				this.setViewVisibility(R.id.linearLayout_ins_state,  (getViewVisibility(R.id.imageButton_Record) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
			}
			else
			{
				this.setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				// With no tilt sensor and no INS state, tilt survey mode is turned off when it is
				// on.
				if(DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.None && DeviceConnectionManager.getInstance().isNmeaParsing())
				{
					DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
				}
			}

			if (m_nInsCurrent != nInsState)
			{
				m_nInsCurrent = nInsState;
				setViewText(R.id.text_ins_state, (m_nInsCurrent == -1)? this.getString(R.string.string_solution_slam): LocationManager2.getInsStatusText(m_nInsCurrent));
			}

			// a SLAM solution keeps the fixed icon
			if(nInsState != -1)
			{
				// Without a position or with an invalid fix, the INS panel is hidden and the
				// invalid icon overrides any INS or fix-based choice.
				if(!LocationManager2.getInstance().isLocationValid() || LocationManager2.getInstance().getSolutionType() == FixType.FIX_TYPE_INVALID)
				{
					this.setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
					nImageIcon = R.drawable.main_menu_survey_record_invalid;
				}
				else
				{
					// GPS正常
					FixType fixType = LocationManager2.getInstance().getSolutionType();

					if (nInsState > 0)
					{
						{
							// Bit 0x8000 is tested before bit 2, so a state with both bits set
							// shows the tracking icon, not the heading-valid one.
							if ((nInsState & 0x8000) > 0)
							{//航向跟踪
								nImageIcon = R.drawable.main_menu_survey_ins_center;
							}
							else if ((nInsState & 2) > 0)
							{//航向正确
								nImageIcon = R.drawable.main_menu_survey_ins_true;
							}
							else
							{//航向非法
								nImageIcon = R.drawable.main_menu_survey_ins_false;
							}
						}
					}
					else
					{
						// With no INS state but tilt survey on, the heading-invalid icon is
						// shown instead of a fix-quality icon.
						if (DeviceConnectionManager.getInstance().isNmeaParsing())
						{
							nImageIcon = R.drawable.main_menu_survey_ins_false;
						}
						else
						{
							// Fixed-class solutions show the fixed icon, float-class and DGPS the
							// float icon, and every other fix type the single icon.
							if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP
									|| fixType == FixType.FIX_TYPE_SFIX
									|| fixType == FixType.FIX_TYPE_FIXED_TAP)
							{
								nImageIcon = R.drawable.main_menu_survey_record_fix;
							}
							else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FSFIX
									|| fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS)
							{
								nImageIcon = R.drawable.main_menu_survey_record_float;
							}
							else
							{
								nImageIcon = R.drawable.main_menu_survey_record_sigle;
							}
						}
					}
				}
			}
		}

		// The drawable is swapped only when the chosen icon differs from the last one shown;
		// m_nLastRecordIcon starts at -1 so the first call always sets an icon.
		if (m_nLastRecordIcon != nImageIcon)
		{
			m_nLastRecordIcon = nImageIcon;
			imageButton.setImageDrawable(getDrawable(nImageIcon));
		}
	}

    private void initRoadStakeControls() {
        setViewVisibility(R.id.linearLayout_StakeItem, View.GONE);

        CustomEditText editText = (CustomEditText) findViewById(R.id.editText_Mileage);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes back at once, so the stored mileage follows partial input. The
                // value is read through the project's distance handling.
                RoadStakeState.getInstance().setStakeDistance(getProjectDoubleValue(R.id.editText_Mileage));
            }
        });
        // Setting the initial text also fires the watcher above, which writes the same value back.
        setDistanceValue (R.id.editText_Mileage, RoadStakeState.getInstance().getTargetDistance());

        editText = (CustomEditText) findViewById(R.id.editText_Offset);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RoadStakeState.getInstance().setOffsetValue(getProjectDoubleValue(R.id.editText_Offset));
            }
        });
        // As with mileage, this initial set passes through the watcher.
        setDistanceValue (R.id.editText_Offset, RoadStakeState.getInstance().getOffsetValue());


        bindClickListener(R.id.imageButton_Setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the move lock is active. The same check guards the
                // mileage row and the bridge edit button.
                if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
                {
                    return;
                }

                // The callback is set as a static before the activity starts. The start mileage is
                // not shown, so only the key-point flag and the interval are saved.
                PileIntervalSettingActivity.setCallback(new PileIntervalSettingActivity.PileIntervalCallback() {
                    @Override
                    public void onConfirm(double startMileage, boolean bIncludeKeyPoint, double interval) {
                        RoadStakeoutConfig.getInstance().setIncludeKeyPoint(bIncludeKeyPoint);
                        RoadStakeoutConfig.getInstance().setRoadPileInterval(interval);
                        RoadStakeoutConfig.getInstance().save();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                Intent intent = new Intent(MainPointSurveyActivity.this, PileIntervalSettingActivity.class);
                intent.putExtra("PileInterval", RoadStakeoutConfig.getInstance().getRoadPileInterval());
                intent.putExtra("IncludeKeyPoint", RoadStakeoutConfig.getInstance().isIncludeKeyPoint());
                // The start mileage field is hidden because this screen takes its start from the
                // typed mileage.
                intent.putExtra("DisplayStartMileage", false);
                startActivity(intent);
            }
        });

        findViewById(R.id.linearLayout_Mileage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
                {
                    return;
                }
                switch (RoadStakeState.getInstance().getStakeMode())
                {
                    case ROAD_STAKE_TYPE_POINT :
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakePointNodeListActivity.class);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                    }
                    break;

                    case ROAD_STAKE_TYPE_TRANSECT :
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeTransectNodeListActivity.class);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                    }
                    break;

                    case ROAD_STAKE_TYPE_CROSS_SECTION :
                    {
                        //自定义断面
                        if (RoadStakeState.getInstance().getPointMode() == 3)
                        {
                            Intent intent = new Intent(AppUtils.appContext, CustomSectionManageActivity.class);
                            intent.putExtra("SurveyWorkMode", getWorkMode().getValue());
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.getOrdinal());
                        }
                        else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && RoadStakeState.getInstance().getCrossSectionCount() > 0)
                        {
                            Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeCrossSectionItemListActivity.class);
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                        }
                        else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && RoadStakeState.getInstance().getCrossSectionSurfCount() > 0)
                        {
                            Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeCrossSectionSurfItemListActivity.class);
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                        }
                        else
                        {
                            Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeCrossSectionNodeListActivity.class);
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                        }
                    }
                    break;

                    // Modes without a station list, such as bridge and slope, do nothing on tap.
                    default:
                        return;
                }
            }
        });

        CustomDropDownSpinner spinnerPileMode = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType);
        spinnerPileMode.clear();
        spinnerPileMode.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // Mode 1 is typed mileage with the interval setting, while modes 2 and 3 pick a
                // station from a list. Mode 0 shows none of these controls.
                setViewVisibility(R.id.editText_Mileage, 1 == nSelectedValue?View.VISIBLE:View.GONE);
                setViewVisibility(R.id.imageButton_Setting, 1 == nSelectedValue?View.VISIBLE:View.GONE);
                setViewVisibility(R.id.linearLayout_Mileage, 2 == nSelectedValue||3 == nSelectedValue?View.VISIBLE:View.GONE);

                // The mileage type is stored before the offset rule below and before
                // refreshStakeTarget, because both read the stored state.
                RoadStakeState.getInstance().setStakeMode(nSelectedValue);

                if (RoadStakeState.getInstance().getStakeMode() == ROAD_STAKE_TYPE_POINT)
                {
                    if (RoadStakeState.getInstance().getOffsetMode() == 3 )
                    {
                        // Stake type 3 hides the offset row whenever design sections exist,
                        // whatever the mileage mode.
                        setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getRoadSectionCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                    else
                    {
                        // The offset row is hidden for stake type 0 or list mode 2. This rule also
                        // appears in the stake-type listener and the stake-mode listener, and the
                        // three copies must stay the same.
                        setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getOffsetMode() == 0 || nSelectedValue == 2 ? View.GONE : View.VISIBLE);
                    }
                    setViewVisibility(R.id.dropDownSpinnerStakeType, 2 == nSelectedValue ? View.GONE : View.VISIBLE);
                }
                RoadStakeState.getInstance().refreshStakeView();
            }

        });
        // The spinner is cleared just above and no items are added before this call, so nothing is
        // selected here; the real items come when the stake-type listener rebuilds this list from
        // the stored stake type.
        spinnerPileMode.selectValue(RoadStakeState.getInstance().getPointMode());



        CustomDropDownSpinner spinnerOffsetType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerOffsetType);
        spinnerOffsetType.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                RoadStakeState.getInstance().setSectionIndex(nSelectedValue);
                // Only offset type 0 takes a typed distance. Section entries use the computed
                // widths.
                setViewVisibility(R.id.editText_Offset, 0 == nSelectedValue?View.VISIBLE:View.GONE);
            }

        });


        CustomDropDownSpinner spinnerStakeType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerStakeType);
        spinnerStakeType.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // Stake type applies only to point staking. The listener can run when this spinner
                // is filled under another mode and must not overwrite that state.
                if (RoadStakeState.getInstance().getStakeMode() != ROAD_STAKE_TYPE_POINT)
                {
                    return;
                }

                RoadStakeState.getInstance().setOffsetMode(nSelectedValue);

                if (nSelectedValue == 3)
                {
                    setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getRoadSectionCount() > 0 ? View.GONE : View.VISIBLE);
                }
                else
                {
                    setViewVisibility(R.id.linearLayout_Offset, nSelectedValue == 0 || RoadStakeState.getInstance().getPointMode() == 2 ? View.GONE : View.VISIBLE);
                }

                // This rebuilds the pile-mode list, which runs its listener again, so changing the
                // stake type also redoes the mileage, offset and target refresh.
                CustomDropDownSpinner spinnerPileMode = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType);
                spinnerPileMode.clear();

                // Stake type 3 offers only pile mode 1, so the stored mileage type can be 0 or 2
                // with no matching item; selectValue then runs on a list that lacks that value.
                if (nSelectedValue != 3)
                {
                    spinnerPileMode.addItem(getString(R.string.string_pile_type_0), 0);
                }
                spinnerPileMode.addItem(getString(R.string.string_pile_type_1), 1);
                if (nSelectedValue != 3)
                {
                    spinnerPileMode.addItem(getString(R.string.string_pile_type_2), 2);
                }
                spinnerPileMode.selectValue(RoadStakeState.getInstance().getPointMode());


                // The offset list depends on the stake type just stored, so it is rebuilt here and
                // not once at setup.
                CustomDropDownSpinner spinnerOffsetType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerOffsetType);
                spinnerOffsetType.clear();
                spinnerOffsetType.addItem(getString(R.string.string_offset_distance), 0);

                double dOffset = 0;
                // Stake type 1 lists the sections of one side and stake type 2 lists those of the
                // other; the boolean passed to the section getters picks the side.
                if (nSelectedValue == 1)
                {
                    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

                    tagRoadSectionItem sectionItem = new tagRoadSectionItem();
                    for (int i = 0; i < RoadStakeState.getInstance().getRoadSectionCount(false); i++)
                    {
                        RoadStakeState.getInstance().getRoadSectionItem(false, i, sectionItem);
                        // Offsets add up across the loop, so each label shows the distance from
                        // the first section to the outer edge of this one. For example, widths 3.5
                        // and 0.75 give labels of 3.5 and 4.25 in the project unit.
                        dOffset += sectionItem.getWidth();
                        String szSectionInfo = TextFormat.format2("%s[%s%s]", sectionItem.getSectionName(), TextFormat.formatWithPrecision(unit.convertFromMeters(dOffset), true), unit.getSymbol());
                        // Value 0 is kept for the typed offset distance, so section i is stored as
                        // i + 1 in the offset type.
                        spinnerOffsetType.addItem(szSectionInfo, i + 1);
                    }
                }
                else if (nSelectedValue == 2)
                {
                    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

                    tagRoadSectionItem sectionItem = new tagRoadSectionItem();
                    for (int i = 0; i < RoadStakeState.getInstance().getRoadSectionCount(true); i++)
                    {
                        RoadStakeState.getInstance().getRoadSectionItem(true, i, sectionItem);
                        dOffset += sectionItem.getWidth();
                        String szSectionInfo = TextFormat.format2("%s[%s%s]", sectionItem.getSectionName(), TextFormat.formatWithPrecision(unit.convertFromMeters(dOffset), true), unit.getSymbol());
                        spinnerOffsetType.addItem(szSectionInfo, i + 1);
                    }
                }

                // The arrow is hidden when only the plain offset distance entry exists, that is
                // for stake types other than 1 and 2, or when there are no section items.
                spinnerOffsetType.setHideImageView(spinnerOffsetType.getCount()==1);
                spinnerOffsetType.selectValue(RoadStakeState.getInstance().getSectionIndex());
            }

        });
        // This call starts the chain: stake type, then pile mode, then offset list, all filled
        // from the stored state.
        spinnerStakeType.selectValue(RoadStakeState.getInstance().getOffsetMode());

        //桥梁、锥坡编辑
        bindClickListener(R.id.button_BridgeEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
                {
                    return;
                }
                if (RoadStakeState.getInstance().getStakeMode() == ROAD_STAKE_TYPE_SKEW_BRIDGE)
                {
                    tagRoadBridgeItem item = RoadStakeState.getInstance().getBridgeItem();
                    // With no bridge selected, the library opens so one can be picked. Both paths
                    // use request code 215.
                    if (item == null)
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, RoadBridgeLibraryManageActivity.class);
                        intent.putExtra("ReturnToSurveyMain", true);
                        startActivityForResult(intent, 215);
                        return;
                    }

                    Intent intent = new Intent(MainPointSurveyActivity.this, EditRoadBridgeItemActivity.class);
                    intent.putExtra("ReturnToSurveyMain", true);
                    intent.putExtra("Position", RoadStakeState.getInstance().getBridgeIndex());
                    // The item is passed as its string form together with its index, so the editor
                    // can write it back in place.
                    intent.putExtra("RoadBridgeItem", item.toString());
                    startActivityForResult(intent, 215);
                }
                else if (RoadStakeState.getInstance().getStakeMode() == ROAD_STAKE_TYPE_CONICAL_SLOPE)
                {
                    tagConicalSlopeItem conicalSlopeItem = RoadStakeState.getInstance().getConicalItem();
                    // With no slope selected, the slope library opens instead of the editor.
                    if (conicalSlopeItem == null)
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, ConicalSlopeLibraryManageActivity.class);
                        intent.putExtra("ReturnToSurveyMain", true);
                        startActivityForResult(intent, 215);
                        return;
                    }
                    Intent intent = new Intent(MainPointSurveyActivity.this, EditConicalSlopeItemActivity.class);
                    intent.putExtra("ReturnToSurveyMain", true);
                    intent.putExtra("Position", RoadStakeState.getInstance().getConicalIndex());
                    intent.putExtra("ConicalSlopeItem", conicalSlopeItem.toString());
                    startActivityForResult(intent, 215);
                }
            }
        });

        //锥坡数据
        CustomDropDownSpinner spinnerConicalSlope = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerConicalSlope);
        spinnerConicalSlope.setListener(new CustomDropDownSpinner.SelectListener() {
            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                RoadStakeState.getInstance().setSlopeNodeIndex(nSelectedValue);
            }
        });

        //桥梁数据
        CustomDropDownSpinner spinnerRoadBridgeItem = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeData);
        spinnerRoadBridgeItem.setListener(new CustomDropDownSpinner.SelectListener() {
            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // The data spinner serves both modes, so its value is stored by the current stake
                // mode.
                if (RoadStakeState.getInstance().getStakeMode() == ROAD_STAKE_TYPE_SKEW_BRIDGE)
                {
                    RoadStakeState.getInstance().setBridgeIndex(nSelectedValue);
                }
                else if (RoadStakeState.getInstance().getStakeMode() == ROAD_STAKE_TYPE_CONICAL_SLOPE)
                {
                    RoadStakeState.getInstance().setConicalIndex(nSelectedValue);

                    // The section list comes from the slope just selected, so it must be read
                    // after setConicalSlopeIndex.
                    SectionListBase conicalSlopeList = RoadStakeState.getInstance().getSlopeNodes();
                    CustomDropDownSpinner spinnerConicalSlope = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerConicalSlope);
                    spinnerConicalSlope.clear();
                    for(int i = 0; i < conicalSlopeList.size(); ++i)
                    {
                        spinnerConicalSlope.addLabel(conicalSlopeList.get(i).stakeName);
                    }
                    // Sections are added with labels only, so the section index is their position
                    // in the list.
                    spinnerConicalSlope.selectValue(RoadStakeState.getInstance().getSlopeNodeIndex());
                }
            }
        });

        // Bridge stake types are labels only, so the stored type is the label's position, 0 to 8.
        CustomDropDownSpinner spinnerBridgeType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeType);
        spinnerBridgeType.clear();
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_0));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_1));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_2));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_3));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_4));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_5));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_6));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_7));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_8));
        spinnerBridgeType.setListener(new CustomDropDownSpinner.SelectListener() {
            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                RoadStakeState.getInstance().setBridgeNodeIndex(nSelectedValue);
            }
        });
        spinnerBridgeType.selectValue(RoadStakeState.getInstance().getBridgeNodeIndex());


        //模式切换
        CustomDropDownSpinner spinnerRoadStakeMode = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerStakeMode);
        spinnerRoadStakeMode.clear();
        spinnerRoadStakeMode.addItem(getString(R.string.main_menu_survey_road_stakeout_point), RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
        spinnerRoadStakeMode.addItem(getString(R.string.main_menu_survey_road_stakeout_cross_section), RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());
        spinnerRoadStakeMode.addItem(AppUtils.getStringRes(R.string.main_menu_survey_road_measure_cross_section), RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());
        spinnerRoadStakeMode.addItem(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_bridge_section), RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE.getValue());
        spinnerRoadStakeMode.addItem(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_conical_slope), RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
        spinnerRoadStakeMode.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // The mode is stored before the lists are rebuilt, because the later listeners
                // check getRoadStakeType.
                RoadStakeType roadStakeType = RoadStakeType.fromValue(nSelectedValue);
                RoadStakeState.getInstance().setStakeType(roadStakeType);

                // Bridge and conical-slope modes swap the mileage panel for the bridge panel and
                // reuse one data spinner, whose values are item indexes.
                if (ROAD_STAKE_TYPE_SKEW_BRIDGE == roadStakeType || roadStakeType == ROAD_STAKE_TYPE_CONICAL_SLOPE)
                {
                    setViewVisibility(R.id.linearLayout_RoadMileage, View.GONE);
                    setViewVisibility(R.id.linearLayout_RoadBridge, View.VISIBLE);
                    setViewVisibility(R.id.dropDownSpinnerBridgeType, ROAD_STAKE_TYPE_SKEW_BRIDGE == roadStakeType ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.dropDownSpinnerConicalSlope, ROAD_STAKE_TYPE_CONICAL_SLOPE == roadStakeType ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.dropDownSpinnerStakeType, View.GONE);

                    CustomDropDownSpinner spinnerRoadBridge = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeData);
                    // The shared data spinner is cleared so that bridge and slope entries are
                    // never mixed when the mode changes.
                    spinnerRoadBridge.clear();

                    if (ROAD_STAKE_TYPE_SKEW_BRIDGE == roadStakeType)
                    {
                        tagRoadBridgeItem roadBridgeItem = new tagRoadBridgeItem();
                        for(int i = 0; i < RoadStakeState.getInstance().getRoadBridgeCount(); ++i)
                        {
                            RoadStakeState.getInstance().getRoadBridgeItem(i, roadBridgeItem);

                            // An extra argument is passed beyond the two placeholders. Back
                            // mileage gets a bracketed tag after the formatted station.
                            String szMileageInfo = roadBridgeItem.getAfterMileage() ?
                                    TextFormat.format2("%s[%s]", TextFormat.formatMileage(roadBridgeItem.getMileage(), true, true), AppUtils.getStringRes(R.string.string_mileage_back), true)
                                    : TextFormat.format2("%s", TextFormat.formatMileage(roadBridgeItem.getMileage(), true, true));

                            spinnerRoadBridge.addItem(TextFormat.format2("%s(%s)", roadBridgeItem.getName(), szMileageInfo), i);
                        }
                        // Selecting the stored index runs the data listener, which stores the
                        // bridge index for this mode.
                        spinnerRoadBridge.selectValue(RoadStakeState.getInstance().getBridgeIndex());
                    }
                    else if (ROAD_STAKE_TYPE_CONICAL_SLOPE == roadStakeType)
                    {
                        tagConicalSlopeItem conicalSlopeItem = new tagConicalSlopeItem();
                        for(int i = 0; i < RoadStakeState.getInstance().getConicalSlopeCount(); ++i)
                        {
                            RoadStakeState.getInstance().getConicalSlopeItem(i, conicalSlopeItem);

                            String szMileageInfo = conicalSlopeItem.isAfterMileage() ?
                                    TextFormat.format2("%s[%s]", TextFormat.formatMileage(conicalSlopeItem.getMileage(), true, true), AppUtils.getStringRes(R.string.string_mileage_back), true)
                                    : TextFormat.format2("%s", TextFormat.formatMileage(conicalSlopeItem.getMileage(), true, true));

                            spinnerRoadBridge.addItem(TextFormat.format2("%s(%s)", conicalSlopeItem.getName(), szMileageInfo), i);
                        }
                        // For conical slope, this selection also refills the slope-section spinner
                        // through the data listener.
                        spinnerRoadBridge.selectValue(RoadStakeState.getInstance().getConicalIndex());
                    }
                }
                else
                {
                    setViewVisibility(R.id.linearLayout_RoadMileage, View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_RoadBridge, View.GONE);

                    CustomDropDownSpinner spinnerStakeType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerStakeType);
                    // Both lists are cleared for every non-bridge mode. A mode that adds nothing
                    // leaves a list empty, and its stored value is not reselected.
                    spinnerStakeType.clear();

                    CustomDropDownSpinner spinnerMileageType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType);
                    spinnerMileageType.clear();


                    //更新数据
                    switch(roadStakeType)
                    {
                        case ROAD_STAKE_TYPE_POINT :
                        {
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_0), 0);
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_1), 1);
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_2), 2);
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_3), 3);
                        }
                        break;

                        case ROAD_STAKE_TYPE_CROSS_SECTION :
                        {
                            // Mileage modes 0 and 1 are offered only when mileage data exists.
                            // Mode 2 is offered whenever point or surface data exists.
                            if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && RoadStakeState.getInstance().getCrossSectionCount() > 0)
                            {
                                if (RoadStakeState.getInstance().isSupportRealCrossSection())
                                {
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_0), 0);
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_1), 1);
                                }
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_2), 2);
                            }
                            else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && RoadStakeState.getInstance().getCrossSectionSurfCount() > 0)
                            {
                                if (RoadStakeState.getInstance().isSupportRealCrossSection())
                                {
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_0), 0);
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_1), 1);
                                }
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_2), 2);
                            }
                            else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN  && (RoadStakeState.getInstance().getRoadSectionCount() + RoadStakeState.getInstance().getSlopeCrossSectionCount()) > 0)
                            {
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_0), 0);
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_1), 1);
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_2), 2);
                            }
                            // Mode 3 is the custom section library and is always offered, so this
                            // list is never empty in cross-section mode.
                            spinnerMileageType.addItem(getString(R.string.string_cross_section_type_3), 3);
                        }
                        break;

                        case ROAD_STAKE_TYPE_TRANSECT :
                        {
                            // Transect mode has no offset and offers only the list modes 1 and 2.
                            setViewVisibility(R.id.linearLayout_Offset, View.GONE);
                            spinnerMileageType.addItem(getString(R.string.string_mileage_type_1), 1);
                            spinnerMileageType.addItem(getString(R.string.string_mileage_type_2), 2);
                        }
                        break;

                        default:
                            break;
                    }

                    // Only point mode fills the stake-type list, so this hides the spinner in
                    // every other mode.
                    spinnerStakeType.setVisibility(spinnerStakeType.getCount()>0?View.VISIBLE:View.GONE);
                    if (spinnerStakeType.getCount()>0)
                    {
                        spinnerStakeType.selectValue(RoadStakeState.getInstance().getOffsetMode());
                    }
                    if (spinnerMileageType.getCount()>0)
                    {
                        spinnerMileageType.selectValue(RoadStakeState.getInstance().getPointMode());
                    }

                    // The offset row is set again after both reselects have run, so it matches the
                    // final stored stake and mileage types.
                    if (RoadStakeState.getInstance().getStakeMode() == ROAD_STAKE_TYPE_POINT)
                    {
                        if (RoadStakeState.getInstance().getOffsetMode() == 3 )
                        {
                            setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getRoadSectionCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                        else
                        {
                            setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getOffsetMode() == 0 || RoadStakeState.getInstance().getPointMode() == 2 ? View.GONE : View.VISIBLE);
                        }
                    }
                    else
                    {
                        setViewVisibility(R.id.linearLayout_Offset, View.GONE);
                    }
                }
            }

        });
        // This is the last step of setup. Selecting the stored mode rebuilds the stake-type and
        // mileage lists that the earlier listeners depend on.
        spinnerRoadStakeMode.selectValue(RoadStakeState.getInstance().getStakeMode().getValue());
    }

  private void onMapPointSelected(EntityRef mapEntityRef, float x, float y) {
    if (ToolManager.getInstance().hasTool()) {
      // 交互工具已激活：点选的实体交给当前工具；点在工具自身的线实体上时，改用附近的节点或所点线段
      if (mapEntityRef != null && ToolManager.getInstance().isIncomplete()) {
        CadEntity entity = mapEntityRef.entity;
        if (entity instanceof CadElement) {
          CadElement mapElement = (CadElement) entity;

          CadElement toolElement = ToolManager.getInstance().getEntity();
          if (toolElement != null && mapElement instanceof CadPolylineEntity) {
            // A tap counts as hitting the tool's own line either when it is the same object or
            // when both share a positive entity id; an id of zero or below never matches by id.
            if (toolElement == mapElement || (mapElement.getEntityId() > 0 && mapElement.getEntityId() == toolElement.getEntityId())) {
              float fTolerance = getDrawPanel().getScreenMapConvert().getPointSize();
              double[] dTemp = getDrawPanel().getScreenMapConvert().getTouchArea(x, y, fTolerance);

              // The touch tolerance is widened into a map-space range; indices 0 and 2 go first,
              // then 1 and 3, following the order findNearestPoint takes.
              Point3D pointTemp = toolElement.findNearestPoint(dTemp[0], dTemp[2], dTemp[1], dTemp[3]);
              // A nearby vertex is wrapped in a one-point element, and onChanged is called after
              // adding it, so the tool receives a point instead of the whole polyline.
              if (pointTemp != null) {
                CadElement pointElement = new CadPointElement();
                pointElement.addElement(pointTemp);
                pointElement.onChanged();
                mapElement = pointElement;
              } else {
                // With no vertex inside the tolerance, the tool receives just the segment under
                // the tap.
                mapElement = ((CadPolylineEntity) mapElement).getHitSegment();
              }
            }
          }
          ToolManager.getInstance().setEntity(mapElement);
        }
      }
      refreshFunctionPanel();
      setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
    } else {
      if (mapEntityRef != null && mapEntityRef.entity != null) {
        if (this.getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE || this.getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST) {
          // 多点选确认按钮栏已显示时不再处理
          int nVisible = getViewVisibility(R.id.linearLayout_MultiSelectButton);
          // getViewVisibility returning 0 means View.VISIBLE, so a second tap is ignored while the
          // multi-select confirm bar is already showing.
          if (0 == nVisible) {
            return;
          }

          if (mapEntityRef != null && mapEntityRef.entity instanceof CadPolylineEntity) {
            // 范围选点模式时，只接受点击在闭合线实体上
            if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || ((CadPolylineEntity) mapEntityRef.entity).isClosed()) {
              setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
              setViewVisibility(R.id.button_multi_selected_undo, View.GONE);
              setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);

              CadDataManager.getInstance().setHoverSelection(mapEntityRef);

              drawPanelView.invalidate();
            }
          }
          // Both multi-select modes stop here, so the single-select button bar and the bottom menu
          // are never touched for them.
          return;
        }
        // In select modes only point entities open the selection bar; other entity types are
        // ignored.
        if (mapEntityRef.entity.getEntityType() != EntityType.ENTITY_TYPE_POINT && getWorkMode().isSelectMode()) {
          return;
        }
        setViewVisibility(R.id.linearLayout_SelectButton, View.VISIBLE);
        
        if (mapEntityRef.entity instanceof CadPolylineEntity)
        {			
          setViewVisibility(R.id.button_selected_edit, View.VISIBLE);
        }
        else
        {
          setViewVisibility(R.id.button_selected_edit, View.GONE);
        }

        // Read-only sources never show delete or edit, overriding the edit visibility chosen just
        // above.
        if (!mapEntityRef.style.isEditable())
        {
          setViewVisibility(R.id.button_selected_delete, View.GONE);
          setViewVisibility(R.id.button_selected_edit, View.GONE);
        }
        else
        {
          setViewVisibility(R.id.button_selected_delete, View.VISIBLE);
        }

        // The distance button appears only in CAD edit and the two survey modes, and only for
        // point entities when the setting allows it.
        if (getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT && getWorkMode() != WorkMode2.WORK_MODE_SURVEY && getWorkMode() != WorkMode2.WORK_MODE_SURVEY_TPS)
        {
          setViewVisibility(R.id.button_selected_distance, View.GONE);
        }
        else
        {
          setViewVisibility(R.id.button_selected_distance, mapEntityRef.entity instanceof PointEntity && AppUtils.getInstance().isShowSelectedDistance() ? View.VISIBLE : View.GONE);
        }
      } else {
        setViewVisibility(R.id.linearLayout_SelectButton, View.GONE);
      }

      // The bottom menu is hidden while the selection bar shows, and restored only when the
      // function panel is also gone, so an open function panel keeps it hidden.
      if (findViewById(R.id.linearLayout_SelectButton).getVisibility() == View.VISIBLE) {
        setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
      } else if (findViewById(R.id.linearLayout_Function).getVisibility() == View.GONE) {
        setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
      }

      // Passing null here clears the hover highlight when the tap hit nothing.
      CadDataManager.getInstance().setHoverSelection(mapEntityRef);

      if (this.getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT)
      {
        // Record and settings appear in CAD edit only when nothing is selected and both survey and
        // name input are enabled.
        boolean bEdit = CadConfig.getInstance().isEnableSurvey() && mapEntityRef == null && CadConfig.getInstance().isEnableInputName();
        setViewVisibility(R.id.linearLayout_SurveySettings, bEdit ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Record, bEdit ? View.VISIBLE : View.GONE);
        updateCodeNote(getViewText(R.id.editText_Code));
      }
      else if (this.getWorkMode() == WorkMode2.WORK_MODE_SURVEY)
      {
        // In survey mode the settings row also needs the move-down button hidden; a custom layout
        // keeps record and settings available even with a selection.
        setViewVisibility(R.id.linearLayout_SurveySettings, ( mapEntityRef == null || findViewById(R.id.linearLayout_Custom) != null) && getViewVisibility(R.id.button_MoveDown) == View.GONE ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Record, (mapEntityRef != null && findViewById(R.id.linearLayout_Custom) == null) ? View.GONE : View.VISIBLE);
        updateCodeNote(getViewText(R.id.editText_Code));
      }
    }

    // Stakeout display and redraw run on every path except the early multi-select returns.
    refreshStakeoutDisplay();
    
    drawPanelView.invalidate();
  }

  /**
   * 删除点位时的确认弹框：确认后按实体类型从放样点、测量点或图形数据中删除，并刷新显示。
   * @param entity 待删除实体
   */
  private void confirmDeletePoint(CadEntity entity) {
    new MessageDialog(MainPointSurveyActivity.this, R.string.string_prompt, R.string.string_prompt_message_delete_record_point,
        R.string.button_ok, R.string.button_cancel)
        .setListener(new MessageDialog.OnDialogButtonListener() {
          @Override
          public void onPositiveClick(View buttonView, DialogInterface dialog, int nWhich) {
            // PointElement is tested before PointEntity, so a stake point goes to the stakeout
            // manager before the survey-point branch is tried.
            if (entity instanceof PointElement) {
              StakeoutManager.getInstance().removeStakePoint((PointElement) entity);
            } else if (entity instanceof PointEntity) {
              // Survey points are only marked deleted in the project database, not removed as CAD
              // entities.
              ProjectDatabase.getInstance().markPointDeleted(entity.getHandle());
            } else if (entity instanceof CadElement) {
              CadDataManager.getInstance().removeEntity((CadElement) entity);
            }
            // The hover selection is cleared after deletion so nothing stays highlighted that no
            // longer exists.
            CadDataManager.getInstance().clearHoverSelection();
            drawPanelView.invalidate();
            resetSurveyMode();
          }

          @Override
          public void onNegativeClick(View buttonView, DialogInterface dialog, int nWhich) {
          }
        })
        .showQuietly();
  }

  private void updateModeValue() {
    CustomInfoView customInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
    customInfoView.reloadLabels();

    String strModeValue = "";
    // 按工作模式的序号显示放样目标、GIS 实体库或当前图层
    switch (getWorkMode().ordinal()) {
      // Stakeout modes show a target label, with the target name appended only when one is set,
      // leaving just the label otherwise.
      case 15:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (LineStakeout.getInstance().getActiveItem() != null) {
          strModeValue += LineStakeout.getInstance().getActiveItem().getName();
        }
        break;
      case 16:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (CurveStakeout.getInstance().getCurveElement() != null) {
          strModeValue += CurveStakeout.getInstance().getCurveElement().name;
        }
        break;

      case 14:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (StakeoutManager.getInstance().getCurrentStakePoint() != null) {
          strModeValue += StakeoutManager.getInstance().getCurrentStakePoint().pointName;
        }
        break;

      case 13:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (StakeTriangleLayer.getInstance().getStakeSource() != null) {
          strModeValue += StakeTriangleLayer.getInstance().getStakeSource().surfaceName;
        }
        break;

      case 7:
      case 32:
      case 33:
      case 8:
        strModeValue = FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getLabel();
        break;

      // Layer names are compared; when they match, a single name is shown, for example the layer
      // label followed by one name, otherwise both names joined with a slash.
      default:
        String strLayerName = ProjectDatabase.getInstance().getCurrentLayerName();
        String strEntityLayerName = CadDataManager.getInstance().getCurrentLayer().getName();
        if (strEntityLayerName.equals(strLayerName)) {
          strModeValue = TextFormat.format("%s:%s", getString(R.string.label_map_layer), strLayerName);
        } else {
          strModeValue = TextFormat.format("%s:%s/%s", getString(R.string.label_map_layer), strLayerName, strEntityLayerName);
        }
        break;
    }

    setViewText(R.id.textView_ModeValue, strModeValue);
    // The measure-height row is shown exactly when the mode value row is not visible.
    setViewVisibility(R.id.linearLayout_MeasureHeight, getViewVisibility(R.id.linearLayout_ModeValue) == View.VISIBLE ? View.GONE : View.VISIBLE);

  }

    /**
     * Fills the stakeout panel from the current stake result. With no result, the compass target
     * is reset to azimuth 0 and distance 0 and the visible deltas show "?". When the direction
     * layout is hidden, the code field is also filled and either a section view or a plan view is
     * drawn. When the direction layout is visible, only the height line is updated.
     */
    private void refreshStakeoutDisplay() {
        tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
        if (null == stakeResult) {
            ((CustomStakeoutCompass) findViewById(R.id.compassStakeout)).setTarget(0.0f, 0.0);
            setViewText(R.id.text_des_deltaX, "?");
            setViewText(R.id.text_des_deltaY, "?");
            setViewText(R.id.text_des_deltaH, "?");
            setViewText(R.id.text_dms_titleH, "?");
            return;
        }

        // When the direction layout is visible, only the height line under it is refreshed, in the
        // final else branch.
        if (getViewVisibility(R.id.layout_dsm_direction) != View.VISIBLE) {
            DefaultValueType defaultValueType = PointSurveyConfig.getInstance().getCodeTypeForCurrentMode();

            // 目标里程
            if (defaultValueType == DefaultValueType.DEFAULT_TYPE_TARGET_MILEAGE) {
                // Target mileage fills the code field from whichever stakeout owns the current
                // node; each branch leaves the field unchanged when its node is null.
                if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD) {
                    RoadStakeData stakeData = RoadStakeState.getInstance().getCurrentStake();
                    if (null != stakeData) {
                        setViewText(R.id.editText_Code,
                                TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeData.offsetValue)));
                    }
                } else if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_LINE) {
                    tagStakeNode stakeNode = LineStakeout.getInstance().getCurrentStakeNode();
                    if (null != stakeNode) {
                        setViewText(R.id.editText_Code,
                                TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeNode.getMileage())));
                    }
                } else if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CURVE) {
                    tagStakeNode stakeNode = CurveStakeout.getInstance().getCurrentStakeNode();
                    if (null != stakeNode) {
                        setViewText(R.id.editText_Code,
                                TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeNode.getMileage())));
                    }
                } else if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT) {
                    // In object stakeout, only point-type stakes carry a mileage for the code
                    // field; other stake types leave the field untouched.
                    RoadStakeType stakeType = RoadStakeoutManager.getInstance().getStakeType();
                    if (stakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
                        tagStakeNode stakeNode = RoadStakeoutManager.getInstance().getSelectedNode();
                        if (null != stakeNode) {
                            setViewText(R.id.editText_Code,
                                    TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeNode.getMileage())));
                        }
                    }
                }
            }
            // 放样里程
            else if (defaultValueType == DefaultValueType.DEFAULT_TYPE_STAKE_MILEAGE) {
                setViewText(R.id.editText_Code,
                        TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeResult.getStakeMileage())));
            }

            UnitType unitConverter = ProjectManager.getInstance().getDistanceUnit();

            // 断面放样结果
            if (drawPanelView.isStakeoutFullView()) {
                tagSectionStakeResult sectionStakeResult = null;

                // Work modes not listed leave sectionStakeResult null, and every value that
                // depends on it shows "?".
                switch (WorkModeManager.getInstance().getWorkMode()) {
                    case WORK_MODE_STAKEOUT_LINE:
                    case WORK_MODE_STAKEOUT_CURVE:
                        sectionStakeResult = TargetHeightConfig.getInstance().getSectionStakeResult();
                        break;

                    case WORK_MODE_STAKEOUT_ROAD:
                        sectionStakeResult = RoadStakeState.getInstance().getSectionStakeResult();
                        break;

                    case WORK_MODE_STAKEOUT_OBJECT:
                    case WORK_MODE_STAKEOUT_SLOPE:
                    case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
                        sectionStakeResult = RoadStakeoutManager.getInstance().getSectionResult();
                        break;
                }

                // 箭头显示模式
                if (StakeoutConfig.getInstance().isDisplayStakeIconMode()) {

                    double deltaDN = stakeResult.getDeltaHeight();

                    ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                    if (deltaDN >= 0) {
                        imageView_DirectionNorth.setImageResource(R.drawable.icon_to_fill);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_up_move));
                    } else {
                        imageView_DirectionNorth.setImageResource(R.drawable.icon_to_cut);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_down_move));
                    }

                    // A negative vertical state marks the value as unusable; the arrow and title
                    // are still set from the sign, but the value shows "?".
                    if (null != sectionStakeResult && sectionStakeResult.getUpIndex() >= 0) {
                        setViewText(R.id.text_des_deltaX,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN))),
                                        unitConverter.getSymbol()));
                    } else {
                        setViewText(R.id.text_des_deltaX, "?");
                    }

                    boolean isInYSection = true;
                    // 断面结果无效时，按高差方向选择图标
                    double deltaE = deltaDN;
                    // When the section result is missing or its cross state is negative, deltaE
                    // keeps the height difference, so the east arrow follows the height direction
                    // but its value shows "?".
                    if (null != sectionStakeResult && sectionStakeResult.getRightIndex() >= 0) {
                        double angle = GeoMath.azimuth(0.0, 0.0, sectionStakeResult.getDetalUp(), sectionStakeResult.getDetalRight());
                        // Azimuths strictly inside 0 to 90 or 180 to 270 degrees switch to the cut
                        // icons; exactly 0, 90, 180 or 270 stays on the fill icons. For example, a
                        // direction of (1, 1) gives 45 degrees and selects the cut icons.
                        if ((angle > 0.0 && angle < 90.0) || (angle > 180.0 && angle < 270.0)) {
                            isInYSection = false;
                        }

                        deltaE = sectionStakeResult.getDetalRight();
                    }

                    ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);

                    if (deltaE >= 0) {
                        imageView_DirectionEast.setImageResource(
                                isInYSection ?
                                        R.drawable.icon_to_fill_less
                                        :
                                        R.drawable.icon_to_cut_more);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_cut_more));
                    } else {
                        imageView_DirectionEast.setImageResource(isInYSection ? R.drawable.icon_to_fill_more
                                : R.drawable.icon_to_cut_less);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_cut_less));
                    }

                    if (null != sectionStakeResult && sectionStakeResult.getRightIndex() >= 0) {
                        setViewText(R.id.text_des_deltaY,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE))),
                                        unitConverter.getSymbol()));
                    } else {
                        setViewText(R.id.text_des_deltaY, "?");
                    }

                    // Without a section result the side offset counts as 0, which selects the
                    // right-move arrow and title while the value shows "?".
                    double deltaH = 0.0;
                    if (null != sectionStakeResult) {
                        deltaH = sectionStakeResult.getDetalFill();
                    }

                    ImageView imageView_DirectionHeight = (ImageView) findViewById(R.id.img_direction_height);
                    if (deltaH >= 0) {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_cut_right);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_right_move));
                    } else {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_cut_left);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_left_move));
                    }

                    if (null != sectionStakeResult && sectionStakeResult.getFillIndex() >= 0) {
                        setViewText(R.id.text_des_deltaH,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH))),
                                        unitConverter.getSymbol()));
                    } else {
                        setViewText(R.id.text_des_deltaH, "?");
                    }
                }
                // 文字显示模式
                else {
                    double deltaDN = stakeResult.getDeltaHeight();
                    setViewText(R.id.text_des_deltaNorth,
                            TextFormat.format("%s:%s", getString(deltaDN >= 0 ? R.string.string_display_bar_to_up_move
                                            : R.string.string_display_bar_to_down_move),
                                    (null != sectionStakeResult &&
                                            sectionStakeResult.getUpIndex() >= 0)
                                            ?
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN)))
                                            :
                                            "?"));

                    // Unlike the arrow mode, text mode falls back to 0 rather than the height
                    // difference, so a missing section result always reads as a cut-more prompt.
                    double deltaE = 0.0;
                    if (null != sectionStakeResult) {
                        deltaE = sectionStakeResult.getDetalRight();
                    }
                    setViewText(R.id.text_des_deltaEast,
                            TextFormat.format("%s:%s", getString(deltaE >= 0 ? R.string.string_display_bar_to_cut_more
                                            : R.string.string_display_bar_to_cut_less),
                                    (null != sectionStakeResult &&
                                            sectionStakeResult.getRightIndex() >= 0)
                                            ?
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE)))
                                            :
                                            "?"));

                    double deltaH = 0.0;
                    if (null != sectionStakeResult) {
                        deltaH = sectionStakeResult.getDetalFill();
                    }
                    setViewText(R.id.text_des_deltaHeight,
                            TextFormat.format("%s:%s", getString(deltaH >= 0 ? R.string.string_display_bar_right_move
                                            : R.string.string_display_bar_left_move),
                                    (null != sectionStakeResult && sectionStakeResult.getFillIndex() >= 0)
                                            ?
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH)))
                                            :
                                            "?"));
                }
            }

            else {
                // 箭头显示模式
                if (StakeoutConfig.getInstance().isDisplayStakeIconMode()) {
                    double deltaH = stakeResult.getDeltaHeight();

                    ImageView imageView_DirectionHeight = (ImageView) findViewById(R.id.img_direction_height);
                    if (deltaH >= 0) {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_fill);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
                    } else {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_cut);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
                    }
                    setViewText(R.id.text_des_deltaH,
                            TextFormat
                                    .format("%s%s",
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH))),
                                            unitConverter.getSymbol()));

                    // Point stakes on a road without a ready device get forward and right deltas
                    // relative to the road. The sign is flipped when stakeout runs forward, so +2
                    // m becomes -2 m and the backward arrow is shown.
                    if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD
                            && RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT
                            && !isDeviceReady()) {
                        // 前后方向
                        double deltaC = stakeResult.getDetalFront();
                        deltaC *= (RoadStakeoutConfig.getInstance().isStakeoutForward() ? -1 : 1);

                        ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                        if (deltaC >= 0) {
                            imageView_DirectionNorth.setImageResource(R.drawable.icon_to_front);
                            setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                        } else {
                            imageView_DirectionNorth.setImageResource(R.drawable.icon_to_back);
                            setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                        }
                        setViewText(R.id.text_des_deltaX,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(
                                                unitConverter.convertFromMeters(Math.abs(deltaC))),
                                        unitConverter.getSymbol()));

                        // 左右方向
                        double deltaR = stakeResult.getDetalRight();
                        deltaR *= (RoadStakeoutConfig.getInstance().isStakeoutForward() ? -1 : 1);
                        ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);
                        if (deltaR >= 0) {
                            imageView_DirectionEast.setImageResource(R.drawable.icon_to_right);
                            setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                        } else {
                            imageView_DirectionEast.setImageResource(R.drawable.icon_to_left);
                            setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                        }

                        setViewText(R.id.text_des_deltaY,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(
                                                unitConverter.convertFromMeters(Math.abs(deltaR))),
                                        unitConverter.getSymbol()));
                    } else {

                        if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                            // 前后方向
                            double deltaDN = stakeResult.getDeltaForward();

                            ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                            if (deltaDN >= 0) {
                                // With a ready device whose IO type is not in normal direction,
                                // the arrow images are swapped while the title text keeps the
                                // sign-based wording.
                                if (isDeviceReady() && TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_back);
                                } else {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_front);
                                }
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                            } else {
                                if (isDeviceReady() && TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_front);
                                } else {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_back);
                                }
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                            }
                            setViewText(R.id.text_des_deltaX,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaDN))),
                                            unitConverter.getSymbol()));

                            // 左右方向
                            double deltaE = stakeResult.getDeltaRight();
                            ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);
                            if (deltaE >= 0) {
                                if (isDeviceReady() && TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_left);
                                } else {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_right);
                                }
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                            } else {
                                if (isDeviceReady() && TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_right);
                                } else {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_left);
                                }
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                            }
                            setViewText(R.id.text_des_deltaY,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaE))),
                                            unitConverter.getSymbol()));
                        } else {
                            // 南北方向
                            double deltaDN = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth()
                                    : stakeResult.getDeltaNorth();

                            ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                            if (deltaDN >= 0) {
                                imageView_DirectionNorth.setImageResource(R.drawable.icon_to_north);
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
                            } else {
                                imageView_DirectionNorth.setImageResource(R.drawable.icon_to_south);
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
                            }
                            setViewText(R.id.text_des_deltaX,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaDN))),
                                            unitConverter.getSymbol()));

                            // 东西方向
                            double deltaE = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast()
                                    : stakeResult.getDeltaEast();
                            ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);
                            if (deltaE >= 0) {
                                imageView_DirectionEast.setImageResource(R.drawable.icon_to_east);
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
                            } else {
                                imageView_DirectionEast.setImageResource(R.drawable.icon_to_west);
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
                            }
                            setViewText(R.id.text_des_deltaY,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaE))),
                                            unitConverter.getSymbol()));
                        }
                    }
                }

                // 文字显示模式
                else {
                    // 上下偏差
                    double deltaH = stakeResult.getDeltaHeight();
                    setViewText(R.id.text_des_deltaHeight,
                            TextFormat.format("%s:%s",
                                    getString(deltaH >= 0 ? R.string.string_display_bar_to_fill
                                            : R.string.string_display_bar_to_cut),
                                    TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH)))));

                    if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                        // 前后偏差
                        double deltaDN = stakeResult.getDeltaForward();
                        setViewText(R.id.text_des_deltaNorth,
                                TextFormat.format("%s:%s", getString(deltaDN >= 0 ? R.string.string_display_bar_forward
                                                : R.string.string_display_bar_backward),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN)))));

                        // 左右偏差
                        double deltaE = stakeResult.getDeltaRight();
                        setViewText(R.id.text_des_deltaEast,
                                TextFormat.format("%s:%s",
                                        getString(deltaE >= 0 ? R.string.string_display_bar_right
                                                : R.string.string_display_bar_left),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE)))));
                    } else {
                        // 南北偏差
                        double deltaDN = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth()
                                : stakeResult.getDeltaNorth();
                        setViewText(R.id.text_des_deltaNorth,
                                TextFormat.format("%s:%s",
                                        getString(deltaDN >= 0 ? R.string.string_display_bar_to_north
                                                : R.string.string_display_bar_to_south),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN)))));

                        // 东西偏差
                        double deltaE = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast()
                                : stakeResult.getDeltaEast();
                        setViewText(R.id.text_des_deltaEast,
                                TextFormat.format("%s:%s",
                                        getString(deltaE >= 0 ? R.string.string_display_bar_to_east
                                                : R.string.string_display_bar_to_west),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE)))));
                    }
                }

                // The compass is only updated in the plan view; section stakeout leaves it at its
                // previous target.
                CustomStakeoutCompass compassStakeout = findViewById(R.id.compassStakeout);
                if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                    compassStakeout.setTarget((float) stakeResult.getCorrectedAzimuth(), stakeResult.getDistance());
                } else {
                    compassStakeout.setTarget((float) stakeResult.getAzimuth(), stakeResult.getDistance());
                }
            }
        } else {
            double dDN = stakeResult.getDeltaHeight();

            ImageView imageView_2 = findViewById(R.id.img_dms_height);

            UnitType unitConverter = ProjectManager.getInstance().getDistanceUnit();
            if (dDN >= 0) {
                imageView_2.setImageResource(R.drawable.icon_to_fill);
            } else {
                imageView_2.setImageResource(R.drawable.icon_to_cut);
            }

            // A visible height icon already shows fill or cut, so only the value is written.
            // Without the icon, the text carries the fill or cut word itself, for example
            // "fill:0.250m".
            if (imageView_2.getVisibility() == View.VISIBLE) {
                setViewText(R.id.text_dms_titleH,
                        TextFormat.format("%s%s",
                                TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(dDN))),
                                unitConverter.getSymbol()));
            } else {
                if (dDN >= 0) {
                    setViewText(R.id.text_dms_titleH,
                            TextFormat.format("%s:%s%s",
                                    AppHelper.getString(R.string.string_display_bar_to_fill),
                                    TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(dDN))),
                                    unitConverter.getSymbol()));
                } else {
                    setViewText(R.id.text_dms_titleH,
                            TextFormat.format("%s:%s%s",
                                    AppHelper.getString(R.string.string_display_bar_to_cut),
                                    TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(dDN))),
                                    unitConverter.getSymbol()));
                }
            }
        }
    }

    /**
     * Shortcut for the global work mode; the section switch reads the same manager directly.
     */
    private WorkMode2 getWorkMode() {
        return WorkModeManager.getInstance().getWorkMode();
    }

    /**
     * Redraws the panel and sets up the function bar for the active CAD tool, or otherwise for the
     * current CAD entity. With neither, the bar is hidden and the code input is refreshed from the
     * code field.
     */
    private void refreshFunctionPanel() {
        drawPanelView.invalidate();

        if (ToolManager.getInstance().hasTool()) {
            setViewVisibility(R.id.linearLayout_FunctionValue, View.VISIBLE);

            // Selected entities are reloaded with empty filters before the input is set up, both
            // for a tool and for an entity.
            CadDataManager.getInstance().loadSelectedEntities("", "");

            setViewVisibility(R.id.linearLayout_Note, View.GONE);

            setupFunctionValueInput(ToolManager.getInstance().getElementType());

            // When the first element of a rectangle, rect offset point or two-point line angle
            // tool is placed, the library button gives way to skip. Nothing here restores it, so
            // later calls keep whatever visibility was set before.
            if ((ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_RECT_DRAW ||
                    ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT
                    || ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_LINE_ANGLE)
                    &&
                    ToolManager.getInstance().getElementCount() == 1) {
                setViewVisibility(R.id.button_function_value_library, View.GONE);
                setViewVisibility(R.id.button_function_value_skip, View.VISIBLE);
            }

            setViewVisibility(R.id.button_function_cancel, View.VISIBLE);

            if (ToolManager.getInstance().canFinish()) {
                setViewVisibility(R.id.button_function_finish, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_finish, View.GONE);
            }

            setViewVisibility(R.id.button_function_attr, View.GONE);
            setViewVisibility(R.id.button_function_close, View.GONE);

            if (ToolManager.getInstance().hasElementsOrEntity()) {
                setViewVisibility(R.id.button_function_undo, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_undo, View.GONE);
            }

            setViewText(R.id.text_function_info, ToolManager.getInstance().getDescription(this));
        } else {
            if (!CadDataManager.getInstance().hasCurrentEntity()) {
                setViewVisibility(R.id.linearLayout_FunctionValue, View.GONE);
                updateCodeNote(getViewText(R.id.editText_Code));
            } else {
                setViewVisibility(R.id.linearLayout_FunctionValue, View.VISIBLE);

                CadDataManager.getInstance().loadSelectedEntities("", "");

                setViewVisibility(R.id.linearLayout_Note, View.GONE);

                setupFunctionValueInput(CadDataManager.getInstance().getCurrentEntityType());

                setViewVisibility(R.id.button_function_cancel, View.VISIBLE);
                if (CadDataManager.getInstance().hasActiveEntity()) {
                    setViewVisibility(R.id.button_function_close, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.button_function_close, View.GONE);
                }
                if (CadDataManager.getInstance().canFinishEntity()) {
                    setViewVisibility(R.id.button_function_finish, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.button_function_finish, View.GONE);
                }

                // The attribute button appears only for polylines or rectangles whose layer exists
                // and defines at least one extension.
                if (CadDataManager.getInstance().getCurrentEntity() instanceof LabeledPolyline ||
                        CadDataManager.getInstance().getCurrentEntity() instanceof RectElement) {
                    DxfLayer dxfLayer = CadDataManager.getInstance().getCurrentLayer();
                    setViewVisibility(R.id.button_function_attr, null != dxfLayer && dxfLayer.getExtensions().size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    setViewVisibility(R.id.button_function_attr, View.GONE);
                }

                if (CadDataManager.getInstance().hasCurrentEntityPoints()) {
                    setViewVisibility(R.id.button_function_undo, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.button_function_undo, View.GONE);
                }

                // A modified entity shows the finish prompt instead of its name.
                if (CadDataManager.getInstance().isCurrentEntityModified()) {
                    setViewText(R.id.text_function_info, getString(R.string.cad_entity_state_finish));
                } else {
                    setViewText(R.id.text_function_info, CadDataManager.getInstance().getCurrentEntityName(this));
                }
            }
        }
    }

    /**
     * 百度地图
     */
    private void initBaiduMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_baidu);
        boolean bFirst = false;
        // The stub is inflated only the first time Baidu is the chosen map. After that the
        // inflated view is kept, and only its visibility follows the current map type.
        if (mapType.isBaidu() && !baiduMapInflated) {
            baiduMapInflated = true;
            bFirst = true;
            viewStub.inflate();
        }

        if (!baiduMapInflated) {
            return;
        }

        final com.baidu.mapapi.map.MapView mapView = findViewById(R.id.mapView_Baidu);
        if (null != mapView) {
            mapView.setVisibility(mapType.isBaidu() ? View.VISIBLE : View.GONE);

            baiduMap = mapView.getMap();

            // 设置百度地图类型
            if (SettingsStore.getInstance().getValidNetworkMapType() == NetworkMapType.NETWORK_MAP_TYPE_BAIDU_SATELLITE) {
                //卫星图
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            } else if (SettingsStore.getInstance().getValidNetworkMapType() == NetworkMapType.NETWORK_MAP_TYPE_BAIDU_NORMAL) {
                //一般地图
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            }

            // Scale and zoom controls are switched off just once, right after the first inflation.
            if (bFirst) {
                // 不显示百度地图标尺
                mapView.showScaleControl(false);

                // 不显示百度地图ZoomControls
                mapView.showZoomControls(false);
            }
        }
    }

    /**
     * GoogleMap
     */
    private void initGoogleMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_google);
        // Once inflated, the Google map stays in the hierarchy. Later calls only toggle visibility
        // and ask the fragment for the map again, so onMapReady can be called more than once.
        if (mapType.isGoogle() && !googleMapInflated) {
            viewStub.inflate();
            googleMapInflated = true;
        }

        if (!googleMapInflated) {
            return;
        }

        View layoutMapView = findViewById(R.id.mapView_google);
        if (null != layoutMapView) {
            layoutMapView.setVisibility(mapType.isGoogle() ? View.VISIBLE : View.GONE);
        }

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.fragment_GoogleMap);
        if (null != mapFragment) {
            mapFragment.getMapAsync(MainPointSurveyActivity.this);
        }
    }

    private void setupRecordTouch() {
        ImageButton imageButtonRecord = findViewById(R.id.imageButton_Record);

        imageButtonRecord.setOnTouchListener(new View.OnTouchListener() {
            float originCenterX = 0f;
            float originCenterY = 0f;

            float firstXmove = 0f;
            float firstYmove = 0f;

            boolean touchMove = false;

            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int halfSize = buttonSize / 2;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            public boolean onTouch(View view, MotionEvent event) {
                View parent = (View) imageButtonRecord.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstXmove = event.getRawX();
                        firstYmove = event.getRawY();
                        touchMove = false;
                        originCenterX = (imageButtonRecord.getLeft() + imageButtonRecord.getRight()) / 2;
                        originCenterY = (imageButtonRecord.getTop() + imageButtonRecord.getBottom()) / 2;
                        imageButtonRecord.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float f1 = event.getRawX() - firstXmove;
                        float f2 = event.getRawY() - firstYmove;

                        // A press only turns into a drag after the finger travels more than 8 px
                        // on either axis; the reference point is then reset so the button does not
                        // jump by the slop distance.
                        if (!touchMove && (Math.abs(f1) > 8.0f || Math.abs(f2) > 8.0f)) {
                            touchMove = true;
                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();
                        }

                        // Once dragging, each MOVE applies only the delta since the previous
                        // event, because firstXmove and firstYmove are reset at the end of every
                        // applied step.
                        if (touchMove) {
                            float newCenterX = originCenterX + f1;
                            // A step that would push the button's centre closer than half its size
                            // to any parent edge is dropped whole, so the button stops at the
                            // border instead of shrinking.
                            if (newCenterX < halfSize) {
                                break;
                            }
                            if (parent.getWidth() - newCenterX < halfSize) {
                                break;
                            }
                            float newCenterY = originCenterY + f2;
                            if (newCenterY < halfSize) {
                                break;
                            }
                            if (parent.getHeight() - newCenterY < halfSize) {
                                break;
                            }

                            originCenterY += f2;
                            originCenterX += f1;

                            // Margins are derived from the centre. With a 100 px button centred at
                            // 300 in a 1080 px wide parent: left = 300 - 50 = 250 and right = 1080
                            // - 350 = 730.
                            float left = originCenterX - buttonSize / 2;
                            float right = 0;
                            float top = originCenterY - buttonSize / 2;
                            float bottom = 0;

                            // If the left edge would go negative, left is clamped to 0 and the
                            // right margin is taken from twice the centre, so the remaining width
                            // stays centred on originCenterX.
                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - originCenterX * 2;
                            } else {
                                right = parent.getWidth() - (originCenterX + buttonSize / 2);

                                // The mirrored case clamps the right margin to 0 and moves the
                                // left margin so the centre keeps its distance from the right
                                // edge.
                                if (right < 0) {
                                    left = parent.getWidth() - (parent.getWidth() - originCenterX) * 2;
                                    right = 0;
                                }
                            }

                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - originCenterY * 2;
                            } else {
                                bottom = parent.getHeight() - (originCenterY + buttonSize / 2);

                                if (bottom < 0) {
                                    top = parent.getHeight() - (parent.getHeight() - originCenterY) * 2;
                                    bottom = 0;
                                }
                            }

                            float width  = parent.getWidth() - left - right;
                            float height = parent.getHeight() - top - bottom;
                            // Clamping on one axis can make the box non-square. It is then rebuilt
                            // as a square of the smaller side, centred on the current centre, so
                            // the button keeps its aspect.
                            if (width != height) {
                                float min = Math.min(width, height);
                                left = originCenterX;
                                right = parent.getWidth() - (originCenterX + min / 2);
                                top = originCenterY - min / 2;
                                bottom = parent.getHeight() - (originCenterY + min / 2);
                                left -= min / 2;
                            }

                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                            imageButtonRecord.setLayoutParams(layoutParams);

                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // A touch that never passed the drag threshold is handled as a tap and
                        // sent through onClick, because this listener consumes every event and the
                        // normal click would never fire.
                        if (!touchMove) {
                            // 单击
                            onClick(imageButtonRecord);
                        }
                        imageButtonRecord.setPressed(false);
                        break;

                    default:
                        break;
                }
                // Returning true keeps the whole gesture on this listener, which is needed to
                // receive the MOVE and UP events.
                return true;
            }
        });
    }

    private void placeRecordButton()
    {
        // This runs once. After the first call, later calls return at once and do not touch
        // position or visibility.
        if (recordButtonPlaced) {
            return;
        }

        //根据设置,更新红色录点按钮位置
        ImageButton imageButtonRecord = findViewById(R.id.imageButton_Record);
        if (null == imageButtonRecord) {
            return;
        }

        int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        float centerX = SettingsStore.getInstance().getSurveyRecordPercentX() * frame.width();
        float centerY = SettingsStore.getInstance().getSurveyRecordPercentY() * frame.height();
        // The saved position is stored as fractions of the visible window frame. For example, 0.5
        // × 1080 gives a centre at 540. It is applied only once the button has been measured and
        // both fractions are positive, so an unset position keeps the layout default.
        if (imageButtonRecord.getWidth() > 0 && centerX > 0 && centerY > 0) {
            // Every margin uses the measured width as the button size, so the button is treated as
            // square. Negative margins are clamped to 0 near the frame edges.
            float left = centerX - imageButtonRecord.getWidth() / 2.0f;
            left = left > 0 ? left : 0;

            float right = frame.width() - (centerX + imageButtonRecord.getWidth() / 2.0f);
            right = right > 0 ? right : 0;

            float top = centerY - imageButtonRecord.getWidth() / 2.0f;
            top = top > 0 ? top : 0;

            float bottom = frame.height() - (centerY + imageButtonRecord.getWidth() / 2.0f);
            bottom = bottom > 0 ? bottom : 0;

            params.setMargins((int) left, (int) top, (int) right, (int) bottom);

            imageButtonRecord.setLayoutParams(params);
            imageButtonRecord.forceLayout();
        }

        // 更新按钮显示状态
        if (getWorkMode().isSelectMode()) {
            // Select modes hide the button. CAD edit shows it only when survey is enabled in
            // CadConfig; otherwise it is made INVISIBLE so it keeps its layout space.
            imageButtonRecord.setVisibility(View.GONE);
        } else if (getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT) {
            imageButtonRecord.setVisibility(View.VISIBLE);
        } else {
            boolean bEnableSurvey = CadConfig.getInstance().isEnableSurvey();
            imageButtonRecord.setVisibility(bEnableSurvey ? View.VISIBLE : View.INVISIBLE);

            View lineLayoutGpsInfo = findViewById(R.id.linearLayout_ins_state);
            // In CAD edit, the status and action views follow the same enable flag, but a view
            // already GONE is left GONE.
            if (lineLayoutGpsInfo.getVisibility() != View.GONE) {
                lineLayoutGpsInfo.setVisibility(bEnableSurvey ? View.VISIBLE : View.INVISIBLE);
            }

            View buttonBaseInfo3 = findViewById(R.id.imageButton_Imu);
            if (buttonBaseInfo3.getVisibility() != View.GONE) {
                buttonBaseInfo3.setVisibility(bEnableSurvey ? View.VISIBLE : View.INVISIBLE);
            }

            View buttonSave = findViewById(R.id.imageButton_Save);
            if (buttonSave.getVisibility() != View.GONE) {
                buttonSave.setVisibility(bEnableSurvey && !TpsSurveyController.getInstance().getMode().isContinuous() ?  View.VISIBLE: View.INVISIBLE);
                // The save and TPS close buttons are mutually exclusive: close appears only while
                // the TPS controller is tracking.
                setViewVisibility(R.id.imageButton_TpsClose, (bEnableSurvey && TpsSurveyController.getInstance().getMode().isContinuous()) ? View.VISIBLE: View.GONE);
            }
        }

        recordButtonPlaced = true;
    }

    /**
     * KaKaoMap
     */
    private void updateKakaoMap() {
        if (!AppUtils.isKakaoMapEnabled()) {
            return;
        }

        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_korea_kakao);

        // Kakao is the only provider whose view is torn down when it is not selected. The MapView
        // child is removed and the reference cleared, and it is created again the next time Kakao
        // is chosen.
        if (mapType.isKakao()) {
            if (!kakaoMapInflated) {
                kakaoMapInflated = true;
                viewStub.inflate();

            }
        } else {
            // 不是Kakao地图,如果之前Inflate,则删除Kakao地图控件
            if (kakaoMapInflated) {
                ViewGroup layoutMapView2 = findViewById(R.id.mapView_Korea_Kakao);
                daumMapView = null;
                if (null != layoutMapView2) {
                    layoutMapView2.removeAllViews();
                    layoutMapView2.setVisibility(View.GONE);
                }
                return;
            }
        }

        if (!kakaoMapInflated) return;

        ViewGroup layoutMapView2 = findViewById(R.id.mapView_Korea_Kakao);
        if (null != layoutMapView2) {
            // A new daum MapView is added only when no instance is held, so repeated calls do not
            // stack duplicate children.
            if (null == daumMapView) {
                daumMapView = new net.daum.mf.map.api.MapView(this);
                layoutMapView2.addView(daumMapView);
            }
            layoutMapView2.setVisibility(mapType.isKakao() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * NaverMap
     */
    private boolean initNaverMap() {
        // Nothing happens until mapReady is set. The false return tells the caller that no
        // initialisation started.
        if (!mapReady) {
            return false;
        }

        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();
        ViewStub viewStub = findViewById(R.id.view_stub_map_korea);

        // Unlike the other providers, the Naver stub is inflated whatever map type is selected, as
        // soon as mapReady holds.
        if (!naverMapInflated) {
            naverMapInflated = true;
            viewStub.inflate();
        }

        if (!naverMapInflated) {
            return false;
        }

        // Setup runs until both the view and the NaverMap are held. The map arrives asynchronously
        // and triggers refreshMapView. Until it arrives, a later call repeats this block,
        // including the getMapAsync request.
        if (null == naverMapView || null == naverMap) {
            naverMapView = findViewById(R.id.mapView_Korea);
            if (naverMapView == null) {
                return false;
            }

            naverMapView.g(savedState);

            naverMapView.getMapAsync(new com.naver.maps.map.OnMapReadyCallback() {
                @Override
                public void onMapReady( @NonNull NaverMap naverMapT) {
                    naverMap = naverMapT;
                    refreshMapType();
                }
            });
        } else {
            // When already set up, only visibility changes, and false is returned because no new
            // setup took place.
            naverMapView.setVisibility(mapType.isNaver() ? View.VISIBLE : View.GONE);
            return false;
        }
        return true;
    }

    /**
     * MapKit
     */
    private void initYandexMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_yandex_mapkit);
        if (mapType.isMapKit() && !yandexMapInflated) {
            yandexMapInflated = true;
            viewStub.inflate();
        }

        if (!yandexMapInflated) {
            return;
        }

        yandexMapView = findViewById(R.id.mapView_MapKit);
        if (null != yandexMapView) {
            yandexMapView.setVisibility(mapType.isMapKit() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化Google的在线Tile地图
     */
    private void updateGoogleTileMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_google_tile);
        // The osmdroid view is inflated on the first call where a layer operation is active, and
        // is shown only while one is active.
        if (hasActiveLayerOperation() && !googleTileMapInflated) {
            googleTileMapInflated = true;
            viewStub.inflate();
        }

        if (!googleTileMapInflated) {
            return;
        }

        osmMapView = findViewById(R.id.mapView_google_tile);
        if (null == osmMapView) {
            return;
        }

        osmMapView.setVisibility(hasActiveLayerOperation() ? View.VISIBLE : View.GONE);

        if (mapType.isWmsCustom()) {
            // The custom WMS layer id is the offset of this map type's code from the first custom
            // WMS code. A code 3 above the base gives layer 3.
            int wmsId = mapType.getCode() - NetworkMapType.NETWORK_MAP_TYPE_WMS_CUSTOM.getCode();
            WmsLayerEntry wmsLayer = WmsLayerStore.getInstance().getLayer(wmsId);
            if (wmsLayer != null) {
                // The cache tag joins the layer id with an MD5 of the URL, so layers with
                // different URLs do not share cached tiles.
                String strCacheFileTag = StringUtils.formatString("CustomWms%d%s", wmsId, StringUtils.md5HexPadded(wmsLayer.url));

                // Basic 认证
                String strBasicAuth = "";
                // Basic auth is built only when a user or password is set. The header value is
                // "Basic " followed by Base64 of user:password with no line wraps.
                if (!wmsLayer.user.isEmpty() || !wmsLayer.password.isEmpty())
                {
                    String password = wmsLayer.user + ":" + wmsLayer.password;
                    String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
                    strBasicAuth = "Basic " + encodedPassword;
                }

                if (strBasicAuth.isEmpty() && wmsLayer.group.indexOf("https://") != 0) {
                    WmsTileSource tileSource = new WmsTileSource(strCacheFileTag, wmsLayer);
                    osmMapView.setTileSource(tileSource);
                }
                else {
                    SSLSocketFactory mySSLSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

                    WmsTileSource customTileSource = new WmsTileSource(strCacheFileTag, wmsLayer);
                    CustomTileProvider tileProvider = new CustomTileProvider(this.getApplicationContext(), customTileSource, strBasicAuth, mySSLSocketFactory);

                    osmMapView.setTileProvider(tileProvider);
                }
            } else {
                // A custom type whose layer id is not found in the store falls back to MAPNIK, the
                // same as any type not listed here.
                osmMapView.setTileSource(TileSourceFactory.MAPNIK);
            }
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE) {
            GoogleTileSource tileSource = new GoogleTileSource("GoogleSatellite", GoogleTileSource.satelliteMirrors);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL) {
            GoogleTileSource tileSource = new GoogleTileSource("GoogleRoad", GoogleTileSource.roadMirrors);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_TianDiTu_SATELLITE) {
            TianDiTuTileSource tileSource = new TianDiTuTileSource("TianDiTuSatellite", TianDiTuTileSource.satelliteUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_TianDiTu_NORMAL) {
            TianDiTuTileSource tileSource = new TianDiTuTileSource("TianDiTuRoad", TianDiTuTileSource.roadUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_AutoNavi_SATELLITE) {
            AutoNaviTileSource tileSource = new AutoNaviTileSource("AutoNaviSatelliteV", AutoNaviTileSource.imageUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_AutoNavi_NORMAL) {
            AutoNaviTileSource tileSource = new AutoNaviTileSource("AutoNaviRoadV", AutoNaviTileSource.mapUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_Tencent_NORMAL) {
            TencentTileSource tileSource = new TencentTileSource("Tencent-Vector", TencentTileSource.mirrorUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_VWORLD_SATELLITE) {
            VworldTileSource tileSource = new VworldTileSource("VWorldSatellite", VworldTileSource.serverUrls);
            osmMapView.setTileSource(tileSource);
        } else {
            osmMapView.setTileSource(TileSourceFactory.MAPNIK);
        }

        // 不显示系统的缩放按钮
        osmMapView.setBuiltInZoomControls(false);

        osmMapView.setMultiTouchControls(true);
    }

    // 拖动QuickCode
    private void setupQuickCodePanel() {
        LinearLayout layoutQuickCode = (LinearLayout) findViewById(R.id.linearLayout_QuickCode);

        // 考虑键盘盖住界面下面位置
        if (findViewById(R.id.inputViewCustom) == null) {
            float percentX = SettingsStore.getInstance().getSurveyQuickCodePercentX();
            float percentY = SettingsStore.getInstance().getSurveyQuickCodePercentY();
            if (percentX > 0 && percentY > 0) {
                // The stored "percent" values are absolute X/Y translations relative to the layout
                // position, not fractions. They apply only when both are positive.
                layoutQuickCode.setX(percentX - layoutQuickCode.getLeft());
                layoutQuickCode.setY(percentY - layoutQuickCode.getTop());
            }
        }

        layoutQuickCode.setOnTouchListener(new View.OnTouchListener() {
            float firstXmove = 0f;
            float firstYmove = 0f;

            boolean touchMove = false;

            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstXmove = event.getRawX();
                        firstYmove = event.getRawY();
                        touchMove = false;
                        layoutQuickCode.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float f1 = event.getRawX() - firstXmove;
                        float f2 = event.getRawY() - firstYmove;

                        // The quick-code panel uses a 4 px drag threshold, smaller than the record
                        // button's 8 px.
                        if (!touchMove && (Math.abs(f1) > 4.0f || Math.abs(f2) > 4.0f)) {
                            touchMove = true;
                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();
                        }

                        if (touchMove) {
                            view.setX(view.getX() + f1);
                            view.setY(view.getY() + f2);

                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();

                            // 考虑键盘盖住界面下面位置,而不修改设置
                            if (findViewById(R.id.inputViewCustom) == null) {
                                SettingsStore.getInstance().setSurveyQuickCodePercentX(view.getX() - layoutQuickCode.getLeft());
                                SettingsStore.getInstance().setSurveyQuickCodePercentY(view.getY() - layoutQuickCode.getTop());
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        layoutQuickCode.setPressed(false);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        final ImageView imageViewExpand = (ImageView) findViewById(R.id.imageView_ZoomQuickCode);
        // A saved width is applied only when it is at least the expand handle's width; a zero or
        // smaller value keeps the layout width.
        if (SettingsStore.getInstance().getSurveyQuickCodeWidth() >= imageViewExpand.getWidth()) {
            ViewGroup.LayoutParams para;
            para = layoutQuickCode.getLayoutParams();

            para.width = SettingsStore.getInstance().getSurveyQuickCodeWidth();

            layoutQuickCode.setLayoutParams(para);
        }

        imageViewExpand.setOnTouchListener(new View.OnTouchListener() {
            float firstXmove = -1.0f; // 初始为无效状态
            boolean touchMove = false;
            boolean shrinking = false; // 是否在缩小布局

            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The drag direction is decided only on the first press, while firstXmove
                        // is still -1. If the handle sits left of the panel, dragging right
                        // shrinks it.
                        if (firstXmove < 0) {
                            shrinking = imageViewExpand.getLeft() < layoutQuickCode.getLeft(); // 判断按钮在左边
                        }
                        firstXmove = event.getRawX();
                        touchMove = false;
                        imageViewExpand.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float f1 = event.getRawX() - firstXmove;
                        if (!touchMove && Math.abs(f1) > 4.0f) {
                            touchMove = true;
                            firstXmove = event.getRawX();
                        }

                        if (touchMove) {
                            ViewGroup.LayoutParams para;
                            para = layoutQuickCode.getLayoutParams();

                            if (shrinking) {
                                para.width -= f1;
                            } else {
                                para.width += f1;
                            }

                            // The width never goes below the handle's width, so the handle stays
                            // reachable. Every step saves the new width.
                            if (para.width < imageViewExpand.getWidth()) {
                                para.width = imageViewExpand.getWidth();
                            }

                            // 保存现在宽度
                            SettingsStore.getInstance().setSurveyQuickCodeWidth(para.width);

                            layoutQuickCode.setLayoutParams(para);

                            firstXmove = event.getRawX();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // UP resets firstXmove to 0, not -1, so the shrinking direction is never
                        // recomputed on later presses.
                        firstXmove = 0.0f;
                        imageViewExpand.setPressed(false);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onEntityTouched(EntityRef entityRef, float x, float y) {
        // When the note panel is showing, tapping a point entity first asks whether to use it for
        // a code line. The dialog returns early, so normal selection only runs if the user answers
        // no.
        if (entityRef != null) {
            if (entityRef.entity != null)
            {
                if (entityRef.entity.getEntityType() == EntityType.ENTITY_TYPE_POINT && getViewVisibility(R.id.linearLayout_Note) == View.VISIBLE) {
                    MessageDialog dialog =
                            new MessageDialog(
                                    this, R.string.string_prompt, R.string.string_prompt_select_point_to_code_line, R.string.button_yes, R.string.button_no);
                    dialog.setListener(
                            new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View v, DialogInterface dlg, int resultID) {
                                    // In code line mode only the point's coordinates are passed
                                    // on. Otherwise a copy of the point, carrying the typed code
                                    // and note, is used to build connected entities, and the
                                    // touched entity itself is never changed.
                                    if (CadDataManager.getInstance().hasActiveEntity()) {
                                        CadDataManager.getInstance()
                                                .handleInput(((PointEntity) entityRef.entity).toCadPoint3d());
                                    } else {
                                        PointEntity pointEntity = new PointEntity();
                                        // This cast is safe because the outer check allows only
                                        // ENTITY_TYPE_POINT here.
                                        pointEntity.copyFrom((PointEntity) entityRef.entity);

                                        pointEntity.symbolName = getTextValue(R.id.editText_Code);
                                        pointEntity.attributeText = getTextValue(R.id.textView_Note);
                                        CadDataManager.getInstance()
                                                .createConnectedEntities(pointEntity);
                                    }

                                    refreshDrawing();
                                }

                                @Override
                                public void onNegativeClick(View v, DialogInterface dlg, int resultID) {
                                    onMapPointSelected(entityRef, x, y);
                                }
                            });

                    dialog.showQuietly();
                    return;
                }
            }
        }
        
        // A null reference or a non-point entity also ends up here, so selection is handled in one
        // place.
        onMapPointSelected(entityRef, x, y);
    }

    @Override
    public void onPointSelected(long id, String name, double north, double east, double height)
    {
        // An active drawing tool takes every picked point, before any work-mode logic is checked.
        if (ToolManager.getInstance().hasTool()) {
            Point3D point3D = new Point3D();
            point3D.north = east;
            point3D.east = north;
            point3D.height = height;
            ToolManager.getInstance().addElement(point3D);
            refreshFunctionPanel();
            setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
        } else {
            // A point is applied to the current entity only while it is unmodified. Once the
            // entity has been edited, the tap falls through to the work-mode branches.
            if (CadDataManager.getInstance().hasCurrentEntity()
                    && !CadDataManager.getInstance().isCurrentEntityModified())
            {
                Point3D point3D = new Point3D();
                point3D.north = east;
                point3D.east = north;
                point3D.height = height;
                CadDataManager.getInstance().handleInput(point3D);
                com.melvilor.base.widget.SurveyOverlayDrawer.items.clear();
                if (CadDataManager.getInstance().getCurrentEntity() instanceof CadPolylineEntity) {
                    // The search covers the whole visible panel, from (0,0) to its width and
                    // height, with a tolerance of 20. Points found on nearby entities are offered
                    // as overlay snap items.
                    ArrayList<EntityRef> entityHeaderList =
                            CadDataManager.getInstance()
                                    .findEntities(
                                            new PointF(0, 0),
                                            new PointF(drawPanelView.getWidth(), drawPanelView.getHeight()),
                                            drawPanelView.getScreenMapConvert(),
                                            20);
                    for (int i = 0; i < entityHeaderList.size(); ++i) {
                        com.melvilor.base.widget.SurveyOverlayDrawer.items.addAll(entityHeaderList.get(i).getEntity().getPoints(point3D));
                    }
                }
                refreshFunctionPanel();
            }
            else if (getWorkMode().isGeometryType()) {
                CadEntity shapefileData = EntityLayer.getInstance().getShapeData();
                // Shapefile point layers are skipped here, so only non-point geometry gets samples
                // from map taps.
                if (shapefileData != null && shapefileData.getEntityType() != EntityType.ENTITY_TYPE_SHP_POINT) {
                    onSample(id, north, east, height);
                }
            } else if (getWorkMode().isSelectMode()) {
                if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE) {
                    // List and range selection add points only while no CAD selection exists.
                    if (CadDataManager.getInstance().getSelection() == null) {
                        PointEntity pointEntity = StakeoutManager.getInstance().findPointById(id);
                        if (pointEntity == null) {
                            pointEntity = new PointEntity();
                            // An unnamed point is named by its position in the overlay. With 3
                            // points already measured it becomes "4".
                            if (name.isEmpty()) {
                                pointEntity.pointName = TextFormat.formatInt(MeasureOverlay.getInstance().getPointCount() + 1);
                            }
                            else {
                                pointEntity.pointName = name;
                            }
                            pointEntity.x = north;
                            pointEntity.y = east;
                            pointEntity.z = height;
                        }

                        MeasureOverlay.getInstance().addPoint(pointEntity);
                        if (getViewVisibility(R.id.linearLayout_MultiSelectButton) == View.GONE) {
                            setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
                            setViewVisibility(R.id.button_multi_selected_undo, View.VISIBLE);
                            // 菜单
                            setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
                        }

                        drawPanelView.invalidate();
                    }
                }
                else {
                    // A negative id, meaning the tap did not hit a stored point, is accepted only
                    // in WORK_MODE_SELECT_MAP_POINT. Result code 998 carries the point back to the
                    // caller.
                    if (functionType == FunctionType.FUNCTION_TYPE_NULL && (id >= 0 || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT)) {
                        Intent intent = new Intent();
                        intent.putExtra("ObjectID", id);
                        intent.putExtra("PointName", name);
                        intent.putExtra("PointNorth", north);
                        intent.putExtra("PointEast", east);
                        intent.putExtra("PointHeight", height);
                        setResult(998, intent);

                        saveStateAndFinish();
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("ReturnToSurveyMain", true);
                        intent.putExtra("SelectFinish", true);

                        switch (functionType)
                        {
                            case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
                                // The projected north/east/height is converted to BLH with the
                                // current coordinate system before it is stored.
                                tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

                                // The select-point mode sets the label and origin. The map-point
                                // mode sets only the position.
                                if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_POINT) {
                                    NetworkMapCorrectCalculateActivity.calcData.label = name;
                                    NetworkMapCorrectCalculateActivity.calcData.origin.set(blh);
                                }
                                else  if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT) {
                                    NetworkMapCorrectCalculateActivity.calcData.position.set(blh);
                                }

                                intent.setClass(AppUtils.context, NetworkMapCorrectCalculateActivity.class);
                                break;

                            // Any other function type returns here, before the mode stack is
                            // popped or an activity is started.
                            default:
                                return;
                        }
                        // The top mode is popped only when another mode lies beneath it, so the
                        // stack never becomes empty.
                        if (workModeStack.size() > 1) {
                            // 带回到前一个界面
                            workModeStack.remove(workModeStack.size() -1);
                            applyWorkMode(workModeStack.get(workModeStack.size() -1));
                        }

                        if (drawPanelView != null && drawPanelView.isScreenCatchCadPoint()) {
                            drawPanelView.setScreenCatchCadPoint(false);
                        }

                        // The function type's ordinal is used as the request code, so the result
                        // can be matched to the function that started it.
                        AppUtils.startActivityFor(intent, functionType.getOrdinal());
                    }
                }
            }
        }
    }

    @Override
    public void onDrawEntityType(EntityType entityType) {
        ToolManager.getInstance().setTool(entityType);
        // ENTITY_TYPE_NULL ends the drawing tool. The screen goes back to editing the current
        // entity, to geometry sampling, or to the record panel, in that order of priority.
        if (entityType == EntityType.ENTITY_TYPE_NULL) {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_TOOLS_SELECT_ENTITY);
            if (CadDataManager.getInstance().hasCurrentEntity()) {
                setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
                drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
                setFunctionInfoIcon(CadDataManager.getInstance().getCurrentEntityIconRes());
                refreshFunctionPanel();
            } else {
                if (getWorkMode().isGeometryType()) {
                    drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
                    setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
                    setupFunctionValueInput(ElementType2.ELEMENT_TYPE_POINT);
                    updateGisFunctionInfo();
                } else {
                    setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                    // Survey settings are shown only while the move-down button is hidden.
                    setViewVisibility(
                            R.id.linearLayout_SurveySettings,
                            getViewVisibility(R.id.button_MoveDown) == View.GONE ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.linearLayout_Function, View.GONE);
                }
            }
        } else if (entityType == EntityType.ENTITY_TYPE_MULTI_DELETE) {
            // MULTI_DELETE works as a toggle. Choosing it again while multi-select is active
            // leaves multi-select.
            if (ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT == drawPanelView.getScreenClickMode()) {
                exitMultiSelect();
            } else {
                drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT);
                setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
                CadDataManager.getInstance().clearSelection();
                CadDataManager.getInstance().applyPendingEntity();
                setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
                onDrawEntityType(EntityType.ENTITY_TYPE_NULL);
                // A null touch resets the selection through the normal touch path.
                onEntityTouched(null, 0, 0);
                // The record and settings panels are hidden only in layouts that have no custom
                // panel.
                if (findViewById(R.id.linearLayout_Custom) == null) {
                    setViewVisibility(R.id.linearLayout_Record, View.GONE);
                    setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
                }
                // 菜单
                setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
            }
        } else {
            setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SelectButton, View.GONE);
            CadDataManager.getInstance().clearSelection();
            // Starting a new drawing tool clears the selection and the shape layer, and leaves
            // multi-select first, so no earlier state is carried into the tool.
            EntityLayer.getInstance().release();
            exitMultiSelect();
            drawPanelView.pushScreenClickMode(ClickMode.MODE_CLICK_TOOLS_SELECT_ENTITY);
            setViewText(R.id.text_function_value, "");
            setFunctionInfoIcon(ToolManager.getInstance().getIconRes());
            refreshFunctionPanel();
        }
        // The bottom menu is hidden whenever any branch above has left the function panel visible.
        if (findViewById(R.id.linearLayout_Function).getVisibility() == View.VISIBLE) {
            // 菜单
            setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
        }

        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
    }

    public void applyCustomEntityType(EntityType entityType) {
        // Custom entity types map to table indexes by their offset from
        // ENTITY_TYPE_CUSTOM_ENTITY_START. For example, start code + 2 gives table 2. NULL gives
        // -1.
        int currentSurveyType = entityType == EntityType.ENTITY_TYPE_NULL ? -1 : entityType.getCode() - EntityType.ENTITY_TYPE_CUSTOM_ENTITY_START.getCode();
        EntityLayer.getInstance().selectTable(currentSurveyType);
        EntityLayer.getInstance().prepareFeatureLabels();
        updateGisFunctionInfo();
    }

    @Override
    public void onCoordinateInput(double value, String sValue)
    {
        if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD) {
            if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
                ((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeType)).selectValue(RoadStakeState.getInstance().getBridgeNodeIndex());
            } else if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
                ((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerConicalSlope)).selectValue(RoadStakeState.getInstance().getConicalIndex());
            } else {
                // Mileage modes 2 and 3 show the text value. Other modes show the numeric value as
                // a distance.
                if (RoadStakeState.getInstance().getPointMode() == 2
                        || RoadStakeState.getInstance().getPointMode() == 3) {
                    setViewText(R.id.textView_Mileage, sValue);
                } else {
                    setDistanceValue(R.id.editText_Mileage, value);
                }
                if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
                        || RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
                    setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName(), true);
                }
            }
        } else {
            if (RoadStakeoutManager.getInstance().getStakeType() != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
                if (sValue.isEmpty()) {
                    setViewText(R.id.textView_StakeItem, getString(R.string.button_setting));
                } else {
                    setViewText(R.id.textView_StakeItem, sValue);
                }
            }
            else {
                // In this branch, mode 3 casts the value to int and uses it as a string resource
                // id. Any fraction is dropped.
                if (RoadStakeoutManager.getInstance().getEffectiveMode() == 2) {
                    setViewText(R.id.textView_Mileage, sValue);
                } else if (RoadStakeoutManager.getInstance().getEffectiveMode() == 3) {
                    setTextResId(R.id.editText_Mileage, (int)value);
                } else {
                    setDistanceValue(R.id.editText_Mileage, value);
                }
            }
        }
    }

    @Override
    public void onRecordStarted() {

        // These recorder callbacks each post one fixed message code (named below). If no handler
        // exists yet, the message is dropped.
        Message msg = new Message();
        msg.what = MSG_CONTINUE_HIDE;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onReset() {

        Message msg = new Message();
        msg.what = MSG_RECORD_FINISHED;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRecordStopped() {

        Message msg = new Message();
        msg.what = MSG_RECORD_STOPPED;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRecordFinished() {

        Message msg = new Message();
        msg.what = MSG_PROGRESS_HIDE;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * A range event switches the record button to its active state. It hides continue and finish,
     * and sets up the timer with the given mode and maximum.
     */
    @Override
    public void onRangeChanged(int mode, int range) {

        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);

        updateRecordButton();

        setViewVisibility(R.id.button_Continue, View.GONE);
        setViewVisibility(R.id.button_Finish, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
        timerView.setDrawBackground(Color.WHITE);
        timerView.setMode(mode);
        timerView.setMaxValue(range);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    @Override
    public boolean isDeviceReady() {
         // Readiness is taken from the title bar's TPS mode.
         return ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).isTpsMode();
    }

    @Override
    public void onPointPicked(PointEntity point) {
        if (getWorkMode().isSelectMode()) {
            // Picked points follow the same rules as map taps: list and range modes add to the
            // overlay only while no CAD selection exists.
            if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE) {
                if (CadDataManager.getInstance().getSelection() == null) {
                    if (getViewVisibility(R.id.linearLayout_MultiSelectButton) == View.GONE) {
                        setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
                        setViewVisibility(R.id.button_multi_selected_undo, View.VISIBLE);
                        // 菜单
                        setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
                    }

                    MeasureOverlay.getInstance().addPoint(point);
                    drawPanelView.invalidate();
                }

            } else if (functionType == FunctionType.FUNCTION_TYPE_NULL && (point.getHandle() >= 0 || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT)) {
                Intent intent = new Intent();
                intent.putExtra("ObjectID", point.getHandle());
                intent.putExtra("PointName", point.pointName);
                intent.putExtra("PointNorth", point.x);
                intent.putExtra("PointEast", point.y);
                intent.putExtra("PointHeight", point.z);
                setResult(998, intent);

                // This path calls finish() directly, while the tap path above calls closeSurvey().
                finish();
            }
        }
        else {
            // Outside select modes a pick becomes a catch point. The mode switches to catch-point
            // stakeout only from CAD edit or the survey modes.
            CatchPointManager.getInstance().setTarget(point);
            if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT || getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
                applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
            }
            drawPanelView.invalidate();
            // Screen catching is turned off after every pick.
            drawPanelView.setScreenCatchCadPoint(false);
        }
    }

    @Override
    public void onCoordPicked(double north, double east, double height) {
        if (getWorkMode().isGeometryType()) {
            // An id of -1 marks a coordinate that does not come from a stored point.
            onSample(-1, north, east, height);
        }
        else {
            // The next point name is derived from the last visible point name and the configured
            // step.
            String pointName = TextFormat.nextPointName(
                    StakeoutManager.getInstance().getLastVisiblePointName(),
                    PointSurveyConfig.getInstance().getPointNameAddStep());

            tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(north, east, height);
            // The pending point is cleared before the add screen opens, so it starts from the
            // extras below. Request code 203 identifies the result.
            PointLibraryPointAddActivity.pendingPoint = null;
            Intent intent = new Intent();
            intent.setClass(this, PointLibraryPointAddActivity.class);
            intent.putExtra("PointName", pointName);
            intent.putExtra("PointNorth", north);
            intent.putExtra("PointEast", east);
            intent.putExtra("PointHeight", height);
            intent.putExtra("Latitude", blh.getLatitude());
            intent.putExtra("Longitude", blh.getLongitude());
            intent.putExtra("Altitude", blh.getAltitude());
            startActivityForResult(intent, 203);
        }
    }


  /**
   * Each check below consumes one back press and returns, from the most transient state to the
   * least. Only when nothing is open does saveStateAndFinish() run. Reordering the checks changes
   * which layer a press closes.
   */
  @Override
  public void finish() {
    View viewCustom = findViewById(R.id.inputViewCustom);
    if (viewCustom != null && viewCustom.getVisibility() == View.VISIBLE) {
      viewCustom.setVisibility(View.GONE);
      return;
    }

    // While the record button is selected a point is being captured, so back is ignored rather
    // than interrupting it.
    if (((ImageButton) findViewById(R.id.imageButton_Record)).isSelected()) {
      return;
    }

    // An active record state is re-checked instead of leaving the screen. The tip bar is hidden
    // because the pending record no longer needs it.
    if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL) {
      SurveyRecord2.createRecord().checkReady();
      setViewVisibility(R.id.linearLayout_Tip, View.GONE);
      return;
    }

    if (quickCodeAdapter.isEditable()) {
      quickCodeAdapter.setEditable(false);
      updateRadioButtons();
      return;
    }

    if (getFunctionType() != FunctionType.FUNCTION_TYPE_NULL) {
      setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
      return;
    }

    // In select mode with a pending caller function, the user is returned to the activity that
    // requested the selection. Only the network map display has a target; other functions only pop
    // the mode.
    if (getWorkMode().isSelectMode() && functionType != FunctionType.FUNCTION_TYPE_NULL) {
      Intent intentReturn = new Intent();
      intentReturn.putExtra("ReturnToSurveyMain", true);
      switch (functionType) {
        case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
          intentReturn.setClass(AppUtils.currentActivity, NetworkMapCorrectCalculateActivity.class);
          break;
        default:
          intentReturn = null;
          break;
      }

      // Pop before reading the new top; the size guard keeps get(size - 1) valid.
      if (workModeStack.size() > 1) {
        workModeStack.remove(workModeStack.size() - 1);

        applyWorkMode(workModeStack.get(workModeStack.size() - 1));
      }

      if (null != intentReturn) {
        // Screen point catching is turned off so the returned selection does not keep snapping CAD
        // points.
        if (drawPanelView != null && drawPanelView.isScreenCatchCadPoint()) {
          drawPanelView.setScreenCatchCadPoint(false);
        }

        // The function ordinal doubles as the request code. The function is cleared afterwards so
        // a later back press does not relaunch it.
        AppUtils.startActivityForResult(intentReturn, functionType.getOrdinal());
        functionType = FunctionType.FUNCTION_TYPE_NULL;
        return;
      }
    }

    // Continuous recording must be stopped through the confirmation dialog before the screen can
    // go back further.
    if (SurveyRecord2.createRecord().getDataSource().isContinuum() && SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL) {
      showStopRecordingDialog(true);
      return;
    }

    if (getWorkMode().isGeometryType()) {
      if (EntityLayer.getInstance().hasShapeData()) {
        if (EntityLayer.getInstance().isMovable()) {
          // The shape is still editable, so ask whether to save it. Both answers call finish()
          // again to keep unwinding once the entity is saved or discarded.
          MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_cad_entity_save_create, R.string.button_yes, R.string.button_no);
          dialog.setListener(new MessageDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveClick(View view, DialogInterface dialog,
                int button) {
              finishSurveyPoint(false);
              finish();
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int button) {
              applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
              finish();
            }
          }).showQuietly();

          return;
        }

        applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
      }
      else {
        // No shape was drawn, so only the editing state is dropped, and the code falls through to
        // the later checks in the same press.
        EntityLayer.getInstance().clearEditing();
      }
    }
    else if (findViewById(R.id.linearLayout_Function).getVisibility() == View.VISIBLE ||
        findViewById(R.id.linearLayout_SelectButton).getVisibility() == View.VISIBLE ||
        findViewById(R.id.linearLayout_MultiSelectButton).getVisibility() == View.VISIBLE) {

      // A partly built entity can be completed, so the user chooses between saving it and
      // resetting the survey mode. Otherwise multi-select is left and the mode reset directly.
      if (CadDataManager.getInstance().canFinishEntity()) {
        MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_cad_entity_save_create, R.string.button_yes, R.string.button_no);
        dialog.setListener(new MessageDialog.OnDialogButtonListener() {

          @Override
          public void onPositiveClick(View view, DialogInterface dialog,
              int button) {
            finishSurveyPoint(false);
          }

          @Override
          public void onNegativeClick(View view, DialogInterface dialog,
              int button) {
            resetSurveyMode();
          }
        }).showQuietly();
      }
      else {
        exitMultiSelect();
        resetSurveyMode();
      }

      return;
    }

    if (workModeStack.size() > 1) {
      // With the close prompt disabled in StakeoutConfig, the mode is popped straight away.
      if (!StakeoutConfig.getInstance().isPromptCloseDialog()) {
        if (this.workModeStack.size() > 1) {
          // Hold position belongs to the mode being left and must not carry into the restored one.
          if (getDrawPanel().isHoldPosition()) {
            getDrawPanel().setHoldPosition(false);
          }

          this.workModeStack.remove(this.workModeStack.size() - 1);

          applyWorkMode(this.workModeStack.get(this.workModeStack.size() - 1));
        }
        return;
      }

      LinearLayout layout = (LinearLayout) AppUtils.currentActivity.getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
      final CheckBox affirmCheckBox = (CheckBox) layout.findViewById(R.id.checkBox_Affirm);
      affirmCheckBox.setText(getString(R.string.string_no_prompt));

      TextView textViewMessage = (TextView) layout.findViewById(R.id.textView_Message);
      textViewMessage.setText(getString(R.string.string_prompt_end_current_task));

      new MessageDialog(AppUtils.currentActivity, layout, getString(R.string.string_prompt), getString(R.string.button_ok), getString(R.string.button_cancel), false)
          .setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int button) {
              // Ticking the box turns off future prompts, and the setting is saved immediately so
              // it persists.
              if (affirmCheckBox.isChecked()) {
                StakeoutConfig.getInstance().setPromptCloseDialog(false);
                StakeoutConfig.getInstance().save();
              }

              // The size is checked again because the stack may have changed while the dialog was
              // open.
              if (workModeStack.size() > 1) {
                if (getDrawPanel().isHoldPosition()) {
                  getDrawPanel().setHoldPosition(false);
                }

                workModeStack.remove(workModeStack.size() - 1);
                applyWorkMode(workModeStack.get(workModeStack.size() - 1));
              }
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int button) {

            }
          }).showQuietly();
      return;
    }

    saveStateAndFinish();
  }

  /**
   * Hardware record key. It returns true in every path so the key is always consumed.
   */
  @Override
  protected boolean onCustomKeyDown() {
    if (isDeviceReady()) {
      if (SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL) {
        // With TPS enabled and not in distance mode, the first press only switches the instrument
        // to its default mode and shows the TPS close button. A later press records.
        if (SurveyMenuHelper.getInstance().isEnabled() && !TpsSurveyController.getInstance().isDistanceMode()) {
          TpsSurveyController.getInstance().enterDefaultMode();
          setViewVisibility(R.id.imageButton_Save, View.GONE);
          setViewVisibility(R.id.imageButton_TpsClose, View.VISIBLE);
        }
        else {
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
        }
      }
      else {
        SurveyRecord2.createRecord().checkReady();
      }
    }
    else if (DeviceConnectionManager.getInstance().isSlamActive()) {
      // In SLAM mode the key toggles point saving. Stopping is always allowed, but starting needs
      // at least one satellite.
      if (SlamFlags.pointSaveActive) {
        SlamFlags.pointSaveActive = false;
      }
      else {
        if (LocationManager2.getInstance().getGgaSatInLock() <= 0) {
          AppUtils.showToast(AppUtils.getStringRes(R.string.string_slam_solution_no_ready));
          return true;
        }

        SlamFlags.pointSaveActive = true;
      }

      ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(SlamFlags.pointSaveActive);
      updateRecordButton();
    }
    else {
      // With no record in progress a smoothed point is started; otherwise the pending record is
      // re-checked.
      if (SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL) {
        SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
      }
      else {
        SurveyRecord2.createRecord().checkReady();
      }
    }

    return true;
  }

  @Override
  public void onItemClick(View view, int position) {
    // The text point survey item acts as back only when that activity is running and nothing else
    // is open. That means no stacked mode, no quick-code edit and no active function.
    if (FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal() == position && TextPointSurveyActivity.isRunning && workModeStack.size() <= 1 && !quickCodeAdapter.isEditable() && getFunctionType() == FunctionType.FUNCTION_TYPE_NULL) {

      finish();
    }
    else if (!SurveyMenuHelper.getInstance().isPanelReady()|| FunctionType.FUNCTION_TYPE_MOVE_LOCK.getOrdinal() == position) {
      SurveyMenuHelper.getInstance().handleMenuAction(position);
    }
  }

  @Override
  public void onPointLocated(String local_pt, double n, double e,double h) {
    // Local NEH is converted to latitude and longitude for the navigation URI.
    tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(n, e,h);
    try {
      Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.valueOf(blh.getLatitude()) + "," + String.valueOf(blh.getLongitude()));
      Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
      // Turn-by-turn navigation in Google Maps is preferred. Otherwise, any app handling a generic
      // geo: URI is used.
      if (!AppUtils.isNavigationDisabled() && mapIntent.resolveActivity(getPackageManager()) != null) {
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
      }
      else {
        // 使用通用地理位置意图
        Uri earthIntenUri = Uri.parse("geo:" + String.valueOf(blh.getLatitude()) + "," + String.valueOf(blh.getLongitude()));
        mapIntent = new Intent(Intent.ACTION_VIEW, earthIntenUri);
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(mapIntent);
        }
      }
    }
    catch (Exception e2) {
    }
  }

  /**
   * May be called off the UI thread, so the result is posted as message 0x03 with "Valid" and
   * "Error" extras. The message is dropped if no handler exists yet.
   */
  @Override
  public void onMessage(boolean bSuccess, String message) {
    Message msg = new Message();
    msg.what = MSG_TIMER_UPDATE;
    Bundle bundle = new Bundle();
    bundle.putBoolean("Valid", bSuccess);
    bundle.putString("Error", message);
    msg.setData(bundle);

    if (messageHandler != null)
      messageHandler.sendMessage(msg);
  }

  @Override
  public DrawPanelView getDrawPanel() {
    return drawPanelView;
  }

  /**
   * The host's map canvas is ready once the draw panel exists (initLayout).
   */
  @Override
  public boolean isMapReady() {
    return drawPanelView != null;
  }

  /**
   * Starts a new entity of the given type on the current layer; ENTITY_TYPE_NULL ends it.
   */
  @Override
  public void applyPoint(EntityType entityType) {
    applyEntitySelection(null, entityType);
  }

  /**
   * The function panel's type is the one showFunctionMenu opens (getFunctionType reads it back).
   */
  @Override
  public void setFunctionType(FunctionType functionType) {
    showFunctionMenu(functionType);
  }

  @Override
  public void onNetworkMapChanged() {
    refreshMapType();
  }

  @Override
  public void onClear() {
    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
    updateRecordButton();
  }

  /**
   * With double-click shortcuts on and no current entity, the drag is claimed and message 0x2F is
   * posted to the handler.
   */
  @Override
  public boolean canStartDrag() {
    if (ShortCutSettings.getInstance().isDoubleClickEnabled() && !CadDataManager.getInstance().hasCurrentEntity()) {
      messageHandler.sendEmptyMessage(MSG_SLAM_START);
      return true;
    }
    return false;
  }

  /**
   * The finish notification is posted as MSG_RESET_SURVEY so it is handled on the handler's thread.
   */
  @Override
  public void onFinishSelected() {
    if (messageHandler != null) {
      messageHandler.sendEmptyMessage(MSG_RESET_SURVEY);
    }
  }

	/**
	 * Branch order matters. The branches above the super call never reach the base class. Some
	 * branches compare the full requestCode and others only its lower 16 bits, so a code can match
	 * one kind of test and not the other.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// only the lower 16 bits carry the request id
		int lower_code = 0xFFFF & requestCode;
		// Result 998 with an intent updates the note text and then refreshes the note.
		if (lower_code == 1573 && resultCode == 998 && intent != null) {
			setViewText(R.id.textView_Note, intent.getStringExtra("inputValue"));
			updateNoteButtons();
			return;
		}

		// A cancelled or empty offline angle or distance entry makes the recorder check readiness
		// again. A completed entry does nothing here.
		if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
			if (resultCode != 998 || intent == null) {
				SurveyRecorder.getInstance().checkReady();
			}
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal()) {
			notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
			return;
		}

		if (requestCode == MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode()) {
			((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());

			notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DEVICE_MODE);
			// The device mode change is applied only when the license grants flags for the current
			// work mode's menu.
			if (SoftwareLicense.getInstance().getMenuFlags(getWorkMode().getMenuType()) != 0) {

				applyWorkMode(getWorkMode());
			}
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO.getOrdinal() && intent != null) {
			int nPos = intent.getIntExtra("Position", -1);
			tagPolylineItem polylineItem = new tagPolylineItem();
			polylineItem.parseString(intent.getStringExtra("PolylineItem"));
			LineStakeout.getInstance().set(nPos, polylineItem);
			LineStakeout.getInstance().save();
			return;
		}

		// Only results not consumed by the branches above are passed on to the base class, and its
		// handling runs before the branches below.
		super.onActivityResult(requestCode, resultCode, intent);

		if (1541 == lower_code) {
			if (resultCode == 998 && intent != null) {
				LaserIntersectCalculateLayout laserIntersectCalculateLayout = findViewById(R.id.laserIntersectCalculateLayout);
				if (laserIntersectCalculateLayout != null && laserIntersectCalculateLayout.hasResult()) {
					WaveAlarmController.getInstance().playCurrentWave();
				} else
					WaveAlarmController.getInstance().playError();
			}

			// The pending laser intersection point is cleared whatever the result, and the point
			// editors are reset.
			LaserIntersectionPointEditActivity.editPoint = null;
			loadDefaultNameAndCode();
			return;
		}

		if (lower_code == 1389) {
			if (resultCode == 998 && intent != null) {
				SurveyMenuHelper.getInstance().handleMenuAction(intent.getIntExtra("FunctionType", FunctionType.FUNCTION_TYPE_NULL.getOrdinal()));
				return;
			}
		}

		// 编辑快码
		if (2031 == lower_code && intent != null) {
			String strCodeName = intent.getStringExtra("resultName");
			String strCodeValue = intent.getStringExtra("resultValue");
			String strCodeNote = intent.getStringExtra("resultNote");

			int nPosition = intent.getIntExtra("Position", -1);

			// An empty or missing code value leaves the quick code item and the radio buttons
			// unchanged.
			if (null != strCodeValue && !strCodeValue.isEmpty()) {
				quickCodeAdapter.updateCode(nPosition, strCodeName, strCodeValue, strCodeNote);
				quickCodeAdapter.notifyDataSetChanged();

				updateRadioButtons();
			}

			return;
		}

		// This branch proceeds with an intent, or with result 100 and no intent. With no intent
		// nPosition stays -1, so the edit path that reads item strings is never taken and only the
		// stored counts are refreshed.
		if (215 == lower_code && (intent != null || 100 == resultCode)) {
			int nPosition = -1;
			if (null != intent)
				nPosition = intent.getIntExtra("Position", -1);

			RoadStakeState.getInstance().loadFile(RoadStakeState.getInstance().getRoadInfo().getFilePath());

			if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
				tagRoadBridgeItem roadBridgeItem = RoadStakeState.getInstance().getBridgeItem();
				// A non-negative position means one item was edited and is written back. Otherwise
				// the count in the road design record is synced to the current state and saved.
				if (null != roadBridgeItem && nPosition >= 0) {
					roadBridgeItem.parseString(intent.getStringExtra("RoadBridgeItem"));

					RoadStakeState.getInstance().setRoadBridgeItem(nPosition, roadBridgeItem);
					RoadStakeState.getInstance().save();
				} else {
					RoadDesignInfo roadDesignInfo = RoadStakeState.getInstance().getRoadInfo();
					if (null != roadDesignInfo) {
						roadDesignInfo.pairCount = RoadStakeState.getInstance().getRoadBridgeCount();
						RoadLibraryIndex.getInstance().saveItems();
					}
				}

				// 跨段数量更新
				CustomDropDownSpinner dropDownSpinnerBridgeData = findViewById(R.id.dropDownSpinnerBridgeData);
				dropDownSpinnerBridgeData.clear();
				tagRoadBridgeItem itemSearch = new tagRoadBridgeItem();
				for (int i = 0; i < RoadStakeState.getInstance().getRoadBridgeCount(); ++i) {
					RoadStakeState.getInstance().getRoadBridgeItem(i, itemSearch);

					String strMileageRange = "";
					if (itemSearch.getAfterMileage()) {
						String strMileageText = StringUtils.formatMileage(itemSearch.getMileage(), true, true);
						String backText = AppUtils.getString(R.string.string_mileage_back);
						strMileageRange = StringUtils.format("%s[%s]", strMileageText, backText, true);
					} else {
						strMileageRange = StringUtils.format("%s", StringUtils.formatMileage(itemSearch.getMileage(), true, true));
					}

					String strItemName = StringUtils.format("%s(%s)", itemSearch.getName(), strMileageRange);

					dropDownSpinnerBridgeData.addItem(strItemName, i);
				}
				// With no position, -1 is passed to the selection.
				dropDownSpinnerBridgeData.selectValue(nPosition);
			} else if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
				tagConicalSlopeItem slopItem = RoadStakeState.getInstance().getConicalItem();
				if (null != slopItem && nPosition >= 0) {
					slopItem.parseString(intent.getStringExtra("ConicalSlopeItem"));
					RoadStakeState.getInstance().setConicalSlopeItem(nPosition, slopItem);
					RoadStakeState.getInstance().save();
				} else {
					RoadDesignInfo roadDesignInfo = RoadStakeState.getInstance().getRoadInfo();
					if (null != roadDesignInfo) {
						roadDesignInfo.totalCount = RoadStakeState.getInstance().getConicalSlopeCount();
						RoadLibraryIndex.getInstance().saveItems();
					}
				}

				// The conical slope list is rebuilt into the same bridge data spinner the bridge
				// branch uses.
				CustomDropDownSpinner dropDownSpinnerLineShpData = findViewById(R.id.dropDownSpinnerBridgeData);
				dropDownSpinnerLineShpData.clear();
				tagConicalSlopeItem itemSearch = new tagConicalSlopeItem();
				for (int i = 0; i < RoadStakeState.getInstance().getConicalSlopeCount(); ++i) {
					RoadStakeState.getInstance().getConicalSlopeItem(i, itemSearch);

					String strMileageRange = "";
					if (itemSearch.isAfterMileage()) {
						String strMileageText = StringUtils.formatMileage(itemSearch.getMileage(), true, true);
						String backText = AppUtils.getString(R.string.string_mileage_back);
						strMileageRange = StringUtils.format("%s[%s]", strMileageText, backText, true);
					} else {
						strMileageRange = StringUtils.format("%s", StringUtils.formatMileage(itemSearch.getMileage(), true, true));
					}

					String strItemName = StringUtils.format("%s(%s)", itemSearch.getName(), strMileageRange);

					dropDownSpinnerLineShpData.addItem(strItemName, i);
				}
				dropDownSpinnerLineShpData.selectValue(nPosition);

				// 测区数量更新
				SectionListBase sections = RoadStakeState.getInstance().getSlopeNodes();

				CustomDropDownSpinner dropDownSpinnerConicalSlope = findViewById(R.id.dropDownSpinnerConicalSlope);
				dropDownSpinnerConicalSlope.clear();

				for (int i = 0; i < sections.size(); ++i) {
					dropDownSpinnerConicalSlope.addLabel(sections.get(i).stakeName);
				}
				// The section spinner is refilled from the current slope sections, and the
				// selection is restored from RoadStakeState rather than from the result.
				dropDownSpinnerConicalSlope.selectValue(RoadStakeState.getInstance().getSlopeNodeIndex());
			}
			return;
		}

		if (256 == lower_code) {
			PhotoSketchActivity.pointRecord = null;

			return;
		}

		// Both electric branches apply only in electric survey mode. Result 100 switches to the
		// matching stakeout mode and clears the previous line result.
		if (requestCode == FunctionType.FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY.getOrdinal() && getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
			if (resultCode == 100) {
				applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_TOWER);

				StakeoutLineLayer.getInstance().clearResult();
			}
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR.getOrdinal() && getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
			if (resultCode == 100) {
				applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_ANGLE_BISECTOR);

				StakeoutLineLayer.getInstance().clearResult();
			}
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal()) {
			if (resultCode == 100) {
				applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);

				loadDefaultNameAndCode();
				updateModeValue();
			}
			return;
		}

		if ((requestCode == FunctionType.FUNCTION_TYPE_GRID_LINE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_POINT_STYLE.getOrdinal())) {
			if (resultCode == 100) {
				notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);

				drawPanelView.invalidate();
			}
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_POINT_SEARCH.getOrdinal()) {
			if (intent != null) {
				int findMode = intent.getIntExtra("FindMode", 0);
				String findValue = intent.getStringExtra("FindValue");

				// search in the background and keep the result for later display
				new Thread(new Runnable() {
					@Override
					public void run() {
						NetworkEventDispatcher.postIndex(80);

						ArrayList cadPointList = new ArrayList<>();
						// findMode is a bit mask. Bits 0 and 1 select the stakeout point search
						// and bit 2 the CAD point search. For example, findMode 5 runs the
						// stakeout search with mode 1 and then may add CAD points.
						if ((findMode & 0x3) > 0) {
							cadPointList.addAll(StakeoutManager.getInstance().searchPoints(findMode & 0x3, findValue));
						}

						// CAD points are added only when the stakeout search returned at most 5
						// points, so a large stakeout hit list is not extended.
						if (cadPointList.size() <= 5 && (findMode & 0x4) > 0) {
							cadPointList.addAll(CadDataManager.getInstance().searchEntitiesByText(findValue));
						}

						itemList = cadPointList;

						NetworkEventDispatcher.postIndex(100);
					}

				}).start();
			}

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal()) {
			if (resultCode == 998 && intent != null) {
				WorkMode2 workMode = WorkMode2.WORK_MODE_NULL;
				workMode = WorkMode2.fromValue(intent.getIntExtra("SurveyWordModeId", workMode.getValue()));

				if (workMode != WorkMode2.WORK_MODE_NULL) {
					// A point-selection mode on top of the stack is dropped first, so the chosen
					// mode replaces it instead of stacking above it.
					if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT || getWorkMode() == WorkMode2.WORK_MODE_SELECT_POINT) {
						workModeStack.remove(workModeStack.size() - 1);
					}

					applyWorkMode(workMode);

					functionType = FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY;
				}
			} else {
				functionType = FunctionType.FUNCTION_TYPE_NULL;

				// On cancel the top mode is popped only when another remains, so the stack never
				// becomes empty. The mode below is then reapplied.
				if (workModeStack.size() > 1) {
					workModeStack.remove(workModeStack.size() - 1);

					applyWorkMode(workModeStack.get(workModeStack.size() - 1));
				}
			}
			// Auto-centre is turned back on after every map display result, whether it was
			// accepted or cancelled.
			SoftwareSettings.getInstance().setAutoMoveCenter(1);
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_WMS_WFS_MAP.getOrdinal()) {
			NetworkMapType networkMapType = SoftwareSettings.getInstance().getNetworkMapType();

			if (networkMapType.isWmsCustom()) {
				if (null != drawPanelView && null != drawPanelView.getMapBase()) {
					drawPanelView.getMapBase().updateCenter(null, true);
				}
			} else if (networkMapType == NetworkMapType.NETWORK_MAP_WMS_WFS_SETTING) {
				messageHandler.sendEmptyMessage(-1);
			}

			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_MENU_REFRESH);

			return;
		}

		// After the TPS remote view refreshes the menu it does not return, so the same result
		// still passes through the later checks.
		if (requestCode == FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal()) {
			notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
		} else if (1847 == lower_code) {
			((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setWordModeVisibility(View.VISIBLE);
			return;
		}

		if (1367 == lower_code) {
			CustomEditTextCodeSpinner editText_Code = findViewById(R.id.editText_Code);
			editText_Code.refreshCodes();
			if (intent != null) {
				Message message = new Message();
				message.what = MSG_CODE_RESULT;

				Bundle data = new Bundle();
				data.putString("resultValue", intent.getStringExtra("resultValue"));
				data.putString("resultNote", intent.getStringExtra("resultNote"));
				data.putBoolean("addCode", intent.getBooleanExtra("addCode", false));

				message.setData(data);

				if (null != messageHandler) {
					messageHandler.sendMessage(message);
				}
			}
			return;
		}

		if (1774 == lower_code) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_ANTENNA_REFRESH);

			notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);

			return;
		}

		if (225 == lower_code && resultCode == 100) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_POINT_NEW);

			// recordPoint opened these settings before it started the continuous session (GNSS: its last check; TPS: the recorder), which starts here.
			if (SurveyRecord2.createRecord().getDataSource() == PointRecordMode.POINT_RECORD_MODE_CONTINUUM)
				SurveyMenuHelper.getInstance().checkStakeoutLimit();
			else if (SurveyRecord2.createRecord().getDataSource() == PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM)
				SurveyRecorder.getInstance().resumeRecording(true);

			return;
		}

		if (203 == lower_code && resultCode == 998) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_POINT_FROM_LIBRARY);

			return;
		}

		if ((FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal() == requestCode || FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal() == requestCode)
				&& (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT || getWorkMode() == WorkMode2.WORK_MODE_SURVEY)) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_MENU_REFRESH);

			return;
		}

		if (FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getOrdinal() == requestCode) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_ITEM_LIST_FUNCTION);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal() && resultCode == 100) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_MENU_AND_DISPLAY_REFRESH);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_SURVEY_GIS.getOrdinal() && resultCode == 998) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_ITEM_TO_FINISH);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getOrdinal() && resultCode == 998) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_ITEM_TO_FINISH);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.getOrdinal()) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_ITEM_TO_FINISH);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_POINT_LIBRARY_SELECT.getOrdinal() && resultCode == 998) {
			Message message = new Message();
			message.what = MSG_POINT_FROM_DATABASE;
			Bundle bundle = new Bundle();
			bundle.putLong("ObjectID", intent.getLongExtra("ObjectID", -1));
			message.setData(bundle);

			if (null != messageHandler)
				messageHandler.sendMessage(message);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal()) {
			loadDefaultNameAndCode();

			if (resultCode == 998) {
				Message message = new Message();
				message.what = MSG_POINT_FROM_DATABASE;
				Bundle bundle = new Bundle();
				bundle.putLong("ObjectID", intent.getLongExtra("ObjectID", -1));
				message.setData(bundle);

				if (null != messageHandler)
					messageHandler.sendMessage(message);
			}
			return;
		}

		// These ranges are tested on the full requestCode: 0x200 to 0x2FF and 0x380 to 0x3FF.
		// Matching results only reset the point editors and continue.
		if (requestCode == FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_CONTROL_POINT_SURVEY.getOrdinal()
				|| (requestCode >= 0x200 && requestCode < 0x300) || requestCode == FunctionType.FUNCTION_TYPE_TPS_SURVEY.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_CAMERA_SURVEY.getOrdinal() || (requestCode >= 0x380 && requestCode < 0x400)) {
			loadDefaultNameAndCode();
		} else if (requestCode == FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal()) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(MSG_MENU_AND_DISPLAY_REFRESH);
		}

		// Everything in this block needs result 998 and a non-null intent. Other results go
		// straight to the static cleanup below.
		if (resultCode == 998 && intent != null) {
			if (239 == lower_code) {
				if (intent.getBooleanExtra("StakePoint", false)) {
					EntityRef selectEntityRef = CadDataManager.getInstance().getSelectedEntityRef();
					if (selectEntityRef != null && selectEntityRef.entity instanceof PointEntity) {
						PointEntity originPoint = (PointEntity) (selectEntityRef.entity);

						originPoint.pointName = intent.getStringExtra("PointName");
						originPoint.symbolName = intent.getStringExtra("PointCode");
						originPoint.x = intent.getDoubleExtra("PointNorth", 0.0);
						originPoint.y = intent.getDoubleExtra("PointEast", 0.0);
						originPoint.z = intent.getDoubleExtra("PointHeight", 0.0);
					}
					// Returning here skips the static editor cleanup at the end. When StakePoint
					// is false, execution falls through to that cleanup.
					return;
				}
			} else if (240 == lower_code) {
				int nVertex = intent.getIntExtra("Position", -1);

				EntityRef selectEntityRef = CadDataManager.getInstance().getSelectedEntityRef();
				if (selectEntityRef != null && selectEntityRef.entity instanceof CadPolylineEntity) {
					CadElement modifyEntity = (CadPolylineEntity) (selectEntityRef.entity);

					// The vertex index defaults to -1 when Position is absent. The coordinates are
					// written to the vertex and then set back on the polyline.
					Point3D originPoint = (Point3D) modifyEntity.getElement(nVertex);

					originPoint.east = intent.getDoubleExtra("PointNorth", 0.0);
					originPoint.north = intent.getDoubleExtra("PointEast", 0.0);
					originPoint.height = intent.getDoubleExtra("PointHeight", 0.0);

					modifyEntity.setElement(nVertex, originPoint);
				}
			} else if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal()) {
				Message message = new Message();
				message.what = MSG_ROAD_STAKE_SELECT;

				Bundle data = new Bundle();
				data.putBoolean("AutoSelected", intent.getBooleanExtra("AutoSelected", false));
				data.putInt("SelectedPosition", intent.getIntExtra("SelectedPosition", -1));
				data.putInt("RoadStakeMode", intent.getIntExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));
				message.setData(data);

				if (null != messageHandler) {
					messageHandler.sendMessage(message);
				}
			} else if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_OBJECT.getOrdinal()) {
				EntityRef selectEntityRef = CadDataManager.getInstance().getSelectedEntityRef();
				CadEntity slectEntity = null;
				if (null != selectEntityRef) {
					slectEntity = selectEntityRef.getEntity();
				}

				// The survey mode is reset before the selection is checked, so it is reset even
				// when no entity is selected.
				resetSurveyMode();

				if (null == slectEntity) {
					drawPanelView.invalidate();
					return;
				}

				// The centre of the selected entity becomes a catch point named "C", its northing (east in
				// the CAD module's order), easting and height copied into x, y and z.
				if (intent.getBooleanExtra("StakeCentrePoint", false)) {
					Point3D centrePoint = slectEntity.getCenter();
					if (null != centrePoint) {
						PointEntity catchPoint = new PointEntity();
						catchPoint.pointName = "C";
						catchPoint.x = centrePoint.east;
						catchPoint.y = centrePoint.north;
						catchPoint.z = centrePoint.height;

						CatchPointManager.getInstance().setTarget(catchPoint);

						applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
					}
				} else {
					RoadStakeoutManager.getInstance().setAlignment(slectEntity);
					RoadStakeoutManager.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_POINT);
					// Without StartMileage the alignment keeps the manager's current station.
					RoadStakeoutManager.getInstance().setAlignmentStation(intent.getDoubleExtra("StartMileage", RoadStakeoutManager.getInstance().getCurrentStation()));

					double dOffset = intent.getDoubleExtra("StakeOffset", 0.00);
					// The sign of the offset picks the side and the magnitude is stored. Values
					// within 0.0001 of zero give side 0, negative values side 1, and positive
					// values side 2. For example, -1.5 gives side 1 with offset 1.5.
					if (Math.abs(dOffset) < 0.0001) {
						RoadStakeoutManager.getInstance().setSideMode(0);
					} else if (dOffset < 0) {
						RoadStakeoutManager.getInstance().setSideMode(1);
					} else {
						RoadStakeoutManager.getInstance().setSideMode(2);
					}
					RoadStakeoutManager.getInstance().setOffset(Math.abs(dOffset));
					RoadStakeoutManager.getInstance().setMode(intent.getIntExtra("MileageInputType", 0));

					RoadStakeoutManager.getInstance().generateNodes(intent.getDoubleExtra("StakeMileage", 0.0));

					// The node from the result is applied only when automatic node selection is
					// off. It defaults to node 0.
					if (!StakeoutConfig.getInstance().isStakeoutEnabled())
						RoadStakeoutManager.getInstance().selectNode(intent.getIntExtra("Position", 0));

					applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
				}
			} else if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.getOrdinal()) {
				Message message = new Message();
				message.what = MSG_ROAD_STAKE_ROUTE;

				Bundle data = new Bundle();
				data.putDouble("Mileage", intent.getDoubleExtra("Mileage", 0.0));
				data.putDouble("Offset", intent.getDoubleExtra("Offset", 0.0));
				data.putString("PointName", intent.getStringExtra("PointName"));
				data.putInt("RoadStakeMode", intent.getIntExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));
				data.putBoolean("AfterMileage", intent.getBooleanExtra("AfterMileage", false));
				data.putDouble("OffsetAngle", intent.getDoubleExtra("OffsetAngle", 0.0));
				data.putBoolean("SaveToList", intent.getBooleanExtra("SaveToList", false));

				message.setData(data);

				if (null != messageHandler) {
					messageHandler.sendMessage(message);
				}
			}
			// 选择横断面模板
			else if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.getOrdinal()) {
				WorkMode2 workModeStake = WorkMode2.fromValue(intent.getIntExtra("SurveyWorkMode", getWorkMode().getValue()));

				CrossSectionTemplate crossSectionTemplate = null;
				// A negative Position leaves the template null, and the null is passed on to the
				// stake manager.
				if (intent.getIntExtra("Position", -1) >= 0) {
					crossSectionTemplate = new CrossSectionTemplate();
					crossSectionTemplate.parseFrom(intent.getStringExtra("CustomSectionItem"));
				}

				// The target stake mode comes from the result and falls back to the current work
				// mode. Modes not listed here change no template, but the menu and display are
				// still refreshed.
				switch (workModeStake) {
					case WORK_MODE_STAKEOUT_OBJECT:
					case WORK_MODE_STAKEOUT_SLOPE:
					case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
						RoadStakeoutManager.getInstance().setSection(crossSectionTemplate);
						break;

					case WORK_MODE_STAKEOUT_ROAD:
						RoadStakeState.getInstance().setSectionItem(crossSectionTemplate);
						break;
				}

				notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
				notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);
			}
		}

		// Clears every static hand-off field the point edit screens read, so a later edit does not
		// reuse a stale record.
		if (239 == lower_code) {
			ControlPointEditActivity.sEditingRecord = null;
			SaveBasePointActivity.editingPoint = null;
			OffsetPointEditActivity.editRecord = null;
			TpsPointEditActivity.pointData = null;
			TpsSetupPointSaveActivity.editedPoint = null;

			AveragePointEditActivity.pendingPoint = null;

			LaserIntersectionPointEditActivity.editPoint = null;
			ToolsCalculatePointSaveActivity.pointRecord = null;

			CameraPointSaveActivity.editingRecord = null;
			SlamPointSaveActivity.sharedRecord = null;
			SurveyPointEditActivity.sharedPoint = null;
			PointLibraryPointAddActivity.pendingPoint = null;
		}

	}

    /**
     * Dispatches taps on the survey screen's buttons and panels. Most cases hand off to
     * SurveyMenuHelper by passing a FunctionType ordinal, so the action a button runs is decided
     * there and not here.
     */
    @Override
    public void onClick(View view) {
        // Every tap is ignored while SurveyMenuHelper reports its panel as ready, so no button on
        // this screen responds until that state clears.
        if (SurveyMenuHelper.getInstance().isPanelReady()) {
            return;
        }
        switch (view.getId()) {
            case R.id.imageButton_Record: {
                // The record button has two paths. When isDeviceReady() is true, recording is
                // driven by TpsSurveyController and SurveyRecorder. Otherwise it goes through SLAM
                // point saving or RecordSession.
                if (isDeviceReady()) {
                    if (SurveyRecorder.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
                        // When no recording is in progress and the TPS switch is enabled but not
                        // in distance mode, the first tap only enters the default mode and swaps
                        // the Save button for TpsClose. A point is recorded only when the
                        // controller is already in distance mode or the switch is off.
                        if (SoftwareSettings.getInstance().isTpsSwitchCamera()
                                && !TpsSurveyController.getInstance().isDistanceMode()) {
                            TpsSurveyController.getInstance().enterDefaultMode();
                            setViewVisibility(R.id.imageButton_Save, View.GONE);
                            setViewVisibility(R.id.imageButton_TpsClose, View.VISIBLE);
                        } else {
                            SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
                        }
                    } else {
                        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);

                        // In a non-TPS mode the selected state of the record button acts as a
                        // two-step latch. The first tap enters the default mode and selects the
                        // button. The next tap refreshes the distance and then calls checkReady.
                        if (!TpsSurveyController.getInstance().getMode().isDistanceMode()) {
                            if (imageButton.isSelected()) {
                                TpsSurveyController.getInstance().refreshDistance();
                                SurveyRecorder.getInstance().checkReady();
                            } else {
                                TpsSurveyController.getInstance().enterDefaultMode();
                                imageButton.setSelected(true);
                            }
                        } else {
                            SurveyRecorder.getInstance().checkReady();
                        }
                        // This call runs after every branch of an active recording, so the button
                        // always reflects the state that was just changed.
                        updateRecordButton();
                    }
                } else {
                    // In SLAM mode a tap turns point saving on or off instead of recording once.
                    // It can only be turned on while getSlamState() is above zero. Otherwise a
                    // toast is shown and the method returns early, which skips the button and
                    // updateRecordButton refresh below.
                    if (DeviceConnectionManager.getInstance().isSlamActive()) {
                        if (SlamFlags.pointSaveActive) {
                            SlamFlags.pointSaveActive = false;
                        } else {
                            if (LocationManager2.getInstance().getSlamState() > 0) {
                                SlamFlags.pointSaveActive = true;
                            } else {
                                AppUtils.showToast(AppUtils.getStringRes(R.string.string_slam_solution_no_ready));
                                return;
                            }
                        }

                        ((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(SlamFlags.pointSaveActive);

                        updateRecordButton();
                    } else if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
                        // With no session running, a tap starts a smoothed point record. While a
                        // session is running, the tap only calls checkReady on it.
                        SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                    } else {
                        RecordSession.getInstance().checkReady();
                    }
                }

                break;
            }
            case R.id.imageButton_Refresh: {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_DOWNLOAD_WFS.getOrdinal());
                break;
            }
            // The ClearCache button hides itself after refreshing the WFS layers, so it stays
            // hidden until other code shows it again. The draw panel may not exist yet, so it is
            // null-checked before it is redrawn.
            case R.id.imageButton_ClearCache: {
                WfsLayerManager.getInstance().refreshLayers();
                setViewVisibility(R.id.imageButton_ClearCache, View.GONE);

                if (drawPanelView != null) {
                    drawPanelView.invalidate();
                }
                break;
            }
            // This switch matches raw enum ordinals, so reordering or inserting constants in the
            // work-mode enum silently changes which library each case opens. Ordinals 7, 8, 32 and
            // 33 all open the GIS entity library. Any ordinal not listed falls back to the point
            // layer.
            case R.id.linearLayout_ModeValue: {
                // switches on the ordinal of the current work mode
                switch (getWorkMode().ordinal()) {
                    case 15: {
                        Intent intent = new Intent(this, StakeoutLineLibraryActivity.class);
                        intent.putExtra("LineLibraryType", LineLibraryType.LineLibraryType_Lines.getValue());
                        intent.putExtra("ReturnToSurveyMain", true);
                        // The three library screens reuse the FUNCTION_TYPE_SURVEY_SETTING ordinal
                        // as their request code, so their results arrive through the same
                        // onActivityResult branch.
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
                    }
                    break;

                    case 16: {
                        Intent intent = new Intent(this, CurveLibraryActivity.class);
                        intent.putExtra("ReturnToSurveyMain", true);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
                    }
                    break;

                    case 13: {
                        Intent intent = new Intent(this, TriangleLibraryActivity.class);
                        intent.putExtra("ReturnToSurveyMain", true);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
                    }
                    break;

                    case 14:
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
                        break;

                    case 7:
                    case 32:
                    case 33:
                    case 8:
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getOrdinal());
                        break;

                    default:
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal());
                        break;
                }
                break;
            }

            case R.id.imageButton_Slam: {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_SFIX_SURVEY.getOrdinal());
                break;
            }

            case R.id.imageButton_AirCamera: {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAMERA_SURVEY.getOrdinal());
                break;
            }

            case R.id.imageButton_Imu: {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
                ImageButton imageButton_Imu = findViewById(R.id.imageButton_Imu);
                imageButton_Imu.setImageResource(SoftwareSettings.getInstance().getValidCoordinateSensorMode().getIconResId());
                break;
            }
            // When a survey point exists but saving of survey points is disabled, message 6 is
            // posted to the handler instead of saving. In both cases the TPS save action runs
            // afterwards, and the button background is then redrawn from the config, which that
            // action may have changed.
            case R.id.imageButton_Save: {
                if (SurveyRecorder.getInstance().getPoint() != null
                        && !PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()) {
                    messageHandler.sendEmptyMessage(MSG_AFFIRM_DIALOG);
                } else {
                    SurveyRecorder.getInstance().getCurrentPoint();
                }

                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT.getOrdinal());

                CustomImageButton imageButton_Save = findViewById(R.id.imageButton_Save);
                imageButton_Save.setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
                break;
            }

            // Closing TPS mode refreshes the distance and restores Save in place of TpsClose. This
            // reverses the swap done on the record button's first tap.
            case R.id.imageButton_TpsClose: {
                TpsSurveyController.getInstance().refreshDistance();

                setViewVisibility(R.id.imageButton_Save, View.VISIBLE);
                setViewVisibility(R.id.imageButton_TpsClose, View.GONE);
                break;
            }

            // The function-value panel reacts in a fixed order. An empty current CAD entity starts
            // drawing. An image entity opens its own input. A MixedPolyline whose last node is not
            // an arc lets the user pick the node type.
            case R.id.linearLayout_FunctionValue: {
                if (CadDataManager.getInstance().getCurrentEntity() != null) {
                    if (CadDataManager.getInstance().getCurrentEntity().getElementCount2() <= 0) {
                        setFunctionType(FunctionType.FUNCTION_TYPE_CAD_DRAW);
                    } else  if (CadDataManager.getInstance().getCurrentEntityType() == ElementType2.ELEMENT_TYPE_IMAGE) {
                        setupFunctionValueInput(ElementType2.ELEMENT_TYPE_IMAGE);
                    }  else {
                        CadElement element = CadDataManager.getInstance().getCurrentEntity();
                        if (element instanceof MixedPolyline && element.getElementCount2() > 0) {
                            MixedPolyline pline = (MixedPolyline) element;
                            // The node-type check looks at index getElementCount() - 1, which is
                            // valid only because the count was checked to be above zero just
                            // before.
                            if (pline.isArcNode(element.getElementCount2() - 1)) {
                                // 圆弧模式下，不允许更改节点类型
                            } else {
                                // The callback is stored statically on NodeTypeSettingActivity
                                // before the activity starts. It reads the current entity again
                                // when it fires, so it works on whatever entity is current at that
                                // moment, not on the pline captured here.
                                NodeTypeSettingActivity.setCallback(new NodeTypeSettingActivity.NodeTypeCallback() {
                                    @Override
                                    public void onTypeChosen(int mode) {
                                        MixedPolyline cur = (MixedPolyline) CadDataManager.getInstance().getCurrentEntity();
                                        cur.setArcMode(mode);
                                        refreshFunctionPanel();
                                    }
                                });
                                Intent intent = new Intent(this, NodeTypeSettingActivity.class);
                                intent.putExtra("NodeMode", pline.getArcMode());
                                startActivity(intent);
                            }
                        }
                    }
                } else if (ToolManager.getInstance().getEntityType() != EntityType.ENTITY_TYPE_NULL && !ToolManager.getInstance().hasElementsOrEntity()) {
                    if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
                        // 打开工具设置
                        setFunctionType(FunctionType.FUNCTION_TYPE_CAD_TOOLS);
                    }
                } else {
                    // With no CAD entity and no pending tool, the tap toggles. It closes an open
                    // function, or opens GIS survey when none is open and the work mode is a
                    // geometry type.
                    if (getFunctionType() != FunctionType.FUNCTION_TYPE_NULL) {
                        setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
                    } else {
                        if (getWorkMode().isGeometryType()) {
                            setFunctionType(FunctionType.FUNCTION_TYPE_SURVEY_GIS);
                        }
                    }
                }
                break;
            }

            // For an RTCM coordinate system whose RTCM parameter is disabled, Continue opens the
            // coordinate system editor and leaves the block unresolved. The break ends the whole
            // case before onBlockResolved is reached.
            case R.id.button_Continue: {
                if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
                    if (!CoordSystemSetting.getInstance().getRtcmParameter().isValid()) {
                        Intent intent = new Intent(this, ProjectDetailsActivity.class);
                        intent.putExtra("CoordinateSystemEdit", true);
                        startActivity(intent);
                        break;
                    }
                }

                RecordSession.getInstance().onBlockResolved();
                break;
            }

            case R.id.button_Finish: {
                SurveyRecord2.createRecord().clear();
                break;
            }

            case R.id.button_function_value_library: {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LIBRARY_SELECT.getOrdinal());
                break;
            }
            case R.id.button_function_close: {
                applyEntitySelection(null, EntityType.ENTITY_TYPE_NULL);
                break;
            }

            case R.id.button_function_attr: {
                restoreEntityAttributes();
                break;
            }

            // Skip adds a null element to the active tool as a placeholder and then shows the
            // tool's next hint. It does nothing when no tool is active.
            case R.id.button_function_value_skip: {
                if (ToolManager.getInstance().hasTool()) {
                    ToolManager.getInstance().addElement(null);

                    refreshFunctionPanel();
                    setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
                }
                break;
            }

            case R.id.button_function_value_ok: {
                saveFunctionInput();
                break;
            }

            // Both cancel buttons ask whether to save only when the current entity can be
            // finished. Yes finishes it, and No resets the survey mode without saving.
            case R.id.button_function_cancel:
            case R.id.button_selected_cancel: {
                if (CadDataManager.getInstance().canFinishEntity()) {
                    new MessageDialog(this,
                            R.string.string_prompt,
                            R.string.string_prompt_cad_entity_save_create,
                            R.string.button_yes,
                            R.string.button_no)
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                                    resetSurveyMode();
                                }

                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                                    finishSurveyPoint(false);
                                }
                            }).showQuietly();
                } else {
                    resetSurveyMode();
                }
                break;
            }

            case R.id.button_function_finish: {
                finishSurveyPoint(false);
                break;
            }

            case R.id.button_function_undo: {
                restoreFunctionValue();
                break;
            }

            case R.id.button_multi_selected_cancel: {
                exitMultiSelect();
                break;
            }

            case R.id.button_multi_selected_delete: {
                confirmDeleteSelectedItems();
                break;
            }

            case R.id.button_multi_selected_ok: {
                returnMapSelectedPoints();
                break;
            }

            case R.id.button_multi_selected_reverse: {
                reverseSelection();
                break;
            }

            case R.id.button_multi_selected_undo: {
                clearSelection();
                break;
            }
            case R.id.button_selected_delete: {
                refreshSelectedObject();
                break;
            }

            case R.id.button_selected_details: {
                openPointEditor();
                break;
            }

            case R.id.button_selected_edit: {

                // Editing a polyline node searches for the first element that matches the selected
                // point and opens the node editor with request code 240. When a polyline point is
                // selected but no node matches, the case breaks and does nothing. It falls through
                // to onEntitySelected only when no point is selected or the entity is not a
                // polyline.
                EntityRef selectedEntity = CadDataManager.getInstance().getHoverSelection();
                if(selectedEntity != null) {
                    if (selectedEntity.entity instanceof CadElement) {
                        CadElement selectedElement = (CadElement) selectedEntity.entity;
                        if (selectedEntity.point != null && selectedEntity.entity instanceof CadPolylineEntity) {
                            int nodeIndex = -1;
                            for (int i = 0; i < ((CadPolylineEntity) selectedEntity.entity).getElementCount2(); ++i) {
                                if (selectedEntity.point.isSamePoint(((CadPolylineEntity) selectedEntity.entity).getElement(i))) {
                                    nodeIndex = i;
                                    break;
                                }
                            }

                            if (nodeIndex >= 0) {
                                Intent intent2 = new Intent();
                                intent2.setClass(this, PointNodeEditActivity.class);
                                intent2.putExtra("Position", nodeIndex);
                                intent2.putExtra("PointNorth", selectedEntity.point.east);
                                intent2.putExtra("PointEast", selectedEntity.point.north);
                                intent2.putExtra("PointHeight", selectedEntity.point.height);

                                startActivityForResult(intent2, 240);
                            }
                            break;
                        }

                        onEntitySelected(selectedElement);
                    }
                }

                break;
            }

            case R.id.button_selected_distance: {
                startMeasureDistance();
                break;
            }

            case R.id.button_selected_stakeout: {
                startStakeout();
                break;
            }

            // When the measure-height row is visible, the antenna row opens a picker over the
            // configured antenna types. Otherwise it routes to the TPS or GNSS antenna settings,
            // depending on device readiness.
            case R.id.linearLayout_Antenna: {
                if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                    ArrayList<AntennaType2> antennaList = AntennaConfig.getInstance().getRoverModes();
                    ArrayList<String> antennaName = new ArrayList<>();
                    for (int i = 0; i < antennaList.size(); ++i) {
                        antennaName.add(antennaList.get(i).getDisplayName());
                    }

                    // indexOf returns -1 when the active type is not in the list. That value is
                    // passed to setSelectedIndex unchanged.
                    int selectedIndex = antennaList.indexOf(AntennaConfig.getInstance().getMeasureMode());
                    CustomInputActivity.ResultListener callbackRouting = new CustomInputActivity.ResultListener() {
                        @Override
                        public void onResult(String value, int position) {
                            // The returned position indexes antennaList, the list captured when
                            // the picker opened, so it must line up with antennaName. Both image
                            // views are refreshed because the antenna icon appears in two places.
                            AntennaConfig.getInstance().setMeasureMode(antennaList.get(position));

                            setViewText(R.id.textView_AntennaValue, AntennaConfig.getInstance().getMeasureMode().getDisplayName());

                            ImageView imageView = (ImageView) findViewById(R.id.imageView_AntennaImage);
                            imageView.setBackgroundResource(AntennaConfig.getInstance().getMeasureMode().getIconRes());
                            imageView = (ImageView) findViewById(R.id.imageView_Antenna);
                            imageView.setBackgroundResource(AntennaConfig.getInstance().getMeasureMode().getIconRes());
                        }
                    };

                    new CustomInputActivity.Builder(AppUtils.context)
                            .setTitle(AppUtils.getStringRes(R.string.string_antenna_measure_type))
                            .setMode(2)
                            .setValueList(antennaName)
                            .setSelectedIndex(selectedIndex)
                            .setResultListener(callbackRouting)
                            .startActivity();

                } else {
                    if (isDeviceReady()) {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
                    } else {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                    }
                }
                break;
            }

            case R.id.linearLayout_AntennaSetting: {
                if (isDeviceReady()) {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
                } else {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                }
                break;
            }

            // Both note buttons act only when the typed code exists in the current library and has
            // a connect type. Otherwise the case breaks before the entity lookup, and a null
            // library is treated the same as an unknown code.
            case R.id.note_attr: {
                CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
                com.melvilor.project.CadEntity codeItem = codeLibrary != null ? codeLibrary.findCode(getViewText(R.id.editText_Code)) : null;
                if (codeItem == null || codeItem.connectType == ConnectType2.TYPE_CONNECT_NULL) {
                    break;
                }

                CadEntity codeEntity = CadDataManager.getInstance().findEditableEntity(codeItem.layerName,
                        getViewText(R.id.textView_Note), codeItem.label);
                // An object id below zero is treated as an entity that cannot be opened in the
                // attribute screen.
                if (codeEntity != null && codeEntity.getHandle() >= 0L) {
                    Intent intent = new Intent(this, CadEntityAttributeActivity.class);
                    intent.putExtra("EntityObjectID", codeEntity.getHandle());
                    startActivity(intent);
                }
                break;
            }

            case R.id.note_finish: {
                CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
                com.melvilor.project.CadEntity codeItem = codeLibrary != null ? codeLibrary.findCode(getViewText(R.id.editText_Code)) : null;
                if (codeItem == null || codeItem.connectType == ConnectType2.TYPE_CONNECT_NULL) {
                    break;
                }

                CadElement codeEntity = CadDataManager.getInstance().findEditableEntity(codeItem.layerName,
                        getViewText(R.id.textView_Note), codeItem.label);
                // An entity is finished only when it has at least two elements. The close checkbox
                // is shown only for closeable entities. Closing must run before complete or finish
                // so that the closing segment becomes part of the finished shape.
                if (codeEntity != null && codeEntity.getElementCount2() >= 2) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_finish_entity_dialog, null);
                    CheckBox checkBoxClose = (CheckBox) layout.findViewById(R.id.checkBox_Close);
                    checkBoxClose.setVisibility(!codeEntity.isClosed() ? View.VISIBLE : View.GONE);
                    new MessageDialog(this, layout,
                            getString(R.string.string_prompt),
                            getString(R.string.button_yes),
                            getString(R.string.button_no), false)
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                                    if (codeEntity instanceof LabeledPolyline) {
                                        if (checkBoxClose.isChecked()) {
                                            ((LabeledPolyline) codeEntity).close();
                                        }
                                        ((LabeledPolyline) codeEntity).endLine();
                                    } else if (codeEntity instanceof LabeledSpline) {
                                        if (checkBoxClose.isChecked()) {
                                            ((LabeledSpline) codeEntity).closeShape();
                                        }
                                        ((LabeledSpline) codeEntity).setLocked();
                                    } else if (codeEntity instanceof LabelledSpline) {
                                        if (checkBoxClose.isChecked()) {
                                            ((LabelledSpline) codeEntity).closeShape();
                                        }
                                        ((LabelledSpline) codeEntity).lock();
                                    }
                                    // The code entity is updated after any confirmed finish,
                                    // including when the entity is none of the three labeled
                                    // types.
                                    updateCodeNote(getViewText(R.id.editText_Code));
                                }

                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                                }
                            }).showQuietly();
                }
                break;
            }

            // Each tap multiplies the laser bitmap zoom by 1.25, and zoom-out multiplies by 0.8.
            // Since 1.25 × 0.8 = 1, one tap of each restores the original zoom. The view is
            // optional in the layout, so it is null-checked.
            case R.id.imageButton_ZoomIn: {
                DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
                if (drawLaserBitmapView != null) {
                    drawLaserBitmapView.zoomBy(1.25f);
                }
                break;
            }

            case R.id.imageButton_ZoomOut: {
                DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
                if (drawLaserBitmapView != null) {
                    drawLaserBitmapView.zoomBy(0.8f);
                }
                break;
            }

            case R.id.imageButton_LaserRotate: {
                // 旋转激光配置参数页面
                LaserRotateLayout rotateLayout = (LaserRotateLayout) findViewById(R.id.laserRotateLayout);
                // When the layout contains the rotate panel, the button toggles the panel inline
                // and its selected state mirrors the panel's visibility. Without the panel it
                // opens the full rotation activity.
                if (rotateLayout != null) {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_LaserRotate);
                    imageButton.setSelected(!imageButton.isSelected());
                    imageButton.setBackgroundResource(imageButton.isSelected()
                        ? R.drawable.selector_main_button_select
                        : R.drawable.selector_main_button);
                    rotateLayout.setVisibility(imageButton.isSelected() ? View.VISIBLE : View.GONE);
                } else {
                    // 激光旋转快速配置参数页面
                    Intent intent = new Intent(this, LaserRotateActivity.class);
                    startActivity(intent);
                }
                break;
            }

            case R.id.imageButton_LaserCamera: {
                // 激光相机处理
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());

                CustomImageButton imageButton_LaserCamera = findViewById(R.id.imageButton_LaserCamera);
                // The camera button background follows FUNCTION_TYPE_OPEN_CAMERA.isActive() after
                // the action runs, not a local toggle, so it always matches the real camera state.
                imageButton_LaserCamera.setBackgroundResource(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
                break;
            }

            case R.id.imageButton_LaserCalculate: {
                // 激光测量计算页面
                ImageButton imageButton_LaserCalculate = findViewById(R.id.imageButton_LaserCalculate);

                // The selected flag is the only record of whether the intersection calculator is
                // shown. The background and the layout visibility are both derived from it after
                // the flip.
                imageButton_LaserCalculate.setSelected(!imageButton_LaserCalculate.isSelected());
                imageButton_LaserCalculate.setBackgroundResource(imageButton_LaserCalculate.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

                setViewVisibility(R.id.laserIntersectCalculateLayout, imageButton_LaserCalculate.isSelected() ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Opening the camera again while it is active closes it, so a rotation does not leave it
		// running over the layout that is rebuilt below.
		if (FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive())
		{
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());			
		}
		
		super.onConfigurationChanged(newConfig);
		
		// Re-inflating drops every view reference, so the layout, map type and work mode are all
		// set up again before any view is touched.
		setContentView(R.layout.activity_main_point_survey);
		
		initLayout();
		
		refreshMapType();
		
		applyWorkMode(getWorkMode());
		
		updateRecordButton();
		
		requestViewFocus(R.id.editText_Name);
		
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		
		firstStateFlag = false;
		
		placeRecordButton();

		// An active record has no view state in the new layout, so its count and type are pushed
		// again to restore the range display.
		if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL)
		{
			onRangeChanged(SurveyRecord2.createRecord().getCount(), SurveyRecord2.createRecord().getRecordType());			
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The Naver map view needs the saved state passed to its own onCreate, so the bundle is
		// kept here for when that view is built.
		mNetworkMapInitialized = false;
		if (AppUtils.isNaverMapEnabled())
		{
			savedState = savedInstanceState;
			mNetworkMapInitialized = true;
		}
		super.onCreate(savedInstanceState);
		
		if (hasActiveLayerOperation())
		{
			// osmdroid needs its configuration loaded before the map view is inflated
			Context ctx = getApplicationContext();
			org.osmdroid.config.Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));			
		}
		
		setContentView(R.layout.activity_main_point_survey);
		this.getWindow().setBackgroundDrawable(null);

		if (AppUtils.isYandexMapEnabled())
		{
			// MapKit is initialized only once per process
			if (!hasPendingRefresh)
			{
				MapKitFactory.setApiKey("YOUR_YANDEX_MAPKIT_API_KEY");
				MapKitFactory.initialize(this);
				hasPendingRefresh = true;
			}
		}

		compassEnabled = false;

		SurveyMenuHelper.getInstance().setHost(this);

		initLayout();
		
		refreshMapType();
		
		// A missing extra falls back to the survey work mode.
		WorkMode2 workMode = WorkMode2.fromValue(getIntent().getIntExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue()));

		EntityLayer.getInstance().setWorkMode(workMode);
		
		applyWorkMode(workMode);
		
		if (workMode.isGeometryType())
		{
			showWaitingDialog(true);
			
			// Records load off the UI thread while the wait dialog shows; the result goes back
			// through message 16 with the work mode value in the bundle.
			new Thread(new Runnable()
	        {
	            @Override
	            public void run()
	            {                   
	            	EntityLayer.getInstance().loadRecords();

					Message m = new Message();
					Bundle b = new Bundle();
					b.putInt("SurveyWorkMode", workMode.getValue());
					// MSG_WORK_MODE_CHANGE is the code the handler reads to close the wait dialog.
					m.what = MSG_WORK_MODE_CHANGE;
					m.setData(b);

					// If the handler is still null when loading ends, the message is dropped and
					// nothing tells the UI that loading finished.
					if(messageHandler != null)
					{
						messageHandler.sendMessage(m);
					}
	            }
	        }).start();
		}
		
		DeviceCommand2.getInstance().reset();

		CommandType commandType = CommandType.TYPE_COMMAND_SINGULAR;
		
		if (OffsetPointCorrectConfig.getInstance().isValid())
		{
			LocationManager2.getInstance().setTransformParam(OffsetPointCorrectConfig.getInstance());
		}
		
		// Smooth is the default record mode whenever the activity is created, whatever mode was
		// used before.
		RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

		// The activity registers with both the session and the recorder, so range and state
		// callbacks reach this screen.
		RecordSession.getInstance().setWorkInfo(this);
		SurveyRecorder.getInstance().setWorkInfo(this);

		DeviceConnectionManager.getInstance().requestStatusCheck();

		SurveyLocationTracker.getInstance().reset();

		updateRecordButton();
		
		// When quick codes are shown, focus stays off the name field so number keys pick codes
		// instead of typing digits.
		if (getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE)
		{
			requestViewFocus(R.id.editText_Name);
		}

		registerSensors(!DeviceModel.hasModelCode());
	}

	@Override
	protected void onDestroy()
	{
		if (naverMapView != null)
		{
			naverMapView.onDestroy();
		}
		
		super.onDestroy();
	}

	@Override
    public void onResume() 
	{
		// Sensors are re-registered here because onPause always unregisters the heading listener.
		this.registerSensors(false);
		
		super.onResume();

		SurveyMenuHelper.getInstance().setHost(this);
		
		// The last entry in the list is the current work mode; it is set again since another
		// screen may have changed the shared manager.
		if (workModeStack.size() > 0)
		{
			WorkModeManager.getInstance().setWorkMode(workModeStack.get(workModeStack.size() - 1));
		}
		
		if (messageHandler != null)
		{
			// Message 18 asks the handler to refresh the display once the activity is visible
			// again.
			messageHandler.sendEmptyMessage(MSG_ANTENNA_REFRESH);
		}

		if (naverMapView != null)
		{
			naverMapView.onResume();
		}

		if (osmMapView != null)
		{
			osmMapView.onResume();
		}

	}

	@Override
	public void onPause()
	{
		// The heading listener is dropped on pause so the sensors do not run while the screen is
		// hidden.
		if (pointSurveyHelper != null)
		{
            SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            
			sensorManager.unregisterListener(pointSurveyHelper);			
		}
		
		super.onPause();

  		if (osmMapView != null)
  		{
  			osmMapView.onPause();
  		}
 		
		if (naverMapView != null)
		{
			naverMapView.onPause();
		}
	}
	
	@Override
	public void onLowMemory() 
	{
		super.onLowMemory();
		if (naverMapView != null)
		{
			naverMapView.onLowMemory();
		}		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if (naverMapView != null)
	    {
	    	naverMapView.onSaveInstanceState(outState);
	    }	    
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		if (workModeStack.size() > 0)
		{
			WorkModeManager.getInstance().setWorkMode(workModeStack.get(workModeStack.size() - 1));
		}
		
		if (drawPanelView != null)
		{
			drawPanelView.attachMapListener();
		}		
		
		if (naverMapView != null)
		{
			naverMapView.onStart();
		}

		// MapKit start and stop are paired through the static flag, so they only run once MapKit
		// has been set up.
		if (hasPendingRefresh)
		{
			if (yandexMapView != null)
			{
				yandexMapView.onStart();
			}
			
			MapKitFactory.getInstance().onStart();
		}
	}

	@Override
	protected void onStop() 
	{
		if (naverMapView != null)
		{
			naverMapView.onStop();
		}

		if (hasPendingRefresh)
		{
			if (yandexMapView != null)
			{
				yandexMapView.onStop();
			}
			
			MapKitFactory.getInstance().onStop();
		}

		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the laser image shows, volume and up/down keys zoom it and are used up; 1.25 and
		// 0.8 cancel each other, since 1.25 × 0.8 = 1.
		if (getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE)
		{
			DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
			
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				drawLaserBitmapView.zoomBy(1.25f);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
					keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				drawLaserBitmapView.zoomBy(0.8f);
				return true;
			}			
		}
				
		if (getViewVisibility(R.id.linearLayout_QuickCode) == View.VISIBLE)
		{
			// number keys 1-9 pick a quick code of the current page
			if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9)
			{
				// While a record is running, a number key only checks the record is ready and
				// never starts another point.
				if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL)
				{
					SurveyRecord2.createRecord().checkReady();
					
					return true;
				}

				CustomGridQuickCodeAdapter.QuickCode gridQuickCodeItem = quickCodeAdapter.getCodeItem(keyCode - KeyEvent.KEYCODE_1);
				if (gridQuickCodeItem != null)
				{
					setViewText(R.id.editText_Code, gridQuickCodeItem.value);
					setViewText(R.id.textView_Note, gridQuickCodeItem.note);
					
					if (isDeviceReady())
					{
						// Saving is switched on before recording from a quick code, except in TPS
						// mode, and the save button is shown as selected to match.
						if (!PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() && !TpsSurveyController.getInstance().getMode().isDistanceMode())
						{
							PointSurveyConfig.getInstance().setEnableSaveSurveyPoint(true);
							
							((CustomImageButton)findViewById(R.id.imageButton_Save)).setBackgroundResource(R.drawable.selector_main_button_select);
						}
						
						SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);					
					}
					else
					{
						SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
					}
				}

				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && quickCodeAdapter.getSlotCount() > 2)
			{
				int iQuickCodeRadioSelectIndex = quickCodeAdapter.getSelectedPosition();
				
				if (iQuickCodeRadioSelectIndex > 0)
				{
					quickCodeAdapter.selectPage(iQuickCodeRadioSelectIndex - 1);
					quickCodeAdapter.notifyDataSetChanged();
					
					this.updateRadioButtons();
				}
				
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && quickCodeAdapter.getSlotCount() > 2)
			{
				int iQuickCodeRadioSelectIndex = quickCodeAdapter.getSelectedPosition();
				
				if (iQuickCodeRadioSelectIndex < quickCodeAdapter.getSlotCount() - 1)
				{
					quickCodeAdapter.selectPage(iQuickCodeRadioSelectIndex + 1);
					quickCodeAdapter.notifyDataSetChanged();
					
					this.updateRadioButtons();
				}
				
				return true;
			}
		}
		
		if (AppUtils.isSpecialKey(keyCode))
		{
			// A special key is consumed only when onCustomKeyDown handles it; otherwise shortcut
			// lookup goes on.
			if (onCustomKeyDown())
			{
				return true;
			}
		}
		
		FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
		if (functionType != FunctionType.FUNCTION_TYPE_NULL)
		{
			// The compass shortcut is always consumed, but only toggles while the compass button
			// is visible.
			if (functionType == FunctionType.FUNCTION_TYPE_STAKE_COMPASS)
			{
				ImageButton button = ((ImageButton) MainPointSurveyActivity.this.findViewById(R.id.imageButton_Compass));
				if (button != null && button.getVisibility() == View.VISIBLE)
				{
					toggleCompass();
				}
				return true;
			}
		}
		else if(KeyEvent.KEYCODE_TAB == keyCode)
		{
			CustomEditText pointEditText = ((CustomEditText) this.findViewById(R.id.editText_Name));

			if(pointEditText.isInputFocused())
			{
				requestViewFocus(R.id.editText_Code);
			}
			else
			{
				pointEditText.requestFocus();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(TitleRefreshEvent event)
	{
        CustomSurveyTitle surveyTitle = (CustomSurveyTitle)this.findViewById(R.id.customActivityTitle);
        surveyTitle.refreshPower();
    }

	@Override
	public void onMapReady(GoogleMap p_GoogleMap)
	{
		googleMap = p_GoogleMap;
		
		// Only the Google satellite and normal types show tiles; any other type sets MAP_TYPE_NONE
		// so the Google map draws no base layer.
		NetworkMapType networkMapType = SoftwareSettings.getInstance().getValidNetworkMapType();
		
		if (networkMapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_SATELLITE)
		{
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);			
		}
		else if (networkMapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_NORMAL)
		{
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);		
		}
		else
		{
			googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
		}
		
		if (networkMapType.isGoogle())
		{
			BaseMapController mapProvider = this.drawPanelView.getMapBase();
			// An existing Google provider is kept; any other provider is released before a new one
			// wraps this map.
			if (mapProvider == null || !(mapProvider instanceof GoogleMapProvider))
			{
				this.drawPanelView.releaseMap();
				mapProvider = new GoogleMapProvider(googleMap);
			}

			mapProvider.isAnimating();
			this.drawPanelView.setMap(mapProvider);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		placeRecordButton();
	}

    @Override
    public void notifyEvent(SurveyMenuHelper.EventType eventType) {
        switch (eventType) {
            case EVENT_TYPE_REFRESH_ANTENNA:
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_ANTENNA_REFRESH);
                }
                break;

            case EVENT_TYPE_REFRESH_MAP:
                MapViewport.getInstance().notifyListener();
                refreshStakeoutDisplay();
                break;

            case EVENT_TYPE_REFRESH_DISPLAY: {
                SurveyMenuConfig menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(getWorkMode());
                // 显示区域刷新
                CustomInfoView titleInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
                titleInfoView.setItemsByIds(menuConfig.getCurrentSelectionIds());

                setViewVisibility(
                        R.id.layout_des_direction,
                        WorkModeManager.getInstance().hasActiveTarget() ? View.VISIBLE : View.GONE);
                // Must stay after the previous call. On the K-pad build with no device ready, the
                // compass image copies whatever visibility layout_des_direction was just given.
                setViewVisibility(
                        R.id.imageView_ImageCompass,
                        (AppConfig.getAppId() == AppId.APP_ID_SURVEY_K_PAD && !isDeviceReady())
                                ? getViewVisibility(R.id.layout_des_direction)
                                : View.GONE);
                setViewVisibility(
                        R.id.layout_dsm_direction,
                        getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE && AppConfig.getAppId().isPadEdition()
                                ? View.VISIBLE
                                : View.GONE);
                updateModeValue();
            }
            break;

            case EVENT_TYPE_REFRESH_MENU: {
                SurveyMenuConfig menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(getWorkMode());
                if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
                    // 测量模式下，显示快捷编码
                    setViewVisibility(
                            R.id.linearLayout_QuickCode,
                            PointSurveyConfig.getInstance().isEnableQuickCode() ? View.VISIBLE : View.GONE);
                } else {
                    setViewVisibility(R.id.linearLayout_QuickCode, View.GONE);
                }

                // flag is false while the move lock is active; every control gated by it below is
                // disabled then.
                boolean flag = !FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive();

                CustomSurveyTitle title1 = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
                title1.setLockEnabled(flag);

                // 名称/编码输入区域显示
                // 快捷编码模式时，禁用名称/编码输入
                if (getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE || !DeviceModel.isLegacyModel()) {
                    setViewEnabled(R.id.editText_Name, flag);
                    setViewEnabled(R.id.editText_Code, flag);
                } else {
                    setViewEnabled(R.id.editText_Name, false);
                    setViewEnabled(R.id.editText_Code, false);
                }

                setViewEnabled(R.id.custom_display_info_view, flag);

                // Road stakeout controls are only re-enabled or disabled while their layout is
                // shown, so a hidden road panel keeps its previous enabled state.
                if (getViewVisibility(R.id.linearLayout_Road) == View.VISIBLE) {
                    setViewEnabled(R.id.dropDownSpinnerStakeMode, flag);
                    setViewEnabled(R.id.dropDownSpinnerStakeType, flag);
                    setViewEnabled(R.id.dropDownSpinnerMileageType, flag);
                    setViewEnabled(R.id.dropDownSpinnerOffsetType, flag);
                    setViewEnabled(R.id.dropDownSpinnerBridgeType, flag);
                    setViewEnabled(R.id.editText_Offset, flag);
                    setViewEnabled(R.id.editText_Mileage, flag);
                }

                CustomEditTextCodeSpinner editTextCodeSpinner = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
                if (editTextCodeSpinner != null) {
                    // Code selection is always re-enabled here, whatever the lock state.
                    editTextCodeSpinner.setSelectEnabled(true);
                }

                CustomToolMenuHorizontal menu_bottom = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
                menu_bottom.clearItems();
                ArrayList<Integer> functionIds = menuConfig.getDefaultFunctionIds();

                for (int i = 0; i < functionIds.size(); i++) {
                    FunctionType functionType = FunctionType.fromOrdinal(functionIds.get(i));
                    menu_bottom.addMenuItem(functionType);
                }
                menu_bottom.relayoutButtons();

                if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
                    boolean isCadSurveyMode = CadConfig.getInstance().isEnableSurvey();

                    // In CAD edit without survey enabled, the survey panels and info view are
                    // hidden and the plain title text is shown instead.
                    setViewVisibility(R.id.linearLayout_Right, isCadSurveyMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.custom_display_info_view, isCadSurveyMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.custom_title_text_title, isCadSurveyMode ? View.GONE : View.VISIBLE);

                    if (isCadSurveyMode) {
                        title1.setDeviceMode(isDeviceReady());
                    } else {
                        // 隐藏测量设备状态
                        // 测量类按钮，不显示
                        setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                        setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                        setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                        setViewVisibility(R.id.powerView, View.GONE);
                    }
                    CustomCompass tiltCompass = (CustomCompass) findViewById(R.id.compassState);
                    tiltCompass.setShowDial(isCadSurveyMode && !isDeviceReady());

                    // INVISIBLE rather than GONE keeps the record button's space in the layout, so
                    // neighbouring buttons do not shift.
                    setViewVisibility(R.id.imageButton_Record, isCadSurveyMode ? View.VISIBLE : View.INVISIBLE);

                    View insStateView = findViewById(R.id.linearLayout_ins_state);
                    // Views that are already GONE are left GONE, since another path decided they
                    // do not apply. Only visible ones are switched between VISIBLE and INVISIBLE.
                    if (insStateView.getVisibility() != View.GONE) {
                        insStateView.setVisibility(isCadSurveyMode ? View.VISIBLE : View.INVISIBLE);
                    }

                    View imgView = findViewById(R.id.imageButton_Imu);
                    if (imgView.getVisibility() != View.GONE) {
                        imgView.setVisibility(isCadSurveyMode ? View.VISIBLE : View.INVISIBLE);
                    }

                    View saveView = findViewById(R.id.imageButton_Save);
                    if (saveView.getVisibility() != View.GONE) {
                        // Save and TPS-close swap places. Save shows while no TPS run is active
                        // and close shows while one runs, so at most one of them is visible in
                        // survey mode.
                        saveView.setVisibility(
                                isCadSurveyMode && !TpsDeviceManager.getInstance().isConnected() ? View.VISIBLE : View.INVISIBLE);

                        setViewVisibility(
                                R.id.imageButton_TpsClose,
                                (isCadSurveyMode && TpsDeviceManager.getInstance().isConnected()) ? View.VISIBLE : View.GONE);
                    }

                    // Name/code entry and the record row appear only in CAD survey mode, with
                    // nothing hovered, and with name input enabled.
                    boolean isEnableRecord =
                            isCadSurveyMode
                                    && com.melvilor.project.data.CadDataManager.getInstance().getHoverSelection() == null
                                    && CadConfig.getInstance().isEnableInputName();

                    setViewVisibility(R.id.linearLayout_SurveySettings, isEnableRecord ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.linearLayout_Record, isEnableRecord ? View.VISIBLE : View.GONE);

                    updateCodeNote(getViewText(R.id.editText_Code));
                } else if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD
                        || getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT
                        || getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_SLOPE) {
                    // When Enter confirms a survey point, the record row is hidden for these
                    // stakeout modes.
                    setViewVisibility(
                            R.id.linearLayout_Record,
                            PointSurveyConfig.getInstance().isSurveyEnterConfirm() ? View.GONE : View.VISIBLE);
                }

                // 左侧工具条
                CustomToolMenu menu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
                menu.clearItems();

                ArrayList<Integer> functionIds1 = menuConfig.getCurrentQuickIds();
                // 刷新图形界面，隐藏
                functionIds1.remove((Integer) FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());

                // Select modes keep their quick items; the sensor and laser filters apply only to
                // survey-type modes.
                if (!getWorkMode().isSelectMode()) {
                    // 无倾斜传感器时隐藏电子气泡按钮
                    if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.None
                            || compassEnabled) {
                        functionIds1.remove((Integer) FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
                    }

                    if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_NULL) {
                        functionIds1.remove((Integer) FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
                    }
                }

                for (int i = 0; i < functionIds1.size(); i++) {
                    FunctionType functionType = FunctionType.fromOrdinal(functionIds1.get(i));
                    // TPS items need device support. No measure mode or no switch support skips
                    // the item.
                    if ((functionType == FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE
                            && TpsCommand.getInstance().getMeasureModes() == null)
                            || (functionType == FunctionType.FUNCTION_TYPE_TPS_SWITCH
                            && TpsCommandBase.getCurrent().getSwitchCommand() == null)) {
                        continue;
                    }

                    // The camera is never listed in the left menu; it is reached through
                    // imageButton_LaserCamera.
                    if ((functionType == FunctionType.FUNCTION_TYPE_OPEN_CAMERA)) {
                        continue;
                    }

                    if ((functionType == FunctionType.FUNCTION_TYPE_PPK_SURVEY
                            || functionType == FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD)
                            && !DeviceCommand2.getInstance().supportsStaticRecord()) {
                        continue;
                    }

                    if (functionType == FunctionType.FUNCTION_TYPE_DEVICE_RESET
                            && !DeviceCommand2.getInstance().supportsReset()) {
                        continue;
                    }

                    if (functionType == FunctionType.FUNCTION_TYPE_CAD_LAYER
                            && !AppConfig.getAppId().isSurveyMode()) {
                        continue;
                    }

                    menu.addMenuItem(functionType);
                }

                // Checked after the removals above. The laser buttons appear only if the laser
                // power item survived, which needs a protocol other than TYPE_NULL or a select
                // work mode.
                if (functionIds1.contains((Integer) FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal())) {
                    ImageButton imgBut = (ImageButton) findViewById(R.id.imageButton_LaserCalculate);
                    if (imgBut != null) {
                        imgBut.setVisibility(
                                DeviceCommandBase.getInstance().getProtocolType().isStandardProtocol()
                                        && SoftwareSettings.getInstance().isLaserCrossSurvey()
                                        ? View.VISIBLE
                                        : View.GONE);
                        // The intersect panel shows only when its button is both visible and
                        // selected.
                        setViewVisibility(R.id.laserIntersectCalculateLayout, (imgBut.getVisibility() == View.VISIBLE && imgBut.isSelected() ? View.VISIBLE : View.GONE));
                    }
                    setViewVisibility(
                            R.id.imageButton_LaserCamera,
                            DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()
                                    ? View.VISIBLE
                                    : View.GONE);
                    setViewVisibility(
                            R.id.imageButton_LaserRotate,
                            DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE
                                    ? View.VISIBLE
                                    : View.GONE);
                } else {
                    // Without the laser item, the camera button appears only for the GEOSUN
                    // command type. The rotate and calculate controls are always hidden.
                    setViewVisibility(
                            R.id.imageButton_LaserCamera,
                            (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN)
                                    ? View.VISIBLE
                                    : View.GONE);
                    setViewVisibility(R.id.imageButton_LaserRotate, View.GONE);
                    setViewVisibility(R.id.imageButton_LaserCalculate, View.GONE);
                    setViewVisibility(R.id.laserIntersectCalculateLayout, View.GONE);
                }

                // 相机按钮不可见时，关闭已开启的相机
                if (getViewVisibility(R.id.imageButton_LaserCamera) != View.VISIBLE
                        && FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()) {
                    SurveyMenuHelper.getInstance()
                            .handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());
                    ((CustomImageButton) findViewById(R.id.imageButton_LaserCamera))
                            .setBackgroundResource(
                                    FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()
                                            ? R.drawable.selector_main_button_select
                                            : R.drawable.selector_main_button);
                }

                menu.relayoutButtons();
            }
            break;

            case EVENT_TYPE_REFRESH_DEVICE_MODE: {
                CustomSurveyTitle title1 = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
                // The aim/lock button needs a ready device and a connected TPS device. Otherwise
                // it is cleared with an empty label and no icon.
                if (isDeviceReady() && com.melvilor.device.io.DeviceConnection.getCurrentDevice() != null) {
                    title1.setRightImageButton(
                            TpsCommand.getInstance().isLocked()
                                    ? getString(R.string.string_tps_locked)
                                    : getString(R.string.string_tps_aim),
                            TpsCommand.getInstance().isLocked()
                                    ? getDrawable(R.drawable.icon_white_lock)
                                    : getDrawable(R.drawable.icon_menu_tps_aim_auto));

                    title1.setOnImageRightClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps are ignored while the helper reports its panel ready.
                                    if (SurveyMenuHelper.getInstance().isPanelReady()) {
                                        return;
                                    }

                                    SurveyMenuHelper.getInstance()
                                            .handleMenuAction(
                                                    FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                                }
                            });
                } else {
                    title1.setRightImageButton("", null);
                }

                // Menu is refreshed before display because the display step reads visibilities the
                // menu step sets. The quick-code row and the record and save buttons are examples.
                notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

                // With auto move-center on, the centre lock is released after every device mode
                // change.
                if (SoftwareSettings.getInstance().isAutoMoveCenter()) {
                    SurveyMenuHelper.getInstance()
                            .handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
                }

                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_ANTENNA_REFRESH);
                }

                updateRecordButton();
            }
            break;

            case EVENT_TYPE_ZOOM_ALL:
            case EVENT_TYPE_MX_ZOOM_ALL: {
                // Zoom and move requests are dropped while no draw panel exists.
                if (drawPanelView != null) {
                    drawPanelView.zoomAll();
                }
            }
            break;

            case EVENT_TYPE_MOVE_TO_CENTER: {
                if (drawPanelView != null) {
                    drawPanelView.moveToCurrentPosition();
                }
            }
            break;

            case EVENT_TYPE_REFRESH_NAME_CODE:
                // Name and code are refreshed before the mode value, which is derived from the
                // current entry.
                loadDefaultNameAndCode();
                updateModeValue();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSample(long nSurveyId, double east, double north, double height)
    {
        // Samples are routed by priority. An unmodified current CAD entity takes the point first,
        // then an active tool, then an unfinished geometry shape; otherwise the sample is ignored.
        if (com.melvilor.project.data.CadDataManager.getInstance().hasCurrentEntity()
                && !com.melvilor.project.data.CadDataManager.getInstance().isCurrentEntityModified())
        {
            Point3D point3D = new Point3D();
            point3D.east = east;
            point3D.north = north;
            point3D.height = height;

            // Each sample becomes one input point of the current entity; the handler then triggers
            // a redraw.
            com.melvilor.project.data.CadDataManager.getInstance().handleInput(point3D);

            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(MSG_FEATURE_SELECT);
            }
        }
        else if (ToolManager.getInstance().hasTool())
        {
            Point3D point3D = new Point3D();
            point3D.east = east;
            point3D.north = north;
            point3D.height = height;

            double dFollowAngle = 0;
            // 两点两线工具使用激光测量点的坐标与方位角
            if (LocationManager2.laserSurveyPoint != null && ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_2LINE) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(nSurveyId);
                if (pointRecord != null && pointRecord.offsetPoint != null && pointRecord.offsetPoint instanceof LaserSurveyPoint) {
                    tagNEhCoord point5 = ((LaserSurveyPoint) pointRecord.offsetPoint).surveyRecord.getNehCoord();
                    point3D.east = point5.getNorth();
                    point3D.north = point5.getEast();
                    point3D.height = point5.getHeight();
                    dFollowAngle = ((LaserSurveyPoint) pointRecord.offsetPoint).getAzimuth();
                }
            }

            ToolManager.getInstance().addElement(point3D);
            // An azimuth of zero means no laser azimuth was found. A real azimuth at or below
            // 0.0001 is likewise treated as absent and adds no length element.
            if (dFollowAngle > 0.0001) {
                LengthElement elementWallHeight = new LengthElement();
                elementWallHeight.scale = dFollowAngle;
                ToolManager.getInstance().addElement(elementWallHeight);
            }

            refreshFunctionPanel();

            setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
        }
        else if (getWorkMode().isGeometryType()
                && (EntityLayer.getInstance().isShapeLoaded() && !EntityLayer.getInstance().isShapeReady()))
        {
            PointIdEntity point3D = new PointIdEntity();
            // Narrowing cast; survey ids above Integer.MAX_VALUE wrap to a different value.
            point3D.index = (int) nSurveyId;
            point3D.east = east;
            point3D.north = north;
            point3D.height = height;

            // The hit result is not used here. Readiness is re-read on the next line, after the
            // hit may have completed the shape.
            EntityLayer.getInstance().isHitBy(point3D);

            if (EntityLayer.getInstance().isShapeReady()) {
                // Auto-finishing sources commit the edits and clear the custom entity type.
                // Otherwise the point survey is finished without that commit.
                if (SurveyRecord2.createRecord().getDataSource().isContinuum())
                {
                    EntityLayer.getInstance().applyEdits();
                    applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
                } else {
                    finishSurveyPoint(false);
                }
            }

            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(MSG_ITEM_TO_FINISH);
            }
        }
    }

    @Override
    public FunctionType getFunctionType() {
        View currentView = findViewById(R.id.layout_menu_content);
        // A function type is reported only while the menu content is visible and the item list
        // exists; otherwise FUNCTION_TYPE_NULL is returned.
        if (currentView != null && currentView.getVisibility() == View.VISIBLE) {
            CustomItemListLayout itemListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
            if (itemListLayout != null) {
                return FunctionType.fromOrdinal(itemListLayout.getFunctionId());
            }
        }
        return FunctionType.FUNCTION_TYPE_NULL;
    }


    public void showFunctionMenu(FunctionType functionType) {
        // Ignores menu requests while the helper is still handling an earlier action.
        if (SurveyMenuHelper.getInstance().isBusy()) {
            return;
        }
        // CAD edit and the two survey modes use the CAD menu; other modes build the GIS template
        // menu, and non-GIS modes do nothing.
        if (getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT && getWorkMode() != WorkMode2.WORK_MODE_SURVEY
                && getWorkMode() != WorkMode2.WORK_MODE_SURVEY_TPS) {
            if (getWorkMode().isGeometryType()) {
                FunctionType gisStart = FunctionType.FUNCTION_TYPE_GIS_ENTITY_START;
                if (functionType.getOrdinal() >= gisStart.getOrdinal()
                        && functionType.getOrdinal() <= FunctionType.FUNCTION_TYPE_GIS_ENTITY_END.getOrdinal()) {
                    // Maps a GIS menu id to a custom entity type by its offset from the GIS start
                    // id. Example: the third template (index 2) has id GIS_ENTITY_START + 2 and
                    // becomes ENTITY_TYPE_CUSTOM_ENTITY_START + 2.
                    applyCustomEntityType(EntityType.fromCode(functionType.getOrdinal() - gisStart.getOrdinal()
                            + EntityType.ENTITY_TYPE_CUSTOM_ENTITY_START.getCode()));
                    return;
                }
                ViewStub stub = (ViewStub) findViewById(R.id.view_stub_function_menu);
                // The stub can be inflated only once; the flag stops a second inflate, which
                // ViewStub does not allow once it has been replaced.
                if (stub != null && !mbFunctionMenuInflated) {
                    mbFunctionMenuInflated = true;
                    stub.inflate();
                }
                View view = findViewById(R.id.layout_menu_content);
                if (view == null) {
                    return;
                }
                if (functionType != FunctionType.FUNCTION_TYPE_NULL) {
                    // With no templates there is nothing to list, so the dictionary library
                    // function is opened instead of an empty menu.
                    if (EntityLayer.getInstance().getLayerCount() <= 0) {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.getOrdinal());
                        return;
                    }
                    // A new GIS entity cannot start while another one is still unfinished.
                    if (EntityLayer.getInstance().hasPendingShape()) {
                        showPromptMessage(R.string.string_prompt_exist_unfinish_entity);
                        return;
                    }
                    view.setVisibility(View.VISIBLE);
                    CustomItemListLayout layout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
                    if (layout == null) {
                        return;
                    }
                    // Orientation value 2 is landscape, where the wider screen fits three columns
                    // instead of two.
                    layout.setColumnCount(AppUtils.getScreenOrientation() == 2 ? 3 : 2);
                    layout.setFunctionId(functionType.getOrdinal());
                    // The row listener is attached only while the layout is empty, so reopening
                    // the menu does not replace it.
                    if (layout.getItemCount() <= 0) {
                        layout.setOnClickListener(new CustomListItemRow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String name, int id) {
                                if (SurveyMenuHelper.getInstance().isBusy()) {
                                    return;
                                }
                                SurveyMenuHelper.getInstance().handleMenuAction(id);
                                // After an item is handled, calling this method with NULL closes
                                // the menu.
                                MainPointSurveyActivity.this.showFunctionMenu(FunctionType.FUNCTION_TYPE_NULL);
                            }

                            @Override
                            public void onItemSelected(String name, int id) {}
                        });
                    }
                    layout.clear();
                    for (int index = 0; index < EntityLayer.getInstance().getLayerCount(); index++) {
                        StyledEntityList template = EntityLayer.getInstance().getLayerAt(index);
                        // Item ids are GIS_ENTITY_START plus the template index, so the id-to-type
                        // mapping above depends on templates keeping this order.
                        layout.addIconItem(template.getName(), template.getStyleType().getIcon(),
                                FunctionType.FUNCTION_TYPE_GIS_ENTITY_START.getOrdinal() + index);
                    }
                    if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY_GIS) {
                        layout.addFunction(FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY);
                    }
                    layout.refresh();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            FunctionType cadStart = FunctionType.FUNCTION_TYPE_CAD_ENTITY_START;
            if (functionType.getOrdinal() >= cadStart.getOrdinal()
                    && functionType.getOrdinal() <= FunctionType.FUNCTION_TYPE_CAD_ENTITY_END.getOrdinal()) {
                CadDrawLibrary library = CadDrawLibraryManager.getInstance().getCurrentLibrary();
                if (library != null) {
                    // The offset from CAD_ENTITY_START is the library item index, matching the ids
                    // assigned when the CAD_DRAW menu is filled.
                    EntityProperty property = library.getItem(functionType.getOrdinal() - cadStart.getOrdinal());
                    if (property != null) {
                        DxfLayer layer = CadDataManager.getInstance().getOrCreateLayerWithStyle(property.remark,
                                property.colorValue, property.lineStyle, property.width, true);
                        applyEntitySelection(layer, property.entityType);
                        CadElement element = CadDataManager.getInstance().getCurrentEntity();
                        if (element != null) {
                            // Colour 0 means the entity follows its layer colour.
                            // (the drawing library item keeps its layer name in remark and its
                            // colour as colorValue; the layer's colour is its type code, as in
                            // CadDrawEditActivity). The item has one line width, used for the
                            // whole line.
                            if (layer.getColor() == property.colorValue) {
                                element.setColorIndex(0);
                            } else {
                                element.setColorIndex(property.colorValue);
                            }
                            element.setLineType(property.lineStyle);
                            element.setLineWidth(property.width);
                        }
                    }
                }
                return;
            }
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_function_menu);
            if (stub != null && !mbFunctionMenuInflated) {
                mbFunctionMenuInflated = true;
                stub.inflate();
            }
            View view = findViewById(R.id.layout_menu_content);
            if (view == null) {
                return;
            }
            CustomItemListLayout layout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
            FunctionType nullType = FunctionType.FUNCTION_TYPE_NULL;
            if (functionType != nullType) {
                view.setVisibility(View.VISIBLE);
                // Reopening the menu that is already shown falls to the else branch and closes it,
                // so the same button toggles the menu.
                if (layout != null && layout.getFunctionId() != functionType.getOrdinal()) {
                    layout.setColumnCount(AppUtils.getScreenOrientation() == 2 ? 3 : 2);
                    layout.setFunctionId(functionType.getOrdinal());
                    if (layout.getItemCount() <= 0) {
                        layout.setOnClickListener(new CustomListItemRow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String name, int id) {
                                if (SurveyMenuHelper.getInstance().isBusy()) {
                                    return;
                                }
                                SurveyMenuHelper.getInstance().handleMenuAction(id);
                                MainPointSurveyActivity.this.showFunctionMenu(FunctionType.FUNCTION_TYPE_NULL);
                            }

                            @Override
                            public void onItemSelected(String name, int id) {}
                        });
                    }
                    layout.clear();
                    switch (functionType) {
                        case FUNCTION_TYPE_CAD_DRAW: {
                            CadDrawLibrary library = CadDrawLibraryManager.getInstance().getCurrentLibrary();
                            if (library != null) {
                                for (int index = 0; index < library.getItemCount(); index++) {
                                    EntityProperty property = library.getItem(index);
                                    layout.addIconItem(property.name, property.entityType.getIcon(),
                                            FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + index);
                                }
                            }
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING);
                            break;
                        }
                        case FUNCTION_TYPE_CAD_TOOLS:
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION);
                            break;
                        default:
                            break;
                    }
                    layout.refresh();
                } else {
                    // The function id is reset so the next open of any menu rebuilds its items.
                    layout.setFunctionId(nullType.getOrdinal());
                    view.setVisibility(View.GONE);
                }
            } else {
                // layout is used here without a null check, unlike the branch above.
                layout.setFunctionId(nullType.getOrdinal());
                view.setVisibility(View.GONE);
            }
            // The event is sent on every non-entity call in CAD and survey modes, including
            // closing, so the menu buttons stay in step.
            notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
        }
    }

    @Override
    public void onRecordProgress(int nSourceChannel, String strMessage) {
        // MSG_TIMER_POSITION updates the timer view in the activity handler; the source channel and
        // text are passed in the bundle.
        Message message = new Message();
        message.what = MSG_TIMER_POSITION;

        Bundle bundle = new Bundle();
        bundle.putInt("Index", nSourceChannel);
        bundle.putString("Message", strMessage);

        message.setData(bundle);

        // A local copy is taken so a concurrent clear of the field cannot cause a null dereference
        // between the check and the send.
        Handler messageHandler = this.messageHandler;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * A point chosen on the map becomes the stakeout target; plain survey modes switch to point
     * stakeout.
     */
    @Override
    public void onStakeoutStart(PointEntity point) {
        // (The stakeout keeps no real-time correction: no setting or menu item holds one, so there
        // is none to turn off for the old target.)
        // A stake point on the map is selected in the stake list; any other point is selected by its
        // record handle (the stake list takes the record in when it is not listed yet).
        if (point instanceof PointElement) {
            StakeoutManager.getInstance().selectStakePoint((PointElement) point);
        } else {
            StakeoutManager.getInstance().selectById(point.getHandle());
        }
        // Plain survey modes switch to point stakeout; other modes keep their current mode and
        // only swap the target.
        if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
            applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);
        }
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_NAME_CODE);
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MAP);
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        // Events for a background or other activity are ignored.
        if (event == null || this != AppUtils.currentActivity)
            return;

        // When the device is ready, only the record button is refreshed, and only if the satellite
        // count has changed; the rest of the update is skipped.
        if (isDeviceReady()) {
            if (mnCurrentStatusIndex != LocationManager2.getInstance().getGgaSatInLock()) updateRecordButton();
            return;
        }
        if (!PointSurveyConfig.getInstance().getSurveyCamFilePath().isEmpty())
            drawPanelView.setDebugLocalTime(LocationManager2.getInstance().getLocalTime());

        DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();
        double yaw = LocationManager2.getInstance().getSensorYaw();
        // A yaw at or near zero is treated as not present, so no attitude status text is built.
        if (yaw > 0.0001) {
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
                LocationManager2.lastSigmaText = TextFormat.format2("σP:%s σR:%s σY:%s", TextFormat.formatFixed(LocationManager2.getInstance().getSensorPitch(), 3),
                        TextFormat.formatFixed(LocationManager2.getInstance().getSensorRoll(), 3),
                        TextFormat.formatFixed(LocationManager2.getInstance().getSensorYaw(), 3));
            } else if (!deviceType.isSpecialPlatform()) {
                LocationManager2.lastSigmaText = TextFormat.format2("σYaw:%s°", TextFormat.formatFixed(yaw, 3));
                if (LocationManager2.laserDistance > 0.0001) {
                    // RMS scaled by the sine of yaw in radians. Example: yaw 30° and RMS 0.02 m
                    // give 0.5 × 0.02 = 0.01 m, shown in the project length unit.
                    double rmsCorrection = Math.sin((yaw * Math.PI) / 180.0) * LocationManager2.laserDistance;
                    UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                    LocationManager2.lastSigmaText +=
                            (TextFormat.format2(" RMS:%s%s", TextFormat.formatFixed(unitType.convertFromMeters(rmsCorrection), unitType.getPrecision()), unitType.getSymbol()));
                }
            }
        }

        if (!AppUtils.isBradeLio() && !deviceType.isRtkCapable()) {
            // Attempt to trigger laser distance measurement.
            if (ImageMarkUtil.showOutline) {
                // Laser requests are throttled to one per 1000 ms for the Singular protocol and
                // one per 3000 ms for the others.
                long nIntervalMilliSecond = System.currentTimeMillis() - lastCommandTime;
                if (nIntervalMilliSecond > ((DeviceCommand2.getInstance().getCommandType()
                        == CommandType.TYPE_COMMAND_SINGULAR) ? 1000 : 3000)) {
                    lastCommandTime = System.currentTimeMillis();
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                        // Laser request
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DIST\r\n"));
                    } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                        // Laser request
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DISTANCE\r\n"));
                    } else if (DeviceCommand2.getInstance().getCommandType()
                            == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                        // Laser request
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("AT+SINGLEMEASUREMENT\r\n"));
                    } else if (DeviceCommand2.getInstance().getCommandType()
                            == CommandType.TYPE_COMMAND_SINGULAR) {
                        // The FMI Singular variant takes command 'B' with argument 2; other
                        // Singular devices take 'G' with argument 0. Both use an 8-byte payload
                        // with the first byte set to 1.
                        if (deviceType == DeviceType4.TYPE_FMI_SINGULAR) {
                            byte[] value = new byte[8];
                            value[0] = 1;
                            String sendData = CommandPacketBuilder.buildPacket((short) 'B', value, 2, 0);

                            DeviceConnectionManager.getInstance().sendString(sendData);
                        } else {
                            byte[] value = new byte[8];
                            value[0] = 1;
                            String sendData = CommandPacketBuilder.buildPacket((short) 'G', value, 0, 0);

                            DeviceConnectionManager.getInstance().sendString(sendData);
                        }
                    }
                }
            } else {
                // While the outline is hidden, the timer keeps being reset, so the first request
                // is sent one full interval after the outline appears.
                lastCommandTime = System.currentTimeMillis();
            }
        }

        // Tracks whether the drawing panel needs a plain redraw when auto-centring is off.
        boolean isRefresh = true;
        if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
            if (CadConfig.getInstance().isEnableSurvey()) {
                refreshTitleState();
            } else {
                isRefresh = false;
            }
        } else if (!getWorkMode().isSelectMode()) {
            // A stake result is computed only from a valid position with a fix; otherwise the
            // previous result stays on the display.
            if (LocationManager2.getInstance().isLocationValid()
                    && LocationManager2.getInstance().getSolutionType()
                    != FixType.FIX_TYPE_INVALID) {
                tagNEhCoord pos = LocationManager2.getInstance().getNehCoord();
                WorkModeManager.getInstance().calculateStakeResult(
                        pos.getN(), pos.getE(), pos.getH());
            }

            refreshTitleState();
            refreshStakeoutDisplay();

            // Automatically open AR stakeout when close enough to the target point.
            if (!ImageMarkUtil.showOutline
                    && StakeoutConfig.getInstance().isArAzimuthAvailable()
                    && getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT
                    && WifiConnectHelper.isConnectedToSsid(
                            DeviceConnectConfig.getInstance().getWifiName())
                    && getViewVisibility(R.id.drawLaserBitmapView) == View.GONE
                    && getViewVisibility(R.id.waittingLayout) == View.GONE
                    && !PhotoStakeoutActivity.isStakeoutPaused) {
                tagStakeResult stakeResult =
                        DisplayItemText.getInstance().getStakeResult();
                // When the IS auto option, the AR auto option and the link type are all set, the
                // IS distance is used as the threshold; with AR auto alone, the AR distance is
                // used.
                if (StakeoutConfig.getInstance().isEnableAutoIsStakeout() &&
                        StakeoutConfig.getInstance().isEnableAutoArStakeout() && DeviceCommandBase.getInstance().isLinkTypeSet()) {
                    // This is hysteresis on the running flag: moving beyond the distance rearms
                    // the trigger, and coming within it starts AR stakeout only once for each
                    // approach.
                    if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutIsDistance()) {
                        // Moved away from the point — allow a fresh entry on the next approach
                        PhotoStakeoutActivity.isStakeoutRunning = false;
                    } else if (!PhotoStakeoutActivity.isStakeoutRunning) {
                        PhotoStakeoutActivity.isStakeoutRunning = true;
                        SurveyMenuHelper.getInstance().handleMenuAction(
                                FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
                    }
                } else if (StakeoutConfig.getInstance().isEnableAutoArStakeout()) {
                    if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutArDistance()) {
                        PhotoStakeoutActivity.isStakeoutRunning = false;
                    } else if (!PhotoStakeoutActivity.isStakeoutRunning) {
                        PhotoStakeoutActivity.isStakeoutRunning = true;
                        SurveyMenuHelper.getInstance().handleMenuAction(
                                FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
                    }
                }
            }
        } else {
            isRefresh = false;
        }

        if (drawPanelView != null) {
            // Auto-centre uses the throttled refresh even when isRefresh is false, so the map
            // follows the position in every mode.
            if (SettingsStore.getInstance().isAutoMoveCenter()) {
                drawPanelView.autoCenter();
            } else if (isRefresh) {
                drawPanelView.invalidate();
            }
        }
    }

  public void onEventMainThread(DistanceEvent ev) {
    if (ev == null) {
      return;
    }

    // Readings under 0.0001 are dropped before anything else runs, so they trigger no laser
    // command, no image capture and no recording.
    if (ev.getDistance() < 0.0001) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    // Distance handling runs only when isDeviceReady() is false. The angle, compass and
    // survey-result handlers need it to be true, so the two groups never act on the same event
    // stream.
    if (isDeviceReady()) {
      return;
    }

    DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();

    if (ImageMarkUtil.showOutline) {

      // The time is stamped whenever the outline is shown, even for self-triggered devices where
      // no command goes out below.
      lastCommandTime = System.currentTimeMillis();

      // 发送激光测距命令
      if (!deviceType.isRtkCapable()) {
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
          String strCmd = "GET,LASER.DIST" + '\r' + '\n';
          DeviceConnectionManager.getInstance().sendString(TextFormat.format2(strCmd));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
          String strCmd = "GET,LASER.DISTANCE" + '\r' + '\n';
          DeviceConnectionManager.getInstance().sendString(TextFormat.format2(strCmd));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
          String strCmd = "AT+SINGLEMEASUREMENT" + '\r' + '\n';
          DeviceConnectionManager.getInstance().sendString(TextFormat.format2(strCmd));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
          DeviceType4 FmiType = DeviceType4.TYPE_FMI_SINGULAR;
          byte[] bytes = new byte[8];
          bytes[0] = 0x01;
          String data =
              CommandPacketBuilder.buildPacket((short) 0x47, bytes, 0, 0);
          DeviceConnectionManager.getInstance().sendString(data);
        }
      }
    }

    // 截取激光影像
    if (deviceType.isFmiCapable() && getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE) {

      // 仅需 平滑测量模式
      if (RecordSession.getInstance()
          .getDataSource() == PointRecordMode.POINT_RECORD_MODE_SMOOTH) {
        // 采集模式
        if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_RECORDING) {
          // The old snapshot is cleared before the new request is raised, so a stale image can't
          // be taken as the fresh one.
          DrawLaserBitmapView.snapshotJpeg = null;
          DrawLaserBitmapView.captureRequested = true;
        }
      }
    } else {
      DrawLaserBitmapView.captureRequested = false;
    }

    // GIM-MINI
    if (deviceType == DeviceType4.TYPE_GIM_MINI) {
      // The minimum valid distance differs by device: 0.01 m here and for most branches, 0.05 m
      // for laser-range types.
      if (ev.getDistance() < 0.01) {
        // 测量不正常
        return;
      }

      showToast(TextFormat.format2("Distance: %.3fm", ev.getDistance()));

      if (RecordSession.getInstance()
          .getDataSource() == PointRecordMode.POINT_RECORD_MODE_SMOOTH) {
        // A new survey starts only when the session is idle, so repeated readings during a survey
        // don't restart it. The distance goes into the first offset and the other three stay zero.
        if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
          RecordSession.getInstance().setOffsets(ev.getDistance(), 0.0, 0.0, 0.0);
          // 配置层名
          RecordSession.getInstance()
              .setProjectName(ProjectDatabase.getInstance().getCurrentLayerName());

          // Image and tilt are turned off for this device's survey.
          RecordSession.getInstance().setUseImage(false);
          RecordSession.getInstance().setUseTilt(false);
          RecordSession.getInstance().startSurvey();
        }
      }
    } else

    if (deviceType.isGartaTor() || deviceType == DeviceType4.TYPE_ALPHA) {
      if (ev.getDistance() < 0.05) {
        // 测量不正常
        return;
      }

      // 传出参数
      RecordSession.getInstance().setStakeNote(ev.getDistance(), ev.getRawData());

      if (LocationManager2.laserSurveyPoint != null) {

        LocationManager2.laserSurveyPoint.setLaserData(deviceType, ev.getDistance(), ev.getRawData());
        refreshLaserPoint();
      }
    } else

    if (deviceType.isSpecialPlatform()
        || deviceType == DeviceType4.TYPE_SINGULAR
        || deviceType == DeviceType4.TYPE_ALPHA_POLE
        || deviceType == DeviceType4.TYPE_TERSUS
        || deviceType == DeviceType4.TYPE_QUECTEL
        || deviceType == DeviceType4.TYPE_HI_TARGET) {
      if (ImageMarkUtil.showOutline) {
        // Status 0 is a valid reading, 0xFF shows an error, and every other status is ignored
        // without a message.
        switch (ev.getStatus()) {
          case 0:
          {
            // 测量不正常
            if (ev.getDistance() < 0.01 || ev.getRawData().isEmpty()) {
              return;
            }

            // 传出参数
            RecordSession.getInstance().setStakeNote(ev.getDistance(), ev.getRawData());

            if (LocationManager2.laserSurveyPoint != null) {
              LocationManager2.laserSurveyPoint.setLaserData(deviceType, ev.getDistance(), ev.getRawData());
              refreshLaserPoint();
            }
            break;
          }

          case 0xFF:
          showToast(getString(R.string.string_laser_error_ff));
          break;

          default:
          break;
        }
      }
    } else

    if (deviceType == DeviceType4.TYPE_GOOD_SURVEY) {
      // The outline flag follows whether status is 262. The menu is refreshed only when the flag
      // actually changes, not on every event.
      if (ImageMarkUtil.showOutline && ev.getStatus() != 262) {
        ImageMarkUtil.showOutline = false;
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
      } else if (!ImageMarkUtil.showOutline && ev.getStatus() == 262) {
        ImageMarkUtil.showOutline = true;
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
      }

      switch (ev.getStatus()) {
        case 0:
        // 测量成功
        if (ev.getDistance() > 0.01) {
          RecordSession.getInstance()
              .setOffsets(ev.getDistance(), ev.getOffsetX(), ev.getOffsetY(), ev.getOffsetZ());
        }

        // 接收机反馈
        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n",
            GartaTorCommand.buildSentence("laser,1")));

        // After a success the outline is forced on, whatever the check above set.
        ImageMarkUtil.showOutline = true;
        break;

        case 101:
        showToast(getString(R.string.string_laser_error_101));
        break;

        case 102:
        showToast(getString(R.string.string_laser_error_102));
        break;

        case 201:
        showToast(getString(R.string.string_laser_error_201));
        break;

        case 202:
        showToast(getString(R.string.string_laser_error_202));
        break;

        case 203:
        showToast(getString(R.string.string_laser_error_203));
        break;

        case 262:
        showToast(getString(R.string.string_laser_error_262));
        break;

        case 301:
        showToast(getString(R.string.string_laser_error_301));
        break;

        case 302:
        showToast(getString(R.string.string_laser_error_302));
        break;

        case 401:
        showToast(getString(R.string.string_laser_error_401));
        break;

        case 402:
        showToast(getString(R.string.string_laser_error_402));
        break;
      }

    } else

    if (deviceType.isTx()
        || deviceType == DeviceType4.TYPE_TX_FMI) {
      if (ev.getStatus() == 0) {
        // 测量不正常
        if (ev.getDistance() < 0.01) {
          return;
        }

        // 传出参数
        RecordSession.getInstance()
            .setStakeNote(ev.getDistance(), ev.getRawData());

        if (LocationManager2.laserSurveyPoint != null) {
          LocationManager2.laserSurveyPoint.setLaserData(deviceType, ev.getDistance(), ev.getRawData());
          refreshLaserPoint();
        }
      }
    } else

    if (deviceType == DeviceType4.TYPE_ZX || deviceType == DeviceType4.TYPE_ZX_V2) {
      // Both status 0 and status 1 count as valid readings.
      switch (ev.getStatus()) {
        case 0:
        case 1:
        // 测量不正常
        if (ev.getDistance() < 0.01 || ev.getRawData().isEmpty()) {
          return;
        }

        // 传出参数
        RecordSession.getInstance().setStakeNote(ev.getDistance(), ev.getRawData());

        if (LocationManager2.laserSurveyPoint != null) {
          // ZX_V2 readings are recorded under TYPE_ZX.
          LocationManager2.laserSurveyPoint.setLaserData(DeviceType4.TYPE_ZX, ev.getDistance(), ev.getRawData());
          refreshLaserPoint();
        }
        break;
      }
    } else

    if (deviceType == DeviceType4.TYPE_SOUTH
        || deviceType == DeviceType4.TYPE_SOUTH_V2) {

      // An error status from a South device is ignored while idle and shows a toast only during a
      // survey.
      if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL
          && ev.getStatus() != 0) {
        return;
      }

      if (ev.getStatus() != 0) {
        showToastRes(R.string.string_laser_error_unknown);
      } else {
        // 测量不正常
        if (ev.getDistance() < 0.01
            || ev.getRawData().isEmpty()) {
          return;
        }

        // 传出参数
        RecordSession.getInstance()
            .setStakeNote(ev.getDistance(), ev.getRawData());

        if (LocationManager2.laserSurveyPoint != null) {

          // SOUTH_V2 readings are recorded under TYPE_SOUTH.
          LocationManager2.laserSurveyPoint.setLaserData(DeviceType4.TYPE_SOUTH, ev.getDistance(),
              ev.getRawData());
          refreshLaserPoint();
        }
      }
    }
  }

  public void onEventMainThread(LockStateEvent ev) {
    if (ev == null) {
      return;
    }

    if (AppUtils.isTpsAutoAim()) {
      CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
      customActivityTitle.setRightImageButton(
              getString(ev.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
              getDrawable(
                  ev.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }
  }

  public void onEventMainThread(AngleEvent ev) {
    if (ev == null) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    if (!this.isDeviceReady()) {
      return;
    }

    // 屏幕显示更新
    double zenith = ev.getZenith();
    CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    customActivityTitle.refreshTpsAngle(zenith,
        GeoMath.normalizeAngle360(ev.getAzimuth() + TpsOrientationSetup.getInstance().getAzimuthOffset()));

    if (SurveyRecorder.getInstance()
        .getDataSource()
        == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {
      // The tip is shown only between the first and the last recorded observation. That means a
      // recorded count greater than zero and below the total.
      if (!(SurveyRecorder.getInstance().getStationCount() <= 0) && SurveyRecorder.getInstance().getStationCount()
          < SurveyRecorder.getInstance().getRequiredStationCount()) {
        double angleDiff = GeoMath.normalizeAngle360(
            SurveyRecorder.getInstance().getOffset() - ev.getAzimuth());
        View view = findViewById(R.id.linearLayout_Tip);
        // The two bands work as hysteresis. The tip hides when the instrument points 135–225° away
        // from the target azimuth and shows within 45° of it. Between those bands the current
        // state is kept, so the tip does not flicker.
        if (angleDiff > 135.0 && angleDiff < 225.0) {
          if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
          }
        } else if (angleDiff < 45.0 || angleDiff > 315.0) {
          if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
          }
        }
      } else {
        View view = findViewById(R.id.linearLayout_Tip);
        if (view.getVisibility() == View.VISIBLE) {
          view.setVisibility(View.GONE);
        }
      }
    } else {
      View view = findViewById(R.id.linearLayout_Tip);
      if (view.getVisibility() == View.VISIBLE) {
        view.setVisibility(View.GONE);
      }
    }

    // For 1200 ms after a continuous-mode result, angle events update only the display. A value of
    // -1 turns this pause off; it is reset when the record key is released.
    if (lastTpsMeasureTime > 0 && System.currentTimeMillis() - lastTpsMeasureTime < 1200) {
      return;
    }

    // The forwarded azimuth includes the user offset. The location tracker below gets the raw
    // azimuth.
    TpsClient.getInstance()
        .sendAngle(GeoMath.normalizeAngle360(ev.getAzimuth() + TpsOrientationSetup.getInstance().getAzimuthOffset()),
            zenith);

    // 定位
    if (SurveyLocationTracker.getInstance().updateFromPosition(ev.getAzimuth(), ev.getZenith())) {
      tagNEhCoord coord = SurveyLocationTracker.getInstance().getCoord();
      if (coord != null) {
        WorkModeManager.getInstance()
            .calculateStakeResult(coord.getNorth(), coord.getEast(), coord.getHeight());
        // 刷新放样界面结果
        refreshStakeoutDisplay();
      }

      // 屏幕状态更新
      updateModeValue();

      // 屏幕刷新
      if (drawPanelView != null
          && SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
        // A center-move setting of 2 follows the position on every angle update. The survey-result
        // path uses isAutoMoveCenter() instead.
        drawPanelView.autoCenter();
      }
    }

    if (drawPanelView != null) {
      drawPanelView.invalidate();
    }

    if (SurveyLocationTracker.getInstance().getMode()
        == SurveyMode.MODE_SURVEY_NULL) {
      // With no survey mode, the deltas show "?" instead of keeping old values.
      setViewText(R.id.text_des_deltaX, "?");
      setViewText(R.id.text_des_deltaY, "?");
      setViewText(R.id.text_des_deltaH, "?");
    }
  }

  public void onEventMainThread(CompassEvent ev) {
    if (ev == null) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    if (!this.isDeviceReady()) {
      return;
    }

    CustomCompass compass = findViewById(R.id.compassState);
    if (compass.getVisibility() == View.VISIBLE) {
      compass.setDeviation((float) ev.getTiltX(), (float) ev.getTiltY());
    }

    compass = findViewById(R.id.imageView_ImageCompass);
    if (compass.getVisibility() == View.VISIBLE) {
      compass.setDeviation((float) ev.getTiltX(), (float) ev.getTiltY());
    }

    // 屏幕显示更新
    CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    customActivityTitle.refreshTpsTilt(ev.getTiltX(), ev.getTiltY());
  }

  public void onEventMainThread(SurveyResultEvent ev) {
    if (!this.isDeviceReady()) {
      return;
    }

    // A missing observation, or an event meant for another page, counts as a failure only for a
    // TPS survey that is recording. In that case the error sounds and the recorder is re-armed.
    if (ev == null || this != AppUtils.currentActivity || ev.getObservation() == null) {

      if (SurveyRecorder.getInstance().getRecordState()
          == RecordState.RECORD_STATE_RECORDING) {
        if (SurveyRecorder.getInstance().getDataSource()
            == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {

          WaveAlarmController.getInstance().playError();
          showToastRes(R.string.string_prompt_survey_failed);
          SurveyRecorder.getInstance().checkReady();
        }
      }
      return;
    }

    // 超出距离限制
    if (ev.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
      if (SurveyRecorder.getInstance().getRecordState()
          == RecordState.RECORD_STATE_RECORDING) {
        if (SurveyRecorder.getInstance().getDataSource()
            == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {
          // The recorder is re-armed so that an observation over the limit does not stop the
          // survey.
          SurveyRecorder.getInstance().checkReady();
        }
      }

      WaveAlarmController.getInstance().playError();

      // 屏幕提示
      UnitType projectUnit = ProjectManager.getInstance().getDistanceUnit();
      AppUtils.showPrompt(TextFormat.format2("%s [%s > %s]",
          getString(R.string.string_message_prompt_distance_limit_over),
          TextFormat.formatWithPrecision(projectUnit.convertFromMeters(ev.getDistance()), true) +
              projectUnit.getSymbol(),
          TextFormat.formatWithPrecision(
              projectUnit.convertFromMeters(
                  RecordPointConfig.getInstance().getTpsLimitDistance()),
              true) +
              projectUnit.getSymbol()),
          true);
      return;
    }

    if (TpsSurveyController.getInstance().getMode().isContinuous()) {

      // This stamp starts the 1200 ms pause that angle events honour.
      lastTpsMeasureTime = System.currentTimeMillis();

      WaveAlarmController.getInstance().playBeep();
    }

    // 是否需要自动采点?
    if (ev.isAutoRecord()
        && SurveyRecorder.getInstance()
        .getRecordState()
        == RecordState.RECORD_STATE_NULL) {
      SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
    }

    Observation dataLocation = ev.getObservation();

    // 屏幕显示更新
    CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    customActivityTitle.refreshTpsAngle(dataLocation.getDisplayZenith(),
        GeoMath.normalizeAngle360(
            dataLocation.getAzimuth() + TpsOrientationSetup.getInstance().getAzimuthOffset()));

    // Position and stakeout use the filtered observation. The title above shows the raw one.
    Observation filteredData =
        SurveyRecorder.getInstance().processObservation(dataLocation);

    // 定位计算
    tagNEhCoord coord =
        SurveyLocationTracker.getInstance().updateDistance(filteredData);
    if (coord != null) {
      if (TpsCommandLink.getInstance().isOpen()) {

        // Field order is north, east, height, timestamp, scaled distance, azimuth, display zenith,
        // target type code, target value and prism angle. Coordinates use 4 decimals and angles 8.
        String applicationCmd =
            TextFormat.format2("@TPCOORD,%.4f,%.4f,%.4f,%s,%.4f,%.8f,%.8f,%d,%.4f,%.2f",
                coord.getNorth(), coord.getEast(), coord.getHeight(), TextFormat.formatDate(
                    "yyyy-MM-dd HH:mm:ss.sss", Calendar.getInstance().getTime()),
                filteredData.getScaledDistance(), filteredData.getAzimuth(),
                filteredData.getDisplayZenith(),
                filteredData.targetSettings.type.getCode(),
                filteredData.targetSettings.getValue(),
                filteredData.targetSettings.getPrismAngle());

        TpsCommandLink.getInstance().sendCoordinateCommand(applicationCmd);
      }

      tagStakeResult stakeResult = WorkModeManager.getInstance()
          .calculateStakeResult(coord.getNorth(), coord.getEast(), coord.getHeight());

      // 转发放样数据
      TpsClient.getInstance().sendStakeResult(stakeResult);

      // 刷新放样界面结果
      refreshStakeoutDisplay();

      // 更新屏幕状态
      updateModeValue();

      if (SoftwareSettings.getInstance().isAutoMoveCenter()) {
        drawPanelView.autoCenter();
      } else {
        if (drawPanelView != null) drawPanelView.invalidate();
      }
    }
  }

  public void onEventMainThread(LockEvent event) {
    // A press starts the record mode that matches isDeviceReady(), and only when that recorder is
    // idle.
    if (event != null && event.isLocked()) {
      if (!this.isDeviceReady()) {
        // 采集模式
        if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        }
      } else {
        if (SurveyRecorder.getInstance().getRecordState()
            == RecordState.RECORD_STATE_NULL) {
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
        }
      }
    } else {
      // On release the angle throttle is cleared, so the next angle event is forwarded at once.
      lastTpsMeasureTime = -1;

      updateRecordButton();
    }
  }

  public void onEventMainThread(ColorSettingsEvent event) {
    if (event == null) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    // Radar triggers are handled only when isDeviceReady() is false, which matches the distance
    // path.
    if (this.isDeviceReady()) {
      return;
    }

    if (event.isToggle()) {
      // 采集模式
      if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
        SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

        // Radar values are attached right after the record starts, and only when that record was
        // started by this trigger.
        RadarInfo entity = new RadarInfo();
        entity.current = event.getSetting();
        entity.depth = event.getStatus();
        entity.frequency = event.getValue();
        entity.unit = event.getAuto();
        RecordSession.getInstance().setDeviceInfo(entity);
      }
    }
  }

  public void onEventMainThread(ScaleEvent ev) {
    if (ev == null) {
      return;
    }

    LaserRotateLayout laserRotateLayout = findViewById(R.id.laserRotateLayout);
    if (laserRotateLayout != null && laserRotateLayout.getVisibility() == View.VISIBLE) {
      // Adding 0.5 before the int cast rounds non-negative angles to the nearest degree, for
      // example 44.6 becomes 45.
      laserRotateLayout.updateAngle(
          (int)(ev.getScale() + 0.5));

      showWaitingDialog(false);
    }
  }

  public void onEventMainThread(CountValueEvent event) {
    if (event == null) {
      return;
    }

    if (AppUtils.currentActivity == this) {
      // Only values 80–111 inclusive, 8176 and 8191 reach the handler. Each value becomes the
      // message code itself.
      if ((event.getValue() < 80 || event.getValue() > 111)
          && event.getValue() != 8176
          && event.getValue() != 8191) {
        return;
      }

      if (messageHandler != null) {
        messageHandler.sendEmptyMessage(event.getValue());
      }
    }
  }

  public void onEventMainThread(IndexValueEvent event) {
    if (event == null) {
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putInt("Progress", event.getValue());
    Message msg = new Message();
    // Code 96 lies inside the 80–111 range that count values also use, so the handler tells them
    // apart by the "Progress" bundle.
    msg.what = MSG_CAD_REFRESH;
    msg.setData(bundle);
    messageHandler.sendMessage(msg);
  }

  @Override
  public boolean isFullScreen() {
    return false;
  }

  /**
   * A new laser reading moved the laser survey point: the title and status (location, laser
   * distance) are refreshed and the map is redrawn.
   */
  private void refreshLaserPoint() {
    refreshTitleState();
    if (drawPanelView != null) {
      drawPanelView.invalidate();
    }
  }
}
