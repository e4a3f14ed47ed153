/*
 * Declares upload calls for cloud logs, waypoints, network flows, tracks and log info. It also
 * declares matching paged queries keyed by deviceId over a beginTime-to-endTime range. Each call
 * is tied to its @Label title, every argument carries an @ParamFlag alias equal to its parameter
 * name, and each returns the generic Result. Batches travel as Lists here, unlike SdkService,
 * which sends arrays.
 */
package com.qx.wz.common.pop.rpc.apiService;

import com.cyrenex.android.old_net.annotation.Label;
import com.cyrenex.android.old_net.annotation.ParamFlag;
import com.qx.wz.common.pop.rpc.dto.CloudLog;
import com.qx.wz.common.pop.rpc.dto.NetworkFlow;
import com.qx.wz.common.pop.rpc.dto.SdkLogInfo;
import com.qx.wz.common.pop.rpc.dto.Track;
import com.qx.wz.common.pop.rpc.dto.Waypoint;
import com.qx.wz.common.pop.rpc.result.Result;

import java.util.List;

public interface ShadowService {
    @Label(title = "sdk.cloudLog.createCloudLogs")
    public Result uploadCloudLogs(@ParamFlag(alias = "cloudLogs") List<CloudLog> cloudLogs);

    @Label(title = "sdk.waypoint.addWaypoints")
    public Result uploadWaypoints(@ParamFlag(alias = "wayPoints") List<Waypoint> wayPoints);

    @Label(title = "sdk.networkFlow.createNetworkFlows")
    public Result uploadNetworkFlows(@ParamFlag(alias = "networkFlows") List<NetworkFlow> networkFlows);

    /**
     * Sends one Track, while the other upload calls take Lists.
     */
    @Label(title = "sdk.track.createTrack")
    public Result uploadTrack(@ParamFlag(alias = "track") Track track);
    
    /**
     * Takes an SdkLogInfo, as SdkService.addSdkLogInfo does, but under a different title.
     */
    @Label(title = "sdk.logInfo.createLogInfo")
    public Result uploadLogInfo(@ParamFlag(alias = "logInfo") SdkLogInfo logInfo);

    /**
     * queryLogInfos is the only query that also filters by logType. The other queries share the
     * deviceId, time range, pageNum and pageSize shape.
     */
    @Label(title = "sdk.LogInfo.queryLogInfos")
    public Result queryLogInfos(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "logType") String logType, @ParamFlag(alias = "beginTime") long beginTime, @ParamFlag(alias = "endTime") long endTime, @ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "sdk.track.queryTracks")
    public Result queryTracks(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "beginTime") long beginTime, @ParamFlag(alias = "endTime") long endTime, @ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "sdk.waypoint.queryWayPoints")
    public Result queryWaypoints(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "beginTime") long beginTime, @ParamFlag(alias = "endTime") long endTime, @ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "sdk.networkFlow.queryNetworkFlows")
    public Result queryNetworkFlows(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "beginTime") long beginTime, @ParamFlag(alias = "endTime") long endTime, @ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "sdk.cloudLog.queryCloudLogs")
    public Result queryCloudLogs(@ParamFlag(alias = "deviceId") String deviceId, @ParamFlag(alias = "beginTime") long beginTime, @ParamFlag(alias = "endTime") long endTime, @ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    /**
     * Unlike GLSdkService.locate, this takes only activeTime, with no entity names.
     */
    @Label(title = "sdk.waypoint.locate")
    public Result locate(@ParamFlag(alias = "activeTime") int activeTime);
}
