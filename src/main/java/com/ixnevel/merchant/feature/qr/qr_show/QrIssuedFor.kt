package com.ixnevel.merchant.feature.qr.qr_show

import com.ixnevel.merchant.core.net.gen.RaastQrIssued

/**
 * A freshly issued code together with the payment it was minted for, so the code can be
 * matched to the payment it belongs to.
 */
internal data class QrIssuedFor(val paymentId: String, val issued: RaastQrIssued)
