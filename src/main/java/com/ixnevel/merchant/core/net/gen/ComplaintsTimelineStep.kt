/*
 * A complaint-timeline entry pairing its step kind, text and `at` string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsTimelineStep(
    val at: String,
    val step: ComplaintsTimelineStepStep,
    val text: String,
)
