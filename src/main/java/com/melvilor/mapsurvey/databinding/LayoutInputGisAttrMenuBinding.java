/*
 * Binds one menu-style attribute row: a CustomEventLayout holding the selectable entry and a
 * TextView label, both under a LinearLayout root. inflate creates the tree from
 * layout_input_gis_attr_menu and defers to bind. bind checks the menu view first and then the
 * label, and constructs the wrapper only if both exist; otherwise it throws a NullPointerException
 * that names the first missing ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputGisAttrMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEventLayout editTextMenu;

  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrMenuBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEventLayout editTextMenu, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.editTextMenu = editTextMenu;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: it inflates with no parent, so the root stays unattached.
   */
  @NonNull
  public static LayoutInputGisAttrMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag is deliberate, because attaching happens in the next step. Parent is still
    // used for layout params.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_menu, parent, false);
    // Callers passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrMenuBinding bind(@NonNull View rootView) {
    // Tracks the ID under test so the error message below reports the exact missing view.
    int id;
    // The labelled block gives one exit path for every failed lookup.
    missingId: {
      id = R.id.editText_Menu;
      CustomEventLayout editTextMenu = rootView.findViewById(id);
      if (editTextMenu == null) {
        break missingId;
      }

      // Checked after editText_Menu, so if both are absent only editText_Menu is reported.
      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so the layout must have a LinearLayout at its top.
      return new LayoutInputGisAttrMenuBinding((LinearLayout) rootView, editTextMenu, textViewLabel);
    }
    // Runs only when a break left the block, with id still set to the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
