package com.melvelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvelia.sdk.config.InitConfig;
import com.melvelia.sdk.config.InitConfig2;
import com.melvelia.sdk.config.ServerConfig2;
import com.melvelia.sdk.types.KeyType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The SDK manager's worker-thread calls and callback delivery, with the correction service absent. */
@RunWith(RobolectricTestRunner.class)
public class RtcmSDKManagerTest {

    private final List<String> events = new ArrayList<>();
    private final RtcmSDKManager manager =
            RtcmSDKManager.getInstance(RuntimeEnvironment.getApplication());

    private InitConfig2 config(ServerConfig2 server) {
        InitConfig.InitParams2 account = new InitConfig.InitParams2();
        account.keyType = KeyType.QXWZ_SDK_KEY_TYPE_DSK;
        account.appKey = "key";
        account.appSecret = "secret";
        account.deviceId = "SN0001";
        account.deviceType = "rover";
        InitConfig2.SdkConfigParts parts = new InitConfig2.SdkConfigParts();
        parts.sdkAccount = new InitConfig(account);
        parts.serverConfig = server;
        parts.callback = new IRtcmSDKCallback() {
            @Override public void onAuth(int code, List<CapInfo> caps) { events.add("auth " + code + " " + caps.size()); }
            @Override public void onData(int dataType, byte[] data) { events.add("data"); }
            @Override public void onStart(int code, int capId) { events.add("start " + code); }
            @Override public void onStatus(int code) { events.add("status " + code); }
        };
        return new InitConfig2(parts);
    }

    @After
    public void tearDown() {
        manager.cleanup();
    }

    @Test
    public void authRefusedWithoutServiceReachesCallbackOnMainLooper() {
        assertEquals(Constants.QXWZ_SDK_STAT_OK, manager.init(config(null)));
        assertEquals(Constants.QXWZ_SDK_STAT_OK, manager.auth());
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[auth " + Constants.QXWZ_SDK_ERR_NETWORK_UNAVAILABLE + " 0]", events.toString());

        assertEquals(Constants.QXWZ_SDK_ERR_NOT_AUTHED, manager.start(Constants.QXWZ_SDK_CAP_ID_NOSR));
        assertEquals(Constants.QXWZ_SDK_ERR_INVALID_GGA, manager.sendGga(""));
        assertEquals(Constants.QXWZ_SDK_ERR_INVALID_PARAM, manager.activate(null, null));
        // names longer than 255 bytes are refused on the worker before any request
        char[] name = new char[256];
        java.util.Arrays.fill(name, 'n');
        assertEquals(Constants.QXWZ_SDK_ERR_INVALID_PARAM,
                manager.auditDSK(new String(name), "110101199001011234", status -> events.add("audit")));

        assertEquals(Constants.QXWZ_SDK_STAT_OK, manager.cleanup());
        assertEquals(Constants.QXWZ_SDK_ERR_NOT_INITED, manager.auth());
        assertEquals(Constants.QXWZ_SDK_ERR_NOT_INITED, manager.getAccount().getErrorCode());
    }

    @Test
    public void badServerConfigAbortsInit() {
        ServerConfig2.ServerConfigParams server = new ServerConfig2.ServerConfigParams();
        server.serviceHost = "127.0.0.1";
        server.servicePort = 0;
        server.authHost = "127.0.0.1";
        server.authPort = 8443;
        assertEquals(Constants.QXWZ_SDK_ERR_INVALID_SERV_CONF, manager.init(config(new ServerConfig2(server))));
        assertEquals(Constants.QXWZ_SDK_ERR_NOT_INITED, manager.auth());
    }
}
