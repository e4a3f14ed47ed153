package app.collect;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Snapshot of a List. The list is copied as a regular ArrayList, is not writable, and
 * is Serializable.
 */
final class SnapshotList<T> extends AbstractList<T> implements RandomAccess, Serializable {

    final List<T> items;

    SnapshotList(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    private Object writeReplace() throws ObjectStreamException {
        return Collections.unmodifiableList(items);
    }

}
