/*
 * Shows a page for optional payment details: an amount card, three text fields for description,
 * order reference and customer reference, and Save and Skip buttons. The screen keeps no state of
 * its own and only reads the PayDetailsUi it is given. Every keystroke and button press is sent to
 * onEvent as a PayDetailsEvent, so a field only shows typed text after the caller applies that
 * event and passes back an updated state. The customer field's hint depends on autoReceipt, and
 * that field opens an email keyboard.
 */
package com.ixnevel.merchant.feature.accept.pay_details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Field
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Détails facultatifs du paiement (description, commande, client) ; les
 * saisies et décisions remontent en [PayDetailsEvent]. */
@Composable
fun PayDetailsScreen(
    state: PayDetailsUi,
    onEvent: (PayDetailsEvent) -> Unit,
) {
    // The page always gets Loadable.Ready(Unit), so the body and actions are always shown and no
    // loading or error view appears. Because of this, the empty onRetry callback is never needed.
    // Back goes through onEvent like every other action, so the caller decides where it leads.
    Ap1Page(
        title = stringResource(R.string.accept_pay_details_title),
        onBack = { onEvent(PayDetailsEvent.Back) },
        loaded = Loadable.Ready(Unit),
        onRetry = {},
        {},
        content = {
            state.amountMinor?.let { amount ->
                Ap1Card {
                    // This row is built only when amountMinor is not null. A null amount drops the
                    // whole card, and the text fields then start at the top of the body.
                    // SpaceBetween pushes the label to the left edge and the amount to the right
                    // edge of the full-width row.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The label uses the theme's muted colour and a smaller style, so the
                        // amount beside it stands out.
                        Text(
                            stringResource(R.string.accept_pay_details_amount),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The amount is passed on unchanged in minor units, and AmountText does
                        // all the formatting.
                        AmountText(
                            minor = amount,
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                }
            }
            Ap1Field(
                label = stringResource(R.string.accept_pay_details_description),
                value = state.description,
                onValueChange = { onEvent(PayDetailsEvent.Description(it)) },
                hint = stringResource(R.string.accept_pay_details_description_hint),
                placeholder = stringResource(R.string.accept_pay_details_description_ph),
            )
            Ap1Field(
                label = stringResource(R.string.accept_pay_details_order),
                value = state.orderRef,
                onValueChange = { onEvent(PayDetailsEvent.OrderRef(it)) },
                placeholder = stringResource(R.string.accept_pay_details_optional),
            )
            Ap1Field(
                label = stringResource(R.string.accept_pay_details_customer),
                value = state.customerRef,
                onValueChange = { onEvent(PayDetailsEvent.CustomerRef(it)) },
                hint = stringResource(
                    if (state.autoReceipt) R.string.accept_pay_details_customer_auto
                    else R.string.accept_pay_details_customer_hint,
                ),
                placeholder = stringResource(R.string.accept_pay_details_customer_ph),
                keyboardType = KeyboardType.Email,
            )
        },
        footer = {
            Ap1Primary(
                text = stringResource(R.string.accept_pay_details_save),
                onClick = { onEvent(PayDetailsEvent.Save) },
            )
            Ap1Ghost(
                text = stringResource(R.string.accept_pay_details_skip),
                onClick = { onEvent(PayDetailsEvent.Skip) },
            )
        },
    )
}
