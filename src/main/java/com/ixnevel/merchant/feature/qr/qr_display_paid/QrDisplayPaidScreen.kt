/*
 * Renders the board a customer sees after a QR payment, showing the shop name, the amount and
 * whether payment has arrived. The screen holds no state of its own: it draws from the
 * QrDisplayPaidUi it is given and reports every user action as a QrDisplayPaidEvent through
 * onEvent. LoadableContent receives state.loaded and supplies the loaded board to the content
 * lambda. Retry and sign-in requests from that wrapper become Retry and SignIn events. Inside the
 * content, a weighted centre column switches between a paid layout and a waiting layout, and a
 * back button stays below it.
 */
package com.ixnevel.merchant.feature.qr.qr_display_paid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.result.result_kit.Fact
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

/**
 * The customer-facing board: shows the shop and amount, and whether the payment
 * has arrived yet.
 */
@Composable
fun QrDisplayPaidScreen(
    state: QrDisplayPaidUi,
    onEvent: (QrDisplayPaidEvent) -> Unit,
) {
    // Read once here, outside the content lambda, so the paid time is formatted in the app's
    // current language.
    val language: AppLanguage = appLanguage()
    LoadableContent(
        state = state.loaded,
        onRetry = { onEvent(QrDisplayPaidEvent.Retry) },
        onSignIn = { onEvent(QrDisplayPaidEvent.SignIn) },
    ) { board ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
        ) {
            // weight(1f) gives this column all height left over by the back button. Together with
            // spacedBy(…, CenterVertically), that centres the content vertically and keeps the
            // button at the bottom whatever the branch.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The shop name is drawn above both branches, so it shows whether or not the
                // payment has arrived.
                Text(
                    text = board.shopName,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center,
                )

                // board.paid is the only switch between layouts. Both branches show the amount,
                // but only the paid one adds the payment id, the time and the note.
                if (board.paid) {
                    ResultHero(
                        tone = IxnevelTheme.colors.ok,
                        icon = IxnevelIcons.check,
                        title = stringResource(R.string.qr_qr_display_paid_title),
                        body = null,
                    )

                    AmountText(
                        minor = board.amountMinor,
                        style = MaterialTheme.typography.displaySmall,
                    )

                    FactsCard {
                        // Shown with mono = true, so the payment id renders in the monospaced
                        // style.
                        Fact(
                            label = stringResource(R.string.qr_qr_display_paid_reference),
                            value = board.paymentId,
                            mono = true,
                        )
                        // paidAt is optional text. The time row is added only when it is non-null,
                        // and it is parsed with Instant.parse, which accepts ISO-8601 instant text
                        // and throws DateTimeParseException on anything else.
                        board.paidAt?.let { instant ->
                            Fact(
                                label = stringResource(R.string.qr_qr_display_paid_time),
                                value = KarachiTime.dateTime(Instant.parse(instant), language),
                                last = true,
                            )
                        }
                    }

                    Text(
                        text = stringResource(R.string.qr_qr_display_paid_note),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // The waiting hero uses the warn tone and carries an explanatory body, while the
                    // paid hero passes body = null.
                    ResultHero(
                        tone = IxnevelTheme.colors.warn,
                        icon = ResultIcons.hourglass,
                        title = stringResource(R.string.qr_qr_display_paid_waiting_title),
                        body = stringResource(R.string.qr_qr_display_paid_waiting_text),
                    )
                    AmountText(
                        minor = board.amountMinor,
                        style = MaterialTheme.typography.displaySmall,
                    )
                }
            }

            // Sits outside the weighted column, so it is always shown in both states. Pressing it
            // sends BackToMerchant.
            GhostButton(
                text = stringResource(R.string.qr_qr_display_paid_back),
                onClick = { onEvent(QrDisplayPaidEvent.BackToMerchant) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
            )
        }
    }
}
