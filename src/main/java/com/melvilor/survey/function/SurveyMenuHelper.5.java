package com.melvilor.survey.function;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.core.cad.CadEntity;
import app.core.cad.EntityType;
import app.entity.table.EntityLayer;
import app.survey.model.SurveyMode;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.CodeItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.record.ConnectionPointSurveySettingActivity;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.road.RoadStakeState;

public class SurveyMenuHelper {

    public interface Host {
        FunctionType getFunctionType();
        void setFunctionType(FunctionType value);
        DrawPanelView getDrawPanel();
        boolean isMapReady();
        boolean isDeviceReady();
        void onFinish2();
        void notifyEvent(EventType eventType);
        void onDrawEntityType(EntityType action);
        void onCoordinateInput(double e, String n);
        void applyPoint(EntityType type);
    }

    public enum EventType {
        EVENT_TYPE_NULL(-1),
        EVENT_TYPE_ZOOM_ALL,
        EVENT_TYPE_MX_ZOOM_ALL,
        EVENT_TYPE_MOVE_TO_CENTER,
        EVENT_TYPE_REFRESH_MAP,
        EVENT_TYPE_REFRESH_MENU,
        EVENT_TYPE_REFRESH_DISPLAY,
        EVENT_TYPE_REFRESH_ANTENNA,
        EVENT_TYPE_REFRESH_NAME_CODE,
        EVENT_TYPE_REFRESH_DEVICE_MODE;

        /**
         * The counter sits in a nested holder class because an enum constructor cannot touch the
         * enum's own static fields; the holder is initialised on first use, before the first
         * constant is built.
         */
        private static class OrdinalCounter {
            private static int next = 0;
        }

        private final int value;

        /**
         * Without an explicit value, each constant takes the next number from the shared counter,
         * one above the previous constant.
         */
        EventType() {
            this.value = OrdinalCounter.next++;
        }

        public int getValue() {
            return value;
        }

        /**
         * Constructors run in declaration order, so this explicit value also resets the shared
         * counter: EVENT_TYPE_NULL gets -1, sets next to 0, and the following constants take 0, 1,
         * 2 and so on. An explicit value placed mid-list would restart numbering for every
         * constant after it.
         */
        EventType(int n) {
            this.value = n;
            OrdinalCounter.next = n + 1;
        }
    }

    private Host listener = null;

    private long lastActionTime = 0;


    /**
     * 当前功能类型
     * @return 功能类型
     */
    public FunctionType getFunctionType() {
        // Falls back to the NULL function type when no host is attached.
        return null != listener ? listener.getFunctionType() : FunctionType.FUNCTION_TYPE_NULL;
    }

    public DrawPanelView getDrawPanel() {
        return null != listener ? listener.getDrawPanel() : null;
    }

    public boolean isPanelReady() {
        // Ready only when a host and a panel exist and the panel holds its position.
        return null != listener && null != listener.getDrawPanel() && listener.getDrawPanel().isHoldPosition();
    }

    public boolean isSurveyActive() {
        return null != listener && listener.isMapReady();
    }

    public boolean isEnabled() {
        // With no host, readiness falls back to the app-wide state.
        return null != listener ? listener.isDeviceReady() : AppUtils.isAppReady();
    }


