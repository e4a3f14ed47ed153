/*
 * Keeps all bounding box behavior of TileBoundsFormatterAlt under its own name.
 */
package com.melvilor.layer.wms;

public class Epsg5256TileProjection extends TileBoundsFormatterAlt {}
