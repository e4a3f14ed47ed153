/*
 * A point entity that adds a radius and an angle, both of which copyFrom copies along with the
 * base point's fields.
 */
package app.cad.element;

/**
 * CAD点实体
 */
public class PointElement2 extends PointEntity
{	
	public double radius = 0.0;
	
	public double angle = 0.0;
	
	public void copyFrom(PointElement2 pEntity)
	{
		super.copyFrom(pEntity);
		
		radius = pEntity.radius;
		angle = pEntity.angle;
	}
	

	@Override
	public EntityType getType()
	{
		return EntityType.ENTITY_TYPE_POINT;
	}


}
