/*
 * Gives typed access to the views of layout_hex_input_view: seventeen buttons, a CustomEditText
 * and a TextView, all under a LinearLayout root. Callers get an instance from inflate or bind.
 * bind checks all nineteen ids in a fixed order before calling the private constructor, so a
 * returned binding never holds a null view. The class only finds views and keeps references to
 * them; it attaches no listeners and reads or writes no text.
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

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class LayoutHexInputViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each Button field from here to btnHexF1 matches one btn_hex_ id, and bind fills them in
   * declaration order.
   */
  @NonNull
  public final Button btnHex0;

  @NonNull
  public final Button btnHex1;

  @NonNull
  public final Button btnHex2;

  @NonNull
  public final Button btnHex3;

  @NonNull
  public final Button btnHex4;

  @NonNull
  public final Button btnHex5;

  @NonNull
  public final Button btnHex6;

  @NonNull
  public final Button btnHex7;

  @NonNull
  public final Button btnHex8;

  @NonNull
  public final Button btnHex9;

  @NonNull
  public final Button btnHexA;

  @NonNull
  public final Button btnHexB;

  @NonNull
  public final Button btnHexC;

  @NonNull
  public final Button btnHexD;

  @NonNull
  public final Button btnHexE;

  @NonNull
  public final Button btnHexF;

  /**
   * Bound to btn_hex_f1, an id distinct from btn_hex_f; bind requires both.
   */
  @NonNull
  public final Button btnHexF1;

  /**
   * Declared as CustomEditText, so the view with edit_reg_input must be that class or a subclass;
   * any other type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CustomEditText editRegInput;

  @NonNull
  public final TextView textCount;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument list in
   * bind, because all but the root and last two share the Button type and a swap would still
   * compile.
   */
  private LayoutHexInputViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnHex0,
      @NonNull Button btnHex1, @NonNull Button btnHex2, @NonNull Button btnHex3,
      @NonNull Button btnHex4, @NonNull Button btnHex5, @NonNull Button btnHex6,
      @NonNull Button btnHex7, @NonNull Button btnHex8, @NonNull Button btnHex9,
      @NonNull Button btnHexA, @NonNull Button btnHexB, @NonNull Button btnHexC,
      @NonNull Button btnHexD, @NonNull Button btnHexE, @NonNull Button btnHexF,
      @NonNull Button btnHexF1, @NonNull CustomEditText editRegInput, @NonNull TextView textCount) {
    this.rootView = rootView;
    this.btnHex0 = btnHex0;
    this.btnHex1 = btnHex1;
    this.btnHex2 = btnHex2;
    this.btnHex3 = btnHex3;
    this.btnHex4 = btnHex4;
    this.btnHex5 = btnHex5;
    this.btnHex6 = btnHex6;
    this.btnHex7 = btnHex7;
    this.btnHex8 = btnHex8;
    this.btnHex9 = btnHex9;
    this.btnHexA = btnHexA;
    this.btnHexB = btnHexB;
    this.btnHexC = btnHexC;
    this.btnHexD = btnHexD;
    this.btnHexE = btnHexE;
    this.btnHexF = btnHexF;
    this.btnHexF1 = btnHexF1;
    this.editRegInput = editRegInput;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no parent to produce
   * LayoutParams, and the view stays detached.
   */
  @NonNull
  public static LayoutHexInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHexInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater attaching the view itself. Attachment happens only through
    // addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_hex_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHexInputViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With nineteen checks, the reported id is the first missing one in this order. If btn_hex_3
    // and text_count are both absent, the break after btn_hex_3 fires first and text_count is
    // never looked up.
    missingId: {
      id = R.id.btn_hex_0;
      Button btnHex0 = rootView.findViewById(id);
      if (btnHex0 == null) {
        break missingId;
      }

      id = R.id.btn_hex_1;
      Button btnHex1 = rootView.findViewById(id);
      if (btnHex1 == null) {
        break missingId;
      }

      id = R.id.btn_hex_2;
      Button btnHex2 = rootView.findViewById(id);
      if (btnHex2 == null) {
        break missingId;
      }

      id = R.id.btn_hex_3;
      Button btnHex3 = rootView.findViewById(id);
      if (btnHex3 == null) {
        break missingId;
      }

      id = R.id.btn_hex_4;
      Button btnHex4 = rootView.findViewById(id);
      if (btnHex4 == null) {
        break missingId;
      }

      id = R.id.btn_hex_5;
      Button btnHex5 = rootView.findViewById(id);
      if (btnHex5 == null) {
        break missingId;
      }

      id = R.id.btn_hex_6;
      Button btnHex6 = rootView.findViewById(id);
      if (btnHex6 == null) {
        break missingId;
      }

      id = R.id.btn_hex_7;
      Button btnHex7 = rootView.findViewById(id);
      if (btnHex7 == null) {
        break missingId;
      }

      id = R.id.btn_hex_8;
      Button btnHex8 = rootView.findViewById(id);
      if (btnHex8 == null) {
        break missingId;
      }

      id = R.id.btn_hex_9;
      Button btnHex9 = rootView.findViewById(id);
      if (btnHex9 == null) {
        break missingId;
      }

      id = R.id.btn_hex_a;
      Button btnHexA = rootView.findViewById(id);
      if (btnHexA == null) {
        break missingId;
      }

      id = R.id.btn_hex_b;
      Button btnHexB = rootView.findViewById(id);
      if (btnHexB == null) {
        break missingId;
      }

      id = R.id.btn_hex_c;
      Button btnHexC = rootView.findViewById(id);
      if (btnHexC == null) {
        break missingId;
      }

      id = R.id.btn_hex_d;
      Button btnHexD = rootView.findViewById(id);
      if (btnHexD == null) {
        break missingId;
      }

      id = R.id.btn_hex_e;
      Button btnHexE = rootView.findViewById(id);
      if (btnHexE == null) {
        break missingId;
      }

      id = R.id.btn_hex_f;
      Button btnHexF = rootView.findViewById(id);
      if (btnHexF == null) {
        break missingId;
      }

      id = R.id.btn_hex_f1;
      Button btnHexF1 = rootView.findViewById(id);
      if (btnHexF1 == null) {
        break missingId;
      }

      id = R.id.edit_reg_input;
      CustomEditText editRegInput = rootView.findViewById(id);
      if (editRegInput == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is of another
      // type.
      return new LayoutHexInputViewBinding((LinearLayout) rootView, btnHex0, btnHex1, btnHex2,
          btnHex3, btnHex4, btnHex5, btnHex6, btnHex7, btnHex8, btnHex9, btnHexA, btnHexB, btnHexC,
          btnHexD, btnHexE, btnHexF, btnHexF1, editRegInput, textCount);
    }
    // getResourceName turns the int id into its package:id/entry form, so the message names the
    // view, for example ending in id/text_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
