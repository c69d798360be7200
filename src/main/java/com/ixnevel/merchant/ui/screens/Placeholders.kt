/*
 * Renders a generic screen with a top bar carrying the given title and back callback, above one
 * muted line of body text from string resources. A themed preview shows it in isolation.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun PlaceholderScreen(title: String, onBack: () -> Unit) {
    // Fills the whole screen and paints the theme background so the content behind it does not
    // show through.
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar(title = title, onBack = onBack)
        // The body text is the same for every caller; only the title changes.
        Text(
            stringResource(R.string.placeholder_body),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(20.dp),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PlaceholderScreenPreview() {
    IxnevelTheme { PlaceholderScreen(title = "صفحة أخرى", onBack = {}) }
}
