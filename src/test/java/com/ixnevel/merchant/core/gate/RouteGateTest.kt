/*
 * RouteGate per role: the owner sees every screen, a manager is kept out of owner-only screens,
 * and a cashier also out of the money and settings screens; a refused screen resolves to the
 * cashier view.
 */
package com.ixnevel.merchant.core.gate

import com.ixnevel.merchant.core.session.Role
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RouteGateTest {

    @Test
    fun ownerSeesEveryScreen() {
        assertTrue(RouteGate.allowed("acct_intro", Role.OWNER))
        assertTrue(RouteGate.allowed("stl_home", Role.OWNER))
    }

    @Test
    fun managerIsKeptOutOfOwnerOnlyScreens() {
        assertTrue(RouteGate.allowed("stl_home", Role.MANAGER))
        assertFalse(RouteGate.allowed("acct_intro", Role.MANAGER))
        assertEquals(RouteGate.CASHIER_VIEW, RouteGate.resolve("set_team", Role.MANAGER))
    }

    @Test
    fun cashierIsKeptOutOfMoneyAndOwnerScreens() {
        assertFalse(RouteGate.allowed("stl_home", Role.CASHIER))
        // Listed only as owner-only, and still refused.
        assertFalse(RouteGate.allowed("acct_verifying", Role.CASHIER))
        assertEquals("pay_amount", RouteGate.resolve("pay_amount", Role.CASHIER))
        assertEquals(RouteGate.CASHIER_VIEW, RouteGate.resolve("refund_amount", Role.CASHIER))
    }
}
