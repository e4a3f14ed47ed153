package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (a vendor analytics service, not served, not
 * rebuilt): events are kept in memory on this machine and never sent anywhere.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    private static PageMode s_pageMode = PageMode.AUTO;
    private static final List<String> s_events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        s_pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        synchronized (s_events) {
            s_events.add(eventId + (map == null ? "" : new HashMap<>(map).toString()));
        }
    }

    public static void onKillProcess(Context context) {
        synchronized (s_events) {
            s_events.clear();
        }
    }
}
