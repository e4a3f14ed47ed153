/*
 * Shows a shrunken dialog where the user types a horizontal angle, a vertical angle and a slope
 * distance; the distance field is hidden when the caller passes EnterAngle as true. On OK,
 * confirmInput checks the required fields and converts the vertical angle through the configured
 * display mode. It returns the values in an Intent with result code 998 and also posts them
 * through EventDispatcher, adding an Observation when a distance was entered. adjustWindowSize
 * sets the window size on start and on each configuration change, and onDestroy restores the
 * earlier attributes.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.software.settings.SettingsStore;

import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.VerticalAngleMode;

public class TpsEnterValueActivity extends CommonBaseActivity {

    // 保存对话框参数
    private WindowManager.LayoutParams savedLayoutParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_enter_value);

        initView();
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        // Orientation requests are dropped on API level 26 only, and every other level passes them
        // on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);

    }

    // 恢复窗口显示模式
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (savedLayoutParams != null)
        {
            getWindow().setAttributes(savedLayoutParams);
        }
    }

    private void initView() {
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setBackVisibility(View.GONE);

        // confirmInput later reads this visibility to choose between an angle-only result and an
        // angle-plus-distance result.
        setViewVisibility(R.id.editText_Distance,
                getIntent().getBooleanExtra("EnterAngle", false) ? View.GONE : View.VISIBLE);

        focusInput(R.id.editText_HorizontalAngle);

        CustomAngleEditTextLayout customAngleEditTextLayout = (CustomAngleEditTextLayout)findViewById(R.id.editText_VerticalAngle);
        // In horizontal display mode the vertical field shows a zero-angle hint.
        if (SettingsStore.getInstance().getVerticalDisplayAngleMode() == VerticalAngleMode.TYPE_HORIZONTAL)
        {
            customAngleEditTextLayout.setHint("0°00′00″");
        }
        
        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInput();
            }
        });

        bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInput();
            }
        });

        adjustWindowSize();
    }

    // 调整(缩小)对话框大小
    private void adjustWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        savedLayoutParams = new android.view.WindowManager.LayoutParams();
        savedLayoutParams.copyFrom(layoutParams);

        // The width is 95% of the screen width, capped at 95% of the screen height when it would
        // exceed the height. For example, a 1920x1080 screen gives 1824, which is above 1080, so
        // 1026 is used instead.
        layoutParams.width = (int) (size.x * 0.95);
        if (layoutParams.width > size.y)
        {
            layoutParams.width = (int) (size.y * 0.95);
        }
        layoutParams.dimAmount = 0.2f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 调整对话框窗口大小
        adjustWindowSize();
    }

    private void cancelInput() {
        finish();
    }

    private void confirmInput() {
        if (isTextEmpty(R.id.editText_HorizontalAngle)) {
            showMessageById(R.string.string_prompt_input_can_not_none);

            return;
        }

        boolean enterAngle = true;
        if (getViewVisibility(R.id.editText_Distance) == View.VISIBLE) {
            enterAngle = false;

            if (isTextEmpty(R.id.editText_Distance)) {
                showMessageById(R.string.string_prompt_input_can_not_none);

                return;
            }
        }

        Intent intent = new Intent();

        double dValue = getAngleValue(R.id.editText_VerticalAngle);
        // In vertical display mode, a vertical value within 1e-8 of zero is replaced by 90
        // degrees. The value then passes through the mode's toDisplayAngle, and that result is
        // what is returned and posted.
        if (Math.abs(dValue) < 1e-8 && SettingsStore.getInstance().getVerticalDisplayAngleMode() == VerticalAngleMode.TYPE_VERTICAL)
        {
            dValue = 90.000000000;
        }
        dValue = SettingsStore.getInstance().getVerticalDisplayAngleMode().toDisplayAngle(dValue);

        // 角度模式
        intent.putExtra("EnterAngle", enterAngle);
        // 天顶角
        intent.putExtra("VerticalAngle", dValue);
        // 水平角
        intent.putExtra("HorizontalAngle", getAngleValue(R.id.editText_HorizontalAngle));
        // 斜距
        intent.putExtra("Distance", getProjectDoubleValue(R.id.editText_Distance));

        // Cancel finishes without setting a result, so only this path returns 998 with the entered
        // values.
        setResult(998, intent);

        EventDispatcher.postAngles(dValue, getAngleValue(R.id.editText_HorizontalAngle));

        // Only the distance mode builds an Observation from the vertical angle, horizontal angle
        // and distance and posts it as point info.
        if (!enterAngle) {
            Observation tpsPosData = new Observation();
            tpsPosData.initFromInstrument(dValue, getAngleValue(R.id.editText_HorizontalAngle),
                    getProjectDoubleValue(R.id.editText_Distance));

            EventDispatcher.postPointInfo(tpsPosData);
        }

        finish();
    }
}
