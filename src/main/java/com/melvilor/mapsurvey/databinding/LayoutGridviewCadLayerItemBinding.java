/*
 * Holds direct references to twenty child views of one inflated layer grid item, so callers can
 * reach them after a single round of lookups. Both inflate overloads create the view tree and hand
 * it to bind, and bind can also be called on a tree inflated elsewhere. bind resolves every child
 * in a fixed order and passes them all to the private constructor, so an instance exists only when
 * every view was found. Besides the action rows and labels shared with similar item bindings, it
 * carries three ImageView handles and a layer name label that bind also requires.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewCadLayerItemBinding implements ViewBinding {
  /**
   * Returned as is by getRoot and never replaced; it is the view bind was given, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonApply;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Like every field here, this is final and non-null once construction finishes, because bind
   * never calls the constructor with a missing view.
   */
  @NonNull
  public final ImageView imageButtonActivated;

  @NonNull
  public final ImageView imageButtonDisplay;

  @NonNull
  public final ImageView imageButtonLock;

  /**
   * Typed only as View, while the three image handles above are ImageView, so image-specific calls
   * on it need a cast.
   */
  @NonNull
  public final View imageButtonStyle;

  @NonNull
  public final LinearLayout linearLayoutApply;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final TextView textViewApply;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewLayerName;

  @NonNull
  public final TextView textViewShare;

  /**
   * Only bind calls this constructor, after each lookup has been checked for null. Arguments are
   * stored in the order given, so bind's argument list must stay aligned with this parameter list
   * when views are added or removed.
   */
  private LayoutGridviewCadLayerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageButtonActivated, @NonNull ImageView imageButtonDisplay,
      @NonNull ImageView imageButtonLock, @NonNull View imageButtonStyle,
      @NonNull LinearLayout linearLayoutApply, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutShare, @NonNull TextView textViewApply,
      @NonNull TextView textViewDelete, @NonNull TextView textViewEdit,
      @NonNull TextView textViewLayerName, @NonNull TextView textViewShare) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageButtonActivated = imageButtonActivated;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageButtonLock = imageButtonLock;
    this.imageButtonStyle = imageButtonStyle;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewApply = textViewApply;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewLayerName = textViewLayerName;
    this.textViewShare = textViewShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout attributes on the root that depend on a container take no
   * effect until the caller places the view in one.
   */
  @NonNull
  public static LayoutGridviewCadLayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCadLayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size layout params for that
    // parent while leaving the attach decision to the check below.
    View root = inflater.inflate(R.layout.layout_gridview_cad_layer_item, parent, false);
    // addView is called on parent without a null check, so a true attachToParent needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing or wrongly typed child makes this call throw, so inflate never returns a binding
    // with empty fields.
    return bind(root);
  }

  /**
   * Resolves all twenty children in the order of the blocks below. Each block records the id,
   * looks the view up and breaks out of the labeled block on null, so control reaches the throw at
   * the end with id naming the failed lookup. Assigning each result to a typed local also makes a
   * view of the wrong class fail with ClassCastException.
   */
  @NonNull
  public static LayoutGridviewCadLayerItemBinding bind(@NonNull View rootView) {
    // Always refreshed before a lookup, so it identifies the lookup that broke out of the block.
    int id;
    missingId: {
      id = R.id.button_Apply;
      LinearLayout buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      LinearLayout buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      LinearLayout buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_Share;
      LinearLayout buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      // These three lookups are required like the others; a layout that drops any of them makes
      // bind throw at this point, before the later ids are checked.
      id = R.id.imageButton_Activated;
      ImageView imageButtonActivated = rootView.findViewById(id);
      if (imageButtonActivated == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      ImageView imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageButton_Lock;
      ImageView imageButtonLock = rootView.findViewById(id);
      if (imageButtonLock == null) {
        break missingId;
      }

      id = R.id.imageButton_Style;
      View imageButtonStyle = rootView.findViewById(id);
      if (imageButtonStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Apply;
      LinearLayout linearLayoutApply = rootView.findViewById(id);
      if (linearLayoutApply == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delete;
      LinearLayout linearLayoutDelete = rootView.findViewById(id);
      if (linearLayoutDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout linearLayoutEdit = rootView.findViewById(id);
      if (linearLayoutEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_Apply;
      TextView textViewApply = rootView.findViewById(id);
      if (textViewApply == null) {
        break missingId;
      }

      id = R.id.textView_Delete;
      TextView textViewDelete = rootView.findViewById(id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.textView_Edit;
      TextView textViewEdit = rootView.findViewById(id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textView_Layer_Name;
      TextView textViewLayerName = rootView.findViewById(id);
      if (textViewLayerName == null) {
        break missingId;
      }

      id = R.id.textView_Share;
      TextView textViewShare = rootView.findViewById(id);
      if (textViewShare == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The cast fails with ClassCastException if the given
      // root is not a RelativeLayout, even when all children are present.
      return new LayoutGridviewCadLayerItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, checkButtonValue, gridItemLayout,
          imageButtonActivated, imageButtonDisplay, imageButtonLock, imageButtonStyle,
          linearLayoutApply, linearLayoutDelete, linearLayoutEdit, linearLayoutItemButton,
          linearLayoutShare, textViewApply, textViewDelete, textViewEdit, textViewLayerName,
          textViewShare);
    }
    // Example: if every view up to linearLayout_Share resolves but textView_Apply does not, id
    // equals R.id.textView_Apply and the message ends with that id's full resource name. Only the
    // first absent view is named, because the remaining lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
