/*
 * Wraps android.util.LruCache with index operators for reading and writing.
 */
package app.cache

import android.util.LruCache

/** An in-memory LRU cache of at most maxSize entries. */
class MemoryCache<K : Any, V : Any>(maxSize: Int) {

    private val cache = LruCache<K, V>(maxSize)

    /**
     * Uses get, so checking for a key also marks that entry as recently used.
     */
    fun containsKey(key: K): Boolean = cache.get(key) != null

    operator fun get(key: K): V? = cache.get(key)

    operator fun set(key: K, value: V) {
        cache.put(key, value)
    }
}
