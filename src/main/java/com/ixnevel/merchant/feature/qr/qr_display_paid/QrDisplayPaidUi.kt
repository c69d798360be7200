package com.ixnevel.merchant.feature.qr.qr_display_paid

import com.ixnevel.merchant.ui.screen.Loadable

// Customer Display (Paid): customer-safe amount and receipt details only.
data class QrDisplayPaidUi(val loaded: Loadable<CustomerBoard>)
