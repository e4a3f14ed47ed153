/*
 * Serializable holder for the central meridian, in radians, used by forwardProject.
 */
package geo.gauss;

import java.io.Serializable;

public final class CentralMeridian implements Serializable {
    public double centralMeridian = 1.9373154697137058;
}
