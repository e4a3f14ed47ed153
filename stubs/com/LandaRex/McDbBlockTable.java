package com.LandaRex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the MxCAD engine's McDbBlockTable (the engine is a native CAD system, not rebuilt here):
 * the block table: block names mapped to their block table record ids, kept on the Java side.
 */
public class McDbBlockTable extends McDbObject {
    public McDbBlockTable(long lId) {
        super(lId);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Long> blocks() {
        Object blocks = get("blocks");
        if (blocks == null) {
            blocks = new LinkedHashMap<String, Long>();
            set("blocks", blocks);
        }
        return (Map<String, Long>) blocks;
    }

    /** The id of the named block's record, 0 when there is none. */
    public long getAt(String name) {
        Long id = blocks().get(name);
        return id == null ? 0 : id;
    }

    /** Adds a block record of that name (or finds the one there) and returns its id. */
    public long add(String name) {
        long id = getAt(name);
        if (id == 0) {
            id = newObject("McDbBlockTableRecord");
            props(id).put("name", name);
            blocks().put(name, id);
        }
        return id;
    }

    public long[] getAll() {
        long[] ids = new long[blocks().size()];
        int i = 0;
        for (Long id : blocks().values()) {
            ids[i++] = id;
        }
        return ids;
    }
}
