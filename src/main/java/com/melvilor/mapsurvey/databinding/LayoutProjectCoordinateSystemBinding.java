/*
 * Turns the layout_project_coordinate_system layout into an object holding typed references to
 * twenty-one of its child views plus its LinearLayout root. Either inflate overload builds the
 * view tree and hands it to bind. bind searches the tree once per id in a fixed order and, when
 * all are present, passes the views to the private constructor, which stores them in public final
 * fields. A single absent id stops binding with a NullPointerException that names it, so a binding
 * object exists only when every listed view was found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Implements ViewBinding, so code typed against that interface can reach the root through getRoot;
 * the constructor is private, so every instance comes from bind.
 */
public final class LayoutProjectCoordinateSystemBinding implements ViewBinding {
  /**
   * Stored as a LinearLayout because bind casts its argument to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and every other public view field is assigned once in the constructor and never
   * reassigned. Each holds the view bind found under the matching R.id, cast to the declared type.
   */
  @NonNull
  public final CustomCheckButton checkButtonClearParam;

  @NonNull
  public final CustomPasswordEditText editTextRtcmPassword;

  @NonNull
  public final CustomEditTextLayout editTextSystemName;

  @NonNull
  public final ImageView imageViewRight;

  /**
   * Held as a LinearLayout: bind casts the view under R.id.imageView_Select to LinearLayout, so
   * the layout element there must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout imageViewSelect;

  @NonNull
  public final LinearLayout linearLayoutCoordinateSystemName;

  @NonNull
  public final LinearLayout linearLayoutCoordinateSystemParam;

  /**
   * Twelve fields share the type CustomTextViewListLayout, so the compiler cannot catch two of
   * them being passed in each other's positions between bind and the constructor.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutCorrectParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutDatumParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutEllipsoidParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutHorizontalParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutITRFParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutProjectParam;

  @NonNull
  public final LinearLayout linearLayoutRtcmCoordSystemParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRtcmDatumParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRtcmEllipsoidParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRtcmGridParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRtcmITRFParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRtcmProjectParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutVerticalParam;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectCoordSystemType;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each stored field is
   * non-null. Parameters are positional and many share a type, so any change to their order must
   * be mirrored in the argument list of bind's return statement, or fields will silently hold the
   * wrong views.
   */
  private LayoutProjectCoordinateSystemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonClearParam,
      @NonNull CustomPasswordEditText editTextRtcmPassword,
      @NonNull CustomEditTextLayout editTextSystemName, @NonNull ImageView imageViewRight,
      @NonNull LinearLayout imageViewSelect, @NonNull LinearLayout linearLayoutCoordinateSystemName,
      @NonNull LinearLayout linearLayoutCoordinateSystemParam,
      @NonNull CustomTextViewListLayout linearLayoutCorrectParam,
      @NonNull CustomTextViewListLayout linearLayoutDatumParam,
      @NonNull CustomTextViewListLayout linearLayoutEllipsoidParam,
      @NonNull CustomTextViewListLayout linearLayoutHorizontalParam,
      @NonNull CustomTextViewListLayout linearLayoutITRFParam,
      @NonNull CustomTextViewListLayout linearLayoutProjectParam,
      @NonNull LinearLayout linearLayoutRtcmCoordSystemParam,
      @NonNull CustomTextViewListLayout linearLayoutRtcmDatumParam,
      @NonNull CustomTextViewListLayout linearLayoutRtcmEllipsoidParam,
      @NonNull CustomTextViewListLayout linearLayoutRtcmGridParam,
      @NonNull CustomTextViewListLayout linearLayoutRtcmITRFParam,
      @NonNull CustomTextViewListLayout linearLayoutRtcmProjectParam,
      @NonNull CustomTextViewListLayout linearLayoutVerticalParam,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectCoordSystemType) {
    this.rootView = rootView;
    this.checkButtonClearParam = checkButtonClearParam;
    this.editTextRtcmPassword = editTextRtcmPassword;
    this.editTextSystemName = editTextSystemName;
    this.imageViewRight = imageViewRight;
    this.imageViewSelect = imageViewSelect;
    this.linearLayoutCoordinateSystemName = linearLayoutCoordinateSystemName;
    this.linearLayoutCoordinateSystemParam = linearLayoutCoordinateSystemParam;
    this.linearLayoutCorrectParam = linearLayoutCorrectParam;
    this.linearLayoutDatumParam = linearLayoutDatumParam;
    this.linearLayoutEllipsoidParam = linearLayoutEllipsoidParam;
    this.linearLayoutHorizontalParam = linearLayoutHorizontalParam;
    this.linearLayoutITRFParam = linearLayoutITRFParam;
    this.linearLayoutProjectParam = linearLayoutProjectParam;
    this.linearLayoutRtcmCoordSystemParam = linearLayoutRtcmCoordSystemParam;
    this.linearLayoutRtcmDatumParam = linearLayoutRtcmDatumParam;
    this.linearLayoutRtcmEllipsoidParam = linearLayoutRtcmEllipsoidParam;
    this.linearLayoutRtcmGridParam = linearLayoutRtcmGridParam;
    this.linearLayoutRtcmITRFParam = linearLayoutRtcmITRFParam;
    this.linearLayoutRtcmProjectParam = linearLayoutRtcmProjectParam;
    this.linearLayoutVerticalParam = linearLayoutVerticalParam;
    this.viewLayoutSelectCoordSystemType = viewLayoutSelectCoordSystemType;
  }

  /**
   * Returns the LinearLayout bind received; when inflate was called without attaching, this is the
   * view the caller must add to a hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout attributes are not resolved
   * against any container and the result is detached.
   */
  @NonNull
  public static LayoutProjectCoordinateSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to build layout params for the root from its layout
   * attributes; the inflater itself does not attach the root to parent.
   */
  @NonNull
  public static LayoutProjectCoordinateSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true and a non-null parent the inflater would return
    // parent instead of the layout root, and bind needs the layout root to cast it and search
    // under it.
    View root = inflater.inflate(R.layout.layout_project_coordinate_system, parent, false);
    // attachToParent true requires a non-null parent, otherwise parent.addView throws
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Finds each required view with findViewById, which searches rootView and its descendants, and
   * casts it to its field type. A view of the wrong type under an id throws ClassCastException
   * rather than being treated as missing. The lookup order fixes which id is reported when several
   * are absent.
   */
  @NonNull
  public static LayoutProjectCoordinateSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The block ends in a return, so control reaches the lines after it only through one of the
    // break statements.
    missingId: {
      // Example: if checkButton_ClearParam is found but editText_RtcmPassword is not, id holds
      // R.id.editText_RtcmPassword at the break. The message names that id, and the nineteen ids
      // after it are never searched.
      id = R.id.checkButton_ClearParam;
      CustomCheckButton checkButtonClearParam = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonClearParam == null) {
        break missingId;
      }

      id = R.id.editText_RtcmPassword;
      CustomPasswordEditText editTextRtcmPassword = (CustomPasswordEditText) rootView.findViewById(id);
      if (editTextRtcmPassword == null) {
        break missingId;
      }

      id = R.id.editText_SystemName;
      CustomEditTextLayout editTextSystemName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextSystemName == null) {
        break missingId;
      }

      id = R.id.imageView_Right;
      ImageView imageViewRight = (ImageView) rootView.findViewById(id);
      if (imageViewRight == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = (LinearLayout) rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_CoordinateSystemName;
      LinearLayout linearLayoutCoordinateSystemName = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutCoordinateSystemName == null) {
        break missingId;
      }

      id = R.id.linearLayout_CoordinateSystemParam;
      LinearLayout linearLayoutCoordinateSystemParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutCoordinateSystemParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_CorrectParam;
      CustomTextViewListLayout linearLayoutCorrectParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutCorrectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_DatumParam;
      CustomTextViewListLayout linearLayoutDatumParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutDatumParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_EllipsoidParam;
      CustomTextViewListLayout linearLayoutEllipsoidParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutEllipsoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_HorizontalParam;
      CustomTextViewListLayout linearLayoutHorizontalParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutHorizontalParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ITRFParam;
      CustomTextViewListLayout linearLayoutITRFParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutITRFParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ProjectParam;
      CustomTextViewListLayout linearLayoutProjectParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutProjectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RtcmCoordSystemParam;
      LinearLayout linearLayoutRtcmCoordSystemParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutRtcmCoordSystemParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RtcmDatumParam;
      CustomTextViewListLayout linearLayoutRtcmDatumParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRtcmDatumParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RtcmEllipsoidParam;
      CustomTextViewListLayout linearLayoutRtcmEllipsoidParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRtcmEllipsoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RtcmGridParam;
      CustomTextViewListLayout linearLayoutRtcmGridParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRtcmGridParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RtcmITRFParam;
      CustomTextViewListLayout linearLayoutRtcmITRFParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRtcmITRFParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_RtcmProjectParam;
      CustomTextViewListLayout linearLayoutRtcmProjectParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRtcmProjectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalParam;
      CustomTextViewListLayout linearLayoutVerticalParam = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutVerticalParam == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_CoordSystemType;
      CustomTextViewLayoutSelect viewLayoutSelectCoordSystemType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (viewLayoutSelectCoordSystemType == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. The root cast runs here, after
      // the searches, so a root that is not a LinearLayout still performs every lookup before
      // failing with ClassCastException.
      return new LayoutProjectCoordinateSystemBinding((LinearLayout) rootView, checkButtonClearParam,
          editTextRtcmPassword, editTextSystemName, imageViewRight, imageViewSelect,
          linearLayoutCoordinateSystemName, linearLayoutCoordinateSystemParam, linearLayoutCorrectParam,
          linearLayoutDatumParam, linearLayoutEllipsoidParam, linearLayoutHorizontalParam,
          linearLayoutITRFParam, linearLayoutProjectParam, linearLayoutRtcmCoordSystemParam,
          linearLayoutRtcmDatumParam, linearLayoutRtcmEllipsoidParam, linearLayoutRtcmGridParam,
          linearLayoutRtcmITRFParam, linearLayoutRtcmProjectParam, linearLayoutVerticalParam,
          viewLayoutSelectCoordSystemType);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
