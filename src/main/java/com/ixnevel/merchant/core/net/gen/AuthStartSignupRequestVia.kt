/*
 * Ties each signup identifier path to its wire string for WireEnumSerializer, naming Unknown as
 * fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** The chosen identifier path. */
@Serializable(with = AuthStartSignupRequestVia.Serializer::class)
enum class AuthStartSignupRequestVia(val wire: String) {
    Mobile("mobile"),
    Email("email"),
    Google("google"),
    Facebook("facebook"),
    Apple("apple"),
    /**
     * Unknown's empty wire string keeps it distinct from every real path name.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<AuthStartSignupRequestVia>("AuthStartSignupRequestVia", entries, { it.wire }, Unknown)
}
