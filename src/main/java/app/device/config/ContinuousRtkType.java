/*
 * Maps continuous-RTK type codes (-1, 0, 10, 11, 12) to constants, falling back to
 * TYPE_CONT_RTK_NULL for unknown codes.
 */
package app.device.config;

public enum ContinuousRtkType {
    TYPE_CONT_RTK_NULL(-1),
    TYPE_CONT_RTK_NONE(0),
    TYPE_CONT_RTK_ARTK(10),
    TYPE_CONT_RTK_XFILL(11),
    TYPE_CONT_RTK_RTKASSIS(12);

    private final int code;

    private ContinuousRtkType() {
        this.code = ContinuousRtkType.OrdinalCounter.nextOrdinal++;
    }

    private ContinuousRtkType(int code) {
        this.code = code;
        ContinuousRtkType.OrdinalCounter.nextOrdinal = code + 1;
    }

    public static ContinuousRtkType fromCode(int nValue) {
        ContinuousRtkType[] contRtkTypeList = ContinuousRtkType.class.getEnumConstants();
        // No code here equals its position in the array, so every lookup goes through the scan: 0
        // finds TYPE_CONT_RTK_NONE at index 1, 10 finds TYPE_CONT_RTK_ARTK, and 5 finds nothing.
        if (nValue >= contRtkTypeList.length || nValue < 0 || contRtkTypeList[nValue].code != nValue) {
            for (ContinuousRtkType contRtkType : contRtkTypeList) {
                if (contRtkType.code == nValue) {
                    return contRtkType;
                }
            }

            return TYPE_CONT_RTK_NULL;
        }

        return contRtkTypeList[nValue];
    }

    public int getCode() {
        return this.code;
    }

    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }
}
