/*
 * Renders the confirmation page for a just-logged complaint from a Loadable, leaving loading,
 * error and sign-in handling to SuccessPage and sending every user action back as a
 * ComplaintLoggedEvent. Once a complaint is available, it shows a success hero and a card of
 * detail rows, with two buttons in the page's action slot. The screen keeps no state of its own,
 * and the view model decides what each event does.
 */
package com.ixnevel.merchant.feature.support.complaint_logged

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * Success page shown once a complaint is logged: its reference, logged time
 * and reply-by day, with actions to view the complaint or go back to the
 * complaints list. Dates are wrapped in `ltr()`.
 */
@Composable
fun ComplaintLoggedScreen(
    state: Loadable<ComplaintsDetail>,
    onEvent: (ComplaintLoggedEvent) -> Unit,
) {
    // SuccessPage gets the Loadable and three recovery callbacks (Retry, SignIn, Home), and its
    // trailing lambda receives the ComplaintsDetail as complaint.
    SuccessPage(
        state = state,
        onRetry = { onEvent(ComplaintLoggedEvent.Retry) },
        onSignIn = { onEvent(ComplaintLoggedEvent.SignIn) },
        onHome = { onEvent(ComplaintLoggedEvent.Home) },
        action = {
            Rv1Primary(
                text = stringResource(R.string.support_complaint_logged_view),
                onClick = { onEvent(ComplaintLoggedEvent.View) },
            )
            Rv1Ghost(
                text = stringResource(R.string.support_complaint_logged_back),
                onClick = { onEvent(ComplaintLoggedEvent.Complaints) },
            )
        },
    ) { complaint ->
        val language = appLanguage()
        // The Ok tone and check icon mark the outcome as a success.
        Rv1Hero(
            Rv1Tone.Ok,
            IxnevelIcons.check,
            stringResource(R.string.support_complaint_logged_title),
            stringResource(R.string.support_complaint_logged_body),
        )
        // listOfNotNull always keeps the reference row but drops the logged or reply-by row when
        // rv1DateTime or rv1Day returns null for that field, so the card can shrink to one row. It
        // never shows an empty value.
        DoneCard(
            listOfNotNull(
                DoneRow(
                    label = stringResource(R.string.support_complaint_logged_reference),
                    value = complaint.complaintRef.ltr(),
                    mono = true,
                ),
                rv1DateTime(complaint.loggedAt, language)?.let { logged ->
                    DoneRow(
                        label = stringResource(R.string.support_complaint_logged_logged),
                        value = logged.ltr(),
                    )
                },
                rv1Day(complaint.replyBy, language)?.let { replyBy ->
                    DoneRow(
                        label = stringResource(R.string.support_complaint_logged_reply_by),
                        value = replyBy.ltr(),
                    )
                },
            ),
        )
    }
}
