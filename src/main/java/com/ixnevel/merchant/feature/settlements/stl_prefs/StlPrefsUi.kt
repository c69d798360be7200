/*
 * Holds the preferences screen state, in which the loaded server data is the baseline and the
 * toggle, amount text and highlighted tier are drafts compared against it. The derived flags
 * report which drafts have moved, and the passcode prompt and last failure are carried alongside.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs

import com.ixnevel.merchant.core.net.gen.PayoutPreferencesTierId
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The whole screen state.
 */
data class StlPrefsUi(
    val data: Loadable<StlPrefsData> = Loadable.Loading,

    /** The threshold toggle as it is drawn. */
    val thresholdOn: Boolean = false,

    /** The draft amount, in rupees. "" is legal only while the toggle is off. */
    val amountText: String = "",

    /** The tier highlighted in the list. null = keep the stored choice. */
    val chosen: PayoutPreferencesTierId? = null,

    /** The open passcode prompt, if any. */
    val asking: StlPrefsAsking? = null,

    /** The last failure, if any. */
    val failure: StlFailure? = null,
) {
    /**
     * This is null whenever data is not Ready, so the checks below fall back to their no-baseline
     * cases.
     */
    private val ready: StlPrefsData? get() = (data as? Loadable.Ready)?.value

    /** The toggle or the amount has moved off what the server holds. */
    val thresholdChanged: Boolean
        get() {
            val held = ready?.prefs?.threshold ?: return false
            // The amount counts only while the toggle is on. For example, if the stored threshold
            // is enabled and rupees(amountMinor) gives "500", text "500" yields false and "600"
            // yields true. Switching the toggle off yields true whatever the text.
            return thresholdOn != held.enabled ||
                (thresholdOn && amountText != StlPrefsViewModel.rupees(held.amountMinor))
        }

    /** A different tier is highlighted than the one stored. */
    val speedChanged: Boolean
        get() {
            val chosen = chosen ?: return false
            val stored = ready?.prefs?.speed?.tierId
            // When nothing is loaded, stored is null, so any highlighted tier counts as changed.
            return chosen != stored
        }

    /** The threshold draft differs from the stored one and is complete. */
    val canSave: Boolean
        get() = (thresholdChanged && (!thresholdOn || amountText.isNotEmpty()))
}
