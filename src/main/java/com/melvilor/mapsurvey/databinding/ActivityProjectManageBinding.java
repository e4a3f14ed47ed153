/*
 * Gives typed access to the views of the activity_project_manage layout, which has a
 * RelativeLayout root. inflate inflates the layout and defers to bind. bind finds each view by id
 * under the root, casts it to the field's declared class, and throws NullPointerException naming
 * the first required view that is absent. inputView is the only field left nullable. The declared
 * classes decide which widget methods callers can use: several fields named as buttons are
 * TextView or LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityProjectManageBinding implements ViewBinding {
  /**
   * bind casts the root it is given to RelativeLayout, so a root of another class throws
   * ClassCastException after the lookups.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Typed as TextView, so the view under button_Cancel may be a TextView or any subclass such as
   * Button. Callers only get TextView methods through this field.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  /**
   * buttonFilter and buttonSort are LinearLayout containers, so only view-level operations such as
   * click listeners apply to them, not text ones.
   */
  @NonNull
  public final LinearLayout buttonFilter;

  @NonNull
  public final Button buttonImport;

  /**
   * Bound from id button_Select_All and cast to CheckBox, so that id must name a CheckBox or
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox checkBoxSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final ImageView imageView;

  /**
   * The only field bind leaves unchecked. It is null when no view with id inputViewCustom exists.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  @NonNull
  public final LinearLayout layoutFunction;

  /**
   * Declared as RelativeLayout despite its name, matching the cast in bind.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutProjectParam;

  @NonNull
  public final TextView textViewFilePath;

  @NonNull
  public final TextView textViewOperator;

  @NonNull
  public final TextView textViewProjectName;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final CustomWaittingLayout waitingLayout;

  /**
   * Private, so instances exist only after bind has found every required view. Arguments are
   * stored unchanged.
   */
  private ActivityProjectManageBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAdd,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull LinearLayout buttonFilter, @NonNull Button buttonImport,
      @NonNull CheckBox checkBoxSelectAll, @NonNull TextView buttonShare,
      @NonNull LinearLayout buttonSort, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextSelect, @NonNull GridView gridViewDataList,
      @NonNull ImageView imageView, @Nullable CustomInputView inputView,
      @NonNull CustomLabelLayout labelLayoutTitle, @NonNull LinearLayout layoutFunction,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutProjectParam,
      @NonNull TextView textViewFilePath, @NonNull TextView textViewOperator,
      @NonNull TextView textViewProjectName, @NonNull TextView textViewTime,
      @NonNull CustomWaittingLayout waitingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonFilter = buttonFilter;
    this.buttonImport = buttonImport;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.buttonShare = buttonShare;
    this.buttonSort = buttonSort;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.gridViewDataList = gridViewDataList;
    this.imageView = imageView;
    this.inputView = inputView;
    this.labelLayoutTitle = labelLayoutTitle;
    this.layoutFunction = layoutFunction;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutProjectParam = linearLayoutProjectParam;
    this.textViewFilePath = textViewFilePath;
    this.textViewOperator = textViewOperator;
    this.textViewProjectName = textViewProjectName;
    this.textViewTime = textViewTime;
    this.waitingLayout = waitingLayout;
  }

  /**
   * Returns the view originally passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityProjectManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call. Attaching is done separately through
   * addView when attachToParent is true, which needs a non-null parent or addView throws
   * NullPointerException. bind runs on the root after any attaching.
   */
  @NonNull
  public static ActivityProjectManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before calling findViewById, which searches rootView and its
   * descendants, so id always names the view being checked at a break. For example, with
   * button_Add present and button_Cancel absent, the exception names button_Cancel. Later lookups
   * such as textView_Time are not attempted. Of two absent views, only the one earlier in this
   * order is ever reported.
   */
  @NonNull
  public static ActivityProjectManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = (Button) rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      // The cast runs before the null check. A null passes the cast, but a view of an unrelated
      // class under this id throws ClassCastException instead of the missing-view exception.
      TextView buttonCancel = (TextView) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = (TextView) rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Filter;
      LinearLayout buttonFilter = (LinearLayout) rootView.findViewById(id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = (Button) rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox checkBoxSelectAll = (CheckBox) rootView.findViewById(id);
      if (checkBoxSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = (TextView) rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Sort;
      LinearLayout buttonSort = (LinearLayout) rootView.findViewById(id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = (CustomEditText) rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = (GridView) rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // No break here: a missing inputViewCustom gives a null inputView and binding goes on.
      id = R.id.inputViewCustom;
      CustomInputView inputView = (CustomInputView) rootView.findViewById(id);

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = (CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_function;
      LinearLayout layoutFunction = (LinearLayout) rootView.findViewById(id);
      if (layoutFunction == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = (RelativeLayout) rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_ProjectParam;
      LinearLayout linearLayoutProjectParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProjectParam == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      TextView textViewFilePath = (TextView) rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      id = R.id.textView_Operator;
      TextView textViewOperator = (TextView) rootView.findViewById(id);
      if (textViewOperator == null) {
        break missingId;
      }

      id = R.id.textView_ProjectName;
      TextView textViewProjectName = (TextView) rootView.findViewById(id);
      if (textViewProjectName == null) {
        break missingId;
      }

      id = R.id.textView_Time;
      TextView textViewTime = (TextView) rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waitingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waitingLayout == null) {
        break missingId;
      }

      // Reached only once the twenty required lookups have each returned a view. The root is cast
      // at this point.
      return new ActivityProjectManageBinding((RelativeLayout) rootView, buttonAdd, buttonCancel,
          buttonDelete, buttonFilter, buttonImport, checkBoxSelectAll, buttonShare, buttonSort,
          customActivityTitle, editTextSelect, gridViewDataList, imageView, inputView,
          labelLayoutTitle, layoutFunction, linearLayoutBatch, linearLayoutProjectParam,
          textViewFilePath, textViewOperator, textViewProjectName, textViewTime, waitingLayout);
    }
    // Reached only by a break. getResourceName turns id into the full resource name for the
    // message and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
