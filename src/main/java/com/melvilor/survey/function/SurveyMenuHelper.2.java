package com.melvilor.survey.function;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomCodeSelectActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkModeManager;
import app.cad.element.CadElement;
import app.cad.element.PointEntity;
import app.device.config.AntennaType2;
import app.survey.model.SurveyMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SurveyMenuHelper {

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
        private final int value;
        private EventType() {
            // Constants without an explicit value count up from the last one set: EVENT_TYPE_NULL
            // is -1, so EVENT_TYPE_ZOOM_ALL gets 0, EVENT_TYPE_MX_ZOOM_ALL gets 1, and so on in
            // declaration order. Reordering or inserting constants shifts every later value.
            value = Counter.next++;
        }
        private EventType(int value2) {
            value = value2;
            // Reseeds the counter so the next implicit constant follows this explicit value.
            Counter.next = value + 1;
        }

        public int getValue2() {
            return value;
        }

        // Enum constructors cannot touch the enum's own static fields, so the running value lives here
        private static class Counter {
            private static int next;
        }
    }

    private Host listener = null;

    private static SurveyMenuHelper instance = null;

    private boolean affirmChecked = true;

    /**
     * Lets the user enter a TPS azimuth. If the instrument is online and supports an azimuth
     * command, the user can also push the value to the instrument before the orientation is saved.
     */
    private void showTpsAzimuthDialog() {
        View dialogLayout = LayoutInflater.from(AppUtils.activity).inflate(R.layout.layout_tps_set_angle, null, false);

        CustomAngleEditTextLayout editText_Azimuth = (CustomAngleEditTextLayout) dialogLayout.findViewById(R.id.editText_Azimuth);
        editText_Azimuth.setValue(TpsOrientationSetup.getInstance().azimuth);

        // The Apply option is shown only when a command can actually be built. The positive
        // handler relies on this visibility to decide whether to talk to the instrument.
        if (!TpsDeviceManager.getInstance().isOffline() && TpsCommandBase.getInstance3().getAzimuthCommand(0.0) != null) {
            CustomCheckButton checkButton_Apply = (CustomCheckButton) dialogLayout.findViewById(R.id.checkButton_Apply);
            checkButton_Apply.setChecked(true);
            checkButton_Apply.setVisibility(View.VISIBLE);
        }

        new MessageDialog(AppUtils.activity, dialogLayout, AppUtils.getStringRes(R.string.main_menu_device_tps_set_angle), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
                .setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                        OrientationData orientationData = new OrientationData();
                        orientationData.copyFrom(TpsOrientationSetup.getInstance());
                        orientationData.azimuth = editText_Azimuth.getValue();
                        // By default the correction is the horizontal angle currently read from
                        // the instrument. This is what keeps the entered azimuth aligned with that
                        // reading when nothing is sent.
                        orientationData.angleCorrection = SurveyLocationTracker.getInstance().getSurveyRecord().tpsData.horizontalAngle;
                        orientationData.type = BacksightType.TYPE_AZIMUTH;

                        CustomCheckButton checkButton_Apply = (CustomCheckButton) dialogLayout.findViewById(R.id.checkButton_Apply);
                        if(checkButton_Apply.getVisibility() == View.VISIBLE && checkButton_Apply.isChecked()) {
                            // The instrument must leave azimuth mode before its angle is set. The
                            // pauses between steps give it time to process each command before the
                            // next one arrives.
                            TpsSurveyController.getInstance().endAzimuthMode();

                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (null != TpsCommandBase.getInstance3().getInitCommand()) {
                                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getInstance3().getInitCommand());

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The same azimuth goes to the TPS link with a line terminator, and
                            // also to the general device connection when one exists.
                            TpsDeviceManager.getInstance().sendString(TpsCommandBase.getInstance3().getAzimuthCommand(orientationData.getAzimuth()) + "\r\n");
                            if (DeviceConnection.getInstance() != null) {
                                DeviceConnection.getInstance().sendCommand(orientationData.getAzimuth());
                            }

                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            TpsSurveyController.getInstance().enterAzimuthMode();

                            // Once the instrument itself reads the entered azimuth, the correction
                            // equals that azimuth rather than the earlier angle reading.
                            orientationData.angleCorrection = orientationData.getAzimuth();
                        }

                        // Nothing is written when the edited orientation matches the current one,
                        // so Cancel-like confirmations leave stored data untouched.
                        if (!orientationData.isSameAs(TpsOrientationSetup.getInstance())) {
                            // A changed orientation needs its own time key. copyFrom carried the
                            // old key over, so a fresh timestamp is stamped when the two still
                            // match.
                            if (orientationData.timeKey.equals(TpsOrientationSetup.getInstance().timeKey)) {
                                orientationData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
                            }

                            TpsOrientationSetup.getInstance().setOrientation(orientationData);
                            TpsOrientationSetup.getInstance().save();
                            TpsOrientationSetup.getInstance().saveToProject();
                        }
                    }

                    @Override
                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                    }
                })
                .show2();
    }

    /**
     * Shows nothing if the instrument reports no survey modes.
     */
    private void showMeasureModeDialog() {
        List<SurveyMode> modeList = TpsCommand.getInstance().getSurveyModes();
        if (null == modeList) {
            return;
        }

        ArrayList<String> modeNames = new ArrayList<>();
        int indexSelected = 0;
        for (int i = 0; i < modeList.size(); i++) {
            modeNames.add(modeList.get(i).getLabel());
        }

        // If the current mode is not in the list, the first entry stays preselected.
        int index =  modeList.indexOf(SoftwareSettings.getInstance().getSurveyMode());
        if (index >= 0) {
            indexSelected = index;
        }

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String strName, final int index) {
                // The list is fetched again here because the callback runs later. The index refers
                // to the order shown in the picker.
                List<SurveyMode> modeList = TpsCommand.getInstance().getSurveyModes();
                // Saves only on an actual change.
                if (modeList.get(index) != SoftwareSettings.getInstance().getSurveyMode()) {
                    SoftwareSettings.getInstance().setSurveyMode(modeList.get(index));
                    SoftwareSettings.getInstance().saveConfig();
                }
            }
        };

        new CustomInputActivity.Builder(AppUtils.activity)
                .setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode))
                .setMode(2)
                .setValueList(modeNames)
                .setSelectedIndex(indexSelected)
                .setResultListener(resultListener)
                .startActivity();
    }

    private boolean checkDeviceConnected() {
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    private void showGpggaRateDialog() {
        // Only offers the change when the stored GGA setting is above 200. Confirming stores 200
        // and sends the matching 0.2 to receivers of the supported command types. Other receiver
        // types get only the stored setting.
        if (SoftwareSettings.getInstance().getGgaFrequency() > 200) {
            new MessageDialog(AppUtils.activity, AppUtils.getStringRes(R.string.string_prompt), AppUtils.getStringRes(R.string.string_prompt_gpgga_5hz), AppUtils.getStringRes(R.string.button_yes), AppUtils.getStringRes(R.string.button_no))
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                            SoftwareSettings.getInstance().setGgaFrequency(200);
                            SoftwareSettings.getInstance().saveConfig();

                            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                                DeviceConnectionManager.getInstance().sendString("#car,,set,gnss.nmea.gga,0.2\r\n");
                            }
                            else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
                                    || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ) {
                                DeviceConnectionManager.getInstance().sendString(GartaTorCommand.buildSentence("hc_gnss_nmea,set,gpgga,0.2") + "\r\n");
                            }
                        }

                        @Override
                        public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                        }
                    })
                    .show2();
        }
    }

    private boolean checkTpsConnected() {
        if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    /**
     * Always returns exactly two entries: the code first, then the note. Both default to empty
     * strings.
     */
    private ArrayList<String> getCodeAndNote(){
        String strCode = "";
        CustomEditTextCodeSpinner editText_Code = ((CustomEditTextCodeSpinner) AppUtils.activity.findViewById(R.id.editText_Code));

        if (null != editText_Code) {
            strCode = editText_Code.getText();
        }

        //Is line mode?
        String strNote = "";
        // A note is read only when the code resolves to a line type, either from the library entry
        // or from the automatic line setting. It is also read only when the note row is not GONE;
        // otherwise the note stays empty.
        if (!strCode.isEmpty()) {
            ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;

            // 用編碼庫定義的線型，特徵碼可能多匹配到一個編碼
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            if (null != codeLibrary) {
                CadEntity codeEntity = codeLibrary.findByCode(strCode);
                if (null != codeEntity) {
                    connectType = codeEntity.connectType;
                }
            }

            // 取默認的線型
            if (connectType == ConnectType2.TYPE_CONNECT_NULL) {
                connectType = PointSurveyConfig.getInstance().getPointAutoLineType();
            }

            if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
                View linearLayout_Note = AppUtils.activity.findViewById(R.id.linearLayout_Note);
                if (null != linearLayout_Note && linearLayout_Note.getVisibility() != View.GONE) {
                    TextView textView_Note = (TextView) AppUtils.activity.findViewById(R.id.textView_Note);
                    strNote = textView_Note.getText().toString();

                }
            }
        }

        ArrayList<String> result= new ArrayList<>();
        result.add(strCode);
        result.add(strNote);
        return result;
    }

    /**
     * Created lazily on the first call and then shared.
     */
    public static SurveyMenuHelper getInstance() {
        if (null == instance) {
            instance = new SurveyMenuHelper();
        }

        return instance;
    }

    private void showAntennaHeightDialog(){
        LayoutInflater factory = LayoutInflater.from(AppUtils.activity);
        final View viewAntenna = factory.inflate(R.layout.layout_input_antenna, null, false);

        CustomEditTextLayout editText_Height = viewAntenna.findViewById(R.id.editText_Height);
        editText_Height.setTextInternal(TextFormat.formatWithPrecision(AntennaConfig.getInstance().getHeight(), true));

        new MessageDialog(AppUtils.activity, viewAntenna, AppUtils.getStringRes(R.string.string_antenna_height), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
            .setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                    CustomEditTextLayout editText_Height = contentView.findViewById(R.id.editText_Height);
                    String antennaValue = editText_Height.getText().toString().trim();

                    // The height is written with the antenna type forced to Pole, and the
                    // coordinate sensor mode is switched to INS in the same step.
                    double height = GeoMath.parseDouble(antennaValue);

                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().setHeight(height);
                    AntennaConfig.getInstance().save();
                    SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);

                    SoftwareSettings.getInstance().saveConfig();

                    ArrayList<CommandItem> commandItems = new ArrayList<>();

                    // 傾斜高設置
                    final DeviceCommand2 deviceCommand2 = DeviceCommand2.getInstance();
                    // Only Tersus receivers get a tilt height command, with 3 retries and a 9
                    // timeout. For every other type the handler's queue is replaced with an empty
                    // list before sending starts.
                    if (deviceCommand2.getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        final CommandItem commandItem = new CommandItem();
                        commandItem.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getTiltHeight());
                        commandItem.responseHeader = "<tilt";
                        commandItem.retryCount = 3;
                        commandItem.timeOut = 9;

                        commandItems.add(commandItem);
                    }

                    CommandResponseHandler.getInstance().replaceItems(commandItems);
                    CommandResponseHandler.getInstance().startSending();

                    // Menu and antenna display refresh only if a host listener is attached.
                    if (null != listener) {
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_ANTENNA);
                    }
                }

                @Override
                public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                }
            })
            .show2();
    }

    private void showOffsetPointDialog() {
        LayoutInflater factory = LayoutInflater.from(AppUtils.activity);
        final View viewOffsetPoint = factory.inflate(R.layout.layout_offset_point_survey, null, false);
        final CustomEditTextLayout editText_Distance = (CustomEditTextLayout)viewOffsetPoint.findViewById(R.id.editText_Distance);
        // Offsets within 0.0001 of zero count as unset and show an empty field instead of a
        // number.
        if (Math.abs(PointSurveyConfig.getInstance().getStakeOffsetX()) > 0.0001) {
            editText_Distance.setUnitDoubleValue(PointSurveyConfig.getInstance().getStakeOffsetX());
        }
        else {
            editText_Distance.setTextInternal("");
        }

        final CustomEditTextLayout editText_HeightDiff = (CustomEditTextLayout)viewOffsetPoint.findViewById(R.id.editText_HeightDiff);
        if (Math.abs(PointSurveyConfig.getInstance().getStakeOffsetY()) > 0.0001) {
            editText_HeightDiff.setUnitDoubleValue(PointSurveyConfig.getInstance().getStakeOffsetY());
        }
        else {
            editText_HeightDiff.setTextInternal("");
        }

        final CustomCheckButton checkButton_AlwaysEffect = (CustomCheckButton) viewOffsetPoint.findViewById(R.id.checkButton_AlwaysEffect);
        checkButton_AlwaysEffect.setChecked(PointSurveyConfig.getInstance().isAlwaysEffect());

        new MessageDialog(AppUtils.activity, viewOffsetPoint, AppUtils.getStringRes(R.string.button_offset_point_survey), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                        PointSurveyConfig.getInstance().setStakeOffsetX(editText_Distance.getUnitDoubleValue());
                        PointSurveyConfig.getInstance().setStakeOffsetY(editText_HeightDiff.getUnitDoubleValue());

                        // Applying the offset marks the next measurement as a single-line one and
                        // turns off survey recording, whatever the offset values are.
                        PointSurveyConfig.getInstance().setSingleLineFlag(true);
                        PointSurveyConfig.getInstance().setSurveyRecordEnabled(false);

                        // The always-effect choice is saved only when it changed. The offsets
                        // themselves are set without calling saveConfig here.
                        if (PointSurveyConfig.getInstance().isAlwaysEffect() != checkButton_AlwaysEffect.isChecked()) {
                            PointSurveyConfig.getInstance().setAlwaysEffect(checkButton_AlwaysEffect.isChecked());
                            PointSurveyConfig.getInstance().saveConfig();
                        }

                        if (null != listener) {
                            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        }
                    }

                    @Override
                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                    }
                })
                .show2();
    }

    /**
     * Does nothing when there is no last stakeout point.
     */
    private void showDeleteLastPointDialog() {
        final PointEntity entityLastPoint = StakeoutManager.getInstance().getLastPoint();
        if (null == entityLastPoint) {
            return;
        }

        // 先判斷是否有選擇的圖形
        if (CadDataManager.getInstance().hasSelectedEntities()) {
            // 不屬於最後一點
            if (!CadDataManager.getInstance().isAtLastPoint(entityLastPoint.x, entityLastPoint.y)) {
                // 有筆記測量
                View linearLayout_Note = AppUtils.activity.findViewById(R.id.linearLayout_Note);
                if ((null != linearLayout_Note && linearLayout_Note.getVisibility() == View.VISIBLE)
                        // 自動連線模式
                        || (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL)) {
                    CadDataManager.getInstance().resetSelectedEntities();
                    return;
                }
            }
        }

        new MessageDialog(AppUtils.activity, R.string.string_prompt, R.string.string_prompt_message_delete_last_point, R.string.button_yes, R.string.button_no)
            .setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                    // 先刪除圖形上的符號
                    // 1. 根據stakeout坐標，找到最後點
                    // 2. 判斷編碼名稱和屬性名
                    // 3. 找對應的符號，刪除

                    CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
                    // Each symbol name of the point is resolved through the current library. Codes
                    // with no line type fall back to the automatic line type, and codes that still
                    // have no line type leave the drawing alone.
                    ArrayList<String> codeList = entityLastPoint.splitSymbolNames();

                    for (int i = 0; i < codeList.size(); i++) {
                        ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;
                        String symbolName = null;
                        String strDefaultLayer = "";

                        if (null != library) {
                            CadEntity sysCode = library.findCode(codeList.get(i));
                            if (sysCode != null) {
                                connectType = sysCode.connectType;
                                symbolName = sysCode.getEffectiveLabel();
                                strDefaultLayer = sysCode.defaultLabel;
                            }
                        }

                        if (connectType == ConnectType2.TYPE_CONNECT_NULL) {
                            connectType = PointSurveyConfig.getInstance().getPointAutoLineType();
                        }

                        if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
                            ArrayList<String> attributeList = entityLastPoint.splitAttributes();
                            for (int j = 0; j < attributeList.size(); j++) {
                                CadElement element = CadDataManager.getInstance().findEditableEntity(symbolName, attributeList.get(j), strDefaultLayer);
                                if (null != element) {
                                    element.resetState();
                                    // hitTest at the point's coordinates is what drops the point's
                                    // node from the line or shape.
                                    element.hitTest(entityLastPoint.x, entityLastPoint.y);

                                    // 未刪除之前只有一個節點，取差值
                                    if (element.getElementCount2() < 1) {
                                        CadDataManager.getInstance().removeEntity(element);
                                    }
                                    else {
                                        element.onChanged();
                                    }
                                }
                            }
                        }
                    }

                    // 標記為刪除
                    ProjectDatabase.getInstance().markPointDeleted(entityLastPoint.getPointId());

                    TextView textView_Name = ((TextView) AppUtils.activity.findViewById(R.id.editText_Name));
                    if (null != textView_Name) {
                        // Name and code fields are reset to the work mode's current defaults so
                        // the next point follows on correctly.
                        textView_Name.setText(WorkModeManager.getInstance().getCurrentDefaultName());
                    }

                    CustomEditTextCodeSpinner textView_Code = ((CustomEditTextCodeSpinner) AppUtils.activity.findViewById(R.id.editText_Code));
                    if (null != textView_Code) {
                        textView_Code.setText(WorkModeManager.getInstance().getCurrentNameText());
                    }
                }

                @Override
                public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                }
            })
            .show2();
    }

    private void startCodeSelect() {
        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        // Opens the code library instead when the current library is missing or empty and there
        // are no recent codes. Both paths use request code 1367, so the result handler sees the
        // same code either way.
        if (!(null != library && library.size() != 0) && CodeLibraryManager.getInstance().getRecentCodes().size() == 0) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.toast_not_used_code_library));

            Intent intent = new Intent();
            intent.setClass(AppUtils.activity, EntityCodeLibraryActivity.class);
            AppUtils.startActivityForResult(intent, 1367);
            return;
        }

        View view = AppUtils.activity.findViewById(R.id.editText_Code);
        Intent intent = new Intent();

        // Current code and note are passed only when the code field exists. The note falls back to
        // an empty string when its view is absent.
        if (null != view) {
            if (view instanceof CustomEditTextCodeSpinner) {
                intent.putExtra("CodeValue", ((CustomEditTextCodeSpinner)view).getText());
            }
            else if (view instanceof EditText) {
                intent.putExtra("CodeValue", ((EditText)view).getText().toString());
            }

            TextView _Note = ((TextView) AppUtils.activity.findViewById(R.id.textView_Note));
            intent.putExtra("NoteValue", (null != _Note) ? _Note.getText() : "");
        }

        intent.setClass(AppUtils.activity, CustomCodeSelectActivity.class);

        AppUtils.startActivityForResult(intent, 1367);
    }

    private void showRepositionDialog() {
        new MessageDialog(AppUtils.activity, R.string.string_prompt, R.string.string_prompt_message_receiver_to_reposition, R.string.button_ok, R.string.button_cancel)
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                        ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getCommandItems();
                        // Sends nothing when the device command set provides no items, so a
                        // confirmed prompt can have no effect.
                        if (commandItems != null && commandItems.size() > 0) {
                            CommandResponseHandler.getInstance().replaceItems(commandItems);
                            CommandResponseHandler.getInstance().startSending();
                        }
                    }

                    @Override
                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                    }
                })
                .show2();
    }

}
