/*
 * Gives the void-done screen a three-way standing computed from each void's status, which the view
 * model's check guard reads.
 */
@file:JvmName("VoidDoneViewModelKt")

package com.ixnevel.merchant.feature.transactions.void_done

import com.ixnevel.merchant.core.net.gen.VoidsStatus
import com.ixnevel.merchant.core.net.gen.VoidsVoid

/** Maps the void's status to what the screen shows; anything not yet final is still checking. */
val VoidsVoid.standing: VoidStanding
    get() = when (status) {
        VoidsStatus.Succeeded -> VoidStanding.Done
        VoidsStatus.Failed -> VoidStanding.NotDone
        // This is the only standing that lets check() send an inquiry.
        VoidsStatus.Pending, VoidsStatus.UnknownValue, VoidsStatus.Unknown -> VoidStanding.Checking
    }
