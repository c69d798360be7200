/*
 * Closed set of screen actions, so a when over them can be exhaustive without an else branch.
 */
package com.ixnevel.merchant.feature.tap.tap_education

sealed interface TapEducationEvent {
    data object Back : TapEducationEvent

    data object Understood : TapEducationEvent

    data object SignIn : TapEducationEvent

    data object Retry : TapEducationEvent
}
