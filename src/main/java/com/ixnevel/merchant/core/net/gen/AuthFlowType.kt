/*
 * Lists authentication flow kinds, each tied to its wire string, and hooks a shared wire-based
 * enum serializer into kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Flow kind, serialized by its wire value; unrecognized values map to [Unknown]. */
@Serializable(with = AuthFlowType.Serializer::class)
enum class AuthFlowType(val wire: String) {
    Signup("signup"),
    Login("login"),
    Pinreset("pinreset"),
    Join("join"),
    ContactMobile("contact_mobile"),
    ContactEmail("contact_email"),
    AcctChange("acct_change"),
    CloseAccount("close_account"),
    OwnerVerification("owner_verification"),
    Recovery("recovery"),
    /**
     * Decode fallback for unlisted values, so a newly added flow kind is read without a decoding
     * error.
     */
    Unknown("");

    /**
     * Passes all entries, the wire getter and the fallback to WireEnumSerializer.
     */
    object Serializer : WireEnumSerializer<AuthFlowType>("AuthFlowType", entries, AuthFlowType::wire, Unknown)
}
