/*
 * What may reach a log or the screen: masks, URL PII guard, body redaction and secure windows.
 */
package com.ixnevel.merchant.core.privacy

import android.app.Application
import android.os.Looper
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric with a plain Application lets Android windows and Compose content run on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyRulesTest {

    @Test
    fun masksKeepOnlyAFewDigits() {
        // Only the leading 03 and the last four digits survive; the digits between them become
        // bullets.
        assertEquals("03•••••4567", Masks.msisdn("+92 300 1234567"))
        // An input too short to mask partly is replaced by bullets alone.
        assertEquals("•••", Masks.msisdn("12345"))
        // Thirteen digits keep the first five and the last one, grouped 5-7-1 with hyphens.
        assertEquals("12345-•••••••-1", Masks.cnic("1234512345671"))
    }

    @Test
    fun urlWithPiiIsWithheldEvenWhenEncoded() {
        assertEquals("https://x.test/v1/payments?limit=20", Redact.url("https://x.test/v1/payments?limit=20"))
        // %2B is an encoded plus sign. The phone number in the query is withheld even though it is
        // percent-encoded.
        assertFalse(Redact.url("https://x.test/v1/lookup?m=%2B923001234567").contains("923001234567"))
        // The value of a pin query parameter does not appear in the result.
        assertFalse(Redact.url("https://x.test/v1/x?pin=1234").contains("1234"))
    }

    @Test
    fun bodySecretsAreRedactedAndUnparsedBodiesWithheld() {
        // The passcode value and the number inside the free-text note are removed, while
        // amountMinor keeps its value.
        val body = Redact.body("""{"passcode":"123456","amountMinor":500,"note":"call 03001234567"}""")
        assertTrue(body.contains("\"amountMinor\":500"))
        assertFalse(body.contains("123456"))
        assertFalse(body.contains("03001234567"))
        // A body that does not parse as JSON is withheld rather than passed through.
        assertFalse(Redact.body("not json 03001234567").contains("03001234567"))
        // The Authorization header value is replaced by Redact.MASK.
        assertEquals(Redact.MASK, Redact.headers(mapOf("Authorization" to "Bearer x"))["Authorization"])
    }

    @Test
    fun aSecondActivitysSecureScreenIsSecureToo() {
        // Launches two separate activities and gives each one SecureWindow as its content.
        val windows = List(2) {
            ActivityScenario.launch(ComponentActivity::class.java).also { s -> s.onActivity { it.setContent { SecureWindow() } } }
        }
        // Draining the main looper lets the compositions run before the window flags are read.
        shadowOf(Looper.getMainLooper()).idle()
        windows.forEach { s ->
            s.onActivity { assertTrue(it.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0) }
            s.close()
        }
    }
}