    /**
     * Runs a chain of guards and returns silently or with a prompt at the first one that fails.
     * The branch is then chosen by whether the laser intersection layout is showing and whether
     * the mode is TPS or GNSS. Each branch fills the session's name, station, remark and flags
     * before recording starts.
     */
    public void recordPoint(PointRecordMode pointRecordMode2) {
        //500ms内 重复点击无效
        if ((System.currentTimeMillis() - lastActionTime) < 500)
            return;

        // The timestamp updates even when a later guard rejects the tap, so any tap within 500 ms
        // of the previous one is ignored, whatever the previous tap did. For example, taps at t=0
        // and t=400 ms count once, while a tap at t=600 ms is handled again.
        lastActionTime = System.currentTimeMillis();

        // A transect road stakeout cannot record until a cross-section list has been chosen.
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD && RoadStakeState.getInstance().getRoadStakeType() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT && null == RoadStakeState.getInstance().getCrossList()) {
            AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_select_item), true);
            return;
        }

        // Geometry work modes need a current layer, so the user is sent to the GIS dictionary
        // library instead of recording.
        if (WorkModeManager.getInstance().getWorkMode().isGeometryType() && null == EntityLayer.getInstance().getCurrentLayer()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.title_gis_dic_template_error));
            handleMenuAction(FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.getOrdinal());
            return;
        }

        // Smooth recording with the laser intersection layout visible bypasses name and code
        // validation and goes straight to the shared GNSS checks.
        if (pointRecordMode2 == PointRecordMode.POINT_RECORD_MODE_SMOOTH && ImageMarkUtil.showOutline
                && AppUtils.currentActivity.findViewById(R.id.laserIntersectCalculateLayout) != null
                && AppUtils.currentActivity.findViewById(R.id.laserIntersectCalculateLayout).getVisibility() == View.VISIBLE) {
            if (!checkDeviceConnected())
                return;

            if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                return;
            }
            // A status word of 0 while NMEA is being parsed is treated as the inertial unit not
            // being ready.
            if ((LocationManager2.getInstance().getStatusFlags() == 0) && DeviceConnectionManager.getInstance().isNmeaParsing()) {
                AppUtils.showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
                return;
            }
            // 提示 初始化惯导
            if ((LocationManager2.getInstance().getStatusFlags()
                    & 0x8000) <= 0 && (LocationManager2.getInstance().getStatusFlags()
                    & 0x0405) > 0) {
                openInitializeActivity();
                return;
            }
            RecordSession.setMode(pointRecordMode2);
            startRecordAfterChecks();
        } else {
            TextView item = (TextView)AppUtils.currentActivity.findViewById(R.id.editText_Name);
            View view_Record = (View)AppUtils.currentActivity.findViewById(R.id.linearLayout_Record);
            // A record panel that exists but is hidden counts as absent, and the name is then not
            // validated.
            if (null != view_Record && view_Record.getVisibility() == View.GONE) {
                view_Record = null;
            }

            String pointNameText = "";
            if (null != item) {
                pointNameText = item.getText().toString();

                //验证点名有效性
                if (null != view_Record) {
                    // The name must be non-empty and single-line only when the record panel is
                    // shown.
                    if (pointNameText == null || pointNameText.isEmpty()) {
                        AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
                        return;
                    }

                    if (TextFormat.containsLineBreak(pointNameText)) {
                        AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
                        return;
                    }
                }
            }


            if (pointRecordMode2.isTps()) {
                if (!checkTpsConnected())
                    return;

                if (!TpsCommand.getInstance().isReady()) {
                    return;
                }

                // The record mode is set before the busy check, so a rejected tap while a
                // recording is in progress still changes the mode.
                SurveyRecorder.setRecordMode(pointRecordMode2);

                if (SurveyRecorder.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                    return;
                }
                // Continuous modes only open the settings screen under request code 225; recording
                // is left to the screen's result.
                if (pointRecordMode2 == PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM) {
                    Intent intent = new Intent(AppUtils.currentActivity, ConnectionPointSurveySettingActivity.class);
                    intent.putExtra("PointRecordMode", pointRecordMode2.getValue());
                    AppUtils.startActivityForResult(intent, 225);
                    return;
                }


                CustomEditTextCodeSpinner spinnerCode = (CustomEditTextCodeSpinner) AppUtils.currentActivity.findViewById(R.id.editText_Code);
                String noteValueString = "";
                if (null != spinnerCode) {
                    SurveyRecorder.getInstance().setPointName(pointNameText);

                    String tmpText = spinnerCode.getText();
                    // A code's connect type comes from the current library first and falls back to
                    // the configured auto-line type. A code with no connect type is added to
                    // recent codes. A connected code is added only when the note panel is missing
                    // or gone; otherwise the note text becomes the remark.
                    if (!tmpText.isEmpty()) {
                        ConnectType2 connectType2 = ConnectType2.TYPE_CONNECT_NULL;
                        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
                        if (null != library) {
                            CodeItem codeItem = library.findByCode(tmpText);
                            if (null != codeItem) {
                                connectType2 = codeItem.connectType;
                            }
                        }

                        if (connectType2 == ConnectType2.TYPE_CONNECT_NULL) {
                            connectType2 = PointSurveyConfig.getInstance().getPointAutoLineType();
                        }

                        if (connectType2 != ConnectType2.TYPE_CONNECT_NULL) {
                            View view_Note = (View) AppUtils.currentActivity.findViewById(R.id.linearLayout_Note);
                            if (null == view_Note || view_Note.getVisibility() == View.GONE) {
                                CodeLibraryManager.getInstance().addRecentCode(tmpText);
                            } else {
                                //属性识别码输入框
                                TextView noteText = (TextView) AppUtils.currentActivity.findViewById(R.id.textView_Note);
                                // This assumes the note text view exists whenever the note panel
                                // is visible.
                                noteValueString = noteText.getText().toString();
                            }
                        } else {
                            CodeLibraryManager.getInstance().addRecentCode(tmpText);
                        }
                    }

                    SurveyRecorder.getInstance().applyStationName(tmpText, true);
                    SurveyRecorder.getInstance().setRemark(noteValueString);
                } else {
                    // When there is no code field, the name and station come from the survey work
                    // mode's texts.
                    SurveyRecorder.getInstance().setPointName(WorkModeManager.getInstance().getPointNameText(WorkMode2.WORK_MODE_SURVEY));
                    SurveyRecorder.getInstance().applyStationName(WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY), true);
                    SurveyRecorder.getInstance().setRemark("");
                }

                SurveyRecorder.getInstance().setCode("");
                SurveyRecorder.getInstance().setSurveyed(false);
                SurveyRecorder.getInstance().setPending(false);

                boolean autoDataSave = PointSurveyConfig.getInstance().isEnableSaveSurveyPoint();
                // Continuous TPS modes always save automatically, whatever the point save setting
                // says.
                if (TpsSurveyController.getInstance().getMode().isContinuous()) {
                    autoDataSave = true;
                }

                SurveyRecorder.getInstance().resumeRecording(autoDataSave);

                // Single shots must not start a continuous measurement, so a continuous default is
                // replaced by distance-precision mode.
                if (!TpsSurveyController.getInstance().getMode().isContinuous()) {
                    SurveyMode surveyMode = SoftwareSettings.getInstance().getSurveyMode();
                    if (surveyMode.isContinuous()) {
                        surveyMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;
                    }
                    // 运行模式
                    TpsSurveyController.getInstance().enterMode(surveyMode);
                }
            } else {
                if (!checkDeviceConnected())
                    return;

                //验证 RTCM坐标系
                //移动站 RTCM 坐标系统
                if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
                    if (!CoordSystemSetting.getInstance().getRtcmParameter().isEnabled()) {
                        Intent intent = new Intent(AppUtils.currentActivity, ProjectDetailsActivity.class);
                        intent.putExtra("CoordinateSystemEdit", true);
                        AppUtils.startActivity(intent);
                        return;
                    }
                }

                if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                    return;
                }
                if ((LocationManager2.getInstance().getStatusFlags() == 0) && DeviceConnectionManager.getInstance().isNmeaParsing()) {
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
                    return;
                }
                // 提示 初始化惯导
                if ((LocationManager2.getInstance().getStatusFlags()
                        & 0x8000) <= 0 && (LocationManager2.getInstance().getStatusFlags()
                        & 0x0405) > 0) {
                    openInitializeActivity();
                    return;
                }
                RecordSession.setMode(pointRecordMode2);

                //杆高输入框
                View layoutMeasureHeight2 = AppUtils.currentActivity.findViewById(R.id.linearLayout_MeasureHeight);
                // The pole height typed in the project length unit is stored in metres before
                // recording, so the antenna height matches the visible field.
                if (null != layoutMeasureHeight2 && layoutMeasureHeight2.getVisibility() == View.VISIBLE) {
                    UnitType unitType = ProjectManager.getInstance().getLengthUnit();
                    TextView pfItem = (TextView) AppUtils.currentActivity.findViewById(R.id.editText_MeasureHeight);
                    double measureHeight = GeoMath.parseDouble(pfItem.getText().toString().trim());
                    AntennaConfig.getInstance().setHeight(unitType.convertToMeters(measureHeight));
                }


                // The pole height above is already stored before this early return.
                if (pointRecordMode2 == PointRecordMode.POINT_RECORD_MODE_CONTINUUM) {
                    Intent intent = new Intent(AppUtils.currentActivity, ConnectionPointSurveySettingActivity.class);
                    intent.putExtra("PointRecordMode", pointRecordMode2.getValue());
                    AppUtils.startActivityForResult(intent, 225);
                    return;
                }

                String noteValueString = "";
                boolean nearestPointFlag = false;
                // When detecting the nearest point, the last surveyed point's name is kept and the
                // session is marked pending.
                if (PointSurveyConfig.getInstance().isDetectNearestPoint()) {
                    CadEntity nearPoint = StakeoutManager.getInstance().findLastSurveyPoint();
                    if (null != nearPoint) {
                        RecordSession.getInstance().setNearPointName(nearPoint.getName());
                        nearestPointFlag = true;
                    }
                }
                CustomEditTextCodeSpinner spinnerCode = (CustomEditTextCodeSpinner) AppUtils.currentActivity.findViewById(R.id.editText_Code);
                if (null != spinnerCode) {
                    RecordSession.getInstance().setPointName(pointNameText);

                    String tmpText = spinnerCode.getText();

                    if (!tmpText.isEmpty()) {
                        ConnectType2 connectType2 = ConnectType2.TYPE_CONNECT_NULL;
                        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
                        if (null != library) {
                            CodeItem codeItem = library.findByCode(tmpText);
                            if (null != codeItem) {
                                connectType2 = codeItem.connectType;
                            }
                        }

                        if (connectType2 == ConnectType2.TYPE_CONNECT_NULL) {
                            connectType2 = PointSurveyConfig.getInstance().getPointAutoLineType();
                        }
                        if (connectType2 != ConnectType2.TYPE_CONNECT_NULL) {
                            View view_Note = (View) AppUtils.currentActivity.findViewById(R.id.linearLayout_Note);
                            if (null == view_Note || view_Note.getVisibility() == View.GONE) {
                                CodeLibraryManager.getInstance().addRecentCode(tmpText);
                            } else {
                                //属性识别码输入框
                                TextView noteText = (TextView) AppUtils.currentActivity.findViewById(R.id.textView_Note);
                                noteValueString = noteText.getText().toString();
                            }
                        } else {
                            CodeLibraryManager.getInstance().addRecentCode(tmpText);
                        }
                    }

                    RecordSession.getInstance().applyStationName(tmpText, true);
                    RecordSession.getInstance().setRemark(noteValueString);
                } else {
                    RecordSession.getInstance().setPointName(WorkModeManager.getInstance().getPointNameText(WorkMode2.WORK_MODE_SURVEY));
                    RecordSession.getInstance().applyStationName(WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY), true);
                    RecordSession.getInstance().setRemark("");
                }

                RecordSession.getInstance().setCode("");
                RecordSession.getInstance().setPending(nearestPointFlag);
                RecordSession.getInstance().setSurveyed(false);

                // The stakeout limit check runs last, after every session field has been filled.
                checkStakeoutLimit();
            }
        }
    }

    public void refreshDeviceMode() {
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_DEVICE_MODE);
        }
    }

    public void refreshDisplay() {
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_DISPLAY);
        }
    }

    public void refreshMenu() {
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
        }
    }

    public void refreshNameCode() {
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_NAME_CODE);
        }
    }

    public void setHost(Host host) {
        listener = host;
    }
}
