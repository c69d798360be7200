/*
 * Lists the login providers accepted in a connect request and their wire strings, serialized by a
 * WireEnumSerializer that receives Unknown as its final argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityConnectRequestProvider.Serializer::class)
enum class SecurityConnectRequestProvider(val wire: String) {
    Google("google"),
    Facebook("facebook"),
    Apple("apple"),
    Unknown("");

    internal object Serializer : WireEnumSerializer<SecurityConnectRequestProvider>("SecurityConnectRequestProvider", entries, { it.wire }, Unknown)
}
