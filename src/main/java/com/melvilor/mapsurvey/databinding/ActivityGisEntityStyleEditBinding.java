/*
 * Binds the activity_gis_entity_style_edit layout, a LinearLayout root holding cancel and OK
 * buttons, a content area and a preview area, to four final references. The inflate overloads
 * build the tree and delegate to bind, which looks up the four ids in order and throws an
 * exception naming the first one missing.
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

public final class ActivityGisEntityStyleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here button_Cancel is bound as a Button, while the entity edit binding binds the same id as a
   * TextView; each binding follows its own layout.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutPreview;

  private ActivityGisEntityStyleEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button okButton,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutPreview) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.layoutContent = layoutContent;
    this.layoutPreview = layoutPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGisEntityStyleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGisEntityStyleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gis_entity_style_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGisEntityStyleEditBinding bind(@NonNull View rootView) {
    int id;
    // All four views are required; a miss breaks out with id naming it, e.g. a missing
    // layout_content leaves id at R.id.layout_content and skips the layout_preview lookup.
    missingId: {
      id = R.id.button_Cancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = rootView.findViewById(id);
      if (layoutPreview == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching getRoot's return type.
      return new ActivityGisEntityStyleEditBinding((LinearLayout) rootView, cancelButton, okButton,
          layoutContent, layoutPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
