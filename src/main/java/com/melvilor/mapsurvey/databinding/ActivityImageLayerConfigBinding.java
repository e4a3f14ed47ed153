/*
 * Gives typed access to the activity_image_layer_config layout, including a DrawImageLayerPreView
 * preview, OK and boundary buttons, two image buttons, and name and path rows. The inflate
 * overloads build the tree and pass it to bind, which checks nine views in a fixed order and
 * throws on the first missing one. The custom input view is accepted even when absent. On a
 * returned binding every field except customInputView is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.layer.image.DrawImageLayerPreView;
import com.melvilor.mapsurvey.R;

public final class ActivityImageLayerConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button boundaryButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle titleBar;

  @NonNull
  public final CustomEditTextLayout nameLayout;

  @NonNull
  public final CustomTextViewLayoutEdit pathLayout;

  @NonNull
  public final ImageButton catchButton;

  @NonNull
  public final ImageButton zoomAllButton;

  /**
   * Null when the layout has no inputViewCustom view; the only field callers must null-check.
   */
  @Nullable
  public final CustomInputView customInputView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final DrawImageLayerPreView previewView;

  /**
   * Private so instances come only from bind; argument order follows bind's lookup order, with the
   * optional view passed as found.
   */
  private ActivityImageLayerConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button boundaryButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle titleBar, @NonNull CustomEditTextLayout nameLayout,
      @NonNull CustomTextViewLayoutEdit pathLayout, @NonNull ImageButton catchButton,
      @NonNull ImageButton zoomAllButton, @Nullable CustomInputView customInputView,
      @NonNull LinearLayout buttonLayout, @NonNull DrawImageLayerPreView previewView) {
    this.rootView = rootView;
    this.boundaryButton = boundaryButton;
    this.okButton = okButton;
    this.titleBar = titleBar;
    this.nameLayout = nameLayout;
    this.pathLayout = pathLayout;
    this.catchButton = catchButton;
    this.zoomAllButton = zoomAllButton;
    this.customInputView = customInputView;
    this.buttonLayout = buttonLayout;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, leaving the root detached and without container-derived layout
   * parameters.
   */
  @NonNull
  public static ActivityImageLayerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the parent only shapes layout parameters; attaching goes
   * through addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityImageLayerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_layer_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageLayerConfigBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A failed check exits the labelled block with id at that lookup; e.g. if imageButton_Catch
    // and preViewDrawImageLayer are both missing, the exception names imageButton_Catch, and
    // preViewDrawImageLayer is never looked up.
    missingId: {
      id = R.id.button_Boundary;
      Button boundaryButton = rootView.findViewById(id);
      if (boundaryButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.editText_Path;
      CustomTextViewLayoutEdit pathLayout = rootView.findViewById(id);
      if (pathLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_Catch;
      ImageButton catchButton = rootView.findViewById(id);
      if (catchButton == null) {
        break missingId;
      }

      id = R.id.imageButton_ZoomAll;
      ImageButton zoomAllButton = rootView.findViewById(id);
      if (zoomAllButton == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      CustomInputView customInputView = rootView.findViewById(R.id.inputViewCustom);

      // id is assigned only for required views, so the optional inputViewCustom lookup above is
      // never the one reported, and its null result lets bind continue.
      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.preViewDrawImageLayer;
      DrawImageLayerPreView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      // Reached only after all nine required lookups succeed; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityImageLayerConfigBinding((LinearLayout) rootView, boundaryButton, okButton,
          titleBar, nameLayout, pathLayout, catchButton, zoomAllButton, customInputView,
          buttonLayout, previewView);
    }
    // Converts the integer id into its package-qualified name so the message names the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
