package com.prirara.cors.sdk;

/**
 * 定义可用CORS数据源
 */
public class StreamDetails {
    /**
     * Fields are public and mutable, and are kept in source-table column order.
     */
    public String strMountpoint;//挂载点
    public String strIdentifier;//标识
    public String strFormat;//格式
    public String strFormatDetails;//格式的细节
    public String strCarrier;//运营商
    public String strNavSystem;//导航系统id
    public String strNetwork;//网络
    public String strCountry;//国家
    public String strLatitude;//纬度
    public String strLongitude;//经度
    public String strNMEA;//0：不接受客户端的GGA数据 1：接受客户端GGA数据
    public String strSolution;//0:单基站 1:网络
    public String strGenerator;//数据产生设备
    public String strCompression;//压缩
    public String strAuthentication;//认证方式
    public String strCharges;//费用
    public String strBitrate;//比特率
    public String strMiscellaneous;//杂项
//    初始化
    public StreamDetails() {
        this.strMountpoint = "";//挂载点
        this.strIdentifier = "";//标识
        this.strFormat = "";//格式
        this.strFormatDetails = "";//格式的细节
        this.strCarrier = "";//运营商
        this.strNavSystem = "";//导航系统id
        this.strNetwork = "";//网络
        this.strCountry = "";//国家
        this.strLatitude = "";//纬度
        this.strLongitude = "";//经度
        this.strNMEA = "";//0：不接受客户端的GGA数据 1：接受客户端GGA数据
        this.strSolution = "";//0:单基站 1:网络
        this.strGenerator = "";//数据产生设备
        this.strCompression = "";//压缩
        this.strAuthentication = "";//认证方式
        this.strCharges = "";//费用
        this.strBitrate = "";//比特率
        this.strMiscellaneous = "";//杂项
    }
}
