/*
 * Holds typed references to the views of the activity_detail_transform_parameter layout: a title
 * bar, an export button, an OK button, the row around them, and nine CustomTextViewListLayout
 * sections. An instance comes either from inflate, which inflates the layout and hands its root to
 * bind, or from bind alone on a view tree that already exists. bind resolves all thirteen children
 * by id before it calls the private constructor, so a returned binding never carries a null field.
 * If a child is missing, bind throws a NullPointerException that names that id.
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

public final class ActivityDetailTransformParameterBinding implements ViewBinding {
  /**
   * Top view of the layout, reachable only through getRoot; bind casts to LinearLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button_Export;

  @NonNull
  public final Button button_OK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayout_Button;

  @NonNull
  public final CustomTextViewListLayout linearLayout_ControlPoint;

  @NonNull
  public final CustomTextViewListLayout linearLayout_CorrectParam;

  @NonNull
  public final CustomTextViewListLayout linearLayout_DatumParam;

  @NonNull
  public final CustomTextViewListLayout linearLayout_EllipsoidParam;

  @NonNull
  public final CustomTextViewListLayout linearLayout_ErrorAnalysis;

  @NonNull
  public final CustomTextViewListLayout linearLayout_HorizontalParam;

  @NonNull
  public final CustomTextViewListLayout linearLayout_ITRFParam;

  @NonNull
  public final CustomTextViewListLayout linearLayout_ProjectParam;

  @NonNull
  public final CustomTextViewListLayout linearLayout_VerticalParam;

  private ActivityDetailTransformParameterBinding(@NonNull LinearLayout rootView, @NonNull Button button_Export,
      @NonNull Button button_OK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LinearLayout linearLayout_Button,
      @NonNull CustomTextViewListLayout linearLayout_ControlPoint,
      @NonNull CustomTextViewListLayout linearLayout_CorrectParam,
      @NonNull CustomTextViewListLayout linearLayout_DatumParam,
      @NonNull CustomTextViewListLayout linearLayout_EllipsoidParam,
      @NonNull CustomTextViewListLayout linearLayout_ErrorAnalysis,
      @NonNull CustomTextViewListLayout linearLayout_HorizontalParam,
      @NonNull CustomTextViewListLayout linearLayout_ITRFParam,
      @NonNull CustomTextViewListLayout linearLayout_ProjectParam,
      @NonNull CustomTextViewListLayout linearLayout_VerticalParam) {
    this.rootView = rootView;
    this.button_Export = button_Export;
    this.button_OK = button_OK;
    this.customActivityTitle = customActivityTitle;
    this.linearLayout_Button = linearLayout_Button;
    this.linearLayout_ControlPoint = linearLayout_ControlPoint;
    this.linearLayout_CorrectParam = linearLayout_CorrectParam;
    this.linearLayout_DatumParam = linearLayout_DatumParam;
    this.linearLayout_EllipsoidParam = linearLayout_EllipsoidParam;
    this.linearLayout_ErrorAnalysis = linearLayout_ErrorAnalysis;
    this.linearLayout_HorizontalParam = linearLayout_HorizontalParam;
    this.linearLayout_ITRFParam = linearLayout_ITRFParam;
    this.linearLayout_ProjectParam = linearLayout_ProjectParam;
    this.linearLayout_VerticalParam = linearLayout_VerticalParam;
  }

  /**
   * Returns the exact LinearLayout that was handed to bind, typed narrower than View so it can be
   * used as a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailTransformParameterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; with a null parent the inflater has no
    // container to build layout params for, so the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailTransformParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted, so the inflater returns
    // the layout's own root rather than parent; a given parent still supplies the layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_detail_transform_parameter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is this layout's LinearLayout; findViewById searches
   * rootView and its descendants, and a root of another type fails at the cast with a
   * ClassCastException once every id is found.
   */
  @NonNull
  public static ActivityDetailTransformParameterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The block never finishes normally: it either returns a binding or is left by a break, so the
    // lines after it run only when a lookup came back null.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both button_OK and
      // linearLayout_ITRFParam were absent, only button_OK would be reported.
      id = R.id.button_Export;
      Button button_Export = rootView.findViewById(id);
      if (button_Export == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button button_OK = rootView.findViewById(id);
      if (button_OK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayout_Button = rootView.findViewById(id);
      if (linearLayout_Button == null) {
        break missingId;
      }

      id = R.id.linearLayout_ControlPoint;
      CustomTextViewListLayout linearLayout_ControlPoint = rootView.findViewById(id);
      if (linearLayout_ControlPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_CorrectParam;
      CustomTextViewListLayout linearLayout_CorrectParam = rootView.findViewById(id);
      if (linearLayout_CorrectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_DatumParam;
      CustomTextViewListLayout linearLayout_DatumParam = rootView.findViewById(id);
      if (linearLayout_DatumParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_EllipsoidParam;
      CustomTextViewListLayout linearLayout_EllipsoidParam = rootView.findViewById(id);
      if (linearLayout_EllipsoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ErrorAnalysis;
      CustomTextViewListLayout linearLayout_ErrorAnalysis = rootView.findViewById(id);
      if (linearLayout_ErrorAnalysis == null) {
        break missingId;
      }

      id = R.id.linearLayout_HorizontalParam;
      CustomTextViewListLayout linearLayout_HorizontalParam = rootView.findViewById(id);
      if (linearLayout_HorizontalParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ITRFParam;
      CustomTextViewListLayout linearLayout_ITRFParam = rootView.findViewById(id);
      if (linearLayout_ITRFParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ProjectParam;
      CustomTextViewListLayout linearLayout_ProjectParam = rootView.findViewById(id);
      if (linearLayout_ProjectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalParam;
      CustomTextViewListLayout linearLayout_VerticalParam = rootView.findViewById(id);
      if (linearLayout_VerticalParam == null) {
        break missingId;
      }

      return new ActivityDetailTransformParameterBinding((LinearLayout) rootView, button_Export, button_OK,
          customActivityTitle, linearLayout_Button, linearLayout_ControlPoint, linearLayout_CorrectParam,
          linearLayout_DatumParam, linearLayout_EllipsoidParam, linearLayout_ErrorAnalysis,
          linearLayout_HorizontalParam, linearLayout_ITRFParam, linearLayout_ProjectParam,
          linearLayout_VerticalParam);
    }
    // getResourceName maps the integer id back to its full package:type/entry name, such as one
    // ending in id/linearLayout_DatumParam, so the message shows a readable name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
