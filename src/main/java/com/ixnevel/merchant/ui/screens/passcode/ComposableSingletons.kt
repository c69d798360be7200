/*
 * Holds two ready-made previews of PasscodeContent, stored as object values so each is built once
 * and reused. All callbacks do nothing, so the shown entry never changes when a preview is tapped.
 */
package com.ixnevel.merchant.ui.screens.passcode

import androidx.compose.runtime.Composable

/**
 * Cached preview content for the passcode screen: one entry with a typed digit and one rejected entry,
 * each with no-op callbacks.
 */
object ComposableSingletons {
    /**
     * One digit typed: length 1, wrong false, not complete.
     */
    internal val oneDigitTyped: @Composable () -> Unit = {
        PasscodeContent(
            entry = PasscodeEntry().type('1'),
            onKey = {},
            onDelete = {},
            onForgot = {},
            onSwitchAccount = {},
        )
    }

    internal val rejectedEntry: @Composable () -> Unit = {
        PasscodeContent(
            entry = PasscodeEntry().rejected(), // cleared and flagged wrong
            onKey = {},
            onDelete = {},
            onForgot = {},
            onSwitchAccount = {},
        )
    }
}
