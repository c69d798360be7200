/*
 * Names the steps a signup flow can wait on, each paired with the exact string used in JSON, and
 * plugs them into a shared wire-string serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * What the flow is waiting for next.
 *
 * A [WireEnumSerializer] with [Unknown] as the fallback for unrecognised wire values.
 */
@Serializable(with = AuthSignupFlowNext.Serializer::class)
enum class AuthSignupFlowNext(val wire: String) {
    EnterCode("enter_code"),
    ConfirmEmail("confirm_email"),
    EnterMobile("enter_mobile"),

    /** Forward-compat sentinel for wire values this client-version does not know. */
    Unknown("");

    /**
     * The mapping lambda means entries are matched by their wire string rather than their Kotlin
     * name.
     */
    object Serializer : WireEnumSerializer<AuthSignupFlowNext>(
        "AuthSignupFlowNext",
        AuthSignupFlowNext.entries,
        { it.wire },
        Unknown,
    )
}
