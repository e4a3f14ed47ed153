/*
 * Holds typed references to the widgets of the custom section node editing screen, so callers can
 * reach them without repeated lookups. The inflate methods build the
 * activity_custom_section_node_edit layout and hand its root to bind. bind finds each child by
 * resource ID in a fixed order and calls the private constructor only after every required view
 * has been found. The first missing required view stops binding with a NullPointerException that
 * names its resource. The input view is the one exception: it may be absent and is then stored as
 * null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and assigned once by the constructor, so a binding always reflects the view
 * tree it was created from; re-inflating the layout needs a new binding.
 */
public final class ActivityCustomSectionNodeEditBinding implements ViewBinding {
  /**
   * The top-level view given to bind; getRoot exposes it so the whole tree can be attached as a
   * screen's content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * Found under the button_Cancel ID but bound as a TextView, so only TextView methods are
   * available here without a cast; the same holds for deleteButton and shareButton.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final Button templateButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout heightEditLayout;

  @NonNull
  public final CustomEditTextLayout nameEditLayout;

  @NonNull
  public final CustomEditTextLayout offsetEditLayout;

  @NonNull
  public final GridView dataListGridView;

  /**
   * The only field that may be null: bind looks up inputViewCustom without a presence check, so
   * code using it must test for null first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout labelListLayout;

  @NonNull
  public final RelativeLayout batchLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CustomTextViewLayoutSelect dataTypeSelectLayout;

  @NonNull
  public final CustomTextViewLayoutSelect elevationTypeSelectLayout;

  @NonNull
  public final LinearLayout nodeLayout;

  @NonNull
  public final LinearLayout offsetLayout;

  @NonNull
  public final LinearLayout slopeLayout;

  /**
   * Bound from the radioButton_Button ID as a RadioGroup; the four RadioButton fields below are
   * looked up separately by their own IDs.
   */
  @NonNull
  public final RadioGroup buttonRadioGroup;

  @NonNull
  public final RadioButton leftRadioButton;

  @NonNull
  public final RadioButton nodeRadioButton;

  @NonNull
  public final RadioButton rightRadioButton;

  @NonNull
  public final RadioButton slopeRadioButton;

  private ActivityCustomSectionNodeEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull TextView cancelButton, @NonNull TextView deleteButton,
      @NonNull Button nextButton, @NonNull Button okButton, @NonNull CheckBox selectAllCheckBox,
      @NonNull TextView shareButton, @NonNull Button templateButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextLayout heightEditLayout,
      @NonNull CustomEditTextLayout nameEditLayout, @NonNull CustomEditTextLayout offsetEditLayout,
      @NonNull GridView dataListGridView, @Nullable CustomInputView inputView,
      @NonNull CustomLabelLayout labelListLayout, @NonNull RelativeLayout batchLayout,
      @NonNull LinearLayout buttonLayout, @NonNull CustomTextViewLayoutSelect dataTypeSelectLayout,
      @NonNull CustomTextViewLayoutSelect elevationTypeSelectLayout,
      @NonNull LinearLayout nodeLayout, @NonNull LinearLayout offsetLayout,
      @NonNull LinearLayout slopeLayout, @NonNull RadioGroup buttonRadioGroup,
      @NonNull RadioButton leftRadioButton, @NonNull RadioButton nodeRadioButton,
      @NonNull RadioButton rightRadioButton, @NonNull RadioButton slopeRadioButton) {
    // Plain assignment with no checks; the non-null guarantee on these fields rests entirely on
    // the lookups in bind.
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.nextButton = nextButton;
    this.okButton = okButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareButton = shareButton;
    this.templateButton = templateButton;
    this.activityTitle = activityTitle;
    this.heightEditLayout = heightEditLayout;
    this.nameEditLayout = nameEditLayout;
    this.offsetEditLayout = offsetEditLayout;
    this.dataListGridView = dataListGridView;
    this.inputView = inputView;
    this.labelListLayout = labelListLayout;
    this.batchLayout = batchLayout;
    this.buttonLayout = buttonLayout;
    this.dataTypeSelectLayout = dataTypeSelectLayout;
    this.elevationTypeSelectLayout = elevationTypeSelectLayout;
    this.nodeLayout = nodeLayout;
    this.offsetLayout = offsetLayout;
    this.slopeLayout = slopeLayout;
    this.buttonRadioGroup = buttonRadioGroup;
    this.leftRadioButton = leftRadioButton;
    this.nodeRadioButton = nodeRadioButton;
    this.rightRadioButton = rightRadioButton;
    this.slopeRadioButton = slopeRadioButton;
  }

  /**
   * Returns the same LinearLayout instance on every call, the view that bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers that attach the root themselves: no parent supplies layout parameters and nothing
   * is attached.
   */
  @NonNull
  public static ActivityCustomSectionNodeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it; when attachToParent is true, parent must be non-null
   * because it receives the new root through addView.
   */
  @NonNull
  public static ActivityCustomSectionNodeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; parent, when given, only supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_custom_section_node_edit, parent, false);
    // Attaching by hand after inflation keeps root pointing at this layout's top view, which is
    // what bind must receive.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout's hierarchy; findViewById searches the whole
   * subtree, so how deeply each widget is nested does not matter.
   */
  @NonNull
  public static ActivityCustomSectionNodeEditBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a failed lookup the error path still knows which
    // view was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception. For example, if button_Add is found but button_Cancel is not, id equals
    // R.id.button_Cancel at the break and the message names that resource. Because lookups run in
    // a fixed order, only the first missing view is reported.
    missingId: {
      id = R.id.button_Add;
      Button addButton = (Button) rootView.findViewById(id);
      if (addButton == null) {
        // Breaking here leaves id at R.id.button_Add, the first ID checked.
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteButton = (TextView) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_Next;
      Button nextButton = (Button) rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = (CheckBox) rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareButton = (TextView) rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.button_Template;
      Button templateButton = (Button) rootView.findViewById(id);
      if (templateButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomEditTextLayout heightEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
      if (heightEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
      if (nameEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout offsetEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
      if (offsetEditLayout == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataListGridView = (GridView) rootView.findViewById(id);
      if (dataListGridView == null) {
        break missingId;
      }

      // There is no null check and no assignment to id: a missing input view leaves the field null
      // instead of failing, and a later missing view is still reported under its own ID.
      CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelList;
      CustomLabelLayout labelListLayout = (CustomLabelLayout) rootView.findViewById(id);
      if (labelListLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = (RelativeLayout) rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_DataType;
      CustomTextViewLayoutSelect dataTypeSelectLayout = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (dataTypeSelectLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ElevationType;
      CustomTextViewLayoutSelect elevationTypeSelectLayout = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (elevationTypeSelectLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Node;
      LinearLayout nodeLayout = (LinearLayout) rootView.findViewById(id);
      if (nodeLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout offsetLayout = (LinearLayout) rootView.findViewById(id);
      if (offsetLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Slope;
      LinearLayout slopeLayout = (LinearLayout) rootView.findViewById(id);
      if (slopeLayout == null) {
        break missingId;
      }

      id = R.id.radioButton_Button;
      RadioGroup buttonRadioGroup = (RadioGroup) rootView.findViewById(id);
      if (buttonRadioGroup == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton leftRadioButton = (RadioButton) rootView.findViewById(id);
      if (leftRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_node;
      RadioButton nodeRadioButton = (RadioButton) rootView.findViewById(id);
      if (nodeRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton rightRadioButton = (RadioButton) rootView.findViewById(id);
      if (rightRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_slope;
      RadioButton slopeRadioButton = (RadioButton) rootView.findViewById(id);
      if (slopeRadioButton == null) {
        break missingId;
      }

      // All required views were found. The root is cast to LinearLayout, so binding a tree whose
      // root is another type ends in a ClassCastException rather than the missing-view error.
      return new ActivityCustomSectionNodeEditBinding((LinearLayout) rootView, addButton,
          cancelButton, deleteButton, nextButton, okButton, selectAllCheckBox, shareButton,
          templateButton, activityTitle, heightEditLayout, nameEditLayout, offsetEditLayout,
          dataListGridView, inputView, labelListLayout, batchLayout, buttonLayout,
          dataTypeSelectLayout, elevationTypeSelectLayout, nodeLayout, offsetLayout, slopeLayout,
          buttonRadioGroup, leftRadioButton, nodeRadioButton, rightRadioButton, slopeRadioButton);
    }
    // getResourceName gives the ID in its full package:type/entry form, so the message identifies
    // the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at binding time, so a layout without a required view fails here instead of at the
    // first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
