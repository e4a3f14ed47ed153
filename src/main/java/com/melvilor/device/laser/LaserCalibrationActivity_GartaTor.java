/*
 * Drives a two-sample laser calibration screen. On creation it switches the laser on and queues a
 * laser,9 query; a later ConfigEvent can store the device XYZ offsets. The user picks a base point
 * and records two tilt samples with a draggable record button. Each LocationUpdateEvent posts a
 * message that stores the next available record. Once two samples and a base point exist,
 * updateCalibrationResult projects both samples to NEH around the base point and averages the two
 * calibration results. Apply sends that average as a laser,8 command, and a successful reply
 * finishes the activity, which switches the laser off if it is still enabled.
 */
package com.melvilor.device.laser;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gartator.tiltlaserlibrary.LaserFunction;
import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.gartator.ARstakeout.coordinate.CoordinatePoint;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.SurveyRecord;

import app.device.control.ConfigEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

/**
 * One-screen activity that implements both the bottom tool menu callback (onItemClick) and the
 * plain click handler shared by the buttons and the record button.
 */
public class LaserCalibrationActivity_GartaTor extends CommonEventBaseActivity
    implements ItemClickListener, android.view.View.OnClickListener
{
  // 激光是否启用
  private boolean laserEnabled = false;

  // 设备返回的 XYZ 偏移
  private double calibrationOffsetX = 0.0;
  /**
   * The three calibrationOffset values stay 0.0 until a ConfigEvent of type 48 arrives, and every
   * calibration computation feeds them to LaserFunction unchanged.
   */
  private double calibrationOffsetY = 0.0;
  private double calibrationOffsetZ = 0.0;

  /**
   * Captured samples in capture order; onRecordButtonClick refuses to start once two exist, and
   * button_Clear empties the list.
   */
  private java.util.ArrayList<SurveyRecord> recordedSamples = new java.util.ArrayList<>();
  /**
   * Average of the two per-sample calibration results, filled only by updateCalibrationResult and
   * sent by sendCalibrationOffset.
   */
  private double resultDx = 0.0;
  private double resultDy = 0.0;
  private double resultDz = 0.0;
  /**
   * True only after the last updateCalibrationResult call actually computed resultDx/Dy/Dz; any
   * call that lacks two samples or a base point resets it to false.
   */
  private boolean resultValid = false;
  /**
   * When true, the next LocationUpdateEvent that yields an NEH coordinate takes the current
   * position as the base point and then clears the flag.
   */
  private boolean pendingPointUpdate = false;
  /**
   * Calibration base point in BLH; null until a point is chosen, and updateCalibrationResult shows
   * no result while it is null.
   */
  private tagBLHCoord basePoint = null;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_laser_calibration_good_survey);

    // initViews runs before updateCalibrationResult because that method writes into views
    // (progress text, Apply/Clear enablement, result list) that initViews configures.
    initViews();
    setupRecordButtonDrag();
    // With no samples yet, this shows 0/2, disables Clear and Apply, and leaves the result list
    // empty.
    updateCalibrationResult();

    // 发送 laser,9 查询设备配置
    java.util.ArrayList<CommandItem> listCommand = new java.util.ArrayList<>();
    {
      // The query expects a reply starting with "$laser,9"; description is the text shown while
      // the waiting layout runs.
      CommandItem commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence("laser,9");
      commandItem.responseHeader = "$laser,9";
      commandItem.sendMode = 3;
      commandItem.waitMode = 5;
      commandItem.description = getString(R.string.command_function_set_getall_output);
      listCommand.add(commandItem);
    }
    // replaceItems swaps in this single-item list as the pending command set, so any previously
    // queued commands are dropped before start().
    CommandResponseHandler.getInstance().replaceItems(listCommand);
    CustomCommandWaittingLayout layout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
    // A null listener means finishing the configuration query never triggers waittingListener, so
    // a successful reply does not close the screen; only the Apply flow installs that listener.
    layout.setOnCommandListener(null);
    layout.start();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    updateRecordButtonVisibility();
  }

  /**
   * Installed only by sendCalibrationOffset. A successful dismissal posts message 1, which makes
   * messageHandler call finish() on the main thread.
   */
  CustomCommandWaittingLayout.WaittingListener waittingListener = new CustomCommandWaittingLayout.WaittingListener() {
    @Override
    public void onDismissed(boolean bSuccess) {
      // messageHandler is checked for null because this listener is a field initialised before
      // messageHandler in declaration order.
      if (bSuccess && messageHandler != null) {
        messageHandler.sendEmptyMessage(1);
      }
    }

    @Override
    public void onStopped() {
    }
  };

  /**
   * Set once the record button has been made visible; onConfigurationChanged clears it so the next
   * focus or configuration change shows the button again.
   */
  private boolean recordButtonInitialized = false;

  /**
   * Replaces the button's normal click handling with a touch listener that tells taps from drags;
   * a tap is forwarded to onClick by hand on ACTION_UP.
   */
  private void setupRecordButtonDrag()
  {
    final ImageButton imageButtonRecord = (ImageButton)findViewById(R.id.imageButton_Record);

    imageButtonRecord.setOnTouchListener(new View.OnTouchListener() {
      // Button size and edge margin are read once when the listener is created, so a later
      // dimension change needs a new listener.
      private final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
      private final int edgeMarginDp = 36;
      // Minimum distance in pixels that the button centre must keep from every parent edge; moves
      // that would come closer are ignored.
      private final int edgeMarginPx = AppUtils.dpToPx(LaserCalibrationActivity_GartaTor.this, edgeMarginDp);
      private final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

      // downRaw* is the last screen point already applied to the button; center* is the button
      // centre in parent coordinates.
      float downRawX, downRawY;
      float centerX, centerY;
      // Set true once the finger has moved more than 8 px on either axis since ACTION_DOWN, and
      // from then on ACTION_UP no longer counts as a click.
      boolean bDragged = false;

      boolean isInsideView(float rawX, float rawY, View view)
      {
        if (view == null)
          return false;

        return rawX > view.getLeft() && rawX < view.getRight() && rawY > view.getTop() && rawY < view.getBottom();
      }

      @Override
      public boolean onTouch(View v, MotionEvent motionEvent)
      {
        // The parent's current size is read on every event, so its edges, not the screen's, bound
        // the drag.
        View parentContainer = (View)imageButtonRecord.getParent();

        switch (motionEvent.getAction())
        {
          case MotionEvent.ACTION_DOWN:
            downRawX = motionEvent.getRawX();
            downRawY = motionEvent.getRawY();
            bDragged = false;
            // The centre comes from integer layout bounds with integer division, e.g. left 425 and
            // right 576 give 500, not 500.5.
            centerX = (imageButtonRecord.getLeft() + imageButtonRecord.getRight()) / 2;
            centerY = (imageButtonRecord.getTop() + imageButtonRecord.getBottom()) / 2;
            imageButtonRecord.setPressed(true);
            break;

          case MotionEvent.ACTION_MOVE:
          {
            float dx = motionEvent.getRawX() - downRawX;
            float dy = motionEvent.getRawY() - downRawY;

            // Movement must exceed an 8 px slop before a drag starts. The reference point resets
            // at that moment, so the first 8+ px are absorbed and the button does not jump.
            if (!bDragged && (Math.abs(dx) > 8 || Math.abs(dy) > 8))
            {
              bDragged = true;
              // After this reset, dx/dy still hold the pre-reset delta for the rest of this event,
              // so the first drag step moves the button by that delta.
              downRawX = motionEvent.getRawX();
              downRawY = motionEvent.getRawY();
            }

            if (bDragged)
            {
              // The move is rejected, not clamped, when the new centre would fall within
              // edgeMarginPx of any edge. downRaw is not updated on rejection, so later moves are
              // still measured from the last accepted position.
              if (centerX + dx < edgeMarginPx || parentContainer.getWidth() - (centerX + dx) < edgeMarginPx ||
                  centerY + dy < edgeMarginPx || parentContainer.getHeight() - (centerY + dy) < edgeMarginPx)
              {
                break;
              }

              // Deltas are incremental: each accepted move adds to the centre, and downRaw is
              // reset to the current finger position below.
              centerY += dy;
              centerX += dx;

              // buttonSize / 2 is integer division, so an odd size of 151 gives a half-width of
              // 75.
              float left = centerX - buttonSize / 2;
              float top = 0;
              float right = 0;
              float bottom = 0;

              // If the left edge would go negative, left is pinned to 0 and right is set so the
              // box stays centred, giving a width of 2*centerX. E.g. parent width 1000, centreX
              // 60, size 150: left 0, right 880, width 120.
              if (left < 0)
              {
                left = 0;
                // right here is the right margin, the parent width minus the box's right edge, not
                // a coordinate.
                right = parentContainer.getWidth() - centerX * 2;
              }
              else
              {
                // Normal case: for parent width 1000, centreX 520 and size 150 this gives left 445
                // and right 405, a 150 px wide box.
                right = parentContainer.getWidth() - (centerX + buttonSize / 2);

                if (right < 0)
                {
                  // Mirror of the left-edge case: right is pinned to 0 and left is chosen so the
                  // box stays centred on centerX.
                  left = parentContainer.getWidth() - (parentContainer.getWidth() - centerX) * 2;
                  right = 0;
                }
              }

              // The vertical margins are computed the same way as the horizontal ones, with
              // top/bottom pinned and the box kept centred.
              top = centerY - buttonSize / 2;

              if (top < 0)
              {
                top = 0;
                bottom = parentContainer.getHeight() - centerY * 2;
              }
              else
              {
                bottom = parentContainer.getHeight() - (centerY + buttonSize / 2);

                if (bottom < 0)
                {
                  top = parentContainer.getHeight() - (parentContainer.getHeight() - centerY) * 2;
                  bottom = 0;
                }
              }

              // diff compares the box's implied width with its implied height; it is non-zero only
              // when an edge clamp shrank one axis.
              float diff = (parentContainer.getWidth() - left - right) - (parentContainer.getHeight() - top - bottom);

              if (diff != 0)
              {
                // Keeps the button square by shrinking both axes to the smaller span, centred on
                // the centre point. In the width-120 example above with height 150, every margin
                // is recomputed for a 120 px square.
                diff = Math.min(parentContainer.getWidth() - left - right, parentContainer.getHeight() - top - bottom);
                right = parentContainer.getWidth() - (centerX + diff / 2);
                left = centerX - diff / 2;
                bottom = parentContainer.getHeight() - (centerY + diff / 2);
                top = centerY - diff / 2;
              }

              // One LayoutParams instance is reused for every move. Margins are truncated to int
              // and the width/height stay at buttonSize.
              layoutParams.setMargins((int)left, (int)top, (int)right, (int)bottom);
              imageButtonRecord.setLayoutParams(layoutParams);

              // This becomes the reference for the next ACTION_MOVE, so each move applies only the
              // finger's motion since the previous accepted event.
              downRawX = motionEvent.getRawX();
              downRawY = motionEvent.getRawY();
            }
          }
          break;

          case MotionEvent.ACTION_UP:
            // A tap without drag is routed to the activity's onClick, which reaches
            // onRecordButtonClick through the imageButton_Record case.
            if (!bDragged)
            {
              LaserCalibrationActivity_GartaTor.this.onClick(imageButtonRecord);
            }
            imageButtonRecord.setPressed(false);
            break;

          default:
            break;
        }

        // Consuming every event keeps the view's own click handling from also firing, so a tap is
        // handled only through the forward above.
        return true;
      }
    });
  }

  /**
   * Shows the record button at most once per configuration, guarded by recordButtonInitialized; it
   * is called from both focus and configuration changes.
   */
  private void updateRecordButtonVisibility()
  {
    if (!recordButtonInitialized)
    {
      ImageButton imageButtonRecord = (ImageButton)findViewById(R.id.imageButton_Record);

      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

      imageButtonRecord.setVisibility(View.VISIBLE);
      recordButtonInitialized = true;
    }
  }

  /**
   * Binds the buttons, fills the threshold presets, turns the laser on and syncs the switch,
   * writes the antenna text, and wires the point selector and bottom menu.
   */
  private void initViews()
  {
    // Set click listeners
    setClickListener(R.id.button_Apply, this);
    setClickListener(R.id.button_Clear, this);
    setClickListener(R.id.button_Back, this);
    setClickListener(R.id.linearLayout_Antenna, this);

    // Setup threshold selector
    CustomTextViewLayoutSelectEdit viewLayoutSelectEditLimit =
        (CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelectEdit_Limit);
    // Preset tolerances, in the same unit as the Δx/Δy/Δz values they are compared with in
    // updateCalibrationResult.
    viewLayoutSelectEditLimit.addLabelArray(new String[] {"0.05", "0.07", "0.1", "0.15", "0.2"});
    viewLayoutSelectEditLimit.isValidText("0.1");

    // 默认开启激光
    laserEnabled = true;

    // 发送激光开启命令
    DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n",
        GartaTorCommand.buildSentence(TextFormat.format2("laser,%d", 1))));

    // 激光开关
    CustomCheckButton checkButtonLaser = (CustomCheckButton)findViewById(R.id.checkButton_Laser);
    // The switch is set checked to match laserEnabled = true and the "laser,1" already sent,
    // before its listener is attached.
    checkButtonLaser.setChecked(true);
    checkButtonLaser.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
      @Override
      public void onCheckedChanged(Button button, boolean bChecked)
      {
        // laserEnabled follows the switch so that finish() only sends the off command while the
        // laser is believed to be on.
        laserEnabled = bChecked;
        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(
            TextFormat.format2("laser,%d", bChecked ? 1 : 2))));
      }
    });

    // Two display formats: with the antenna name shown, height, unit and name in brackets;
    // otherwise height plus the correction (corrected minus raw height), each converted from
    // metres. E.g. raw 1.8 m and corrected 1.85 m give 1.8 "+" 0.05 followed by the unit symbol,
    // each as TextFormat renders it.
    UnitType unitType = ProjectManager.getInstance().getUnitType();

    setTextViewText(R.id.textView_AntennaValue,
        AppUtils.getAppConfig().isShowAntennaName()
        ? TextFormat.format2("%s%s[%s]",
            TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
            unitType.getSymbol(),
            AntennaConfig.getInstance().getAntennaInfo().name)
        : TextFormat.format2("%s+%s%s",
            TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
            TextFormat.formatDefault(unitType.convertFromMeters(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getHeight())),
            unitType.getSymbol()));

    // Placeholder N/E/H rows with empty values until a base point is chosen; onActivityResult and
    // the location handler rebuild them.
    CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutPoint);
    viewListLayout.setName("");
    // The north/east/height labels use the same addLabelTextItem(3, …) shape as the later
    // rebuilds, so the rows keep their position when filled.
    viewListLayout.addLabelTextItem(3,
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""), "");

    // A tap on the point box opens the point library only when a project is open; every point
    // launcher uses request code viewListLayoutPoint.
    if (ProjectManager.getInstance().isOpened())
    {
      // Click to select point
      viewListLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(LaserCalibrationActivity_GartaTor.this, PointLibraryActivityV2.class);
          startActivityForResult(intent, R.id.viewListLayoutPoint);
        }
      });
    }

    // The right-hand selector is also offered with no project open, so point selection stays
    // reachable in that case.
    if (isRightPointClickEnabled())
    {
      viewListLayout.setOnRightClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(LaserCalibrationActivity_GartaTor.this, PointLibraryActivityV2.class);
          startActivityForResult(intent, R.id.viewListLayoutPoint);
        }
      });

      viewListLayout.setRightBackground(R.drawable.icon_list_select);
    }

    // 使用RTK定位此点位
    if (ProjectManager.getInstance().isOpened())
    {
      viewListLayout.setFuncBackground(R.drawable.icon_location);
      viewListLayout.setOnFuncClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
          // checkOverTime returning true aborts the launch before any survey screen opens.
          if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
            return;

          Intent intent = new Intent();
          // Asks the survey screen to return its surveyed point, which comes back through
          // onActivityResult under the same request code.
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(LaserCalibrationActivity_GartaTor.this, TextPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutPoint);
        }
      });

      viewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
      viewListLayout.setOnFunc2ClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
          // Third entry into point selection, again reporting back under request code
          // viewListLayoutPoint.
          startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutPoint);
        }
      });
    }

    // The bottom menu holds only the electronic bubble entry, and this activity receives its
    // clicks through onItemClick.
    CustomToolMenuHorizontal toolMenuHorizontal = (CustomToolMenuHorizontal)findViewById(R.id.tool_menu_bottom);
    toolMenuHorizontal.clearItems();
    toolMenuHorizontal.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
    toolMenuHorizontal.setToolMenuClickListener(this);
    toolMenuHorizontal.relayoutButtons();
  }

  /**
   * True when the app configuration allows point selection or when no project is open.
   */
  private boolean isRightPointClickEnabled()
  {
    return AppUtils.getAppConfig().isPointSelectAllowed() || !ProjectManager.getInstance().isOpened();
  }

  /**
   * 发送校准结果到设备
   */
  private void sendCalibrationOffset()
  {
    // Nothing is sent unless resultDx/Dy/Dz have been computed from two samples and a base
    // point.
    if (recordedSamples.size() < 2 || !resultValid)
    {
      return;
    }

    // The offsets go out with four decimals, e.g. resultDx 0.01234 becomes 0.0123, and the reply
    // must start with "$laser,8".
    java.util.ArrayList<CommandItem> listCommand = new java.util.ArrayList<>();
    {
      CommandItem commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("laser,8,%.4f,%.4f,%.4f",
          resultDx, resultDy, resultDz));
      commandItem.responseHeader = "$laser,8";
      commandItem.sendMode = 3;
      commandItem.waitMode = 5;
      commandItem.description = getString(R.string.string_laser_offset);
      listCommand.add(commandItem);
    }
    // Replaces the pending command list just as onCreate does, so only this offset command is
    // waited on.
    CommandResponseHandler.getInstance().replaceItems(listCommand);

    {
      CustomCommandWaittingLayout layout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
      // Unlike the start-up query, this run installs waittingListener, so a successful reply
      // finishes the activity.
      layout.setOnCommandListener(waittingListener);
      layout.start();
    }
  }

  /**
   * Single dispatcher for the bound buttons and the forwarded record-button tap.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.button_Back:
        finish();
        break;

      case R.id.button_Clear:
        // Clearing only empties the samples; basePoint is kept, so a new pair can be recorded
        // against the same base.
        recordedSamples.clear();
        updateCalibrationResult();
        break;

      case R.id.button_Apply:
        // Apply is enabled only at two samples, but the send still returns early unless a result
        // was computed.
        sendCalibrationOffset();
        break;

      case R.id.imageButton_Record:
        onRecordButtonClick();
        break;

      case R.id.linearLayout_Antenna:
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
        break;
    }
  }

  /**
   * Menu actions are delegated to SurveyMenuHelper by function ordinal.
   */
  @Override
  public void onItemClick(View view, int nFunctionID)
  {
    SurveyMenuHelper.getInstance().handleMenuAction(nFunctionID);

    // 电子气泡功能时重建底部菜单
    if (nFunctionID == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal())
    {
      CustomToolMenuHorizontal toolMenuHorizontal = (CustomToolMenuHorizontal)findViewById(R.id.tool_menu_bottom);
      // After the bubble action, the menu is rebuilt with the same single item;
      // setToolMenuClickListener is not called again here.
      toolMenuHorizontal.clearItems();
      toolMenuHorizontal.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
      toolMenuHorizontal.relayoutButtons();
      return;
    }
  }

  /**
   * Handles the antenna-height return first and returns before super; any other result goes to
   * super and then to the point-selection logic.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 低 16 位为请求 ID
    int requestID = requestCode & 0xffff;

    // 天线高设置返回值
    if (1774 == requestID)
    {
      // Same two antenna-text formats as initViews, re-evaluated so the new height and correction
      // appear.
      UnitType unitType = ProjectManager.getInstance().getUnitType();

      setTextViewText(R.id.textView_AntennaValue,
          AppUtils.getAppConfig().isShowAntennaName()
          ? TextFormat.format2("%s%s[%s]",
              TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
              unitType.getSymbol(),
              AntennaConfig.getInstance().getAntennaInfo().name)
          : TextFormat.format2("%s+%s%s",
              TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
              TextFormat.formatDefault(unitType.convertFromMeters(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getHeight())),
              unitType.getSymbol()));
      return;
    }

    // 其它页面返回
    super.onActivityResult(requestCode, resultCode, data);

    // Only result code 998 with data carries a point, and both the library and survey return paths
    // are read the same way.
    if (998 == resultCode && data != null)
    {
      // 获得所选点位
      tagNEhCoord neCoord = null;
      tagBLHCoord blhCoord = null;
      String stringPointName = "";

      // A non-negative ObjectID means a stored point, loaded by ID; a missing record ends the
      // handling without changing the base point.
      long lPointID = data.getLongExtra("ObjectID", -1);
      if (lPointID >= 0)
      {
        PointRecord record = ProjectDatabase.getInstance().getPointById(lPointID);
        if (record == null)
          return;

        stringPointName = record.name;
        neCoord = record.getNeCoord();
        blhCoord = record.getBlhCoord();
      }
      else
      {
        // Without an ObjectID the coordinates come straight from extras, and any missing extra
        // defaults to 0.
        blhCoord = new tagBLHCoord();
        blhCoord.setLatitude(data.getDoubleExtra("Latitude", 0));
        blhCoord.setLongitude(data.getDoubleExtra("Longitude", 0));
        blhCoord.setAltitude(data.getDoubleExtra("Altitude", 0));

        neCoord = new tagNEhCoord();
        neCoord.setNorth(data.getDoubleExtra("PointNorth", 0));
        neCoord.setEast(data.getDoubleExtra("PointEast", 0));
        neCoord.setHeight(data.getDoubleExtra("PointHeight", 0));
      }

      // The selected point becomes the calibration base point, and the result is recomputed with
      // it.
      if (R.id.viewListLayoutPoint == requestCode && neCoord != null)
      {
        // The base point object is created once and then overwritten with set(), so later
        // selections replace its values in place.
        if (basePoint == null)
        {
          basePoint = new tagBLHCoord();
        }
        // The result is recomputed at once, so with two samples already recorded, a new base point
        // immediately changes Δx/Δy/Δz and the averaged offset.
        basePoint.set(blhCoord);
        updateCalibrationResult();

        UnitType unitType = ProjectManager.getInstance().getUnitType();

        CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutPoint);
        // A point built from extras has no name, so the box title becomes empty.
        viewListLayout.setName(stringPointName);

        viewListLayout.clearItems();
        // Row order follows the north-first display setting; the values are converted from metres
        // to the project unit.
        if (SettingsStore.getInstance().isDisplayNorthFirst())
        {
          viewListLayout.addLabelTextItem(3,
              TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                  TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getNorth()))),
              TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                  TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getEast()))),
              TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h),
                  TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getHeight()))), "");
        }
        else
        {
          viewListLayout.addLabelTextItem(3,
              TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                  TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getEast()))),
              TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                  TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getNorth()))),
              TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h),
                  TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getHeight()))), "");
        }
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Resetting the flag lets updateRecordButtonVisibility run again after rotation or a similar
    // change.
    recordButtonInitialized = false;
    updateRecordButtonVisibility();
  }

  /**
   * 更新校准结果显示
   */
  private void updateCalibrationResult()
  {
    // Progress reads count/2, e.g. "1/2" after the first sample.
    setTextViewText(R.id.editText_Progress, TextFormat.format2("%d/2", recordedSamples.size()));
    // Clear is enabled as soon as one sample exists.
    setViewEnabled(R.id.button_Clear, recordedSamples.size() > 0);
    // Apply is enabled only at exactly two samples; sendCalibrationOffset also requires a
    // computed result.
    setViewEnabled(R.id.button_Apply, recordedSamples.size() == 2);
    // Reset before any check, so every path that computes nothing leaves sendCalibrationOffset
    // blocked.
    resultValid = false;

    CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Result);
    viewListLayout.clearItems();

    // Both samples and a base point are needed; with only one of them the result list stays empty.
    if (recordedSamples.size() == 2 && basePoint != null)
    {
      SurveyRecord record1 = recordedSamples.get(0);
      SurveyRecord record2 = recordedSamples.get(1);

      // 计算相位点位
      double roll1 = record1.getSensorRoll() * Math.PI / 180;
      double pitch1 = record1.getSensorPitch() * Math.PI / 180;
      double heading1 = GeoMath.normalizeAngle360(record1.getHeading()) * Math.PI / 180;
      // Roll and pitch are negated only for calcPhasePoint; calculateCalibrationParameters below
      // receives the unnegated values, so each call keeps its own sign convention.
      CoordinatePoint phasePoint1 = LaserFunction.calcPhasePoint(
          record1.getLatitude() * Math.PI / 180,
          record1.getLongitude() * Math.PI / 180,
          record1.getAltitude(),
          -roll1, -pitch1, heading1,
          record1.getPhaseHeight());

      double roll2 = record2.getSensorRoll() * Math.PI / 180;
      double pitch2 = record2.getSensorPitch() * Math.PI / 180;
      double heading2 = GeoMath.normalizeAngle360(record2.getHeading()) * Math.PI / 180;
      CoordinatePoint phasePoint2 = LaserFunction.calcPhasePoint(
          record2.getLatitude() * Math.PI / 180,
          record2.getLongitude() * Math.PI / 180,
          record2.getAltitude(),
          -roll2, -pitch2, heading2,
          record2.getPhaseHeight());

      // The phase-point results come back in radians and are written, as degrees, into the BLH
      // object that each record returns.
      tagBLHCoord blhCoord1 = record1.getBlhCoord();
      blhCoord1.setLatitude(phasePoint1.B * 180.0 / Math.PI);
      blhCoord1.setLongitude(phasePoint1.L * 180.0 / Math.PI);
      blhCoord1.setAltitude(phasePoint1.H);

      tagBLHCoord blhCoord2 = record2.getBlhCoord();
      blhCoord2.setLatitude(phasePoint2.B * 180.0 / Math.PI);
      blhCoord2.setLongitude(phasePoint2.L * 180.0 / Math.PI);
      blhCoord2.setAltitude(phasePoint2.H);

      // Apply offset if exists
      com.melvilor.software.settings.PointRecord xyzOffset = record1.getCoordSystem();
      // The offset from the first record's coordinate system is added to both samples, so the two
      // stay consistent with each other.
      if (xyzOffset != null && xyzOffset.hasOffset())
      {
        blhCoord1.setLatitude(blhCoord1.getLatitude() + xyzOffset.offset.getLatitude());
        blhCoord1.setLongitude(blhCoord1.getLongitude() + xyzOffset.offset.getLongitude());
        blhCoord1.setAltitude(blhCoord1.getAltitude() + xyzOffset.offset.getAltitude());

        blhCoord2.setLatitude(blhCoord2.getLatitude() + xyzOffset.offset.getLatitude());
        blhCoord2.setLongitude(blhCoord2.getLongitude() + xyzOffset.offset.getLongitude());
        blhCoord2.setAltitude(blhCoord2.getAltitude() + xyzOffset.offset.getAltitude());
      }

      // 转换为 NEH 坐标
      CoordSystemSetting coordSystemSetting = CoordSystemSetting.getInstance();

      // The base point and both samples are projected with the same central meridian and latitude,
      // the base point's, so their NEH values share one local frame.
      tagNEhCoord basePt = coordSystemSetting.toNehWithMeridian(basePoint, basePoint.getLongitude(), basePoint.getLatitude());

      tagNEhCoord pt1 = CoordSystemSetting.getInstance().toNehWithMeridian(blhCoord1, basePoint.getLongitude(), basePoint.getLatitude());
      tagNEhCoord pt2 = CoordSystemSetting.getInstance().toNehWithMeridian(blhCoord2, basePoint.getLongitude(), basePoint.getLatitude());

      // 计算校准参数
      double[][] result1 = LaserFunction.calculateCalibrationParameters(
          roll1, pitch1, heading1,
          pt1.getNorth(), pt1.getEast(), pt1.getHeight(),
          basePt.getNorth(), basePt.getEast(), basePt.getHeight(),
          calibrationOffsetX, calibrationOffsetY, calibrationOffsetZ);

      // Each sample is solved separately against the same base point and the same device offsets;
      // only the attitude and the projected position differ.
      double[][] result2 = LaserFunction.calculateCalibrationParameters(
          roll2, pitch2, heading2,
          pt2.getNorth(), pt2.getEast(), pt2.getHeight(),
          basePt.getNorth(), basePt.getEast(), basePt.getHeight(),
          calibrationOffsetX, calibrationOffsetY, calibrationOffsetZ);

      // 计算差值
      double[][] diff = TiltLaserMethod.calculateDifference(result1, result2);

      // Only the magnitudes are shown and checked against the limit; the sign of each difference
      // is dropped.
      double dx = Math.abs(diff[0][0]);
      double dy = Math.abs(diff[1][0]);
      double dz = Math.abs(diff[2][0]);

      // 计算平均校准值
      resultDx = (result1[0][0] + result2[0][0]) / 2.0;
      resultDy = (result1[1][0] + result2[1][0]) / 2.0;
      resultDz = (result1[2][0] + result2[2][0]) / 2.0;
      resultValid = true;

      // 黑色；超限时红色
      int color = -16777216;
      // The limit is read from the threshold field at compute time, so changing it affects only
      // later recomputations.
      double dLimit = getEditDoubleValue(R.id.layoutSelectEdit_Limit);

      // If any one axis exceeds the limit, all three rows turn red, e.g. with limit 0.1 and dx
      // 0.12 the dy and dz rows are red too.
      if (dx > dLimit || dy > dLimit || dz > dLimit)
      {
        color = -65536;
      }

      // Differences are shown with four decimals whatever the project unit.
      viewListLayout.addColoredTextItem("Δx", TextFormat.formatFixed(dx, 4), color);
      viewListLayout.addColoredTextItem("Δy", TextFormat.formatFixed(dy, 4), color);
      viewListLayout.addColoredTextItem("Δz", TextFormat.formatFixed(dz, 4), color);
    }
  }

  // 上次显示的 INS 状态值
  private int lastInsState = 0;
  // 上次设置的图标资源 ID
  private int lastIconRes = -1;

  /**
   * 更新记录按钮的图标
   */
  private void updateRecordButtonIcon()
  {
    // Icon priority: recording stop, then TPS, then invalid without a usable fix, then the
    // tilt-state bits, then NMEA parsing, then fixed, float/DGPS and single.
    ImageButton imageButtonRecord = (ImageButton)findViewById(R.id.imageButton_Record);
    int iconRes = R.drawable.main_menu_survey_record_invalid;

    // A selected button means a capture is waiting for a record, so the stop icon wins over every
    // other state.
    if (imageButtonRecord.isSelected())
    {
      iconRes = R.drawable.main_menu_survey_record_stop;
    }
    else if (AppUtils.isTpsMode())
    {
      setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
      iconRes = R.drawable.main_menu_survey_record_tps;
    }
    else
    {
      // A non-zero tilt state shows the INS state panel; zero hides it.
      int insStatus = LocationManager2.getInstance().getTiltState();

      setViewVisibility(R.id.linearLayout_ins_state, insStatus > 0 ? View.VISIBLE : View.GONE);

      // The status text is rewritten only when the state changes from the last value, starting
      // from 0, which spares work on every location update.
      if (lastInsState != insStatus)
      {
        lastInsState = insStatus;

        setTextViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(insStatus));
      }

      // Without a fix, or with an invalid fix type, the INS panel is hidden even when the tilt
      // state is non-zero.
      if (!LocationManager2.getInstance().hasFix() || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID)
      {
        setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
        iconRes = R.drawable.main_menu_survey_record_invalid;
      }
      else
      {
        FixType fixType = LocationManager2.getInstance().getFixType();

        if (insStatus > 0)
        {
          // Bit 0x8000 is checked before bit 2, e.g. a state of 0x8002 shows the centre icon, not
          // the true icon.
          if ((insStatus & 0x8000) > 0)
            iconRes = R.drawable.main_menu_survey_ins_center;
          else if ((insStatus & 2) > 0)
            iconRes = R.drawable.main_menu_survey_ins_true;
          else
            iconRes = R.drawable.main_menu_survey_ins_false;
        }
        else if (DeviceConnectionManager.getInstance().isNmeaParsing())
        {
          // With no tilt state but NMEA parsing active, the false INS icon is used instead of the
          // fix-type icons.
          iconRes = R.drawable.main_menu_survey_ins_false;
        }
        else if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_FIXED_TAP)
        {
          iconRes = R.drawable.main_menu_survey_record_fix;
        }
        else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS)
        {
          iconRes = R.drawable.main_menu_survey_record_float;
        }
        else
        {
          iconRes = R.drawable.main_menu_survey_record_sigle;
        }
      }
    }

    // 只有图标变化时才设置
    if (lastIconRes != iconRes)
    {
      lastIconRes = iconRes;
      // The drawable is reloaded only when the chosen resource changes, because this runs on every
      // location update.
      imageButtonRecord.setImageDrawable(getDrawable(iconRes));
    }
  }

  /**
   * 记录按钮点击
   */
  private void onRecordButtonClick()
  {
    ImageButton imageButtonRecord = (ImageButton)findViewById(R.id.imageButton_Record);

    // Pressing while selected cancels the capture: it deselects, unchecks the laser switch and
    // releases busy, and no sample is added.
    if (imageButtonRecord.isSelected())
    {
      // Stop
      imageButtonRecord.setSelected(false);
      ((CustomCheckButton)findViewById(R.id.checkButton_Laser)).setChecked(false);
      // setBusy(false) pairs with the setBusy(true) made when the capture started.
      setBusy(false);
    }
    else
    {
      // Recording is refused once two samples exist; updateCalibrationResult shows a result only
      // at exactly two.
      if (recordedSamples.size() >= 2)
        return;

      // Bit 2 of the tilt state must be set, e.g. 0x0003 passes while 0x0001 shows the not-ready
      // message and nothing starts.
      if ((LocationManager2.getInstance().getTiltState() & 2) <= 0)
      {
        showMessage(getString(R.string.string_ins_status_not_Ready));
        return;
      }

      // Start
      setBusy(true);
      imageButtonRecord.setSelected(true);
      // Selection is set before the command is sent, so the next LocationUpdateEvent begins
      // polling for a record.
      DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(
          TextFormat.format2("laser,%d", 5))));
    }

    // Runs after both branches so the icon matches the new selection state at once.
    updateRecordButtonIcon();
  }

  /**
   * Every close path through finish(), including Back and a successful Apply, switches the laser
   * off first if it is still enabled.
   */
  @Override
  public void finish()
  {
    // The off command is sent only while laserEnabled is true, so a laser already switched off
    // gets no second command.
    if (laserEnabled)
    {
      // 发送激光关闭命令
      DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(
          TextFormat.format2("laser,%d", 2))));
    }
    super.finish();
  }

  /**
   * Event-bus callback that refreshes only the title's power display.
   */
  public void onEventMainThread(TitleRefreshEvent event)
  {
    CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
    customSurveyTitle.refreshPower();
  }

  /**
   * Main-thread handler for each location update: it may set the base point, refreshes the title,
   * accuracy prompt and icon, and drives the sample capture.
   */
  public void onEventMainThread(LocationUpdateEvent event)
  {
    if (event == null)
      return;

    // The base point is set before the NEH check, so a null NEH leaves basePoint updated but
    // pendingPointUpdate still true, and the next update tries again.
    if (pendingPointUpdate)
    {
      if (basePoint == null)
      {
        basePoint = new tagBLHCoord();
      }
      // Copies the current location into the base point object, as onActivityResult does for a
      // chosen point.
      basePoint.set(LocationManager2.getInstance().getBlhCoord());
      tagNEhCoord neCoord = LocationManager2.getInstance().getNehCoord();
      // The location has no NEH value, so the display is not rebuilt this time.
      if (neCoord == null)
        return;

      pendingPointUpdate = false;
      updateCalibrationResult();

      UnitType unitType = ProjectManager.getInstance().getUnitType();

      CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutPoint);
      viewListLayout.setName("");
      viewListLayout.clearItems();
      if (SettingsStore.getInstance().isDisplayNorthFirst())
      {
        viewListLayout.addLabelTextItem(3,
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getNorth()))),
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getEast()))),
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h),
                TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getHeight()))), "");
      }
      else
      {
        viewListLayout.addLabelTextItem(3,
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getEast()))),
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getNorth()))),
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h),
                TextFormat.formatDefault(unitType.convertFromMeters(neCoord.getHeight()))), "");
      }
    }

    // The title status is refreshed on every update, whether or not a point was pending.
    CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
    customSurveyTitle.refreshStatus();

    // The sigma line appears only once the yaw RMS exceeds 0.0001; once shown, nothing here hides
    // it again.
    if (LocationManager2.getInstance().getRmsYaw() > 0.0001)
    {
      setTextViewText(R.id.textView_Prompt, TextFormat.format2("σP:%s σR:%s σY:%s",
          TextFormat.formatFixed(LocationManager2.getInstance().getRmsPitch(), 3),
          TextFormat.formatFixed(LocationManager2.getInstance().getRmsRoll(), 3),
          TextFormat.formatFixed(LocationManager2.getInstance().getRmsYaw(), 3)));
      // Visibility is changed only when the prompt is still GONE, so later updates just refresh
      // the text.
      if (getViewVisibility(R.id.textView_Prompt) == View.GONE)
        setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
    }

    // 更新记录按钮图标
    updateRecordButtonIcon();

    // 如果处于记录状态，检查是否有新记录
    ImageButton imageButtonRecord = (ImageButton)findViewById(R.id.imageButton_Record);
    // While recording, each update posts message 0, and the handler keeps trying until getRecord
    // returns a sample.
    if (imageButtonRecord.isSelected())
    {
      messageHandler.sendEmptyMessage(0);
    }
  }

  /**
   * Only config events of type 48 are read; any other type leaves the offsets as they were.
   */
  public void onEventMainThread(ConfigEvent event)
  {
    if (event != null && event.getType() == 48)
    {
      // Fields 2–4 of the comma-split content are parsed as doubles and replace the offsets used
      // by later calibration computations.
      DelimitedRecord record = new DelimitedRecord();
      record.split(event.getContent(), ",");
      // 第 2~4 个字段为 XYZ 偏移
      calibrationOffsetX = record.getDouble(2);
      calibrationOffsetY = record.getDouble(3);
      calibrationOffsetZ = record.getDouble(4);
    }
  }


  /**
   * Handler for messages posted by the location-update handler (0) and by waittingListener (1);
   * created with the activity, so it handles them on the main thread.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case 0:
        {
          // A null record returns without deselecting, so the capture stays armed for the next
          // location update.
          SurveyRecord newRecord = LocationManager2.getInstance().getRecord();
          if (newRecord == null)
            return;

          ImageButton imageButtonRecord = (ImageButton)findViewById(R.id.imageButton_Record);
          // Capture only proceeds while still selected; a cancel between posting and handling
          // drops the message.
          if (!imageButtonRecord.isSelected())
            return;

          // Deselecting before the add means one press stores exactly one sample, even if several
          // messages are queued.
          imageButtonRecord.setSelected(false);

          // The sample is appended and the result recomputed; on the second sample the Δ values
          // and averaged offset appear if a base point is set.
          recordedSamples.add(newRecord);
          updateCalibrationResult();

          setBusy(false);
        }
        break;

        // Posted by waittingListener after the offset command succeeds; finish() then switches the
        // laser off if it is still enabled.
        case 1:
          finish();
          break;
      }
    }
  };
}
