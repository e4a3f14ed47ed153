/*
 * Collects the settings for a new track recording in a dialog-sized screen: a name, time or
 * distance interval mode, a step time and a step length. The caller registers a RecordCallback
 * through the static setter before starting the activity and passes the current settings as intent
 * extras; the screen fills its fields from those extras. OK validates the name and reports the
 * values through the callback, Cancel reports cancellation, and both then finish. Finishing always
 * clears the static callback, so each registration serves at most one screen.
 */
package com.melvilor.project.track;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;

import java.util.Calendar;

public class TrackRecordActivity extends CommonBaseActivity {
  /**
   * Receives the outcome of one recording dialog; recordType is 1 for distance interval and 0 for
   * time interval.
   */
  public interface RecordCallback {
    void onRecordConfirmed(String name, int recordType, double stepTime, double stepLength);
    void onRecordCancelled();
  }

  /**
   * Static so the launching activity can register it before this activity exists; cleared in
   * finish so a stale caller is not kept or invoked again.
   */
  private static RecordCallback listener = null;
  private WindowManager.LayoutParams savedWindowParams = null;

  public static void setRecordCallback(RecordCallback callback) {
    listener = callback;
  }

  @Override
  public void finish() {
    // Cleared here rather than in onDestroy so that any way of leaving the screen, including the
    // callbacks' own finish calls, drops the reference.
    listener = null;
    super.finish();
  }

  @Override
  public boolean isExcludedFromTracking() {
    // Reports true to the base class for this screen.
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_track_record);

    initViews();
  }

  private void initViews() {
    CustomActivityTitle title = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    title.setBackVisibility(View.GONE);

    // Pre-fills the name with the current local time, so an untouched field is never empty.
    String defaultName =
        StringUtils.formatDate("yyyyMMdd_HHmmss", Calendar.getInstance().getTime());
    setViewText(R.id.editText_Name, defaultName);

    RadioButton btnDistInterval = (RadioButton) findViewById(R.id.radio_button_dist_interval);
    // Distance mode hides the step time row and shows the length row; time mode does the reverse.
    // The listener is attached before setChecked below so the initial state also sets visibility.
    btnDistInterval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setViewVisibility(R.id.linearLayout_Record_Step_Time, isChecked ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.linearLayout_Length, isChecked ? View.VISIBLE : View.GONE);
      }
    });

    Intent intent = getIntent();
    // Missing extra defaults to 0, which selects time interval mode.
    int recordType = intent.getIntExtra("RecordType", 0);
    btnDistInterval.setChecked(recordType == 1);

    CustomTextViewLayoutSelectEdit timeEdit =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Record_Step_Time);
    timeEdit.setUnit("s");
    timeEdit.addLabelArray(
        new String[] {"0.2", "0.5", "1", "2", "3", "5", "10", "15", "20", "30"});
    // Defaults of 5 s and 1.0 length match the TrackRecorder field defaults when the extras are
    // absent.
    double stepTime = getIntent().getDoubleExtra("StepTime", 5.0);
    timeEdit.isValidText(StringUtils.formatWithPrecision(stepTime, true));

    CustomTextViewLayoutSelectEdit lengthEdit =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Record_Step_Length);
    lengthEdit.addLabelArray(new String[] {"0.2", "0.5", "1", "2", "3", "5", "10", "15"});
    double stepLength = getIntent().getDoubleExtra("StepLength", 1.0);
    setDistanceValue(R.id.linearLayout_Record_Step_Length, stepLength);

    bindClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmRecord();
      }
    });

    bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancelRecord();
      }
    });

    // 调整窗口大小
    adjustWindowSize();
  }

  /**
   * Saves a copy of the current window attributes for onDestroy, then widens the window to 95% of
   * the display width and dims what is behind it. Height is capped at 95% of the display only when
   * title plus content measure taller; for a 2000-pixel display that cap is 1900.
   */
  private void adjustWindowSize() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    WindowManager.LayoutParams params = getWindow().getAttributes();
    // 保存原始参数以便恢复
    savedWindowParams = new WindowManager.LayoutParams();
    savedWindowParams.copyFrom(params);
    double maxHeight = size.y * 0.95;

    View titleView = findViewById(R.id.customActivityTitle);
    View contentView = findViewById(R.id.linearLayout_Content);

    if (titleView.getHeight() + contentView.getHeight() > maxHeight) {
      params.height = (int) maxHeight;
    }

    params.width = (int) (size.x * 0.95);
    params.dimAmount = 0.2f;
    getWindow().setAttributes(params);
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // Orientation requests are ignored on API level 26 exactly; every other level passes them on.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return;
    super.setRequestedOrientation(requestedOrientation);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 恢复窗口尺寸
    if (savedWindowParams != null) {
      getWindow().setAttributes(savedWindowParams);
    }
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Re-inflates and reruns initViews, which refills the name with a fresh timestamp and the
    // other fields from the intent extras, so values typed before the change are replaced.
    setContentView(R.layout.activity_track_record);
    initViews();
  }


  private void cancelRecord() {
    if (listener != null) {
      listener.onRecordCancelled();
    }
    finish();
  }

  /**
   * Rejects an empty name or one containing a line break with a message and leaves the screen
   * open; otherwise reads the mode and both step values, reports them, and finishes.
   */
  private void confirmRecord() {
    String name = getTextValue(R.id.editText_Name);
    if (name == null || name.isEmpty()) {
      showMessageById(R.string.string_prompt_input_name_null);
      return;
    }

    if (StringUtils.containsLineBreak(name)) {
      showMessageById(R.string.string_prompt_name_error);
      return;
    }

    Boolean isByDistance = getCheckedState(R.id.radio_button_dist_interval);
    // Checked distance radio maps to record type 1, otherwise 0, matching the value read from the
    // RecordType extra.
    int recordType = isByDistance ? 1 : 0;

    double stepTime = getDoubleText(R.id.linearLayout_Record_Step_Time);
    double stepLength = getProjectDoubleValue(R.id.linearLayout_Record_Step_Length);

    if (listener != null) {
      listener.onRecordConfirmed(name, recordType, stepTime, stepLength);
    }

    finish();
  }
}
