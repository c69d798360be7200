/*
 * Holds the action identifier strings used by the EK3 error screen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_form_errors

/** EK3 error-screen actions. */
object Ek3Action {
    const val FIX = "fix"
}
