/*
 * Serializable holder pointing at an entity, optionally with a style, a point and a polyline;
 * getEntity returns the polyline when set, otherwise the general entity.
 */
package app.cad.element;

import java.io.Serializable;

/// 实体引用
public class EntityRef implements Serializable
{
	public GraphicElement		style = null;
	
	public CadEntity			entity = null;

	public Point3D				point = null;

	public CadPolylineEntity			polyline = null;
	
	public CadEntity getEntity()
	{
		if (null != polyline)
		{
			return polyline;
		}
		return entity;
	}
};
