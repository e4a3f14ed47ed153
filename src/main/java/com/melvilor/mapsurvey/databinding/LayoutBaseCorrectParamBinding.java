/*
 * Binds the layout_base_correct_param layout to typed fields: one check button and five edit-text
 * layouts under a LinearLayout root. Either inflate overload builds the view tree and hands it to
 * bind. bind finds each child by ID and throws, naming the first one absent, or otherwise creates
 * the binding through the private constructor. Callers then reach the widgets through the public
 * final fields and the whole tree through getRoot.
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

/**
 * Instances come only from bind, so every field holds a view that was found under the root when
 * the binding was made.
 */
public final class LayoutBaseCorrectParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkButtonDisplayBaseChanged;

  @NonNull
  public final CustomEditTextLayout editTextBaseId;

  @NonNull
  public final CustomEditTextLayout editTextCorrectTime;

  @NonNull
  public final CustomEditTextLayout editTextOffsetEast;

  @NonNull
  public final CustomEditTextLayout editTextOffsetHeight;

  @NonNull
  public final CustomEditTextLayout editTextOffsetNorth;

  private LayoutBaseCorrectParamBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonDisplayBaseChanged,
      @NonNull CustomEditTextLayout editTextBaseId, @NonNull CustomEditTextLayout editTextCorrectTime,
      @NonNull CustomEditTextLayout editTextOffsetEast,
      @NonNull CustomEditTextLayout editTextOffsetHeight,
      @NonNull CustomEditTextLayout editTextOffsetNorth) {
    this.rootView = rootView;
    this.checkButtonDisplayBaseChanged = checkButtonDisplayBaseChanged;
    this.editTextBaseId = editTextBaseId;
    this.editTextCorrectTime = editTextCorrectTime;
    this.editTextOffsetEast = editTextOffsetEast;
    this.editTextOffsetHeight = editTextOffsetHeight;
    this.editTextOffsetNorth = editTextOffsetNorth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseCorrectParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root's XML layout params are not applied and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseCorrectParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated for it; attach is always
    // false here. Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_base_correct_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseCorrectParamBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each lookup that returns null breaks out of this labeled block to the throw below, so only
    // the first missing view, in the order checked here, is reported. When all six are found, the
    // return inside the block skips the throw.
    missingId: {
      id = R.id.checkButton_DisplayBaseChanged;
      CustomCheckButton checkButtonDisplayBaseChanged = rootView.findViewById(id);
      if (checkButtonDisplayBaseChanged == null) {
        break missingId;
      }

      id = R.id.editText_BaseID;
      CustomEditTextLayout editTextBaseId = rootView.findViewById(id);
      if (editTextBaseId == null) {
        break missingId;
      }

      id = R.id.editText_CorrectTime;
      CustomEditTextLayout editTextCorrectTime = rootView.findViewById(id);
      if (editTextCorrectTime == null) {
        break missingId;
      }

      id = R.id.editText_OffsetEast;
      CustomEditTextLayout editTextOffsetEast = rootView.findViewById(id);
      if (editTextOffsetEast == null) {
        break missingId;
      }

      id = R.id.editText_OffsetHeight;
      CustomEditTextLayout editTextOffsetHeight = rootView.findViewById(id);
      if (editTextOffsetHeight == null) {
        break missingId;
      }

      id = R.id.editText_OffsetNorth;
      CustomEditTextLayout editTextOffsetNorth = rootView.findViewById(id);
      if (editTextOffsetNorth == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type makes this
      // throw ClassCastException instead of the missing-view error.
      return new LayoutBaseCorrectParamBinding((LinearLayout) rootView,
          checkButtonDisplayBaseChanged, editTextBaseId, editTextCorrectTime, editTextOffsetEast,
          editTextOffsetHeight, editTextOffsetNorth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
