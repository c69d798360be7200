/*
 * Names the two CNIC sides that the capture field can await.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

enum class CnicSide { FRONT, BACK }
