package com.naver.maps.map.util;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.math.MathUtils;

import com.naver.maps.map.NaverMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 카메라 이동에 따라 지도에 보이는 {@link NaverMap}의 아이템의 변화를 추적하는 <code>ItemVisibilityTracker</code>
 * 입니다.
 */
@UiThread
@com.naver.maps.map.internal.c
public class ItemVisibilityTracker {

    /**
     * 표시 중인 아이템의 변화를 알리는 리스너입니다.
     */
    @com.naver.maps.map.internal.c
    public interface OnItemsChangedListener {

        /**
         * 표시 중인 아이템에 변화가 있는 경우 호출됩니다.
         *
         * @param appeared 지도에 표시된 아이템의 ID
         * @param disappeared 지도에서 사라진 아이템의 ID
         */
        @UiThread
        void onItemsChanged(@NonNull List<Long> appeared, @NonNull List<Long> disappeared);

    }

    /**
     * Always true, so the AssertionError checks below never run.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    @NonNull
    private final NaverMap.d cameraChangeListener
            = new NaverMap.d() {
        @Override
        public void a(int cause, boolean animated) {
            updateVisibleItems();
        }
    };

    @NonNull
    private final NaverMap.e cameraIdleListener
            = new NaverMap.e() {
        @Override
        public void onCameraIdle() {
            updateVisibleItems();
        }
    };

    @Nullable
    private OnItemsChangedListener listener;
    @Nullable
    private NaverMap map;

    private boolean listenOnChange;

    @NonNull
    private Set<Long> visibleIds = new HashSet<>();

    /**
     * minZoom is not checked against maxZoom here or in the setters.
     */
    @IntRange(from = 0, to = 21)
    private int minZoom = 0, maxZoom = 21;

    /**
     * Compares the ids visible now with the previous set. Ids still present are removed from the
     * old set, so whatever remains in it has disappeared. When no listener is set, the state is
     * still updated but no lists are built.
     */
    private void updateVisibleItems() {
        Set<Long> newVisibleIds = new HashSet<>();
        List<Long> appeared = listener == null ? null : new ArrayList<Long>();
        List<Long> disappeared = listener == null ? null : new ArrayList<Long>();
        if (map != null) {
            // 현재 줌 레벨을 정수로 자른 뒤 최소/최대 줌 범위로 제한하여 아이템을 조회합니다.
            for (long id : map.J(MathUtils.clamp((int) map.z().zoom, minZoom, maxZoom))) {
                if (!visibleIds.remove(id) && appeared != null) {
                    appeared.add(id);
                }
                newVisibleIds.add(id);
            }
        }
        if (disappeared != null) {
            disappeared.addAll(visibleIds);
        }
        visibleIds = newVisibleIds;

        if (listener != null) {
            if (!assertionsOff) {
                if (appeared == null) {
                    throw new AssertionError();
                }
                if (disappeared == null) {
                    throw new AssertionError();
                }
            }
            // The listener is called only when something actually changed.
            if (!appeared.isEmpty() || !disappeared.isEmpty()) {
                listener.onItemsChanged(appeared, disappeared);
            }
        }
    }

    /**
     * 현재 등록된 리스너가 있으면 반환합니다.
     *
     * @return <code>OnItemsChangedListener</code> 객체
     */
    @Nullable
    public OnItemsChangedListener getListener() {
        return listener;
    }

    /**
     * 현재 트래킹중인 <code>NaverMap</code> 객체가 있으면 반환합니다.
     *
     * @return <code>NaverMap</code> 객체
     */
    @Nullable
    public NaverMap getMap() {
        return map;
    }

    /**
     * 아이템을 조회할 때 적용하는 최대 줌을 반환합니다.
     *
     * @return 설정된 줌 값
     */
    @IntRange(from = 0, to = 21)
    public int getMaxZoom() {
        return maxZoom;
    }

    /**
     * 아이템을 조회할 때 적용하는 최소 줌을 반환합니다.
     *
     * @return 설정된 줌 값
     */
    @IntRange(from = 0, to = 21)
    public int getMinZoom() {
        return minZoom;
    }

    /**
     * 카메라 이벤트를 감지하는 방식을 리턴합니다.
     *
     * @return 카메라 이동 중 감지하려면 <code>true</code> 카메라 이동 완료 후 감지하려면 <code>false</code>
     */
    public boolean isListenOnChange() {
        return listenOnChange;
    }

    /**
     * 아이템 변화를 추적하기 위한 리스너를 설정합니다.
     *
     * @param listener 설정할 <code>OnItemsChangedListener</code>
     */
    public void setListener(@Nullable OnItemsChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 아이템의 가시성을 트래킹할 지도 객체를 설정합니다.
     *
     * @param map 설정할 <code>NaverMap</code> 객체
     */
    public void setMap(@Nullable NaverMap map) {
        // Registering the same map twice would add duplicate listeners, so that case returns
        // early.
        if (this.map == map) {
            return;
        }

        // The listener type removed must match the mode it was registered in, so this runs before
        // the old map is replaced.
        if (this.map != null) {
            if (listenOnChange) {
                this.map.v0(cameraChangeListener);
            } else {
                this.map.w0(cameraIdleListener);
            }
        }

        this.map = map;

        if (this.map != null) {
            if (listenOnChange) {
                this.map.i(cameraChangeListener);
            } else {
                this.map.j(cameraIdleListener);
            }
        }

        // Recomputes right away, so ids on the new map are reported as appeared and ids from the
        // old one as disappeared.
        updateVisibleItems();
    }

    /**
     * 아이템을 조회할 때 적용할 최대 줌을 설정합니다.
     *
     * @param maxZoom 설정할 줌 값
     */
    public void setMaxZoom(@IntRange(from = 0, to = 21) int maxZoom) {
        if (this.maxZoom == maxZoom) {
            return;
        }
        this.maxZoom = maxZoom;
        if (map != null) {
            updateVisibleItems();
        }
    }

    /**
     * 아이템을 조회할 때 적용할 최소 줌을 설정합니다.
     *
     * @param minZoom 설정할 줌 값
     */
    public void setMinZoom(@IntRange(from = 0, to = 21) int minZoom) {
        if (this.minZoom == minZoom) {
            return;
        }
        this.minZoom = minZoom;
        if (map != null) {
            updateVisibleItems();
        }
    }

    /**
     * 카메라 이동 중에도 이벤트를 감지할지 설정합니다.
     * <p>
     * 카메라 제어 후 카메라 안정 상태에 아이템 가시성 감지를 하고 싶으면 이 옵션을 false로 설정합니다.
     * <p>
     * 기본적으로 이 옵션은 false입니다.
     *
     * @param listenOnChange 카메라 이동 중 감지하려면 <code>true</code> 카메라 이동 완료 후 감지하려면 <code>false</code>
     */
    public void setListenOnChange(boolean listenOnChange) {
        if (this.listenOnChange == listenOnChange) {
            return;
        }
        this.listenOnChange = listenOnChange;

        // Swaps which camera listener is registered so that exactly one stays attached to the map.
        if (map != null) {
            if (listenOnChange) {
                this.map.w0(cameraIdleListener);
                this.map.i(cameraChangeListener);
            } else {
                this.map.v0(cameraChangeListener);
                this.map.j(cameraIdleListener);
            }
        }
    }

}
