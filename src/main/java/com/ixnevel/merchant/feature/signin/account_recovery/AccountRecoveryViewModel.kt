/*
 * Names the literal case identifier "new" shared across this package.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

const val NEW_RECOVERY_CASE = "new"
