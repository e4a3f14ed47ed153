/*
 * Keeps items in an int-keyed map, and subclasses decide how getTypeConvertList picks one for an
 * int.
 */
package com.rentalix.service.core.fram;

import java.util.HashMap;
import java.util.Map;

public abstract class QuantifyList<Output> {
    protected Map<Integer, QuantifyItem<Output>> typeConvertList = new HashMap<>();

    public abstract QuantifyItem<Output> getTypeConvertList(int i);
}
