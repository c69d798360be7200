/*
 * Pairs each customer-relationship answer with its wire string, and serializes the enum through
 * WireEnumSerializer using those strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsAnswersCustomerRelationship.Serializer::class)
enum class HoldsAnswersCustomerRelationship(val wire: String) {
  RegularWholesaleBuyer("regular_wholesale_buyer"),
  OneOffCustomer("one_off_customer"),
  FamilyOrFriend("family_or_friend"),
  Other("other"),
  Unknown("");

  /**
   * The serializer is built from every entry, reads each one's wire field and is also handed
   * Unknown.
   */
  object Serializer : WireEnumSerializer<HoldsAnswersCustomerRelationship>("HoldsAnswersCustomerRelationship", entries, { it.wire }, Unknown)
}
