/*
 * Wraps the stake point preview layout as three non-null fields: a stakeout button, a
 * DrawStakePointView and an inner LinearLayout, all under a LinearLayout root. inflate builds
 * R.layout.layout_stake_point_preview, optionally adds it to a parent, and hands it to bind. bind
 * looks up all three views and throws a NullPointerException naming the first id it cannot find,
 * so a returned binding holds no null fields.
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

import com.melvilor.mapsurvey.R;
import com.melvilor.project.data.DrawStakePointView;

public final class LayoutStakePointPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button stakeoutButton;

  @NonNull
  public final DrawStakePointView stakePointView;

  /**
   * buttonLayout is the inner layout with id linearLayout_Button, a different view from the root
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  private LayoutStakePointPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button stakeoutButton, @NonNull DrawStakePointView stakePointView,
      @NonNull LinearLayout buttonLayout) {
    this.rootView = rootView;
    this.stakeoutButton = stakeoutButton;
    this.stakePointView = stakePointView;
    this.buttonLayout = buttonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStakePointPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStakePointPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is this layout's root, which bind
    // casts to LinearLayout; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_stake_point_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStakePointPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Stakeout;
      Button stakeoutButton = rootView.findViewById(id);
      if (stakeoutButton == null) {
        break missingId;
      }

      id = R.id.coordinatePointView;
      // The assignment casts to DrawStakePointView, so a view of another class with this id fails
      // with a ClassCastException instead of counting as missing.
      DrawStakePointView stakePointView = rootView.findViewById(id);
      if (stakePointView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      return new LayoutStakePointPreviewBinding((LinearLayout) rootView, stakeoutButton,
          stakePointView, buttonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
