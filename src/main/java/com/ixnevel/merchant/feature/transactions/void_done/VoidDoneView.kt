package com.ixnevel.merchant.feature.transactions.void_done

import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.VoidsVoid

/** The void shown on this screen, with its payment when that could be read. */
data class VoidDoneView(
    val void: VoidsVoid,
    val payment: PaymentDetail?,
)
