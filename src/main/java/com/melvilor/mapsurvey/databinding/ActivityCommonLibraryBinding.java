/*
 * Holds direct references to the views of the activity_common_library layout so callers can reach
 * them without repeated lookups. Callers get an instance from one of the two inflate methods,
 * which build the view tree from the layout resource and then call bind, or from bind itself when
 * the tree already exists. bind finds each view by ID under the root, and the private constructor
 * only stores them, so every field refers to a view inside the tree returned by getRoot. Every
 * view except inputViewCustom is required; if any one is absent, bind throws instead of returning
 * a partial binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * All fields are final and set once, so a binding describes exactly one tree; inflating the layout
 * again needs a new binding.
 */
public final class ActivityCommonLibraryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the given root to that type; it is exposed only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Declared as TextView, not Button. The field type must match the view class in the layout,
   * because bind casts findViewById's result on assignment and a mismatch throws
   * ClassCastException.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonRemove;

  /**
   * A CheckBox, so it carries a checked state as well as click events.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final FrameLayout frameLayoutContent;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final ImageView imageButtonMode;

  /**
   * A LinearLayout despite its name; go by this type, not the name, when calling methods on it.
   */
  @NonNull
  public final LinearLayout imageViewSelect;

  /**
   * The only field that may be null: bind looks it up without the missing-ID check, so callers
   * must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final LinearLayout linearLayoutActivityTitle;

  /**
   * A RelativeLayout despite its name, again matching the class used in the layout.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutDisplayMode;

  @NonNull
  public final LinearLayout linearLayoutListView;

  @NonNull
  public final LinearLayout linearLayoutSelect;

  @NonNull
  public final ListView listViewData;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityCommonLibraryBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAdd,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete, @NonNull Button buttonEdit,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonOk,
      @NonNull Button buttonRemove, @NonNull CheckBox buttonSelectAll,
      @NonNull TextView buttonShare, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditText editTextSelect,
      @NonNull FrameLayout frameLayoutContent, @NonNull GridView gridViewDataList,
      @NonNull ImageView imageButtonMode, @NonNull LinearLayout imageViewSelect,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomLabelLayout labelList,
      @NonNull LinearLayout layoutFunctionNormal, @NonNull LinearLayout linearLayoutActivityTitle,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutDisplayMode,
      @NonNull LinearLayout linearLayoutListView, @NonNull LinearLayout linearLayoutSelect,
      @NonNull ListView listViewData, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonOk = buttonOk;
    this.buttonRemove = buttonRemove;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextSelect = editTextSelect;
    this.frameLayoutContent = frameLayoutContent;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonMode = imageButtonMode;
    this.imageViewSelect = imageViewSelect;
    this.inputViewCustom = inputViewCustom;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutActivityTitle = linearLayoutActivityTitle;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutDisplayMode = linearLayoutDisplayMode;
    this.linearLayoutListView = linearLayoutListView;
    this.linearLayoutSelect = linearLayoutSelect;
    this.listViewData = listViewData;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's XML layout parameters are not resolved against any container;
   * use the three-argument form when the parent is known.
   */
  @NonNull
  public static ActivityCommonLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. With true as the third argument, LayoutInflater would
    // return parent instead of the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_common_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to parent when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static ActivityCommonLibraryBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves its ID in id.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still holding that
    // lookup's ID. Reaching the return means every required view was found. Example: if button_Add
    // exists but button_Cancel does not, id is R.id.button_Cancel at the break and the message
    // names it, and no later view is searched.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      Button buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Remove;
      Button buttonRemove = rootView.findViewById(id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.frame_layout_content;
      FrameLayout frameLayoutContent = rootView.findViewById(id);
      if (frameLayoutContent == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Mode;
      ImageView imageButtonMode = rootView.findViewById(id);
      if (imageButtonMode == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      // Looked up without assigning id or checking for null, so a missing inputViewCustom leaves
      // the field null instead of failing the bind.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.linearLayoutActivityTitle;
      LinearLayout linearLayoutActivityTitle = rootView.findViewById(id);
      if (linearLayoutActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_DisplayMode;
      LinearLayout linearLayoutDisplayMode = rootView.findViewById(id);
      if (linearLayoutDisplayMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_ListView;
      LinearLayout linearLayoutListView = rootView.findViewById(id);
      if (linearLayoutListView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Select;
      LinearLayout linearLayoutSelect = rootView.findViewById(id);
      if (linearLayoutSelect == null) {
        break missingId;
      }

      id = R.id.listViewData;
      ListView listViewData = rootView.findViewById(id);
      if (listViewData == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every ID
      // was found.
      return new ActivityCommonLibraryBinding((RelativeLayout) rootView, buttonAdd, buttonCancel,
          buttonDelete, buttonEdit, buttonExport, buttonImport, buttonOk, buttonRemove,
          buttonSelectAll, buttonShare, customActivityTitle, editTextName, editTextSelect,
          frameLayoutContent, gridViewDataList, imageButtonMode, imageViewSelect, inputViewCustom,
          labelList, layoutFunctionNormal, linearLayoutActivityTitle, linearLayoutBatch,
          linearLayoutDisplayMode, linearLayoutListView, linearLayoutSelect, listViewData,
          waittingLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name (package, type and entry) so the message is readable. It is thrown as
    // NullPointerException because a required view came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
