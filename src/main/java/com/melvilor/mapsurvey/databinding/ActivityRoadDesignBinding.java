/*
 * Gives an activity typed, final references to the ten list views of the road design layout, each
 * held as a CustomTextViewListLayout under a LinearLayout root. Either inflate overload inflates
 * the layout detached, optionally adds it to a parent, and calls bind. bind looks up all ten ids
 * in field order and throws on the first absent one, so a returned instance has no null field.
 * getRoot returns the LinearLayout passed to bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadDesignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBridge;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBrokenChain;

  @NonNull
  public final CustomTextViewListLayout linearLayoutConicalSlope;

  @NonNull
  public final CustomTextViewListLayout linearLayoutCrossSection;

  @NonNull
  public final CustomTextViewListLayout linearLayoutFlatCurve;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRoadSection;

  @NonNull
  public final CustomTextViewListLayout linearLayoutSlopeData;

  @NonNull
  public final CustomTextViewListLayout linearLayoutUltraWide;

  @NonNull
  public final CustomTextViewListLayout linearLayoutUltrahigh;

  @NonNull
  public final CustomTextViewListLayout linearLayoutVerticalCurve;

  /**
   * All ten list parameters share one class, so the compiler cannot catch two swapped arguments.
   * The order here must match the call in bind, or a field would point at a different list view.
   */
  private ActivityRoadDesignBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextViewListLayout linearLayoutBridge,
      @NonNull CustomTextViewListLayout linearLayoutBrokenChain,
      @NonNull CustomTextViewListLayout linearLayoutConicalSlope,
      @NonNull CustomTextViewListLayout linearLayoutCrossSection,
      @NonNull CustomTextViewListLayout linearLayoutFlatCurve,
      @NonNull CustomTextViewListLayout linearLayoutRoadSection,
      @NonNull CustomTextViewListLayout linearLayoutSlopeData,
      @NonNull CustomTextViewListLayout linearLayoutUltraWide,
      @NonNull CustomTextViewListLayout linearLayoutUltrahigh,
      @NonNull CustomTextViewListLayout linearLayoutVerticalCurve) {
    this.rootView = rootView;
    this.linearLayoutBridge = linearLayoutBridge;
    this.linearLayoutBrokenChain = linearLayoutBrokenChain;
    this.linearLayoutConicalSlope = linearLayoutConicalSlope;
    this.linearLayoutCrossSection = linearLayoutCrossSection;
    this.linearLayoutFlatCurve = linearLayoutFlatCurve;
    this.linearLayoutRoadSection = linearLayoutRoadSection;
    this.linearLayoutSlopeData = linearLayoutSlopeData;
    this.linearLayoutUltraWide = linearLayoutUltraWide;
    this.linearLayoutUltrahigh = linearLayoutUltrahigh;
    this.linearLayoutVerticalCurve = linearLayoutVerticalCurve;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root instead of the parent. A
    // given parent only supplies layout params, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.activity_road_design, parent, false);
    // When true, this needs a non-null parent; otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadDesignBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the message names the
      // earliest. With both Bridge and VerticalCurve gone, for example, the exception reports
      // linearLayout_Bridge.
      id = R.id.linearLayout_Bridge;
      CustomTextViewListLayout linearLayoutBridge = rootView.findViewById(id);
      if (linearLayoutBridge == null) {
        break missingId;
      }

      id = R.id.linearLayout_BrokenChain;
      CustomTextViewListLayout linearLayoutBrokenChain = rootView.findViewById(id);
      if (linearLayoutBrokenChain == null) {
        break missingId;
      }

      id = R.id.linearLayout_ConicalSlope;
      CustomTextViewListLayout linearLayoutConicalSlope = rootView.findViewById(id);
      if (linearLayoutConicalSlope == null) {
        break missingId;
      }

      id = R.id.linearLayout_CrossSection;
      CustomTextViewListLayout linearLayoutCrossSection = rootView.findViewById(id);
      if (linearLayoutCrossSection == null) {
        break missingId;
      }

      id = R.id.linearLayout_FlatCurve;
      CustomTextViewListLayout linearLayoutFlatCurve = rootView.findViewById(id);
      if (linearLayoutFlatCurve == null) {
        break missingId;
      }

      id = R.id.linearLayout_RoadSection;
      CustomTextViewListLayout linearLayoutRoadSection = rootView.findViewById(id);
      if (linearLayoutRoadSection == null) {
        break missingId;
      }

      id = R.id.linearLayout_SlopeData;
      CustomTextViewListLayout linearLayoutSlopeData = rootView.findViewById(id);
      if (linearLayoutSlopeData == null) {
        break missingId;
      }

      id = R.id.linearLayout_UltraWide;
      CustomTextViewListLayout linearLayoutUltraWide = rootView.findViewById(id);
      if (linearLayoutUltraWide == null) {
        break missingId;
      }

      id = R.id.linearLayout_Ultrahigh;
      CustomTextViewListLayout linearLayoutUltrahigh = rootView.findViewById(id);
      if (linearLayoutUltrahigh == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalCurve;
      CustomTextViewListLayout linearLayoutVerticalCurve = rootView.findViewById(id);
      if (linearLayoutVerticalCurve == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ActivityRoadDesignBinding((LinearLayout) rootView, linearLayoutBridge,
          linearLayoutBrokenChain, linearLayoutConicalSlope, linearLayoutCrossSection,
          linearLayoutFlatCurve, linearLayoutRoadSection, linearLayoutSlopeData,
          linearLayoutUltraWide, linearLayoutUltrahigh, linearLayoutVerticalCurve);
    }
    // Each step sets id before searching, so id still holds the lookup that failed.
    // getResourceName makes it a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
