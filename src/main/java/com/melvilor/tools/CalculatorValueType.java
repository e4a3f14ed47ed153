/*
 * Lists the value types a calculator input item can carry, each with an integer code. NULL_TYPE
 * fixes its code at 0 and each later constant counts upward, ending at 14 for ERROR. fromCode
 * turns a code back into its constant.
 */
package com.melvilor.tools;

public enum CalculatorValueType {
    /**
     *
     * 空类型
     *
     */
    NULL_TYPE(0),

    /**
     *
     * 整型
     *
     */
    INT_TYPE,

    /**
     *
     * 浮点型
     *
     */
    DOUBLE_TYPE,

    /**
     *
     * Pi
     *
     */
    PI_TYPE,

    /**
     *
     * 根号
     *
     */
    OPERATOR_Sqrt_TYPE,

    /**
     *
     * 正切
     *
     */
    OPERATOR_Tan_TYPE,
    /**
     *
     * 余弦
     *
     */
    OPERATOR_Cos_TYPE,
    /**
     *
     * 正弦
     *
     */
    OPERATOR_Sin_TYPE,

    /**
     *
     * 左括号
     *
     */
    OPERATOR_Bracket_Left_TYPE,
    /**
     *
     * 右括号
     *
     */
    OPERATOR_Bracket_Right_TYPE,
    /**
     *
     * 加
     *
     */
    OPERATOR_Add_TYPE,
    /**
     *
     * 减
     *
     */
    OPERATOR_Sub_TYPE,

    /**
     *
     * 乘
     *
     */
    OPERATOR_Multiply_TYPE,

    /**
     *
     * 除
     *
     */
    OPERATOR_Divide_TYPE,


    /**
     *
     * 错误类型
     *
     */
    ERROR
    ;

    CalculatorValueType() {
        // Takes the next free code, then advances the counter, so INT_TYPE gets 1 and DOUBLE_TYPE
        // gets 2.
        this.code = TypeCounter.nextValue++;
    }
    CalculatorValueType(int code) {
        this.code = code;
        // Reseeds the counter so the constants that follow continue from code + 1.
        TypeCounter.nextValue = code + 1;
    }
    public static CalculatorValueType fromCode(int code) {
        CalculatorValueType[] enumArray = CalculatorValueType.class.getEnumConstants();
        // Optimistic attempt to find the item by array index
        if (code < enumArray.length && code >= 0) {
            // Codes equal declaration positions here, so index lookup succeeds for 0 to 14. The
            // equality check keeps the answer right if a code ever differs from its position.
            if (enumArray[code].code == code) {
                return enumArray[code];
            }
        }
        // We didn't find it, so search for it.
        for (CalculatorValueType value : enumArray) {
            if (value.code == code) {
                return value;
            }
        }
        // Thrown for any code no constant has, such as -1 or 15.
        throw new IllegalArgumentException(
                "No enum " + CalculatorValueType.class + " with value " + code);
    }

    public int getCode() {
        return code;
    }

    /**
     * An enum constructor cannot touch the enum's own non-constant static fields, so the counter
     * is kept in this nested class.
     */
    private static class TypeCounter {
        private static int nextValue = 0;
    }

    private final int code;
}
