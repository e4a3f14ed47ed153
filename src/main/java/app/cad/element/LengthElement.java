/*
 * A point element typed as a length, with a scale that defaults to 1.0 and equal only to itself.
 */
package app.cad.element;

//长度元素
public class LengthElement extends AbstractPoint{
	
	public double    scale = 1.0;
	
	@Override
	public ElementType2 getType() {
		return ElementType2.ELEMENT_TYPE_LENGTH;
	}

	@Override
	public boolean isSamePoint(AbstractPoint pt) {
		return this == pt;
	}
}
