package com.ixnevel.merchant.feature.launch.terms_update

import com.ixnevel.merchant.core.net.gen.LegalPendingChange
import com.ixnevel.merchant.core.repo.ScreenState

/** The modal's render state, built around the queue of pending changes. */
data class TermsUpdateUi(
    val queue: List<LegalPendingChange>,
    val canClose: Boolean,
    val accepting: Boolean = false,
    val ownerOnly: Boolean = false,
    val failure: ScreenState? = null,
    /** Whether the current change may be accepted; by default, what its acceptance rule allows. */
    val canAccept: Boolean = queue.first().acceptance.canAccept,
) {
    /** The change at the head of the queue. */
    val change: LegalPendingChange
        get() = queue.first()
}
