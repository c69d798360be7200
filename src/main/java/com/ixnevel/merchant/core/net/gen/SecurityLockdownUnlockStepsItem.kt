/*
 * Lists the kinds of unlock step, each paired with a snake_case wire string, and serializes them
 * through the shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityLockdownUnlockStepsItem.Serializer::class)
enum class SecurityLockdownUnlockStepsItem(val wire: String) {
    CallSupport("call_support"),
    UnlockCode("unlock_code"),
    Selfie("selfie"),
    /**
     * Has an empty wire value and is given to the serializer as its fallback.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<SecurityLockdownUnlockStepsItem>(
        "SecurityLockdownUnlockStepsItem", entries, { it.wire }, unknown = Unknown,
    )
}
