/*
 * String constants for the tap risk check, with a fixed JVM class name.
 */
@file:JvmName("TapAuthViewModelKt")

package com.ixnevel.merchant.feature.tap.tap_auth

const val RISK_PRE_AUTH_SYNC = "pre_auth_sync"

const val RISK_FLAG = "pay.tapRiskCheck"
