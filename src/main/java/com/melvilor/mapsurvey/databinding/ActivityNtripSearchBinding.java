/*
 * Wraps the activity_ntrip_search layout so callers reach its OK button, title bar and
 * available-list view through typed fields instead of repeated lookups. An instance comes either
 * from inflate, which builds the layout and then binds it, or from bind on a root inflated
 * elsewhere. bind checks all three views up front and throws if one is absent, so a returned
 * object never holds a null view.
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

public final class ActivityNtripSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutAvailable;

  /**
   * Private, so instances come only from bind, which has already found each argument; the fields
   * are assigned once and never change.
   */
  private ActivityNtripSearchBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout viewListLayoutAvailable) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.viewListLayoutAvailable = viewListLayoutAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNtripSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNtripSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only supplies layout
    // parameters, and the addView below does the attaching before binding. With attachToParent
    // true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_ntrip_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNtripSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.viewListLayoutAvailable;
      CustomTextViewListLayout viewListLayoutAvailable = rootView.findViewById(id);
      if (viewListLayoutAvailable == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs the root itself to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivityNtripSearchBinding((LinearLayout) rootView, buttonOk, customActivityTitle,
          viewListLayoutAvailable);
    }
    // Example: if button_OK is absent, the block exits with id still equal to R.id.button_OK, and
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
