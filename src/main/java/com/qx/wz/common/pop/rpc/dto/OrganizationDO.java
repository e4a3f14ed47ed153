package com.qx.wz.common.pop.rpc.dto;

import java.io.Serializable;

/**
 * An organization owning monitored buildings (defm.organization.*); sent as the RPC parameter, its fields are whatever the caller's JSON carries.
 */
public class OrganizationDO implements Serializable {
}
