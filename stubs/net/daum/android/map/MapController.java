package net.daum.android.map;

import net.daum.mf.map.api.MapView;

/**
 * Stand-in for the Kakao (Daum) Map SDK v1's MapController (vendor SDK, never on Maven): the
 * current map view, through which zoom and screen positions are read.
 */
public class MapController {
    private static final MapController s_instance = new MapController();
    private MapView currentView;

    public static MapController getInstance() {
        return s_instance;
    }

    public void setCurrentView(MapView view) {
        currentView = view;
    }

    public MapView currentView() {
        return currentView;
    }

    public float getZoomLevelFloat() {
        return currentView == null ? 0 : currentView.getZoomLevelFloat();
    }
}
