/*
 * Wraps a list and reads from it until the first add, remove or set, which first swaps in an
 * ArrayList copy so the wrapped list is never changed. Serialization writes an ArrayList of the
 * current contents in place of this wrapper.
 */
package app.collect;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

final class CopyOnWriteList<T> extends AbstractList<T> implements RandomAccess, Serializable {

    private final List<T> source;
    /**
     * Remains the same reference as source until the first write; each writer's identity check
     * relies on that.
     */
    List<T> current;

    CopyOnWriteList(List<T> source) {
        this.source = source;
        current = source;
    }

    private Object writeReplace() throws ObjectStreamException {
        return new ArrayList<>(current);
    }

    @Override
    public void add(int index, T object) {
        if (current == source) {
            current = new ArrayList<>(source);
        }
        current.add(index, object);
    }

    @Override
    public T get(int index) {
        return current.get(index);
    }

    @Override
    public T remove(int index) {
        if (current == source) {
            current = new ArrayList<>(source);
        }
        return current.remove(index);
    }

    @Override
    public T set(int index, T object) {
        if (current == source) {
            current = new ArrayList<>(source);
        }
        return current.set(index, object);
    }

    @Override
    public int size() {
        return current.size();
    }

}
