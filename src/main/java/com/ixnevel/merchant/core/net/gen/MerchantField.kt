/*
 * Names the merchant profile fields by the camelCase keys used on the wire, serialized through
 * WireEnumSerializer with all entries, the wire getter and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MerchantField.Serializer::class)
enum class MerchantField(val wire: String) { TradingName("tradingName"), ReceiptSupportLine("receiptSupportLine"), LegalName("legalName"), Ntn("ntn"), Registration("registration"), Category("category"), Address("address"), Unknown("");
    object Serializer : WireEnumSerializer<MerchantField>("MerchantField", MerchantField.entries, { it.wire }, Unknown) }
