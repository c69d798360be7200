/*
 * Picks one footer row for a paged list from the flags on PagerState, checked in a fixed priority
 * so that exactly one of four outcomes is shown. Both buttons hand control back through the same
 * onLoadMore callback, so the caller requests the next page the same way for a first try or a
 * retry.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.repo.PagerState
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * List footer driven by a paginator state: a loading message while a page is
 * in flight, Retry when the next page failed, Load more when there is more to
 * fetch, and an "End" marker once the list is exhausted.
 */
@Composable
fun <T> ListFooter(
    state: PagerState<T>,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Branch order settles overlapping flags: ended wins over everything, and loading wins
        // over failed, so a retry in progress shows the loading text rather than the error.
        when {
            state.ended -> Text(
                text = stringResource(R.string.list_end),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
            )
            state.loading -> Text(
                text = stringResource(R.string.list_loading),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
            )
            // This branch is reached only when the list has not ended and no page is loading; the
            // error text takes the theme's bad content colour.
            state.failed -> {
                Text(
                    text = stringResource(R.string.list_failed),
                    color = IxnevelTheme.colors.bad.content,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Retry calls the same onLoadMore as Load more; this composable has no separate
                // retry path.
                IxnevelButton(stringResource(R.string.state_retry), onLoadMore)
            }
            else -> IxnevelButton(stringResource(R.string.list_load_more), onLoadMore)
        }
    }
}
