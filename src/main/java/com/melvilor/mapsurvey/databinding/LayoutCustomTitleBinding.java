/*
 * Gives typed access to the title bar layout: a back ImageButton, a right-side TextView, the title
 * TextView and a CustomImageButton, under a LinearLayout root. bind resolves the four children in
 * a fixed order and builds the binding only when all exist. The inflate overloads create the view
 * tree and route through bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.mapsurvey.R;

public final class LayoutCustomTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Bound to ID button_Right yet typed TextView; any TextView subclass in the layout satisfies the
   * cast.
   */
  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  /**
   * Separate from rightText: this field uses ID imageButton_Right and must be a CustomImageButton.
   */
  @NonNull
  public final CustomImageButton rightButton;

  private LayoutCustomTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView rightText, @NonNull TextView titleText,
      @NonNull CustomImageButton rightButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rightText = rightText;
    this.titleText = titleText;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout parameters and a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the returned view is the layout's own root, which
    // bind needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.layout_custom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_Back;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // Checked second, so when both button_Right and custom_title_text_title are missing, the
      // error names button_Right.
      id = R.id.button_Right;
      TextView rightText = (TextView) rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.custom_title_text_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.imageButton_Right;
      CustomImageButton rightButton = (CustomImageButton) rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      return new LayoutCustomTitleBinding((LinearLayout) rootView, backButton, rightText,
          titleText, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
