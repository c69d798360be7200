/*
 * Maps each security activity action constant to its wire string, which
 * SecurityActivityItemAction.Serializer uses to encode and decode the enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityActivityItemAction.Serializer::class)
enum class SecurityActivityItemAction(val wire: String) {
    SignIn("sign_in"),
    NewSignIn("new_sign_in"),
    Refund("refund"),
    RoleChanged("role_changed"),
    MemberPaused("member_paused"),
    MemberRemoved("member_removed"),
    ContactChanged("contact_changed"),
    InviteSent("invite_sent"),
    InviteCancelled("invite_cancelled"),
    /**
     * Unknown has an empty wire string and is also passed separately to WireEnumSerializer.
     */
    Unknown("");

    /**
     * Every other constant needs its own distinct wire value here.
     */
    object Serializer : WireEnumSerializer<SecurityActivityItemAction>(
        "SecurityActivityItemAction",
        SecurityActivityItemAction.entries,
        { it.wire },
        Unknown,
    )
}
