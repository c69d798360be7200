/*
 * Holds helpers for settlement screens. stlDay turns a date or instant string into a Karachi-zone
 * day in the app language, wrapped LTR, and isSample reports a config value that is present but
 * unconfirmed, giving false when the config or key is missing.
 */
package com.ixnevel.merchant.feature.settlements.stl_accounts

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import java.time.Instant

/** Karachi date for an [iso] date or instant, forced LTR; null when absent or unparseable. */
@Composable
fun stlDay(iso: String?): String? {
    val lang = appLanguage()
    // A string containing 'T' is parsed as an Instant and converted to a Karachi date; any
    // exception from parsing becomes null through runCatching.
    return iso?.runCatching {
        ltr(
            if (contains('T')) KarachiTime.date(Instant.parse(this).atZone(KarachiTime.zone).toLocalDate(), lang)
            else KarachiTime.date(this, lang)
        )
    }?.getOrNull()
}

/** True when the config holds a value for [key] that is not yet confirmed. */
fun isSample(graph: AppGraph, key: String): Boolean = graph.config?.value(key)?.confirmed == false
