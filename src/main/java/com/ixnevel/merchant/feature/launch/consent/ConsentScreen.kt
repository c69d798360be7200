/*
 * Renders the sign-up consent screen from a Loadable<ConsentUi>: the two required boxes (the
 * Merchant Agreement with the Privacy Policy, and the NADRA check), the optional news box, links
 * to each legal document, and Agree and continue. The boxes show only what the state holds;
 * every tap leaves as a ConsentEvent.
 */
package com.ixnevel.merchant.feature.launch.consent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The consent screen. */
@Composable
fun ConsentScreen(state: Loadable<ConsentUi>, onEvent: (ConsentEvent) -> Unit) {
    // Turns a loading, failed or loaded consent state into a page: the title bar always shows, and
    // the body appears only once LoadableContent hands over the loaded ConsentUi. The screen keeps
    // no state of its own. Each box draws its flag straight from ui, and a tap only sends Toggle
    // with its ConsentBox. A box therefore changes only when the caller handles the event and
    // passes in a new state.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
    ) {
        // The bar sits outside LoadableContent, so Back stays usable while the state is loading or
        // has failed.
        TopBar(title = stringResource(R.string.launch_consent_title), onBack = { onEvent(ConsentEvent.Back) })
        // Retry and SignIn are sent only from the shared loading and failure views. The trailing
        // block runs with the loaded value.
        LoadableContent(
            state = state,
            onRetry = { onEvent(ConsentEvent.Retry) },
            onSignIn = { onEvent(ConsentEvent.SignIn) },
        ) { ui ->
            Column(Modifier.fillMaxSize()) {
                // Only the boxes scroll; Agree and continue stays pinned below them.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        stringResource(R.string.launch_consent_intro),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The document links come after the agreement box and before the NADRA box, so
                    // the documents sit beside the box that agrees to them.
                    ConsentCheck(stringResource(R.string.launch_consent_agreement), ui.agreement) {
                        onEvent(ConsentEvent.Toggle(ConsentBox.AGREEMENT))
                    }
                    // Each document the server lists opens in the reader.
                    ui.documents.forEach { doc ->
                        TextButton(onClick = { onEvent(ConsentEvent.Open(doc.documentType)) }) {
                            // The server's title is shown as given, with no local fallback. An
                            // empty list draws no links.
                            Text(doc.title, style = MaterialTheme.typography.labelLarge)
                        }
                    }
                    ConsentCheck(stringResource(R.string.launch_consent_nadra), ui.nadra) {
                        onEvent(ConsentEvent.Toggle(ConsentBox.NADRA))
                    }
                    ConsentCheck(stringResource(R.string.launch_consent_news), ui.news) {
                        onEvent(ConsentEvent.Toggle(ConsentBox.NEWS))
                    }
                    // The screen never checks the boxes itself. The warning shows only when the
                    // state asks for it.
                    if (ui.showRequired) {
                        Text(
                            stringResource(R.string.launch_consent_required),
                            color = IxnevelTheme.colors.bad.content,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Agree and continue is never disabled here, and Accept is sent whatever the boxes
                // hold. Whoever handles the event decides what happens next.
                IxnevelButton(
                    text = stringResource(R.string.launch_consent_accept),
                    onClick = { onEvent(ConsentEvent.Accept) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                )
            }
        }
    }
}

/** One tickable line; the whole row toggles, so the label is part of the touch target. */
@Composable
private fun ConsentCheck(label: String, checked: Boolean, onToggle: () -> Unit) {
    // The whole row is the toggle, with the checkbox role for accessibility. A tap anywhere on it
    // fires onToggle once.
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = { onToggle() }),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onCheckedChange leaves the checkbox for display only. The row's toggleable takes
        // the tap, so a touch on the box is not handled twice.
        Checkbox(checked = checked, onCheckedChange = null)
        // The weight lets a long label wrap within the width left beside the box.
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
    }
}
