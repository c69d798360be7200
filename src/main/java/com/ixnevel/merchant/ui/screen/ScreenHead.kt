/*
 * The title and one-line explanation at the top of a screen's body.
 */
package com.ixnevel.merchant.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.theme.Ink
import com.ixnevel.merchant.ui.theme.Muted

/** [title] over [sub], inset like the panels below them. */
@Composable
fun ScreenHead(title: String, sub: String) {
    Column(Modifier.padding(horizontal = 18.dp, vertical = 8.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall, color = Ink)
        Text(sub, style = MaterialTheme.typography.bodyMedium, color = Muted, modifier = Modifier.padding(top = 4.dp))
    }
}
