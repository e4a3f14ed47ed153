/*
 * Holds the outcome of a registration call, made up of a result flag, a registration code, a
 * validity flag and a message, with getters, setters and two constructors.
 */
package com.prirara.cors.sdk.bean;

public class RegisterData {

    /**
     * The fields are public, so callers can bypass the accessors, and the no-argument constructor
     * leaves both ints at 0 and both strings null.
     */
    public int Result;//是否注册成功
    public String RegisterCode;//注册码
    public int Flag_Autoregi;//是否合法
    public String Msg;//接口描述

    public RegisterData() {
    }

    public int getFlag_Autoregi() {
        return Flag_Autoregi;
    }

    public String getMsg() {
        return Msg;
    }

    public String getRegisterCode() {
        return RegisterCode;
    }

    public void setFlag_Autoregi(int flag_Autoregi) {
        Flag_Autoregi = flag_Autoregi;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setRegisterCode(String registerCode) {
        RegisterCode = registerCode;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getResult() {
        return Result;
    }
    @Override
    public String toString() {
        // Strings print inside quotes and ints without them, and a null string prints as the word
        // null.
        return "RegisterData{" +
                "Result=" + Result +
                ", RegisterCode='" + RegisterCode + '\'' +
                ", Flag_Autoregi=" + Flag_Autoregi +
                ", Msg='" + Msg + '\'' +
                '}';
    }

    public RegisterData(int result, String registerCode, int flag_Autoregi, String msg) {
        Result = result;
        RegisterCode = registerCode;
        Flag_Autoregi = flag_Autoregi;
        Msg = msg;
    }
}
