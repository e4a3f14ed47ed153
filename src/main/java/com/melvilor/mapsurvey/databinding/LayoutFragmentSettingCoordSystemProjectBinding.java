/*
 * Gives typed access to the twenty-four widgets of the projection settings layout: three check
 * buttons, eight angle inputs, five plain text inputs, four selectors and four linear layouts.
 * Either inflate overload inflates the layout and passes its root to bind. bind looks up each view
 * by id in declaration order and casts it to the field's type. It builds the instance only when
 * every lookup succeeds, and otherwise throws a NullPointerException naming the first id it could
 * not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so every instance passes through bind and holds no null field.
 */
public final class LayoutFragmentSettingCoordSystemProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkSigned;

  @NonNull
  public final CustomCheckButton checkSouth;

  @NonNull
  public final CustomCheckButton checkUseRtcm;

  /**
   * This field and the other CustomAngleEditTextLayout fields need views of that exact class in
   * the layout. A view declared as a plain CustomEditTextLayout would fail the cast in bind.
   */
  @NonNull
  public final CustomAngleEditTextLayout editAzimuth;

  @NonNull
  public final CustomAngleEditTextLayout editCentralMeridian;

  @NonNull
  public final CustomAngleEditTextLayout editGridAngle;

  @NonNull
  public final CustomAngleEditTextLayout editParallel;

  @NonNull
  public final CustomAngleEditTextLayout editParallel1;

  @NonNull
  public final CustomAngleEditTextLayout editParallel2;

  /**
   * This field is a plain CustomEditTextLayout, unlike the angle inputs declared around it, so its
   * view must be of that class.
   */
  @NonNull
  public final CustomEditTextLayout editProjectionHeight;

  @NonNull
  public final CustomAngleEditTextLayout editReferenceLatitude;

  @NonNull
  public final CustomAngleEditTextLayout editReferenceLongitude;

  /**
   * checkSigned, editSigned and signedLayout are three separate views with their own ids. bind
   * finds each one independently and relates none of them to the others.
   */
  @NonNull
  public final CustomEditTextLayout editSigned;

  /**
   * The id is editText_TK, in a different case from the field name, and the error message uses the
   * id spelling.
   */
  @NonNull
  public final CustomEditTextLayout editTk;

  @NonNull
  public final CustomEditTextLayout editTx;

  @NonNull
  public final CustomEditTextLayout editTy;

  /**
   * The field is typed LinearLayout even though its id is imageView_CentralMeridian. The view
   * carrying that id must be a LinearLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout centralMeridianImage;

  /**
   * layoutSelectCentralMeridian, layoutSelectProjectionBand and layoutSelectVersion use ids
   * prefixed layoutSelect_, while projectTypeSelect uses viewLayoutSelect_Project_Type.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCentralMeridian;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectProjectionBand;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectVersion;

  @NonNull
  public final LinearLayout linearLayoutCentralMeridian;

  /**
   * The id linearLayout_Param is also looked up by the horizontal and vertical settings bindings,
   * but each search covers only its own root.
   */
  @NonNull
  public final LinearLayout paramLayout;

  @NonNull
  public final LinearLayout signedLayout;

  @NonNull
  public final CustomTextViewLayoutSelect projectTypeSelect;

  /**
   * Assigns the already-checked views and does no lookup or validation itself.
   */
  private LayoutFragmentSettingCoordSystemProjectBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkSigned, @NonNull CustomCheckButton checkSouth,
      @NonNull CustomCheckButton checkUseRtcm, @NonNull CustomAngleEditTextLayout editAzimuth,
      @NonNull CustomAngleEditTextLayout editCentralMeridian,
      @NonNull CustomAngleEditTextLayout editGridAngle,
      @NonNull CustomAngleEditTextLayout editParallel,
      @NonNull CustomAngleEditTextLayout editParallel1,
      @NonNull CustomAngleEditTextLayout editParallel2,
      @NonNull CustomEditTextLayout editProjectionHeight,
      @NonNull CustomAngleEditTextLayout editReferenceLatitude,
      @NonNull CustomAngleEditTextLayout editReferenceLongitude,
      @NonNull CustomEditTextLayout editSigned, @NonNull CustomEditTextLayout editTk,
      @NonNull CustomEditTextLayout editTx, @NonNull CustomEditTextLayout editTy,
      @NonNull LinearLayout centralMeridianImage,
      @NonNull CustomTextViewLayoutSelect layoutSelectCentralMeridian,
      @NonNull CustomTextViewLayoutSelect layoutSelectProjectionBand,
      @NonNull CustomTextViewLayoutSelect layoutSelectVersion,
      @NonNull LinearLayout linearLayoutCentralMeridian, @NonNull LinearLayout paramLayout,
      @NonNull LinearLayout signedLayout, @NonNull CustomTextViewLayoutSelect projectTypeSelect) {
    this.rootView = rootView;
    this.checkSigned = checkSigned;
    this.checkSouth = checkSouth;
    this.checkUseRtcm = checkUseRtcm;
    this.editAzimuth = editAzimuth;
    this.editCentralMeridian = editCentralMeridian;
    this.editGridAngle = editGridAngle;
    this.editParallel = editParallel;
    this.editParallel1 = editParallel1;
    this.editParallel2 = editParallel2;
    this.editProjectionHeight = editProjectionHeight;
    this.editReferenceLatitude = editReferenceLatitude;
    this.editReferenceLongitude = editReferenceLongitude;
    this.editSigned = editSigned;
    this.editTk = editTk;
    this.editTx = editTx;
    this.editTy = editTy;
    this.centralMeridianImage = centralMeridianImage;
    this.layoutSelectCentralMeridian = layoutSelectCentralMeridian;
    this.layoutSelectProjectionBand = layoutSelectProjectionBand;
    this.layoutSelectVersion = layoutSelectVersion;
    this.linearLayoutCentralMeridian = linearLayoutCentralMeridian;
    this.paramLayout = paramLayout;
    this.signedLayout = signedLayout;
    this.projectTypeSelect = projectTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemProjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemProjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters. Attachment is left to the next step so
    // that the returned view is the inflated root.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_project, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing any required id fails at inflation time
    // and not later at first use.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemProjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Before each lookup, its id is written to id. A break therefore leaves id pointing at the
    // failing view.
    missingId: {
      // Lookups run in field declaration order. If both checkButton_South and editText_Ty are
      // absent, only checkButton_South appears in the message.
      id = R.id.checkButton_Signed;
      CustomCheckButton checkSigned = (CustomCheckButton) rootView.findViewById(id);
      if (checkSigned == null) {
        break missingId;
      }

      id = R.id.checkButton_South;
      CustomCheckButton checkSouth = (CustomCheckButton) rootView.findViewById(id);
      if (checkSouth == null) {
        break missingId;
      }

      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkUseRtcm = (CustomCheckButton) rootView.findViewById(id);
      if (checkUseRtcm == null) {
        break missingId;
      }

      id = R.id.editText_Azimuth;
      CustomAngleEditTextLayout editAzimuth = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_CentralMeridian;
      CustomAngleEditTextLayout editCentralMeridian = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editCentralMeridian == null) {
        break missingId;
      }

      id = R.id.editText_GridAngle;
      CustomAngleEditTextLayout editGridAngle = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editGridAngle == null) {
        break missingId;
      }

      id = R.id.editText_Parallel;
      CustomAngleEditTextLayout editParallel = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editParallel == null) {
        break missingId;
      }

      id = R.id.editText_Parallel1;
      CustomAngleEditTextLayout editParallel1 = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editParallel1 == null) {
        break missingId;
      }

      id = R.id.editText_Parallel2;
      CustomAngleEditTextLayout editParallel2 = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editParallel2 == null) {
        break missingId;
      }

      id = R.id.editText_ProjectionHeight;
      CustomEditTextLayout editProjectionHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (editProjectionHeight == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceLatitude;
      CustomAngleEditTextLayout editReferenceLatitude = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editReferenceLatitude == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceLongitude;
      CustomAngleEditTextLayout editReferenceLongitude = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editReferenceLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Signed;
      CustomEditTextLayout editSigned = (CustomEditTextLayout) rootView.findViewById(id);
      if (editSigned == null) {
        break missingId;
      }

      id = R.id.editText_TK;
      CustomEditTextLayout editTk = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTk == null) {
        break missingId;
      }

      id = R.id.editText_Tx;
      CustomEditTextLayout editTx = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTx == null) {
        break missingId;
      }

      id = R.id.editText_Ty;
      CustomEditTextLayout editTy = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTy == null) {
        break missingId;
      }

      id = R.id.imageView_CentralMeridian;
      LinearLayout centralMeridianImage = (LinearLayout) rootView.findViewById(id);
      if (centralMeridianImage == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CentralMeridian;
      CustomTextViewLayoutSelect layoutSelectCentralMeridian = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectCentralMeridian == null) {
        break missingId;
      }

      id = R.id.layoutSelect_ProjectionBand;
      CustomTextViewLayoutSelect layoutSelectProjectionBand = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectProjectionBand == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Version;
      CustomTextViewLayoutSelect layoutSelectVersion = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectVersion == null) {
        break missingId;
      }

      id = R.id.linearLayout_CentralMeridian;
      LinearLayout linearLayoutCentralMeridian = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutCentralMeridian == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout paramLayout = (LinearLayout) rootView.findViewById(id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Signed;
      LinearLayout signedLayout = (LinearLayout) rootView.findViewById(id);
      if (signedLayout == null) {
        break missingId;
      }

      // This is the last of the twenty-four lookups. Passing it means every field value is
      // non-null.
      id = R.id.viewLayoutSelect_Project_Type;
      CustomTextViewLayoutSelect projectTypeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (projectTypeSelect == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other view type throws
      // ClassCastException here after all the child lookups succeed.
      return new LayoutFragmentSettingCoordSystemProjectBinding((LinearLayout) rootView, checkSigned,
          checkSouth, checkUseRtcm, editAzimuth, editCentralMeridian, editGridAngle, editParallel,
          editParallel1, editParallel2, editProjectionHeight, editReferenceLatitude,
          editReferenceLongitude, editSigned, editTk, editTx, editTy, centralMeridianImage,
          layoutSelectCentralMeridian, layoutSelectProjectionBand, layoutSelectVersion,
          linearLayoutCentralMeridian, paramLayout, signedLayout, projectTypeSelect);
    }
    // Runs only after a break. The message holds the full resource name in package:type/entry
    // form, for example one ending in id/editText_Azimuth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
