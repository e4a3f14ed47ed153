/*
 * Identifies the instrument family by an integer code and converts codes back to constants,
 * returning TYPE_NULL for any code it does not know.
 */
package app.survey.model;

/**
 * Codes continue from the last explicit value, so TYPE_RENTALIX is 1 through TYPE_ALPHA at 4.
 */
public enum InstrumentType {
    TYPE_NULL(0), // 无类型
    TYPE_RENTALIX,
    TYPE_SOUTH,
    TYPE_FOIF,
    TYPE_ALPHA;

    private final int code;

    /**
     * Nested so the enum constructors can update it, which they could not do with a static field
     * of the enum itself.
     */
    private static class InstrumentTypeCounter{
        private static int nextOrdinal;
    }

    InstrumentType(){
        code = InstrumentTypeCounter.nextOrdinal++;
    }

    InstrumentType(int value){
        code = value;
        InstrumentTypeCounter.nextOrdinal = value + 1;
    }

    public static InstrumentType fromCode(int param) {
        InstrumentType[] elements = InstrumentType.class.getEnumConstants();
        // Index lookup works while codes equal positions; otherwise the loop searches by code.
        if (param < elements.length && param >= 0 && elements[param].code == param) {

            return elements[param];
        } else {
            for (InstrumentType v : elements) {
                if (v.code == param) {
                    return v;
                }
            }
        }
        return TYPE_NULL;
    }

    public int getCode() {
        return code;
    }
}
