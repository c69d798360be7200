package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * MVI state for the refund-unconfirmed screen.
 */
data class RefundUnconfirmedUi(
    val loaded: Loadable<UnconfirmedView> = Loadable.Loading,
    /** A check is in flight. */
    val checking: Boolean = false,
    /** Optional note shown to the merchant. */
    val note: Note? = null,
    /** Failed-fetch state, if any. */
    val failure: ScreenState? = null,
    /** Auto-poll interval in seconds. */
    val pollSeconds: Int = POLL.inWholeSeconds.toInt(),
)
