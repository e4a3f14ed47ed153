/*
 * Gives typed access to the sixteen views of the activity_tps_foif_factory_setting layout: a
 * numeric keypad, two buttons, a title and a password field. The inflate methods both finish in
 * bind, which looks up each view by ID and builds the instance only if all are present. After
 * construction every public field is non-null and final, so callers never need null checks.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsFoifFactorySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The keypad keys are typed as TextView, not Button: ten digit keys 0 to 9 plus back and clear.
   * Any click handling must be attached by the caller, since nothing here sets listeners.
   */
  @NonNull
  public final TextView btnNumeral0;

  @NonNull
  public final TextView btnNumeral1;

  @NonNull
  public final TextView btnNumeral2;

  @NonNull
  public final TextView btnNumeral3;

  @NonNull
  public final TextView btnNumeral4;

  @NonNull
  public final TextView btnNumeral5;

  @NonNull
  public final TextView btnNumeral6;

  @NonNull
  public final TextView btnNumeral7;

  @NonNull
  public final TextView btnNumeral8;

  @NonNull
  public final TextView btnNumeral9;

  /**
   * Bound to btn_numeral_back; as with the digits, the underscored ID maps to a camel-case field
   * name.
   */
  @NonNull
  public final TextView btnNumeralBack;

  @NonNull
  public final TextView btnNumeralClear;

  /**
   * buttonCancel and buttonOk use the IDs button_Cancel and button_OK, the same IDs the
   * enter-value binding uses. Each bind resolves them only inside its own root, so the reuse does
   * not clash.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Typed as CustomPasswordEditText; a view with this ID of another class makes the lookup in bind
   * throw ClassCastException.
   */
  @NonNull
  public final CustomPasswordEditText editTextPassword;

  /**
   * Stores references only; the field order mirrors the lookup order in bind.
   */
  private ActivityTpsFoifFactorySettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNumeral0, @NonNull TextView btnNumeral1, @NonNull TextView btnNumeral2,
      @NonNull TextView btnNumeral3, @NonNull TextView btnNumeral4, @NonNull TextView btnNumeral5,
      @NonNull TextView btnNumeral6, @NonNull TextView btnNumeral7, @NonNull TextView btnNumeral8,
      @NonNull TextView btnNumeral9, @NonNull TextView btnNumeralBack,
      @NonNull TextView btnNumeralClear, @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomPasswordEditText editTextPassword) {
    this.rootView = rootView;
    this.btnNumeral0 = btnNumeral0;
    this.btnNumeral1 = btnNumeral1;
    this.btnNumeral2 = btnNumeral2;
    this.btnNumeral3 = btnNumeral3;
    this.btnNumeral4 = btnNumeral4;
    this.btnNumeral5 = btnNumeral5;
    this.btnNumeral6 = btnNumeral6;
    this.btnNumeral7 = btnNumeral7;
    this.btnNumeral8 = btnNumeral8;
    this.btnNumeral9 = btnNumeral9;
    this.btnNumeralBack = btnNumeralBack;
    this.btnNumeralClear = btnNumeralClear;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextPassword = editTextPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsFoifFactorySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsFoifFactorySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root. Attachment, when asked for, is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tps_foif_factory_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsFoifFactorySettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this block past the return, with id holding the ID that was
    // not found. The keypad IDs are tried first, so a missing btn_numeral_0 is reported before a
    // missing editText_Password.
    missingId: {
      id = R.id.btn_numeral_0;
      TextView btnNumeral0 = rootView.findViewById(id);
      if (btnNumeral0 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_1;
      TextView btnNumeral1 = rootView.findViewById(id);
      if (btnNumeral1 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_2;
      TextView btnNumeral2 = rootView.findViewById(id);
      if (btnNumeral2 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_3;
      TextView btnNumeral3 = rootView.findViewById(id);
      if (btnNumeral3 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_4;
      TextView btnNumeral4 = rootView.findViewById(id);
      if (btnNumeral4 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_5;
      TextView btnNumeral5 = rootView.findViewById(id);
      if (btnNumeral5 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_6;
      TextView btnNumeral6 = rootView.findViewById(id);
      if (btnNumeral6 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_7;
      TextView btnNumeral7 = rootView.findViewById(id);
      if (btnNumeral7 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_8;
      TextView btnNumeral8 = rootView.findViewById(id);
      if (btnNumeral8 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_9;
      TextView btnNumeral9 = rootView.findViewById(id);
      if (btnNumeral9 == null) {
        break missingId;
      }

      id = R.id.btn_numeral_back;
      TextView btnNumeralBack = rootView.findViewById(id);
      if (btnNumeralBack == null) {
        break missingId;
      }

      id = R.id.btn_numeral_clear;
      TextView btnNumeralClear = rootView.findViewById(id);
      if (btnNumeralClear == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException even though
      // all sixteen lookups succeeded.
      return new ActivityTpsFoifFactorySettingBinding((LinearLayout) rootView, btnNumeral0,
          btnNumeral1, btnNumeral2, btnNumeral3, btnNumeral4, btnNumeral5, btnNumeral6,
          btnNumeral7, btnNumeral8, btnNumeral9, btnNumeralBack, btnNumeralClear, buttonCancel,
          buttonOk, customActivityTitle, editTextPassword);
    }
    // Resolves the failing ID to its resource name, ending in an entry such as btn_numeral_clear,
    // so the NullPointerException message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
