package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * KYC application with its status, current step, draft and embedded resources.
 */
@Serializable
data class KycApplication(
    val applicationId: String,
    val approved: KycApplicationApproved? = null,
    val closedAt: String? = null,
    val cnicMasked: String? = null,
    val currentStep: KycStep,
    val draft: KycDraft? = null,
    val estimatedMinutesLeft: Int? = null,
    val infoRequests: List<KycInfoRequest>? = null,
    val percent: Int,
    val ref: String? = null,
    val rejection: KycApplicationRejection? = null,
    val statementDescriptor: String? = null,
    val status: KycApplicationStatus,
    val stepsDone: Int,
    val stepsTotal: Int,
    val timeline: KycApplicationTimeline? = null,
    val version: Int,
)
