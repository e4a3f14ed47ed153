/*
 * Holds typed references to the views of the share-code input layout: eighteen buttons and six
 * text views under a LinearLayout root. Callers get an instance either from inflate, which builds
 * R.layout.layout_share_code_input_view and optionally adds it to a parent, or from bind, which
 * looks up an already built view tree. Both paths end in bind, the only caller of the private
 * constructor. bind requires every one of the 24 views and throws a NullPointerException naming
 * the first missing id, so a returned binding never holds a null field.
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

import com.melvilor.mapsurvey.R;

/**
 * Stores view references only and sets no text, listeners or state on them.
 */
public final class LayoutShareCodeInputViewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, so callers attach or remove the whole layout through
   * that one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The sixteen digit and letter buttons, hexClearButton and hexF1Button are all bound from
   * btn_hex_* ids, and the fields are declared in the same order that bind checks them.
   */
  @NonNull
  public final Button hex0Button;

  @NonNull
  public final Button hex1Button;

  @NonNull
  public final Button hex2Button;

  @NonNull
  public final Button hex3Button;

  @NonNull
  public final Button hex4Button;

  @NonNull
  public final Button hex5Button;

  @NonNull
  public final Button hex6Button;

  @NonNull
  public final Button hex7Button;

  @NonNull
  public final Button hex8Button;

  @NonNull
  public final Button hex9Button;

  @NonNull
  public final Button hexAButton;

  @NonNull
  public final Button hexBButton;

  @NonNull
  public final Button hexCButton;

  @NonNull
  public final Button hexClearButton;

  @NonNull
  public final Button hexDButton;

  @NonNull
  public final Button hexEButton;

  @NonNull
  public final Button hexFButton;

  @NonNull
  public final Button hexF1Button;

  /**
   * hexText1 to hexText6 are bound, in order, from textView_1 to textView_6.
   */
  @NonNull
  public final TextView hexText1;

  @NonNull
  public final TextView hexText2;

  @NonNull
  public final TextView hexText3;

  @NonNull
  public final TextView hexText4;

  @NonNull
  public final TextView hexText5;

  @NonNull
  public final TextView hexText6;

  /**
   * Private so that bind, after its null checks, is the only way to build an instance, which means
   * every argument is non-null.
   */
  private LayoutShareCodeInputViewBinding(@NonNull LinearLayout rootView, @NonNull Button hex0Button,
      @NonNull Button hex1Button, @NonNull Button hex2Button, @NonNull Button hex3Button,
      @NonNull Button hex4Button, @NonNull Button hex5Button, @NonNull Button hex6Button,
      @NonNull Button hex7Button, @NonNull Button hex8Button, @NonNull Button hex9Button,
      @NonNull Button hexAButton, @NonNull Button hexBButton, @NonNull Button hexCButton,
      @NonNull Button hexClearButton, @NonNull Button hexDButton, @NonNull Button hexEButton,
      @NonNull Button hexFButton, @NonNull Button hexF1Button, @NonNull TextView hexText1,
      @NonNull TextView hexText2, @NonNull TextView hexText3, @NonNull TextView hexText4,
      @NonNull TextView hexText5, @NonNull TextView hexText6) {
    this.rootView = rootView;
    this.hex0Button = hex0Button;
    this.hex1Button = hex1Button;
    this.hex2Button = hex2Button;
    this.hex3Button = hex3Button;
    this.hex4Button = hex4Button;
    this.hex5Button = hex5Button;
    this.hex6Button = hex6Button;
    this.hex7Button = hex7Button;
    this.hex8Button = hex8Button;
    this.hex9Button = hex9Button;
    this.hexAButton = hexAButton;
    this.hexBButton = hexBButton;
    this.hexCButton = hexCButton;
    this.hexClearButton = hexClearButton;
    this.hexDButton = hexDButton;
    this.hexEButton = hexEButton;
    this.hexFButton = hexFButton;
    this.hexF1Button = hexF1Button;
    this.hexText1 = hexText1;
    this.hexText2 = hexText2;
    this.hexText3 = hexText3;
    this.hexText4 = hexText4;
    this.hexText5 = hexText5;
    this.hexText6 = hexText6;
  }

  /**
   * Returns the LinearLayout that bind received; this is the single view to add to a window or
   * parent when inflate did not attach it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no layout params from a container and is
   * left detached, so the caller must add getRoot() somewhere.
   */
  @NonNull
  public static LayoutShareCodeInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareCodeInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent; parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.layout_share_code_input_view, parent, false);
    // Attachment is done here by hand instead, so with attachToParent true the parent must be
    // non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants; the views are checked one after
   * another in a fixed order, and the first null ends the search.
   */
  @NonNull
  public static LayoutShareCodeInputViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if btn_hex_0 is found but btn_hex_1 is not, id still holds R.id.btn_hex_1 when
      // the break runs, so the error names that view and later ids are never looked up.
      id = R.id.btn_hex_0;
      Button hex0Button = rootView.findViewById(id);
      if (hex0Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_1;
      Button hex1Button = rootView.findViewById(id);
      if (hex1Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_2;
      Button hex2Button = rootView.findViewById(id);
      if (hex2Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_3;
      Button hex3Button = rootView.findViewById(id);
      if (hex3Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_4;
      Button hex4Button = rootView.findViewById(id);
      if (hex4Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_5;
      Button hex5Button = rootView.findViewById(id);
      if (hex5Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_6;
      Button hex6Button = rootView.findViewById(id);
      if (hex6Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_7;
      Button hex7Button = rootView.findViewById(id);
      if (hex7Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_8;
      Button hex8Button = rootView.findViewById(id);
      if (hex8Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_9;
      Button hex9Button = rootView.findViewById(id);
      if (hex9Button == null) {
        break missingId;
      }

      id = R.id.btn_hex_a;
      Button hexAButton = rootView.findViewById(id);
      if (hexAButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_b;
      Button hexBButton = rootView.findViewById(id);
      if (hexBButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_c;
      Button hexCButton = rootView.findViewById(id);
      if (hexCButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_clear;
      Button hexClearButton = rootView.findViewById(id);
      if (hexClearButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_d;
      Button hexDButton = rootView.findViewById(id);
      if (hexDButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_e;
      Button hexEButton = rootView.findViewById(id);
      if (hexEButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_f;
      Button hexFButton = rootView.findViewById(id);
      if (hexFButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_f1;
      Button hexF1Button = rootView.findViewById(id);
      if (hexF1Button == null) {
        break missingId;
      }

      id = R.id.textView_1;
      TextView hexText1 = rootView.findViewById(id);
      if (hexText1 == null) {
        break missingId;
      }

      id = R.id.textView_2;
      TextView hexText2 = rootView.findViewById(id);
      if (hexText2 == null) {
        break missingId;
      }

      id = R.id.textView_3;
      TextView hexText3 = rootView.findViewById(id);
      if (hexText3 == null) {
        break missingId;
      }

      id = R.id.textView_4;
      TextView hexText4 = rootView.findViewById(id);
      if (hexText4 == null) {
        break missingId;
      }

      id = R.id.textView_5;
      TextView hexText5 = rootView.findViewById(id);
      if (hexText5 == null) {
        break missingId;
      }

      id = R.id.textView_6;
      TextView hexText6 = rootView.findViewById(id);
      if (hexText6 == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a LinearLayout, else a ClassCastException is thrown;
      // it runs only after all 24 lookups have succeeded.
      return new LayoutShareCodeInputViewBinding((LinearLayout) rootView, hex0Button, hex1Button,
          hex2Button, hex3Button, hex4Button, hex5Button, hex6Button, hex7Button, hex8Button,
          hex9Button, hexAButton, hexBButton, hexCButton, hexClearButton, hexDButton, hexEButton,
          hexFButton, hexF1Button, hexText1, hexText2, hexText3, hexText4, hexText5, hexText6);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
