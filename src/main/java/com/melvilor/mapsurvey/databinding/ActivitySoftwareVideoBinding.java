/*
 * Binds the activity_software_video layout, a LinearLayout holding a title view and five
 * CustomTextViewListLayout children, to typed final fields. inflate creates the tree and passes
 * its root to bind. bind finds each child by id and constructs the binding once all six are
 * present. A missing child stops the lookups and raises a NullPointerException carrying that
 * child's resource name.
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
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivitySoftwareVideoBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Each list field is bound to the id viewListLayout_ plus the capitalised section name, such as
   * viewListLayout_Device here.
   */
  @NonNull
  public final CustomTextViewListLayout viewListLayoutDevice;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutOthers;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutProject;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSurvey;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutTools;

  private ActivitySoftwareVideoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout viewListLayoutDevice,
      @NonNull CustomTextViewListLayout viewListLayoutOthers,
      @NonNull CustomTextViewListLayout viewListLayoutProject,
      @NonNull CustomTextViewListLayout viewListLayoutSurvey,
      @NonNull CustomTextViewListLayout viewListLayoutTools) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.viewListLayoutDevice = viewListLayoutDevice;
    this.viewListLayoutOthers = viewListLayoutOthers;
    this.viewListLayoutProject = viewListLayoutProject;
    this.viewListLayoutSurvey = viewListLayoutSurvey;
    this.viewListLayoutTools = viewListLayoutTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoftwareVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is left detached with no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoftwareVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so root is always this layout's own top
    // view, which bind requires.
    View root = inflater.inflate(R.layout.activity_software_video, parent, false);
    if (attachToParent) {
      // parent is dereferenced only when attachToParent is true, and a null parent then throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoftwareVideoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run in this order, so the error names the first missing view in this sequence.
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Device;
      // findViewById searches rootView and its descendants, so a view with this id elsewhere on
      // screen is not found.
      CustomTextViewListLayout viewListLayoutDevice = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutDevice == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Others;
      CustomTextViewListLayout viewListLayoutOthers = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutOthers == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Project;
      CustomTextViewListLayout viewListLayoutProject = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutProject == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Survey;
      CustomTextViewListLayout viewListLayoutSurvey = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutSurvey == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Tools;
      CustomTextViewListLayout viewListLayoutTools = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutTools == null) {
        break missingId;
      }

      return new ActivitySoftwareVideoBinding((LinearLayout) rootView, customActivityTitle,
          viewListLayoutDevice, viewListLayoutOthers, viewListLayoutProject, viewListLayoutSurvey,
          viewListLayoutTools);
    }
    // Example: if viewListLayout_Survey is absent, the first four lookups pass, id holds
    // R.id.viewListLayout_Survey, and the thrown message ends with that name in
    // package:id/viewListLayout_Survey form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
