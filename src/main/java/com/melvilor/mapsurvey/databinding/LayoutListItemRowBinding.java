/*
 * Binds layout_list_item_row, which has five numbered sets, each made of a LinearLayout container,
 * an ImageView under imageView_DeleteN and a TextView under textView_ValueN. inflate creates the
 * tree and calls bind. bind finds the fifteen required views by id and fails with
 * NullPointerException on the first one that is absent. It then passes the found views, with the
 * root, to the private constructor.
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
public final class LayoutListItemRowBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Containers found under button_Value1 to button_Value5; each numbered field comes from the id
   * with the same digit.
   */
  @NonNull public final LinearLayout buttonValue1;

  @NonNull public final LinearLayout buttonValue2;

  @NonNull public final LinearLayout buttonValue3;

  @NonNull public final LinearLayout buttonValue4;

  @NonNull public final LinearLayout buttonValue5;

  /**
   * Image views found under imageView_Delete1 to imageView_Delete5.
   */
  @NonNull public final ImageView imageViewDelete1;

  @NonNull public final ImageView imageViewDelete2;

  @NonNull public final ImageView imageViewDelete3;

  @NonNull public final ImageView imageViewDelete4;

  @NonNull public final ImageView imageViewDelete5;

  /**
   * Text views found under textView_Value1 to textView_Value5.
   */
  @NonNull public final TextView textViewValue1;

  @NonNull public final TextView textViewValue2;

  @NonNull public final TextView textViewValue3;

  @NonNull public final TextView textViewValue4;

  @NonNull public final TextView textViewValue5;

  /**
   * Private; bind builds an instance only after all fifteen views were found, so every field is
   * non-null.
   */
  private LayoutListItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonValue1, @NonNull LinearLayout buttonValue2,
      @NonNull LinearLayout buttonValue3, @NonNull LinearLayout buttonValue4,
      @NonNull LinearLayout buttonValue5, @NonNull ImageView imageViewDelete1,
      @NonNull ImageView imageViewDelete2, @NonNull ImageView imageViewDelete3,
      @NonNull ImageView imageViewDelete4, @NonNull ImageView imageViewDelete5,
      @NonNull TextView textViewValue1, @NonNull TextView textViewValue2,
      @NonNull TextView textViewValue3, @NonNull TextView textViewValue4,
      @NonNull TextView textViewValue5) {
    this.rootView = rootView;
    this.buttonValue1 = buttonValue1;
    this.buttonValue2 = buttonValue2;
    this.buttonValue3 = buttonValue3;
    this.buttonValue4 = buttonValue4;
    this.buttonValue5 = buttonValue5;
    this.imageViewDelete1 = imageViewDelete1;
    this.imageViewDelete2 = imageViewDelete2;
    this.imageViewDelete3 = imageViewDelete3;
    this.imageViewDelete4 = imageViewDelete4;
    this.imageViewDelete5 = imageViewDelete5;
    this.textViewValue1 = textViewValue1;
    this.textViewValue2 = textViewValue2;
    this.textViewValue3 = textViewValue3;
    this.textViewValue4 = textViewValue4;
    this.textViewValue5 = textViewValue5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; parent, if given, only shapes
    // its layout parameters here.
    View root = inflater.inflate(R.layout.layout_list_item_row, parent, false);
    // Attaching happens before bind, so on a missing view the root stays in parent; a null parent
    // with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListItemRowBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error after the block can name it.
    int id;
    // Lookups run in field order and the first null one breaks out; with textView_Value2 and
    // textView_Value5 both missing, only textView_Value2 is reported.
    missingId: {
      id = R.id.button_Value1;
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

      id = R.id.imageView_Delete5;
      ImageView imageViewDelete5 = (ImageView) rootView.findViewById(id);
      if (imageViewDelete5 == null) {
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

      // Reached only when all fifteen lookups succeeded; the root cast to LinearLayout runs only
      // at this point.
      return new LayoutListItemRowBinding((LinearLayout) rootView, buttonValue1, buttonValue2,
          buttonValue3, buttonValue4, buttonValue5, imageViewDelete1, imageViewDelete2,
          imageViewDelete3, imageViewDelete4, imageViewDelete5, textViewValue1, textViewValue2,
          textViewValue3, textViewValue4, textViewValue5);
    }
    // Turns the failing id into its full resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
