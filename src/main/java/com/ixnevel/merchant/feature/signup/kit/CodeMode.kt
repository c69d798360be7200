/*
 * Three-value mode: idle, checking, or error.
 */
package com.ixnevel.merchant.feature.signup.kit

enum class CodeMode { IDLE, CHECKING, ERROR }
