/*
 * Splits the code-checking screen into an upper column that takes all leftover height and scrolls,
 * and a lower column that holds the button above the system navigation bar. Everything shown comes
 * from the parameters, and the only state kept here is the scroll position.
 */
package com.ixnevel.merchant.feature.signup.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The whole screen while the code is being checked: the sent code and a busy
 * line in a scrolling area, with a button pinned below.
 */
@Composable
fun CheckingContent(
    title: String,
    sentLine: String?,
    code: String,
    busy: String,
    hint: String?,
    buttonLabel: String,
) {
    Column(Modifier.fillMaxSize()) {
        // weight(1f) comes before verticalScroll, so the scroll area is limited to the height left
        // after the button column; without it, long content would push the button off screen.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(title, style = MaterialTheme.typography.headlineLarge)
            // A null line is skipped entirely, so spacedBy adds no empty gap for it.
            if (sentLine != null) {
                Text(
                    sentLine,
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The cells are always drawn in CHECKING mode here.
            CodeCells(code, CodeMode.CHECKING)
            BusyLine(busy)
            if (hint != null) {
                Text(
                    hint,
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // navigationBarsPadding keeps the button clear of the system navigation bar.
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(20.dp),
        ) {
            LoadingButton(buttonLabel)
        }
    }
}
