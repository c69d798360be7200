/*
 * Wraps acceptance method states; down rescans on every read for the first unavailable one, giving
 * null when none is or the list is empty.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

import com.ixnevel.merchant.core.net.gen.AcceptanceMethodState

data class MethodsBoard(val methods: List<AcceptanceMethodState>) {
    val down: AcceptanceMethodState? get() = methods.firstOrNull { !it.available }
}
