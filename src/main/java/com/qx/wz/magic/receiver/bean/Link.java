/*
 * Turns a device reply, already split into ack, content, command id and message in a CmdResult,
 * into typed holders: NetWork, Radio, Wifi, TypeC, Current, Auth, Settings and NmeaCap. fillData
 * copies those four header values and then, when isParseContent() allows, reads the content
 * according to the Protocol constant. Depending on the protocol it reads comma-separated fields or
 * JSON through Gson, and stores one freshly built holder through its setter. Most parse problems
 * are reported through formatError() or contentLengthError() instead of being thrown. Several
 * holders start their int fields at Integer.MAX_VALUE and keep it when no value was parsed. The
 * JSON-backed holders rely on their field names matching the JSON keys.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.bizutils.PLog;
import com.google.gson.Gson;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.NumberUtils;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.QxCipherUtil;
import com.qx.wz.xutils.StringUtil;
import com.melvelia.key.GetKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加字段的时候，请按Protocol的来，添加到所属的InnerObj中
 */
public class Link extends CmdResult {

    /**
     * Log tag passed to PLog.w in the auth, channel list and TypeC NMEA branches.
     */
    private static final String TAG = "Link";

    /**
     * Each of these holds what one family of fillData branches builds. A field stays null until a
     * matching branch stores into it, and a later branch replaces the whole object instead of
     * merging. For example, a FINDCM reply drops the Status that an earlier NETWORK_STATUS reply
     * set on the same instance.
     */
    private NetWork netWork;
    private Radio radio;
    private Wifi wifi;
    private TypeC typeC;
    private Current current;
    private Auth auth;
    private Settings settings;
    private NmeaCap nmeaCap;


