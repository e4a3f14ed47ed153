/*
 * Holds references to the fifteen views of the coordinate system template screen under a
 * RelativeLayout root. Among them are a grid view and a list view for the data, a key entry, a
 * country selector, a label list and a waiting layout. inflate builds the layout and passes its
 * root to bind, which looks up every view by id. bind throws a NullPointerException naming the
 * first missing id, so an instance is made only when all fifteen are present. getRoot returns the
 * RelativeLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCoordSystemTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button detailsButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  /**
   * Bound from editText_Key but typed CustomEditTextLayout, so that view must be a
   * CustomEditTextLayout or a subclass.
   */
  @NonNull
  public final CustomEditTextLayout keyLayout;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Both dataGridView and dataListView are required, so the layout must contain a GridView at
   * gridView_DataList and a ListView at listViewData even if only one is shown at a time.
   */
  @NonNull
  public final GridView dataGridView;

  /**
   * Bound from imageButton_Mode and typed ImageView; an ImageButton passes the cast because
   * ImageButton extends ImageView.
   */
  @NonNull
  public final ImageView modeImage;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final CustomTextViewLayoutSelect countrySelect;

  @NonNull
  public final LinearLayout activityTitleLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout displayModeLayout;

  @NonNull
  public final LinearLayout listViewLayout;

  @NonNull
  public final ListView dataListView;

  /**
   * Bound from the id waittingLayout, spelled as it stands in the resources, and typed
   * CustomWaittingLayout.
   */
  @NonNull
  public final CustomWaittingLayout waitingLayout;

  /**
   * Private, so bind is the only caller, and it passes every view only after all fifteen lookups
   * succeed.
   */
  private ActivityCoordSystemTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull Button detailsButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextLayout keyLayout,
      @NonNull FrameLayout contentFrame, @NonNull GridView dataGridView,
      @NonNull ImageView modeImage, @NonNull CustomLabelLayout labelList,
      @NonNull CustomTextViewLayoutSelect countrySelect,
      @NonNull LinearLayout activityTitleLayout, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout displayModeLayout, @NonNull LinearLayout listViewLayout,
      @NonNull ListView dataListView, @NonNull CustomWaittingLayout waitingLayout) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.detailsButton = detailsButton;
    this.activityTitle = activityTitle;
    this.keyLayout = keyLayout;
    this.contentFrame = contentFrame;
    this.dataGridView = dataGridView;
    this.modeImage = modeImage;
    this.labelList = labelList;
    this.countrySelect = countrySelect;
    this.activityTitleLayout = activityTitleLayout;
    this.bottomLayout = bottomLayout;
    this.displayModeLayout = displayModeLayout;
    this.listViewLayout = listViewLayout;
    this.dataListView = dataListView;
    this.waitingLayout = waitingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoordSystemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false inflate the root with no parent layout parameters and leave it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordSystemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view; the parent only supplies layout
    // parameters for the root. attachToParent set to true with a null parent makes parent.addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_coord_system_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordSystemTemplateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing id, so the throw after the
    // block names that view. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.button_Apply;
      // The cast runs before the null check, so a view of another type under this id throws
      // ClassCastException instead of reaching the missing-id error.
      Button applyButton = (Button) rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_Details;
      Button detailsButton = (Button) rootView.findViewById(id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Key;
      CustomEditTextLayout keyLayout = (CustomEditTextLayout) rootView.findViewById(id);
      if (keyLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout_content;
      FrameLayout contentFrame = (FrameLayout) rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataGridView = (GridView) rootView.findViewById(id);
      if (dataGridView == null) {
        break missingId;
      }

      id = R.id.imageButton_Mode;
      ImageView modeImage = (ImageView) rootView.findViewById(id);
      if (modeImage == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = (CustomLabelLayout) rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Country;
      CustomTextViewLayoutSelect countrySelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (countrySelect == null) {
        break missingId;
      }

      // linearLayoutActivityTitle has no underscore, unlike most ids here, so a renamed or
      // mistyped id fails this lookup and reports it by name.
      id = R.id.linearLayoutActivityTitle;
      LinearLayout activityTitleLayout = (LinearLayout) rootView.findViewById(id);
      if (activityTitleLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_DisplayMode;
      LinearLayout displayModeLayout = (LinearLayout) rootView.findViewById(id);
      if (displayModeLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ListView;
      LinearLayout listViewLayout = (LinearLayout) rootView.findViewById(id);
      if (listViewLayout == null) {
        break missingId;
      }

      id = R.id.listViewData;
      ListView dataListView = (ListView) rootView.findViewById(id);
      if (dataListView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waitingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waitingLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all child lookups pass; a root of another type
      // throws ClassCastException here.
      return new ActivityCoordSystemTemplateBinding((RelativeLayout) rootView, applyButton,
          detailsButton, activityTitle, keyLayout, contentFrame, dataGridView, modeImage,
          labelList, countrySelect, activityTitleLayout, bottomLayout, displayModeLayout,
          listViewLayout, dataListView, waitingLayout);
    }
    // Reached only through a break; getResourceName gives the readable package:type/entry form of
    // the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
