/*
 * Lists the states one channel step can be in, and each constant is tied to its wire string for
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Lifecycle of one channel step within a contact-change request.
 */
@Serializable(with = MeContactChangeStepState.Serializer::class)
enum class MeContactChangeStepState(val wire: String) {
    Sent("sent"),
    Pending("pending"),
    Verified("verified"),
    Unknown("");
    /**
     * Built from all entries, the wire lookup and the Unknown constant.
     */
    object Serializer : com.ixnevel.merchant.core.net.WireEnumSerializer<MeContactChangeStepState>(
        "MeContactChangeStepState", entries, { it.wire }, Unknown
    )
}
