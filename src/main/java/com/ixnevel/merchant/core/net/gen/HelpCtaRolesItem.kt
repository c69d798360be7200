/*
 * Lists the roles a help call-to-action item can name, each tied to its lowercase serialized
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpCtaRolesItem.Serializer::class)
enum class HelpCtaRolesItem(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    Unknown(""),
    ;
    /**
     * Unknown is passed last, after the entries and the wire getter.
     */
    object Serializer : WireEnumSerializer<HelpCtaRolesItem>("HelpCtaRolesItem", HelpCtaRolesItem.entries, { it.wire }, Unknown)
}
