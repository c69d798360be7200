/*
 * Serializable fee rate keyed by payment scheme.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * scheme is (de)serialized by FeesScheme.Serializer.
 */
@Serializable
data class FeesPerPaymentRate(
    val rateBps: Int,
    val scheme: @Serializable(with = FeesScheme.Serializer::class) FeesScheme
)
