/*
 * Serializable notice record linking its text to a language and a display target.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AppNotice(
    val id: String,
    val lang: Language,
    val target: AppNoticeTarget,
    val text: String,
)
