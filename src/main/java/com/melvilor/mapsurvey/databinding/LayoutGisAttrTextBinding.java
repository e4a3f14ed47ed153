/*
 * Binds layout_gis_attr_text to seven final fields: a LinearLayout root holding a check button,
 * three edit fields and three select widgets. inflate delegates to inflateWithGroup with no
 * parent, which inflates the layout and passes the root to bind. bind resolves the views in a
 * fixed order and is the only path to the private constructor, so either all seven fields are set
 * or no binding is made.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout {@code layout_gis_attr_text.xml}. Provides access to
 * the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisAttrTextBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkScan;

  @NonNull
  public final CustomEditTextLayout addStep;

  @NonNull
  public final CustomEditTextLayout defaultValue;

  @NonNull
  public final CustomTextViewLayoutSelect eventIndex;

  @NonNull
  public final CustomEditTextLayout length;

  @NonNull
  public final CustomTextViewLayoutSelect defaultType;

  @NonNull
  public final CustomTextViewLayoutSelect inputTypeSelect;

  private LayoutGisAttrTextBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkScan, @NonNull CustomEditTextLayout addStep,
      @NonNull CustomEditTextLayout defaultValue, @NonNull CustomTextViewLayoutSelect eventIndex,
      @NonNull CustomEditTextLayout length, @NonNull CustomTextViewLayoutSelect defaultType,
      @NonNull CustomTextViewLayoutSelect inputTypeSelect) {
    this.rootView = rootView;
    this.checkScan = checkScan;
    this.addStep = addStep;
    this.defaultValue = defaultValue;
    this.eventIndex = eventIndex;
    this.length = length;
    this.defaultType = defaultType;
    this.inputTypeSelect = inputTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrTextBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // When a parent is given, it only shapes the root's layout params here. Attaching is done
    // below, so the result stays the inflated root.
    View root = inflater.inflate(R.layout.layout_gis_attr_text, parent, false);
    if (attachToGroup) {
      // Needs a non-null parent whenever attachToGroup is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.checkbox_Scan;
      // findViewById matches the root itself or any descendant. If the view under this ID is of
      // another type, the assignment throws ClassCastException instead of reaching the null check.
      CustomCheckButton checkScan = rootView.findViewById(id);
      if (checkScan == null) {
        break missingId;
      }

      id = R.id.edit_add_step;
      CustomEditTextLayout addStep = rootView.findViewById(id);
      if (addStep == null) {
        break missingId;
      }

      id = R.id.edit_default;
      CustomEditTextLayout defaultValue = rootView.findViewById(id);
      if (defaultValue == null) {
        break missingId;
      }

      id = R.id.edit_event_index;
      CustomTextViewLayoutSelect eventIndex = rootView.findViewById(id);
      if (eventIndex == null) {
        break missingId;
      }

      id = R.id.edit_length;
      CustomEditTextLayout length = rootView.findViewById(id);
      if (length == null) {
        break missingId;
      }

      id = R.id.layoutSelect_default_type;
      CustomTextViewLayoutSelect defaultType = rootView.findViewById(id);
      if (defaultType == null) {
        break missingId;
      }

      // Checked last, so this ID is named in the exception only when the six earlier views were
      // all found.
      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect inputTypeSelect = rootView.findViewById(id);
      if (inputTypeSelect == null) {
        break missingId;
      }

      return new LayoutGisAttrTextBinding((LinearLayout) rootView, checkScan, addStep, defaultValue,
          eventIndex, length, defaultType, inputTypeSelect);
    }
    // For a missing edit_default, id still holds R.id.edit_default here. getResourceName turns it
    // into the package:type/entry string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
