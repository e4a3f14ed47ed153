/*
 * Declares gpsp-prefixed calls in three groups: storage and simplification settings, point upload
 * and lookup, and entity management keyed by entity name. Each call is tied to its @Label title,
 * and every argument carries an @ParamFlag alias equal to its parameter name. Each call returns
 * the generic Result.
 */
package com.qx.wz.common.pop.rpc.apiService;

import com.cyrenex.android.old_net.annotation.Label;
import com.cyrenex.android.old_net.annotation.ParamFlag;
import com.qx.wz.common.pop.rpc.dto.Entity;
import com.qx.wz.common.pop.rpc.dto.EntityPoint;
import com.qx.wz.common.pop.rpc.result.Result;

import java.util.List;
import java.util.Map;

public interface GLSdkService {

    //config
    @Label(title = "gpsp.config.setStoreConfig")
    public Result setStoreConfig(@ParamFlag(alias = "storeCycle") int storeCycle);

    /**
     * The flag, delay and level are set together in one call, so changing any one of them still
     * requires sending all three.
     */
    @Label(title = "gpsp.config.setSimplifyConfig")
    public Result setSimplifyConfig(@ParamFlag(alias = "simplify") boolean simplify, @ParamFlag(alias = "simplifyDelay") int simplifyDelay, @ParamFlag(alias = "simplifyLevel") int simplifyLevel);

    @Label(title = "gpsp.config.getConfig")
    public Result getConfig();

    //point
    @Label(title = "gpsp.point.addPoints")
    public Result addPoints(@ParamFlag(alias = "points") List<EntityPoint> points);

    @Label(title = "gpsp.point.addPoint")
    public Result addPoint(@ParamFlag(alias = "point") EntityPoint point);

    /**
     * Looks up several entities at once by name, with activeTime passed as an int.
     */
    @Label(title = "gpsp.point.locate")
    public Result locate(@ParamFlag(alias = "entityNames") List<String> entityNames, @ParamFlag(alias = "activeTime") int activeTime);

    @Label(title = "gpsp.point.queryPoints")
    public Result queryPoints(@ParamFlag(alias = "entityName") String entityName, @ParamFlag(alias = "beginTime") long beginTime, @ParamFlag(alias = "endTime") long endTime, @ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    //entity
    @Label(title = "gpsp.entity.updateEntity")
    public Result updateEntity(@ParamFlag(alias = "entityName") String entityName, @ParamFlag(alias = "attributes") Map<String, Object> attributes);

    @Label(title = "gpsp.entity.queryEntitiesByApp")
    public Result queryEntitiesByApp(@ParamFlag(alias = "pageNum") int pageNum, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "gpsp.entity.queryEntities")
    public Result queryEntities(@ParamFlag(alias = "entityNames") List<String> entityNames);

    @Label(title = "gpsp.entity.queryEntity")
    public Result queryEntity(@ParamFlag(alias = "entityName") String entityName);

    @Label(title = "gpsp.entity.deleteEntity")
    public Result deleteEntity(@ParamFlag(alias = "entityName") String entityName);

    @Label(title = "gpsp.entity.createEntity")
    public Result createEntity(@ParamFlag(alias = "entity") Entity entity);

    /**
     * The title ends in getAttribute while the method is named getAttributes. The key alias
     * carries a List of names rather than a single key.
     */
    @Label(title = "gpsp.entity.getAttribute")
    public Result getAttributes(@ParamFlag(alias = "entityName") String entityName, @ParamFlag(alias = "key") List<String> key);

}
