package com.LandaRex;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MxCAD engine's McDbObject (the engine is a native CAD system, not rebuilt
 * here): a database object named by its id. The data of the objects the stand-in classes create
 * is kept on the Java side, one property map per id, so what the code writes it can read back.
 */
public class McDbObject {
    private static final Map<Long, Map<String, Object>> s_store = new HashMap<>();
    private static long s_lastId = 0;

    public long m_lId;

    public McDbObject(long lId) {
        m_lId = lId;
    }

    /** Makes a new object id with an empty property map, the type name stored under "type". */
    static synchronized long newObject(String typeName) {
        long id = ++s_lastId;
        Map<String, Object> props = new HashMap<>();
        props.put("type", typeName);
        s_store.put(id, props);
        return id;
    }

    static synchronized Map<String, Object> props(long id) {
        Map<String, Object> props = s_store.get(id);
        if (props == null) {
            props = new HashMap<>();
            s_store.put(id, props);
        }
        return props;
    }

    protected Object get(String name) {
        return props(m_lId).get(name);
    }

    /** The stored value, or the default when nothing was stored under that name. */
    protected Object val(String name, Object defaultValue) {
        Object value = get(name);
        return value == null ? defaultValue : value;
    }

    protected void set(String name, Object value) {
        props(m_lId).put(name, value);
    }

    public long getObjectID() {
        return m_lId;
    }

    public boolean isEntity() {
        return false;
    }

    public boolean isNull() {
        return m_lId == 0;
    }
}
