/*
 * Binds the road stakeout peg add layout, keeping typed references to fifteen child views under a
 * LinearLayout root. The two inflate methods build the tree from the layout resource and hand its
 * root to bind, and bind can also wrap a tree the caller already holds. bind searches for each
 * required ID in turn. It either returns an instance with every field set or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadStakeoutPegAddBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from a cast in bind, so the tree's top view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonGetLocationByGPS;

  @NonNull
  public final ImageButton buttonGetLocationByLibrary;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomCheckButton saveCheckButton;

  @NonNull
  public final LinearLayout linearLayoutInputCoord;

  @NonNull
  public final LinearLayout linearLayoutInputMileage;

  /**
   * The north, mileage, east, height and offset layouts all share the CustomEditTextLayout type,
   * so the compiler cannot catch a mix-up among them in the constructor call. Only the ID that
   * bind looks up decides which field is which.
   */
  @NonNull
  public final CustomEditTextLayout northEditLayout;

  @NonNull
  public final CustomEditTextLayout mileageEditLayout;

  @NonNull
  public final CustomEditTextLayout eastEditLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect modeSelectLayout;

  @NonNull
  public final CustomEditTextLayout heightEditLayout;

  /**
   * A different type from the other input layouts. The view under editText_OffsetAngle must be a
   * CustomAngleEditTextLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomAngleEditTextLayout offsetAngleEditLayout;

  @NonNull
  public final CustomEditTextLayout offsetEditLayout;

  /**
   * A plain TextView, so any TextView subclass under textView_Range is accepted.
   */
  @NonNull
  public final TextView rangeTextView;

  /**
   * Private, so instances come only from bind. Arguments are positional, and bind passes them in
   * field order rather than lookup order, so any reordering of this parameter list must be matched
   * in that call.
   */
  private ActivityRoadStakeoutPegAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonGetLocationByGPS, @NonNull ImageButton buttonGetLocationByLibrary,
      @NonNull Button okButton, @NonNull CustomCheckButton saveCheckButton,
      @NonNull LinearLayout linearLayoutInputCoord, @NonNull LinearLayout linearLayoutInputMileage,
      @NonNull CustomEditTextLayout northEditLayout,
      @NonNull CustomEditTextLayout mileageEditLayout,
      @NonNull CustomEditTextLayout eastEditLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect modeSelectLayout,
      @NonNull CustomEditTextLayout heightEditLayout,
      @NonNull CustomAngleEditTextLayout offsetAngleEditLayout,
      @NonNull CustomEditTextLayout offsetEditLayout, @NonNull TextView rangeTextView) {
    this.rootView = rootView;
    this.buttonGetLocationByGPS = buttonGetLocationByGPS;
    this.buttonGetLocationByLibrary = buttonGetLocationByLibrary;
    this.okButton = okButton;
    this.saveCheckButton = saveCheckButton;
    this.linearLayoutInputCoord = linearLayoutInputCoord;
    this.linearLayoutInputMileage = linearLayoutInputMileage;
    this.northEditLayout = northEditLayout;
    this.mileageEditLayout = mileageEditLayout;
    this.eastEditLayout = eastEditLayout;
    this.customActivityTitle = customActivityTitle;
    this.modeSelectLayout = modeSelectLayout;
    this.heightEditLayout = heightEditLayout;
    this.offsetAngleEditLayout = offsetAngleEditLayout;
    this.offsetEditLayout = offsetEditLayout;
    this.rangeTextView = rangeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadStakeoutPegAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is created without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadStakeoutPegAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root, which bind needs. A
    // non-null parent still shapes that root's layout params.
    View root = inflater.inflate(R.layout.activity_road_stakeout_peg_add, parent, false);
    // Adding the root is a separate step, so a true attachToParent with a null parent fails on
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadStakeoutPegAddBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any missing view jump straight to the error path. id is set before
    // each lookup, so it always names the view being searched for.
    missingId: {
      id = R.id.button_GetLocationByGPS;
      // findViewById searches rootView and its descendants. If two views share this ID, only the
      // first one reached is bound.
      ImageButton buttonGetLocationByGPS = rootView.findViewById(id);
      if (buttonGetLocationByGPS == null) {
        break missingId;
      }

      id = R.id.button_GetLocationByLibrary;
      ImageButton buttonGetLocationByLibrary = rootView.findViewById(id);
      if (buttonGetLocationByLibrary == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Save;
      CustomCheckButton saveCheckButton = rootView.findViewById(id);
      if (saveCheckButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout eastEditLayout = rootView.findViewById(id);
      if (eastEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomEditTextLayout heightEditLayout = rootView.findViewById(id);
      if (heightEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout mileageEditLayout = rootView.findViewById(id);
      if (mileageEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout northEditLayout = rootView.findViewById(id);
      if (northEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout offsetEditLayout = rootView.findViewById(id);
      if (offsetEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_OffsetAngle;
      CustomAngleEditTextLayout offsetAngleEditLayout = rootView.findViewById(id);
      if (offsetAngleEditLayout == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Mode;
      CustomTextViewLayoutSelect modeSelectLayout = rootView.findViewById(id);
      if (modeSelectLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_InputCoord;
      LinearLayout linearLayoutInputCoord = rootView.findViewById(id);
      if (linearLayoutInputCoord == null) {
        break missingId;
      }

      id = R.id.linearLayout_InputMileage;
      LinearLayout linearLayoutInputMileage = rootView.findViewById(id);
      if (linearLayoutInputMileage == null) {
        break missingId;
      }

      id = R.id.textView_Range;
      TextView rangeTextView = rootView.findViewById(id);
      if (rangeTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all fifteen lookups pass, so a wrong root type
      // shows up here as ClassCastException rather than as the missing-view message.
      return new ActivityRoadStakeoutPegAddBinding((LinearLayout) rootView, buttonGetLocationByGPS,
          buttonGetLocationByLibrary, okButton, saveCheckButton, linearLayoutInputCoord,
          linearLayoutInputMileage, northEditLayout, mileageEditLayout, eastEditLayout,
          customActivityTitle, modeSelectLayout, heightEditLayout, offsetAngleEditLayout,
          offsetEditLayout, rangeTextView);
    }
    // For example, if editText_Height is absent and every earlier ID is present, id holds
    // R.id.editText_Height and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
