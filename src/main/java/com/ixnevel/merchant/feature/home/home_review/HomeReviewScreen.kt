/*
 * Renders the review-stage home screen. Once the Loadable state holds a ReviewUi, the shared
 * HomeBoard draws it, with ReviewCard placed in its action slot and VideoCallRow below its steps.
 * ReviewCard chooses its colours, title, body, progress steps and button label from ReviewVariant,
 * and reads optional details from ui.application. Every card button sends the same
 * HomeReviewEvent.Status, while retry, sign-in and board events are wrapped in
 * HomeReviewEvent.Board. Timestamps arrive as ISO-8601 strings and are shown in KarachiTime.zone,
 * in the app language.
 */
package com.ixnevel.merchant.feature.home.home_review

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycVideoCallStatus
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.home.home.HomeBoard
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

/** Review stage: the shared home board, plus a status card for every variant but Tracker. */
@Composable
fun HomeReviewScreen(ui: Loadable<ReviewUi>, onEvent: (HomeReviewEvent) -> Unit) {
    // These two calls run on every composition, whatever the Loadable state, so they also apply
    // while the screen is loading or showing an error.
    LightStatusBarIcons()
    SecureWindow()
    // Retry and sign-in from the loading or error UI are sent as board events, so the handler
    // receives them in the same form as the Retry and SignIn events raised inside HomeBoard.
    LoadableContent(
        ui,
        { onEvent(HomeReviewEvent.Board(HomeEvent.Retry)) },
        { onEvent(HomeReviewEvent.Board(HomeEvent.SignIn)) },
        Modifier.statusBarsPadding(),
    ) { ui ->
        HomeBoard(
            ui.board,
            { onEvent(HomeReviewEvent.Board(it)) },
            // Tracker shows no card; the other variants get a status card with one action.
            action = if (ui.variant == ReviewVariant.Tracker) null else {
                { ReviewCard(ui) { onEvent(HomeReviewEvent.Status) } }
            },
            belowSteps = {
                ui.video?.let { VideoCallRow(it.status, it.startsAt, it.caseRef) }
            },
        )
    }
}

/**
 * Status card for one review variant. Colour, title, body and button label all switch on
 * ui.variant, and the button calls onAction.
 */
