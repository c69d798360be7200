/*
 * What the static QR screen shows once loaded: the shop's static code, with the shop id the stand
 * download is asked for.
 */
package com.ixnevel.merchant.feature.qr.qr_static

import com.ixnevel.merchant.core.net.gen.StaticQrCode

/** The shop [shopId] and its static QR [qr]. */
data class QrStaticData(val shopId: String, val qr: StaticQrCode)
