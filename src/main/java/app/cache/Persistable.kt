/*
 * A single-method contract: save takes the data and returns nothing.
 */
package app.cache

/** A store that keeps data beyond the process. */
interface Persistable<T> {
    fun save(data: T)
}
