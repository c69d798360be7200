/*
 * Actions the docs-sent screen can report through onEvent; none carries data.
 */
package com.ixnevel.merchant.feature.kyc.docs_sent

sealed interface DocsSentEvent {
    data object Decision : DocsSentEvent
    data object Retry : DocsSentEvent
    data object Settlements : DocsSentEvent
    data object Home : DocsSentEvent
    data object SignIn : DocsSentEvent
}
