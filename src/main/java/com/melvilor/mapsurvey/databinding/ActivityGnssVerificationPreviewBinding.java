/*
 * Gives typed access to the views of the activity_gnss_verification_preview layout: a title bar,
 * two edit-text rows and a result list. Both inflate overloads build the view tree and pass its
 * root to bind. bind resolves each child by id and calls the private constructor only after all
 * four are found, so no field is ever null on a returned binding. The root must be a LinearLayout,
 * and getRoot returns the same instance bind was given.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityGnssVerificationPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle titleBar;

  @NonNull
  public final CustomEditTextLayout knownDistanceLayout;

  @NonNull
  public final CustomEditTextLayout nameLayout;

  @NonNull
  public final CustomTextViewListLayout resultLayout;

  private ActivityGnssVerificationPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle titleBar, @NonNull CustomEditTextLayout knownDistanceLayout,
      @NonNull CustomEditTextLayout nameLayout, @NonNull CustomTextViewListLayout resultLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.knownDistanceLayout = knownDistanceLayout;
    this.nameLayout = nameLayout;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGnssVerificationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds the
   * root itself with addView; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityGnssVerificationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gnss_verification_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGnssVerificationPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks out of this labelled block with id still set to the lookup that
    // failed; e.g. if editText_Name and linearLayout_Result are both absent, the block exits with
    // id equal to R.id.editText_Name, since that lookup runs first.
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.editText_KnownDistance;
      CustomEditTextLayout knownDistanceLayout = rootView.findViewById(id);
      if (knownDistanceLayout == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityGnssVerificationPreviewBinding((LinearLayout) rootView, titleBar,
          knownDistanceLayout, nameLayout, resultLayout);
    }
    // Converts the integer id to its package-qualified resource name so the message points at the
    // XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
