/*
 * kotlinx.serialization model of a home block card; action and tracker default to null when
 * absent, while every other field must be present.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HomeBlockCard(
    val action: HomeBlockAction? = null,
    val code: HomeLockReason,
    val paused: List<String>,
    val stillWorks: List<HomeStillWorks>,
    val tone: HomeTone,
    val tracker: List<HomeTrackerStep>? = null
)
