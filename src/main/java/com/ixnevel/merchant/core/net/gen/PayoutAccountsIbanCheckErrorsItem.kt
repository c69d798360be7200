/*
 * Lists the error codes an IBAN check can report, each tied to its JSON string by a shared
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsIbanCheckErrorsItem.Serializer::class)
enum class PayoutAccountsIbanCheckErrorsItem(val wire: String) {
    Length("length"),
    CheckDigits("check_digits"),
    Country("country"),
    Unknown(""),
    ;

    /**
     * Unknown is handed to the serializer as the fallback entry for codes outside this list.
     */
    internal object Serializer : WireEnumSerializer<PayoutAccountsIbanCheckErrorsItem>(
        name = "PayoutAccountsIbanCheckErrorsItem",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
