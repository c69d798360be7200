/*
 * Enumerates the kinds of login method, each one tied to the wire string it is serialized as by
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityLoginMethodType.Serializer::class)
public enum class SecurityLoginMethodType(
  public val wire: String,
) {
  Mobile("mobile"),
  Email("email"),
  Google("google"),
  Facebook("facebook"),
  Apple("apple"),
  Unknown(""),
  ;

  internal object Serializer :
    WireEnumSerializer<SecurityLoginMethodType>("SecurityLoginMethodType", entries, { it.wire }, Unknown)
}
