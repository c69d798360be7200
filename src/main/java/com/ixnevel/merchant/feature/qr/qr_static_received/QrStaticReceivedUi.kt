package com.ixnevel.merchant.feature.qr.qr_static_received

import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.ui.screen.Loadable

/** The landed static-QR payment — PaymentDetail incl. the payer projection. */
data class QrStaticReceivedUi(val loaded: Loadable<PaymentDetail> = Loadable.Loading)
