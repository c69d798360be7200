/*
 * Holds a composable lambda for the card body on the complaint detail screen, kept as a val in an
 * object so one lambda instance is shared by every use.
 */
package com.ixnevel.merchant.feature.support.complaint_detail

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
 * The lambda runs in a ColumnScope, so its two Text elements stack vertically, and the 12dp top
 * padding on the first and 12dp bottom padding on the second frame them inside the card.
 */
internal object ComposableSingletonsComplaintDetailScreenKt {
  // Card content: a title and a muted body text.
  val happyCardContent: @Composable ColumnScope.() -> Unit = {
    Text(
       text = stringResource(R.string.support_complaint_detail_happy),
       modifier = Modifier.padding(top = 12.dp),
       style = MaterialTheme.typography.titleSmall,
    )
    Text(
       text = stringResource(R.string.support_complaint_detail_happy_body),
       modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
       color = IxnevelTheme.colors.muted,
       style = MaterialTheme.typography.bodySmall,
    )
  }
}
