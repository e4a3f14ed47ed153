/*
 * Shows a narrow dialog-style window while the receiver's tilt sensor initialises, and closes it
 * when initialisation is done. Location updates drive it: a solution other than fixed, PPP or
 * FIXED_TAP shows waiting status 0. Otherwise the tilt-state bits go to updateStatus, which picks
 * a status through setStatus and ends the screen once the running bits clear. The static active
 * flag keeps a single instance. Subclasses change the layout, decoding and display through
 * getLayoutResId, updateStatus and setStatus.
 */
package com.melvilor.device.setting;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.software.settings.CodeType;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.setting.SpeechHelper;

import app.device.control.EventDispatcher;
import app.device.control.EventMessages;

public class TiltSurveyInitializeActivity extends CommonEventBaseActivity{

    private WindowManager.LayoutParams oldLayoutParams = null;

    /**
     * Set to the current time when the user closes the screen through finish(). Reset to 0 when
     * initialisation completes and the screen closes itself.
     */
    public static long lastFinishTime = 0;

    /**
     * True while an instance is open; onCreate closes any second instance at once.
     */
    public static boolean active = false;

    protected int state = 0;
    protected long lastPromptTime = 0;

    /**
     * Orientation requests are dropped on API level 26 only.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android O (API level 26)
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    /**
     * Sets the width to 95 percent of the screen, so 1080 px becomes 1026, and applies a light
     * dim. Only the first call copies the original attributes, which onDestroy restores, so later
     * calls after a configuration change do not overwrite that copy.
     */
    private void applyDialogWindow()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (oldLayoutParams == null) {
            oldLayoutParams = new WindowManager.LayoutParams();
            oldLayoutParams.copyFrom(layoutParams);
        }
        layoutParams.width = (int)(screenSize.x * 0.95);
        layoutParams.dimAmount = 0.2f;
        getWindow().setAttributes(layoutParams);
        
    }

    protected int getLayoutResId() {
        return R.layout.activity_tilt_survey_initialize;
    }

    protected void initViews() {
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setBackVisibility(View.GONE);

        setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
        setViewVisibility(R.id.textView_Prompt2, View.GONE);

        // Layouts without this check box skip it; each change is saved at once.
        CheckBox checkBoxStopPushing = (CheckBox) findViewById(R.id.checkBox_StopPushing);
        if (null != checkBoxStopPushing) {
            checkBoxStopPushing.setChecked(SettingsStore.getInstance().isStopImuPushing());
            checkBoxStopPushing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean bChecked) {
                    SettingsStore.getInstance().setStopImuPushing(bChecked);
                    SettingsStore.getInstance().saveConfig();
                }
            });
        }

        setViewOnClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EventDispatcher.postLocationUpdate();

        applyDialogWindow();
    }

    /**
     * Bit 0x01 or 0x04 means still running; bit 0x08 then selects reject status 2, otherwise
     * status 1. For GEO receivers, the second prompt appears more than 5000 ms after
     * lastPromptTime, which setStatus(1) sets. For example, entering status 1 at 0 ms shows it on
     * an update at 5001 ms.
     */
    protected void updateStatus(int calibrateTilt) {
        long currentMillisecond = System.currentTimeMillis();

        boolean bCalibrateRunning = ((calibrateTilt&0x01) > 0) || ((calibrateTilt&0x04) > 0);
        if (bCalibrateRunning) {
            boolean bCalibrateTiltReject = (calibrateTilt&0x08) > 0;

            if (bCalibrateTiltReject) {
                setStatus(2);
            }
            else {
                setStatus(1);
            }

            if(CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO
                    && currentMillisecond - lastPromptTime > 5000) {
                lastPromptTime = currentMillisecond;

                setViewVisibility(R.id.textView_Prompt2, View.VISIBLE);
            }
        }
        else {
            // Done: super.finish() bypasses the override, so lastFinishTime ends at 0 rather than
            // the current time.
            if (CodeType.getInstance().isTtsEnableInsStatus()) {
                SpeechHelper.getInstance().enqueue(getString(R.string.string_tilt_survey_initialize_finish));
            }

            lastFinishTime = 0;
            active = false;
            super.finish();
        }
    }

    /**
     * Only a change of state updates the prompt. Leaving status 1 hides the second prompt and
     * stops the animation.
     */
    protected void setStatus(int statusType)
    {
        if(state == statusType)
        {
            return;
        }

        ImageView imageView = (ImageView) findViewById(R.id.imageView_Drawable);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();

        switch (statusType)
        {
            case 1:
            {
                frameAnimation.start();
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt));

                lastPromptTime = System.currentTimeMillis();
            }
            break;

            case 2:
            {
                setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_TiltReject));
            }
            break;

            case 0:
            {
                setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
            }
            break;

            default:
                break;

        }

        if (state == 1)
        {
            setViewVisibility(R.id.textView_Prompt2, View.GONE);

            frameAnimation.stop();
        }

        state = statusType;
    }

    @Override
    public void finish() {
        lastFinishTime = System.currentTimeMillis();

        active = false;
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyDialogWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);
        setContentView(getLayoutResId());

        // The layout is already set, so a duplicate closes through super.finish(), leaving active
        // true and lastFinishTime unchanged.
        if(active)
        {
            super.finish();

            return;
        }

        active = true;

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (null != oldLayoutParams) {
            getWindow().setAttributes(oldLayoutParams);
        }
    }

    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {

        if (null == event) {
            return;
        }

        LocationManager2 location = LocationManager2.getInstance();
        setViewText(R.id.textView_SolutionStates, location.getFullStatusText());

        if (location.getSolutionType() != FixType.FIX_TYPE_FIXED &&
                location.getSolutionType() != FixType.FIX_TYPE_PPP &&
                location.getSolutionType() != FixType.FIX_TYPE_FIXED_TAP) {

            setStatus(0);
            return;
        }

        int calibrateTilt = location.getTiltState();
        updateStatus(calibrateTilt);
    }

}
