/*
 * Lists home screen action ids and serializes them by their wire strings through
 * WireEnumSerializer, with Unknown passed as its last argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * HomeVerb — home screen action id.
 */
@Suppress("EnumEntryName")
@Serializable(with = HomeVerb.Serializer::class)
public enum class HomeVerb(
  public val wire: String,
) {
  ShopQr("shop_qr"),
  SendLink("send_link"),
  Refund("refund"),
  Unknown(""),
  ;

  public object Serializer :
    WireEnumSerializer<HomeVerb>("HomeVerb", HomeVerb.entries, { it.wire }, Unknown)
}
