package com.ixnevel.merchant.feature.signin.signin_new_device

/**
 * State shown by [SigninNewDeviceScreen]. Every field except [model] and [pauseSample]
 * may be absent.
 */
data class SigninNewDeviceUi(
    val model: String,
    val holdUntil: String?,
    val pauseHours: Int?,
    val pauseSample: Boolean,
    val alerts: SentAlerts?,
)
