/*
 * Marks a partial-update field as omitted or carrying a value, serialized through PatchSerializer.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A partial-update field: omitted ([Unset]) or given a value ([Set]).
 */
@Serializable(PatchSerializer::class)
sealed interface Patch<out T> {
    data class Set<T>(val value: T) : Patch<T>
    data object Unset : Patch<Nothing>
}
