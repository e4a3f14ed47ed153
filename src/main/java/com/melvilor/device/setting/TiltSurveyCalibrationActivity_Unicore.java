/*
 * Runs a tilt (IMU) calibration screen: the OK button queues one calibrate command suited to the
 * receiver's command type, and the screen enters a running state once the waiting layout reports
 * success. While running, each location update with a fixed, PPP or FIXED_TAP solution hands the
 * receiver's tilt-state bit field to updateBubble, which drives the progress bar and, through
 * showState, the prompt and frame animation. When the running bits clear, the screen resets, and
 * if the finished bit is set it switches to a close-only state. The running and finished flags,
 * lastState and animating are shared by all handlers and are restored after a configuration
 * change.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import app.device.control.EventMessages;

import java.util.ArrayList;
import java.util.List;

public class TiltSurveyCalibrationActivity_Unicore extends CommonEventBaseActivity implements View.OnClickListener {
    /**
     * Set only after a successful command. While it is true, finish() is ignored and location
     * updates feed the progress bar. resetCalibration clears it.
     */
    private boolean running = false;
    /**
     * Set when bit 0x02 arrives as the running bits clear. From then on OK closes the screen
     * instead of sending the command again.
     */
    private boolean finished = false;

    private ProgressBar bubbleProgress = null;

    /**
     * Returns the screen to idle: not running, prompt state -2, antenna row and OK enabled, button
     * labelled Start. In updateBubble this runs before the finish check, so the finish texts set
     * there replace these.
     */
    private void resetCalibration(boolean b) {
        running = false;
        showState(-2);

        setViewEnabled(R.id.linearLayout_Antenna, true);
        setViewEnabled(R.id.button_OK, true);
        setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_calibration_prompt_unicore));
        setViewText(R.id.button_OK, getString(R.string.button_start));
    }

    /**
     * Must run after setContentView, since it looks up views and caches bubbleProgress. The
     * antenna text comes from AntennaConfig, converted from meters. It is either height, symbol
     * and measure type, or the measured height plus the phase-centre offset. For example, measured
     * 1.8 m with phase centre 1.9 m shows 1.8 plus an offset of 0.1, both in the project unit.
     */
    private void setupViews() {
        setViewOnClickListener(R.id.linearLayout_Antenna, this);

        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();

        setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isShowMeasureType() ?
                TextFormat.format2("%s%s[%s]",
                        TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()),
                                true),
                        unitType.getSymbol(), AntennaConfig.getInstance().getMeasureType().getDisplayName())
                :
                TextFormat.format2("%s+%s%s",
                        TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()),
                                true),
                        TextFormat.formatDefault(unitType.convertFromMeters(AntennaConfig.getInstance().getPhaseCenterHeight() - AntennaConfig.getInstance().getMeasuredHeight())),
                        unitType.getSymbol()));


        bubbleProgress = findViewById(R.id.progressbar_bubble);
        bubbleProgress.setMax(100);

        setViewOnClickListener(R.id.button_OK, this);
    }

    /**
     * Bit 0x01 or 0x04 means running, bits 16 to 23 hold the percent, and bits 24 and 25 hold an
     * initialising stage. For example, 0x01320001 is running at 0x32 = 50 percent, and (0x01320001
     * >> 24) & 3 = 1 gives showState(1).
     */
    protected void updateBubble(int calibrateTilt) {
        boolean bCalibrateRunning = ((calibrateTilt&0x01) > 0) || ((calibrateTilt & 0x04) > 0);
        if (bCalibrateRunning) {
            int percent = (calibrateTilt & 0xff0000) >> 16;
            bubbleProgress.setProgress(percent);

            int iInsInitializing = (calibrateTilt >> 24) & 0x03;
            if(iInsInitializing > 0) {
                showState(iInsInitializing);
            }
            else {
                // With no stage bits set, 0x04 selects state 3, else 0x10 selects waiting state
                // -1, else state 0. For example, 0x00000011 runs at 0 percent and shows -1.
                if ((calibrateTilt & 0x04) > 0) {
                    showState(3);
                }
                else if ((calibrateTilt & 0x10) > 0) {
                    showState(-1);
                }
                else {
                    showState(0);
                }
            }
        }
        else {
            // Once idle, running is false, so later location updates return early and the finished
            // screen set below stays as it is.
            resetCalibration(false);

            if((calibrateTilt&0x02) > 0) {
                bubbleProgress = findViewById(R.id.progressbar_bubble);
                bubbleProgress.setProgress(100);
                finished = true;

                setViewText(R.id.textView_Prompt, getString(R.string.string_calibration_finish));
                setViewText(R.id.button_OK, getString(R.string.button_close));

                String szLog = getString(R.string.string_calibration_finish);
                showMessage(szLog);
            }
        }

    }

    /**
     * lastState lets repeated states be skipped; its start value -2 matches the idle prompt.
     */
    protected boolean animating = false;
    protected int lastState = -2;
    /**
     * States 2 and 3 also run the frame animation; repeating the current state does nothing. The
     * image drawable must be an AnimationDrawable or the cast throws. The animation stops only
     * when going from an animating state to a non-animating one. An unknown state leaves the
     * prompt unchanged but is still stored.
     */
    public void showState(int state)
    {
        if(lastState == state)
        {
            return;
        }

        boolean bAnimating = false;
        ImageView imageView = (ImageView) findViewById(R.id.imageView_Drawable);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();

        switch (state)
        {
            case -2: {
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_calibration_prompt_unicore));
            }
            break;
            case -1: {
                setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
            }
            break;
            case 0: {
                setViewText(R.id.textView_Prompt, getString(R.string.toast_wait));
            }
            break;
            case 1: {
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_unicore_1));
            }
            break;
            case 2: {
                frameAnimation.start();
                bAnimating = true;
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_unicore_2));
            }
            break;
            case 3: {
                frameAnimation.start();
                bAnimating = true;
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_unicore_3));
            }
            break;

            default:
                break;
        }

        if(animating && !bAnimating)
        {
            frameAnimation.stop();
        }

        animating = bAnimating;

        lastState = state;
    }

    /**
     * With false it shows waiting state -1. With true it passes lastState back to showState, whose
     * equality guard returns without change.
     */
    protected void refreshState(boolean bRresh)
    {
        if(bRresh)
        {
            showState(lastState);
        }
        else
        {
            showState(-1);
        }
    }

    /**
     * Closing is refused during calibration, so the user must press Stop first, which clears
     * running.
     */
    @Override
    public void finish() {
        if (running) {
            return;
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared, so 0x106EE matches 1774 (0x6EE) as well. The antenna
        // text is rebuilt as in setupViews.
        if (1774 == (0xffff & requestCode)) {
            UnitType unitType = ProjectManager.getInstance().getDistanceUnit();

            setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isShowMeasureType() ?
                    TextFormat.format2("%s%s[%s]",
                            TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()),
                                    true),
                            unitType.getSymbol(), AntennaConfig.getInstance().getMeasureType().getDisplayName())
                    :
                    TextFormat.format2("%s+%s%s",
                            TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()),
                                    true),
                            TextFormat.formatDefault(unitType.convertFromMeters(AntennaConfig.getInstance().getPhaseCenterHeight() - AntennaConfig.getInstance().getMeasuredHeight())),
                            unitType.getSymbol()));
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_OK:
                // A press while running only resets this screen; no command is queued on this
                // path.
                if (running) {
                    resetCalibration(true);

                    return;
                }

                if (finished) {
                    finish();
                    return;
                }

                List<CommandItem> listCommand = new ArrayList<>();
                CommandItem commandItem = new CommandItem();
                // ALPHA receivers get a text command carrying the phase-centre height. The two
                // SINGULAR types get packet id 38 with a 4-byte payload whose first byte is 1.
                if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                    commandItem.command = TextFormat.format2("SET,IMU.CALIBRATE,%s",
                            TextFormat.formatWithPrecision(AntennaConfig.getInstance().getPhaseCenterHeight(), true));
                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                }
                else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR
                        || CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2) {
                    byte[] requestPacket = new byte[4];
                    requestPacket[0] = 1;   // Calibrate IMU
                    commandItem.command = CommandPacketBuilder.buildPacket((short) 38,
                            requestPacket, 2, 0);
                    commandItem.responseHeader = "@GECN26;";
                }
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = getString(R.string.toast_wait);

                listCommand.add(commandItem);

                CommandResponseHandler.getInstance().replaceItems(listCommand);

                CustomCommandWaittingLayout customCommandWaittingLayout =
                        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

                customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                    @Override
                    public void onDismissed(boolean bSuccessful) {
                        // Only a successful dismissal starts the running state; until then,
                        // updates leave the bar alone.
                        if (bSuccessful) {
                            setViewText(R.id.button_OK, getString(R.string.button_stop));
                            running = true;
                        }
                    }

                    @Override
                    public void onStopped() {

                    }
                });

                customCommandWaittingLayout.start();
                break;

            case R.id.linearLayout_Antenna:
                SurveyMenuHelper.getInstance().handleMenuAction(
                        FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The state is saved before the views are rebuilt. Since running and finished are fields,
        // their button and prompt texts are put back on the new views.
        int state = lastState;
        setContentView(R.layout.activity_tilt_survey_calibration_uncore);
        setupViews();

        // The new views start from the layout defaults, so the current state is shown on them again.
        lastState = Integer.MIN_VALUE;
        animating = false;
        showState(state);
        if (running) {
            setViewText(R.id.button_OK, getString(R.string.button_stop));
        }
        if (finished) {
            bubbleProgress.setProgress(100);
            setViewText(R.id.textView_Prompt, getString(R.string.string_calibration_finish));
            setViewText(R.id.button_OK, getString(R.string.button_close));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tilt_survey_calibration_uncore);
        setupViews();
    }

    /**
     * The solution status text is refreshed on every event. The tilt state is read only while
     * running with a fixed, PPP or FIXED_TAP solution; any other solution shows state -1.
     */
    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {

        if (null == event) {
            return;
        }

        LocationManager2 location = LocationManager2.getInstance();
        setViewText(R.id.textView_SolutionStates, location.getFixStatusText());

        if (!running) {
            return;
        }

        if (location.getSolutionType() != FixType.FIX_TYPE_FIXED &&
                location.getSolutionType() != FixType.FIX_TYPE_PPP &&
                location.getSolutionType() != FixType.FIX_TYPE_FIXED_TAP) {
            refreshState(false);
            return;
        }

        int calibrateTilt = location.getTiltState();
        updateBubble(calibrateTilt);
    }
}
