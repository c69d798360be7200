/*
 * Lays out an icon and text label side by side inside a caller-supplied Row, sized for a compact
 * button.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the small outlined action button: an icon followed by a
// single-line bold label.
@Composable
private fun RowScope.SmallActionContent(icon: ImageVector, text: String) {
    // The null contentDescription leaves the icon out of accessibility reading, so the Text next
    // to it names the action; the 4.dp end padding spaces the icon from the text.
    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.padding(end = 4.dp).size(16.dp))
    // Limiting the label to one line keeps the button's height fixed even when the text is long.
    Text(text, maxLines = 1, style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold))
}
