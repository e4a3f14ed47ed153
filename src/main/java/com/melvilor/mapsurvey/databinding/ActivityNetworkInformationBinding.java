/*
 * Binds the activity_network_information layout, whose root must be a RelativeLayout, to three
 * required child views: a title, a list layout and a waiting layout. inflate creates the tree
 * unattached, adds it to the parent only on request, then hands it to bind. bind looks up each id
 * in turn and throws a NullPointerException naming the first one not found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityNetworkInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewListLayout linearLayoutNetworkInfo;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityNetworkInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout linearLayoutNetworkInfo,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutNetworkInfo = linearLayoutNetworkInfo;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so the returned view is the layout root rather than the parent; the
    // parent only supplies layout params, and addView below requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_network_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkInformationBinding bind(@NonNull View rootView) {
    int id;
    // All three views are required; after a break, id still holds the failed lookup, which the
    // exception below names.
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_NetworkInfo;
      CustomTextViewListLayout linearLayoutNetworkInfo = rootView.findViewById(id);
      if (linearLayoutNetworkInfo == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a RelativeLayout.
      return new ActivityNetworkInformationBinding((RelativeLayout) rootView, customActivityTitle,
          linearLayoutNetworkInfo, waittingLayout);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
