/*
 * Dialog-sized screen that edits how stakes are generated: the make type (integral mark or
 * integral space) and the mileage interval. Both start from the launch intent. OK returns both
 * under result code 998, while Cancel closes without setting a result. The window is widened to
 * 95% of the screen and dimmed, and its original attributes are kept so onDestroy can restore
 * them.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;

public class RoadCalculateParamSettingActivity extends CommonBaseActivity implements View.OnClickListener {
    private WindowManager.LayoutParams savedWindowParams = null;

    private void initControls() {
        Intent intent = getIntent();

        // Any make type other than integral mark, including unknown values, checks the
        // integral-space radio.
        MakeType makeType = MakeType.fromValue(intent.getIntExtra("MakeType", MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue()));
        if (makeType != MakeType.MAKE_TYPE_INTEGRAL_MARK) {
            setCheckedState(R.id.radio_button_integral_space, true);
        }

        //间距插桩
        CustomTextViewLayoutSelectEdit editText_Interval = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval);
        editText_Interval.addLabelArray(new String[]{"2", "5", "10", "20", "25", "50", "100", "200"});


        // The interval comes from the launch extras and defaults to 0 when absent.
        setDistanceValue(R.id.editText_Interval, getIntent().getDoubleExtra("MileageInterval", 0.0));

        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);

        ((CustomActivityTitle) findViewById(R.id.customActivityTitle)).setBackVisibility(View.GONE);

        applyDialogWindowSize();
    }

    /**
     * Sizes the window from the current display. It runs at creation and again on each
     * configuration change.
     */
    private void applyDialogWindowSize() {
        //获取屏幕宽、高用
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The original attributes are copied only on the first call. Later calls would otherwise
        // save the already widened values, and onDestroy would restore those.
        if (savedWindowParams == null) {
            savedWindowParams = new WindowManager.LayoutParams();
            savedWindowParams.copyFrom(layoutParams);
        }
        // The width is truncated to int. For example, a 1080-pixel display gives (int)(1080 *
        // 0.95) = 1026.
        layoutParams.width = (int) (point.x * 0.95);
        layoutParams.dimAmount = 0.2f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No setResult is made here, so the caller receives the platform's cancelled result with
        // no data.
        if (id == R.id.button_Cancel) {
            finish();
        } else if (id == R.id.button_OK) {
            MakeType makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
            if (((RadioButton) findViewById(R.id.radio_button_integral_space)).isChecked()) {
                makeType = MakeType.MAKE_TYPE_INTEGRAL_SPACE;
            }

            Intent intent = new Intent();

            intent.putExtra("MakeType", makeType.getValue());
            // The interval is read in project units from the editable field, whether it was typed
            // or picked from the presets.
            intent.putExtra("MileageInterval", getProjectDoubleValue(R.id.editText_Interval));

            setResult(998, intent);
            finish();
        }
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    /**
     * Recomputes the width because the display size can change, for example on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyDialogWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_road_calculate_param_setting);
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != savedWindowParams) {
            getWindow().setAttributes(savedWindowParams);
        }
    }

    /**
     * On API level 26 any requested orientation is ignored. Other levels pass the request to the
     * base class.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
