/*
 * Binds the views of the layout_road_design_mapview layout into one object. It gives typed,
 * non-null access to a road design drawing view, a mileage entry field, two selection fields, a
 * radio group with three radio buttons, and a left tool menu. Both inflate overloads inflate the
 * layout without attaching it, optionally add it to the parent, and then call bind. bind resolves
 * nine ids in a fixed order and throws on the first that is absent, so a binding is built only
 * once every view is found. The root must be a LinearLayout, because it is cast to that type.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawRoadDesignView;

public final class LayoutRoadDesignMapviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawRoadDesignView drawRoadDesign;

  @NonNull
  public final CustomEditTextLayout editMileage;

  @NonNull
  public final RadioGroup layoutRadioGroup;

  @NonNull
  public final CustomTextViewLayoutSelect selectMileage;

  @NonNull
  public final CustomTextViewLayoutSelect selectMileageType;

  @NonNull
  public final RadioButton radioCrossSection;

  @NonNull
  public final RadioButton radioFlatCurve;

  @NonNull
  public final RadioButton radioVerticalCurve;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  private LayoutRoadDesignMapviewBinding(@NonNull LinearLayout rootView,
      @NonNull DrawRoadDesignView drawRoadDesign, @NonNull CustomEditTextLayout editMileage,
      @NonNull RadioGroup layoutRadioGroup, @NonNull CustomTextViewLayoutSelect selectMileage,
      @NonNull CustomTextViewLayoutSelect selectMileageType, @NonNull RadioButton radioCrossSection,
      @NonNull RadioButton radioFlatCurve, @NonNull RadioButton radioVerticalCurve,
      @NonNull CustomToolMenu toolMenuLeft) {
    this.rootView = rootView;
    this.drawRoadDesign = drawRoadDesign;
    this.editMileage = editMileage;
    this.layoutRadioGroup = layoutRadioGroup;
    this.selectMileage = selectMileage;
    this.selectMileageType = selectMileageType;
    this.radioCrossSection = radioCrossSection;
    this.radioFlatCurve = radioFlatCurve;
    this.radioVerticalCurve = radioVerticalCurve;
    this.toolMenuLeft = toolMenuLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoadDesignMapviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps only the layout params from its own XML, and it stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoadDesignMapviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through the separate addView
    // below, so the returned root is the layout's own top view and not the parent.
    View root = inflater.inflate(R.layout.layout_road_design_mapview, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoadDesignMapviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookup order decides which id is reported when more than one view is missing. Here the
      // drawing view is checked first.
      id = R.id.drawRoadDesignView;
      DrawRoadDesignView drawRoadDesign = (DrawRoadDesignView) rootView.findViewById(id);
      if (drawRoadDesign == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editMileage == null) {
        break missingId;
      }

      // The group and its three buttons are looked up separately from the root. findViewById
      // searches the whole subtree, so the buttons are found wherever they sit beneath it.
      id = R.id.layout_RadioGroup;
      RadioGroup layoutRadioGroup = (RadioGroup) rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Mileage;
      CustomTextViewLayoutSelect selectMileage = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectMileage == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MileageType;
      CustomTextViewLayoutSelect selectMileageType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectMileageType == null) {
        break missingId;
      }

      // Each radio button is stored as its own field, so callers can reach it without going
      // through layoutRadioGroup.
      id = R.id.radioButton_CrossSection;
      RadioButton radioCrossSection = (RadioButton) rootView.findViewById(id);
      if (radioCrossSection == null) {
        break missingId;
      }

      id = R.id.radioButton_FlatCurve;
      RadioButton radioFlatCurve = (RadioButton) rootView.findViewById(id);
      if (radioFlatCurve == null) {
        break missingId;
      }

      id = R.id.radioButton_VerticalCurve;
      RadioButton radioVerticalCurve = (RadioButton) rootView.findViewById(id);
      if (radioVerticalCurve == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = (CustomToolMenu) rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      // All nine views are non-null at this point. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LayoutRoadDesignMapviewBinding((LinearLayout) rootView, drawRoadDesign, editMileage,
          layoutRadioGroup, selectMileage, selectMileageType, radioCrossSection,
          radioFlatCurve, radioVerticalCurve, toolMenuLeft);
    }
    // getResourceName turns the id into a readable package:type/entry name for the exception, for
    // example one ending in id/tool_menu_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
