/*
 * Holds four fixed composable pieces for the search field: a label, a hint, a leading search icon
 * and a trailing clear icon. Each is built once as a field of a single object, so every
 * recomposition hands the screen the same instance rather than a new lambda.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.transactions.txn_list.TxnIcons

/**
 * Composable lambdas used by [TxnSearchScreen]. They capture nothing, so they're safe as shared
 * singletons.
 */
internal object ComposableSingletonsTxnSearchScreenKt {
    @JvmField
    val searchLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.transactions_txn_search_label),
        )
    }

    @JvmField
    val searchHint: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.transactions_txn_search_hint),
        )
    }

    /**
     * A null content description leaves this icon unspoken by accessibility services.
     */
    @JvmField
    val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = TxnIcons.search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }

    /**
     * Slightly smaller than the search icon (18 dp against 20 dp), and its description is the
     * clear action's spoken label.
     */
    @JvmField
    val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Ap1Icons.close,
            contentDescription = stringResource(R.string.transactions_txn_search_clear),
            modifier = Modifier.size(18.dp),
        )
    }
}
