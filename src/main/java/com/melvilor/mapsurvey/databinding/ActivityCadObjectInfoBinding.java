/*
 * Holds typed references to the seven views of the CAD object info layout, whose root is a
 * LinearLayout. Either inflate overload inflates the layout and passes the root to bind. bind
 * finds each view by ID and builds the binding, or throws a NullPointerException naming the first
 * ID it cannot find.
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

import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomValueView48;
import com.melvilor.mapsurvey.R;

/**
 * A view binding class for the layout file {@code activity_cad_object_info.xml}. Provides access to the root view
 * and any views with IDs.
 */
@SuppressWarnings("unused")
public final class ActivityCadObjectInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts rootView to this type, so binding a tree
   * with another root class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonSurvey;

  @NonNull
  public final LinearLayout layoutInfoContent;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColor;

  /**
   * valueEntityType and valueLayer share the CustomValueView48 class, so only their IDs
   * distinguish them during binding.
   */
  @NonNull
  public final CustomValueView48 valueEntityType;

  @NonNull
  public final CustomValueView48 valueLayer;

  private ActivityCadObjectInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonExport, @NonNull Button buttonSurvey,
      @NonNull LinearLayout layoutInfoContent, @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewLayoutColor textViewLayerColor,
      @NonNull CustomValueView48 valueEntityType, @NonNull CustomValueView48 valueLayer) {
    this.rootLayout = rootView;
    this.buttonExport = buttonExport;
    this.buttonSurvey = buttonSurvey;
    this.layoutInfoContent = layoutInfoContent;
    this.linearLayoutButton = linearLayoutButton;
    this.textViewLayerColor = textViewLayerColor;
    this.valueEntityType = valueEntityType;
    this.valueLayer = valueLayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityCadObjectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCadObjectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; adding is done by addView so the layout root, not
    // the parent, reaches bind, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cad_object_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCadObjectInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block past its return, leaving id set to the missing
    // view's ID for the message below.
    missingId: {
      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_Survey;
      Button buttonSurvey = rootView.findViewById(id);
      if (buttonSurvey == null) {
        break missingId;
      }

      id = R.id.layout_info_content;
      LinearLayout layoutInfoContent = rootView.findViewById(id);
      if (layoutInfoContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.textView_layer_color;
      CustomTextViewLayoutColor textViewLayerColor = rootView.findViewById(id);
      if (textViewLayerColor == null) {
        break missingId;
      }

      id = R.id.value_entity_type;
      CustomValueView48 valueEntityType = rootView.findViewById(id);
      if (valueEntityType == null) {
        break missingId;
      }

      id = R.id.value_layer;
      CustomValueView48 valueLayer = rootView.findViewById(id);
      if (valueLayer == null) {
        break missingId;
      }

      // Runs only when all seven lookups found a view.
      return new ActivityCadObjectInfoBinding((LinearLayout) rootView, buttonExport, buttonSurvey,
          layoutInfoContent, linearLayoutButton, textViewLayerColor, valueEntityType, valueLayer);
    }
    // The resource name makes the error show the missing layout ID, for instance one ending in
    // id/value_layer, instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
