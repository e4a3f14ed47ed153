/*
 * Wraps the photo sketch screen layout, a LinearLayout root holding a title, a sketch drawing
 * view, a tool menu, a data grid, three colour pickers, a checkbox, OK and cancel buttons and
 * eight container layouts. bind resolves all eighteen children by id in a fixed sequence and
 * throws NullPointerException naming the first one it cannot find, so no field of a returned
 * object is ever null. The two inflate overloads build the tree and then call bind, and getRoot
 * exposes the root that bind cast. The class stores references only and adds no behaviour of its
 * own.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.cad.sketch.DrawPhotoSketchView;
import com.melvilor.mapsurvey.R;

public final class ActivityPhotoSketchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkboxAutoMarkInfo;

  /**
   * One of three ColorPickerView fields, each bound to its own id (colorPickerView,
   * colorPickerView2, layerColorPickerView). They are distinct views even though they share a
   * type.
   */
  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final ColorPickerView colorPickerView2;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * This type comes from the sketch package rather than the base widget package. It is bound from
   * R.id.custom_photo_sketch_view, whose snake_case form differs from the field name.
   */
  @NonNull
  public final DrawPhotoSketchView customPhotoSketchView;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final ColorPickerView layerColorPickerView;

  @NonNull
  public final LinearLayout linearLayoutBackgroundColor;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final LinearLayout linearLayoutColorPickerView;

  @NonNull
  public final LinearLayout linearLayoutItemColor;

  @NonNull
  public final LinearLayout linearLayoutItemMark;

  @NonNull
  public final LinearLayout linearLayoutMenuBottom;

  @NonNull
  public final LinearLayout linearLayoutSubButton;

  @NonNull
  public final LinearLayout linearLayoutZoomAll;

  /**
   * Bound from R.id.tool_menu_bottom. This is the last lookup in bind, so it is reported only when
   * all seventeen earlier views exist.
   */
  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  /**
   * Several of the nineteen parameters share a type, so swapping two LinearLayout or
   * ColorPickerView arguments would still compile. Check the call in bind by position whenever
   * views are added.
   */
  private ActivityPhotoSketchBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull CheckBox checkboxAutoMarkInfo,
      @NonNull ColorPickerView colorPickerView, @NonNull ColorPickerView colorPickerView2,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawPhotoSketchView customPhotoSketchView, @NonNull GridView gridViewDataList,
      @NonNull ColorPickerView layerColorPickerView,
      @NonNull LinearLayout linearLayoutBackgroundColor, @NonNull LinearLayout linearLayoutBottom,
      @NonNull LinearLayout linearLayoutColorPickerView, @NonNull LinearLayout linearLayoutItemColor,
      @NonNull LinearLayout linearLayoutItemMark, @NonNull LinearLayout linearLayoutMenuBottom,
      @NonNull LinearLayout linearLayoutSubButton, @NonNull LinearLayout linearLayoutZoomAll,
      @NonNull CustomToolMenuHorizontal toolMenuBottom) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkboxAutoMarkInfo = checkboxAutoMarkInfo;
    this.colorPickerView = colorPickerView;
    this.colorPickerView2 = colorPickerView2;
    this.customActivityTitle = customActivityTitle;
    this.customPhotoSketchView = customPhotoSketchView;
    this.gridViewDataList = gridViewDataList;
    this.layerColorPickerView = layerColorPickerView;
    this.linearLayoutBackgroundColor = linearLayoutBackgroundColor;
    this.linearLayoutBottom = linearLayoutBottom;
    this.linearLayoutColorPickerView = linearLayoutColorPickerView;
    this.linearLayoutItemColor = linearLayoutItemColor;
    this.linearLayoutItemMark = linearLayoutItemMark;
    this.linearLayoutMenuBottom = linearLayoutMenuBottom;
    this.linearLayoutSubButton = linearLayoutSubButton;
    this.linearLayoutZoomAll = linearLayoutZoomAll;
    this.toolMenuBottom = toolMenuBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSketchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSketchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while the tree stays detached until the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_photo_sketch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSketchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so after any break id names the view that failed.
    // For example, if R.id.linearLayout_ItemMark is missing, the thirteen lookups before it
    // succeed and that id reaches the exception.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkbox_AutoMarkInfo;
      CheckBox checkboxAutoMarkInfo = rootView.findViewById(id);
      if (checkboxAutoMarkInfo == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so these views can sit at any depth under the
      // root. If an id occurs more than once, whichever match is found first is bound.
      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = rootView.findViewById(id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.colorPickerView2;
      ColorPickerView colorPickerView2 = rootView.findViewById(id);
      if (colorPickerView2 == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.custom_photo_sketch_view;
      DrawPhotoSketchView customPhotoSketchView = rootView.findViewById(id);
      if (customPhotoSketchView == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.layerColorPickerView;
      ColorPickerView layerColorPickerView = rootView.findViewById(id);
      if (layerColorPickerView == null) {
        break missingId;
      }

      // The eight LinearLayout containers from here on are all required. Removing any one of them
      // from the layout makes bind throw rather than leave its field empty.
      id = R.id.linearLayout_BackgroundColor;
      LinearLayout linearLayoutBackgroundColor = rootView.findViewById(id);
      if (linearLayoutBackgroundColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_ColorPickerView;
      LinearLayout linearLayoutColorPickerView = rootView.findViewById(id);
      if (linearLayoutColorPickerView == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemColor;
      LinearLayout linearLayoutItemColor = rootView.findViewById(id);
      if (linearLayoutItemColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemMark;
      LinearLayout linearLayoutItemMark = rootView.findViewById(id);
      if (linearLayoutItemMark == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuBottom;
      LinearLayout linearLayoutMenuBottom = rootView.findViewById(id);
      if (linearLayoutMenuBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_SubButton;
      LinearLayout linearLayoutSubButton = rootView.findViewById(id);
      if (linearLayoutSubButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ZoomAll;
      LinearLayout linearLayoutZoomAll = rootView.findViewById(id);
      if (linearLayoutZoomAll == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // has passed.
      return new ActivityPhotoSketchBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          checkboxAutoMarkInfo, colorPickerView, colorPickerView2, customActivityTitle,
          customPhotoSketchView, gridViewDataList, layerColorPickerView, linearLayoutBackgroundColor,
          linearLayoutBottom, linearLayoutColorPickerView, linearLayoutItemColor,
          linearLayoutItemMark, linearLayoutMenuBottom, linearLayoutSubButton, linearLayoutZoomAll,
          toolMenuBottom);
    }
    // Reached only through a break. The resource name, not the bare integer, goes into the
    // message, so the failing view can be found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
