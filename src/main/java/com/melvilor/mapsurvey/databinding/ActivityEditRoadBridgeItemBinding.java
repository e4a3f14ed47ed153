/*
 * Binds the views of R.layout.activity_edit_road_bridge_item to typed final fields, so callers
 * reach each widget without their own findViewById calls. Callers get an instance either through
 * inflate, which creates the view tree and hands it to bind, or through bind on a tree they
 * already hold. bind resolves every view id once, in a fixed order, and fails with an exception
 * naming the first required id it cannot find. Only inputViewCustom may be absent, and it is then
 * left null. The instance holds no state beyond these view references, and getRoot returns the top
 * LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawBridgeItemView;

/**
 * Holds view references only; each field is set once in the private constructor and never
 * reassigned, so an instance stays tied to the view tree it was bound from.
 */
public final class ActivityEditRoadBridgeItemBinding implements ViewBinding {
  /**
   * The layout's top view, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id button_getMileage but typed LinearLayout, so the layout must put that id on a
   * LinearLayout or a subclass, or the cast in bind fails.
   */
  @NonNull
  public final LinearLayout getMileageLayout;

  @NonNull
  public final ImageButton mapViewButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final DrawBridgeItemView drawBridgeItemView;

  @NonNull
  public final CustomAngleEditTextLayout editTextAngle;

  @NonNull
  public final CustomEditTextLayout editTextBackWidth;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextFrontWidth;

  @NonNull
  public final CustomEditTextLayout editTextLeftLength;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNote;

  @NonNull
  public final CustomEditTextLayout editTextRightLength;

  @NonNull
  public final CustomEditTextLayout editTextSlope;

  /**
   * The only field marked nullable: bind looks it up without a null check, so a layout without
   * inputViewCustom still binds and callers must test this field before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutBridgeType;

  /**
   * Private, so instances come only from bind, after bind has checked every required view for
   * null.
   */
  private ActivityEditRoadBridgeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout getMileageLayout, @NonNull ImageButton mapViewButton,
      @NonNull Button nextButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawBridgeItemView drawBridgeItemView,
      @NonNull CustomAngleEditTextLayout editTextAngle,
      @NonNull CustomEditTextLayout editTextBackWidth,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditTextLayout editTextFrontWidth,
      @NonNull CustomEditTextLayout editTextLeftLength,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextNote, @NonNull CustomEditTextLayout editTextRightLength,
      @NonNull CustomEditTextLayout editTextSlope, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect linearLayoutBridgeType) {
    this.rootView = rootView;
    this.getMileageLayout = getMileageLayout;
    this.mapViewButton = mapViewButton;
    this.nextButton = nextButton;
    this.okButton = okButton;
    this.customActivityTitle = customActivityTitle;
    this.drawBridgeItemView = drawBridgeItemView;
    this.editTextAngle = editTextAngle;
    this.editTextBackWidth = editTextBackWidth;
    this.editTextElevation = editTextElevation;
    this.editTextFrontWidth = editTextFrontWidth;
    this.editTextLeftLength = editTextLeftLength;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextNote = editTextNote;
    this.editTextRightLength = editTextRightLength;
    this.editTextSlope = editTextSlope;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutBridgeType = linearLayoutBridgeType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityEditRoadBridgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root itself afterwards, so parent only
   * supplies layout params during inflation; when attachToParent is true, parent must be non-null
   * or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityEditRoadBridgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_road_bridge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree that contains the layout's ids; rootView itself must be a LinearLayout
   * because it is cast without a check, and each found view must match its field's type or a
   * ClassCastException is thrown.
   */
  @NonNull
  public static ActivityEditRoadBridgeItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the last id tried names the missing one.
    int id;
    // Breaking out of this labeled block skips the return and leaves id on the first required id
    // that was not found; for example, if button_getMileage and button_MapView resolve but
    // button_Next does not, id is R.id.button_Next when the block ends.
    missingId: {
      id = R.id.button_getMileage;
      LinearLayout getMileageLayout = (LinearLayout) rootView.findViewById(id);
      if (getMileageLayout == null) {
        break missingId;
      }

      id = R.id.button_MapView;
      ImageButton mapViewButton = (ImageButton) rootView.findViewById(id);
      if (mapViewButton == null) {
        break missingId;
      }

      id = R.id.button_Next;
      Button nextButton = (Button) rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawBridgeItemView;
      DrawBridgeItemView drawBridgeItemView = (DrawBridgeItemView) rootView.findViewById(id);
      if (drawBridgeItemView == null) {
        break missingId;
      }

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editTextAngle = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editTextAngle == null) {
        break missingId;
      }

      id = R.id.editText_BackWidth;
      CustomEditTextLayout editTextBackWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextBackWidth == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_FrontWidth;
      CustomEditTextLayout editTextFrontWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextFrontWidth == null) {
        break missingId;
      }

      id = R.id.editText_LeftLength;
      CustomEditTextLayout editTextLeftLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextLeftLength == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Note;
      CustomEditTextLayout editTextNote = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.editText_RightLength;
      CustomEditTextLayout editTextRightLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextRightLength == null) {
        break missingId;
      }

      id = R.id.editText_Slope;
      CustomEditTextLayout editTextSlope = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextSlope == null) {
        break missingId;
      }

      // No id assignment and no null check here, so a missing inputViewCustom neither stops
      // binding nor changes which id a later failure reports.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_BridgeType;
      CustomTextViewLayoutSelect linearLayoutBridgeType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (linearLayoutBridgeType == null) {
        break missingId;
      }

      // Reached only when every required lookup returned non-null, so inputViewCustom is the only
      // argument that can be null.
      return new ActivityEditRoadBridgeItemBinding((LinearLayout) rootView, getMileageLayout,
          mapViewButton, nextButton, okButton, customActivityTitle, drawBridgeItemView,
          editTextAngle, editTextBackWidth, editTextElevation, editTextFrontWidth,
          editTextLeftLength, editTextMileage, editTextName, editTextNote, editTextRightLength,
          editTextSlope, inputViewCustom, linearLayoutBridgeType);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; it is thrown only when the tree lacks
    // a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
