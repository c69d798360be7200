/*
 * Serializable alert needing a code and tone; params and target default to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HomeAlert(
    val code: HomeAlertCode,
    val params: HomeAlertParams? = null,
    val target: String? = null,
    val tone: HomeTone,
)
