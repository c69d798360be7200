/*
 * User actions the cancel-confirm screen sends to its view model: sign in, cancel, keep and retry.
 */
package com.ixnevel.merchant.feature.links.link_cancel_confirm

sealed interface LinkCancelConfirmEvent {
    data object SignIn : LinkCancelConfirmEvent

    data object Cancel : LinkCancelConfirmEvent

    data object Keep : LinkCancelConfirmEvent

    data object Retry : LinkCancelConfirmEvent
}
