/*
 * Drives an electronic-bubble and laser-plummet settings screen for a total station.
 * initSettingViews builds the controls from what the instrument reports: its plummet level count
 * and its reply type. Each control change is sent to the device at once through TpsDeviceManager.
 * The chosen plummet level is persisted in SettingsStore, and the tilt limit is stored through
 * ArcCurve. Compass events feed live tilt values to the drawn bubble. For the FOIF_NEW command
 * type, opening the screen ends tilt mode and finish puts the instrument back in azimuth mode, so
 * the two steps run as a pair.
 */
package com.melvilor.device.tps.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.ArcCurve;
import com.melvilor.software.settings.SettingsStore;

import app.device.control.EventMessages;

public class TpsEBubbleSettingActivity extends CommonEventBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_e_bubble_setting);

        initSettingViews();
    }

    @Override
    public void finish()
    {
        // Before closing, the laser is switched off on any instrument that has a plummet by
        // setting level 0 and sending flag command 0. The stored level in SettingsStore is not
        // touched, so the next visit restores the user's last choice.
        if (TpsCommand.getInstance().getPlummetCount() > 0)
        {
            TpsCommand.getInstance().setPlummetLevel(0);
            TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getFlagCommand(0));
        }

        // This is the counterpart of the endTiltMode call at the end of initSettingViews, and it
        // runs before super.finish.
        if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_NEW)
            TpsSurveyController.getInstance().enterAzimuthMode();

        super.finish();
    }

    private void initSettingViews()
    {
        // 激光开关
        CompoundButton.OnCheckedChangeListener onLaserCheckedChange = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checkedValue) 
            {
                // Only check events act and uncheck events are ignored, so one selection change
                // sends a single command.
                if (checkedValue)
                {
                    // The off button, and any id not listed below, falls to the default and sends
                    // level 0.
                    int nIndex = 0;
                    switch (buttonView.getId())
                    {
                    case R.id.radio_laser_level_1:
                        nIndex = 1;
                        break;
                    case R.id.radio_laser_level_2:
                        nIndex = 2;
                        break;
                    case R.id.radio_laser_level_3:
                        nIndex = 3;
                        break;
                    case R.id.radio_laser_level_4:
                        nIndex = 4;
                        break;
                    case R.id.radio_laser_level_5:
                        nIndex = 5;
                        break;
                    default:
                        break;
                    }
                    
                    TpsCommand.getInstance().setPlummetLevel(nIndex);
                    TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getFlagCommand(nIndex));
                    
                    // The configuration is saved only when the level differs from the stored one,
                    // so reselecting the same level causes no write.
                    if (nIndex != SettingsStore.getInstance().getTpsPlummetLevel())
                    {
                        SettingsStore.getInstance().setTpsPlummetLevel(nIndex);
                        SettingsStore.getInstance().saveConfig();
                    }
                }
            }
        };
        ((RadioButton)findViewById(R.id.radio_laser_off)).setOnCheckedChangeListener(onLaserCheckedChange);
        
        // Off and level 1 are always wired. Level n (2..5) is wired and shown only when
        // getPlummetCount() is greater than n - 1.
        RadioButton radioLaserOn = (RadioButton) findViewById(R.id.radio_laser_level_1);
        radioLaserOn.setOnCheckedChangeListener(onLaserCheckedChange);

        // 激光等级
        if (TpsCommand.getInstance().getPlummetCount() > 1) 
        {
            RadioButton radioButton = (RadioButton) findViewById(R.id.radio_laser_level_2);
            radioButton.setOnCheckedChangeListener(onLaserCheckedChange);
            radioButton.setVisibility(View.VISIBLE);
        } 
        else 
        {
            // With a single plummet level, the level 1 button is relabeled with the plain laser-on
            // text, which makes the choice a simple off/on pair.
            radioLaserOn.setText(getString(R.string.string_laser_on));
        }
        
        // 激光等级
        if (TpsCommand.getInstance().getPlummetCount() > 2)
        {
            RadioButton radioButton = (RadioButton) findViewById(R.id.radio_laser_level_3);
            radioButton.setOnCheckedChangeListener(onLaserCheckedChange);
            radioButton.setVisibility(View.VISIBLE);
        }
        if (TpsCommand.getInstance().getPlummetCount() > 3) 
        {
            RadioButton radioButton = (RadioButton) findViewById(R.id.radio_laser_level_4);
            radioButton.setOnCheckedChangeListener(onLaserCheckedChange);
            radioButton.setVisibility(View.VISIBLE);
        }
        if (TpsCommand.getInstance().getPlummetCount() > 4) 
        {
            RadioButton radioButton = (RadioButton) findViewById(R.id.radio_laser_level_5);
            radioButton.setOnCheckedChangeListener(onLaserCheckedChange);
            radioButton.setVisibility(View.VISIBLE);
        }
        
        // 刷新 激光等级
        int nLaserLevel = SettingsStore.getInstance().getTpsPlummetLevel();
        // The stored level is clamped to what this instrument supports: a stored 4 with a count of
        // 2 checks level 2. A stored 0 matches no case below and leaves every laser button
        // unchecked here. The laser buttons already carry their listener at this point.
        if (nLaserLevel > TpsCommand.getInstance().getPlummetCount()) 
        {
            nLaserLevel = TpsCommand.getInstance().getPlummetCount();
        }

        switch (nLaserLevel) 
        {
        case 1:
            setCheckedState(R.id.radio_laser_level_1, true);
            break;
        case 2:
            setCheckedState(R.id.radio_laser_level_2, true);
            break;
        case 3:
            setCheckedState(R.id.radio_laser_level_3, true);
            break;
        case 4:
            setCheckedState(R.id.radio_laser_level_4, true);
            break;
        case 5:
            setCheckedState(R.id.radio_laser_level_5, true);
            break;
        default:
            break;
        }

        {
            // The tilt mode shown is the instrument's current mode from TpsCommand. It is restored
            // before the tilt listener is attached further down.
            int nMode = TpsCommand.getInstance().getMode();
            // With reply type 1 only off and single are offered. The single button takes the
            // laser-on text, the double button is hidden, and a mode of 2 is lowered to 1 so the
            // hidden button is never checked.
            if (TpsCommand.getInstance().getReplyType() == 1)
            {
                ((RadioButton) findViewById(R.id.radio_tilt_single)).setText(getString(R.string.string_laser_on));
                ((RadioButton) findViewById(R.id.radio_tilt_double)).setVisibility(View.GONE);
                if (nMode > 1)
                    nMode = 1;
            }

            // 刷新 倾斜测量工作模式
            if (nMode == 2) {
                setCheckedState(R.id.radio_tilt_double, true);
            } else if (nMode == 1) {
                setCheckedState(R.id.radio_tilt_single, true);
            } else {
                setCheckedState(R.id.radio_tilt_off, true);
            }

            // 倾斜测量工作模式调整
            CompoundButton.OnCheckedChangeListener onTiltModeCheckedChange = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checkedValue) {
                    if (checkedValue) {
                        int nIndex = 0;

                        switch (buttonView.getId()) {
                            case R.id.radio_tilt_off:
                                break;
                            case R.id.radio_tilt_single:
                                nIndex = 1;
                                break;
                            case R.id.radio_tilt_double:
                                nIndex = 2;
                                break;
                            default:
                                break;
                        }
                        // The mode is recorded locally and the count command is sent with the same
                        // index: 0 for off, 1 for single, 2 for double.
                        TpsCommand.getInstance().setMode(nIndex);
                        TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getCountCommand(nIndex));
                    }
                }
            };

            ((RadioButton) findViewById(R.id.radio_tilt_off)).setOnCheckedChangeListener(onTiltModeCheckedChange);
            ((RadioButton) findViewById(R.id.radio_tilt_single)).setOnCheckedChangeListener(onTiltModeCheckedChange);
            ((RadioButton) findViewById(R.id.radio_tilt_double)).setOnCheckedChangeListener(onTiltModeCheckedChange);
        }
        
        // 倾斜测量角度限差
        if (TpsCommand.getInstance().getReplyType() > 0) 
        {
            setViewVisibility(R.id.linearLayout_TiltLimit, View.VISIBLE);

            SeekBar seekBarLimit = (SeekBar) findViewById(R.id.seekbar_tilt_limit);
            // The slider tops out at 60. The minimum of 5 is set only on API 26 and later, where
            // setMin exists; older systems let the bar go down to 0.
            seekBarLimit.setMax(60);
            if (Build.VERSION.SDK_INT >= 26) {
                seekBarLimit.setMin(5);
            }
            seekBarLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // This holds the last rounded progress, and onStopTrackingTouch stores this value
                // rather than the raw slider position.
                private int nProgressTilt = 0;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
                {
                    // 按 5 的步长取整
                    nProgressTilt = (progress + 2) / 5 * 5;
                   
                    // The rounding gives 5 for a progress of 7 and 10 for a progress of 8. The
                    // label shows tenths, so 10 reads as 1.0′.
                    setViewText(R.id.textView_Value, TextFormat.formatDecimals(0.1 * nProgressTilt, 1, true) + "′");
                }
    
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
    
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The stored limit is a tenth of the rounded progress, so 15 becomes 1.5. It
                    // is written only when the user lets go, not on every move.
                    ArcCurve.getInstance().setTiltLimit(0.1f * nProgressTilt);
                    ArcCurve.getInstance().save();
                }
            });

            // The stored limit maps back to progress by multiplying by 10, so 1.5 gives 15. This
            // runs after the listener is set, so a progress change here also refreshes the value
            // label.
            seekBarLimit.setProgress((int) (ArcCurve.getInstance().getTiltLimit() * 10.0));
        }

        // 倾斜测量开关
        if (TpsCommand.getInstance().getReplyType() <= 0) 
        {
            setViewVisibility(R.id.linearLayout_TiltMode, View.GONE);
        }

        // 激光开关
        if (TpsCommand.getInstance().getPlummetCount() <= 0) 
        {
            setViewVisibility(R.id.linearLayout_Laser, View.GONE);
        }

        if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_NEW)
            TpsSurveyController.getInstance().endTiltMode();
    }

    /**
     * Each compass event passes its X and Y tilt, narrowed to float, to the bubble view. A null
     * event is ignored.
     */
    public void onEventMainThread(EventMessages.CompassEvent e)
    {
        if (e == null)
            return;

        DrawTpsEBubbleView bubbleView = (DrawTpsEBubbleView)findViewById(R.id.drawTpsEBubbleView);
        bubbleView.setTilt((float)e.getTiltX(), (float)e.getTiltY());
    }
}
