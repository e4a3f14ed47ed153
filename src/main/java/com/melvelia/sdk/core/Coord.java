/*
 * Read-only holder of an index, name and port, exposed only through getters; nothing here assigns
 * them.
 */
package com.melvelia.sdk.core;

public final class Coord {
    private int index;
    private String name;
    private int port;

    public final int getIndex() {
        return index;
    }

    public final String getName() {
        return name;
    }

    public final int getPort() {
        return port;
    }
}
