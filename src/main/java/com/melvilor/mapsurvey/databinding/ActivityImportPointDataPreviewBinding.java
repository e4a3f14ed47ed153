/*
 * Binds the views of the activity_import_point_data_preview layout to typed final fields, so
 * callers reach them without repeated lookups. Callers either use an inflate overload, which
 * creates the layout and hands its root to bind, or pass an already inflated root straight to
 * bind. bind looks up eight child views by ID in a fixed order and builds the instance only when
 * every one is found. The first absent ID ends the search and raises a NullPointerException naming
 * that resource. The root must be a LinearLayout, because bind casts it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class ActivityImportPointDataPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final CheckBox checkBoxSelectAll;

  @NonNull
  public final CheckBox checkBoxSelectRange;

  @NonNull
  public final FrameLayout frameLayoutContent;

  /**
   * Typed RelativeLayout, matching the view that bind finds under R.id.linearLayout_Batch.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutListView;

  @NonNull
  public final ListView listViewData;

  private ActivityImportPointDataPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonImport,
      @NonNull CheckBox checkBoxSelectAll, @NonNull CheckBox checkBoxSelectRange,
      @NonNull FrameLayout frameLayoutContent, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull LinearLayout linearLayoutListView, @NonNull ListView listViewData) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonImport = buttonImport;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.checkBoxSelectRange = checkBoxSelectRange;
    this.frameLayoutContent = frameLayoutContent;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutListView = linearLayoutListView;
    this.listViewData = listViewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportPointDataPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot in the hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportPointDataPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout parameters and
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_import_point_data_preview, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportPointDataPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so on a break id still holds the first ID
    // not found and the lookups after it are skipped.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox checkBoxSelectAll = rootView.findViewById(id);
      if (checkBoxSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Select_Range;
      CheckBox checkBoxSelectRange = rootView.findViewById(id);
      if (checkBoxSelectRange == null) {
        break missingId;
      }

      id = R.id.frame_layout_content;
      FrameLayout frameLayoutContent = rootView.findViewById(id);
      if (frameLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_ListView;
      LinearLayout linearLayoutListView = rootView.findViewById(id);
      if (linearLayoutListView == null) {
        break missingId;
      }

      id = R.id.listViewData;
      ListView listViewData = rootView.findViewById(id);
      if (listViewData == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityImportPointDataPreviewBinding((LinearLayout) rootView, buttonCancel,
          buttonImport, checkBoxSelectAll, checkBoxSelectRange, frameLayoutContent,
          linearLayoutBatch, linearLayoutListView, listViewData);
    }
    // Turns the failing numeric ID into its resource name, so the exception message identifies
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
