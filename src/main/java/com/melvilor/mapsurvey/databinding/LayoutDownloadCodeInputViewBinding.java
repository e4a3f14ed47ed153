/*
 * Binds the download-code input layout, a LinearLayout holding twelve buttons and four text views,
 * to typed fields. inflate creates the tree from layout_download_code_input_view and defers to
 * bind, which looks up all sixteen views by ID in a fixed order and passes them to the private
 * constructor. Either every field ends up non-null or bind throws, naming the first ID it could
 * not find. The binding only holds references; it attaches no listeners and sets no text itself.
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

public final class LayoutDownloadCodeInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * hex0Button to hex9Button map one-to-one onto btn_hex_0 to btn_hex_9, so the digit in each
   * field name matches the digit in its ID.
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
  public final Button hexClearButton;

  @NonNull
  public final Button hexF1Button;

  /**
   * textView1 to textView4 map onto textView_1 to textView_4 in the same order.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Called only from bind once all sixteen lookups have returned non-null; argument order matches
   * the lookup order in bind.
   */
  private LayoutDownloadCodeInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button hex0Button, @NonNull Button hex1Button, @NonNull Button hex2Button,
      @NonNull Button hex3Button, @NonNull Button hex4Button, @NonNull Button hex5Button,
      @NonNull Button hex6Button, @NonNull Button hex7Button, @NonNull Button hex8Button,
      @NonNull Button hex9Button, @NonNull Button hexClearButton, @NonNull Button hexF1Button,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4) {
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
    this.hexClearButton = hexClearButton;
    this.hexF1Button = hexF1Button;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadCodeInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container LayoutParams are applied and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadCodeInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself; the
    // parent, if any, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_download_code_input_view, parent, false);
    // When attachToParent is true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadCodeInputViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the missing
    // view. If btn_hex_5 were absent, btn_hex_0 to btn_hex_4 would be found and the block would
    // exit at btn_hex_5. btn_hex_6 onward and all four text views would never be looked up.
    missingId: {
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

      id = R.id.btn_hex_clear;
      Button hexClearButton = rootView.findViewById(id);
      if (hexClearButton == null) {
        break missingId;
      }

      id = R.id.btn_hex_f1;
      Button hexF1Button = rootView.findViewById(id);
      if (hexF1Button == null) {
        break missingId;
      }

      id = R.id.textView_1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView_2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView_3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView_4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      // Only reached with all sixteen views found; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutDownloadCodeInputViewBinding((LinearLayout) rootView, hex0Button, hex1Button,
          hex2Button, hex3Button, hex4Button, hex5Button, hex6Button, hex7Button, hex8Button,
          hex9Button, hexClearButton, hexF1Button, textView1, textView2, textView3, textView4);
    }
    // The message carries the resource name, not the raw number; getResourceName throws
    // Resources.NotFoundException for an ID without a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
