/*
 * Shows the details of one settlement hold. It is built from a loadable HoldsDetail and from the
 * canRespond and canUpload flags in StlHoldUi, and every user action goes back out as a
 * StlHoldEvent. StlHoldScreen builds the page frame and its action buttons. Body draws the content
 * only after the hold has loaded, turning the outcome and type into pill text, a colour, a heading
 * and a banner. typeTitle picks the banner title. No state is kept here, so the caller owns
 * StlHoldUi and must handle every event.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.core.net.gen.HoldsOutcome
import com.ixnevel.merchant.core.net.gen.HoldsType
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlGhost
import com.ixnevel.merchant.feature.settlements.stl_home.StlHeading
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlLabel
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPara
import com.ixnevel.merchant.feature.settlements.stl_home.StlPill
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Settlement hold screen. */
@Composable
fun StlHoldScreen(
    state: StlHoldUi,
    onEvent: (StlHoldEvent) -> Unit,
) {
    StlPage(
        title = stringResource(R.string.settlements_stl_hold_title),
        onBack = { onEvent(StlHoldEvent.Home) },
        primary =
            if (state.hold is Loadable.Ready) {
                {
                    // Upload needs both flags. With canRespond true and canUpload false, only
                    // Support appears, and Body shows the owner banner in its place.
                    if (state.canRespond && state.canUpload) {
                        StlPrimary(
                            label = stringResource(R.string.settlements_stl_hold_upload),
                            onClick = { onEvent(StlHoldEvent.Upload) },
                        )
                    }
                    // Support is offered whenever the hold has loaded, whatever the flags say.
                    StlGhost(
                        label = stringResource(R.string.settlements_stl_hold_support),
                        onClick = { onEvent(StlHoldEvent.Support) },
                    )
                }
            } else {
                // While the hold is loading or has failed, no action content is passed, so Upload
                // and Support cannot be sent before the details exist.
                null
            },
    ) {
        // LoadableContent handles the non-ready states through the Retry and SignIn events. Body
        // receives the HoldsDetail only when it is ready, along with the whole state for its
        // flags.
        LoadableContent(
            state = state.hold,
            onRetry = { onEvent(StlHoldEvent.Retry) },
            onSignIn = { onEvent(StlHoldEvent.SignIn) },
        ) { h -> Body(h, state) }
    }
}

@Composable
private fun Body(
    h: HoldsDetail,
    state: StlHoldUi,
) {
    val c = IxnevelTheme.colors
    // Each outcome yields a pill text, a tone and a heading, and the pill and the banner share
    // that tone. MoreDocuments gets its own pill but the same general heading as Pending, and
    // Unknown is shown exactly like Pending.
    val (pill, tone, heading) =
        when (h.outcome) {
            HoldsOutcome.Released -> Triple(R.string.settlements_stl_hold_pill_released, c.ok, R.string.settlements_stl_hold_heading_released)
            HoldsOutcome.Kept -> Triple(R.string.settlements_stl_hold_pill_kept, c.bad, R.string.settlements_stl_hold_heading_kept)
            HoldsOutcome.MoreDocuments -> Triple(R.string.settlements_stl_hold_pill_more, c.warn, R.string.settlements_stl_hold_heading)
            HoldsOutcome.Pending, HoldsOutcome.Unknown -> Triple(R.string.settlements_stl_hold_pill, c.warn, R.string.settlements_stl_hold_heading)
        }
    StlPill(text = stringResource(pill), tone = tone)
    StlHeading(stringResource(heading))
    // The banner title comes from the hold type, while its body is the reason text carried in
    // HoldsDetail. Only SecurityPause gets the shield icon, and every other type gets the clock.
    StlBanner(
        tone = tone,
        title = stringResource(typeTitle(h.type)),
        body = h.reason,
        icon =
            if (h.type == HoldsType.SecurityPause) {
                IxnevelIcons.shield
            } else {
                IxnevelIcons.clock
            },
    )
    h.outcomeText?.let { text -> StlPara(text) }

    // Each row appears only when its value is non-null, so if all three are null the card is drawn
    // empty. The amount row passes an empty text and draws AmountText in its content slot instead.
    StlCard(padding = 0) {
        h.amountMinor?.let { amount ->
            StlKv(
                stringResource(R.string.settlements_stl_hold_amount),
                "",
            ) {
                AmountText(
                    minor = amount,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // This row is skipped whenever stlMoment gives null for expectedDecisionBy.
        acctMoment(h.expectedDecisionBy)?.let { value ->
            StlKv(
                stringResource(R.string.settlements_stl_hold_decision),
                stringResource(R.string.settlements_stl_hold_decision_by, value),
            )
        }
        h.caseRef?.let { ref -> StlKv(stringResource(R.string.settlements_stl_hold_case), ltr(ref)) }
    }

    // The list of requested items needs both canRespond and a non-empty list. Because the owner
    // banner below is nested inside this check, it never appears when nothing was requested.
    if (state.canRespond && h.requestedItems.isNotEmpty()) {
        StlCard(padding = 4) {
            StlLabel(stringResource(R.string.settlements_stl_hold_asked))
            h.requestedItems.forEach { it ->
                StlPara(stringResource(R.string.settlements_stl_hold_item, it.label), false)
            }
        }
        if (!state.canUpload) {
            StlBanner(
                tone = c.info,
                title = stringResource(R.string.settlements_stl_hold_owner_title),
                body = stringResource(R.string.settlements_stl_hold_owner_body),
                icon = IxnevelIcons.user,
            )
        }
    }
}

/**
 * Unknown reuses the risk-review title, so an unrecognised type is shown to the merchant as a risk
 * review.
 */
private fun typeTitle(type: HoldsType): Int =
    when (type) {
        HoldsType.RiskReview -> R.string.settlements_stl_hold_type_risk
        HoldsType.LegalOrder -> R.string.settlements_stl_hold_type_legal
        HoldsType.SecurityPause -> R.string.settlements_stl_hold_type_security
        HoldsType.Restricted -> R.string.settlements_stl_hold_type_restricted
        HoldsType.OwnerSecured -> R.string.settlements_stl_hold_type_secured
        HoldsType.CnicExpired -> R.string.settlements_stl_hold_type_cnic
        HoldsType.DocumentsRequested -> R.string.settlements_stl_hold_type_documents
        HoldsType.WalletLimit -> R.string.settlements_stl_hold_type_wallet
        HoldsType.Closing -> R.string.settlements_stl_hold_type_closing
        HoldsType.TerminationReserve -> R.string.settlements_stl_hold_type_reserve
        HoldsType.Dispute -> R.string.settlements_stl_hold_type_dispute
        HoldsType.Unknown -> R.string.settlements_stl_hold_type_risk
    }
