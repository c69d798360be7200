package com.ixnevel.merchant.feature.team.successkit

/** One label/value row shown by the success kit. */
data class DoneRow(
    val label: String,
    val value: String,
    val mono: Boolean = false,
)
