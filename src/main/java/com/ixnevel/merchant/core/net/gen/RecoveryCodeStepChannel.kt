/*
 * Recovery code delivery channels, sms or email, each matched to its wire string by the shared
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryCodeStepChannel.Serializer::class)
enum class RecoveryCodeStepChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    Unknown("");
    /**
     * entries lists the values in declaration order, with Unknown included.
     */
    object Serializer : WireEnumSerializer<RecoveryCodeStepChannel>("RecoveryCodeStepChannel", entries, { it.wire }, Unknown)
}
