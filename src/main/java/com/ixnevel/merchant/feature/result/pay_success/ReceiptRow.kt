package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.net.gen.ReceiptsChannel

// ReceiptRow is the state of the customer receipt row on the success card.
sealed interface ReceiptRow {
  // the receipt was sent to the destination, automatically or on request.
  data class Sent(val channel: ReceiptsChannel, val destination: String, val auto: Boolean) : ReceiptRow

  // no receipt sent yet; the operator is asked.
  data object Ask : ReceiptRow

  // a receipt is being sent over the channel.
  data class Sending(val channel: ReceiptsChannel) : ReceiptRow

  // the receipt was declined.
  data object Declined : ReceiptRow
}
