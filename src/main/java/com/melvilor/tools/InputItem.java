/*
 * Pairs a piece of calculator input text with a CalculatorValueType. Both fields are set by the
 * constructor and stay mutable through setters, and toString prints them together.
 */
package com.melvilor.tools;

public class InputItem{
    public InputItem(String input, CalculatorValueType type)
    {
        this.input = input;
        this.type = type;
    }

    public String getInput() {
        return input;
    }

    public CalculatorValueType getType() {
        return type;
    }

    public void setInput(String input)
    {
        this.input = input;
    }

    public void setType(CalculatorValueType type)
    {
        this.type = type;
    }


    @Override
    public String toString() {
        return "InputItem [input=" + input + ", type=" + type.toString() + "]";
    }


    private String input = "";
    private CalculatorValueType type;
}
