/*
 * Point element reported as the number type, holding an integer that starts at 1 and matching
 * another point only by object identity.
 */
package app.cad.element;

public class NumberElement extends AbstractPoint{

    public int number = 1;

    public NumberElement() {
        super();
    }

    @Override
    public ElementType2 getType() {
        return ElementType2.ELEMENT_TYPE_NUMBER;
    }

    @Override
    public boolean isSamePoint(final AbstractPoint pt){
        return this == pt;
    }
}
