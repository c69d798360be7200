package com.ixnevel.merchant.feature.accept.accept2kit

/** Payment id, amount in minor units and currency; all optional. */
data class PaymentCtx(val paymentId: String?, val amountMinor: Long?, val currency: String?)
