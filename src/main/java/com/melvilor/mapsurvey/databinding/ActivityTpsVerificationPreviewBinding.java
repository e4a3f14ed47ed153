/*
 * Binds the activity_tps_verification_preview layout, which has a LinearLayout root, to its title
 * widget and a CustomTextViewListLayout. Both inflate overloads lead into bind. bind returns a
 * binding only after both children are found; otherwise it throws NullPointerException naming the
 * missing id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsVerificationPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  private ActivityTpsVerificationPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutResult = linearLayoutResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsVerificationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsVerificationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root. A true attachToParent
    // then needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.activity_tps_verification_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsVerificationPreviewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: a missing title is
      // reported even if the result list is missing too.
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityTpsVerificationPreviewBinding((LinearLayout) rootView, customActivityTitle,
          linearLayoutResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
