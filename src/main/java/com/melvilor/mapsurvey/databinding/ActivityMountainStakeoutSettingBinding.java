/*
 * Binds the activity_mountain_stakeout_setting layout to typed fields. These are OK and Cancel
 * buttons, a title bar, count, length and row-distance fields, two containers, and five radio
 * buttons. inflate creates the view tree and passes its root to bind. bind resolves all thirteen
 * children by id in a fixed order and builds the binding through the private constructor only when
 * none is missing. Otherwise it throws a NullPointerException naming the first absent id. Each
 * field type is enforced by a cast during lookup, so the layout must declare matching or subclass
 * types.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityMountainStakeoutSettingBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it; getRoot returns this type so callers
   * can use LinearLayout methods directly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextCount;

  /**
   * Declared as a plain TextView, so the layout element under editText_Length may be any TextView
   * subclass and only the TextView API is exposed.
   */
  @NonNull
  public final TextView editTextLength;

  @NonNull
  public final CustomEditTextLayout editTextRowDistance;

  @NonNull
  public final LinearLayout linearLayoutParamValue;

  /**
   * Declared as a ScrollView, so the element under linearLayout_Value must be a ScrollView or a
   * subclass of it.
   */
  @NonNull
  public final ScrollView linearLayoutValue;

  @NonNull
  public final RadioButton radioEqual;

  @NonNull
  public final RadioButton radioRowNorth;

  @NonNull
  public final RadioButton radioRowSingle;

  @NonNull
  public final RadioButton radioRowSouth;

  @NonNull
  public final RadioButton radioUnequal;

  /**
   * Private, so instances exist only after bind has confirmed that all thirteen views are present.
   */
  private ActivityMountainStakeoutSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editTextCount,
      @NonNull TextView editTextLength, @NonNull CustomEditTextLayout editTextRowDistance,
      @NonNull LinearLayout linearLayoutParamValue, @NonNull ScrollView linearLayoutValue,
      @NonNull RadioButton radioEqual, @NonNull RadioButton radioRowNorth,
      @NonNull RadioButton radioRowSingle, @NonNull RadioButton radioRowSouth,
      @NonNull RadioButton radioUnequal) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextCount = editTextCount;
    this.editTextLength = editTextLength;
    this.editTextRowDistance = editTextRowDistance;
    this.linearLayoutParamValue = linearLayoutParamValue;
    this.linearLayoutValue = linearLayoutValue;
    this.radioEqual = radioEqual;
    this.radioRowNorth = radioRowNorth;
    this.radioRowSingle = radioRowSingle;
    this.radioRowSouth = radioRowSouth;
    this.radioUnequal = radioUnequal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMountainStakeoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false; the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMountainStakeoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the inflated root rather than the parent,
    // while parent can still supply layout params.
    View root = inflater.inflate(R.layout.activity_mountain_stakeout_setting, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; requesting it with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMountainStakeoutSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // Order matters for error reporting: if radio_equal and radio_unequal were both missing, the
      // exception would name radio_equal, which is checked first.
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Count;
      CustomEditText editTextCount = (CustomEditText) rootView.findViewById(id);
      if (editTextCount == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      // The cast here accepts any TextView, which is why the field type is looser than the
      // neighbouring CustomEditText lookups.
      TextView editTextLength = (TextView) rootView.findViewById(id);
      if (editTextLength == null) {
        break missingId;
      }

      id = R.id.editText_Row_Distance;
      CustomEditTextLayout editTextRowDistance = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextRowDistance == null) {
        break missingId;
      }

      id = R.id.linearLayout_ParamValue;
      LinearLayout linearLayoutParamValue = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutParamValue == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      // A view under this id that is not a ScrollView throws ClassCastException at this cast, not
      // the missing-view NullPointerException.
      ScrollView linearLayoutValue = (ScrollView) rootView.findViewById(id);
      if (linearLayoutValue == null) {
        break missingId;
      }

      id = R.id.radio_equal;
      RadioButton radioEqual = (RadioButton) rootView.findViewById(id);
      if (radioEqual == null) {
        break missingId;
      }

      id = R.id.radio_row_north;
      RadioButton radioRowNorth = (RadioButton) rootView.findViewById(id);
      if (radioRowNorth == null) {
        break missingId;
      }

      id = R.id.radio_row_single;
      RadioButton radioRowSingle = (RadioButton) rootView.findViewById(id);
      if (radioRowSingle == null) {
        break missingId;
      }

      id = R.id.radio_row_south;
      RadioButton radioRowSouth = (RadioButton) rootView.findViewById(id);
      if (radioRowSouth == null) {
        break missingId;
      }

      id = R.id.radio_unequal;
      RadioButton radioUnequal = (RadioButton) rootView.findViewById(id);
      if (radioUnequal == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views; the root cast requires the inflated
      // layout to start with a LinearLayout.
      return new ActivityMountainStakeoutSettingBinding((LinearLayout) rootView, buttonCancel,
          buttonOK, customActivityTitle, editTextCount, editTextLength, editTextRowDistance,
          linearLayoutParamValue, linearLayoutValue, radioEqual, radioRowNorth, radioRowSingle,
          radioRowSouth, radioUnequal);
    }
    // Resolves the numeric id to its package:type/entry name so the exception reports which
    // required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
