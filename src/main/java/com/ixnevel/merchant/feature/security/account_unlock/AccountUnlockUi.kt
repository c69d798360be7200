/*
 * Immutable state for the account unlock screen, updated by copying with changed fields.
 */
package com.ixnevel.merchant.feature.security.account_unlock

import com.ixnevel.merchant.core.net.gen.SecurityUnlocked
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Defaults describe a fresh screen: info still loading, the Call phase, empty inputs, flags off,
 * and no attempt count, result or failure.
 */
data class AccountUnlockUi(
    val info: Loadable<UnlockInfo> = Loadable.Loading,
    val phase: UnlockPhase = UnlockPhase.Call,
    val caseTyped: String = "",
    val code: String = "",
    val wrongCode: Boolean = false,
    val attemptsLeft: Int? = null,
    val busy: Boolean = false,
    val livenessFailed: Boolean = false,
    val unlocked: SecurityUnlocked? = null,
    val failure: J10Failure? = null,
)
