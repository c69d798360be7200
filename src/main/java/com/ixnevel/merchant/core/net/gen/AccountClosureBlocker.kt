/*
 * Holds one serializable blocker record: a code, an amount in minor units with its currency, a
 * reference and an optional due time.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Because dueAt defaults to null, decoding accepts input without it.
 */
@Serializable
data class AccountClosureBlocker(

@Serializable(with = AmountMinorSerializer::class)
val amountMinor: Long,

val code: AccountBlockerCode,

val currency: String,

val dueAt: String? = null,

val ref: String
)
