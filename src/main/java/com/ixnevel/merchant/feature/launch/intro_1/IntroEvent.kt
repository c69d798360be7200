/*
 * The two actions an intro slide can send to its view model.
 */
package com.ixnevel.merchant.feature.launch.intro_1

sealed interface IntroEvent {
    data object Next : IntroEvent
    data object Skip : IntroEvent
}
