/*
 * Signup provider case, stored as an enum and carried in JSON as the lowercase string in its wire
 * field.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthSignupFlowProviderCase.Serializer::class)
public enum class AuthSignupFlowProviderCase(public val wire: String) {
  Ok("ok"),
  Relay("relay"),
  None("none"),
  /** Fallback for wire values not listed above. */
  Unknown("");

  /**
   * Matches constants by wire string, so renaming a constant does not change its JSON form.
   */
  public object Serializer : WireEnumSerializer<AuthSignupFlowProviderCase>(
    name = "AuthSignupFlowProviderCase",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
