/*
 * Holds one shared composable lambda that fills a card column with a muted label-style heading and
 * a body paragraph, both read from string resources and styled with the app theme.
 */
package com.ixnevel.merchant.feature.team.team_join

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Keeping the lambda in an object field lets every use share one instance instead of building a
 * new one on each composition.
 */
internal object ComposableSingletonsTeamJoinScreenKt {
  /** Card body explaining what happens before joining a team. */
  public val beforeJoining: @Composable ColumnScope.() -> Unit = {
    Text(
      stringResource(R.string.team_team_join_before),
      modifier = Modifier.padding(top = 10.dp),
      color = IxnevelTheme.colors.muted,
      style = MaterialTheme.typography.labelLarge,
    )
    Text(
      stringResource(R.string.team_team_join_before_body),
      modifier = Modifier.padding(bottom = 10.dp),
      style = MaterialTheme.typography.bodyMedium,
    )
  }
}
