/*
 * Gives typed access to the activity_http_debug layout's start button and title bar. Both inflate
 * overloads end in bind, which resolves the two views in order and constructs the binding only
 * when both exist. Click handling is left to whoever holds the binding.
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
import com.melvilor.mapsurvey.R;

public final class ActivityHttpDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final CustomActivityTitle titleBar;

  private ActivityHttpDebugBinding(@NonNull LinearLayout rootView, @NonNull Button startButton,
      @NonNull CustomActivityTitle titleBar) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHttpDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches via addView, so the parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityHttpDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_http_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHttpDebugBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // button_Start is checked before customActivityTitle, so if both are missing the exception
    // names button_Start.
    missingId: {
      id = R.id.button_Start;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Cast fails with ClassCastException unless the layout root is a LinearLayout.
      return new ActivityHttpDebugBinding((LinearLayout) rootView, startButton, titleBar);
    }
    // Resolves the integer id to its resource name so the message names the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
