/*
 * Measures the missing line between two targets sighted from one total station setup. Each Observe
 * press or device key toggles measuring. startMeasuring switches the controller to precise
 * distance mode and shows the wait overlay through messageHandler. The next accepted
 * SurveyResultEvent fills firstMeasurement while it is invalid and otherwise fills
 * secondMeasurement; message 1 then hides the overlay, and refreshResults redraws both rows plus
 * the slope, horizontal and vertical differences. AngleEvent streams live angles into whichever
 * row is being aimed, and Redo clears both observations.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.AngleEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

public class TpsMissLineSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener {
    /**
     * Becomes true after a connected start and false again when an in-range result arrives or
     * stopMeasuring runs. It gates SurveyResultEvent handling, blocks finish, and decides whether
     * the key and Observe start or stop.
     */
    private boolean measuring = false;

    /**
     * First target: every accepted result is stored here while it is invalid, and its azimuth
     * becomes the zero direction for the second row.
     */
    private Observation firstMeasurement = new Observation();

    /**
     * Second target: filled only once the first is valid, and each later accepted result
     * overwrites it while the first target stays.
     */
    private Observation secondMeasurement = new Observation();

    /**
     * Created during activity construction, so it runs on the UI thread; 0 shows the wait overlay,
     * and 1 hides it and redraws the results.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showWaiting(true);
                    break;

                case 1:
                    showWaiting(false);
                    refreshResults();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns false and shows an error unless the device manager reports a SUCCESS connection, so
     * no survey mode is entered on a disconnected instrument.
     */
    private boolean checkTpsConnected() {
        if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
            AppUtils.showError(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    private void initViews() {
        bindClick(R.id.button_Redo, this);
        bindClick(R.id.button_Observe, this);
        bindClick(R.id.linearLayout_Antenna, this);
        setTextViewText(R.id.textView_v_angle, "?");
        setTextViewText(R.id.textView_h_angle, "?");

        ((CustomWaittingLayout) this.findViewById(R.id.waittingLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMeasuring();
            }
        });

        UnitType unit = ProjectManager.getInstance().getLengthUnit();

        ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;

        // Antenna summary is the reflector label plus the antenna value converted from meters to
        // the project length unit. Prism and remote prism types also show the prism height,
        // printed with a fixed mm suffix instead of being converted.
        String strAntenna = reflectorType.getLabel() + ","
                + TextFormat.formatWithPrecision(unit.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true)
                + unit.getSymbol();
        if (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
            strAntenna +=
                    ","
                            + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().prismHeight, true)
                            + "mm";
        }

        setTextViewText(R.id.textView_AntennaValue, strAntenna);

        // The aim button is only added when reset() on getCurrent() returns non-null. Its icon
        // depends on isTargetLocked() at build time and is later replaced by LockStateEvent.
        if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null) {
            // titleBar
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) this.findViewById(R.id.customActivityTitle);
            customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim),
                    getDrawable(TpsCommand.getInstance().isTargetLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
            customActivityTitle.setOnImageRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }
    }

    private void resetMeasurement() {
        firstMeasurement.reset();
        secondMeasurement.reset();
        setTextViewText(R.id.textView_v_angle, "?");
        setTextViewText(R.id.textView_h_angle, "?");
        refreshResults();
    }

    /**
     * Rebuilds both rows and the result list from the stored observations, using the current
     * vertical and horizontal display modes, angle format and length unit. It runs on create, on
     * configuration change, on Redo and after every message 1.
     */
    private void refreshResults() {
        VerticalAngleMode vMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
        HorizontalDirection hMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        // While the first target is missing, only its distance fields are reset; its angle fields
        // keep whatever AngleEvent last wrote.
        if (!firstMeasurement.isValid()) {
            setTextViewText(R.id.textView_Survey_HD, "?");
            setTextViewText(R.id.textView_Survey_HR, "?");
        } else {
            double verticalZenith = firstMeasurement.getDisplayZenith();
            setTextViewText(R.id.textView_Survey_VA, angleFormat.formatWithMode(vMode.toDisplayAngle(verticalZenith), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                    + vMode.getSideLabel(verticalZenith));

            // The first target defines the horizontal reference, so its shown horizontal angle is
            // zero passed through the display direction mode.
            double horizontalAngle = hMode.mirrorAngle(0.0);
            setTextViewText(R.id.textView_Survey_HA, angleFormat.formatWithMode(horizontalAngle, AngleFormat2.HEMISPHERE_PAD_DEGREES)
                    + hMode.getSuffix());

            setTextViewText(R.id.textView_Survey_HD, TextFormat.formatDefault(unitType.convertFromMeters(firstMeasurement.getEastOffset()))
                    + unitType.getSymbol());

            setTextViewText(R.id.textView_Survey_HR, TextFormat.formatDefault(unitType.convertFromMeters(firstMeasurement.targetSettings.getValue()))
                    + unitType.getSymbol());
        }

        CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) this.findViewById(R.id.viewListLayout_Result);
        // The list is cleared and refilled on every call, so it always holds exactly the three
        // rows ML-SD, ML-HD and ML-VD, shown as "?" until a second target exists.
        viewListLayout.clearItems();

        if (!secondMeasurement.isValid()) {
            setTextViewText(R.id.textView_HD, "?");
            setTextViewText(R.id.textView_HR, "?");
            viewListLayout.addTextItem("ML-SD", "?");
            viewListLayout.addTextItem("ML-HD", "?");
            viewListLayout.addTextItem("ML-VD", "?");
        } else {
            double verticalZenith = secondMeasurement.getDisplayZenith();
            // The second row's horizontal angle is measured from the first target's azimuth and
            // wrapped by normalizeAngle360.
            double horizontalAngle = GeoMath.normalizeAngle360(secondMeasurement.getAzimuth() - firstMeasurement.getAzimuth());
            setTextViewText(R.id.textView_v_angle, angleFormat.formatWithMode(vMode.toDisplayAngle(verticalZenith), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                    + vMode.getSideLabel(verticalZenith));
            setTextViewText(R.id.textView_h_angle, angleFormat.formatWithMode(hMode.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                    + hMode.getSuffix());

            setTextViewText(R.id.textView_HD, TextFormat.formatDefault(unitType.convertFromMeters(secondMeasurement.getEastOffset())) + unitType.getSymbol());

            setTextViewText(R.id.textView_HR, TextFormat.formatDefault(unitType.convertFromMeters(secondMeasurement.targetSettings.getValue())) + unitType.getSymbol());


            // 直角坐标
            double firstXBase = firstMeasurement.getEastOffset() * Math.cos(0.0);
            // The first target sits on the zero direction, so its plane position reduces to
            // (getEastOffset, 0).
            double firstYBase = firstMeasurement.getEastOffset() * Math.sin(0.0);
            double firstX = firstXBase;
            double firstY = firstYBase;
            // Each target's height term is getHorizontalDistance minus the target setting value;
            // the difference between the two terms gives ML-VD.
            double firstZ = firstMeasurement.getHorizontalDistance() - firstMeasurement.targetSettings.getValue();

            // Azimuth difference in degrees is converted to radians. When the two observations
            // were taken on different faces, the second bearing is turned a further 180 degrees so
            // both refer to one face.
            double horizontalAngleRad = (secondMeasurement.getAzimuth() - firstMeasurement.getAzimuth()) * Math.PI / 180.0;
            if (firstMeasurement.isFaceLeft() != secondMeasurement.isFaceLeft()) {
                horizontalAngleRad += Math.PI;
            }

            double secondXBase = secondMeasurement.getEastOffset() * Math.cos(horizontalAngleRad);
            double secondYBase = secondMeasurement.getEastOffset() * Math.sin(horizontalAngleRad);

            double secondX = secondXBase;
            double secondY = secondYBase;
            double secondZ = secondMeasurement.getHorizontalDistance() - secondMeasurement.targetSettings.getValue();

            // Example: both getEastOffset values are 10 and the bearings are 90 degrees apart on
            // one face, which places the targets at (10, 0) and (0, 10), so ML-HD = sqrt(100 +
            // 100) ≈ 14.142. With height terms 0.5 and 2.0, ML-VD = 1.5 and ML-SD = sqrt(200 +
            // 2.25) ≈ 14.221.
            double distanceH = Math.sqrt((secondX - firstX) * (secondX - firstX) + (secondY - firstY) * (secondY - firstY));

            // Signed value: it is negative when the second target's height term is the smaller
            // one.
            double distanceV = secondZ - firstZ;

            double distance = Math.sqrt(distanceH * distanceH + distanceV * distanceV);

            viewListLayout.addTextItem("ML-SD", TextFormat.formatDefault(unitType.convertFromMeters(distance)) + unitType.getSymbol());
            viewListLayout.addTextItem("ML-HD", TextFormat.formatDefault(unitType.convertFromMeters(distanceH)) + unitType.getSymbol());
            viewListLayout.addTextItem("ML-VD", TextFormat.formatDefault(unitType.convertFromMeters(distanceV)) + unitType.getSymbol());
        }
    }

    /**
     * Does nothing when the connection check fails. The flag is set before the mode change so that
     * the result event which follows is accepted.
     */
    public void startMeasuring() {
        if (!checkTpsConnected()) {
            return;
        }
        measuring = true;
        TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);

        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Asks the controller to refresh distance only if a measurement was running, then always
     * clears the flag and posts 1 so the overlay closes and the results redraw.
     */
    public void stopMeasuring() {
        if (measuring) {
            TpsSurveyController.getInstance().refreshDistance();
        }

        measuring = false;
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void finish() {
        // While measuring, finish is ignored, so the user must first stop through the overlay, the
        // key or Observe.
        if (measuring) {
            return;
        }
        super.finish();
    }

    /**
     * The device key toggles measuring exactly as Observe does and always returns true.
     */
    @Override
    protected boolean onCustomKeyDown() {

        if (measuring) {
            stopMeasuring();
        } else {
            startMeasuring();
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the offline angle or distance entry screens stop the measurement unless
        // they carry result code 998 with non-null data; in that case measuring stays on.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
            if (resultCode != 998 || data == null) {
                stopMeasuring();
            }
        } else if(0x06EE == (requestCode & 0xFFFF)) {
            // refresh the antenna display
            UnitType unit = ProjectManager.getInstance().getLengthUnit();

            // Only the low 16 bits of the request code are compared, so higher bits in the code
            // still reach this branch, which rebuilds the antenna summary exactly as initViews
            // does.
            ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;

            String strAntenna = reflectorType.getLabel() + ","
                    + TextFormat.formatWithPrecision(unit.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true)
                    + unit.getSymbol();
            if (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                strAntenna +=
                        ","
                                + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().prismHeight, true)
                                + "mm";
            }

            setTextViewText(R.id.textView_AntennaValue, strAntenna);
        } else {
            // Any other request code is passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Observe:
                if (measuring) {
                    stopMeasuring();
                } else {
                    startMeasuring();
                }
                break;

            case R.id.button_Redo:
                // Redo discards both targets, so the next accepted result becomes the first target
                // again.
                resetMeasurement();
                break;

            case R.id.linearLayout_Antenna:
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
                break;

            default:
                break;
        }
    }

    /**
     * The layout is inflated again, so initViews rebinds listeners and the antenna summary. The
     * observations are kept because the activity instance is reused, and refreshResults redraws
     * them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_tps_miss_line_survey);
        initViews();
        refreshResults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_miss_line_survey);

        initViews();
        refreshResults();
    }

    /**
     * Swaps the title button's label and icon between the locked and aim states as the instrument
     * reports lock changes.
     */
    public void onEventMainThread(LockStateEvent event) {
        if (event == null) {
            return;
        }

        // titleBar
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) this.findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightImageButton(event.isLocked() ? getString(R.string.string_tps_locked) : getString(R.string.string_tps_aim),
                event.isLocked() ? getDrawable(R.drawable.icon_white_lock) : getDrawable(R.drawable.icon_menu_tps_aim_auto));
    }

    /**
     * Live angles feed the first row until the first target is stored. After that they feed the
     * second row, with the horizontal angle taken relative to the first target's azimuth, and they
     * keep overwriting that row even after it holds a result.
     */
    public void onEventMainThread(AngleEvent event) {
        if (event == null) {
            return;
        }

        double zenith = event.getVerticalAngle();
        VerticalAngleMode vMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
        HorizontalDirection hMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

        if (!firstMeasurement.isValid()) {
            double horizontalAngle = GeoMath.normalizeAngle360(event.getHorizontalAngle());
            setTextViewText(R.id.textView_Survey_VA, angleFormat.formatWithMode(vMode.toDisplayAngle(zenith), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                    + vMode.getSideLabel(zenith));
            setTextViewText(R.id.textView_Survey_HA,
                    angleFormat.formatWithMode(hMode.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hMode.getSuffix());
        } else {
                secondMeasurement.isValid();
                double horizontalAngle = GeoMath.normalizeAngle360(event.getHorizontalAngle() - firstMeasurement.getAzimuth());
                setTextViewText(R.id.textView_v_angle,
                        angleFormat.formatWithMode(vMode.toDisplayAngle(zenith), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                                + vMode.getSideLabel(zenith));

                setTextViewText(R.id.textView_h_angle,
                        angleFormat.formatWithMode(hMode.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                                + hMode.getSuffix());
        }
    }

    /**
     * Results that arrive while no measurement is running are dropped.
     */
    public void onEventMainThread(SurveyResultEvent event) {
        if (!measuring) {

            return;
        }

        // A missing observation shows a failure toast and closes the overlay without storing
        // anything.
        if (event == null || event.getObservation() == null) {
            showToast(R.string.string_prompt_survey_failed);

            messageHandler.sendEmptyMessage(1);
            return;
        } else if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {

            // A distance beyond the configured TPS limit is rejected: the overlay closes, and a
            // warning shows the measured and limit distances in the project length unit.
            messageHandler.sendEmptyMessage(1);

            UnitType unit = ProjectManager.getInstance().getLengthUnit();

            AppUtils.showWarning(
                    TextFormat.format2(
                            "%s [%s > %s]",
                            getString(R.string.string_message_prompt_distance_limit_over),
                            TextFormat.formatWithPrecision(unit.convertFromMeters(event.getDistance()), true) + unit.getSymbol(),
                            TextFormat.formatWithPrecision(unit.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true)
                                    + unit.getSymbol()), true);
            return;
        }

        // The measurement ends here only for a result that was accepted.
        measuring = false;

        Observation observation = event.getObservation();

        // Example: with neither target stored, the first result fills firstMeasurement and the
        // second fills secondMeasurement; a third result replaces only secondMeasurement.
        if (!firstMeasurement.isValid()) {
            firstMeasurement.copyFrom(observation);
        } else {
            secondMeasurement.copyFrom(observation);
        }

        messageHandler.sendEmptyMessage(1);
    }
}
