/*
 * Wires the symbol entity edit screen's layout to typed view references: inflate turns the layout
 * resource into a view tree, bind looks up each expected child by id, and the private constructor
 * stores the results in public final fields. Lookups run in a fixed order and stop at the first
 * required view that is absent, throwing with that view's resource name, so a caller either gets a
 * populated binding or none at all. The one optional child, the custom input view, may be null in
 * a completed binding, so callers must check it before use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.mapsurvey.R;
import com.melvilor.project.SymbolEntityView;

public final class ActivitySymbolEntityEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * LinearLayout, so a layout whose top element has some other type fails there with a
   * ClassCastException and never reaches this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final ImageButton buttonFunctionCancel;

  @NonNull
  public final ImageButton buttonFunctionClose;

  @NonNull
  public final ImageButton buttonFunctionFinish;

  @NonNull
  public final ImageButton buttonFunctionUndo;

  @NonNull
  public final ImageButton buttonFunctionValueOk;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkBoxFill;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * The only field here that bind leaves unchecked, so it is null whenever the bound tree has no
   * view with this id; every other field is non-null once construction succeeds.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final ColorPickerView layerColorPickerView;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorColor;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final LinearLayout linearLayoutColorPickerView;

  @NonNull
  public final LinearLayout linearLayoutFunction;

  @NonNull
  public final LinearLayout linearLayoutFunctionValue;

  @NonNull
  public final LinearLayout linearLayoutLayerColor;

  @NonNull
  public final LinearLayout linearLayoutMenuBottom;

  @NonNull
  public final SymbolEntityView symbolEntityView;

  @NonNull
  public final TextView textFunctionInfo;

  @NonNull
  public final CustomEditText textFunctionValue;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  /**
   * Holds the stub as found at bind time; the stub must still be in the tree then, because an
   * inflated stub leaves the hierarchy and its id no longer resolves, which would make bind throw.
   */
  @NonNull
  public final ViewStub viewStubFunctionMenu;

  /**
   * Reached only from bind, after every required lookup has succeeded, so the arguments arrive
   * already checked and are stored without further validation.
   */
  private ActivitySymbolEntityEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull ImageButton buttonFunctionCancel, @NonNull ImageButton buttonFunctionClose,
      @NonNull ImageButton buttonFunctionFinish, @NonNull ImageButton buttonFunctionUndo,
      @NonNull ImageButton buttonFunctionValueOk, @NonNull Button buttonOk,
      @NonNull CheckBox checkBoxFill, @NonNull ColorPickerView colorPickerView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @Nullable CustomInputView inputViewCustom, @NonNull ColorPickerView layerColorPickerView,
      @NonNull CustomTextViewLayoutColor layoutColorColor,
      @NonNull LinearLayout linearLayoutBottom, @NonNull LinearLayout linearLayoutColorPickerView,
      @NonNull LinearLayout linearLayoutFunction, @NonNull LinearLayout linearLayoutFunctionValue,
      @NonNull LinearLayout linearLayoutLayerColor, @NonNull LinearLayout linearLayoutMenuBottom,
      @NonNull SymbolEntityView symbolEntityView, @NonNull TextView textFunctionInfo,
      @NonNull CustomEditText textFunctionValue, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull ViewStub viewStubFunctionMenu) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonFunctionCancel = buttonFunctionCancel;
    this.buttonFunctionClose = buttonFunctionClose;
    this.buttonFunctionFinish = buttonFunctionFinish;
    this.buttonFunctionUndo = buttonFunctionUndo;
    this.buttonFunctionValueOk = buttonFunctionValueOk;
    this.buttonOk = buttonOk;
    this.checkBoxFill = checkBoxFill;
    this.colorPickerView = colorPickerView;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.layerColorPickerView = layerColorPickerView;
    this.layoutColorColor = layoutColorColor;
    this.linearLayoutBottom = linearLayoutBottom;
    this.linearLayoutColorPickerView = linearLayoutColorPickerView;
    this.linearLayoutFunction = linearLayoutFunction;
    this.linearLayoutFunctionValue = linearLayoutFunctionValue;
    this.linearLayoutLayerColor = linearLayoutLayerColor;
    this.linearLayoutMenuBottom = linearLayoutMenuBottom;
    this.symbolEntityView = symbolEntityView;
    this.textFunctionInfo = textFunctionInfo;
    this.textFunctionValue = textFunctionValue;
    this.toolMenuBottom = toolMenuBottom;
    this.viewStubFunctionMenu = viewStubFunctionMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the layout's root gets no layout params from a container and
   * is attached nowhere, which suits setting it as an activity's content.
   */
  @NonNull
  public static ActivitySymbolEntityEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it directly.
   */
  @NonNull
  public static ActivitySymbolEntityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed at false even when the caller asks to attach; the parent is
    // still passed so the root's layout params are generated for that container. The separate
    // addView below does the attaching, which keeps the returned view the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_symbol_entity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the tree has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, such as one inflated elsewhere; findViewById searches
   * rootView and all its descendants, so the ids may sit at any depth.
   */
  @NonNull
  public static ActivitySymbolEntityEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id, so when a check fails and breaks out, id names
    // exactly the view that was missing. The sequence follows the field order, so if both the
    // cancel button and a later view are absent, only the cancel button's id is reported.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_function_cancel;
      ImageButton buttonFunctionCancel = (ImageButton) rootView.findViewById(id);
      if (buttonFunctionCancel == null) {
        break missingId;
      }

      id = R.id.button_function_close;
      ImageButton buttonFunctionClose = (ImageButton) rootView.findViewById(id);
      if (buttonFunctionClose == null) {
        break missingId;
      }

      id = R.id.button_function_finish;
      ImageButton buttonFunctionFinish = (ImageButton) rootView.findViewById(id);
      if (buttonFunctionFinish == null) {
        break missingId;
      }

      id = R.id.button_function_undo;
      ImageButton buttonFunctionUndo = (ImageButton) rootView.findViewById(id);
      if (buttonFunctionUndo == null) {
        break missingId;
      }

      id = R.id.button_function_value_ok;
      ImageButton buttonFunctionValueOk = (ImageButton) rootView.findViewById(id);
      if (buttonFunctionValueOk == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_Fill;
      CheckBox checkBoxFill = (CheckBox) rootView.findViewById(id);
      if (checkBoxFill == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = (ColorPickerView) rootView.findViewById(id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check follows this lookup, so an absent custom input view falls through to the
      // next lookup instead of breaking out, and null is passed on to the constructor.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(id);

      id = R.id.layerColorPickerView;
      ColorPickerView layerColorPickerView = (ColorPickerView) rootView.findViewById(id);
      if (layerColorPickerView == null) {
        break missingId;
      }

      id = R.id.layoutColor_Color;
      CustomTextViewLayoutColor layoutColorColor = (CustomTextViewLayoutColor) rootView.findViewById(id);
      if (layoutColorColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_ColorPickerView;
      LinearLayout linearLayoutColorPickerView = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutColorPickerView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Function;
      LinearLayout linearLayoutFunction = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutFunction == null) {
        break missingId;
      }

      id = R.id.linearLayout_FunctionValue;
      LinearLayout linearLayoutFunctionValue = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutFunctionValue == null) {
        break missingId;
      }

      id = R.id.linearLayout_LayerColor;
      LinearLayout linearLayoutLayerColor = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutLayerColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuBottom;
      LinearLayout linearLayoutMenuBottom = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMenuBottom == null) {
        break missingId;
      }

      id = R.id.symbolEntityView;
      SymbolEntityView symbolEntityView = (SymbolEntityView) rootView.findViewById(id);
      if (symbolEntityView == null) {
        break missingId;
      }

      id = R.id.text_function_info;
      TextView textFunctionInfo = (TextView) rootView.findViewById(id);
      if (textFunctionInfo == null) {
        break missingId;
      }

      id = R.id.text_function_value;
      CustomEditText textFunctionValue = (CustomEditText) rootView.findViewById(id);
      if (textFunctionValue == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = (CustomToolMenuHorizontal) rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.view_stub_function_menu;
      ViewStub viewStubFunctionMenu = (ViewStub) rootView.findViewById(id);
      if (viewStubFunctionMenu == null) {
        break missingId;
      }

      // Reached only when every checked lookup returned a view; the cast to LinearLayout assumes
      // the layout's root element has that type.
      return new ActivitySymbolEntityEditBinding((LinearLayout) rootView, buttonCancel,
          buttonFunctionCancel, buttonFunctionClose, buttonFunctionFinish, buttonFunctionUndo,
          buttonFunctionValueOk, buttonOk, checkBoxFill, colorPickerView, customActivityTitle,
          editTextName, inputViewCustom, layerColorPickerView, layoutColorColor,
          linearLayoutBottom, linearLayoutColorPickerView, linearLayoutFunction,
          linearLayoutFunctionValue, linearLayoutLayerColor, linearLayoutMenuBottom,
          symbolEntityView, textFunctionInfo, textFunctionValue, toolMenuBottom,
          viewStubFunctionMenu);
    }
    // getResourceName turns the numeric id into its full resource name, so the message points at
    // the layout element to look for instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name; nothing is caught here, so the failure
    // surfaces at the inflate or bind call site.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
