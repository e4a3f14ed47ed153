package com.melvilor.survey;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.activity.CadEntityAttributeActivity;
import com.melvilor.cad.activity.NodeTypeSettingActivity;
import com.melvilor.cad.activity.PointNodeEditActivity;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.laser.LaserRotateActivity;
import com.melvilor.device.laser.LaserRotateLayout;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.project.CodeItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.slam.SlamFlags;
import com.melvilor.survey.curve.CurveLibraryActivity;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.stakeout.LineLibraryType;
import com.melvilor.survey.stakeout.StakeoutLineLibraryActivity;
import com.melvilor.survey.triangle.TriangleLibraryActivity;
import java.util.ArrayList;

import app.device.config.AntennaType2;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPolylineEntity;
import app.cad.element.ElementType;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.LabeledCurve;
import app.cad.element.LabeledPolyline;
import app.cad.element.LabeledSpline;
import app.cad.element.MixedPolyline;
import app.cad.tools.ToolManager;
import org.osmdroid.views.MapView;

/**
 * 测量主菜单
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity
        implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host,
        com.melvilor.survey.record.RecordListener, DrawPanelView.DrawPanelListener {

    public static boolean hasPendingRefresh;

    private int pageIndex;

    private HeadingSensorListener pointSurveyHelper;

    private GoogleMap googleMap = null;
    private org.osmdroid.views.MapView osmMapView = null;
    private com.naver.maps.map.MapView naverMapView = null;
    private NaverMap naverMap = null;
    private boolean mapReady = false;
    private net.daum.mf.map.api.MapView daumMapView = null;
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;
    private DrawPanelView drawPanelView = null;
    private boolean compassEnabled = false;

    private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;

    private boolean flagX = false;
    private boolean flagA = false;

    private int currentIndex = 0;

    private int selectedIndex = -1;

    private boolean compassVisible = false;

    private final int MSG_RECORD_FINISHED;
    private final int MSG_RECORD_STOPPED;
    private final int MSG_PROGRESS_HIDE;
    private final int MSG_CAD_CLEAR_CACHE;
    private final int MSG_CAD_EXPORT;
    private final int MSG_CAD_REFRESH;
    private final int MSG_DISPLAY_REFRESH;
    private final int MSG_LASER_BUTTON;

    private Handler messageHandler;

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
                        if (SoftwareSettings.getInstance().getTpsSwitchConfig().isEnabled()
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
                        if (!TpsSurveyController.getInstance().getMode().isTps()) {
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
                imageButton_Imu.setImageResource(SoftwareSettings.getInstance().getValidCoordinateSensorMode().getIconRes());
                break;
            }
            // When a survey point exists but saving of survey points is disabled, message 6 is
            // posted to the handler instead of saving. In both cases the TPS save action runs
            // afterwards, and the button background is then redrawn from the config, which that
            // action may have changed.
            case R.id.imageButton_Save: {
                if (SurveyRecorder.getInstance().getPoint() != null
                        && !PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()) {
                    messageHandler.sendEmptyMessage(6);
                } else {
                    SurveyRecorder.getInstance().savePoint();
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
                    if (CadDataManager.getInstance().getCurrentEntity().getElementCount() <= 0) {
                        setFunctionType(FunctionType.FUNCTION_TYPE_CAD_DRAW);
                    } else  if (CadDataManager.getInstance().getCurrentEntityType() == ElementType.ELEMENT_TYPE_IMAGE) {
                        setupFunctionValueInput(ElementType.ELEMENT_TYPE_IMAGE);
                    }  else {
                        CadElement element = CadDataManager.getInstance().getCurrentEntity();
                        if (element instanceof MixedPolyline && element.getElementCount() > 0) {
                            MixedPolyline pline = (MixedPolyline) element;
                            // The node-type check looks at index getElementCount() - 1, which is
                            // valid only because the count was checked to be above zero just
                            // before.
                            if (pline.isArcNode(element.getElementCount() - 1)) {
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
                    if (!CoordSystemSetting.getInstance().getRtcmParameter().isEnabled()) {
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
                closeFunctionPanel();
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
                    ToolManager.getInstance().addElement2(null);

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
                            }).show2();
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
                            for (int i = 0; i < ((CadPolylineEntity) selectedEntity.entity).getElementCount(); ++i) {
                                if (selectedEntity.point.matches(((CadPolylineEntity) selectedEntity.entity).getElement(i))) {
                                    nodeIndex = i;
                                    break;
                                }
                            }

                            if (nodeIndex >= 0) {
                                Intent intent2 = new Intent();
                                intent2.setClass(this, PointNodeEditActivity.class);
                                intent2.putExtra("Position", nodeIndex);
                                intent2.putExtra("PointNorth", selectedEntity.point.north);
                                intent2.putExtra("PointEast", selectedEntity.point.east);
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
                    ArrayList<AntennaType2> antennaList = AntennaConfig.getInstance().getAntennaTypes();
                    ArrayList<String> antennaName = new ArrayList<>();
                    for (int i = 0; i < antennaList.size(); ++i) {
                        antennaName.add(antennaList.get(i).getDisplayName());
                    }

                    // indexOf returns -1 when the active type is not in the list. That value is
                    // passed to setSelectedIndex unchanged.
                    int selectedIndex = antennaList.indexOf(AntennaConfig.getInstance().getActiveType());
                    CustomInputActivity.ResultListener callbackRouting = new CustomInputActivity.ResultListener() {
                        @Override
                        public void onResult(String value, int position) {
                            // The returned position indexes antennaList, the list captured when
                            // the picker opened, so it must line up with antennaName. Both image
                            // views are refreshed because the antenna icon appears in two places.
                            AntennaConfig.getInstance().setActiveType(antennaList.get(position));

                            setViewText(R.id.textView_AntennaValue, AntennaConfig.getInstance().getActiveType().getDisplayName());

                            ImageView imageView = (ImageView) findViewById(R.id.imageView_AntennaImage);
                            imageView.setBackgroundResource(AntennaConfig.getInstance().getActiveType().getIconRes());
                            imageView = (ImageView) findViewById(R.id.imageView_Antenna);
                            imageView.setBackgroundResource(AntennaConfig.getInstance().getActiveType().getIconRes());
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
                CodeItem codeItem = codeLibrary != null ? codeLibrary.findCode(getViewText(R.id.editText_Code)) : null;
                if (codeItem == null || codeItem.connectType == ConnectType2.TYPE_CONNECT_NULL) {
                    break;
                }

                CadEntity codeEntity = CadDataManager.getInstance().getCodeEntity(codeItem.getName(),
                        getViewText(R.id.textView_Note), codeItem.layerName);
                // An object id below zero is treated as an entity that cannot be opened in the
                // attribute screen.
                if (codeEntity != null && codeEntity.getObjectId() >= 0L) {
                    Intent intent = new Intent(this, CadEntityAttributeActivity.class);
                    intent.putExtra("EntityObjectID", codeEntity.getObjectId());
                    startActivity(intent);
                }
                break;
            }

            case R.id.note_finish: {
                CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
                CodeItem codeItem = codeLibrary != null ? codeLibrary.findCode(getViewText(R.id.editText_Code)) : null;
                if (codeItem == null || codeItem.connectType == ConnectType2.TYPE_CONNECT_NULL) {
                    break;
                }

                CadElement codeEntity = CadDataManager.getInstance().getCodeEntity(codeItem.getName(),
                        getViewText(R.id.textView_Note), codeItem.layerName);
                // An entity is finished only when it has at least two elements. The close checkbox
                // is shown only for closeable entities. Closing must run before complete or finish
                // so that the closing segment becomes part of the finished shape.
                if (codeEntity != null && codeEntity.getElementCount() >= 2) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_finish_entity_dialog, null);
                    CheckBox checkBoxClose = (CheckBox) layout.findViewById(R.id.checkBox_Close);
                    checkBoxClose.setVisibility(codeEntity.isCloseable() ? View.VISIBLE : View.GONE);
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
                                        ((LabeledPolyline) codeEntity).complete();
                                    } else if (codeEntity instanceof LabeledSpline) {
                                        if (checkBoxClose.isChecked()) {
                                            ((LabeledSpline) codeEntity).close();
                                        }
                                        ((LabeledSpline) codeEntity).finish();
                                    } else if (codeEntity instanceof LabeledCurve) {
                                        if (checkBoxClose.isChecked()) {
                                            ((LabeledCurve) codeEntity).close();
                                        }
                                        ((LabeledCurve) codeEntity).finish();
                                    }
                                    // The code entity is updated after any confirmed finish,
                                    // including when the entity is none of the three labeled
                                    // types.
                                    updateCodeEntity(getViewText(R.id.editText_Code));
                                }

                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                                }
                            }).show2();
                }
                break;
            }

            // Each tap multiplies the laser bitmap zoom by 1.25, and zoom-out multiplies by 0.8.
            // Since 1.25 × 0.8 = 1, one tap of each restores the original zoom. The view is
            // optional in the layout, so it is null-checked.
            case R.id.imageButton_ZoomIn: {
                DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
                if (drawLaserBitmapView != null) {
                    drawLaserBitmapView.setZoomLevel(1.25f);
                }
                break;
            }

            case R.id.imageButton_ZoomOut: {
                DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
                if (drawLaserBitmapView != null) {
                    drawLaserBitmapView.setZoomLevel(0.8f);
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


}
