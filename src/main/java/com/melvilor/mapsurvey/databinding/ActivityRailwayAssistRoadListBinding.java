/*
 * Binds the views of the activity_railway_assist_road_list layout, rooted in a LinearLayout, to
 * final fields. Both inflate overloads build the view tree and pass its root to bind. Bind looks
 * up eight views by id in a fixed order and hands them to the private constructor. The fields then
 * refer to the same view objects that are in the inflated tree.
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

public final class ActivityRailwayAssistRoadListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonStakeout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final FrameLayout frameLayoutContent;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final ListView listViewData;

  @NonNull
  public final LinearLayout lt;

  /**
   * Private, so bind is the only way to get an instance; every field is final, so a binding never
   * switches to other views.
   */
  private ActivityRailwayAssistRoadListBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonDelete, @NonNull Button buttonStakeout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull FrameLayout frameLayoutContent,
      @NonNull LinearLayout layoutFunctionNormal, @NonNull ListView listViewData,
      @NonNull LinearLayout lt) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonDelete = buttonDelete;
    this.buttonStakeout = buttonStakeout;
    this.customActivityTitle = customActivityTitle;
    this.frameLayoutContent = frameLayoutContent;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.listViewData = listViewData;
    this.lt = lt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRailwayAssistRoadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRailwayAssistRoadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, not parent,
    // which is what bind expects; parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_railway_assist_road_list, parent, false);
    // Attaching needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRailwayAssistRoadListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.button_Add;
      // findViewById searches rootView and its descendants; the result is cast to the local's
      // type, so a view of another class under this id raises ClassCastException.
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Stakeout;
      Button buttonStakeout = rootView.findViewById(id);
      if (buttonStakeout == null) {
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

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.listViewData;
      ListView listViewData = rootView.findViewById(id);
      if (listViewData == null) {
        break missingId;
      }

      id = R.id.lt;
      LinearLayout lt = rootView.findViewById(id);
      if (lt == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityRailwayAssistRoadListBinding((LinearLayout) rootView, buttonAdd,
          buttonDelete, buttonStakeout, customActivityTitle, frameLayoutContent,
          layoutFunctionNormal, listViewData, lt);
    }
    // Reached only through break, with id left at the failed lookup. If button_Delete and lt are
    // both absent, the search stops at button_Delete, second in order, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
