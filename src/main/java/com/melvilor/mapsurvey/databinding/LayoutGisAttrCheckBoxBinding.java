/*
 * Wraps the check-box attribute layout in a typed holder. Either inflate overload builds the view
 * tree from R.layout.layout_gis_attr_check_box and hands the root to bind. bind looks up the one
 * required child by id and returns a holder whose two fields are final.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.mapsurvey.R;

public final class LayoutGisAttrCheckBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkButtonValue;

  private LayoutGisAttrCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonValue) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can give the root the parent's
    // layout params without adding it. Attaching happens only on the next line, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_gis_attr_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrCheckBoxBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.checkButton_Value;
      CustomCheckButton checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another view class fails here with
      // ClassCastException rather than with the missing-view message.
      return new LayoutGisAttrCheckBoxBinding((LinearLayout) rootView, checkButtonValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
