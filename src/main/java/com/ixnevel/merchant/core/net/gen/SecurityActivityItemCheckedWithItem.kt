/*
 * Lists how a security check was verified, each value paired with its wire string, serialized
 * through WireEnumSerializer with Unknown as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityActivityItemCheckedWithItem.Serializer::class)
enum class SecurityActivityItemCheckedWithItem(val wire: String) {
    Passcode("passcode"),
    /**
     * The wire form is snake_case, so it differs from the Kotlin constant name.
     */
    SmsCode("sms_code"),
    EmailCode("email_code"),
    /** Forward-compatibility sentinel only. */
    Unknown("");

    object Serializer : WireEnumSerializer<SecurityActivityItemCheckedWithItem>(
        name = "SecurityActivityItemCheckedWithItem",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
