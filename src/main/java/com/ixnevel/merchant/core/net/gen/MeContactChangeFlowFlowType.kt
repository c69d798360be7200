/*
 * Serializable enum for which contact a change flow targets, mobile or email, read and written
 * through each constant's wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MeContactChangeFlowFlowType.Serializer::class)
enum class MeContactChangeFlowFlowType(val wire: String) {
    ContactMobile("contact_mobile"),

    ContactEmail("contact_email"),

    /** Fallback used by the serializer for unrecognized wire values. */
    Unknown("");

    /**
     * Builds the codec from all entries, matching each constant by its wire string.
     */
    object Serializer : WireEnumSerializer<MeContactChangeFlowFlowType>(
        "MeContactChangeFlowFlowType",
        MeContactChangeFlowFlowType.entries,
        { it.wire },
        Unknown,
    )
}
