/*
 * Binds the activity_mount_point_map_view layout to typed fields: a title bar, three image
 * buttons, a DrawMountPointView and six ViewStubs. inflate builds the tree and hands its root to
 * bind. bind resolves all eleven children by id in a fixed order, then either constructs the
 * binding or throws a NullPointerException naming the first id not found. The ViewStubs are kept
 * only as placeholder references, and nothing here inflates the layouts behind them.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;
import com.melvilor.network.DrawMountPointView;

public final class ActivityMountPointMapViewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind; getRoot returns this concrete type, so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageButton imageButtonMapType;

  @NonNull
  public final ImageButton imageButtonMoveCenter;

  @NonNull
  public final ImageButton imageButtonZoomAll;

  @NonNull
  public final DrawMountPointView mountPointView;

  /**
   * A ViewStub removes itself from the hierarchy when it is inflated, so afterwards this field
   * still points at the detached stub, not at the map view that replaced it; that view comes from
   * the return value of ViewStub.inflate().
   */
  @NonNull
  public final ViewStub viewStubMapBaidu;

  @NonNull
  public final ViewStub viewStubMapGoogle;

  @NonNull
  public final ViewStub viewStubMapGoogleTile;

  @NonNull
  public final ViewStub viewStubMapKorea;

  @NonNull
  public final ViewStub viewStubMapKoreaKakao;

  @NonNull
  public final ViewStub viewStubMapYandexMapkit;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance, which
   * keeps all eleven fields non-null.
   */
  private ActivityMountPointMapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageButton imageButtonMapType,
      @NonNull ImageButton imageButtonMoveCenter, @NonNull ImageButton imageButtonZoomAll,
      @NonNull DrawMountPointView mountPointView, @NonNull ViewStub viewStubMapBaidu,
      @NonNull ViewStub viewStubMapGoogle, @NonNull ViewStub viewStubMapGoogleTile,
      @NonNull ViewStub viewStubMapKorea, @NonNull ViewStub viewStubMapKoreaKakao,
      @NonNull ViewStub viewStubMapYandexMapkit) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.imageButtonMapType = imageButtonMapType;
    this.imageButtonMoveCenter = imageButtonMoveCenter;
    this.imageButtonZoomAll = imageButtonZoomAll;
    this.mountPointView = mountPointView;
    this.viewStubMapBaidu = viewStubMapBaidu;
    this.viewStubMapGoogle = viewStubMapGoogle;
    this.viewStubMapGoogleTile = viewStubMapGoogleTile;
    this.viewStubMapKorea = viewStubMapKorea;
    this.viewStubMapKoreaKakao = viewStubMapKoreaKakao;
    this.viewStubMapYandexMapkit = viewStubMapYandexMapkit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMountPointMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMountPointMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the inflated root itself instead of the parent, which
    // bind needs as its search root, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_mount_point_map_view, parent, false);
    if (attachToParent) {
      // The parent is added to only on request; a true flag together with a null parent fails on
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMountPointMapViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: if both imageButton_ZoomAll and
      // mountPointView were absent, id would still hold R.id.imageButton_ZoomAll at the break.
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageButton_MapType;
      ImageButton imageButtonMapType = (ImageButton) rootView.findViewById(id);
      if (imageButtonMapType == null) {
        break missingId;
      }

      id = R.id.imageButton_MoveCenter;
      ImageButton imageButtonMoveCenter = (ImageButton) rootView.findViewById(id);
      if (imageButtonMoveCenter == null) {
        break missingId;
      }

      id = R.id.imageButton_ZoomAll;
      ImageButton imageButtonZoomAll = (ImageButton) rootView.findViewById(id);
      if (imageButtonZoomAll == null) {
        break missingId;
      }

      id = R.id.mountPointView;
      // A view under this id that is not a DrawMountPointView throws ClassCastException here
      // instead of reaching the missing-view message.
      DrawMountPointView mountPointView = (DrawMountPointView) rootView.findViewById(id);
      if (mountPointView == null) {
        break missingId;
      }

      // Stubs are found as ViewStub objects only while they are uninflated, because an inflated
      // stub is no longer in the tree; bind therefore expects a freshly inflated layout.
      id = R.id.view_stub_map_baidu;
      ViewStub viewStubMapBaidu = (ViewStub) rootView.findViewById(id);
      if (viewStubMapBaidu == null) {
        break missingId;
      }

      id = R.id.view_stub_map_google;
      ViewStub viewStubMapGoogle = (ViewStub) rootView.findViewById(id);
      if (viewStubMapGoogle == null) {
        break missingId;
      }

      id = R.id.view_stub_map_google_tile;
      ViewStub viewStubMapGoogleTile = (ViewStub) rootView.findViewById(id);
      if (viewStubMapGoogleTile == null) {
        break missingId;
      }

      id = R.id.view_stub_map_korea;
      ViewStub viewStubMapKorea = (ViewStub) rootView.findViewById(id);
      if (viewStubMapKorea == null) {
        break missingId;
      }

      id = R.id.view_stub_map_korea_kakao;
      ViewStub viewStubMapKoreaKakao = (ViewStub) rootView.findViewById(id);
      if (viewStubMapKoreaKakao == null) {
        break missingId;
      }

      id = R.id.view_stub_map_yandex_mapkit;
      ViewStub viewStubMapYandexMapkit = (ViewStub) rootView.findViewById(id);
      if (viewStubMapYandexMapkit == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views; the cast requires the
      // layout root to be a RelativeLayout.
      return new ActivityMountPointMapViewBinding((RelativeLayout) rootView, customActivityTitle,
          imageButtonMapType, imageButtonMoveCenter, imageButtonZoomAll, mountPointView,
          viewStubMapBaidu, viewStubMapGoogle, viewStubMapGoogleTile, viewStubMapKorea,
          viewStubMapKoreaKakao, viewStubMapYandexMapkit);
    }
    // Converts the int id into its package:type/entry resource name so the exception text
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
