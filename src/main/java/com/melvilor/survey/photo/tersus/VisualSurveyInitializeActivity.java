/*
 * Shows a dialog-sized screen for tilt or visual survey initialization with an animation and the
 * live positioning status. The mode comes from the "VisualStatus" intent extra and is later
 * changed by TimeoutEvent values. The static isActive flag allows one instance at a time: a second
 * one closes itself in onCreate. Closing with the OK button stamps lastFinishTime, while status 2
 * closes the screen and zeroes it. The window is set to 95% of the screen width, and its original
 * attributes are restored on destroy.
 */
package com.melvilor.survey.photo.tersus;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.device.control.EventDispatcher;
import app.device.control.EventMessages;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.location.LocationManager2;

public class VisualSurveyInitializeActivity extends CommonEventBaseActivity {
    public static long lastFinishTime = 0;
    /**
     * Shared by all instances. It is set in onCreate and cleared by both closing paths.
     */
    public static boolean isActive = false;
    /**
     * Copied only the first time the window is resized, so later resizes after rotation keep the
     * original attributes.
     */
    private WindowManager.LayoutParams savedWindowParams = null;

    /**
     * Starts at a value no status uses, so the first setVisualStatus call always applies.
     */
    protected int currentStatus = Integer.MIN_VALUE;
    protected int getLayoutResId() {
        return R.layout.activity_visual_survey_initialize;
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    private void initUi() {
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setBackVisibility(View.GONE);

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EventDispatcher.postLocationUpdate();
        adjustWindowSize();
    }

    private void adjustWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //宽度为屏幕宽度的95%
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (savedWindowParams == null) {
            savedWindowParams = new WindowManager.LayoutParams();
            savedWindowParams.copyFrom(layoutParams);
        }

        // For a 1080-pixel-wide screen this gives 1026, truncated to int.
        layoutParams.width = (int) (size.x * 0.95);
        layoutParams.dimAmount = 0.2f;

        getWindow().setAttributes(layoutParams);
    }

    /**
     * Repeating the current status does nothing. -1 shows the tilt image with the animation
     * stopped and a wait prompt. 0 animates the tilt image, and 1 animates the visual image. 2
     * closes the screen.
     */
    public void setVisualStatus(int status) {
        if (currentStatus == status) {
            return;
        }

        boolean isPlaying = false;
        ImageView currentImageView = null;
        switch (status) {
            case -1:
                setTitleText(getString(R.string.string_tilt_survey_initialize));
                setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
                currentImageView = (ImageView) findViewById(R.id.imageView_TiltDrawable);
                currentImageView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.imageView_VisualDrawable, View.GONE);
                break;
            case 0:  // 倾斜测量
                setTitleText(getString(R.string.string_tilt_survey_initialize));
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt));
                currentImageView = (ImageView) findViewById(R.id.imageView_TiltDrawable);
                currentImageView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.imageView_VisualDrawable, View.GONE);
                isPlaying = true;
                break;
            case 1: // 视准测量
                setTitleText(getString(R.string.string_visual_survey_initialize));
                setViewText(R.id.textView_Prompt, getString(R.string.string_visual_survey_initialize_prompt));
                currentImageView = (ImageView) findViewById(R.id.imageView_VisualDrawable);
                currentImageView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.imageView_TiltDrawable, View.GONE);
                isPlaying = true;
                break;
            case 2: // 退出模式
                lastFinishTime = 0;
                isActive = false;
                // Calls the base finish directly, skipping the override, so lastFinishTime is 0
                // rather than the current time.
                super.finish();
                return;
            default:
                break;
        }

        // The shown image's drawable is cast to AnimationDrawable, then started or stopped.
        AnimationDrawable animationDrawable = (AnimationDrawable) currentImageView.getDrawable();
        if (isPlaying) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }

        // Recorded only after a successful switch; status 2 returns before this point.
        currentStatus = status;
    }

    @Override
    public void finish() {
        // This override is reached by the OK button.
        lastFinishTime = System.currentTimeMillis();
        isActive = false;

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The display width can change with the configuration, so the 95% width is recomputed.
        adjustWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置点击外部不能关闭 Activity
        setFinishOnTouchOutside(false);

        setContentView(getLayoutResId());

        // A duplicate instance closes through the base finish, so the running instance keeps
        // isActive true and lastFinishTime is not touched.
        if (isActive) {
            super.finish();
            return;
        }

        isActive = true;

        // Defaults to -1, the waiting state, when the extra is missing.
        int visualState = getIntent().getIntExtra("VisualStatus", -1);
        setVisualStatus(visualState);

        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != savedWindowParams) {
            getWindow().setAttributes(savedWindowParams);
        }
    }

    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
        if (null == event) {
            return;
        }

        // Rewrites the solution status text on each location update.
        setViewText(R.id.textView_SolutionStates, LocationManager2.getInstance().getFullStatusText());
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 requested orientation changes are ignored; on other versions they pass
        // through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public void onEventMainThread(EventMessages.TimeoutEvent event) {
        if (null == event) {
            return;
        }

        // The event's timeout value is used directly as the status, so a value of 2 closes the
        // screen.
        setVisualStatus(event.getTimeout());
    }
}
