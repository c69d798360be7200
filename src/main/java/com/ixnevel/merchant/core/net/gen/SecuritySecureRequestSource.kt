/*
 * Maps each request source between its Kotlin constant and the snake_case string sent on the wire,
 * through a shared serializer given every entry and each one's wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

// Values not listed here decode to Unknown.
@Serializable(with = SecuritySecureRequestSource.Serializer::class)
enum class SecuritySecureRequestSource(val wire: String) {
  SecurityAlert("security_alert"),
  ContactChanged("contact_changed"),
  AccountActivity("account_activity"),
  Unknown(""),
  ;
  object Serializer : WireEnumSerializer<SecuritySecureRequestSource>("SecuritySecureRequestSource", SecuritySecureRequestSource.entries, { it.wire }, Unknown)
}
