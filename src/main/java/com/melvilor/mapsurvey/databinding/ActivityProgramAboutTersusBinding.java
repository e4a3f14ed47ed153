/*
 * Binds the views of the activity_program_about_tersus layout into final fields, following the
 * same inflate-then-bind path as the other binding here. inflate builds the layout, optionally
 * attaches it, and passes the root to bind, which checks each required view by ID in a fixed
 * order. The first required view that is absent ends binding with a NullPointerException naming
 * its resource. labelDateTime, linearLayoutActivation and linearLayoutButton are optional here and
 * may be null; the download, remote and upgrade views are not part of this binding at all.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * 关于版本信息
 */
public final class ActivityProgramAboutTersusBinding implements ViewBinding {
  /**
   * Layout root handed to bind; reachable from outside only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonActivation;

  @NonNull
  public final Button buttonActivationTransOut;

  @NonNull
  public final Button buttonApply;

  /**
   * A LinearLayout rather than a Button, so only general View methods apply to it.
   */
  @NonNull
  public final LinearLayout buttonCopy;

  @NonNull
  public final Button buttonFeedback;

  @NonNull
  public final Button buttonNewVersion;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * Nullable: no missing-view check guards it in bind.
   */
  @Nullable
  public final TextView labelDateTime;

  @NonNull
  public final TextView labelPDateTime;

  @Nullable
  public final LinearLayout linearLayoutActivation;

  @NonNull
  public final LinearLayout linearLayoutAuthorization;

  /**
   * Nullable in this binding: bind accepts its absence, so code that adds children or listeners to
   * it needs a null check.
   */
  @Nullable
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutPVersion;

  @NonNull
  public final TextView textViewAuthorization;

  @NonNull
  public final TextView textViewCompany;

  @NonNull
  public final TextView textViewCopyright;

  @NonNull
  public final TextView textViewDateTime;

  @NonNull
  public final TextView textViewDeviceId;

  @NonNull
  public final TextView textViewPDateTime;

