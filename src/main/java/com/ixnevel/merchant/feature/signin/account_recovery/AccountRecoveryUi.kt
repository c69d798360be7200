/*
 * Holds the whole account recovery screen state in one immutable value. It covers the current
 * stage, the chosen lost channel, the typed contact and its validity, the opened case, any pending
 * CNIC capture, progress and failure, and the submitted result.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.core.net.gen.RecoveryOpened
import com.ixnevel.merchant.core.net.gen.RecoveryStep
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * Every field except stage has a default, so a fresh state needs only its stage. The steps getter
 * is recomputed on each read and falls back to three steps while opened is null.
 */
data class AccountRecoveryUi(
    val stage: RecoveryStage,
    /** The channel they lost access to. */
    val lost: RecoveryLostChannel = RecoveryLostChannel.Sim,
    /** The new contact they're typing. */
    val newContact: String = "",
    val contactInvalid: Boolean = false,
    val opened: RecoveryOpened? = null,
    val askNewContact: Boolean = false,
    /** Which CNIC side is awaiting capture, or null. */
    val capture: CnicSide? = null,
    val cameraRequest: Int = 0,
    val working: Boolean = false,
    val failure: ScreenState? = null,
    val sent: RecoverySent? = null,
) {
    /** The opened case's steps, or a default list before a case is opened. */
    val steps: List<RecoveryStep>
        get() =
            opened?.steps ?: listOf(
                RecoveryStep.ScanCnic,
                RecoveryStep.Selfie,
                RecoveryStep.CodesToNewAndRemainingContact,
            )
}
