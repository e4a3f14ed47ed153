package com.qx.wz.common.pop.rpc.dto;

import java.io.Serializable;

/**
 * A building under deformation monitoring (defm.building.*); sent as the RPC parameter, its fields are whatever the caller's JSON carries.
 */
public class BuildingDO implements Serializable {
}
