package com.naver.maps.map.overlay;

/**
 * Stand-in for the Naver Map SDK's OverlayImage (vendor SDK, only in Naver's own repository): an
 * overlay's image, held as the drawable resource it is made from. Shrunk name: f = fromResource.
 */
public class OverlayImage {
    private final int resourceId;

    private OverlayImage(int resourceId) {
        this.resourceId = resourceId;
    }

    public static OverlayImage f(int resourceId) {
        return new OverlayImage(resourceId);
    }
}
