/*
 * Simulates a card reader on the phone. read waits inside the session's reader window, signals
 * when a card is found, and reports whether a PIN is needed. authorise approves after a fixed
 * delay, setting PIN as the CVM when asked. The PIN pad only counts key presses and never keeps
 * digits, and release resets that count. The contract implies this order: read, then PIN entry
 * through pin when pinRequired is true, then authorise.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequestCvm
import com.ixnevel.merchant.core.net.gen.PaymentsSdkOutcome
import com.ixnevel.merchant.core.net.gen.PaymentsSdkSession
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A simulated reader behind the [CardReader] contract: it presents a card after a
 * delay inside the session's reader window, asks for a PIN above the CVM limit,
 * and approves every authorisation.
 */
class PhoneCardReader(
    private val presentAfter: Duration = 3.seconds,
    private val readFor: Duration = 2.seconds,
    private val authoriseFor: Duration = 2.seconds,
) : CardReader {
    override val pin: PinEntry = CountingPin()

    /**
     * Presents a card if the reader window stays open long enough, otherwise
     * reads nothing.
     */
    override suspend fun read(session: PaymentsSdkSession, onCardFound: () -> Unit): CardRead =
        withTimeoutOrNull(session.readerWindowS.seconds) {
            // With the defaults and a 4 s window, the card is found at 3 s, but the 2 s read
            // overruns, so NoCard is returned after onCardFound has already fired.
            delay(presentAfter)
            onCardFound()
            delay(readFor)
            // The comparison is strict, so an amount equal to the limit (for example 5000 against
            // 5000) needs no PIN.
            CardRead.Card(pinRequired = session.amountMinor > session.cvmLimitMinor)
        } ?: CardRead.NoCard

    /** Approves after a delay, with PIN as the CVM when one was entered. */
    override suspend fun authorise(session: PaymentsSdkSession, withPin: Boolean, at: Instant): SdkResult {
        // Unlike read, this has no timeout, and the outcome is always Approved.
        delay(authoriseFor)
        return SdkResult(
            outcome = PaymentsSdkOutcome.Approved,
            gatewayTransactionRef = session.gatewayReference,
            cvm = if (withPin) PaymentsCompleteCardAttemptRequestCvm.Pin else PaymentsCompleteCardAttemptRequestCvm.None,
            at = at,
        )
    }

    /**
     * The cast holds because pin is always the CountingPin built at construction.
     */
    override fun release() {
        (pin as CountingPin).reset()
    }

    private class CountingPin : PinEntry {
        /**
         * Volatile, so a count written on one thread is seen on another.
         */
        @Volatile
        private var _entered = 0
        override val entered get() = _entered

        override val maxLength = MAX

        /** Random digit order, like a real pad. */
        override fun begin(): List<String> {
            _entered = 0
            // Gives digits 0 to 9 as strings in a new shuffled order each attempt, while press
            // ignores which digit was sent.
            return (0..9).map { it.toString() }.shuffled()
        }

        override fun press(digit: String) {
            // Capped at MAX, so a seventh press leaves the count at 6.
            if (_entered < MAX) _entered++
        }

        override fun delete() {
            // Never drops below zero.
            if (_entered > 0) _entered--
        }

        /**
         * True from 4 digits up to the cap of 6.
         */
        override fun canConfirm() = _entered >= MIN

        fun reset() {
            _entered = 0
        }
    }

    private companion object {
        const val MIN = 4
        const val MAX = 6
    }
}
