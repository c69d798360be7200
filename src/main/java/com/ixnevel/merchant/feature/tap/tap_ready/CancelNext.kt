/*
 * A closed set of five results: only Pending and Failed carry data, a WriteResult and a
 * ScreenState, so a when over it must handle all five.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState

sealed interface CancelNext {
    data object Cancelled : CancelNext
    data object Unconfirmed : CancelNext
    data class Pending(val result: WriteResult) : CancelNext
    data class Failed(val state: ScreenState) : CancelNext
    data object Paid : CancelNext
}
