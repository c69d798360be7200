/*
 * These are the events the Send Receipt screen reports through its onEvent callback. Data classes
 * carry the user's edits, and data objects are payload-free actions.
 */
package com.ixnevel.merchant.feature.receipts.receipt_send

import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage

/** UI -> ViewModel events. */
sealed interface ReceiptSendEvent {
    /**
     * Holds the destination text exactly as entered, with no parsing or validation.
     */
    data class Destination(val text: String) : ReceiptSendEvent

    /** Pick the delivery channel. */
    data class Channel(val channel: ReceiptsChannel) : ReceiptSendEvent

    /** Re-pick the message language. */
    data class Language(val language: ReceiptsLanguage) : ReceiptSendEvent

    /** Toggle the "remember my choices" flag. */
    data class Remember(val on: Boolean) : ReceiptSendEvent

    /**
     * Carries no data, so every Send is equal to every other Send.
     */
    data object Send : ReceiptSendEvent

    /** Close the modal. */
    data object Close : ReceiptSendEvent

    data object Retry : ReceiptSendEvent

    data object Download : ReceiptSendEvent

    data object SignIn : ReceiptSendEvent
}
