/*
 * Binds the activity_setting_coord_system_geoid layout to typed fields. inflate builds the tree,
 * bind finds eleven required views under its root, and the private constructor stores them with
 * the root. Any missing view makes bind throw a NullPointerException naming its ID, so a returned
 * binding has every field non-null.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivitySettingCoordSystemGeoidBinding implements ViewBinding {
  /**
   * Private root of the tree, exposed through getRoot. bind casts the view it receives to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonUse;

  @NonNull
  public final CustomCheckButton checkButtonUseRTCM;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMode;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * IDs such as button_OK, customActivityTitle and linearLayout_Button also appear in the other
   * coordinate-system bindings. Each binding resolves them only within its own root, so they do
   * not collide.
   */
  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final CustomTextViewLayoutEdit textViewFilePath;

  @NonNull
  public final CustomTextViewLayoutEdit textViewHeightOffset;

  @NonNull
  public final CustomTextViewLayoutEdit textViewLatitudeOffset;

  @NonNull
  public final CustomTextViewLayoutEdit textViewLongitudeOffset;

  /**
   * Only bind calls this, with every view already checked for null. It only copies the references
   * into the final fields.
   */
  private ActivitySettingCoordSystemGeoidBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonUse,
      @NonNull CustomCheckButton checkButtonUseRTCM, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectMode, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutParam, @NonNull CustomTextViewLayoutEdit textViewFilePath,
      @NonNull CustomTextViewLayoutEdit textViewHeightOffset,
      @NonNull CustomTextViewLayoutEdit textViewLatitudeOffset,
      @NonNull CustomTextViewLayoutEdit textViewLongitudeOffset) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonUse = checkButtonUse;
    this.checkButtonUseRTCM = checkButtonUseRTCM;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectMode = layoutSelectMode;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutParam = linearLayoutParam;
    this.textViewFilePath = textViewFilePath;
    this.textViewHeightOffset = textViewHeightOffset;
    this.textViewLatitudeOffset = textViewLatitudeOffset;
    this.textViewLongitudeOffset = textViewLongitudeOffset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingCoordSystemGeoidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the returned root has no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCoordSystemGeoidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params. With attachToRoot false, the return value
    // stays the layout root, so bind gets the LinearLayout and not parent.
    View root = inflater.inflate(R.layout.activity_setting_coord_system_geoid, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCoordSystemGeoidBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so that, after a break, the code below the block knows
    // which view was missing.
    int id;
    missingId: {
      id = R.id.button_OK;
      // Searches rootView itself and all its descendants. The first null jumps past the
      // constructor call straight to the error path.
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Use;
      CustomCheckButton checkButtonUse = rootView.findViewById(id);
      if (checkButtonUse == null) {
        break missingId;
      }

      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkButtonUseRTCM = rootView.findViewById(id);
      if (checkButtonUseRTCM == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Mode;
      CustomTextViewLayoutSelect layoutSelectMode = rootView.findViewById(id);
      if (layoutSelectMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      CustomTextViewLayoutEdit textViewFilePath = rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      id = R.id.textView_HeightOffset;
      CustomTextViewLayoutEdit textViewHeightOffset = rootView.findViewById(id);
      if (textViewHeightOffset == null) {
        break missingId;
      }

      id = R.id.textView_LatitudeOffset;
      CustomTextViewLayoutEdit textViewLatitudeOffset = rootView.findViewById(id);
      if (textViewLatitudeOffset == null) {
        break missingId;
      }

      id = R.id.textView_LongitudeOffset;
      CustomTextViewLayoutEdit textViewLongitudeOffset = rootView.findViewById(id);
      if (textViewLongitudeOffset == null) {
        break missingId;
      }

      // Reached only if all eleven views were found. A root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new ActivitySettingCoordSystemGeoidBinding((LinearLayout) rootView, buttonOK,
          checkButtonUse, checkButtonUseRTCM, customActivityTitle, layoutSelectMode,
          linearLayoutButton, linearLayoutParam, textViewFilePath, textViewHeightOffset,
          textViewLatitudeOffset, textViewLongitudeOffset);
    }
    // Resolves the numeric ID to its resource name for the error message, for example
    // "<package>:id/checkButton_UseRTCM" when that check button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
