/*
 * Top-level constant, compiled into the JVM class BalanceOwedViewModelKt.
 */
@file:JvmName("BalanceOwedViewModelKt")

package com.ixnevel.merchant.feature.settlements.balance_owed

const val OWED_CURRENT_ID = "current"
