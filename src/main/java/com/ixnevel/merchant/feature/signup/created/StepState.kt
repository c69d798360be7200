/*
 * Private three-value step status, visible only within this file.
 */
package com.ixnevel.merchant.feature.signup.created

private enum class StepState { DONE, NOW, TODO }
