/*
 * Holds typed references to the views of the share-code input screen, built from
 * activity_input_share_code through inflate and bind. Unlike its sibling bindings, this one
 * tolerates a missing cancel button. It also stores the OK button and the title only as plain
 * View. bind still requires the other five child views and throws on the first one it cannot find.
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

import com.melvilor.base.widget.CustomShareCodeInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityInputShareCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null whenever the layout has no button_Cancel view, so callers must check it before use.
   */
  @Nullable
  public final Button buttonCancel;

  /**
   * Typed only as View, so bind checks that a view with this ID exists but not its class. Callers
   * needing Button methods must cast it themselves.
   */
  @NonNull
  public final View buttonOk;

  @NonNull
  public final View customActivityTitle;

  @NonNull
  public final CustomShareCodeInputView editShareCodeInput;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityInputShareCodeBinding(@NonNull LinearLayout rootView,
                                        @Nullable Button buttonCancel, @NonNull View buttonOk,
                                        @NonNull View customActivityTitle,
                                        @NonNull CustomShareCodeInputView editShareCodeInput,
                                        @NonNull LinearLayout linearLayoutContent,
                                        @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editShareCodeInput = editShareCodeInput;
    this.linearLayoutContent = linearLayoutContent;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputShareCodeBinding bind(@NonNull View rootView) {
    int id;
    // The cancel lookup sets no id and has no null check. It can therefore neither stop binding
    // nor appear in the missing-view message.
    missingId: {
      // The cancel button is optional in this layout
      Button buttonCancel = rootView.findViewById(R.id.button_Cancel);

      id = R.id.button_OK;
      View buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      View customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_share_code_input;
      CustomShareCodeInputView editShareCodeInput = rootView.findViewById(id);
      if (editShareCodeInput == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      return new ActivityInputShareCodeBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editShareCodeInput, linearLayoutContent, waittingLayout);
    }
    // id is always assigned before any break can occur, so it names the required view whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityInputShareCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputShareCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually below, so bind receives the layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_input_share_code, parent, false);
    // A true attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
