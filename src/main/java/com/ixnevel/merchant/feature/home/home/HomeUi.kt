/*
 * The home board as every home face shows it: the server's summary, where its alert and block
 * card lead, and the flags that change how it is drawn (offline copy, retry in flight, owner,
 * sample cutoff).
 */
package com.ixnevel.merchant.feature.home.home

import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * One home board. [alertTarget] and [blockTarget] are null when the alert or the block card's
 * action leads nowhere this viewer may go.
 */
data class HomeUi(
    val summary: HomeSummary,
    /** Drawn from the last cached summary because the live read found no connection. */
    val offline: Boolean = false,
    /** A Retry of the offline board is in flight. */
    val isRetrying: Boolean = false,
    val alertTarget: ScreenId? = null,
    val blockTarget: ScreenId? = null,
    val owner: Boolean = false,
    /** The cutoff time comes from a config value that is not confirmed yet. */
    val cutoffSample: Boolean = false,
)
