package com.ixnevel.merchant.feature.receipts.receipt_send

import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.ui.screen.Loadable

/** Everything the send screen builds up: the receipt itself plus the recipient choices. */
data class ReceiptSendUi(
    val loaded: Loadable<ReceiptsDocument>,

    val channel: ReceiptsChannel = ReceiptsChannel.Sms,

    /** Where the receipt goes on the chosen channel. */
    val destination: String = "",

    val language: ReceiptsLanguage = ReceiptsLanguage.En,

    val remember: Boolean = false,

    val busy: Boolean = false,
    val problem: SendProblem? = null,
) {
    /**
     * Send stays off until the receipt has loaded and there is somewhere to send it.
     */
    val canSend: Boolean get() = destination.isNotBlank() && !busy && loaded is Loadable.Ready
}
