/*
 * Wraps a layout whose only bound view is its RelativeLayout root. No children are looked up: bind
 * casts the root and stores that one object twice, so rootView0 and getRoot return the same
 * instance. inflate loads layout_korea_kakao_map and passes the result to bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutKoreaKakaoMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootView0;

  private LayoutKoreaKakaoMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootView0) {
    this.rootView = rootView;
    this.rootView0 = rootView0;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the RelativeLayout root is returned detached.
   */
  @NonNull
  public static LayoutKoreaKakaoMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKoreaKakaoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView, which needs a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.layout_korea_kakao_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKoreaKakaoMapBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check gives the single early error path; the
    // message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast replaces an ID lookup, so a root that is not a RelativeLayout throws
    // ClassCastException.
    RelativeLayout rootView0 = (RelativeLayout) rootView;

    // Both arguments are the same object, which keeps getRoot and rootView0 identical.
    return new LayoutKoreaKakaoMapBinding((RelativeLayout) rootView, rootView0);
  }
}
