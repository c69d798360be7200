/*
 * The screen header used by stacked screens: a back chevron, when the screen allows going back,
 * followed by a one-line title. The chevron vector is shared with the feature kits that draw their
 * own back buttons.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** The back chevron; mirrored so it points to the start edge in right-to-left layouts too. */
val chevronBack: ImageVector = line("chevL", "M15 18l-6-6 6-6", autoMirror = true)

/**
 * Header row with [title]. A null [onBack] leaves the back button out, for steps the user must
 * not leave; an empty [title] shows the back button alone.
 */
@Composable
fun TopBar(title: String, onBack: (() -> Unit)?) {
    // statusBarsPadding adds nothing where a parent has already consumed the status bar inset.
    Row(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .heightIn(min = 56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (onBack != null) {
            IconButton(onClick = onBack, content = ComposableSingletonsTopBarKt.backIcon)
        }
        Text(
            title,
            modifier = Modifier.padding(horizontal = 12.dp),
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
