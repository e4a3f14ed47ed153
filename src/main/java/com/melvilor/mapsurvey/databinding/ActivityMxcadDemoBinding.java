/*
 * Binds the demo layout, whose RelativeLayout root contains a title bar and three Cocos2d-x views:
 * an edit box, a ResizeLayout and a GL surface view. inflate creates the tree from
 * R.layout.activity_mxcad_demo and calls bind. bind requires all four views and throws a
 * NullPointerException naming the first one it cannot find.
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
import com.melvilor.mapsurvey.R;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

public final class ActivityMxcadDemoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final Cocos2dxEditBox landarexEditText;

  @NonNull
  public final ResizeLayout landarexResizeLayout;

  @NonNull
  public final Cocos2dxGLSurfaceView landarexSurfaceView;

  private ActivityMxcadDemoBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull Cocos2dxEditBox landarexEditText,
      @NonNull ResizeLayout landarexResizeLayout, @NonNull Cocos2dxGLSurfaceView landarexSurfaceView) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.landarexEditText = landarexEditText;
    this.landarexResizeLayout = landarexResizeLayout;
    this.landarexSurfaceView = landarexSurfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMxcadDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMxcadDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the root is added to it afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mxcad_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMxcadDemoBinding bind(@NonNull View rootView) {
    int id;
    // All four lookups share one error path. Each sets id before searching, so if
    // landarexResizeLayout is absent, the title and edit box are found first and the break leaves
    // id at R.id.landarexResizeLayout.
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.landarexEditText;
      Cocos2dxEditBox landarexEditText = rootView.findViewById(id);
      if (landarexEditText == null) {
        break missingId;
      }

      id = R.id.landarexResizeLayout;
      ResizeLayout landarexResizeLayout = rootView.findViewById(id);
      if (landarexResizeLayout == null) {
        break missingId;
      }

      id = R.id.landarexSurfaceView;
      Cocos2dxGLSurfaceView landarexSurfaceView = rootView.findViewById(id);
      if (landarexSurfaceView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails with
      // ClassCastException even after all four views are found.
      return new ActivityMxcadDemoBinding((RelativeLayout) rootView, customActivityTitle,
          landarexEditText, landarexResizeLayout, landarexSurfaceView);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
