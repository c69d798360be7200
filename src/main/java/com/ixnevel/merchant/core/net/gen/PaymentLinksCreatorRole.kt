/*
 * Roles carrying a wire string each, serialized through a shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentLinksCreatorRole.Serializer::class)
enum class PaymentLinksCreatorRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    ApiKey("api_key"),
    Unknown(""),
    ;

    /**
     * The class annotation routes every encode and decode here, which supplies all constants,
     * their wire strings and Unknown as fallback.
     */
    object Serializer : WireEnumSerializer<PaymentLinksCreatorRole>(
        name = "PaymentLinksCreatorRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
