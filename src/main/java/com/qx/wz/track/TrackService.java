/*
 * Declares no methods. TrackThread keeps a field of this type.
 */
package com.qx.wz.track;

public interface TrackService {
}
