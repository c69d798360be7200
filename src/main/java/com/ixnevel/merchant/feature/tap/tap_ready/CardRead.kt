/*
 * A closed set of card-read outcomes; only Card carries data, its PIN flag.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

sealed interface CardRead {
    data object NoCard : CardRead

    data object MultipleCards : CardRead

    data object ReadError : CardRead

    /** [pinRequired] tells whether the card asks for a PIN. */
    data class Card(val pinRequired: Boolean) : CardRead
}
