/*
 * Turns config values into UI view models and refuses RELEASE builds while any snapshot key
 * remains unconfirmed.
 */
package com.ixnevel.merchant.core.repo

import kotlinx.serialization.json.JsonPrimitive

object ConfigViews {
    fun of(value: ConfigValue, text: String? = null): ConfigView {
        // Unset values are hidden, yet they still carry the sample flag and open questions.
        if (value.isNotSet) return ConfigView(visible = false, sample = !value.confirmed, oq = value.oq, text = null)
        // Caller text wins, then a primitive's raw content (JSON "PT10S" shows as PT10S); objects
        // and arrays fall back to their JSON text.
        val display = text ?: (value.value as? JsonPrimitive)?.let { it.content } ?: value.value.toString()
        return ConfigView(visible = true, sample = !value.confirmed, oq = value.oq, text = display)
    }

    /** Keys a snapshot carries that are NOT yet confirmed (the sample/not-confirmed set). */
    fun unconfirmed(snapshot: ConfigSnapshot): List<String> =
        snapshot.values.values.filter { !it.confirmed }.map { it.key }.sorted()

    /** Fail-fast: a release build must not ship unconfirmed merchant-visible values.
     *  No-op outside [Build.RELEASE]. */
    fun assertReleasable(snapshot: ConfigSnapshot, build: Build) {
        if (build != Build.RELEASE) return
        val stuck = unconfirmed(snapshot)
        // Throws IllegalStateException naming the unconfirmed keys in sorted order.
        check(stuck.isEmpty()) {
            "Release build refused: merchant-visible configuration is still a sample (confirmed=false): ${stuck.joinToString()}"
        }
    }
}
