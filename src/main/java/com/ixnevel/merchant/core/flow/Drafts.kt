/*
 * Keeps at most one draft object per runtime class in a concurrent map, so flows can store, fetch
 * or drop partial input by type.
 */
package com.ixnevel.merchant.core.flow

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/** Typed, clearable scratch store: one draft per type. */
class Drafts {
    private val held = ConcurrentHashMap<KClass<*>, Any>()

    operator fun <T : Any> get(type: KClass<T>): T? = type.javaObjectType.cast(held[type])
    fun <T : Any> put(value: T) {
        // Keyed by the value's runtime class rather than T, so a subtype instance is found only by
        // asking for that subtype.
        held[value::class] = value
    }

    fun clear(type: KClass<*>) {
        held.remove(type)
    }

    fun clearAll() = held.clear()

    inline fun <reified T : Any> get(): T? = get(T::class)
    inline fun <reified T : Any> clear() = clear(T::class)
}
