package com.ixnevel.merchant.core.outcome

/** The words shown for an outcome; [amountCounted] tells whether the amount
 *  may be reported as collected. */
data class OutcomeCopy(
    val title: String,
    val text: String,
    val action: String?,
    val note: String?,
    val amountCounted: Boolean,
)
