/*
 * Holds typed references to the four required children of the layout_cad_entity_attribute_info
 * layout: two Buttons and two LinearLayout containers under a LinearLayout root. The inflate
 * overloads create the views and delegate to bind. bind looks up each child by id and throws a
 * NullPointerException on the first one that is missing.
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

public final class LayoutCadEntityAttributeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutContent;

  private LayoutCadEntityAttributeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutContent) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutContent = linearLayoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCadEntityAttributeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCadEntityAttributeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root so bind can cast it, while the
    // parent still supplies layout parameters. addView below attaches it on request, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cad_entity_attribute_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCadEntityAttributeInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that after a break it names the missing view. The order
    // is button_Cancel, button_OK, linearLayout_Button, then linearLayout_Content, and the first
    // absent one in that order is the one reported.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      // The cast requires the top-level view to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new LayoutCadEntityAttributeInfoBinding((LinearLayout) rootView, buttonCancel,
          buttonOk, linearLayoutButton, linearLayoutContent);
    }
    // getResourceName turns the integer id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
