/*
 * Previews the home screen with sample board data built for a fixed instant.
 */
package com.ixnevel.merchant.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import java.time.Instant

@Preview(widthDp = 380, heightDp = 860, name = "home · qa(data_fixture)")
@Composable
private fun HomePreview() {
    // A fixed instant keeps the sample data the same on every render.
    val board = HomeBoard.sample(previewConfig, Instant.parse("2026-09-23T08:00:00Z"))
    // Remembering the no-op callback keeps the same lambda across recompositions.
    HomeScreen(board = board, onAction = remember { {} })
}
