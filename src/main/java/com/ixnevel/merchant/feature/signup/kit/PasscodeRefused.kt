package com.ixnevel.merchant.feature.signup.kit

/** Marker draft stamped when a passcode was refused. */
data object PasscodeRefused
