/*
 * User actions on the home tour screen, passed to the view model's onEvent by the destination.
 */
package com.ixnevel.merchant.feature.home.home_tour

public sealed interface HomeTourEvent {
    public data object Next : HomeTourEvent
    public data object Back : HomeTourEvent
    public data object Skip : HomeTourEvent
    public data object SignIn : HomeTourEvent
    public data object Retry : HomeTourEvent
}
