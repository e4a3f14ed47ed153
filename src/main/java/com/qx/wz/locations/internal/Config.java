package com.qx.wz.locations.internal;

/**
 * 配置
 */
final class Config {
}
