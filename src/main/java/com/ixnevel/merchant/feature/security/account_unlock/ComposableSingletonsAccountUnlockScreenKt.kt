/*
 * Stores the unlock progress steps as one composable lambda held by a singleton, so every
 * composition reuses the same instance. It needs a ColumnScope receiver, so it must be invoked
 * inside a Column.
 */
package com.ixnevel.merchant.feature.security.account_unlock

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.team.invite_manage.J10Step
import com.ixnevel.merchant.feature.team.invite_manage.J10StepState

/**
 * Holder for the account unlock screen's step list: code accepted, selfie in progress, unlock pending.
 */
internal object ComposableSingletonsAccountUnlockScreenKt {
    /**
     * Each step reads its strings during composition, so they follow the current configuration.
     * J10Step takes a state, a title and an optional subtitle, and the last step passes no
     * subtitle.
     */
    @JvmField
    val unlockSteps: @Composable (ColumnScope.() -> Unit) =
        {
            stringResource(R.string.security_account_unlock_step_code).let { code ->
                stringResource(R.string.security_account_unlock_step_accepted).let { accepted ->
                    J10Step(J10StepState.Done, code, accepted)
                }
            }
            stringResource(R.string.security_account_unlock_step_selfie).let { selfie ->
                stringResource(R.string.security_account_unlock_step_selfie_sub).let { selfieSub ->
                    J10Step(J10StepState.Now, selfie, selfieSub)
                }
            }
            stringResource(R.string.security_account_unlock_step_unlocked).let { unlocked ->
                J10Step(J10StepState.Todo, unlocked)
            }
        }
}
