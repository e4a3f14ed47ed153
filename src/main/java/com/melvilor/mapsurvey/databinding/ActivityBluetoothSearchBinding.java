/*
 * Holds direct references to the views of the activity_bluetooth_search layout, so callers reach
 * them without repeated findViewById calls. Either inflate overload builds the view tree and hands
 * it to bind. bind looks up twelve required children and throws if any of them is absent.
 * Otherwise it builds the binding through the private constructor. The fields are final and set
 * once, so each binding points at the views of a single inflated tree, and getRoot returns that
 * tree's top LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomGridView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityBluetoothSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.button_Cancel but typed as TextView, so Button-specific API needs a cast;
   * deleteButton and shareButton are typed the same way.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomGridView dataListGridView;

  @NonNull
  public final CustomLabelLayout labelList;

  /**
   * Bound from R.id.linearLayout_Batch but assigned as a RelativeLayout, so the view in the layout
   * must be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout batchLayout;

  @NonNull
  public final LinearLayout bluetoothListLayout;

  @NonNull
  public final TextView searchTextView;

  @NonNull
  public final CustomTextViewListLayout availableListLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null; this constructor only stores references.
   */
  private ActivityBluetoothSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView deleteButton, @NonNull Button okButton,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomGridView dataListGridView,
      @NonNull CustomLabelLayout labelList, @NonNull RelativeLayout batchLayout,
      @NonNull LinearLayout bluetoothListLayout, @NonNull TextView searchTextView,
      @NonNull CustomTextViewListLayout availableListLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.okButton = okButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareButton = shareButton;
    this.activityTitle = activityTitle;
    this.dataListGridView = dataListGridView;
    this.labelList = labelList;
    this.batchLayout = batchLayout;
    this.bluetoothListLayout = bluetoothListLayout;
    this.searchTextView = searchTextView;
    this.availableListLayout = availableListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent only supplies LayoutParams for the
    // root; attaching, if wanted, is done by hand below.
    View root = inflater.inflate(R.layout.activity_bluetooth_search, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothSearchBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // while the success path returns from inside. The code after the block therefore runs only on
    // a miss. For example, if button_Cancel is found but button_Delete is not, the error names
    // button_Delete even when later views are also absent.
    missingId: {
      id = R.id.button_Cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      CustomGridView dataListGridView = rootView.findViewById(id);
      if (dataListGridView == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_BluetoothList;
      LinearLayout bluetoothListLayout = rootView.findViewById(id);
      if (bluetoothListLayout == null) {
        break missingId;
      }

      id = R.id.textView_Search;
      TextView searchTextView = rootView.findViewById(id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.viewListLayoutAvailable;
      CustomTextViewListLayout availableListLayout = rootView.findViewById(id);
      if (availableListLayout == null) {
        break missingId;
      }

      // The cast requires the tree's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBluetoothSearchBinding((LinearLayout) rootView, cancelButton,
          deleteButton, okButton, selectAllCheckBox, shareButton, activityTitle, dataListGridView,
          labelList, batchLayout, bluetoothListLayout, searchTextView, availableListLayout);
    }
    // Turns the integer ID into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
