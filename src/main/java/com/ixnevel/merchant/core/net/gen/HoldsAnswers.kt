package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Merchant answers to a hold; every field is optional. */
@Serializable
data class HoldsAnswers(
  val customerRelationship: HoldsAnswersCustomerRelationship? = null,
  val note: String? = null,
  val sourceOfFunds: HoldsAnswersSourceOfFunds? = null,
)
