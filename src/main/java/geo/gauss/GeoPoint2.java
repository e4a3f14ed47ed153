/*
 * Empty serializable type taken as forwardProject's first argument.
 */
package geo.gauss;

import java.io.Serializable;

public final class GeoPoint2 implements Serializable {
}
