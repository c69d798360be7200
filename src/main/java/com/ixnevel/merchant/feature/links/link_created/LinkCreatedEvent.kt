/*
 * Lists every user action on the link-created screen. The destination passes each one to the
 * ViewModel and also acts locally on a Share with the Copy or DeviceShare channel.
 */
package com.ixnevel.merchant.feature.links.link_created

import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel

sealed interface LinkCreatedEvent {
    data object Back : LinkCreatedEvent

    data class Destination(
        val text: String,
    ) : LinkCreatedEvent

    data class Share(
        val channel: PaymentLinksChannel,
    ) : LinkCreatedEvent

    data object SendToDestination : LinkCreatedEvent

    data object Retry : LinkCreatedEvent

    data object Done : LinkCreatedEvent

    data object Another : LinkCreatedEvent

    data object SignIn : LinkCreatedEvent
}
