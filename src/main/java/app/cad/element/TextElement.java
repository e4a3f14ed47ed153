/*
 * Holds a text annotation point with its text, scale, origin, kind and subKind. isSamePoint
 * compares scale and origin within 0.0001 and the text exactly. getStyleIndex and getAlignment
 * derive values from kind, with kind 5 reading subKind as a 1–9 position.
 */
package app.cad.element;

public class TextElement extends AbstractPoint {
    public String text = "";
    public double scale = 1.0;
    public double originX = 0.0;
    public double originY = 0.0;
    public int kind = StyleType.VALUE_0;
    public int subKind = 0;

    public static class StyleType {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
    }

    /**
     * Values 1–9 are the subKind positions that kind 5 reads.
     */
    public static class ShapeType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
        public static final int VALUE_9 = 9;
    }

    public static class AnchorType {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    @Override
    public boolean isSamePoint(AbstractPoint pPoint) {
        if (this == pPoint) {
            return true;
        }
        // The type is checked first because the casts below treat any text-type point as a
        // TextElement.
        if (getType() != pPoint.getType()) {
            return false;
        }

        // A tolerance of 0.0001 counts scale 1.0 and 1.00005 as equal. Kind and subKind are not
        // compared.
        if (Math.abs((scale - ((TextElement) pPoint).scale)) >= 0.0001) {
            return false;
        }
        if (Math.abs((originX - ((TextElement) pPoint).originX)) >= 0.0001) {
            return false;
        }
        if (Math.abs((originY - ((TextElement) pPoint).originY)) >= 0.0001) {
            return false;
        }

        return text.equals(((TextElement) pPoint).text);
    }

    @Override
    public ElementType2 getType() {
        return ElementType2.ELEMENT_TYPE_TEXT;
    }

    // with kind 5 the column of the 3x3 position in subKind decides
    public int getStyleIndex() {
        // For example, subKind 6 gives 2 and subKind 8 gives 1. Subkinds 1, 4, 7 and any value
        // outside 1–9 give 0.
        if (this.kind == StyleType.VALUE_5) {
            switch (subKind) {
                case ShapeType.VALUE_3:
                case ShapeType.VALUE_6:
                case ShapeType.VALUE_9:
                    return 2;
                case ShapeType.VALUE_2:
                case ShapeType.VALUE_5:
                case ShapeType.VALUE_8:
                    return 1;
                default:
                    return 0;

            }
        }

        // Kind 4 maps to 1. Every other kind is returned as is, so kind 2 gives 2.
        if (this.kind == StyleType.VALUE_4) {
            return 1;
        }

        return this.kind;
    }

    // with kind 5 the row of the 3x3 position in subKind decides
    public int getAlignment() {
        // For example, subKind 4 gives 2 and subKind 7 gives 1. A value outside 1–9 gives
        // AnchorType.VALUE_1, which is 1.
        if (this.kind == StyleType.VALUE_5) {
            switch (subKind) {
                case ShapeType.VALUE_1:
                case ShapeType.VALUE_2:
                case ShapeType.VALUE_3:
                    return 3;
                case ShapeType.VALUE_4:
                case ShapeType.VALUE_5:
                case ShapeType.VALUE_6:
                    return 2;
                case ShapeType.VALUE_7:
                case ShapeType.VALUE_8:
                case ShapeType.VALUE_9:
                    return 1;
                default:
                    return AnchorType.VALUE_1;

            }
        }

        // Kind 4 maps to 2. For other kinds, subKind is returned unchanged.
        if (this.kind == StyleType.VALUE_4) {
            return 2;
        }

        return subKind;
    }

    /**
     * Copies only the text, origin and scale. Kind, subKind and anything inherited are left as
     * they were.
     */
    public void copyFrom(TextElement pElement) {
        text = pElement.text;
        originX = pElement.originX;
        scale = pElement.scale;
        originY = pElement.originY;
    }
}
