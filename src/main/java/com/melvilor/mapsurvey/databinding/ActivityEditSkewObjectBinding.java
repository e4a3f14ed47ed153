/*
 * Binds the views of R.layout.activity_edit_skew_object to typed final fields under a LinearLayout
 * root. inflate builds the view tree and passes it to bind. bind resolves each of the fourteen
 * child ids in a fixed order and either returns a fully populated instance or throws, naming the
 * first id it could not find. Every field here is required, so after a successful bind none of
 * them is null.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.mapsurvey.R;

/**
 * Fields are final and set only by the private constructor, so an instance is a fixed snapshot of
 * the views found at bind time.
 */
public final class ActivityEditSkewObjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout, so the view carrying id bButton must be a LinearLayout or a subclass for
   * the cast in bind to succeed.
   */
  @NonNull
  public final LinearLayout bButton;

  /**
   * The three library buttons are bound in order 1, 2, 3, so if both 2 and 3 are missing the error
   * names button_GetLocationByLibrary2.
   */
  @NonNull
  public final ImageButton buttonGetLocationByLibrary1;

  @NonNull
  public final ImageButton buttonGetLocationByLibrary2;

  @NonNull
  public final ImageButton buttonGetLocationByLibrary3;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editTextAngle;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextPoint1;

  @NonNull
  public final CustomEditTextLayout editTextPoint2;

  @NonNull
  public final CustomEditTextLayout editTextPoint3;

  @NonNull
  public final CustomEditTextLayout editTextWidth;

  /**
   * Typed CustomTextViewLayoutSelectCustom, while linearLayoutWidthIndex is a
   * CustomTextViewLayoutSelect; if the layout swapped these widget types, the casts in bind would
   * fail.
   */
  @NonNull
  public final CustomTextViewLayoutSelectCustom linearLayoutDescribe;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutWidthIndex;

  /**
   * Reached only through bind, after all fourteen lookups have succeeded.
   */
  private ActivityEditSkewObjectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bButton, @NonNull ImageButton buttonGetLocationByLibrary1,
      @NonNull ImageButton buttonGetLocationByLibrary2,
      @NonNull ImageButton buttonGetLocationByLibrary3, @NonNull Button okButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editTextAngle,
      @NonNull CustomEditTextLayout editTextMileage,
      @NonNull CustomEditTextLayout editTextPoint1,
      @NonNull CustomEditTextLayout editTextPoint2,
      @NonNull CustomEditTextLayout editTextPoint3,
      @NonNull CustomEditTextLayout editTextWidth,
      @NonNull CustomTextViewLayoutSelectCustom linearLayoutDescribe,
      @NonNull CustomTextViewLayoutSelect linearLayoutWidthIndex) {
    this.rootView = rootView;
    this.bButton = bButton;
    this.buttonGetLocationByLibrary1 = buttonGetLocationByLibrary1;
    this.buttonGetLocationByLibrary2 = buttonGetLocationByLibrary2;
    this.buttonGetLocationByLibrary3 = buttonGetLocationByLibrary3;
    this.okButton = okButton;
    this.customActivityTitle = customActivityTitle;
    this.editTextAngle = editTextAngle;
    this.editTextMileage = editTextMileage;
    this.editTextPoint1 = editTextPoint1;
    this.editTextPoint2 = editTextPoint2;
    this.editTextPoint3 = editTextPoint3;
    this.editTextWidth = editTextWidth;
    this.linearLayoutDescribe = linearLayoutDescribe;
    this.linearLayoutWidthIndex = linearLayoutWidthIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches the root nowhere.
   */
  @NonNull
  public static ActivityEditSkewObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches because attachToRoot is false; the root is added to parent
   * afterwards only when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static ActivityEditSkewObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_skew_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to LinearLayout only when the instance is built, so a tree whose root has
   * another type fails with ClassCastException after all child lookups have passed.
   */
  @NonNull
  public static ActivityEditSkewObjectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the last id tried names the missing one.
    int id;
    // Example: with bButton and the first two library buttons present but
    // button_GetLocationByLibrary3 absent, the block breaks with id equal to
    // R.id.button_GetLocationByLibrary3, and no later ids are tried.
    missingId: {
      id = R.id.bButton;
      LinearLayout bButton = (LinearLayout) rootView.findViewById(id);
      if (bButton == null) {
        break missingId;
      }

      id = R.id.button_GetLocationByLibrary1;
      ImageButton buttonGetLocationByLibrary1 = (ImageButton) rootView.findViewById(id);
      if (buttonGetLocationByLibrary1 == null) {
        break missingId;
      }

      id = R.id.button_GetLocationByLibrary2;
      ImageButton buttonGetLocationByLibrary2 = (ImageButton) rootView.findViewById(id);
      if (buttonGetLocationByLibrary2 == null) {
        break missingId;
      }

      id = R.id.button_GetLocationByLibrary3;
      ImageButton buttonGetLocationByLibrary3 = (ImageButton) rootView.findViewById(id);
      if (buttonGetLocationByLibrary3 == null) {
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

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editTextAngle = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editTextAngle == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Point1;
      CustomEditTextLayout editTextPoint1 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPoint1 == null) {
        break missingId;
      }

      id = R.id.editText_Point2;
      CustomEditTextLayout editTextPoint2 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPoint2 == null) {
        break missingId;
      }

      id = R.id.editText_Point3;
      CustomEditTextLayout editTextPoint3 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPoint3 == null) {
        break missingId;
      }

      id = R.id.editText_Width;
      CustomEditTextLayout editTextWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextWidth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Describe;
      CustomTextViewLayoutSelectCustom linearLayoutDescribe = (CustomTextViewLayoutSelectCustom) rootView.findViewById(id);
      if (linearLayoutDescribe == null) {
        break missingId;
      }

      id = R.id.linearLayout_WidthIndex;
      CustomTextViewLayoutSelect linearLayoutWidthIndex = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (linearLayoutWidthIndex == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly: several parameters
      // share a type (editTextMileage, the three point fields and editTextWidth are all
      // CustomEditTextLayout), so a swap would still compile.
      return new ActivityEditSkewObjectBinding((LinearLayout) rootView, bButton,
          buttonGetLocationByLibrary1, buttonGetLocationByLibrary2, buttonGetLocationByLibrary3,
          okButton, customActivityTitle, editTextAngle, editTextMileage, editTextPoint1,
          editTextPoint2, editTextPoint3, editTextWidth, linearLayoutDescribe,
          linearLayoutWidthIndex);
    }
    // Reached only through a break, so id is a required id for which findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name; for example, it ends in
    // id/linearLayout_WidthIndex when that view is the one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
