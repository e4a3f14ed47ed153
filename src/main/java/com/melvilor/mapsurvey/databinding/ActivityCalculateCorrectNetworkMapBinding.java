/*
 * Binds the activity_calculate_correct_network_map layout, whose root is a LinearLayout, to seven
 * required views: three buttons, the title bar and three CustomTextViewListLayout lists. Both
 * inflate overloads funnel into bind, which looks up each view in field order and throws on the
 * first id it cannot find, so every field of a finished instance is non-null.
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
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCalculateCorrectNetworkMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewListLayout linearLayoutGnssPoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutMap;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  /**
   * Private so that instances come only from bind, after each argument has passed its null check.
   */
  private ActivityCalculateCorrectNetworkMapBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonClear, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout linearLayoutGnssPoint,
      @NonNull CustomTextViewListLayout linearLayoutMap,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonClear = buttonClear;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutGnssPoint = linearLayoutGnssPoint;
    this.linearLayoutMap = linearLayoutMap;
    this.linearLayoutResult = linearLayoutResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attaching, so the root's layout params come from no parent and
   * the caller places the view.
   */
  @NonNull
  public static ActivityCalculateCorrectNetworkMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Keeps attachToRoot false so that the inflater returns the layout root rather than parent, then
   * attaches by hand; parent must not be null when attachToParent is true.
   */
  @NonNull
  public static ActivityCalculateCorrectNetworkMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_calculate_correct_network_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must itself be a LinearLayout, or the cast on return throws
   * ClassCastException; the child lookups search its whole subtree.
   */
  @NonNull
  public static ActivityCalculateCorrectNetworkMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if only linearLayout_Map is absent, the five lookups before it pass, the break
    // leaves id at linearLayout_Map, and the exception names that entry.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout linearLayoutGnssPoint = rootView.findViewById(id);
      if (linearLayoutGnssPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Map;
      CustomTextViewListLayout linearLayoutMap = rootView.findViewById(id);
      if (linearLayoutMap == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the three Button and three list arguments
      // share types, so their order must match the constructor exactly.
      return new ActivityCalculateCorrectNetworkMapBinding((LinearLayout) rootView, buttonCalculate,
          buttonClear, buttonOK, customActivityTitle, linearLayoutGnssPoint, linearLayoutMap,
          linearLayoutResult);
    }
    // Resolves the id that caused the break into its full resource name; views after the first
    // missing one are never looked up or reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
