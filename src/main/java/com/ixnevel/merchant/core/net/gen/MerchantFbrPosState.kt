/*
 * Maps the merchant FBR POS connection state to its wire string through a WireEnumSerializer given
 * all entries, the wire getter and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MerchantFbrPosState.Serializer::class)
enum class MerchantFbrPosState(val wire: String) { NotConnected("not_connected"), Connected("connected"), Unknown("");
    object Serializer : WireEnumSerializer<MerchantFbrPosState>("MerchantFbrPosState", MerchantFbrPosState.entries, { it.wire }, Unknown) }
