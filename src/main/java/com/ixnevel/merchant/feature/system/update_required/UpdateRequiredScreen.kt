/*
 * Renders the forced-update screen from an UpdateRequiredUi state and reports user actions back
 * through onEvent as UpdateRequiredEvent values. The board slot goes to LoadableContent, and the
 * version card is built only from the board that LoadableContent hands to its content lambda. The
 * checking flag is read separately from the board: while it is true, the primary button shows the
 * checking label and is disabled, so OpenStore cannot be sent again until checking turns false.
 */
package com.ixnevel.merchant.feature.system.update_required

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent

/**
 * The forced-update notice. Shows the installed version against the required (or latest)
 * version, with a single primary action that opens the store.
 */
@Composable
internal fun UpdateRequiredScreen(
  state: UpdateRequiredUi,
  onEvent: (UpdateRequiredEvent) -> Unit,
) {
  // Fills the whole screen with the theme background so no content behind it shows through around
  // the page.
  Box(
    Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background),
    contentAlignment = Alignment.TopStart,
  ) {
    // Retry and sign-in actions for the board's load states.
    LoadableContent(
      state = state.board,
      onRetry = { onEvent(UpdateRequiredEvent.Retry) },
      onSignIn = { onEvent(UpdateRequiredEvent.SignIn) },
    ) { board ->
      SysPage(
        actions = {
          SysPrimary(
            label = stringResource(
              if (state.checking) R.string.system_update_required_checking
              else R.string.system_update_required_update,
            ),
            onClick = { onEvent(UpdateRequiredEvent.OpenStore) },
            enabled = !state.checking,
          )
        },
      ) {
        // Uses the Warn tone and the download icon to mark the update as a blocking notice rather
        // than an error.
        SysHero(
          tone = SysTone.Warn,
          icon = SysIcons.download,
          title = stringResource(R.string.system_update_required_title),
          body = stringResource(R.string.system_update_required_body),
        )

        SysCard {
          // The installed version is always the first row, so it draws no divider above it.
          SysKv(
            label = stringResource(R.string.system_update_required_yours),
            value = board.yourVersion.ltr(),
            divider = false,
          )
          // A required version takes priority over the latest one, so only one of the two rows
          // appears. For example, a requiredVersion of "2.4.0" fills the or-later string with
          // "2.4.0", while a null requiredVersion shows latestVersion as it is.
          if (board.requiredVersion != null) {
            SysKv(
              label = stringResource(R.string.system_update_required_required),
              value = stringResource(
                R.string.system_update_required_or_later,
                board.requiredVersion.ltr(),
              ),
            )
          } else {
            SysKv(
              label = stringResource(R.string.system_update_required_latest),
              value = board.latestVersion.ltr(),
            )
          }
        }
      }
    }
  }
}
