/*
 * Binds R.layout.layout_setting_electric_line to an object with typed, non-null fields for its
 * LinearLayout root and nine child views. The views are five CustomCheckButtons, one
 * CustomEventLayout, one CustomTextViewLayoutSelect and two CustomTextViewLayoutSelectEdits.
 * inflate builds the tree detached, attaches it to a parent only on request, and passes it to
 * bind. bind resolves each child by id in a fixed order and throws on the first miss, naming that
 * id. Instances share no state, and each call creates a new one.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingElectricLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkButtonAutoStakeCompass;

  @NonNull
  public final CustomCheckButton checkButtonAutoZoom;

  @NonNull
  public final CustomCheckButton checkButtonCloseCompass;

  @NonNull
  public final CustomCheckButton checkButtonCorrectedAzimuth;

  @NonNull
  public final CustomCheckButton checkButtonStakeoutDirection;

  /**
   * The only CustomEventLayout in this binding. bind's lookup assigns to this exact type.
   */
  @NonNull
  public final CustomEventLayout eventLayoutSurveyDataType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDirectionReference;

  /**
   * Despite the linearLayout prefix, both range rows are CustomTextViewLayoutSelectEdit, not
   * LinearLayout. The layout elements behind these ids must be that class or a subclass.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPromptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordRange;

  /**
   * Private, so construction goes through bind, which guarantees every argument was found. Several
   * parameters share a type, so arguments must stay in this order to land in the right fields.
   */
  private LayoutSettingElectricLineBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonAutoStakeCompass,
      @NonNull CustomCheckButton checkButtonAutoZoom,
      @NonNull CustomCheckButton checkButtonCloseCompass,
      @NonNull CustomCheckButton checkButtonCorrectedAzimuth,
      @NonNull CustomCheckButton checkButtonStakeoutDirection,
      @NonNull CustomEventLayout eventLayoutSurveyDataType,
      @NonNull CustomTextViewLayoutSelect layoutSelectDirectionReference,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPromptRange,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordRange) {
    this.rootView = rootView;
    this.checkButtonAutoStakeCompass = checkButtonAutoStakeCompass;
    this.checkButtonAutoZoom = checkButtonAutoZoom;
    this.checkButtonCloseCompass = checkButtonCloseCompass;
    this.checkButtonCorrectedAzimuth = checkButtonCorrectedAzimuth;
    this.checkButtonStakeoutDirection = checkButtonStakeoutDirection;
    this.eventLayoutSurveyDataType = eventLayoutSurveyDataType;
    this.layoutSelectDirectionReference = layoutSelectDirectionReference;
    this.linearLayoutPromptRange = linearLayoutPromptRange;
    this.linearLayoutRecordRange = linearLayoutRecordRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingElectricLineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no layout params and the caller
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingElectricLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root, not the parent. The
    // addView below performs the attach when the caller asked for it.
    View root = inflater.inflate(R.layout.layout_setting_electric_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingElectricLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is overwritten before each lookup, so when a lookup fails it names that view. If several
    // views are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.checkButton_AutoStakeCompass;
      CustomCheckButton checkButtonAutoStakeCompass = rootView.findViewById(id);
      if (checkButtonAutoStakeCompass == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoZoom;
      CustomCheckButton checkButtonAutoZoom = rootView.findViewById(id);
      if (checkButtonAutoZoom == null) {
        break missingId;
      }

      id = R.id.checkButton_CloseCompass;
      CustomCheckButton checkButtonCloseCompass = rootView.findViewById(id);
      if (checkButtonCloseCompass == null) {
        break missingId;
      }

      id = R.id.checkButton_CorrectedAzimuth;
      CustomCheckButton checkButtonCorrectedAzimuth = rootView.findViewById(id);
      if (checkButtonCorrectedAzimuth == null) {
        break missingId;
      }

      // The field name drops the underscore in the id checkButton_Stakeout_Direction. Match fields
      // to layout elements by the R.id constant, not by the field name.
      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton checkButtonStakeoutDirection = rootView.findViewById(id);
      if (checkButtonStakeoutDirection == null) {
        break missingId;
      }

      id = R.id.eventLayout_SurveyDataType;
      CustomEventLayout eventLayoutSurveyDataType = rootView.findViewById(id);
      if (eventLayoutSurveyDataType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Direction_Reference;
      CustomTextViewLayoutSelect layoutSelectDirectionReference = rootView.findViewById(id);
      if (layoutSelectDirectionReference == null) {
        break missingId;
      }

      id = R.id.linearLayout_PromptRange;
      CustomTextViewLayoutSelectEdit linearLayoutPromptRange = rootView.findViewById(id);
      if (linearLayoutPromptRange == null) {
        break missingId;
      }

      id = R.id.linearLayout_RecordRange;
      CustomTextViewLayoutSelectEdit linearLayoutRecordRange = rootView.findViewById(id);
      if (linearLayoutRecordRange == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views. The cast requires the bound root to be
      // a LinearLayout.
      return new LayoutSettingElectricLineBinding((LinearLayout) rootView,
          checkButtonAutoStakeCompass, checkButtonAutoZoom, checkButtonCloseCompass,
          checkButtonCorrectedAzimuth, checkButtonStakeoutDirection, eventLayoutSurveyDataType,
          layoutSelectDirectionReference, linearLayoutPromptRange, linearLayoutRecordRange);
    }
    // Example: if linearLayout_RecordRange is the only missing view, the first eight lookups pass.
    // id still holds R.id.linearLayout_RecordRange, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null, makes a mismatched layout surface at bind time
    // instead of at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
