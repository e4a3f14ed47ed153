/*
 * Binds the row layout layout_list_code_item_row to typed view references. inflate builds the view
 * tree from that layout and hands its root to bind. bind finds thirty required child views by id
 * and passes them, with the root, to the private constructor. The views form five numbered sets,
 * and each set has a LinearLayout, an ImageView, a SymbolView and three TextViews under ids ending
 * in the same digit. A built binding holds only the views it was given and no other state, so its
 * fields can be read again without searching the tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.mapsurvey.R;

/** View Binding 类，根据指定布局文件生成对应的类。 */
public final class LayoutListCodeItemRowBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot; bind casts the view it is
   * handed to LinearLayout, so a layout whose top element is another type fails there.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * buttonValue1 through buttonValue5 are the containers found under ids button_Value1 to
   * button_Value5; the digit in each field name matches the digit in its id, and the same holds
   * for every numbered group below.
   */
  @NonNull public final LinearLayout buttonValue1;

  @NonNull public final LinearLayout buttonValue2;

  @NonNull public final LinearLayout buttonValue3;

  @NonNull public final LinearLayout buttonValue4;

  @NonNull public final LinearLayout buttonValue5;

  /**
   * Image views found under imageView_Value1 to imageView_Value5.
   */
  @NonNull public final ImageView imageViewValue1;

  @NonNull public final ImageView imageViewValue2;

  @NonNull public final ImageView imageViewValue3;

  @NonNull public final ImageView imageViewValue4;

  @NonNull public final ImageView imageViewValue5;

  /**
   * Views of type SymbolView found under symbolView_Value1 to symbolView_Value5; bind casts each
   * lookup result, so an element with one of these ids but of another class makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull public final SymbolView symbolViewValue1;

  @NonNull public final SymbolView symbolViewValue2;

  @NonNull public final SymbolView symbolViewValue3;

  @NonNull public final SymbolView symbolViewValue4;

  @NonNull public final SymbolView symbolViewValue5;

  /**
   * Text views found under textView_Code1 to textView_Code5.
   */
  @NonNull public final TextView textViewCode1;

  @NonNull public final TextView textViewCode2;

  @NonNull public final TextView textViewCode3;

  @NonNull public final TextView textViewCode4;

  @NonNull public final TextView textViewCode5;

  /**
   * Text views found under textView_Key1 to textView_Key5.
   */
  @NonNull public final TextView textViewKey1;

  @NonNull public final TextView textViewKey2;

  @NonNull public final TextView textViewKey3;

  @NonNull public final TextView textViewKey4;

  @NonNull public final TextView textViewKey5;

  /**
   * Text views found under textView_Value1 to textView_Value5.
   */
  @NonNull public final TextView textViewValue1;

  @NonNull public final TextView textViewValue2;

  @NonNull public final TextView textViewValue3;

  @NonNull public final TextView textViewValue4;

  @NonNull public final TextView textViewValue5;

  /**
   * Private, so bind is the only way to get an instance; bind reaches this call only after every
   * lookup returned non-null, so each field of a built binding is set and the NonNull marks hold.
   */
  private LayoutListCodeItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonValue1, @NonNull LinearLayout buttonValue2,
      @NonNull LinearLayout buttonValue3, @NonNull LinearLayout buttonValue4,
      @NonNull LinearLayout buttonValue5, @NonNull ImageView imageViewValue1,
      @NonNull ImageView imageViewValue2, @NonNull ImageView imageViewValue3,
      @NonNull ImageView imageViewValue4, @NonNull ImageView imageViewValue5,
      @NonNull SymbolView symbolViewValue1, @NonNull SymbolView symbolViewValue2,
      @NonNull SymbolView symbolViewValue3, @NonNull SymbolView symbolViewValue4,
      @NonNull SymbolView symbolViewValue5, @NonNull TextView textViewCode1,
      @NonNull TextView textViewCode2, @NonNull TextView textViewCode3,
      @NonNull TextView textViewCode4, @NonNull TextView textViewCode5,
      @NonNull TextView textViewKey1, @NonNull TextView textViewKey2, @NonNull TextView textViewKey3,
      @NonNull TextView textViewKey4, @NonNull TextView textViewKey5,
      @NonNull TextView textViewValue1, @NonNull TextView textViewValue2,
      @NonNull TextView textViewValue3, @NonNull TextView textViewValue4,
      @NonNull TextView textViewValue5) {
    this.rootView = rootView;
    this.buttonValue1 = buttonValue1;
    this.buttonValue2 = buttonValue2;
    this.buttonValue3 = buttonValue3;
    this.buttonValue4 = buttonValue4;
    this.buttonValue5 = buttonValue5;
    this.imageViewValue1 = imageViewValue1;
    this.imageViewValue2 = imageViewValue2;
    this.imageViewValue3 = imageViewValue3;
    this.imageViewValue4 = imageViewValue4;
    this.imageViewValue5 = imageViewValue5;
    this.symbolViewValue1 = symbolViewValue1;
    this.symbolViewValue2 = symbolViewValue2;
    this.symbolViewValue3 = symbolViewValue3;
    this.symbolViewValue4 = symbolViewValue4;
    this.symbolViewValue5 = symbolViewValue5;
    this.textViewCode1 = textViewCode1;
    this.textViewCode2 = textViewCode2;
    this.textViewCode3 = textViewCode3;
    this.textViewCode4 = textViewCode4;
    this.textViewCode5 = textViewCode5;
    this.textViewKey1 = textViewKey1;
    this.textViewKey2 = textViewKey2;
    this.textViewKey3 = textViewKey3;
    this.textViewKey4 = textViewKey4;
    this.textViewKey5 = textViewKey5;
    this.textViewValue1 = textViewValue1;
    this.textViewValue2 = textViewValue2;
    this.textViewValue3 = textViewValue3;
    this.textViewValue4 = textViewValue4;
    this.textViewValue5 = textViewValue5;
  }

  /**
   * Returns the stored root with the narrower LinearLayout type, which is allowed because
   * ViewBinding declares getRoot as returning a View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's own layout_ attributes are not
   * resolved against any container; the caller must add the root somewhere itself.
   */
  @NonNull
  public static LayoutListCodeItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListCodeItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than
    // parent, and bind needs that root; a non-null parent still supplies layout parameters for it.
    View root = inflater.inflate(R.layout.layout_list_code_item_row, parent, false);
    // Attaching by hand keeps the returned view the layout root; with attachToParent true and a
    // null parent, addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static LayoutListCodeItemRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup fails, the labelled block is left with id still
    // set, and that is how the error names the view that was not found.
    int id;
    // Each failed lookup uses break to jump straight to the error code after this block, and the
    // block's only normal exit is the return at its end. Lookups run in a fixed order, so when
    // several views are missing only the first is reported: a layout lacking both button_Value2
    // and textView_Key4 reports button_Value2.
    missingId: {
      id = R.id.button_Value1;
      // findViewById checks rootView and all its descendants, so these views may sit at any depth
      // under the root.
      LinearLayout buttonValue1 = (LinearLayout) rootView.findViewById(id);
      if (buttonValue1 == null) {
        break missingId;
      }

      id = R.id.button_Value2;
      LinearLayout buttonValue2 = (LinearLayout) rootView.findViewById(id);
      if (buttonValue2 == null) {
        break missingId;
      }

      id = R.id.button_Value3;
      LinearLayout buttonValue3 = (LinearLayout) rootView.findViewById(id);
      if (buttonValue3 == null) {
        break missingId;
      }

      id = R.id.button_Value4;
      LinearLayout buttonValue4 = (LinearLayout) rootView.findViewById(id);
      if (buttonValue4 == null) {
        break missingId;
      }

      id = R.id.button_Value5;
      LinearLayout buttonValue5 = (LinearLayout) rootView.findViewById(id);
      if (buttonValue5 == null) {
        break missingId;
      }

      id = R.id.imageView_Value1;
      ImageView imageViewValue1 = (ImageView) rootView.findViewById(id);
      if (imageViewValue1 == null) {
        break missingId;
      }

      id = R.id.imageView_Value2;
      ImageView imageViewValue2 = (ImageView) rootView.findViewById(id);
      if (imageViewValue2 == null) {
        break missingId;
      }

      id = R.id.imageView_Value3;
      ImageView imageViewValue3 = (ImageView) rootView.findViewById(id);
      if (imageViewValue3 == null) {
        break missingId;
      }

      id = R.id.imageView_Value4;
      ImageView imageViewValue4 = (ImageView) rootView.findViewById(id);
      if (imageViewValue4 == null) {
        break missingId;
      }

      id = R.id.imageView_Value5;
      ImageView imageViewValue5 = (ImageView) rootView.findViewById(id);
      if (imageViewValue5 == null) {
        break missingId;
      }

      id = R.id.symbolView_Value1;
      SymbolView symbolViewValue1 = (SymbolView) rootView.findViewById(id);
      if (symbolViewValue1 == null) {
        break missingId;
      }

      id = R.id.symbolView_Value2;
      SymbolView symbolViewValue2 = (SymbolView) rootView.findViewById(id);
      if (symbolViewValue2 == null) {
        break missingId;
      }

      id = R.id.symbolView_Value3;
      SymbolView symbolViewValue3 = (SymbolView) rootView.findViewById(id);
      if (symbolViewValue3 == null) {
        break missingId;
      }

      id = R.id.symbolView_Value4;
      SymbolView symbolViewValue4 = (SymbolView) rootView.findViewById(id);
      if (symbolViewValue4 == null) {
        break missingId;
      }

      id = R.id.symbolView_Value5;
      SymbolView symbolViewValue5 = (SymbolView) rootView.findViewById(id);
      if (symbolViewValue5 == null) {
        break missingId;
      }

      id = R.id.textView_Code1;
      TextView textViewCode1 = (TextView) rootView.findViewById(id);
      if (textViewCode1 == null) {
        break missingId;
      }

      id = R.id.textView_Code2;
      TextView textViewCode2 = (TextView) rootView.findViewById(id);
      if (textViewCode2 == null) {
        break missingId;
      }

      id = R.id.textView_Code3;
      TextView textViewCode3 = (TextView) rootView.findViewById(id);
      if (textViewCode3 == null) {
        break missingId;
      }

      id = R.id.textView_Code4;
      TextView textViewCode4 = (TextView) rootView.findViewById(id);
      if (textViewCode4 == null) {
        break missingId;
      }

      id = R.id.textView_Code5;
      TextView textViewCode5 = (TextView) rootView.findViewById(id);
      if (textViewCode5 == null) {
        break missingId;
      }

      id = R.id.textView_Key1;
      TextView textViewKey1 = (TextView) rootView.findViewById(id);
      if (textViewKey1 == null) {
        break missingId;
      }

      id = R.id.textView_Key2;
      TextView textViewKey2 = (TextView) rootView.findViewById(id);
      if (textViewKey2 == null) {
        break missingId;
      }

      id = R.id.textView_Key3;
      TextView textViewKey3 = (TextView) rootView.findViewById(id);
      if (textViewKey3 == null) {
        break missingId;
      }

      id = R.id.textView_Key4;
      TextView textViewKey4 = (TextView) rootView.findViewById(id);
      if (textViewKey4 == null) {
        break missingId;
      }

      id = R.id.textView_Key5;
      TextView textViewKey5 = (TextView) rootView.findViewById(id);
      if (textViewKey5 == null) {
        break missingId;
      }

      id = R.id.textView_Value1;
      TextView textViewValue1 = (TextView) rootView.findViewById(id);
      if (textViewValue1 == null) {
        break missingId;
      }

      id = R.id.textView_Value2;
      TextView textViewValue2 = (TextView) rootView.findViewById(id);
      if (textViewValue2 == null) {
        break missingId;
      }

      id = R.id.textView_Value3;
      TextView textViewValue3 = (TextView) rootView.findViewById(id);
      if (textViewValue3 == null) {
        break missingId;
      }

      id = R.id.textView_Value4;
      TextView textViewValue4 = (TextView) rootView.findViewById(id);
      if (textViewValue4 == null) {
        break missingId;
      }

      id = R.id.textView_Value5;
      TextView textViewValue5 = (TextView) rootView.findViewById(id);
      if (textViewValue5 == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the cast of rootView to LinearLayout
      // happens here, after the searches, so a wrong root type shows up as ClassCastException
      // rather than the missing-id message.
      return new LayoutListCodeItemRowBinding((LinearLayout) rootView, buttonValue1, buttonValue2,
          buttonValue3, buttonValue4, buttonValue5, imageViewValue1, imageViewValue2, imageViewValue3,
          imageViewValue4, imageViewValue5, symbolViewValue1, symbolViewValue2, symbolViewValue3,
          symbolViewValue4, symbolViewValue5, textViewCode1, textViewCode2, textViewCode3,
          textViewCode4, textViewCode5, textViewKey1, textViewKey2, textViewKey3, textViewKey4,
          textViewKey5, textViewValue1, textViewValue2, textViewValue3, textViewValue4,
          textViewValue5);
    }
    // getResourceName turns the failing id into its full package:type/entry resource name, so the
    // message names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind or of either inflate overload receive this exception when the layout lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
