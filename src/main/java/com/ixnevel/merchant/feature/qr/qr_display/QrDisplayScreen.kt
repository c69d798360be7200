/*
 * Shows the QR display screen: the loaded board fills the space above a bottom band that links
 * back to the merchant screen, and window brightness is forced to full while the screen is
 * composed. Retry, sign-in and back actions all go out through onEvent, and the composable keeps
 * no state of its own.
 */
package com.ixnevel.merchant.feature.qr.qr_display

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.tap.tap_ready.LinkText
import com.ixnevel.merchant.ui.components.chevronBack
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun QrDisplayScreen(state: QrDisplayUi, onEvent: (QrDisplayEvent) -> Unit) {
    // Runs as part of this screen's composition, so the raised brightness lasts exactly as long as
    // the screen stays in the tree.
    RaisedBrightness()
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).systemBarsPadding(),
    ) {
        // The weight gives the board whatever height the bottom band leaves, which keeps the band
        // pinned to the bottom edge.
        Box(modifier = Modifier.weight(1f)) {
            LoadableContent(
                state = state.loaded,
                onRetry = { onEvent(QrDisplayEvent.Retry) },
                onSignIn = { onEvent(QrDisplayEvent.SignIn) },
            ) { board ->
                ComposableSingletonsQrDisplayScreen.boardContent(board)
            }
        }
        // Bottom band with the link back to the merchant screen.
        Column(
            modifier = Modifier.fillMaxWidth().background(IxnevelTheme.colors.soft).navigationBarsPadding().padding(vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LinkText(
                stringResource(R.string.qr_qr_display_back),
                { onEvent(QrDisplayEvent.BackToMerchant) },
                chevronBack,
            )
        }
    }
}

/** Full screen brightness while the QR is shown, restored when the screen is disposed. */
@Composable
private fun RaisedBrightness() {
    val activity = LocalActivity.current
    // Keyed on the activity, so a new activity first runs the old effect's onDispose to restore
    // that window, then raises the new one.
    DisposableEffect(activity) {
        val window = activity?.window
        // The earlier value is captured before any change, including the system's no-override
        // value, so dispose returns to exactly that.
        val previous = window?.attributes?.screenBrightness
        // The attributes are assigned back to the window because changing the returned object
        // alone does not apply the new brightness.
        window?.attributes = window.attributes.apply { screenBrightness = 1f }
        onDispose {
            // With no activity nothing was changed, so nothing is restored.
            if (window != null && previous != null) window.attributes = window.attributes.apply { screenBrightness = previous }
        }
    }
}

private const val QR_SIZE = 224
private const val AMOUNT_SIZE = 44
