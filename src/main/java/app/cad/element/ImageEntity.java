/*
 * Image element placed by offsets, scale and angle and tied to a file path. isSamePoint treats two
 * images as equal when types match, numeric fields agree within tolerances and paths are equal.
 * copyFrom copies those five fields.
 */
package app.cad.element;

public class ImageEntity extends AbstractPoint
{
	public String	path		= "";
    public double   offsetX     = -1.0;
    public double   offsetY     = -1.0;
    public double   scale       = 0.02;
    public double   angle       = 0.0;
	
	@Override
	public boolean isSamePoint(AbstractPoint otherPoint)
	{
		if (this == otherPoint)
			return true;

		// The type check must pass before the casts below, which treat the other element as an
		// ImageEntity.
		if (getType() != otherPoint.getType())
			return false;

		// Tolerances tighten from 1e-4 for offsets to 1e-6 for scale and 1e-8 for angle.
		if (Math.abs(offsetX - ((ImageEntity) otherPoint).offsetX) >= 0.0001)
			return false;

		if (Math.abs(offsetY - ((ImageEntity) otherPoint).offsetY) >= 0.0001)
			return false;

		if (Math.abs(scale - ((ImageEntity) otherPoint).scale) >= 0.000001)
			return false;

		if (Math.abs(angle - ((ImageEntity) otherPoint).angle) >= 0.00000001)
			return false;

		if (!path.equals(((ImageEntity) otherPoint).path))
			return false;

		return true;
	}
	
	@Override
	public ElementType2 getType()
	{
		return ElementType2.ELEMENT_TYPE_IMAGE;
	}

    public void copyFrom(ImageEntity imageEntity)
    {
        // The path reference is shared, which is harmless since Java strings are immutable.
        this.path = imageEntity.path;
        this.offsetX = imageEntity.offsetX;
        this.offsetY = imageEntity.offsetY;
        this.scale = imageEntity.scale;
        this.angle = imageEntity.angle;
    }
}