    /**
     * Copies the header of result into this object, then parses its content by protocol p. A null
     * result returns at once and leaves every field as it was. The header is copied before the
     * isParseContent() check, so it is available even when parsing is skipped. p must not be null,
     * because a switch on a null enum throws a NullPointerException.
     */
    public void fillData(Protocol p,CmdResult result){

        if(result == null){
            return;
        }

        String content = result.getContent();
        setAck(result.getAck());
        setContent(content);
        setCmdId(result.getCmdId());
        setMessage(result.getMessage());

        if(!isParseContent()){
            return;
        }

        // Each branch builds new holder objects and installs them with a single setter call. A
        // branch that stops or fails before that call leaves the old value of the field in place.
        switch (p){

            case QX_LINK_NETWORK_STATUS:{

                // The limit -1 keeps trailing empty fields. Content "23," therefore splits into
                // ["23", ""] of length 2 and then fails in Integer.valueOf, reaching formatError()
                // rather than contentLengthError(). With the default limit it would split to
                // length 1.
                String[] netArr = content.split(",",-1);
                // Exactly two fields are accepted here: the 4G power value, then the status. If
                // either value is not a number, formatError() is called and nothing is stored.
                if(netArr != null && netArr.length == 2){
                    try {
                        int power_4g = Integer.valueOf(netArr[0]);
                        int status = Integer.valueOf(netArr[1]);
                        NetWork.Status status1 = new NetWork.Status(power_4g,status);
                        NetWork netWork = new NetWork();
                        netWork.setStatus(status1);
                        setNetWork(netWork);
                    }catch (Exception e){
                        formatError();
                    }
                }else {
                    contentLengthError();
                }
                break;
            }

            case QX_LINK_AUTH_HELLO:{
                String[] str_ah = content.split(",",-1);
                PLog.w(TAG,"QX_LINK_AUTH_HELLO str_ah length: " + str_ah.length);
                if(str_ah != null && str_ah.length >= 3){
                    Auth.Hello hello = new Auth.Hello();
                    Auth.Hello.Response response = new Auth.Hello.Response();
                    Auth auth = new Auth();
                    // Only the first three fields are read, and any further ones are ignored.
                    // setMethod runs first, so if field 0 is not an integer the exception skips
                    // both string setters. The Auth is still stored, with method 0 and null
                    // randomStr and srxSn.
                    try {
                        response.setMethod(Integer.valueOf(str_ah[0]));//授权方式
                        response.setRandomStr(str_ah[1]);//随机字符串
                        response.setSrxSn(str_ah[2]);//差分仪SN
                    }catch (Exception e){
                        formatError();
                    }
                    hello.setResponse(response);
                    auth.setHello(hello);
                    setAuth(auth);
                }else {
                    contentLengthError();
                }
                break;
            }

            case QX_LINK_NETWORK_FINDCM:{
                String[] netArr = content.split(",",-1);

                // Fields are positional: 0 device id, 1 device type, 2 key, 3 secret. Each later
                // group is read only when the array is long enough to hold the whole group. Fewer
                // than four fields stores nothing and calls contentLengthError().
                if(netArr != null && netArr.length >= 4){
                    String deviceId = netArr[0];
                    String deviceType = netArr[1];
                    String key = netArr[2];
                    String secret = netArr[3];
                    NetWork.FindCM findCM = new NetWork.FindCM();
                    findCM.setDeviceId(deviceId);
                    findCM.setDeviceType(deviceType);
                    findCM.setKey(key);
                    findCM.setSecret(secret);
                    // The state and expire-time pair needs six fields, at indices 4 and 5. With
                    // exactly five fields, index 4 exists but the state is not read. A non-numeric
                    // expire time calls formatError() but still keeps the state, and expireTime
                    // stays 0.
                    if(netArr.length >= 5+1) {
                        findCM.setState(netArr[4]);
                        if(StringUtil.isNumeric(netArr[5])){
                            long expireTime = Commad.getUtcTimeFromStr(netArr[5]);
                            findCM.setExpireTime(expireTime);
                        }else {
                            formatError();
                        }
                    }
                    // Nine or more fields add the lssr group at indices 6 to 8. Each time field is
                    // converted through Commad.getUtcTimeFromStr and stored as the decimal string
                    // of the result. A non-numeric one calls formatError() and leaves that field
                    // null. With 7 or 8 fields, indices 6 and 7 are never read.
                    if(netArr.length >= 9) {
                        findCM.setLssrState(netArr[6]);
                        if(StringUtil.isNumeric(netArr[7])){
                            long expireTime = Commad.getUtcTimeFromStr(netArr[7]);
                            findCM.setLssrExpireTime(expireTime + "");
                        }else {
                            formatError();
                        }
                        if(StringUtil.isNumeric(netArr[8])){
                            long expireTime = Commad.getUtcTimeFromStr(netArr[8]);
                            findCM.setLssrKeyExpireTime(expireTime + "");
                        }else {
                            formatError();
                        }
                        String randomStr = null;
                        // Index 9 is kept in the local randomStr because the key derivation below
                        // uses it too. With exactly nine fields it stays null, and null is what
                        // gets passed on.
                        if(netArr.length >= 9 + 1) {
                            randomStr = netArr[9];
                            findCM.setRandomStr(randomStr);
                        }
                        // The occr pair needs twelve fields, at indices 10 and 11. Unlike the
                        // other time fields, a non-numeric value here is skipped without
                        // formatError(). occrState is then still set while occrExpireTime stays
                        // null.
                        if(netArr.length >= 10 + 2) {
                            findCM.setOccrState(netArr[10]);
                            if(StringUtil.isNumeric(netArr[11])){
                                long expireTime = Commad.getUtcTimeFromStr(netArr[11]);
                                findCM.setOccrExpireTime(expireTime + "");
                            }
                        }

                        // Decryption happens only on the nine-field path and only when device id
                        // and key are not blank. GetKey derives both the IV and the key from the
                        // same three inputs: key, device id and random string. The decrypted text
                        // replaces the secret set above. If anything throws, only the stack trace
                        // is printed, and the secret keeps the raw field 3 text, just as it does
                        // for replies with fewer than nine fields.
                        if (StringUtil.isNotBlank(deviceId) &&StringUtil.isNotBlank(key)) {
                            try {
                                GetKey keyUtil = new GetKey();
                                String iv = keyUtil.generateIV(key, deviceId,randomStr);
                                findCM.setSecret(QxCipherUtil.decryptStringCBC_SR6(secret, keyUtil.generateKey(key, deviceId, randomStr), iv));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The NetWork is stored whenever at least four fields arrived, even if some
                    // time fields failed to parse.
                    NetWork netWork = new NetWork();
                    netWork.setFindCM(findCM);
                    setNetWork(netWork);
                }else {
                    contentLengthError();
                }

                break;
            }

            case QX_LINK_NETWORK_COORD: {
                try {
                    String[] netArr = content.split(",",-1);
                    if (netArr == null || netArr.length <= 0) {
                        return;
                    }
                    NetWork netWork = new NetWork();

                    // The first value goes into both NetWork.coord and Coord.coord. If the first
                    // field is not a valid int, both keep Integer.MAX_VALUE, formatError() is
                    // called, and the NetWork with its Coord is still stored.
                    NetWork.Coord coordinate = new NetWork.Coord();
                    //兼容1和2的解析
                    if (netArr.length == 1) {
                        if(StringUtil.isNumeric(netArr[0]) && NumberUtils.isIntValid(netArr[0])) {
                            int coord = NumberUtils.toInt(netArr[0]);
                            netWork.setCoord(coord);
                            coordinate.setCoord(coord);
                        }else{
                            formatError();
                        }
                    } else if (netArr.length >= 2) {
                        if(StringUtil.isNumeric(netArr[0]) && NumberUtils.isIntValid(netArr[0])) {
                            int coord = NumberUtils.toInt(netArr[0]);
                            netWork.setCoord(coord);
                            coordinate.setCoord(coord);
                        }else{
                            formatError();
                        }
                        if(StringUtil.isNumeric(netArr[1]) && NumberUtils.isIntValid(netArr[1])) {
                            coordinate.setIndexOfLSSR(NumberUtils.toInt(netArr[1]));
                        }else{
                            formatError();
                        }

                    }
                    netWork.setCoordinate(coordinate);
                    setNetWork(netWork);
                } catch (Exception e) {
                    // An exception in this branch only prints a stack trace and skips storing the
                    // NetWork; it does not call formatError().
                    e.printStackTrace();
                }

                break;
            }

            case QX_LINK_RADIO_STATUS:{
                Radio radio = new Radio();
                // A Radio is stored even for non-numeric content. Its status then keeps
                // Integer.MAX_VALUE, and that value is how a reader of getRadio() tells the two
                // outcomes apart.
                if(StringUtil.isNumeric(content)) {
                    radio.setStatus(Integer.valueOf(content));
                }else {
                    formatError();
                }
                setRadio(radio);
                break;
            }
            case QX_LINK_RADIO_CHLIST:{

                // The Radio is created before parsing so that it can be stored even when the JSON
                // is bad; in that case getChList() returns null.
                Radio radio = new Radio();
                try {

                    PLog.w(TAG,"QX_DEV_FEATURE json: " + content);
                    Gson gson = new Gson();
                    // Content here is JSON, not comma-separated text. On a parse failure
                    // formatError() is called, and the Radio is stored without a channel list.
                    ChList chList = gson.fromJson(content,ChList.class);
                    PLog.w(TAG,"QX_DEV_FEATURE chList: " + chList.toString());
                    //ProtoList2 为空时由 ProtoList 组装
                    if( ObjectUtil.nonNull(chList) && CollectionUtil.isEmpty(chList.getProtoList2())
                            && CollectionUtil.notEmpty(chList.getProtoList()) && chList.getProtoList().size() >0 ){
                        // A reply that already carries a non-empty ProtoList2 keeps it exactly as
                        // received. ProtoList stays on the ChList beside the converted list.
                        List<ChList.ProtoListBean2> protoList2 = toProtoList2(chList.getProtoList());
                        chList.setProtoList2(protoList2);
                    }
                    radio.setChList(chList);

                } catch (Exception e) {
                    formatError();
                }
                setRadio(radio);
                break;
            }
            case QX_LINK_RADIO_SETTING:{

                String[] radArr = content.split(",",-1);
                // Exactly six fields are required; five or seven both go to contentLengthError()
                // and store nothing. Channel is the only field kept as text, so it is never a
                // cause of formatError().
                if(radArr != null && radArr.length == 6){
                    Radio radio = new Radio();
                    Radio.Setting setting = new Radio.Setting();
                    try {
                        setting.setMode(Integer.valueOf(radArr[0]));
                        setting.setProtocol(Integer.valueOf(radArr[1]));
                        setting.setBaudRate(Integer.valueOf(radArr[2]));
                        setting.setPower(Integer.valueOf(radArr[3]));
                        setting.setChannel(radArr[4]);
                        setting.setAutoPower(Integer.valueOf(radArr[5]));
                        // setSetting runs only after all five numeric fields parse. If any of them
                        // fails, the Radio is still stored, but getSetting() returns null rather
                        // than a half-filled Setting.
                        radio.setSetting(setting);
                    }catch (Exception e){
                        formatError();
                    }
                    setRadio(radio);
                }else {
                    contentLengthError();
                }
                break;
            }

            case QX_WIFI_STATUS:{

                String[] wifiArr = content.split(",",-1);
                // Exactly two fields. The Status is attached after the try either way. If the mode
                // parses but the status does not, the stored Status has the mode and keeps status
                // at Integer.MAX_VALUE.
                if(wifiArr != null && wifiArr.length == 2){

                    Wifi wifi = new Wifi();
                    Wifi.Status status = new Wifi.Status();
                    try {
                        status.setMode(Integer.valueOf(wifiArr[0]));
                        status.setStatus(Integer.valueOf(wifiArr[1]));
                    }catch (Exception e){
                        formatError();
                    }
                    wifi.setStatus(status);
                    setWifi(wifi);
                }else {
                    contentLengthError();
                }
                break;
            }

            case QX_WIFI_SETTING:{

                String[] wifiArr = content.split(",",-1);
                // Two or more fields are accepted, and only the first two are read. A comma inside
                // the SSID therefore cuts it short: "1,my,net" stores mode 1 and ssid "my". A bad
                // mode skips the ssid line, leaving mode at Integer.MAX_VALUE and ssid null.
                if(wifiArr != null && wifiArr.length >= 2){

                    Wifi wifi = new Wifi();
                    Wifi.Setting setting = new Wifi.Setting();
                    try {
                        setting.setMode(Integer.valueOf(wifiArr[0]));
                        setting.setSsid(wifiArr[1]);
                    }catch (Exception e){
                        formatError();
                    }
                    wifi.setSetting(setting);
                    setWifi(wifi);
                }else {
                    contentLengthError();
                }
                break;
            }

            case QX_LINK_WIFI_AUTH:{

                String[] wifiArr = content.split(",",-1);
                // At least three fields, each kept as text in the order controllerSn,
                // controllerPn, controllerMac. Wifi.Auth.toString() writes them back in the same
                // order.
                if(wifiArr != null && wifiArr.length >= 3){
                    Wifi wifi = new Wifi();
                    Wifi.Auth auth = new Wifi.Auth();
                    try {
                        auth.setControllerSn(wifiArr[0]);
                        auth.setControllerPn(wifiArr[1]);
                        auth.setControllerMac(wifiArr[2]);
                    }catch (Exception e){
                        formatError();
                    }
                    wifi.setAuth(auth);
                    setWifi(wifi);
                }else {
                    contentLengthError();
                }

                break;
            }

            case QX_LINK_TYPEC_SETTING:{
                TypeC.Setting setting = new TypeC.Setting();
                TypeC typeC = new TypeC();
                // Same pattern as the radio status: the TypeC is always stored. Its Setting is
                // attached only for numeric content, so getSetting() is null after a bad value.
                if(StringUtil.isNumeric(content)){
                    setting.setBuadrate(Integer.valueOf(content));
                    typeC.setSetting(setting);
                }else{
                    formatError();
                }
                setTypeC(typeC);
                break;
            }

            case QX_LINK_TYPEC_NMEA:{

                //解析json
                try {
                    Gson gson = new Gson();
                    // Content is JSON mapped onto TypeC.Nmea by field name, and nothing is stored
                    // on failure. If Gson returns null, the toString() call in the log line
                    // throws, which also ends in formatError().
                    TypeC.Nmea nmeas = gson.fromJson(content, TypeC.Nmea.class);
                    PLog.w(TAG,"QX_LINK_TYPEC_NMEA nmeas: " + nmeas.toString());
                    TypeC typeC = new TypeC();
                    typeC.setNmeas(nmeas);
                    setTypeC(typeC);

                } catch (Exception e) {
                    formatError();
                }

                break;
            }

            case QX_LINK_TYPEC_NMEA_CAP:{
                try {
                    Gson gson = new Gson();
                    // Unlike the TypeC NMEA branch, a null result from Gson is not checked here,
                    // so null is stored as the NmeaCap. A parse error prints the stack trace,
                    // calls formatError() and leaves the previous nmeaCap in place.
                    NmeaCap nmeaCap = gson.fromJson(content, NmeaCap.class);
                    setNmeaCap(nmeaCap);
                } catch (Exception e) {
                   e.printStackTrace();
                   formatError();
                }
                break;
            }

            case QX_LINK_OPTION_SETTING:{

                try {
                    Gson gson = new Gson();
                    // Content is a JSON object whose "settings" key holds an array of LinkSetting
                    // objects. Null and failure are handled the same way as in the NmeaCap branch.
                    Settings settings = gson.fromJson(content, Settings.class);
                    setSettings(settings);
                } catch (Exception e) {
                   e.printStackTrace();
                   formatError();
                }

                break;
            }

            case QX_LINK_CURRENT:{

                String[] linkArr = content.split(",",-1);
                // Exactly two integer fields, mode then channel. A partial parse still stores the
                // Current, with the unparsed value left at Integer.MAX_VALUE.
                if(linkArr != null && linkArr.length == 2){

                    Current current = new Current();
                    try {
                        current.setMode(Integer.valueOf(linkArr[0]));
                        current.setChannel(Integer.valueOf(linkArr[1]));
                    }catch (Exception e){
                        formatError();
                    }
                    setCurrent(current);
                }else {
                    contentLengthError();
                }
                break;
            }

            // Protocols without a branch keep only the header values copied at the top.
            default:
                break;
        }
    }

    public Auth getAuth() {
        return auth;
    }

    public Current getCurrent() {
        return current;
    }

    public NetWork getNetWork() {
        return netWork;
    }

    public NmeaCap getNmeaCap() {
        return nmeaCap;
    }

    public Radio getRadio() {
        return radio;
    }

    public Settings getSettings() {
        return settings;
    }

    public TypeC getTypeC() {
        return typeC;
    }

    public Wifi getWifi() {
        return wifi;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public void setCurrent(Current current) {
        this.current = current;
    }

    public void setNetWork(NetWork netWork) {
        this.netWork = netWork;
    }

    public void setNmeaCap(NmeaCap nmeaCap) {
        this.nmeaCap = nmeaCap;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setTypeC(TypeC typeC) {
        this.typeC = typeC;
    }

    public void setWifi(Wifi wifi) {
        this.wifi = wifi;
    }

    /**
     * Builds the ProtoList2 form from ProtoList entries: one ProtoListBean2 per entry, in input
     * order. Each holds a single BaudrateListBean carrying the entry's FreqCap, FreqList and first
     * baud rate. The result is always a new list, and it is empty when CollectionUtil reports the
     * input empty.
     */
    public List<ChList.ProtoListBean2> toProtoList2(List<ChList.ProtoListBean> protoList){

        List<ChList.ProtoListBean2> protoList2s = new ArrayList<>();

        if(CollectionUtil.notEmpty(protoList)){

            for (int i = 0; i <protoList.size(); i++) {

                ChList.ProtoListBean protoListBean = protoList.get(i);

                ChList.ProtoListBean2 protoListBean2 = new ChList.ProtoListBean2();
                protoListBean2.setProtoName(protoListBean.getProtoName());
                protoListBean2.setProtoID(protoListBean.getProtoID());
                protoListBean2.setBaudrateList(new ArrayList<>());

                ChList.ProtoListBean2.BaudrateListBean baudrate = new ChList.ProtoListBean2.BaudrateListBean();

                // FreqCap and FreqList are passed by reference, so the new BaudrateListBean and
                // the source entry share the same objects, and a change to one list shows in both.
                baudrate.setFreqCap(protoListBean.getFreqCap());
                baudrate.setFreqList(protoListBean.getFreqList());
                // Only the first baud rate is kept. An entry with Baudrate [9600, 19200] yields
                // one BaudrateListBean with 9600. An entry without baud rates leaves Baudrate at
                // 0.
                if(CollectionUtil.notEmpty(protoListBean.getBaudrate()) && protoListBean.getBaudrate().size() > 0 ){
                    baudrate.setBaudrate(protoListBean.getBaudrate().get(0));
                }
                protoListBean2.getBaudrateList().add(baudrate);

                protoList2s.add(protoListBean2);

            }
        }

        return protoList2s;
    }


    /**
     * 网络类信息
     */
    public static class NetWork {

        private Status status;
        private FindCM findCM;
        /**
         * Stays Integer.MAX_VALUE until a COORD reply is parsed; it then mirrors Coord.coord for
         * callers that read the plain int.
         */
        private int coord = Integer.MAX_VALUE;
        private Coord coordinate;//坐标

        public int getCoord() {
            return coord;
        }

        public Coord getCoordinate() {
            return coordinate;
        }

        public FindCM getFindCM() {
            return findCM;
        }

        public Status getStatus() {
            return status;
        }

        public void setCoord(int coord) {
            this.coord = coord;
        }

        public void setCoordinate(Coord coordinate) {
            this.coordinate = coordinate;
        }

        public void setFindCM(FindCM findCM) {
            this.findCM = findCM;
        }

        public void setStatus(Status status) {
            this.status = status;
        }


        /**
         * 坐标
         */
        public static class Coord {

            /**
             * fillData never sets capType or justNotify, so they keep these defaults unless a
             * caller sets them.
             */
            private int capType = 0;
            private int coord = Integer.MAX_VALUE;
            private int justNotify = Integer.MAX_VALUE;
            private int indexOfLSSR = 0;

            public int getCapType() {
                return capType;
            }

            public int getCoord() {
                return coord;
            }

            public int getIndexOfLSSR() {
                return indexOfLSSR;
            }

            public int getJustNotify() {
                return justNotify;
            }

            public void setCapType(int capType) {
                this.capType = capType;
            }

            public void setCoord(int coord) {
                this.coord = coord;
            }

            public void setIndexOfLSSR(int indexOfLSSR) {
                this.indexOfLSSR = indexOfLSSR;
            }

            public void setJustNotify(int justNotify) {
                this.justNotify = justNotify;
            }

            @Override
            public String toString() {
                // Writes coord, justNotify and capType in that order; indexOfLSSR is not part of
                // the text.
                return coord
                        + ","
                        + justNotify
                        + ","
                        + capType;
            }
        }

        /**
         * 查询状态
         */
        public static class Status {

            /**
             * 用于判断4G信号强度
             */
            private int power_4g;

            /**
             * 网络状态
             */
            private int status;

            /**
             * Status has no setters, so both values are fixed at construction. fillData builds it
             * only after both fields have parsed.
             */
            public Status(int power_4g, int status) {
                this.power_4g = power_4g;
                this.status = status;
            }

            public int getPower_4g() {
                return power_4g;
            }

            public int getStatus() {
                return status;
            }

            @Override
            public String toString() {
                return power_4g + "," + status;
            }
        }

        /**
         * Filled positionally by the FINDCM branch. The time fields differ in type: expireTime is
         * a long, while the lssr and occr times are kept as the decimal string of the converted
         * value. fillData does not set encryptFlag, audit or active.
         */
        public static class FindCM {
            /**
             * 设备id
             */
            public String deviceId;

            /**
             * 设备类型
             */
            public String deviceType;

            /**
             * 密钥key
             */
            public String key;

            /**
             * 密钥
             */
            public String secret;

            /**
             * 使用状态
             */
            public String state;

            /**
             * 过期时间
             */
            public long expireTime;
            /**
             * 加密标志
             */
            private String encryptFlag;

            public Audit audit;

            public Active active;

            private String lssrState;

            //lssr密钥过期时间
            private String lssrKeyExpireTime;

            private String lssrExpireTime;

            private String RandomStr;

            private String occrState;

            private String occrExpireTime;

            public Active getActive() {
                return active;
            }

            public Audit getAudit() {
                return audit;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getEncryptFlag() {
                return encryptFlag;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public String getKey() {
                return key;
            }

            public String getLssrExpireTime() {
                return lssrExpireTime;
            }

            public String getLssrKeyExpireTime() {
                return lssrKeyExpireTime;
            }

            public String getLssrState() {
                return lssrState;
            }

            public String getOccrExpireTime() {
                return occrExpireTime;
            }

            public String getOccrState() {
                return occrState;
            }

            public String getRandomStr() {
                return RandomStr;
            }

            public String getSecret() {
                return secret;
            }

            public String getState() {
                return state;
            }

            public void setActive(Active active) {
                this.active = active;
            }

            public void setAudit(Audit audit) {
                this.audit = audit;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public void setEncryptFlag(String encryptFlag) {
                this.encryptFlag = encryptFlag;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setLssrExpireTime(String lssrExpireTime) {
                this.lssrExpireTime = lssrExpireTime;
            }

            public void setLssrKeyExpireTime(String lssrKeyExpireTime) {
                this.lssrKeyExpireTime = lssrKeyExpireTime;
            }

            public void setLssrState(String lssrState) {
                this.lssrState = lssrState;
            }

            public void setOccrExpireTime(String occrExpireTime) {
                this.occrExpireTime = occrExpireTime;
            }

            public void setOccrState(String occrState) {
                this.occrState = occrState;
            }

            public void setRandomStr(String randomStr) {
                this.RandomStr = randomStr;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Leaves out encryptFlag and all lssr, occr and random string fields, so these do not
             * appear when a FindCM is logged.
             */
            @Override
            public String toString() {
                return "FindCM{" +
                        "deviceId='" + deviceId + '\'' +
                        ", deviceType='" + deviceType + '\'' +
                        ", key='" + key + '\'' +
                        ", secret='" + secret + '\'' +
                        ", state='" + state + '\'' +
                        ", expireTime=" + expireTime +
                        ", audit=" + audit +
                        ", active=" + active +
                        '}';
            }


            /**
             * A plain pair of strings. toString() joins id and name with a single comma, and a
             * null value prints as "null".
             */
            public static class Audit {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public String toString() {
                    return id + "," + name;
                }
            }

            /**
             * Has only a one-argument constructor, so every instance starts with a given capType.
             * toString() prints the bare number.
             */
            public static class Active {

                public Active(int capType) {
                    this.capType = capType;
                }

                private int capType;

                public int getCapType() {
                    return capType;
                }

                public void setCapType(int capType) {
                    this.capType = capType;
                }

                @Override
                public String toString() {
                    return "" + capType;
                }
            }
        }
    }


    /**
     * Radio电台信息
     */
    public static class Radio {

        /**
         * Integer.MAX_VALUE means no status has been parsed; a RADIO_STATUS reply with non-numeric
         * content leaves it there.
         */
        private int status = Integer.MAX_VALUE;
        private Setting setting;
        private ChList chList;

        public ChList getChList() {
            return chList;
        }

        public Setting getSetting() {
            return setting;
        }

        public int getStatus() {
            return status;
        }

        public void setChList(ChList chList) {
            this.chList = chList;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        /**
         * Holds the six RADIO_SETTING fields. toString() writes them back comma-separated in the
         * order fillData reads them: mode, protocol, baudRate, power, channel, autoPower.
         */
        public static class Setting {
            private int mode; // 工作模式
            private int protocol; // 电台协议
            private int baudRate; // 波特率
            private int power; // 功率
            private String channel; // 频点
            private int autoPower; // 自动功率控制开关


            public int getAutoPower() {
                return autoPower;
            }

            public int getBaudRate() {
                return baudRate;
            }

            public String getChannel() {
                return channel;
            }

            public int getMode() {
                return mode;
            }

            public int getPower() {
                return power;
            }

            public int getProtocol() {
                return protocol;
            }

            public void setAutoPower(int autoPower) {
                this.autoPower = autoPower;
            }

            public void setBaudRate(int baudRate) {
                this.baudRate = baudRate;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public void setProtocol(int protocol) {
                this.protocol = protocol;
            }

            @Override
            public String toString() {
                return mode
                        + ","
                        + protocol
                        +","
                        + baudRate
                        +","
                        + power
                        + ","
                        + channel
                        + ","
                        + autoPower;
            }
        }


    }

    /**
     * 无线信息
     */
    public static class Wifi {

        /**
         * Each of status, setting and auth is filled by a different protocol branch, and each
         * branch stores a new Wifi. After a given fillData call, at most one of the three is
         * non-null.
         */
        private Status status;
        private Setting setting;
        private Auth auth;

        public Auth getAuth() {
            return auth;
        }

        public Setting getSetting() {
            return setting;
        }

        public Status getStatus() {
            return status;
        }

        public void setAuth(Auth auth) {
            this.auth = auth;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }

        public void setStatus(Status status) {
            this.status = status;
        }


        /**
         * mode and port start at Integer.MAX_VALUE. fillData fills only mode and ssid, so
         * password, ip and port keep their defaults after parsing. toString() writes only mode and
         * ssid.
         */
        public static class Setting {
            private int mode = Integer.MAX_VALUE;
            private String ssid; // 所连接的WIFI名称, 即SSID
            private String password; // 连接密码
            private String ip; // IP地址
            private int port = Integer.MAX_VALUE; // 端口号

            public String getIp() {
                return ip;
            }

            public int getMode() {
                return mode;
            }

            public String getPassword() {
                return password;
            }

            public int getPort() {
                return port;
            }

            public String getSsid() {
                return ssid;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public void setSsid(String ssid) {
                this.ssid = ssid;
            }

            @Override
            public String toString() {
                return mode + "," + ssid;
            }
        }

        public static class Status {
            private int mode = Integer.MAX_VALUE; // wifi工作模式
            /**
             * Both values start at Integer.MAX_VALUE, which remains for any field whose text
             * failed to parse.
             */
            private int status = Integer.MAX_VALUE;

            public int getMode() {
                return mode;
            }

            public int getStatus() {
                return status;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            @Override
            public String toString() {
                return "Status{" +
                        "mode=" + mode +
                        ", status=" + status +
                        '}';
            }
        }

        public static class Auth {

            private String controllerSn;
            private String controllerPn;
            private String controllerMac;

            public String getControllerMac() {
                return controllerMac;
            }

            public String getControllerPn() {
                return controllerPn;
            }

            public String getControllerSn() {
                return controllerSn;
            }

            public void setControllerMac(String controllerMac) {
                this.controllerMac = controllerMac;
            }

            public void setControllerPn(String controllerPn) {
                this.controllerPn = controllerPn;
            }

            public void setControllerSn(String controllerSn) {
                this.controllerSn = controllerSn;
            }

            @Override
            public String toString() {
                return controllerSn
                        + ","
                        + controllerPn
                        + ","
                        + controllerMac;
            }
        }
    }


    /**
     * Each TypeC branch builds a new TypeC with only one of setting or nmeas, so the other is null
     * after parsing.
     */
    public static class TypeC {

        private Setting setting;
        private Nmea nmeas;


        public Nmea getNmeas() {
            return nmeas;
        }

        public Setting getSetting() {
            return setting;
        }

        public void setNmeas(Nmea nmeas) {
            this.nmeas = nmeas;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }

        @Override
        public String toString() {
            return "TypeC{" +
                    "setting=" + setting +
                    ", nmeas=" + nmeas +
                    '}';
        }

        /**
         * buadrate is filled from numeric TYPEC_SETTING content; toString() gives the bare number.
         */
        public static class Setting {
            private int buadrate;

            public int getBuadrate() {
                return buadrate;
            }

            public void setBuadrate(int buadrate) {
                this.buadrate = buadrate;
            }

            @Override
            public String toString() {
                return "" + buadrate;
            }
        }


        /**
         * Filled by Gson from TYPEC_NMEA JSON through the no-argument constructor. A default Gson
         * maps by field name, so JSON keys must match these names exactly, including upper-case
         * ones such as GGA.
         */
        public static class Nmea{

            private String type;
            private int internal;
            private String GGA;
            private String GSA;
            private String GSV;
            private String RMC;

            private String VTG;
            private String GLL;
            private String ZDA;
            private String GST;

            public Nmea() {
            }

            /**
             * Joins only type and internal with a comma, so type "X" and internal 5 give "X,5".
             * The sentence fields are not included.
             */
            public String generateCmdStr(){
                return type + "," + internal;
            }

            public String getGGA() {
                return GGA;
            }

            public String getGLL() {
                return GLL;
            }

            public String getGSA() {
                return GSA;
            }

            public String getGST() {
                return GST;
            }

            public String getGSV() {
                return GSV;
            }

            public int getInternal() {
                return internal;
            }

            public String getRMC() {
                return RMC;
            }

            public String getType() {
                return type;
            }

            public String getVTG() {
                return VTG;
            }

            public String getZDA() {
                return ZDA;
            }

            public void setGGA(String GGA) {
                this.GGA = GGA;
            }

            public void setGLL(String GLL) {
                this.GLL = GLL;
            }

            public void setGSA(String GSA) {
                this.GSA = GSA;
            }

            public void setGST(String GST) {
                this.GST = GST;
            }

            public void setGSV(String GSV) {
                this.GSV = GSV;
            }

            public void setInternal(int internal) {
                this.internal = internal;
            }

            public void setRMC(String RMC) {
                this.RMC = RMC;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVTG(String VTG) {
                this.VTG = VTG;
            }

            public void setZDA(String ZDA) {
                this.ZDA = ZDA;
            }

            @Override
            public String toString() {
                return "Nmea{" +
                        "type='" + type + '\'' +
                        ", internal=" + internal +
                        ", GGA='" + GGA + '\'' +
                        ", GSA='" + GSA + '\'' +
                        ", GSV='" + GSV + '\'' +
                        ", RMC='" + RMC + '\'' +
                        ", VTG='" + VTG + '\'' +
                        ", GLL='" + GLL + '\'' +
                        ", ZDA='" + ZDA + '\'' +
                        ", GST='" + GST + '\'' +
                        '}';
            }
        }
    }


    /**
     * Both values start at Integer.MAX_VALUE and are filled from the two CURRENT fields.
     */
    public static class  Current{
        private int mode = Integer.MAX_VALUE;
        private int channel = Integer.MAX_VALUE; // 当前频点

        public int getChannel() {
            return channel;
        }

        public int getMode() {
            return mode;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            return "Current{" +
                    "mode=" + mode +
                    ", channel=" + channel +
                    '}';
        }
    }


    /**
     * fillData fills only hello.response, from the AUTH_HELLO reply; hello.send is not set there.
     */
    public static class Auth{

        private Hello hello;

        public Hello getHello() {
            return hello;
        }

        public void setHello(Hello hello) {
            this.hello = hello;
        }

        public static class Hello {

            private Response response;
            private Send send;

            public Response getResponse() {
                return response;
            }

            public Send getSend() {
                return send;
            }

            public void setResponse(Response response) {
                this.response = response;
            }

            public void setSend(Send send) {
                this.send = send;
            }

            /**
             * method, randomStr and srxSn come from fields 0, 1 and 2 of the AUTH_HELLO content.
             * method stays 0 when field 0 is not an integer.
             */
            public static class Response{
                private int method; // 授权算法号
                private String randomStr; // 随机字符串
                private String srxSn; // 差分仪SN

                public int getMethod() {
                    return method;
                }

                public String getRandomStr() {
                    return randomStr;
                }

                public String getSrxSn() {
                    return srxSn;
                }

                public void setMethod(int method) {
                    this.method = method;
                }

                public void setRandomStr(String randomStr) {
                    this.randomStr = randomStr;
                }

                public void setSrxSn(String srxSn) {
                    this.srxSn = srxSn;
                }

                @Override
                public String toString() {
                    return "Response{" +
                            "method=" + method +
                            ", randomStr='" + randomStr + '\'' +
                            ", srxSn='" + srxSn + '\'' +
                            '}';
                }
            }

            /**
             * Five strings that toString() joins with commas in the order appName, appVer,
             * authVer, appSn, appRandomStr; a null field prints as "null".
             */
            public static class Send{
                private String appName;
                private String appVer;
                private String authVer;
                private String appSn; // 序列号
                private String appRandomStr; // 随机字符串

                public String getAppName() {
                    return appName;
                }

                public String getAppRandomStr() {
                    return appRandomStr;
                }

                public String getAppSn() {
                    return appSn;
                }

                public String getAppVer() {
                    return appVer;
                }

                public String getAuthVer() {
                    return authVer;
                }

                public void setAppName(String appName) {
                    this.appName = appName;
                }

                public void setAppRandomStr(String appRandomStr) {
                    this.appRandomStr = appRandomStr;
                }

                public void setAppSn(String appSn) {
                    this.appSn = appSn;
                }

                public void setAppVer(String appVer) {
                    this.appVer = appVer;
                }

                public void setAuthVer(String authVer) {
                    this.authVer = authVer;
                }

                @Override
                public String toString() {
                    return  appName
                            + ","
                            + appVer
                            + ","
                            + authVer
                            + ","
                            + appSn
                            + ","
                            + appRandomStr;
                }
            }
        }




    }

    public static class Settings {

        /**
         * Filled by Gson from the JSON key "settings". Because the declared type is ArrayList,
         * Gson builds an ArrayList for it.
         */
        private ArrayList<LinkSetting> settings;

        public ArrayList<LinkSetting> getSettings() {
            return settings;
        }

        public void setSettings(ArrayList<LinkSetting> settings) {
            this.settings = settings;
        }
    }

    /**
     * One entry of the OPTION_SETTING JSON. The JSON keys must match these underscore field names
     * exactly, because the default Gson maps by field name.
     */
    public static class LinkSetting implements Cloneable{

        private int mode;
        private int type;
        private String server_type;

        private String server_addr;
        private int server_port;

        private String server_name;

        private String mount_point;

        private String user;
        private String pwd;

        private String trans_data;
        private int base_type;

        public int getBase_type() {
            return base_type;
        }

        public int getMode() {
            return mode;
        }

        public String getMount_point() {
            return mount_point;
        }

        public String getPwd() {
            return pwd;
        }

        public String getServer_addr() {
            return server_addr;
        }

        public String getServer_name() {
            return server_name;
        }

        public int getServer_port() {
            return server_port;
        }

        public String getServer_type() {
            return server_type;
        }

        public String getTrans_data() {
            return trans_data;
        }

        public int getType() {
            return type;
        }

        public String getUser() {
            return user;
        }

        public void setBase_type(int base_type) {
            this.base_type = base_type;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMount_point(String mount_point) {
            this.mount_point = mount_point;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setServer_addr(String server_addr) {
            this.server_addr = server_addr;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public void setServer_port(int server_port) {
            this.server_port = server_port;
        }

        public void setServer_type(String server_type) {
            this.server_type = server_type;
        }

        public void setTrans_data(String trans_data) {
            this.trans_data = trans_data;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(String user) {
            this.user = user;
        }

        @Override
        public String toString() {
            // Writes eleven values comma-separated. The order differs from declaration order:
            // server_name comes before server_addr, and base_type comes before trans_data.
            return mode
                    + ","
                    + type
                    + ","
                    + server_type
                    + ","
                    + server_name
                    + ","
                    + server_addr
                    + ","
                    + server_port
                    + ","
                    + mount_point
                    + ","
                    + user
                    + ","
                    + pwd
                    + ","
                    + base_type
                    + ","
                    + trans_data;
        }

        /**
         * Object.clone, enabled by Cloneable, copies every field one to one. All fields are
         * primitives or immutable Strings, so the copy can be edited without changing the
         * original.
         */
        @Override
        public LinkSetting clone() {
            try {
                return  (LinkSetting)super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Capability data parsed from NMEA_CAP JSON, with the public field names as the JSON keys.
     * Each part has a plain and an lssr variant of the same shape.
     */
    public static class NmeaCap {
        public ArrayList<NmeaTypec> nmea_typec;
        public ArrayList<NmeaTypec> nmea_typec_lssr;
        public NmeaWifi nmea_wifi;
        public NmeaWifi nmea_wifi_lssr;

        public ArrayList<NmeaTypec> getNmea_typec() {
            return nmea_typec;
        }

        public ArrayList<NmeaTypec> getNmea_typec_lssr() {
            return nmea_typec_lssr;
        }

        public NmeaWifi getNmea_wifi() {
            return nmea_wifi;
        }

        public NmeaWifi getNmea_wifi_lssr() {
            return nmea_wifi_lssr;
        }

        public void setNmea_typec(ArrayList<NmeaTypec> nmea_typec) {
            this.nmea_typec = nmea_typec;
        }

        public void setNmea_typec_lssr(ArrayList<NmeaTypec> nmea_typec_lssr) {
            this.nmea_typec_lssr = nmea_typec_lssr;
        }

        public void setNmea_wifi(NmeaWifi nmea_wifi) {
            this.nmea_wifi = nmea_wifi;
        }

        public void setNmea_wifi_lssr(NmeaWifi nmea_wifi_lssr) {
            this.nmea_wifi_lssr = nmea_wifi_lssr;
        }

        @Override
        public String toString() {
            return "NmeaCap{" +
                    "nmea_typec=" + nmea_typec +
                    ", nmea_wifi=" + nmea_wifi +
                    ", nmea_typec_lssr=" + nmea_typec_lssr +
                    ", nmea_wifi_lssr=" + nmea_wifi_lssr +
                    '}';
        }
    }

    /**
     * One baudrate together with its caplist of CapBean entries, as read from the nmea_typec
     * arrays of the JSON.
     */
    public static class NmeaTypec {

        private int baudrate;//波特率
        private ArrayList<CapBean> caplist;

        public int getBaudrate() {
            return baudrate;
        }

        public ArrayList<CapBean> getCaplist() {
            return caplist;
        }

        public void setBaudrate(int baudrate) {
            this.baudrate = baudrate;
        }

        public void setCaplist(ArrayList<CapBean> caplist) {
            this.caplist = caplist;
        }

        @Override
        public String toString() {
            return "NmeaTypec{" +
                    "baudrate=" + baudrate +
                    ", caplist=" + caplist +
                    '}';
        }

        public static class CapBean {
            private String type;//nmea类型
            /**
             * With a default Gson the JSON key for this flag is the field name "isChecked", even
             * though the accessors are isChecked() and setChecked().
             */
            private boolean isChecked;
            private String selFreq;//选择的频率
            private ArrayList<String> freq;

            public ArrayList<String> getFreq() {
                return freq;
            }

            public String getSelFreq() {
                return selFreq;
            }

            public String getType() {
                return type;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public void setFreq(ArrayList<String> freq) {
                this.freq = freq;
            }

            public void setSelFreq(String selFreq) {
                this.selFreq = selFreq;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "CapBean{" +
                        "type='" + type + '\'' +
                        ", isChecked=" + isChecked +
                        ", selFreq='" + selFreq + '\'' +
                        ", freq=" + freq +
                        '}';
            }
        }
    }

    /**
     * Same shape as NmeaTypec but without a baud rate. Its CapBean is a separate class, so the two
     * CapBean types cannot be assigned to each other even though their fields match.
     */
    public static class NmeaWifi {

        private ArrayList<CapBean> caplist;

        public ArrayList<CapBean> getCaplist() {
            return caplist;
        }

        public void setCaplist(ArrayList<CapBean> caplist) {
            this.caplist = caplist;
        }

        @Override
        public String toString() {
            return "NmeaTypec{" +
                    ", caplist=" + caplist +
                    '}';
        }

        public static class CapBean {
            private String type;//nmea类型
            private boolean isChecked;
            private String selFreq;//选择的频率
            private ArrayList<String> freq;

            public ArrayList<String> getFreq() {
                return freq;
            }

            public String getSelFreq() {
                return selFreq;
            }

            public String getType() {
                return type;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public void setFreq(ArrayList<String> freq) {
                this.freq = freq;
            }

            public void setSelFreq(String selFreq) {
                this.selFreq = selFreq;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "CapBean{" +
                        "type='" + type + '\'' +
                        ", isChecked=" + isChecked +
                        ", selFreq='" + selFreq + '\'' +
                        ", freq=" + freq +
                        '}';
            }
        }
    }

    /**
     * 电台频点列表
     */
    public static class ChList{

        /**
         * The upper-case field names are the JSON keys that Gson matches, so a reply must use
         * ProtoList, ProtoList2 and TrimMark3 exactly. toString() prints ProtoList only.
         */
        private List<ProtoListBean> ProtoList;
        private List<ProtoListBean2> ProtoList2;
        private List<String> TrimMark3;

        public List<ProtoListBean> getProtoList() {
            return ProtoList;
        }

        public List<ProtoListBean2> getProtoList2() {
            return ProtoList2;
        }

        public List<String> getTrimMark3() {
            return TrimMark3;
        }

        public void setProtoList(List<ProtoListBean> ProtoList) {
            this.ProtoList = ProtoList;
        }

        public void setProtoList2(List<ProtoListBean2> ProtoList2) {
            this.ProtoList2 = ProtoList2;
        }

        public void setTrimMark3(List<String> TrimMark3) {
            this.TrimMark3 = TrimMark3;
        }

        @Override
        public String toString() {
            return "ChList{" +
                    "ProtoList=" + ProtoList +
                    '}';
        }

        /**
         * One protocol in the flat form: a single FreqCap and FreqList for the whole protocol plus
         * a list of baud rates. toProtoList2 turns it into a ProtoListBean2 built around its first
         * baud rate.
         */
        public static class ProtoListBean {
            private String ProtoName;
            private int ProtoID;
            private FreqCapBean FreqCap;
            private List<List<Double>> FreqList;
            private List<Integer> Baudrate;

            public List<Integer> getBaudrate() {
                return Baudrate;
            }

            public FreqCapBean getFreqCap() {
                return FreqCap;
            }

            public List<List<Double>> getFreqList() {
                return FreqList;
            }

            public int getProtoID() {
                return ProtoID;
            }

            public String getProtoName() {
                return ProtoName;
            }

            public void setBaudrate(List<Integer> Baudrate) {
                this.Baudrate = Baudrate;
            }

            public void setFreqCap(FreqCapBean FreqCap) {
                this.FreqCap = FreqCap;
            }

            public void setFreqList(List<List<Double>> FreqList) {
                this.FreqList = FreqList;
            }

            public void setProtoID(int ProtoID) {
                this.ProtoID = ProtoID;
            }

            public void setProtoName(String ProtoName) {
                this.ProtoName = ProtoName;
            }

            @Override
            public String toString() {
                return "ProtoListBean{" +
                        "ProtoName='" + ProtoName + '\'' +
                        ", ProtoID=" + ProtoID +
                        ", FreqCap=" + FreqCap +
                        ", FreqList=" + FreqList +
                        ", Baudrate=" + Baudrate +
                        '}';
            }

            /**
             * Min and Max are whole numbers while Step is a double, so a step can be fractional.
             */
            public static class FreqCapBean {
                private int Min;
                private int Max;
                private double Step;

                public int getMax() {
                    return Max;
                }

                public int getMin() {
                    return Min;
                }

                public double getStep() {
                    return Step;
                }

                public void setMax(int Max) {
                    this.Max = Max;
                }

                public void setMin(int Min) {
                    this.Min = Min;
                }

                public void setStep(double Step) {
                    this.Step = Step;
                }

                @Override
                public String toString() {
                    return "FreqCapBean{" +
                            "Min=" + Min +
                            ", Max=" + Max +
                            ", Step=" + Step +
                            '}';
                }
            }
        }

        /**
         * Groups FreqCap and FreqList per baud rate in BaudrateList. Entries built by toProtoList2
         * always hold exactly one BaudrateListBean.
         */
        public static class ProtoListBean2 {
            private String ProtoName;
            private int ProtoID;
            private List<BaudrateListBean> BaudrateList;


            public List<BaudrateListBean> getBaudrateList() {
                return BaudrateList;
            }

            public int getProtoID() {
                return ProtoID;
            }

            public String getProtoName() {
                return ProtoName;
            }

            public void setBaudrateList(List<BaudrateListBean> BaudrateList) {
                this.BaudrateList = BaudrateList;
            }

            public void setProtoID(int ProtoID) {
                this.ProtoID = ProtoID;
            }

            public void setProtoName(String ProtoName) {
                this.ProtoName = ProtoName;
            }


            /**
             * Reuses ProtoListBean.FreqCapBean, so both forms share one capability type and
             * toProtoList2 can hand the object across without conversion.
             */
            public static class BaudrateListBean {
                private int Baudrate;
                private ProtoListBean.FreqCapBean FreqCap;
                private List<List<Double>> FreqList;


                public int getBaudrate() {
                    return Baudrate;
                }

                public ProtoListBean.FreqCapBean getFreqCap() {
                    return FreqCap;
                }

                public List<List<Double>> getFreqList() {
                    return FreqList;
                }

                public void setBaudrate(int Baudrate) {
                    this.Baudrate = Baudrate;
                }

                public void setFreqCap(ProtoListBean.FreqCapBean FreqCap) {
                    this.FreqCap = FreqCap;
                }

                public void setFreqList(List<List<Double>> FreqList) {
                    this.FreqList = FreqList;
                }

            }

        }
    }

}
