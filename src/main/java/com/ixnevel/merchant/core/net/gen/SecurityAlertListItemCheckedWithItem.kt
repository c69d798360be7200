/*
 * Lists the verification methods a security alert entry can report, each carrying the string used
 * for it in serialized form.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(SecurityAlertListItemCheckedWithItem.Serializer::class)
enum class SecurityAlertListItemCheckedWithItem(val wire: String) {
    SmsCode("sms_code"),
    EmailCode("email_code"),
    Passcode("passcode"),
    Unknown("");

    /**
     * Built from every entry, the lambda reading each entry's wire string, and Unknown as the
     * final argument.
     */
    internal object Serializer : WireEnumSerializer<SecurityAlertListItemCheckedWithItem>(
        "SecurityAlertListItemCheckedWithItem",
        entries,
        { it.wire },
        Unknown
    )
}
