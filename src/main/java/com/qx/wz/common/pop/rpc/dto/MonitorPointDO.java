package com.qx.wz.common.pop.rpc.dto;

import java.io.Serializable;

/**
 * A monitoring point of a building (defm.point.*); sent as the RPC parameter, its fields are whatever the caller's JSON carries.
 */
public class MonitorPointDO implements Serializable {
}
