/*
 * Shows why Tap to Pay can't be used on this device, and offers QR or a payment link instead.
 * Ap1Page supplies a page info object to both the footer and the body. The body shows the
 * amount, a hero, an optional block banner, a reason and fix card, and the failure view. Every
 * user action goes out through onEvent, and the screen keeps no state of its own.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.blockedText
import com.ixnevel.merchant.ui.theme.poppins

/** String resource explaining why Tap to Pay is unavailable for this reason. */
private fun UnsupportedReason.words() = when (this) {
    UnsupportedReason.NoNfc -> R.string.tap_tap_unsupported_r_no_nfc
    UnsupportedReason.NoScreenLock -> R.string.tap_tap_unsupported_r_no_lock
    UnsupportedReason.AndroidTooOld -> R.string.tap_tap_unsupported_r_old
    UnsupportedReason.Rooted -> R.string.tap_tap_unsupported_r_rooted
    UnsupportedReason.Integrity -> R.string.tap_tap_unsupported_r_integrity
    UnsupportedReason.UpdateRequired -> R.string.tap_tap_unsupported_r_update
    UnsupportedReason.Revoked -> R.string.tap_tap_unsupported_r_revoked
    UnsupportedReason.Other -> R.string.tap_tap_unsupported_r_other
}

/** String resource with a suggested fix, or null when the reason has none. */
private fun UnsupportedReason.fix(): Int? = when (this) {
    UnsupportedReason.NoScreenLock -> R.string.tap_tap_unsupported_f_no_lock
    UnsupportedReason.UpdateRequired -> R.string.tap_tap_unsupported_f_update
    UnsupportedReason.Revoked -> R.string.tap_tap_unsupported_f_revoked
    else -> null
}

/**
 * Back, retry and sign-in are passed to Ap1Page, and Retry and SignIn are sent again by Ap1Failure
 * at the end.
 */
@Composable
fun TapUnsupportedScreen(state: TapUnsupportedUi, onEvent: (UnsupportedEvent) -> Unit) {
    // Both bottom buttons are enabled only while the context allows accepting and the state is not
    // busy, so a blocked merchant can't choose another method.
    Ap1Page(
        title = "",
        onBack = { onEvent(UnsupportedEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(UnsupportedEvent.Retry) },
        onSignIn = { onEvent(UnsupportedEvent.SignIn) },
        footer = { info ->
            val usable = info.context.canAccept
            Ap1Primary(stringResource(R.string.tap_tap_unsupported_use_qr), { onEvent(UnsupportedEvent.UseQr) }, enabled = usable && !state.busy)
            Ap1Ghost(stringResource(R.string.tap_tap_unsupported_send_link), { onEvent(UnsupportedEvent.SendLink) }, enabled = usable && !state.busy)
        },
    ) { info ->
        info.amountMinor?.let { amt ->
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // hero display 44sp
                AmountText(minor = amt, style = TextStyle(fontFamily = poppins, fontWeight = FontWeight.Bold, fontSize = 44.sp))
            }
        }
        // The hero always shows, whether or not a reason is known.
        Ap1Hero(
            tone = Ap1Tone.Bad, icon = Ap1Icons.phone,
            title = stringResource(R.string.tap_tap_unsupported_heading),
            body = stringResource(R.string.tap_tap_unsupported_body),
        )
        // The block banner is only shown while accepting is not allowed
        info.context.block?.takeIf { !info.context.canAccept }?.let {
            // The block's reason and end time become a blocked screen state. When that state gives
            // no text, the banner title falls back to the generic paused string.
            val s = ScreenStates.blocked(it.reason, it.until)
            Ap1Banner(tone = Ap1Tone.Warn, icon = Ap1Icons.lock, title = blockedText(s) ?: stringResource(R.string.tap_tap_unsupported_paused), body = null)
        }
        // The card is skipped entirely when neither a reason nor server text is present.
        if (info.reason != null || info.serverText != null) {
            Ap1Card {
                // A known reason such as NoNfc uses its own string and ignores the server text.
                // Other, or no reason at all, uses the server text when there is one and otherwise
                // the generic string. For example, reason null with server text "X" shows "X".
                val rs = info.reason?.let {
                    if (it != UnsupportedReason.Other) stringResource(it.words())
                    else info.serverText ?: stringResource(R.string.tap_tap_unsupported_r_other)
                } ?: info.serverText ?: stringResource(R.string.tap_tap_unsupported_r_other)
                Ap1Kv(k = stringResource(R.string.tap_tap_unsupported_reason), v = rs, mono = false)
                info.reason?.fix()?.let { Ap1Kv(k = stringResource(R.string.tap_tap_unsupported_fix), v = stringResource(it)) }
            }
        }
        // Ap1Failure is always called with the current failure, which may be null.
        Ap1Failure(state.failure, { onEvent(UnsupportedEvent.Retry) }, { onEvent(UnsupportedEvent.SignIn) })
    }
}
