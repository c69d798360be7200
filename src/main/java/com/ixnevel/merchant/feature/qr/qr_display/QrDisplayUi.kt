/*
 * Screen state for the QR display, holding a board that begins as Loading.
 */
package com.ixnevel.merchant.feature.qr.qr_display

import com.ixnevel.merchant.ui.screen.Loadable

data class QrDisplayUi(
    val loaded: Loadable<DisplayBoard> = Loadable.Loading,
)
