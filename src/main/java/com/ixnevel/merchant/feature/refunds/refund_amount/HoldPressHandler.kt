/*
 * Marks the press as held, waits up to 1200 ms for release, then clears the flag either way,
 * firing the latest action only if the timeout ended first.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.withTimeoutOrNull

// 按住逻辑——进度涨 → tryAwaitRelease → 进度清
internal suspend fun PressGestureScope.handleHoldPress(
    holding: MutableState<Boolean>,
    latest: State<() -> Unit>,
) {
    holding.value = true
    // A cancelled press returns false rather than null, so it never fires the action.
    val released = withTimeoutOrNull(1200L) { tryAwaitRelease() }
    holding.value = false
    // 超时仍未抬手（结果为 null）即视为按满，触发动作
    if (released == null) latest.value.invoke()
}
