/*
 * Turns a device laser motor and shows the resulting rotation, computed as 30 minus the device
 * angle. The device range 0..70 therefore shows as +30° down to −40°, and device 30 shows as 0°.
 * The fixed step buttons, the Up/Down buttons, the Goto button and a SeekBar all send
 * 'set_motor_angle' sentences. motorBusy keeps a single request outstanding; each ScaleEvent
 * reports the new angle, clears motorBusy, sends a SeekBar position queued while busy, and updates
 * the display. On opening, the screen invokes the laser power menu action if showOutline is false
 * and queries the angle after 500 ms; finish invokes that action again only under the matching
 * condition. The window is resized to a 95%-wide dialog, and its original attributes are restored
 * in onDestroy.
 */
package com.melvilor.device.laser;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

import app.device.control.EventMessages;

public class LaserRotateActivity extends CommonEventBaseActivity {
    /**
     * showOutline as it was on opening. finish uses it so that the laser power action is repeated
     * only when this screen invoked it.
     */
    private boolean initialLaserEnabled = false;
    /**
     * Copy of the window attributes taken on the first updateWindowLayout call; null until then.
     * onDestroy restores it.
     */
    private WindowManager.LayoutParams savedWindowParams = null;

    /**
     * motorBusy allows only one set_motor_angle at a time; it is cleared when the device reports
     * its angle in a ScaleEvent (the motor angle ReceiverCommandParser posts).
     */
    private boolean motorBusy = false;
    /**
     * SeekBar progress released while a move was running, which the next ScaleEvent sends; −1
     * means nothing is queued.
     */
    private int pendingProgress = -1;

    /**
     * Step used by the Up/Down buttons. The −/+ buttons keep it within 0.1..10, and it is
     * persisted in SettingsStore.
     */
    private double stepAngle = 1.0;

    /**
     * Shown rotation, computed as 30 minus the last device angle. It stays −1 until the first
     * ScaleEvent, so early targets are computed as if the device were at 31.
     */
    private double currentAngle = -1.0;

