/*
 * Binds the activity_cad_view_3d layout to one object holding its thirteen required child views as
 * typed final fields, so the GL surface, elevation controls, tool menus and buttons can be used
 * without repeated lookups. Both static inflate methods end in bind, and bind can also be called
 * directly on a view that is already inflated. bind looks up each id in field order, stops at the
 * first one it cannot find and throws, so an instance only exists once every view has been found.
 * getRoot returns the root as a RelativeLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.cad.three_dimensional.Custom3DInfoView;
import com.melvilor.mapsurvey.R;

/**
 * Immutable holder: every field is final and set once in the private constructor, so bind is the
 * only way to get an instance.
 */
public final class ActivityCadView3dBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout to match the cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Custom3DInfoView custom3DInfoView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The binding only stores this reference; it sets no renderer and forwards no pause or resume
   * calls to the surface.
   */
  @NonNull
  public final GLSurfaceView glSurfaceView;

  @NonNull
  public final ImageButton imageButtonHeight;

  @NonNull
  public final ImageButton imageButtonSetting;

  @NonNull
  public final ImageButton imageButtonShowLeft;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final LinearLayout linearLayoutElevationSetting;

  @NonNull
  public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull
  public final SeekBar seekbarElevation;

  @NonNull
  public final TextView textViewElevationTimes;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  @NonNull
  public final CustomToolMenu toolMenuRight;

  private ActivityCadView3dBinding(@NonNull RelativeLayout rootView,
      @NonNull Custom3DInfoView custom3DInfoView, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull GLSurfaceView glSurfaceView, @NonNull ImageButton imageButtonHeight,
      @NonNull ImageButton imageButtonSetting, @NonNull ImageButton imageButtonShowLeft,
      @NonNull LinearLayout linearLayoutBottom, @NonNull LinearLayout linearLayoutElevationSetting,
      @NonNull LinearLayout linearLayoutMenuLeftRight, @NonNull SeekBar seekbarElevation,
      @NonNull TextView textViewElevationTimes, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomToolMenu toolMenuRight) {
    this.rootView = rootView;
    this.custom3DInfoView = custom3DInfoView;
    this.customActivityTitle = customActivityTitle;
    this.glSurfaceView = glSurfaceView;
    this.imageButtonHeight = imageButtonHeight;
    this.imageButtonSetting = imageButtonSetting;
    this.imageButtonShowLeft = imageButtonShowLeft;
    this.linearLayoutBottom = linearLayoutBottom;
    this.linearLayoutElevationSetting = linearLayoutElevationSetting;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.seekbarElevation = seekbarElevation;
    this.textViewElevationTimes = textViewElevationTimes;
    this.toolMenuLeft = toolMenuLeft;
    this.toolMenuRight = toolMenuRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityCadView3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the view by hand, so bind receives the
   * layout's own root rather than the parent; when attachToParent is true, parent must not be
   * null.
   */
  @NonNull
  public static ActivityCadView3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here still lets the inflater build layout params for the root from the
    // parent's type, even though the view is not attached yet.
    View root = inflater.inflate(R.layout.activity_cad_view_3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, not only one made by inflate; the root itself
   * must be a RelativeLayout or the cast below throws ClassCastException.
   */
  @NonNull
  public static ActivityCadView3dBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that failed:
    // if only gl_surface_view is absent, the first two lookups pass, id stays at gl_surface_view,
    // and that name goes into the exception.
    missingId: {
      id = R.id.custom_3d_info_view;
      Custom3DInfoView custom3DInfoView = rootView.findViewById(id);
      if (custom3DInfoView == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      GLSurfaceView glSurfaceView = rootView.findViewById(id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.imageButton_Height;
      ImageButton imageButtonHeight = rootView.findViewById(id);
      if (imageButtonHeight == null) {
        break missingId;
      }

      id = R.id.imageButton_Setting;
      ImageButton imageButtonSetting = rootView.findViewById(id);
      if (imageButtonSetting == null) {
        break missingId;
      }

      id = R.id.imageButton_ShowLeft;
      ImageButton imageButtonShowLeft = rootView.findViewById(id);
      if (imageButtonShowLeft == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_elevation_setting;
      LinearLayout linearLayoutElevationSetting = rootView.findViewById(id);
      if (linearLayoutElevationSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = rootView.findViewById(id);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.seekbar_elevation;
      SeekBar seekbarElevation = rootView.findViewById(id);
      if (seekbarElevation == null) {
        break missingId;
      }

      id = R.id.textView_elevation_times;
      TextView textViewElevationTimes = rootView.findViewById(id);
      if (textViewElevationTimes == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu toolMenuRight = rootView.findViewById(id);
      if (toolMenuRight == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the arguments must stay in the
      // constructor's parameter order, because several share a type and a swap would still
      // compile.
      return new ActivityCadView3dBinding((RelativeLayout) rootView, custom3DInfoView,
          customActivityTitle, glSurfaceView, imageButtonHeight, imageButtonSetting,
          imageButtonShowLeft, linearLayoutBottom, linearLayoutElevationSetting,
          linearLayoutMenuLeftRight, seekbarElevation, textViewElevationTimes, toolMenuLeft,
          toolMenuRight);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
