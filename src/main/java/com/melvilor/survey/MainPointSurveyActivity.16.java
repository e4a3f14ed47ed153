package com.melvilor.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.device.tps.setting.TpsSetupPointSaveActivity;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagConicalSlopeItem;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.project.data.AveragePointEditActivity;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ControlPointEditActivity;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.OffsetPointEditActivity;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.SaveBasePointActivity;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.data.SurveyPointEditActivity;
import com.melvilor.project.data.TpsPointEditActivity;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadLibraryIndex;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.road.SectionListBase;
import com.melvilor.survey.section.CrossSectionTemplate;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.tools.ToolsCalculatePointSaveActivity;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import app.device.control.NetworkEventDispatcher;
import java.util.ArrayList;
import org.osmdroid.views.MapView;

/**
 * Screen that receives the results of the sub-screens it opens and routes each one by request
 * code. The result is then applied to the singletons, to the widgets, or posted to messageHandler
 * as a numbered message.
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity
		implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

	public static boolean hasPendingRefresh;
	private ArrayList<WorkMode2> workModeStack = new ArrayList<>();
	private RecyclerView recyclerView = null;
	private CustomGridQuickCodeAdapter quickCodeAdapter = new CustomGridQuickCodeAdapter(false);
	private ArrayList<String> itemNameList = new ArrayList<>();
	private BaiduMap baiduMap = null;
	private GoogleMap googleMap = null;
	private MapView osmMapView = null;
	private com.naver.maps.map.MapView naverMapView = null;
	private NaverMap naverMap = null;
	private boolean mapReady = false;
	private net.daum.mf.map.api.MapView kakaoMapView = null;
	private com.yandex.mapkit.mapview.MapView yandexMapView = null;
	private DrawPanelView drawPanelView = null;
	private boolean compassEnabled = false;
	private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;
	private boolean flagU = false;
	private boolean flagX = false;
	private boolean flagY = false;
	private boolean flagD = false;
	private int selectedIndex = -1;
	private final int MSG_WORK_MODE_CHANGE;
	private final int MSG_ROAD_STAKE_CONFIRM;
	private final int MSG_CAD_REFRESH;
	private final int MSG_CURVE_SELECT;
	private ArrayList<PointEntity> itemList;
	private Handler messageHandler;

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
			refreshNote();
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

				handleDeviceModeChange();
			}
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO.getOrdinal() && intent != null) {
			int nPos = intent.getIntExtra("Position", -1);
			tagPolylineItem polylineItem = new tagPolylineItem();
			polylineItem.parseString(intent.getStringExtra("PolylineItem"));
			LineStakeout.getInstance().set(nPos, polylineItem);
			LineStakeout.getInstance().resetLibraryFile();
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
			LaserIntersectionPointEditActivity.pendingPoint = null;
			resetPointEditors();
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
				quickCodeAdapter.setItem(nPosition, strCodeName, strCodeValue, strCodeNote);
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

			RoadStakeState.getInstance().loadRoadItem(RoadStakeState.getInstance().getSelectRoadIndex());

			if (RoadStakeState.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
				tagRoadBridgeItem roadBridgeItem = RoadStakeState.getInstance().getSelectedRoadBridgeItem();
				// A non-negative position means one item was edited and is written back. Otherwise
				// the count in the road design record is synced to the current state and saved.
				if (null != roadBridgeItem && nPosition >= 0) {
					roadBridgeItem.parseString(intent.getStringExtra("RoadBridgeItem"));

					RoadStakeState.getInstance().setRoadBridgeItem(nPosition, roadBridgeItem);
					RoadStakeState.getInstance().saveRoadBridgeItem(nPosition);
				} else {
					RoadDesignInfo roadDesignInfo = RoadLibraryIndex.getInstance().getItem(RoadStakeState.getInstance().getSelectRoadIndex());
					if (null != roadDesignInfo) {
						roadDesignInfo.m_nBridgeSectionCount = RoadStakeState.getInstance().getBridgeItemCount();
						RoadLibraryIndex.getInstance().save();
					}
				}

				// 跨段数量更新
				CustomDropDownSpinner dropDownSpinnerBridgeData = findViewById(R.id.dropDownSpinnerBridgeData);
				dropDownSpinnerBridgeData.clearItems();
				tagRoadBridgeItem itemSearch = new tagRoadBridgeItem();
				for (int i = 0; i < RoadStakeState.getInstance().getBridgeItemCount(); ++i) {
					RoadStakeState.getInstance().getBridgeItemAt(i, itemSearch);

					String strMileageRange = "";
					if (itemSearch.hasBackMileage()) {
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
				dropDownSpinnerBridgeData.setSelection(nPosition);
			} else if (RoadStakeState.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
				tagConicalSlopeItem slopItem = RoadStakeState.getInstance().getSelectedConicalSlopeItem();
				if (null != slopItem && nPosition >= 0) {
					slopItem.parseString(intent.getStringExtra("ConicalSlopeItem"));
					RoadStakeState.getInstance().setConicalSlopeItem(nPosition, slopItem);
					RoadStakeState.getInstance().saveConicalSlopeItem(nPosition);
				} else {
					RoadDesignInfo roadDesignInfo = RoadLibraryIndex.getInstance().getItem(RoadStakeState.getInstance().getSelectRoadIndex());
					if (null != roadDesignInfo) {
						roadDesignInfo.m_nSlopeCount = RoadStakeState.getInstance().getConicalSlopeCount();
						RoadLibraryIndex.getInstance().save();
					}
				}

				// The conical slope list is rebuilt into the same bridge data spinner the bridge
				// branch uses.
				CustomDropDownSpinner dropDownSpinnerLineShpData = findViewById(R.id.dropDownSpinnerBridgeData);
				dropDownSpinnerLineShpData.clearItems();
				tagConicalSlopeItem itemSearch = new tagConicalSlopeItem();
				for (int i = 0; i < RoadStakeState.getInstance().getConicalSlopeCount(); ++i) {
					RoadStakeState.getInstance().getConicalSlopeItemAt(i, itemSearch);

					String strMileageRange = "";
					if (itemSearch.hasBackMileage()) {
						String strMileageText = StringUtils.formatMileage(itemSearch.getMileage(), true, true);
						String backText = AppUtils.getString(R.string.string_mileage_back);
						strMileageRange = StringUtils.format("%s[%s]", strMileageText, backText, true);
					} else {
						strMileageRange = StringUtils.format("%s", StringUtils.formatMileage(itemSearch.getMileage(), true, true));
					}

					String strItemName = StringUtils.format("%s(%s)", itemSearch.getName(), strMileageRange);

					dropDownSpinnerLineShpData.addItem(strItemName, i);
				}
				dropDownSpinnerLineShpData.setSelection(nPosition);

				// 测区数量更新
				SectionListBase sections = RoadStakeState.getInstance().getSlopeSections();

				CustomDropDownSpinner dropDownSpinnerConicalSlope = findViewById(R.id.dropDownSpinnerConicalSlope);
				dropDownSpinnerConicalSlope.clearItems();

				for (int i = 0; i < sections.size(); ++i) {
					dropDownSpinnerConicalSlope.addTextItem(sections.get(i).name);
				}
				// The section spinner is refilled from the current slope sections, and the
				// selection is restored from RoadStakeState rather than from the result.
				dropDownSpinnerConicalSlope.setSelection(RoadStakeState.getInstance().getSelectedSectionIndex());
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

				resetPointEditors();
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
						NetworkEventDispatcher.dispatch(80);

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
							cadPointList.addAll(CadDataManager.getInstance().findPoints(findValue));
						}

						itemList = cadPointList;

						NetworkEventDispatcher.dispatch(100);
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
			drawPanelView.getScreenMapConvert().setAutoCenter(true);
			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_WMS_WFS_MAP.getOrdinal()) {
			NetworkMapType networkMapType = SoftwareSettings.getInstance().getNetworkMapType();

			if (networkMapType.isWmsMap()) {
				if (null != drawPanelView && null != drawPanelView.getMapBase()) {
					drawPanelView.getMapBase().refresh();
				}
			} else if (networkMapType.isWfsMap()) {
				messageHandler.sendEmptyMessage(-1);
			}

			if (null != messageHandler)
				messageHandler.sendEmptyMessage(21);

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
				message.what = 17;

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
				messageHandler.sendEmptyMessage(18);

			notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);

			return;
		}

		if (225 == lower_code && resultCode == 100) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(19);

			return;
		}

		if (203 == lower_code && resultCode == 998) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(20);

			return;
		}

		if ((FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal() == requestCode || FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal() == requestCode)
				&& (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT || getWorkMode() == WorkMode2.WORK_MODE_SURVEY)) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(21);

			return;
		}

		if (FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getOrdinal() == requestCode) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(24);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal() && resultCode == 100) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(22);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_SURVEY_GIS.getOrdinal() && resultCode == 998) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(7);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getOrdinal() && resultCode == 998) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(7);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.getOrdinal()) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(7);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_POINT_LIBRARY_SELECT.getOrdinal() && resultCode == 998) {
			Message message = new Message();
			message.what = 23;
			Bundle bundle = new Bundle();
			bundle.putLong("ObjectID", intent.getLongExtra("ObjectID", -1));
			message.setData(bundle);

			if (null != messageHandler)
				messageHandler.sendMessage(message);

			return;
		}

		if (requestCode == FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal()) {
			resetPointEditors();

			if (resultCode == 998) {
				Message message = new Message();
				message.what = 23;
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
			resetPointEditors();
		} else if (requestCode == FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal()) {
			if (null != messageHandler)
				messageHandler.sendEmptyMessage(22);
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

					originPoint.north = intent.getDoubleExtra("PointNorth", 0.0);
					originPoint.east = intent.getDoubleExtra("PointEast", 0.0);
					originPoint.height = intent.getDoubleExtra("PointHeight", 0.0);

					modifyEntity.setElement(nVertex, originPoint);
				}
			} else if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal()) {
				Message message = new Message();
				message.what = 32;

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

				// The centre of the selected entity becomes a catch point named "C", with north,
				// east and height copied into x, y and z.
				if (intent.getBooleanExtra("StakeCentrePoint", false)) {
					Point3D centrePoint = slectEntity.getCenter();
					if (null != centrePoint) {
						PointEntity catchPoint = new PointEntity();
						catchPoint.pointName = "C";
						catchPoint.x = centrePoint.north;
						catchPoint.y = centrePoint.east;
						catchPoint.z = centrePoint.height;

						CatchPointManager.getInstance().setCatchPoint(catchPoint);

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
					if (!StakeoutConfig.getInstance().isNodeAutoSelected())
						RoadStakeoutManager.getInstance().selectNode(intent.getIntExtra("Position", 0));

					applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
				}
			} else if (requestCode == FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.getOrdinal()) {
				Message message = new Message();
				message.what = 34;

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
						RoadStakeoutManager.getInstance().setCrossSection(crossSectionTemplate);
						break;

					case WORK_MODE_STAKEOUT_ROAD:
						RoadStakeState.getInstance().setCrossSectionTemplate(crossSectionTemplate);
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

			LaserIntersectionPointEditActivity.pendingPoint = null;
			ToolsCalculatePointSaveActivity.editingPoint = null;

			CameraPointSaveActivity.editingRecord = null;
			SlamPointSaveActivity.sharedRecord = null;
			SurveyPointEditActivity.sharedPoint = null;
			PointLibraryPointAddActivity.pendingPoint = null;
		}

	}
}
