/*
 * Holds one shared authentication session that starts a client, logs in with a GGA-style sentence,
 * keeps that login alive and logs out. init or startSession must run first: they set running, take
 * a device id from shared preferences and start the chosen client, and login returns -1 until
 * then. The first login call runs a background thread that fetches the account and, by its status,
 * either sets credentials on the client or verifies a login. Later calls forward the sentence and
 * at most every 5 seconds check the link, logging out on failure. The busy flag keeps these
 * background threads from overlapping, and onData and onError record the text that
 * getResultMessage returns.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.sy.hap.nav.OooO0O0;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.auth.account.AuthAccount;
import app.auth.client.CallbackClient;
import app.auth.client.Client;
import app.auth.client.NormalClient;
import app.auth.client.RequestCodec;
import app.auth.client.ResponseParser;
import app.auth.client.StringKeys;
import app.auth.callback.AuthListener;

public class AuthSession implements AuthListener {

    public volatile AuthAccount account = null;                         // 用户账号对象
    public String deviceId = "";                                        // 设备Id
    /**
     * startSession resets any value outside 0 to 2 to 0.
     */
    public Integer level = 0;                                           // 级别，有效值0到2
    /**
     * Starts at construction time, so a status check within 5 seconds of that is skipped.
     */
    public long lastRequestTime = System.currentTimeMillis();           // 上次请求鉴权的时间

    public StringBuffer log = new StringBuffer();                       // 认证结果文本
    public byte[] responseData = new byte[0];                           // 认证结果字节

    public String sessionKey = "";                                      // 初始化时传入的鉴权标识
    public String phone = "";                                           // 最近一次登录使用的GGA语句

    public AuthListener listener = null;                                // 鉴权结果回调对象
    public Context context = null;                                      // 鉴权上下文环境
    /**
     * Taken with compareAndSet by startSession and each background thread and released at their
     * end, so only one of them talks to the server at a time.
     */
    public AtomicBoolean busy = new AtomicBoolean(false);               // 系统是否工作中
    public AtomicBoolean running = new AtomicBoolean(false);            // 系统是否启动标记
    /**
     * Cleared when a login attempt starts; a rejected status or failed verification sets it back
     * so the next login call tries again.
     */
    public AtomicBoolean idle = new AtomicBoolean(true);                // 用户是否允许登录
    public Client.ClientType clientType = Client.ClientType.NORMAL_CLIENT; // 鉴权工作模式
    public volatile Boolean authorized = Boolean.FALSE;                 // 用户登录状态 true已登录,false未登录

    // 与结果字节的字符串形式进行比较的前缀
    public static String markerBytes = "[73, 67, 89, 32, 50, 48, 48, 32, 79, 75, 13, 10, 13, 10, 69, 120, 112, 105, 114, 101, 68, 97, 116, 101";

    public static AuthSession instance = new AuthSession();             // 系统实例

    // 获取鉴权实例
    public static AuthSession getInstance() {
        return instance;
    }

    // 判断鉴权系统是否已启动
    @SuppressWarnings("unused")
    public synchronized boolean isRunning() { return running.get(); }

    // 获取提示信息
    @SuppressWarnings("unused")
    public String getResultMessage() {
        // A non-expected account status wins; otherwise a response starting with the marker gives
        // the error text, and anything else gives the last text from onData or onError.
        if (account != null && !account.getStatus().equals(StringKeys.expectedStatus(account.getStatus())))
            return account.getStatus();
        return Arrays.toString(responseData).contains(markerBytes) ? StringKeys.errorMessage("acmegeo") : log.toString();
    }

    // 获得鉴权工作模式
    @SuppressWarnings("unused")
    public Client.ClientType getClientType() {
        return clientType;
    }

    // 获得鉴权结果信息
    @SuppressWarnings("unused")
    public byte[] getResponseBytes() {
        return responseData;
    }

    // 获取用户账号信息
    @SuppressWarnings("unused")
    public AuthAccount getAccountInfo() {
        return  this.account;
    }

    // 登录
    @SuppressWarnings("unused")
    public synchronized int login(String gga) {
        // Returns -1 when not started, 0 for a rejected sentence after recording an error, and 1
        // otherwise; the login outcome arrives later through authorized and the log.
        if (!running.get()) return -1;
        if (!isValidFormat(gga)) { onError(StringKeys.errorMessage("acmegeo")); return 0; }
        // idle still true means no login has been attempted since start or since the last
        // rejection, so a full login runs.
        if (idle.get()) {
            idle.set(false);
            Thread thread = new Thread(new Runnable() { @Override public void run() {
                Boolean result = Boolean.TRUE;
                while (!busy.compareAndSet(false, true)) { /* keep busy. */ }
                busy.set(true);
                String mountPoint = StringKeys.getMountPoint("acmegeo");
                String password = StringKeys.getPassword("acmegeo");
                account = fetchAccount(getToken(), gga);
                Client client = null;
                if (getMode() == Client.ClientType.CALLBACK_CLIENT) {
                    client = (CallbackClient.getInstance()); }
                else if (getMode() == Client.ClientType.NORMAL_CLIENT) { client = (NormalClient.getInstance()); }
                // 检查账号状态是否正常
                if (getAccount().getStatus().equals(StringKeys.expectedStatus(getAccount().getStatus()))) {
                    client.setCredentials(getAccount().getAccessKey(), mountPoint, password);
                    client.sendGga(gga);
                    setPhone(gga);
                    setAuthorized(result);

                } else if (!getAccount().getStatus().equals("201101")) {
                    getReadyFlag().set(true);                               // 系统可登录状态
                    setAuthorized(Boolean.FALSE);
                } else {
                    client.setCredentials(getToken(), mountPoint, password);
                    if (client.verify(getToken(), gga)) {
                        verifyLogin(getToken(), gga, password);
                        setAccount(fetchAccount(getToken(), gga));
                        setPhone(gga);
                        setAuthorized(result);
                    } else {
                        getReadyFlag().set(true);                           // 系统可登录状态
                        setAuthorized(Boolean.FALSE);
                    }
                }
                busy.set(false);
            }});
            thread.start();
        } else if (!authorized) {
            onError("201107"); // 用户未登录
        } else {
            // The sentence is forwarded at once on the calling thread, before and regardless of
            // the 5-second throttle below.
            Client client = null;
            if (clientType == Client.ClientType.CALLBACK_CLIENT) {
                client = (CallbackClient.getInstance());
                client.sendGga(gga);
            }
            else if (clientType == Client.ClientType.NORMAL_CLIENT) {
                client = (NormalClient.getInstance());
                client.sendGga(gga);
            }
            Thread thread = new Thread(new Runnable() { @Override public void run() {
                long now = System.currentTimeMillis();
                // With the last request at 1000 ms, a run at 4000 ms sees 3000 < 5000 and skips;
                // at 6500 ms the gap is 5500, so the time is stored and a check follows.
                if (now - (getLastRequestTime()) < 5000) return; else setLastRequestTime(now);
                while (!busy.compareAndSet(false, true)) { /* keep busy. */ }
                busy.set(true);
                // On a failed check the session logs out and the account status becomes the
                // offline message, which getResultMessage reports if it differs from the expected
                // status.
                if (checkStatus(gga)) { setPhone(gga); } else {
                    logout();
                    getAccount().setStatus(StringKeys.offlineMessage("acmegeo"));
                }
                busy.set(false);
            }});
            thread.start();
        }
        return 1;
    }

    // 设置挂载点
    public int setMountPoint(String mountPoint) { return OooO0O0.setMountPoint(mountPoint); }

    // 设置源节点
    public int setSourceNode(SourceNodeEnum sne) { return OooO0O0.setSourceNode(sne); }

    // 退出登录
    @SuppressWarnings("all")
    public synchronized void logout() {
        // Clearing running first makes repeated calls return at once; login state, key and
        // listener are reset and the active client stopped.
        if (!running.get()) return; else running.set(false);
        idle.set(true);
        authorized = Boolean.FALSE;
        sessionKey = "";
        listener = null;
        Client client = null;
        if (clientType == Client.ClientType.CALLBACK_CLIENT) {
            client = CallbackClient.getInstance();
        } else if (clientType == Client.ClientType.NORMAL_CLIENT) {
            client = NormalClient.getInstance();
        }
        if (client != null) client.stop();
        // Without an account id nothing is sent; otherwise a background thread reports the logout
        // with the id and last sentence, clears the account and records 3307.
        if (account == null || account.getId().isEmpty()) return;
        new Thread(new Runnable() { @Override public void run() {
            while (!busy.compareAndSet(false, true)) { /* busy wait */ }
            busy.set(true);
            Map<String, String> kvs = new HashMap<>();
            kvs.put(StringKeys.tokenKey("acmegeo"), account.getId());
            kvs.put(StringKeys.loginFlagKey("acmegeo"), "false");
            kvs.put(StringKeys.ggaKey("acmegeo"), getPhone());
            String res = RequestCodec.encodeQuery(kvs);  // 序列化参数
            Map<String, Object> ret = RequestCodec.send(res);
            account.clear();
            busy.set(false);
            onError("3307");
        }}).start();
    }

    // 记录服务返回的结果信息和字节
    @Override public synchronized void onData(String command, byte[] res) {
        // The bytes are copied so later changes to the caller's array do not reach responseData.
        log.delete(0, log.length());
        log.append(command);
        responseData = Arrays.copyOf(res, res.length);
    }

    // 取得服务回调信息，就记录
    @Override public synchronized void onError(String message) {
        // Only the text is replaced; responseData keeps the last response, so an earlier marker
        // response still decides getResultMessage.
        log.delete(0, log.length());
        log.append(message);
    }

    // 初始化鉴权系统
    @SuppressWarnings("all") public synchronized int init(String token, int level,
                                                          AuthListener listener, Context context) {
        // A Context must come either as the listener itself or as the context argument, otherwise
        // -1; init always selects callback mode.
        if (!(listener instanceof Context) && (context == null)) return -1;
        this.level = level;
        this.listener = listener;
        this.context = context;
        this.clientType = Client.ClientType.CALLBACK_CLIENT;
        return startSession(token);
    }

    // 启动鉴权系统
    public final synchronized int startSession(String token) {
        // Returns -2 without a device id, -3 when already running, and 1 once the client has
        // started.
        if (!initDeviceId(token))return -2;
        if (running.get()) return -3; else running.set(true);
        while (!busy.compareAndSet(false, true)) { /* keep busy. */ }
        busy.set(true);
        idle.set(true);
        authorized = Boolean.FALSE;
        sessionKey = token;
        Client client = null;
        // For example 5 or -1 become 0, while 2 stays 2.
        level = (((level > 2) || (level < 0)) ? 0 : level);
        // Without a listener the session receives its own callbacks, so onData and onError still
        // fill the log.
        this.listener = (listener == null ? (this) : listener); // 指定回调结果
        if (clientType == Client.ClientType.CALLBACK_CLIENT) {
            client = CallbackClient.getInstance();
            client.start(this.listener, level);
        } else if (clientType == Client.ClientType.NORMAL_CLIENT) {
            client = (NormalClient.getInstance());
            client.start(this.listener, level);
        }
        busy.set(false);
        return 1;
    }

    // 获取用户信息
    public final AuthAccount fetchAccount(String secretKey, String phone) {
        Map<String, String> kvs = new HashMap<>();
        kvs.put(StringKeys.tokenKey("acmegeo"), secretKey);
        kvs.put(StringKeys.loginFlagKey("acmegeo"), "true");
        kvs.put(StringKeys.ggaKey("acmegeo"), phone);
        kvs.put(StringKeys.deviceIdKey("acmegeo"), deviceId);
        String res = RequestCodec.encodeQuery(kvs);
        Map<String, Object> ret = RequestCodec.send(res);
        return ret == null ? new AuthAccount() : new AuthAccount(ret);
    }

    // 获取服务链接状态
    public final Boolean checkStatus(String phone) {
        Map<String, String> kvs = new HashMap<>();
        kvs.put(StringKeys.tokenKey("acmegeo"), account.getId());
        kvs.put(StringKeys.ggaKey("acmegeo"), phone);
        kvs.put(StringKeys.deviceIdKey("acmegeo"), deviceId);
        String res = RequestCodec.encodeStatus(kvs);
        Map<String, Object> ret = RequestCodec.send(res);
        return ret == null ? Boolean.TRUE : ResponseParser.getString(ret, "msg", "true").equals("false") ? Boolean.FALSE : Boolean.TRUE;
    }

    // 验证密码知否正确
    public final Boolean verifyLogin(String token, String phone, String code) {
        Map<String, String> kvs = new HashMap<>();
        kvs.put(StringKeys.tokenKey("acmegeo"), token);
        kvs.put(StringKeys.ggaKey("acmegeo"), phone);
        kvs.put(StringKeys.deviceIdKey("acmegeo"), deviceId);
        kvs.put(StringKeys.codeKey("acmegeo"), code);
        String param = RequestCodec.encodeVerify(kvs);
        Map<String, Object> ret = RequestCodec.send(param);
        return ret != null && ResponseParser.getString(ret, "msg", "false").equals("true");
    }

    // 初始化鉴权绑定的设备ID
    public final boolean initDeviceId(String token) {
        // An existing aid is reused. Otherwise one is built from the millisecond time and a
        // two-decimal random number, e.g. 123456 and 0.4567 give "1234560.46", and stored. Without
        // a context the previous deviceId stays.
        Context context = (listener instanceof Context ? (Context) listener : this.context);
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String aid = prefs.getString("aid", "");
            if (aid.isEmpty()) {
                double rand = Math.random();
                aid = (System.currentTimeMillis() + String.format("%.2f", rand));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("aid", aid);
                editor.commit();
            }
            deviceId = aid;
        }
        return !deviceId.isEmpty();
    }

    private Client.ClientType getMode() {
        return clientType;
    }

    private void setAuthorized(Boolean isLogged) { authorized = isLogged; }

    /**
     * Setting this flag to true lets the next login call take the full login branch again.
     */
    private AtomicBoolean getReadyFlag() { return idle; }

    private String getToken() { return sessionKey; }

    private AuthAccount getAccount() {
        return account;
    }

    private void setAccount(AuthAccount account) {
        this.account = account;
    }

    private String getPhone() {
        return phone;
    }

    private void setPhone(String phone) {
        this.phone = phone;
    }

    private long getLastRequestTime() {
        return lastRequestTime;
    }

    private void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    // 检查GGA语句格式是否正确，返回true正确，否则false
    public final boolean isValidFormat(String gga) {
        if (gga.isEmpty()) return false;
        String[] pieces = gga.split(",");
        if (pieces.length != 15) return false;
        // 第7个字段不能为"0"，第11和第13个字段必须为"M"
        return !(pieces[6].equals("0")
                || (!pieces[10].equals("M"))
                || (!pieces[12].equals("M")));
    }

}
