/*
 * Minimal key-value cache contract: look up, store by key, or empty it.
 */
package com.seldeno.android.cache;

public interface ICache<K, V> {
    V get(K key);

    void set(K key, V value);

    void clear();
}
