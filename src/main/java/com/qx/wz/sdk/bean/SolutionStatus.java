/*
 * Maps position solution states to fixed int codes, a short value and a Chinese label, and
 * provides static helpers that translate raw numbers into these codes and rank or compare solution
 * quality. All helpers read codes through getCode, so setCode on a constant changes its code for
 * every caller in the process, since each enum constant is a single shared instance.
 */
package com.qx.wz.sdk.bean;

/**
 * <p>
 * name    ：SolutionStatus
 * description ：定位解状态
 */
public enum SolutionStatus {
    SEARCHING(0,"SEARCHING","搜星"),
    AUTONOMOUS(1,"AUTONOMOUS","单点解"),
    FLOAT(2,"FLOAT","浮点解"),
    FIX(3, "FIX","固定解"),
    SBAS(4, "SBAS","SBAS"),
    OUTDATE(5,"OUTDATE","过期"),
    UNKNOW(6,"UNKNOW","未知"),
    S_FLOAT(7,"R-FLOAT","浮点R"),
    S_FIX(8,"R-FIX","固定R"),
    A_FLOAT(9,"A-FLOAT","浮点A"),
    A_FIX(10,"A-FIX","固定A");

    private int code;
    private String value;
    private String desc;

    SolutionStatus(int code, String value, String desc) {
        this.code = code;
        this.value = value;
        this.desc = desc;
    }

    /**
     * pointMode splits float and fix: 1 gives the A variants, 2 gives the R-valued S variants, and
     * any other mode gives the plain state. Example: (3, 2) returns S_FIX, code 8, value R-FIX.
     * Solutions outside 1 to 4 return UNKNOW.
     */
    public static SolutionStatus getSolutionStatus(int solution,int pointMode){

        if (AUTONOMOUS.getCode()==solution){
            return AUTONOMOUS;

        }else if (FLOAT.getCode()==solution){
            if (pointMode == 1){
                return A_FLOAT;
            }else if (pointMode == 2){
                return S_FLOAT;
            }

            return FLOAT;
        }else if (FIX.getCode()==solution){
            if (pointMode == 1){
                return A_FIX;
            }else if (pointMode == 2){
                return S_FIX;
            }

            return FIX;
        }else if (SBAS.getCode()==solution){
            return SBAS;
        } else {
            return UNKNOW;
        }

    }
    /**
     * Scans values() in declaration order for the first constant whose current code equals
     * solution, so 7 gives S_FLOAT; with no match it returns UNKNOW.
     */
    public static SolutionStatus getSolutionStatus(int solution){
        SolutionStatus[] healthStatuses = values();
        for (int i = 0; i < healthStatuses.length; i++) {
            if(solution == healthStatuses[i].getCode()){
                return healthStatuses[i];
            }
        }
        return UNKNOW;
    }
    /**
     * Translates another numbering into this enum's codes: 0 to 0, 1 to 1, 4 to FIX's 3, 2 or 5 to
     * FLOAT's 2, and 6 to OUTDATE's 5; any other input, 3 included, gives UNKNOW's 6.
     */
    public static int convertCmdType(int soluType){
        if (soluType==0){
            return SEARCHING.getCode();
        }else if (soluType==1){
            return AUTONOMOUS.getCode();
        }else if(soluType==4){
            return  FIX.getCode();
        }else if(soluType==5||soluType==2){
            return  FLOAT.getCode();
        }else if(soluType==6){
            return  OUTDATE.getCode();
        }
        return UNKNOW.getCode();
    }

    /**
     * 获取低级别的解类型
     * @param lastSolu
     * @param currentSolu
     * @return
     */
    public static int getLowSolution(int lastSolu,int currentSolu){
        // Ranks FIX above FLOAT above AUTONOMOUS and keeps the weaker of the two. Example: last
        // FLOAT (2) and current AUTONOMOUS (1) return 1. If last is one of those three, a current
        // outside them wins; if last is outside them, such as SBAS, last is returned.
        if (lastSolu==FIX.getCode()){
            return currentSolu;
        }else if(lastSolu==FLOAT.getCode()){
            if (currentSolu==FIX.getCode()||currentSolu==FLOAT.getCode()){
                return lastSolu;
            }else {
                return currentSolu;
            }
        }else if (lastSolu==AUTONOMOUS.getCode()){
            if (currentSolu==FIX.getCode()||currentSolu==FLOAT.getCode()||currentSolu==AUTONOMOUS.getCode()){
                return lastSolu;
            }else {
                return currentSolu;
            }
        }else {
            return lastSolu;
        }
    }

    /**
     * 比较解类型是否满足条件
     * @param expSolu
     * @param currSolu
     * @return
     */
    public static boolean isSolutionSatisfie(int expSolu,int currSolu){
        // expSolu is the minimum quality required; any other expected code, and any A or R variant
        // as current, is unsatisfied.
        if (expSolu==FIX.getCode()){
            return currSolu==FIX.getCode();
        }else if(expSolu==FLOAT.getCode()){
            return currSolu==FIX.getCode()||currSolu==FLOAT.getCode();
        }else if(expSolu==AUTONOMOUS.getCode()){
            return currSolu==FIX.getCode()||currSolu==FLOAT.getCode()||currSolu==AUTONOMOUS.getCode();
        }else {
            return  false;
        }

    }

    public static boolean isInRtkSolution(int solution){
        // True only for codes 2 to 5, so FLOAT, FIX, SBAS and OUTDATE pass, while the A and R
        // variants, 7 to 10, do not.
        if ((solution>AUTONOMOUS.getCode())&&(solution<UNKNOW.getCode())){
            return true;
        }else {
            return false;
        }

    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
