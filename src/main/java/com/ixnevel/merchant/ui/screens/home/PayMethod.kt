package com.ixnevel.merchant.ui.screens.home

/** How a payment was taken. */
enum class PayMethod { TAP_TO_PAY, RAAST_QR, LINK }
