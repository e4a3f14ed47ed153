/*
 * Binds the activity_point_store_condition layout's buttons, title, button row and five rows of
 * select widgets to typed final fields. inflate builds the view tree and delegates to bind. bind
 * checks nine child ids in turn, then either returns a binding holding them all or throws a
 * NullPointerException naming the first id it did not find. No field here is nullable, so code
 * holding a binding can use every view without null checks.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityPointStoreConditionBinding implements ViewBinding {
  /**
   * The same object as the view passed to bind, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Holds a plain LinearLayout, while the other linearLayout-prefixed fields hold custom select
   * widgets despite the shared prefix.
   */
  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutDelayed;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutHRMS;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPDOP;

  /**
   * The one row typed as CustomTextViewLayoutSelect rather than the SelectEdit variant, so it
   * exposes that class's API and not the edit one.
   */
  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutSolutionType;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutVRMS;

  /**
   * Only bind calls this, after all nine lookups succeed; it just stores the references.
   */
  private ActivityPointStoreConditionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutDelayed,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutHRMS,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPDOP,
      @NonNull CustomTextViewLayoutSelect linearLayoutSolutionType,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutVRMS) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutDelayed = linearLayoutDelayed;
    this.linearLayoutHRMS = linearLayoutHRMS;
    this.linearLayoutPDOP = linearLayoutPDOP;
    this.linearLayoutSolutionType = linearLayoutSolutionType;
    this.linearLayoutVRMS = linearLayoutVRMS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointStoreConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is not yet in any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointStoreConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root for bind; when
    // attachToParent is true, addView attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_point_store_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointStoreConditionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findViewById searches the root and all of its descendants, so these ids may sit at any depth
    // of the layout.
    missingId: {
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delayed;
      CustomTextViewLayoutSelectEdit linearLayoutDelayed = rootView.findViewById(id);
      if (linearLayoutDelayed == null) {
        break missingId;
      }

      id = R.id.linearLayout_HRMS;
      CustomTextViewLayoutSelectEdit linearLayoutHRMS = rootView.findViewById(id);
      if (linearLayoutHRMS == null) {
        break missingId;
      }

      id = R.id.linearLayout_PDOP;
      CustomTextViewLayoutSelectEdit linearLayoutPDOP = rootView.findViewById(id);
      if (linearLayoutPDOP == null) {
        break missingId;
      }

      id = R.id.linearLayout_SolutionType;
      CustomTextViewLayoutSelect linearLayoutSolutionType = rootView.findViewById(id);
      if (linearLayoutSolutionType == null) {
        break missingId;
      }

      id = R.id.linearLayout_VRMS;
      CustomTextViewLayoutSelectEdit linearLayoutVRMS = rootView.findViewById(id);
      if (linearLayoutVRMS == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityPointStoreConditionBinding((LinearLayout) rootView, buttonDefault,
          buttonOk, customActivityTitle, linearLayoutButton, linearLayoutDelayed, linearLayoutHRMS,
          linearLayoutPDOP, linearLayoutSolutionType, linearLayoutVRMS);
    }
    // Example: if the first eight views exist but linearLayout_VRMS does not, id still holds
    // R.id.linearLayout_VRMS here, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
