/*
 * Registers the wallet payout account screen under the typed AcctWallet route, building its view
 * model from the graph and passing its state down and its events back up.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_wallet

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import com.ixnevel.merchant.ui.screen.screenViewModel

fun NavGraphBuilder.acctWalletDestination(nav: AppNavigator) =
    composable<Routes.AcctWallet> {
        val vm: AcctWalletViewModel = screenViewModel { graph, _ ->
            AcctWalletViewModel(graph)
        }
        // Collection pauses while the lifecycle is below started, so each new state recomposes the
        // screen only while it is visible.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctWalletScreen(ui, vm::onEvent)
    }
