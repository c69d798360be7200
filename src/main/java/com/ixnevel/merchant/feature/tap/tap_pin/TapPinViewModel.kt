/*
 * Drives the PIN step of a started tap-to-pay card attempt. load reads the started attempt and the
 * acceptance context, builds a PinBoard, then opens the reader's keypad and starts a timer that
 * completes the attempt as PinAbandoned if no confirm arrives first. Keypad events go straight to
 * the reader, and the UI keeps only the entered count and confirm flag copied back from it. The
 * window job is shared by load, confirm, cancel and onCleared, each of which cancels it, so a
 * timer never outlives the step it guards.
 */
package com.ixnevel.merchant.feature.tap.tap_pin

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.PaymentsSdkOutcome
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.tap.tap_ready.CancelNext
import com.ixnevel.merchant.feature.tap.tap_ready.CardReader
import com.ixnevel.merchant.feature.tap.tap_ready.CardReaders
import com.ixnevel.merchant.feature.tap.tap_ready.TapAttempts
import com.ixnevel.merchant.feature.tap.tap_ready.afterCancel
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Action tag for retrying PIN entry. */
const val PIN_ACTION_RETRY = "retry"

/**
 * PIN entry for a started card attempt. Digits go to the card reader's own
 * keypad; when the PIN window lapses the attempt is completed as
 * `PinAbandoned`.
 */
