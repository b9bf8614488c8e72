package collection;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A map kept in key order that can also be walked by index, like Android's SparseArray:
 * keyAt(i) is the i-th smallest key.
 */
public class SparseStringArray<K extends Comparable<K>, V> {

    private final TreeMap<K, V> map = new TreeMap<>();
    private List<K> keys;

    public void put(K key, V value) {
        map.put(key, value);
        keys = null;
    }

    public V get(K key) {
        return map.get(key);
    }

    public K keyAt(int index) {
        if (keys == null) keys = new ArrayList<>(map.keySet());
        return keys.get(index);
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void clear() {
        map.clear();
        keys = null;
    }
}
