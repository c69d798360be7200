/*
 * Defines the action strings that hosted screens pass to args.onAction. Because they are const
 * vals, each use is inlined at compile time.
 */
package com.ixnevel.merchant.feature.signup.mobile_invalid

object CaseAction {
    const val RESEND = "resend"
    const val CHANGE = "change"
    const val RETRY = "retry"
    const val START_OVER = "start_over"
    const val BACK_TO_CODE = "back_to_code"
    const val EDIT = "edit"
    const val HELP = "help"
    const val SUPPORT = "support"
    const val LOG_IN = "log_in"
    const val VERIFY = "verify"
}
