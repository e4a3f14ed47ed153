/*
 * Binds the activity_wifi_search layout, whose root is a LinearLayout, to four typed child views:
 * an OK button, a title and two list layouts. inflate builds the tree and passes it to bind, which
 * finds each view by id, and bind can also be used on a tree that already exists. All four
 * children are required. The first one found absent stops binding with a NullPointerException
 * carrying its resource name.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityWifiSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomTextViewListLayout availableList;

  /**
   * Has the same type as availableList, so only the ids keep the two apart.
   */
  @NonNull
  public final CustomTextViewListLayout connectedList;

  private ActivityWifiSearchBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomTextViewListLayout availableList,
      @NonNull CustomTextViewListLayout connectedList) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.activityTitle = activityTitle;
    this.availableList = availableList;
    this.connectedList = connectedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself, which bind needs.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_wifi_search, parent, false);
    // A true flag with a null parent throws here, so callers must supply a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      // Swapping these two ids would still compile and bind, because both lookups assign to the
      // same type.
      id = R.id.viewListLayoutAvailable;
      CustomTextViewListLayout availableList = rootView.findViewById(id);
      if (availableList == null) {
        break missingId;
      }

      id = R.id.viewListLayoutConnected;
      CustomTextViewListLayout connectedList = rootView.findViewById(id);
      if (connectedList == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new ActivityWifiSearchBinding((LinearLayout) rootView, buttonOk, activityTitle,
          availableList, connectedList);
    }
    // If button_OK is found but customActivityTitle is not, id equals R.id.customActivityTitle
    // here and its full resource name goes into the message. Views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
