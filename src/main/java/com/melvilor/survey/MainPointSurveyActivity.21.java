package com.melvilor.survey;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.laser.LaserRotateLayout;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.network.TpsClient;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.AzimuthSettings;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecorder;
import java.util.Calendar;

import app.device.control.AngleEvent;
import app.device.control.CompassEvent;
import app.device.control.DistanceEvent;
import app.cad.event.device.LaserRotateEvent;
import app.device.control.LockStateEvent;
import app.cad.event.device.RadarDataEvent;
import app.cad.event.device.RecordKeyEvent;
import app.device.control.SurveyResultEvent;
import app.device.control.CountValueEvent;
import app.device.control.IndexValueEvent;
import device.radar.RadarInfo;
import app.survey.model.Observation;
import app.survey.model.SurveyMode;

public class MainPointSurveyActivity extends CommonEventBaseActivity
    implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

  private DrawPanelView drawPanelView = null;

  private boolean flagZ = false;

  private int selectedIndex = -1;

  private long lastCommandTime = 0;

  private long lastTpsMeasureTime = -1;

  private final int MSG_CAD_CLEAR_CACHE;

  private final int MSG_CAD_REFRESH;

  private final int MSG_CACHE_SHOW;
  private final int MSG_CACHE_HIDE;
  private Handler messageHandler;

  public void onEventMainThread(DistanceEvent ev) {
    if (ev == null) {
      return;
    }

    // Readings under 0.0001 are dropped before anything else runs, so they trigger no laser
    // command, no image capture and no recording.
    if (ev.getDistance() < 0.0001) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    // Distance handling runs only when isDeviceReady() is false. The angle, compass and
    // survey-result handlers need it to be true, so the two groups never act on the same event
    // stream.
    if (isDeviceReady()) {
      return;
    }

    DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();

    if (ImageMarkUtil.showOutline) {

      // The time is stamped whenever the outline is shown, even for self-triggered devices where
      // no command goes out below.
      lastCommandTime = System.currentTimeMillis();

      // 发送激光测距命令
      if (!deviceType.isSelfTriggered()) {
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
          String strCmd = "GET,LASER.DIST" + '\r' + '\n';
          DeviceConnectionManager.getInstance().sendString(TextFormat.format2(strCmd));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
          String strCmd = "GET,LASER.DISTANCE" + '\r' + '\n';
          DeviceConnectionManager.getInstance().sendString(TextFormat.format2(strCmd));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
          String strCmd = "AT+SINGLEMEASUREMENT" + '\r' + '\n';
          DeviceConnectionManager.getInstance().sendString(TextFormat.format2(strCmd));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
          DeviceType4 FmiType = DeviceType4.TYPE_FMI_SINGULAR;
          byte[] bytes = new byte[8];
          bytes[0] = 0x01;
          byte[] data =
              CommandPacketBuilder.buildPacket((short) 0x47, bytes, 0, 0);
          DeviceConnectionManager.getInstance().sendBytes(data);
        }
      }
    }

    // 截取激光影像
    if (deviceType.hasLaserCamera() && getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE) {

      // 仅需 平滑测量模式
      if (RecordSession.getInstance()
          .getRecordMode() == PointRecordMode.POINT_RECORD_MODE_SMOOTH) {
        // 采集模式
        if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_RECORDING) {
          // The old snapshot is cleared before the new request is raised, so a stale image can't
          // be taken as the fresh one.
          DrawLaserBitmapView.snapshotJpeg = null;
          DrawLaserBitmapView.captureRequested = true;
        }
      }
    } else {
      DrawLaserBitmapView.captureRequested = false;
    }

    // GIM-MINI
    if (deviceType == DeviceType4.TYPE_GIM_MINI) {
      // The minimum valid distance differs by device: 0.01 m here and for most branches, 0.05 m
      // for laser-range types.
      if (ev.getDistance() < 0.01) {
        // 测量不正常
        return;
      }

      showToast(TextFormat.format2("Distance: %.3fm", ev.getDistance()));

      if (RecordSession.getInstance()
          .getRecordMode() == PointRecordMode.POINT_RECORD_MODE_SMOOTH) {
        // A new survey starts only when the session is idle, so repeated readings during a survey
        // don't restart it. The distance goes into the first offset and the other three stay zero.
        if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
          RecordSession.getInstance().setOffsets(ev.getDistance(), 0.0, 0.0, 0.0);
          // 配置层名
          RecordSession.getInstance()
              .setLayerName(ProjectDatabase.getInstance().getCurrentLayerName());

          // Image and tilt are turned off for this device's survey.
          RecordSession.getInstance().setUseImage(false);
          RecordSession.getInstance().setUseTilt(false);
          RecordSession.getInstance().startSurvey();
        }
      }
    } else

    if (deviceType.isLaserRangeType() || deviceType == DeviceType4.TYPE_ALPHA) {
      if (ev.getDistance() < 0.05) {
        // 测量不正常
        return;
      }

      // 传出参数
      RecordSession.getInstance().setLaserResult(ev.getDistance(), ev.getRawData());

      if (LocationManager2.laserSurveyPoint != null) {

        LocationManager2.laserSurveyPoint.updateLaser(deviceType, ev.getDistance(), ev.getRawData());
        refreshLaserPoint();
      }
    } else

    if (deviceType.hasLaserErrorCode()
        || deviceType == DeviceType4.TYPE_SINGULAR
        || deviceType == DeviceType4.TYPE_ALPHA_POLE
        || deviceType == DeviceType4.TYPE_TERSUS
        || deviceType == DeviceType4.TYPE_QUECTEL
        || deviceType == DeviceType4.TYPE_HI_TARGET) {
      if (ImageMarkUtil.showOutline) {
        // Status 0 is a valid reading, 0xFF shows an error, and every other status is ignored
        // without a message.
        switch (ev.getStatus()) {
          case 0:
          {
            // 测量不正常
            if (ev.getDistance() < 0.01 || ev.getRawData().isEmpty()) {
              return;
            }

            // 传出参数
            RecordSession.getInstance().setLaserResult(ev.getDistance(), ev.getRawData());

            if (LocationManager2.laserSurveyPoint != null) {
              LocationManager2.laserSurveyPoint.updateLaser(deviceType, ev.getDistance(), ev.getRawData());
              refreshLaserPoint();
            }
            break;
          }

          case 0xFF:
          showToast(getString(R.string.string_laser_error_ff));
          break;

          default:
          break;
        }
      }
    } else

    if (deviceType == DeviceType4.TYPE_GOOD_SURVEY) {
      // The outline flag follows whether status is 262. The menu is refreshed only when the flag
      // actually changes, not on every event.
      if (ImageMarkUtil.showOutline && ev.getStatus() != 262) {
        ImageMarkUtil.showOutline = false;
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
      } else if (!ImageMarkUtil.showOutline && ev.getStatus() == 262) {
        ImageMarkUtil.showOutline = true;
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
      }

      switch (ev.getStatus()) {
        case 0:
        // 测量成功
        if (ev.getDistance() > 0.01) {
          RecordSession.getInstance()
              .setOffsets(ev.getDistance(), ev.getOffsetX(), ev.getOffsetY(), ev.getOffsetZ());
        }

        // 接收机反馈
        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n",
            GartaTorCommand.buildSentence("laser,1")));

        // After a success the outline is forced on, whatever the check above set.
        ImageMarkUtil.showOutline = true;
        break;

        case 101:
        showToast(getString(R.string.string_laser_error_101));
        break;

        case 102:
        showToast(getString(R.string.string_laser_error_102));
        break;

        case 201:
        showToast(getString(R.string.string_laser_error_201));
        break;

        case 202:
        showToast(getString(R.string.string_laser_error_202));
        break;

        case 203:
        showToast(getString(R.string.string_laser_error_203));
        break;

        case 262:
        showToast(getString(R.string.string_laser_error_262));
        break;

        case 301:
        showToast(getString(R.string.string_laser_error_301));
        break;

        case 302:
        showToast(getString(R.string.string_laser_error_302));
        break;

        case 401:
        showToast(getString(R.string.string_laser_error_401));
        break;

        case 402:
        showToast(getString(R.string.string_laser_error_402));
        break;
      }

    } else

    if (deviceType.isFmiLaser()
        || deviceType == DeviceType4.TYPE_TX_FMI) {
      if (ev.getStatus() == 0) {
        // 测量不正常
        if (ev.getDistance() < 0.01) {
          return;
        }

        // 传出参数
        RecordSession.getInstance()
            .setLaserResult(ev.getDistance(), ev.getRawData());

        if (LocationManager2.laserSurveyPoint != null) {
          LocationManager2.laserSurveyPoint.updateLaser(deviceType, ev.getDistance(), ev.getRawData());
          refreshLaserPoint();
        }
      }
    } else

    if (deviceType == DeviceType4.TYPE_ZX || deviceType == DeviceType4.TYPE_ZX_V2) {
      // Both status 0 and status 1 count as valid readings.
      switch (ev.getStatus()) {
        case 0:
        case 1:
        // 测量不正常
        if (ev.getDistance() < 0.01 || ev.getRawData().isEmpty()) {
          return;
        }

        // 传出参数
        RecordSession.getInstance().setLaserResult(ev.getDistance(), ev.getRawData());

        if (LocationManager2.laserSurveyPoint != null) {
          // ZX_V2 readings are recorded under TYPE_ZX.
          LocationManager2.laserSurveyPoint.updateLaser(DeviceType4.TYPE_ZX, ev.getDistance(), ev.getRawData());
          refreshLaserPoint();
        }
        break;
      }
    } else

    if (deviceType == DeviceType4.TYPE_SOUTH
        || deviceType == DeviceType4.TYPE_SOUTH_V2) {

      // An error status from a South device is ignored while idle and shows a toast only during a
      // survey.
      if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL
          && ev.getStatus() != 0) {
        return;
      }

      if (ev.getStatus() != 0) {
        showToastRes(R.string.string_laser_error_unknown);
      } else {
        // 测量不正常
        if (ev.getDistance() < 0.01
            || ev.getRawData().isEmpty()) {
          return;
        }

        // 传出参数
        RecordSession.getInstance()
            .setLaserResult(ev.getDistance(), ev.getRawData());

        if (LocationManager2.laserSurveyPoint != null) {

          // SOUTH_V2 readings are recorded under TYPE_SOUTH.
          LocationManager2.laserSurveyPoint.updateLaser(DeviceType4.TYPE_SOUTH, ev.getDistance(),
              ev.getRawData());
          refreshLaserPoint();
        }
      }
    }
  }

  public void onEventMainThread(LockStateEvent ev) {
    if (ev == null) {
      return;
    }

    if (AppUtils.isTpsAutoAim()) {
      CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
      customActivityTitle.setRightImageButton(
              getString(ev.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
              getDrawable(
                  ev.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }
  }

  public void onEventMainThread(AngleEvent ev) {
    if (ev == null) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    if (!this.isDeviceReady()) {
      return;
    }

    // 屏幕显示更新
    double zenith = ev.getZenith();
    CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    customActivityTitle.refreshTpsAngle(zenith,
        GeoMath.normalizeAngle360(ev.getAzimuth() + AzimuthSettings.getInstance().getOffset()));

    if (SurveyRecorder.getInstance()
        .getRecordMode()
        == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {
      // The tip is shown only between the first and the last recorded observation. That means a
      // recorded count greater than zero and below the total.
      if (!(SurveyRecorder.getInstance().getRecordedCount() <= 0) && SurveyRecorder.getInstance().getRecordedCount()
          < SurveyRecorder.getInstance().getTotalCount()) {
        double angleDiff = GeoMath.normalizeAngle360(
            SurveyRecorder.getInstance().getTargetAzimuth() - ev.getAzimuth());
        View view = findViewById(R.id.linearLayout_Tip);
        // The two bands work as hysteresis. The tip hides when the instrument points 135–225° away
        // from the target azimuth and shows within 45° of it. Between those bands the current
        // state is kept, so the tip does not flicker.
        if (angleDiff > 135.0 && angleDiff < 225.0) {
          if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
          }
        } else if (angleDiff < 45.0 || angleDiff > 315.0) {
          if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
          }
        }
      } else {
        View view = findViewById(R.id.linearLayout_Tip);
        if (view.getVisibility() == View.VISIBLE) {
          view.setVisibility(View.GONE);
        }
      }
    } else {
      View view = findViewById(R.id.linearLayout_Tip);
      if (view.getVisibility() == View.VISIBLE) {
        view.setVisibility(View.GONE);
      }
    }

    // For 1200 ms after a continuous-mode result, angle events update only the display. A value of
    // -1 turns this pause off; it is reset when the record key is released.
    if (lastTpsMeasureTime > 0 && System.currentTimeMillis() - lastTpsMeasureTime < 1200) {
      return;
    }

    // The forwarded azimuth includes the user offset. The location tracker below gets the raw
    // azimuth.
    TpsClient.getInstance()
        .sendAngle(GeoMath.normalizeAngle360(ev.getAzimuth() + AzimuthSettings.getInstance().getOffset()),
            zenith);

    // 定位
    if (SurveyLocationTracker.getInstance().updateFromPosition(ev.getAzimuth(), ev.getZenith())) {
      tagNEhCoord coord = SurveyLocationTracker.getInstance().getCoord();
      if (coord != null) {
        WorkModeManager.getInstance()
            .calculateStakeResult(coord.getNorth(), coord.getEast(), coord.getHeight());
        // 刷新放样界面结果
        refreshStakeoutDisplay();
      }

      // 屏幕状态更新
      updateModeValue();

      // 屏幕刷新
      if (drawPanelView != null
          && SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
        // A center-move setting of 2 follows the position on every angle update. The survey-result
        // path uses isAutoMoveCenter() instead.
        drawPanelView.refreshLocationThrottled();
      }
    }

    if (drawPanelView != null) {
      drawPanelView.invalidate();
    }

    if (SurveyLocationTracker.getInstance().getMode()
        == SurveyMode.MODE_SURVEY_NULL) {
      // With no survey mode, the deltas show "?" instead of keeping old values.
      setViewText(R.id.text_des_deltaX, "?");
      setViewText(R.id.text_des_deltaY, "?");
      setViewText(R.id.text_des_deltaH, "?");
    }
  }

  public void onEventMainThread(CompassEvent ev) {
    if (ev == null) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    if (!this.isDeviceReady()) {
      return;
    }

    CustomCompass compass = findViewById(R.id.compassState);
    if (compass.getVisibility() == View.VISIBLE) {
      compass.setDeviation((float) ev.getTiltX(), (float) ev.getTiltY());
    }

    compass = findViewById(R.id.imageView_ImageCompass);
    if (compass.getVisibility() == View.VISIBLE) {
      compass.setDeviation((float) ev.getTiltX(), (float) ev.getTiltY());
    }

    // 屏幕显示更新
    CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    customActivityTitle.refreshTpsTilt(ev.getTiltX(), ev.getTiltY());
  }

  public void onEventMainThread(SurveyResultEvent ev) {
    if (!this.isDeviceReady()) {
      return;
    }

    // A missing observation, or an event meant for another page, counts as a failure only for a
    // TPS survey that is recording. In that case the error sounds and the recorder is re-armed.
    if (ev == null || this != AppUtils.currentActivity || ev.getObservation() == null) {

      if (SurveyRecorder.getInstance().getRecordState()
          == RecordState.RECORD_STATE_RECORDING) {
        if (SurveyRecorder.getInstance().getRecordMode()
            == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {

          WaveAlarmController.getInstance().playError();
          showToastRes(R.string.string_prompt_survey_failed);
          SurveyRecorder.getInstance().checkReady();
        }
      }
      return;
    }

    // 超出距离限制
    if (ev.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
      if (SurveyRecorder.getInstance().getRecordState()
          == RecordState.RECORD_STATE_RECORDING) {
        if (SurveyRecorder.getInstance().getRecordMode()
            == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {
          // The recorder is re-armed so that an observation over the limit does not stop the
          // survey.
          SurveyRecorder.getInstance().checkReady();
        }
      }

      WaveAlarmController.getInstance().playError();

      // 屏幕提示
      UnitType projectUnit = ProjectManager.getInstance().getDistanceUnit();
      AppUtils.showPrompt(TextFormat.format2("%s [%s > %s]",
          getString(R.string.string_message_prompt_distance_limit_over),
          TextFormat.formatWithPrecision(projectUnit.convertFromMeters(ev.getDistance()), true) +
              projectUnit.getSymbol(),
          TextFormat.formatWithPrecision(
              projectUnit.convertFromMeters(
                  RecordPointConfig.getInstance().getTpsLimitDistance()),
              true) +
              projectUnit.getSymbol()),
          true);
      return;
    }

    if (TpsSurveyController.getInstance().getMode().isContinuous()) {

      // This stamp starts the 1200 ms pause that angle events honour.
      lastTpsMeasureTime = System.currentTimeMillis();

      WaveAlarmController.getInstance().playBeep();
    }

    // 是否需要自动采点?
    if (ev.isAutoRecord()
        && SurveyRecorder.getInstance()
        .getRecordState()
        == RecordState.RECORD_STATE_NULL) {
      SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
    }

    Observation dataLocation = ev.getObservation();

    // 屏幕显示更新
    CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    customActivityTitle.refreshTpsAngle(dataLocation.getDisplayZenith(),
        GeoMath.normalizeAngle360(
            dataLocation.getAzimuth() + AzimuthSettings.getInstance().getOffset()));

    // Position and stakeout use the filtered observation. The title above shows the raw one.
    Observation filteredData =
        SurveyRecorder.getInstance().processObservation(dataLocation);

    // 定位计算
    tagNEhCoord coord =
        SurveyLocationTracker.getInstance().updateDistance(filteredData);
    if (coord != null) {
      if (TpsCommandLink.getInstance().isOpen()) {

        // Field order is north, east, height, timestamp, scaled distance, azimuth, display zenith,
        // target type code, target value and prism angle. Coordinates use 4 decimals and angles 8.
        String applicationCmd =
            TextFormat.format2("@TPCOORD,%.4f,%.4f,%.4f,%s,%.4f,%.8f,%.8f,%d,%.4f,%.2f",
                coord.getNorth(), coord.getEast(), coord.getHeight(), TextFormat.formatDate(
                    "yyyy-MM-dd HH:mm:ss.sss", Calendar.getInstance().getTime()),
                filteredData.getScaledDistance(), filteredData.getAzimuth(),
                filteredData.getDisplayZenith(),
                filteredData.targetSettings.type.getCode(),
                filteredData.targetSettings.getValue(),
                filteredData.targetSettings.getPrismAngle());

        TpsCommandLink.getInstance().sendCoordinateCommand(applicationCmd);
      }

      tagStakeResult stakeResult = WorkModeManager.getInstance()
          .calculateStakeResult(coord.getNorth(), coord.getEast(), coord.getHeight());

      // 转发放样数据
      TpsClient.getInstance().sendStakeResult(stakeResult);

      // 刷新放样界面结果
      refreshStakeoutDisplay();

      // 更新屏幕状态
      updateModeValue();

      if (SoftwareSettings.getInstance().isAutoMoveCenter()) {
        drawPanelView.refreshLocationThrottled();
      } else {
        if (drawPanelView != null) drawPanelView.invalidate();
      }
    }
  }

  public void onEventMainThread(RecordKeyEvent event) {
    // A press starts the record mode that matches isDeviceReady(), and only when that recorder is
    // idle.
    if (event != null && event.isPressed()) {
      if (!this.isDeviceReady()) {
        // 采集模式
        if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        }
      } else {
        if (SurveyRecorder.getInstance().getRecordState()
            == RecordState.RECORD_STATE_NULL) {
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
        }
      }
    } else {
      // On release the angle throttle is cleared, so the next angle event is forwarded at once.
      lastTpsMeasureTime = -1;

      updateRecordButton();
    }
  }

  public void onEventMainThread(RadarDataEvent event) {
    if (event == null) {
      return;
    }

    // 非当前页面，不考虑
    if (this != AppUtils.currentActivity) {
      return;
    }

    // Radar triggers are handled only when isDeviceReady() is false, which matches the distance
    // path.
    if (this.isDeviceReady()) {
      return;
    }

    if (event.isTriggered()) {
      // 采集模式
      if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
        SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

        // Radar values are attached right after the record starts, and only when that record was
        // started by this trigger.
        RadarInfo entity = new RadarInfo();
        entity.current = event.getCurrent();
        entity.depth = event.getDepth();
        entity.frequency = event.getFrequency();
        entity.unit = event.getUnit();
        RecordSession.getInstance().setRadarInfo(entity);
      }
    }
  }

  public void onEventMainThread(LaserRotateEvent ev) {
    if (ev == null) {
      return;
    }

    LaserRotateLayout laserRotateLayout = findViewById(R.id.laserRotateLayout);
    if (laserRotateLayout != null && laserRotateLayout.getVisibility() == View.VISIBLE) {
      // Adding 0.5 before the int cast rounds non-negative angles to the nearest degree, for
      // example 44.6 becomes 45.
      laserRotateLayout.setRotateAngle(
          (int)(ev.getAngle() + 0.5));

      refreshViews(false);
    }
  }

  public void onEventMainThread(CountValueEvent event) {
    if (event == null) {
      return;
    }

    if (AppUtils.currentActivity == this) {
      // Only values 80–111 inclusive, 8176 and 8191 reach the handler. Each value becomes the
      // message code itself.
      if ((event.getValue() < 80 || event.getValue() > 111)
          && event.getValue() != 8176
          && event.getValue() != 8191) {
        return;
      }

      if (messageHandler != null) {
        messageHandler.sendEmptyMessage(event.getValue());
      }
    }
  }

  public void onEventMainThread(IndexValueEvent event) {
    if (event == null) {
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putInt("Progress", event.getValue());
    Message msg = new Message();
    // Code 96 lies inside the 80–111 range that count values also use, so the handler tells them
    // apart by the "Progress" bundle.
    msg.what = 96;
    msg.setData(bundle);
    messageHandler.sendMessage(msg);
  }

  @Override
  public boolean isFullScreen() {
    return false;
  }

}
