/*
 * Holds the screen state the ViewModel exposes; the defaults give the initial state: still
 * loading, not busy, and with no notice or failure.
 */
package com.ixnevel.merchant.feature.links.link_attempt_failed

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class LinkAttemptFailedUi(
    val loaded: Loadable<FailedLink> = Loadable.Loading,
    val busy: Boolean = false,
    val why: Notice? = null,
    val failure: ScreenState? = null,
)
