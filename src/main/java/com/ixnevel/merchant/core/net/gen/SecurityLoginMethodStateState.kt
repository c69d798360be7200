/*
 * Enumerates the states a login method can report, each one written on the wire as its own wire
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityLoginMethodStateState.Serializer::class)
public enum class SecurityLoginMethodStateState(
  public val wire: String,
) {
  On("on"),
  Connected("connected"),
  NotConnected("not_connected"),
  Unknown(""),
  ;

  /**
   * Passes every entry and Unknown to WireEnumSerializer, which converts values through the
   * wire-string lambda given here.
   */
  internal object Serializer :
    WireEnumSerializer<SecurityLoginMethodStateState>("SecurityLoginMethodStateState", entries, { it.wire }, Unknown)
}
