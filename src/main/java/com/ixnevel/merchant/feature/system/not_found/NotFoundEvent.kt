/*
 * The two user choices the not-found screen reports upward.
 */
package com.ixnevel.merchant.feature.system.not_found

sealed interface NotFoundEvent {
    data object GoHome : NotFoundEvent
    data object Restart : NotFoundEvent
}
