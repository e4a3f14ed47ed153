/*
 * Binds layout_list_item_icon_row to typed view references. inflate builds the view tree and
 * passes its root to bind, which looks up sixteen required child views by id and gives them, with
 * the root, to the private constructor. The views form four numbered sets, and each set holds a
 * LinearLayout, an ImageView under imageView_DeleteN, an ImageView under imageView_ValueN and a
 * TextView under textView_ValueN. A lookup that returns null stops bind at once and raises
 * NullPointerException naming that id.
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

import com.melvilor.mapsurvey.R;

/** View Binding 类，根据指定布局文件生成对应的类。 */
public final class LayoutListItemIconRowBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts its argument to LinearLayout only
   * after all lookups pass.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Containers found under button_Value1 to button_Value4; the digit in each field matches the
   * digit in its id, as in every numbered group here.
   */
  @NonNull public final LinearLayout buttonValue1;

  @NonNull public final LinearLayout buttonValue2;

  @NonNull public final LinearLayout buttonValue3;

  @NonNull public final LinearLayout buttonValue4;

  /**
   * Image views found under imageView_Delete1 to imageView_Delete4, kept separate from the
   * imageView_Value ones below.
   */
  @NonNull public final ImageView imageViewDelete1;

  @NonNull public final ImageView imageViewDelete2;

  @NonNull public final ImageView imageViewDelete3;

  @NonNull public final ImageView imageViewDelete4;

  /**
   * Image views found under imageView_Value1 to imageView_Value4.
   */
  @NonNull public final ImageView imageViewValue1;

  @NonNull public final ImageView imageViewValue2;

  @NonNull public final ImageView imageViewValue3;

  @NonNull public final ImageView imageViewValue4;

  /**
   * Text views found under textView_Value1 to textView_Value4.
   */
  @NonNull public final TextView textViewValue1;

  @NonNull public final TextView textViewValue2;

  @NonNull public final TextView textViewValue3;

  @NonNull public final TextView textViewValue4;

  /**
   * Only bind calls this, and only once every view has been found, so no field of a built binding
   * is null.
   */
  private LayoutListItemIconRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonValue1, @NonNull LinearLayout buttonValue2,
      @NonNull LinearLayout buttonValue3, @NonNull LinearLayout buttonValue4,
      @NonNull ImageView imageViewDelete1, @NonNull ImageView imageViewDelete2,
      @NonNull ImageView imageViewDelete3, @NonNull ImageView imageViewDelete4,
      @NonNull ImageView imageViewValue1, @NonNull ImageView imageViewValue2,
      @NonNull ImageView imageViewValue3, @NonNull ImageView imageViewValue4,
      @NonNull TextView textViewValue1, @NonNull TextView textViewValue2,
      @NonNull TextView textViewValue3, @NonNull TextView textViewValue4) {
    this.rootView = rootView;
    this.buttonValue1 = buttonValue1;
    this.buttonValue2 = buttonValue2;
    this.buttonValue3 = buttonValue3;
    this.buttonValue4 = buttonValue4;
    this.imageViewDelete1 = imageViewDelete1;
    this.imageViewDelete2 = imageViewDelete2;
    this.imageViewDelete3 = imageViewDelete3;
    this.imageViewDelete4 = imageViewDelete4;
    this.imageViewValue1 = imageViewValue1;
    this.imageViewValue2 = imageViewValue2;
    this.imageViewValue3 = imageViewValue3;
    this.imageViewValue4 = imageViewValue4;
    this.textViewValue1 = textViewValue1;
    this.textViewValue2 = textViewValue2;
    this.textViewValue3 = textViewValue3;
    this.textViewValue4 = textViewValue4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, narrower than the View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static LayoutListItemIconRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container,
    // so the caller must add it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListItemIconRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root; a non-null parent still
    // provides layout parameters for it.
    View root = inflater.inflate(R.layout.layout_list_item_icon_row, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null; when it
      // succeeds, the root is attached before bind checks its children, so a later missing-view
      // error leaves it in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListItemIconRowBinding bind(@NonNull View rootView) {
    // Still holds the id of the failed lookup when the block is left by break.
    int id;
    // Any null lookup breaks out to the error path; checks run in the order of the fields, so with
    // both button_Value3 and textView_Value1 missing, the message names button_Value3.
    missingId: {
      id = R.id.button_Value1;
      // findViewById searches the root and everything below it, so nesting depth in the layout
      // does not matter.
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

      id = R.id.imageView_Delete1;
      ImageView imageViewDelete1 = (ImageView) rootView.findViewById(id);
      if (imageViewDelete1 == null) {
        break missingId;
      }

      id = R.id.imageView_Delete2;
      ImageView imageViewDelete2 = (ImageView) rootView.findViewById(id);
      if (imageViewDelete2 == null) {
        break missingId;
      }

      id = R.id.imageView_Delete3;
      ImageView imageViewDelete3 = (ImageView) rootView.findViewById(id);
      if (imageViewDelete3 == null) {
        break missingId;
      }

      id = R.id.imageView_Delete4;
      ImageView imageViewDelete4 = (ImageView) rootView.findViewById(id);
      if (imageViewDelete4 == null) {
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

      // Reached only when all sixteen lookups returned views; a root that is not a LinearLayout
      // fails with ClassCastException here.
      return new LayoutListItemIconRowBinding((LinearLayout) rootView, buttonValue1, buttonValue2,
          buttonValue3, buttonValue4, imageViewDelete1, imageViewDelete2, imageViewDelete3,
          imageViewDelete4, imageViewValue1, imageViewValue2, imageViewValue3, imageViewValue4,
          textViewValue1, textViewValue2, textViewValue3, textViewValue4);
    }
    // Converts the failing id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
