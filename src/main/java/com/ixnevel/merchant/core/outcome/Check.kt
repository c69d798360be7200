/*
 * Enumerates the outcomes of checking a payment: a status read on retry, a terminal or
 * still-pending resolution on file, a server problem code, an inquiry with no usable answer, or a
 * handoff to a manual check.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.gen.PaymentResolution
import com.ixnevel.merchant.core.net.gen.PaymentStatus

sealed interface Check {
    // Status read on this retry.
    data class Recovered(val status: PaymentStatus) : Check

    // The resolution on file is terminal.
    data class Definite(val resolution: PaymentResolution) : Check

    // The resolution on file is not terminal yet.
    data class Checking(val resolution: PaymentResolution) : Check

    // The inquiry carried a server-side problem code.
    data class Problem(val code: String) : Check

    // The inquiry itself produced nothing usable.
    data object NoAnswer : Check

    // The client cannot see it through; it needs a manual check.
    data object ManualCheck : Check
}
