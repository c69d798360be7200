/*
 * Renders the hosted content shown when a mobile number is already registered, choosing between
 * two layouts from the problem code in HostedArgs. Each button reports the user's choice only
 * through args.onAction with a CaseAction string, so the host decides what edit or log-in leads
 * to. The banner, primary and ghost composables come from the mobile_invalid package and are
 * shared with that screen.
 */
package com.ixnevel.merchant.feature.signup.mobile_exists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseAction
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBanner
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * Mobile already registered.
 * Branches on problem.code:
 *   · `already-registered` → other-business warning with an `edit` action
 *   · anything else → known-account info with `log_in` and `edit` actions
 */
object MobileExistsHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // Only this exact string selects the other-business layout; a null problem, a null code or
        // any other code falls into the known-account branch, so a code such as "not-registered"
        // shows the log-in option.
        val isOther = args.problem?.code == "already-registered"
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (isOther) {
                CaseBanner(
                    tone = CaseTone.Warn,
                    title = stringResource(R.string.signup_mobile_exists_other_title),
                    body = stringResource(R.string.signup_mobile_exists_other_body),
                )
                CasePrimary(
                    label = stringResource(R.string.signup_mobile_exists_different),
                    onClick = remember(args) { { args.onAction(CaseAction.EDIT) } },
                )
            } else {
                CaseBanner(
                    tone = CaseTone.Info,
                    title = stringResource(R.string.signup_mobile_exists_known_title),
                    body = stringResource(R.string.signup_mobile_exists_known_body),
                )
                // Only the known-account branch offers log-in. Edit becomes a ghost button here,
                // while in the other-business branch it is the primary choice.
                CasePrimary(
                    label = stringResource(R.string.signup_mobile_exists_log_in),
                    onClick = remember(args) { { args.onAction(CaseAction.LOG_IN) } },
                )
                CaseGhost(
                    label = stringResource(R.string.signup_mobile_exists_different),
                    onClick = remember(args) { { args.onAction(CaseAction.EDIT) } },
                )
            }
        }
    }
}
