/*
 * Shows the screen for a QR payment that has not been confirmed, where the merchant can enter a
 * reference and ask for it to be checked. The composable holds no state of its own. It renders
 * everything from QrUnconfirmedUi and reports every user action back through onEvent as a
 * QrUnconfirmedEvent, so the caller decides how the state changes. The top-bar back action and the
 * ghost button both send the same BackToQr event.
 */
package com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Field
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2Page
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** `qr_payment_unconfirmed` screen, built with the accept2kit components. */
@Composable
fun QrPaymentUnconfirmedScreen(state: QrUnconfirmedUi, onEvent: (QrUnconfirmedEvent) -> Unit) {
    // The check button is enabled only when state.canCheck is true and the reference has
    // non-whitespace text. While state.busy is set, the button is passed busy as well.
    A2Page(
        title = stringResource(R.string.qr_qr_payment_unconfirmed_title),
        onBack = { onEvent(QrUnconfirmedEvent.BackToQr) },
        bottomBar = {
            A2Primary(
                text = stringResource(R.string.qr_qr_payment_unconfirmed_check),
                onClick = { onEvent(QrUnconfirmedEvent.Check) },
                icon = A2Icons.search,
                enabled = state.canCheck && !state.reference.isBlank(),
                busy = state.busy,
            )
            A2Ghost(
                text = stringResource(R.string.qr_qr_payment_unconfirmed_back),
                onClick = { onEvent(QrUnconfirmedEvent.BackToQr) },
            )
        },
    ) {
        // The pill and the banner below both use the warn colour, which marks the payment as not
        // yet settled.
        A2Pill(stringResource(R.string.qr_qr_payment_unconfirmed_pill), IxnevelTheme.colors.warn)
        Text(stringResource(R.string.qr_qr_payment_unconfirmed_head),
            style = MaterialTheme.typography.headlineMedium, color = IxnevelTheme.colors.ink)
        Text(stringResource(R.string.qr_qr_payment_unconfirmed_body),
            style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.ink)

        A2Card {
            // The amount row appears only when amountMinor is non-null. Otherwise the card shows
            // just the since row.
            state.amountMinor?.let {
                A2Kv(stringResource(R.string.qr_qr_payment_unconfirmed_amount), formatMinor(it).ltr(), divider = false)
            }
            A2Kv(stringResource(R.string.qr_qr_payment_unconfirmed_since),
                state.sinceClock.ltr(), divider = state.amountMinor != null)
        }

        // The field is controlled: each keystroke emits a Reference event, and the text shown
        // changes only after the caller writes it back into state.reference.
        A2Field(
            value = state.reference,
            onValueChange = { onEvent(QrUnconfirmedEvent.Reference(it)) },
            label = stringResource(R.string.qr_qr_payment_unconfirmed_field),
            placeholder = stringResource(R.string.qr_qr_payment_unconfirmed_field_hint),
        )

        // Result of the last reference check, if any.
        state.answer?.let {
            Text(
                stringResource(
                    when (it) {
                        // The when expression is used as a value, so it must cover every
                        // ReferenceAnswer case, and each case maps to its own message string.
                        ReferenceAnswer.InFlight -> R.string.qr_qr_payment_unconfirmed_in_flight
                        ReferenceAnswer.NotFound -> R.string.qr_qr_payment_unconfirmed_not_found
                        ReferenceAnswer.OtherPayment -> R.string.qr_qr_payment_unconfirmed_other
                    },
                ),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.warn.content,
            )
        }

        A2Banner(IxnevelTheme.colors.warn, IxnevelIcons.shield,
            title = stringResource(R.string.qr_qr_payment_unconfirmed_fake_title),
            text = stringResource(R.string.qr_qr_payment_unconfirmed_fake_body))

        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A2Failure is given state.failure, and its retry and sign-in actions are forwarded as
            // Retry and SignIn events.
            A2Failure(state.failure, onRetry = { onEvent(QrUnconfirmedEvent.Retry) },
                onSignIn = { onEvent(QrUnconfirmedEvent.SignIn) })
        }
    }
}
