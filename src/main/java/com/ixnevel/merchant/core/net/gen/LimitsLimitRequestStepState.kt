/*
 * Lists the states a limit request step can be in, each tied to a wire string that the nested
 * Serializer receives through its wire lambda.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LimitsLimitRequestStepState.Serializer::class)
enum class LimitsLimitRequestStepState(val wire: String) {
    Done("done"),
    Current("current"),
    Todo("todo"),
    /**
     * Has an empty wire string and is handed to the serializer as unknownSentinel.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<LimitsLimitRequestStepState>(
        name = "LimitsLimitRequestStepState",
        values = LimitsLimitRequestStepState.entries,
        wireOf = { it.wire },
        unknown = LimitsLimitRequestStepState.Unknown,
    )
}
