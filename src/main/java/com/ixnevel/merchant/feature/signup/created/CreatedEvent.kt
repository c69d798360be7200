/*
 * Lists the four user actions the CREATED screen sends to its view model.
 */
package com.ixnevel.merchant.feature.signup.created

sealed interface CreatedEvent {
    data object Explore : CreatedEvent

    data object Retry : CreatedEvent

    data object SignIn : CreatedEvent

    data object StartVerification : CreatedEvent
}
