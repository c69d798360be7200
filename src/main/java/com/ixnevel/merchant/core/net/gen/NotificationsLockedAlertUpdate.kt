/*
 * Serializable update body carrying optional email, push and sms flags, each defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsLockedAlertUpdate(
    val email: Boolean? = null,
    val push: Boolean? = null,
    val sms: Boolean? = null,
)
