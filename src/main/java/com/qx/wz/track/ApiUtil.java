/*
 * Holds the API name string that TrackThread passes to the request signer when it creates a track.
 */
package com.qx.wz.track;

public final class ApiUtil {

    public static final String CRAETE_TRACK = "sdk.track.createTrack";


}
