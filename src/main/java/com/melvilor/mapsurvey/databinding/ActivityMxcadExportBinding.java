/*
 * Binds the views of the activity_mxcad_export layout to typed final fields, so activity code can
 * reach each control without its own lookups. There are three ways in: inflate(inflater),
 * inflate(inflater, parent, attach), or bind on an already inflated root. The two inflate
 * overloads both end in bind. bind finds every required ID in a fixed order and casts each view to
 * its field type. It calls the private constructor only when every lookup succeeds; the first
 * missing view stops it with a NullPointerException that names that ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding reflects the view tree as it was when bind ran; a view replaced later in the
 * hierarchy is not picked up by the existing field.
 */
public final class ActivityMxcadExportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed RelativeLayout because bind casts the
   * root view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button exportButton;

  /**
   * Bound from checkButton_Area but typed CheckBox. The cast in bind follows the field type, not
   * the ID prefix, so the layout must declare a CheckBox (or a subclass) under that ID.
   */
  @NonNull
  public final CheckBox areaCheckBox;

  /**
   * The CustomCheckButton fields and the plain CheckBox fields share the checkButton_ ID prefix.
   * Only the declared type tells them apart, so changing a widget class in the layout means
   * changing its field type here too.
   */
  @NonNull
  public final CustomCheckButton attributeLayerCheckButton;

  @NonNull
  public final CustomCheckButton blockCheckButton;

  @NonNull
  public final CustomCheckButton cadMapCheckButton;

  @NonNull
  public final CheckBox codeCheckBox;

  @NonNull
  public final CustomCheckButton codeLayerCheckButton;

  @NonNull
  public final CustomCheckButton codeSymbolCheckButton;

  @NonNull
  public final CheckBox coordinateCheckBox;

  @NonNull
  public final CustomCheckButton elevationCheckButton;

  @NonNull
  public final CheckBox heightCheckBox;

  @NonNull
  public final CheckBox lengthCheckBox;

  @NonNull
  public final CheckBox lineCodeCheckBox;

  @NonNull
  public final CheckBox lineNameCheckBox;

  @NonNull
  public final CheckBox nameCheckBox;

  @NonNull
  public final CustomCheckButton pointLibraryCheckButton;

  @NonNull
  public final CheckBox unitCheckBox;

  @NonNull
  public final CheckBox wfsLabelCheckBox;

  @NonNull
  public final CustomCheckButton wfsMapCheckButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  /**
   * Bound from editText_PointSize yet typed as the select-edit composite, not as an EditText. Code
   * reading the value goes through that composite's own API.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit pointSizeEdit;

  @NonNull
  public final CustomTextViewLayoutSelectEdit textHeightEdit;

  @NonNull
  public final CustomLabelLayout pointLibraryLabelLayout;

  @NonNull
  public final CustomLabelLayout textMarkLabelLayout;

  @NonNull
  public final CustomTextViewLayoutFilePath layerMapFilePath;

  /**
   * Bound from layout_select_edit_length_decimal, the only ID here in lower-case snake style.
   * Renaming it in the layout breaks the R.id reference in bind at build time.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit lengthDecimalEdit;

  @NonNull
  public final CustomTextViewLayoutSelect lengthUnitSelect;

  @NonNull
  public final LinearLayout cadParamLayout;

  @NonNull
  public final LinearLayout exportCadLayout;

  @NonNull
  public final LinearLayout pointParamLayout;

  @NonNull
  public final LinearLayout pointStyleLayout;

  @NonNull
  public final LinearLayout wfsMapLayout;

  /**
   * These three views share the landarex ID prefix and are typed with Cocos2dx classes. The layout
   * must declare exactly these classes, or the casts in bind throw ClassCastException.
   */
  @NonNull
  public final Cocos2dxEditBox landarexEditText;

  @NonNull
  public final ResizeLayout landarexResizeLayout;

  @NonNull
  public final Cocos2dxGLSurfaceView landarexSurfaceView;

  /**
   * The four radio buttons are separate fields. This class does not link them to each other, so
   * any grouping between the 2d/3d pairs is set up outside this binding.
   */
  @NonNull
  public final RadioButton radio2d;

  @NonNull
  public final RadioButton radio3d;

  @NonNull
  public final RadioButton radioWfs2d;

  @NonNull
  public final RadioButton radioWfs3d;

  @NonNull
  public final PointStyleView pointStyleSymbolView;

  /**
   * The five colour views use textView_layer_color and four suffixed variants (code, coordinate,
   * height, name), each looked up on its own.
   */
  @NonNull
  public final CustomTextViewLayoutColor layerColorView;

  @NonNull
  public final CustomTextViewLayoutColor layerCodeColorView;

  @NonNull
  public final CustomTextViewLayoutColor layerCoordinateColorView;

  @NonNull
  public final CustomTextViewLayoutColor layerHeightColorView;

  @NonNull
  public final CustomTextViewLayoutColor layerNameColorView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Bound from the ID waittingLayout, whose spelling differs from this field name; both spellings
   * must stay as they are for the lookup to resolve.
   */
  @NonNull
  public final CustomWaittingLayout waitingLayout;

  /**
   * Many parameters share a type, so two CheckBox or CustomCheckButton arguments could be swapped
   * and still compile while binding the wrong views. The order here must match the argument order
   * of the constructor call at the end of bind.
   */
  private ActivityMxcadExportBinding(@NonNull RelativeLayout rootView, @NonNull Button exportButton,
      @NonNull CheckBox areaCheckBox, @NonNull CustomCheckButton attributeLayerCheckButton,
      @NonNull CustomCheckButton blockCheckButton, @NonNull CustomCheckButton cadMapCheckButton,
      @NonNull CheckBox codeCheckBox, @NonNull CustomCheckButton codeLayerCheckButton,
      @NonNull CustomCheckButton codeSymbolCheckButton, @NonNull CheckBox coordinateCheckBox,
      @NonNull CustomCheckButton elevationCheckButton, @NonNull CheckBox heightCheckBox,
      @NonNull CheckBox lengthCheckBox, @NonNull CheckBox lineCodeCheckBox,
      @NonNull CheckBox lineNameCheckBox, @NonNull CheckBox nameCheckBox,
      @NonNull CustomCheckButton pointLibraryCheckButton, @NonNull CheckBox unitCheckBox,
      @NonNull CheckBox wfsLabelCheckBox, @NonNull CustomCheckButton wfsMapCheckButton,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomTextViewLayoutSelectEdit pointSizeEdit,
      @NonNull CustomTextViewLayoutSelectEdit textHeightEdit,
      @NonNull CustomLabelLayout pointLibraryLabelLayout,
      @NonNull CustomLabelLayout textMarkLabelLayout,
      @NonNull CustomTextViewLayoutFilePath layerMapFilePath,
      @NonNull CustomTextViewLayoutSelectEdit lengthDecimalEdit,
      @NonNull CustomTextViewLayoutSelect lengthUnitSelect, @NonNull LinearLayout cadParamLayout,
      @NonNull LinearLayout exportCadLayout, @NonNull LinearLayout pointParamLayout,
      @NonNull LinearLayout pointStyleLayout, @NonNull LinearLayout wfsMapLayout,
      @NonNull Cocos2dxEditBox landarexEditText, @NonNull ResizeLayout landarexResizeLayout,
      @NonNull Cocos2dxGLSurfaceView landarexSurfaceView, @NonNull RadioButton radio2d,
      @NonNull RadioButton radio3d, @NonNull RadioButton radioWfs2d, @NonNull RadioButton radioWfs3d,
      @NonNull PointStyleView pointStyleSymbolView,
      @NonNull CustomTextViewLayoutColor layerColorView,
      @NonNull CustomTextViewLayoutColor layerCodeColorView,
      @NonNull CustomTextViewLayoutColor layerCoordinateColorView,
      @NonNull CustomTextViewLayoutColor layerHeightColorView,
      @NonNull CustomTextViewLayoutColor layerNameColorView, @NonNull TextView titleTextView,
      @NonNull CustomWaittingLayout waitingLayout) {
    // Plain stores with no checks; bind has already made sure each argument is non-null before
    // this constructor runs.
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.areaCheckBox = areaCheckBox;
    this.attributeLayerCheckButton = attributeLayerCheckButton;
    this.blockCheckButton = blockCheckButton;
    this.cadMapCheckButton = cadMapCheckButton;
    this.codeCheckBox = codeCheckBox;
    this.codeLayerCheckButton = codeLayerCheckButton;
    this.codeSymbolCheckButton = codeSymbolCheckButton;
    this.coordinateCheckBox = coordinateCheckBox;
    this.elevationCheckButton = elevationCheckButton;
    this.heightCheckBox = heightCheckBox;
    this.lengthCheckBox = lengthCheckBox;
    this.lineCodeCheckBox = lineCodeCheckBox;
    this.lineNameCheckBox = lineNameCheckBox;
    this.nameCheckBox = nameCheckBox;
    this.pointLibraryCheckButton = pointLibraryCheckButton;
    this.unitCheckBox = unitCheckBox;
    this.wfsLabelCheckBox = wfsLabelCheckBox;
    this.wfsMapCheckButton = wfsMapCheckButton;
    this.activityTitle = activityTitle;
    this.pointSizeEdit = pointSizeEdit;
    this.textHeightEdit = textHeightEdit;
    this.pointLibraryLabelLayout = pointLibraryLabelLayout;
    this.textMarkLabelLayout = textMarkLabelLayout;
    this.layerMapFilePath = layerMapFilePath;
    this.lengthDecimalEdit = lengthDecimalEdit;
    this.lengthUnitSelect = lengthUnitSelect;
    this.cadParamLayout = cadParamLayout;
    this.exportCadLayout = exportCadLayout;
    this.pointParamLayout = pointParamLayout;
    this.pointStyleLayout = pointStyleLayout;
    this.wfsMapLayout = wfsMapLayout;
    this.landarexEditText = landarexEditText;
    this.landarexResizeLayout = landarexResizeLayout;
    this.landarexSurfaceView = landarexSurfaceView;
    this.radio2d = radio2d;
    this.radio3d = radio3d;
    this.radioWfs2d = radioWfs2d;
    this.radioWfs3d = radioWfs3d;
    this.pointStyleSymbolView = pointStyleSymbolView;
    this.layerColorView = layerColorView;
    this.layerCodeColorView = layerCodeColorView;
    this.layerCoordinateColorView = layerCoordinateColorView;
    this.layerHeightColorView = layerHeightColorView;
    this.layerNameColorView = layerNameColorView;
    this.titleTextView = titleTextView;
    this.waitingLayout = waitingLayout;
  }

  /**
   * Returns exactly the view given to bind. After inflate, that is the layout's own root, never
   * the parent it may have been attached to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so LayoutInflater cannot build layout params for the root
   * from a parent, and the root element's layout_ attributes are not applied until the caller adds
   * the view somewhere.
   */
  @NonNull
  public static ActivityMxcadExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMxcadExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching is requested. With true, LayoutInflater would
    // return the parent instead of the inflated root, and bind would search from the wrong view; a
    // non-null parent is still given so that layout params are generated.
    View root = inflater.inflate(R.layout.activity_mxcad_export, parent, false);
    // Attaching needs a parent: calling with attachToParent true and a null parent fails on
    // addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach; findViewById searches the inflated root and its descendants either
    // way, so attaching does not change what is found.
    return bind(root);
  }

  /**
   * Each lookup sets id first, then finds, casts and null-checks the view. A null result breaks
   * out of the labeled block with id still holding the failing ID. The only exit from a fully
   * successful block is the return inside it, so the code after the block runs only on a failed
   * lookup.
   */
  @NonNull
  public static ActivityMxcadExportBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and can name the missing
    // view.
    int id;
    // A labeled block gives one shared failure path without a helper method or a flag variable.
    missingId: {
      id = R.id.button_Export;
      // The cast runs before the null check. A view with this ID but the wrong class throws
      // ClassCastException here; casting a null result succeeds and reaches the check below.
      Button exportButton = (Button) rootView.findViewById(id);
      if (exportButton == null) {
        // The first missing view ends the search. If both button_Export and waittingLayout were
        // absent, only button_Export would be reported, because it is looked up first.
        break missingId;
      }

      id = R.id.checkButton_Area;
      CheckBox areaCheckBox = (CheckBox) rootView.findViewById(id);
      if (areaCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_Attribute_Layer;
      CustomCheckButton attributeLayerCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (attributeLayerCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Block;
      CustomCheckButton blockCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (blockCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_CadMap;
      CustomCheckButton cadMapCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (cadMapCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Code;
      CheckBox codeCheckBox = (CheckBox) rootView.findViewById(id);
      if (codeCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_CodeLayer;
      CustomCheckButton codeLayerCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (codeLayerCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_CodeSymbol;
      CustomCheckButton codeSymbolCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (codeSymbolCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Coordinate;
      CheckBox coordinateCheckBox = (CheckBox) rootView.findViewById(id);
      if (coordinateCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_Elevation;
      CustomCheckButton elevationCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (elevationCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Height;
      CheckBox heightCheckBox = (CheckBox) rootView.findViewById(id);
      if (heightCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_Length;
      CheckBox lengthCheckBox = (CheckBox) rootView.findViewById(id);
      if (lengthCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_LineCode;
      CheckBox lineCodeCheckBox = (CheckBox) rootView.findViewById(id);
      if (lineCodeCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_LineName;
      CheckBox lineNameCheckBox = (CheckBox) rootView.findViewById(id);
      if (lineNameCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_Name;
      CheckBox nameCheckBox = (CheckBox) rootView.findViewById(id);
      if (nameCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_PointLibrary;
      CustomCheckButton pointLibraryCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (pointLibraryCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Unit;
      CheckBox unitCheckBox = (CheckBox) rootView.findViewById(id);
      if (unitCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_WfsLabel;
      CheckBox wfsLabelCheckBox = (CheckBox) rootView.findViewById(id);
      if (wfsLabelCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_WfsMap;
      CustomCheckButton wfsMapCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (wfsMapCheckButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_PointSize;
      CustomTextViewLayoutSelectEdit pointSizeEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (pointSizeEdit == null) {
        break missingId;
      }

      id = R.id.editText_TextHeight;
      CustomTextViewLayoutSelectEdit textHeightEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (textHeightEdit == null) {
        break missingId;
      }

      id = R.id.labelLayout_PointLibrary;
      CustomLabelLayout pointLibraryLabelLayout = (CustomLabelLayout) rootView.findViewById(id);
      if (pointLibraryLabelLayout == null) {
        break missingId;
      }

      id = R.id.labelLayout_TextMark;
      CustomLabelLayout textMarkLabelLayout = (CustomLabelLayout) rootView.findViewById(id);
      if (textMarkLabelLayout == null) {
        break missingId;
      }

      id = R.id.layoutFilePath_LayerMap;
      CustomTextViewLayoutFilePath layerMapFilePath = (CustomTextViewLayoutFilePath) rootView.findViewById(id);
      if (layerMapFilePath == null) {
        break missingId;
      }

      id = R.id.layout_select_edit_length_decimal;
      CustomTextViewLayoutSelectEdit lengthDecimalEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (lengthDecimalEdit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Length_Unit;
      CustomTextViewLayoutSelect lengthUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (lengthUnitSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_CadParam;
      LinearLayout cadParamLayout = (LinearLayout) rootView.findViewById(id);
      if (cadParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportCAD;
      LinearLayout exportCadLayout = (LinearLayout) rootView.findViewById(id);
      if (exportCadLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointParam;
      LinearLayout pointParamLayout = (LinearLayout) rootView.findViewById(id);
      if (pointParamLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointStyle;
      LinearLayout pointStyleLayout = (LinearLayout) rootView.findViewById(id);
      if (pointStyleLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_WfsMap;
      LinearLayout wfsMapLayout = (LinearLayout) rootView.findViewById(id);
      if (wfsMapLayout == null) {
        break missingId;
      }

      // These lookups follow the same pattern as the rest. findViewById searches the whole
      // subtree, so these views may be nested anywhere under the root.
      id = R.id.landarexEditText;
      Cocos2dxEditBox landarexEditText = (Cocos2dxEditBox) rootView.findViewById(id);
      if (landarexEditText == null) {
        break missingId;
      }

      id = R.id.landarexResizeLayout;
      ResizeLayout landarexResizeLayout = (ResizeLayout) rootView.findViewById(id);
      if (landarexResizeLayout == null) {
        break missingId;
      }

      id = R.id.landarexSurfaceView;
      Cocos2dxGLSurfaceView landarexSurfaceView = (Cocos2dxGLSurfaceView) rootView.findViewById(id);
      if (landarexSurfaceView == null) {
        break missingId;
      }

      id = R.id.radio_button_2d;
      RadioButton radio2d = (RadioButton) rootView.findViewById(id);
      if (radio2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radio3d = (RadioButton) rootView.findViewById(id);
      if (radio3d == null) {
        break missingId;
      }

      id = R.id.radio_button_wfs_2d;
      RadioButton radioWfs2d = (RadioButton) rootView.findViewById(id);
      if (radioWfs2d == null) {
        break missingId;
      }

      id = R.id.radio_button_wfs_3d;
      RadioButton radioWfs3d = (RadioButton) rootView.findViewById(id);
      if (radioWfs3d == null) {
        break missingId;
      }

      id = R.id.symbolView_PointStyle;
      PointStyleView pointStyleSymbolView = (PointStyleView) rootView.findViewById(id);
      if (pointStyleSymbolView == null) {
        break missingId;
      }

      id = R.id.textView_layer_color;
      CustomTextViewLayoutColor layerColorView = (CustomTextViewLayoutColor) rootView.findViewById(id);
      if (layerColorView == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_code;
      CustomTextViewLayoutColor layerCodeColorView = (CustomTextViewLayoutColor) rootView.findViewById(id);
      if (layerCodeColorView == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_coordinate;
      CustomTextViewLayoutColor layerCoordinateColorView = (CustomTextViewLayoutColor) rootView.findViewById(id);
      if (layerCoordinateColorView == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_height;
      CustomTextViewLayoutColor layerHeightColorView = (CustomTextViewLayoutColor) rootView.findViewById(id);
      if (layerHeightColorView == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_name;
      CustomTextViewLayoutColor layerNameColorView = (CustomTextViewLayoutColor) rootView.findViewById(id);
      if (layerNameColorView == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The last lookup. For example, if only waittingLayout is absent, every earlier lookup
      // succeeds, id is R.id.waittingLayout at the break, and the error names that ID.
      id = R.id.waittingLayout;
      CustomWaittingLayout waitingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waitingLayout == null) {
        break missingId;
      }

      // The root cast to RelativeLayout is unchecked. A layout with a different root class fails
      // here with ClassCastException, and only after every child lookup has succeeded.
      return new ActivityMxcadExportBinding((RelativeLayout) rootView, exportButton, areaCheckBox,
          attributeLayerCheckButton, blockCheckButton, cadMapCheckButton, codeCheckBox,
          codeLayerCheckButton, codeSymbolCheckButton, coordinateCheckBox, elevationCheckButton,
          heightCheckBox, lengthCheckBox, lineCodeCheckBox, lineNameCheckBox, nameCheckBox,
          pointLibraryCheckButton, unitCheckBox, wfsLabelCheckBox, wfsMapCheckButton, activityTitle,
          pointSizeEdit, textHeightEdit, pointLibraryLabelLayout, textMarkLabelLayout,
          layerMapFilePath, lengthDecimalEdit, lengthUnitSelect, cadParamLayout, exportCadLayout,
          pointParamLayout, pointStyleLayout, wfsMapLayout, landarexEditText, landarexResizeLayout,
          landarexSurfaceView, radio2d, radio3d, radioWfs2d, radioWfs3d, pointStyleSymbolView,
          layerColorView, layerCodeColorView, layerCoordinateColorView, layerHeightColorView,
          layerNameColorView, titleTextView, waitingLayout);
    }
    // Turns the numeric ID into its resource name so the message is readable. For example, a
    // missing landarexSurfaceView is reported by its full package:id/name rather than as a bare
    // integer. getResourceName throws Resources.NotFoundException if the ID is not a valid
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The message is the fixed prefix concatenated with the resource
    // name resolved just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
