/*
 * The empty state of a list drawn in the support kit's navy look: a navy panel with a heading and
 * a line under it, shown in place of rows when a list has none (the referral screen's referred
 * shops, for one).
 */
package com.ixnevel.merchant.feature.support.support_chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixnevel.merchant.ui.theme.onNavyLabel

/** A navy panel saying a list is empty: [title] in white, [body] in the on-navy label colour. */
@Composable
internal fun NavyEmpty(title: String, body: String) {
    J2Navy {
        Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.surface)
        Text(body, style = MaterialTheme.typography.bodyMedium, color = onNavyLabel)
    }
}
