/*
 * Lists the states a payout-account check can be in, each paired with a wire string, and binds
 * them to the shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsCheckState.Serializer::class)
enum class PayoutAccountsCheckState(val wire: String) {
    Done("done"),
    Pending("pending"),
    Failed("failed"),
    Unknown(""),
    ;

    /**
     * Set up like the check-name serializer, with Unknown given as this enum's bucket.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsCheckState>(
        name = "PayoutAccountsCheckState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
