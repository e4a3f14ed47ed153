/*
 * Holds eleven shared OverlayImage constants: eight colored marker icons and three cluster icons
 * for low, medium and high density. Each one is built once, when the class is initialized, by
 * passing a drawable resource ID to OverlayImage.f.
 */
package com.naver.maps.map.util;

import androidx.annotation.NonNull;

import com.naver.maps.map.R;
import com.naver.maps.map.overlay.OverlayImage;

/**
 * NaverMap SDK에서 제공하는 기본 Marker 아이콘입니다.
 */
@com.naver.maps.map.internal.c
public class DefaultMarkerIcons {

    /**
     * The private constructor blocks instantiation, so the icons can only be reached through the
     * static fields.
     */
    private DefaultMarkerIcons() {}

    /**
     * Because the field is static final, every caller reading it gets the same OverlayImage
     * reference, and the field can never be reassigned.
     */
    @NonNull
    public static final OverlayImage BLUE_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_blue);

    @NonNull
    public static final OverlayImage GRAY_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_gray);

    @NonNull
    public static final OverlayImage GREEN_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_green);

    @NonNull
    public static final OverlayImage LIGHT_BLUE_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_lightblue);

    @NonNull
    public static final OverlayImage PINK_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_pink);

    @NonNull
    public static final OverlayImage RED_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_red);

    @NonNull
    public static final OverlayImage YELLOW_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_yellow);

    @NonNull
    public static final OverlayImage BLACK_MARKER =
            OverlayImage.f(R.drawable.navermap_default_marker_icon_black);

    /**
     * The three cluster icons are set up in the same way as the markers and differ only in the
     * drawable resource they are built from.
     */
    @NonNull
    public static final OverlayImage LOW_DENSITY_CLUSTER_ICON =
            OverlayImage.f(R.drawable.navermap_default_cluster_icon_low_density);

    @NonNull
    public static final OverlayImage MEDIUM_DENSITY_CLUSTER_ICON =
            OverlayImage.f(R.drawable.navermap_default_cluster_icon_medium_density);

    @NonNull
    public static final OverlayImage HIGH_DENSITY_CLUSTER_ICON =
            OverlayImage.f(R.drawable.navermap_default_cluster_icon_high_density);

}
