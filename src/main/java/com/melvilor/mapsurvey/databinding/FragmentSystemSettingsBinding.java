/*
 * Binds the settings layout fragment_system_settings, whose root is a LinearLayout, to typed
 * fields for its one check button and eight select rows. inflate builds the view tree from that
 * layout and hands it to bind, which finds each required view by id. bind either constructs a
 * binding with every field non-null or throws, naming the first id it could not find. The root is
 * kept privately and exposed only through getRoot.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class FragmentSystemSettingsBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view it is given to LinearLayout before storing it
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.checkButton_LocationServer, the same id name that
   * FragmentSystemSettingsV2Binding looks up.
   */
  @NonNull
  public final CustomCheckButton checkButtonLocationServer;

  /**
   * The select and select-edit rows below are declared in field-name order rather than grouped by
   * type, and bind looks them up in that same order.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAngleFormat;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditAngleDecimal;

  /**
   * The only field here backed by R.id.layoutSelectEdit_Default_Point_Name;
   * FragmentSystemSettingsV2Binding has no lookup for that id.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditDefaultPointName;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditDistanceDecimal;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLanguageType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLengthUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMileageType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectTextEncoding;

  /**
   * Private constructor that only stores references. All arguments come from bind after their null
   * checks.
   */
  private FragmentSystemSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonLocationServer,
      @NonNull CustomTextViewLayoutSelect layoutSelectAngleFormat,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditAngleDecimal,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditDefaultPointName,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditDistanceDecimal,
      @NonNull CustomTextViewLayoutSelect layoutSelectLanguageType,
      @NonNull CustomTextViewLayoutSelect layoutSelectLengthUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectMileageType,
      @NonNull CustomTextViewLayoutSelect layoutSelectTextEncoding) {
    this.rootView = rootView;
    this.checkButtonLocationServer = checkButtonLocationServer;
    this.layoutSelectAngleFormat = layoutSelectAngleFormat;
    this.layoutSelectEditAngleDecimal = layoutSelectEditAngleDecimal;
    this.layoutSelectEditDefaultPointName = layoutSelectEditDefaultPointName;
    this.layoutSelectEditDistanceDecimal = layoutSelectEditDistanceDecimal;
    this.layoutSelectLanguageType = layoutSelectLanguageType;
    this.layoutSelectLengthUnit = layoutSelectLengthUnit;
    this.layoutSelectMileageType = layoutSelectMileageType;
    this.layoutSelectTextEncoding = layoutSelectTextEncoding;
  }

  /**
   * Hands back the stored root unchanged, with no further lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and no attaching; the caller is responsible for placing the
   * returned root.
   */
  @NonNull
  public static FragmentSystemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive LayoutParams from the parent
    // while still returning the layout's own root.
    View root = inflater.inflate(R.layout.fragment_system_settings, parent, false);
    // A true attachToParent with a null parent fails on this addView call, so callers that attach
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemSettingsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on a break it identifies exactly the view that came back
    // null.
    int id;
    // Each null result leaves the block early and falls through to the throw below. The labeled
    // block replaces a chain of nested ifs with one exit path.
    missingId: {
      id = R.id.checkButton_LocationServer;
      // Casts the result of findViewById directly. A view of another class under this id throws
      // ClassCastException, not the missing-view exception.
      CustomCheckButton checkButtonLocationServer = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonLocationServer == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Angle_Format;
      CustomTextViewLayoutSelect layoutSelectAngleFormat = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectAngleFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Angle_Decimal;
      CustomTextViewLayoutSelectEdit layoutSelectEditAngleDecimal = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditAngleDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Default_Point_Name;
      CustomTextViewLayoutSelectEdit layoutSelectEditDefaultPointName = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditDefaultPointName == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Distance_Decimal;
      CustomTextViewLayoutSelectEdit layoutSelectEditDistanceDecimal = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditDistanceDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Language_Type;
      CustomTextViewLayoutSelect layoutSelectLanguageType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectLanguageType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Length_Unit;
      CustomTextViewLayoutSelect layoutSelectLengthUnit = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectLengthUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Mileage_Type;
      CustomTextViewLayoutSelect layoutSelectMileageType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectMileageType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Text_Encoding;
      CustomTextViewLayoutSelect layoutSelectTextEncoding = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectTextEncoding == null) {
        break missingId;
      }

      // The root cast happens only after all nine children are found. A root of another type
      // therefore fails with ClassCastException at this point.
      return new FragmentSystemSettingsBinding((LinearLayout) rootView, checkButtonLocationServer,
          layoutSelectAngleFormat, layoutSelectEditAngleDecimal, layoutSelectEditDefaultPointName,
          layoutSelectEditDistanceDecimal, layoutSelectLanguageType, layoutSelectLengthUnit,
          layoutSelectMileageType, layoutSelectTextEncoding);
    }
    // Converts the last assigned id into its full resource name for the message. For example, if
    // only layoutSelect_Text_Encoding were absent, the message would end with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown so that a layout lacking a required view fails at bind time rather than at the first
    // use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
