/*
 * Pairs a loaded receipt document with whether it was already sent.
 */
package com.ixnevel.merchant.feature.receipts.receipt_declined

import com.ixnevel.merchant.core.net.gen.ReceiptsDocument

data class Slip(val doc: ReceiptsDocument, val sent: Boolean)
