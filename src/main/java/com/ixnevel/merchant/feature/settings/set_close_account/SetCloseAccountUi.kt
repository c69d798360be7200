package com.ixnevel.merchant.feature.settings.set_close_account

import com.ixnevel.merchant.core.net.gen.AccountClosureReason
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Everything the close-account screen renders, folded into one datum.
 *
 * [busy] and [working] keep the controls locked; [error] is held separately from [loaded].
 */
data class SetCloseAccountUi(
    val loaded: Loadable<CloseView> = Loadable.Loading,
    val reason: AccountClosureReason = AccountClosureReason.ClosingBusiness,
    val asking: Boolean = false,
    val digitCount: Int = 0,
    val working: Boolean = false,
    val stepUp: StepUpState = StepUpState(),
    val busy: Boolean = false,
    val error: ScreenState? = null,
)
