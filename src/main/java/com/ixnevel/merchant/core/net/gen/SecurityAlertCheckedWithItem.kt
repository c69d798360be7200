/*
 * Enum of check methods (SMS code, email code, passcode), each bound to the string used for it on
 * the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityAlertCheckedWithItem.Serializer::class)
enum class SecurityAlertCheckedWithItem(val wire: String) {
  SmsCode("sms_code"),
  EmailCode("email_code"),
  Passcode("passcode"),
  Unknown("");

  /**
   * Because the full entries list is passed, a new constant with its wire string is picked up by
   * this serializer with no other change.
   */
  object Serializer : WireEnumSerializer<SecurityAlertCheckedWithItem>(
    name = "SecurityAlertCheckedWithItem",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
