/*
 * Gives typed, non-null access to the root LinearLayout of the layout_base_correct_calculate
 * layout, its four CustomEditTextLayout inputs and its two CustomTextViewListLayout lists. Both
 * inflate methods end in bind, which resolves the six children by ID in a fixed order and only
 * then calls the private constructor. The fields are final, so an instance refers to one view tree
 * for its whole life.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutBaseCorrectCalculateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout eastInput;

  @NonNull
  public final CustomEditTextLayout elevationInput;

  @NonNull
  public final CustomEditTextLayout nameInput;

  @NonNull
  public final CustomEditTextLayout northInput;

  @NonNull
  public final CustomTextViewListLayout gnssPointList;

  @NonNull
  public final CustomTextViewListLayout knownPointList;

  /**
   * Reached only from bind, with every argument already null-checked. The four inputs share one
   * type, so passing them in the wrong order would still compile and silently swap fields.
   */
  private LayoutBaseCorrectCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout eastInput, @NonNull CustomEditTextLayout elevationInput,
      @NonNull CustomEditTextLayout nameInput, @NonNull CustomEditTextLayout northInput,
      @NonNull CustomTextViewListLayout gnssPointList,
      @NonNull CustomTextViewListLayout knownPointList) {
    this.rootView = rootView;
    this.eastInput = eastInput;
    this.elevationInput = elevationInput;
    this.nameInput = nameInput;
    this.northInput = northInput;
    this.gnssPointList = gnssPointList;
    this.knownPointList = knownPointList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseCorrectCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseCorrectCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root, which bind
    // requires. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_base_correct_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseCorrectCalculateBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the error path can name the view that failed.
    int id;
    // Each null lookup breaks out to the shared error path. If linearLayout_GnssPoint is missing,
    // the four inputs found earlier are discarded, linearLayout_KnownPoint is never searched, and
    // the message names linearLayout_GnssPoint.
    missingId: {
      id = R.id.editText_East;
      CustomEditTextLayout eastInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (eastInput == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout elevationInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (elevationInput == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout northInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (northInput == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout gnssPointList = (CustomTextViewListLayout) rootView.findViewById(id);
      if (gnssPointList == null) {
        break missingId;
      }

      id = R.id.linearLayout_KnownPoint;
      CustomTextViewListLayout knownPointList = (CustomTextViewListLayout) rootView.findViewById(id);
      if (knownPointList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout. The casts above fail
      // the same way if an ID matches a view of another class.
      return new LayoutBaseCorrectCalculateBinding((LinearLayout) rootView, eastInput,
          elevationInput, nameInput, northInput, gnssPointList, knownPointList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
