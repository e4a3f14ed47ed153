/*
 * A mutable record of one entity: its engine handle (-1 until set), a label, an optional owning
 * block and a list of points.
 */
package com.melvilor.cad.mxcad;

import java.util.ArrayList;

import app.cad.element.CadBlockEntity;
import app.cad.element.Point3D;

public class EntityInfo
{
	public long handle = -1;

	public String			label = "";

	public CadBlockEntity	owner = null;

	public ArrayList<Point3D> children = new ArrayList<>();
}
