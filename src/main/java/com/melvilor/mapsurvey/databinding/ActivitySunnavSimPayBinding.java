/*
 * Binds a screen showing a QR image, payment and prompt text, an OK button and a waiting layout,
 * giving each view a typed field. Both inflate overloads end in bind, which looks up every id in
 * order and throws on the first missing one. Unlike screens with an optional view, every field
 * here is required. A returned binding therefore has no null fields.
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

public final class ActivitySunnavSimPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final TextView payTextView;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so bind is the only caller and every argument is already known to be non-null.
   */
  private ActivitySunnavSimPayBinding(@NonNull RelativeLayout rootView, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull ImageView qrImageView,
      @NonNull TextView payTextView, @NonNull TextView promptTextView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.qrImageView = qrImageView;
    this.payTextView = payTextView;
    this.promptTextView = promptTextView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySunnavSimPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then attaches only when asked; a true flag with a null parent
   * throws at addView.
   */
  @NonNull
  public static ActivitySunnavSimPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sunnav_sim_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened, so a bind failure leaves the root inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySunnavSimPayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break carries the failing id out. Example: if
    // textView_Pay and waittingLayout are both absent, the message names textView_Pay because it
    // is checked first.
    missingId: {
      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_QR;
      ImageView qrImageView = rootView.findViewById(id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.textView_Pay;
      TextView payTextView = rootView.findViewById(id);
      if (payTextView == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptTextView = rootView.findViewById(id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivitySunnavSimPayBinding((RelativeLayout) rootView, okButton, activityTitle,
          qrImageView, payTextView, promptTextView, waittingLayout);
    }
    // getResourceName turns the failing id into readable package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
