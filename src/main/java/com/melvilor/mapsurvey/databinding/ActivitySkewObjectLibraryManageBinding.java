/*
 * Binds the activity_skew_object_library_manage layout to one object with a public final field per
 * view. The layout has a LinearLayout root holding a title, five buttons, a FrameLayout content
 * area and a ListView. The inflate overloads build the tree and pass its root to bind. bind looks
 * each id up under that root in a fixed order and either builds the binding through the private
 * constructor or throws a NullPointerException naming the first id not found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivitySkewObjectLibraryManageBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept as the LinearLayout type that bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final Button buttonMore;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final FrameLayout frameLayoutContent;

  @NonNull
  public final ListView listViewData;

  private ActivitySkewObjectLibraryManageBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonDelete, @NonNull Button buttonEdit,
      @NonNull Button buttonMore, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull FrameLayout frameLayoutContent,
      @NonNull ListView listViewData) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonMore = buttonMore;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.frameLayoutContent = frameLayoutContent;
    this.listViewData = listViewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkewObjectLibraryManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment, so the
    // returned root is not yet in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkewObjectLibraryManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent shape the layout params while still returning
    // the layout's own root, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_skew_object_library_manage, parent, false);
    // parent must be non-null here, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkewObjectLibraryManageBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Any lookup that returns null leaves the block early with id set to that id. With button_Add
    // checked first, a layout lacking both button_Add and listViewData reports button_Add.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      Button buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_more;
      Button buttonMore = rootView.findViewById(id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.frame_layout_content;
      FrameLayout frameLayoutContent = rootView.findViewById(id);
      if (frameLayoutContent == null) {
        break missingId;
      }

      id = R.id.listViewData;
      ListView listViewData = rootView.findViewById(id);
      if (listViewData == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; another root type throws ClassCastException
      // here.
      return new ActivitySkewObjectLibraryManageBinding((LinearLayout) rootView, buttonAdd,
          buttonDelete, buttonEdit, buttonMore, buttonOK, customActivityTitle, frameLayoutContent,
          listViewData);
    }
    // Converts the failed id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
