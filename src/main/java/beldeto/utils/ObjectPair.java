package beldeto.utils;

/**
 * A key with its value.
 */
public class ObjectPair<K, V> {
    public K key;
    public V value;

    public ObjectPair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
