/*
 * Binds the views of the electric point library screen layout to typed final fields, so callers
 * can reach them without repeated lookups. Both inflate overloads load the layout and pass its
 * root to bind. bind looks up nineteen required child views by resource ID in a fixed order and
 * builds the instance through the private constructor. If any lookup returns null, bind stops
 * there and throws a NullPointerException naming that ID, so a partly filled binding is never
 * returned. The object holds no other state, and every field is set once in the constructor.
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

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityElectricPointLibraryBinding implements ViewBinding {

/**
 * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
 * RelativeLayout, so the layout's top element must be one, or that cast throws ClassCastException.
 */
@NonNull
private final RelativeLayout rootLayout;

@NonNull
public final Button addButton;

@NonNull
public final TextView cancelButton;

@NonNull
public final TextView deleteButton;

@NonNull
public final Button exportButton;

@NonNull
public final Button importButton;

@NonNull
public final Button okButton;

@NonNull
public final CheckBox selectAllCheckBox;

@NonNull
public final TextView shareButton;

@NonNull
public final LinearLayout titleLayout;

@NonNull
public final CustomEditTextLayout nameEditLayout;

@NonNull
public final GridView dataGridView;

@NonNull
public final ImageView modeButton;

/**
 * Found under the imageView_Select ID but held as a LinearLayout, because bind casts it to that
 * type.
 */
@NonNull
public final LinearLayout selectImageLayout;

@NonNull
public final CustomLabelLayout labelList;

@NonNull
public final LinearLayout functionLayout;

@NonNull
public final RelativeLayout batchLayout;

@NonNull
public final LinearLayout displayModeLayout;

@NonNull
public final LinearLayout selectLayout;

@NonNull
public final CustomWaittingLayout waitingLayout;

/**
 * Private, so instances come only from bind, which has already checked that each required argument
 * is non-null.
 */
private ActivityElectricPointLibraryBinding(@NonNull RelativeLayout rootLayout,
@NonNull Button addButton, @NonNull TextView cancelButton, @NonNull TextView deleteButton,
@NonNull Button exportButton, @NonNull Button importButton, @NonNull Button okButton,
@NonNull CheckBox selectAllCheckBox, @NonNull TextView shareButton,
@NonNull LinearLayout titleLayout, @NonNull CustomEditTextLayout nameEditLayout,
@NonNull GridView dataGridView, @NonNull ImageView modeButton,
@NonNull LinearLayout selectImageLayout, @NonNull CustomLabelLayout labelList,
@NonNull LinearLayout functionLayout, @NonNull RelativeLayout batchLayout,
@NonNull LinearLayout displayModeLayout, @NonNull LinearLayout selectLayout,
@NonNull CustomWaittingLayout waitingLayout) {
this.rootLayout = rootLayout;
this.addButton = addButton;
this.cancelButton = cancelButton;
this.deleteButton = deleteButton;
this.exportButton = exportButton;
this.importButton = importButton;
this.okButton = okButton;
this.selectAllCheckBox = selectAllCheckBox;
this.shareButton = shareButton;
this.titleLayout = titleLayout;
this.nameEditLayout = nameEditLayout;
this.dataGridView = dataGridView;
this.modeButton = modeButton;
this.selectImageLayout = selectImageLayout;
this.labelList = labelList;
this.functionLayout = functionLayout;
this.batchLayout = batchLayout;
this.displayModeLayout = displayModeLayout;
this.selectLayout = selectLayout;
this.waitingLayout = waitingLayout;
}

@Override
@NonNull
public RelativeLayout getRoot() {
return rootLayout;
}

@NonNull
public static ActivityElectricPointLibraryBinding inflate(@NonNull LayoutInflater inflater) {
// Inflates with no parent, so the root gets no layout params from a container and stays detached.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityElectricPointLibraryBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Passing false makes the parent only supply layout params. Attaching is done by hand below, so
// the method returns the inflated root and not the parent.
View root = inflater.inflate(R.layout.activity_electric_point_library, parent, false);
if (attachToParent) {
// parent must be non-null when attachToParent is true, or this call throws.
parent.addView(root);
}
// Binding runs after attaching, so if a view is missing the throw happens with root already added
// to parent.
return bind(root);
}

@NonNull
public static ActivityElectricPointLibraryBinding bind(@NonNull View rootView) {
int id;
// Each failed lookup breaks out of this labelled block and skips the return inside it, so the
// throw after the block runs only when a required view is missing.
missingId: {
// id is assigned before each lookup so that, after a break, it still holds the ID of the view that
// was not found.
id = R.id.button_Add;
// If a view of another type sits under this ID, the cast throws ClassCastException before the null
// check is reached.
Button addButton = (Button) rootView.findViewById(id);
if (addButton == null) {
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

id = R.id.button_Export;
Button exportButton = (Button) rootView.findViewById(id);
if (exportButton == null) {
  break missingId;
}

id = R.id.button_Import;
Button importButton = (Button) rootView.findViewById(id);
if (importButton == null) {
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

id = R.id.customActivityTitle;
LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
if (titleLayout == null) {
  break missingId;
}

id = R.id.editText_Name;
CustomEditTextLayout nameEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
if (nameEditLayout == null) {
  break missingId;
}

id = R.id.gridView_DataList;
GridView dataGridView = (GridView) rootView.findViewById(id);
if (dataGridView == null) {
  break missingId;
}

id = R.id.imageButton_Mode;
ImageView modeButton = (ImageView) rootView.findViewById(id);
if (modeButton == null) {
  break missingId;
}

id = R.id.imageView_Select;
LinearLayout selectImageLayout = (LinearLayout) rootView.findViewById(id);
if (selectImageLayout == null) {
  break missingId;
}

id = R.id.labelList;
CustomLabelLayout labelList = (CustomLabelLayout) rootView.findViewById(id);
if (labelList == null) {
  break missingId;
}

id = R.id.layout_function_normal;
LinearLayout functionLayout = (LinearLayout) rootView.findViewById(id);
if (functionLayout == null) {
  break missingId;
}

id = R.id.linearLayout_Batch;
RelativeLayout batchLayout = (RelativeLayout) rootView.findViewById(id);
if (batchLayout == null) {
  break missingId;
}

id = R.id.linearLayout_DisplayMode;
LinearLayout displayModeLayout = (LinearLayout) rootView.findViewById(id);
if (displayModeLayout == null) {
  break missingId;
}

id = R.id.linearLayout_Select;
LinearLayout selectLayout = (LinearLayout) rootView.findViewById(id);
if (selectLayout == null) {
  break missingId;
}

id = R.id.waittingLayout;
CustomWaittingLayout waitingLayout = (CustomWaittingLayout) rootView.findViewById(id);
if (waitingLayout == null) {
  break missingId;
}

// Reached only when all nineteen lookups found a view.
return new ActivityElectricPointLibraryBinding((RelativeLayout) rootView, addButton,
    cancelButton, deleteButton, exportButton, importButton, okButton, selectAllCheckBox,
    shareButton, titleLayout, nameEditLayout, dataGridView, modeButton, selectImageLayout,
    labelList, functionLayout, batchLayout, displayModeLayout, selectLayout, waitingLayout);
}
// Turns the numeric ID of the failing lookup into its resource name in package:type/entry form.
// For example, a layout without button_Share passes the first seven checks, breaks at the eighth,
// and reports that entry.
String missingId = rootView.getResources().getResourceName(id);
// When several views are missing, the lookup order decides which one is reported: only the first
// one found null is named.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
