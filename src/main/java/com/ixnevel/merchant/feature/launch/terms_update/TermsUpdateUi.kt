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
) {
    /** The change at the head of the queue. */
    val change: LegalPendingChange
        get() = queue.first()

    /** Whether the current change's acceptance rule allows accepting it. */
    val canAccept: Boolean
        get() = change.acceptance.canAccept
}
