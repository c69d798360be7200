package com.ixnevel.merchant.feature.system.signed_out_remote

/** Why this device was signed out remotely. */
enum class SignOutReason { AnotherPhone, AccountSecured, OwnerSignedOut }
