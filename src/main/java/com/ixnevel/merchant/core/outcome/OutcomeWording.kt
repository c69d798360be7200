/*
 * Builds the OutcomeCopy for a payment outcome screen from an OutcomeState. The phase chooses the
 * heading, body, button label and final flag. An optional note value is looked up in NOTES to get
 * its sentence. Only the checking phase carries a button and a note.
 */
package com.ixnevel.merchant.core.outcome

// The money-moment copy: heading, body, button and note for each outcome phase of a payment.
internal object OutcomeWording {
    /**
     * These are the checking-phase button labels: the first while state.busy is true, the second
     * otherwise.
     */
    const val CHECKING_NOW = "Checking now"
    const val CHECK_STATUS_NOW = "Check status now"

    // The note line for each [Note].
    private val NOTES: Map<Note, String> = mapOf(
        Note.STILL_UNKNOWN to "Still checking. The bank has not answered yet.",
        Note.NO_ANSWER to "We could not reach Paydock. Check your connection and try again.",
        Note.MANUAL_CHECK to "We cannot check this from here any more. Ask operations to confirm.",
        Note.PROBLEM to "We could not check just now. Try again in a moment."
    )

    fun of(state: OutcomeState): OutcomeCopy {
        // NOTES has a sentence for every Note listed, so getValue finds each one; a null note
        // stays null.
        val note = state.note?.let { NOTES.getValue(it) }
        // The when covers every Phase, so adding a phase forces a new branch here.
        return when (state.phase) {
            Phase.CHECKING -> {
                // A PAYMENT "unknown" has no KEYS entry, so this heading is the CHECKING view's
                // text, "Checking".
                val status = OutcomeStatus.of(MoneyKind.PAYMENT, "unknown").text
                // The arguments are heading, body, button label, note and flag, in that order.
                OutcomeCopy(
                    status,
                    "We are checking with the bank. Please do not take this payment again.",
                    if (state.busy) CHECKING_NOW else CHECK_STATUS_NOW,
                    note,
                    false
                )
            }
            // Only success sets the final flag true. Like the other ended phases, it drops the
            // note even when state.note is set.
            Phase.SUCCESS -> OutcomeCopy(
                "Payment received",
                "The customer was charged and the payment is recorded.",
                null,
                null,
                true
            )
            Phase.NOT_CHARGED -> OutcomeCopy(
                "Not charged",
                "The customer was not charged. You can take the payment again.",
                null,
                null,
                false
            )
            Phase.REVERSED -> OutcomeCopy(
                "Reversed",
                "The money went back to the customer.",
                null,
                null,
                false
            )
            Phase.REVERSAL_FAILED -> OutcomeCopy(
                "Needs attention",
                "The customer was charged and the reversal did not go through. Paydock is putting it right.",
                null,
                null,
                false
            )
        }
    }
}
