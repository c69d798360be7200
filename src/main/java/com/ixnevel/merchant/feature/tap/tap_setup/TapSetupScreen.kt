/*
 * Renders the Tap setup page entirely from TapSetupUi and keeps no state of its own: every tap is
 * sent back as a TapSetupEvent through onEvent. The body shows any failure and refusal first, then
 * a seven-segment readiness bar, a card of check steps, an optional payout-hold warning and, once
 * a board exists, the permission rows. Whether state.board is null drives most of the layout: with
 * a board the steps are Done and permissions appear; without one only a linking step can show and
 * Continue stays disabled.
 */
package com.ixnevel.merchant.feature.tap.tap_setup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Step
import com.ixnevel.merchant.feature.accept.pay_method.Ap1StepState
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.ap1DateTime
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * شاشة «إعداد Tap»: تعرض جهوزية الجهاز وخطوات الربط وإذونات الجهاز.
 */
@Composable
fun TapSetupScreen(state: TapSetupUi, onEvent: (TapSetupEvent) -> Unit) {
    // Loadable.Ready(Unit) is passed as a fixed value, so failures on this page are shown by
    // Ap1Failure inside the body, driven by state.failure.
    Ap1Page(
        "",
        { onEvent(TapSetupEvent.Back) },
        Loadable.Ready(Unit),
        {},
        {},
        {
            // Continue is enabled only with a board and no link in progress: board null while
            // linking gives disabled, and board present with linking false gives enabled.
            Ap1Primary(
                stringResource(R.string.tap_tap_setup_continue),
                { onEvent(TapSetupEvent.Continue) },
                enabled = state.board != null && !state.linking,
            )
        },
        {
            Text(stringResource(R.string.tap_tap_setup_heading), style = MaterialTheme.typography.headlineMedium)
            Text(
                stringResource(R.string.tap_tap_setup_lead),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
            // Retry and sign-in are not handled here; both are forwarded as events for the owner
            // of the state to act on.
            Ap1Failure(state.failure, onRetry = { onEvent(TapSetupEvent.Retry) }, onSignIn = { onEvent(TapSetupEvent.SignIn) })
            // الجهاز مرفوض: يُعرض سبب الرفض.
            state.refusal?.let { msg ->
                Ap1Hero(
                    tone = Ap1Tone.Bad, icon = IxnevelIcons.alert,
                    title = stringResource(R.string.tap_tap_setup_bound_title),
                    body = msg,
                )
            }
            // A single local read keeps every check below on the same value and lets the null
            // checks smart-cast it for board.model and the other fields.
            val board = state.board
            Readiness(board)

            // خطوات التحقّق والربط.
            Ap1Card {
                // Any present board shows all four steps as Done; only the last subtitle varies,
                // choosing the new-device or existing-device text from board.newDevice.
                if (board != null) {
                    Ap1Step(Ap1StepState.Done, stringResource(R.string.tap_tap_setup_nfc_found), board.model)
                    Ap1Step(Ap1StepState.Done, stringResource(R.string.tap_tap_setup_android, board.androidVersion), stringResource(R.string.tap_tap_setup_patch_ok))
                    Ap1Step(Ap1StepState.Done, stringResource(R.string.tap_tap_setup_lock_on), stringResource(R.string.tap_tap_setup_lock_sub))
                    Ap1Step(Ap1StepState.Done, stringResource(R.string.tap_tap_setup_linked), stringResource(if (board.newDevice) R.string.tap_tap_setup_linked_new else R.string.tap_tap_setup_linked_old))
                } else if (state.linking) {
                    // Reached only while linking with no board yet; with neither, the card is
                    // rendered empty.
                    Ap1Step(Ap1StepState.Now, stringResource(R.string.tap_tap_setup_linking), stringResource(R.string.tap_tap_setup_linking_sub))
                }
            }
            // مدّة تأكيد قبل أول سحب، إن وُجدت.
            board?.payoutHoldEndsAt?.let { iso ->
                val end = ap1DateTime(iso, appLanguage())
                // ap1DateTime formats the ISO value in the app language; when it yields null, the
                // body argument is null and the warning carries only its title.
                Ap1Banner(
                    Ap1Tone.Warn, IxnevelIcons.alert, stringResource(R.string.tap_tap_setup_hold_title),
                    end?.let { stringResource(R.string.tap_tap_setup_hold_body, ltr(it)) },
                )
            }
            // إذونات الجهاز تظهر بعد الربط فقط.
            if (board != null) Ap1Card {
                Text(stringResource(R.string.tap_tap_setup_perms), style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
                // Each row maps to its own event, and the off-state link label is turn_on for
                // notifications and location but fix for background.
                Permission(board.notificationsOn, R.string.tap_tap_setup_notif, R.string.tap_tap_setup_notif_on, R.string.tap_tap_setup_notif_off, R.string.tap_tap_setup_turn_on) { onEvent(TapSetupEvent.TurnOnNotifications) }
                Permission(board.locationOn, R.string.tap_tap_setup_loc, R.string.tap_tap_setup_loc_on, R.string.tap_tap_setup_loc_off, R.string.tap_tap_setup_turn_on) { onEvent(TapSetupEvent.TurnOnLocation) }
                Permission(board.backgroundOn, R.string.tap_tap_setup_bg, R.string.tap_tap_setup_bg_on, R.string.tap_tap_setup_bg_off, R.string.tap_tap_setup_fix) { onEvent(TapSetupEvent.FixBackground) }
            }
            Ap1Banner(
                Ap1Tone.Info, IxnevelIcons.shield, stringResource(R.string.tap_tap_setup_phone_title),
                stringResource(R.string.tap_tap_setup_phone_body),
            )
        },
    )
}

/** خطوة إذن واحدة؛ رابط الإصلاح يظهر فقط حين يكون الإذن مغلقًا. */
@Composable
private fun Permission(on: Boolean, title: Int, onText: Int, offText: Int, fix: Int, onFix: () -> Unit) {
    // On gives Done with the on text and no trailing slot; off gives Warn with the off text and a
    // link that calls onFix. The double braces build the nullable composable lambda passed as the
    // fourth argument.
    val state = if (on) Ap1StepState.Done else Ap1StepState.Warn
    Ap1Step(
        state,
        stringResource(title),
        stringResource(if (on) onText else offText),
        if (on) null else { { Ap1Link(stringResource(fix), onFix) } },
    )
}

/**
 * Shows the readiness count against a fixed total of seven, using zero when no board is loaded
 * yet.
 */
@Composable
private fun Readiness(board: SetupBoard?) {
    val ready = board?.ready ?: 0
    val total = 7 // عدد خطوات الجهوزية
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.tap_tap_setup_ready_count, ready, total), style = MaterialTheme.typography.titleSmall)
            Text(stringResource(R.string.tap_tap_setup_ready_sub), style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
        }
        // weight(1f) gives the seven segments equal widths, with 4dp gaps between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Segment i is filled when i < ready, so ready = 4 colours segments 0 to 3 and leaves
            // 4 to 6 soft. A ready above 7 fills every segment, while the text still prints the
            // raw number.
            repeat(total) { i ->
                Box(Modifier.weight(1f).height(8.dp).background(if (i < ready) IxnevelTheme.colors.ok.content else IxnevelTheme.colors.soft, CircleShape))
            }
        }
    }
}
