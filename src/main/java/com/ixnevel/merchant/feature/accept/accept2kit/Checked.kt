/*
 * Results of running terminal checks: the checks' result, no terminal to check, or a failure
 * carrying the screen state to show.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.repo.ScreenState

/** Result of the terminal checks. */
sealed interface Checked {
    data class Result(val value: TerminalsChecksResult) : Checked
    data object NoTerminal : Checked
    data class Failed(val state: ScreenState) : Checked
}
