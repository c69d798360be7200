/*
 * Names the channels a verification step is sent over, each paired with its wire string,
 * serialized by WireEnumSerializer from all entries, their wire values and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountClosureStepChannel.Serializer::class)
enum class AccountClosureStepChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    Unknown("");

    object Serializer : WireEnumSerializer<AccountClosureStepChannel>(
        "AccountClosureStepChannel",
        entries,
        { it.wire },
        Unknown,
    )
}
