/*
 * Holds typed references to the views of the activity_setting_coord_system layout, so callers
 * reach them as fields instead of repeating lookups. Either inflate overload builds the view tree
 * from that layout and passes its root to bind. bind finds twenty required views by ID under that
 * root and hands them, with the root, to the private constructor. If any view is missing, bind
 * throws a NullPointerException naming the first absent ID, so a returned instance has every field
 * set. The fields are final, so each binding stays tied to the one view tree it was built from.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivitySettingCoordSystemBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private, exposed only through getRoot, and set from the
   * view given to bind after a cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomEventLayout linearLayoutCorrectParam;

  @NonNull
  public final CustomEventLayout linearLayoutEllipsoidParam;

  @NonNull
  public final CustomEventLayout linearLayoutFourParam;

  @NonNull
  public final CustomEventLayout linearLayoutGeoidParam;

  @NonNull
  public final CustomEventLayout linearLayoutGridParam;

  @NonNull
  public final CustomEventLayout linearLayoutHeightFittingParam;

  @NonNull
  public final CustomEventLayout linearLayoutITRFParam;

  @NonNull
  public final CustomEventLayout linearLayoutProjectParam;

  /**
   * A plain LinearLayout, like linearLayoutButton, unlike the CustomEventLayout fields that share
   * the linearLayout prefix.
   */
  @NonNull
  public final LinearLayout linearLayoutRTCMButton;

  @NonNull
  public final CustomEventLayout linearLayoutSevenParam;

  /**
   * Typed as CustomEditTextLayout, not CustomEventLayout like its linearLayout neighbours, so code
   * that reaches it must use that type's API.
   */
  @NonNull
  public final CustomEditTextLayout linearLayoutSystemName;

  @NonNull
  public final CustomEventLayout linearLayoutVerticalParam;

  @NonNull
  public final CustomTextViewLayoutSelect textViewLayoutSelectIRTF;

  /**
   * Private, so bind is the only way to build an instance. It receives views already checked for
   * null and only stores them, in the same order in which bind looks them up.
   */
  private ActivitySettingCoordSystemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonApply,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonOK,
      @NonNull Button buttonSave, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomEventLayout linearLayoutCorrectParam,
      @NonNull CustomEventLayout linearLayoutEllipsoidParam,
      @NonNull CustomEventLayout linearLayoutFourParam,
      @NonNull CustomEventLayout linearLayoutGeoidParam,
      @NonNull CustomEventLayout linearLayoutGridParam,
      @NonNull CustomEventLayout linearLayoutHeightFittingParam,
      @NonNull CustomEventLayout linearLayoutITRFParam,
      @NonNull CustomEventLayout linearLayoutProjectParam,
      @NonNull LinearLayout linearLayoutRTCMButton,
      @NonNull CustomEventLayout linearLayoutSevenParam,
      @NonNull CustomEditTextLayout linearLayoutSystemName,
      @NonNull CustomEventLayout linearLayoutVerticalParam,
      @NonNull CustomTextViewLayoutSelect textViewLayoutSelectIRTF) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonOK = buttonOK;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutCorrectParam = linearLayoutCorrectParam;
    this.linearLayoutEllipsoidParam = linearLayoutEllipsoidParam;
    this.linearLayoutFourParam = linearLayoutFourParam;
    this.linearLayoutGeoidParam = linearLayoutGeoidParam;
    this.linearLayoutGridParam = linearLayoutGridParam;
    this.linearLayoutHeightFittingParam = linearLayoutHeightFittingParam;
    this.linearLayoutITRFParam = linearLayoutITRFParam;
    this.linearLayoutProjectParam = linearLayoutProjectParam;
    this.linearLayoutRTCMButton = linearLayoutRTCMButton;
    this.linearLayoutSevenParam = linearLayoutSevenParam;
    this.linearLayoutSystemName = linearLayoutSystemName;
    this.linearLayoutVerticalParam = linearLayoutVerticalParam;
    this.textViewLayoutSelectIRTF = textViewLayoutSelectIRTF;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, the top of the inflated layout, which is the
    // view a caller places on screen.
    return rootView;
  }

  @NonNull
  public static ActivitySettingCoordSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated on its own: no layout params come from a parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCoordSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent. A non-null parent still supplies layout params, and the explicit addView below
    // attaches the root only when asked.
    View root = inflater.inflate(R.layout.activity_setting_coord_system, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCoordSystemBinding bind(@NonNull View rootView) {
    // id is set before each lookup and outlives the labeled block, so after a break it still holds
    // the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.button_Apply;
      // findViewById searches rootView and its descendants and yields null when no view has the
      // ID. A view of a different class under this ID fails the assignment with ClassCastException
      // instead.
      Button buttonApply = rootView.findViewById(id);
      // The first null ends the block and later views are not looked up, so only one missing ID is
      // reported. For example, with button_Export absent the message names button_Export even if
      // later views are absent too.
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_CorrectParam;
      CustomEventLayout linearLayoutCorrectParam = rootView.findViewById(id);
      if (linearLayoutCorrectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_EllipsoidParam;
      CustomEventLayout linearLayoutEllipsoidParam = rootView.findViewById(id);
      if (linearLayoutEllipsoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_FourParam;
      CustomEventLayout linearLayoutFourParam = rootView.findViewById(id);
      if (linearLayoutFourParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_GeoidParam;
      CustomEventLayout linearLayoutGeoidParam = rootView.findViewById(id);
      if (linearLayoutGeoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_GridParam;
      CustomEventLayout linearLayoutGridParam = rootView.findViewById(id);
      if (linearLayoutGridParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_HeightFittingParam;
      CustomEventLayout linearLayoutHeightFittingParam = rootView.findViewById(id);
      if (linearLayoutHeightFittingParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ITRFParam;
      CustomEventLayout linearLayoutITRFParam = rootView.findViewById(id);
      if (linearLayoutITRFParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ProjectParam;
      CustomEventLayout linearLayoutProjectParam = rootView.findViewById(id);
      if (linearLayoutProjectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RTCMButton;
      LinearLayout linearLayoutRTCMButton = rootView.findViewById(id);
      if (linearLayoutRTCMButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_SevenParam;
      CustomEventLayout linearLayoutSevenParam = rootView.findViewById(id);
      if (linearLayoutSevenParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_SystemName;
      CustomEditTextLayout linearLayoutSystemName = rootView.findViewById(id);
      if (linearLayoutSystemName == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalParam;
      CustomEventLayout linearLayoutVerticalParam = rootView.findViewById(id);
      if (linearLayoutVerticalParam == null) {
        break missingId;
      }

      id = R.id.textViewLayoutSelect_IRTF;
      CustomTextViewLayoutSelect textViewLayoutSelectIRTF = rootView.findViewById(id);
      if (textViewLayoutSelectIRTF == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new ActivitySettingCoordSystemBinding((LinearLayout) rootView, buttonApply, buttonExport,
          buttonImport, buttonOK, buttonSave, customActivityTitle, linearLayoutButton,
          linearLayoutCorrectParam, linearLayoutEllipsoidParam, linearLayoutFourParam,
          linearLayoutGeoidParam, linearLayoutGridParam, linearLayoutHeightFittingParam,
          linearLayoutITRFParam, linearLayoutProjectParam, linearLayoutRTCMButton,
          linearLayoutSevenParam, linearLayoutSystemName, linearLayoutVerticalParam,
          textViewLayoutSelectIRTF);
    }
    // getResourceName turns the numeric ID into its full "package:type/entry" name, such as
    // "<package>:id/button_Export", so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception rather than a null return, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
