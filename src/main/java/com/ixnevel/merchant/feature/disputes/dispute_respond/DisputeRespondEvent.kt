/*
 * The sealed set of actions the dispute response screen can receive, so a `when` over them needs
 * no else branch.
 */
package com.ixnevel.merchant.feature.disputes.dispute_respond

import com.ixnevel.merchant.core.net.gen.DisputesEvidenceType

sealed interface DisputeRespondEvent {
    /** A dispute choice was made. */
    data class Pick(val pick: DisputePick) : DisputeRespondEvent
    /** Add evidence of [type]; [replaces], when set, names the item it takes the place of. */
    data class Add(val type: DisputesEvidenceType, val replaces: String? = null) : DisputeRespondEvent
    /**
     * Names the evidence item to drop by its id.
     */
    data class Remove(val itemId: String) : DisputeRespondEvent
    /**
     * Payload-free events like this one are singletons, matched by type alone.
     */
    data object Review : DisputeRespondEvent
    data class Note(val text: String) : DisputeRespondEvent
    data object Held : DisputeRespondEvent
    data object Back : DisputeRespondEvent
    data object SeeCase : DisputeRespondEvent
    data object SignIn : DisputeRespondEvent
    data object Retry : DisputeRespondEvent
    data object Resumed : DisputeRespondEvent
}
