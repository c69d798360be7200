/*
 * Holds the QR screen's whole state in one immutable value. The board starts as Loading, and
 * expired, busy, error and result all start cleared.
 */
package com.ixnevel.merchant.feature.qr.qr_show

import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class QrShowUi(
    val loaded: Loadable<QrBoard> = Loadable.Loading,
    val expired: Boolean = false,
    val busy: QrBusy? = null,
    val error: ScreenState? = null,
    val result: WriteResult? = null,
)
