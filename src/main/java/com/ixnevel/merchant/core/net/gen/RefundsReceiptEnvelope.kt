/*
 * Wraps one RefundsReceipt under a required receipt field for kotlinx serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundsReceiptEnvelope(val receipt: RefundsReceipt)
