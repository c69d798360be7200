/*
 * Chooses a message for the four non-success write outcomes and shows it as one line of muted body
 * text.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The single line that explains a non-success [WriteResult]: [WriteResult.Conflict],
 * [WriteResult.BlockedUnresolved], [WriteResult.OperatorReview] or [WriteResult.NotSent].
 *
 * Renders nothing for any other result.
 */
@Composable
fun WriteResultNotice(result: WriteResult, modifier: Modifier = Modifier) {
    // `else -> return` leaves the composable before `Text`. For any other result nothing is
    // emitted, and the modifier goes unused.
    val messageRes = when (result) {
        is WriteResult.Conflict -> R.string.write_conflict
        is WriteResult.BlockedUnresolved -> R.string.write_unresolved
        is WriteResult.OperatorReview -> R.string.write_ask_operations
        // `NotSent` is matched by equality; the other three cases are matched by type.
        WriteResult.NotSent -> R.string.write_not_sent
        else -> return
    }
    Text(
        text = stringResource(messageRes),
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        color = IxnevelTheme.colors.muted,
    )
}
