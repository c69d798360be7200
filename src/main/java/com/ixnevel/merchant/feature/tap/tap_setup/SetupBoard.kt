/*
 * Holds the setup board's state; ready counts the cleared rows out of TOTAL.
 */
package com.ixnevel.merchant.feature.tap.tap_setup

/**
 * The setup board — seven things the merchant must clear. Four are
 * reference lines about the hardware; three are actions.
 */
data class SetupBoard(
    val model: String,
    val androidVersion: String,
    val newDevice: Boolean,
    val educationAcknowledged: Boolean,
    val payoutHoldEndsAt: String?,
    val notificationsOn: Boolean,
    val locationOn: Boolean,
    val backgroundOn: Boolean,
) {
    /** The hardware rows always count as ready; the three action rows count when on. */
    val ready: Int get() = HARDWARE_STEPS + listOf(notificationsOn, locationOn, backgroundOn).count { it }

    /**
     * With all three actions on, ready reaches 4 + 3 = 7, equal to TOTAL; with only notifications
     * and background on, it is 6.
     */
    companion object {
        const val TOTAL = 7
        const val HARDWARE_STEPS = 4
    }
}
