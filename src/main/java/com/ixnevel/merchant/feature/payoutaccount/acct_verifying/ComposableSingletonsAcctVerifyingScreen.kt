package com.ixnevel.merchant.feature.payoutaccount.acct_verifying

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Centered note shown on the verifying page while the account is being checked. */
internal val waitNote: @Composable ColumnScope.() -> Unit = {
                Text(
                    text = stringResource(id = R.string.payoutaccount_acct_verifying_wait),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
