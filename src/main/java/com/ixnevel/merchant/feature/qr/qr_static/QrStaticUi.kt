/*
 * State of the static QR screen. A download error goes in failure, apart from loaded, so the QR
 * stays shown.
 */
package com.ixnevel.merchant.feature.qr.qr_static

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class QrStaticUi(
    val loaded: Loadable<QrStaticData> = Loadable.Loading,
    /** True while the stand download is in flight. */
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
