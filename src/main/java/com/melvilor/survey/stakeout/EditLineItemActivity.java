/*
 * Activity that creates or edits one element of a polyline. The element is defined either by a
 * start and an end point, or by a start point plus azimuth, length and height difference.
 * initViews reads the Intent extras, builds the form and fills it from lineItem, the model shared
 * by every handler. Points reach lineItem in three ways: typed into the fields, returned from the
 * point library, survey or map activities through onActivityResult, or taken from a live TPS or
 * location event while a pending flag is set. saveLineItem checks the form, writes it into
 * lineItem and returns it serialized under "PolylineItem" with result code 998. finish stores the
 * per-point edit modes in SoftwareConfig.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;
import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.SurveyMode;

public class EditLineItemActivity extends CommonEventBaseActivity implements View.OnClickListener {
  /**
   * Set by a point's function button when that point is in editing mode and input is not locked.
   * The next SurveyResultEvent or LocationUpdateEvent fills that point and clears its flag. If
   * both flags are set, the start point is filled first.
   */
  private boolean startPointSurveyPending = false;
  private boolean endPointSurveyPending = false;
  /**
   * True shows the editable name/north/east/elevation fields; false shows the read-only summary
   * list instead. saveLineItem and the invert button read these flags to decide whether typed
   * values are copied into lineItem.
   */
  private boolean startPointEditing = false;
  private boolean endPointEditing = false;

  /**
   * Model shared by the form, the result handlers and the event handlers. In edit mode initViews
   * replaces its content with the parsed "PolylineItem" extra. On save, its toString() is what is
   * returned to the caller.
   */
  private tagPolylineItem lineItem = new tagPolylineItem();

  /**
   * Read from AppUtils on every call, so each handler sees the current lock state rather than the
   * state at creation.
   */
  private boolean isInputLocked() {
    return AppUtils.getInstance().isInputLocked();
  }

  /**
   * Reads the stored edit modes before initViews, because initViews uses the flags to choose
   * between the fields and the summary for each point.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_line_element);
    // A locked input forces both points into field mode. The right-hand button then opens the
    // point library instead of toggling the mode.
    if (isInputLocked()) {
      startPointEditing = true;
      endPointEditing = true;
    } else {
      startPointEditing = SoftwareConfig.getInstance().isStartPointEditing();
      endPointEditing = SoftwareConfig.getInstance().isEndPointEditing();
    }
    initViews();

    // Puts focus on the element name field once the form is built.
    focusInput(R.id.editText_Name);
  }

  /**
   * Rebuilds the layout for the new configuration and runs initViews again. In edit mode this
   * re-parses lineItem from the Intent, while the two edit-mode flags keep their current values.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.activity_line_element);
    initViews();
  }

  @Override
  public void finish() {
    // If the custom keyboard is showing, the first finish call only hides it and the activity
    // stays open. saveLineItem hides the keyboard itself before calling finish, so a save always
    // closes the screen.
    View viewInput = findViewById(R.id.inputViewCustom);
    if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
      viewInput.setVisibility(View.GONE);
      return;
    }

    // Saves the per-point edit modes so the next line item opens the same way. When input is
    // locked both were forced on in onCreate, so the stored modes are left as they were.
    if (!isInputLocked()) {
      SoftwareConfig.getInstance().setStartPointEditing(startPointEditing);
      SoftwareConfig.getInstance().setEndPointEditing(endPointEditing);
    }

    // Runs whether or not the edit modes were written, so the config is saved on every real close.
    SoftwareConfig.getInstance().save();

    super.finish();
  }

  /**
   * Builds the whole form: listeners, visibility rules, and initial values taken from the Intent
   * extras and from lineItem. onCreate calls it, and so does every configuration change.
   */
  private void initViews() {
    //	编辑模式
    boolean bEditObject = getIntent().getBooleanExtra("EditMode", false);

    // Used only for a new element, as the default mileage; an edited element keeps its own
    // mileage.
    double startPointMileage = getIntent().getDoubleExtra("StartMileage", 0.0);

    // Decides whether the parallel-line checkbox is shown at all. Its interval and count fields
    // appear only when the box is checked.
    boolean bAddParallelLine = getIntent().getBooleanExtra("AddParallelLine", false);

    CustomLabelLayout labelLayout = (CustomLabelLayout) findViewById(R.id.labelLayout_Azimuth);
    // The label shows the azimuth title and the length title joined by a plus sign.
    labelLayout.setLabelText(getString(R.string.string_azimuth) + "+" + getString(R.string.string_length));

    //	两点自动相连
    final CustomCheckButton checkButtonAutoConnect = (CustomCheckButton) findViewById(R.id.checkButton_AutoConnectLine);
    // Checking auto-connect hides the start point block, as does the end-azimuth-length input
    // type. Only the low four bits of the selected id are used as the input type.
    checkButtonAutoConnect.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
      @Override
      public void onCheckedChanged(Button button, boolean bCheck) {
        CustomTextViewLayoutSelect lay = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_InputType);

        final com.melvilor.lineroadlib.tagPolylineItem.InputType eInputType =
            com.melvilor.lineroadlib.tagPolylineItem.InputType.fromSwigValue(lay.getSelectedId() & 0x0000000F);

        setViewVisibility(R.id.linearLayoutStartPoint,
            (!bCheck && eInputType != com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_END_AZIMUTH_LENGTH) ? View.VISIBLE : View.GONE);
      }
    });
    // A Position extra of 0 hides the auto-connect option. The default of -1, meaning no Position
    // extra, keeps it visible.
    if (getIntent().getIntExtra("Position", -1) == 0)
      checkButtonAutoConnect.setVisibility(View.GONE);

    CustomInputView layCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    // Routes every numeric and name field through the in-app keyboard, but only when the layout
    // has one and the setting enables it.
    if (layCustom != null && SettingsStore.getInstance().isCustomKeyboardEnabled()) {
      bindCustomInputView(R.id.editText_Name, layCustom);
      bindCustomInputView(R.id.editText_Mileage, layCustom);
      bindCustomInputView(R.id.editText_StartName, layCustom);
      bindCustomInputView(R.id.editText_StartNorth, layCustom);
      bindCustomInputView(R.id.editText_StartEast, layCustom);
      bindCustomInputView(R.id.editText_StartElevation, layCustom);
      bindCustomInputView(R.id.editText_Azimuth, layCustom);
      bindCustomInputView(R.id.editText_Length, layCustom);
      bindCustomInputView(R.id.editText_HeightDiff, layCustom);
      bindCustomInputView(R.id.editText_EndName, layCustom);
      bindCustomInputView(R.id.editText_EndNorth, layCustom);
      bindCustomInputView(R.id.editText_EndEast, layCustom);
      bindCustomInputView(R.id.editText_EndElevation, layCustom);
      bindCustomInputView(R.id.editText_Interval, layCustom);
      bindCustomInputView(R.id.editText_Right, layCustom);
      bindCustomInputView(R.id.editText_Left, layCustom);
    }

    // Offers two input types: two points, or start point with azimuth and length. Each label's id
    // is the type's swig value, which the listener and saveLineItem convert back into the type.
    final CustomTextViewLayoutSelect lay = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_InputType);
    lay.addLabelWithId(getString(R.string.title_input_type_two_point), com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END.swigValue());
    lay.addLabelWithId(getString(R.string.title_input_type_start_point_length_angle), com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH.swigValue());
    lay.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
      // Sets visibility for each input type. For example, start-azimuth-length hides the end block
      // and shows azimuth, length and height difference. Start-end does the opposite and, when
      // inverting is enabled, shows the invert button.
      @Override
      public void onSelected(View view, String name, int id) {
        com.melvilor.lineroadlib.tagPolylineItem.InputType inputType = com.melvilor.lineroadlib.tagPolylineItem.InputType.fromSwigValue(id & 0x0000000F);

        final CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_AutoConnectLine);
        if (AppUtils.getInstance().isInvertEnabled()) {
          setViewVisibility(R.id.button_Invert, (inputType == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END) ? View.VISIBLE : View.GONE);
        }
        setViewVisibility(R.id.linearLayoutStartPoint, ((!checkButton.isChecked()) && (inputType != com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_END_AZIMUTH_LENGTH)) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayoutEndPoint, (inputType != com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.labelLayout_Azimuth, (inputType == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Azimuth, (inputType == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH) ? View.VISIBLE : View.GONE);
        // The bearing quadrant buttons follow the azimuth field's visibility, but only in bearing
        // mode; in any other angle mode they stay hidden.
        if (SettingsStore.getInstance().getBearingMode() == BearingMode.MODE_BEARING) {
          setViewVisibility(R.id.radioGroup_Bearing, getViewVisibility(R.id.editText_Azimuth));
        } else {
          setViewVisibility(R.id.radioGroup_Bearing, View.GONE);
        }

        setViewVisibility(R.id.editText_Length, (inputType == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_HeightDiff, (inputType == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH) ? View.VISIBLE : View.GONE);
      }
    });
    // The two-point type is selected first; after lineItem is loaded, the form selects the
    // element's own input type.
    lay.selectById(com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END.swigValue());

    // Tapping the start summary opens the point library in selection mode. The view id doubles as
    // the request code, which onActivityResult uses to tell start from end.
    final CustomTextViewListLayout startPointLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
    startPointLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent intent = new Intent();

        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(EditLineItemActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutStartPoint);
      }
    });
    // When input is locked this button opens the point library. Otherwise it toggles between the
    // typed fields and the summary, using the same icon and visibility rules that initViews
    // applies at startup.
    startPointLayout.setOnRightClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (isInputLocked()) {
          Intent intent = new Intent();

          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(EditLineItemActivity.this, PointLibraryActivityV2.class);
          startActivityForResult(intent, R.id.viewListLayoutStartPoint);
        } else {
          startPointEditing = !startPointEditing;

          final CustomTextViewListLayout startPointLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
          startPointLayout.setRightBackground(startPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
          startPointLayout.setValueVisibility(startPointEditing ? View.GONE : View.VISIBLE);
          setViewVisibility(R.id.editText_StartName, startPointEditing ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_StartNorth, startPointEditing ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_StartEast, startPointEditing ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_StartElevation, startPointEditing ? View.VISIBLE : View.GONE);
        }
      }
    });
    // The function button measures the point. In TPS mode it uses the total station; otherwise it
    // uses the current location. If checkOverTime returns true, the click is dropped.
    if (AppUtils.isTpsMode()) {
      startPointLayout.setFuncBackground(R.drawable.icon_tps);
      startPointLayout.setOnFuncClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
            return;
          }

          // In field mode the TPS is put into precision distance mode and only a flag is set. The
          // reading then comes back as a SurveyResultEvent. Otherwise a survey screen is opened,
          // and its result arrives through onActivityResult.
          if (startPointEditing && !isInputLocked()) {
            startPointSurveyPending = true;
            TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
          } else {
            Intent intent = new Intent();

            intent.putExtra("ReturnSurveyPoint", true);
            intent.setClass(EditLineItemActivity.this, TpsPointSurveyActivity.class);
            startActivityForResult(intent, R.id.viewListLayoutStartPoint);
          }
        }
      });
    } else {
      startPointLayout.setFuncBackground(R.drawable.icon_location);
      startPointLayout.setOnFuncClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }

          // No device command is sent here. The next LocationUpdateEvent delivers the current
          // position into the start point.
          if (startPointEditing && !isInputLocked()) {
            startPointSurveyPending = true;
          } else {
            Intent intent = new Intent();

            intent.putExtra("ReturnSurveyPoint", true);
            intent.putExtra("SavePointPrompt", true);
            intent.setClass(EditLineItemActivity.this, TextPointSurveyActivity.class);
            startActivityForResult(intent, R.id.viewListLayoutStartPoint);
          }
        }
      });
    }
    // The second function button picks a point on the map through startSurveyActivity, using the
    // start view id as the request code.
    startPointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
    startPointLayout.setOnFunc2ClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutStartPoint);
      }
    });
    // Applies the starting edit mode, which the right-hand button toggle later flips.
    startPointLayout.setRightBackground(startPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
    startPointLayout.setValueVisibility(startPointEditing ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.editText_StartName, startPointEditing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartNorth, startPointEditing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartEast, startPointEditing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartElevation, startPointEditing ? View.VISIBLE : View.GONE);

    // The end point has the same wiring as the start point, with its own edit flag, pending flag
    // and request code.
    final CustomTextViewListLayout endPointLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
    endPointLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent intent = new Intent();

        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(EditLineItemActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutEndPoint);
      }
    });
    endPointLayout.setOnRightClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (isInputLocked()) {
          Intent intent = new Intent();

          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(EditLineItemActivity.this, PointLibraryActivityV2.class);
          startActivityForResult(intent, R.id.viewListLayoutEndPoint);
        } else {
          endPointEditing = !endPointEditing;

          final CustomTextViewListLayout endPointLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
          endPointLayout.setRightBackground(endPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
          endPointLayout.setValueVisibility(endPointEditing ? View.GONE : View.VISIBLE);
          setViewVisibility(R.id.editText_EndName, endPointEditing ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_EndNorth, endPointEditing ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_EndEast, endPointEditing ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_EndElevation, endPointEditing ? View.VISIBLE : View.GONE);
        }
      }
    });
    if (AppUtils.isTpsMode()) {
      endPointLayout.setFuncBackground(R.drawable.icon_tps);
      endPointLayout.setOnFuncClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
            return;
          }

          if (endPointEditing && !isInputLocked()) {
            endPointSurveyPending = true;
            TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
          } else {
            Intent intent = new Intent();

            intent.putExtra("ReturnSurveyPoint", true);
            intent.setClass(EditLineItemActivity.this, TpsPointSurveyActivity.class);
            startActivityForResult(intent, R.id.viewListLayoutEndPoint);
          }
        }
      });
    } else {
      endPointLayout.setFuncBackground(R.drawable.icon_location);
      endPointLayout.setOnFuncClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }

          if (endPointEditing && !isInputLocked()) {
            endPointSurveyPending = true;
          } else {
            Intent intent = new Intent();

            intent.putExtra("ReturnSurveyPoint", true);
            intent.putExtra("SavePointPrompt", true);
            intent.setClass(EditLineItemActivity.this, TextPointSurveyActivity.class);
            startActivityForResult(intent, R.id.viewListLayoutEndPoint);
          }
        }
      });
    }
    endPointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
    endPointLayout.setOnFunc2ClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutEndPoint);
      }
    });
    endPointLayout.setRightBackground(endPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
    endPointLayout.setValueVisibility(endPointEditing ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.editText_EndName, endPointEditing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndNorth, endPointEditing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndEast, endPointEditing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndElevation, endPointEditing ? View.VISIBLE : View.GONE);

    // A locked input always shows the list icon on both right-hand buttons, overriding the edit
    // and select icons set above.
    if (isInputLocked()) {
      startPointLayout.setRightBackground(R.drawable.icon_list_select);
      endPointLayout.setRightBackground(R.drawable.icon_list_select);
    }

    if (bEditObject) {
      //	读取 原线元素内容
      this.lineItem.parseString(getIntent().getStringExtra("PolylineItem"));
      checkButtonAutoConnect.setChecked(this.lineItem.getConnectPoint());
      //	名字
      setEditText(R.id.editText_Name, this.lineItem.getName());
      //	里程
      setEditTextDistance(R.id.editText_Mileage, this.lineItem.getMileage());
      final BearingMode eBearingMode = SettingsStore.getInstance().getBearingMode();
      // Quadrant values 1 to 4 check NE, SE, SW and NW in that order. Any other value leaves the
      // radio buttons as they were.
      int quad = eBearingMode.quadrant(this.lineItem.getAzimuth());
      if (quad == 4)
        setViewChecked(R.id.radio_button_NW, true);
      else if (quad == 3)
        setViewChecked(R.id.radio_button_SW, true);
      else if (quad == 2)
        setViewChecked(R.id.radio_button_SE, true);
      else if (quad == 1)
        setViewChecked(R.id.radio_button_NE, true);

      // The field shows the normalized angle. In bearing mode the quadrant is held by the radio
      // buttons, and saveLineItem joins the two again.
      setEditTextAngle(R.id.editText_Azimuth, eBearingMode.normalizeAngle(this.lineItem.getAzimuth()));

      setEditTextDistance(R.id.editText_Length, this.lineItem.getLength());
      setEditTextDistance(R.id.editText_HeightDiff, this.lineItem.getHeightDiff());
    } else {
      // A new element starts at the given mileage with a zero azimuth. Its points come from the
      // fresh lineItem through refreshPointFields.
      setEditTextDistance(R.id.editText_Mileage, startPointMileage);

      setEditTextAngle(R.id.editText_Azimuth, 0.0);
    }

    setViewClickListener(R.id.button_Invert, this);
    setViewClickListener(R.id.button_OK, this);

    // Syncs both points' summaries and fields with lineItem, so what is shown matches the model
    // before the user edits anything.
    refreshPointFields(true, true);

    // Selects the element's own input type, which for a new item is whatever the fresh lineItem
    // holds.
    lay.selectById(this.lineItem.getInputType().swigValue());

    final CustomCheckButton checkButtonAddParallelLine = (CustomCheckButton) findViewById(R.id.checkButton_AddParallelLine);
    checkButtonAddParallelLine.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
      @Override
      public void onCheckedChanged(Button button, boolean bCheck) {
        setViewVisibility(R.id.editText_Interval, bCheck ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Right, bCheck ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Left, bCheck ? View.VISIBLE : View.GONE);
      }
    });

    // Default parallel-line values are an interval of 10.0 with 5 lines to the right and 5 to the
    // left. They are sent back only when the box is checked.
    checkButtonAddParallelLine.setVisibility(bAddParallelLine ? View.VISIBLE : View.GONE);
    setNumberText(R.id.editText_Interval, 10.0, 4);
    setNumberText(R.id.editText_Right, 5, 0);
    setNumberText(R.id.editText_Left, 5, 0);
  }

  /**
   * Checks the form and copies it into lineItem. Any failure shows a toast and returns with the
   * activity still open. Values copied before the failing check, such as the start point, stay in
   * lineItem.
   */
  private void saveLineItem() {
    // Typed start values are read only in field mode with auto-connect off. Otherwise lineItem
    // keeps the start point set by the library, survey or event handlers.
    if (this.startPointEditing && !((CustomCheckButton) findViewById(R.id.checkButton_AutoConnectLine)).isChecked()) {
      //	取得起点名字
      final String strName = getEditTextString(R.id.editText_StartName);
      if (strName == null || strName.isEmpty()) {
        showToast(R.string.string_prompt_input_name_null);
        return;
      }

      if (StringUtils.containsLineBreak(strName)) {
        showToast(R.string.string_prompt_name_error);
        return;
      }

      this.lineItem.setStartName(getEditTextString(R.id.editText_StartName));
      this.lineItem.setStartNorth(getEditTextDistance(R.id.editText_StartNorth));
      this.lineItem.setStartEast(getEditTextDistance(R.id.editText_StartEast));
      this.lineItem.setStartHeight(getEditTextDistance(R.id.editText_StartElevation));
    }

    // Typed end values are read only for the two-point input type, the only type that shows the
    // end block while editing.
    if (this.endPointEditing) {
      //	取得终点名字
      final CustomTextViewLayoutSelect lay = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_InputType);
      if (com.melvilor.lineroadlib.tagPolylineItem.InputType.fromSwigValue(lay.getSelectedId() & 0x0000000F) == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END) {
        final String strName = getEditTextString(R.id.editText_EndName);
        if (strName == null || strName.isEmpty()) {
          showToast(R.string.string_prompt_input_name_null);
          return;
        }

        if (StringUtils.containsLineBreak(strName)) {
          showToast(R.string.string_prompt_name_error);
          return;
        }

        this.lineItem.setEndName(getEditTextString(R.id.editText_EndName));
        this.lineItem.setEndNorth(getEditTextDistance(R.id.editText_EndNorth));
        this.lineItem.setEndEast(getEditTextDistance(R.id.editText_EndEast));
        this.lineItem.setEndHeight(getEditTextDistance(R.id.editText_EndElevation));
      }
    }

    // An empty element name is built from the two point names, for example start "P1" and end "P2"
    // give "P1_P2". If either point name is empty, the save is refused.
    if (isEditTextEmpty(R.id.editText_Name)) {
      if (this.lineItem.getStartName().isEmpty() || this.lineItem.getEndName().isEmpty()) {
        showToast(R.string.string_prompt_input_name_null);
        return;
      }

      setEditText(R.id.editText_Name, StringUtils.format2("%s_%s", this.lineItem.getStartName(), this.lineItem.getEndName()));
    }

    if (StringUtils.containsLineBreak(getEditTextString(R.id.editText_Name))) {
      showToast(R.string.string_prompt_name_error);
      return;
    }

    // The auto-connect flag is stored with the element, so the caller receives it as part of the
    // serialized item.
    this.lineItem.setConnectPoint(isViewChecked(R.id.checkButton_AutoConnectLine));
    this.lineItem.setName(getEditTextString(R.id.editText_Name));
    if (this.lineItem.getName().isEmpty())
      this.lineItem.setName(StringUtils.format2("%s_%s", getEditTextString(R.id.editText_Name1), getEditTextString(R.id.editText_Name)));

    this.lineItem.setMileage(getEditTextDistance(R.id.editText_Mileage));
    //	输入类型
    final CustomTextViewLayoutSelect lay = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_InputType);
    // Here the full selected id is converted, without the four-bit mask used elsewhere.
    this.lineItem.setInputType(com.melvilor.lineroadlib.tagPolylineItem.InputType.fromSwigValue(lay.getSelectedId()));
    // Without two points, the length must be above 0.0001 and the azimuth is built from the field.
    // In bearing mode a checked radio supplies quadrant 1 to 4, for example SE gives 2. In other
    // modes the quadrant stays 0.
    if (this.lineItem.getInputType() != com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END) {
      this.lineItem.setLength(getEditTextDistance(R.id.editText_Length));
      if (this.lineItem.getLengthValue() <= 0.0001) {
        showToast(R.string.toast_input_length);
        return;
      }
      //	b)方位角
      double dValue = getEditTextAngle(R.id.editText_Azimuth);

      final BearingMode eBearingMode = SettingsStore.getInstance().getBearingMode();
      int nQuadrant = 0;
      if (eBearingMode == BearingMode.MODE_BEARING) {
        if (isViewChecked(R.id.radio_button_NE))
          nQuadrant = 1;
        else if (isViewChecked(R.id.radio_button_SE))
          nQuadrant = 2;
        else if (isViewChecked(R.id.radio_button_SW))
          nQuadrant = 3;
        else if (isViewChecked(R.id.radio_button_NW))
          nQuadrant = 4;
      }
      this.lineItem.setAzimuth(eBearingMode.normalizeToQuadrant(dValue, nQuadrant));

      this.lineItem.setHeightDiff(getEditTextDistance(R.id.editText_HeightDiff));
    } else {
      // For two points no length is typed. The element's own length value must still be above
      // 0.0001, or the save is refused.
      if (this.lineItem.getLengthValue() <= 0.0001) {
        showToast(R.string.string_prompt_input_value_error);
        return;
      }
    }

    // Returns the caller's Position unchanged, so the caller knows which element was edited,
    // together with the serialized element.
    Intent intent = new Intent();

    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
    intent.putExtra("PolylineItem", this.lineItem.toString());

    // The parallel-line extras are added only when the box is checked, so their absence tells the
    // caller to add no parallel lines.
    if (isViewChecked(R.id.checkButton_AddParallelLine)) {
      intent.putExtra("LineInterval", getEditTextValue(R.id.editText_Interval));
      intent.putExtra("LineRightNum", getEditTextInt(R.id.editText_Right));
      intent.putExtra("LineLeftNum", getEditTextInt(R.id.editText_Left));
    }

    // 998 is the same success code this activity expects back from the screens it opens.
    setResult(998, intent);
    // Hides the custom keyboard first; otherwise finish would only close the keyboard and the
    // result would not be delivered yet.
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    finish();
  }

  /**
   * Takes a point from the library, a survey screen or the map, all of which answer with code 998.
   * The request code, which is the view id, decides whether the start or the end point is
   * replaced.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == 998 && data != null) {
      String strPointName = "";
      tagNEhCoord coordNEh = new tagNEhCoord();

      // A non-negative ObjectID loads the stored point with its name; if no point has that id, the
      // result is ignored. With no ObjectID, raw coordinates are used, each defaulting to 0.0, and
      // the name stays empty.
      long lObjectId = data.getLongExtra("ObjectID", -1L);
      if (lObjectId >= 0) {
        PointRecord pRecord = ProjectDatabase.getInstance().getPointById(lObjectId);
        if (pRecord == null) {
          return;
        }
        strPointName = pRecord.name;

        coordNEh = pRecord.getNeCoord();
      } else {
        coordNEh.setNorth(data.getDoubleExtra("PointNorth", 0.0));
        coordNEh.setEast(data.getDoubleExtra("PointEast", 0.0));
        coordNEh.setHeight(data.getDoubleExtra("PointHeight", 0.0));
      }

      // Only the returned side is refreshed, so typed values in the other point's fields stay
      // untouched.
      if (R.id.viewListLayoutStartPoint == requestCode) {
        this.lineItem.setStartName(strPointName);
        this.lineItem.setStartNorth(coordNEh.getNorth());
        this.lineItem.setStartEast(coordNEh.getEast());
        this.lineItem.setStartHeight(coordNEh.getHeight());

        this.refreshPointFields(true, false);
      } else if (R.id.viewListLayoutEndPoint == requestCode) {
        this.lineItem.setEndName(strPointName);
        this.lineItem.setEndNorth(coordNEh.getNorth());
        this.lineItem.setEndEast(coordNEh.getEast());
        this.lineItem.setEndHeight(coordNEh.getHeight());

        this.refreshPointFields(false, true);
      }

      // Suggests a name the same way saveLineItem does, but only while the name is empty and both
      // point names are known.
      if (getEditTextString(R.id.editText_Name).isEmpty() && !this.lineItem.getStartName().isEmpty() && !this.lineItem.getEndName().isEmpty())
        setEditText(R.id.editText_Name, StringUtils.format2("%s_%s", this.lineItem.getStartName(), this.lineItem.getEndName()));
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_OK:
        this.saveLineItem();
        break;
      // Typed values are copied into lineItem first, so the swap uses what is on screen. The swap
      // only happens for the two-point type; for other types the values are copied but nothing is
      // exchanged.
      case R.id.button_Invert: {
        //	交换起点 终点
        if (this.startPointEditing) {
          this.lineItem.setStartName(getEditTextString(R.id.editText_StartName));
          this.lineItem.setStartNorth(getEditTextDistance(R.id.editText_StartNorth));
          this.lineItem.setStartEast(getEditTextDistance(R.id.editText_StartEast));
          this.lineItem.setStartHeight(getEditTextDistance(R.id.editText_StartElevation));
        }

        if (this.endPointEditing) {
          this.lineItem.setEndName(getEditTextString(R.id.editText_EndName));
          this.lineItem.setEndNorth(getEditTextDistance(R.id.editText_EndNorth));
          this.lineItem.setEndEast(getEditTextDistance(R.id.editText_EndEast));
          this.lineItem.setEndHeight(getEditTextDistance(R.id.editText_EndElevation));
        }

        final CustomTextViewLayoutSelect lay = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_InputType);
        if (com.melvilor.lineroadlib.tagPolylineItem.InputType.fromSwigValue(lay.getSelectedId() & 0x0000000F)
            == com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END) {
          // Saves the end point before overwriting it with the start, then writes the saved end
          // into the start.
          final String oldStartName = this.lineItem.getEndName();
          final double oldStartNorth = this.lineItem.getEndNorth();
          final double oldStartEast = this.lineItem.getEndEast();
          final double oldStartHeight = this.lineItem.getEndHeight();

          this.lineItem.setEndName(this.lineItem.getStartName());
          this.lineItem.setEndNorth(this.lineItem.getStartNorth());
          this.lineItem.setEndEast(this.lineItem.getStartEast());
          this.lineItem.setEndHeight(this.lineItem.getStartHeight());

          this.lineItem.setStartName(oldStartName);
          this.lineItem.setStartNorth(oldStartNorth);
          this.lineItem.setStartEast(oldStartEast);
          this.lineItem.setStartHeight(oldStartHeight);

          // Both sides are redrawn so the summaries and the fields show the swapped points.
          this.refreshPointFields(true, true);
        }
      }
      break;
    }
  }

  /**
   * Redraws the read-only summary and refills the edit fields for the chosen points from lineItem.
   * With north-first enabled the rows read N with name, then E with H. Otherwise they read E with
   * name, then N with H.
   */
  private void refreshPointFields(boolean bStart, boolean bEnd) {
    UnitType unit = ProjectManager.getInstance().getUnitType();

    if (bStart) {
      CustomTextViewListLayout startPointLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
      startPointLayout.clearItems();
      // Coordinates in the summary are converted from meters into the project unit, while the edit
      // fields are filled through setEditTextDistance.
      if (SettingsStore.getInstance().isShowNorthFirst()) {
        startPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getStartNorth()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), this.lineItem.getStartName()),
            "");

        startPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getStartEast()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getStartHeight()))),
            "");
      } else {
        startPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getStartEast()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), this.lineItem.getStartName()),
            "");

        startPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getStartNorth()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getStartHeight()))),
            "");
      }

      setEditText(R.id.editText_StartName, this.lineItem.getStartName());
      setEditTextDistance(R.id.editText_StartNorth, this.lineItem.getStartNorth());
      setEditTextDistance(R.id.editText_StartEast, this.lineItem.getStartEast());
      setEditTextDistance(R.id.editText_StartElevation, this.lineItem.getStartHeight());
    }

    if (bEnd) {
      CustomTextViewListLayout endPointLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
      endPointLayout.clearItems();
      if (SettingsStore.getInstance().isShowNorthFirst()) {
        endPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getEndNorth()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), this.lineItem.getEndName()),
            "");

        endPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getEndEast()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getEndHeight()))),
            "");
      } else {
        endPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getEndEast()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), this.lineItem.getEndName()),
            "");

        endPointLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getEndNorth()))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unit.convertFromMeters(this.lineItem.getEndHeight()))),
            "");
      }
      setEditText(R.id.editText_EndName, this.lineItem.getEndName());
      setEditTextDistance(R.id.editText_EndNorth, this.lineItem.getEndNorth());
      setEditTextDistance(R.id.editText_EndEast, this.lineItem.getEndEast());
      setEditTextDistance(R.id.editText_EndElevation, this.lineItem.getEndHeight());
    }
  }

  // TPS measurement result: fills the point that requested a survey
  public void onEventMainThread(SurveyResultEvent s) {
    // A missing result is reported as a failed survey even when no point is waiting for one.
    if (s == null || s.getResult() == null) {
      showToast(R.string.string_prompt_survey_failed);
      return;
    }

    // The reading is turned into coordinates by SurveyLocationTracker. If that returns null,
    // nothing changes and the pending flag stays set for the next reading.
    tagNEhCoord coordNEh = SurveyLocationTracker.getInstance().updateDistance(s.getResult());
    if (coordNEh == null) {
      return;
    }

    // Clearing the flag first means one reading fills one point. The name is emptied because a
    // measured point has no name of its own.
    if (startPointSurveyPending) {
      startPointSurveyPending = false;

      lineItem.setStartName("");
      lineItem.setStartNorth(coordNEh.getNorth());
      lineItem.setStartEast(coordNEh.getEast());
      lineItem.setStartHeight(coordNEh.getHeight());

      this.refreshPointFields(true, false);
    } else if (endPointSurveyPending) {
      endPointSurveyPending = false;

      lineItem.setEndName("");
      lineItem.setEndNorth(coordNEh.getNorth());
      lineItem.setEndEast(coordNEh.getEast());
      lineItem.setEndHeight(coordNEh.getHeight());

      this.refreshPointFields(false, true);
    }
  }

  // Location update: fills the point that requested a survey with the current position
  public void onEventMainThread(LocationUpdateEvent s) {
    // Any location update, whatever it carries, triggers a read of LocationManager2's current
    // coordinates. The update event itself only signals that a new position may be ready.
    if (s == null) {
      return;
    }

    tagNEhCoord coordNEh = LocationManager2.getInstance().getNehCoord();
    if (coordNEh == null) {
      return;
    }

    // Only the first update after the button press is used, since the flag is cleared here. Later
    // updates leave the point alone.
    if (startPointSurveyPending) {
      startPointSurveyPending = false;

      lineItem.setStartName("");
      lineItem.setStartNorth(coordNEh.getNorth());
      lineItem.setStartEast(coordNEh.getEast());
      lineItem.setStartHeight(coordNEh.getHeight());

      this.refreshPointFields(true, false);
    } else if (endPointSurveyPending) {
      endPointSurveyPending = false;

      // Like the start branch, the end point gets the current position with an empty name, and
      // only its side of the form is redrawn.
      lineItem.setEndName("");
      lineItem.setEndNorth(coordNEh.getNorth());
      lineItem.setEndEast(coordNEh.getEast());
      lineItem.setEndHeight(coordNEh.getHeight());

      this.refreshPointFields(false, true);
    }
  }
}
