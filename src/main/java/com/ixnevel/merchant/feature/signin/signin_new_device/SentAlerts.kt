package com.ixnevel.merchant.feature.signin.signin_new_device

/**
 * Which sign-in notices were sent to the owner: an SMS and/or an email.
 */
data class SentAlerts(
    val sms: Boolean,
    val email: Boolean,
)
