/*
 * Wraps one inflated layout so that its close image and its section frame can be reached as typed
 * fields instead of repeated lookups. A caller gets an instance from inflate, which builds the
 * layout and passes its root to bind, or calls bind directly on a view already inflated from this
 * layout. bind looks up each required child by id in a fixed order and throws at the first one it
 * cannot find, so a constructed binding holds no null fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutFloatRoadSectionWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final FrameLayout frameLayoutSection;

  private LayoutFloatRoadSectionWindowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonClose, @NonNull FrameLayout frameLayoutSection) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.frameLayoutSection = frameLayoutSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatRoadSectionWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatRoadSectionWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, and bind
    // needs that root for its cast; the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.layout_float_road_section_window, parent, false);
    // Setting attachToParent to true needs a non-null parent, because the root is added to it
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatRoadSectionWindowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_Close;
      ImageView buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.frameLayout_Section;
      FrameLayout frameLayoutSection = rootView.findViewById(id);
      if (frameLayoutSection == null) {
        break missingId;
      }

      return new LayoutFloatRoadSectionWindowBinding((FrameLayout) rootView, buttonClose,
          frameLayoutSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
