/*
 * Point-like element holding an angle that defaults to 0; isSamePoint matches only the very same
 * instance.
 */
package app.cad.element;

// 角度元素
public class AngleElement extends AbstractPoint {
    // 角度
    public double angle = 0.0;

    @Override
    public ElementType2 getType() {
        return ElementType2.ELEMENT_TYPE_ANGLE;
    }

    @Override
    public boolean isSamePoint(AbstractPoint otherPoint) {
        return (this == otherPoint);
    }
}
