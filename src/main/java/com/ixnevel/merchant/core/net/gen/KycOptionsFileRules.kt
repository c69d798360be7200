/*
 * Holds KYC upload rules: a maxBytes limit and a list of allowed file types, each element decoded
 * by the enum's wire serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOptionsFileRules(
    val maxBytes: Int,
    val types: List<@Serializable(with = KycOptionsFileRulesTypesItem.Serializer::class) KycOptionsFileRulesTypesItem>,
)
