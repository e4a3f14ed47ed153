/*
 * Gives typed access to the views of the activity_project_file_create layout, which has a
 * LinearLayout root. inflate inflates the layout and calls bind. bind finds each view by id under
 * the root, throws on the first required one that is absent, and passes the rest to the private
 * constructor. inputView is the only field allowed to stay null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityProjectFileCreateBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts its argument to LinearLayout, so a root of another class
   * throws ClassCastException once all lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkBoxCadLayer;

  @NonNull
  public final CheckBox checkBoxControlPoint;

  @NonNull
  public final CheckBox checkBoxInputPoint;

  @NonNull
  public final CheckBox checkBoxPointLayer;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextCreateTime;

  @NonNull
  public final CustomEditTextLayout editTextFileName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  /**
   * May be null: bind stores whatever the inputViewCustom lookup returns without checking it.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutRetainData;

  private ActivityProjectFileCreateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CheckBox checkBoxCadLayer,
      @NonNull CheckBox checkBoxControlPoint, @NonNull CheckBox checkBoxInputPoint,
      @NonNull CheckBox checkBoxPointLayer, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextCreateTime, @NonNull CustomEditTextLayout editTextFileName,
      @NonNull CustomEditTextLayout editTextRemark, @Nullable CustomInputView inputView,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutRetainData) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxCadLayer = checkBoxCadLayer;
    this.checkBoxControlPoint = checkBoxControlPoint;
    this.checkBoxInputPoint = checkBoxInputPoint;
    this.checkBoxPointLayer = checkBoxPointLayer;
    this.customActivityTitle = customActivityTitle;
    this.editTextCreateTime = editTextCreateTime;
    this.editTextFileName = editTextFileName;
    this.editTextRemark = editTextRemark;
    this.inputView = inputView;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutRetainData = linearLayoutRetainData;
  }

  /**
   * Hands back the exact view given to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is neither added anywhere
   * nor given layout params from a parent.
   */
  @NonNull
  public static ActivityProjectFileCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root to parent only if attachToParent is true. In
   * that case parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityProjectFileCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_file_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in the order written, starting with button_OK. For example, if
   * checkBox_ControlPoint and editText_Remark are both absent, the break happens at
   * checkBox_ControlPoint, so only that name appears in the exception. editText_Remark is never
   * looked up.
   */
  @NonNull
  public static ActivityProjectFileCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_CadLayer;
      CheckBox checkBoxCadLayer = (CheckBox) rootView.findViewById(id);
      if (checkBoxCadLayer == null) {
        break missingId;
      }

      id = R.id.checkBox_ControlPoint;
      CheckBox checkBoxControlPoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxControlPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_InputPoint;
      CheckBox checkBoxInputPoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxInputPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_PointLayer;
      CheckBox checkBoxPointLayer = (CheckBox) rootView.findViewById(id);
      if (checkBoxPointLayer == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_CreateTime;
      CustomEditTextLayout editTextCreateTime = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextCreateTime == null) {
        break missingId;
      }

      id = R.id.editText_FileName;
      CustomEditTextLayout editTextFileName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextFileName == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      // The one lookup that cannot break out of the block: an absent inputViewCustom leaves
      // inputView null and binding continues.
      id = R.id.inputViewCustom;
      CustomInputView inputView = (CustomInputView) rootView.findViewById(id);

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_RetainData;
      LinearLayout linearLayoutRetainData = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutRetainData == null) {
        break missingId;
      }

      // Reached only when all eleven required lookups returned a view. The root cast happens here,
      // not before the lookups.
      return new ActivityProjectFileCreateBinding((LinearLayout) rootView, buttonOk,
          checkBoxCadLayer, checkBoxControlPoint, checkBoxInputPoint, checkBoxPointLayer,
          customActivityTitle, editTextCreateTime, editTextFileName, editTextRemark, inputView,
          linearLayoutButton, linearLayoutRetainData);
    }
    // id still holds the view that triggered the break. getResourceName gives its full resource
    // name, which becomes the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
