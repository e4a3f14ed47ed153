/*
 * Declares create, detail, update, delete and paged list calls over three nested record kinds:
 * organizations, buildings listed by organization id, and monitor points listed by building id. It
 * also declares paged record queries, by building or by point, over a begin-to-end range. Each
 * call is tied to a defm-prefixed @Label title, and every argument carries an @ParamFlag alias
 * matching its parameter name. Every call returns the generic Result, so callers read any payload
 * from that one type.
 */
package com.qx.wz.common.pop.rpc.apiService;

import com.cyrenex.android.old_net.annotation.Label;
import com.cyrenex.android.old_net.annotation.ParamFlag;
import com.qx.wz.common.pop.rpc.dto.BuildingDO;
import com.qx.wz.common.pop.rpc.dto.MonitorPointDO;
import com.qx.wz.common.pop.rpc.dto.OrganizationDO;
import com.qx.wz.common.pop.rpc.result.Result;

public interface DefSdkService {

    @Label(title = "defm.organization.update")
    public Result updateOrganization(@ParamFlag(alias = "organizationDo") OrganizationDO organizationDo);

    /**
     * Paging here uses the aliases pageNo and pageSize, whereas GLSdkService and ShadowService
     * send pageNum instead.
     */
    @Label(title = "defm.organization.list")
    public Result queryOrganizations(@ParamFlag(alias = "pageNo") int pageNo, @ParamFlag(alias = "pageSize") int pageSize);

    /**
     * Single-record calls take the id as a long under the alias id. The detail and delete calls
     * for buildings and points below share this shape.
     */
    @Label(title = "defm.organization.detail")
    public Result queryOrganizationById(@ParamFlag(alias = "id") long id);

    @Label(title = "defm.organization.add")
    public Result addOrganization(@ParamFlag(alias = "organizationDo") OrganizationDO organizationDo);

    @Label(title = "defm.organization.delete")
    public Result deleteOrganizationById(@ParamFlag(alias = "id") long id);

    @Label(title = "defm.building.update")
    public Result updateBuilding(@ParamFlag(alias = "buildingDo") BuildingDO buildingDo);

    @Label(title = "defm.building.detail")
    public Result queryBuildingById(@ParamFlag(alias = "id") long id);

    @Label(title = "defm.building.add")
    public Result addBuilding(@ParamFlag(alias = "buildingDo") BuildingDO buildingDo);

    @Label(title = "defm.building.delete")
    public Result deleteBuildingById(@ParamFlag(alias = "id") long id);

    /**
     * The organizationId argument is what ties a building listing to one organization.
     * getPointsByBuildingId follows the same pattern with buildingId.
     */
    @Label(title = "defm.building.listByOrganizationId")
    public Result queryBuildings(@ParamFlag(alias = "organizationId") long organizationId, @ParamFlag(alias = "pageNo") int pageNo, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "defm.point.update")
    public Result updateMonitorPoint(@ParamFlag(alias = "pointDo") MonitorPointDO pointDo);

    @Label(title = "defm.point.detail")
    public Result getMonitorPointById(@ParamFlag(alias = "id") long id);

    @Label(title = "defm.point.add")
    public Result addMonitorPoint(@ParamFlag(alias = "pointDo") MonitorPointDO pointDo);

    @Label(title = "defm.point.delete")
    public Result deleteMonitorPointById(@ParamFlag(alias = "id") long id);

    @Label(title = "defm.point.listByBuildingId")
    public Result getPointsByBuildingId(@ParamFlag(alias = "buildingId") long buildingId, @ParamFlag(alias = "pageNo") int pageNo, @ParamFlag(alias = "pageSize") int pageSize);

    /**
     * begin and end are passed as long values alongside the paging pair. This call and
     * getRecordsByPointId differ only in whether the leading id is a building or a point.
     */
    @Label(title = "defm.record.listByBuildingId")
    public Result getRecordsByBuildingId(@ParamFlag(alias = "buildingId") long buildingId, @ParamFlag(alias = "begin") long begin, @ParamFlag(alias = "end") long end, @ParamFlag(alias = "pageNo") int pageNo, @ParamFlag(alias = "pageSize") int pageSize);

    @Label(title = "defm.record.listByPointId")
    public Result getRecordsByPointId(@ParamFlag(alias = "pointId") long pointId, @ParamFlag(alias = "begin") long begin, @ParamFlag(alias = "end") long end, @ParamFlag(alias = "pageNo") int pageNo, @ParamFlag(alias = "pageSize") int pageSize);
}
