package com.ixnevel.merchant.feature.signup.kit

/**
 * One string set per flow.
 */
class CodeRes(
    val title: Int,
    val sent: Int,
    val sentOnly: Int,
    val fieldAria: Int,
    val wrong: Int,
    val wrongPlain: Int,
    val expired: Int,
    val resent: Int,
    val resend: Int,
    val resendAfter: Int,
    val change: Int,
    val help: Int,
    /** null = no hint line. */
    val hint: Int?,
    val verify: Int,
    val sendNew: Int,
)
