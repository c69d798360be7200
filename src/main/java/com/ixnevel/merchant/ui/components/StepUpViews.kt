/*
 * Renders the error text for a StepUpState. Its phase picks which lines appear, all in the theme's
 * bad colour. A wrong passcode can add a tries-left count, and a lock shows its end time wrapped
 * by ltr. Phases without an error draw nothing.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Status text for a step-up attempt. The column is a polite live region, so changes are
 * announced by accessibility services without interrupting.
 */
@Composable
fun StepUpStatus(state: StepUpState, modifier: Modifier = Modifier) {
    // All three error phases share this one content colour, so it is read once per composition.
    val bad = IxnevelTheme.colors.bad.content
    val quietly = modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = false) { liveRegion = LiveRegionMode.Polite }
    Column(quietly, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        when (state.phase) {
            StepUpPhase.WRONG_PASSCODE -> {
                Text(
                    stringResource(R.string.stepup_wrong),
                    color = bad, style = MaterialTheme.typography.labelMedium,
                )
                // When triesLeft is null, only the wrong-passcode line shows. n is passed twice:
                // first to pick the plural form, then as the format argument, so n = 1 picks the
                // singular form and shows 1.
                state.triesLeft?.let { n ->
                    Text(
                        pluralStringResource(R.plurals.stepup_tries_left, n, n),
                        color = bad, style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // Shown only when the lock time can be formatted.
            StepUpPhase.LOCKED -> state.lockedUntil
                ?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
                ?.let {
                    // runCatching turns any exception from LockText.karachiClock into null, which
                    // drops this line instead of failing composition; ltr keeps the clock text in
                    // order inside right-to-left strings.
                    Text(
                        stringResource(R.string.stepup_locked, ltr(it)),
                        color = bad, style = MaterialTheme.typography.labelMedium,
                    )
                }
            StepUpPhase.REFUSED -> Text(
                stringResource(R.string.stepup_refused),
                color = bad, style = MaterialTheme.typography.labelMedium,
            )
            // These phases leave the column with no children.
            StepUpPhase.IDLE, StepUpPhase.WORKING, StepUpPhase.READY -> Unit
        }
    }
}
