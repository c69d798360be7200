/*
 * Previews the home screen: one with the sample board for a fixed instant, and two, in English
 * and in Urdu, built from a config snapshot made by hand. The snapshot carries exactly the four
 * keys clearingOf reads, so the hero gets computed clearing figures. In those two, every
 * capability is marked unavailable, and a not-eligible trouble is set.
 */
package com.ixnevel.merchant.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.core.repo.ConfigValue
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Preview-only config, shaped like a server response, holding just the keys
 * the home clearing reads.
 */
private val previewConfig = ConfigSnapshot(
    1,
    "PK",
    mapOf(
        preview("settlement.enabledTierIds", JsonArray(listOf(JsonPrimitive("t1")))),
        preview("pricing.mdr", buildJsonObject { putJsonObject("PK") { putJsonObject("raast_qr") { put("t1", 200) } } }),
        preview("fees.rounding", JsonPrimitive("half_up_to_paisa")),
        preview("settlement.cutoffLocalTime", JsonPrimitive("21:00")),
    ),
)

/**
 * Pairs the key with a ConfigValue that carries the same key and fixed values in its other fields,
 * so the pairs feed mapOf directly.
 */
private fun preview(key: String, value: JsonElement): Pair<String, ConfigValue> =
    key to ConfigValue(key, value, false, listOf("preview"), 1, null)

@Preview(showBackground = true, showSystemUi = true, device = Devices.NEXUS_5)
@Composable
private fun HomeScreenPreview() {
    PreviewHome()
}

/** Same screen, in Urdu. */
@Preview(showBackground = true, showSystemUi = true, device = Devices.NEXUS_5,
    locale = "ur")
@Composable
private fun HomeScreenUrduPreview() {
    PreviewHome()
}

/**
 * Both previews share this body, and only their locale annotation differs.
 */
@Composable
private fun PreviewHome() {
    IxnevelTheme {
        // One unavailable capability with a NoData reason is reused for every slot of HomePaint.
        val emptyCap = Capability("home", available = false, reason = NoData("preview"), dependents = emptySet())
        // Instant.now() makes the sample cutoff depend on when the preview renders, and every
        // navigation callback is a no-op.
        HomeContent(
            board = HomeBoard.sample(config = previewConfig, now = Instant.now()),
            paint = HomePaint(core = emptyCap, sales = emptyCap, payments = emptyCap,
                payoutMethod = emptyCap, kycDoc = emptyCap, staffToggle = emptyCap, earnings = emptyCap,
                config = previewConfig, role = Role.OWNER,
                trouble = Trouble.NotEligible("Preview: not available in this region yet."),
                paintReviewQr = true),
            callbacks = HomeCallbacks(goSales = {}, goDay = {}, goPayments = {}, goCharges = {}, goPayout = {}, goKycDoc = {}, goSettings = {}, goStaff = {}, goEarnings = {}, goEditListing = {}, goUpdate = {}, goReviewQr = {}, scanAwnized = {}),
        )
    }
}

@Preview(widthDp = 380, heightDp = 860, name = "home · qa(data_fixture)")
@Composable
private fun HomePreview() {
    // A fixed instant keeps the sample data the same on every render.
    val board = HomeBoard.sample(previewConfig, Instant.parse("2026-09-23T08:00:00Z"))
    // Remembering the no-op callback keeps the same lambda across recompositions.
    HomeScreen(board = board, onAction = remember { {} })
}
