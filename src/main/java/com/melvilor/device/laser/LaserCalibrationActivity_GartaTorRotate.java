/*
 * Runs a laser calibration screen. On creation it switches the device laser on and queues a
 * get-all query and a motor-position query; the user then captures two location samples with a
 * draggable record button and picks a base point. On each LocationUpdateEvent the status is
 * refreshed, and while the record button is selected message 0 is posted so the handler stores the
 * latest record. Once two samples and a base point exist, refreshResults turns each sample into a
 * phase point, converts it to local coordinates around the base point, runs the library
 * calibration on both, and averages them. Apply sends that average as a laser,8 sentence, and a
 * successful dismissal posts message 1, which finishes the screen. ConfigEvent types 48 and 49
 * fill the offset and parameter fields, and the offsets feed the calibration.
 */
package com.melvilor.device.laser;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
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
import com.melvilor.device.location.LocationManager;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CoordOffset;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointItem;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

import app.device.control.ConfigEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.util.ArrayList;

/**
 * 基于 gartator tiltlaserlibrary 的激光标定界面。
 */
public class LaserCalibrationActivity_GartaTorRotate extends CommonEventBaseActivity
    implements ItemClickListener, View.OnClickListener {

  // ── 状态 ──
  private boolean laserEnabled = false;

  // 从设备读回的偏移量
  private double offsetX = 0.0;
  /**
   * The offsets stay 0.0 until a type-48 ConfigEvent arrives. refreshResults passes them unchanged
   * into both calibration calls, so a result computed before that event uses zero offsets.
   */
  private double offsetY = 0.0;
  private double offsetZ = 0.0;

  // 从设备读回的仪器参数
  private double paramRoll = 0.0;
  /**
   * These are filled in order from fields 1 to 6 of a type-49 ConfigEvent and are otherwise left
   * at 0.0.
   */
  private double paramPitch = 0.0;
  private double paramYaw = 0.0;
  private double paramDistance = 0.0;
  private double paramHeight = 0.0;
  private double paramScale = 0.0;

  // 已记录的样本
  private ArrayList<SurveyRecord> recordedSamples = new ArrayList<>();

  // 计算结果（两组平均值）
  private double resultX = 0.0;
  /**
   * Only refreshResults writes these, as the per-axis mean of the two calibration results.
   * sendOffsetCommand formats them to four decimals.
   */
  private double resultY = 0.0;
  private double resultZ = 0.0;

  // 基点
  private boolean pendingPointSelect = false;
  /**
   * The base point is set from a library or surveyed point in onActivityResult, or from the
   * current fix in the location handler. It is created once and afterwards overwritten in place
   * with copyFrom, so the same object is reused for every later selection.
   */
  private tagBLHCoord basePoint = null;

  /**
   * This listener is attached only for the Apply command; the startup queries pass null instead.
   * As a result, only a successful offset write closes the screen, and it does so by posting
   * message 1 rather than calling finish directly.
   */
  CustomCommandWaittingLayout.WaittingListener commandListener =
      new CustomCommandWaittingLayout.WaittingListener() {
        @Override
        public void onStopped() {}

        @Override
        public void onDismissed(boolean bSuccess) {
          if (bSuccess) {
            if (null != messageHandler) {
              messageHandler.sendEmptyMessage(1);
            }
          }
        }
      };

  /**
   * This flag makes showRecordButton do its work once; onConfigurationChanged clears it so the
   * body runs again.
   */
  private boolean recordButtonReady = false;
  private int lastInsState = 0;
  /**
   * These two fields cache what was last shown so updateRecordButtonImage only touches the views
   * on a change. The starting value of -1 is not a valid resource id, so the first call always
   * sets an image.
   */
  private int lastButtonImage = -1;

  /**
   * The handler is built during construction with the no-argument constructor, so it uses the
   * looper of the thread that creates the activity. Message 0 captures a sample and message 1
   * closes the screen.
   */
  private Handler messageHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case 0: {
              // The record is read from LocationManager when the message is handled, not taken
              // from the event that caused the message to be posted.
              SurveyRecord surveyRecord =
                  LocationManager.getInstance().getLatestRecord();
              // With no record yet, the button stays selected and the next location update posts
              // message 0 again, so the capture retries.
              if (surveyRecord == null) {
                return;
              }
              ImageButton imageButton_Record =
                  (ImageButton) findViewById(R.id.imageButton_Record);
              // Several updates can queue message 0 before one is handled. Only the first handled
              // message finds the button selected; the rest return here, so one capture adds at
              // most one sample.
              if (!imageButton_Record.isSelected()) {
                return;
              }
              imageButton_Record.setSelected(false);
              // Appending and then refreshing updates the n/2 counter. On the second sample it
              // also runs the calibration if a base point is already set.
              recordedSamples.add(surveyRecord);
              refreshResults();
              setRecordingState(false);
              break;
            }
            case 1: {
              // finish is overridden below, so closing this way also sends laser,2 when the laser
              // flag is on.
              finish();
              break;
            }
            default:
              break;
          }
        }
      };

  // ════════════════════════════════════════════════════════════════
  //  初始化
  // ════════════════════════════════════════════════════════════════

  private void initRecordButtonDrag() {
    // The touch listener takes over the button's input. It either drags the button around its
    // parent or, if the finger never moved past the threshold, treats the release as a click.
    ImageButton imageButton_Record =
        (ImageButton) findViewById(R.id.imageButton_Record);
    imageButton_Record.setOnTouchListener(
        new View.OnTouchListener() {

          // The button size comes from a dimension resource and the margin is 36 dp converted to
          // pixels. The drag keeps the button centre at least that margin away from every parent
          // edge.
          private final int MAIN_RECORD_BUTTON_SIZE =
              getResources()
                  .getDimensionPixelSize(R.dimen.main_record_button_size);
          private final int MAIN_RECORD_BUTTON_MARGIN =
              AppUtils.dpToPx(LaserCalibrationActivity_GartaTorRotate.this, 36);

          // One LayoutParams object is reused for every move, and each move overwrites all four of
          // its margins.
          RelativeLayout.LayoutParams layoutParams_RecordButton =
              new RelativeLayout.LayoutParams(
                  MAIN_RECORD_BUTTON_SIZE, MAIN_RECORD_BUTTON_SIZE);

          float lastX;
          float lastY;

          float buttonCenterX;
          float buttonCenterY;

          boolean isMoving = false;

          // This is a strict bounds test in the parent's coordinates, so a point exactly on an
          // edge counts as outside, and a null view gives false.
          boolean isInsideView(float x, float y, View targetView) {
            if (targetView == null) {
              return false;
            } else {
              return x > targetView.getLeft()
                  && x < targetView.getRight()
                  && y > targetView.getTop()
                  && y < targetView.getBottom();
            }
          }

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            final View parentView = (View) imageButton_Record.getParent();

            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are used so that the deltas stay stable while the button
                // itself moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                isMoving = false;
                // The centre comes from the current layout position. The int sum is halved with
                // integer division before widening to float; for example, left 100 and right 251
                // give 175, not 175.5.
                buttonCenterX =
                    (imageButton_Record.getLeft()
                            + imageButton_Record.getRight())
                        / 2;
                buttonCenterY =
                    (imageButton_Record.getTop()
                            + imageButton_Record.getBottom())
                        / 2;

                imageButton_Record.setPressed(true);
                break;
              }

              case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;

                // Once either axis passes 8 pixels, the gesture becomes a drag for the rest of the
                // touch. The delta that crossed the threshold is still applied in this same event,
                // because dx and dy were computed before the reset.
                if (!isMoving) {
                  if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                    isMoving = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                  }
                }

                if (isMoving) {
                  // Each of these four checks abandons the whole move, leaving the centre and the
                  // reference point unchanged, so the next event measures from the last accepted
                  // position. For example, with a 108 px margin, a centre x of 120 and a dx of
                  // -20, the new x of 100 is below 108 and the move is dropped.
                  if (buttonCenterX + dx
                      < MAIN_RECORD_BUTTON_MARGIN) break;

                  if (parentView.getWidth()
                      - (buttonCenterX + dx)
                      < MAIN_RECORD_BUTTON_MARGIN) break;

                  if (buttonCenterY + dy
                      < MAIN_RECORD_BUTTON_MARGIN) break;

                  if (parentView.getHeight()
                      - (buttonCenterY + dy)
                      < MAIN_RECORD_BUTTON_MARGIN) break;

                  buttonCenterX += dx;
                  buttonCenterY += dy;

                  // Margins place the button by its distance from both parent edges: left = centre
                  // − S/2 and right = width − (centre + S/2), where S/2 uses integer division on
                  // the button size.
                  float margin_left = buttonCenterX - MAIN_RECORD_BUTTON_SIZE / 2;
                  float margin_top = 0;
                  float margin_right =
                      parentView.getWidth()
                          - (buttonCenterX + MAIN_RECORD_BUTTON_SIZE / 2);
                  float margin_bottom = 0;

                  // When the full-size box would cross the left edge, it is shrunk symmetrically
                  // around the centre: left becomes 0 and right becomes width − 2·centre. For
                  // example, width 1000 and centre 50 give right 900, so the box is 100 wide.
                  if (margin_left < 0) {
                    margin_right = parentView.getWidth() - (buttonCenterX * 2);
                    margin_left = 0;
                  } else if (margin_right < 0) {
                    // This is the mirror case for the right edge: left becomes width − 2·(width −
                    // centre). For example, width 1000 and centre 960 give left 920 and a box 80
                    // wide.
                    margin_left = parentView.getWidth() - (parentView.getWidth() - buttonCenterX) * 2;
                    margin_right = 0;
                  }

                  margin_top = buttonCenterY - MAIN_RECORD_BUTTON_SIZE / 2;
                  margin_bottom = parentView.getHeight() - (buttonCenterY + MAIN_RECORD_BUTTON_SIZE / 2);

                  // The same symmetric shrinking is applied vertically against the top and bottom
                  // edges.
                  if (margin_top < 0) {
                    margin_bottom = parentView.getHeight() - (buttonCenterY * 2);
                    margin_top = 0;
                  } else if (margin_bottom < 0) {
                    margin_top = parentView.getHeight() - (parentView.getHeight() - buttonCenterY) * 2;
                    margin_bottom = 0;
                  }

                  // If clipping left the box non-square, all four margins are recomputed from the
                  // smaller side around the same centre. For example, extents of 100 and 160
                  // become a 100 by 100 box.
                  float button_width = parentView.getWidth() - margin_left - margin_right;
                  float button_height = parentView.getHeight() - margin_top - margin_bottom;
                  if (button_width != button_height) {
                    float button_size = Math.min(button_width, button_height);

                    margin_right = parentView.getWidth() - (buttonCenterX + button_size / 2);
                    margin_left = buttonCenterX - button_size / 2;
                    margin_top = buttonCenterY - button_size / 2;
                    margin_bottom = parentView.getHeight() - (buttonCenterY + button_size / 2);
                  }

                  // The int casts truncate each margin toward zero.
                  layoutParams_RecordButton.setMargins((int)margin_left, (int)margin_top, (int)margin_right, (int)margin_bottom);

                  imageButton_Record.setLayoutParams(layoutParams_RecordButton);

                  // The reference point moves only after an accepted move, matching the early
                  // breaks above.
                  lastX = event.getRawX();
                  lastY = event.getRawY();
                }
                break;
              }

              case MotionEvent.ACTION_UP: {
                // A touch that never became a drag is forwarded to the activity's onClick with the
                // button as the view, which toggles recording.
                if (!isMoving) {
                  LaserCalibrationActivity_GartaTorRotate.this.onClick(
                      imageButton_Record);
                }

                imageButton_Record.setPressed(false);

                break;
              }

              default:
                break;
            }
            // Every event is consumed, so pressed state is managed by hand: it is set on down and
            // cleared on up.
            return true;
          }
        });
  }

  /**
   * This runs on window focus changes and after configuration changes, but makes the button
   * visible only once per reset of the flag.
   */
  private void showRecordButton() {
    if (!recordButtonReady) {
      ImageButton imageButton_Record =
          (ImageButton) findViewById(R.id.imageButton_Record);

      Rect r = new Rect();
      this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
      imageButton_Record.setVisibility(View.VISIBLE);
      recordButtonReady = true;
    }
  }

  // ════════════════════════════════════════════════════════════════
  //  生命周期
  // ════════════════════════════════════════════════════════════════

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_laser_calibration_good_survey_ratate);

    // Order matters here. setupViews sends laser,1 and wires the views. The drag listener comes
    // next, and the initial refresh shows 0/2 with Clear and Apply disabled.
    setupViews();
    initRecordButtonDrag();
    refreshResults();

    // 查询激光参数与电机位置
    {
      // Both queries replace whatever the shared response handler held. The waiting layout then
      // runs them with a null listener, so completing this startup sequence never closes the
      // screen.
      ArrayList<CommandItem> readableCommandArray = new ArrayList<>();
      CommandItem cmd = new CommandItem();
      cmd.command = GartaTorCommand.buildSentence("laser,9"); // Get All
      cmd.responseHeader = "$laser,9";
      cmd.waitMode = 3;
      cmd.timeout = 5;
      cmd.description = getString(R.string.command_function_set_getall_output);
      readableCommandArray.add(cmd);

      CommandItem cmdMotor = new CommandItem();
      cmdMotor.command = GartaTorCommand.buildSentence("get_motor_position,");
      cmdMotor.responseHeader = "$get_motor_position,";
      cmdMotor.waitMode = 3;
      cmdMotor.timeout = 5;
      cmdMotor.description = getString(R.string.command_function_set_getall_output);
      readableCommandArray.add(cmdMotor);

      CommandResponseHandler.getInstance().replaceItems(readableCommandArray);

      CustomCommandWaittingLayout commandWaittingLayout =
          (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      commandWaittingLayout.setOnCommandListener(null);
      commandWaittingLayout.start();
    }
  }

  @Override
  public void finish() {
    // Every close through this method, including Back, message 1 and the Apply success, sends
    // laser,2 when the flag says the laser was left on.
    if (laserEnabled) {
      DeviceConnectionManager.getInstance()
          .sendString(
              TextFormat.format2(
                  "%s\r\n",
                  GartaTorCommand.buildSentence(
                      TextFormat.format2(
                          "laser,%d",
                          2))));
    }
    super.finish();
  }

  // ════════════════════════════════════════════════════════════════
  //  View 初始化
  // ════════════════════════════════════════════════════════════════

  private void setupViews() {
    setClickListener(R.id.button_Apply, this);
    setClickListener(R.id.button_Clear, this);
    setClickListener(R.id.button_Back, this);
    setClickListener(R.id.linearLayout_Antenna, this);

    CustomTextViewLayoutSelectEdit layoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Limit);
    // These are preset choices for the bias limit. refreshResults reads this field back as the
    // threshold when colouring the deltas.
    layoutSelectEdit.addLabelArray(new String[] {"0.05", "0.07", "0.1", "0.15", "0.2"});
    layoutSelectEdit.isValidText("0.1");

    // 开启激光
    laserEnabled = true;
    // The laser is switched on unconditionally and the checkbox is checked right after, so the
    // flag, the checkbox and the device all start in the on state.
    DeviceConnectionManager.getInstance()
        .sendString(
            TextFormat.format2(
                "%s\r\n",
                GartaTorCommand.buildSentence(
                    TextFormat.format2(
                        "laser,%d",
                        1))));

    CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_Laser);
    checkButton.setChecked(true);
    checkButton.setOnCheckedChangeListener(
        new CustomCheckButton.CheckedChangeListener() {
          @Override
          public void onCheckedChanged(Button buttonView, boolean isChecked) {
            // Code 1 turns the laser on and 2 turns it off, the same codes used in setupViews and
            // finish. The flag follows the checkbox so that finish knows whether to send the off
            // command.
            laserEnabled = isChecked;
            DeviceConnectionManager.getInstance()
                .sendString(
                    TextFormat.format2(
                        "%s\r\n",
                        GartaTorCommand.buildSentence(
                            TextFormat.format2(
                                "laser,%d",
                                isChecked
                                    ? 1
                                    : 2))));
          }
        });

    // 天线高
    UnitType unitType = ProjectManager.getInstance().getUnitType();
    // There are two display forms. The first shows the height, the unit and the measure-type name.
    // The second shows the antenna height plus the rest of the total height; for example, a total
    // of 1.95 and an antenna height of 1.8 give a second number of 0.15.
    setViewText(R.id.textView_AntennaValue,
        AppUtils.getAppConfig().isShowAntennaMeasureType()
            ? TextFormat.format2(
                "%s%s[%s]",
                TextFormat.formatWithPrecision(
                        unitType.convertFromMeters(
                            AntennaConfig.getInstance().getAntennaHeight()),
                        true),
                unitType.getSymbol(),
                AntennaConfig.getInstance().getMeasureType().getName())
            : TextFormat.format2(
                "%s+%s%s",
                TextFormat.formatWithPrecision(
                        unitType.convertFromMeters(
                            AntennaConfig.getInstance().getAntennaHeight()),
                        true),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        AntennaConfig.getInstance().getTotalHeight()
                            - AntennaConfig.getInstance().getAntennaHeight())),
                unitType.getSymbol()));

    // 点列表
    CustomTextViewListLayout pointLayout =
        (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
    pointLayout.setName("");
    // A placeholder row with empty N, E and H labels is shown until a base point is chosen.
    pointLayout.addLabelTextItem(
        3,
        TextFormat.format2(
            "%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
        TextFormat.format2(
            "%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
        TextFormat.format2(
            "%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
        "");

    // 库选点
    if (ProjectManager.getInstance().isProjectOpen()) {
      // Tapping the row opens the point library in select mode. The request code is the row's view
      // id, which onActivityResult compares to recognise a base-point result.
      pointLayout.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent();
              intent.putExtra(
                  "PointLibraryMode",
                  PointLibraryMode.MODE_SELECT_POINT.getValue());
              intent.setClass(
                  LaserCalibrationActivity_GartaTorRotate.this,
                  PointLibraryActivityV2.class);
              startActivityForResult(
                  intent, pointLayout.getId());
            }
          });
    }

    // Right-click selection is offered when the configuration allows library selection or when no
    // project is open. It opens the library the same way as a plain tap.
    if (isRightClickSelectAllowed()) {
      pointLayout.setOnRightClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent();
              intent.putExtra(
                  "PointLibraryMode",
                  PointLibraryMode.MODE_SELECT_POINT.getValue());
              intent.setClass(
                  LaserCalibrationActivity_GartaTorRotate.this,
                  PointLibraryActivityV2.class);
              startActivityForResult(
                  intent, pointLayout.getId());
            }
          });
      pointLayout.setRightBackground(R.drawable.icon_list_select);
    }

    if (ProjectManager.getInstance().isProjectOpen()) {
      pointLayout.setFuncBackground(R.drawable.icon_location);
      pointLayout.setOnFuncClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // If checkOverTime returns true, the click is aborted before the survey screen
              // opens.
              if (DeviceConnectionManager.getInstance()
                  .checkOverTime(
                      MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) return;

              Intent intent = new Intent();
              // The survey screen is asked to return the surveyed point. It comes back under the
              // same request code as a library pick, so both paths end in the same base-point
              // branch.
              intent.putExtra("ReturnSurveyPoint", true);
              intent.putExtra("SavePointPrompt", true);
              intent.setClass(
                  LaserCalibrationActivity_GartaTorRotate.this,
                  TextPointSurveyActivity.class);
              startActivityForResult(
                  intent, pointLayout.getId());
            }
          });
      pointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
      pointLayout.setOnFunc2ClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Selecting from the work mode also reuses the row id as the request code.
              startWorkMode(
                  WorkMode2.WORK_MODE_SELECT_POINT,
                  pointLayout.getId());
            }
          });
    }

    CustomToolMenuHorizontal customToolMenuHorizontal =
        (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
    // The bottom menu is rebuilt with a single electronic bubble item, and this activity receives
    // its clicks through onItemClick.
    customToolMenuHorizontal.clearItems();
    customToolMenuHorizontal.addMenuItem(
        FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
    customToolMenuHorizontal.setToolMenuClickListener(this);
    customToolMenuHorizontal.relayoutButtons();
  }

  private boolean isRightClickSelectAllowed() {
    // This returns true whenever no project is open, whatever the configuration flag says.
    return AppUtils.getAppConfig().isAllowPointLibrarySelect()
        || !ProjectManager.getInstance().isProjectOpen();
  }

  // ════════════════════════════════════════════════════════════════
  //  发送偏移量到设备
  // ════════════════════════════════════════════════════════════════

  private void sendOffsetCommand() {
    // Apply needs two samples and a base point; without them nothing is sent. resultX, resultY
    // and resultZ keep whatever refreshResults last wrote, which is 0.0 until two samples and a
    // base point have both been set.
    if (recordedSamples.size() < 2 || basePoint == null) return;

    ArrayList<CommandItem> cmds = new ArrayList<>();
    CommandItem cmd = new CommandItem();
    // The offsets are formatted to four decimals; for example, 0.123456 is sent as 0.1235.
    cmd.command = GartaTorCommand.buildSentence(
        TextFormat.format2(
            "laser,8,%.4f,%.4f,%.4f",
            resultX,
            resultY,
            resultZ));
    cmd.responseHeader = "$laser,8";
    cmd.waitMode = 3;
    cmd.timeout = 5;
    cmd.description = getString(R.string.string_laser_offset);
    cmds.add(cmd);
    // Unlike the startup queries, this run attaches commandListener, so a successful reply posts
    // message 1 and the screen closes.
    CommandResponseHandler.getInstance().replaceItems(cmds);
    CustomCommandWaittingLayout w =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    w.setOnCommandListener(commandListener);
    w.start();
  }

  private void toggleRecording() {
    ImageButton imageButton_Record = (ImageButton) findViewById(R.id.imageButton_Record);
    // Pressing while selected cancels a pending capture without adding a sample, and also unchecks
    // the laser checkbox.
    if (imageButton_Record.isSelected()) {
      imageButton_Record.setSelected(false);
      CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_Laser);
      checkButton.setChecked(false);
      setRecordingState(false);
    } else {
      // Starting a capture is refused once two samples exist, because refreshResults and Apply
      // both demand a size of exactly 2.
      if (recordedSamples.size() >= 2) return;

      // 惯导状态位 0x2 表示 INS 就绪
      if ((LocationManager.getInstance().getTiltState()
          & 2)
          <= 0) {
        showToast(getString(R.string.string_ins_status_not_Ready));
        return;
      }

      // The button is selected and laser,5 is sent only after the INS check passes. The sample
      // itself arrives later, through message 0 on a following location update.
      setRecordingState(true);
      imageButton_Record.setSelected(true);
      DeviceConnectionManager.getInstance()
          .sendString(
              TextFormat.format2(
                  "%s\r\n",
                  GartaTorCommand.buildSentence(
                      TextFormat.format2(
                          "laser,%d",
                          5))));
    }
    // The image is refreshed on both branches, so the stop image appears or disappears at once
    // rather than on the next update.
    updateRecordButtonImage();
  }

  // ════════════════════════════════════════════════════════════════
  //  刷新
  // ════════════════════════════════════════════════════════════════

  /** 重新计算并刷新结果面板。 批量标定结果为两组偏移的平均值，偏差为两组计算结果的差异。 */
  private void refreshResults() {
    // Progress reads as the count over 2, for example 1/2. Clear needs at least one sample and
    // Apply exactly two, while sendOffsetCommand additionally needs a base point.
    setViewText(R.id.editText_Progress,
        TextFormat.format2(
            "%d/2", recordedSamples.size()));
    setViewEnabled(R.id.button_Clear, recordedSamples.size() > 0);
    setViewEnabled(R.id.button_Apply, recordedSamples.size() == 2);

    CustomTextViewListLayout resultLayout =
        (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
    // The panel is cleared on every call, so with fewer than two samples or no base point it stays
    // empty.
    resultLayout.clearItems();

    // With both samples present, the whole calculation reruns on every refresh, including when
    // only the base point changed.
    if (recordedSamples.size() == 2 && basePoint != null) {
      SurveyRecord r1 = recordedSamples.get(0);
      SurveyRecord r2 = recordedSamples.get(1);

      // ── 第一组 ──
      double azi1 = Math.PI * r1.getPitch() / 180;
      // Each stored angle and position value is converted from degrees to radians; for example, 90
      // becomes π/2 ≈ 1.5708. The heading is passed through GeoMath.normalizeAngle before
      // conversion.
      double ele1 = Math.PI * r1.getRoll() / 180;
      double roll1 = Math.PI * GeoMath.normalizeAngle(r1.getHeading()) / 180;
      double roll1Rad = Math.PI * r1.getLatitude() / 180;
      double pitch1Rad = Math.PI * r1.getLongitude() / 180;
      double dist1 = r1.getAltitude();
      // calcPhasePoint receives the negated azi and ele values, while the calibration calls
      // further down receive them without negation.
      CoordinatePoint phasePoint1 = LaserFunction.calcPhasePoint(
          roll1Rad, pitch1Rad, dist1, -azi1, -ele1, roll1, r1.getAntennaHeight());

      // ── 第二组 ──
      double azi2 = Math.PI * r2.getPitch() / 180;
      // The second sample goes through exactly the same conversions as the first.
      double ele2 = Math.PI * r2.getRoll() / 180;
      double roll2 = Math.PI * GeoMath.normalizeAngle(r2.getHeading()) / 180;
      double roll2Rad = Math.PI * r2.getLatitude() / 180;
      double pitch2Rad = Math.PI * r2.getLongitude() / 180;
      double dist2 = r2.getAltitude();
      CoordinatePoint phasePoint2 = LaserFunction.calcPhasePoint(
          roll2Rad, pitch2Rad, dist2, -azi2, -ele2, roll2, r2.getAntennaHeight());

      // ── GPS天线点（从记录的 BLH 坐标获取） ──
      tagBLHCoord ant1BLH = r1.getBLHCoord();
      // The phase point's B and L are converted from radians back to degrees before being stored;
      // H is stored as returned.
      ant1BLH.setLatitude(phasePoint1.B * 180.0 / Math.PI);
      ant1BLH.setLongitude(phasePoint1.L * 180.0 / Math.PI);
      ant1BLH.setAltitude(phasePoint1.H);

      tagBLHCoord ant2BLH = r2.getBLHCoord();
      ant2BLH.setLatitude(phasePoint2.B * 180.0 / Math.PI);
      ant2BLH.setLongitude(phasePoint2.L * 180.0 / Math.PI);
      ant2BLH.setAltitude(phasePoint2.H);

      // 如果有参考点偏移，应用到 BLH
      CoordOffset pr = r1.getCoordOffset();
      // Only the first sample's offset is consulted. When it is present and enabled, it is added
      // component by component to both antenna points.
      if (pr != null && pr.isEnabled()) {
        ant1BLH.setLatitude(ant1BLH.getLatitude() + pr.offset.getLatitude());
        ant1BLH.setLongitude(ant1BLH.getLongitude() + pr.offset.getLongitude());
        ant1BLH.setAltitude(ant1BLH.getAltitude() + pr.offset.getAltitude());
        ant2BLH.setLatitude(ant2BLH.getLatitude() + pr.offset.getLatitude());
        ant2BLH.setLongitude(ant2BLH.getLongitude() + pr.offset.getLongitude());
        ant2BLH.setAltitude(ant2BLH.getAltitude() + pr.offset.getAltitude());
      }

      // ── BLH → 局部坐标（基点为原点） ──
      tagNEhCoord origin =
          CoordSystemSetting.getInstance()
              .toLocalNEh(basePoint, basePoint.getLongitude(), basePoint.getLatitude());
      // All three conversions use the base point's longitude and latitude as the reference. The
      // base point, converted the same way, supplies the origin values passed to the calibration.
      tagNEhCoord ant1Local =
          CoordSystemSetting.getInstance()
              .toLocalNEh(ant1BLH, basePoint.getLongitude(), basePoint.getLatitude());
      tagNEhCoord ant2Local =
          CoordSystemSetting.getInstance()
              .toLocalNEh(ant2BLH, basePoint.getLongitude(), basePoint.getLatitude());

      // ── 第一组标定 ──
      double[][] result1 =
          LaserFunction.calculateCalibrationParameters(
              azi1, ele1, roll1,
              ant1Local.getNorth(), ant1Local.getEast(), ant1Local.getHeight(),
              origin.getNorth(), origin.getEast(), origin.getHeight(),
              offsetX, offsetY, offsetZ);

      // ── 第二组标定 ──
      double[][] result2 =
          LaserFunction.calculateCalibrationParameters(
              azi2, ele2, roll2,
              ant2Local.getNorth(), ant2Local.getEast(), ant2Local.getHeight(),
              origin.getNorth(), origin.getEast(), origin.getHeight(),
              offsetX, offsetY, offsetZ);

      // ── GartaTor TiltLaserMethod 计算偏差 ──
      double[][] difference = TiltLaserMethod.calculateDifference(result1, result2);

      // Only the first column of the difference matrix is read, and only its magnitudes are kept,
      // so the direction of the disagreement is dropped.
      double biasX = Math.abs(difference[0][0]);
      double biasY = Math.abs(difference[1][0]);
      double biasZ = Math.abs(difference[2][0]);

      // ── 综合结果 = 两组平均值 ──
      resultX = (result1[0][0] + result2[0][0]) / 2.0;
      // These are per-axis means; for example, 0.120 and 0.130 give 0.125. These are the values
      // Apply sends.
      resultY = (result1[1][0] + result2[1][0]) / 2.0;
      resultZ = (result1[2][0] + result2[2][0]) / 2.0;

      // If any one axis exceeds the limit, all three rows turn red. For example, with a limit of
      // 0.1 and biases of 0.02, 0.15 and 0.01, every row is red.
      double limit = getViewDouble(R.id.layoutSelectEdit_Limit);
      int bias_color =
          biasX > limit || biasY > limit || biasZ > limit ? Color.RED : Color.BLACK;

      // The rows are labelled Δx, Δy and Δz and show the biases to four decimals.
      resultLayout.addColoredTextItem(
          "\u0394x", TextFormat.formatFixed(biasX, 4), bias_color);
      resultLayout.addColoredTextItem(
          "\u0394y", TextFormat.formatFixed(biasY, 4), bias_color);
      resultLayout.addColoredTextItem(
          "\u0394z", TextFormat.formatFixed(biasZ, 4), bias_color);
    }
  }

  // ════════════════════════════════════════════════════════════════
  //  Record 按钮
  // ════════════════════════════════════════════════════════════════

  private void updateRecordButtonImage() {
    ImageButton imageButton_Record = (ImageButton) findViewById(R.id.imageButton_Record);

    int image_id;
    // Selection takes precedence over every status: a button waiting for a capture always shows
    // the stop image.
    if (imageButton_Record.isSelected()) {
      image_id = R.drawable.main_menu_survey_record_stop;
    } else {
      // In TPS mode the INS row is hidden and a fixed image is used, whatever the location state.
      if (AppUtils.isTpsMode()) {
        setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
        image_id = R.drawable.main_menu_survey_record_tps;
      } else {
        int insStatus = LocationManager.getInstance().getTiltState();
        setViewVisibility(R.id.linearLayout_ins_state,
            insStatus > 0 ? View.VISIBLE : View.GONE);
        // The status text is rewritten only when the state changes. Because lastInsState starts at
        // 0, a zero state never writes text.
        if (lastInsState != insStatus) {
          lastInsState = insStatus;
          setViewText(R.id.text_ins_state,
              LocationManager.getInsStatusText(insStatus));
        }

        // A valid location with a fix type other than invalid chooses between the INS images and
        // the fix-quality images.
        if (LocationManager.getInstance().isLocationValid()
            && LocationManager.getInstance().getFixType()
            != FixType.FIX_TYPE_INVALID) {
          FixType fixType = LocationManager.getInstance().getFixType();
          if (insStatus > 0) {
            // Bit 0x8000 is tested before bit 2, so a status with both bits set shows the centre
            // image.
            if ((insStatus & 0x8000) > 0) {
              image_id = R.drawable.main_menu_survey_ins_center;
            } else if ((insStatus & 2) > 0) {
              image_id = R.drawable.main_menu_survey_ins_true;
            } else {
              image_id = R.drawable.main_menu_survey_ins_false;
            }
          } else {
            // Without INS status, NMEA parsing shows the INS-false image instead of a fix-quality
            // one.
            if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
              image_id = R.drawable.main_menu_survey_ins_false;
            } else {
              // Fixed and fixed-tap map to the fix image; FRTK, FRTK-tap and DGPS map to float;
              // anything else maps to the single image.
              if (fixType == FixType.FIX_TYPE_FIXED
                  || fixType == FixType.FIX_TYPE_FIXED_TAP) {
                image_id = R.drawable.main_menu_survey_record_fix;
              } else if (fixType == FixType.FIX_TYPE_FRTK
                  || fixType == FixType.FIX_TYPE_FRTK_TAP
                  || fixType == FixType.FIX_TYPE_DGPS) {
                image_id = R.drawable.main_menu_survey_record_float;
              } else {
                image_id = R.drawable.main_menu_survey_record_sigle;
              }
            }
          }
        } else {
          // With no valid location, the INS row is hidden even when the INS status is nonzero.
          setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
          image_id = R.drawable.main_menu_survey_record_invalid;
        }
      }
    }
    // The drawable is reloaded only when the chosen id differs from the cached one, which avoids a
    // reload on every location update.
    if (lastButtonImage != image_id) {
      lastButtonImage = image_id;
      imageButton_Record.setImageDrawable(getDrawable(image_id));
    }
  }

  // ════════════════════════════════════════════════════════════════
  //  事件回调
  // ════════════════════════════════════════════════════════════════

  @Override
  public void onItemClick(View v, int pos) {
    // The menu helper handles every position. For the bubble item, the menu is then rebuilt with
    // only that item.
    SurveyMenuHelper.getInstance().handleMenuAction(pos);

    if (pos == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {
      CustomToolMenuHorizontal customToolMenuHorizontal =
          (CustomToolMenuHorizontal)
              findViewById(R.id.tool_menu_bottom);
      customToolMenuHorizontal.clearItems();
      customToolMenuHorizontal.addMenuItem(
          FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
      customToolMenuHorizontal.relayoutButtons();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The request code is masked to its low 16 bits for this comparison only. A match refreshes
    // the antenna text and returns before super, so super never sees that request.
    if (1774 == (0xffff & requestCode)) {
      UnitType unitType = ProjectManager.getInstance().getUnitType();
      setViewText(R.id.textView_AntennaValue,
          AppUtils.getAppConfig().isShowAntennaMeasureType()
              ? TextFormat.format2(
                  "%s%s[%s]",
                  TextFormat.formatWithPrecision(
                          unitType.convertFromMeters(
                              AntennaConfig.getInstance().getAntennaHeight()),
                          true),
                  unitType.getSymbol(),
                  AntennaConfig.getInstance().getMeasureType().getName())
              : TextFormat.format2(
                  "%s+%s%s",
                  TextFormat.formatWithPrecision(
                          unitType.convertFromMeters(
                              AntennaConfig.getInstance().getAntennaHeight()),
                          true),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          AntennaConfig.getInstance().getTotalHeight()
                              - AntennaConfig.getInstance().getAntennaHeight())),
                  unitType.getSymbol()));
      return;
    }

    super.onActivityResult(requestCode, resultCode, data);

    // Only result code 998 with non-null data carries a point. Any other result ends here, after
    // super.
    if (resultCode == 998 && data != null) {
      long pointID = data.getLongExtra("ObjectID", -1);
      String strPointName = "";
      tagNEhCoord tagPointCoord = null;
      tagBLHCoord tagPointBLH = null;
      // A non-negative ObjectID loads the point from the project database, and a missing record
      // ends the handling. Otherwise the coordinates come from extras, each defaulting to 0.0.
      if (pointID >= 0) {
        PointItem pr = ProjectDatabase.getInstance().getPointById(pointID);
        if (pr == null) return;
        strPointName = pr.name;
        tagPointCoord = pr.getNEhCoord();
        tagPointBLH = pr.getBLHCoord();
      } else {
        tagPointBLH = new tagBLHCoord();
        tagPointBLH.setLatitude(data.getDoubleExtra("Latitude", 0.0));
        tagPointBLH.setLongitude(data.getDoubleExtra("Longitude", 0.0));
        tagPointBLH.setAltitude(data.getDoubleExtra("Altitude", 0.0));

        tagPointCoord = new tagNEhCoord();
        tagPointCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
        tagPointCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
        tagPointCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
      }

      // Only a result for the point row's request code updates the base point. A point returned
      // under any other request code is read and then discarded.
      if (R.id.viewListLayoutPoint == requestCode && tagPointCoord != null) {
        // The chosen point is copied into basePoint, and results are recomputed before the row is
        // redrawn.
        if (basePoint == null) basePoint = new tagBLHCoord();
        basePoint.copyFrom(tagPointBLH);
        refreshResults();

        UnitType unitType = ProjectManager.getInstance().getUnitType();
        CustomTextViewListLayout pointLayout =
            (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
        pointLayout.setName(strPointName);
        pointLayout.clearItems();
        // Row order follows the north-first setting, with height always third.
        if (SoftwareSettings.getInstance().isNorthFirst()) {
          pointLayout.addLabelTextItem(
              3,
              TextFormat.format2(
                  "%s:%s",
                  AppUtils.getStringRes(R.string.string_n),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          tagPointCoord.getNorth()))),
              TextFormat.format2(
                  "%s:%s",
                  AppUtils.getStringRes(R.string.string_e),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          tagPointCoord.getEast()))),
              TextFormat.format2(
                  "%s:%s",
                  AppUtils.getStringRes(R.string.string_h),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          tagPointCoord.getHeight()))),
              "");
        } else {
          pointLayout.addLabelTextItem(
              3,
              TextFormat.format2(
                  "%s:%s",
                  AppUtils.getStringRes(R.string.string_e),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          tagPointCoord.getEast()))),
              TextFormat.format2(
                  "%s:%s",
                  AppUtils.getStringRes(R.string.string_n),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          tagPointCoord.getNorth()))),
              TextFormat.format2(
                  "%s:%s",
                  AppUtils.getStringRes(R.string.string_h),
                  TextFormat.formatDefault(
                      unitType.convertFromMeters(
                          tagPointCoord.getHeight()))),
              "");
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imageButton_Record:
        toggleRecording();
        break;
      case R.id.button_Apply:
        sendOffsetCommand();
        break;
      case R.id.button_Clear:
        // Clear empties the samples but keeps the base point, so two new captures are computed
        // against the same base.
        recordedSamples.clear();
        refreshResults();
        break;
      case R.id.button_Back:
        finish();
        break;
      case R.id.linearLayout_Antenna:
        // The antenna setting is opened through the menu helper rather than by starting an
        // activity here.
        SurveyMenuHelper.getInstance()
            .handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
        break;
      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Resetting the flag lets showRecordButton run its body again after the change.
    recordButtonReady = false;
    showRecordButton();
  }

  /** 每次 GPS/INS 更新时刷新（初始状态监控）。 */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (event == null) return;

    // 待选点时以当前位置作为基点
    if (pendingPointSelect) {
      // While a pick is pending, the current position becomes the base point. If no local
      // coordinate is available, the method returns here with the flag still set, so the next
      // update retries; by then basePoint has already been overwritten.
      if (basePoint == null) basePoint = new tagBLHCoord();
      basePoint.copyFrom(LocationManager.getInstance().getBLHCoord());

      tagNEhCoord tagPointCoord = LocationManager.getInstance().getNEhCoord();
      if (tagPointCoord == null) return;

      // The flag is cleared only after both coordinates are present.
      pendingPointSelect = false;
      refreshResults();
      UnitType unitType = ProjectManager.getInstance().getUnitType();
      CustomTextViewListLayout pointLayout =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
      pointLayout.setName("");
      pointLayout.clearItems();
      if (SoftwareSettings.getInstance().isNorthFirst()) {
        pointLayout.addLabelTextItem(
            3,
            TextFormat.format2(
                "%s:%s",
                AppUtils.getStringRes(R.string.string_n),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        tagPointCoord.getNorth()))),
            TextFormat.format2(
                "%s:%s",
                AppUtils.getStringRes(R.string.string_e),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        tagPointCoord.getEast()))),
            TextFormat.format2(
                "%s:%s",
                AppUtils.getStringRes(R.string.string_h),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        tagPointCoord.getHeight()))),
            "");
      } else {
        pointLayout.addLabelTextItem(
            3,
            TextFormat.format2(
                "%s:%s",
                AppUtils.getStringRes(R.string.string_e),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        tagPointCoord.getEast()))),
            TextFormat.format2(
                "%s:%s",
                AppUtils.getStringRes(R.string.string_n),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        tagPointCoord.getNorth()))),
            TextFormat.format2(
                "%s:%s",
                AppUtils.getStringRes(R.string.string_h),
                TextFormat.formatDefault(
                    unitType.convertFromMeters(
                        tagPointCoord.getHeight()))),
            "");
      }
    }

    CustomSurveyTitle m_customSurveyTitle =
        (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
    m_customSurveyTitle.refreshStatus();

    // The sigma line appears once the yaw sigma exceeds 0.0001. This method never hides it again,
    // so it keeps its last text when the sigma drops.
    if (LocationManager.getInstance().getSigmaYaw() > 0.0001) {
      setViewText(R.id.textView_Prompt,
          TextFormat.format2(
              "σP:%s σR:%s σY:%s",
                  TextFormat.formatFixed(LocationManager.getInstance().getSigmaPitch(), 3),
                  TextFormat.formatFixed(LocationManager.getInstance().getSigmaRoll(), 3),
                  TextFormat.formatFixed(LocationManager.getInstance().getSigmaYaw(), 3)));
      if (getViewVisibility(R.id.textView_Prompt) == View.GONE) {
        setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
      }
    }

    // The image and INS row are refreshed on every location update.
    updateRecordButtonImage();

    ImageButton imageButton_Record = (ImageButton) findViewById(R.id.imageButton_Record);
    // While recording, each update posts message 0, so the sample is captured asynchronously
    // through the handler, which re-checks the selection.
    if (imageButton_Record.isSelected()) {
      messageHandler.sendEmptyMessage(0);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    showRecordButton();
  }

  public void onEventMainThread(TitleRefreshEvent event) {
    // Only the power display is refreshed here; the full status refresh comes with location
    // updates.
    CustomSurveyTitle m_customSurveyTitle =
        (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
    m_customSurveyTitle.refreshPower();
  }

  /** 解析激光设备回报：48 为偏移量，49 为仪器参数。 */
  public void onEventMainThread(ConfigEvent event) {
    if (event == null) return;

    // Every other event type is ignored.
    if (event.getType() == 48
        || event.getType() == 49) {

      // The payload is split on commas. Offsets are read from fields 2 to 4 and parameters from
      // fields 1 to 6.
      DelimitedRecord sentence = new DelimitedRecord();
      sentence.split(event.getData(), ",");

      if (event.getType() == 48) {
        // New offsets reach the result only at the next refreshResults call, which happens on a
        // new sample, on Clear, or on a base point change.
        offsetX = sentence.getDouble(2);
        offsetY = sentence.getDouble(3);
        offsetZ = sentence.getDouble(4);
      } else if (event.getType() == 49) {
        paramRoll = sentence.getDouble(1);
        paramPitch = sentence.getDouble(2);
        paramYaw = sentence.getDouble(3);
        paramDistance = sentence.getDouble(4);
        paramHeight = sentence.getDouble(5);
        paramScale = sentence.getDouble(6);
      }
    }
  }
}
