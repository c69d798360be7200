/*
 * Recovery code states, each keyed by its wire string and serialized through the shared
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryCodeState.Serializer::class)
enum class RecoveryCodeState(val wire: String) {
    Verified("verified"),
    Pending("pending"),
    Unknown("");
    object Serializer : WireEnumSerializer<RecoveryCodeState>("RecoveryCodeState", entries, { it.wire }, Unknown)
}
