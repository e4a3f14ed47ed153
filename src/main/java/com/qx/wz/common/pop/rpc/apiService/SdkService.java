/*
 * Declares calls that take a device id and type to obtain an NtripAccountResult, fetch server
 * configuration, check a terminal version, create users and tracks, and attach waypoints, network
 * flows and cloud logs to a track. Each method is tied to a dotted @Label title, and every
 * argument is tagged with an @ParamFlag alias equal to its parameter name. Several calls pass
 * contextAppKey together with ntripUserId to scope the data they carry.
 */
package com.qx.wz.common.pop.rpc.apiService;

import com.cyrenex.android.old_net.annotation.Label;
import com.cyrenex.android.old_net.annotation.ParamFlag;
import com.qx.wz.common.pop.rpc.dto.CloudLog;
import com.qx.wz.common.pop.rpc.dto.NetworkFlow;
import com.qx.wz.common.pop.rpc.dto.SdkLogInfo;
import com.qx.wz.common.pop.rpc.dto.Track;
import com.qx.wz.common.pop.rpc.dto.Waypoint;
import com.qx.wz.common.pop.rpc.result.NtripAccountResult;
import com.qx.wz.common.pop.rpc.result.Result;
import com.qx.wz.common.pop.rpc.result.SDKVersionResult;
import com.qx.wz.common.pop.rpc.result.TerminalVersionResult;
import com.qx.wz.common.pop.rpc.result.TrackResult;
import com.qx.wz.common.pop.rpc.result.UserInfoResult;

import java.util.List;

public interface SdkService {
    @Label(title = "ntrip.sdk.acquireAccount")
    public NtripAccountResult acquireAccount(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "deviceType") String deviceType);
    
    /**
     * Takes the same deviceId and deviceType arguments and returns the same NtripAccountResult as
     * acquireAccount; only the title differs.
     */
    @Label(title = "qxwz.core.allocateDSK")
    public NtripAccountResult acquireDsk(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "deviceType") String deviceType);
    
    @Label(title = "sdk.core.getSdkServerConfig")
    public SDKVersionResult getServerConfig(@ParamFlag(alias = "sdkType") String sdkType, @ParamFlag(alias = "contextAppKey") String contextAppKey, @ParamFlag(alias = "contextDeviceId") String contextDeviceId);

    @Label(title = "popSdk.location.createUser")
    public UserInfoResult createUser(@ParamFlag(alias = "popUserId") long popUserId, @ParamFlag(alias = "appId") long appId, @ParamFlag(alias = "ntripUserType") int ntripUserType, @ParamFlag(alias = "macAddress") String macAddress);

    /**
     * The three add calls below take the same contextAppKey and ntripUserId pair as createTrack,
     * plus a trackId.
     */
    @Label(title = "popSdk.location.createTrack")
    public TrackResult createTrack(@ParamFlag(alias = "contextAppKey") String contextAppKey, @ParamFlag(alias = "ntripUserId") long ntripUserId, @ParamFlag(alias = "track") Track track);


    /**
     * Waypoints go as an array here, whereas ShadowService.uploadWaypoints takes a List.
     */
    @Label(title = "popSdk.location.addSDKWaypoints")
    public Result addWaypoints(@ParamFlag(alias = "contextAppKey") String contextAppKey, @ParamFlag(alias = "ntripUserId") long ntripUserId, @ParamFlag(alias = "trackId") long trackId, @ParamFlag(alias = "waypoints") Waypoint[] waypoints);

    @Label(title = "popSdk.location.addSDKNetworkFlow")
    public Result addNetworkFlows(@ParamFlag(alias = "contextAppKey") String contextAppKey, @ParamFlag(alias = "ntripUserId") long ntripUserId, @ParamFlag(alias = "trackId") long trackId, @ParamFlag(alias = "networkFlows") NetworkFlow[] networkFlows);


    @Label(title = "popSdk.location.addSDKCloudLog")
    public Result addCloudLogs(@ParamFlag(alias = "contextAppKey") String contextAppKey, @ParamFlag(alias = "ntripUserId") long ntripUserId, @ParamFlag(alias = "trackId") long trackId, @ParamFlag(alias = "cloudLogs") CloudLog[] cloudLogs);

    @Label(title = "sdk.core.checkTerminalVersion")
    public TerminalVersionResult checkTerminalVersion(@ParamFlag(alias = "fileType") String fileType, @ParamFlag(alias = "terminalVersion") String terminalVersion);

    /**
     * Takes only the app key and a List of Track, with no ntripUserId. It returns the same
     * TrackResult type as createTrack.
     */
    @Label(title = "sdk.location.createTracks")
    public TrackResult batchCreateTracks(@ParamFlag(alias = "contextAppKey") String contextAppKey, @ParamFlag(alias = "trackList") List<Track> trackList);

    /**
     * Shares its title with AppService.addAppLogInfo.
     */
    @Label(title = "sdk.log.addSdkLogInfo")
    public Result addSdkLogInfo(@ParamFlag(alias = "logInfo") SdkLogInfo logInfo);
}
