/*
 * Three-way result that a WalletBoard records for its payout's wallet limit.
 */
package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

enum class WalletOutcome { Rerouted, Held, Other }
