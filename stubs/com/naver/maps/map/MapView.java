package com.naver.maps.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Naver Map SDK's MapView (vendor SDK, only in Naver's own repository; draws no
 * map): holds the NaverMap, gives it the view's size and hands it to the ready callbacks once the
 * view is created. Some callers use the SDK's shrunk names: g = onCreate, f = getMapAsync,
 * h = onDestroy, i = onLowMemory, j = onPause, k = onResume, m = onStart, n = onStop.
 */
public class MapView extends FrameLayout {
    private final NaverMap map = new NaverMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.width = Math.max(w, 1);
        map.height = Math.max(h, 1);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void f(final j_2 callback) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(NaverMap naverMap) {
                callback.a(naverMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void g(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void onStart() {
    }

    public void m() {
        onStart();
    }

    public void onResume() {
    }

    public void k() {
        onResume();
    }

    public void onPause() {
    }

    public void j() {
        onPause();
    }

    public void onStop() {
    }

    public void n() {
        onStop();
    }

    public void onDestroy() {
    }

    public void h() {
        onDestroy();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void i() {
        onLowMemory();
    }
}