  @NonNull
  public final TextView textViewTelephone;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView textViewWeb;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityProgramAboutTersusBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActivation, @NonNull Button buttonActivationTransOut,
      @NonNull Button buttonApply, @NonNull LinearLayout buttonCopy, @NonNull Button buttonFeedback,
      @NonNull Button buttonNewVersion, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ImageView imageViewIcon, @NonNull ImageView imageViewLogo,
      @Nullable TextView labelDateTime, @NonNull TextView labelPDateTime,
      @Nullable LinearLayout linearLayoutActivation,
      @NonNull LinearLayout linearLayoutAuthorization, @Nullable LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutPVersion, @NonNull TextView textViewAuthorization,
      @NonNull TextView textViewCompany, @NonNull TextView textViewCopyright,
      @NonNull TextView textViewDateTime, @NonNull TextView textViewDeviceId,
      @NonNull TextView textViewPDateTime, @NonNull TextView textViewTelephone,
      @NonNull TextView textViewVersion, @NonNull TextView textViewWeb,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonActivation = buttonActivation;
    this.buttonActivationTransOut = buttonActivationTransOut;
    this.buttonApply = buttonApply;
    this.buttonCopy = buttonCopy;
    this.buttonFeedback = buttonFeedback;
    this.buttonNewVersion = buttonNewVersion;
    this.customActivityTitle = customActivityTitle;
    this.imageViewIcon = imageViewIcon;
    this.imageViewLogo = imageViewLogo;
    this.labelDateTime = labelDateTime;
    this.labelPDateTime = labelPDateTime;
    this.linearLayoutActivation = linearLayoutActivation;
    this.linearLayoutAuthorization = linearLayoutAuthorization;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutPVersion = linearLayoutPVersion;
    this.textViewAuthorization = textViewAuthorization;
    this.textViewCompany = textViewCompany;
    this.textViewCopyright = textViewCopyright;
    this.textViewDateTime = textViewDateTime;
    this.textViewDeviceId = textViewDeviceId;
    this.textViewPDateTime = textViewPDateTime;
    this.textViewTelephone = textViewTelephone;
    this.textViewVersion = textViewVersion;
    this.textViewWeb = textViewWeb;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout bind was given, unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityProgramAboutTersusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates detached, with no parent to resolve the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramAboutTersusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root instead of the parent;
    // attaching happens by hand afterwards.
    View root = inflater.inflate(R.layout.activity_program_about_tersus, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramAboutTersusBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID in "id".
    int id;
    // Each required lookup sets id before searching, and a null result breaks out of this block
    // with that ID kept for the error message. Example: if customActivityTitle is missing, every
    // earlier lookup has succeeded, id holds R.id.customActivityTitle, and the views after it are
    // never searched.
    missingId: {
      id = R.id.button_Activation;
      Button buttonActivation = rootView.findViewById(id);
      if (buttonActivation == null) {
        break missingId;
      }

      id = R.id.button_Activation_Trans_out;
      Button buttonActivationTransOut = rootView.findViewById(id);
      if (buttonActivationTransOut == null) {
        break missingId;
      }

      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Copy;
      LinearLayout buttonCopy = rootView.findViewById(id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_Feedback;
      Button buttonFeedback = rootView.findViewById(id);
      if (buttonFeedback == null) {
        break missingId;
      }

      id = R.id.button_New_Version;
      Button buttonNewVersion = rootView.findViewById(id);
      if (buttonNewVersion == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_Icon;
      ImageView imageViewIcon = rootView.findViewById(id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView imageViewLogo = rootView.findViewById(id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // Optional lookup: it leaves id untouched and never breaks, so a missing view here just
      // yields a null field.
      TextView labelDateTime = rootView.findViewById(R.id.labelDateTime);

      id = R.id.labelPDateTime;
      TextView labelPDateTime = rootView.findViewById(id);
      if (labelPDateTime == null) {
        break missingId;
      }

      LinearLayout linearLayoutActivation = rootView.findViewById(R.id.linearLayout_Activation);

      id = R.id.linearLayoutAuthorization;
      LinearLayout linearLayoutAuthorization = rootView.findViewById(id);
      if (linearLayoutAuthorization == null) {
        break missingId;
      }

      // Optional like labelDateTime; a null result is stored as-is.
      LinearLayout linearLayoutButton = rootView.findViewById(R.id.linearLayout_Button);

      id = R.id.linearLayout_PVersion;
      LinearLayout linearLayoutPVersion = rootView.findViewById(id);
      if (linearLayoutPVersion == null) {
        break missingId;
      }

      id = R.id.textViewAuthorization;
      TextView textViewAuthorization = rootView.findViewById(id);
      if (textViewAuthorization == null) {
        break missingId;
      }

      id = R.id.textView_Company;
      TextView textViewCompany = rootView.findViewById(id);
      if (textViewCompany == null) {
        break missingId;
      }

      id = R.id.textView_Copyright;
      TextView textViewCopyright = rootView.findViewById(id);
      if (textViewCopyright == null) {
        break missingId;
      }

      id = R.id.textViewDateTime;
      TextView textViewDateTime = rootView.findViewById(id);
      if (textViewDateTime == null) {
        break missingId;
      }

      id = R.id.textViewDeviceId;
      TextView textViewDeviceId = rootView.findViewById(id);
      if (textViewDeviceId == null) {
        break missingId;
      }

      id = R.id.textViewPDateTime;
      TextView textViewPDateTime = rootView.findViewById(id);
      if (textViewPDateTime == null) {
        break missingId;
      }

      id = R.id.textView_Telephone;
      TextView textViewTelephone = rootView.findViewById(id);
      if (textViewTelephone == null) {
        break missingId;
      }

      id = R.id.textView_Version;
      TextView textViewVersion = rootView.findViewById(id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.textView_Web;
      TextView textViewWeb = rootView.findViewById(id);
      if (textViewWeb == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Only reached once all required views were found; the cast requires the inflated root to be
      // a RelativeLayout, or ClassCastException is thrown here.
      return new ActivityProgramAboutTersusBinding((RelativeLayout) rootView, buttonActivation,
          buttonActivationTransOut, buttonApply, buttonCopy, buttonFeedback, buttonNewVersion,
          customActivityTitle, imageViewIcon, imageViewLogo, labelDateTime, labelPDateTime,
          linearLayoutActivation, linearLayoutAuthorization, linearLayoutButton, linearLayoutPVersion,
          textViewAuthorization, textViewCompany, textViewCopyright, textViewDateTime,
          textViewDeviceId, textViewPDateTime, textViewTelephone, textViewVersion, textViewWeb,
          waittingLayout);
    }
    // Reached only via break, so id is the first required view not found; getResourceName gives
    // its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding escapes: the exception ends bind before any instance exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
