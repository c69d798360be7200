/*
 * Renders the export setup form from an ExportSetupUi snapshot and keeps no state of its own: the
 * export type, period, file language and delivery are radio cards and chips whose marks come only
 * from the state, and every tap goes back through onEvent as an ExportSetupEvent. A refused state
 * shows the ask-the-owner view instead of the form. An unverified email turns the create button
 * into a disabled "verify first" action while email delivery stays chosen.
 */
package com.ixnevel.merchant.feature.exports.export_setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportPeriod
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Chip
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Label
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10RadioCard
import com.ixnevel.merchant.feature.team.invite_manage.J10Small
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The export types offered, in the order shown, with their labels. */
private val TYPES = listOf(
    ExportType.Transactions to R.string.exports_export_setup_type_transactions,
    ExportType.Statement to R.string.exports_export_setup_type_statement,
    ExportType.FeesAndTax to R.string.exports_export_setup_type_fees,
    ExportType.Refunds to R.string.exports_export_setup_type_refunds,
    ExportType.Disputes to R.string.exports_export_setup_type_disputes,
    ExportType.Payouts to R.string.exports_export_setup_type_payouts,
    ExportType.Reconciliation to R.string.exports_export_setup_type_reconciliation,
    ExportType.StatementsArchive to R.string.exports_export_setup_type_archive,
)

/** Custom ranges have no picker here, so only the fixed periods are offered. */
private val PERIODS = listOf(
    ExportPeriod.ThisMonth to R.string.exports_export_setup_period_this_month,
    ExportPeriod.LastMonth to R.string.exports_export_setup_period_last_month,
    ExportPeriod.Last3Months to R.string.exports_export_setup_period_last_3,
)

/** Export setup: what, which period, which language and how to receive the file, then Create. */
@Composable
fun ExportSetupScreen(state: ExportSetupUi, onEvent: (ExportSetupEvent) -> Unit) {
    val title = stringResource(R.string.exports_export_setup_title)
    if (state.refused) {
        J10Page(title = title, onBack = { onEvent(ExportSetupEvent.Back) }) {
            ScreenStateView(ScreenState.AskOwner, {}, { onEvent(ExportSetupEvent.SignIn) })
        }
        return
    }
    // Email stays selectable while unverified; only Create is held back until delivery changes.
    val blocked = !state.canCreate
    J10Page(
        title = title,
        onBack = { onEvent(ExportSetupEvent.Back) },
        footer = {
            J10Primary(
                label = stringResource(
                    if (blocked) R.string.exports_export_setup_verify_first else R.string.exports_export_setup_create,
                ),
                onClick = { onEvent(ExportSetupEvent.Create) },
                loading = state.busy,
                enabled = !blocked,
            )
        },
    ) {
        J10Label(stringResource(R.string.exports_export_setup_what))
        TYPES.forEach { (type, label) ->
            J10RadioCard(
                label = stringResource(label),
                sub = null,
                selected = state.type == type,
                enabled = !state.busy,
                onClick = { onEvent(ExportSetupEvent.Type(type)) },
            )
        }
        J10Small(stringResource(R.string.exports_export_setup_tax_note))
        J10Label(stringResource(R.string.exports_export_setup_period))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PERIODS.forEach { (period, label) ->
                J10Chip(stringResource(label), state.period == period, !state.busy) {
                    onEvent(ExportSetupEvent.Period(period))
                }
            }
        }
        J10Label(stringResource(R.string.exports_export_setup_language))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            J10Chip(stringResource(R.string.exports_export_setup_lang_en), state.language == Language.En, !state.busy) {
                onEvent(ExportSetupEvent.Lang(Language.En))
            }
            J10Chip(stringResource(R.string.exports_export_setup_lang_ur), state.language == Language.Ur, !state.busy) {
                onEvent(ExportSetupEvent.Lang(Language.Ur))
            }
        }
        J10Small(stringResource(R.string.exports_export_setup_ltr))
        J10Label(stringResource(R.string.exports_export_setup_send_to))
        J10RadioCard(
            label = stringResource(R.string.exports_export_setup_send_download),
            sub = stringResource(R.string.exports_export_setup_send_download_sub),
            selected = state.delivery == ExportDelivery.Download,
            enabled = !state.busy,
            onClick = { onEvent(ExportSetupEvent.Delivery(ExportDelivery.Download)) },
        )
        J10RadioCard(
            label = stringResource(R.string.exports_export_setup_send_email),
            sub = stringResource(R.string.exports_export_setup_send_email_sub),
            selected = state.delivery == ExportDelivery.Email,
            enabled = !state.busy,
            onClick = { onEvent(ExportSetupEvent.Delivery(ExportDelivery.Email)) },
        )
        if (state.emailNotVerified && state.delivery == ExportDelivery.Email) {
            J10Banner(
                color = IxnevelTheme.colors.warn,
                text = stringResource(R.string.exports_export_setup_unverified_title),
                body = stringResource(R.string.exports_export_setup_unverified_body),
                icon = IxnevelIcons.mail,
            )
        }
        J10FailureView(
            failure = state.failure,
            onRetry = { onEvent(ExportSetupEvent.Retry) },
            onSignIn = { onEvent(ExportSetupEvent.SignIn) },
        )
    }
}
