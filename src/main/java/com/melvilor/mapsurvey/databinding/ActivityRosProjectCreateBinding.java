/*
 * Binds the activity_ros_project_create layout, keeping typed references to twelve child views
 * plus the root. The root is kept as a plain View without a cast, so any root type is accepted.
 * Eleven of the views are required: bind returns an instance only when all of them are found, and
 * otherwise throws a NullPointerException naming the first missing ID. inputViewCustom is optional
 * and may be null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityRosProjectCreateBinding implements ViewBinding {
  /**
   * Typed as View, and bind passes its argument through uncast, so the layout's root can be any
   * view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CustomTextView diskSizeTextView;

  @NonNull
  public final CustomEditTextLayout nameEditLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomTextView powerTextView;

  /**
   * The only nullable field. bind leaves it null when the tree has no inputViewCustom, so callers
   * must check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The four radio buttons are bound as separate fields. bind only finds them and does not group
   * them.
   */
  @NonNull
  public final RadioButton radioButtonDist;

  @NonNull
  public final RadioButton radioButtonGolbal;

  @NonNull
  public final RadioButton radioButtonRolling;

  @NonNull
  public final RadioButton radioButtonTime;

  @NonNull
  public final CustomTextViewLayoutSelect recordIntervalSelectLayout;

  /**
   * Arguments are positional. Two CustomTextView parameters and two Button parameters share types,
   * so swapping either pair would compile yet bind the wrong views.
   */
  private ActivityRosProjectCreateBinding(@NonNull View rootView, @NonNull Button cancelButton,
      @NonNull CustomTextView diskSizeTextView, @NonNull CustomEditTextLayout nameEditLayout,
      @NonNull Button okButton, @NonNull CustomTextView powerTextView,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull RadioButton radioButtonDist, @NonNull RadioButton radioButtonGolbal,
      @NonNull RadioButton radioButtonRolling, @NonNull RadioButton radioButtonTime,
      @NonNull CustomTextViewLayoutSelect recordIntervalSelectLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.diskSizeTextView = diskSizeTextView;
    this.nameEditLayout = nameEditLayout;
    this.okButton = okButton;
    this.powerTextView = powerTextView;
    this.inputViewCustom = inputViewCustom;
    this.customActivityTitle = customActivityTitle;
    this.radioButtonDist = radioButtonDist;
    this.radioButtonGolbal = radioButtonGolbal;
    this.radioButtonRolling = radioButtonRolling;
    this.radioButtonTime = radioButtonTime;
    this.recordIntervalSelectLayout = recordIntervalSelectLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRosProjectCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRosProjectCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the layout's root, which bind
    // needs. Attaching, if asked for, happens in the addView call below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_ros_project_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRosProjectCreateBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup first records its ID in id, and a null result leaves the block at
    // once. The error path below therefore names the first missing view in this lookup order.
    missingId: {
      id = R.id.button_Cancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameEditLayout = rootView.findViewById(id);
      if (nameEditLayout == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup just above neither updates id nor breaks out, so a missing
      // inputViewCustom never reaches the error path. id is reassigned here before the next
      // required search.
      id = R.id.layoutSelect_TimeInterval;
      CustomTextViewLayoutSelect recordIntervalSelectLayout = rootView.findViewById(id);
      if (recordIntervalSelectLayout == null) {
        break missingId;
      }

      id = R.id.radio_button_dist;
      RadioButton radioButtonDist = rootView.findViewById(id);
      if (radioButtonDist == null) {
        break missingId;
      }

      id = R.id.radio_button_golbal;
      RadioButton radioButtonGolbal = rootView.findViewById(id);
      if (radioButtonGolbal == null) {
        break missingId;
      }

      id = R.id.radio_button_rolling;
      RadioButton radioButtonRolling = rootView.findViewById(id);
      if (radioButtonRolling == null) {
        break missingId;
      }

      id = R.id.radio_button_time;
      RadioButton radioButtonTime = rootView.findViewById(id);
      if (radioButtonTime == null) {
        break missingId;
      }

      id = R.id.textView_DiskSize;
      CustomTextView diskSizeTextView = rootView.findViewById(id);
      if (diskSizeTextView == null) {
        break missingId;
      }

      id = R.id.textView_Power;
      CustomTextView powerTextView = rootView.findViewById(id);
      if (powerTextView == null) {
        break missingId;
      }

      // rootView is passed uncast, so no root type check happens. Only the required lookups, or a
      // view of the wrong class, can make bind fail.
      return new ActivityRosProjectCreateBinding(rootView, cancelButton, diskSizeTextView,
          nameEditLayout, okButton, powerTextView, inputViewCustom, customActivityTitle,
          radioButtonDist, radioButtonGolbal, radioButtonRolling, radioButtonTime,
          recordIntervalSelectLayout);
    }
    // For example, if radio_button_rolling is missing while the views looked up before it all
    // exist, id holds R.id.radio_button_rolling and the thrown message ends with its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
