/*
 * Binds an offset-point survey panel made of a check button and two custom edit-text layouts for
 * distance and height difference. Inflate builds the root detached, optionally adds it to the
 * parent, and then binds. Bind checks the three children in order and throws for the first one
 * that is absent.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

/** Panel of offset point survey. */
public final class LayoutOffsetPointSurveyBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  /**
   * Custom check button found by id checkButton_AlwaysEffect.
   */
  @NonNull
  public final CustomCheckButton alwaysEffectButton;

  /**
   * Found by id editText_Distance. The view with that id must be a CustomEditTextLayout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout distanceLayout;

  /**
   * Found by id editText_HeightDiff. It has the same type requirement as distanceLayout.
   */
  @NonNull
  public final CustomEditTextLayout heightDiffLayout;

  private LayoutOffsetPointSurveyBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull CustomCheckButton alwaysEffectButton,
      @NonNull CustomEditTextLayout distanceLayout,
      @NonNull CustomEditTextLayout heightDiffLayout) {
    this.rootLayout = rootLayout;
    this.alwaysEffectButton = alwaysEffectButton;
    this.distanceLayout = distanceLayout;
    this.heightDiffLayout = heightDiffLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutOffsetPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOffsetPointSurveyBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // Attaching is done by hand so that bind always receives the inflated root. When attach is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_offset_point_survey, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOffsetPointSurveyBinding bind(@NonNull View rootView) {
    int id;
    // The check button is looked up first, then distance, then height difference. If only
    // editText_HeightDiff is missing, the first two lookups pass and the message names
    // editText_HeightDiff.
    missingId:
    {
      id = R.id.checkButton_AlwaysEffect;
      CustomCheckButton alwaysEffectButton = rootView.findViewById(id);
      if (alwaysEffectButton == null) {
        break missingId;
      }
      id = R.id.editText_Distance;
      CustomEditTextLayout distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }
      id = R.id.editText_HeightDiff;
      CustomEditTextLayout heightDiffLayout = rootView.findViewById(id);
      if (heightDiffLayout == null) {
        break missingId;
      }
      // The root cast requires a LinearLayout. The three found views are stored unchanged in the
      // final fields.
      return new LayoutOffsetPointSurveyBinding((LinearLayout) rootView, alwaysEffectButton,
          distanceLayout, heightDiffLayout);
    }
    // Converts the last attempted id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
