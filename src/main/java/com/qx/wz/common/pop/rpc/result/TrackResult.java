/*
 * Carries either a single Track as Result's typed data or a map of tracks keyed by Long, depending
 * on which constructor or setter is used.
 */
package com.qx.wz.common.pop.rpc.result;

import com.qx.wz.common.pop.rpc.dto.Track;

import java.util.Map;

public class TrackResult extends Result<Track> {

    /**
     * This field is package-private and is never copied: setTrackMap and the map constructor store
     * the caller's map itself, so later changes to that map show through here.
     */
    Map<Long, Track> trackMap;

    public TrackResult() {
    }

    public Map<Long, Track> getTrackMap() {
        return trackMap;
    }

    public void setTrackMap(Map<Long, Track> trackMap) {
        this.trackMap = trackMap;
    }

    public TrackResult(Track track) {
        super(track);
    }

    public TrackResult(int code, String message) {
        super(code, message);
    }

    public TrackResult(int code, String message, Track track) {
        super(code, message, track);
    }

    public TrackResult(Map<Long, Track> trackMap){
        this.trackMap = trackMap;
    }
}
