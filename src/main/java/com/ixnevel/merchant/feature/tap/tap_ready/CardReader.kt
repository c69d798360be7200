/*
 * Card hardware behind one interface: read and authorise suspend and both take a
 * PaymentsSdkSession, and release plus a PinEntry complete the contract.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.net.gen.PaymentsSdkSession
import java.time.Instant

/**
 * Reads a card and authorises the charge; swappable through [CardReaders].
 */
interface CardReader {
    suspend fun read(session: PaymentsSdkSession, onCardFound: () -> Unit): CardRead

    suspend fun authorise(session: PaymentsSdkSession, withPin: Boolean, at: Instant): SdkResult

    fun release()

    val pin: PinEntry
}
