package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/** The confirmation gate. */
data class CheckState(
    val kind: ChangeKind,
    /** Present when display data about the target belongs on the gate. */
    val target: Loadable<PayoutAccountsDetail>? = null,
    val phase: CheckPhase = CheckPhase.Passcode,
    val passcode: String = "",
    val code: String = "",
    val stepUp: StepUpState = StepUpState(),
    /** A fresh passcode was demanded. */
    val stepUpRequired: Boolean = false,
    val codeProblem: CodeProblem? = null,
    val working: Boolean = false,
    val passed: Boolean = false,
    val failure: AcctFailure? = null,
)
