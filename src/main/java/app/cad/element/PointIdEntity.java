/*
 * A 3D point tagged as an ID point, with an index that stays -1 until assigned.
 */
package app.cad.element;

public class PointIdEntity extends Point3D
{
	public int	index	= -1;

	@Override
	public ElementType2 getType()
	{
		return ElementType2.ELEMENT_TYPE_ID_POINT;
	}
}
