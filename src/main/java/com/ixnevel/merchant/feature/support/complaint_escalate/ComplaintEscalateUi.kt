/*
 * Holds the escalation screen's state: the loaded complaint, whether a send is running, the
 * not-escalatable flag and any failure.
 */
package com.ixnevel.merchant.feature.support.complaint_escalate

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class ComplaintEscalateUi(
    val loaded: Loadable<EscalateView> = Loadable.Loading,
    val sending: Boolean = false,
    val notEscalatable: Boolean = false,
    val failure: ScreenState? = null,
)
