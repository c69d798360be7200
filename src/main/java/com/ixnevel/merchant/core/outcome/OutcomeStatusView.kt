package com.ixnevel.merchant.core.outcome

/** A derived view of a status, for the formatters. */
data class OutcomeStatusView(
    val id: String,
    val text: String,
    val tone: Tone,
    /** The key this status's words are read from. */
    val key: String
)
