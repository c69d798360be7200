/*
 * Payment-method filter choices; ALL leaves the request's method list unset.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

enum class TxnMethod { ALL, TAP, QR, LINK }
