/*
 * Keeps direct references to the views of the layer-setting layout, so callers can reach them
 * without doing their own lookups. Both inflate overloads build the layout and pass its root to
 * bind. bind looks up thirteen views by id and throws a NullPointerException naming the first id
 * it cannot find; otherwise it passes the root and every found view to the private constructor.
 * getRoot returns that same root, so a caller that inflated without attaching must add it to a
 * container itself.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so an instance can only come from bind. All fields are final, and
 * bind rejects any null lookup, so none of them is ever null.
 */
public final class FragmentMxCadLayerSettingBinding implements ViewBinding {
  /**
   * This is the top view of the layout, reachable only through getRoot. bind casts the view it
   * receives to LinearLayout, so the layout's root element must be a LinearLayout or a subclass of
   * it.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView cancelText;

  @NonNull public final TextView deleteText;

  @NonNull public final CheckBox selectAllCheckBox;

  @NonNull public final TextView shareText;

  @NonNull public final GridView dataList;

  /**
   * The field is a LinearLayout, not a Button. The view with id imageButton_Display must be a
   * LinearLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull public final LinearLayout displayButton;

  @NonNull public final LinearLayout lockButton;

  @NonNull public final LinearLayout sortButton;

  @NonNull public final ImageView displayImage;

  @NonNull public final ImageView lockImage;

  @NonNull public final ImageView sortImage;

  @NonNull public final RelativeLayout batchLayout;

  @NonNull public final TextView titleText;

  /**
   * The constructor only stores what bind found and does no checks of its own. Any caller must
   * pass views already known to be non-null.
   */
  private FragmentMxCadLayerSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView deleteText,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareText,
      @NonNull GridView dataList, @NonNull LinearLayout displayButton,
      @NonNull LinearLayout lockButton, @NonNull LinearLayout sortButton,
      @NonNull ImageView displayImage, @NonNull ImageView lockImage, @NonNull ImageView sortImage,
      @NonNull RelativeLayout batchLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareText = shareText;
    this.dataList = dataList;
    this.displayButton = displayButton;
    this.lockButton = lockButton;
    this.sortButton = sortButton;
    this.displayImage = displayImage;
    this.lockImage = lockImage;
    this.sortImage = sortImage;
    this.batchLayout = batchLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMxCadLayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMxCadLayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose. With true, LayoutInflater would return the parent instead
    // of the layout's own root, and bind would then search and cast the wrong view. The parent is
    // still passed so that layout params are created for that container.
    View root = inflater.inflate(R.layout.fragment_mx_cad_layer_setting, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMxCadLayerSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return below, leaving id set
    // to the id that was not found. Example: if button_Cancel and button_Delete are found but
    // button_Select_All is not, the error names button_Select_All and no later lookups run.
    missingId: {
      id = R.id.button_Cancel;
      // findViewById searches rootView and all its descendants. If two views share this id,
      // whichever the search reaches first is bound.
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataList = rootView.findViewById(id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      LinearLayout displayButton = rootView.findViewById(id);
      if (displayButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Lock;
      LinearLayout lockButton = rootView.findViewById(id);
      if (lockButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Sort;
      LinearLayout sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.imageView_Display;
      ImageView displayImage = rootView.findViewById(id);
      if (displayImage == null) {
        break missingId;
      }

      id = R.id.imageView_Lock;
      ImageView lockImage = rootView.findViewById(id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.imageView_Sort;
      ImageView sortImage = rootView.findViewById(id);
      if (sortImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This line runs only when all thirteen lookups succeed. The cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new FragmentMxCadLayerSettingBinding((LinearLayout) rootView, cancelText, deleteText,
          selectAllCheckBox, shareText, dataList, displayButton, lockButton, sortButton,
          displayImage, lockImage, sortImage, batchLayout, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
