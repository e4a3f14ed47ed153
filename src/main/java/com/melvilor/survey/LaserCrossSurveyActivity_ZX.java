/*
 * Runs a laser cross survey screen: the draggable record button or a record key asks the device
 * for laser samples, each sample the device returns is listed, and two or more checked samples are
 * sent back so the device can compute a crossed point, which the user then edits and stores.
 * Device requests go through CommandResponseHandler and a CustomCommandWaittingLayout whose
 * listener posts to messageHandler. Device replies arrive as ConfigEvent text that is also routed
 * into messageHandler, so every progress and result change on screen happens in that one handler.
 * Location and laser progress events keep the record icon and INS status current, and the edited
 * point reaches LaserCrossPointEditActivity through its static editPoint field.
 */
package com.melvilor.survey;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.SplitParser;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.custom.LaserSampleAdapter;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.LaserCrossPointEditActivity;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.DataLogger;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.LaserCrossRecord;
import com.melvilor.survey.record.PointRecord;
import app.device.control.ConfigEvent;
import event.survey.device.message.LaserProgressEvent;
import app.device.control.LocationUpdateEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class LaserCrossSurveyActivity_ZX extends CommonGridEventBaseActivity {
  /**
   * Result of the last GET_RESULT reply; cleared at the start of each onOkClick, so it stays null
   * if the device sends no result.
   */
  private LaserCrossRecord currentResult = null;
  /**
   * Samples shown in the list, in the order SAMPLE_END replies arrived; list positions index
   * directly into it.
   */
  private ArrayList<LaserSample> sampleList = new ArrayList<LaserSample>();

  /**
   * Turns the waiting layout's callbacks into handler messages: stopping hides the progress panel
   * (3), and on dismissal the flag picks between opening the point editor for the result (1) and
   * showing the sampling progress panel (0).
   */
  private CustomCommandWaittingLayout.OnCommandListener commandListener = new CustomCommandWaittingLayout.OnCommandListener() {
    @Override
    public void onStopped() {
      LaserCrossSurveyActivity_ZX.this.messageHandler.sendEmptyMessage(3);
    }

    @Override
    public void onDismissed(boolean isGetResult) {
      LaserCrossSurveyActivity_ZX.this.messageHandler.sendEmptyMessage(isGetResult ? 1 : 0);
    }
  };

  /**
   * Last laser progress reported by LaserProgressEvent; -1 until one arrives, and negative values
   * hide the progress bar.
   */
  private int laserProgress = -1;
  /**
   * Last INS state whose text was shown, so the status text is only rewritten when the state
   * changes.
   */
  private int insState = 0;
  /**
   * Drawable id last put on the record button; -1 forces the first refresh to set one, and later
   * refreshes skip setImageDrawable when the id is unchanged.
   */
  private int lastIconRes = -1;
  /**
   * Set once the record button has been made visible; reset on configuration change so
   * placeRecordButton runs again.
   */
  private boolean buttonPlaced = false;

  /**
   * Lets the record button be dragged inside its parent while a plain tap still starts sampling;
   * the listener returns true for every event, so all touches on the button are handled here.
   */
  private void setupRecordButtonDrag() {
    ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
    button.setOnTouchListener(new View.OnTouchListener() {
      // 按钮尺寸
      final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
      // Integer halving, so an odd size such as 161 px gives 80 and the edge checks allow a centre
      // one pixel nearer the edge than an exact half.
      final int buttonHalfSize = buttonSize / 2;

      // 保存按钮中心位置
      float buttonCenterX;
      float buttonCenterY;

      // 保存上次的点击或移动坐标
      float lastRawX;
      float lastRawY;
      // One params object is reused for every move, and only its margins change.
      final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

      //判定是拖动还是点击
      private boolean isDragged = false;

      // Hit test against the view's bounds in its parent's coordinates, with the edges themselves
      // counted as outside.
      private boolean isPointInView(float x, float y, View view) {
        if (view == null)
          return false;

        return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
      }

      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // Parent size is read on every event, so the drag limits follow layout changes such as
        // rotation.
        View parent = (View) button.getParent();
        float maxX = parent.getWidth();
        float maxY = parent.getHeight();
        switch (event.getAction()) {
        // The raw reference point and the current centre are captured at touch-down; moves are
        // measured from them in screen pixels.
        case MotionEvent.ACTION_DOWN:
          lastRawX = event.getRawX();
          lastRawY = event.getRawY();
          isDragged = false;
          // The centre comes from integer arithmetic, so a button spanning 100 to 261 gets a
          // centre of 180.
          buttonCenterX = (button.getLeft() + button.getRight()) / 2;
          buttonCenterY = (button.getTop() + button.getBottom()) / 2;
          button.setPressed(true);
          break;
        // Movement is the raw offset since the last accepted point, so the button follows the
        // finger and not an absolute position.
        case MotionEvent.ACTION_MOVE:
          float dx = event.getRawX() - lastRawX;
          float dy = event.getRawY() - lastRawY;
          if (!isDragged) {
            // An 8 px slop separates a tap from a drag; until it is exceeded the button does not
            // move and touch-up counts as a tap.
            if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
              isDragged = true;
              // Resetting the reference when the drag starts keeps the button from jumping by the
              // slop distance on its first move.
              lastRawX = event.getRawX();
              lastRawY = event.getRawY();
            }
          }

          // Each bounds check below drops the whole move if the centre would come within half a
          // button of a parent edge; the reference point is not updated then, so the offset keeps
          // growing until a move that fits.
          if (!isDragged)
            break;

          // 检测左超出边界
          if (buttonCenterX + dx < buttonHalfSize)
            break;

          // 检测右超出边界
          if (maxX - (buttonCenterX + dx) < buttonHalfSize)
            break;

          // 检测上超出边界
          if (buttonCenterY + dy < buttonHalfSize)
            break;

          // 检测底部超出边界
          if (maxY - (buttonCenterY + dy) < buttonHalfSize)
            break;

          // The move is accepted, so the centre shifts by the full offset.
          buttonCenterY += dy;
          buttonCenterX += dx;

          // Margins are worked out from the centre; with a 1080 px wide parent, a 160 px button
          // and centre x 540, the left margin is 460 and the right is 1080 - 620 = 460.
          float l = buttonCenterX - buttonSize / 2;
          float r, t, b;

          // A negative left margin is clamped to 0 and the right margin set to maxX - 2 * centre,
          // so the remaining width stays centred on the button; the right side mirrors this the
          // other way.
          if (l < 0) {
            l = 0;
            r = maxX - buttonCenterX * 2;
          } else {
            r = maxX - (buttonCenterX + buttonSize / 2);
            if (r < 0) {
              r = 0;
              l = maxX - (maxX - buttonCenterX) * 2;
            }
          }

          // Vertical margins follow the same rule as the horizontal ones, using the parent's
          // height.
          t = buttonCenterY - buttonSize / 2;

          if (t< 0) {
            t = 0;
            b = maxY - buttonCenterY * 2;
          } else {
            b = maxY - (buttonCenterY + buttonSize / 2);
            if (b < 0) {
              b = 0;
              t = maxY - (maxY - buttonCenterY) * 2;
            }
          }

          // 保持按钮为正方形
          if ((maxX - l - r) != (maxY - t - b)) {
            // When clamping leaves unequal width and height, both are cut to the smaller so the
            // button keeps a square area around its centre.
            float dValue = Math.min((maxX - l - r), (maxY - t - b));

            l = buttonCenterX - dValue / 2;
            r = maxX - buttonCenterX - dValue / 2;
            t = buttonCenterY - dValue / 2;
            b = maxY - buttonCenterY - dValue / 2;
          }

          // Fractional margins are truncated to whole pixels here.
          buttonLayoutParams.setMargins((int) l, (int) t, (int) r, (int) b);
          button.setLayoutParams(buttonLayoutParams);

          // The reference point moves only after a move is applied, so each later offset is
          // counted from the button's new position.
          lastRawX = event.getRawX();
          lastRawY = event.getRawY();
          break;
        // Touch-up without a drag counts as a click and starts sampling; after a drag it only
        // clears the pressed look.
        case MotionEvent.ACTION_UP:
          if (!isDragged) {
            startSampling();
          }
          button.setPressed(false);

          break;
        }
        return true;
      }
    });
  }

  /**
   * Only makes the record button visible, once per configuration; the flag stops repeated focus
   * changes from doing it again.
   */
  private void placeRecordButton() {
    if (!buttonPlaced) {
      int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
      RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
      ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
      Rect r = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

      button.setVisibility(View.VISIBLE);
      buttonPlaced = true;
    }
  }

  /**
   * Chooses the record button icon from the recording state, the INS state and the GNSS fix, and
   * also shows or hides the INS status row.
   */
  private void refreshRecordButtonIcon() {
    int iconRes = -1;
    ImageButton buttonRecord = (ImageButton) findViewById(R.id.imageButton_Record);

    // While sampling is running the button is selected and always shows the stop icon, whatever
    // the position state.
    if (buttonRecord.isSelected()) {
      iconRes = R.drawable.main_menu_survey_record_stop;
    } else {
      // A nonzero tilt state is taken as INS data being present and shows the INS status row.
      int nINSState = LocationManager.getInstance().getTiltState();

      setViewVisibility(R.id.linearLayout_ins_state, nINSState > 0 ? View.VISIBLE : View.GONE);
      // The status text is rewritten only when the state differs from the cached one.
      if (insState != nINSState) {
        insState = nINSState;
        setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(nINSState));
      }

      // Without a valid position or fix the INS row is hidden even if the tilt state is nonzero,
      // and the invalid icon wins.
      if (!LocationManager.getInstance().isLocationValid() || LocationManager.getInstance().getFixType() == FixType.FIX_TYPE_INVALID) {
        setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
        iconRes = R.drawable.main_menu_survey_record_invalid;
      } else {
        FixType fixType = LocationManager.getInstance().getFixType();

        // With INS data, bit 0x8000 picks the centre icon first; otherwise bit 0x02 gives the true
        // icon unless laser progress is exactly 0.
        if (nINSState > 0) {
          if ((nINSState & 0x8000) > 0)
            iconRes = R.drawable.main_menu_survey_ins_center;
          else if ((nINSState & 0x02) > 0)
            iconRes = (laserProgress != 0) ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;
          else
            iconRes = R.drawable.main_menu_survey_ins_false;
        } else {
          // Without INS data, the fix type sets the icon only when NMEA parsing is off; with it
          // on, the INS false icon is shown.
          if (!DeviceCommandManager.getInstance().isNmeaParsing()) {
            if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP
                || fixType == FixType.FIX_TYPE_FIXED_TAP)
              iconRes = R.drawable.main_menu_survey_record_fix;
            else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP
                || fixType == FixType.FIX_TYPE_DGPS)
              iconRes = R.drawable.main_menu_survey_record_float;
            else
              iconRes = R.drawable.main_menu_survey_record_sigle;
          } else
            iconRes = R.drawable.main_menu_survey_ins_false;
        }
      }
    }

    // Comparing with the cached id avoids loading a drawable on every location update.
    if (lastIconRes != iconRes) {
      lastIconRes = iconRes;
      buttonRecord.setImageDrawable(getDrawable(iconRes));
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_laser_cross_survey_zx;
  }

  /**
   * Closing is refused while the sampling progress panel is shown, so sampling cannot be left
   * running by leaving the screen.
   */
  @Override
  public void finish() {
    if (getViewVisibility(R.id.linearLayout_Progress) != View.GONE)
      return;

    // If the camera function is active, its menu action is run again before leaving, the same call
    // the camera button uses.
    FunctionType functionType = FunctionType.FUNCTION_TYPE_OPEN_CAMERA;
    if (functionType.isActive())
      SurveyMenuHelper.getInstance().handleMenuAction(functionType.getOrdinal());

    super.finish();
  }

  /**
   * Handles zoom keys for the laser image and the record key for sampling before falling back to
   * the base class.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Zoom keys are taken only while the laser image is visible; otherwise volume and D-pad keys
    // keep their usual meaning.
    if (getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE) {
      if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP
          || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);

        // The zoom factors are inverses, since 1.25 × 0.8 = 1, so one zoom in followed by one zoom
        // out returns to the same scale.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP)
          drawLaserBitmapView.zoomBy(1.250000f);
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
          drawLaserBitmapView.zoomBy(0.800000f);
        return true;
      }
    }

    // The record key starts sampling only while the progress panel is hidden; during sampling it
    // goes to the base class, unlike a tap on the button, which stops sampling.
    if (AppConfig.isRecordKey(keyCode)) {
      if (getViewVisibility(R.id.linearLayout_Progress) != View.VISIBLE) {
        startSampling();
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * Updates the laser progress bar and, when INS bit 0x02 is set, the record icon; nothing happens
   * unless the progress value changed.
   */
  public void onEventMainThread(LaserProgressEvent event) {
    if (null == event)
      return;

    if (this.laserProgress != event.getProgress()) {
      CustomProgressBar progressBarLaser = (CustomProgressBar) findViewById(R.id.progressbar_ins_laser);
      if (null == progressBarLaser)
        return;

      laserProgress = event.getProgress();

      if (laserProgress >= 0)
        progressBarLaser.setProgress(laserProgress);

      // Yellow until progress reaches 100, then green.
      int colorProgress = laserProgress >= 100 ? 0xff00ff00 : 0xffffff00;
      progressBarLaser.setProgressColor(colorProgress);

      int iconRes = lastIconRes;

      // The bar is shown the first time a non-negative progress arrives and hidden when progress
      // turns negative; the icon is only recomputed when the bar is first shown.
      if (laserProgress >= 0 && progressBarLaser.getVisibility() == View.GONE) {
        progressBarLaser.setVisibility(View.VISIBLE);

        if ((insState & 0x02) > 0)
          iconRes = (laserProgress != 0) ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;

      } else if (laserProgress < 0 && progressBarLaser.getVisibility() == View.VISIBLE) {
        progressBarLaser.setVisibility(View.GONE);
      }

      // While recording the icon is left alone and the cache is not updated, so the stop icon
      // stays until the next refresh.
      if (lastIconRes != iconRes) {
        ImageButton buttonRecord = (ImageButton) findViewById(R.id.imageButton_Record);
        // The early return also skips the cache update, so refreshRecordButtonIcon later sees the
        // old id and sets its own icon.
        if (buttonRecord.isSelected())
          return;

        lastIconRes = iconRes;
        buttonRecord.setImageDrawable(getDrawable(iconRes));
      }
    }
  }

  /**
   * Each location update refreshes the title status and the record icon.
   */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (null == event)
      return;

    CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
    customSurveyTitle.refreshStatus();

    refreshRecordButtonIcon();
  }

  /**
   * Only type 0xFF events carry device reply text; it is copied into a Bundle and posted as
   * message 2, so parsing happens in the handler after any messages already queued.
   */
  public void onEventMainThread(ConfigEvent event) {
    if (null == event)
      return;

    // Other config event types are ignored on this screen.
    switch (event.getType()) {
    case 0xFF:
      Message message = new Message();
      message.what = 2;
      Bundle bundle = new Bundle();
      bundle.putString("ConfigParam", event.getContent());
      message.setData(bundle);
      if (null != this.messageHandler)
        this.messageHandler.sendMessage(message);
      break;
    default:
      break;
    }
  }

  /**
   * List hooks from the grid base that this screen leaves empty: long press, swipe, check, clear
   * selection, refresh, edit mode exit and results cleared.
   */
  @Override
  protected void onItemLongPressed(int position) {
  }

  protected void onItemSwiped(int position) {
  }

  @Override
  public void onItemChecked(int position) {
  }

  @Override
  protected void onClearSelection() {
  }

  @Override
  protected void onListRefreshed() {
  }

  protected void onEditModeExit() {
  }

  protected void onResultsCleared() {
  }

  /** Positions of the checked samples, ascending. */
  private ArrayList<Integer> getSelectedIndexList() {
    // The checked positions are sorted so deletion can run from the highest index down and the
    // device request lists samples in list order.
    ArrayList<Integer> indexList = (this.adapter != null) ? this.adapter.getCheckedItemIds() : new ArrayList<Integer>();
    java.util.Collections.sort(indexList);
    return indexList;
  }

  /** Removes the checked samples and leaves selection mode. */
  private void deleteSelected() {
    onDeleteItems(getSelectedIndexList());
    if (this.adapter != null)
      this.adapter.startSelectionMode(false);
    notifyListChanged();
  }

  /**
   * Returns false whatever happens; the adapter is only told to redraw when it exists.
   */
  public boolean notifyListChanged() {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();

    return false;
  }

  /**
   * Sets up the screen's controls and the sample list; the list stays unset if creating the
   * adapter throws.
   */
  @Override
  protected void initContent() {
    // Editing is turned off for this list: the screen has no item editor (the grid base's
    // onEditItem is not overridden here).

    DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
    // Automatic laser switching is turned off here; onCreate and onDestroy send the laser on and
    // off commands.
    drawLaserBitmapView.setAutoEnableLaser(false);

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEditCount = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Count);
    // The chosen count is sent with SAMPLE_START and also sets the progress timer's maximum value.
    customTextViewLayoutSelectEditCount.setOptions(new String[] { "1", "2", "3", "5", "10" });
    customTextViewLayoutSelectEditCount.setValue("1");

    setViewValue(R.id.editText_GnssLimit, 0.025);

    // The camera button exists only for the ZX_V2 protocol; its background shows whether the
    // camera function is active after each press.
    if (DeviceType4.TYPE_ZX_V2 == DeviceCommandManager2.getInstance().getProtocolType()) {
      // 拍照
      setViewVisibility(R.id.imageButton_LaserCamera, View.VISIBLE);
      setViewOnClickListener(R.id.imageButton_LaserCamera, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());
          CustomImageButton customImageButton = (CustomImageButton) findViewById(R.id.imageButton_LaserCamera);
          customImageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()
              ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
        }
      });
    }

    try {
      // The adapter is created only once, so a second call reuses the existing one and its list.
      if (this.adapter == null) {
        this.adapter = new LaserSampleAdapter(this, this, this.sampleList);
        ((LaserSampleAdapter) this.adapter).setCheckable(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    this.listView.setAdapter(this.adapter);

    setupRecordButtonDrag();
    refreshRecordButtonIcon();
  }

  /**
   * Opens the point library screen without waiting for a result.
   */
  protected void openPointLibrary() {
    Intent intent = new Intent();
    intent.setClass(this, PointLibraryActivityV2.class);
    this.startActivity(intent);
  }

  /**
   * Deletes the checked samples, or prompts when none is checked.
   */
  public void confirmSelection() {
    if (getSelectedIndexList().size() <= 0) {
      showToastById(R.string.string_prompt_select_item);
      return;
    }

    deleteSelected();
  }

  /**
   * Removes from the highest position down so removals do not shift the positions still to be
   * removed: for [1, 3], item 3 goes first, then item 1.
   */
  @Override
  protected void onDeleteItems(ArrayList<Integer> indexList) {
    for (int i = indexList.size() - 1; i >= 0; i--) {
      // intValue() makes this call remove(int) by position; passing the Integer would call
      // remove(Object) and look for an equal element.
      this.sampleList.remove(indexList.get(i).intValue());
    }
  }

  /**
   * Asks the device to compute the cross result from the checked samples; at least two must be
   * checked.
   */
  @Override
  protected void onOkClick() {
    this.currentResult = null;
    ArrayList<Integer> selectedList = getSelectedIndexList();
    if (selectedList.size() < 2) {
      showToastById(R.string.string_prompt_select_item);
      return;
    }

    // The command is the current default point name followed by each checked sample's name, e.g.
    // "LASER_CROSS,GET_RESULT,<name>,S1,S2" for samples S1 and S2.
    String string = FormatUtils.format("LASER_CROSS,GET_RESULT,%s", WorkModeManager.getInstance().getCurrentDefaultName());

    for (int i = 0; i < selectedList.size(); i++) {
      string += FormatUtils.format(",%s", this.sampleList.get(selectedList.get(i)).name);
    }

    ArrayList<CommandItem> deviceCommandList = new ArrayList<CommandItem>();
    CommandItem deviceCommand = new CommandItem();

    deviceCommand.command = string;
    // The reply is matched by this header; the same reply also arrives as a ConfigEvent and is
    // parsed in message 2 as GET_RESULT.
    deviceCommand.responseHeader = FormatUtils.format("#%s", "LASER_CROSS,GET_RESULT");
    deviceCommand.retryCount = 3;
    deviceCommand.timeout = 9;
    deviceCommand.description = AppConfig.getString(R.string.command_function_set_getall_output);

    deviceCommandList.add(deviceCommand);

    if (deviceCommandList.size() > 0) {
      // The list always holds one command here, so this branch always runs.
      CommandResponseHandler.getInstance().replaceItems(deviceCommandList);

      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      commandWaittingLayout.setOnCommandListener(this.commandListener);
      commandWaittingLayout.startWaiting(true);
    }
  }

  /**
   * Starts a sampling run on the device, or stops the current one if the progress panel is already
   * showing.
   */
  protected void startSampling() {
    // A tap during sampling arrives here and is turned into a stop (message 3), which hides the
    // panel.
    if (getViewVisibility(R.id.linearLayout_Progress) == View.VISIBLE) {
      messageHandler.sendEmptyMessage(3);
      return;
    }

    // A count below 1 quietly does nothing.
    int nIndexCount = getIntValue(R.id.layoutSelectEdit_Count);
    if (nIndexCount < 1)
      return;

    // With a tilt state of 0 while NMEA parsing is on, sampling is refused with a not-ready
    // prompt.
    if (LocationManager.getInstance().getTiltState() == 0 && DeviceCommandManager.getInstance().isNmeaParsing()) {
      showToastById(R.string.string_ins_status_not_Ready);
      return;
    }

    // Any of bits 0x0405 without bit 0x8000 opens the initialize screen instead: state 0x0001 goes
    // there, while 0x8001 goes on to sample.
    if ((LocationManager.getInstance().getTiltState() & 0x8000) <= 0 && (LocationManager.getInstance().getTiltState() & 0x0405) > 0) {
      SurveyMenuHelper.getInstance().openInitializeActivity();
      return;
    }

    // Selecting the button before the request makes the next icon refresh show the stop icon.
    ImageButton buttonRecord = (ImageButton) findViewById(R.id.imageButton_Record);
    buttonRecord.setSelected(true);
    refreshRecordButtonIcon();

    ArrayList<CommandItem> deviceCommandList = new ArrayList<CommandItem>();
    CommandItem deviceCommand = new CommandItem();

    // The request carries the sample count and the GNSS limit text, e.g.
    // "LASER_CROSS,SAMPLE_START,3,0.025".
    deviceCommand.command = FormatUtils.format("LASER_CROSS,SAMPLE_START,%d,%s", nIndexCount, getTextValue(R.id.editText_GnssLimit));
    deviceCommand.responseHeader = FormatUtils.format("#%s", "LASER_CROSS,SAMPLE_START");
    deviceCommand.retryCount = 3;
    deviceCommand.timeout = 9;
    deviceCommand.description = AppConfig.getString(R.string.toast_wait);

    deviceCommandList.add(deviceCommand);

    if (deviceCommandList.size() > 0) {
      CommandResponseHandler.getInstance().replaceItems(deviceCommandList);

      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      commandWaittingLayout.setOnCommandListener(this.commandListener);
      // The listener is set again before each wait because onOkClick shares the same waiting
      // layout.
      commandWaittingLayout.startWaiting(false);
    }
  }

  /**
   * Clearing the flag lets placeRecordButton run again after a configuration change.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    buttonPlaced = false;
    this.placeRecordButton();
  }

  /**
   * Runs placeRecordButton on every focus change; the flag makes every call after the first do
   * nothing.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    this.placeRecordButton();
  }

  public void onHeaderRefresh() {
  }

  /**
   * Stores the point returned from the point editor and writes it to the data log.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the low 16 bits are compared, since the request code may arrive with higher bits set.
    int mask = 0xffff;
    requestCode &= mask;

    switch (requestCode) {
    case 0x011A:
      // Result code 998 with data means the edit was confirmed; any other outcome stores nothing,
      // but the shared point is still cleared below.
      if (998 == resultCode && data != null) {
        PointRecord pointRecord = LaserCrossPointEditActivity.editPoint;

        if (PointDataStore.getInstance().insertPoint(pointRecord) >= 0) {
          WaveAlarmController.getInstance().playCurrentWave();
          // Date and time lines go to the raw log only, ahead of the point line.
          String strLineContext = FormatUtils.format("--DT%s\r\n--TM%s\r\n",
              FormatUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
              FormatUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));

          DataLogger.getInstance().writeRawData(strLineContext);

          // The point line goes to both the record and raw logs with four decimals, e.g.
          // "GS,PNP1,N 1234.5000,E 678.9000,EL12.3400,--desc".
          tagNEhCoord n = pointRecord.getNeCoord();
          strLineContext = FormatUtils.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointRecord.name, n.getNorth(), n.getEast(), n.getHeight(),
              pointRecord.description);

          DataLogger.getInstance().writeRecord(strLineContext);
          DataLogger.getInstance().writeRawData(strLineContext);

          // This line is written to the record log only.
          strLineContext = "Initialization time 0,00s\r\n";
          DataLogger.getInstance().writeRecord(strLineContext);
        } else
          WaveAlarmController.getInstance().playError();
      }
      // Clearing the static field after every result keeps a later editor from getting this point.
      LaserCrossPointEditActivity.editPoint = null;
      break;
    default:
      break;
    }
  }

  /**
   * Main-thread handler for all sampling and result steps: 0 shows progress, 1 opens the point
   * editor, 2 parses device replies, 3 ends sampling.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // Shows the progress panel with a timer whose maximum is the selected sample count;
      // SAMPLE_PROGRESS replies then move its position.
      case 0: {
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
        timerView.setMode(2);
        timerView.setMaxValue(getIntValue(R.id.layoutSelectEdit_Count));
        timerView.setPromptTextString(AppConfig.getString(R.string.string_start_collect));
      }
        break;
      // 保存文件
      case 1: {
        // Builds a laser cross point named with the current default name and holding the last
        // device result, which is null if no GET_RESULT arrived.
        PointRecord pointRecord = new PointRecord();
        pointRecord.setPointType(PointType.POINT_TYPE_LASER_CROSS);

        pointRecord.name = WorkModeManager.getInstance().getCurrentDefaultName();
        pointRecord.code = "";
        pointRecord.description = "";
        pointRecord.crossPoint = currentResult;

        // The point is passed to the editor through this static field; onActivityResult reads it
        // back and clears it.
        LaserCrossPointEditActivity.editPoint = pointRecord;

        Intent intent = new Intent();
        intent.setClass(AppConfig.appContext, LaserCrossPointEditActivity.class);

        // Request code 0x011A matches the case in onActivityResult.
        startActivityForResult(intent, 0x011A);
      }
        break;
      // Device reply fields are comma-separated, with the subcommand in field 1; fields are read
      // by fixed position.
      case 2: {
        String strText = msg.getData().getString("ConfigParam");
        if (strText == null || strText.isEmpty())
          break;

        SplitParser sp_2 = new SplitParser();
        sp_2.split(strText, ",");

        // SAMPLE_PROGRESS moves the timer to the value in field 3.
        if (sp_2.getString(1).equals("SAMPLE_PROGRESS")) {
          CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
          timerView.setPosValue(sp_2.getInt(3));
        } else if (sp_2.getString(1).equals("SAMPLE_END")) {
          // A SAMPLE_END that arrives after the panel was hidden, e.g. after a stop, is dropped,
          // so no sample is added.
          if (getViewVisibility(R.id.linearLayout_Progress) == View.GONE)
            break;

          // Field 2 is "OK" for a good sample; any other text is shown to the user as the error.
          if (sp_2.getString(2).equals("OK")) {
            // Fields 3 to 5 are the position, 6 to 8 the offsets and 9 the sample name that
            // GET_RESULT later refers to.
            LaserSample outpoint = new LaserSample();
            outpoint.latitude = sp_2.getDouble(3);
            outpoint.longitude = sp_2.getDouble(4);
            outpoint.height = sp_2.getDouble(5);

            outpoint.offsetX = sp_2.getDouble(6);
            outpoint.offsetY = sp_2.getDouble(7);
            outpoint.offsetZ = sp_2.getDouble(8);

            outpoint.name = sp_2.getString(9);

            sampleList.add(outpoint);

            adapter.notifyDataSetChanged();
          } else {
            showToastText(sp_2.getString(2));
          }
          // Whatever the outcome, SAMPLE_END ends the run and resets the panel and button.
          messageHandler.sendEmptyMessage(3);

        } else if (sp_2.getString(1).equals("GET_RESULT")) {
          // GET_RESULT fields 3 to 5 fill the result's position; a new record replaces any earlier
          // result.
          currentResult = new LaserCrossRecord();

          currentResult.blhCoord.setLatitude(sp_2.getDouble(3));
          currentResult.blhCoord.setLongitude(sp_2.getDouble(4));
          currentResult.blhCoord.setHeight(sp_2.getDouble(5));

          // Grid coordinates are derived from BLH using the height settings of the new result.
          // (the instrument reports the crossed target point itself, so no antenna height is
          // reduced: the grid coordinate is the projection of the reported position)
          currentResult.nehCoord = CoordSystemSetting.getInstance().toLocal(currentResult.blhCoord.getLatitude(),
              currentResult.blhCoord.getLongitude(), currentResult.blhCoord.getAltitude());

          // Fields 6 to 8 are stored as they arrive, with no conversion.
          currentResult.extraValue1 = sp_2.getDouble(6);
          currentResult.extraValue2 = sp_2.getDouble(7);
          currentResult.extraValue3 = sp_2.getDouble(8);
        }
      }
        break;
      // Ends sampling: hides the panel, deselects the button and lets the icon go back to showing
      // the position state.
      case 3:
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        refreshRecordButtonIcon();
        break;
      }
    }
  };

  /**
   * The laser log command is sent as soon as the screen is created; onDestroy sends the matching
   * UNLOG.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 打开激光
    DeviceCommandManager.getInstance().sendCommand("LOG,LASER,ONTIME,0.001\r\n");
  }

  /**
   * Stops the laser log before the base class tears down the screen, matching the LOG command sent
   * in onCreate.
   */
  @Override
  protected void onDestroy() {
    DeviceCommandManager.getInstance().sendCommand("UNLOG,LASER\r\n");

    super.onDestroy();
  }
}
