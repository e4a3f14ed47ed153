package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout file {@code activity_tools_ab_line.xml}.
 */
public final class ActivityToolsAbLineBinding implements ViewBinding {
  /**
   * The root is held as a LinearLayout because bind casts the inflated root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/button_Calculate}.
   */
  @NonNull
  public final Button buttonCalculate;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/button_Export}.
   */
  @NonNull
  public final Button buttonExport;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/customActivityTitle}.
   */
  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_EndAltitude}.
   */
  @NonNull
  public final CustomEditTextLayout editTextEndAltitude;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_EndLatitude}.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextEndLatitude;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_EndLongitude}.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextEndLongitude;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_EndName}.
   */
  @NonNull
  public final CustomEditTextLayout editTextEndName;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_StartAltitude}.
   */
  @NonNull
  public final CustomEditTextLayout editTextStartAltitude;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_StartLatitude}.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextStartLatitude;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_StartLongitude}.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextStartLongitude;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/editText_StartName}.
   */
  @NonNull
  public final CustomEditTextLayout editTextStartName;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/imageView_Bitmap}.
   */
  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/inputViewCustom}.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/linearLayout_Result}.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/textView_Prompt}.
   */
  @NonNull
  public final TextView textViewPrompt;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/viewListLayoutEndPoint}.
   */
  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tools_ab_line.xml} ID value {@code @+id/viewListLayoutStartPoint}.
   */
  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  /**
   * inputViewCustom is the only parameter that may be null; every other view was verified by bind.
   */
  private ActivityToolsAbLineBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCalculate,
      @NonNull Button buttonExport, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEndAltitude,
      @NonNull CustomAngleEditTextLayout editTextEndLatitude,
      @NonNull CustomAngleEditTextLayout editTextEndLongitude,
      @NonNull CustomEditTextLayout editTextEndName,
      @NonNull CustomEditTextLayout editTextStartAltitude,
      @NonNull CustomAngleEditTextLayout editTextStartLatitude,
      @NonNull CustomAngleEditTextLayout editTextStartLongitude,
      @NonNull CustomEditTextLayout editTextStartName, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutResult, @NonNull TextView textViewPrompt,
      @NonNull CustomTextViewListLayout viewListLayoutEndPoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonExport = buttonExport;
    this.customActivityTitle = customActivityTitle;
    this.editTextEndAltitude = editTextEndAltitude;
    this.editTextEndLatitude = editTextEndLatitude;
    this.editTextEndLongitude = editTextEndLongitude;
    this.editTextEndName = editTextEndName;
    this.editTextStartAltitude = editTextStartAltitude;
    this.editTextStartLatitude = editTextStartLatitude;
    this.editTextStartLongitude = editTextStartLongitude;
    this.editTextStartName = editTextStartName;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutResult = linearLayoutResult;
    this.textViewPrompt = textViewPrompt;
    this.viewListLayoutEndPoint = viewListLayoutEndPoint;
    this.viewListLayoutStartPoint = viewListLayoutStartPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityToolsAbLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsAbLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so that attaching, if asked, happens after inflation and before
    // binding.
    View root = inflater.inflate(R.layout.activity_tools_ab_line, parent, false);
    // When true, parent must be given; a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every view except inputViewCustom; the first missing one throws NullPointerException
   * with its resource name. The root must be a LinearLayout.
   */
  @NonNull
  public static ActivityToolsAbLineBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_EndAltitude;
      CustomEditTextLayout editTextEndAltitude = rootView.findViewById(id);
      if (editTextEndAltitude == null) {
        break missingId;
      }

      id = R.id.editText_EndLatitude;
      CustomAngleEditTextLayout editTextEndLatitude = rootView.findViewById(id);
      if (editTextEndLatitude == null) {
        break missingId;
      }

      id = R.id.editText_EndLongitude;
      CustomAngleEditTextLayout editTextEndLongitude = rootView.findViewById(id);
      if (editTextEndLongitude == null) {
        break missingId;
      }

      id = R.id.editText_EndName;
      CustomEditTextLayout editTextEndName = rootView.findViewById(id);
      if (editTextEndName == null) {
        break missingId;
      }

      id = R.id.editText_StartAltitude;
      CustomEditTextLayout editTextStartAltitude = rootView.findViewById(id);
      if (editTextStartAltitude == null) {
        break missingId;
      }

      id = R.id.editText_StartLatitude;
      CustomAngleEditTextLayout editTextStartLatitude = rootView.findViewById(id);
      if (editTextStartLatitude == null) {
        break missingId;
      }

      id = R.id.editText_StartLongitude;
      CustomAngleEditTextLayout editTextStartLongitude = rootView.findViewById(id);
      if (editTextStartLongitude == null) {
        break missingId;
      }

      id = R.id.editText_StartName;
      CustomEditTextLayout editTextStartName = rootView.findViewById(id);
      if (editTextStartName == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // Optional view: no check follows, so a layout without it still binds and the field is null.
      // Callers must test inputViewCustom for null before use.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // id is overwritten here, so a missing inputViewCustom can never be the id reported in the
      // error.
      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout viewListLayoutEndPoint = rootView.findViewById(id);
      if (viewListLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(id);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // Fields come in the same order as the constructor parameters; several share a type, so
      // swapping two would compile but bind the wrong views.
      return new ActivityToolsAbLineBinding((LinearLayout) rootView, buttonCalculate, buttonExport,
          customActivityTitle, editTextEndAltitude, editTextEndLatitude, editTextEndLongitude,
          editTextEndName, editTextStartAltitude, editTextStartLatitude, editTextStartLongitude,
          editTextStartName, imageViewBitmap, inputViewCustom, linearLayoutResult, textViewPrompt,
          viewListLayoutEndPoint, viewListLayoutStartPoint);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
