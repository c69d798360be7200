/*
 * Renders a form for requesting a new limit from a LimitRequestUi snapshot and reports every user
 * action to the caller as a LimitRequestEvent through onEvent. LkPage frames the page, gets
 * state.loaded along with the back, retry and sign-in callbacks, and passes its content a ctx that
 * supplies the current limit for a type. While state.busy is true, every input and the add-file
 * button are disabled and the footer button shows the sending label. state.problem drives both the
 * amount field's error and the outcome block at the bottom.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.limits.limits.LkBanner
import com.ixnevel.merchant.feature.limits.limits.LkCard
import com.ixnevel.merchant.feature.limits.limits.LkFailure
import com.ixnevel.merchant.feature.limits.limits.LkField
import com.ixnevel.merchant.feature.limits.limits.LkFileRow
import com.ixnevel.merchant.feature.limits.limits.LkHeading
import com.ixnevel.merchant.feature.limits.limits.LkIcons
import com.ixnevel.merchant.feature.limits.limits.LkPage
import com.ixnevel.merchant.feature.limits.limits.LkPrimary
import com.ixnevel.merchant.feature.limits.limits.LkSecondary
import com.ixnevel.merchant.feature.limits.limits.LkSelect
import com.ixnevel.merchant.feature.limits.limits.LkSmall
import com.ixnevel.merchant.feature.limits.limits.LkTone
import com.ixnevel.merchant.feature.limits.limits.limitReasonChoices
import com.ixnevel.merchant.feature.limits.limits.limitReasonWord
import com.ixnevel.merchant.feature.limits.limits.limitTypeChoices
import com.ixnevel.merchant.feature.limits.limits.limitTypeWord
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr

@Composable
fun LimitRequestScreen(state: LimitRequestUi, onEvent: (LimitRequestEvent) -> Unit) {
    val title = stringResource(R.string.limits_limit_request_title)
    // The footer button's enabled flag comes only from state.canSubmit, so the screen itself never
    // checks the fields before emitting Submit.
    LkPage(
        title = title,
        onBack = { onEvent(LimitRequestEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(LimitRequestEvent.Retry) },
        onSignIn = { onEvent(LimitRequestEvent.SignIn) },
        footer = {
            LkPrimary(
                label = if (state.busy) stringResource(R.string.limits_limit_request_sending) else stringResource(R.string.limits_limit_request_submit),
                onClick = { onEvent(LimitRequestEvent.Submit) },
                enabled = state.canSubmit,
            )
        },
    ) { ctx ->
        LkHeading(stringResource(R.string.limits_limit_request_heading), stringResource(R.string.limits_limit_request_review_note))

        // Changing the type also changes the current-limit hint under the amount field, because
        // that hint reads ctx.current(state.type).
        LkSelect(
            label = stringResource(R.string.limits_limit_request_which),
            value = state.type,
            options = limitTypeChoices,
            labelOf = { it.limitTypeWord() },
            onChange = { onEvent(LimitRequestEvent.PickType(it)) },
            enabled = !state.busy,
        )
        // Only an Amount problem marks this field as in error; NotConfirmed and Failed are shown
        // in the block at the end instead.
        val amountProblem = state.problem as? SendProblem.Amount
        // The supporting text comes from the first usable choice: the Amount problem's message,
        // then the generic refused text when an Amount problem has no message, then the current
        // limit. For example, with problem null it shows the current limit for the selected type,
        // formatted from minor units and wrapped in ltr.
        LkField(
            label = stringResource(R.string.limits_limit_request_new_limit),
            value = state.amountText,
            onChange = { onEvent(LimitRequestEvent.Amount(it)) },
            error = amountProblem != null,
            suffix = stringResource(R.string.limits_limit_request_currency),
            supporting = amountProblem?.message ?: stringResource(R.string.limits_limit_request_amount_refused).takeIf { amountProblem != null } ?: stringResource(
                R.string.limits_limit_request_current,
                ltr(formatMinor(ctx.current(state.type))),
            ),
            keyboard = KeyboardType.Number,
            enabled = !state.busy,
        )
        LkSelect(
            label = stringResource(R.string.limits_limit_request_why),
            value = state.reason,
            options = limitReasonChoices,
            labelOf = { it.limitReasonWord() },
            onChange = { onEvent(LimitRequestEvent.PickReason(it)) },
            enabled = !state.busy,
        )
        // The details field is multi-line and shows three lines; unlike the selects and the amount
        // field, it has no error state.
        LkField(
            label = stringResource(R.string.limits_limit_request_more),
            value = state.details,
            onChange = { onEvent(LimitRequestEvent.Details(it)) },
            singleLine = false,
            lines = 3,
            enabled = !state.busy,
        )

        LkCard {
            Text(stringResource(R.string.limits_limit_request_docs_title), style = MaterialTheme.typography.titleSmall)
            LkSmall(stringResource(R.string.limits_limit_request_docs_note))
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.Start) {
                // Rows come straight from state.files in list order, and an empty list draws no
                // rows.
                state.files.forEach { file -> LkFileRow(file) }
            }
            // This button only emits AddFile, so a new row appears here only after the caller puts
            // it into state.files.
            LkSecondary(
                label = stringResource(R.string.limits_limit_request_add_file),
                icon = LkIcons.upload,
                onClick = { onEvent(LimitRequestEvent.AddFile) },
                enabled = !state.busy,
            )
        }

        // The when covers every SendProblem case plus null, so a new SendProblem subtype will not
        // compile until it is handled here. Amount and null draw nothing here because any amount
        // problem is already shown on the field above.
        when (val outcome = state.problem) {
            SendProblem.NotConfirmed -> {
                LkBanner(
                    tone = LkTone.Warn,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.limits_limit_request_unconfirmed_title),
                    body = stringResource(R.string.limits_limit_request_unconfirmed_body),
                )
            }
            is SendProblem.Failed -> LkFailure(outcome.state, { onEvent(LimitRequestEvent.Retry) }, { onEvent(LimitRequestEvent.SignIn) })
            is SendProblem.Amount, null -> Unit
        }
    }
}
