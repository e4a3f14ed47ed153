package com.github.quaveto.libaums.g;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops its least recently used entry once the size limit is reached.
public class a<K, V> extends LinkedHashMap<K, V> {
    /**
     * Size limit; removeEldestEntry evicts once size exceeds it, so the map holds at most maxSize
     * entries after each insert.
     */
    private int maxSize;
    public a(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
