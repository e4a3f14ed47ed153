/*
 * Defines the kinds of token a calculator input can hold, each with an integer code. The first
 * constant fixes its code at 0 and each later one numbers itself upward from it, so codes run from
 * 0 for Input_Null to 15 for ERROR. fromValue maps a code back to its constant.
 */
package com.melvilor.tools;

public enum CalculatorInputType {
    /**
     *
     * 空类型
     *
     */
    Input_Null(0),

    /**
     *
     * 数字
     *
     */
    Input_Number,

    /**
     *
     * 点
     *
     */
    Input_Point,

    /**
     *
     * Pi
     *
     */
    Input_Pi,

    /**
     *
     * 根号
     *
     */
    Input_Operator_Sqrt,

    /**
     *
     * 正切
     *
     */
    Input_Operator_Tan,
    /**
     *
     * 余弦
     *
     */
    Input_Operator_Cos,
    /**
     *
     * 正弦
     *
     */
    Input_Operator_Sin,

    /**
     *
     * 左括号
     *
     */
    Input_Operator_Bracket_Left,
    /**
     *
     * 右括号
     *
     */
    Input_Operator_Bracket_Right,
    /**
     *
     * 加
     *
     */
    Input_Operator_Add,
    /**
     *
     * 减
     *
     */
    Input_Operator_Sub,

    /**
     *
     * 乘
     *
     */
    Input_Operator_Multiply,

    /**
     *
     * 除
     *
     */
    Input_Operator_Divide,

    /**
     *
     * 等号
     *
     */
    Equal,
    /**
     *
     * 错误类型
     *
     */
    ERROR
    ;

    CalculatorInputType() {
        // Takes the next free code and then advances the counter, so Input_Number gets 1 and
        // Input_Point gets 2.
        this.value = TokenCounter.nextValue++;
    }
    CalculatorInputType(int value) {
        this.value = value;
        // Reseeds the shared counter so constants declared after this one continue from value + 1.
        TokenCounter.nextValue = value + 1;
    }
    public static CalculatorInputType fromValue(int value) {
        CalculatorInputType[] enumArray = CalculatorInputType.class.getEnumConstants();
        // Optimistic attempt to find the item by array index
        if (value < enumArray.length && value >= 0) {
            // Codes follow declaration order here, so the index guess hits for 0 to 15. The
            // equality check still guards a constant whose code differs from its position.
            if (enumArray[value].value == value) {
                return enumArray[value];
            }
        }
        // We didn't find it, so search for it.
        for (CalculatorInputType v : enumArray) {
            if (v.value == value) {
                return v;
            }
        }
        // Reached for any code that no constant carries, such as -1 or 16.
        throw new IllegalArgumentException(
                "No enum " + CalculatorInputType.class + " with value " + value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Java forbids an enum constructor from using the enum's own non-constant static fields, so
     * the running counter lives in this nested class.
     */
    private static class TokenCounter {
        private static int nextValue = 0;
    }

    private final int value;
}