    private void setupViews() {
        CustomActivityTitle customActivityTitle =
                (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        // The title's back button is hidden; the OK button closes the screen through finish.
        customActivityTitle.setBackVisibility(View.GONE);

        initialLaserEnabled = ImageMarkUtil.showOutline;
        if (!initialLaserEnabled) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
        }

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Plus buttons pass negative steps, which lower the device target and raise the shown
        // rotation. For example, Plus2 at a shown 0° targets device 28, shown as +2°. Minus
        // buttons do the opposite.
        bindClickListener(R.id.button_Plus1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(-10.0);
            }
        });

        bindClickListener(R.id.button_Plus2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(-2.0);
            }
        });

        bindClickListener(R.id.button_Plus3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(-0.5);
            }
        });

        bindClickListener(R.id.button_Plus4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(-0.1);
            }
        });

        bindClickListener(R.id.button_Goto, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends a device angle of 30, which gives a shown rotation of 0. motorBusy
                // is set here, so other moves are blocked while it runs.
                if (motorBusy) return;
                motorBusy = true;

                DeviceConnectionManager.getInstance().sendString(
                        GartaTorCommand.buildSentence(
                                TextFormat.format("set_motor_angle,%.3f", 30.0)) + "\r\n");
                showWaiting(true);
            }
        });

        bindClickListener(R.id.button_Minus1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(10.0);
            }
        });

        bindClickListener(R.id.button_Minus2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(2.0);
            }
        });

        bindClickListener(R.id.button_Minus3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(0.5);
            }
        });

        bindClickListener(R.id.button_Minus4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(0.1);
            }
        });

        SeekBar seekBarAngle = (SeekBar) findViewById(R.id.seekbar_angle);
        // Progress p stands for device angle 70 − p, so progress 70 is device 0, shown as +30°.
        seekBarAngle.setMax(70);
        seekBarAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean trackingTouch = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags between start and stop tracking send moves, so setProgress from the
                // ScaleEvent handler never sends a command back. While the motor is idle, each
                // change is sent at once. Changes during a move are skipped, and the final
                // position is queued on release instead.
                if (!trackingTouch) {
                    return;
                }
                if (!motorBusy) {
                    // Compares the current device angle (30 − currentAngle) with the target 70 −
                    // progress. For example, a shown 0° with progress 40 gives 30 and 30, so
                    // nothing is sent.
                    if (Math.abs(30.0 - currentAngle - (70 - progress)) > 0.000001) {
                        motorBusy = true;

                        DeviceConnectionManager.getInstance().sendString(
                                GartaTorCommand.buildSentence(
                                        TextFormat.format("set_motor_angle,%.3f",
                                                (70 - progress) * 1.0)) + "\r\n");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a new drag discards any queued position.
                pendingProgress = -1;
                trackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!trackingTouch) {
                    return;
                }
                trackingTouch = false;

                int iProgress = seekBar.getProgress();
                // On release, the final position is sent if the motor is idle, or left in
                // pendingProgress for the ScaleEvent handler if a move is still running.
                if (Math.abs(30.0 - currentAngle - (70 - iProgress)) > 0.000001) {
                    if (!motorBusy) {
                        motorBusy = true;

                        DeviceConnectionManager.getInstance().sendString(
                                GartaTorCommand.buildSentence(
                                        TextFormat.format("set_motor_angle,%.3f",
                                                (70 - iProgress) * 1.0)) + "\r\n");
                    } else {
                        pendingProgress = iProgress;
                    }
                }
            }
        });

        ///// 旋转组合
        bindClickListener(R.id.button_Up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(-stepAngle);
            }
        });


        bindClickListener(R.id.button_Down, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateStep(stepAngle);
            }
        });

        // Loads the persisted step before textView_Note first shows it.
        stepAngle = SettingsStore.getInstance().getRotateStepAngle();

        setViewText(R.id.textView_Note, TextFormat.formatNumber(stepAngle, true) + "°");

        bindClickListener(R.id.imageButton_Minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the step by 0.1 but never below 0.1, then saves and shows the new value.
                stepAngle -= 0.1;
                if (stepAngle < 0.1) {
                    stepAngle = 0.1;
                }

                SettingsStore.getInstance().setRotateStepAngle(stepAngle);
                setViewText(R.id.textView_Note, TextFormat.formatNumber(stepAngle, true) + "°");
            }
        });

        bindClickListener(R.id.imageButton_Plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the step by 0.1 but never above 10, then saves and shows the new value.
                stepAngle += 0.1;
                if (stepAngle > 10.0) {
                    stepAngle = 10.0;
                }

                SettingsStore.getInstance().setRotateStepAngle(stepAngle);
                setViewText(R.id.textView_Note, TextFormat.formatNumber(stepAngle, true) + "°");
            }
        });

        bindClickListener(R.id.textView_Note, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPrecisionDialog();
            }
        });

        // 查询电机当前角度
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                DeviceConnectionManager.getInstance().sendString(
                        GartaTorCommand.buildSentence("get_motor_angle") + "\r\n");
            }
        }).start();

        showWaiting(true);

        updateWindowLayout();
    }

    /// 界面排版应对横竖屏切换
    private void updateWindowLayout() {
        // Sizes the window to 95% of the current display width with a light dim; for example, a
        // 1080-pixel-wide display gives 1026. The original attributes are copied only on the first
        // call, so later calls after rotation just resize.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // 保存屏幕属性
        if (this.savedWindowParams == null) {
            this.savedWindowParams = new WindowManager.LayoutParams();
            this.savedWindowParams.copyFrom(params);
        }

        params.width = (int) (size.x * 0.95); // 设置对话框宽度为屏幕宽度的 95%
        params.dimAmount = 0.2f;

        getWindow().setAttributes(params);
    }

    /// 旋转角精度设置对话框
    private void showPrecisionDialog() {
        // 列表选项回调接口
        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String stringResult, int iternSelectResult) {
                // Maps the chosen index to the same seven values, in the same order, as the labels
                // in the dialog. An index outside 0..6, such as −1, changes nothing.
                ArrayList<Double> list = new ArrayList<Double>();
                list.add(0.1);
                list.add(0.2);
                list.add(0.5);
                list.add(1.0);
                list.add(2.0);
                list.add(5.0);
                list.add(10.0);

                if (iternSelectResult >= 0 && iternSelectResult < list.size()) {
                    stepAngle = list.get(iternSelectResult);
                    SettingsStore.getInstance().setRotateStepAngle(stepAngle);
                    setViewText(R.id.textView_Note, TextFormat.formatNumber(stepAngle, true) + "°");
                }
            }
        };

        ArrayList<String> list = new ArrayList<String>();
        list.add("0.1°");
        list.add("0.2°");
        list.add("0.5°");
        list.add("1°");
        list.add("2°");
        list.add("5°");
        list.add("10°");

        // The label list passed here must stay in the same order as the value list in onResult.
        new CustomInputActivity.Builder(AppUtils.appContext)
                .setTitle(AppUtils.getStringRes(R.string.title_parameter_settings))
                .setMode(2)
                .setValueList(list)
                .setResultListener(resultListener)
                .startActivity();


    }

    /// 旋转一定的角度增量
    /// 变化区间 [0,70]
    private void rotateStep(double dAngleStep) {
        // Ignored while a move is outstanding, so taps during a move are dropped rather than
        // queued.
        if (motorBusy){
            return;
        }

        // 将数值限制在0~70
        double dAim = 30.0 - currentAngle + dAngleStep;
        // The target is the device angle plus the step, rounded to one decimal and then clamped to
        // 0..70. For example, at a shown 0° with step 0.26, 30.26 becomes 303 tenths, which is
        // 30.3.
        dAim = (int) (dAim * 10 + 0.5F);
        dAim = (int) dAim * 0.1F;

        if (dAim < 0) {
            dAim = 0;
        }
        if (dAim > 70) {
            dAim = 70;
        }

        // 目标位置与当前位置不同时才转动
        if (Math.abs(30.0 - currentAngle - dAim) > 0.000001) {
            // Only a real change sets motorBusy and shows the overlay; the next ScaleEvent clears
            // both.
            motorBusy = true;
            DeviceConnectionManager.getInstance().sendString(
                    GartaTorCommand.buildSentence(TextFormat.format("set_motor_angle,%.3f", dAim))
                            + "\r\n");

            showWaiting(true);
        }

    }


    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    @Override
    public void finish() {
        // Repeats the laser power action only when this screen invoked it on opening and
        // showOutline is still set.
        if (!initialLaserEnabled && ImageMarkUtil.showOutline) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
        }

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 屏幕方向变化后重新调整窗口大小
        updateWindowLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_laser_rotate);

        this.setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Puts back the attributes copied by the first updateWindowLayout call.
        if (this.savedWindowParams != null) {
            // 恢复全屏属性
            getWindow().setAttributes(this.savedWindowParams);
        }
    }

    public void onEventMainThread(EventMessages.ScaleEvent event) {
        if (event == null) {
            return;
        }

        // The device angle becomes the shown rotation; for example, scale 25 gives +5°.
        currentAngle = 30.0 - event.getScale();

        motorBusy = false;

        if (pendingProgress >= 0) {
            // A queued target is sent only if it differs from the reported angle. The queue is
            // cleared either way, and the bar keeps the user's position.
            if (Math.abs(event.getScale() - (70 - pendingProgress)) > 0.000001) {
                motorBusy = true;

                DeviceConnectionManager.getInstance().sendString(
                        GartaTorCommand.buildSentence(
                                TextFormat.format("set_motor_angle,%.3f",
                                        (70 - pendingProgress) * 1.0)) + "\r\n");
            }
            pendingProgress = -1;
        } else {
            SeekBar seekBarAngle = (SeekBar) findViewById(R.id.seekbar_angle);
            // The bar follows the device as progress 70 − scale, truncated to an int; for example,
            // scale 25.6 gives 44.4, which becomes 44.
            seekBarAngle.setProgress((int) (70.0 - event.getScale()));
        }

        ImageView imageViewSteer = (ImageView) findViewById(R.id.imageView_Bitmap);
        // Within 0.0001 of zero, the arrow is hidden and "0°" is shown. Otherwise the arrow points
        // down for a negative rotation and up for a positive one, and the magnitude is shown with
        // one decimal.
        imageViewSteer.setVisibility(Math.abs(currentAngle) < 0.0001 ? View.INVISIBLE : View.VISIBLE);

        if (Math.abs(currentAngle) < 0.0001) {
            setViewText(R.id.editText_RotateAngle, "0°");
        }
        else
        {
            if (currentAngle < 0) {
                imageViewSteer.setImageResource(R.drawable.icon_display_down);

                setViewText(R.id.editText_RotateAngle,
                        TextFormat.format("%.1f°", Math.abs(currentAngle)));
            } else {
                imageViewSteer.setImageResource(R.drawable.icon_display_up);

                setViewText(R.id.editText_RotateAngle,
                        TextFormat.format("%.1f°", Math.abs(currentAngle)));
            }
        }

        showWaiting(false);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are ignored only on API level 26 (Android O); on every other level
        // they are passed to the superclass.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

}
