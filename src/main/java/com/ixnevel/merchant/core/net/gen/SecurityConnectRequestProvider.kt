/*
 * Lists the login providers accepted in a connect request and their wire strings, serialized by a
 * WireEnumSerializer that receives Unknown as its final argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityConnectRequestProvider.Serializer::class)
enum class SecurityConnectRequestProvider(val wire: String) {
    Google("google"),
    Facebook("facebook"),
    Apple("apple"),
    Unknown("");

    companion object {
        /**
         * Returns the custom Serializer, so lookups agree with the annotation.
         */
        fun serializer(): KSerializer<SecurityConnectRequestProvider> = Serializer
    }

    internal object Serializer : WireEnumSerializer<SecurityConnectRequestProvider>("SecurityConnectRequestProvider", entries, { it.wire }, Unknown)
}
