/*
 * Holds the query text and a results board, which starts out Loading.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import com.ixnevel.merchant.ui.screen.Loadable

data class TxnSearchUi(
    val typed: String = "",
    val board: Loadable<TxnSearchBoard> = Loadable.Loading,
)
