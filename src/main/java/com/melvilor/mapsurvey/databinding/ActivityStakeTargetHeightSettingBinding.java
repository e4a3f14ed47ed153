/*
 * Gives typed references to the views of the activity_stake_target_height_setting layout. Both
 * inflate methods inflate that layout and call bind, which can also take a root inflated
 * elsewhere. bind finds each view by id, throws on the first required one that is absent, and
 * passes the rest to the private constructor. Only the input view and the height-type radio group
 * may be missing, and they are then held as null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and set once by the constructor, so a re-inflated layout needs a new
 * binding from bind rather than changes to this one.
 */
public final class ActivityStakeTargetHeightSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkBoxHideTriangles;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout designHeightLayout;

  @NonNull
  public final CustomEditTextLayout heightDiffLayout;

  @NonNull
  public final LinearLayout imageLocationLayout;

  /**
   * Found without a null check, so it is null when the bound layout has no view with this id; test
   * it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout designHeightContainer;

  @NonNull
  public final LinearLayout heightDiffContainer;

  @NonNull
  public final CustomTextViewListLayout sectionItemLayout;

  @NonNull
  public final LinearLayout triangleContainer;

  @NonNull
  public final CustomTextViewListLayout triangleFileLayout;

  @NonNull
  public final RadioButton designHeightRadio;

  @NonNull
  public final RadioButton newDesignHeightRadio;

  @NonNull
  public final RadioButton sectionItemRadio;

  @NonNull
  public final RadioButton triangleRadio;

  /**
   * Optional in the same way as the input view: null whenever the layout lacks the group.
   */
  @Nullable
  public final RadioGroup heightTypeGroup;

  private ActivityStakeTargetHeightSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkBoxHideTriangles,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextLayout designHeightLayout,
      @NonNull CustomEditTextLayout heightDiffLayout, @NonNull LinearLayout imageLocationLayout,
      @Nullable CustomInputView inputView, @NonNull LinearLayout designHeightContainer,
      @NonNull LinearLayout heightDiffContainer,
      @NonNull CustomTextViewListLayout sectionItemLayout, @NonNull LinearLayout triangleContainer,
      @NonNull CustomTextViewListLayout triangleFileLayout, @NonNull RadioButton designHeightRadio,
      @NonNull RadioButton newDesignHeightRadio, @NonNull RadioButton sectionItemRadio,
      @NonNull RadioButton triangleRadio, @Nullable RadioGroup heightTypeGroup) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxHideTriangles = checkBoxHideTriangles;
    this.activityTitle = activityTitle;
    this.designHeightLayout = designHeightLayout;
    this.heightDiffLayout = heightDiffLayout;
    this.imageLocationLayout = imageLocationLayout;
    this.inputView = inputView;
    this.designHeightContainer = designHeightContainer;
    this.heightDiffContainer = heightDiffContainer;
    this.sectionItemLayout = sectionItemLayout;
    this.triangleContainer = triangleContainer;
    this.triangleFileLayout = triangleFileLayout;
    this.designHeightRadio = designHeightRadio;
    this.newDesignHeightRadio = newDesignHeightRadio;
    this.sectionItemRadio = sectionItemRadio;
    this.triangleRadio = triangleRadio;
    this.heightTypeGroup = heightTypeGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind with its LinearLayout type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityStakeTargetHeightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from its XML layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakeTargetHeightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the call returns the
    // layout's own top view instead of the parent. A non-null parent still lets the inflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_stake_target_height_setting, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakeTargetHeightSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each step sets id before its lookup, so after a break id still names the view that was not
    // found, and only that first absent view is reported. Example: with button_OK present but
    // checkBox_HideTriangles absent, id holds R.id.checkBox_HideTriangles and no later lookup
    // runs.
    missingId: {
      id = R.id.button_OK;
      // findViewById searches rootView and its descendants and returns null when none has the id.
      // If the view found is not a Button, the assignment throws ClassCastException.
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_HideTriangles;
      CustomCheckButton checkBoxHideTriangles = rootView.findViewById(id);
      if (checkBoxHideTriangles == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editView_DesignHeight;
      CustomEditTextLayout designHeightLayout = rootView.findViewById(id);
      if (designHeightLayout == null) {
        break missingId;
      }

      id = R.id.editView_HeightDiff;
      CustomEditTextLayout heightDiffLayout = rootView.findViewById(id);
      if (heightDiffLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Location;
      LinearLayout imageLocationLayout = rootView.findViewById(id);
      if (imageLocationLayout == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // The input view is optional: no null check follows, so a missing one never leaves the
      // block.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.linearLayout_DesignHeight;
      LinearLayout designHeightContainer = rootView.findViewById(id);
      if (designHeightContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_HeightDiff;
      LinearLayout heightDiffContainer = rootView.findViewById(id);
      if (heightDiffContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_SectionItem;
      CustomTextViewListLayout sectionItemLayout = rootView.findViewById(id);
      if (sectionItemLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Triangle;
      LinearLayout triangleContainer = rootView.findViewById(id);
      if (triangleContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_TriangleFile;
      CustomTextViewListLayout triangleFileLayout = rootView.findViewById(id);
      if (triangleFileLayout == null) {
        break missingId;
      }

      id = R.id.radioButton_DesignHeight;
      RadioButton designHeightRadio = rootView.findViewById(id);
      if (designHeightRadio == null) {
        break missingId;
      }

      id = R.id.radioButton_NewDesignHeight;
      RadioButton newDesignHeightRadio = rootView.findViewById(id);
      if (newDesignHeightRadio == null) {
        break missingId;
      }

      id = R.id.radioButton_SectionItem;
      RadioButton sectionItemRadio = rootView.findViewById(id);
      if (sectionItemRadio == null) {
        break missingId;
      }

      id = R.id.radioButton_Triangle;
      RadioButton triangleRadio = rootView.findViewById(id);
      if (triangleRadio == null) {
        break missingId;
      }

      id = R.id.radioGroup_HeightType;
      // Also optional; a null result goes to the constructor unchanged.
      RadioGroup heightTypeGroup = rootView.findViewById(id);

      // Reached only when all fifteen required lookups returned a view.
      return new ActivityStakeTargetHeightSettingBinding((LinearLayout) rootView, buttonOk,
          checkBoxHideTriangles, activityTitle, designHeightLayout, heightDiffLayout,
          imageLocationLayout, inputView, designHeightContainer, heightDiffContainer,
          sectionItemLayout, triangleContainer, triangleFileLayout, designHeightRadio,
          newDesignHeightRadio, sectionItemRadio, triangleRadio, heightTypeGroup);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name, naming only the first view found missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
