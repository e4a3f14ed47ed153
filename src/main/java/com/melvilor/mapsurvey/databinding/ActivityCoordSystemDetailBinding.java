/*
 * Holds references to the OK button, the title, a button row and seven parameter list layouts of
 * the coordinate system detail screen. inflate builds the layout and passes its root to bind,
 * which looks up each of the ten views by id. bind throws a NullPointerException naming the first
 * id it cannot find, so an instance exists only with every view in place. getRoot returns the
 * outer LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCoordSystemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  /**
   * Bound from linearLayout_Button as a plain LinearLayout, separate from okButton, which is
   * looked up on its own.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * This and the six other parameter layouts are bound from linearLayout_ ids named after them,
   * such as linearLayout_DatumParam. All seven must be CustomTextViewListLayout or a subclass for
   * bind's casts to succeed.
   */
  @NonNull
  public final CustomTextViewListLayout datumParamLayout;

  @NonNull
  public final CustomTextViewListLayout ellipsoidParamLayout;

  @NonNull
  public final CustomTextViewListLayout geoidParamLayout;

  @NonNull
  public final CustomTextViewListLayout gridParamLayout;

  @NonNull
  public final CustomTextViewListLayout horizontalParamLayout;

  @NonNull
  public final CustomTextViewListLayout projectParamLayout;

  @NonNull
  public final CustomTextViewListLayout verticalParamLayout;

  /**
   * Private, so only bind creates instances, and only once all ten lookups have returned non-null
   * views.
   */
  private ActivityCoordSystemDetailBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull LinearLayout buttonLayout,
      @NonNull CustomTextViewListLayout datumParamLayout,
      @NonNull CustomTextViewListLayout ellipsoidParamLayout,
      @NonNull CustomTextViewListLayout geoidParamLayout,
      @NonNull CustomTextViewListLayout gridParamLayout,
      @NonNull CustomTextViewListLayout horizontalParamLayout,
      @NonNull CustomTextViewListLayout projectParamLayout,
      @NonNull CustomTextViewListLayout verticalParamLayout) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.buttonLayout = buttonLayout;
    this.datumParamLayout = datumParamLayout;
    this.ellipsoidParamLayout = ellipsoidParamLayout;
    this.geoidParamLayout = geoidParamLayout;
    this.gridParamLayout = gridParamLayout;
    this.horizontalParamLayout = horizontalParamLayout;
    this.projectParamLayout = projectParamLayout;
    this.verticalParamLayout = verticalParamLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoordSystemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give an unattached root with no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordSystemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view, letting the branch below do it. A true
    // attachToParent needs a non-null parent, otherwise parent.addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_coord_system_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordSystemDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to the failed lookup, so the
    // throw below names exactly that view. Because lookups run in order, a layout missing several
    // views reports only the first.
    missingId: {
      id = R.id.button_OK;
      // A view under this id of a type other than Button makes the cast throw ClassCastException
      // instead of reaching the null check.
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_DatumParam;
      CustomTextViewListLayout datumParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (datumParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_EllipsoidParam;
      CustomTextViewListLayout ellipsoidParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (ellipsoidParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_GeoidParam;
      CustomTextViewListLayout geoidParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (geoidParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_GridParam;
      CustomTextViewListLayout gridParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (gridParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_HorizontalParam;
      CustomTextViewListLayout horizontalParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (horizontalParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ProjectParam;
      CustomTextViewListLayout projectParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (projectParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalParam;
      CustomTextViewListLayout verticalParamLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (verticalParamLayout == null) {
        break missingId;
      }

      // The root cast comes after all child lookups, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ActivityCoordSystemDetailBinding((LinearLayout) rootView, okButton, activityTitle,
          buttonLayout, datumParamLayout, ellipsoidParamLayout, geoidParamLayout, gridParamLayout,
          horizontalParamLayout, projectParamLayout, verticalParamLayout);
    }
    // Only reached by a break; getResourceName converts the numeric id into its package:type/entry
    // name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
