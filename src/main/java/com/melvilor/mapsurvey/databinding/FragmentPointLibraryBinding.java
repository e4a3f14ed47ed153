/*
 * Binds the point-library layout, which carries both a GridView and a ListView of data plus many
 * action buttons and selection controls, to final fields. An inflate overload creates the view
 * tree without attaching it, optionally adds it to a parent, then calls bind. bind resolves
 * twenty-six ids one by one, and the first that is missing stops the whole binding with a
 * NullPointerException. getRoot hands back the root that bind was given, typed as LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, which guarantees every public field is non-null. Because the
 * fields are final, a view cannot be swapped out after binding.
 */
public final class FragmentPointLibraryBinding implements ViewBinding {
  /**
   * This is the view passed to bind, and it is cast to LinearLayout there.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button addButton;

  @NonNull public final Button analysisButton;

  @NonNull public final Button batchEditButton;

  /**
   * A TextView, although its id is button_Cancel. The layout view at that id must be a TextView or
   * a subclass, or bind throws ClassCastException at the assignment.
   */
  @NonNull public final TextView cancelText;

  @NonNull public final TextView deleteText;

  @NonNull public final Button detailsButton;

  @NonNull public final Button exportButton;

  @NonNull public final Button importButton;

  @NonNull public final Button libraryButton;

  @NonNull public final Button okButton;

  @NonNull public final Button removeButton;

  @NonNull public final Button restoreButton;

  @NonNull public final Button saveAsButton;

  @NonNull public final CheckBox selectAllCheckBox;

  @NonNull public final CheckBox selectRangeCheckBox;

  @NonNull public final TextView shareText;

  /**
   * The view at editText_Select must be this custom class or a subclass, not a plain EditText.
   */
  @NonNull public final CustomEditText selectEditText;

  @NonNull public final FrameLayout contentFrame;

  /**
   * Both this GridView and dataListView further down are required; a layout that has only one of
   * them fails in bind.
   */
  @NonNull public final GridView dataList;

  /**
   * Despite its id, imageButton_Filter must be a LinearLayout in the layout.
   */
  @NonNull public final LinearLayout filterButton;

  @NonNull public final LinearLayout sortButton;

  @NonNull public final LinearLayout normalFunctionLayout;

  @NonNull public final RelativeLayout batchLayout;

  @NonNull public final LinearLayout listViewLayout;

  @NonNull public final CustomTextViewLayoutSelect queryLayout;

  @NonNull public final ListView dataListView;

  /**
   * The parameters follow the lookup order in bind. Since several share a type, such as the eleven
   * Button parameters, a misordered argument still compiles and silently binds the wrong view.
   */
  private FragmentPointLibraryBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull Button analysisButton, @NonNull Button batchEditButton,
      @NonNull TextView cancelText, @NonNull TextView deleteText, @NonNull Button detailsButton,
      @NonNull Button exportButton, @NonNull Button importButton, @NonNull Button libraryButton,
      @NonNull Button okButton, @NonNull Button removeButton, @NonNull Button restoreButton,
      @NonNull Button saveAsButton, @NonNull CheckBox selectAllCheckBox,
      @NonNull CheckBox selectRangeCheckBox, @NonNull TextView shareText,
      @NonNull CustomEditText selectEditText, @NonNull FrameLayout contentFrame,
      @NonNull GridView dataList, @NonNull LinearLayout filterButton,
      @NonNull LinearLayout sortButton, @NonNull LinearLayout normalFunctionLayout,
      @NonNull RelativeLayout batchLayout, @NonNull LinearLayout listViewLayout,
      @NonNull CustomTextViewLayoutSelect queryLayout, @NonNull ListView dataListView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.analysisButton = analysisButton;
    this.batchEditButton = batchEditButton;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.detailsButton = detailsButton;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.libraryButton = libraryButton;
    this.okButton = okButton;
    this.removeButton = removeButton;
    this.restoreButton = restoreButton;
    this.saveAsButton = saveAsButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectRangeCheckBox = selectRangeCheckBox;
    this.shareText = shareText;
    this.selectEditText = selectEditText;
    this.contentFrame = contentFrame;
    this.dataList = dataList;
    this.filterButton = filterButton;
    this.sortButton = sortButton;
    this.normalFunctionLayout = normalFunctionLayout;
    this.batchLayout = batchLayout;
    this.listViewLayout = listViewLayout;
    this.queryLayout = queryLayout;
    this.dataListView = dataListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater returns the layout's own root and not the
    // parent. bind needs that root to cast and search. The parent only supplies layout params
    // here.
    View root = inflater.inflate(R.layout.fragment_point_library, parent, false);
    // A true flag with a null parent makes the addView call below fail, so callers pairing true
    // with a parent must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Each break skips the return at the end of this block and falls through to the error path,
    // with id holding the failed lookup. Lookups run in the order written, so a layout missing
    // both button_Export and listViewData reports button_Export.
    missingId: {
      id = R.id.button_Add;
      // findViewById checks rootView itself and then its descendants. A duplicated id binds the
      // first match that search finds.
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.button_Analysis;
      Button analysisButton = rootView.findViewById(id);
      if (analysisButton == null) {
        break missingId;
      }

      id = R.id.button_BatchEdit;
      Button batchEditButton = rootView.findViewById(id);
      if (batchEditButton == null) {
        break missingId;
      }

      // cancelText, deleteText and shareText are TextViews under button_ ids, while their
      // neighbours are Buttons. The declared type here must match the layout.
      id = R.id.button_Cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.button_Details;
      Button detailsButton = rootView.findViewById(id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button importButton = rootView.findViewById(id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button libraryButton = rootView.findViewById(id);
      if (libraryButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Remove;
      Button removeButton = rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.button_Restore;
      Button restoreButton = rootView.findViewById(id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button saveAsButton = rootView.findViewById(id);
      if (saveAsButton == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      // Both select-all and select-range are CheckBoxes, so the views at their ids must be
      // CheckBox or a subclass.
      id = R.id.button_Select_Range;
      CheckBox selectRangeCheckBox = rootView.findViewById(id);
      if (selectRangeCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText selectEditText = rootView.findViewById(id);
      if (selectEditText == null) {
        break missingId;
      }

      id = R.id.frame_layout_content;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataList = rootView.findViewById(id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Filter;
      LinearLayout filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Sort;
      LinearLayout sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout normalFunctionLayout = rootView.findViewById(id);
      if (normalFunctionLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ListView;
      LinearLayout listViewLayout = rootView.findViewById(id);
      if (listViewLayout == null) {
        break missingId;
      }

      // The view at linearLayout_Query must be a CustomTextViewLayoutSelect, whatever its id
      // suggests.
      id = R.id.linearLayout_Query;
      CustomTextViewLayoutSelect queryLayout = rootView.findViewById(id);
      if (queryLayout == null) {
        break missingId;
      }

      // This is the last required view. Reaching the return below means all twenty-six lookups
      // returned non-null.
      id = R.id.listViewData;
      ListView dataListView = rootView.findViewById(id);
      if (dataListView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element of fragment_point_library is not a
      // LinearLayout.
      return new FragmentPointLibraryBinding((LinearLayout) rootView, addButton, analysisButton,
          batchEditButton, cancelText, deleteText, detailsButton, exportButton, importButton,
          libraryButton, okButton, removeButton, restoreButton, saveAsButton, selectAllCheckBox,
          selectRangeCheckBox, shareText, selectEditText, contentFrame, dataList, filterButton,
          sortButton, normalFunctionLayout, batchLayout, listViewLayout, queryLayout, dataListView);
    }
    // id still holds the id of the failed lookup here. getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
