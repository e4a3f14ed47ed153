/*
 * Describes a named, typed entity with a free-form attribute map, filled through the
 * three-argument constructor or setters after the no-argument one. The map is stored and returned
 * as the same reference, so edits made by any holder are seen by all.
 */
package com.qx.wz.common.pop.rpc.dto;

import java.util.Map;

public class Entity {
    private String entityName;
    private String entityType;
    private Map<String, Object> attributes;

    public Entity() {
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Entity(String entityName, String entityType, Map<String, Object> attributes) {
        this.entityName = entityName;
        this.entityType = entityType;
        this.attributes = attributes;
    }
}
