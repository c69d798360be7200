/*
 * Says whether a recovery code step goes to a new contact or a remaining one, mapped to wire
 * strings through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryCodeStepContact.Serializer::class)
enum class RecoveryCodeStepContact(val wire: String) {
    NewContact("new_contact"),
    RemainingContact("remaining_contact"),
    Unknown("");
    object Serializer : WireEnumSerializer<RecoveryCodeStepContact>("RecoveryCodeStepContact", entries, { it.wire }, Unknown)
}
