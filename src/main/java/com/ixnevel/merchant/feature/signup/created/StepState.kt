/*
 * Private three-value step status, visible only within this file.
 */
package com.ixnevel.merchant.feature.signup.created

internal enum class StepState { DONE, NOW, TODO }
