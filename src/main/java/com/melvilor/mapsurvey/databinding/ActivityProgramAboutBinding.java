/*
 * Holds direct references to the views of the activity_program_about layout, so callers reach them
 * without repeated lookups. Either inflate method builds the layout and hands its root to bind.
 * bind looks up each view by ID under that root and passes them all to the private constructor,
 * which stores them in final fields set once. Every lookup except labelDateTime and
 * linearLayoutActivation must succeed: bind stops at the first required view that is absent and
 * throws with its resource name. Those two optional fields stay null when absent, so callers must
 * check them.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
public final class ActivityProgramAboutBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed only through getRoot, as the ViewBinding
   * interface expects.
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
   * Typed as LinearLayout, not Button, so only View-level APIs such as click listeners apply to
   * it; changing the element type in the layout means changing this type and its lookup in bind
   * together.
   */
  @NonNull
  public final LinearLayout buttonCopy;

  @NonNull
  public final Button buttonDownloadManual;

  @NonNull
  public final Button buttonDownloadQuickStart;

  @NonNull
  public final Button buttonDownloadReleaseNote;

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
   * May be null: bind looks it up without a missing-view check, so any code reading it must test
   * for null first.
   */
  @Nullable
  public final TextView labelDateTime;

  @NonNull
  public final TextView labelPDateTime;

  @NonNull
  public final TextView labelRemoteDateTime;

  @NonNull
  public final TextView labelUpgradeDateTime;

  /**
   * May be null for the same reason as labelDateTime; guard every use.
   */
  @Nullable
  public final LinearLayout linearLayoutActivation;

  @NonNull
  public final LinearLayout linearLayoutAuthorization;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutPVersion;

  @NonNull
  public final LinearLayout linearLayoutRemote;

  @NonNull
  public final LinearLayout linearLayoutUpgrade;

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

  /**
   * A ScrollView despite its name, so TextView methods such as setText cannot be called on it
   * directly.
   */
  @NonNull
  public final ScrollView textViewPrompt;

  @NonNull
  public final TextView textViewRemoteDateTime;

  @NonNull
  public final TextView textViewTelephone;

  @NonNull
  public final TextView textViewUpgradeDateTime;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView textViewWeb;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityProgramAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActivation, @NonNull Button buttonActivationTransOut,
      @NonNull Button buttonApply, @NonNull LinearLayout buttonCopy,
      @NonNull Button buttonDownloadManual, @NonNull Button buttonDownloadQuickStart,
      @NonNull Button buttonDownloadReleaseNote, @NonNull Button buttonFeedback,
      @NonNull Button buttonNewVersion, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ImageView imageViewIcon, @NonNull ImageView imageViewLogo,
      @Nullable TextView labelDateTime, @NonNull TextView labelPDateTime,
      @NonNull TextView labelRemoteDateTime, @NonNull TextView labelUpgradeDateTime,
      @Nullable LinearLayout linearLayoutActivation,
      @NonNull LinearLayout linearLayoutAuthorization, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutPVersion, @NonNull LinearLayout linearLayoutRemote,
      @NonNull LinearLayout linearLayoutUpgrade, @NonNull TextView textViewAuthorization,
      @NonNull TextView textViewCompany, @NonNull TextView textViewCopyright,
      @NonNull TextView textViewDateTime, @NonNull TextView textViewDeviceId,
      @NonNull TextView textViewPDateTime, @NonNull ScrollView textViewPrompt,
      @NonNull TextView textViewRemoteDateTime, @NonNull TextView textViewTelephone,
      @NonNull TextView textViewUpgradeDateTime, @NonNull TextView textViewVersion,
      @NonNull TextView textViewWeb, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonActivation = buttonActivation;
    this.buttonActivationTransOut = buttonActivationTransOut;
    this.buttonApply = buttonApply;
    this.buttonCopy = buttonCopy;
    this.buttonDownloadManual = buttonDownloadManual;
    this.buttonDownloadQuickStart = buttonDownloadQuickStart;
    this.buttonDownloadReleaseNote = buttonDownloadReleaseNote;
    this.buttonFeedback = buttonFeedback;
    this.buttonNewVersion = buttonNewVersion;
    this.customActivityTitle = customActivityTitle;
    this.imageViewIcon = imageViewIcon;
    this.imageViewLogo = imageViewLogo;
    this.labelDateTime = labelDateTime;
    this.labelPDateTime = labelPDateTime;
    this.labelRemoteDateTime = labelRemoteDateTime;
    this.labelUpgradeDateTime = labelUpgradeDateTime;
    this.linearLayoutActivation = linearLayoutActivation;
    this.linearLayoutAuthorization = linearLayoutAuthorization;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutPVersion = linearLayoutPVersion;
    this.linearLayoutRemote = linearLayoutRemote;
    this.linearLayoutUpgrade = linearLayoutUpgrade;
    this.textViewAuthorization = textViewAuthorization;
    this.textViewCompany = textViewCompany;
    this.textViewCopyright = textViewCopyright;
    this.textViewDateTime = textViewDateTime;
    this.textViewDeviceId = textViewDeviceId;
    this.textViewPDateTime = textViewPDateTime;
    this.textViewPrompt = textViewPrompt;
    this.textViewRemoteDateTime = textViewRemoteDateTime;
    this.textViewTelephone = textViewTelephone;
    this.textViewUpgradeDateTime = textViewUpgradeDateTime;
    this.textViewVersion = textViewVersion;
    this.textViewWeb = textViewWeb;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received; no new view is made.
    return rootView;
  }

  @NonNull
  public static ActivityProgramAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so root-level layout attributes are not resolved
    // against any parent and the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that LayoutInflater returns the layout's own root rather
    // than the parent; a given parent still supplies the root's layout params. Attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_program_about, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a required view is missing the root has already
    // been added to the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityProgramAboutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID in "id".
    int id;
    // Labeled block used as a forward jump: each required lookup first writes its ID into id, and
    // a null result breaks out with that ID still set. Lookups run in order, so the first missing
    // view is the one reported and later views are not searched. Example: if button_Apply is
    // absent, the two button lookups before it succeed, id then holds R.id.button_Apply, and the
    // break sends that ID to the error below.
    missingId: {
      id = R.id.button_Activation;
      // findViewById searches rootView and its descendants; a view with this ID but another type
      // fails with ClassCastException at this assignment, not with the missing-view error.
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

      id = R.id.button_DownloadManual;
      Button buttonDownloadManual = rootView.findViewById(id);
      if (buttonDownloadManual == null) {
        break missingId;
      }

      id = R.id.button_DownloadQuickStart;
      Button buttonDownloadQuickStart = rootView.findViewById(id);
      if (buttonDownloadQuickStart == null) {
        break missingId;
      }

      id = R.id.button_DownloadReleaseNote;
      Button buttonDownloadReleaseNote = rootView.findViewById(id);
      if (buttonDownloadReleaseNote == null) {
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

      // Optional view: looked up without assigning id or checking null, so its absence neither
      // stops binding nor changes which ID an error reports.
      TextView labelDateTime = rootView.findViewById(R.id.labelDateTime);

      id = R.id.labelPDateTime;
      TextView labelPDateTime = rootView.findViewById(id);
      if (labelPDateTime == null) {
        break missingId;
      }

      id = R.id.labelRemoteDateTime;
      TextView labelRemoteDateTime = rootView.findViewById(id);
      if (labelRemoteDateTime == null) {
        break missingId;
      }

      id = R.id.labelUpgradeDateTime;
      TextView labelUpgradeDateTime = rootView.findViewById(id);
      if (labelUpgradeDateTime == null) {
        break missingId;
      }

      // Same optional handling as labelDateTime; a null result is passed on and stored as-is.
      LinearLayout linearLayoutActivation = rootView.findViewById(R.id.linearLayout_Activation);

      id = R.id.linearLayoutAuthorization;
      LinearLayout linearLayoutAuthorization = rootView.findViewById(id);
      if (linearLayoutAuthorization == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_PVersion;
      LinearLayout linearLayoutPVersion = rootView.findViewById(id);
      if (linearLayoutPVersion == null) {
        break missingId;
      }

      id = R.id.linearLayout_Remote;
      LinearLayout linearLayoutRemote = rootView.findViewById(id);
      if (linearLayoutRemote == null) {
        break missingId;
      }

      id = R.id.linearLayout_Upgrade;
      LinearLayout linearLayoutUpgrade = rootView.findViewById(id);
      if (linearLayoutUpgrade == null) {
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

      id = R.id.textView_Prompt;
      // The lookup result is assigned to a ScrollView, so the layout element with this ID must be
      // a ScrollView or a subclass.
      ScrollView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textViewRemoteDateTime;
      TextView textViewRemoteDateTime = rootView.findViewById(id);
      if (textViewRemoteDateTime == null) {
        break missingId;
      }

      id = R.id.textView_Telephone;
      TextView textViewTelephone = rootView.findViewById(id);
      if (textViewTelephone == null) {
        break missingId;
      }

      id = R.id.textViewUpgradeDateTime;
      TextView textViewUpgradeDateTime = rootView.findViewById(id);
      if (textViewUpgradeDateTime == null) {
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

      // Reached only when every required lookup succeeded. The cast needs the layout root to be a
      // RelativeLayout; calling bind on any other view type throws ClassCastException before the
      // constructor runs.
      return new ActivityProgramAboutBinding((RelativeLayout) rootView, buttonActivation,
          buttonActivationTransOut, buttonApply, buttonCopy, buttonDownloadManual,
          buttonDownloadQuickStart, buttonDownloadReleaseNote, buttonFeedback, buttonNewVersion,
          customActivityTitle, imageViewIcon, imageViewLogo, labelDateTime, labelPDateTime,
          labelRemoteDateTime, labelUpgradeDateTime, linearLayoutActivation,
          linearLayoutAuthorization, linearLayoutButton, linearLayoutPVersion, linearLayoutRemote,
          linearLayoutUpgrade, textViewAuthorization, textViewCompany, textViewCopyright,
          textViewDateTime, textViewDeviceId, textViewPDateTime, textViewPrompt,
          textViewRemoteDateTime, textViewTelephone, textViewUpgradeDateTime, textViewVersion,
          textViewWeb, waittingLayout);
    }
    // Only reached through a break, so id names the required view that was not found;
    // getResourceName turns it into the package:type/entry form, for example ending in
    // id/button_Apply, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so a caller never receives an object whose
    // @NonNull fields hold null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
