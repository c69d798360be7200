/*
 * Renders the periodic KYC review from a PeriodicReviewUi state and sends every user action back
 * as a PeriodicReviewEvent through onEvent, keeping no state of its own. Ek3Screen is given the
 * loaded flag and the retry and sign-in callbacks, and both the action lambda and the body lambda
 * receive the same loaded data d. The body picks one of four views (done, nothing due, changes
 * reported, or the open review) from state.confirmed, d.stage and d.review. The action area
 * follows the same rule: confirm and report-change buttons appear only while the stage is Open and
 * not yet confirmed, and otherwise a single Home button appears.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewConsequenceIfOverdue
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewStatus
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Pill
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Date
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBanner
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseLink
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun KycPeriodicReviewScreen(state: PeriodicReviewUi, onEvent: (PeriodicReviewEvent) -> Unit) {
    val language = appLanguage()
    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_periodic_review_top), onBack = { onEvent(PeriodicReviewEvent.Back) },
        loaded = state.loaded, onRetry = { onEvent(PeriodicReviewEvent.Retry) }, onSignIn = { onEvent(PeriodicReviewEvent.SignIn) },
        footer = { d ->
            Ek3Failure(state.failure, { onEvent(PeriodicReviewEvent.Retry) }, { onEvent(PeriodicReviewEvent.SignIn) })
            if (d.stage == ReviewStage.Open && !state.confirmed) {
                // While confirming is true, the label changes and the button is disabled, so
                // Confirm cannot be sent again until the flag clears.
                CasePrimary(if (state.confirming) stringResource(R.string.kyc_kyc_periodic_review_confirming) else stringResource(R.string.kyc_kyc_periodic_review_confirm), { onEvent(PeriodicReviewEvent.Confirm) }, enabled = !state.confirming)
                CaseGhost(stringResource(R.string.kyc_kyc_periodic_review_changed), { onEvent(PeriodicReviewEvent.SomethingChanged) })
            } else CasePrimary(stringResource(R.string.kyc_kyc_periodic_review_home), { onEvent(PeriodicReviewEvent.Home) })
        },
    ) { d ->
        val r = d.review
        // state.confirmed is checked before the stage, so a local confirmation shows the done view
        // even while the loaded stage is still Open. If nextDueBy is set, it appears as a date in
        // the app language; otherwise the generic done text is used.
        if (state.confirmed || d.stage == ReviewStage.Done) {
            CaseHero(CaseTone.Ok, IxnevelIcons.check, stringResource(R.string.kyc_kyc_periodic_review_done_t),
                state.nextDueBy?.let { stringResource(R.string.kyc_kyc_periodic_review_done_next, ltr(ek3Date(it, language))) } ?: stringResource(R.string.kyc_kyc_periodic_review_done_b))
        } else if (r == null) {
            // A missing review means nothing is due. This is checked only after the done case, so
            // Done wins even when review is null.
            CaseHero(CaseTone.Ok, IxnevelIcons.check, stringResource(R.string.kyc_kyc_periodic_review_none_t), stringResource(R.string.kyc_kyc_periodic_review_none_b))
        } else if (d.stage == ReviewStage.ChangesReported) {
            CaseHero(CaseTone.Info, IxnevelIcons.clock, stringResource(R.string.kyc_kyc_periodic_review_reported_t), stringResource(R.string.kyc_kyc_periodic_review_reported_b))
        } else {
            // From here on, r is non-null and the stage is neither Done nor ChangesReported.
            val x = r.onFile
            Ek3Pill(stringResource(R.string.kyc_kyc_periodic_review_due, ltr(ek3Date(r.dueBy, language))), IxnevelTheme.colors.warn)
            Ek3Title(stringResource(R.string.kyc_kyc_periodic_review_title)); Ek3Lead(stringResource(R.string.kyc_kyc_periodic_review_body))
            Ek3Card {
                // Any null part is dropped before joining. For example, a name "Sun Café" with a
                // null type label gives "Sun Café"; both null gives an empty value.
                Ek3Kv(stringResource(R.string.kyc_kyc_periodic_review_business), listOfNotNull(x.businessName, d.businessTypeLabel).joinToString(" · "), multiline = false)
                Ek3Kv(stringResource(R.string.kyc_kyc_periodic_review_address), x.address)
                Ek3Kv(stringResource(R.string.kyc_kyc_periodic_review_sell), x.category)
                // The volume row appears only when volumeLabel is non-null.
                d.volumeLabel?.let { Ek3Kv(stringResource(R.string.kyc_kyc_periodic_review_volume), it) }
                // Each owner is formatted from its name and share percent, and the results are
                // comma-joined. An empty owners list gives an empty value.
                Ek3Kv(stringResource(R.string.kyc_kyc_periodic_review_owners), x.owners.map { stringResource(R.string.kyc_kyc_periodic_review_owner, it.name, it.sharePercent) }.joinToString(", "))
                Ek3Kv(stringResource(R.string.kyc_kyc_periodic_review_pep), stringResource(if (x.pep) R.string.kyc_kyc_periodic_review_yes else R.string.kyc_kyc_periodic_review_no))
            }
            CaseLink(stringResource(R.string.kyc_kyc_periodic_review_change_owners), { onEvent(PeriodicReviewEvent.ChangeOwners) })
            // The warning banner appears only for Overdue status. Only PayoutsMayBeHeld selects
            // the held-payouts text; any other consequence, including null, gets the generic
            // overdue text.
            if (r.status == KycPeriodicReviewStatus.Overdue) CaseBanner(CaseTone.Bad,
                stringResource(R.string.kyc_kyc_periodic_review_overdue_t),
                stringResource(if (r.consequenceIfOverdue == KycPeriodicReviewConsequenceIfOverdue.PayoutsMayBeHeld) R.string.kyc_kyc_periodic_review_overdue_held else R.string.kyc_kyc_periodic_review_overdue_b))
        }
    }
}
