/*
 * Base contract for point types: tolerance-based equality plus a type tag.
 */
package app.cad.element;

public abstract class AbstractPoint
{
	public abstract boolean isSamePoint(AbstractPoint pt);

	public abstract ElementType2 getType();
}
