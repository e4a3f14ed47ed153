/*
 * Wraps the record-configuration settings screen, exposing its confirm button, title and five
 * selector rows as typed fields. Both inflate overloads load the layout and pass the view to bind.
 * bind looks up all seven widgets in a fixed order and builds the instance only when every one is
 * present. Otherwise it throws, naming the first missing resource. Every widget is required, so
 * every field of a successfully built instance is non-null.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * A view binding class for the layout resource {@code
 * activity_setting_record_config.xml}.
 */
public final class ActivitySettingRecordConfigBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot and never replaced after construction.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Four of the five rows use the select-edit widget type; linearLayoutSolutionType alone is the
   * plain select type.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutDelayed;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutHrms;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPdop;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutSolutionType;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutVrms;

  /**
   * Reachable only through bind, which has already confirmed each argument is non-null.
   */
  private ActivitySettingRecordConfigBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutDelayed,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutHrms,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPdop,
      @NonNull CustomTextViewLayoutSelect linearLayoutSolutionType,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutVrms) {
    this.rootLayout = rootLayout;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutDelayed = linearLayoutDelayed;
    this.linearLayoutHrms = linearLayoutHrms;
    this.linearLayoutPdop = linearLayoutPdop;
    this.linearLayoutSolutionType = linearLayoutSolutionType;
    this.linearLayoutVrms = linearLayoutVrms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySettingRecordConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingRecordConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off so the returned view is the layout's own root, which
    // bind then casts and wraps.
    View root = inflater.inflate(R.layout.activity_setting_record_config, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingRecordConfigBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the ID that was not found.
    int id;
    // A break leaves the block for the exception below. Example: if linearLayout_PDOP is missing,
    // the button, title, Delayed and HRMS lookups succeed, the break fires at PDOP, and
    // SolutionType and VRMS are never checked.
    missingId: {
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

      id = R.id.linearLayout_Delayed;
      CustomTextViewLayoutSelectEdit linearLayoutDelayed = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutDelayed == null) {
        break missingId;
      }

      id = R.id.linearLayout_HRMS;
      CustomTextViewLayoutSelectEdit linearLayoutHrms = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutHrms == null) {
        break missingId;
      }

      id = R.id.linearLayout_PDOP;
      CustomTextViewLayoutSelectEdit linearLayoutPdop = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutPdop == null) {
        break missingId;
      }

      id = R.id.linearLayout_SolutionType;
      CustomTextViewLayoutSelect linearLayoutSolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (linearLayoutSolutionType == null) {
        break missingId;
      }

      id = R.id.linearLayout_VRMS;
      CustomTextViewLayoutSelectEdit linearLayoutVrms = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutVrms == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type fails with ClassCastException
      // after all lookups pass.
      return new ActivitySettingRecordConfigBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, linearLayoutDelayed, linearLayoutHrms, linearLayoutPdop,
          linearLayoutSolutionType, linearLayoutVrms);
    }
    // Resolves the failing ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
