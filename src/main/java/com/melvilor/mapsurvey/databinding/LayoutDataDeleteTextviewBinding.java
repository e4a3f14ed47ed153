/*
 * Wraps the views of the layout_data_delete_textview layout in one object. inflate builds the view
 * tree and hands its root to bind, which finds three child views by id and passes them, with the
 * root, to the private constructor. bind either returns a complete binding or throws, so no caller
 * ever holds a binding with a null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/**
 * Use the static factory methods to inflate LayoutDataDeleteTextviewBinding from inflater of its
 * hosting Activity or Fragment. To inflate it in hosting Views use the static `inflate` method
 * e.g. LayoutDataDeleteTextviewBinding.inflate(LayoutInflater, ViewGroup, boolean) . To bind layouts from
 * existing hierarchies use LayoutDataDeleteTextviewBinding.bind(view) . To include the layout in
 * another one's hierarchy, inflate it using
 * LayoutDataDeleteTextviewBinding.inflate(LayoutInflater, parent, false) and fill the parent.
 */
public final class LayoutDataDeleteTextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Held as a LinearLayout because that is the type the lookup in bind assigns to, so a view of
   * another class under this id fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout imageButtonDelete;

  @NonNull
  public final TextView textValue;

  private LayoutDataDeleteTextviewBinding(@NonNull RelativeLayout rootView,
                                          @NonNull LinearLayout gridItemLayout,
                                          @NonNull LinearLayout imageButtonDelete,
                                          @NonNull TextView textValue) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.imageButtonDelete = imageButtonDelete;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDataDeleteTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDataDeleteTextviewBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given, so the parent only supplies LayoutParams and
    // the view is added just below; the parent must therefore be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_data_delete_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDataDeleteTextviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the return while id still holds the id
    // just tried, so the message names the first missing view in the order grid_item_layout,
    // imageButton_Delete, textView_Value.
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_Delete;
      LinearLayout imageButtonDelete = rootView.findViewById(id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView textValue = rootView.findViewById(id);
      if (textValue == null) {
        break missingId;
      }

      return new LayoutDataDeleteTextviewBinding((RelativeLayout) rootView, gridItemLayout,
          imageButtonDelete, textValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
