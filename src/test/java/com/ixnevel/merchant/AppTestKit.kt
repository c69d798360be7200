/*
 * What the job tests share: reading the app's strings, waiting for a text while the app's
 * reads run off the main thread (the fake backend answers on IO dispatchers, so the wait is in
 * real time as well as on the Compose clock), tapping and typing as a user does, and signing in
 * through the app's demo controls.
 */
package com.ixnevel.merchant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

/** The app's string [id], formatted with [args]. */
fun string(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

/** The app's plural [id] for [count], formatted with [args]. */
fun plural(id: Int, count: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().resources.getQuantityString(id, count, *args)

/**
 * Waits until a node with [text] (or a text containing it, with [substring]) shows; when it
 * never does, the failure names what the screen showed instead.
 */
fun AndroidComposeTestRule<*, *>.awaitText(text: String, substring: Boolean = false, timeoutMs: Long = 20_000) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "never showed: $text; the screen showed ${screenTexts()}" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
}

/** Waits until no node shows [text]. */
fun AndroidComposeTestRule<*, *>.awaitGone(text: String, substring: Boolean = false, timeoutMs: Long = 20_000) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()) {
        check(System.currentTimeMillis() < deadline) { "still showing: $text" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
}

/**
 * Waits for [text], then taps the first node that shows it; long screens put their controls
 * below Robolectric's small window, so it is scrolled into view first where it sits in a
 * scrolling column.
 */
fun AndroidComposeTestRule<*, *>.tapText(text: String, substring: Boolean = false) {
    awaitText(text, substring)
    val node = onAllNodesWithText(text, substring = substring, useUnmergedTree = true).onFirst()
    runCatching { node.performScrollTo() }
    node.performClick()
    mainClock.advanceTimeBy(500)
}

/** Presses the control showing [text] through its click action, wherever it is scrolled or covered. */
fun AndroidComposeTestRule<*, *>.press(text: String, substring: Boolean = false) {
    awaitText(text, substring)
    onAllNodes(hasText(text, substring = substring) and hasClickAction()).onFirst()
        .performSemanticsAction(SemanticsActions.OnClick)
    mainClock.advanceTimeBy(500)
}

/** Replaces the text of the screen's [index]th text field with [text]. */
fun AndroidComposeTestRule<*, *>.typeText(text: String, index: Int = 0) {
    onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
    mainClock.advanceTimeBy(300)
}

/** Types [digits] on a keypad whose keys show their digit isolated left-to-right. */
fun AndroidComposeTestRule<*, *>.typeKeys(digits: String) {
    digits.forEach { press("\u2066$it\u2069") }
}

/**
 * From the first-run intro, the demo controls sign in as [role] (the role's label, e.g.
 * R.string.demo_owner), at the demo scenario [scenario] when given, and the app restarts on home.
 */
fun AndroidComposeTestRule<*, *>.signInAs(role: Int, scenario: String? = null) {
    awaitText(string(R.string.launch_intro_1_title))
    demoApply {
        tapText(string(role))
        if (scenario != null) typeText(scenario)
    }
    awaitText(string(R.string.nav_home))
}

/** Through the demo controls, signed out, the fake server answers by [spec] from now on. */
fun AndroidComposeTestRule<*, *>.demoSpec(spec: String) = demoApply { typeText(spec) }

/** Opens the demo controls, makes the [pick] there and applies it. */
fun AndroidComposeTestRule<*, *>.demoApply(pick: () -> Unit) {
    onAllNodesWithContentDescription(string(R.string.demo_open), useUnmergedTree = true).onFirst().performClick()
    mainClock.advanceTimeBy(500)
    pick()
    tapText(string(R.string.demo_apply))
}

/** Taps [digits] on a keypad drawn over other digits, such as the passcode sheet: each key is the last node showing it. */
fun AndroidComposeTestRule<*, *>.tapLastKeys(digits: String) = digits.forEach {
    onAllNodesWithText(it.toString(), useUnmergedTree = true).onLast().performClick()
    mainClock.advanceTimeBy(300)
}

/** Signed out, from the splash: Welcome's Log in with the demo shop's mobile and both its codes, to the passcode. */
fun AndroidComposeTestRule<*, *>.logInByMobile() {
    toWelcome()
    tapText(string(R.string.signup_welcome_log_in), substring = true)
    awaitText(string(R.string.signup_mobile_title_login))
    typeText("0300 1234567")
    tapText(string(R.string.signup_mobile_send_code))
    verifyCodes()
    awaitText(string(R.string.signin_login_returning_hint_passcode))
}

/** The SMS code, then the email code, as the fake accepts them. */
fun AndroidComposeTestRule<*, *>.verifyCodes() {
    awaitText(string(R.string.signup_otp_title))
    typeText("482913")
    tapText(string(R.string.signup_otp_verify))
    awaitText(string(R.string.signup_email_sent_title))
    typeText("482913")
    tapText(string(R.string.signup_email_sent_verify))
}

/** Answers the camera the screen opened with a small photo, as the phone's camera app would. */
fun AndroidComposeTestRule<*, *>.answerCamera() {
    val shadow = shadowOf(activity)
    val deadline = System.currentTimeMillis() + 20_000
    var asked = shadow.nextStartedActivityForResult
    while (asked == null) {
        check(System.currentTimeMillis() < deadline) { "no camera opened; the screen showed ${screenTexts()}" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
        asked = shadow.nextStartedActivityForResult
    }
    val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
    shadow.receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
    mainClock.advanceTimeBy(500)
}

/** From the splash, signed out: Skip on the intro, the language, both required consents, to the welcome screen. */
fun AndroidComposeTestRule<*, *>.toWelcome() {
    tapText(string(R.string.launch_intro_1_skip))
    tapText(string(R.string.launch_lang_pick_continue))
    tapText(string(R.string.launch_consent_agreement))
    tapText(string(R.string.launch_consent_nadra))
    tapText(string(R.string.launch_consent_accept))
    awaitText(string(R.string.signup_welcome_title))
}

/**
 * From the welcome screen, a new owner signs up by mobile and email with their codes and sets the
 * passcode twice, leaving fingerprint for later, to the account-created screen.
 */
fun AndroidComposeTestRule<*, *>.signUpNewOwner() {
    typeText("0300 1234567")
    tapText(string(R.string.signup_welcome_send_code))
    typeText("482913")
    tapText(string(R.string.signup_otp_verify))
    awaitText(string(R.string.signup_email_title))
    typeText("owner@example.pk")
    tapText(string(R.string.signup_email_send_code))
    awaitText(string(R.string.signup_email_sent_title))
    typeText("482913")
    tapText(string(R.string.signup_email_sent_verify))
    awaitText(string(R.string.signup_pin_create_title))
    "246810".forEach { tapText(it.toString()) }
    awaitText(string(R.string.signup_pin_confirm_title))
    "246810".forEach { tapText(it.toString()) }
    tapText(string(R.string.signup_bio_enrol_not_now))
}

/** Every text and content description on the screen, to say what showed when a wait fails. */
fun AndroidComposeTestRule<*, *>.screenTexts(): List<String> =
    texts(onRoot(useUnmergedTree = true).fetchSemanticsNode())

private fun texts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "cd:$it" } +
        node.children.flatMap { texts(it) }
