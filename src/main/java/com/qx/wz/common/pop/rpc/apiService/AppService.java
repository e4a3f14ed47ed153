/*
 * Declares three annotated calls for version lookup, download lookup and log submission. Each call
 * is tied to a dotted @Label title, and every argument carries an @ParamFlag alias equal to its
 * parameter name.
 */
package com.qx.wz.common.pop.rpc.apiService;

import com.cyrenex.android.old_net.annotation.Label;
import com.cyrenex.android.old_net.annotation.ParamFlag;
import com.qx.wz.common.pop.rpc.dto.SdkLogInfo;
import com.qx.wz.common.pop.rpc.result.AppVersionResult;
import com.qx.wz.common.pop.rpc.result.DownloadResult;
import com.qx.wz.common.pop.rpc.result.Result;

public interface AppService {

    @Label(title = "file.common.getDownloadInfoByChannel")
    public DownloadResult getDownloadInfoByChannel(@ParamFlag(alias = "versionCode") String versionCode, @ParamFlag(alias = "versionName") String versionName, @ParamFlag(alias = "fileType") String fileType, @ParamFlag(alias = "channel") String channel);

    /**
     * The title does not follow the method name. checkAppVersion takes the same version and
     * file-type arguments as getDownloadInfoByChannel, without the channel.
     */
    @Label(title = "file.common.getDownloadInfo")
    public AppVersionResult checkAppVersion(@ParamFlag(alias = "versionCode") String versionCode, @ParamFlag(alias = "versionName") String versionName, @ParamFlag(alias = "fileType") String fileType);

    /**
     * Uses the same title and alias as SdkService.addSdkLogInfo.
     */
    @Label(title = "sdk.log.addSdkLogInfo")
    public Result addAppLogInfo(@ParamFlag(alias = "logInfo") SdkLogInfo logInfo);
}
