/*
 * The launch gate's rules, which the system jobs rest on: the order of its checks, the clock
 * tolerance in both directions, and versions compared part by part as numbers.
 */
package com.ixnevel.merchant.feature.launch.splash

import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppMaintenance
import com.ixnevel.merchant.core.net.gen.AppMaintenancePhase
import com.ixnevel.merchant.core.net.gen.AppSecurity
import com.ixnevel.merchant.ui.navigation.ScreenId
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchGateTest {

    /**
     * The server time every config reports; each device clock in these tests is an offset from it.
     */
    private val server = Instant.parse("2026-09-23T10:30:00Z")

    /**
     * Minimum and latest both default to 0.1.0, the installed version the tests pass, so no update
     * screen appears unless a test raises one; a null phase leaves maintenance out.
     */
    private fun config(
        min: String = "0.1.0",
        latest: String = "0.1.0",
        maintenance: AppMaintenancePhase? = null,
    ) = AppConfig(
        configVersion = 42,
        latestVersion = latest,
        licenceText = "",
        maintenance = maintenance?.let {
            AppMaintenance("2026-09-23T23:00:00Z", "MNT-1", false, emptyList(), it, "2026-09-23T10:00:00Z", emptyList())
        },
        minVersion = min,
        notices = emptyList(),
        security = AppSecurity(120, 3, 900, 5, 600, 1800, 1800, 5, 300),
        serverTime = server.toString(),
        supportLine = "",
    )

    @Test
    fun requiredUpdateOutranksMaintenanceAndTheClock() {
        val both = config(min = "0.2.0", maintenance = AppMaintenancePhase.InProgress)
        // With the minimum above the install, maintenance running and the clock an hour ahead, the
        // update still wins, so that check runs first.
        assertEquals(ScreenId.UPDATE_REQUIRED, LaunchGate.destination(both, "0.1.0", server.plusSeconds(3600)))
        assertEquals(ScreenId.MAINTENANCE, LaunchGate.destination(config(maintenance = AppMaintenancePhase.InProgress), "0.1.0", server))
    }

    @Test
    fun clockIsWrongOnlyBeyondFiveMinutesEitherWay() {
        // Exactly 300 seconds off still passes and gives null, meaning no gate screen; 301 either
        // way is wrong.
        assertNull(LaunchGate.destination(config(), "0.1.0", server.minusSeconds(300)))
        assertEquals(ScreenId.CLOCK_WRONG, LaunchGate.destination(config(), "0.1.0", server.plusSeconds(301)))
        assertEquals(ScreenId.CLOCK_WRONG, LaunchGate.destination(config(), "0.1.0", server.minusSeconds(301)))
        // Clock and minimum fine, a newer latest alone gives the optional update.
        assertEquals(ScreenId.UPDATE_OPTIONAL, LaunchGate.destination(config(latest = "0.2.0"), "0.1.0", server))
    }

    @Test
    fun versionsCompareAsNumbers() {
        // Parts compare as numbers: 9 is below 10, though "9" sorts after "10" as text.
        assertTrue(LaunchGate.before("1.9", "1.10"))
        assertFalse(LaunchGate.before("10.0.0", "9.0.0"))
        // Equal versions are not before each other, even when one has a trailing zero part.
        assertFalse(LaunchGate.before("1.2", "1.2.0"))
        assertTrue(LaunchGate.before("3-beta", "3.1"))
    }
}
