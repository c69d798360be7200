/*
 * Immutable support chat screen state, starting as loading with an empty draft, all flags off and
 * no failure.
 */
package com.ixnevel.merchant.feature.support.support_chat

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class SupportChatUi(
    val loaded: Loadable<ChatView> = Loadable.Loading,
    val draft: String = "",
    val sending: Boolean = false,
    val offline: Boolean = false,
    val busy: Boolean = false,
    val error: ScreenState? = null,
) {
    /**
     * This is null unless loaded is Ready.
     */
    val view: ChatView? get() = (loaded as? Loadable.Ready)?.value
}
