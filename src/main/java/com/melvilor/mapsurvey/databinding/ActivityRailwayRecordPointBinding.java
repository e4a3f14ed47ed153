/*
 * Binds the views of the activity_railway_record_point layout, rooted in a LinearLayout, to typed
 * fields. An inflate overload inflates the layout and calls bind, or a caller passes an existing
 * root to bind directly. Bind fetches eleven views by id, one after another, and builds the
 * binding through the private constructor only when every lookup succeeds. Several fields use the
 * app's own widget classes, so the layout must declare those exact classes at the matching ids.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.mapsurvey.R;

public final class ActivityRailwayRecordPointBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; holds the same view bind received, after its cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Typed as CustomEditTextLayout, not a plain EditText, as is editTextName below.
   */
  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final CustomEventLayout linearLayoutAntenna;

  @NonNull
  public final CustomEventLayout linearLayoutElement;

  @NonNull
  public final CustomEventLayout linearLayoutPrismPar;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerAdjacentPoint;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerPointType;

  /**
   * Unlike spinnerAdjacentPoint and spinnerPointType, this one is a
   * CustomTextViewLayoutSelectCustom, so the element at spinner_position must be of that class.
   */
  @NonNull
  public final CustomTextViewLayoutSelectCustom spinnerPosition;

  /**
   * Only bind calls this; it stores the views as given, and all fields are final.
   */
  private ActivityRailwayRecordPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull LinearLayout layoutContent, @NonNull CustomEventLayout linearLayoutAntenna,
      @NonNull CustomEventLayout linearLayoutElement,
      @NonNull CustomEventLayout linearLayoutPrismPar,
      @NonNull CustomTextViewLayoutSelect spinnerAdjacentPoint,
      @NonNull CustomTextViewLayoutSelect spinnerPointType,
      @NonNull CustomTextViewLayoutSelectCustom spinnerPosition) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.layoutContent = layoutContent;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutElement = linearLayoutElement;
    this.linearLayoutPrismPar = linearLayoutPrismPar;
    this.spinnerAdjacentPoint = spinnerAdjacentPoint;
    this.spinnerPointType = spinnerPointType;
    this.spinnerPosition = spinnerPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent: the returned root is detached and
   * gets no layout parameters from a parent.
   */
  @NonNull
  public static ActivityRailwayRecordPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRailwayRecordPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the returned view the layout root; with true,
    // LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_railway_record_point, parent, false);
    // Requires a non-null parent; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRailwayRecordPointBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.button_OK;
      // The generic findViewById result is cast to Button on assignment, so a different view class
      // at button_OK throws ClassCastException rather than breaking out.
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      CustomEventLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Element;
      CustomEventLayout linearLayoutElement = rootView.findViewById(id);
      if (linearLayoutElement == null) {
        break missingId;
      }

      id = R.id.linearLayout_PrismPar;
      CustomEventLayout linearLayoutPrismPar = rootView.findViewById(id);
      if (linearLayoutPrismPar == null) {
        break missingId;
      }

      id = R.id.spinner_adjacent_point;
      CustomTextViewLayoutSelect spinnerAdjacentPoint = rootView.findViewById(id);
      if (spinnerAdjacentPoint == null) {
        break missingId;
      }

      id = R.id.spinner_PointType;
      CustomTextViewLayoutSelect spinnerPointType = rootView.findViewById(id);
      if (spinnerPointType == null) {
        break missingId;
      }

      id = R.id.spinner_position;
      CustomTextViewLayoutSelectCustom spinnerPosition = rootView.findViewById(id);
      if (spinnerPosition == null) {
        break missingId;
      }

      // All eleven views were found; the root cast fails with ClassCastException unless the layout
      // root is a LinearLayout.
      return new ActivityRailwayRecordPointBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, editTextMileage, editTextName, layoutContent, linearLayoutAntenna,
          linearLayoutElement, linearLayoutPrismPar, spinnerAdjacentPoint, spinnerPointType,
          spinnerPosition);
    }
    // Only reached by break. If editText_Name and spinner_position were both absent, lookups stop
    // at editText_Name, the fourth, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
