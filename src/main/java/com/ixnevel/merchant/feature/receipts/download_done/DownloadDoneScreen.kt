/*
 * Shows the "download complete" sheet from a DownloadDoneUi and reports the user's actions back
 * through onEvent as DownloadDoneEvent values. The state's loaded value goes to LoadableContent,
 * and its content lambda receives the received file, which may be null. The sheet branches on that
 * file: it shows a no-file message, or a check-marked confirmation with the file name and an
 * optional open button. Opening the file goes straight to the platform URI handler, not through
 * onEvent, so the caller never gets an open event. The private Sheet composable is the container
 * that both branches share.
 */
package com.ixnevel.merchant.feature.receipts.download_done

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Receipts → Download PDF (complete): a bottom sheet that confirms the PDF was
 * saved, offers to open it when there's a location to open, and a Done action.
 *
 * The screen behind is [LoadableContent], which handles the retry / sign-in cases;
 * when no file was received the sheet says so instead of showing a saved file.
 *
 * Strings are `stringResource` resources. The file name is shown isolated as LTR.
 */
@Composable
fun DownloadDoneScreen(state: DownloadDoneUi, onEvent: (DownloadDoneEvent) -> Unit) {
    // Read here, during composition, because a composition local can't be read inside the
    // non-composable onClick lambda that later calls openUri.
    val uriHandler = LocalUriHandler.current

    // Fills the screen with the theme background and keeps content clear of the system bars, so
    // the sheet's bottom edge sits above the navigation bar.
    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Retry and sign-in only map to events here. The inner Column fills the height and uses
        // Arrangement.Bottom with one child, which pins the sheet to the foot of the screen.
        LoadableContent(
            state = state.loaded,
            onRetry = { onEvent(DownloadDoneEvent.Retry) },
            onSignIn = { onEvent(DownloadDoneEvent.SignIn) },
        ) { receivedFile ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both branches and the Done button are direct children of the same Sheet, so its
                // 14dp spacing separates the message or row, the optional open button, and Done.
                Sheet {
                    // A null file picks the message branch. A non-null file with a null name or
                    // location still takes the confirmation branch and falls back inside it.
                    if (receivedFile == null) {
                        // No file was received — confirm nothing happened rather
                        // than fabricate a saved file.
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(
                                stringResource(R.string.receipts_download_done_none_title),
                                style = MaterialTheme.typography.titleSmall,
                            )
                            Text(
                                stringResource(R.string.receipts_download_done_none_text),
                                color = IxnevelTheme.colors.muted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    } else {
                        // The save confirmation: check + saved name.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon has a null contentDescription because the "saved" title
                            // beside it already states the outcome for accessibility services.
                            Icon(
                                IxnevelIcons.check,
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                                tint = IxnevelTheme.colors.ok.content,
                            )
                            // weight(1f) gives this column the row's width left after the 22dp
                            // icon and 12dp gap, so a long name is ellipsized at the row's edge
                            // instead of overflowing it.
                            Column(
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                                modifier = Modifier.weight(1f),
                            ) {
                                Text(
                                    stringResource(R.string.receipts_download_done_saved),
                                    style = MaterialTheme.typography.titleSmall,
                                )
                                // Only a null name uses the unnamed resource. Any non-null name is
                                // shown as given, bidi-isolated and limited to one line.
                                val fileName = receivedFile.name
                                    ?: stringResource(R.string.receipts_download_done_unnamed)
                                // Isolate the name (bidi) so a mixed name can't
                                // reorder.
                                Text(
                                    fileName.ltr(),
                                    color = IxnevelTheme.colors.muted,
                                    fontFamily = FontFamily.Monospace,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                        // Open only when there is a location to open — otherwise
                        // Done is the lone action.
                        val location = receivedFile.location
                        // Copying the location into a local val lets the null check smart-cast it
                        // to non-null for openUri inside the lambda.
                        if (location != null) {
                            // Any exception from openUri, such as no app being able to handle the
                            // URI, is caught. The sheet stays as it was and no event is sent.
                            IxnevelButton(
                                text = stringResource(R.string.receipts_download_done_open),
                                onClick = {
                                    // Failures to open the location are ignored.
                                    runCatching { uriHandler.openUri(location) }
                                },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                    // Done sits outside the if/else, so it appears in all three cases: no file
                    // (message + Done), a file without a location (confirmation + Done), and a
                    // file with a location (confirmation + Open + Done).
                    GhostButton(
                        text = stringResource(R.string.receipts_download_done_done),
                        onClick = { onEvent(DownloadDoneEvent.Done) },
                    )
                }
            }
        }
    }
}

/**
 * The bottom sheet: a rounded-top surface with 20dp padding and 14dp gaps.
 */
@Composable
private fun Sheet(content: @Composable () -> Unit) {
    // clip comes before background so the surface colour stops at the rounded top corners. padding
    // comes after it, so content is inset inside the coloured area and not around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 20.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
        content = { content() },
    )
}
