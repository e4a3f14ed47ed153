/*
 * Binds the excavation-line settings layout to typed fields: three CustomEditTextLayout inputs, an
 * ExcavationLineView, a LinearLayout and two RadioButtons. inflate builds the tree from
 * layout_excavation_line_setting and hands its root to bind. bind checks each of the seven IDs in
 * order and either builds the binding or throws, naming the first ID not found. The binding only
 * stores references and runs no logic of its own.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.stakeout.ExcavationLineView;

public final class LayoutExcavationLineSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout heightEditText;

  @NonNull
  public final CustomEditTextLayout offsetEditText;

  @NonNull
  public final CustomEditTextLayout slopeEditText;

  /**
   * findViewById's result is assigned to this type, so a view with this ID but of another class
   * makes bind fail with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ExcavationLineView excavationLineView;

  @NonNull
  public final LinearLayout offsetLayout;

  @NonNull
  public final RadioButton leftRadio;

  @NonNull
  public final RadioButton rightRadio;

  /**
   * Private: instances come only from bind, after every argument has been checked for null.
   */
  private LayoutExcavationLineSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout heightEditText, @NonNull CustomEditTextLayout offsetEditText,
      @NonNull CustomEditTextLayout slopeEditText, @NonNull ExcavationLineView excavationLineView,
      @NonNull LinearLayout offsetLayout, @NonNull RadioButton leftRadio,
      @NonNull RadioButton rightRadio) {
    this.rootView = rootView;
    this.heightEditText = heightEditText;
    this.offsetEditText = offsetEditText;
    this.slopeEditText = slopeEditText;
    this.excavationLineView = excavationLineView;
    this.offsetLayout = offsetLayout;
    this.leftRadio = leftRadio;
    this.rightRadio = rightRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExcavationLineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExcavationLineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; parent, when
    // given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_excavation_line_setting, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExcavationLineSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first null. With
    // linearLayout_ExcavationOffset absent, the three edit texts and the line view are found, the
    // block exits there, and both radio IDs go unchecked.
    missingId: {
      id = R.id.editText_ExcavationHeight;
      CustomEditTextLayout heightEditText = rootView.findViewById(id);
      if (heightEditText == null) {
        break missingId;
      }

      id = R.id.editText_ExcavationOffset;
      CustomEditTextLayout offsetEditText = rootView.findViewById(id);
      if (offsetEditText == null) {
        break missingId;
      }

      id = R.id.editText_ExcavationSlope;
      CustomEditTextLayout slopeEditText = rootView.findViewById(id);
      if (slopeEditText == null) {
        break missingId;
      }

      id = R.id.excavationLineView;
      ExcavationLineView excavationLineView = rootView.findViewById(id);
      if (excavationLineView == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExcavationOffset;
      LinearLayout offsetLayout = rootView.findViewById(id);
      if (offsetLayout == null) {
        break missingId;
      }

      id = R.id.radio_excavation_left;
      RadioButton leftRadio = rootView.findViewById(id);
      if (leftRadio == null) {
        break missingId;
      }

      id = R.id.radio_excavation_right;
      RadioButton rightRadio = rootView.findViewById(id);
      if (rightRadio == null) {
        break missingId;
      }

      // Only reached with all seven views present; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LayoutExcavationLineSettingBinding((LinearLayout) rootView, heightEditText,
          offsetEditText, slopeEditText, excavationLineView, offsetLayout, leftRadio, rightRadio);
    }
    // id still holds the failed ID, which getResourceName turns into a readable name, throwing
    // Resources.NotFoundException if it cannot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
