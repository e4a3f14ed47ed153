/*
 * Ties the views of the activity_tps_remote_height_survey layout to typed final fields, so
 * activity code can reach them without looking each one up. Either inflate overload builds the
 * view tree and passes it to bind. bind finds every required id under the given root and hands the
 * found views to the private constructor, which is the only way to create an instance. Once built,
 * the binding holds only references and keeps no other state. A missing id makes bind throw a
 * NullPointerException naming that id, and a view whose class differs from its field's type fails
 * the cast instead.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Has one field per view id the layout must contain. Instances never change and come only from
 * bind, so every field is set and non-null whenever a caller sees one.
 */
public final class ActivityTpsRemoteHeightSurveyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires. Its type means the layout's
   * root must be a RelativeLayout, because bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by the id autoTpsSurveyWaittingLayout. It and waittingLayout are separate views of
   * different classes, so the layout must contain both.
   */
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonLibrary;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Six fields from editTextEast to editTextSurveyNorth share the CustomValueView class, and bind
   * asks for each by its own id. If two of those ids were exchanged in the layout, these fields
   * would point at each other's views with no error.
   */
  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomValueView editTextNorth;

  /**
   * Unlike the other editText fields, this one is a CustomEditTextLayout, so the view with id
   * editText_ReferenceHeight must be of that class or bind throws ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout editTextReferenceHeight;

  @NonNull
  public final CustomValueView editTextSurveyEast;

  @NonNull
  public final CustomValueView editTextSurveyHeight;

  @NonNull
  public final CustomValueView editTextSurveyNorth;

  @NonNull
  public final ImageButton imageButtonRecord;

  /**
   * Typed as LinearLayout. bind's generic lookup casts to this type, so the view at
   * imageView_Delete must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout imageViewDelete;

  @NonNull
  public final CustomLabelLayout labelLayoutSurveyPoint;

  @NonNull
  public final CustomLabelLayout labelLayoutTargetPoint;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutReferenceHeight;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  /**
   * Bound to the id textView_h_angle as a CustomValueView. ActivityTpsRemoteViewBinding binds the
   * same id name as a plain TextView, because each binding follows only its own layout.
   */
  @NonNull
  public final CustomValueView textViewHAngle;

  @NonNull
  public final CustomValueView textViewHD;

  @NonNull
  public final CustomValueView textViewSD;

  @NonNull
  public final CustomValueView textViewSurveyHA;

  @NonNull
  public final CustomValueView textViewSurveyHD;

  @NonNull
  public final CustomValueView textViewSurveySD;

  @NonNull
  public final CustomValueView textViewSurveyVA;

  @NonNull
  public final CustomValueView textViewSurveyVD;

  @NonNull
  public final CustomValueView textViewVAngle;

  @NonNull
  public final CustomValueView textViewVD;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSetupPoint;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so only bind can call it, and only after it has confirmed each argument is non-null.
   * The constructor does no checks of its own and only stores references.
   */
  private ActivityTpsRemoteHeightSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout, @NonNull Button buttonClear,
      @NonNull Button buttonLibrary, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHeight, @NonNull CustomValueView editTextNorth,
      @NonNull CustomEditTextLayout editTextReferenceHeight,
      @NonNull CustomValueView editTextSurveyEast, @NonNull CustomValueView editTextSurveyHeight,
      @NonNull CustomValueView editTextSurveyNorth, @NonNull ImageButton imageButtonRecord,
      @NonNull LinearLayout imageViewDelete, @NonNull CustomLabelLayout labelLayoutSurveyPoint,
      @NonNull CustomLabelLayout labelLayoutTargetPoint, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutAntennaSetting, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutReferenceHeight, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull CustomValueView textViewHAngle,
      @NonNull CustomValueView textViewHD, @NonNull CustomValueView textViewSD,
      @NonNull CustomValueView textViewSurveyHA, @NonNull CustomValueView textViewSurveyHD,
      @NonNull CustomValueView textViewSurveySD, @NonNull CustomValueView textViewSurveyVA,
      @NonNull CustomValueView textViewSurveyVD, @NonNull CustomValueView textViewVAngle,
      @NonNull CustomValueView textViewVD, @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutSetupPoint,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonClear = buttonClear;
    this.buttonLibrary = buttonLibrary;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextNorth = editTextNorth;
    this.editTextReferenceHeight = editTextReferenceHeight;
    this.editTextSurveyEast = editTextSurveyEast;
    this.editTextSurveyHeight = editTextSurveyHeight;
    this.editTextSurveyNorth = editTextSurveyNorth;
    this.imageButtonRecord = imageButtonRecord;
    this.imageViewDelete = imageViewDelete;
    this.labelLayoutSurveyPoint = labelLayoutSurveyPoint;
    this.labelLayoutTargetPoint = labelLayoutTargetPoint;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutReferenceHeight = linearLayoutReferenceHeight;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewHAngle = textViewHAngle;
    this.textViewHD = textViewHD;
    this.textViewSD = textViewSD;
    this.textViewSurveyHA = textViewSurveyHA;
    this.textViewSurveyHD = textViewSurveyHD;
    this.textViewSurveySD = textViewSurveySD;
    this.textViewSurveyVA = textViewSurveyVA;
    this.textViewSurveyVD = textViewSurveyVD;
    this.textViewVAngle = textViewVAngle;
    this.textViewVD = textViewVD;
    this.viewListLayoutResult = viewListLayoutResult;
    this.viewListLayoutSetupPoint = viewListLayoutSetupPoint;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the same view bind received, unchanged, so every public field lies inside the tree
   * this returns.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Root layout attributes that need a parent to build
   * LayoutParams are therefore not applied.
   */
  @NonNull
  public static ActivityTpsRemoteHeightSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityTpsRemoteHeightSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, so inflate returns the layout's own root instead of
    // parent, while parent still supplies LayoutParams for that root. Passing attachToParent
    // straight through would give bind the parent rather than the layout root.
    View root = inflater.inflate(R.layout.activity_tps_remote_height_survey, parent, false);
    // Attaching happens here, after inflation, so the caller's choice is honoured while root stays
    // the view given to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind finds every view again even though inflation has just built them. An id missing from
    // the layout shows up here as a NullPointerException.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id. rootView must itself be the layout's
   * RelativeLayout root, or the final cast fails even when every lookup succeeds.
   */
  @NonNull
  public static ActivityTpsRemoteHeightSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, so that id names it in the exception.
    int id;
    missingId: {
      // Each step sets id before its lookup so that, on a break, id still names the view just
      // missed. For example, if autoTpsSurveyWaittingLayout, button_Clear and button_Library are
      // found but button_Save is not, the break leaves id at button_Save and the message ends with
      // that resource name.
      id = R.id.autoTpsSurveyWaittingLayout;
      // findViewById is generic, so this assignment casts the found view to the field's class. A
      // view with the right id but a different class throws ClassCastException here instead of
      // producing null.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button buttonLibrary = rootView.findViewById(id);
      if (buttonLibrary == null) {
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

      id = R.id.editText_East;
      CustomValueView editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceHeight;
      CustomEditTextLayout editTextReferenceHeight = rootView.findViewById(id);
      if (editTextReferenceHeight == null) {
        break missingId;
      }

      id = R.id.editText_Survey_East;
      CustomValueView editTextSurveyEast = rootView.findViewById(id);
      if (editTextSurveyEast == null) {
        break missingId;
      }

      id = R.id.editText_Survey_Height;
      CustomValueView editTextSurveyHeight = rootView.findViewById(id);
      if (editTextSurveyHeight == null) {
        break missingId;
      }

      id = R.id.editText_Survey_North;
      CustomValueView editTextSurveyNorth = rootView.findViewById(id);
      if (editTextSurveyNorth == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageView_Delete;
      LinearLayout imageViewDelete = rootView.findViewById(id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.labelLayout_SurveyPoint;
      CustomLabelLayout labelLayoutSurveyPoint = rootView.findViewById(id);
      if (labelLayoutSurveyPoint == null) {
        break missingId;
      }

      id = R.id.labelLayout_TargetPoint;
      CustomLabelLayout labelLayoutTargetPoint = rootView.findViewById(id);
      if (labelLayoutTargetPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ReferenceHeight;
      LinearLayout linearLayoutReferenceHeight = rootView.findViewById(id);
      if (linearLayoutReferenceHeight == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_h_angle;
      CustomValueView textViewHAngle = rootView.findViewById(id);
      if (textViewHAngle == null) {
        break missingId;
      }

      id = R.id.textView_HD;
      CustomValueView textViewHD = rootView.findViewById(id);
      if (textViewHD == null) {
        break missingId;
      }

      id = R.id.textView_SD;
      CustomValueView textViewSD = rootView.findViewById(id);
      if (textViewSD == null) {
        break missingId;
      }

      id = R.id.textView_Survey_HA;
      CustomValueView textViewSurveyHA = rootView.findViewById(id);
      if (textViewSurveyHA == null) {
        break missingId;
      }

      id = R.id.textView_Survey_HD;
      CustomValueView textViewSurveyHD = rootView.findViewById(id);
      if (textViewSurveyHD == null) {
        break missingId;
      }

      id = R.id.textView_Survey_SD;
      CustomValueView textViewSurveySD = rootView.findViewById(id);
      if (textViewSurveySD == null) {
        break missingId;
      }

      id = R.id.textView_Survey_VA;
      CustomValueView textViewSurveyVA = rootView.findViewById(id);
      if (textViewSurveyVA == null) {
        break missingId;
      }

      id = R.id.textView_Survey_VD;
      CustomValueView textViewSurveyVD = rootView.findViewById(id);
      if (textViewSurveyVD == null) {
        break missingId;
      }

      id = R.id.textView_v_angle;
      CustomValueView textViewVAngle = rootView.findViewById(id);
      if (textViewVAngle == null) {
        break missingId;
      }

      id = R.id.textView_VD;
      CustomValueView textViewVD = rootView.findViewById(id);
      if (textViewVD == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayout_SetupPoint;
      CustomTextViewListLayout viewListLayoutSetupPoint = rootView.findViewById(id);
      if (viewListLayoutSetupPoint == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeed. The arguments are positional and many share the
      // CustomValueView type, so their order must match the constructor's exactly; a swap would
      // still compile.
      return new ActivityTpsRemoteHeightSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonClear, buttonLibrary, buttonSave, customActivityTitle,
          editTextEast, editTextHeight, editTextNorth, editTextReferenceHeight, editTextSurveyEast,
          editTextSurveyHeight, editTextSurveyNorth, imageButtonRecord, imageViewDelete,
          labelLayoutSurveyPoint, labelLayoutTargetPoint, linearLayoutAntenna,
          linearLayoutAntennaSetting, linearLayoutButton, linearLayoutReferenceHeight,
          textViewAntennaTitle, textViewAntennaValue, textViewHAngle, textViewHD, textViewSD,
          textViewSurveyHA, textViewSurveyHD, textViewSurveySD, textViewSurveyVA, textViewSurveyVD,
          textViewVAngle, textViewVD, viewListLayoutResult, viewListLayoutSetupPoint, waittingLayout);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the message shows which view is missing instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever gets a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