@Composable
private fun ReviewCard(ui: ReviewUi, onAction: () -> Unit) {
    val c = IxnevelTheme.colors
    // Tracker never reaches this card, so the else branch covers NeedsInfo and Closed among the
    // variants handled here.
    val tone = when (ui.variant) {
        ReviewVariant.Rejected -> c.bad
        ReviewVariant.Incomplete -> Tone(c.ink, c.soft)
        else -> c.warn
    }
    // The application can be null; the branches below then skip their detail text but still draw
    // their fixed steps and action.
    val a = ui.application
    Surface(shape = RoundedCornerShape(20.dp), color = tone.container) {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The else branch gives the rejected title, which is what Rejected receives.
            Text(
                stringResource(
                    when (ui.variant) {
                        ReviewVariant.Incomplete -> R.string.home_home_review_incomplete
                        ReviewVariant.NeedsInfo -> R.string.home_home_review_needs_info
                        ReviewVariant.Closed -> R.string.home_home_review_closed
                        else -> R.string.home_home_review_rejected
                    },
                ),
                color = tone.content,
                style = MaterialTheme.typography.titleSmall,
            )
            when (ui.variant) {
                ReviewVariant.NeedsInfo -> {
                    // Only the first info request is shown. If the application is null, or its
                    // request list is null or empty, the message and due date are skipped, but the
                    // steps below still render.
                    a?.infoRequests?.getOrNull(0)?.let { r ->
                        Text(r.message, color = tone.content, style = MaterialTheme.typography.bodyMedium)
                        // dueBy must be an ISO-8601 instant, and malformed text throws
                        // DateTimeParseException during composition. It is reduced to a local date
                        // in KarachiTime.zone, so the day shown can differ from the UTC day of the
                        // same instant.
                        val due = Instant.parse(r.dueBy).atZone(KarachiTime.zone).toLocalDate()
                        Text(
                            stringResource(R.string.home_home_review_due, ltr(KarachiTime.date(due, appLanguage()))),
                            color = tone.content,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // This progress is fixed rather than derived from data: submitted is done, the
                    // document request is current, and ready is still pending.
                    Step(R.string.home_home_track_submitted, done = true)
                    Step(R.string.home_home_track_docs_requested, done = false, current = true)
                    Step(R.string.home_home_track_ready, done = false)
                }
                ReviewVariant.Incomplete -> {
                    // The counts fill the string's two placeholders as given; for example,
                    // stepsDone 3 and stepsTotal 5 pass "3" and "5".
                    a?.let {
                        Text(
                            stringResource(
                                R.string.home_home_review_steps,
                                ltr(it.stepsDone.toString()),
                                ltr(it.stepsTotal.toString()),
                            ),
                            color = tone.content,
                        )
                    }
                }
                ReviewVariant.Closed -> {
                    Text(
                        stringResource(R.string.home_home_review_closed_body),
                        color = tone.content,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                else -> {
                    // Rejected lands here. The reason line appears only when both rejection and
                    // reasonText are present.
                    a?.rejection?.reasonText?.let {
                        Text(it, color = tone.content, style = MaterialTheme.typography.bodyMedium)
                    }
                    Step(R.string.home_home_track_submitted, done = true)
                    Step(R.string.home_home_track_not_approved, done = false, current = true)
                }
            }
            // Only owners may act, except on a rejection, whose action is always offered.
            if (ui.variant != ReviewVariant.Rejected && !ui.owner) {
                // Non-owners on any variant except Rejected see this notice instead of the button,
                // so they cannot send Status from the card.
                Text(
                    stringResource(R.string.home_home_block_owner_only),
                    color = tone.content,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // A minimum height of 48dp keeps the touch target at the common Material
                // accessibility minimum even when the label is short.
                TextButton(onClick = onAction, modifier = Modifier.heightIn(min = 48.dp)) {
                    // Only the label changes with the variant. The click always calls the same
                    // onAction, so the event itself carries no variant.
                    Text(
                        stringResource(
                            when (ui.variant) {
                                ReviewVariant.Incomplete -> R.string.home_home_review_continue
                                ReviewVariant.NeedsInfo -> R.string.home_home_review_upload
                                ReviewVariant.Closed -> R.string.home_home_review_reopen
                                else -> R.string.home_home_review_decision
                            },
                        ),
                        color = c.accent.content,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * One row of the fixed progress list. label is a string resource id, and current only changes the
 * text weight.
 */
@Composable
private fun Step(label: Int, done: Boolean, current: Boolean = false) {
    val c = IxnevelTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Done steps get a check and every other step gets a clock, including the current one. The
        // icon has no content description because the label text carries the meaning.
        Icon(
            if (done) IxnevelIcons.check else IxnevelIcons.clock,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = c.ink,
        )
        // Bold text is the only marker of the current step; done and pending rows share the same
        // ink colour.
        Text(
            stringResource(label),
            color = c.ink,
            fontWeight = if (current) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** A booked or ready video verification call; other statuses show nothing. */
@Composable
private fun VideoCallRow(status: KycVideoCallStatus, startsAt: String, caseRef: String) {
    // Any status other than Booked or Ready renders nothing, so a non-null ui.video does not
    // guarantee a visible row.
    if (status != KycVideoCallStatus.Booked && status != KycVideoCallStatus.Ready) return
    val c = IxnevelTheme.colors
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, c.soft),
    ) {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The title tells a Ready call apart from a Booked one; both use the same layout
            // below.
            Text(
                stringResource(
                    if (status == KycVideoCallStatus.Ready) R.string.home_home_review_call_ready
                    else R.string.home_home_review_call,
                ),
                color = c.ink,
                style = MaterialTheme.typography.titleSmall,
            )
            // startsAt is parsed only after the status check, so it is never parsed for hidden
            // statuses. Malformed text throws DateTimeParseException, and a valid instant is shown
            // as a date and time in KarachiTime.
            val at = Instant.parse(startsAt)
            Text(
                ltr(KarachiTime.dateTime(at, appLanguage())),
                color = c.ink,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The case reference is drawn in the muted colour, below the call time.
            Text(
                stringResource(R.string.home_home_review_case, ltr(caseRef)),
                color = c.muted,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
