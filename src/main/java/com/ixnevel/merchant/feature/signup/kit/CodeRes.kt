/*
 * One string set per flow for the shared code screen: the title, the sent lines, the field label,
 * the resend, verify, wrong, expired and help texts, and an optional hint.
 */
package com.ixnevel.merchant.feature.signup.kit

/** String resources for the shared code screen. */
data class CodeRes(
    val title: Int,
    val sent: Int,                          // destination and validity time
    val sentOnly: Int,                      // destination only
    val fieldAria: Int,
    val resend: Int,
    val resendAfter: Int,                   // takes the resend time
    val verify: Int,
    val wrong: Int,                         // plural by %d
    val wrongPlain: Int,
    val expired: Int,
    val sendNew: Int,
    val resent: Int,
    val change: Int,
    val help: Int,
    val hint: Int? = null,
)
