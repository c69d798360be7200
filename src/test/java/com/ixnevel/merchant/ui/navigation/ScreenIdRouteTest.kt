/*
 * ScreenId.route's addressing rules: a record id exactly where idParameter names one, and never an
 * id shaped like customer PII.
 */
package com.ixnevel.merchant.ui.navigation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ScreenIdRouteTest {

    @Test
    fun idIsRequiredExactlyWhereIdParameterNamesOne() {
        // Looping over every entry covers screens added later, and the screen name as message says
        // which entry failed.
        for (screen in ScreenId.entries) {
            if (screen.idParameter == null) {
                // A screen without an id parameter must route with none and refuse one that is
                // given.
                screen.route()
                assertThrows(screen.name, IllegalArgumentException::class.java) { screen.route("p_1") }
            } else {
                assertThrows(screen.name, IllegalArgumentException::class.java) { screen.route() }
                // A blank id counts as missing.
                assertThrows(screen.name, IllegalArgumentException::class.java) { screen.route(" ") }
                screen.route("p_1")
            }
        }
    }

    @Test
    fun theRecordIdTravelsInTheRoute() {
        assertEquals(Routes.TxnDetail("p_1"), ScreenId.TXN_DETAIL.route("p_1"))
        // QR_EXPIRED resolves to QrShow and OTP_LOCKED to Otp, so several ScreenIds can share one
        // route class.
        assertEquals(Routes.QrShow("p_1"), ScreenId.QR_EXPIRED.route("p_1"))
        assertEquals(Routes.Home, ScreenId.HOME.route())
        assertEquals(Routes.Otp, ScreenId.OTP_LOCKED.route())
    }

    @Test
    fun piiShapedIdIsRefused() {
        // A digits-only phone-like id, an e-mail address and a dashed number are each refused even
        // on screens that take an id.
        assertThrows(IllegalArgumentException::class.java) { ScreenId.TXN_DETAIL.route("03001234567") }
        assertThrows(IllegalArgumentException::class.java) { ScreenId.TEAM_MEMBER.route("ali@shop.pk") }
        assertThrows(IllegalArgumentException::class.java) { ScreenId.KYC_CNIC_RENEW.route("35202-1234567-1") }
    }
}
