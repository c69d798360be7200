/*
 * The settlements jobs as a user does them from the app's start in FAKE mode: the demo controls
 * sign the owner in at the payout_unknown scenario (this morning's payout has no confirmed status
 * yet), then the Settlements tab shows the board, checks that payout's status, and opens its
 * detail with its statement.
 */
package com.ixnevel.merchant.feature.settlements

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeKeys
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettlementsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** settlements.1: the board shows next payout, held money, account, history; a status check settles the unknown row. */
    @Test
    fun showsSettlementsHomeAndChecksAStatus() {
        openSettlements(SCENARIO)
        rule.awaitText(string(R.string.settlements_stl_home_next_expected))
        rule.awaitText(string(R.string.settlements_stl_home_held_dispute))
        rule.awaitText(string(R.string.settlements_stl_home_acct_label))
        rule.awaitText(string(R.string.settlements_stl_home_early_head))
        rule.awaitText(string(R.string.status_unknown))
        rule.tapText(string(R.string.settlements_stl_home_check_status))
        rule.awaitGone(string(R.string.status_unknown))
        rule.awaitGone(string(R.string.settlements_stl_home_check_status))
    }

    /** settlements.2: the unknown payout's detail, its status check and its statement. */
    @Test
    fun opensPayoutDetailChecksStatusAndGetsStatement() {
        openSettlements(SCENARIO)
        rule.tapText(UNKNOWN_DAY, substring = true)
        rule.awaitText(UNKNOWN_ID, substring = true)
        rule.awaitText(string(R.string.settlements_stl_detail_unknown_title))
        rule.tapText(string(R.string.settlements_stl_detail_check))
        rule.awaitText(string(R.string.money_status_paid))
        rule.awaitGone(string(R.string.settlements_stl_detail_unknown_title))
        rule.tapText(string(R.string.settlements_stl_detail_statement))
        rule.awaitText(string(R.string.settlements_stl_detail_statement_ready))
        rule.awaitText("payout-$UNKNOWN_ID.pdf")
    }

    /** Signs the owner in at [scenario] through the demo controls and opens the Settlements tab. */
    private fun openSettlements(scenario: String? = null, role: Int = R.string.demo_owner) {
        rule.signInAs(role, scenario)
        rule.tapText(string(R.string.nav_settlements))
        rule.awaitText(string(R.string.settlements_stl_home_history))
    }

    private companion object {
        /** The demo scenario whose payout list holds a payout of unknown status. */
        const val SCENARIO = "payout_unknown"
        /** That payout, and the day its row shows. */
        const val UNKNOWN_ID = "PO-2205-0923"
        const val UNKNOWN_DAY = "Wed 23 Sep 2026"
    }
}
