/*
 * Unlock flow stages; AccountUnlockUi starts in Call by default.
 */
package com.ixnevel.merchant.feature.security.account_unlock

enum class UnlockPhase { Call, Selfie, Done }
