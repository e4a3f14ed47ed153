/*
 * Gives typed access to the activity_image_control_point layout: an OK button, title bar, three
 * edit-text rows, two list rows and a custom input view. Both inflate overloads feed bind, which
 * requires seven of the eight views and throws on the first missing one. The custom input view is
 * taken as found, possibly null. Callers can rely on every field except customInputView being
 * non-null on a returned binding.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityImageControlPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle titleBar;

  @NonNull
  public final CustomEditTextLayout eastLayout;

  @NonNull
  public final CustomEditTextLayout nameLayout;

  @NonNull
  public final CustomEditTextLayout northLayout;

  /**
   * The only field that can be null after bind; check it before use.
   */
  @Nullable
  public final CustomInputView customInputView;

  @NonNull
  public final CustomTextViewListLayout knownPointLayout;

  @NonNull
  public final CustomTextViewListLayout mapLayout;

  /**
   * Private so only bind creates instances; customInputView is stored as given, null included.
   */
  private ActivityImageControlPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button okButton, @NonNull CustomActivityTitle titleBar,
      @NonNull CustomEditTextLayout eastLayout, @NonNull CustomEditTextLayout nameLayout,
      @NonNull CustomEditTextLayout northLayout, @Nullable CustomInputView customInputView,
      @NonNull CustomTextViewListLayout knownPointLayout,
      @NonNull CustomTextViewListLayout mapLayout) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.titleBar = titleBar;
    this.eastLayout = eastLayout;
    this.nameLayout = nameLayout;
    this.northLayout = northLayout;
    this.customInputView = customInputView;
    this.knownPointLayout = knownPointLayout;
    this.mapLayout = mapLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageControlPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters because attachToRoot is false; attachToParent true
   * with a null parent fails at addView.
   */
  @NonNull
  public static ActivityImageControlPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_control_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageControlPointBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A failed check exits the labelled block with id left at that lookup; e.g. if editText_North
    // and linearLayout_Map are both missing, the message names editText_North.
    missingId: {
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

      id = R.id.editText_East;
      CustomEditTextLayout eastLayout = rootView.findViewById(id);
      if (eastLayout == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout northLayout = rootView.findViewById(id);
      if (northLayout == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      CustomInputView customInputView = rootView.findViewById(R.id.inputViewCustom);

      // id is set only before required lookups, so the optional inputViewCustom lookup above can
      // never be the id reported, and a null result there does not stop bind.
      id = R.id.linearLayout_KnownPoint;
      CustomTextViewListLayout knownPointLayout = rootView.findViewById(id);
      if (knownPointLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Map;
      CustomTextViewListLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      // Reached only once all seven required views are found; the cast requires a LinearLayout
      // root.
      return new ActivityImageControlPointBinding((LinearLayout) rootView, okButton, titleBar,
          eastLayout, nameLayout, northLayout, customInputView, knownPointLayout, mapLayout);
    }
    // Turns the integer id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
