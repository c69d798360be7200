/*
 * The settlements jobs as a user does them from the app's start in FAKE mode: the demo controls
 * sign the owner in at the payout_unknown scenario (this morning's payout has no confirmed status
 * yet), then the Settlements tab shows the board, checks that payout's status, and opens its
 * detail with its statement.
 */
package com.ixnevel.merchant.feature.settlements

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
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
    fun showsSettlementsHomeAndChecksAStatus() = walk {
        openSettlements()
        rule.awaitText(string(R.string.settlements_stl_home_next_expected))
        rule.awaitText(string(R.string.settlements_stl_home_held_dispute))
        rule.awaitText(string(R.string.settlements_stl_home_acct_label))
        rule.awaitText(string(R.string.settlements_stl_home_history))
        rule.awaitText(string(R.string.settlements_stl_home_early_head))
        rule.awaitText(string(R.string.status_unknown))
        tap(string(R.string.settlements_stl_home_check_status))
        awaitGone(string(R.string.status_unknown))
        awaitGone(string(R.string.settlements_stl_home_check_status))
        dump("home checked")
    }

    /** settlements.2: the unknown payout's detail, its status check and its statement. */
    @Test
    fun opensPayoutDetailChecksStatusAndGetsStatement() = walk {
        openSettlements()
        tap(UNKNOWN_DAY, substring = true)
        rule.awaitText(UNKNOWN_ID, substring = true)
        rule.awaitText(string(R.string.settlements_stl_detail_unknown_title))
        tap(string(R.string.settlements_stl_detail_check))
        rule.awaitText(string(R.string.money_status_paid))
        awaitGone(string(R.string.settlements_stl_detail_unknown_title))
        tap(string(R.string.settlements_stl_detail_statement))
        rule.awaitText(string(R.string.settlements_stl_detail_statement_ready))
        rule.awaitText("payout-$UNKNOWN_ID.pdf")
        dump("detail")
    }

    /** Signs the owner in at the payout_unknown scenario through the demo controls and opens the Settlements tab. */
    private fun openSettlements() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.onAllNodesWithContentDescription(string(R.string.demo_open), useUnmergedTree = true).onFirst().performClick()
        rule.mainClock.advanceTimeBy(500)
        tap(string(R.string.demo_owner))
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(SCENARIO)
        tap(string(R.string.demo_apply))
        tap(string(R.string.nav_settlements))
        rule.awaitText(string(R.string.settlements_stl_home_history))
    }

    /** Waits for [text], brings its first node into view and taps it. */
    private fun tap(text: String, substring: Boolean = false) {
        rule.awaitText(text, substring)
        val node = rule.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).onFirst()
        runCatching { node.performScrollTo() }
        node.performClick()
        rule.mainClock.advanceTimeBy(500)
    }

    /** Waits until no node shows [text]. */
    private fun awaitGone(text: String) {
        val deadline = System.currentTimeMillis() + 20_000
        while (rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()) {
            check(System.currentTimeMillis() < deadline) { "still showing: $text" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    /** Runs [steps], printing what the screen shows when one fails. */
    private fun walk(steps: () -> Unit) {
        try {
            steps()
        } catch (e: Throwable) {
            dump("failed")
            throw e
        }
    }

    private fun dump(tag: String) {
        rule.mainClock.advanceTimeBy(1_000)
        println("== $tag == " + texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()))
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "cd:$it" } +
            node.children.flatMap { texts(it) }

    private companion object {
        /** The demo scenario whose payout list holds a payout of unknown status. */
        const val SCENARIO = "payout_unknown"
        /** That payout, and the day its row shows. */
        const val UNKNOWN_ID = "PO-2205-0923"
        const val UNKNOWN_DAY = "Wed 23 Sep 2026"
    }
}
