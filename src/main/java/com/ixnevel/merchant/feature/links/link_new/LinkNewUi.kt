/*
 * Holds the create-link form's state and works out the values actually submitted. Until the user
 * makes a choice, those values fall back to the loaded context's defaults, and canCreate decides
 * whether creation is allowed. Every derived value reads the context only after loading has
 * succeeded. While the context is loading or has failed, the expiry is null, single-use is false
 * and creation is blocked.
 */
package com.ixnevel.merchant.feature.links.link_new

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state for the create-link screen. [loaded] holds the context the screen
 * needs before a link can be created.
 *
 * [expiry] and [singleUse] are null while the user has made no choice; the
 * defaults are then taken from the loaded context ([effectiveExpiry] /
 * [effectiveSingleUse]).
 */
data class LinkNewUi(
    val loaded: Loadable<LinkNewContext> = Loadable.Loading,
    val amountMinor: Long = 0L,
    val description: String = "",
    val customer: String = "",
    /** User-chosen expiry ISO-8601; null while none is chosen. */
    val expiry: String? = null,
    /** User-chosen single-use flag; null while none is chosen. */
    val singleUse: Boolean? = null,
    val creating: Boolean = false,
    /** Failure to show; null when there is none. */
    val failure: ScreenState? = null,
) {
    /**
     * Null unless loading has succeeded, so every derived property below treats a screen that
     * isn't ready as having no context.
     */
    private val ctx: LinkNewContext? get() = (loaded as? Loadable.Ready<LinkNewContext>)?.value

    /** The expiry actually submitted — the choice, else the default if it
     *  is one of the offered [LinkNewContext.options], else the first offered. */
    val effectiveExpiry: String?
        get() {
            expiry?.let { return it }
            val c = ctx ?: return null
            // With options [a, b], a default of b is kept, while a default outside the options, or
            // no default, yields a; empty options yield null.
            return c.defaultExpiry?.takeIf { it in c.options } ?: c.options.firstOrNull()
        }

    /** The single-use flag actually submitted — the choice, else the settings default. */
    val effectiveSingleUse: Boolean
        get() = singleUse ?: (ctx?.context?.settings?.linkSingleUseDefault ?: false)

    /** Creation needs a loaded, open context, a positive amount and no
     *  create request already in flight. */
    val canCreate: Boolean get() = ctx?.open == true && amountMinor > 0L && !creating
}
