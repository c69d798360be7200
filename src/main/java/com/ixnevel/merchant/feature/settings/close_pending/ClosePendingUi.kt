/*
 * Holds the pending-closure screen's state: the loaded closure, the verification flow and the
 * code being typed, the request in flight and the answers so far. The steps are the server's
 * steps with the channels this screen has sent to or verified since it loaded laid over them.
 */
package com.ixnevel.merchant.feature.settings.close_pending

import com.ixnevel.merchant.core.net.gen.AccountClosure
import com.ixnevel.merchant.core.net.gen.AccountClosureConfirmed
import com.ixnevel.merchant.core.net.gen.AccountClosureStepChannel
import com.ixnevel.merchant.core.net.gen.AccountClosureStepState
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Screen state. [flowId] is the verification flow the closure was started with (null when this
 * device does not hold it); [lateDisputeWindowDays] is the app's own late-dispute window, a sample
 * when [isIllustrativeWindow].
 */
data class ClosePendingUi(
    val closure: Loadable<AccountClosure> = Loadable.Loading,
    val flowId: String? = null,
    val lateDisputeWindowDays: Long? = null,
    val isIllustrativeWindow: Boolean = false,
    val code: String = "",
    val codeProblem: ClosureCodeProblem? = null,
    val busy: ClosureBusy? = null,
    val sent: Set<AccountClosureStepChannel> = emptySet(),
    val verified: Set<AccountClosureStepChannel> = emptySet(),
    val confirmed: AccountClosureConfirmed? = null,
    val cancelled: Boolean = false,
    val failure: J10Failure? = null,
) {
    /** The server's steps, with this screen's own sends and verifications applied. */
    val steps: List<ClosureStepView>
        get() = (closure as? Loadable.Ready)?.value?.steps.orEmpty().map {
            val local = when (it.channel) {
                in verified -> AccountClosureStepState.Verified
                in sent -> AccountClosureStepState.Sent
                else -> it.state
            }
            // A step the server already counts as verified stays so.
            ClosureStepView(it.channel, it.destinationMasked, if (it.state == AccountClosureStepState.Verified) it.state else local)
        }

    /** The first step still to verify, or null when none is left. */
    val current: ClosureStepView? get() = steps.firstOrNull { it.state != AccountClosureStepState.Verified }

    /** True once there are steps and every one is verified. */
    val allVerified: Boolean get() = steps.isNotEmpty() && current == null
}
