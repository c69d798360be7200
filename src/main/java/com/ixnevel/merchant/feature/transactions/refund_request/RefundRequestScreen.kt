/*
 * Builds the refund request screen for a single payment from a `RefundRequestUi` snapshot and
 * reports every user action back as a `RefundRequestEvent`. The screen itself holds no state: the
 * amount, reason, note, busy flag and failures all come from `state`, and every callback only
 * forwards an event to `onEvent`. `RefundRequestScreen` hands the payment body to
 * `RefundRequestPayment` and the bottom area to `RefundRequestLoaded`. When the request cannot be
 * sent, `blockLabel` picks the text shown on the disabled send button.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Field
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.refunds.refunds2kit.AmountPad
import com.ixnevel.merchant.feature.refunds.refunds2kit.ChoiceChips
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonChoices
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonWords
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * شاشة طلب استرداد لدفعة: بطاقة الدفعة في الأعلى، ثم المبلغ وزرّ استرداد المتبقّي كاملاً،
 * ثم السبب والملاحظة؛ وفي الأسفل لوحة المبلغ وزرّ الإرسال وتنبيه بأن «المالك يوافق».
 */
@Composable
fun RefundRequestScreen(
    state: RefundRequestUi,
    onEvent: (RefundRequestEvent) -> Unit,
) {
    // `A2LoadedPage` is driven by `state.loaded`. Its content lambda receives the loaded
    // `PaymentDetail`. The actions slot ignores its own argument and draws from `state` alone.
    A2LoadedPage(
        title = stringResource(R.string.transactions_refund_request_title),
        onBack = { onEvent(RefundRequestEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(RefundRequestEvent.Retry) },
        onSignIn = { onEvent(RefundRequestEvent.SignIn) },
        actions = { _ -> RefundRequestLoaded(state, onEvent) },
    ) { payment -> RefundRequestPayment(state, onEvent, payment) }
}

@Composable
private fun RefundRequestLoaded(state: RefundRequestUi, onEvent: (RefundRequestEvent) -> Unit) {
    // While a send is in flight, the pad is disabled so the amount cannot change under the pending
    // request.
    val busy = state.sending
    // `remember(onEvent)` reuses the same lambda instances across recompositions for as long as
    // the same `onEvent` reference is passed in.
    AmountPad(
        enabled = !busy,
        onDigit = remember(onEvent) { { d: Int -> onEvent(RefundRequestEvent.Digit(d)) } },
        onDoubleZero = remember(onEvent) { { onEvent(RefundRequestEvent.DoubleZero) } },
        onDelete = remember(onEvent) { { onEvent(RefundRequestEvent.Delete) } },
    )
    // `ready` selects between the live send button and a disabled button whose label explains why
    // sending is blocked.
    if (state.ready) {
        // `busy` mirrors `sending`, so the button shows progress during the request. The
        // owner-approval note appears only when sending is possible.
        A2Primary(stringResource(R.string.transactions_refund_request_send), remember(onEvent) { { onEvent(RefundRequestEvent.Send) } }, icon = A2Icons.send, busy = state.sending)
        Text(
            stringResource(R.string.transactions_refund_request_owner_approves),
            modifier = Modifier.fillMaxWidth(),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
    } else {
        // The click handler is empty and the button is disabled, so this branch can never emit
        // `Send`.
        A2Primary(stringResource(blockLabel(state)), {}, enabled = false)
    }
}

@Composable
private fun RefundRequestPayment(state: RefundRequestUi, onEvent: (RefundRequestEvent) -> Unit, payment: PaymentDetail) {
    A2Card {
        // The payment total is shown above the amount already refunded. Both are formatted from
        // minor units and then passed through `ltr()`.
        A2Kv(stringResource(R.string.transactions_refund_request_payment), formatMinor(payment.amountMinor).ltr(), divider = false)
        A2Kv(stringResource(R.string.transactions_refund_request_already), formatMinor(state.alreadyMinor).ltr())
    }

    // المبلغ المُدخل وزرّ استرداد المتبقّي كاملاً.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            stringResource(R.string.transactions_refund_request_amount_label),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.labelLarge,
        )
        // `over` is tested before `zero`, so an amount that exceeds the remainder is always shown
        // in the error colour.
        val amountTone = when {
            state.over -> IxnevelTheme.colors.bad.content
            state.zero -> IxnevelTheme.colors.muted
            else -> IxnevelTheme.colors.ink
        }
        AmountText(minor = state.amountMinor, style = MaterialTheme.typography.displaySmall, color = amountTone)
        // This button emits only `Full`, and its label shows `remainingMinor`. It is disabled
        // while sending, like the pad.
        OutlinedButton(onClick = remember(onEvent) { { onEvent(RefundRequestEvent.Full) } }, enabled = !state.sending) {
            Text(
                stringResource(R.string.transactions_refund_request_full, formatMinor(state.remainingMinor).ltr()),
                style = MaterialTheme.typography.labelLarge,
            )
        }

        // رسالةٌ تشرح لماذا لا يُمكن الإرسال: مبلغٌ يتجاوز المتبقّي، أو صفرٌ بعد الكتابة.
        when {
            // The format arguments are the remaining amount first and the already refunded amount
            // second, so the string resource must use them in that order.
            state.over -> Text(
                stringResource(
                    R.string.transactions_refund_request_over,
                    formatMinor(state.remainingMinor).ltr(),
                    formatMinor(state.alreadyMinor).ltr(),
                ),
                color = IxnevelTheme.colors.bad.content,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // A zero amount gets an error message only after the user has typed. An untouched zero
            // is just shown in the muted colour.
            state.zero && state.typed -> Text(
                stringResource(R.string.transactions_refund_request_zero),
                color = IxnevelTheme.colors.bad.content,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(R.string.transactions_refund_request_reason_label),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.labelLarge,
        )
        // كلُّ أسباب الاسترداد المتاحة، واحدٌ منها يُختار.
        ChoiceChips(refundReasonChoices, state.reason, { refundReasonWords(it) }) {
            // Selecting a chip emits `Reason` with the chosen choice. The highlighted chip always
            // reflects `state.reason`.
            onEvent(RefundRequestEvent.Reason(it))
        }
    }

    // Every edit to the note is emitted as a `Note` event. The field displays `state.note`, so
    // edits appear only once the state is updated.
    A2Field(state.note, { onEvent(RefundRequestEvent.Note(it)) }, stringResource(R.string.transactions_refund_request_note_label))

    // A null failure draws nothing. `Refused` shows a warning banner. `Shown` delegates to
    // `A2Failure` with the same retry and sign-in events used by the page.
    when (val failure = state.failure) {
        null -> {}
        // رُفض الطلب: يُعرض نصُّ الرفض إن وُجد، وإلا نصٌّ عامّ.
        is AskFailure.Refused -> A2Banner(
            tone = IxnevelTheme.colors.warn,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.transactions_refund_request_refused_title),
            text = failure.text ?: stringResource(R.string.transactions_refund_request_refused_text),
        )
        is AskFailure.Shown -> A2Failure(failure.state, { onEvent(RefundRequestEvent.Retry) }, { onEvent(RefundRequestEvent.SignIn) })
    }

    // فشلُ تحميل السعر يُعرض هنا مع إعادة المحاولة وتسجيل الدخول.
    A2Failure(state.quoteFailure, { onEvent(RefundRequestEvent.Retry) }, { onEvent(RefundRequestEvent.SignIn) })
}

/** سببُ تعطيل زر الطلب — يُعرض أوّلُ سببٍ منطبقٍ فقط. */
private fun blockLabel(state: RefundRequestUi): Int = when {
    // Conditions are checked top to bottom and the first match wins, so payment-level blocks
    // outrank input problems. For example, a disputed payment with a zero amount and no reason
    // shows the disputed label. If nothing matches, the unavailable label is used.
    state.block == AskBlock.Disputed -> R.string.transactions_refund_request_block_disputed
    state.block == AskBlock.WindowPassed -> R.string.transactions_refund_request_block_window
    state.block == AskBlock.Unconfirmed -> R.string.transactions_refund_request_block_unconfirmed
    state.block == AskBlock.Unavailable -> R.string.transactions_refund_request_block_unavailable
    state.zero -> R.string.transactions_refund_request_block_enter
    state.over -> R.string.transactions_refund_request_block_over
    state.reason == null -> R.string.transactions_refund_request_block_reason
    else -> R.string.transactions_refund_request_block_unavailable
}
