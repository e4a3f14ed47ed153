/*
 * Supplies a list of CAD point entities from any provider.
 */
package com.melvilor.cad.three_dimensional;

import java.util.ArrayList;

import app.cad.element.PointEntity;

public interface PointSource
{
    ArrayList<PointEntity> getItems();
}
