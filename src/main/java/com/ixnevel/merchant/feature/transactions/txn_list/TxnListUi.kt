package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.ui.screen.Loadable

/** Immutable screen state for the transaction list. */
data class TxnListUi(
    val filter: TxnFilter,
    val board: Loadable<TxnBoard> = Loadable.Loading,
    val canExport: Boolean = false,
    val canOpenReports: Boolean = false,
    val export: TxnExport = TxnExport.Idle,
    val privileged: Boolean = false,
)
