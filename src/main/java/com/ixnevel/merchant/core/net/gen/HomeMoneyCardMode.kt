/*
 * Lists the money card's display modes, each with its wire string, and serialises them through the
 * shared wire-enum serializer, which looks entries up by that string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Home money-card mode; unrecognised wire values map to [Unknown]. */
@Serializable(with = HomeMoneyCardMode.Serializer::class)
public enum class HomeMoneyCardMode(public val wire: String) {
    Rows("rows"),
    Explainer("explainer"),
    Unknown(""),
    ;

    /**
     * Adding a mode only needs a new entry, since the serializer is given the full entry list.
     */
    public object Serializer : WireEnumSerializer<HomeMoneyCardMode>(
        "HomeMoneyCardMode", entries, { it.wire }, Unknown,
    )
}
