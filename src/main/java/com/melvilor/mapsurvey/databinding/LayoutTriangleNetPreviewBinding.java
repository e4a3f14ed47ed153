/*
 * Binds the 2D triangle net preview layout, a LinearLayout root holding one DrawTriangleNetView.
 * inflate builds the tree and bind finds that view by the triangleNetView id; the 3D preview
 * binding also uses this id. bind returns the binding when the view is found and otherwise throws
 * a NullPointerException naming the id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;
import com.melvilor.survey.triangle.DrawTriangleNetView;

public final class LayoutTriangleNetPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawTriangleNetView triangleNetView;

  private LayoutTriangleNetPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull DrawTriangleNetView triangleNetView) {
    this.rootView = rootView;
    this.triangleNetView = triangleNetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTriangleNetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTriangleNetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so bind receives the layout root even
    // when a parent is supplied. Requesting attachment without a parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_triangle_net_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTriangleNetPreviewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only name triangleNetView when the block is left early.
    missingId: {
      id = R.id.triangleNetView;
      DrawTriangleNetView triangleNetView = rootView.findViewById(id);
      if (triangleNetView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the given root is a LinearLayout.
      return new LayoutTriangleNetPreviewBinding((LinearLayout) rootView, triangleNetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
