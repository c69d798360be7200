/*
 * Holds shared composable lambdas: a 22 dp white back chevron labelled for accessibility, and a
 * one-argument composable that draws nothing.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.chevronBack

/**
 * The lambdas are object fields, so each is created once and the same instance is reused wherever
 * it is referenced.
 */
object ComposableSingletonsAccept2Kit {
  /** White back chevron icon. */
  internal val backChevron: @Composable () -> Unit = {
      Icon(imageVector = chevronBack,
          contentDescription = stringResource(R.string.action_back),
          modifier = Modifier.size(22.dp),
          tint = Color.White)
  }

  /** Empty content. */
  internal val noContent: @Composable (Any?) -> Unit = { }
}
