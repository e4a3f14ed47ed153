/*
 * Defines integer status codes and the status object that carries one of them, together with an
 * optional Info payload and a disconnect flag. A sender picks one of three constructors, depending
 * on which fields it needs to fill. A receiver reads result to choose the case, then reads info or
 * isNormalDisconnect where that case needs them. The nested Info holds its own result, an error
 * code and up to seven string parameters.
 */
package com.qx.wz.device.bean;

public class StatusDataInt extends Status{
    public static final int FINDCM_CHANGE                =    6004;      //cm数据更新
    public static final int FINDCM_COORDCAP_CHANGE       =    6005;      //波特率变更
    public static final int DEVREG_CHANGE                =    6006;      //cors注册结果
    public static final int IDENTITY_AUTH_RESULT         =    6007;      //设备策略认证结果
    public static final int FAULT_EXCLUDE_RESULT         =    6008;      //错误排查结果



    /**
     * Shares the value 6013 with OCCR_OPEN_STATUS, so any comparison on result alone matches both.
     */
    public static final int OPEN_NO_WIFI                =    6013;      //无wifi重新启动连接
    public static final int APP_VERISON_NOT_MATCH        =    6009;      //app版本不匹配
    public static final int NTRIP_CONNECT_STATUS         =    6010;      //ntrip 连接状态



    //这是产品管理无网连接的tag标识   前提是连接着我们的热点
    public static final int NO_WIFI_STATUS                  =   6017;      //无网连接手机切换wifi的广播标示
    public static final int IONO_IONOSPHERE_ACTIVE          =   6019;


    //OCCR 状态
    public static final int OCCR_OPEN_STATUS                =   6013;     //OCCR开始解算开关
    public static final int OCCR_AVAILABLE_TIME_STATUS      =   6014;     //OCCR三天开机有效
    public static final int OCCR_POINT_START_EXCEPTION_STATUS =  6015;     //OCCR基准点异常
    public static final int OCCR_POINT_START_INVALIDDATA_STATUS = 6016;       //OCCR无效数据
    /**
     * Shares the value 6017 with NO_WIFI_STATUS; a Java switch on result cannot list both as
     * separate case labels, because duplicate case constants do not compile.
     */
    public static final int OCCR_FUNCS_STATUS               =   6017;      //ocrr状态
    public static final int OCCR_RESOLVE_START_STATUS       =   6018;      //OCCR正式开始解算的态回调




    public static final int CONNECTED              = 11017;                  //连上了
    /**
     * Its negation, -11018, is declared below as DISCONNECTED_ABNORMAL. An abnormal disconnect can
     * also be expressed with this code and isNormalDisconnect set to false.
     */
    public static final int DISCONNECTED           = 11018;                  //断开了
    //断开了  异常类型
    public static final int DISCONNECTED_ABNORMAL  = -11018;

    //没有连接设备
    public static final int DEVICE_CONNECTING  = 13013;

    public static final int CONFIG_CHANGE_STATUS  = 6012;         //截获广播切换后，提示变更
    public static final int GRABDISCONNECT        = 6003;         //断开后重新开启设置中
    /**
     * Defaults to true; only the (int, boolean) constructor or the setter makes it false, so
     * statuses built any other way read as a normal disconnect.
     */
    private  boolean isNormalDisconnect    = true;        //是否正常断开   true:正常断开,false:异常断开
    /**
     * Meant to hold one of the codes above, though any int is accepted.
     */
    private  int result;                                  //结果
    /**
     * The one-argument and (int, boolean) constructors leave this null, so readers must check it
     * before use.
     */
    private  Info info;

    public Info getInfo() {
        return info;
    }


    public int getResult() {
        return result;
    }


    public boolean isNormalDisconnect() {
        return isNormalDisconnect;
    }

    public void setInfo(Info info) {
        this.info = info;
    }


    public void setNormalDisconnect(boolean isNormalDisconnect) {
        this.isNormalDisconnect = isNormalDisconnect;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString()
    {
        return "StatusDataInt{" +
                "isNormalDisconnect=" + isNormalDisconnect +
                ", result=" + result +
                ", info=" + info +
                '}';
    }

    /**
     * Its result field is separate from the outer result and is never copied from it. The params1
     * to params7 strings have no fixed meaning in this class.
     */
    public static class Info {
        private int result;
        private int errorCode;
        private String params1;
        private String  params2;
        private String  params3;
        private String  params4;
        private String  params5;
        private String  params6;
        private String  params7;


        public int getErrorCode() {
            return errorCode;
        }

        public String getParams1() {
            return params1;
        }

        public String getParams2() {
            return params2;
        }

        public String getParams3() {
            return params3;
        }

        public String getParams4() {
            return params4;
        }

        public String getParams5() {
            return params5;
        }

        public String getParams6() {
            return params6;
        }

        public String getParams7() {
            return params7;
        }

        public int getResult() {
            return result;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setParams1(String params1) {
            this.params1 = params1;
        }

        public void setParams2(String params2) {
            this.params2 = params2;
        }

        public void setParams3(String params3) {
            this.params3 = params3;
        }

        public void setParams4(String params4) {
            this.params4 = params4;
        }

        public void setParams5(String params5) {
            this.params5 = params5;
        }

        public void setParams6(String params6) {
            this.params6 = params6;
        }

        public void setParams7(String params7) {
            this.params7 = params7;
        }
        public void setResult(int result) {
            this.result = result;
        }

        @Override
        public String toString() {
            // Unset params print as 'null' inside quotes, for example params1='null', and unset
            // numbers print as 0.
            return "Info{" +
                    "result=" + result +
                    ", errorCode=" + errorCode +
                    ", params1='" + params1 + '\'' +
                    ", params2='" + params2 + '\'' +
                    ", params3='" + params3 + '\'' +
                    ", params4='" + params4 + '\'' +
                    ", params5='" + params5 + '\'' +
                    ", params6='" + params6 + '\'' +
                    ", params7='" + params7 + '\'' +
                    '}';
        }
    }

    /**
     * Use this when the status carries a payload; isNormalDisconnect keeps its default of true.
     */
    public StatusDataInt(int result, Info info) {
        this.result = result;
        this.info = info;
    }
    public StatusDataInt(int result) {
        this.result = result;
    }

    /**
     * The only constructor that can mark a disconnect as abnormal; info stays null.
     */
    public StatusDataInt(int result, boolean isNormalDisconnect){
        this.isNormalDisconnect = isNormalDisconnect;
        this.result = result;
    }

}
