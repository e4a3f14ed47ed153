/*
 * Drives a total station's motors from a demo screen with two modes chosen by a radio button. Lock
 * mode sends alternating position commands through a waiting layout, and rotate mode starts and
 * stops continuous motor velocity. The speed and azimuth seek bars snap their values on release.
 * Angle events refresh the vertical and horizontal readouts and keep the last raw vertical angle,
 * and the OK button reads all of these to pick its command. Velocity goes to the current
 * DeviceConnection when one exists, otherwise as a command string through TpsDeviceManager, and
 * finish stops a running motor first.
 */
package com.melvilor.device.tps.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.PointList;
import com.melvilor.software.settings.SoftwareSettings;

import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;
import app.device.control.AngleEvent;

/**
 * autoStep is -1 when no lock sequence is running and otherwise numbers the attempt; speedValue is
 * 0 while the motor is stopped, which the speed bar and finish both test; verticalAngle starts at
 * 90 so a press before any angle event counts as level.
 */
public class TpsAutoDemoActivity extends CommonEventBaseActivity
{
  //自动测量命令阶段
  private int autoStep = -1;
  
  //马达速度数值
  private int speedValue = 0;
  //自动测量最后的垂直角保存
  double verticalAngle = 90.0;
  
  private void setupViews()
  {
    //Hello单选按钮事件
    RadioButton radioButton = (RadioButton) findViewById(R.id.radio_button_hello);
    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // 8 and 0 are View.GONE and View.VISIBLE, so checking lock mode hides the rotate controls
        // and shows the lock ones, and unchecking swaps them back.
        setViewVisibility(R.id.linearLayout_Rotate, isChecked ? 8 : 0);
        setViewVisibility(R.id.linearLayout_Hello, isChecked ? 0 : 8);
      }
    });
    
    //马达速度控件
    SeekBar seekBarSpeed = (SeekBar)findViewById(R.id.seekbar_speed);
    seekBarSpeed.setMax(100);
    // setMin exists only from API 26, so on older devices the speed bar can go down to 0.
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
    {
      seekBarSpeed.setMin(10);
    }
    seekBarSpeed.setProgress(20);
    setViewText(R.id.textView_Speed, "20%");
    seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      private int nSpeedValue = 20;
      
      @Override
      public void onStopTrackingTouch(SeekBar arg0)
      {
        seekBarSpeed.setProgress(nSpeedValue);
        setViewText(R.id.textView_Speed, TextFormat.formatInt(nSpeedValue) + "%");
        
        // While the motor is stopped only the label changes; the next start reads the value from
        // the bar.
        if (speedValue != 0)
        {
          speedValue = nSpeedValue;
          if(DeviceConnection.getCurrent() != null)
          {
            // Every velocity call here passes twice the speed as its first argument: a speed of 35
            // gives setVelocity(70, 35).
            DeviceConnection.getCurrent().setVelocity(speedValue * 2, speedValue);
          }
          else
          {
            TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(speedValue * 2,  speedValue));
          }
        }
      }
      
      @Override
      public void onStartTrackingTouch(SeekBar arg0)
      {
      }
      
      @Override
      public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
      {
        // Rounds to the nearest multiple of 5: 22 gives (int)24.5 = 24, 24/5 = 4, so 20, while 23
        // gives 25.5, then 25, so 25.
        nSpeedValue = ((int)(arg1 + 2.5) / 5) * 5;
      }
    });
    
    //拨盘位置控件
    SeekBar seekBarAzimuth = (SeekBar)findViewById(R.id.seekbar_azimuth);
    seekBarAzimuth.setMax(180);
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
    {
      seekBarAzimuth.setMin(-180);
    }
    seekBarAzimuth.setProgress(0);
    seekBarAzimuth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      private int nAzimuthValue = 0;
      
      @Override
      public void onStopTrackingTouch(SeekBar arg0)
      {
        seekBarAzimuth.setProgress(nAzimuthValue);
      }
      
      @Override
      public void onStartTrackingTouch(SeekBar arg0)
      {
      }
      
      @Override
      public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
      {
        String strPrompt = "";
        // Values within ±15 give 0 and an empty prompt, which also clears an older one; beyond
        // that they round to the nearest 30: 44 gives 59/30 = 1, so 30, and 45 gives 60/30 = 2, so
        // 60.
        if (arg1 > 15)
        {
          nAzimuthValue = ((arg1 + 15) / 30) * 30;
          strPrompt = TextFormat.format2("%s:%d°", getString(R.string.string_display_bar_right), nAzimuthValue);
        }
        else if (arg1 < -15)
        {
          // Integer division truncates toward zero, so subtracting 15 mirrors the positive
          // rounding: -44 gives -59/30 = -1, so -30, and -45 gives -2, so -60.
          nAzimuthValue = ((arg1 - 15) / 30) * 30;
          strPrompt = TextFormat.format2("%s:%d°", getString(R.string.string_display_bar_left), Math.abs(nAzimuthValue));
        }
        else
        {
          nAzimuthValue = 0;
        }

        setViewText(R.id.textView_Prompt, strPrompt);
      }
    });
    
    CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
    autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2()
    {
      @Override
      public void onFinished()
      {
        // Success resets autoStep, so later failure callbacks are ignored.
        autoStep = -1;
      }
      
      @Override
      public void onFailed(int nErrorCode)
      {
        // Each failure advances the step: odd steps retry with vertical +15, even steps with -15,
        // and step 5 ends the sequence, which gives four retries from step 0 and three from step
        // 1.
        if (autoStep >= 0)
        {
          autoStep += 1;
          if (autoStep == 1 || autoStep == 3)
          {
            CustomAutoTpsWaittingLayout layout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
            if (layout != null)
            {
              layout.startAlternatePositionCommand(0.0, 15.0);
            }
          }
          else if(autoStep == 2 || autoStep == 4)
          {
            CustomAutoTpsWaittingLayout layout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
            if (layout != null)
            {
              layout.startAlternatePositionCommand(0.0, -15.0);
            }
          }
          else
          {
            autoStep = -1;
          }
        }
      }
    });
    
    //开始测试按扭事件
    setViewClickListener(R.id.imageButton_OK, new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (isViewChecked(R.id.radio_button_hello))
        {
          //自动锁定
          SeekBar seekBarAzimuth = (SeekBar)findViewById(R.id.seekbar_azimuth);
          CustomAutoTpsWaittingLayout layout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
          if (layout != null)
          {
            // With the azimuth bar at 0 and the vertical within 5 degrees of 90, the first command
            // is already the +15 one, so the step starts at 1. Otherwise the command uses the bar
            // value and the vertical relative to 90 (97.5 gives 7.5), and the step starts at 0.
            if (seekBarAzimuth.getProgress() == 0 && Math.abs(verticalAngle - 90.0) < 5.0)
            {
              autoStep = 1;
              layout.startAlternatePositionCommand(0.0, 15.0);
            }
            else
            {
              autoStep = 0;
              layout.startAlternatePositionCommand(seekBarAzimuth.getProgress(), verticalAngle - 90.0);
            }
          }
        }
        else
        {
          //马达旋转
          ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_OK);
          if (imageButton.isSelected())
          {
            // Stopping re-enables the mode radio and zeroes speedValue, so the speed bar stops
            // sending and finish skips its stop.
            setViewEnabled(R.id.radio_button_hello, true);
            imageButton.setImageResource(R.drawable.icon_start);
            imageButton.setSelected(false);
            speedValue = 0;
            if(DeviceConnection.getCurrent() != null)
            {
              DeviceConnection.getCurrent().setVelocity(0, 0);
            }
            else
            {
              TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(0, 0));
            }
          }
          else
          {
            // Disabling the radio keeps the screen from switching to lock mode while the motor
            // turns.
            setViewEnabled(R.id.radio_button_hello, false);
            imageButton.setImageResource(R.drawable.icon_stop);
            imageButton.setSelected(true);
            SeekBar seekBarSpeed = (SeekBar)findViewById(R.id.seekbar_speed);
            speedValue = seekBarSpeed.getProgress();
            
            if(DeviceConnection.getCurrent() != null)
            {
              DeviceConnection.getCurrent().setVelocity(speedValue * 2, speedValue);
            }
            else
            {
              TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(speedValue * 2,  speedValue));
            }
          }
        }
      }
    });
  }
  
  @Override
  public void finish()
  {
    // A running motor is stopped before the activity closes; with speedValue 0 nothing is sent.
    if (speedValue != 0)
    {
      if(DeviceConnection.getCurrent() != null)
      {
        DeviceConnection.getCurrent().setVelocity(0, 0);
      }
      else
      {
        TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(0, 0));
      }
    }
    
    super.finish();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Reloading the layout returns the views to speed 20, azimuth 0 and the start icon, while the
    // fields keep their values.
    setContentView(R.layout.activity_tps_auto_demo);
    setupViews();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tps_auto_demo);
    setupViews();
  }

  // 角度事件
  public void onEventMainThread(AngleEvent event)
  {
    if (event == null)
    {
      return;
    }
    
    //这里处理接收到的角度事件消息
    double fV = event.getVerticalAngle();
    // The point list's NEH offset is added to the horizontal angle before it is passed to
    // GeoMath.normalizeAngle360.
    double fH = GeoMath.normalizeAngle360(event.getHorizontalAngle()
        + PointList.getInstance().getNehOffset());

    VerticalAngleMode verticalMode = SoftwareSettings.getInstance().getVerticalAngleMode();
    HorizontalDirection horizontalDirection = SoftwareSettings.getInstance().getHorizontalDirection();
    AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

    TextView textView_VA = (TextView) findViewById(R.id.textView_VA);
    textView_VA.setText(angleFormat.formatAngle(verticalMode.toDisplayAngle(fV), AngleFormat2.HEMISPHERE_PAD_DEGREES)
        + verticalMode.getSideLabel(fV));

    TextView textView_HA = (TextView) findViewById(R.id.textView_HA);
    textView_HA.setText(angleFormat.formatAngle(horizontalDirection.mirrorAngle(fH), AngleFormat2.HEMISPHERE_PAD_DEGREES)
        + horizontalDirection.getSuffix());

    // The raw vertical angle is kept, not the display value, because the OK handler compares it
    // with 90.
    verticalAngle = fV;
  }
}
