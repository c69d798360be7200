/*
 * Defines serializable route values for the STL screens, and screens that take no arguments are
 * singleton objects.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    // State-Transition (STL) routes. The hold routes carry the id of the hold they show.
    @Serializable data object StlGlossary

    /**
     * Two routes with the same holdId are equal, because data classes compare by their properties.
     */
    @Serializable data class StlHold(val holdId: String)

    @Serializable data class StlHoldOutcome(val holdId: String)

    @Serializable data class StlHoldUpload(val holdId: String)

    @Serializable data object StlHoliday

    @Serializable data object StlHome
}
