/*
 * Reads the whole OkHttp response body once as a string and parses it into MyConfig. Its
 * serverConfig text is then parsed again as ServerConfig. When serverConfig is null, Gson returns
 * null.
 */
package com.qx.wz.cloudlog.callback;

import com.qx.wz.biznet.callback.Callback;
import com.qx.wz.cloudlog.api.BaseServerConfig;
import com.qx.wz.cloudlog.api.ServerConfig;
import com.qx.wz.cloudlog.beans.MyConfig;
import com.google.gson.Gson;
import okhttp3.Response;

import java.io.IOException;

/**
 * 对应用config的解析
 */
public abstract class ConfigCallback<T extends BaseServerConfig> extends Callback<ServerConfig> {

    @Override
    public ServerConfig parseResponse(Response response) throws IOException {
        String re = response.body().string();
        Gson gson = new Gson();
        MyConfig config = gson.fromJson(re, MyConfig.class);

        return gson.fromJson(config.getServerConfig(), ServerConfig.class);
    }
}
