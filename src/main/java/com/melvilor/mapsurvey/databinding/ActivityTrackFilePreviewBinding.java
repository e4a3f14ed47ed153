/*
 * Binds the activity_track_file_preview layout, whose root is a RelativeLayout, to sixteen child
 * views: two Buttons, a title, a DrawTrackView, two ImageButtons, a button row, a SeekBar with a
 * TextView, six ViewStub placeholders and a CustomWaittingLayout. Callers create it through
 * inflate, which always ends in bind, or call bind on an already inflated root. bind requires
 * every child to be present, stubs included, and fails on the first absent one. The binding
 * therefore has to be made while all six stubs are still in the view tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.project.track.DrawTrackView;

public final class ActivityTrackFilePreviewBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so the layout's top element must be a
   * RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonPlayBack;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final DrawTrackView drawTrackView;

  @NonNull
  public final ImageButton imageButtonMapType;

  @NonNull
  public final ImageButton imageButtonZoomAll;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final SeekBar seekbarSpeed;

  @NonNull
  public final TextView textViewSpeed;

  /**
   * The stub fields hold the ViewStub objects found at bind time. An inflated ViewStub removes
   * itself from its parent, so after that the field refers to a detached view, and the inflated
   * content has to be reached through the view that ViewStub.inflate returns.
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

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private: only bind constructs instances, and only after checking each argument for null.
   */
  private ActivityTrackFilePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExport, @NonNull Button buttonPlayBack,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull DrawTrackView drawTrackView,
      @NonNull ImageButton imageButtonMapType, @NonNull ImageButton imageButtonZoomAll,
      @NonNull LinearLayout linearLayoutButton, @NonNull SeekBar seekbarSpeed,
      @NonNull TextView textViewSpeed, @NonNull ViewStub viewStubMapBaidu,
      @NonNull ViewStub viewStubMapGoogle, @NonNull ViewStub viewStubMapGoogleTile,
      @NonNull ViewStub viewStubMapKorea, @NonNull ViewStub viewStubMapKoreaKakao,
      @NonNull ViewStub viewStubMapYandexMapkit, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonExport = buttonExport;
    this.buttonPlayBack = buttonPlayBack;
    this.customActivityTitle = customActivityTitle;
    this.drawTrackView = drawTrackView;
    this.imageButtonMapType = imageButtonMapType;
    this.imageButtonZoomAll = imageButtonZoomAll;
    this.linearLayoutButton = linearLayoutButton;
    this.seekbarSpeed = seekbarSpeed;
    this.textViewSpeed = textViewSpeed;
    this.viewStubMapBaidu = viewStubMapBaidu;
    this.viewStubMapGoogle = viewStubMapGoogle;
    this.viewStubMapGoogleTile = viewStubMapGoogleTile;
    this.viewStubMapKorea = viewStubMapKorea;
    this.viewStubMapKoreaKakao = viewStubMapKoreaKakao;
    this.viewStubMapYandexMapkit = viewStubMapYandexMapkit;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no container layout params; the caller
    // must add getRoot() to the screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root; attaching, if
    // requested, happens only in the next step.
    View root = inflater.inflate(R.layout.activity_track_file_preview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackFilePreviewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_PlayBack;
      Button buttonPlayBack = rootView.findViewById(id);
      if (buttonPlayBack == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawTrackView;
      DrawTrackView drawTrackView = rootView.findViewById(id);
      if (drawTrackView == null) {
        break missingId;
      }

      id = R.id.imageButton_MapType;
      ImageButton imageButtonMapType = rootView.findViewById(id);
      if (imageButtonMapType == null) {
        break missingId;
      }

      id = R.id.imageButton_ZoomAll;
      ImageButton imageButtonZoomAll = rootView.findViewById(id);
      if (imageButtonZoomAll == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // An id that exists in R but is absent from this layout still compiles; the mismatch shows
      // up only at runtime as the exception at the end of bind.
      id = R.id.seekbar_speed;
      SeekBar seekbarSpeed = rootView.findViewById(id);
      if (seekbarSpeed == null) {
        break missingId;
      }

      id = R.id.textView_Speed;
      TextView textViewSpeed = rootView.findViewById(id);
      if (textViewSpeed == null) {
        break missingId;
      }

      // Stubs are looked up like ordinary views. If any stub was inflated before bind runs, it is
      // no longer in the tree, and bind throws for that stub's id.
      id = R.id.view_stub_map_baidu;
      ViewStub viewStubMapBaidu = rootView.findViewById(id);
      if (viewStubMapBaidu == null) {
        break missingId;
      }

      id = R.id.view_stub_map_google;
      ViewStub viewStubMapGoogle = rootView.findViewById(id);
      if (viewStubMapGoogle == null) {
        break missingId;
      }

      id = R.id.view_stub_map_google_tile;
      ViewStub viewStubMapGoogleTile = rootView.findViewById(id);
      if (viewStubMapGoogleTile == null) {
        break missingId;
      }

      id = R.id.view_stub_map_korea;
      ViewStub viewStubMapKorea = rootView.findViewById(id);
      if (viewStubMapKorea == null) {
        break missingId;
      }

      id = R.id.view_stub_map_korea_kakao;
      ViewStub viewStubMapKoreaKakao = rootView.findViewById(id);
      if (viewStubMapKoreaKakao == null) {
        break missingId;
      }

      id = R.id.view_stub_map_yandex_mapkit;
      ViewStub viewStubMapYandexMapkit = rootView.findViewById(id);
      if (viewStubMapYandexMapkit == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivityTrackFilePreviewBinding((RelativeLayout) rootView, buttonExport,
          buttonPlayBack, customActivityTitle, drawTrackView, imageButtonMapType, imageButtonZoomAll,
          linearLayoutButton, seekbarSpeed, textViewSpeed, viewStubMapBaidu, viewStubMapGoogle,
          viewStubMapGoogleTile, viewStubMapKorea, viewStubMapKoreaKakao, viewStubMapYandexMapkit,
          waittingLayout);
    }
    // id holds the last value assigned before the break. For example, when the fifteen earlier
    // views are found but waittingLayout is not, the message names R.id.waittingLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
