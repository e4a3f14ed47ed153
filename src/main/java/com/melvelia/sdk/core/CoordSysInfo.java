/*
 * Read-only holder of a list of Coord entries and a current coordinate-system index, both exposed
 * through getters.
 */
package com.melvelia.sdk.core;

import java.util.List;

public final class CoordSysInfo {
    private List<Coord> coords;

    private int currCoordSysIndex;

    private int servConfigStatus;

    public final List<Coord> getCoords() {
        return coords;
    }

    public final int getCurrCoordSysIndex() {
        return currCoordSysIndex;
    }
}
