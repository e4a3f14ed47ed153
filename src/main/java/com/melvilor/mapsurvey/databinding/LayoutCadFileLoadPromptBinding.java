/*
 * Binds the layout_cad_file_load_prompt layout, whose LinearLayout root carries two required
 * RadioButtons with the ids radio_button_all and radio_button_default. inflate builds the tree and
 * calls bind. bind finds both buttons by id and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCadFileLoadPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonAll;

  @NonNull
  public final RadioButton radioButtonDefault;

  private LayoutCadFileLoadPromptBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonAll, @NonNull RadioButton radioButtonDefault) {
    this.rootView = rootView;
    this.radioButtonAll = radioButtonAll;
    this.radioButtonDefault = radioButtonDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCadFileLoadPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCadFileLoadPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached with addView rather than by the inflater, so the returned root stays
    // the layout's LinearLayout. Passing attachToParent as true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_cad_file_load_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCadFileLoadPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // radio_button_all is checked first, so when both ids are missing the message names it.
      id = R.id.radio_button_all;
      RadioButton radioButtonAll = rootView.findViewById(id);
      if (radioButtonAll == null) {
        break missingId;
      }

      id = R.id.radio_button_default;
      RadioButton radioButtonDefault = rootView.findViewById(id);
      if (radioButtonDefault == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after both
      // buttons were found.
      return new LayoutCadFileLoadPromptBinding((LinearLayout) rootView, radioButtonAll,
          radioButtonDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
