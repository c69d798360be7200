/*
 * The app's start under Robolectric, as Android launches it: IxnevelApp, then MainActivity, in
 * FAKE mode, on a phone-sized screen (411 x 891 dp). It lets the UI settle, prints the texts on
 * screen and saves a screenshot. Only the README's start command runs it: its name does not match
 * the suite's test-class pattern, so `mvn test` leaves it out.
 */
package com.ixnevel.merchant

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsTheFirstScreen() {
        // The splash routes on by itself once the config and the launch checks have answered; its
        // reads run off the main thread, so the wait is in real time too.
        val checking = rule.activity.getString(R.string.launch_splash_checking)
        val deadline = System.currentTimeMillis() + SETTLE_MS
        while (System.currentTimeMillis() < deadline && checking in texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())) {
            rule.mainClock.advanceTimeBy(FRAME_MS)
            Thread.sleep(FRAME_MS)
        }
        rule.mainClock.advanceTimeBy(SETTLE_MS)
        rule.waitForIdle()
        val texts = texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("== On screen ==")
        texts.forEach { println(it) }
        val png = File(System.getProperty("start.screenshot", "target/start.png"))
        png.parentFile?.mkdirs()
        val view = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        png.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${png.absolutePath}")
        assertTrue("the first screen shows text", texts.isNotEmpty())
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    private companion object {
        const val SETTLE_MS = 20_000L
        const val FRAME_MS = 100L
    }
}
