/*
 * Turns the activity_register_transout_result layout into a typed set of six view references under
 * a RelativeLayout root. inflate() builds the tree and passes it to bind(), which checks each ID
 * in order and throws on the first one missing. Unlike the record layout, every lookup here is
 * required.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRegisterTransoutResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonGiveUp;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewQr;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so an instance exists only after bind() has found all six views.
   */
  private ActivityRegisterTransoutResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonGiveUp, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewQr,
      @NonNull TextView textViewCode, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonGiveUp = buttonGiveUp;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.imageViewQr = imageViewQr;
    this.textViewCode = textViewCode;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterTransoutResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterTransoutResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens below so that bind()
    // receives the inflated layout itself; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_register_transout_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterTransoutResultBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so a break leaves it naming the missing view. A view
    // declared with a different class throws ClassCastException on its cast instead.
    missingId: {
      id = R.id.button_GiveUp;
      Button buttonGiveUp = (Button) rootView.findViewById(id);
      if (buttonGiveUp == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_QR;
      ImageView imageViewQr = (ImageView) rootView.findViewById(id);
      if (imageViewQr == null) {
        break missingId;
      }

      id = R.id.textView_Code;
      TextView textViewCode = (TextView) rootView.findViewById(id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root passed to bind() must be a RelativeLayout, or this cast throws after all lookups
      // have succeeded.
      return new ActivityRegisterTransoutResultBinding((RelativeLayout) rootView, buttonGiveUp,
          buttonOk, customActivityTitle, imageViewQr, textViewCode, waittingLayout);
    }
    // Reached only by a break. The message uses the qualified "package:type/entry" resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
