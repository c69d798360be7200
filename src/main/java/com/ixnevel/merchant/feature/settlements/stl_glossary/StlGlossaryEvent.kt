/*
 * A closed set of actions the glossary screen can raise for its view model to handle.
 */
package com.ixnevel.merchant.feature.settlements.stl_glossary

sealed interface StlGlossaryEvent {
    data object Retry : StlGlossaryEvent
    data object SignIn : StlGlossaryEvent
    data object Done : StlGlossaryEvent
}
