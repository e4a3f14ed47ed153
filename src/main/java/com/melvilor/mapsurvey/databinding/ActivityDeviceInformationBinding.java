/*
 * Binds the views of the activity_device_information layout to typed, final fields under a
 * RelativeLayout root. inflate builds the tree and calls bind. bind looks up twelve required views
 * in a fixed order and throws a NullPointerException that names the first id it cannot find. The
 * fields are only references, so every change to the screen goes through these views inside the
 * root's tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * An immutable holder implementing ViewBinding. The private constructor restricts creation to
 * bind.
 */
public final class ActivityDeviceInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNewVersion;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * This field and three others, linearLayoutBasicInfo, linearLayoutNetworkInfo and
   * linearLayoutUhfInfo, share the CustomTextViewListLayout type, while linearLayoutButton is a
   * plain LinearLayout. Each has its own id, so bind checks them one by one.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutAntenna;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBasicInfo;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomTextViewListLayout linearLayoutNetworkInfo;

  @NonNull
  public final CustomTextViewListLayout linearLayoutUhfInfo;

  /**
   * Typed as CustomProgressBar. A view of another class under progressBar_Upload makes bind throw
   * a ClassCastException.
   */
  @NonNull
  public final CustomProgressBar progressBarUpload;

  @NonNull
  public final TextView textViewInfo;

  /**
   * Stores its thirteen arguments, the root and twelve views, without checks. bind has already
   * null-tested each of them.
   */
  private ActivityDeviceInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNewVersion, @NonNull Button buttonReset, @NonNull Button buttonUpdate,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout linearLayoutAntenna,
      @NonNull CustomTextViewListLayout linearLayoutBasicInfo,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewListLayout linearLayoutNetworkInfo,
      @NonNull CustomTextViewListLayout linearLayoutUhfInfo,
      @NonNull CustomProgressBar progressBarUpload, @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.buttonNewVersion = buttonNewVersion;
    this.buttonReset = buttonReset;
    this.buttonUpdate = buttonUpdate;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutBasicInfo = linearLayoutBasicInfo;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutNetworkInfo = linearLayoutNetworkInfo;
    this.linearLayoutUhfInfo = linearLayoutUhfInfo;
    this.progressBarUpload = progressBarUpload;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root itself, so bind always receives the layout's
   * own root rather than the parent.
   */
  @NonNull
  public static ActivityDeviceInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_device_information, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException. The root is
    // attached before bind runs, so it stays attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and every descendant. The assignment to each declared type
   * casts, so a wrong class fails with a ClassCastException, and an absent id takes the break.
   */
  @NonNull
  public static ActivityDeviceInformationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // Only the first gap is reported. If, for example, button_Reset and textView_info are both
    // absent, the block exits at button_Reset, and that id alone appears in the message.
    missingId: {
      id = R.id.button_New_Version;
      Button buttonNewVersion = rootView.findViewById(id);
      if (buttonNewVersion == null) {
        break missingId;
      }

      id = R.id.button_Reset;
      Button buttonReset = rootView.findViewById(id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.button_Update;
      Button buttonUpdate = rootView.findViewById(id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      CustomTextViewListLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_BasicInfo;
      CustomTextViewListLayout linearLayoutBasicInfo = rootView.findViewById(id);
      if (linearLayoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_NetworkInfo;
      CustomTextViewListLayout linearLayoutNetworkInfo = rootView.findViewById(id);
      if (linearLayoutNetworkInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_UhfInfo;
      CustomTextViewListLayout linearLayoutUhfInfo = rootView.findViewById(id);
      if (linearLayoutUhfInfo == null) {
        break missingId;
      }

      id = R.id.progressBar_Upload;
      CustomProgressBar progressBarUpload = rootView.findViewById(id);
      if (progressBarUpload == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = rootView.findViewById(id);
      if (textViewInfo == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed. The root must be a RelativeLayout, or this
      // cast throws a ClassCastException.
      return new ActivityDeviceInformationBinding((RelativeLayout) rootView, buttonNewVersion,
          buttonReset, buttonUpdate, commandWaittingLayout, customActivityTitle, linearLayoutAntenna,
          linearLayoutBasicInfo, linearLayoutButton, linearLayoutNetworkInfo, linearLayoutUhfInfo,
          progressBarUpload, textViewInfo);
    }
    // getResourceName yields package:id/entry. An absent progressBar_Upload, for example, gives a
    // name ending in id/progressBar_Upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
