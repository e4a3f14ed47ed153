/*
 * Binds one inflated layout to typed fields: a confirm button, a command-waiting layout, a title,
 * twenty-one numbered channel edit fields, a name field, an optional input view and a label
 * layout. inflate always delegates to bind. bind looks up every child by id and throws on the
 * first required one it cannot find. The optional input view is the only lookup bind does not
 * check, so its field may be null. All state is final and fixed once construction ends.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * Built only by bind, directly or through inflate, so the caller never receives a partly filled
 * binding.
 */
public final class ActivityRadioDefaultSettingsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; getRoot returns it as is.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  /**
   * Typed as the project's CustomCommandWaittingLayout; bind requires it, like every field except
   * inputViewCustom.
   */
  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The channel fields run from 0 to 20, twenty-one in all, each a separate required
   * CustomEditTextLayout rather than an array. Code that loops over channels must therefore name
   * each field.
   */
  @NonNull
  public final CustomEditTextLayout editTextChannel0;

  @NonNull
  public final CustomEditTextLayout editTextChannel1;

  @NonNull
  public final CustomEditTextLayout editTextChannel10;

  @NonNull
  public final CustomEditTextLayout editTextChannel11;

  @NonNull
  public final CustomEditTextLayout editTextChannel12;

  @NonNull
  public final CustomEditTextLayout editTextChannel13;

  @NonNull
  public final CustomEditTextLayout editTextChannel14;

  @NonNull
  public final CustomEditTextLayout editTextChannel15;

  @NonNull
  public final CustomEditTextLayout editTextChannel16;

  @NonNull
  public final CustomEditTextLayout editTextChannel17;

  @NonNull
  public final CustomEditTextLayout editTextChannel18;

  @NonNull
  public final CustomEditTextLayout editTextChannel19;

  @NonNull
  public final CustomEditTextLayout editTextChannel2;

  @NonNull
  public final CustomEditTextLayout editTextChannel20;

  @NonNull
  public final CustomEditTextLayout editTextChannel3;

  @NonNull
  public final CustomEditTextLayout editTextChannel4;

  @NonNull
  public final CustomEditTextLayout editTextChannel5;

  @NonNull
  public final CustomEditTextLayout editTextChannel6;

  @NonNull
  public final CustomEditTextLayout editTextChannel7;

  @NonNull
  public final CustomEditTextLayout editTextChannel8;

  @NonNull
  public final CustomEditTextLayout editTextChannel9;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * The name says linear layout, but the type is CustomLabelLayout; go by the type when calling
   * methods on it.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutTitle;

  /**
   * Takes twenty-eight views in the same order bind passes them. Every argument except
   * inputViewCustom has already been checked for null.
   */
  private ActivityRadioDefaultSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextChannel0,
      @NonNull CustomEditTextLayout editTextChannel1,
      @NonNull CustomEditTextLayout editTextChannel10,
      @NonNull CustomEditTextLayout editTextChannel11,
      @NonNull CustomEditTextLayout editTextChannel12,
      @NonNull CustomEditTextLayout editTextChannel13,
      @NonNull CustomEditTextLayout editTextChannel14,
      @NonNull CustomEditTextLayout editTextChannel15,
      @NonNull CustomEditTextLayout editTextChannel16,
      @NonNull CustomEditTextLayout editTextChannel17,
      @NonNull CustomEditTextLayout editTextChannel18,
      @NonNull CustomEditTextLayout editTextChannel19,
      @NonNull CustomEditTextLayout editTextChannel2,
      @NonNull CustomEditTextLayout editTextChannel20,
      @NonNull CustomEditTextLayout editTextChannel3,
      @NonNull CustomEditTextLayout editTextChannel4,
      @NonNull CustomEditTextLayout editTextChannel5,
      @NonNull CustomEditTextLayout editTextChannel6,
      @NonNull CustomEditTextLayout editTextChannel7,
      @NonNull CustomEditTextLayout editTextChannel8,
      @NonNull CustomEditTextLayout editTextChannel9,
      @NonNull CustomEditTextLayout editTextName, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout linearLayoutTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextChannel0 = editTextChannel0;
    this.editTextChannel1 = editTextChannel1;
    this.editTextChannel10 = editTextChannel10;
    this.editTextChannel11 = editTextChannel11;
    this.editTextChannel12 = editTextChannel12;
    this.editTextChannel13 = editTextChannel13;
    this.editTextChannel14 = editTextChannel14;
    this.editTextChannel15 = editTextChannel15;
    this.editTextChannel16 = editTextChannel16;
    this.editTextChannel17 = editTextChannel17;
    this.editTextChannel18 = editTextChannel18;
    this.editTextChannel19 = editTextChannel19;
    this.editTextChannel2 = editTextChannel2;
    this.editTextChannel20 = editTextChannel20;
    this.editTextChannel3 = editTextChannel3;
    this.editTextChannel4 = editTextChannel4;
    this.editTextChannel5 = editTextChannel5;
    this.editTextChannel6 = editTextChannel6;
    this.editTextChannel7 = editTextChannel7;
    this.editTextChannel8 = editTextChannel8;
    this.editTextChannel9 = editTextChannel9;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutTitle = linearLayoutTitle;
  }

  /**
   * Returns the RelativeLayout captured at bind time, which is the view to hand to setContentView
   * or to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's layout params from the layout file have
   * no container to resolve against.
   */
  @NonNull
  public static ActivityRadioDefaultSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called without a
   * check.
   */
  @NonNull
  public static ActivityRadioDefaultSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent only supplies layout params here, and
    // the attach happens in the explicit addView call.
    View root = inflater.inflate(R.layout.activity_radio_default_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so the returned binding refers to the views now inside
    // the parent.
    return bind(root);
  }

  /**
   * Looks up children through rootView.findViewById in a fixed order. The first required one
   * missing ends the search, and later ids are not checked.
   */
  @NonNull
  public static ActivityRadioDefaultSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each break exits this labeled block past the return, with id still set to the lookup that
    // just failed, so the code after the block reports exactly that id.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The channel ids are checked in string order, not numeric order: 0, 1, 10 to 19, 2, 20,
      // then 3 to 9. If both Channel2 and Channel10 are missing, the error names Channel10,
      // because it is looked up first.
      id = R.id.editText_Channel0;
      CustomEditTextLayout editTextChannel0 = rootView.findViewById(id);
      if (editTextChannel0 == null) {
        break missingId;
      }

      id = R.id.editText_Channel1;
      CustomEditTextLayout editTextChannel1 = rootView.findViewById(id);
      if (editTextChannel1 == null) {
        break missingId;
      }

      id = R.id.editText_Channel10;
      CustomEditTextLayout editTextChannel10 = rootView.findViewById(id);
      if (editTextChannel10 == null) {
        break missingId;
      }

      id = R.id.editText_Channel11;
      CustomEditTextLayout editTextChannel11 = rootView.findViewById(id);
      if (editTextChannel11 == null) {
        break missingId;
      }

      id = R.id.editText_Channel12;
      CustomEditTextLayout editTextChannel12 = rootView.findViewById(id);
      if (editTextChannel12 == null) {
        break missingId;
      }

      id = R.id.editText_Channel13;
      CustomEditTextLayout editTextChannel13 = rootView.findViewById(id);
      if (editTextChannel13 == null) {
        break missingId;
      }

      id = R.id.editText_Channel14;
      CustomEditTextLayout editTextChannel14 = rootView.findViewById(id);
      if (editTextChannel14 == null) {
        break missingId;
      }

      id = R.id.editText_Channel15;
      CustomEditTextLayout editTextChannel15 = rootView.findViewById(id);
      if (editTextChannel15 == null) {
        break missingId;
      }

      id = R.id.editText_Channel16;
      CustomEditTextLayout editTextChannel16 = rootView.findViewById(id);
      if (editTextChannel16 == null) {
        break missingId;
      }

      id = R.id.editText_Channel17;
      CustomEditTextLayout editTextChannel17 = rootView.findViewById(id);
      if (editTextChannel17 == null) {
        break missingId;
      }

      id = R.id.editText_Channel18;
      CustomEditTextLayout editTextChannel18 = rootView.findViewById(id);
      if (editTextChannel18 == null) {
        break missingId;
      }

      id = R.id.editText_Channel19;
      CustomEditTextLayout editTextChannel19 = rootView.findViewById(id);
      if (editTextChannel19 == null) {
        break missingId;
      }

      id = R.id.editText_Channel2;
      CustomEditTextLayout editTextChannel2 = rootView.findViewById(id);
      if (editTextChannel2 == null) {
        break missingId;
      }

      id = R.id.editText_Channel20;
      CustomEditTextLayout editTextChannel20 = rootView.findViewById(id);
      if (editTextChannel20 == null) {
        break missingId;
      }

      id = R.id.editText_Channel3;
      CustomEditTextLayout editTextChannel3 = rootView.findViewById(id);
      if (editTextChannel3 == null) {
        break missingId;
      }

      id = R.id.editText_Channel4;
      CustomEditTextLayout editTextChannel4 = rootView.findViewById(id);
      if (editTextChannel4 == null) {
        break missingId;
      }

      id = R.id.editText_Channel5;
      CustomEditTextLayout editTextChannel5 = rootView.findViewById(id);
      if (editTextChannel5 == null) {
        break missingId;
      }

      id = R.id.editText_Channel6;
      CustomEditTextLayout editTextChannel6 = rootView.findViewById(id);
      if (editTextChannel6 == null) {
        break missingId;
      }

      id = R.id.editText_Channel7;
      CustomEditTextLayout editTextChannel7 = rootView.findViewById(id);
      if (editTextChannel7 == null) {
        break missingId;
      }

      id = R.id.editText_Channel8;
      CustomEditTextLayout editTextChannel8 = rootView.findViewById(id);
      if (editTextChannel8 == null) {
        break missingId;
      }

      id = R.id.editText_Channel9;
      CustomEditTextLayout editTextChannel9 = rootView.findViewById(id);
      if (editTextChannel9 == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // No null check follows. A missing view leaves inputViewCustom null, and the search goes on
      // to the next id instead of breaking.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // id is overwritten here whatever the previous lookup found, so a missing optional view can
      // never become the reported id.
      id = R.id.linearLayout_Title;
      CustomLabelLayout linearLayoutTitle = rootView.findViewById(id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-seven required lookups succeeded. The RelativeLayout cast
      // fails with ClassCastException if rootView is of another type.
      return new ActivityRadioDefaultSettingsBinding((RelativeLayout) rootView, buttonOk,
          commandWaittingLayout, customActivityTitle, editTextChannel0, editTextChannel1,
          editTextChannel10, editTextChannel11, editTextChannel12, editTextChannel13,
          editTextChannel14, editTextChannel15, editTextChannel16, editTextChannel17,
          editTextChannel18, editTextChannel19, editTextChannel2, editTextChannel20,
          editTextChannel3, editTextChannel4, editTextChannel5, editTextChannel6, editTextChannel7,
          editTextChannel8, editTextChannel9, editTextName, inputViewCustom, linearLayoutTitle);
    }
    // Converts the failed numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
