package com.cmcc.sy.hap.sdk;

/**
 * Stand-in for the China Mobile positioning SDK's SourceNodeEnum (vendor SDK, not published): the
 * service's source nodes.
 */
public enum SourceNodeEnum {
    NODE1,
    NODE2,
    NODE3,
    NODE4,
    NODE5,
    NODE6,
    NODE7,
    NODE8,
    NODE9,
    NODE10,
    NODE11
}
