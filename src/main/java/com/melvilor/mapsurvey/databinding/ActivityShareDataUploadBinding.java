/*
 * Binds the views of the activity_share_data_upload layout, whose root is a RelativeLayout, to
 * final fields. Either inflate overload builds the tree and passes its root to bind. bind checks
 * each required view by ID in a fixed order and throws, naming the first absent ID, if any is
 * missing. button_Restart is the one lookup left unchecked, so its field may be null while every
 * other field is set. The binding holds only these references.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityShareDataUploadBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so that must be the type of the layout's
   * top element.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonExtend;

  @NonNull
  public final Button buttonOk;

  @Nullable
  public final Button buttonRestart;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CheckBox checkButtonLanShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Held as a TextView, because the editText_DateTime lookup is assigned to a TextView. Only
   * TextView methods are reachable through this field.
   */
  @NonNull
  public final TextView editTextDateTime;

  @NonNull
  public final ImageView imageViewQr;

  @NonNull
  public final LinearLayout linearLayoutEffectiveTime;

  @NonNull
  public final CustomProgressBar progressBarUpload;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewShareCode;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Called only from bind, with arguments in field order. Several Buttons and TextViews share a
   * type, so a swapped pair still compiles and binds the wrong views.
   */
  private ActivityShareDataUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonExtend, @NonNull Button buttonOk,
      @Nullable Button buttonRestart, @NonNull Button buttonSave,
      @NonNull CheckBox checkButtonLanShare, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull TextView editTextDateTime, @NonNull ImageView imageViewQr,
      @NonNull LinearLayout linearLayoutEffectiveTime, @NonNull CustomProgressBar progressBarUpload,
      @NonNull TextView textViewInfo, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewShareCode, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonExtend = buttonExtend;
    this.buttonOk = buttonOk;
    this.buttonRestart = buttonRestart;
    this.buttonSave = buttonSave;
    this.checkButtonLanShare = checkButtonLanShare;
    this.customActivityTitle = customActivityTitle;
    this.editTextDateTime = editTextDateTime;
    this.imageViewQr = imageViewQr;
    this.linearLayoutEffectiveTime = linearLayoutEffectiveTime;
    this.progressBarUpload = progressBarUpload;
    this.textViewInfo = textViewInfo;
    this.textViewPrompt = textViewPrompt;
    this.textViewShareCode = textViewShareCode;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDataUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters on the root element are not applied and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDataUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, is what bind receives. parent, when
    // given, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_share_data_upload, parent, false);
    // A true attachToParent requires a non-null parent, which is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDataUploadBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID.
    int id;
    // A null lookup breaks out with id still set to that view's ID. For example, if button_Cancel
    // and button_Save are both absent, the first check breaks with id at button_Cancel's ID, and
    // only that one is reported. A successful pass returns inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Extend;
      Button buttonExtend = rootView.findViewById(id);
      if (buttonExtend == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      // Not checked: a missing button_Restart does not break out, and the lookups continue with
      // button_Save. id is overwritten at once, so this ID is never the one reported.
      id = R.id.button_Restart;
      Button buttonRestart = rootView.findViewById(id);

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkButton_LAN_Share;
      CheckBox checkButtonLanShare = rootView.findViewById(id);
      if (checkButtonLanShare == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_DateTime;
      TextView editTextDateTime = rootView.findViewById(id);
      if (editTextDateTime == null) {
        break missingId;
      }

      id = R.id.imageView_QR;
      ImageView imageViewQr = rootView.findViewById(id);
      if (imageViewQr == null) {
        break missingId;
      }

      id = R.id.linearLayout_EffectiveTime;
      LinearLayout linearLayoutEffectiveTime = rootView.findViewById(id);
      if (linearLayoutEffectiveTime == null) {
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

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_ShareCode;
      TextView textViewShareCode = rootView.findViewById(id);
      if (textViewShareCode == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after every required lookup has passed. It throws
      // ClassCastException if rootView has another type.
      return new ActivityShareDataUploadBinding((RelativeLayout) rootView, buttonCancel,
          buttonExtend, buttonOk, buttonRestart, buttonSave, checkButtonLanShare,
          customActivityTitle, editTextDateTime, imageViewQr, linearLayoutEffectiveTime,
          progressBarUpload, textViewInfo, textViewPrompt, textViewShareCode, waittingLayout);
    }
    // Turns the failing numeric ID into its full resource name. For example, a missing
    // waittingLayout is reported by a name ending in :id/waittingLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
