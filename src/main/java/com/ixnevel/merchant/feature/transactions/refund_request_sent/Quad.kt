package com.ixnevel.merchant.feature.transactions.refund_request_sent

import com.ixnevel.merchant.ui.theme.Tone

/** Tone, pill and texts shown for one refund request status. */
internal data class Quad(
    val tone: Tone,
    val pill: Int,
    val title: String,
    val text: String,
)
