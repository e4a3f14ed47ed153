/*
 * Binds the larger settings layout fragment_system_settings_v2, whose root is a LinearLayout, to
 * twenty-three typed fields: four check buttons, sixteen select rows and three select-edit rows.
 * Both inflate overloads inflate that layout and pass its root to bind. bind looks up every field
 * by id in declaration order and stops at the first absent one, throwing with its resource name.
 * Only a binding whose every view was found is ever constructed, so callers can use any field
 * without null checks. Several id names, such as layoutSelect_Angle_Format, are the same ones
 * FragmentSystemSettingsBinding looks up, but they are resolved against this layout's tree.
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

public final class FragmentSystemSettingsV2Binding implements ViewBinding {
  /**
   * Root handed out by getRoot; bind casts the incoming view to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four CustomCheckButton fields come first, each filled from a checkButton_ id with the
   * matching suffix.
   */
  @NonNull
  public final CustomCheckButton checkButtonBroadcast;

  @NonNull
  public final CustomCheckButton checkButtonFullscreen;

  @NonNull
  public final CustomCheckButton checkButtonLocationServer;

  @NonNull
  public final CustomCheckButton checkButtonTcpServer;

  /**
   * The sixteen CustomTextViewLayoutSelect fields and three CustomTextViewLayoutSelectEdit fields
   * are interleaved in field-name order. bind fills them in that same sequence.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAngleFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAreaUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAzimuthMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCodeSeparator;

  /**
   * The three select-edit rows use layoutSelectEdit_ ids. Their declared type must match the
   * layout, or the cast in bind fails.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditAngleDecimal;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditDistanceDecimal;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditLatLonDecimal;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLanguageType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLatLonFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLengthUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMileageType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectResidualUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectScreenType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSlopeUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSoftType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSpeedUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectTextEncoding;

  /**
   * Despite the linearLayout prefix, this field is a CustomTextViewLayoutSelect, and bind casts
   * R.id.linearLayout_DisplayOrder to that class. The same applies to linearLayoutMenuType below.
   */
  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutDisplayOrder;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutMenuType;

  /**
   * Takes the root plus twenty-three views in the same order bind finds them. Since the parameters
   * are positional and several share a type, swapping two arguments of the same type would compile
   * without error, so the call in bind must keep this order.
   */
  private FragmentSystemSettingsV2Binding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonBroadcast,
      @NonNull CustomCheckButton checkButtonFullscreen,
      @NonNull CustomCheckButton checkButtonLocationServer,
      @NonNull CustomCheckButton checkButtonTcpServer,
      @NonNull CustomTextViewLayoutSelect layoutSelectAngleFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectAreaUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectAzimuthMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectCodeSeparator,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditAngleDecimal,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditDistanceDecimal,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditLatLonDecimal,
      @NonNull CustomTextViewLayoutSelect layoutSelectLanguageType,
      @NonNull CustomTextViewLayoutSelect layoutSelectLatLonFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectLengthUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectMileageType,
      @NonNull CustomTextViewLayoutSelect layoutSelectResidualUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectScreenType,
      @NonNull CustomTextViewLayoutSelect layoutSelectSlopeUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectSoftType,
      @NonNull CustomTextViewLayoutSelect layoutSelectSpeedUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectTextEncoding,
      @NonNull CustomTextViewLayoutSelect linearLayoutDisplayOrder,
      @NonNull CustomTextViewLayoutSelect linearLayoutMenuType) {
    // Plain assignments; the constructor performs no lookups or checks of its own.
    this.rootView = rootView;
    this.checkButtonBroadcast = checkButtonBroadcast;
    this.checkButtonFullscreen = checkButtonFullscreen;
    this.checkButtonLocationServer = checkButtonLocationServer;
    this.checkButtonTcpServer = checkButtonTcpServer;
    this.layoutSelectAngleFormat = layoutSelectAngleFormat;
    this.layoutSelectAreaUnit = layoutSelectAreaUnit;
    this.layoutSelectAzimuthMode = layoutSelectAzimuthMode;
    this.layoutSelectCodeSeparator = layoutSelectCodeSeparator;
    this.layoutSelectEditAngleDecimal = layoutSelectEditAngleDecimal;
    this.layoutSelectEditDistanceDecimal = layoutSelectEditDistanceDecimal;
    this.layoutSelectEditLatLonDecimal = layoutSelectEditLatLonDecimal;
    this.layoutSelectLanguageType = layoutSelectLanguageType;
    this.layoutSelectLatLonFormat = layoutSelectLatLonFormat;
    this.layoutSelectLengthUnit = layoutSelectLengthUnit;
    this.layoutSelectMileageType = layoutSelectMileageType;
    this.layoutSelectResidualUnit = layoutSelectResidualUnit;
    this.layoutSelectScreenType = layoutSelectScreenType;
    this.layoutSelectSlopeUnit = layoutSelectSlopeUnit;
    this.layoutSelectSoftType = layoutSelectSoftType;
    this.layoutSelectSpeedUnit = layoutSelectSpeedUnit;
    this.layoutSelectTextEncoding = layoutSelectTextEncoding;
    this.linearLayoutDisplayOrder = linearLayoutDisplayOrder;
    this.linearLayoutMenuType = linearLayoutMenuType;
  }

  /**
   * Returns the stored root as a LinearLayout, which narrows the View return type of the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The returned root has no LayoutParams from a parent
   * until the caller adds it to one.
   */
  @NonNull
  public static FragmentSystemSettingsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Main inflation entry point; the one-argument overload also ends here.
   */
  @NonNull
  public static FragmentSystemSettingsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root rather than the
    // parent. The parent, when given, is still used to build LayoutParams from the root's layout
    // attributes.
    View root = inflater.inflate(R.layout.fragment_system_settings_v2, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent with a null parent throws
    // at this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after attaching means a missing view is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSystemSettingsV2Binding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. After a break it names the first view that was null.
    int id;
    // One labeled block covers all twenty-three lookups; any null breaks out to the throw, so the
    // constructor runs only when every view is present. For example, if checkButton_Broadcast and
    // checkButton_Fullscreen are found but checkButton_LocationServer is not, id equals
    // R.id.checkButton_LocationServer at the break, and the lookups after it never run.
    missingId: {
      id = R.id.checkButton_Broadcast;
      // Each lookup casts the result of findViewById straight to the field's class. A view under
      // this id with another class throws ClassCastException before the null check is reached.
      CustomCheckButton checkButtonBroadcast = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonBroadcast == null) {
        break missingId;
      }

      id = R.id.checkButton_Fullscreen;
      CustomCheckButton checkButtonFullscreen = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonFullscreen == null) {
        break missingId;
      }

      id = R.id.checkButton_LocationServer;
      CustomCheckButton checkButtonLocationServer = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonLocationServer == null) {
        break missingId;
      }

      id = R.id.checkButton_TcpServer;
      CustomCheckButton checkButtonTcpServer = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonTcpServer == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Angle_Format;
      CustomTextViewLayoutSelect layoutSelectAngleFormat = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectAngleFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Area_Unit;
      CustomTextViewLayoutSelect layoutSelectAreaUnit = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectAreaUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_AzimuthMode;
      CustomTextViewLayoutSelect layoutSelectAzimuthMode = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectAzimuthMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CodeSeparator;
      CustomTextViewLayoutSelect layoutSelectCodeSeparator = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectCodeSeparator == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Angle_Decimal;
      CustomTextViewLayoutSelectEdit layoutSelectEditAngleDecimal = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditAngleDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Distance_Decimal;
      CustomTextViewLayoutSelectEdit layoutSelectEditDistanceDecimal = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditDistanceDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_LatLon_Decimal;
      CustomTextViewLayoutSelectEdit layoutSelectEditLatLonDecimal = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditLatLonDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Language_Type;
      CustomTextViewLayoutSelect layoutSelectLanguageType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectLanguageType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LatLon_Format;
      CustomTextViewLayoutSelect layoutSelectLatLonFormat = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectLatLonFormat == null) {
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

      id = R.id.layoutSelect_Residual_Unit;
      CustomTextViewLayoutSelect layoutSelectResidualUnit = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectResidualUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Screen_Type;
      CustomTextViewLayoutSelect layoutSelectScreenType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectScreenType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Slope_Unit;
      CustomTextViewLayoutSelect layoutSelectSlopeUnit = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectSlopeUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Soft_Type;
      CustomTextViewLayoutSelect layoutSelectSoftType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectSoftType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Speed_Unit;
      CustomTextViewLayoutSelect layoutSelectSpeedUnit = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectSpeedUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Text_Encoding;
      CustomTextViewLayoutSelect layoutSelectTextEncoding = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectTextEncoding == null) {
        break missingId;
      }

      // Although the id and field start with linearLayout, the view is expected to be a
      // CustomTextViewLayoutSelect.
      id = R.id.linearLayout_DisplayOrder;
      CustomTextViewLayoutSelect linearLayoutDisplayOrder = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (linearLayoutDisplayOrder == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuType;
      CustomTextViewLayoutSelect linearLayoutMenuType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (linearLayoutMenuType == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, so a non-LinearLayout root fails
      // here. The arguments follow the constructor's parameter order exactly.
      return new FragmentSystemSettingsV2Binding((LinearLayout) rootView, checkButtonBroadcast,
          checkButtonFullscreen, checkButtonLocationServer, checkButtonTcpServer,
          layoutSelectAngleFormat, layoutSelectAreaUnit, layoutSelectAzimuthMode,
          layoutSelectCodeSeparator, layoutSelectEditAngleDecimal, layoutSelectEditDistanceDecimal,
          layoutSelectEditLatLonDecimal, layoutSelectLanguageType, layoutSelectLatLonFormat,
          layoutSelectLengthUnit, layoutSelectMileageType, layoutSelectResidualUnit,
          layoutSelectScreenType, layoutSelectSlopeUnit, layoutSelectSoftType, layoutSelectSpeedUnit,
          layoutSelectTextEncoding, linearLayoutDisplayOrder, linearLayoutMenuType);
    }
    // Resolves the numeric id of the missing view to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view ends binding with this exception instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
