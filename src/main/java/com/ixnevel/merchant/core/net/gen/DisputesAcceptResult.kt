package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The result of accepting a Dispute: the Dispute as it stands afterwards.
 */
@Serializable
data class DisputesAcceptResult(
    val dispute: DisputesAcceptResultDispute
)
