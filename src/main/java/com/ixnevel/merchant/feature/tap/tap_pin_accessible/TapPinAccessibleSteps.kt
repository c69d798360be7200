/*
 * Emits three A2StepRow calls into the caller's column, each with a title and a subtitle from
 * string resources. The rows appear in call order, so moving a line reorders the steps on screen,
 * and only the first row carries A2Step.Now.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_accessible

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Step
import com.ixnevel.merchant.feature.accept.accept2kit.A2StepRow

/** The three step rows of `tap_pin_accessible`: the first is current, the others still to do. */
@Composable
fun ColumnScope.TapPinAccessibleSteps() {
    A2StepRow(A2Step.Now, stringResource(R.string.tap_tap_pin_accessible_step1), stringResource(R.string.tap_tap_pin_accessible_step1_sub))
    A2StepRow(A2Step.Todo, stringResource(R.string.tap_tap_pin_accessible_step2), stringResource(R.string.tap_tap_pin_accessible_step2_sub))
    A2StepRow(A2Step.Todo, stringResource(R.string.tap_tap_pin_accessible_step3), stringResource(R.string.tap_tap_pin_accessible_step3_sub))
}
