/*
 * Binds the triangle net preview screen that has a 3D mode, under a RelativeLayout root. bind
 * finds fifteen views by id: the 2D DrawTriangleNetView, a RelativeLayout and a GLSurfaceView for
 * the 3D side, a Custom3DInfoView, left and right CustomToolMenu panels, four ImageButtons, three
 * LinearLayouts, and an elevation SeekBar with its TextView. If any one is absent, bind throws
 * instead of returning a partial binding. Both inflate overloads end in bind, and the caller
 * reaches every view through the final public fields.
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

import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.cad.three_dimensional.Custom3DInfoView;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.triangle.DrawTriangleNetView;

public final class LayoutTriangleNetPreview3dBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which returns the same RelativeLayout that
   * was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Custom3DInfoView infoView3D;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout elevationSettingLayout;

  @NonNull
  public final LinearLayout menuLeftRightLayout;

  @NonNull
  public final GLSurfaceView surfaceView;

  @NonNull
  public final SeekBar elevationSeekBar;

  @NonNull
  public final ImageButton heightButton;

  @NonNull
  public final TextView elevationTimesText;

  @NonNull
  public final ImageButton settingButton;

  @NonNull
  public final ImageButton showLeftButton;

  /**
   * Found under the id triangleNetView, the same id LayoutTriangleNetPreviewBinding uses for its
   * DrawTriangleNetView.
   */
  @NonNull
  public final DrawTriangleNetView triangleNetView;

  /**
   * Declared as a RelativeLayout, so the view with id triangleNet3DView must be a RelativeLayout
   * or a subclass of it.
   */
  @NonNull
  public final RelativeLayout triangleNet3DView;

  @NonNull
  public final CustomToolMenu leftToolMenu;

  @NonNull
  public final CustomToolMenu rightToolMenu;

  @NonNull
  public final ImageButton view3DButton;

  /**
   * Six parameters are ImageButtons, or four by type here plus three LinearLayouts, so swapping
   * two arguments of the same type in the call at the end of bind still compiles but puts the
   * wrong view in a field. Keep the call's argument order matched to this signature.
   */
  private LayoutTriangleNetPreview3dBinding(@NonNull RelativeLayout rootView,
      @NonNull Custom3DInfoView infoView3D, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout elevationSettingLayout, @NonNull LinearLayout menuLeftRightLayout,
      @NonNull GLSurfaceView surfaceView, @NonNull SeekBar elevationSeekBar,
      @NonNull ImageButton heightButton, @NonNull TextView elevationTimesText,
      @NonNull ImageButton settingButton, @NonNull ImageButton showLeftButton,
      @NonNull DrawTriangleNetView triangleNetView, @NonNull RelativeLayout triangleNet3DView,
      @NonNull CustomToolMenu leftToolMenu, @NonNull CustomToolMenu rightToolMenu,
      @NonNull ImageButton view3DButton) {
    this.rootView = rootView;
    this.infoView3D = infoView3D;
    this.bottomLayout = bottomLayout;
    this.elevationSettingLayout = elevationSettingLayout;
    this.menuLeftRightLayout = menuLeftRightLayout;
    this.surfaceView = surfaceView;
    this.elevationSeekBar = elevationSeekBar;
    this.heightButton = heightButton;
    this.elevationTimesText = elevationTimesText;
    this.settingButton = settingButton;
    this.showLeftButton = showLeftButton;
    this.triangleNetView = triangleNetView;
    this.triangleNet3DView = triangleNet3DView;
    this.leftToolMenu = leftToolMenu;
    this.rightToolMenu = rightToolMenu;
    this.view3DButton = view3DButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTriangleNetPreview3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTriangleNetPreview3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent. Attaching
    // is done by hand, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_triangle_net_preview_3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTriangleNetPreview3dBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run by id, not in field declaration order. id is set before each search, so a break
    // reports the first missing view in this sequence even if later ones are also missing.
    missingId: {
      id = R.id.custom_3d_info_view;
      Custom3DInfoView infoView3D = rootView.findViewById(id);
      if (infoView3D == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      // The assignment casts the found view to GLSurfaceView, so a view with this id but another
      // type throws ClassCastException rather than the missing-view exception.
      GLSurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.imageButton_Height;
      ImageButton heightButton = rootView.findViewById(id);
      if (heightButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Setting;
      ImageButton settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.imageButton_ShowLeft;
      ImageButton showLeftButton = rootView.findViewById(id);
      if (showLeftButton == null) {
        break missingId;
      }

      id = R.id.imageButton_View3D;
      ImageButton view3DButton = rootView.findViewById(id);
      if (view3DButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_elevation_setting;
      LinearLayout elevationSettingLayout = rootView.findViewById(id);
      if (elevationSettingLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout menuLeftRightLayout = rootView.findViewById(id);
      if (menuLeftRightLayout == null) {
        break missingId;
      }

      // The elevation SeekBar and its TextView are looked up separately. A layout that has one but
      // not the other still fails the whole bind.
      id = R.id.seekbar_elevation;
      SeekBar elevationSeekBar = rootView.findViewById(id);
      if (elevationSeekBar == null) {
        break missingId;
      }

      id = R.id.textView_elevation_times;
      TextView elevationTimesText = rootView.findViewById(id);
      if (elevationTimesText == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu leftToolMenu = rootView.findViewById(id);
      if (leftToolMenu == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu rightToolMenu = rootView.findViewById(id);
      if (rightToolMenu == null) {
        break missingId;
      }

      id = R.id.triangleNetView;
      DrawTriangleNetView triangleNetView = rootView.findViewById(id);
      if (triangleNetView == null) {
        break missingId;
      }

      id = R.id.triangleNetView3D;
      RelativeLayout triangleNet3DView = rootView.findViewById(id);
      if (triangleNet3DView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all fifteen lookups have succeeded, so a
      // wrongly typed root is found only when every child is present.
      return new LayoutTriangleNetPreview3dBinding((RelativeLayout) rootView, infoView3D,
          bottomLayout, elevationSettingLayout, menuLeftRightLayout, surfaceView, elevationSeekBar,
          heightButton, elevationTimesText, settingButton, showLeftButton, triangleNetView,
          triangleNet3DView, leftToolMenu, rightToolMenu, view3DButton);
    }
    // getResourceName turns the numeric id left by the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
