/*
 * What the job tests share: reading the app's strings, and waiting for a text while the app's
 * reads run off the main thread (the fake backend answers on IO dispatchers, so the wait is in
 * real time as well as on the Compose clock).
 */
package com.ixnevel.merchant

import android.content.Context
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider

/** The app's string [id], formatted with [args]. */
fun string(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

/** Waits until a node with [text] (or a text containing it, with [substring]) shows. */
fun AndroidComposeTestRule<*, *>.awaitText(text: String, substring: Boolean = false, timeoutMs: Long = 20_000) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "never showed: $text" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
}

/** Waits for [text], then taps the first node that shows it. */
fun AndroidComposeTestRule<*, *>.tapText(text: String, substring: Boolean = false) {
    awaitText(text, substring)
    onAllNodesWithText(text, substring = substring, useUnmergedTree = true).onFirst().performClick()
    mainClock.advanceTimeBy(500)
}
