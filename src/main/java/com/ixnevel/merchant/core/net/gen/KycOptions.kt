/*
 * Holds the option lists and settings that kotlinx.serialization decodes from one JSON object,
 * grouping choice lists such as cities, roles and tiers with file rules and whole-number settings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KycOptions(
    @SerialName("businessTypes")
    val businessTypes: List<KycBusinessTypeOption>,
    val categories: List<KycCategoryOption>,
    val cities: List<KycCityOption>,
    @SerialName("configVersion")
    val configVersion: Int,
    @SerialName("estimatedMinutes")
    val estimatedMinutes: Int,
    @SerialName("fileRules")
    val fileRules: KycOptionsFileRules,
    @SerialName("fundSources")
    val fundSources: List<KycOption>,
    @SerialName("idTypes")
    val idTypes: List<KycIdTypeOption>,
    val nationalities: List<KycOption>,
    val provinces: List<KycOption>,
    @SerialName("registrationTypes")
    val registrationTypes: List<KycOption>,
    val roles: List<KycOption>,
    @SerialName("taxResidency")
    val taxResidency: List<KycOption>,
    val tiers: List<KycTierOption>,
    @SerialName("uboThresholdPercent")
    val uboThresholdPercent: Int,
    @SerialName("volumeBands")
    val volumeBands: List<KycOption>,
    @SerialName("wealthSources")
    val wealthSources: List<KycOption>
)
