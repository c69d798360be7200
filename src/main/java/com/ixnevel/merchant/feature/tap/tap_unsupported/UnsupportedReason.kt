/*
 * The closed set of reasons an UnsupportedInfo can carry, or null.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

enum class UnsupportedReason { NoNfc, NoScreenLock, AndroidTooOld, Rooted, Integrity, UpdateRequired, Revoked, Other }
