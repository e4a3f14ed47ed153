/*
 * Binds the assist road add screen: an OK button, a title, an offset input inside its own
 * LinearLayout, a cross-section selector and left and right radio buttons. Both inflate paths
 * finish in bind. bind finds each view by id, in declaration order, before constructing the
 * instance. A failed lookup ends the sequence at once and turns the id into a NullPointerException
 * that names the resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityAssistRoadAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle title;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCrossSection;

  /**
   * This is bound separately from editTextOffset, so the whole offset row and the input inside it
   * can be handled as distinct views.
   */
  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final RadioButton radioButtonLeft;

  /**
   * The left and right buttons are independent fields; this class does not make them mutually
   * exclusive.
   */
  @NonNull
  public final RadioButton radioButtonRight;

  private ActivityAssistRoadAddBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle title, @NonNull CustomEditTextLayout editTextOffset,
      @NonNull CustomTextViewLayoutSelect layoutSelectCrossSection,
      @NonNull LinearLayout linearLayoutOffset, @NonNull RadioButton radioButtonLeft,
      @NonNull RadioButton radioButtonRight) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.title = title;
    this.editTextOffset = editTextOffset;
    this.layoutSelectCrossSection = layoutSelectCrossSection;
    this.linearLayoutOffset = linearLayoutOffset;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssistRoadAddBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistRoadAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so the LinearLayout root itself is bound. parent must
    // be non-null if attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_assist_road_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistRoadAddBinding bind(@NonNull View rootView) {
    // Updated before each lookup; when a break leaves the block it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle title = (CustomActivityTitle) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      // If the view under this id is not a CustomTextViewLayoutSelect, the cast throws
      // ClassCastException instead of the missing-view message.
      id = R.id.layoutSelect_CrossSection;
      CustomTextViewLayoutSelect layoutSelectCrossSection = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectCrossSection == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout linearLayoutOffset = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutOffset == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = (RadioButton) rootView.findViewById(id);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = (RadioButton) rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The cast requires the root to be a LinearLayout.
      return new ActivityAssistRoadAddBinding((LinearLayout) rootView, buttonOk, title,
          editTextOffset, layoutSelectCrossSection, linearLayoutOffset, radioButtonLeft,
          radioButtonRight);
    }
    // For example, if radio_button_right is absent, id equals R.id.radio_button_right when the
    // block breaks, so the message names it after the six earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
