/*
 * Lists the passcode entry stages, whose ordinals follow the declared order: Current, New, Again.
 */
package com.ixnevel.merchant.feature.security.set_passcode_change

enum class PasscodeStage { Current, New, Again }
