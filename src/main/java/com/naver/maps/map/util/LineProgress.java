/*
 * Computes how far along a polyline a given point lies, as a fraction of the line's total measure.
 * Both public methods check their input and then hand an iterator of LatLng vertices to
 * computeProgress. calculateProgress passes the list's own iterator, while calculatePartsProgress
 * chains several vertex lists through NestedLatLngIterator so they are walked as one continuous
 * line. For each segment, projectOntoSegment clamps the query point onto that segment. The segment
 * whose clamped point gives the smallest intersection.d(toCoord) decides the result.
 */
package com.naver.maps.map.util;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.WebMercatorCoord;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 폴리라인으로 표현된 선 위의 지점이 진행도 몇 퍼센트에 위치하는지 계산하는 유틸리티 클래스입니다.
 */
@com.naver.maps.map.internal.c
public class LineProgress {

    private LineProgress() {}

    @FloatRange(from = 0f, to = 1f) // [0.0, 1.0]
    private static double computeProgress(@NonNull Iterator<LatLng> it, @NonNull LatLng point) {
        // An empty iterator can only come from calculatePartsProgress when every part is empty,
        // because calculateProgress rejects lists with fewer than two vertices.
        if (!it.hasNext()) {
            return 0;
        }
        // Here delta starts at infinity so the first segment always wins the comparison. total
        // accumulates d1 over every segment, and length holds the partial sum for the best segment
        // found so far.
        double delta = Double.POSITIVE_INFINITY, length = 0, total = 0;

        // Despite its name, toCoord holds the query point; the end of the current segment is
        // toPoint.
        WebMercatorCoord toCoord = WebMercatorCoord.e(point);
        LatLng from = it.next();
        WebMercatorCoord fromCoord = WebMercatorCoord.e(from);

        while (it.hasNext()) {
            LatLng to = it.next();
            WebMercatorCoord toPoint = WebMercatorCoord.e(to);

            // d1 adds this segment's contribution to total, so the result is measured in the units
            // of from.c, not in the projected coordinates.
            double d1 = from.c(to);

            WebMercatorCoord intersection = projectOntoSegment(fromCoord, toPoint, toCoord);
            double d2 = intersection.d(toCoord);

            // Because the comparison is strict, the earliest segment wins when two segments tie.
            if (d2 < delta) {
                delta = d2;

                double d1p = fromCoord.d(intersection);
                double d2p = fromCoord.d(toPoint);

                // The segment's d1 is scaled by the fraction d1p/d2p and added to the sum of the
                // earlier segments. For example, with total=10, d1=8, d1p=1 and d2p=4, length
                // becomes 10+2=12. When d2p is 0, nothing is added.
                length = (total + (d2p != 0 ? (d1p * d1 / d2p) : 0));
            }
            total += d1;
            from = to;
            fromCoord = toPoint;
        }
        // With a single vertex the loop never runs, so total stays 0 and the method returns 0
        // instead of dividing.
        return total != 0 ? (length / total) : 0;
    }

    /**
     * Projects the toCoord onto the fromCoord-toPoint segment.
     */
    @NonNull
    private static WebMercatorCoord projectOntoSegment(@NonNull WebMercatorCoord fromCoord,
                                                       @NonNull WebMercatorCoord toPoint,
                                                       @NonNull WebMercatorCoord toCoord) {
        // d1 here is the squared length of the segment, computed from the a and b components.
        double d1 = (fromCoord.a - toPoint.a) * (fromCoord.a - toPoint.a)
                + (fromCoord.b - toPoint.b) * (fromCoord.b - toPoint.b);
        if (d1 == 0) {
            // fromCoord와 toPoint가 같은 좌표에 있으므로 선분을 이루지 않습니다. - 그대로 fromCoord를 반환합니다.
            return fromCoord;
        }
        // u is the position of the projection along the segment. For from (0,0), to (4,0) and
        // point (1,3): d1=16, u=(1·4+3·0)/16=0.25, so the result is (1,0).
        double u = ((toCoord.a - fromCoord.a) * (toPoint.a - fromCoord.a)
                + (toCoord.b - fromCoord.b) * (toPoint.b - fromCoord.b)) / d1;
        // Clamping keeps the result on the segment. For the point (6,1) on the same segment,
        // u=24/16=1.5, so the method returns toPoint.
        if (u < 0) {
            return fromCoord;
        }
        if (u > 1) {
            return toPoint;
        }
        return new WebMercatorCoord(
                fromCoord.a + u * (toPoint.a - fromCoord.a),
                fromCoord.b + u * (toPoint.b - fromCoord.b)
        );
    }

    /**
     * 선 위의 지점이 진행도 몇 퍼센트에 위치하는지 계산합니다.
     *
     * @param coords 선 위의 좌표 리스트
     * @param point 계산을 하고자 하는 좌표
     * @return 진행도 [0.0, 1.0]
     */
    @FloatRange(from = 0f, to = 1f) // [0.0, 1.0]
    public static double calculateProgress(@NonNull List<LatLng> coords,
                                           @NonNull LatLng point) {
        // Requiring at least two vertices guarantees that at least one segment exists.
        if (coords.size() < 2) {
            throw new IllegalArgumentException("coords.size() < 2");
        }
        return computeProgress(coords.iterator(), point);
    }

    /**
     * This implements the raw Iterator, so next returns Object. It is passed to computeProgress as
     * an Iterator<LatLng> through an unchecked conversion, and every element it yields comes from
     * nextLatLng.
     */
    private static class NestedLatLngIterator implements Iterator {

        @NonNull
        private final List<List<LatLng>> parts;
        @NonNull
        private Iterator<LatLng> currentIterator;
        private int partIndex;

        public NestedLatLngIterator(@NonNull List<List<LatLng>> parts) {
            this.parts = parts;
            // This line calls parts.get(0), so an empty list would throw here.
            // calculatePartsProgress rejects an empty list before construction.
            this.currentIterator = parts.get(0).iterator();
        }

        public LatLng nextLatLng() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return currentIterator.next();
        }

        @Override
        public boolean hasNext() {
            // Empty parts are skipped. For parts [[A],[],[B]], after A the index moves past the
            // empty list and stops at B. The last vertex of one part and the first vertex of the
            // next therefore form a segment.
            while (true) {
                if (currentIterator.hasNext()) {
                    return true;
                }
                if (++partIndex < parts.size()) {
                    currentIterator = parts.get(partIndex).iterator();
                } else {
                    return false;
                }
            }
        }

        @Override
        public Object next() {
            return nextLatLng();
        }

        @Override
        public void remove() {
            // The iterator is read-only.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * 여러 개의 부분 집합으로 구성된 선 위의 지점이 진행도 몇 퍼센트에 위치하는지 계산합니다.
     *
     * @param coordParts 선을 구성하는 부분 집합 리스트
     * @param point 계산을 하고자 하는 좌표
     * @return 진행도 [0.0, 1.0]
     */
    @FloatRange(from = 0f, to = 1f) // [0.0, 1.0]
    public static double calculatePartsProgress(@NonNull List<List<LatLng>> coordParts,
                                                @NonNull LatLng point) {
        // A non-empty list whose parts are all empty still passes this check and yields 0.
        if (coordParts.isEmpty()) {
            throw new IllegalArgumentException("coordParts is empty");
        }
        return computeProgress(new NestedLatLngIterator(coordParts), point);
    }

}
