/*
 * Lists merchant KYC states by their snake_case wire strings; WireEnumSerializer receives every
 * entry, the wire getter and Unknown, whose wire value is empty.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MerchantKycState.Serializer::class)
enum class MerchantKycState(val wire: String) { Pending("pending"), InReview("in_review"), Verified("verified"), ReviewDue("review_due"), Restricted("restricted"), Unknown("");
    object Serializer : WireEnumSerializer<MerchantKycState>("MerchantKycState", MerchantKycState.entries, { it.wire }, Unknown) }