public class TapPinViewModel(
    graph: AppGraph,
    private val reader: CardReader = CardReaders.reader(),
) : ScreenViewModel(graph) {

    /**
     * Single source of screen state; every change goes through update, so coroutines always copy
     * from the latest value.
     */
    private val ui = MutableStateFlow(TapPinUi())

    public val state: StateFlow<TapPinUi> = ui.asStateFlow()

    private val attempts = TapAttempts(graph, ScreenId.TAP_PIN)

    /**
     * Pending PIN timeout; replaced by startWindow and cancelled on confirm, cancel and clear so a
     * stale timer cannot abandon the attempt.
     */
    private var window: Job? = null

    // ---- load ------------------------------------------------------------

    override fun load() {
        // Loading is shown only while nothing is Ready, so a reload after Retry keeps the current
        // board on screen.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }

        viewModelScope.launch {
            val started = attempts.started()

            val loaded = when {
                // No started attempt to key a PIN against.
                started == null -> Loadable.Failed(ScreenState.Error(NO_ATTEMPT))

                else -> {
                    // The context decides whether the merchant may accept now and carries any
                    // block reason.
                    val result = graph.container.acceptance.getContext()
                    if (result is ApiResult.Ok) {
                        val session = started.sdkSession
                        // limitSample is true only when the config entry exists and is unconfirmed;
                        // blocked is set only when a block is present and canAccept is false, so a
                        // block with canAccept true is dropped by takeUnless.
                        val board = PinBoard(
                            shop = session.merchantDisplayName,
                            amountMinor = session.amountMinor,
                            cvmLimitMinor = session.cvmLimitMinor,
                            pinWindowS = session.pinWindowS,
                            limitSample = graph.config?.value("payments.cvmLimit")?.confirmed == false,
                            block = result.value.block?.takeUnless { result.value.canAccept }
                                ?.let { ScreenStates.blocked(it.reason, it.until) },
                        )
                        // The board is rewrapped in Ok with the original status, replay flag and
                        // request id, so toLoadable handles it like the server response.
                        ApiResult.Ok(board, result.status, result.replayed, result.requestId)
                            .toLoadable(ScreenId.TAP_PIN)
                    } else {
                        // Any non-Ok result becomes the failed state toLoadable would give it.
                        Loadable.Failed(ScreenStates.of(result, ScreenId.TAP_PIN.wireframeId))
                    }
                }
            }

            // Tries left from an earlier result for this same payment, if it
            // is still awaiting the PIN.
            val wrong = graph.drafts.get(PaymentsCardAttemptResult::class)
                ?.takeIf {
                    // A saved result counts only while it is still AwaitingPin and belongs to the
                    // current payment; otherwise triesLeft becomes null.
                    it.cardAttempt.status == PaymentsCardAttemptStatus.AwaitingPin &&
                        it.payment.paymentId == attempts.payment()?.paymentId
                }
                ?.cardAttempt?.pinTriesLeft

            ui.update { it.copy(loaded = loaded, triesLeft = wrong) }

            if (loaded is Loadable.Ready) {
                // Keys already present mean the keypad is open, as on a reload, so it is not
                // restarted and digits on the reader are kept.
                if (ui.value.keys.isEmpty()) enterPin()
                // Ready only comes from the branch where started is non-null, so checkNotNull
                // holds; every successful load restarts the full window.
                startWindow(loaded.value.pinWindowS, checkNotNull(started))
            }
        }
    }

    /** Starts PIN entry on the reader and shows its keys. */
    private fun enterPin() {
        // begin gives the digits to show on the keys; entered and canConfirm reset until sync
        // reads the reader again.
        val digits = reader.pin.begin()
        ui.update {
            it.copy(
                keys = digits,
                entered = 0,
                maxLength = reader.pin.maxLength,
                canConfirm = false,
            )
        }
    }

    /** Abandons the attempt once `pinWindowS` seconds pass without a confirm. */
    private fun startWindow(
        pinWindowS: Int,
        started: PaymentsCardAttemptStarted,
    ) {
        // Only one timer runs at a time: with a 30 second window, a reload at 20 seconds restarts
        // a full 30.
        window?.cancel()
        window = viewModelScope.launch {
            delay(pinWindowS.toDuration(DurationUnit.SECONDS))
            abandon(started)
        }
    }

    /**
     * Completes the attempt as `PinAbandoned`, keeps the decoded result, and
     * moves to the abandoned screen.
     */
    private suspend fun abandon(started: PaymentsCardAttemptStarted) {
        // Without a payment id nothing is completed, the reader is not released and the screen
        // stays.
        val payment = attempts.payment()?.paymentId ?: return

        val result = attempts.complete(
            payment,
            started.cardAttempt.cardAttemptId,
            PaymentsCompleteCardAttemptRequest(
                gatewayTransactionRef = started.sdkSession.gatewayReference,
                occurredAt = graph.now().toString(),
                sdkOutcome = PaymentsSdkOutcome.PinAbandoned,
            ),
        )

        // Only a successful write's decoded result is kept as a draft; releasing the reader and
        // navigating happen either way.
        if (result is WriteResult.Success) {
            attempts.decodeResult(result)?.let { graph.drafts.put(it) }
        }
        reader.release()
        open(ScreenId.TAP_PIN_ABANDONED)
    }

    // ---- input -----------------------------------------------------------

    public fun onEvent(e: TapPinEvent) {
        when (e) {
            // Digits go to the reader, into its keypad.
            is TapPinEvent.Digit -> {
                reader.pin.press(e.digit)
                sync()
            }
            TapPinEvent.Delete -> {
                reader.pin.delete()
                sync()
            }
            // Confirm is ignored until the reader allows it; the timer is stopped first so it
            // cannot abandon the attempt after handing off to authorisation.
            TapPinEvent.Confirm -> if (reader.pin.canConfirm()) {
                window?.cancel()
                // Navigate only; the reader holds the PIN.
                open(ScreenId.TAP_AUTH)
            }
            TapPinEvent.Cancel -> cancel()
            TapPinEvent.Accessible -> open(ScreenId.TAP_PIN_ACCESSIBLE)
            // Clearing the draft and triesLeft before enterPin keeps old tries-left counts off
            // the fresh keypad.
            TapPinEvent.TryAgain -> {
                // Forget the earlier attempt result and open a fresh keypad.
                graph.drafts.clear(PaymentsCardAttemptResult::class)
                ui.update { it.copy(triesLeft = null) }
                enterPin()
            }
            TapPinEvent.Retry -> {
                // Old cancel outcomes are cleared so the reload starts without a stale error or
                // pending result.
                ui.update { it.copy(failure = null, pending = null) }
                load()
            }
            TapPinEvent.SignIn -> signInAgain()
        }
    }

    /**
     * The reader stays the only record of the digits; the UI mirrors just its count and confirm
     * flag.
     */
    private fun sync() {
        ui.update {
            it.copy(entered = reader.pin.entered, canConfirm = reader.pin.canConfirm())
        }
    }

    /** Cancels the payment; ignored while a cancel is already in flight. */
    private fun cancel() {
        // The payment check runs before the in-flight guard, and cancelling is set before
        // launching so a second tap returns early.
        val payment = attempts.payment()?.paymentId ?: return
        if (ui.value.cancelling) return
        // Stopping the timer first keeps abandon from racing the cancel request.
        window?.cancel()
        ui.update { it.copy(cancelling = true) }

        viewModelScope.launch {
            val result = attempts.cancel(payment)
            ui.update { it.copy(cancelling = false) }

            // Cancelled releases the reader and drops the started draft; Paid and Unconfirmed
            // navigate with the payment id; Failed and Pending stay here and show their state.
            when (val next = afterCancel(result, ScreenId.TAP_PIN)) {
                CancelNext.Cancelled -> {
                    reader.release()
                    graph.drafts.clear(PaymentsCardAttemptStarted::class)
                    open(ScreenId.PAY_CANCELLED)
                }
                CancelNext.Paid -> open(ScreenId.PAY_SUCCESS, payment)
                CancelNext.Unconfirmed -> open(ScreenId.PAY_NETWORK, payment)
                is CancelNext.Failed -> {
                    ui.update { it.copy(failure = next.state) }
                    resumeWindow()
                }
                is CancelNext.Pending -> {
                    ui.update { it.copy(pending = next.result) }
                    resumeWindow()
                }
            }
        }
    }

    /** Restarts the PIN timer when the screen stays on the PIN step after a cancel. */
    private fun resumeWindow() {
        val loaded = ui.value.loaded
        if (loaded !is Loadable.Ready) return
        val started = attempts.started() ?: return
        startWindow(loaded.value.pinWindowS, started)
    }

    /**
     * The timer is cancelled so no abandon runs after the screen is gone.
     */
    override fun onCleared() {
        window?.cancel()
        super.onCleared()
    }

    private companion object {
        /**
         * Error code used when load finds no started attempt.
         */
        const val NO_ATTEMPT = "no-card-attempt"
    }
}
